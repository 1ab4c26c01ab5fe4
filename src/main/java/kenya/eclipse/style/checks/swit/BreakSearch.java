package kenya.eclipse.style.checks.swit;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.AForStatement;
import minijava.node.ASwitchStatement;
import minijava.node.AWhileStatement;
import minijava.node.PPossibleCase;
import minijava.node.TBreak;
import minijava.node.TReturn;

class BreakSearch extends DepthFirstAdapter {

	protected BreakSearch() {
		super();
	}

	/**
	 * Stays false unless a break or return is reached.
	 */
	protected boolean _ret;
	
	public static boolean containsBreak(PPossibleCase n) {
		// A fresh instance per call, so a result never carries over between cases.
		BreakSearch bs = new BreakSearch();
		n.apply(bs);
		return bs._ret;
	}
	
	public void caseTBreak(TBreak n) {
		_ret = true;
	}
	
	// the following empty overrides skip nested switches and loops,
	// so a break inside them does not count for the enclosing case.
	public void caseASwitchStatement(ASwitchStatement n) {}
	
	public void caseAForStatement(AForStatement n) {}
	
	public void caseAWhileStatement(AWhileStatement n) {}
	
	/**
	 * A return also leaves the case, so it counts as a break for fall-through purposes.
	 */
	public void caseTReturn(TReturn node) {
		_ret = true;
	}
}
