package kenya.eclipse.style.checks.swit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kenya.eclipse.KenyaConstants;
import kenya.eclipse.multieditor.kenya.refactoring.DocumentTextOperation;
import kenya.eclipse.style.StyleWarningResolution;
import kenya.eclipse.style.checkerimpl.AbstractStyleChecker;
import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import mediator.ICheckedCode;

import minijava.node.ADefaultPossibleCase;
import minijava.node.ASwitchBlock;
import minijava.node.ASwitchStatement;
import minijava.node.Node;
import minijava.node.PPossibleCase;
import minijava.node.TSwitch;
import minijava.node.Token;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;

/**
 * Checks that a switch statement has a default case. It is not necessary that this case
 * actually contains any code, just that it exists and will thus be hit in
 * the event that no other case matches.
 */
public class DefaultOmissionChecker extends AbstractStyleChecker {

	/**
	 * The marker message
	 */
	private static final String MESSAGE = "This switch statement does not have a default case. Consider what happens if none of your other cases match...";

	/**
	 * No attributes are read; this checker has no settings.
	 */
	public void configure(Map customAttributes) {
	}

	public void performCheck(ICheckedCode code, final IFile file) {
		IFunction[] functions = code.getFunctions();
		final List bigList = new ArrayList(1);
		for (int i=0; i<functions.length; i++) {
			// Switches are collected from a copy of each declaration; the line and position of its
			// tokens are still what the markers below report.
			Node node = (Node)functions[i].getDeclarationNode().clone();
			bigList.addAll(SwitchSearch.getSwitchStatements(node));
		}
		
		//remove all switch statements that have a default case
		for (Iterator it = bigList.iterator(); it.hasNext();) {
			ASwitchStatement s = (ASwitchStatement) it.next();
			ASwitchBlock block = (ASwitchBlock) s.getSwitchBlock();
			LinkedList cases = block.getPossibleCase();
			for (Iterator iter = cases.listIterator(); iter.hasNext();) {
				PPossibleCase element = (PPossibleCase) iter.next();
				if (element instanceof ADefaultPossibleCase) {
					it.remove();
					// Stop at the first default found, so a switch is never removed twice; a
					// second remove would throw IllegalStateException.
					break;
				}
			}
		}
		
		/*
		 * Create markers
		 */
		IWorkspaceRunnable runnable = new IWorkspaceRunnable() {
			public void run(IProgressMonitor monitor) throws CoreException {
				for (Iterator it = bigList.iterator(); it.hasNext();) {
					ASwitchStatement s = (ASwitchStatement) it.next();
					TSwitch sw = s.getSwitch();
					SourceCodeLocation loc = new SourceCodeLocation(sw.getLine(), sw.getPos(), sw.getText().length());
					IMarker m = createKenyaStyleMarker(file, loc, MESSAGE);
					
					//add default case
					Token brace = ((ASwitchBlock)s.getSwitchBlock()).getRBrace();
					// Token lines and positions count from 1 and document lines from 0. A brace on
					// line 10, column 5 gives document line 9 plus 4 characters, the offset of the
					// brace itself, so the fix is inserted just before it.
					int line = brace.getLine() - 1;
					int fixOffset = -1;
					try {
						fixOffset = getDocument(file).getLineOffset(line) + brace.getPos() - 1;
					} catch (BadLocationException e) {
						//should never happen!
						return;
					}
					// Read back under the same key by DefaultOmissionMarkerResolution.init; -1
					// there means no fix.
					m.setAttribute("__fix_offset", fixOffset);
					DefaultOmissionMarkerResolution resolution = new DefaultOmissionMarkerResolution(m);

					// Created on first use, sized for one entry per marker.
					if (fResolutionMap == null) {
						fResolutionMap = new HashMap(bigList.size());
					}
					fResolutionMap.put(m, new StyleWarningResolution[]{resolution});
				}
			}
		};
		runMarkerUpdate(runnable);
	}


	/**
	 * Marker resolution that adds a default case to a switch.
	 */
	class DefaultOmissionMarkerResolution extends StyleWarningResolution {
			
		public DefaultOmissionMarkerResolution(IMarker marker) {
			super("Create default case", marker);
			init(marker);
		}
		
		public String getDescription() {
			return "<p><b>Explanation:</b></p>" +
					"<p>You have missed out the <b>default case</b> in a switch. It is duly possible that during " +
					"the execution of your code, none of the other cases match. That event is handled by the " +
					"'default' case.<br>" +
					"If it does not exist, the switch will simply return, the program continues executing and " +
					"you may have no idea what has happened.<br>" +
					"That's why it is a good idea to always have a default case, so that you can inform the " +
					"user (or yourself) that no other case was satisfied.</p>" +
					"<p>Applying this fix will create a default case in the switch block.</p>";
		}
		
		/**
		 * Builds a default case and queues its insertion at the stored offset, just before the
		 * closing brace. Leaves the operation empty if there is no document or no offset.
		 */
		private void init(IMarker marker) {
			IDocument doc = getDocument((IFile)marker.getResource());
			if (doc == null) return;
			int offset = marker.getAttribute("__fix_offset", -1);
			if (offset < 0) return;
			String indentUnit = "";
			StringBuffer buf = new StringBuffer();
			try {
				int line = doc.getLineOfOffset(offset);
				// The file's last line has no delimiter of its own; use the document's.
				String delim = doc.getLineDelimiter(line) != null ? doc.getLineDelimiter(line) : TextUtilities.getDefaultLineDelimiter(doc);
				int lineOffset = doc.getLineOffset(line);
				int length = offset - lineOffset;
				String lineContent = doc.get(lineOffset, length);
				
				String indent = lineContent;
				// The text before the brace picks the indent unit: a tab if it starts with one,
				// otherwise EDITOR_TAB_WIDTH spaces.
				if (indent.length() == 0 || indent.charAt(0) != '\t') {
					indentUnit = "";
					for (int i=0; i<KenyaConstants.EDITOR_TAB_WIDTH; i++)
						indentUnit += " ";
				}
				else {
					indentUnit = "\t";
				}
				
				String prefix;
				String postfix;
				// With "\t" before the brace, "\tdefault: {" opens the line, the body sits at
				// three tabs, the case's "}" at two, and the switch brace moves to a new line
				// still at one tab.
				if ("".equals(lineContent.trim())) {
					//there was nothing but whitespace before, so the default case
					//just wants to start there
					prefix = indentUnit;
					postfix = delim + indent;
				}
				else {
					// Code precedes the brace on the same line. Its leading whitespace becomes the
					// indent, the case starts on a new line, and the switch brace goes one unit
					// left of that indent, or to the line start when the indent is shorter than a unit.
					int nonWhiteLength = lineContent.stripLeading().length();
					int whiteEnd = lineContent.length() - nonWhiteLength;
					indent = indent.substring(0, whiteEnd);
					prefix = delim + indent;
					postfix = delim + indent;
					postfix = postfix.substring(0, Math.max(delim.length(), postfix.length() - indentUnit.length()));
				}
				
				//build the actual insertion String
				buf.append(prefix).append("default: {").append(delim);
				buf.append(indent).append(indentUnit).append(indentUnit)
				   .append("//TODO: fill default case")
				   .append(delim);
				buf.append(indent).append(indentUnit).append(indentUnit).append("break;")
				   .append(delim);
				buf.append(indent).append(indentUnit).append("}").append(postfix);
			} catch (BadLocationException e) {
				//should never happen!
				return;
			}
			fOperation.addOperation(DocumentTextOperation.newTextInsertion(offset, buf.toString()));
		}
		
	}
}
