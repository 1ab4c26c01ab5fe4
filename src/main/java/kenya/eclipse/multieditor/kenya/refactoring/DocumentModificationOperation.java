/*
 * Applies a set of text operations to a document after asking the user for any required values.
 * Each entry in the required-input map opens a blocking input dialog that is labelled by the
 * entry's key and checked by the validator stored under its value. The answers are collected into
 * a map keyed by that same value and passed to every operation. Operations are then taken from a
 * sorted list and performed from last to first.
 */
package kenya.eclipse.multieditor.kenya.refactoring;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import kenya.eclipse.KenyaPlugin;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;

public class DocumentModificationOperation {

	protected SortedOperationList fOperations= new SortedOperationList();
	/**
	 * Maps prompt text to a key. The key both selects the validator and names the replacement
	 * value.
	 */
	protected Map fRequiredInput;
	protected Map fRequiredValidation;
	
	public DocumentModificationOperation(Map inputsRequired, Map validationRequired) {
		setRequiredInput(inputsRequired);
		setRequiredValidation(validationRequired);
	}
	public DocumentModificationOperation() {
		this(null, null);		// no required input
	}
	
	public void setRequiredInput(Map inputsRequired) {
		// A null map becomes empty, so run can iterate over it without a check.
		fRequiredInput= (inputsRequired != null) ? inputsRequired : new HashMap(0);
	}
	
	public void setRequiredValidation(Map validationRequired) {
		fRequiredValidation= (validationRequired != null) ? validationRequired : new HashMap(0);
	}
	
	public void addOperation(DocumentTextOperation op) {
		fOperations.add(op);
	}
	
	public void run(IDocument doc) {
		HashMap replacements= new HashMap(fRequiredInput.size());
		for (Iterator iter= fRequiredInput.entrySet().iterator(); iter.hasNext(); ) {
			Map.Entry entry= (Map.Entry)iter.next();
			// Yields null when no validator is registered for the key; the dialog then accepts any
			// input.
			IInputValidator validator= (IInputValidator) fRequiredValidation.get(entry.getValue());
			
			InputDialog d= new InputDialog(KenyaPlugin.getActiveWorkbenchShell(),
										   "Input required..",
										   entry.getKey().toString(), "",
										   validator);
			d.setBlockOnOpen(true);
			d.create();
			int choice= d.open();
			// Cancelling any prompt returns before any operation runs, so the document stays
			// unchanged even if earlier prompts were answered.
			if (choice != Dialog.OK) {
				MessageDialog.openInformation(KenyaPlugin.getActiveWorkbenchShell(),
											  "Cancelled", "You have chosen to cancel the process,\nno changes will be performed");
				return;
			}
			String newId= d.getValue();
			replacements.put(entry.getValue(), newId);
		}
		
		DocumentTextOperation[] ops= fOperations.toArray();
		// Works from the end of the sorted list. If entries are ordered by ascending offset, each
		// edit then only shifts text after the operations still pending.
		for (int i= ops.length-1; i>=0; i--) {	// reverse order
			DocumentTextOperation op= ops[i];
			try {
				// A BadLocationException skips just this operation, and the remaining ones still
				// run.
				op.perform(doc, replacements);
			} catch (BadLocationException e) {
			}
		}
	}
	
	
	
}
