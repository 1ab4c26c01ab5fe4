/*
 * A resolution that carries only a label and an explanation. run does nothing, so applying it
 * neither changes the document nor writes the file.
 */
package kenya.eclipse.style;

import org.eclipse.core.resources.IMarker;

/**
 * The resolution of a warning that has no automatic fix: it only explains, and running it changes
 * nothing.
 */
public class AutomatedNAVStyleWarningResolution extends StyleWarningResolution {

	public AutomatedNAVStyleWarningResolution(IMarker marker) {
		super("No automatic fix available, see the explanation", marker);
		fDescription= "<p>This warning cannot be fixed automatically. Consider the explanation and change the code by hand.</p>";
	}

	public void run(IMarker marker) {
	}
}
