/*
 * Formats one document partition per format call, using SimpleFormatter. formatterStarts queues
 * the partition and document from each formatting context. format takes the oldest pair off the
 * two queues and applies the resulting edit, and formatterStops clears both queues. The two lists
 * act as parallel first-in-first-out queues.
 */
package kenya.eclipse.multieditor.text;

import java.util.LinkedList;

import kenya.eclipse.KenyaPlugin;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TypedPosition;
import org.eclipse.jface.text.formatter.ContextBasedFormattingStrategy;
import org.eclipse.jface.text.formatter.IFormattingContext;
import org.eclipse.text.edits.MalformedTreeException;
import org.eclipse.text.edits.TextEdit;

/**
 * Strategy which formats an Kenya code slice.
 */
public class JavaFormattingStrategy extends ContextBasedFormattingStrategy {

	/** Documents to be formatted by this strategy */
	private final LinkedList fDocuments= new LinkedList();

	/** Partitions to be formatted by this strategy */
	private final LinkedList fPartitions= new LinkedList();

	/*
	 * @see org.eclipse.jface.text.formatter.ContextBasedFormattingStrategy#format()
	 */
	public void format() {

		super.format();

		// removeFirst throws NoSuchElementException on an empty list, so each format call needs an
		// earlier formatterStarts call.
		final IDocument document= (IDocument)fDocuments.removeFirst();
		final TypedPosition partition= (TypedPosition)fPartitions.removeFirst();

		// Either context property may be absent, in which case the pair is consumed but nothing is
		// formatted.
		if (document != null && partition != null) {
			try {
				// Apply simple formater.
				TextEdit edit = SimpleFormatter.format(document.get(), partition.offset, partition.length, document.getLineDelimiter(0));
				// A null edit is skipped, leaving the document as it is.
				if (edit != null)
					edit.apply(document);
			} catch (MalformedTreeException exception) {
				KenyaPlugin.log(exception);
			} catch (BadLocationException exception) {
				KenyaPlugin.log(exception);
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public void formatterStarts(final IFormattingContext context) {
		super.formatterStarts(context);

		// Both values are appended at the same end of their lists, so they stay paired by index
		// for format.
		fPartitions.addLast(context.getProperty("formatting.context.partition")); //$NON-NLS-1$
		fDocuments.addLast(context.getProperty("formatting.context.medium")); //$NON-NLS-1$
	}

	/**
	 * {@inheritDoc}
	 */
	public void formatterStops() {
		super.formatterStops();

		// Clears any pairs left unformatted, so the next session starts with empty queues.
		fPartitions.clear();
		fDocuments.clear();
	}
	
}
