/*
 * Depth-first visitor that gathers variable and array declaration nodes from the subtree it is
 * applied to, in visit order, into two lists that the getters return directly.
 */
package kenya.eclipse.style.checks.scope;

import java.util.ArrayList;
import java.util.List;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.AArrayDecInnerDeclaration;
import minijava.node.AVarDecInnerDeclaration;

class VariableDeclarationSearch extends DepthFirstAdapter {
	
	private ArrayList arrays = new ArrayList();
	private ArrayList vars = new ArrayList();
	
	public VariableDeclarationSearch() {
		super();
	}
	
	public List getArrays() {
		return arrays;
	}
	
	public List getVars() {
		return vars;
	}
	
	/**
	 * Replacing the default case means the visitor does not descend into this declaration's
	 * children.
	 */
	public void caseAArrayDecInnerDeclaration(AArrayDecInnerDeclaration node) {
		arrays.add(node);
	}
	
	public void caseAVarDecInnerDeclaration(AVarDecInnerDeclaration node) {
		vars.add(node);
	}
}
