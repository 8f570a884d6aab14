package com.zalnono.testona.application;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.Messages;
import com.zalnono.testona.part.TestonaCreationWizard;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.preferences.CustomOpenPreferencesAction;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.ICoolBarManager;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.IWorkbenchActionConstants;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.actions.ContributionItemFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * Menus (File, Edit, Window, Help) and the main tool bar of the workbench window, with the group
 * markers other plug-ins contribute to.
 * 
 * @generated
 */
public class DiagramEditorActionBarAdvisor extends ActionBarAdvisor {

	/**
	 * @generated
	 */
	public DiagramEditorActionBarAdvisor(IActionBarConfigurer configurer) {
		super(configurer);
	}

	/**
	 * @generated
	 */
	private IWorkbenchWindow getWindow() {
		return getActionBarConfigurer().getWindowConfigurer().getWindow();
	}

	/**
	 * Opens the wizard for a new Testona file in the active workbench window.
	 * 
	 * @return the return code of the wizard dialog ({@link Window#OK} when a file was made)
	 * @generated
	 */
	public static int openNewDiagramWizard() {
		return openNewDiagramWizard(PlatformUI.getWorkbench().getActiveWorkbenchWindow());
	}

	/**
	 * Opens the wizard for a new Testona file in the given workbench window.
	 * 
	 * @return the return code of the wizard dialog ({@link Window#OK} when a file was made)
	 * @generated
	 */
	public static int openNewDiagramWizard(IWorkbenchWindow window) {
		TestonaCreationWizard wizard = new TestonaCreationWizard();
		wizard.init(window.getWorkbench(), StructuredSelection.EMPTY);
		WizardDialog wizardDialog = new WizardDialog(window.getShell(), wizard);
		return wizardDialog.open();
	}

	/**
	 * @generated
	 */
	protected void makeActions(IWorkbenchWindow window) {
		register(ActionFactory.CLOSE.create(window));
		register(ActionFactory.CLOSE_ALL.create(window));
		register(ActionFactory.SAVE.create(window));
		register(ActionFactory.SAVE_AS.create(window));
		register(ActionFactory.SAVE_ALL.create(window));
		register(ActionFactory.REVERT.create(window));
		register(ActionFactory.IMPORT.create(window));
		register(ActionFactory.EXPORT.create(window));
		register(ActionFactory.QUIT.create(window));

		register(ActionFactory.UNDO.create(window));
		register(ActionFactory.REDO.create(window));
		register(ActionFactory.CUT.create(window));
		register(ActionFactory.COPY.create(window));
		register(ActionFactory.PASTE.create(window));
		register(ActionFactory.DELETE.create(window));
		register(ActionFactory.SELECT_ALL.create(window));

		register(ActionFactory.OPEN_NEW_WINDOW.create(window));
		register(ActionFactory.RESET_PERSPECTIVE.create(window));

		IAction preferencesAction = new CustomOpenPreferencesAction(window);
		preferencesAction.setId(ActionFactory.PREFERENCES.getId());
		preferencesAction.setActionDefinitionId(ActionFactory.PREFERENCES.getCommandId());
		register(preferencesAction);

		register(new NewDiagramAction(window));
		register(new OpenDiagramAction(window));
		register(new AboutAction(window));
	}

