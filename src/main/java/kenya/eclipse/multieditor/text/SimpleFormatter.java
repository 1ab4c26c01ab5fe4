/*
 * Scans the whole text line by line, carrying brace depth and block-comment state across lines.
 * When a line starts inside the requested range, a replacement of its leading whitespace goes into
 * one multi-edit. Depth counts from the start of the text, so lines in range get the nesting of
 * the lines before them.
 */
package kenya.eclipse.multieditor.text;

import org.eclipse.text.edits.MultiTextEdit;
import org.eclipse.text.edits.ReplaceEdit;
import org.eclipse.text.edits.TextEdit;

/**
 * Re-indents lines to their brace depth, a tab a level. Braces in comments, strings and character
 * literals don't count.
 */
public class SimpleFormatter {

	private SimpleFormatter() {
	}

	/**
	 * An edit re-indenting each line that starts in the range, or null when nothing changes. Blank
	 * lines and lines inside a block comment are left as they are.
	 */
	public static TextEdit format(String text, int offset, int length, String lineDelimiter) {
		if (lineDelimiter == null)
			lineDelimiter= "\n"; //$NON-NLS-1$
		MultiTextEdit edit= new MultiTextEdit();
		int depth= 0;
		boolean blockComment= false;
		int i= 0;
		// The bound includes text.length(), so an empty last line after a trailing delimiter is
		// still visited. Math.max(length, 1) lets an empty range still format the line that starts
		// exactly at offset.
		while (i <= text.length()) {
			// i is the start of a line
			if (i >= offset && i < offset + Math.max(length, 1) && !blockComment) {
				int start= i;
				while (i < text.length() && (text.charAt(i) == ' ' || text.charAt(i) == '\t'))
					i++;
				if (i < text.length() && !text.startsWith(lineDelimiter, i)) {
					// A line opening with } belongs one level out, so at depth 2 it gets one tab.
					// A negative level gives no indent.
					int level= (text.charAt(i) == '}') ? depth - 1 : depth;
					String indent= "\t".repeat(Math.max(level, 0)); //$NON-NLS-1$
					if (!indent.equals(text.substring(start, i)))
						edit.addChild(new ReplaceEdit(start, i - start, indent));
				}
			}
			// Quote state restarts on each line, so an unclosed literal ends at the end of its
			// line.
			char quote= 0;
			while (i < text.length() && !text.startsWith(lineDelimiter, i)) {
				char c= text.charAt(i);
				if (blockComment) {
					if (text.startsWith("*/", i)) { //$NON-NLS-1$
						blockComment= false;
						i++;
					}
				} else if (quote != 0) {
					if (c == '\\')
						i++;
					else if (c == quote)
						quote= 0;
				} else if (text.startsWith("//", i)) { //$NON-NLS-1$
					i= text.indexOf(lineDelimiter, i);
					if (i < 0)
						i= text.length();
					// Breaking skips the loop's increment and leaves i on the delimiter for the
					// step after the loop.
					break;
				} else if (text.startsWith("/*", i)) { //$NON-NLS-1$
					blockComment= true;
					i++;
				} else if (c == '"' || c == '\'') {
					quote= c;
				} else if (c == '{') {
					depth++;
				} else if (c == '}') {
					depth--;
				}
				i++;
			}
			if (i >= text.length())
				break;
			i+= lineDelimiter.length();
		}
		return edit.hasChildren() ? edit : null;
	}
}
