/*
 * Shared base of style checks. Subclasses take settings through configure and report through
 * performCheck, creating warning markers with createKenyaStyleMarker and storing resolutions in
 * fResolutionMap, which getResolutions reads. getDocument reads a file's current contents; it is
 * used here for marker offsets and by StyleWarningResolution before it edits.
 */
package kenya.eclipse.style.checkerimpl;

import java.io.InputStream;
import java.util.Map;

import kenya.eclipse.KenyaConstants;
import kenya.eclipse.KenyaPlugin;
import kenya.eclipse.multieditor.kenya.util.LocationUtils;
import kenya.eclipse.style.StyleWarningResolution;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;

import mediator.ICheckedCode;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

/**
 * Base of the style checks: they mark a file's offences with warnings and keep the resolutions
 * of each marker.
 */
public abstract class AbstractStyleChecker {

	/**
	 * Maps each marker to its StyleWarningResolution[].
	 */
	protected Map fResolutionMap;

	public abstract void configure(Map customAttributes);

	public abstract void performCheck(ICheckedCode code, IFile file);

	public StyleWarningResolution[] getResolutions(IMarker marker) {
		// Never returns null: a missing map, or a marker with no entry, gives an empty array.
		StyleWarningResolution[] res= (fResolutionMap == null) ? null : (StyleWarningResolution[])fResolutionMap.get(marker);
		return (res == null) ? new StyleWarningResolution[0] : res;
	}

	protected static Position calculatePosition(ISourceCodeLocation loc, IDocument doc) {
		return LocationUtils.convert(loc, doc);
	}

	/**
	 * A document of the file's contents, or null when it cannot be read.
	 */
	public static IDocument getDocument(IFile file) {
		try {
			// The finally block closes the stream even when reading fails. Any exception,
			// including a read or charset error, is logged and gives null.
			InputStream in= file.getContents();
			try {
				return new Document(new String(in.readAllBytes(), file.getCharset()));
			} finally {
				in.close();
			}
		} catch (Exception e) {
			KenyaPlugin.log(e);
			return null;
		}
	}

	protected IMarker createKenyaStyleMarker(IFile file, ISourceCodeLocation loc, String msg) throws CoreException {
		IMarker marker= file.createMarker(KenyaConstants.STYLE_MARKER);
		marker.setAttribute(IMarker.MESSAGE, msg);
		marker.setAttribute(IMarker.SEVERITY, IMarker.SEVERITY_WARNING);
		// The line number is always set. The character range is set only when the location
		// converts to a position, and CHAR_END is exclusive: offset 40 with length 6 gives 40 to
		// 46.
		marker.setAttribute(IMarker.LINE_NUMBER, loc.getLineNumber());
		Position pos= calculatePosition(loc, getDocument(file));
		if (pos != null) {
			marker.setAttribute(IMarker.CHAR_START, pos.getOffset());
			marker.setAttribute(IMarker.CHAR_END, pos.getOffset() + pos.getLength());
		}
		return marker;
	}

	protected void runMarkerUpdate(IWorkspaceRunnable runnable) {
		try {
			// Runs on the calling thread with a no-op monitor. A CoreException is logged and
			// swallowed; unchecked exceptions still propagate.
			runnable.run(new NullProgressMonitor());
		} catch (CoreException e) {
			KenyaPlugin.log(e);
		}
	}
}
