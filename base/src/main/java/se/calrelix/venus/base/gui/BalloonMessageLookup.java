/*
 * Publishes at most one string message through one process-wide lookup, so that listeners can show
 * it as a balloon tip. Both lookup methods delegate to an AbstractLookup backed by a private
 * InstanceContent, and publish replaces that content, which notifies any result listeners.
 */
package se.calrelix.venus.base.gui;

import java.util.Collections;

import org.openide.util.Lookup;
import org.openide.util.lookup.AbstractLookup;
import org.openide.util.lookup.InstanceContent;

/**
 * Global lookup for publishing messages for pushing to the Balloon tip
 * 
 */
public final class BalloonMessageLookup extends Lookup {

	private InstanceContent instanceContent = new InstanceContent();
	private Lookup proxiedInstance = new AbstractLookup(instanceContent);

	private static BalloonMessageLookup INSTANCE = new BalloonMessageLookup();

	private BalloonMessageLookup() {
	}

	public static BalloonMessageLookup getInstance() {
		return INSTANCE;
	}

	@Override
	public <T> T lookup(Class<T> clazz) {
		return proxiedInstance.lookup(clazz);
	}

	@Override
	public <T> Result<T> lookup(Template<T> template) {
		return proxiedInstance.lookup(template);
	}

	/**
	 * Publish a String on the global lookup
	 */
	public void publish(String message) {
		// A null or empty message clears the content so listeners find no instance; otherwise the
		// single message replaces whatever was published before.
		instanceContent.set(message != null && message.length() > 0 ? Collections.singletonList(message) : Collections.EMPTY_LIST, null);
	}

}
