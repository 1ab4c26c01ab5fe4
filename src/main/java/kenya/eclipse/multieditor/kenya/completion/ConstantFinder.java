/*
 * Walks a program and appends one pair per constant declaration, with local false, to a list the
 * caller owns. The list is never cleared, so repeated runs keep adding entries in tree order.
 */
package kenya.eclipse.multieditor.kenya.completion;

import java.util.List;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.AConstDecDeclaration;
import minijava.node.Start;

/**
 * Adds a pair for each constant of a program to a list.
 */
public class ConstantFinder extends DepthFirstAdapter {

	private final List fList;

	public ConstantFinder(List list) {
		fList= list;
	}

	public void perform(Start start) {
		start.apply(this);
	}

	public void caseAConstDecDeclaration(AConstDecDeclaration node) {
		fList.add(new TypeIdentifierPair(node.getType(), node.getIdentifier(), false));
	}
}
