/*
 * Gives the common import action one new BoxImportAction each time getListeners is called, in a
 * fixed-size list.
 */
package se.calrelix.venus.box.action;

import java.util.Arrays;
import java.util.Collection;

import se.calrelix.venus.support.action.ImportActionListener;
import se.calrelix.venus.support.action.ImportActionListenerProvider;

/**
 * Offers the box import to the common import action.
 */
public class BoxImportActionProvider implements ImportActionListenerProvider {

	@Override
	public Collection<ImportActionListener> getListeners() {
		return Arrays.<ImportActionListener>asList(new BoxImportAction());
	}
}
