package kenya.sourceCodeInformation.interfaces;

/**
 * Stand-in for the Kenya compiler library: a type, named as it is written.
 */
public interface IClass {

	String getName();
}
