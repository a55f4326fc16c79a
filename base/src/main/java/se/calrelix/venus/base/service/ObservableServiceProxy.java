package se.calrelix.venus.base.service;

import java.awt.EventQueue;
import java.util.Observable;

/**
 * Base of the client-side service proxies. Observers are told of every change a proxy makes, on the
 * event dispatch thread, since they update the Swing views.
 */
public class ObservableServiceProxy extends Observable {

    public ObservableServiceProxy() {
    }

    /**
     * Notifies the observers with the changed object. Called off the event dispatch thread, the
     * notification is posted to it.
     */
    protected void notifyFromDispatchThread(final Object arg) {
        if (EventQueue.isDispatchThread()) {
            setChanged();
            notifyObservers(arg);
        } else {
            EventQueue.invokeLater(new Runnable() {

                @Override
                public void run() {
                    setChanged();
                    notifyObservers(arg);
                }
            });
        }
    }
}
