/*
 * Tests resolutions end to end through the host. check prints warnings; fix applies a numbered
 * resolution to the warning on a line and prints the file. Dialogs that a resolution opens are
 * answered by runnables posted to the SWT display in advance.
 */
package host;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FixTest {

	static final String SHADOWING = "const int MAX = 10;\nconst int SIZE = 3;\n\n"
			+ "int sum(int MAX, int n) {\n\tint total = MAX + n;\n\treturn total * MAX;\n}\n\n"
			+ "void main() {\n\tint SIZE = 4;\n\tint k = SIZE + MAX;\n\tfor (int i = 0; i < SIZE; i++) {\n\t\tk = k + SIZE;\n\t}\n"
			+ "\tprintln(sum(SIZE, MAX));\n}\n";

	@TempDir
	Path dir;

	Path write(String text) throws Exception {
		return Files.writeString(dir.resolve("a.k"), text);
	}

	String run(String... args) throws Exception {
		return Host.run(args);
	}

	/**
	 * Posts a press of the labelled button in the dialog of that title, after typing the text when
	 * not null.
	 */
	static void answerDialog(String title, String text, String button) {
		Display display = Display.getDefault();
		// asyncExec defers the runnable until the display processes events, which happens while
		// the dialog is open. The last shell in the display's list is taken as that dialog, and a
		// different title fails the assertion there.
		display.asyncExec(() -> {
			Shell shell = display.getShells()[display.getShells().length - 1];
			assertEquals(title, shell.getText());
			// The text goes into the first text field found, and the button is pressed by sending
			// it a Selection event directly.
			if (text != null) find(shell, Text.class, null).setText(text);
			find(shell, Button.class, button).notifyListeners(SWT.Selection, null);
		});
	}

	static <T extends Control> T find(Control c, Class<T> type, String label) {
		// The label test casts to Button, so a label is meaningful only when searching for
		// buttons. The search goes depth-first through composites and returns null when nothing
		// matches.
		if (type.isInstance(c) && (label == null || label.equals(((Button) c).getText()))) return type.cast(c);
		if (c instanceof Composite) {
			for (Control child : ((Composite) c).getChildren()) {
				T found = find(child, type, label);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void renameReplacesTheShadowingLocalInItsScopeOnly() throws Exception {
		Path file = write(SHADOWING);
		answerDialog("Input required..", "count", "OK");
		assertEquals(SHADOWING.replace("SIZE = 4", "count = 4").replace("k = SIZE", "k = count").replace("i < SIZE", "i < count")
				.replace("k + SIZE", "k + count").replace("sum(SIZE", "sum(count"), run("fix", file.toString(), "10"));
		answerDialog("Input required..", "total2", "OK");
		String renamed = run("fix", file.toString(), "4");
		assertTrue(renamed.contains("int sum(int total2, int n) {\n\tint total = total2 + n;\n\treturn total * total2;\n}"), renamed);
		assertFalse(run("check", file.toString()).contains("shadowing"));
	}

	@Test
	void cancelledRenameLeavesTheFile() throws Exception {
		Path file = write(SHADOWING);
		answerDialog("Input required..", null, "Cancel");
		// posted while the input dialog closes, so it runs in the message dialog that follows
		Display.getDefault().asyncExec(() -> answerDialog("Cancelled", null, "OK"));
		// After a cancel the text is unchanged, and the command prints it back.
		assertEquals(SHADOWING, run("fix", file.toString(), "10"));
	}

	static List<String> heads(String out) {
		// Keeps only warning lines, since resolution lines are indented, and cuts each before its
		// first full stop, leaving line, column and the head of the message.
		return out.lines().filter(l -> !l.startsWith(" ")).map(l -> l.substring(0, l.indexOf('.'))).toList();
	}

	@Test
	void everyRepeatedNumberInsideFunctionsIsMarked() throws Exception {
		Path file = write("const int LIMIT = 5;\n\nvoid main() {\n\tint a = 5 * 3 + 2;\n\tint b = 5 + 1 + 1 + 2;\n}\n");
		// The constant declaration is not marked. Both literal 5s inside main are, at column 10,
		// after a tab and "int a = ".
		assertEquals("4:10: The number 5 appears more than once. It would be beneficial to declare it as a constant.\n"
				+ "  1. No automatic fix available, see the explanation\n"
				+ "5:10: The number 5 appears more than once. It would be beneficial to declare it as a constant.\n"
				+ "  1. No automatic fix available, see the explanation\n", run("check", file.toString()));
		// The only resolution changes nothing, so the file is printed as it was.
		assertEquals(Files.readString(file), run("fix", file.toString(), "4"));
	}

	@Test
	void lengthsAreMarkedOnlyOverTheConfiguredLimit() throws Exception {
		Path file = write("int f(int a, int b, int c) {\n\treturn a;\n}\n\nint g(int a) {\n\tint x = a;\n\tint y = x;\n\treturn y;\n}\n");
		assertEquals("", run("check", file.toString()));
		assertEquals(List.of("1:7: This method takes 3 parameters", "5:1: This method has a length of 4 lines"),
				heads(run("check", file.toString(), "method.length=2", "parameter.length=2")));
		// Both functions are reported at limit 2; neither is reported at limit 3.
		assertEquals(List.of(), heads(run("check", file.toString(), "method.length=3", "parameter.length=3")));
	}

	/**
	 * Cases 1, 3 and 4 end without a break of their own: case 3's break belongs to the while, and
	 * case 4 ends in a nested switch. Case 2 ends with a fall-through comment.
	 */
	static final String SWITCH = "void main(int x) {\n\tswitch (x) {\n"
			+ "\t\tcase 1: {\n\t\t\tx = 2;\n\t\t}\n"
			+ "\t\tcase 2: {\n\t\t\tx = 9; // fall through\n\t\t}\n"
			+ "\t\tcase 3: {\n\t\t\twhile (x > 0) {\n\t\t\t\tbreak;\n\t\t\t}\n\t\t}\n"
			+ "\t\tcase 4: {\n\t\t\tswitch (x) {\n\t\t\t\tdefault: {\n\t\t\t\t\treturn;\n\t\t\t\t}\n\t\t\t}\n\t\t}\n"
			+ "\t\tdefault: {\n\t\t\tbreak;\n\t\t}\n\t}\n}\n";

	@Test
	void casesWithoutBreakAreMarkedUnlessCommentedAsFallingThrough() throws Exception {
		Path file = write(SWITCH);
		String check = "This case does not have a break; statement";
		assertEquals(List.of("3:3: " + check, "9:3: " + check, "14:3: " + check), heads(run("check", file.toString())));
		// Resolution 1 inserts a break after the case's last statement, adding a line, so the
		// remaining warnings move down to 10:3 and 15:3.
		assertEquals(SWITCH.replace("x = 2;\n", "x = 2;\n\t\t\tbreak;\n"), run("fix", file.toString(), "3"));
		assertEquals(List.of("10:3: " + check, "15:3: " + check), heads(run("check", file.toString())));
		// Resolution 2 instead adds a fall-through comment before the case's closing brace, which
		// adds another line and moves case 4's warning to 16:3.
		assertTrue(run("fix", file.toString(), "10", "2").contains("\t\t\t}\n\t\t\t//fall through\n\t\t}\n\t\tcase 4"));
		assertEquals(List.of("16:3: " + check), heads(run("check", file.toString())));
		write("void main(int x) {\n\tswitch (x) {\n\t\tcase 1: {\n\t\t\tx = 2;\n\t\t} default: { break; } } }");
		// The break gets its own line even when the closing brace shares a line with default.
		assertTrue(run("fix", file.toString(), "3").endsWith("x = 2;\n\t\t\tbreak;\n\t\t} default: { break; } } }"));
	}

	@Test
	void switchWithoutDefaultGetsOne() throws Exception {
		Path file = write("void main(int x) {\n\tswitch (x) {\n\t\tcase 1: {\n\t\t\tbreak;\n\t\t}\n\t}\n}\n");
		// A missing default is appended after the last case with a placeholder comment and a
		// break, and the switch then passes the check.
		assertEquals("void main(int x) {\n\tswitch (x) {\n\t\tcase 1: {\n\t\t\tbreak;\n\t\t}\n"
				+ "\t\tdefault: {\n\t\t\t//TODO: fill default case\n\t\t\tbreak;\n\t\t}\n\t}\n}\n", run("fix", file.toString(), "2"));
		assertEquals("", run("check", file.toString()));
		write("void main(int x) {\nswitch (x) {\n  case 1: {\n    break;\n  } } }");
		assertEquals("void main(int x) {\nswitch (x) {\n  case 1: {\n    break;\n  } \n  default: {\n          //TODO: fill default case\n"
				+ "          break;\n      }\n} }", run("fix", file.toString(), "2"));
	}

	@Test
	void fixWithoutSuchWarningOrResolutionLeavesTheFile() throws Exception {
		Path file = write(SWITCH);
		assertEquals("No warning on line 2.", assertThrows(IllegalArgumentException.class, () -> run("fix", file.toString(), "2")).getMessage());
		assertEquals("The warning on line 3 has no fix 3.", assertThrows(IllegalArgumentException.class, () -> run("fix", file.toString(), "3", "3")).getMessage());
		assertEquals(SWITCH, Files.readString(file));
	}
}
