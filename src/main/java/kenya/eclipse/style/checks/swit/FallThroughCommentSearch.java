/*
 * Decides whether a case or default block of a switch carries a fall-through comment by reading
 * that block's source text from the editor document. The static entry point runs the visitor over
 * one case node. Each case or default visit converts the block's brace tokens to document offsets,
 * takes the text between them, and searches only what follows the last closing brace.
 */
package kenya.eclipse.style.checks.swit;

import kenya.eclipse.multieditor.kenya.util.LocationUtils;

import minijava.node.ABlock;
import minijava.node.ACasePossibleCase;
import minijava.node.ADefaultPossibleCase;
import minijava.node.PPossibleCase;
import minijava.node.Token;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.Position;

/**
 * Searches a (PossibleCase) node for a "fall through" comment.
 */
class FallThroughCommentSearch extends BreakSearch {
	private final IDocument doc;
	private boolean fallThrough;
	
	static boolean containsFallThroughComment(PPossibleCase node, IDocument document) {
		FallThroughCommentSearch search = new FallThroughCommentSearch(document);
		node.apply(search);
		return search.fallThrough;
	}
	
	protected FallThroughCommentSearch(IDocument document) {
		this.doc = document;
	}
	
	public void caseACasePossibleCase(ACasePossibleCase node) {
		ABlock block = (ABlock)node.getBlock();
		considerBlock(block);
	}
	
	public void caseADefaultPossibleCase(ADefaultPossibleCase node) {
		ABlock block = (ABlock)node.getBlock();
		considerBlock(block);
	}
	
	/**
	 * gets the text contents of the block and checks for the "fall through" comment
	 */
	private void considerBlock(ABlock block) {
		Token begin = block.getLBrace();
		Token end = block.getRBrace();
		
		try {
			Position bp = LocationUtils.convert(LocationUtils.getLocation(begin), doc);
			Position tp = LocationUtils.convert(LocationUtils.getLocation(end), doc);
			String text = doc.get(bp.getOffset(), tp.getOffset() - bp.getOffset());
			if (text.charAt(text.length() - 1) == '}')
				text = text.substring(0, text.length() - 1);
			
			// Only text after the last '}' counts. For "{ if (x) { y(); } // fall through" the
			// remainder is " // fall through", and a comment inside the nested block is cut away.
			int lastblock = text.lastIndexOf('}');
			if (lastblock >= 0) text = text.substring(lastblock + 1);
			// Overwritten on each visit, so the last block considered decides; a
			// BadLocationException leaves the earlier value.
			fallThrough = text.indexOf(SwitchConstants.FALL_THROUGH_COMMENT) >= 0;
		} catch (BadLocationException e) {
			
			//we simply don't care!
		}
	}
}
