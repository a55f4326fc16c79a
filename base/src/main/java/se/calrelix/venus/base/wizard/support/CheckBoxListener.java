package se.calrelix.venus.base.wizard.support;

/**
 * This interface is implemented by classes which want to
 * listen to changes (checked or unchecked) of a CheckBox.
 */
public interface CheckBoxListener {
	
	/**
	 * Called when the checked state of a CheckBox changes.
	 */
	public abstract void checkBoxChanged();
}
