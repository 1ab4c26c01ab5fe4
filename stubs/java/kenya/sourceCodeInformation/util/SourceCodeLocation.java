package kenya.sourceCodeInformation.util;

import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;

/**
 * Stand-in for the Kenya compiler library: a fixed source code location.
 */
public class SourceCodeLocation implements ISourceCodeLocation {

	private final int fLine;
	private final int fColumn;
	private final int fLength;

	public SourceCodeLocation(int line, int column, int length) {
		fLine = line;
		fColumn = column;
		fLength = length;
	}

	public int getLineNumber() {
		return fLine;
	}

	public int getColumnNumber() {
		return fColumn;
	}

	public int getTokenLength() {
		return fLength;
	}
}
