/*
 * Builds completion proposals for the numeric editor from the text left of the cursor.
 * computeCompletionProposals gives none inside an item reported by the viewer's item mapper.
 * Otherwise a NumericRuleForeboder predicts SubTokens, and createCompletionProposal turns each
 * into a proposal that replaces the already typed prefix with the token's full value. Item tokens
 * become an ItemCompletionProposal that also carries the TreeItem and item mapper; other tokens
 * become a plain CompletionProposal.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.testona.dependency.numeric.gui.editor.tokens.ItemEditorToken;
import com.zalnono.testona.dependency.numeric.gui.editor.tokens.SubToken;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.ITextViewer;
import org.eclipse.jface.text.contentassist.CompletionProposal;
import org.eclipse.jface.text.contentassist.ICompletionProposal;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContextInformation;
import org.eclipse.jface.text.contentassist.IContextInformationValidator;

public class RuleCompletionProcessor implements IContentAssistProcessor {

	@Override
	public ICompletionProposal[] computeCompletionProposals(ITextViewer viewer, int offset) {
		NumericSourceViewer numericViewer = (NumericSourceViewer) viewer;
		if (numericViewer.getItemMapper().isItem(offset)) {
			// Returning null yields no proposals at an offset inside an item.
			return null;
		}
		NumericRuleForeboder foreboder = new NumericRuleForeboder(numericViewer);
		List<SubToken> subTokens = foreboder.predict(numericViewer.getDocument().get().substring(0, offset));
		List<ICompletionProposal> proposals = createCompletionProposal(numericViewer, subTokens, offset);
		return proposals.toArray(new ICompletionProposal[proposals.size()]);
	}

	private List<ICompletionProposal> createCompletionProposal(NumericSourceViewer viewer, List<SubToken> subTokens, int offset) {
		List<ICompletionProposal> proposals = new ArrayList<>(subTokens.size());
		ICompletionProposal cp;
		StringBuilder sb = new StringBuilder();
		for (SubToken subToken : subTokens) {
			String name;
			if (subToken.getToken() instanceof ItemEditorToken) {
				// When part of the item name is already typed, the label adds the untyped rest in
				// braces. For example, class item "Speed" with offset 2 shows "Class: Speed
				// {eed}".
				if (subToken.getOffset() > 0) {
					sb.setLength(0);
					sb.append(subToken.getToken().getName());
					sb.append(" {");
					sb.append(subToken.getToken().getValue().substring(subToken.getOffset()));
					sb.append('}');
					name = sb.toString();
				} else {
					name = subToken.getToken().getName();
				}
				// The replacement starts subToken.getOffset() characters before the cursor and
				// covers them, and the cursor lands after the full value. For example, with cursor
				// 10, offset 2 and value "sin", characters 8 and 9 become "sin" and the cursor
				// ends at 11.
				cp = new ItemCompletionProposal(subToken.getToken().getValue(), offset - subToken.getOffset(), subToken.getOffset(), subToken.getToken().getValue().length(), null, name, null, subToken.getToken().getDescription(), ((ItemEditorToken) subToken.getToken()).getItem(), viewer.getItemMapper());
			} else {
				cp = new CompletionProposal(subToken.getToken().getValue(), offset - subToken.getOffset(), subToken.getOffset(), subToken.getToken().getValue().length(), null, subToken.getToken().getName(), null, subToken.getToken().getDescription());
			}
			proposals.add(cp);
		}
		return proposals;
	}
	
	@Override
	public IContextInformation[] computeContextInformation(ITextViewer viewer, int offset) {
		return new IContextInformation[0];
	}

	@Override
	public char[] getCompletionProposalAutoActivationCharacters() {
		// null turns off auto-activation, so proposals appear only on explicit request.
		return null;
	}

	@Override
	public char[] getContextInformationAutoActivationCharacters() {
		return null;
	}
	@Override
	public String getErrorMessage() {
		return null;
	}
	@Override
	public IContextInformationValidator getContextInformationValidator() {
		return null;
	}
}
