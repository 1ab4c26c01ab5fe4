/*
 * Flags functions whose source spans more lines than a configured limit. configure reads the
 * "length" attribute, and performCheck measures each function's span in the file's document and
 * keeps the ones over the limit, keyed by location. It then creates one marker per offender inside
 * a workspace runnable passed to runMarkerUpdate. createResolution attaches a single explanatory
 * resolution to each marker.
 */
package kenya.eclipse.style.checks.metrics;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import kenya.eclipse.ast.AdvancedPositionFinder;
import kenya.eclipse.style.AutomatedNAVStyleWarningResolution;
import kenya.eclipse.style.StyleWarningResolution;
import kenya.eclipse.style.checkerimpl.AbstractStyleChecker;
import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;

import mediator.ICheckedCode;

import minijava.node.AFuncDecDeclaration;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

/**
 * This class implements style checks for methods that
 * are too long (exceed a number of lines).
 *
 */
public class MethodLengthChecker extends AbstractStyleChecker {

	public static final String MESSAGE = 
		"This method has a length of {0} lines.\n"+
		"Maybe you can find a way to split it into smaller (re-usable) parts?";
	
	
	private static final String lengthKey = "length";
	
	/**
	 * Stays at Integer.MAX_VALUE unless configure gets a parsable value, so by default no function
	 * can exceed it.
	 */
	private int fMaxLength = Integer.MAX_VALUE;
	
	/**
	 * A missing or non-numeric "length" value leaves the limit unchanged. Example: "25" sets the
	 * limit to 26.
	 */
	public void configure(Map customAttributes) {
		String ln = (String)customAttributes.get(lengthKey);
		if (ln!=null) {
			try {
				int length = Integer.parseInt(ln);
				// add 1, since the first go over the code 
				// will count the number of newlines.
				fMaxLength = length+1;
			} catch (NumberFormatException nfe) {
			}
		}
	}
	
	public void performCheck(ICheckedCode code, final IFile file) {
		IDocument doc = getDocument(file);
		IFunction[] funs = code.getFunctions();
		HashMap lengths = new HashMap(funs.length/2);
		// collect the offending code segments as well as their lines
		for (int i=0;i<funs.length;i++) {
			IFunction function = funs[i];
			AFuncDecDeclaration decl = function.getDeclarationNode();			
			ISourceCodeLocation loc = 
				AdvancedPositionFinder.getFullLocation(
						decl.getIdentifier(),
						doc
				);			
			// The span is the location AdvancedPositionFinder reports for the declaration's
			// identifier, turned into a document offset and length.
			Position pos = calculatePosition(loc,doc);
			int firstOffset = pos.getOffset();
			int lastOffset = firstOffset+pos.getLength();
			try {
				int firstLine = doc.getLineOfOffset(firstOffset);
				int lastLine = doc.getLineOfOffset(lastOffset);
				int lines = lastLine-firstLine;
				if (lines>fMaxLength) {
					lengths.put(loc,new Integer(lines));
				}
			} catch (BadLocationException ble) {
				// A location outside the document only skips that function; the others are still
				// measured.
				ble.printStackTrace();
			}
		} // for over all functions
		// create the marker
		final Set offences = lengths.entrySet();
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {

			public void run(IProgressMonitor monitor) 
				throws CoreException
			{
				Iterator it = offences.iterator();
				while (it.hasNext()) {
					Map.Entry entry = (Map.Entry)it.next();
					ISourceCodeLocation loc = 
						(ISourceCodeLocation)entry.getKey();
					Integer length = (Integer)entry.getValue();
					// MessageFormat fills {0} with the line count.
					String msg = MessageFormat.format(MESSAGE,length);
					IMarker m = createKenyaStyleMarker(file,loc,msg);
					createResolution(m);
				}				
				
			}
			
		};
		
		runMarkerUpdate(runnable);
		
	}
	
	// the resolutions

	protected void createResolution(IMarker marker) {
		StyleWarningResolution res = new AutomatedNAVStyleWarningResolution(marker) {
		
			public String getDescription() {
				return "<p><b>Explanation:</b></p>" +
					"<p>The method in question is quite long. Sometimes this " +
					"is unavoidable, however you should try to keep " +
					"methods as short as possible and let them do as little " +
					"as possible. This ensures that you have many small reusable " +
					"components rather than repeated blocks of code. It is " +
					"also hard to debug code if methods perform tasks that are " +
					"not really in their scope or not implied by their name " +
					"and documentation.</p>" ;
			}
			
		};
		// The map is created on first use; each marker maps to a one-element array.
		if (fResolutionMap==null)
			fResolutionMap = new HashMap();
		fResolutionMap.put(marker,new StyleWarningResolution[]{res});
	}
	

	
}
