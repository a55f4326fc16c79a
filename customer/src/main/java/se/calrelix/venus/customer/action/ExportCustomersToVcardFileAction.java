/*
 * Writes the selected customers to one vCard file. setup starts an empty buffer,
 * performTaskForEntity appends each customer's vCard text, and done asks for a target file and
 * writes the buffer as UTF-8. The buffer is shared across these calls, so setup must run before
 * the others.
 */
package se.calrelix.venus.customer.action;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;

import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.io.vcard.ConverterFactory;
import se.calrelix.venus.core.io.vcard.XcardToVcardConverter;
import se.calrelix.venus.support.action.MultipleInstanceAction;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

public class ExportCustomersToVcardFileAction extends MultipleInstanceAction<Customer>
{
  private StringBuilder stringBuilder;
  private ConverterFactory factory;

  public ExportCustomersToVcardFileAction()
  {
    super("Exportera valda kunder till vCard-fil...", Customer.class);
    factory = new ConverterFactory();
  }

  @Override
  protected void setup(Collection<Customer> objects)
  {
    stringBuilder = new StringBuilder();
  }

  @Override
  protected void done()
  {
    // The chooser starts in the user's home directory. A null selection writes nothing.
    File outFile = VenusDialog.showFileChooserDialog(System.getProperty("user.home")).getSelectedFile();

    if (outFile != null)
    {
      if (outFile.isDirectory())
      {
        // Choosing a directory writes a fixed file name inside it.
        outFile = new File(outFile, "ble-vcard.vcf");
      }
      // The check is case-sensitive. For example, "/home/u/kunder" becomes "/home/u/kunder.vcf",
      // and "a.VCF" becomes "a.VCF.vcf".
      if (!outFile.getAbsolutePath().endsWith(".vcf"))
      {
        outFile = new File(outFile.getAbsoluteFile() + ".vcf");
      }

      Writer writer = null;

      try
      {
        writer = new OutputStreamWriter(new FileOutputStream(outFile), "UTF-8");
        writer.append(stringBuilder.toString());
        writer.close();
        System.out.println("Written to file: " + outFile.getAbsolutePath());
      } catch (IOException ex)
      {
        // Open or write errors are shown to the user in an error dialog.
        VenusDialog.showErrorDialog(ex);
      } finally
      {
        // Closes the writer when an exception skipped the close in the try block. Closing an
        // already closed Writer has no effect.
        try
        {
          if (writer != null)
          {
            writer.close();
          }
        } catch (IOException ex)
        {
        }
      }
    }
  }

  @Override
  protected void performTaskForEntity(Customer entity)
  {
    XmlNode vcardNode = factory.getCustomerConverter(entity).parse().getRoot().getChild("vcard");
    System.out.println(vcardNode);
    XcardToVcardConverter converter = new XcardToVcardConverter(vcardNode);
    String vcf = converter.parse();

    // Cards are appended with nothing added between them.
    stringBuilder.append(vcf);
    System.out.println(stringBuilder.toString());
  }
}
