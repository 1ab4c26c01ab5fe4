/*
 * A marker resolution whose run loads the marker's file into a fresh document through
 * AbstractStyleChecker.getDocument, runs the held operation on it and saves the result back to the
 * file. Subclasses may set the label and description fields directly.
 */
package kenya.eclipse.style;

import java.io.ByteArrayInputStream;

import kenya.eclipse.KenyaPlugin;
import kenya.eclipse.multieditor.kenya.refactoring.DocumentModificationOperation;
import kenya.eclipse.style.checkerimpl.AbstractStyleChecker;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.jface.text.IDocument;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IMarkerResolution2;

/**
 * A quick fix for a style warning: applies its operation to the document of the marker's file.
 */
public class StyleWarningResolution implements IMarkerResolution2 {

	protected String fLabel;
	/**
	 * Stays null unless a subclass assigns it.
	 */
	protected String fDescription;
	protected DocumentModificationOperation fOperation;

	public StyleWarningResolution(String label, IMarker marker, DocumentModificationOperation operation) {
		fLabel= label;
		fOperation= operation;
	}

	public StyleWarningResolution(String label, IMarker marker) {
		this(label, marker, new DocumentModificationOperation());
	}

	public String getLabel() {
		return fLabel;
	}

	public String getDescription() {
		return fDescription;
	}

	public Image getImage() {
		return null;
	}

	/**
	 * Writes the file back only when the operation changed its text.
	 */
	public void run(IMarker marker) {
		IFile file= (IFile)marker.getResource();
		IDocument doc= AbstractStyleChecker.getDocument(file);
		if (doc == null)
			return;
		String before= doc.get();
		fOperation.run(doc);
		// The text is compared before and after, so nothing is written when the operation changed
		// nothing, and the file and its history stay as they were.
		if (before.equals(doc.get()))
			return;
		try {
			// The text is encoded with the file's own charset and the old contents are kept in
			// local history. Any failure is logged, not thrown.
			file.setContents(new ByteArrayInputStream(doc.get().getBytes(file.getCharset())), IResource.KEEP_HISTORY, null);
		} catch (Exception e) {
			KenyaPlugin.log(e);
		}
	}
}
