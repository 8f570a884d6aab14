/*
 * Configures a NumericSourceViewer with rule-based coloring, content assist and background
 * reconciling. Coloring runs a RuleBasedScanner holding one NumericRule through a
 * DefaultDamagerRepairer. Proposals come from RuleCompletionProcessor. A non-incremental
 * MonoReconciler drives NumericReconcilingStrategy, which also receives the message sink given to
 * the constructor. Each factory method casts its ISourceViewer to NumericSourceViewer, so
 * installing this configuration on another viewer type throws ClassCastException.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.contentassist.ContentAssistant;
import org.eclipse.jface.text.contentassist.IContentAssistProcessor;
import org.eclipse.jface.text.contentassist.IContentAssistant;
import org.eclipse.jface.text.presentation.IPresentationReconciler;
import org.eclipse.jface.text.presentation.PresentationReconciler;
import org.eclipse.jface.text.reconciler.IReconciler;
import org.eclipse.jface.text.reconciler.MonoReconciler;
import org.eclipse.jface.text.rules.DefaultDamagerRepairer;
import org.eclipse.jface.text.rules.IRule;
import org.eclipse.jface.text.rules.RuleBasedScanner;
import org.eclipse.jface.text.source.ISourceViewer;
import org.eclipse.jface.text.source.SourceViewerConfiguration;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;

public class NumericSourceViewerConfiguration extends SourceViewerConfiguration {
	/**
	 * Message sink handed only to the reconciling strategy; coloring and content assist do not use
	 * it.
	 */
	private final IMessageOut msgOut;
	
	public NumericSourceViewerConfiguration(IMessageOut msgOut) {
		this.msgOut = msgOut;
	}

	@Override
	public IPresentationReconciler getPresentationReconciler(ISourceViewer sourceViewer) {
		NumericSourceViewer numericViewer = (NumericSourceViewer) sourceViewer;
		IRule[] rules = new IRule[] {
			new NumericRule(numericViewer)
		};
		RuleBasedScanner scanner = new RuleBasedScanner();
		scanner.setRules(rules);
		DefaultDamagerRepairer dr = new DefaultDamagerRepairer(scanner);
		
		PresentationReconciler reconciler = new PresentationReconciler();
		// Damage and repair are registered only for the "ruleToken" content type, so coloring
		// applies only where the document's partitioning reports that type.
		reconciler.setDamager(dr, "ruleToken");
		reconciler.setRepairer(dr, "ruleToken");
		
		return reconciler;
	}
	
	@Override
	public IContentAssistant getContentAssistant(ISourceViewer sourceViewer) {
		IContentAssistProcessor cap = new RuleCompletionProcessor();

		ContentAssistant assistant = new ContentAssistant();
		assistant.setDocumentPartitioning(getConfiguredDocumentPartitioning(sourceViewer));
		assistant.setContentAssistProcessor(cap, IDocument.DEFAULT_CONTENT_TYPE);
		// Registering the same processor for both the default type and "ruleToken" keeps
		// completion working whether or not the text is partitioned as "ruleToken".
		assistant.setContentAssistProcessor(cap, "ruleToken");
		assistant.setProposalPopupOrientation(ContentAssistant.PROPOSAL_OVERLAY);
		assistant.setContextInformationPopupOrientation(ContentAssistant.CONTEXT_INFO_ABOVE);
		assistant.setInformationControlCreator(getInformationControlCreator(sourceViewer));
		assistant.setProposalSelectorBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
		
		return assistant;
	}
	
	@Override
	public IReconciler getReconciler(ISourceViewer sourceViewer) {
		NumericReconcilingStrategy strategy = new NumericReconcilingStrategy(msgOut, (NumericSourceViewer) sourceViewer);
		// false selects non-incremental reconciling, so the strategy gets the whole document on
		// each pass.
		MonoReconciler reconciler = new MonoReconciler(strategy, false);
		return reconciler;
	}
}
