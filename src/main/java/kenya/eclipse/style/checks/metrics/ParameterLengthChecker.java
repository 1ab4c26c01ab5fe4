/*
 * Flags functions that declare more parameters than a configured limit. configure reads the
 * "length" attribute, and performCheck counts each function's formal parameters and keeps those
 * over the limit, keyed by the parameter list's location. It then creates one marker per offender
 * inside a workspace runnable passed to runMarkerUpdate. createResolution gives each marker one
 * explanatory resolution.
 */
package kenya.eclipse.style.checks.metrics;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kenya.eclipse.ast.AdvancedPositionFinder;
import kenya.eclipse.style.AutomatedNAVStyleWarningResolution;
import kenya.eclipse.style.StyleWarningResolution;
import kenya.eclipse.style.checkerimpl.AbstractStyleChecker;
import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;

import mediator.ICheckedCode;

import minijava.node.AFormalParamList;
import minijava.node.AFuncDecDeclaration;
import minijava.node.PTypeName;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;

public class ParameterLengthChecker extends AbstractStyleChecker {

	public static final String MESSAGE =
		"This method takes {0} parameters. \n"+
		"Try splitting the method into smaller functional parts or creating\n"+
		"a class to group closely related parameters.";
	
	
	private static final String lengthKey = "length";
	
	/**
	 * Integer.MAX_VALUE until configured, so no function is flagged by default.
	 */
	private int fMaxLength = Integer.MAX_VALUE;
	
	/**
	 * Unlike the method length check, the value is used as is: "4" flags five or more parameters.
	 * Missing or non-numeric values leave the limit unchanged.
	 */
	public void configure(Map customAttributes) {
		String ln = (String)customAttributes.get(lengthKey);
		if (ln!=null) {
			try {
				int length = Integer.parseInt(ln);
				fMaxLength = length;
			} catch (NumberFormatException nfe) {
			}
		}
	}
	
	public void performCheck(ICheckedCode code, final IFile file) {
		IDocument doc = getDocument(file);
		IFunction[] funs = code.getFunctions();
		HashMap lengths = new HashMap();
		// collect the offending parameter lists as well as their lengths
		for (int i=0;i<funs.length;i++) {
			IFunction function = funs[i];
			AFuncDecDeclaration decl = function.getDeclarationNode();
			AFormalParamList paramlist = (AFormalParamList)decl.getFormalParamList();
			// A function without a formal parameter list is skipped.
			if (paramlist==null)
				continue;
			PTypeName typeName = paramlist.getTypeName();
			List list = paramlist.getCommaTypeName();
			// The first parameter is held in typeName and every further one in the comma list.
			// Example: f(int a, int b, int c) has typeName for a and two list entries, giving 1 +
			// 2 = 3.
			int length = (typeName==null) ? 0 : 1 + ((list==null) ? 0 : list.size());
			if (length>fMaxLength) {
				// The marker covers the whole parameter list rather than the function name.
				ISourceCodeLocation loc = 
					AdvancedPositionFinder.getFullLocation(
							paramlist,
							doc
					);
				lengths.put(loc,new Integer(length));				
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
					// MessageFormat fills {0} with the parameter count.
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
					"<p>The method in question takes many parameters. Sometimes this " +
					"is unavoidable, however you should try to keep " +
					"methods as short as possible and let them do as little " +
					"as possible. This ensures that you have many small reusable " +
					"components rather than repeated blocks of code, which " +
					"also makes debugging much easier.</p>" +
					"<p>If you find that you are often using the same group " +
					"of variables together, then you should consider creating " +
					"a class which contains logically related variables.</p>" ;
			}
			
		};
		// Created on first use; each marker maps to a one-element array holding its resolution.
		if (fResolutionMap==null)
			fResolutionMap = new HashMap();
		fResolutionMap.put(marker,new StyleWarningResolution[]{res});
	}
	

	

	

	
}
