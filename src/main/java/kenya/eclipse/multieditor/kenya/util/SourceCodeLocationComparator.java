/*
 * One shared, stateless comparator for source code locations.
 */
package kenya.eclipse.multieditor.kenya.util;

import java.util.Comparator;

import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;

/**
 * Orders source code locations by line, then by column.
 */
public class SourceCodeLocationComparator implements Comparator {

	private static final SourceCodeLocationComparator fgInstance= new SourceCodeLocationComparator();

	private SourceCodeLocationComparator() {
	}

	public static SourceCodeLocationComparator getInstance() {
		return fgInstance;
	}

	public int compare(Object o1, Object o2) {
		ISourceCodeLocation l1= (ISourceCodeLocation)o1;
		ISourceCodeLocation l2= (ISourceCodeLocation)o2;
		if (l1.getLineNumber() != l2.getLineNumber())
			return l1.getLineNumber() - l2.getLineNumber();
		return l1.getColumnNumber() - l2.getColumnNumber();
	}
}
