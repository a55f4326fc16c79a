/*
 * Attaches a user-chosen file to one customer. A file chooser opened in the home directory picks
 * the file. A new file entity is linked to the Customer class and the customer's id, given a
 * stored name and a title, and filled with the file's content. The entity is then saved through
 * the active session's file service.
 */
package se.calrelix.venus.customer.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.openide.filesystems.FileChooserBuilder;
import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.customer.Customer;
import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.core.domain.file.FileEntityFactory;
import se.calrelix.venus.support.action.VenusAction;

public class SaveFileToCustomerAction extends VenusAction
{

  private final Customer customer;

  public SaveFileToCustomerAction(Customer customer)
  {
    super(NbBundle.getMessage(SaveFileToCustomerAction.class, "CTL_SaveFileToCustomerAction"));
    this.customer = customer;
  }

  @Override
  public void performTask(Object... params)
  {
    try
    {
      File file = new FileChooserBuilder(System.getProperty("user.home"))
              .setTitle("Välj fil")
              .showOpenDialog();

      // Dialog was cancelled
      if (file == null)
      {
        return;
      }

      FileEntity fileEntity = FileEntityFactory.createFileEntity();
      // The class and the entity id together tie the stored file to this customer.
      fileEntity.setAssociatedsClass(Customer.class);
      fileEntity.setEntityId(customer.getId());
      // Every occurrence of the home path is removed, not only the leading one. For example, with
      // home "/home/u", "/home/u/docs/a.pdf" is stored as "/docs/a.pdf". Paths outside home stay
      // absolute.
      fileEntity.setFileName(file.getAbsolutePath().replace(System.getProperty("user.home"), ""));
      // The title is the text between the last '/' and the last '.', so "/docs/a.pdf" gives "a";
      // without a '.' after the last '/', the title runs to the end of the name.
      String storedName = fileEntity.getFileName();
      // Only '/' is searched, so a path with backslashes gives titleStart 0.
      int titleStart = storedName.lastIndexOf("/") + 1;
      int titleEnd = storedName.lastIndexOf(".");
      // For example, "/docs/readme" gives titleStart 6 and titleEnd -1, so the title is "readme".
      // "/v.1/notes" gives titleEnd 2 and titleStart 5, so the title is "notes".
      fileEntity.setTitle(storedName.substring(titleStart, titleEnd < titleStart ? storedName.length() : titleEnd));
      // The stream is opened here and passed to the entity. This method does not close it.
      fileEntity.setContent(new FileInputStream(file));

      HandlerFactory.getSessionHandler().getActiveSession().getFileService().save(fileEntity);
    } catch (FileNotFoundException ex)
    {
      // A file that cannot be opened is logged, and nothing is saved.
      Exceptions.printStackTrace(ex);
    }
  }
}
