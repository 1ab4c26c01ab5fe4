/*
 * Holds a declared name's type node and identifier node with a flag, all final. The getters return
 * the same tree nodes that were passed in, and ConstantFinder builds these for constants.
 */
package kenya.eclipse.multieditor.kenya.completion;

import minijava.node.PType;
import minijava.node.TIdentifier;

/**
 * A declared name with its type; local is true for names declared in the function, false for
 * constants.
 */
public class TypeIdentifierPair {

	private final PType fType;
	private final TIdentifier fIdentifier;
	private final boolean fLocal;

	public TypeIdentifierPair(PType type, TIdentifier identifier, boolean local) {
		fType= type;
		fIdentifier= identifier;
		fLocal= local;
	}

	public PType getType() {
		return fType;
	}

	public TIdentifier getIdentifier() {
		return fIdentifier;
	}
}
