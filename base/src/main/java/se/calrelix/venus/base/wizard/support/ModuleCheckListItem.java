package se.calrelix.venus.base.wizard.support;

import se.calrelix.venus.core.domain.licence.OptionalModule;

/**
 * Keeps track of an optional module and whether it
 * is selected (checkBox checked) or not.
 * 
 * In addition ModuleCheckListItem objects have the
 * following properties:
 * <ul>
 * <li>They can be initialized with a boolean flag determining if
 * they are selectable, the default value is true.</li>
 * <li>The selected (checked) status can be changed.</li>
 * </ul>
 */
public class ModuleCheckListItem
{
	private OptionalModule module;
	private boolean        isSelected = false;
	private boolean        selectable = true;

	public ModuleCheckListItem(OptionalModule pModule ) {
		module = pModule;
	}
	
	public ModuleCheckListItem(OptionalModule pModule, boolean pSelectable ) {
		module = pModule;
		selectable = pSelectable;
	}

	public boolean isSelected() {
		return isSelected;
	}

	/**
	 * The selectable flag is not consulted here, so an unselectable item can still be marked
	 * selected.
	 */
	public void setSelected(boolean pIsSelected ) {
		isSelected = pIsSelected;
	}

	/**
	 * Returns the module's name, so a null module given to the constructor makes this throw a
	 * NullPointerException.
	 */
	public String toString() {
		return module.getName();
	}

	public OptionalModule getOptionalModule() {
		return module;
	}

	/**
	 * @return boolean true if it is selectable (default), false otherwise
	 */
	boolean isSelectable() {
		return selectable;
	}
}
