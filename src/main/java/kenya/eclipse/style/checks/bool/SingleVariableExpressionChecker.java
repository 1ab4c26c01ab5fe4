package kenya.eclipse.style.checks.bool;

import kenya.errors.KenyaBadLocationError;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.AAndBoolTerm;
import minijava.node.AArrayAllocate;
import minijava.node.ADivTerm;
import minijava.node.AEqEquality;
import minijava.node.AGtRelational;
import minijava.node.AGteqRelational;
import minijava.node.ALtRelational;
import minijava.node.ALteqRelational;
import minijava.node.AMinusMathExpression;
import minijava.node.AMinusUnaryExp;
import minijava.node.AModTerm;
import minijava.node.AMultTerm;
import minijava.node.ANegateUnaryExp;
import minijava.node.ANeqEquality;
import minijava.node.AOrBoolExpression;
import minijava.node.APlusMathExpression;
import minijava.node.APlusUnaryExp;
import minijava.node.AXorBoolExpression;
import minijava.node.Node;

/**
 * This class searches the tree below a certain boolean expression 
 * nodes, and returns true if it finds only a simple expression.
 * that is, can be one of the following:
 * 
 * <ul>
 * <li>true</li>
 * <li>false</li>
 * <li>an identifier</li>
 * <li>an array expression</li>
 * <li>a function call expression</li>
 * </ul>
 * 
 * These nodes are the determining factor in all cases where 
 * we flag an expression as problemantic.
 *
 */
class SingleVariableExpressionChecker extends DepthFirstAdapter {	

	/**
	 * Starts true and is only ever cleared, so a tree that contains none of the operator nodes
	 * below counts as a single variable expression.
	 */
	private boolean _sve = true;	
	
	
	/**
	 * Searchs the tree below the given node to check
	 * if it is a single variable expression.
	 * @param node The node
	 * @return true, if it is.
	 */
	static boolean isSingleVariableExpression(Node node) { 
		// A fresh checker is created on every call because the flag is never reset to true.
		SingleVariableExpressionChecker svec = new SingleVariableExpressionChecker();
		// The case methods below replace the default traversal and do not descend, so the walk
		// stops at an operator and its operands are never visited.
		node.apply(svec);
		return svec._sve;
	}
	
	
	// private c'tor, since otherwise not directly usable
	private SingleVariableExpressionChecker() {
	}
	
	// ### bool expressions ###
	public void caseAOrBoolExpression(AOrBoolExpression node) { _sve=false; }
	public void caseAXorBoolExpression(AXorBoolExpression node) { _sve=false; }
	public void caseAAndBoolTerm(AAndBoolTerm node) { _sve=false; }
	public void caseAEqEquality(AEqEquality node) { _sve=false; }
	public void caseANeqEquality(ANeqEquality node) { _sve=false; }
	public void caseALtRelational(ALtRelational node) { _sve=false; }
	public void caseAGtRelational(AGtRelational node) { _sve=false; }
	public void caseALteqRelational(ALteqRelational node) { _sve=false; }
	public void caseAGteqRelational(AGteqRelational node) { _sve=false; }
	// ### math expressions ###
	public void caseAPlusMathExpression(APlusMathExpression node) { _sve=false; }
	public void caseAMinusMathExpression(AMinusMathExpression node) { _sve=false; }
	public void caseAMultTerm(AMultTerm node) { _sve=false; }
	public void caseAModTerm(AModTerm node) { _sve=false; }
	public void caseADivTerm(ADivTerm node) { _sve=false; }
	public void caseAMinusUnaryExp(AMinusUnaryExp node) { _sve=false; }
	public void caseAPlusUnaryExp(APlusUnaryExp node) { _sve=false; }
	public void caseANegateUnaryExp(ANegateUnaryExp node) { _sve=false; }
	/**
	 * An array allocation does not give a result; the error is thrown out of
	 * isSingleVariableExpression to the caller.
	 */
	public void caseAArrayAllocate(AArrayAllocate node) { throw KenyaBadLocationError.get(); }	
	
}
