package kenya.sourceCodeInformation.interfaces;

import minijava.node.AFuncDecDeclaration;

/**
 * Stand-in for the Kenya compiler library: a function of the checked program.
 */
public interface IFunction {

	AFuncDecDeclaration getDeclarationNode();

	IVariable[] getArguments();
}
