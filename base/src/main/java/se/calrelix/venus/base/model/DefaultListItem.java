/*
 * Immutable ListItem holding an id, a description and a hint, where the hint is null when the
 * two-argument constructor is used; it sorts and prints by its description.
 */
package se.calrelix.venus.base.model;

/**
 * List item with an id, the text shown and an optional hint. Items sort by their text.
 */
public class DefaultListItem implements ListItem {

    private final long id;
    private final String description;
    private final String hint;

    public DefaultListItem(long id, String description) {
        this(id, description, null);
    }

    public DefaultListItem(long id, String description, String hint) {
        this.id = id;
        this.description = description;
        this.hint = hint;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getHint() {
        return hint;
    }

    @Override
    public int compareTo(ListItem other) {
        // Compares by description only, in plain String order, so items with different ids but the
        // same text compare as equal.
        return getDescription().compareTo(other.getDescription());
    }

    @Override
    public String toString() {
        return getDescription();
    }
}
