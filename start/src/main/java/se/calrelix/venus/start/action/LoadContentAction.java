/*
 * Fills the start page window with tabs, one for each tab element. The built-in tabs come from
 * FeedConfig's document and are added first, then the user's own tabs from an XML file under the
 * home directory. For each tab, the provider and panel classes are created by name, and the
 * provider is given the tab url. After all tabs are added, the page's updateContent is called. A
 * tab whose classes cannot be loaded or created is logged and left out.
 */
package se.calrelix.venus.start.action;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.openide.util.Exceptions;
import org.openide.windows.TopComponent;
import org.openide.windows.WindowManager;

import se.calrelix.venus.start.FeedConfig;
import se.calrelix.venus.start.feed.FeedProvider;
import se.calrelix.venus.start.gui.StartPagePanel;
import se.calrelix.venus.start.gui.StartPageTopComponent;
import se.calrelix.venus.support.action.VenusAction;
import se.digitman.lightxml.DocumentToXmlNodeParser;
import se.digitman.lightxml.XmlNode;

@SuppressWarnings("serial")
public class LoadContentAction extends VenusAction {


	/**
	 * Parsed once, when the action object is created, so later runs use this copy and do not see
	 * changes to the document.
	 */
	private XmlNode configNode = FeedConfig.getXml();

	@Override
	public void performTask(Object... params) {
		// The result is null when the window is not open, and then nothing is done; the casts
		// below assume the window found is a StartPageTopComponent.
		TopComponent startPage = WindowManager.getDefault().findTopComponent("StartPageTopComponent");
		if( startPage != null ) {
			// The built-in tabs are added before the user tabs, so user tabs appear after them.
			addTabs(startPage, configNode);
			XmlNode userFeeds = getUserFeeds();
			if( userFeeds != null )
				addTabs(startPage, userFeeds);
			((StartPageTopComponent)startPage).updateContent();
		}
	}


	private StartPagePanel createTab(XmlNode tabNode) {
		try {
			// When the tab has no provider attribute, the default-provider of the built-in
			// document's tabs element is used, even for tabs from the user file. The class must
			// have a public no-argument constructor.
			FeedProvider provider =
					(FeedProvider)Class.forName(
							tabNode.hasAttribute("provider") ?
							tabNode.getAttribute("provider") : configNode.getChild("tabs").getAttribute("default-provider")).newInstance();
			// Urls from the built-in document have already passed through FeedConfig.resolve; urls
			// from the user file are used as written.
			provider.setAddress(tabNode.getAttribute("url"));
			StartPagePanel result =
					(StartPagePanel)Class.forName(
					tabNode.hasAttribute("panel") ?
					tabNode.getAttribute("panel") : configNode.getChild("tabs").getAttribute("default-panel")).newInstance();
			result.setProvider(provider);
			return result;
		}
		catch(ClassNotFoundException ex) {
			Logger.getLogger(LoadContentAction.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch(InstantiationException ex) {
			Logger.getLogger(LoadContentAction.class.getName()).log(Level.SEVERE, null, ex);
		}
		catch(IllegalAccessException ex) {
			Logger.getLogger(LoadContentAction.class.getName()).log(Level.SEVERE, null, ex);
		}
		// A null result makes addTabs skip the tab.
		return null;
	}


	private XmlNode getUserFeeds() {
		// The configured value is joined straight onto the home directory with nothing in between,
		// so it must start with a path separator. When the file does not exist, there are no user
		// tabs.
		File userFeeds = new File(System.getProperty("user.home") + FeedConfig.getValue("user-feed-source"));
		if( userFeeds.exists() ) {
			try( FileInputStream in = new FileInputStream(userFeeds) ) {
				return new DocumentToXmlNodeParser(in).parse();
			}
			catch(IOException ex) {
				Exceptions.printStackTrace(ex);
			}
		}
		return null;
	}


	private void addTabs(TopComponent startPage, XmlNode sourceNode) {
		for(XmlNode tabNode : sourceNode.getChild("tabs").getChildren("tab")) {
			StartPagePanel panel = createTab(tabNode);
			if( panel != null )
				((StartPageTopComponent)startPage).addPanel(tabNode.getAttribute("label"), panel);
		}
	}

}
