/*
 * Partition scanner that reports each requested range as one partition carrying a fixed token.
 * setRange or setPartialRange arms it. The next nextToken returns the token spanning the whole
 * range, and every later call returns EOF until a range is set again.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.rules.IPartitionTokenScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;

public class SinglePartitionScanner implements IPartitionTokenScanner {
	private final IToken token;
	private int length = 0;
	private int offset = 0;
	private boolean isEOF = true;

	public SinglePartitionScanner(IToken token) {
		this.token = token;
	}
	
	@Override
	public void setRange(IDocument document, int offset, int length) {
		this.length = length;
		this.offset = offset;
		isEOF = false;
	}

	@Override
	public IToken nextToken() {
		if (isEOF) { return Token.EOF; }
		isEOF = true;
		return token;
	}
	
	@Override
	public int getTokenOffset() {
		return offset;
	}

	@Override
	public int getTokenLength() {
		return length;
	}

	@Override
	public void setPartialRange(IDocument document, int offset, int length, String contentType, int partitionOffset) {
		// Content type and partition offset are ignored, and the whole new range becomes one
		// partition.
		setRange(document, offset, length);
	}
}
