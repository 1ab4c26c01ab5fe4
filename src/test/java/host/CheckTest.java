/*
 * Runs the host's check and exits commands on small files and compares the exact text: line:column
 * and message, then the numbered resolutions, indented.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CheckTest {

	@TempDir
	Path dir;

	@Test
	void switchWithoutDefaultIsMarkedOnItsKeyword() throws Exception {
		Path file = dir.resolve("a.k");
		Files.writeString(file, "void main() {\n\tint x = 0;\n\tswitch (x) {\n\t\tcase 0: {\n\t\t\tbreak;\n\t\t}\n\t}\n}\n");
		assertEquals("3:2: This switch statement does not have a default case. Consider what happens if none of your other cases match...\n"
				+ "  1. Create default case\n", Host.run(new String[] { "check", file.toString() }));
	}

	@Test
	void arrayParameterShadowingAConstantIsMarkedOnItsNameAndArrayReturnTypeHasExits() throws Exception {
		Path file = dir.resolve("a.k");
		Files.writeString(file, "const int LIMIT = 3;\n\nint sum(int[] xs) {\n\treturn xs[0];\n}\n\nint[] make(int[] LIMIT) {\n\treturn LIMIT;\n}\n");
		// "int[] make(int[] " is 17 characters, so the shadowing parameter LIMIT is at column 18.
		// xs in sum shadows nothing.
		assertEquals("7:18: This local variable is 'shadowing' a constant.\n  1. rename local variable\n", Host.run(new String[] { "check", file.toString() }));
		// Selecting make's return type lists its return statement at 8:2, then the type itself at
		// 7:1.
		assertEquals("8:2\n7:1\n", Host.run(new String[] { "exits", file.toString(), "7", "1" }));
	}
}
