/*
 * Builds image descriptors for the plugin's icons from URLs under the bundle's icons/full/ entry,
 * and serves shared images by key. Descriptors made through createManaged are parked in a map
 * during class initialisation. The first getImageRegistry call creates the ImageRegistry, copies
 * every parked descriptor into it under its prefixed key and drops the map. Descriptors made
 * through create are only returned, never registered. Action icons are resolved from folders with
 * a "d" or "e" prefix. Any URL failure is logged and replaced by the missing-image descriptor.
 */
package kenya.eclipse.ui;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

import kenya.eclipse.KenyaPlugin;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.graphics.Image;

/**
 * Certain constants and images used by Kenya 
 */
public class KenyaImages {
	
	private static final String NAME_PREFIX= "kenya.eclipse.";
	/**
	 * createManaged strips this many characters from a key to get the file name. For example,
	 * "kenya.eclipse.k2cu_obj.png" becomes "k2cu_obj.png" and is looked up under obj16/.
	 */
	private static final int NAME_PREFIX_LENGTH= NAME_PREFIX.length();
	private static final String ICON_PATH_PREFIX= "icons/full/";
	
	private static URL fgIconBaseURL;
	
	static {
		String pathSuffix= ICON_PATH_PREFIX;
		// getEntry gives null when the bundle has no such entry. makeIconFileURL then throws for
		// every icon, so each descriptor falls back to the missing image.
		fgIconBaseURL= KenyaPlugin.getDefault().getBundle().getEntry(pathSuffix);
	}
	// subdirectory names
	private static final String BANNER= "wizban/"; //$NON-NLS-1$
	private static final String DLCL= "dlcl16/"; //$NON-NLS-1$
	private static final String ELCL= "elcl16/"; //$NON-NLS-1$
	private static final String OBJECT= "obj16/"; //$NON-NLS-1$
	private static final String OVR= "ovr16/"; //$NON-NLS-1$
	private static final String ETOOL= "etool16/"; //$NON-NLS-1$
	private static final String VIEW= "eview16/"; //$NON-NLS-1$
	
	/**
	 * The table of available images.
	 */
	private static ImageRegistry fgImageRegistry= null;
	
	/**
	 * Managed descriptors collected before the image registry is created.
	 */
	private static HashMap fgAvoidSWTErrorMap= null;
	
	public static final String IMG_OBJ_K_PROJECT= NAME_PREFIX + "k2project_obj.png";
	public static final String IMG_OBJ_K_FILE= NAME_PREFIX + "k2cu_obj.png";
	
	public static final String IMG_OBJ_CLASS= NAME_PREFIX + "class_obj.gif";
	public static final String IMG_OBJ_KENYA_APP= NAME_PREFIX + "kenya_app.png";
	public static final String IMG_OBJ_FIELD_PUBLIC= NAME_PREFIX + "field_public_obj.gif";
	public static final String IMG_OBJ_METH_PUBLIC= NAME_PREFIX + "methpub_obj.gif";
	public static final String IMG_OBJ_VAR_LOCAL= NAME_PREFIX + "localvariable_obj.gif";
	
	public static final String IMG_WIZ_NPROJ= NAME_PREFIX + "newk2prj_wiz.png";
	public static final String IMG_WIZBAN_NPROJ= NAME_PREFIX + "newkprj_wiz.png";
	
	public static final String IMG_VIEW_VARIABLE_TAB= NAME_PREFIX + "variable_tab.gif";
	
	/**
	 * Static initialisers run in textual order. These therefore run after the base URL is set and
	 * after the two null field initialisers above, so the map they fill is not reset afterwards.
	 */
	public static final ImageDescriptor DESC_K_PROJECT= createManaged(OBJECT, IMG_OBJ_K_PROJECT);
	public static final ImageDescriptor DESC_K_FILE= createManaged(OBJECT, IMG_OBJ_K_FILE);
	
	public static final ImageDescriptor DESC_K_NPROJ_WIZ= createManaged(ETOOL, IMG_WIZ_NPROJ);
	public static final ImageDescriptor DESC_K_NPROJ_WIZBAN= createManaged(BANNER, IMG_WIZBAN_NPROJ);
	
	/**
	 * Made with create rather than createManaged, so they never enter the registry, and getImage
	 * cannot find them by key.
	 */
	public static final ImageDescriptor DESC_K_OVR= create(OVR, "K2_ovr.png");
	public static final ImageDescriptor DESC_ERROR_OVR= create(OVR, "error_co.gif");
	public static final ImageDescriptor DESC_WARNING_OVR= create(OVR, "warning_co.gif");
	
	public static final ImageDescriptor DESC_VIEW_VARIABLE_TAB= createManaged(VIEW, IMG_VIEW_VARIABLE_TAB);
	
