/*
 * Opens a file attached to a customer. The stored file entity is fetched by id from the active
 * session's file service. A writer chosen for that entity writes it out. The file is then shown
 * inside the application or handed to the desktop's default program.
 */
package se.calrelix.venus.customer.action;

import java.awt.Desktop;
import java.io.IOException;

import org.openide.util.Exceptions;
import org.openide.util.NbBundle;

import se.calrelix.venus.base.file.FileEntityWriter;
import se.calrelix.venus.base.file.FileEntityWriterFactory;
import se.calrelix.venus.base.session.HandlerFactory;
import se.calrelix.venus.core.domain.file.FileEntity;
import se.calrelix.venus.support.action.VenusAction;

public class OpenCustomerFileAction extends VenusAction
{
  private final Long id;

  public OpenCustomerFileAction(Long id)
  {
    // Uses the same bundle key as Bundle.CTL_OpenCustomerFileAction, read directly through
    // NbBundle.
    super(NbBundle.getMessage(OpenCustomerFileAction.class, "CTL_OpenCustomerFileAction"));
    this.id = id;
  }

  @Override
  public void performTask(Object... params)
  {
    FileEntity fileEntity = HandlerFactory.getSessionHandler().getActiveSession().getFileService().find(id);

    try
    {
      FileEntityWriter entityFileWriter = FileEntityWriterFactory.getFileEntityWriter(fileEntity);

      // If no writer exists for this entity, nothing happens.
      if (entityFileWriter != null)
      {
        // The file is written before either way of opening it, so the editable file exists when it
        // is opened.
        entityFileWriter.write();

        if (!entityFileWriter.openInternally())
        {
          // Desktop.open uses the program associated with the file type. It throws IOException
          // when there is none or the launch fails, and the catch below handles that.
          Desktop.getDesktop().open(entityFileWriter.getEditableFile());
        }
      }
    } catch (IOException ex)
    {
      // IO failures are only logged through NetBeans Exceptions. Nothing else is shown.
      Exceptions.printStackTrace(ex);
    }
  }
}
