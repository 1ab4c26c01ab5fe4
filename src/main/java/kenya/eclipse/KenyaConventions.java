/*
 * Answers whether a name is an exact entry of a fixed word set that is built once when the class
 * loads and only read afterwards.
 */
package kenya.eclipse;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Naming conventions of the Kenya language.
 */
public class KenyaConventions {

	/**
	 * Java's keywords and literals, and the words that Kenya adds.
	 */
	private static final Set RESERVED_WORDS= new HashSet(Arrays.asList(new String[] {
		"abstract", "assert", "boolean", "break", "byte", "case", "catch", "char", "class", "const",
		"continue", "default", "do", "double", "else", "enum", "extends", "final", "finally", "float",
		"for", "goto", "if", "implements", "import", "instanceof", "int", "interface", "long", "native",
		"new", "package", "private", "protected", "public", "return", "short", "static", "strictfp",
		"super", "switch", "synchronized", "this", "throw", "throws", "transient", "try", "void",
		"volatile", "while", "true", "false", "null" }));

	private KenyaConventions() {
	}

	/**
	 * Matching is exact and case-sensitive, so "int" clashes and "Int" does not. A null name finds
	 * no null element in the set and gives false.
	 */
	public static boolean clashesWithReservedWord(String name) {
		return RESERVED_WORDS.contains(name);
	}
}