	public static final ImageDescriptor DESC_OBJ_KENYA_APP= createManaged(OBJECT, IMG_OBJ_KENYA_APP);
	public static final ImageDescriptor DESC_OBJ_CLASS= createManaged(OBJECT, IMG_OBJ_CLASS);
	public static final ImageDescriptor DESC_OBJ_FIELD_PUBLIC= createManaged(OBJECT, IMG_OBJ_FIELD_PUBLIC);
	public static final ImageDescriptor DESC_OBJ_METH_PUBLIC= createManaged(OBJECT, IMG_OBJ_METH_PUBLIC);
	public static final ImageDescriptor DESC_OBJ_VAR_LOCAL= createManaged(OBJECT,IMG_OBJ_VAR_LOCAL);
	
	public static final ImageDescriptor DESC_ELCL_CODE_ASSIST= create(ELCL, "metharg_obj.gif");
	public static final ImageDescriptor DESC_DLCL_CODE_ASSIST= create(DLCL, "metharg_obj.gif");
	
	private KenyaImages() { }
	
	public static Image getImage(String key) {
		return getImageRegistry().get(key);
	}
	
	// ---- Helper methods to access icons on the file system -------------------------------------------
	
	/**
	 * Returns the image registry, filling it with the managed descriptors on first use.
	 */
	static ImageRegistry getImageRegistry() {
		if (fgImageRegistry == null) {
			fgImageRegistry= new ImageRegistry();
			for (Iterator iter= fgAvoidSWTErrorMap.keySet().iterator(); iter.hasNext();) {
				String key=(String) iter.next();
				fgImageRegistry.put(key, (ImageDescriptor) fgAvoidSWTErrorMap.get(key));
			}
			// Dropped once copied. A later createManaged call would build a fresh map that is
			// never copied, which it reports by logging.
			fgAvoidSWTErrorMap= null;
		}
		return fgImageRegistry;
	}
	
	/**
	 * Sets the enabled and disabled tool image descriptors for the given action.
	 * @param action - action to configure
	 * @param iconName - icons package qualified icon name
	 */
	public static void setToolImageDescriptors(IAction action, String iconName) {
		setImageDescriptors(action, "tool16", iconName);
	}
	
	/**
	 * Sets the enabled and disabled local image descriptors for the given action.
	 * @param action - action to configure
	 * @param iconName - icons package qualified icon name
	 */
	public static void setLocalImageDescriptors(IAction action, String iconName) {
		setImageDescriptors(action, "lcl16", iconName);
	}
	
	private static void setImageDescriptors(IAction action, String type, String relPath) {
		// Disabled Icon
		try {
			// The disabled icon comes from the "d"+type folder, e.g. "dlcl16/". A malformed URL
			// just leaves the action's disabled image unset.
			ImageDescriptor id= ImageDescriptor.createFromURL(makeIconFileURL("d" + type, relPath));
			if (id != null)
				action.setDisabledImageDescriptor(id);
		} catch (MalformedURLException e) {
		}
		
		// Enabled Icon
		ImageDescriptor descriptor= create("e" + type, relPath);
		// The enabled icon from the "e"+type folder serves as both the hover and the normal image.
		// A URL failure there yields the missing-image descriptor.
		action.setHoverImageDescriptor(descriptor);
		
		// Assume that an enabled image exists
		action.setImageDescriptor(descriptor);
	}
	
	private static ImageDescriptor createManaged(String prefix, String name) {
		try {
			// we want a managed image, avoid initial SWT errors
			ImageDescriptor result= ImageDescriptor.createFromURL(makeIconFileURL(prefix,name.substring(NAME_PREFIX_LENGTH)));
			if (fgAvoidSWTErrorMap == null)
				fgAvoidSWTErrorMap= new HashMap();
			fgAvoidSWTErrorMap.put(name, result);
			
			// A registry already built means this descriptor misses the copy in getImageRegistry.
			// It is still returned for direct use.
			if (fgImageRegistry != null)
				KenyaPlugin.log("Internal Error: Image registry already defined");
			return result;
		} catch (MalformedURLException e) {
			KenyaPlugin.log(e);
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
	
	private static ImageDescriptor create(String prefix, String name) {
		try {
			return ImageDescriptor.createFromURL(makeIconFileURL(prefix, name));
		} catch (MalformedURLException e) {
			KenyaPlugin.log(e);
			return ImageDescriptor.getMissingImageDescriptor();
		}
	}
	
	private static URL makeIconFileURL(String prefix, String name) throws MalformedURLException {
		// Null when the bundle lacks the icons entry; throwing sends every caller to its logged
		// fallback.
		if (fgIconBaseURL == null) {
			throw new MalformedURLException();
		}
		
		StringBuffer buffer= new StringBuffer(prefix);
		buffer.append(name);
		// Resolved relative to the base URL. Prefix "obj16/" and name "k2cu_obj.png" give
		// icons/full/obj16/k2cu_obj.png within the bundle.
		return new URL(fgIconBaseURL, buffer.toString());
	}
}
