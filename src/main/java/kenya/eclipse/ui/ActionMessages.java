/*
 * Looks up UI action strings in a resource bundle loaded once when the class initialises. A
 * missing key gives back the key wrapped in exclamation marks, e.g. "foo" gives "!foo!", instead
 * of throwing.
 */
package kenya.eclipse.ui;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ActionMessages {

	private static final String BUNDLE_NAME= "kenya.eclipse.ui.actionMessages"; //$NON-NLS-1$

	private static final ResourceBundle RESOURCE_BUNDLE= ResourceBundle.getBundle(BUNDLE_NAME);

	private ActionMessages() {
	}

	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}

	/**
	 * Gets the bundle
	 */
	public static ResourceBundle getResourceBundle() {
		return RESOURCE_BUNDLE;
	}
}
