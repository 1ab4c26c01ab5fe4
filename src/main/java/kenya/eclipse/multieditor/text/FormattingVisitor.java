package kenya.eclipse.multieditor.text;

import kenya.eclipse.ast.NodeToString;

import org.eclipse.text.edits.TextEdit;

/**
 * Visitor for formatting MiniJava source code.
 * <p>
 * <code>getRootEdit()</code> currently returns no edit.
 */
public class FormattingVisitor extends NodeToString{

	/**
	 * Always returns null, so callers must handle having no edit.
	 */
	public TextEdit getRootEdit() {
		return null;
	}
}
