/*
 * Gathers switch statements under a node. Each call builds a new search, and the entry hook
 * records a switch before its body is walked, so an outer switch precedes those nested inside it.
 */
package kenya.eclipse.style.checks.swit;

import java.util.ArrayList;
import java.util.List;

import minijava.analysis.DepthFirstAdapter;
import minijava.node.ASwitchStatement;
import minijava.node.Node;

/**
 * Collects the switch statements below a node, nested ones included, in source order.
 */
class SwitchSearch extends DepthFirstAdapter {

	private ArrayList _switches = new ArrayList();

	private SwitchSearch() {
	}

	public static List getSwitchStatements(Node node) {
		SwitchSearch search = new SwitchSearch();
		node.apply(search);
		return search._switches;
	}

	public void inASwitchStatement(ASwitchStatement node) {
		_switches.add(node);
	}
}
