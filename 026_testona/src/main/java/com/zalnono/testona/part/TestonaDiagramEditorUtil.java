package com.zalnono.testona.part;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagmanagerFactory;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.XMLResource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;

/**
 * @generated
 */
public class TestonaDiagramEditorUtil {

	/**
	 * @generated
	 */
	public static Map<?, ?> getSaveOptions() {
		Map<Object, Object> saveOptions = new HashMap<Object, Object>();
		saveOptions.put(XMLResource.OPTION_ENCODING, "UTF-8"); //$NON-NLS-1$
		saveOptions.put(Resource.OPTION_SAVE_ONLY_IF_CHANGED, Resource.OPTION_SAVE_ONLY_IF_CHANGED_MEMORY_BUFFER);
		return saveOptions;
	}

	/**
	 * Opens the diagram of the resource in the Testona editor of the active page, titled with the
	 * file's name as a file opened from disk is.
	 * 
	 * @return the editor, or null where none opened
	 * @generated
	 */
	public static IEditorPart openDiagram(Resource diagram) throws PartInitException {
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		URI uri = diagram.getURI();
		return page.openEditor(new URIEditorInput(uri, URI.decode(uri.lastSegment())), ITestonaEditor.ID);
	}

	/**
	 * Asks for a model file and loads it into the resource set of the editing domain.
	 * 
	 * @return the loaded resource, or null where the user cancelled or the file could not be read
	 * @generated
	 */
	public static Resource openModel(Shell shell, String description, TransactionalEditingDomain editingDomain) {
		FileDialog fileDialog = new FileDialog(shell, SWT.OPEN);
		if (description != null) {
			fileDialog.setText(description);
		}
		fileDialog.open();
		String fileName = fileDialog.getFileName();
		if (fileName == null || fileName.length() == 0) {
			return null;
		}
		if (fileDialog.getFilterPath() != null) {
			fileName = fileDialog.getFilterPath() + File.separator + fileName;
		}
		URI uri = URI.createFileURI(fileName);
		Resource resource = null;
		try {
			resource = editingDomain.getResourceSet().getResource(uri, true);
		} catch (RuntimeException ex) {
			TestonaDiagramEditorPlugin.getInstance().logError("Unable to load resource: " + uri, ex); //$NON-NLS-1$
			MessageDialog.openError(shell, Messages.CteDiagramEditorUtil_OpenModelResourceErrorDialogTitle,
					NLS.bind(Messages.CteDiagramEditorUtil_OpenModelResourceErrorDialogMessage, fileName));
		}
		return resource;
	}

	/**
	 * Runs the wizard in a dialog whose settings are kept in the section of the given key.
	 * 
	 * @generated
	 */
	public static void runWizard(Shell shell, Wizard wizard, String settingsKey) {
		IDialogSettings pluginDialogSettings = TestonaDiagramEditorPlugin.getInstance().getDialogSettings();
		IDialogSettings wizardDialogSettings = pluginDialogSettings.getSection(settingsKey);
		if (wizardDialogSettings == null) {
			wizardDialogSettings = pluginDialogSettings.addNewSection(settingsKey);
		}
		wizard.setDialogSettings(wizardDialogSettings);
		WizardDialog dialog = new WizardDialog(shell, wizard);
		dialog.create();
		dialog.getShell().setSize(Math.max(500, dialog.getShell().getSize().x), 500);
		dialog.open();
	}

	/**
	 * Returns a file name in the folder that no file has yet: the given name (or "default") with
	 * the extension, else the same with 2, 3, ... appended to the name.
	 * 
	 * @generated
	 */
	public static String getUniqueFileName(IPath containerFullPath, String fileName, String extension) {
		if (containerFullPath == null) {
			containerFullPath = new Path(""); //$NON-NLS-1$
		}
		if (fileName == null || fileName.trim().length() == 0) {
			fileName = "default"; //$NON-NLS-1$
		}
		IPath filePath = containerFullPath.append(fileName);
		if (extension != null && !extension.equals(filePath.getFileExtension())) {
			filePath = filePath.addFileExtension(extension);
		}
		extension = filePath.getFileExtension();
		fileName = filePath.removeFileExtension().lastSegment();
		int i = 1;
		while (filePath.toFile().exists()) {
			i++;
			filePath = containerFullPath.append(fileName + i);
			if (extension != null) {
				filePath = filePath.addFileExtension(extension);
			}
		}
		return filePath.lastSegment();
	}

	/**
	 * Creates a file with a new model (a tree whose root composition is named after the file, and
	 * an empty test group) and its diagram, and saves it.
	 * 
	 * @return the saved resource, or null where it could not be created or saved
	 * @generated
	 */
	public static Resource createDiagram(URI diagramURI, IProgressMonitor progressMonitor) {
		if (progressMonitor == null) {
			progressMonitor = new NullProgressMonitor();
		}
		TransactionalEditingDomain editingDomain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
		progressMonitor.beginTask(Messages.CteDiagramEditorUtil_CreateDiagramProgressTask, 3);
		final Resource diagramResource = editingDomain.getResourceSet().createResource(diagramURI);
		final String diagramName = diagramURI.lastSegment();
		AbstractTransactionalCommand command = new AbstractTransactionalCommand(editingDomain,
				Messages.CteDiagramEditorUtil_CreateDiagramCommandLabel, Collections.EMPTY_LIST) {

			protected CommandResult doExecuteWithResult(IProgressMonitor monitor, IAdaptable info) throws ExecutionException {
				TestonaObject model = createInitialModel(diagramURI.trimFileExtension().lastSegment());
				diagramResource.getContents().add(model);
				// Gives the new elements their ids in this resource.
				model.updateChildIdsAndTags();
				Diagram diagram = ViewService.createDiagram(model.getTree(), TestonaTreeEditPart.MODEL_ID,
						TestonaDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT);
				if (diagram != null) {
					diagramResource.getContents().add(diagram);
					diagram.setName(diagramName);
					diagram.setElement(model.getTree());
				}
				try {
					diagramResource.save(getSaveOptions());
				} catch (IOException e) {
					TestonaDiagramEditorPlugin.getInstance().logError("Unable to store model and diagram resources", e); //$NON-NLS-1$
					return CommandResult.newErrorCommandResult(e);
				}
				return CommandResult.newOKCommandResult();
			}
		};
		boolean saved = false;
		try {
			saved = OperationHistoryFactory.getOperationHistory().execute(command, progressMonitor, null).isOK();
		} catch (ExecutionException e) {
			TestonaDiagramEditorPlugin.getInstance().logError("Unable to create model and diagram", e); //$NON-NLS-1$
		}
		progressMonitor.done();
		return saved ? diagramResource : null;
	}

	/**
	 * @generated not
	 */
	private static TestonaObject createInitialModel(String name) {
		TestonaFactory factory = TestonaFactory.eINSTANCE;
		TestonaObject model = factory.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = factory.createTestonaTree();
		tree.setName(name);
		model.setTree(tree);
		TestonaComposition root = factory.createTestonaComposition();
		root.setName(name);
		root.setRoot(true);
		tree.setRootNode(root);
		tree.addItem(root);
		TestGroup group = factory.createTestGroup();
		model.setTestElement(group);
		return model;
	}
}
