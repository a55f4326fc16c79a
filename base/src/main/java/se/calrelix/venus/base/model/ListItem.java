/*
 * Contract for list entries that expose a description, a numeric id and a hint, and that can be
 * ordered among themselves.
 */
package se.calrelix.venus.base.model;

public interface ListItem extends Comparable<ListItem> {
	
	public String getDescription();
	public long getId();
	public String getHint();
	
}
