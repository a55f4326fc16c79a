/*
 * Keeps one shared set of credentials in static state and notifies registered observers whenever
 * it is set. The value is stored at once, but notification is queued on the AWT event thread, so
 * observers run later, there, with the class object as argument; clear follows the same path with
 * null.
 */
package se.calrelix.venus.licenceadmin;

import java.awt.EventQueue;
import java.util.Observable;
import java.util.Observer;

/**
 * Holds (and notifies changes of) current user credentials.
 */
public class CredentialsCache {
    private static Credentials credentials = null;
    private static CredentialsChangeNotifier notifier = new CredentialsChangeNotifier() ;

    public static Credentials getCredentials() {
        return credentials;
    }
    
    public static void setCredentials(Credentials credentials) {
        CredentialsCache.credentials = credentials;
        notifier.notifyFromDispatchThread(CredentialsCache.class) ;
    }
    
    public static void clear() {
        setCredentials(null);
    }
    
    public static void addObserver(Observer o) {
        notifier.addObserver(o) ;
    }
    
    /**
     * Used for credentials changes notifications.
     */
    private static class CredentialsChangeNotifier extends Observable {
        protected void notifyFromDispatchThread(final Object object) {
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Observable.notifyObservers does nothing unless the changed flag is set
                    // first.
                    setChanged() ;
                    notifyObservers(object) ;
                }
            }) ;
        }
    }
    
}
