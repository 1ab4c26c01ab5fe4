package kenya.sourceCodeInformation.interfaces;

/**
 * Stand-in for the Kenya compiler library: a place in the source text, lines and columns from 1.
 */
public interface ISourceCodeLocation {

	int getLineNumber();

	int getColumnNumber();

	int getTokenLength();
}
