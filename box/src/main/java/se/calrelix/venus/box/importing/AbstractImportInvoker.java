package se.calrelix.venus.box.importing;

import javax.swing.SwingWorker;

/**
 * Base of the box imports: {@link #start()} asks what must be asked on the event dispatch thread
 * and then runs the import in the background; {@link #mayImport()} tells whether it may run.
 */
public abstract class AbstractImportInvoker extends SwingWorker<Void, Void> {

	/**
	 * Starts the import.
	 */
	public abstract void start();

	/**
	 * Tells whether the import may be carried out.
	 */
	public abstract boolean mayImport();
}
