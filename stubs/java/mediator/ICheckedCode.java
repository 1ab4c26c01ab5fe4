package mediator;

import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.interfaces.IVariable;

import minijava.node.Start;

/**
 * Stand-in for the Kenya compiler library: a parsed and checked program.
 */
public interface ICheckedCode {

	IFunction[] getFunctions();

	IVariable[] getConstants();

	Start getProgram();
}
