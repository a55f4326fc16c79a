/*
 * Asks the start page window, if it is open, to refresh its content through updateContent, without
 * adding tabs the way LoadContentAction does.
 */
package se.calrelix.venus.start.action;

import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.start.gui.StartPageTopComponent;
import se.calrelix.venus.support.action.VenusAction;

@SuppressWarnings("serial")
public class UpdateContentAction extends VenusAction {

	@Override
	public void performTask(Object... params) {
		TopComponent startPage = WindowManager.getDefault().findTopComponent("StartPageTopComponent");
		if( startPage != null )
			((StartPageTopComponent)startPage).updateContent();
	}

}
