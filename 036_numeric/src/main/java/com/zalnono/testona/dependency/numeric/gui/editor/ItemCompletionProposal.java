package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.testona.TreeItem;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

/**
 * Proposal of a tree item: applied, it puts the item label in place of the typed text and records
 * the label as that item in the mapper, as AutoTreeItemStrategy does for a typed name.
 */
public class ItemCompletionProposal implements ICompletionProposal {

	private final String replacementString;

	private final int replacementOffset;

	private final int replacementLength;

	private final int cursorPosition;

	private final Image image;

	private final String displayString;

	private final IContextInformation contextInformation;

	private final String additionalProposalInfo;

	private final TreeItem item;

	private final ItemMapper mapper;

	public ItemCompletionProposal(final String replacementString, final int replacementOffset, final int replacementLength,
			final int cursorPosition, final Image image, final String displayString, final IContextInformation contextInformation,
			final String additionalProposalInfo, final TreeItem item, final ItemMapper mapper) {
		this.replacementString = replacementString;
		this.replacementOffset = replacementOffset;
		this.replacementLength = replacementLength;
		this.cursorPosition = cursorPosition;
		this.image = image;
		this.displayString = displayString;
		this.contextInformation = contextInformation;
		this.additionalProposalInfo = additionalProposalInfo;
		this.item = item;
		this.mapper = mapper;
	}

	@Override
	public void apply(final IDocument document) {
		try {
			// The mapper is updated first, so the document change goes in without a second report.
			mapper.insert(item, replacementString, replacementOffset, replacementOffset + replacementLength);
			((ItemDocument)document).replaceNoCheck(replacementOffset, replacementLength, replacementString);
		} catch(BadLocationException e) {
			// nothing is inserted
		}
	}

	@Override
	public Point getSelection(final IDocument document) {
		return new Point(replacementOffset + cursorPosition, 0);
	}

	@Override
	public String getAdditionalProposalInfo() {
		return additionalProposalInfo;
	}

	@Override
	public String getDisplayString() {
		return displayString != null ? displayString : replacementString;
	}

	@Override
	public Image getImage() {
		return image;
	}

	@Override
	public IContextInformation getContextInformation() {
		return contextInformation;
	}

}
