package kenya.eclipse.style.checks.scope;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

class ValidatorTest {

	@Test
	void namesMustBeIdentifiersThatAreNotReserved() {
		Validator v = new Validator();
		String invalid = "Identifiers must start with an underscore or letter and cannot contain spaces or other special characters.";
		assertEquals("Cannot give the same name as a reserved keyword.", v.isValid("const"));
		assertEquals("Cannot give the same name as a reserved keyword.", v.isValid("while"));
		assertEquals(invalid, v.isValid(""));
		assertEquals(invalid, v.isValid("1st"));
		assertEquals(invalid, v.isValid("a b"));
		assertEquals(invalid, v.isValid("ab-"));
		assertEquals(invalid, v.isValid("-"));
		assertNull(v.isValid("x"));
		assertNull(v.isValid("_count2"));
	}
}
