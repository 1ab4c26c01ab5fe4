package kenya.eclipse.multieditor.kenya.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.Position;
import org.junit.jupiter.api.Test;

class LocationUtilsTest {

	@Test
	void locationsAndOffsetsConvertBothWays() {
		Document doc = new Document("int a;\n\tint b;\n");
		assertEquals(new Position(12, 1), LocationUtils.convert(new SourceCodeLocation(2, 6, 1), doc));
		assertEquals(new Position(7, 3), LocationUtils.convert(new SourceCodeLocation(2, 0, 3), doc));
		ISourceCodeLocation loc = LocationUtils.convert(12, 1, doc);
		assertEquals("2:6:1", loc.getLineNumber() + ":" + loc.getColumnNumber() + ":" + loc.getTokenLength());
		assertNull(LocationUtils.convert(new SourceCodeLocation(5, 1, 1), doc));
		assertNull(LocationUtils.convert(40, 1, doc));
	}
}
