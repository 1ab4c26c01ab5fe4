/*
 * Flags each case or default branch of a switch that has neither a break or return (checked by
 * BreakSearch) nor a fall-through comment, and offers two fixes: insert "break;" or a fall-through
 * comment. performCheck collects switch statements from copies of every function declaration and
 * filters their branches. A workspace runnable then marks the branch keyword, stores the document
 * offset of the branch block's closing brace in the marker attribute "__fix_offset", and registers
 * two BreakOmissionMarkerResolution objects. Each resolution reads that offset back and builds one
 * text insertion whose layout depends on whether the brace stands alone on its line. The field m
 * holds the marker being built.
 */
package kenya.eclipse.style.checks.swit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kenya.eclipse.KenyaConstants;
import kenya.eclipse.multieditor.kenya.refactoring.DocumentModificationOperation;
import kenya.eclipse.multieditor.kenya.refactoring.DocumentTextOperation;
import kenya.eclipse.style.StyleWarningResolution;
import kenya.eclipse.style.checkerimpl.AbstractStyleChecker;
import kenya.sourceCodeInformation.interfaces.IFunction;
import kenya.sourceCodeInformation.interfaces.ISourceCodeLocation;
import kenya.sourceCodeInformation.util.SourceCodeLocation;

import mediator.ICheckedCode;

import minijava.node.ABlock;
import minijava.node.ACasePossibleCase;
import minijava.node.ADefaultPossibleCase;
import minijava.node.ASwitchBlock;
import minijava.node.ASwitchStatement;
import minijava.node.Node;
import minijava.node.PPossibleCase;
import minijava.node.Token;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IWorkspaceRunnable;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextUtilities;
import org.eclipse.jface.text.Position;

public class BreakOmissionChecker extends AbstractStyleChecker {

    /**
     * Text shown on every marker this checker creates.
     */
    private static final String MESSAGE = "This case does not have a break; statement. What may happen is that cases 'fall through'.";
    
    // resolution types for break omission
    public static final int CREATE_BREAK_STATEMENT = 0;
    /**
     * These type values select the label, description and inserted text; any other value gives
     * fallback texts and an empty insertion.
     */
    public static final int CREATE_FALL_THROUGH_COMMENT = 1;
    
    public void configure(Map customAttributes) {
        // nothing to configure
    }
    
    protected static Position calculatePosition(ISourceCodeLocation loc, IDocument doc) {
        return AbstractStyleChecker.calculatePosition(loc, doc);
    }

    public void performCheck(final ICheckedCode code, final IFile file) {
        IFunction[] functions = code.getFunctions();

        // Capacity is only a hint; the list grows as switches are found.
        List bigList = new ArrayList(1); // is going to contain all ASwitchStatement AST-Nodes of all functions
        for (int i = 0; i < functions.length; i++) {
            // Switch statements are searched in a clone of the declaration node, not in the
            // function's own tree.
            Node node = (Node) functions[i].getDeclarationNode().clone(); // search a copy of the function's AST
            bigList.addAll(SwitchSearch.getSwitchStatements(node));
        }
        final List caseList = new ArrayList(bigList.size()*2); // all cases that do NOT contain a break AND do not contain a fall-through comment. 
        Iterator it = bigList.iterator();
        while (it.hasNext()) {
            ASwitchStatement s = (ASwitchStatement) it.next();
            ASwitchBlock block = (ASwitchBlock) s.getSwitchBlock();
            LinkedList cases = block.getPossibleCase();
            Iterator iter = cases.listIterator();
            while (iter.hasNext()) {
                PPossibleCase element = (PPossibleCase) iter.next();
                // A branch is kept only when both searches fail; the document is fetched anew for
                // each branch.
                if (!BreakSearch.containsBreak(element) && !FallThroughCommentSearch.containsFallThroughComment(element,getDocument(file))) 
                    caseList.add(element);
            }
        }
        IWorkspaceRunnable runnable = new IWorkspaceRunnable() {

            public void run(IProgressMonitor monitor) throws CoreException {
                Iterator it = caseList.iterator();
                while (it.hasNext()) {
                    Object o = it.next();
                    Token token;
                    ABlock caseBlock;
                    // Only case and default branches have a known keyword and block; anything else
                    // is skipped.
                    if (o instanceof ADefaultPossibleCase) {
                        ADefaultPossibleCase c = (ADefaultPossibleCase) o;
                        token = c.getDefault();
                        caseBlock =  (ABlock) c.getBlock();
                    } else if (o instanceof ACasePossibleCase) {
                        ACasePossibleCase c = (ACasePossibleCase) o;
                        token = c.getCase();
                        caseBlock =  (ABlock) c.getBlock();
                    } else continue;
                    // The marker spans the keyword, for example "default" at its token's line and
                    // column with length 7.
                    SourceCodeLocation loc = new SourceCodeLocation(token.getLine(),token.getPos(),token.getText().length());
                    m = createKenyaStyleMarker(file,loc,MESSAGE);
                    
                    // TODO ugly hack to figure out where the fix should go
                    Token brace = caseBlock.getRBrace();
                    int line = brace.getLine() - 1; // token lines are 1-based, document lines 0-based
                    int fixOffset = -1;
                    try {
                        // Token columns are 1-based, so the brace's offset is its line's start
                        // plus column minus one: a brace at column 5 of a line starting at 200
                        // gives 204, and text inserted there lands just before the brace.
                        fixOffset = getDocument(file).getLineOffset(line) + brace.getPos() - 1;
                    } catch (BadLocationException e) {
                        // A bad line ends the whole run, so later branches in caseList get no
                        // marker.
                        return;
                    }
                    // Stored on the marker so each resolution can read the insertion point back in
                    // init.
                    m.setAttribute("__fix_offset",fixOffset);
                    StyleWarningResolution createBreak = new BreakOmissionMarkerResolution(m, CREATE_BREAK_STATEMENT);
                    StyleWarningResolution createFallThrough = new BreakOmissionMarkerResolution(m, CREATE_FALL_THROUGH_COMMENT);
                    // associate them with the marker
                    if (fResolutionMap == null) fResolutionMap = new HashMap(caseList.size());
                    // Both fixes are offered for every flagged branch, break first.
                    fResolutionMap.put(m,new StyleWarningResolution[] {createBreak, createFallThrough});
                }
            }
        };
        runMarkerUpdate(runnable);
    }
    
