/*
 * One edit made of an offset, a length and a text template, built by the two factories. perform
 * expands the template from a map and replaces that range of a document. SortedOperationList
 * orders operations through getOffset.
 */
package kenya.eclipse.multieditor.kenya.refactoring;

import java.util.Iterator;
import java.util.Map;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

/**
 * An insertion or replacement of text at an offset. The text may name inputs as ${name}.
 */
public class DocumentTextOperation {

	private final int fOffset;
	private final int fLength;
	private final String fText;

	private DocumentTextOperation(int offset, int length, String text) {
		fOffset= offset;
		fLength= length;
		fText= text;
	}

	public static DocumentTextOperation newTextInsertion(int offset, String text) {
		return new DocumentTextOperation(offset, 0, text);
	}

	public static DocumentTextOperation newTextReplacement(int offset, int length, String text) {
		return new DocumentTextOperation(offset, length, text);
	}

	public int getOffset() {
		return fOffset;
	}

	/**
	 * Writes the text, each ${name} replaced by the map's value for name.
	 */
	public void perform(IDocument doc, Map replacements) throws BadLocationException {
		String text= fText;
		for (Iterator it= replacements.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry= (Map.Entry)it.next();
			// Entries are applied one after another, so a value holding ${key} may be expanded by
			// a later entry, and a null value becomes "null". Example: "int ${name}" with name
			// mapped to count gives "int count".
			text= text.replace("${" + entry.getKey() + "}", String.valueOf(entry.getValue())); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// A length of 0 inserts before the offset. A range outside the document throws
		// BadLocationException.
		doc.replace(fOffset, fLength, text);
	}
}
