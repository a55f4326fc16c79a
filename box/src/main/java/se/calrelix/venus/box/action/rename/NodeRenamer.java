package se.calrelix.venus.box.action.rename;

/**
 * Edits the value a box preview node shows, and writes it back into the box document.
 */
public interface NodeRenamer {

	void rename();
}
