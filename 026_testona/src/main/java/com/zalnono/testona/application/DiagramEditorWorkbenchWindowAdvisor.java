/*
 * Sets up each main window before and after it opens: title, size, bars, workbench-wide UI
 * preferences, and a file drop target on the editor area. A part listener keeps the window's Undo
 * and Redo handlers pointed at the active diagram editor's command-stack undo context. When such a
 * part deactivates, the listener hands them back to the workbench undo context. After opening, it
 * clears a flag set during opening, closes placeholder editor tabs and removes the navigate menu.
 * It then saves a key-binding set with some triggers stripped out.
 */
package com.zalnono.testona.application;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalRedoAction;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalUndoAction;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.bindings.Binding;
import org.eclipse.jface.bindings.Scheme;
import org.eclipse.jface.bindings.TriggerSequence;
import org.eclipse.jface.bindings.keys.KeyBinding;
import org.eclipse.jface.bindings.keys.KeySequence;
import org.eclipse.jface.bindings.keys.ParseException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPreferenceConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.PageBookView;

public class DiagramEditorWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

	/**
	 * Keeps no state of its own. Each call works only from the part passed in and the workbench
	 * singletons.
	 */
	private static class SwitchUndoContextPartListener implements IPartListener {

		/**
		 * Copies the Undo and Redo global handlers registered on the editor's own site into the
		 * target action bars, which may belong to a view or page that shows the editor's content.
		 * It then points the GMF handlers at the given context. It does nothing while the active
		 * window is null or closing.
		 */
		private void switchUndoContexts(IUndoContext context, IActionBars targetActionBars, ITestonaEditor editor) {
			IActionBars sourceActionBars = editor.getEditorSite().getActionBars();
			// don't set undo context if Workbench is on shutdown
			IAction action = sourceActionBars.getGlobalActionHandler(ActionFactory.UNDO.getId());
			IWorkbench workbench = PlatformUI.getWorkbench();
			IWorkbenchWindow activeWorkbenchWindow = workbench.getActiveWorkbenchWindow();
			if ((activeWorkbenchWindow == null) || activeWorkbenchWindow.isClosing()) {
				return;
			}
			targetActionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), action);
			// Only GMF global undo and redo actions carry an undo context. Any other handler is
			// installed as it is.
			if (action instanceof GlobalUndoAction) {
				((GlobalUndoAction) action).setUndoContext(context);
			}
			action = sourceActionBars.getGlobalActionHandler(ActionFactory.REDO.getId());
			targetActionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), action);
			if (action instanceof GlobalRedoAction) {
				((GlobalRedoAction) action).setUndoContext(context);
			}
			// Refreshing makes menus and toolbars show the new handlers and their enablement.
			targetActionBars.updateActionBars();
		}

		/**
		 * A part that is not itself a Testona editor may still adapt to one, for example a view
		 * showing the editor's content. Returns null when neither applies.
		 */
		private ITestonaEditor getEditor(IWorkbenchPart part) {
			ITestonaEditor editor = null;

			if (part instanceof ITestonaEditor) {
				editor = (ITestonaEditor) part;
			} else {
				editor = part.getAdapter(ITestonaEditor.class);
			}
			return editor;
		}

		private IActionBars getActionBars(IWorkbenchPart part) {

			// PageBookView is tested first because it is also an IViewPart. Its action bars come
			// from the current page, not the view site.
			if (part instanceof PageBookView) {
				IPageBookViewPage currentPage = (IPageBookViewPage) ((PageBookView) part).getCurrentPage();
				return currentPage.getSite().getActionBars();
			} else if (part instanceof IEditorPart) {
				return ((IEditorSite) part.getSite()).getActionBars();
			} else if (part instanceof IViewPart) {
				return ((IViewSite) part.getSite()).getActionBars();
			}
			return null;
		}

		/**
		 * The work is queued with asyncExec so it runs after activation has finished. The checks
		 * below run again at that later time, since the part may have closed or lost focus in
		 * between.
		 */
		public void partActivated(IWorkbenchPart part) {
			Display.getDefault().asyncExec(() -> {

				if (part == null) {
					return;
				}
				if (part.getSite() == null) {
					return;
				}
				if (part.getSite().getPage() == null) {
					return;
				}
				// If the user switched parts before this ran, acting here would bind undo to a
				// part that is no longer in focus.
				if (part.getSite().getPage().getActivePart() != part) {
					// Only act when the part is still the active one
					return;
				}

				ITestonaEditor editor = getEditor(part);
				IActionBars actionBars = getActionBars(part);

				if ((editor == null) || (editor.getEditorSite() == null) || (editor.getEditorSite().getPage() == null) || (actionBars == null)) {
					return;
				}

				// Only change undo context if the editor is still open in the workbench.
				IUndoContext editorUndoContext = editor.getTestonaDiagram().getDiagramEditDomain().getDiagramCommandStack().getUndoContext();

				// A null context leaves the current handlers unchanged.
				if (editorUndoContext != null) {
					switchUndoContexts(editorUndoContext, actionBars, editor);
				}
				return;
			});
		}

		public void partBroughtToTop(IWorkbenchPart part) {
		}

		public void partClosed(IWorkbenchPart part) {
		}

		/**
		 * Runs synchronously. It gives the workbench-wide undo context back to the handlers, so
		 * Undo and Redo stop acting on this editor's stack once it loses focus.
		 */
		public void partDeactivated(IWorkbenchPart part) {
			ITestonaEditor editor = getEditor(part);
			IActionBars actionBars = getActionBars(part);
			if ((editor == null) || (actionBars == null)) {
				return;
			}
			// Set the workbench undo contexts
			IUndoContext wbUndoContext = PlatformUI.getWorkbench().getOperationSupport().getUndoContext();
			switchUndoContexts(wbUndoContext, actionBars, editor);
			actionBars.updateActionBars();

		}

		public void partOpened(IWorkbenchPart part) {
		}
	}

	public DiagramEditorWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
		super(configurer);
	}

	public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
		return new DiagramEditorActionBarAdvisor(configurer);
	}

	/**
	 * Runs before the window's controls are built, so size, title and bar settings take effect on
	 * first display.
	 */
	public void preWindowOpen() {
		IWorkbenchWindowConfigurer configurer = getWindowConfigurer();

		// Get the product information from the running platform
		configurer.setTitle(Platform.getProduct().getName());
		// Initial window size is 1000 pixels wide by 800 high.
		configurer.setInitialSize(new Point(1000, 800));
		configurer.setShowCoolBar(true);
		configurer.setShowStatusLine(true);
		configurer.setShowProgressIndicator(true);
		configurer.setShowPerspectiveBar(true);

		// These values go into the shared UI preference store, so they apply workbench-wide and
		// not just to this window.
		PlatformUI.getPreferenceStore().setValue(IWorkbenchPreferenceConstants.DOCK_PERSPECTIVE_BAR, IWorkbenchPreferenceConstants.TOP_RIGHT);
		PlatformUI.getPreferenceStore().setValue(IWorkbenchPreferenceConstants.SHOW_TRADITIONAL_STYLE_TABS, false);
		// The flag is set here and reset to false in postWindowOpen, so it is true only while the
		// window is opening.
		PlatformUI.getPreferenceStore().setValue("AVOID_INITIAL_ERROR_ON_OPENING", true);

		// The dialog is queued asynchronously and appears only after the current UI work,
		// including opening the window, has run.
		popupCommercialUse();

		// add partlistener to get the name of the editor into the Workbench's Title bar
		configurer.getWindow().getPartService().addPartListener(new TestonaApplicationWindowTitleProvider(configurer.getTitle()));
		configurer.getWindow().getPartService().addPartListener(new SwitchUndoContextPartListener());
		// Registering FileTransfer lets files be dropped onto the editor area. The drop adapter
		// below handles them.
		configurer.addEditorAreaTransfer(FileTransfer.getInstance());
		configurer.configureEditorAreaDropListener(new TestonaFileDropTargetAdapter(configurer.getWindow()));

	}

	/**
	 * Reads the eclipse.product system property. Only an exact match with the classic product id
	 * shows the warning. An unset property or any other id does nothing.
	 */
	private void popupCommercialUse() {
		// Pop-up a license warning dialog for the classic product
		String productID = System.getProperty("eclipse.product");
		if ("com.zalnono.testona.TESTONA.classic.TESTONA".equals(productID)) {
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					MessageDialog.openWarning(Display.getDefault().getActiveShell(), "License Information", "Commercial use is forbidden.");
				}
			});
		}
	}

	@Override
	public void postWindowOpen() {
		super.postWindowOpen();
		PlatformUI.getPreferenceStore().setValue("AVOID_INITIAL_ERROR_ON_OPENING", false);

		IWorkbenchPage page = EditorHelper.getActiveWorkbenchPage();
		ArrayList<IEditorReference> editorsToClose = new ArrayList<IEditorReference>();
		// Placeholder tabs are picked out by editor id. They are then closed in one call, without
		// saving, because of the false argument.
		for (IEditorReference editorReference : page.getEditorReferences()) {
			if (editorReference.getId().equals("org.eclipse.ui.internal.emptyEditorTab")) {
				editorsToClose.add(editorReference);
			}
		}
		// The array is sized exactly, so toArray fills it and returns that same array.
		IEditorReference[] closeArray = new IEditorReference[editorsToClose.size()];
		page.closeEditors(editorsToClose.toArray(closeArray),false);
		IMenuManager menuManager = getWindowConfigurer().getActionBarConfigurer().getMenuManager();
		String navigateItemName = "navigate";
		// Removes the top-level contribution with id "navigate". update(true) rebuilds the menu
		// and its submenus so the change shows at once.
		IContributionItem item = menuManager.find(navigateItemName);
		menuManager.remove(item);
		menuManager.update(true);
		removeHotKeys();
	}

	/**
	 * Collects triggers: the best active binding for each listed command, plus two parsed key
	 * sequences. It then keeps every key binding whose key sequence is not among them and saves
	 * that list with the active scheme as the binding preferences. Matching is by trigger, not
	 * command. For example, if a listed command resolves to trigger T, every key binding on T is
	 * left out, whichever command it runs.
	 */
	private void removeHotKeys() {
		List<String> removeCommandIds = new ArrayList<String>();
		removeCommandIds.add("org.eclipse.jdt.ui.edit.text.java.correction.assist.proposals");
		removeCommandIds.add("org.eclipse.gmf.runtime.diagram.ui.providers.duplicateNode");
		removeCommandIds.add("org.eclipse.search.ui.performTextSearchWorkspace");
		removeCommandIds.add("org.eclipse.ui.edit.findReplace");
		removeCommandIds.add("org.eclipse.ui.edit.text.contentAssist.contextInformation");
		removeCommandIds.add("org.eclipse.ui.edit.text.contentAssist.proposals");
		removeCommandIds.add("org.eclipse.ui.edit.text.folding.toggle");
		removeCommandIds.add("org.eclipse.ui.edit.text.gotoLastEditPosition");
		removeCommandIds.add("org.eclipse.ui.file.properties");
		removeCommandIds.add("org.eclipse.ui.file.newQuickMenu");
		removeCommandIds.add("org.eclipse.ui.navigate.backwardHistory");
		removeCommandIds.add("org.eclipse.ui.navigate.collapseAll");
		removeCommandIds.add("org.eclipse.ui.navigate.expandAll");
		removeCommandIds.add("org.eclipse.ui.navigate.forwardHistory");
		removeCommandIds.add("org.eclipse.ui.navigate.next");
		removeCommandIds.add("org.eclipse.ui.navigate.nextSubTab");
		removeCommandIds.add("org.eclipse.ui.navigate.openResource");
		removeCommandIds.add("org.eclipse.ui.navigate.previous");
		removeCommandIds.add("org.eclipse.ui.navigate.previousSubTab");
		removeCommandIds.add("org.eclipse.ui.navigate.showInQuickMenu");
		removeCommandIds.add("org.eclipse.ui.newWizard");
		removeCommandIds.add("org.eclipse.ui.part.nextPage");
		removeCommandIds.add("org.eclipse.ui.part.previousPage");
		removeCommandIds.add("org.eclipse.ui.project.buildAll");
		removeCommandIds.add("org.eclipse.ui.window.showViewMenu");

		IBindingService bindingService = PlatformUI.getWorkbench().getAdapter(IBindingService.class);

		List<TriggerSequence> removeTriggers = new ArrayList<TriggerSequence>();
		Object o = null;
		for (String s : removeCommandIds) {
			// Null means the command has no active binding. Only the single best trigger per
			// command is collected.
			o = bindingService.getBestActiveBindingFor(s);
			if (o != null) {
				removeTriggers.add((TriggerSequence) o);
			}
		}

		List<String> keyStrokes = new ArrayList<String>();
		keyStrokes.add("ALT+SHIFT+Q Z");
		keyStrokes.add("ALT+SHIFT+Q C");
		for (String s : keyStrokes) {
			try {
				// Resetting before parsing stops a failed parse from adding the previous loop's
				// trigger again.
				o = null;
				// The text is a two-stroke sequence: Alt+Shift+Q, then the letter key.
				o = KeySequence.getInstance(s);
			} catch (ParseException e1) {
				Logger.error(e1);
			}
			if (o != null) {
				removeTriggers.add((TriggerSequence) o);
			}
		}

		// Keep only the key bindings whose trigger is not to be removed
		List<Binding> bindingList = new ArrayList<Binding>();

		for (Binding b : bindingService.getBindings()) {
			if (b instanceof KeyBinding) {
				// contains uses equals, so a parsed KeySequence matches a binding's sequence made
				// of the same key strokes.
				if (!removeTriggers.contains(((KeyBinding) b).getKeySequence())) {
					bindingList.add(b);
				}
			}
		}

		try {
			Scheme scheme = bindingService.getActiveScheme();
			// A failure to save is logged and not rethrown, so window opening goes on.
			bindingService.savePreferences(scheme, bindingList.toArray(new Binding[0]));
		} catch (IOException e) {
			Logger.error(e);
		}

	}

}
