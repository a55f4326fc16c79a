package se.calrelix.venus.base.session;

import java.util.Observable;

/**
 * Passes financial year events on to the observers registered through the SessionHandler.
 */
public class FinancialYearEventHandler extends Observable {

    public void fireNotification(FinancialYearEvent event) {
        setChanged();
        notifyObservers(event);
    }
}
