/*
 * Emails the selected customers as one vCard attachment. setup creates an empty buffer and shows
 * the email dialog. performTaskForEntity appends one card per customer. done sends the buffer if
 * the dialog was confirmed. Both later methods use the buffer and dialog that setup creates, so
 * setup must run first.
 */
package se.calrelix.venus.customer.action;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.io.vcard.ConverterFactory;
import se.calrelix.venus.core.io.vcard.XcardToVcardConverter;
import se.calrelix.venus.core.support.mail.Message;
import se.calrelix.venus.core.support.mail.MessageFactory;
import se.calrelix.venus.support.action.MultipleInstanceAction;
import se.calrelix.venus.support.gui.dialog.EmailDialog;
import se.calrelix.venus.support.gui.dialog.VenusDialog;
import se.digitman.lightxml.XmlNode;

public class EmailSelectedCustomersAsVcardsAction extends MultipleInstanceAction<Customer>
{
  /**
   * Rebuilt empty in every setup, so a second run does not resend cards from the first.
   */
  private StringBuilder stringBuilder;
  /**
   * Created once in the constructor and reused for every customer and every run.
   */
  private ConverterFactory factory;
  private EmailDialog dialog;

  public EmailSelectedCustomersAsVcardsAction()
  {
    super("E-posta valda kunder...", Customer.class);
    factory = new ConverterFactory();
  }

  @Override
  protected void setup(Collection<Customer> objects)
  {
    stringBuilder = new StringBuilder();

    String from = null;
    from = HandlerFactory.getUserHandler().getCurrentUser().getEmail();

    // The dialog's result and fields are read only later, in done.
    dialog = VenusDialog.showEmailDialog("Ange åtminstone mottagare, övrigt är frivilligt.", null, null);
  }

  @Override
  protected void done()
  {
    // Nothing is sent if the dialog was not confirmed or if the recipient fails the dialog's
    // address check.
    if (dialog.getResult().equals(VenusDialog.Result.OK) && dialog.isValidEmailAddress(dialog.getRecipient()))
    {
      String to = dialog.getRecipient();
      List<String> recipients = new ArrayList<String>();
      recipients.add(to);

      // A null or empty subject or body falls back to a fixed default text. For example, an empty
      // subject field sends the built-in subject.
      String subject = dialog.getSubject() == null || dialog.getSubject().equals("") ? "Kundadresser från BL Ekonomi" : dialog.getSubject();
      String content = dialog.getContent() == null || dialog.getContent().equals("") ? "Export av valda kundadresser från BL Ekonomi." : dialog.getContent();

      Message message = MessageFactory.createMessage(recipients, subject, content);

      // All cards go in a single attachment named Kunder.vcf with the text/x-vcard MIME type.
      message.addAttachment(MessageFactory.createAttachment(stringBuilder.toString(), "Kunder.vcf", "text/x-vcard"));
      HandlerFactory.getSession().getMailService().send(message);
    }
  }

  @Override
  protected void performTaskForEntity(Customer entity)
  {
    // The customer is first converted to an XML tree. Its vcard child is then turned into vCard
    // text.
    XmlNode vcardNode = factory.getCustomerConverter(entity).parse().getRoot().getChild("vcard");
    XcardToVcardConverter converter = new XcardToVcardConverter(vcardNode);
    String vcf = converter.parse();

    stringBuilder.append(vcf);
    // A newline separates consecutive cards in the attachment.
    stringBuilder.append("\n");
  }
}
