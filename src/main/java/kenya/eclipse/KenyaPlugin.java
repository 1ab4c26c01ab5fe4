/*
 * Keeps the running plug-in in a static field that its constructor sets, so static helpers can
 * reach the platform log and the display's active shell.
 */
package kenya.eclipse;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.plugin.AbstractUIPlugin;

/**
 * The Kenya plug-in, started by the platform.
 */
public class KenyaPlugin extends AbstractUIPlugin {

	public static final String PLUGIN_ID= "kenya.eclipse"; //$NON-NLS-1$

	private static KenyaPlugin fgPlugin;

	public KenyaPlugin() {
		fgPlugin= this;
	}

	/**
	 * Returns the most recently constructed instance, and null until one exists. Both log methods
	 * call through it.
	 */
	public static KenyaPlugin getDefault() {
		return fgPlugin;
	}

	/**
	 * The active shell of the display, or null when no shell is active.
	 */
	public static Shell getActiveWorkbenchShell() {
		return Display.getDefault().getActiveShell();
	}

	public static void log(Throwable e) {
		// Logs at error severity with the throwable attached. A throwable without a message is
		// logged with the text "null", because of String.valueOf.
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, IStatus.ERROR, String.valueOf(e.getMessage()), e));
	}

	public static void log(String message) {
		getDefault().getLog().log(new Status(IStatus.ERROR, PLUGIN_ID, message));
	}
}
