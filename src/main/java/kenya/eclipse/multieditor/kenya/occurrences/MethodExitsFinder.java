/*
 * Finds the exit points of a function so they can be marked as occurrences. initialise turns a
 * selected node into the function declaration whose return type contains it, and perform then
 * collects every return statement in that function. If the body does not end with a return,
 * perform also adds a token at the closing brace. initialise must succeed (return null) before
 * perform, which uses the declaration it stored.
 */
package kenya.eclipse.multieditor.kenya.occurrences;

import java.util.ArrayList;
import java.util.List;

import kenya.eclipse.ast.NodeTools;

import minijava.analysis.ReversedDepthFirstAdapter;
import minijava.node.ABlock;
import minijava.node.AFuncDecDeclaration;
import minijava.node.AReturnStatement;
import minijava.node.Node;
import minijava.node.PName;
import minijava.node.PStatement;
import minijava.node.PStatements;
import minijava.node.PType;
import minijava.node.TIdentifier;
import minijava.node.Token;

public class MethodExitsFinder extends ReversedDepthFirstAdapter {

	private AFuncDecDeclaration fMethodDeclaration;
	private List fResult;
	
	/**
	 * Tries three routes in turn: the node is a type, it lies inside a type, or its topmost name
	 * hangs directly off a type. Returns an error message, or null on success.
	 */
	public String initialise(Node node) {
		PType type= null; 
		if (node instanceof PType) {
			type= (PType)node;
		} else if (NodeTools.getParent(node, PType.class) != null) {
			type= (PType)NodeTools.getParent(node, PType.class);
		} else if (node instanceof PName) {
			PName name= NodeTools.getTopMostName((PName)node);
			if (name.parent() instanceof PType) {
				type= (PType)name.parent();
			}
		}
		if (type == null)
			return "No return type selected";
		// Climbs to the outermost type, so a part nested inside a type still reaches the type
		// attached to the declaration.
		type= NodeTools.getTopMostType(type);
		if (!(type.parent() instanceof AFuncDecDeclaration))
			return "No return type selected";
		fMethodDeclaration= (AFuncDecDeclaration)type.parent();
		return null;
	}
	
	public List perform() {
		fResult= new ArrayList();
		markReferences();
		// The return type is appended last, and only when at least one exit was found, so it is
		// highlighted together with the exits.
		if (fResult.size() > 0)
			fResult.add(fMethodDeclaration.getType());
		return fResult;
	}
	
	private void markReferences() {
		// The traversal calls caseAReturnStatement for each return. Because the adapter is
		// reversed, the returns are added in reverse source order.
		fMethodDeclaration.apply(this);
		ABlock block= (ABlock)fMethodDeclaration.getBlock();
		if (block != null) {
			PStatements statements= block.getStatements();
			PStatement stat = NodeTools.getLastStatement(statements);
			if (stat != null && stat instanceof AReturnStatement) {
				return;
			}
			// no trailing return: the closing brace marks the implicit exit
			Token brace= block.getRBrace();
			// Only the line and position of the closing brace matter here; the token text is never
			// compared.
			Token token= new TIdentifier("x", brace.getLine(), brace.getPos());
			fResult.add(token);
		}
	}

	 public void caseAReturnStatement(AReturnStatement node) {
	 	fResult.add(node);
	 }

}
