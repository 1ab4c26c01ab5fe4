package kenya.eclipse.multieditor.text;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.eclipse.jface.text.Document;
import org.eclipse.text.edits.TextEdit;
import org.junit.jupiter.api.Test;

class SimpleFormatterTest {

	static String format(String text, int offset, int length) throws Exception {
		Document doc = new Document(text);
		TextEdit edit = SimpleFormatter.format(text, offset, length, "\n");
		edit.apply(doc);
		return doc.get();
	}

	@Test
	void bracesInStringsCharactersAndCommentsDontCount() throws Exception {
		assertEquals("void f() {\n\tprint(\"{\"); // {\n\tchar c = '}';\n\t/* { */\n\tif (x) {\n\t\ty();\n\t}\n}\n",
				format("void f() {\nprint(\"{\"); // {\n  char c = '}';\n/* { */\nif (x) {\ny();\n      }\n}\n", 0, 99));
	}

	@Test
	void onlyLinesStartingInTheRangeChange() throws Exception {
		String text = "void f() {\nint a;\n{\nint b;\n}\nint c;\n}\n";
		assertEquals("void f() {\nint a;\n\t{\n\t\tint b;\n}\nint c;\n}\n", format(text, 18, 9));
		assertNull(SimpleFormatter.format("void f() {\n\tint a;\n\t/*\n\t * {\n  */\n}\n", 0, 40, "\n"));
	}
}
