/*
 * Checks that text operations added out of offset order all refer to offsets in the original
 * document.
 */
package kenya.eclipse.multieditor.kenya.refactoring;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.jface.text.Document;
import org.junit.jupiter.api.Test;

class DocumentModificationOperationTest {

	@Test
	void replacementsAddedInAnyOrderApplyToTheOriginalOffsets() {
		Document doc = new Document("int a = b + a;");
		DocumentModificationOperation op = new DocumentModificationOperation();
		// In "int a = b + a;", offset 4 is the first a, 8 is b, 12 the second a and 13 the
		// semicolon. So the insertion lands after the renamed second a.
		op.addOperation(DocumentTextOperation.newTextReplacement(12, 1, "count"));
		op.addOperation(DocumentTextOperation.newTextReplacement(4, 1, "count"));
		op.addOperation(DocumentTextOperation.newTextInsertion(13, " * 2"));
		op.addOperation(DocumentTextOperation.newTextReplacement(8, 1, "c"));
		op.run(doc);
		assertEquals("int count = c + count * 2;", doc.get());
	}
}
