package se.calrelix.venus.base.model.pluggable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

import org.openide.util.actions.Presenter;

import se.calrelix.venus.core.domain.DomainEntity;
import se.calrelix.venus.support.action.VenusAction;

/**
 * Default implementation of <code>DomainEntityActionsFactory</code> as a tool
 * for creating <code>List<Action></code> used in the explorer windows.
 * Sub classes needs only implement the <code>setupActions()</code> method
 * to setup adequate actions for this domain entity.
 * 
 */
public abstract class AbstractDomainEntityActionsFactory<T extends DomainEntity> implements DomainEntityActionsFactory<T> {

    /**
     * One list shared across calls: each getActions call clears and refills it, so a returned list
     * changes on the next call.
     */
    private List<Action> actionList = new ArrayList<Action>();

    protected void addSubMenu(String label, List<Action> subMenuActions) {
        actionList.add(new SubMenuAction(label, subMenuActions));
    }

    protected void addAction(Action action) {
        actionList.add(action);
    }

    protected void addSeparator() {
        // SEPARATOR is null, so a separator is a null entry in the list.
        addAction(SEPARATOR);
    }
    
    /**
     * Shows its actions as a submenu in popups; performTask does nothing because the menu itself
     * runs no task.
     */
    protected class SubMenuAction extends VenusAction implements Presenter.Popup {

        private String label;
        private List<Action> subMenuActions;

        public SubMenuAction(String label, List<Action> subMenuActions) {
            this.label = label;
            this.subMenuActions = subMenuActions;
        }

        public void performTask(Object... params) {
        }

        @Override
        public JMenuItem getPopupPresenter() {
            // A new menu is built on each call from the list given at construction.
            JMenu popup = new JMenu(label);
            for(Action action : subMenuActions){
                popup.add(action);
            }
            return popup;
        }
    }
    

    /**
     * Call <code>addAction</code> and/or <code>addSeparator</code> to make
     * up the actions for this instance.
     */
    protected abstract void setupActions(T domainEntity);

    @Override
    public List<Action> getActions(T domainEntity) {
        // Cleared first so that actions set up for the previous entity do not remain.
        actionList.clear();
        setupActions(domainEntity);
        return actionList;
    }
}
