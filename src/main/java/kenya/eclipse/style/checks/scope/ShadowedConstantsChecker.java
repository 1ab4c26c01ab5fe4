/*
 * Flags function parameters and local variable or array declarations whose name equals a
 * constant's name, and offers a rename fix for each one. performCheck puts the constant names in a
 * sorted array, then checks every function's parameters and the declarations that
 * VariableDeclarationSearch collects from its body, and records the source location of each match.
 * A workspace runnable passed to runMarkerUpdate then creates one marker per location. For each
 * marker it builds an operation that prompts for a new name, checks it with Validator, and
 * replaces every occurrence found by OccurrencesFinder. Each marker and its resolution are stored
 * in fResolutionMap.
 */
package kenya.eclipse.style.checks.scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kenya.eclipse.ast.NodeTools;
import kenya.eclipse.ast.OccurrencesFinder;
import kenya.eclipse.ast.SimpleASTProvider;
import kenya.eclipse.multieditor.kenya.refactoring.DocumentModificationOperation;
import kenya.eclipse.multieditor.kenya.refactoring.DocumentTextOperation;
import kenya.eclipse.multieditor.kenya.util.LocationUtils;
import kenya.eclipse.style.StyleWarningResolution;
import kenya.eclipse.style.checkerimpl.AbstractStyleChecker;
import kenya.sourceCodeInformation.interfaces.IClass;
import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.interfaces.IVariable;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import mediator.ICheckedCode;

import minijava.node.AArrayDecInnerDeclaration;
import minijava.node.AVarDecInnerDeclaration;
import minijava.node.Start;
import minijava.node.TIdentifier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

public class ShadowedConstantsChecker extends AbstractStyleChecker {

	/**
	 * HTML text that the rename resolution returns as its description.
	 */
	public static final String MESSAGE = "<p><b>Explanation:</b></p>"
		+ "<p>You have declared a local variable with the same name as a constant.<br>This is called &quot;Shadowing&quot; and means that the constant will not be accessible "
		+ "inside this method, since the <i>local</i> scope has precedence over the <i>global</i> one.<br>"
		+ "Although it is possible in Java to still reference the constant, it is generally advisable to avoid this situation altogether. The easiest way is "
		+ "to simply rename the local variable.<br>"
		+ "This fix will ask you for a new name and perform the rename for you.</p>";

	@Override
	public void configure(Map customAttributes) {
		// nothing to configure
	}
	
	@Override
	public void performCheck(ICheckedCode code, final IFile file) {
		IVariable[] constants = code.getConstants();
		if (constants.length == 0) return; // no constants means nothing to do
		
		String[] constantNames = new String[constants.length];
		for (int i = 0; i < constants.length; i++) {
			constantNames[i] = constants[i].getName();
		}
		// Sorting lets Arrays.binarySearch test membership, which returns a non-negative index
		// only when the name is present; duplicate constant names do no harm.
		Arrays.sort(constantNames);
		// Holds ISourceCodeLocation entries; the capacity is only a hint, since one function can
		// add many matches.
		final ArrayList offendingLocations = new ArrayList(constantNames.length);
		
		IFunction[] funs = code.getFunctions();
		for (int funIdx = 0; funIdx < funs.length; funIdx++) {
			IFunction fun = funs[funIdx];
			IVariable[] params = fun.getArguments();
			for (int p = 0; p < params.length; p++) {
				IVariable param = params[p];
				if (Arrays.binarySearch(constantNames, param.getName())>=0) {
					ISourceCodeLocation loc = param.getPosition();
					IClass type = param.getType();
					// The parameter's location starts at its type, so the name's column is found
					// by skipping the type name plus one character: type "int" at column 5 puts
					// the name at 5+3+1 = 9, with the name's length as the span.
					SourceCodeLocation newloc = new SourceCodeLocation(loc.getLineNumber(), loc.getColumnNumber()+type.getName().length()+1, param.getName().length());
					offendingLocations.add(newloc);
				}
			}
			// A fresh visitor for each function, so the lists hold only that function body's
			// declarations.
			VariableDeclarationSearch vds = new VariableDeclarationSearch();
			fun.getDeclarationNode().getBlock().apply(vds);
			
			List arrays = vds.getArrays();
			List vars = vds.getVars();
			
			Iterator it = arrays.iterator();
			while (it.hasNext()) {
				AArrayDecInnerDeclaration arrayDec = (AArrayDecInnerDeclaration) it.next();
				TIdentifier id = arrayDec.getIdentifier();
				String name = id.getText();
				if (Arrays.binarySearch(constantNames,name)>=0) {
					offendingLocations.add(NodeTools.getLocation(id));
				}
			}
			
			Iterator varIt = vars.iterator();
			while (varIt.hasNext()) {
				AVarDecInnerDeclaration varDec = (AVarDecInnerDeclaration) varIt.next();
				TIdentifier id = varDec.getIdentifier();
				String name = id.getText();
				if (Arrays.binarySearch(constantNames,name)>=0) {
					offendingLocations.add(NodeTools.getLocation(id));
				}
			}
			
		}
		
		// Marker creation and resolution building run inside a workspace runnable; the final list
		// and file let the anonymous class read them.
		IWorkspaceRunnable run = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				IDocument doc = getDocument(file);
				
				// Replaced on each run, so resolutions from an earlier check are dropped.
				fResolutionMap = new HashMap(offendingLocations.size());
				HashMap inputs = new HashMap(1);
				// "newName" is both the key the validator is registered under and the name inside
				// the ${newName} placeholder; inputs maps the prompt text to it.
				String var = "newName";
				String key = "Please enter new variable name.";
				inputs.put(key,var);
				
				HashMap valid = new HashMap(1);
				valid.put(var,new Validator());
				Iterator it = offendingLocations.iterator();
				while (it.hasNext()) {
					ISourceCodeLocation loc = (ISourceCodeLocation) it.next();
					IMarker m = createKenyaStyleMarker(file,loc,"This local variable is 'shadowing' a constant.");
					
					// A new operation per marker, but every operation shares the same inputs and
					// validator maps.
					DocumentModificationOperation dmo = new DocumentModificationOperation(inputs,valid); // holds the requested inputs, their validators and the text operations
					Start ast = SimpleASTProvider.getAST(code);
					OccurrencesFinder of = new OccurrencesFinder();
					// The finder starts from the flagged declaration's location, so only
					// occurrences of that variable are collected.
					of.initialize(ast,code,doc,loc);
					List occs = of.perform(); // finds all other usages of the variable so that they will be edited, too.
					Iterator iter = occs.iterator();
					while (iter.hasNext()) {
						TIdentifier tid = (TIdentifier) iter.next();
						ISourceCodeLocation location = NodeTools.getLocation(tid);
						Position pos = LocationUtils.convert(location,doc);
						DocumentTextOperation op = DocumentTextOperation.newTextReplacement(pos.offset,pos.length,new StringBuffer("\u0024{").append(var).append("}").toString());
						dmo.addOperation(op); // store the atomic text replacement in the combined operation
					}
					
					// Anonymous subclass so the description is the HTML MESSAGE.
					StyleWarningResolution res = new StyleWarningResolution("rename local variable",m,dmo) {

						public String getDescription() {
							return MESSAGE;
						}
						
					};
					
					// Each marker maps to a one-element array holding its single fix.
					fResolutionMap.put(m,new StyleWarningResolution[]{res});
				}
			}
		};
		runMarkerUpdate(run);
	}

}
