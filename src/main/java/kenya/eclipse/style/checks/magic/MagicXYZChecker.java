/*
 * Provides the shared steps for checks that warn about literal tokens repeated in the code. A
 * subclass gathers the tokens, groupByText buckets their locations by token text,
 * removeSingleOccurrences drops buckets with fewer than two entries, and createMarkers puts one
 * style marker on each remaining location. Each marker gets one explanatory resolution from
 * createResolution, stored in the inherited fResolutionMap. The steps must run in that order,
 * since createMarkers expects a map from text to lists of ISourceCodeLocation.
 */
package kenya.eclipse.style.checks.magic;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kenya.eclipse.style.AutomatedNAVStyleWarningResolution;
import kenya.eclipse.style.StyleWarningResolution;
import kenya.eclipse.style.checkerimpl.AbstractStyleChecker;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import minijava.node.Token;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Base class for checks that flag literal tokens appearing
 * more than once in the source code.
 * 
 * <p>The tokens are grouped by their text (groupByText), groups with
 * fewer than two occurrences are dropped (removeSingleOccurrences) and a marker is
 * created for every remaining occurrence (createMarkers).</p>
 */
public abstract class MagicXYZChecker extends AbstractStyleChecker {



	protected HashMap groupByText(List bigList) {
		HashMap listOfPositions = new HashMap();
		while (!bigList.isEmpty()) {
			Token t = (Token)bigList.remove(0);
			String text = t.getText();
			if (!listOfPositions.containsKey(text)) 
				listOfPositions.put(text,new ArrayList(1));
			ArrayList al = (ArrayList)listOfPositions.get(text);
			SourceCodeLocation loc = new SourceCodeLocation(t.getLine(),t.getPos(),text.length());
			al.add(loc);
		}
		return listOfPositions;
	}



	/**
	 * Edits the given map in place and returns that same map; entries are removed through the
	 * iterator so the entry set can change during the walk.
	 */
	protected Map removeSingleOccurrences(Map map) {
		// remove all elements that have size of one
		Iterator it = map.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry elem = (Map.Entry)it.next();
			List l = (List)elem.getValue();
			if (l.size()<2) {
				it.remove();
			}
		} 
		return map;
	}



	protected void createResolution(IMarker marker) {
		StyleWarningResolution res = new AutomatedNAVStyleWarningResolution(marker) {

			public String getDescription() {
				return "<p><b>Explanation:</b></p>" +
					"<p>Using a literal expression multiple times means that " +
					"it has some 'magic' purpose.</p>" +
					"<p>Usually such an expression is a constant value, " +
					"which does not change frequently, " +
					"but if you ever do want to change the value, " +
					"it can become very tedious, depending on how often it " +
					"was used.</p>" +
					"<p>You should try to reuse your code by declaring " +
					"global constants using the <b>const</b>" +
					" keyword. This makes your code much more readable " +
					"and easier to understand.</p>" +
					"<p><b>Note:</b> the numbers -1, 0, 1 and 2 " +
					"are usually allowed to appear frequently.</p>";
			}
			
		};
		// The map is created on first use, and each marker keeps exactly one resolution, replacing
		// any earlier one for the same marker.
		if (fResolutionMap==null)
			fResolutionMap = new HashMap();
		fResolutionMap.put(marker,new StyleWarningResolution[]{res});
	}



	protected void createMarkers(
			final IFile file, 
			final Map listOfPositions, 
			final String message) 
	{
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {

			public void run(IProgressMonitor monitor) throws CoreException {
				getDocument(file);
				// Every location of a given text gets the same message, with {0} replaced by that
				// text.
				Iterator it = listOfPositions.entrySet().iterator();
				while (it.hasNext()) {
					Map.Entry elem = (Map.Entry)it.next();
					String s = (String)elem.getKey();
					List l = (List)elem.getValue();
					String msg = MessageFormat.format(message,new String[]{s});
					Iterator iter = l.iterator();
					while (iter.hasNext()) {
						ISourceCodeLocation loc = 
							(ISourceCodeLocation)iter.next();
						IMarker m = createKenyaStyleMarker(file,loc,msg);
						createResolution(m);
					}
				}
			}
			
		};
		
		runMarkerUpdate(runnable);
	}






}
