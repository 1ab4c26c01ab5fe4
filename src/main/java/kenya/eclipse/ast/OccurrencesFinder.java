/*
 * Works in two passes. An inner walk of the whole tree finds the identifier covering the given
 * line and column; then the finder itself walks only the scope implied by that identifier's
 * parent, collecting same-named simple names found after it. initialize must run before perform.
 * perform resets the result and the found identifier on each call.
 */
package kenya.eclipse.ast;

import java.util.ArrayList;
import java.util.List;

import kenya.eclipse.multieditor.kenya.util.LocationUtils;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;

import mediator.ICheckedCode;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.ABlock;
import minijava.node.ADeclarationForInit;
import minijava.node.AForStatement;
import minijava.node.AFuncDecDeclaration;
import minijava.node.AFunctionCall;
import minijava.node.ASimpleName;
import minijava.node.ATypeName;
import minijava.node.Node;
import minijava.node.PInnerDeclaration;
import minijava.node.PName;
import minijava.node.PType;
import minijava.node.Start;
import minijava.node.TIdentifier;

import org.eclipse.jface.text.IDocument;

/**
 * Finds the declaration of a variable at a location and every use of that variable in its scope:
 * a parameter's function, or a local's declaring block from the declaration on.
 */
public class OccurrencesFinder extends DepthFirstAdapter {

	private Start fRoot;
	private ISourceCodeLocation fLocation;
	private TIdentifier fDeclaration;
	private List fResult;

	public void initialize(Start root, ICheckedCode code, IDocument doc, ISourceCodeLocation loc) {
		fRoot= root;
		fLocation= loc;
	}

	/**
	 * The identifier at the location first, then its uses; empty when no identifier is there.
	 */
	public List perform() {
		fResult= new ArrayList();
		fDeclaration= null;
		fRoot.apply(new DepthFirstAdapter() {
			public void caseTIdentifier(TIdentifier node) {
				int col= fLocation.getColumnNumber();
				// Coverage is half-open: an identifier "total" at column 6 matches columns 6 to
				// 10. When several match, the last one visited wins.
				if (node.getLine() == fLocation.getLineNumber() && node.getPos() <= col && col < node.getPos() + node.getText().length())
					fDeclaration= node;
			}
		});
		if (fDeclaration == null)
			return fResult;
		// The located identifier is always the first entry of the result.
		fResult.add(fDeclaration);
		Node parent= fDeclaration.parent();
		Node scope= null;
		// An ATypeName parent scopes to the enclosing function declaration. An inner declaration
		// scopes to its for statement when it sits in a loop initialiser, and to its block
		// otherwise. Any other parent, such as that of a use, gives no scope, so the result holds
		// the identifier alone.
		if (parent instanceof ATypeName)
			scope= NodeTools.getParent(parent, AFuncDecDeclaration.class);
		else if (parent instanceof PInnerDeclaration)
			scope= NodeTools.getParent(parent, parent.parent() instanceof ADeclarationForInit ? AForStatement.class : ABlock.class);
		if (scope != null)
			scope.apply(this);
		return fResult;
	}

	public void caseTIdentifier(TIdentifier node) {
		// In the scoped cases the located identifier's parent is not an ASimpleName, so it is
		// never added a second time.
		if (node.parent() instanceof ASimpleName && node.getText().equals(fDeclaration.getText())
				&& LocationUtils.occursBefore(fDeclaration, node)) {
			// A use is skipped when its outermost name sits directly in a type or a function call.
			Node user= NodeTools.getTopMostName((PName)node.parent()).parent();
			if (!(user instanceof PType) && !(user instanceof AFunctionCall))
				fResult.add(node);
		}
	}
}
