package se.calrelix.venus.base.session;

import java.awt.EventQueue;

import org.springframework.remoting.RemoteConnectFailureException;

import se.calrelix.venus.core.service.exception.NetworkException;
import se.calrelix.venus.support.gui.StatusIconGroup;
import se.calrelix.venus.support.gui.StatusIconPanel;

/**
 * Runs a call to the server on the calling thread. When the server cannot be reached, the status
 * line shows the lost connection, a reconnection is started and null is returned.
 */
public abstract class ServerCaller<T> {

    protected abstract T processByNetwork();

    public T execute() {
        try {
            return processByNetwork();
        } catch (RemoteConnectFailureException ex) {
            connectionLost();
        } catch (NetworkException ex) {
            connectionLost();
        }
        return null;
    }

    private void connectionLost() {
        EventQueue.invokeLater(new Runnable() {

            @Override
            public void run() {
                StatusIconPanel.setIcon(StatusIconGroup.DATA_SOURCE, "error", "Ingen kontakt med fjärrtjänsten");
                HandlerFactory.getLicenceHandler().tryReconnection();
            }
        });
    }
}
