package kenya.eclipse.style.checks.swit;

/**
 * Shared constants for the switch statement style checks.
 */
public interface SwitchConstants {

	/**
	 * Text searched for in a case block's comments to mark a fall through
	 */
	public static final String FALL_THROUGH_COMMENT = "fall through";
}
