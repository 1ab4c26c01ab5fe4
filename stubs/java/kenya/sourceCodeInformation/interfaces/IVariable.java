package kenya.sourceCodeInformation.interfaces;

/**
 * Stand-in for the Kenya compiler library: a parameter or constant. The position of a parameter
 * is the location of its type.
 */
public interface IVariable {

	String getName();

	ISourceCodeLocation getPosition();

	IClass getType();
}
