/*
 * Measures a node's source extent. NodeTools gives the first token's location, a depth-first walk
 * finds the last token, and LocationUtils converts both to document positions so their distance
 * becomes the length.
 */
package kenya.eclipse.ast;

import kenya.eclipse.multieditor.kenya.util.LocationUtils;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.Node;
import minijava.node.Token;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

/**
 * Finds the full extent of a node in a document.
 */
public class AdvancedPositionFinder {

	private AdvancedPositionFinder() {
	}

	/**
	 * The location from the node's first token to the end of its last one, its length in document
	 * characters. A token stands for the node that holds it.
	 */
	public static ISourceCodeLocation getFullLocation(Node node, IDocument doc) {
		// A token with a parent is widened to that parent, so the span covers the enclosing
		// construct.
		if (node instanceof Token && node.parent() != null)
			node= node.parent();
		final Token[] last= new Token[1];
		// Every token visited overwrites the slot, so the one left is the last in source order.
		// The cast relies on defaultCase being reached only by tokens.
		node.apply(new DepthFirstAdapter() {
			public void defaultCase(Node n) {
				last[0]= (Token)n;
			}
		});
		ISourceCodeLocation loc= NodeTools.getLocation(node);
		Position start= LocationUtils.convert(loc, doc);
		Position end= LocationUtils.convert(LocationUtils.getLocation(last[0]), doc);
		if (start == null || end == null)
			return loc;
		// Example: the first token at offset 10 and the last at offset 20 with length 3 give 20 +
		// 3 - 10 = 13. Line and column stay those of the first token.
		return new SourceCodeLocation(loc.getLineNumber(), loc.getColumnNumber(), end.offset + end.length - start.offset);
	}
}
