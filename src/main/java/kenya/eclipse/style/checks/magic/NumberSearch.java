/*
 * Collects TIntnumber and TDpnumber tokens found under a node, in depth-first order, into the list
 * getNumbers returns; each call uses a fresh instance, so lists from different calls never mix.
 */
package kenya.eclipse.style.checks.magic;

import java.util.ArrayList;
import java.util.List;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.Node;
import minijava.node.TDpnumber;
import minijava.node.TIntnumber;

class NumberSearch extends DepthFirstAdapter {
	
	
	private NumberSearch() {
		
	}
	
	private ArrayList _nums = new ArrayList();
	public static List getNumbers(Node node) {
		NumberSearch search = new NumberSearch();
		node.apply(search);
		return search._nums;
	}
	
	public void caseTDpnumber(TDpnumber node) {
		_nums.add(node);
	}
	
	public void caseTIntnumber(TIntnumber node) {
		_nums.add(node);
	}

}
