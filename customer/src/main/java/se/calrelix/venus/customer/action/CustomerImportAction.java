/*
 * Imports customers from a chosen vCard or XML file. The user picks a file and the file is
 * converted to an XML tree. Each vcard child of that tree becomes a Customer, which is saved
 * through the session's customer service. actionPerformed reaches processFile through a chooser.
 * Through the ImportActionListener contract, other import code can call processFile directly with
 * a file.
 */
package se.calrelix.venus.customer.action;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileNameExtensionFilter;

import se.calrelix.venus.base.service.PropertyServiceProxy;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.base.session.Session;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.meta.Organisation;
import se.calrelix.venus.core.domain.support.InvoicingProperties;
import se.calrelix.venus.core.io.vcard.CustomerProducer;
import se.calrelix.venus.core.io.vcard.VcardToXmlConverter;
import se.calrelix.venus.customer.file.CustomerFileExtension;
import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.LookupDependantAction;
import se.calrelix.venus.support.gui.dialog.ImportFileChooser;
import se.digitman.lightxml.XmlNode;

/**
 * Handlingar med kunder avseende import
 *
 */
public final class CustomerImportAction extends LookupDependantAction<Session> implements ImportActionListener
{
  public CustomerImportAction()
  {
    super(HandlerFactory.getSessionHandler().getLookup(), Session.class);
  }

  public void actionPerformed(ActionEvent e)
  {
    ImportFileChooser fileChooser = new ImportFileChooser();
    fileChooser.addFileFilter(getFileFilter());
    // processFile treats a null file as nothing to import.
    File file = fileChooser.getFile();
    processFile(file);
  }

  public FileFilter getFileFilter()
  {
    // Both accepted suffixes come from CustomerFileExtension. Files with either suffix go through
    // the same VcardToXmlConverter in processFile.
    FileFilter articleFileFilter = new FileNameExtensionFilter("Kunder och kontakter - vcf och xml", CustomerFileExtension.VCF.getSuffix(), CustomerFileExtension.XML.getSuffix());

    return articleFileFilter;
  }

  public void processFile(File file)
  {
    // Both values are read before the null check, so an active session is required even when no
    // file was chosen.
    Organisation currentOrganisation = HandlerFactory.getSession().getOrganisation();
    PropertyServiceProxy proxy = HandlerFactory.getSession().getPropertyService();

    if (file != null)
    {
      VcardToXmlConverter vcardConverter = new VcardToXmlConverter(file);
      XmlNode vcardsNode = vcardConverter.parse().getRoot();

      // Only direct children named vcard are imported, one saved customer each. A root with no
      // such children saves nothing.
      for (XmlNode vcardNode : vcardsNode.getChildren("vcard"))
      {
        Customer customer = new CustomerProducer(vcardNode).parse();
        // Each imported customer gets the organisation's default terms of payment, replacing
        // whatever the card parser set.
        customer.setTermsOfPayment(proxy.getProperty(currentOrganisation, InvoicingProperties.TERMS_OF_PAYMENT).getPropValueAsInteger());
        // The corporate identity number is reset to an empty string on every imported customer.
        customer.setCorporateIdentityNumber("");
        // Customers are saved one at a time, so an exception part way through leaves the earlier
        // ones saved.
        HandlerFactory.getSession().getCustomerService().save(customer);
      }
    }
  }
}
