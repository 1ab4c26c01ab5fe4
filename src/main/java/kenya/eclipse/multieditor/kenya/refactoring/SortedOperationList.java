/*
 * Keeps document text operations ordered by their offsets, using insertion sort on each add.
 */
package kenya.eclipse.multieditor.kenya.refactoring;

import java.util.ArrayList;

/**
 * Text operations in ascending order of their offsets; operations at the same offset keep the
 * order they were added in.
 */
public class SortedOperationList {

	private final ArrayList fList= new ArrayList();

	public void add(DocumentTextOperation op) {
		int i= fList.size();
		// The scan moves back only past strictly greater offsets. With offsets 4, 8 and 12, a new
		// 8 lands after the existing 8.
		while (i > 0 && ((DocumentTextOperation)fList.get(i - 1)).getOffset() > op.getOffset()) {
			i--;
		}
		fList.add(i, op);
	}

	public DocumentTextOperation[] toArray() {
		return (DocumentTextOperation[])fList.toArray(new DocumentTextOperation[fList.size()]);
	}
}
