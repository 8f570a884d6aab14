package com.zalnono.testona.part;

import org.eclipse.osgi.util.NLS;

/**
 * @generated
 */
public class Messages extends NLS {

	/**
	 * @generated
	 */
	static {
		NLS.initializeMessages("messages", Messages.class);
	}

	/**
	 * @generated
	 */
	public static String CreateShortcutAction_OpenModelTitle;

	/**
	 * @generated
	 */
	public static String CreateShortcutAction_WizardTitle;

	/**
	 * @generated
	 */
	public static String CteCreationWizardTitle;

	/**
	 * @generated
	 */
	public static String CteCreationWizard_DiagramModelFilePageTitle;

	/**
	 * @generated
	 */
	public static String CteCreationWizard_DiagramModelFilePageDescription;

	/**
	 * @generated
	 */
	public static String CteCreationWizardOpenEditorError;

	/**
	 * @generated
	 */
	public static String CteCreationWizardCreationError;

	/**
	 * @generated
	 */
	public static String CteCreationWizardPageExtensionError;

	/**
	 * @generated
	 */
	public static String CteDiagramEditorUtil_OpenModelResourceErrorDialogTitle;

	/**
	 * @generated
	 */
	public static String CteDiagramEditorUtil_OpenModelResourceErrorDialogMessage;

	/**
	 * @generated
	 */
	public static String CteDiagramEditorUtil_CreateDiagramProgressTask;

	/**
	 * @generated
	 */
	public static String CteDiagramEditorUtil_CreateDiagramCommandLabel;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_isModifiable;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_handleElementContentChanged;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_IncorrectInputError;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_NoDiagramInResourceError;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_DiagramLoadingError;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_UnsynchronizedFileSaveError;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_SaveDiagramTask;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_SaveNextResourceTask;

	/**
	 * @generated
	 */
	public static String CteDocumentProvider_SaveAsOperation;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_ResourceErrorDialogTitle;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_ResourceErrorDialogMessage;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_WizardTitle;

	/**
	 * @generated
	 */
	public static String InitDiagramFile_OpenModelFileDialogTitle;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_CreationPageName;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_CreationPageTitle;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_CreationPageDescription;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_RootSelectionPageName;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_RootSelectionPageTitle;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_RootSelectionPageDescription;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_RootSelectionPageSelectionTitle;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_RootSelectionPageNoSelectionMessage;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_RootSelectionPageInvalidSelectionMessage;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_InitDiagramCommand;

	/**
	 * @generated
	 */
	public static String CteNewDiagramFileWizard_IncorrectRootError;

	/**
	 * @generated
	 */
	public static String CteDiagramEditor_SavingDeletedFile;
	/**
	 * @generated
	 */
	public static String CteDiagramEditor_SaveAsErrorTitle;
	/**
	 * @generated
	 */
	public static String CteDiagramEditor_SaveAsErrorMessage;
	/**
	 * @generated
	 */
	public static String CteDiagramEditor_SaveErrorTitle;
	/**
	 * @generated
	 */
	public static String CteDiagramEditor_SaveErrorMessage;

	/**
	 * @generated
	 */
	public static String CteElementChooserDialog_SelectModelElementTitle;

	/**
	 * @generated
	 */
	public static String ShortcutCreationWizard_ReferencedElementSelectionPageName;

	/**
	 * @generated
	 */
	public static String ShortcutCreationWizard_ReferencedElementSelectionPageTitle;

	/**
	 * @generated
	 */
	public static String ShortcutCreationWizard_ReferencedElementSelectionPageDescription;

	/**
	 * @generated
	 */
	public static String ShortcutCreationWizard_ReferencedElementSelectionPageMessage;

	/**
	 * @generated
	 */
	public static String ShortcutCreationWizard_ReferencedElementSelectionPageEmptyError;

	/**
	 * @generated
	 */
	public static String ShortcutCreationWizard_ReferencedElementSelectionPageInvalidError;

	/**
	 * @generated
	 */
	public static String ModelElementSelectionPageMessage;

	/**
	 * @generated
	 */
	public static String ValidateActionMessage;

	/**
	 * @generated
	 */
	public static String Cte1Group_title;

	/**
	 * @generated
	 */
	public static String HasParent1CreationTool_title;

	/**
	 * @generated
	 */
	public static String HasParent1CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Class2CreationTool_title;

	/**
	 * @generated
	 */
	public static String Class2CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Classification3CreationTool_title;

	/**
	 * @generated
	 */
	public static String Classification3CreationTool_desc;

	/**
	 * @generated
	 */
	public static String Composition4CreationTool_title;

	/**
	 * @generated
	 */
	public static String Composition4CreationTool_desc;

	/**
	 * @generated
	 */
	public static String DiagramEditorActionBarAdvisor_DefaultFileEditorTitle;
	/**
	 * @generated
	 */
	public static String DiagramEditorActionBarAdvisor_DefaultFileEditorMessage;
	/**
	 * @generated
	 */
	public static String DiagramEditorActionBarAdvisor_DefaultEditorOpenErrorTitle;
	/**
	 * @generated
	 */
	public static String DiagramEditorActionBarAdvisor_AboutDialogTitle;
	/**
	 * @generated
	 */
	public static String DiagramEditorActionBarAdvisor_AboutDialogMessage;
	/**
	 * @generated
	 */
	public static String ApplicationMenuName_File;
	/**
	 * @generated
	 */
	public static String ApplicationMenuName_Edit;
	/**
	 * @generated
	 */
	public static String ApplicationMenuName_Window;
	/**
	 * @generated
	 */
	public static String ApplicationMenuName_Help;
	/**
	 * @generated
	 */
	public static String ApplicationMenuName_New;

	/**
	 * @generated
	 */
	public static String DiagramEditorWorkbenchWindowAdvisor_Title;

	/**
	 * @generated
	 */
	public static String WizardNewFileCreationPage_FileLabel;

	/**
	 * @generated
	 */
	public static String WizardNewFileCreationPage_BrowseButton;

	/**
	 * @generated
	 */
	public static String WizardNewFileCreationPage_SelectNewFileDialog;

	/**
	 * @generated
	 */
	public static String WizardNewFileCreationPage_EmptyFileNameError;

	/**
	 * @generated
	 */
	public static String WizardNewFileCreationPage_InvalidFileNameError;

	/**
	 * @generated
	 */
	public static String CommandName_OpenDiagram;

	/**
	 * @generated
	 */
	public static String AbstractParser_UnexpectedValueType;

	/**
	 * @generated
	 */
	public static String AbstractParser_WrongStringConversion;

	/**
	 * @generated
	 */
	public static String AbstractParser_UnknownLiteral;

	/**
	 * @generated
	 */
	public static String MessageFormatParser_InvalidInputError;

	/**
	 * @generated
	 */
	public static String CteModelingAssistantProviderTitle;

	/**
	 * @generated
	 */
	public static String CteModelingAssistantProviderMessage;

	/**
	 * @generated
	 */
	private Messages() {
	}
}
