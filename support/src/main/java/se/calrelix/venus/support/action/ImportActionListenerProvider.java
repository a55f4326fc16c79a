/*
 * Supplies the import listeners that one provider contributes.
 */
package se.calrelix.venus.support.action;

import java.util.Collection;

public interface ImportActionListenerProvider {
    Collection<ImportActionListener> getListeners();
}
