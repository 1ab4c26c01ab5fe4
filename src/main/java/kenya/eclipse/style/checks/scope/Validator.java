/*
 * Checks a proposed identifier for the rename prompt, returning an error message or null when the
 * name is accepted.
 */
package kenya.eclipse.style.checks.scope;

import kenya.eclipse.KenyaConventions;

import org.eclipse.jface.dialogs.IInputValidator;

class Validator implements IInputValidator {
	
	public Validator() {}

	/**
	 * Reserved words are rejected first, then the empty string, then by character rules; for
	 * example "a b" fails at ' ' and returns while checking 'b'.
	 */
	public String isValid(String txt) {
		if (KenyaConventions.clashesWithReservedWord(txt)) return "Cannot give the same name as a reserved keyword.";
		
		if (txt.length()==0) return "Identifiers must start with an underscore or letter and cannot contain spaces or other special characters.";
		
		char[] cs = txt.toCharArray();
		boolean valid = Character.isJavaIdentifierStart(cs[0]);
		// Once a character fails, the next iteration returns the error; a failing last character
		// ends the loop with valid false, which is caught after the loop.
		for (int i = 1; i < cs.length; i++) {
			if(valid) valid = Character.isJavaIdentifierPart(cs[i]);
			else return "Identifiers must start with an underscore or letter and cannot contain spaces or other special characters.";
		}
		if (!valid) return "Identifiers must start with an underscore or letter and cannot contain spaces or other special characters.";
		return null;
	}

}
