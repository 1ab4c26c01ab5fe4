package kenya.eclipse.multieditor.kenya.util;

import kenya.eclipse.ast.NodeTools;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import minijava.node.Node;
import minijava.node.Token;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.IRegion;
import org.eclipse.jface.text.Position;

/**
 * Static helpers only; the class cannot be instantiated.
 */
public class LocationUtils {

	private LocationUtils() {
	}

	/**
	 * The token length is the length of the token's text.
	 */
	public static ISourceCodeLocation getLocation(Token t) {
		return new SourceCodeLocation(t.getLine(), t.getPos(), t.getText().length());
	}
	
	/**
	 * Gets the source code location from the given position considering the given
	 * document.
	 */
	public static ISourceCodeLocation convert(Position pos, IDocument doc) {
		try {
			int line = doc.getLineOfOffset(pos.getOffset());
			// Document lines and columns are zero-based, while source locations are one-based. For
			// example, offset 12 on line index 0 starting at offset 10 gives line 1, column 3.
			int col = pos.getOffset() - doc.getLineOffset(line);
			int len = pos.getLength();
			return new SourceCodeLocation(line + 1, col + 1, len);
		} catch (BadLocationException e) {
			// Null when the offset lies outside the document.
			return null;
		}
	}

	/**
	 * Gets the source code location from the given offset and length considering the given
	 * document.
	 */
	public static ISourceCodeLocation convert(int offset, int length, IDocument doc) {
		return (convert(new Position(offset, length), doc));
	}

	/**
	 * Gets the position from the given code location considering the given
	 * document.
	 */
	public static Position convert(ISourceCodeLocation loc, IDocument doc) {
		try {
			IRegion reg = doc.getLineInformation(loc.getLineNumber() - 1);
			// Column 0 or less is clamped to the start of the line. Line 2, column 3 maps to that
			// line's offset plus 2.
			return new Position(reg.getOffset() + Math.max(loc.getColumnNumber() - 1, 0), loc.getTokenLength());
		} catch (BadLocationException e) {
			return null;
		}
	}

	/**
	 * Determines whether the first node occurs before the other node in the
	 * concrete syntax.
	 */
	public static boolean occursBefore(Node n1, Node n2) {
		ISourceCodeLocation l1 = NodeTools.getLocation(n1);
		ISourceCodeLocation l2 = NodeTools.getLocation(n2);
		return occursBefore(l1, l2);
	}

	/**
	 * Determines whether the first location occurs before the other location
	 * in the concrete syntax.
	 */
	public static boolean occursBefore(ISourceCodeLocation l1, ISourceCodeLocation l2) {
		// Equal locations count as occurring before.
		if (SourceCodeLocationComparator.getInstance().compare(l1, l2) <= 0) {
			return true;
		}
		return false;
	}
	
}
