/*
 * Collects the declarations visible at a given source location, for code completion. perform walks
 * the declaration node of one function and adds a TypeIdentifierPair for each variable, array or
 * typed-name declaration whose identifier lies at or before the limit. It then climbs to the tree
 * root and lets ConstantFinder append constants to the same list. The list is rebuilt on each
 * perform call, so the case methods only collect while perform runs.
 */
package kenya.eclipse.multieditor.kenya.completion;

import java.util.ArrayList;
import java.util.List;

import kenya.eclipse.ast.NodeTools;
import kenya.eclipse.multieditor.kenya.util.LocationUtils;
import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.AArrayDecInnerDeclaration;
import minijava.node.AClassDecDeclaration;
import minijava.node.AEnumDecDeclaration;
import minijava.node.AFuncDecDeclaration;
import minijava.node.ATypeName;
import minijava.node.AVarDecInnerDeclaration;
import minijava.node.Start;

public class VariableDeclarationFinder extends DepthFirstAdapter {

	private IFunction function;
	private ISourceCodeLocation limit;

	public VariableDeclarationFinder(IFunction fun, ISourceCodeLocation loc) {
		this.function = fun;
		this.limit = loc;
	}

	/**
	 * Null until perform first runs; the case methods add to it, so they only work once perform
	 * has created it.
	 */
	private ArrayList list;

	public List perform() {
		this.list = new ArrayList();
		function.getDeclarationNode().apply(this);

		// constants are collected from the root of the whole tree
		Start st = (Start)NodeTools.getParent(function.getDeclarationNode(), Integer.MAX_VALUE);
		new ConstantFinder(list).perform(st);
		return list;
	}

	public void caseAFuncDecDeclaration(AFuncDecDeclaration node) {
		super.caseAFuncDecDeclaration(node);
	}

	public void caseAVarDecInnerDeclaration(AVarDecInnerDeclaration node) {
		ISourceCodeLocation loc = NodeTools.getLocation(node.getIdentifier());
		// occursBefore also accepts equal locations. An identifier starting exactly at the limit
		// is therefore still offered.
		if (LocationUtils.occursBefore(loc, limit)) {
			list.add(new TypeIdentifierPair(node.getType(), node.getIdentifier(), true));
		}
	}
	public void caseAArrayDecInnerDeclaration(AArrayDecInnerDeclaration node) {
		ISourceCodeLocation loc = NodeTools.getLocation(node.getIdentifier());
		if (LocationUtils.occursBefore(loc, limit)) {
			list.add(new TypeIdentifierPair(node.getType(), node.getIdentifier(), true));
		}
	}

	public void caseATypeName(ATypeName node) {
		ISourceCodeLocation loc = NodeTools.getLocation(node.getIdentifier());
		if (LocationUtils.occursBefore(loc, limit)) {
			list.add(new TypeIdentifierPair(node.getType(), node.getIdentifier(), true));
		}
	}

	/**
	 * Empty bodies stop the traversal from descending into nested class and enum declarations, so
	 * their members are not collected.
	 */
	public void caseAClassDecDeclaration(AClassDecDeclaration node) {}
	public void caseAEnumDecDeclaration(AEnumDecDeclaration node) {}


}