	/**
	 * @generated
	 */
	protected void fillMenuBar(IMenuManager menu) {
		{
			IMenuManager menuX = new MenuManager(Messages.ApplicationMenuName_File, IWorkbenchActionConstants.M_FILE);

			menuX.add(new GroupMarker(IWorkbenchActionConstants.FILE_START));

			{
				IMenuManager menuXX = new MenuManager(Messages.ApplicationMenuName_New, "new"); //$NON-NLS-1$
				menuXX.add(getAction(NewDiagramAction.ID));
				menuXX.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
				menuX.add(menuXX);
			}

			menuX.add(new GroupMarker(IWorkbenchActionConstants.NEW_EXT));
			menuX.add(getAction(OpenDiagramAction.ID));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.OPEN_EXT));
			menuX.add(new Separator());
			menuX.add(getAction(ActionFactory.CLOSE.getId()));
			menuX.add(getAction(ActionFactory.CLOSE_ALL.getId()));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.CLOSE_EXT));
			menuX.add(new Separator());
			menuX.add(getAction(ActionFactory.SAVE.getId()));
			menuX.add(getAction(ActionFactory.SAVE_AS.getId()));
			menuX.add(getAction(ActionFactory.SAVE_ALL.getId()));
			menuX.add(getAction(ActionFactory.REVERT.getId()));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.SAVE_EXT));
			menuX.add(new Separator());
			menuX.add(new GroupMarker(IWorkbenchActionConstants.PRINT_EXT));
			menuX.add(new Separator());
			menuX.add(getAction(ActionFactory.IMPORT.getId()));
			menuX.add(getAction(ActionFactory.EXPORT.getId()));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.IMPORT_EXT));
			menuX.add(new Separator());
			menuX.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.MRU));
			menuX.add(new Separator());
			menuX.add(getAction(ActionFactory.QUIT.getId()));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.FILE_END));
			// The recent files come last: the platform's list puts its "Clear History" item at the
			// end of the menu and, on the next showing, takes the items after its own for its own
			// and removes them (Exit among them, were it below).
			menuX.add(ContributionItemFactory.REOPEN_EDITORS.create(getWindow()));
			menu.add(menuX);
		}

		{
			IMenuManager menuX = new MenuManager(Messages.ApplicationMenuName_Edit, IWorkbenchActionConstants.M_EDIT);

			menuX.add(new GroupMarker(IWorkbenchActionConstants.EDIT_START));
			menuX.add(getAction(ActionFactory.UNDO.getId()));
			menuX.add(getAction(ActionFactory.REDO.getId()));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.UNDO_EXT));
			menuX.add(new Separator());
			menuX.add(getAction(ActionFactory.CUT.getId()));
			menuX.add(getAction(ActionFactory.COPY.getId()));
			menuX.add(getAction(ActionFactory.PASTE.getId()));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.CUT_EXT));
			menuX.add(new Separator());
			menuX.add(getAction(ActionFactory.DELETE.getId()));
			menuX.add(getAction(ActionFactory.SELECT_ALL.getId()));
			menuX.add(new Separator());
			menuX.add(new GroupMarker(IWorkbenchActionConstants.ADD_EXT));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.EDIT_END));
			menuX.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
			menu.add(menuX);
		}

		menu.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));

		{
			IMenuManager menuX = new MenuManager(Messages.ApplicationMenuName_Window, IWorkbenchActionConstants.M_WINDOW);

			menuX.add(getAction(ActionFactory.OPEN_NEW_WINDOW.getId()));
			menuX.add(new Separator());
			{
				IMenuManager menuXX = new MenuManager("Show &View", "showView"); //$NON-NLS-1$
				menuXX.add(ContributionItemFactory.VIEWS_SHORTLIST.create(getWindow()));
				menuX.add(menuXX);
			}
			menuX.add(getAction(ActionFactory.RESET_PERSPECTIVE.getId()));
			menuX.add(new Separator());
			menuX.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			menuX.add(new Separator());
			menuX.add(getAction(ActionFactory.PREFERENCES.getId()));
			menu.add(menuX);
		}

		{
			IMenuManager menuX = new MenuManager(Messages.ApplicationMenuName_Help, IWorkbenchActionConstants.M_HELP);

			menuX.add(new GroupMarker(IWorkbenchActionConstants.HELP_START));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
			menuX.add(new Separator());
			menuX.add(getAction(AboutAction.ID));
			menuX.add(new GroupMarker(IWorkbenchActionConstants.HELP_END));
			menu.add(menuX);
		}
	}

	/**
	 * @generated
	 */
	protected void fillCoolBar(ICoolBarManager coolBar) {
		IToolBarManager toolBar = new ToolBarManager(SWT.FLAT | SWT.RIGHT);
		toolBar.add(new GroupMarker(IWorkbenchActionConstants.NEW_GROUP));
		toolBar.add(getAction(NewDiagramAction.ID));
		toolBar.add(new GroupMarker(IWorkbenchActionConstants.NEW_EXT));
		toolBar.add(getAction(ActionFactory.SAVE.getId()));
		toolBar.add(new GroupMarker(IWorkbenchActionConstants.SAVE_EXT));
		toolBar.add(new Separator());
		toolBar.add(getAction(ActionFactory.UNDO.getId()));
		toolBar.add(getAction(ActionFactory.REDO.getId()));
		toolBar.add(new Separator(IWorkbenchActionConstants.MB_ADDITIONS));
		coolBar.add(new ToolBarContributionItem(toolBar, IWorkbenchActionConstants.TOOLBAR_FILE));
		coolBar.add(new GroupMarker(IWorkbenchActionConstants.MB_ADDITIONS));
	}

	/**
	 * File > New: the wizard of a new Testona file.
	 * 
	 * @generated
	 */
	private static class NewDiagramAction extends Action {

		/**
		 * @generated
		 */
		static final String ID = "com.zalnono.testona.application.NewDiagramAction"; //$NON-NLS-1$

		/**
		 * @generated
		 */
		private final IWorkbenchWindow window;

		/**
		 * @generated
		 */
		NewDiagramAction(IWorkbenchWindow window) {
			super("Testona &File..."); //$NON-NLS-1$
			this.window = window;
			setId(ID);
			setToolTipText("New Testona file"); //$NON-NLS-1$
			setImageDescriptor(window.getWorkbench().getSharedImages().getImageDescriptor(ISharedImages.IMG_OBJ_FILE));
		}

		/**
		 * @generated
		 */
		public void run() {
			openNewDiagramWizard(window);
		}
	}

	/**
	 * File > Open: a Testona file chosen in the file dialog opens in its editor.
	 * 
	 * @generated
	 */
	private static class OpenDiagramAction extends Action {

		/**
		 * @generated
		 */
		static final String ID = "com.zalnono.testona.application.OpenDiagramAction"; //$NON-NLS-1$

		/**
		 * @generated
		 */
		private final IWorkbenchWindow window;

		/**
		 * @generated
		 */
		OpenDiagramAction(IWorkbenchWindow window) {
			super(Messages.CommandName_OpenDiagram);
			this.window = window;
			setId(ID);
		}

		/**
		 * @generated
		 */
		public void run() {
			FileDialog fileDialog = new FileDialog(window.getShell(), SWT.OPEN);
			fileDialog.setText(Messages.DiagramEditorActionBarAdvisor_DefaultFileEditorTitle);
			fileDialog.setFilterExtensions(new String[] { "*.testona;*.cte", "*.*" }); //$NON-NLS-1$ //$NON-NLS-2$
			String fileName = fileDialog.open();
			if (fileName == null) {
				return;
			}
			ITestonaEditor editor = null;
			try {
				if (new File(fileName).isFile()) {
					editor = EditorHelper.openEditor(fileName);
				}
			} catch (RuntimeException e) {
				Logger.error(e);
			}
			if (editor == null) {
				MessageDialog.openError(window.getShell(), Messages.DiagramEditorActionBarAdvisor_DefaultEditorOpenErrorTitle,
						Messages.DiagramEditorActionBarAdvisor_DefaultFileEditorMessage + " " + fileName); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Help > About.
	 * 
	 * @generated
	 */
	private static class AboutAction extends Action {

		/**
		 * @generated
		 */
		static final String ID = "com.zalnono.testona.application.AboutAction"; //$NON-NLS-1$

		/**
		 * @generated
		 */
		private final IWorkbenchWindow window;

		/**
		 * @generated
		 */
		AboutAction(IWorkbenchWindow window) {
			super(Messages.DiagramEditorActionBarAdvisor_AboutDialogTitle);
			this.window = window;
			setId(ID);
		}

		/**
		 * @generated
		 */
		public void run() {
			MessageDialog.openInformation(window.getShell(), Messages.DiagramEditorActionBarAdvisor_AboutDialogTitle,
					Messages.DiagramEditorActionBarAdvisor_AboutDialogMessage);
		}
	}
}
