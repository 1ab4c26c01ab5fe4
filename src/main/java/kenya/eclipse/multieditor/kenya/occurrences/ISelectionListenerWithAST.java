package kenya.eclipse.multieditor.kenya.occurrences;

import minijava.node.Start;

import org.eclipse.jface.text.ITextSelection;
import org.eclipse.ui.IEditorPart;

/**
 * A selection listener which also receives the parsed AST.
 */
public interface ISelectionListenerWithAST {
	/**
	 * Receives the editor, its new text selection and its parse tree together.
	 */
	void selectionChanged(IEditorPart part, ITextSelection selection, Start tree);
}
