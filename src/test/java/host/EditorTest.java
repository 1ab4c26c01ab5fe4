/*
 * Drives the host's format, assist, exits and ui commands against one sample program and checks
 * what they print.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EditorTest {

	static final String PROGRAM = "const int MAX = 10;\n\n"
			+ "int f(int a, String s) {\n\tint b = a;\n\tif (b > MAX) {\n\t\treturn b;\n\t}\n\tdouble later = 1.5;\n}\n\n"
			+ "boolean g() {\n\treturn true;\n}\n";

	@TempDir
	Path dir;

	String run(String... args) throws Exception {
		Path file = dir.resolve("a.k");
		// The sample is written only when no file exists, so a test that writes its own file first
		// keeps it. args[1] is a placeholder that is replaced by the path.
		if (!Files.exists(file)) Files.writeString(file, PROGRAM);
		args[1] = file.toString();
		return Host.run(args);
	}

	@Test
	void formatReindentsToBraceDepth() throws Exception {
		Files.writeString(dir.resolve("a.k"), "void main() {\n  int x = 1;\n    while (x > 0) {\nx = x - 1;\n      }\n}\n");
		// Indentation is rebuilt from brace depth alone, so the while body at depth 2 gets two
		// tabs whatever spaces it had.
		assertEquals("void main() {\n\tint x = 1;\n\twhile (x > 0) {\n\t\tx = x - 1;\n\t}\n}\n", run("format", ""));
	}

	@Test
	void assistOffersNamesDeclaredUpToThePlaceThenConstants() throws Exception {
		// 7:2 is the if block's closing brace, before later is declared. 8:9 is the first letter
		// of later, so later is offered there. Constants come after the locals.
		assertEquals("int a\nString s\nint b\nint MAX\n", run("assist", "", "7", "2"));
		assertEquals("int a\nString s\nint b\ndouble later\nint MAX\n", run("assist", "", "8", "9"));
	}

	@Test
	void exitsOfTheSelectedReturnType() throws Exception {
		// f's exits are its return at 6:3 and its closing brace at 9:1, since f does not end in a
		// return, followed by its type at 3:1. g ends in a return, so it lists only 12:2 and 11:1.
		// 4:3 is inside a local's type, not a return type.
		assertEquals("6:3\n9:1\n3:1\n", run("exits", "", "3", "2"));
		assertEquals("12:2\n11:1\n", run("exits", "", "11", "1"));
		assertEquals("No return type selected\n", run("exits", "", "4", "3"));
	}

	@Test
	void uiFindsEveryImageAndLabel() throws Exception {
		String out = Host.run(new String[] { "ui" });
		assertEquals(15 + 10 + 12, out.lines().count());
		assertTrue(out.contains("DESC_ELCL_CODE_ASSIST 16x16\nDESC_DLCL_CODE_ASSIST 16x16\n"), out);
		assertTrue(out.contains("kenya.eclipse.newkprj_wiz.png 75x66\n"), out);
		assertTrue(out.contains("Rename.label=Rename\n"), out);
		// The output must have exactly that many lines, and no line may contain any of the three
		// rejected texts.
		assertFalse(out.contains("6x6") || out.contains("none") || out.contains("!"), out);
	}
}
