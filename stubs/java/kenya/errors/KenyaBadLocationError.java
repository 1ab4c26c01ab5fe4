package kenya.errors;

/**
 * Stand-in for the Kenya compiler library: thrown where a node has no usable location.
 */
public class KenyaBadLocationError extends Error {

	public static KenyaBadLocationError get() {
		return new KenyaBadLocationError();
	}
}
