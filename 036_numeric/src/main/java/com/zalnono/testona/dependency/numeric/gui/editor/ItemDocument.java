/*
 * A document that tells its NumericSourceViewer about each normal replace before the text changes,
 * and that also offers a path which skips the viewer entirely.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;

public class ItemDocument extends Document {

	private final NumericSourceViewer sourceViewer;
	
	public ItemDocument(final NumericSourceViewer sourceViewer) {
		super();
		this.sourceViewer = sourceViewer;
	}

	@Override
	public void replace(final int pos, final int length, final String text, final long modificationStamp) throws BadLocationException {
		// The viewer gets the old range [pos, pos + length) and the new text while the content is
		// still unchanged.
		sourceViewer.handleDocumentUpdate(pos, pos + length, text);
		super.replace(pos, length, text, modificationStamp);
	}

	/**
	 * AutoTreeItemStrategy.cleanup updates the item mapper itself and then calls this, so the
	 * viewer hook does not run a second time.
	 */
	public void replaceNoCheck(int begin, int length, String text) throws BadLocationException {
		super.replace(begin, length, text, this.getModificationStamp());
	}
	
}
