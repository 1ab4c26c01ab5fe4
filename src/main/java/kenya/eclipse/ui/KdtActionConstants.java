package kenya.eclipse.ui;

/**
 * Identifiers of the Kenya editor actions, each "kenya.eclipse.ui.actions." plus the action name.
 * They are plain strings, so anything that matches them by text must change along with them.
 */
public class KdtActionConstants {

	/**
	 * constant of content assist
	 */
	public static final String CONTENT_ASSIST= "kenya.eclipse.ui.actions.ContentAssist";
	
	/**
	 * Comment
	 */
	public static final String COMMENT= "kenya.eclipse.ui.actions.Comment";
	/**
	 * Uncomment
	 */
	public static final String UNCOMMENT= "kenya.eclipse.ui.actions.Uncomment";
	/**
	 * Toggle comment
	 */
	public static final String TOGGLE_COMMENT= "kenya.eclipse.ui.actions.ToggleComment";
	/**
	 * Add block comment
	 */
	public static final String ADD_BLOCK_COMMENT= "kenya.eclipse.ui.actions.AddBlockComment";
	/**
	 * Remove block comment
	 */
	public static final String REMOVE_BLOCK_COMMENT= "kenya.eclipse.ui.actions.RemoveBlockComment";
	/**
	 * INDENT
	 */
	public static final String INDENT= "kenya.eclipse.ui.actions.Indent";
	/**
	 * FORMAT
	 */
	public static final String FORMAT= "kenya.eclipse.ui.actions.Format";
	/**
	 * Convert line delimiters to windows
	 */
	public static final String CONVERT_LINE_DELIMITERS_TO_WINDOWS= "kenya.eclipse.ui.actions.ConvertLineDelimitersToWindows";
	/**
	 * Convert line delimiters to UNIX
	 */
	public static final String CONVERT_LINE_DELIMITERS_TO_UNIX= "kenya.eclipse.ui.actions.ConvertLineDelimitersToUNIX";
	/**
	 * Convert line delimiters to Mac
	 */
	public static final String CONVERT_LINE_DELIMITERS_TO_MAC= "kenya.eclipse.ui.actions.ConvertLineDelimitersToMac";
	/**
	 * Rename
	 */
	public static final String RENAME= "kenya.eclipse.ui.actions.Rename";
}
