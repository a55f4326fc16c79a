package se.calrelix.venus.support.gui;

import org.netbeans.spi.actions.AbstractSavable;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;
import org.openide.windows.TopComponent;

import se.calrelix.venus.support.gui.dialog.VenusDialog;

/**
 * A window that edits one entity. While the entity has unsaved changes the window offers a Savable
 * (in its own lookup and in Savable.REGISTRY), so that Save and the questions on closing and on
 * leaving the organisation find it; its name is then shown in bold. Subclasses call notifyChange()
 * whenever the edited data may have changed.
 */
public abstract class DataEditorTopComponent<T> extends TopComponent {

    private final InstanceContent content = new InstanceContent();
    private EditorSavable savable;

    public DataEditorTopComponent() {
        associateLookup(new AbstractLookup(content));
    }

    /**
     * Shows the given entity for editing.
     */
    protected abstract void setEditedEntity(T entity);

    /**
     * True while the edited entity differs from the stored one.
     */
    protected abstract boolean needsSaving();

    /**
     * Stores the edited entity.
     */
    public abstract void save();

    /**
     * Shows the given entity for editing in place of the present one. Unsaved changes of the
     * present one are dropped only if the user agrees; otherwise it stays in the editor.
     */
    public void proposeEditedEntity(T entity) {
        if (needsSaving() && VenusDialog.showYesNoDialog("Det finns osparade ändringar i " + toString()
                + ". Vill du överge dem?") != VenusDialog.Result.YES) {
            return;
        }
        setEditedEntity(entity);
    }

    /**
     * Asks for the edited entity to be stored.
     */
    public void queueForSaving() {
        save();
    }

    /**
     * Offers or withdraws the Savable as needsSaving() says, and refreshes the window's name from
     * toString().
     */
    public void notifyChange() {
        boolean dirty = needsSaving();
        if (dirty && savable == null) {
            savable = new EditorSavable();
            savable.offer();
        } else if (!dirty && savable != null) {
            savable.withdraw();
            savable = null;
        }
        String name = toString();
        setDisplayName(name);
        setHtmlDisplayName(dirty && name != null ? "<html><b>" + name.replace("&", "&amp;").replace("<", "&lt;") + "</b></html>" : null);
    }

    @Override
    protected void componentClosed() {
        super.componentClosed();
        if (savable != null) {
            savable.withdraw();
            savable = null;
        }
    }

    private class EditorSavable extends AbstractSavable {

        void offer() {
            register();
            content.add(this);
        }

        void withdraw() {
            content.remove(this);
            unregister();
        }

        @Override
        protected String findDisplayName() {
            return DataEditorTopComponent.this.toString();
        }

        @Override
        protected void handleSave() {
            // The platform takes this Savable out of the registry after saving.
            DataEditorTopComponent.this.save();
            if (savable == this) {
                content.remove(this);
                savable = null;
            }
        }

        private DataEditorTopComponent<T> editor() {
            return DataEditorTopComponent.this;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof DataEditorTopComponent.EditorSavable && ((DataEditorTopComponent<?>.EditorSavable) obj).editor() == editor();
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(editor());
        }
    }
}
