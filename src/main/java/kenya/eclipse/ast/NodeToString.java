package kenya.eclipse.ast;

import minijava.analysis.DepthFirstAdapter;

/**
 * Base of visitors that turn a syntax tree back into text.
 */
public class NodeToString extends DepthFirstAdapter {
}
