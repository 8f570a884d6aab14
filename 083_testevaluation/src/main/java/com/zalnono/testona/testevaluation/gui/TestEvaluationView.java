/*
 * Shows one TestEvaluationPage per Testona editor in a page book and creates it when such an
 * editor becomes important; any other part shows the message page. The tool bar's toggle action
 * must track the current Testona editor, so partActivated and partClosed hand it the editor to
 * follow. dispose releases the toggle action.
 */
package com.zalnono.testona.testevaluation.gui;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testevaluation.actions.RemoveHighlightAction;
import com.zalnono.testona.testevaluation.actions.ToggleResultColumnAction;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.part.MessagePage;
import org.eclipse.ui.part.PageBook;
import org.eclipse.ui.part.PageBookView;

/**
 * The Test Evaluation view: one TestEvaluationPage per Testona editor, the page of the active
 * editor shown; its tool bar toggles the editor's result column and removes the highlight.
 */
public class TestEvaluationView extends PageBookView {

	public static final String VIEW_ID = "com.zalnono.testona.testevaluation.gui.TestEvaluationView"; //$NON-NLS-1$

	private ToggleResultColumnAction toggleResultColumnAction;

	@Override
	public void createPartControl(Composite parent) {
		super.createPartControl(parent);
		// Created after super.createPartControl, which can already report the active editor
		// through partActivated; the listeners below check for null for that reason.
		toggleResultColumnAction = new ToggleResultColumnAction(this);
		IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		toolBar.add(toggleResultColumnAction);
		toolBar.add(new RemoveHighlightAction(this));
	}

	@Override
	protected IPage createDefaultPage(PageBook book) {
		MessagePage page = new MessagePage();
		initPage(page);
		page.createControl(book);
		page.setMessage("Open a Testona file to evaluate its test results.");
		return page;
	}

	@Override
	protected PageRec doCreatePage(IWorkbenchPart part) {
		// The cast holds because isImportant admits only ITestonaEditor parts.
		TestEvaluationPage page = new TestEvaluationPage((ITestonaEditor) part);
		initPage(page);
		page.createControl(getPageBook());
		return new PageRec(part, page);
	}

	@Override
	protected void doDestroyPage(IWorkbenchPart part, PageRec pageRecord) {
		// Disposing the page removes its highlight before the record itself is released.
		pageRecord.page.dispose();
		pageRecord.dispose();
	}

	@Override
	protected IWorkbenchPart getBootstrapPart() {
		IWorkbenchPage page = getSite().getPage();
		// Null when the site has no workbench page; otherwise the active editor, which may be null
		// or not a Testona editor.
		return page == null ? null : page.getActiveEditor();
	}

	@Override
	protected boolean isImportant(IWorkbenchPart part) {
		return part instanceof ITestonaEditor;
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
		super.partActivated(part);
		// the result column action follows the active editor
		if (toggleResultColumnAction != null && isImportant(part)) {
			toggleResultColumnAction.updatePart(part);
		}
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		super.partClosed(part);
		// a closed editor's tree is gone: the action follows the editor that is active now, if any
		if (toggleResultColumnAction != null && isImportant(part)) {
			IWorkbenchPart active = getBootstrapPart();
			// Closing editor A while editor B is active passes B; active != part keeps the closed
			// editor from being handed back, and null is passed when no Testona editor remains.
			toggleResultColumnAction.updatePart(isImportant(active) && active != part ? active : null);
		}
	}

	@Override
	public void dispose() {
		// Null when the view is disposed before createPartControl ran.
		if (toggleResultColumnAction != null) {
			toggleResultColumnAction.destroy();
		}
		super.dispose();
	}
}
