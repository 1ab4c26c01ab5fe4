/*
 * Gives callers the syntax tree of checked code by returning its program root.
 */
package kenya.eclipse.ast;

import mediator.ICheckedCode;

import minijava.node.Start;

/**
 * Hands out the syntax tree of checked code.
 */
public class SimpleASTProvider {

	private SimpleASTProvider() {
	}

	public static Start getAST(ICheckedCode code) {
		return code.getProgram();
	}
}
