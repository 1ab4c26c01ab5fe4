/*
 * Static queries over a syntax tree. They walk up to the nearest ancestor of a class or to a given
 * depth, climb chains of names or types to their outermost node, and locate a node by its first
 * token.
 */
package kenya.eclipse.ast;

import java.util.LinkedList;

import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.AStatements;
import minijava.node.Node;
import minijava.node.PName;
import minijava.node.PStatement;
import minijava.node.PStatements;
import minijava.node.PType;
import minijava.node.Token;

/**
 * Static helpers for walking the syntax tree.
 */
public class NodeTools {

	private NodeTools() {
	}

	/**
	 * The nearest ancestor of the given class, or null.
	 */
	public static Node getParent(Node node, Class type) {
		// Starts at the parent, so the node itself never matches, even when it is of that class.
		for (Node n= node.parent(); n != null; n= n.parent()) {
			if (type.isInstance(n))
				return n;
		}
		return null;
	}

	/**
	 * The ancestor that many levels up, or the root if the tree is not that deep.
	 */
	public static Node getParent(Node node, int levels) {
		Node n= node;
		// Zero or negative levels return the node itself. The loop stops at the root instead of
		// running past it.
		for (int i= 0; i < levels && n.parent() != null; i++) {
			n= n.parent();
		}
		return n;
	}

	public static PName getTopMostName(PName name) {
		// The name comes back unchanged when its parent is not a name.
		while (name.parent() instanceof PName) {
			name= (PName)name.parent();
		}
		return name;
	}

	public static PType getTopMostType(PType type) {
		while (type.parent() instanceof PType) {
			type= (PType)type.parent();
		}
		return type;
	}

	/**
	 * The last statement of the list, or null when it is empty.
	 */
	public static PStatement getLastStatement(PStatements statements) {
		// The cast assumes the list is an AStatements. Any other subclass throws
		// ClassCastException.
		LinkedList list= ((AStatements)statements).getStatement();
		return list.isEmpty() ? null : (PStatement)list.getLast();
	}

	/**
	 * The location of a token, or of the first token of any other node.
	 */
	public static ISourceCodeLocation getLocation(Node node) {
		Token t= getFirstToken(node);
		// The length covers only the first token's text, not the whole node.
		// AdvancedPositionFinder measures full extents.
		return new SourceCodeLocation(t.getLine(), t.getPos(), t.getText().length());
	}

	private static Token getFirstToken(Node node) {
		final Token[] first= new Token[1];
		node.apply(new DepthFirstAdapter() {
			public void defaultCase(Node n) {
				// Only the first token reached is kept, which in depth-first order is the
				// leftmost. A node without tokens leaves null, and getLocation then throws
				// NullPointerException.
				if (first[0] == null)
					first[0]= (Token)n;
			}
		});
		return first[0];
	}
}
