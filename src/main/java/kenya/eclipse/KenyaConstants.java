package kenya.eclipse;

/**
 * Constants shared by the Kenya plug-in.
 */
public interface KenyaConstants {

	/**
	 * The number of spaces a tab stands for in the editor.
	 */
	public static final int EDITOR_TAB_WIDTH= 4;

	/**
	 * The type of the markers that the style checks create.
	 */
	public static final String STYLE_MARKER= KenyaPlugin.PLUGIN_ID + ".stylemarker"; //$NON-NLS-1$
}
