package se.calrelix.venus.box.action;

import java.awt.Dimension;
import java.awt.Font;
import java.io.File;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;

import se.calrelix.venus.box.file.BoxFile;
import se.calrelix.venus.support.action.VenusAction;
import se.digitman.lightxml.XmlNode;

/**
 * Shows the text of the box file a document was read from (the root's source-file attribute), so
 * the user can look for what made an import fail.
 */
public class ShowSourceFileAction extends VenusAction {

	private final XmlNode boxRoot;

	public ShowSourceFileAction(XmlNode boxRoot) {
		super("Visa k\u00e4llfil");
		this.boxRoot = boxRoot;
		setEnabled(boxRoot.hasAttribute("source-file"));
	}

	@Override
	public void performTask(Object... params) {
		if (!boxRoot.hasAttribute("source-file")) {
			return;
		}
		File file = new File(boxRoot.getAttribute("source-file"));
		JTextArea textArea = new JTextArea(new BoxFile(file).readText());
		textArea.setEditable(false);
		textArea.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 12));
		textArea.setCaretPosition(0);
		JScrollPane scrollPane = new JScrollPane(textArea);
		scrollPane.setPreferredSize(new Dimension(700, 500));
		NotifyDescriptor descriptor = new NotifyDescriptor.Message(scrollPane, NotifyDescriptor.PLAIN_MESSAGE);
		descriptor.setTitle(file.getName());
		DialogDisplayer.getDefault().notify(descriptor);
	}
}