    // internal use only
    protected IMarker m;
    
    /**
     * Inner class so it can use the checker's getDocument and type constants.
     */
    class BreakOmissionMarkerResolution extends StyleWarningResolution {

        
        public BreakOmissionMarkerResolution(IMarker marker, int type) {
            // The label is set later by initLabel, and init fills the empty operation.
            super(null,marker,new DocumentModificationOperation());
            
            initLabel(type);
            initDescription(type);
            init(marker, type);
        }
        
        private void initDescription(int type) {
            switch (type) {
            case CREATE_BREAK_STATEMENT: fDescription = "<p><b>Explanation:</b></p><p>A <b>break statement</b> marks the end of a 'case' in a switch block. This prevents cases from falling through, "
                                                        + "which means that the <b>next</b> case is <b>also</b> executed.</p>"
                                                        + "<p><b>Note:</b> If the case is intended to fall through, you should create a <em>fall-through comment</em> instead.</p>"; break;
            case CREATE_FALL_THROUGH_COMMENT: fDescription = "<p><b>Explanation:</b></p><p>An <b>explicit fall-through comment</b> helps to distinguish accidental fall-through situations from ones "
                                                             + "that were created on purpose.<br>In larger software projects it is important to signal the intentions behind code in case another person "
                                                             + "works on the same bit of code so as to prevent mistakes.</p>"
                                                             + "<p><b>Note:</b> If the case should not fall through, you should create a <i>break statement</i> instead.</p>"; break;
            default: fDescription = "Something went wrong when creating the automatic solution, so just ignore this warning. If this error persists, contact a "
                                    +"qualified helper."; break;
            }
        }

        
        private void initLabel(int type) {
            switch (type) {
            case CREATE_BREAK_STATEMENT: fLabel = "Create break statement"; break;
            case CREATE_FALL_THROUGH_COMMENT: fLabel = "Create fall-through comment"; break;
            default: fLabel = "invalid operation, see description.."; break;
            }
        }

        private void init(IMarker marker, int type) {
            // TODO must also handle '}' in the same line solution.
            IDocument doc = getDocument((IFile) marker.getResource());
            if (doc == null) return;
            // -1 marks a missing attribute; then no insertion is added and the operation stays
            // empty.
            int offset = marker.getAttribute("__fix_offset",-1);
            if (offset < 0) return;
            try {
                String prefix;
                String postfix;
                int line = doc.getLineOfOffset(offset);
                // The file's last line has no delimiter of its own; use the document's.
                String delim = doc.getLineDelimiter(line) != null ? doc.getLineDelimiter(line) : TextUtilities.getDefaultLineDelimiter(doc);
                int lineOffset = doc.getLineOffset(line);
                int length = offset-lineOffset;
                // Text from the start of the brace's line up to the brace, used to tell whether
                // the brace stands alone.
                String lineContent = doc.get(lineOffset,length);
                // Brace alone on its line: a new line is written above it, indented one step
                // deeper, and the original indentation is repeated after the delimiter so the
                // brace keeps its column; for "\t}" the result is "\t\tbreak;" then a new line and
                // "\t}".
                if ("".equals(lineContent.trim())) {
                    String indent = lineContent;
                    // Indentation that is empty or does not start with a tab gets EDITOR_TAB_WIDTH
                    // spaces as the extra step, otherwise one tab.
                    if (indent.length() == 0 || indent.charAt(0) != '\t') {
                        prefix = "";
                        for (int i = 0; i < KenyaConstants.EDITOR_TAB_WIDTH; i++) {
                            prefix = prefix + ' ';
                        }
                    } else prefix = "\t";
                    if (type == CREATE_FALL_THROUGH_COMMENT) prefix += "//";
                    postfix = delim + indent;
                } else {
                    if (type == CREATE_FALL_THROUGH_COMMENT) {
                        prefix = " /*";
                        postfix = "*/ ";
                    } else {
                        prefix = " ";
                        postfix = " "; // to ensure proper spacing.
                    }
                }
                String insertion = prefix + getGeneration(type) + postfix;
                fOperation.addOperation(DocumentTextOperation.newTextInsertion(offset,insertion));
            } catch (BadLocationException e) {}
        }
        
        /**
         * Text for each type; other values give an empty string.
         */
        private String getGeneration(int type) {
            switch (type) {
            case CREATE_BREAK_STATEMENT: return "break;";
            case CREATE_FALL_THROUGH_COMMENT: return "fall through";
            default: return "";
            }
        }
        
    }
}
