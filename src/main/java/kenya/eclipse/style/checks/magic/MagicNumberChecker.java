package kenya.eclipse.style.checks.magic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import mediator.ICheckedCode;

import minijava.node.Node;
import minijava.node.Token;

import org.eclipse.core.resources.IFile;

/**
 * This class checks for instances of "magic numbers", that is,
 * literal numbers that appear more than once in the source code.
 *
 */
public class MagicNumberChecker extends MagicXYZChecker {
	/**
	 * MessageFormat fills {0} with the literal's token text in createMarkers.
	 */
	private static final String MESSAGE =
		"The number {0} appears more than once. It would be beneficial to declare it as a constant.";
	
	/**
	 * This list contains the Strings that can appear multiple times
	 * without warnings.
	 */
	private final static List IGNORE_NUMBERS = new ArrayList();
	static {
		// Compared with the exact token text, so a literal written as 1.0 or 2.0 is still counted.
		IGNORE_NUMBERS.add("1");
		IGNORE_NUMBERS.add("0");
		IGNORE_NUMBERS.add("-1");
		IGNORE_NUMBERS.add("2");
	}
	
	public void configure(Map customAttributes) {
		
	}
	
	public void performCheck(ICheckedCode code, IFile file) {
		IFunction[] functions = code.getFunctions();
		List bigList = new ArrayList();
		
		for (int i=0;i<functions.length;i++) {
			IFunction fun = functions[i];
			// Only the function blocks are searched, so literals outside them are never counted.
			Node n = (Node)fun.getDeclarationNode().getBlock().clone();
			bigList.addAll(NumberSearch.getNumbers(n));
		}
		
		// Group the tokens by text, drop texts seen only once, then mark every remaining
		// occurrence.
		createMarkers(file,removeSingleOccurrences(groupByText(bigList)),MESSAGE);
	}

	
	
	/**
	 * Same as the base grouping, except that ignored numbers are skipped before they reach the
	 * map.
	 */
	protected HashMap groupByText(List bigList) {
		HashMap listOfPositions = new HashMap();
		while (!bigList.isEmpty()) {
			Token t = (Token)bigList.remove(0);
			String text = t.getText();
			if (IGNORE_NUMBERS.contains(text)) continue;
			if (!listOfPositions.containsKey(text)) 
				listOfPositions.put(text,new ArrayList(1));
			ArrayList al = (ArrayList)listOfPositions.get(text);
			SourceCodeLocation loc = new SourceCodeLocation(t.getLine(),t.getPos(),text.length());
			al.add(loc);
		}
		return listOfPositions;
	}

	
}
