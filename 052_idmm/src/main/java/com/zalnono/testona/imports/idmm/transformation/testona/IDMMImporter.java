/*
 * Imports an interface model into a Testona editor. runImport validates the configuration,
 * resolves the output editor according to the file-exists handling mode, and turns the interface
 * model into a Domain with a subclass-supplied transformer and the current selection. Then, inside
 * an EMF transaction, it converts the Domain with the strategy chosen by ioTransformationType and
 * adds the result to the tree and diagram. The interface model, selection and transformation type
 * must be set through the setters before runImport.
 */
package com.zalnono.testona.imports.idmm.transformation.testona;

import com.zalnono.shared.testing.iftest.model.Domain;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.ImportUtil;
import com.zalnono.testona.imports.configproperties.ConnectWithRootProp;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModel;
import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModel2IDMMTransformer;
import com.zalnono.testona.imports.idmm.transformation.idmm.InterfaceModelSelection;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.notation.Diagram;

public abstract class IDMMImporter<S extends InterfaceModel, T> implements IImporter {

	private S interfaceModel;
	private InterfaceModelSelection<T> interfaceModelSelection;
	private InputOutputTransformationType ioTransformationType;
	
	/**
	 * Called once per runImport; the returned transformer receives the selection before transform
	 * runs.
	 */
	protected abstract InterfaceModel2IDMMTransformer<S, T> createInterfaceModel2IDMMTranformer();
	
	public void setInterfaceModel(S interfaceModel) {
		this.interfaceModel = interfaceModel;
	}
	
	public S getInterfaceModel() {
		return interfaceModel;
	}
	
	public void setInterfaceModelSelection(
			InterfaceModelSelection<T> interfaceModelSelection) {
		this.interfaceModelSelection = interfaceModelSelection;
	}
	
	public InterfaceModelSelection<T> getInterfaceModelSelection() {
		return interfaceModelSelection;
	}
	
	public InputOutputTransformationType getIoTransformationType() {
		return ioTransformationType;
	}
	
	public void setIoTransformationType(
			InputOutputTransformationType ioTransformationType) {
		this.ioTransformationType = ioTransformationType;
	}
	
	@Override
	public boolean runImport(Map<String, Serializable> configuration) throws Exception {

		validateConfiguration(configuration);

		String outputfile =  OutputFileNameProp.get(configuration);
		final boolean connectWithRoot = ConnectWithRootProp.get(configuration);		
		FileAlreadyExistsHandling filealreadyexistshandling = FileAlreadyExistsHandlingProp.get(configuration);
		
		File file = new File(outputfile);
		ITestonaEditor outputEditor = null;
		boolean alreadyOpen = EditorHelper.isEditorOpen(outputfile);
		
		// Ask falls through to Overwrite once the user agrees or the file is absent, so both end
		// by creating a fresh editor.
		switch (filealreadyexistshandling) {
		case Cancel:
			// cancel if the file already exists, otherwise fall through
			if (file.exists())
				return false;
			
		case Ask:
			if (file.exists()) {
				boolean overwrite = ImportUtil.showOverwriteDialog();
				if (!overwrite)
					return false;
			}

		case Overwrite:
			if (alreadyOpen)
				throw new IllegalArgumentException("There is already an open editor for the output file "+outputfile+".");
			
			outputEditor = EditorHelper.createTestonaEditor(outputfile, true);
			break;
			
		case ImportIntoFile:
			if (!file.exists())
				throw new IllegalArgumentException("The the output file "+outputfile+" does not exist.");
			
			if (!alreadyOpen) {
				EditorHelper.openEditor(outputfile);
			}

			// The editor is found among all open editors by case-insensitive full file name; if
			// none matches, openEditor's return value is used instead.
			List<ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
			for(ITestonaEditor editor : editors) {
				if (EditorHelper.getFullFileName(editor).equalsIgnoreCase(outputfile)) {
					outputEditor = editor;
					break;
				}
			}
			
			if (outputEditor == null)
				outputEditor = EditorHelper.openEditor(outputfile);
			
			break;
		}		
		
		// When no editor was obtained, nothing is imported and false is returned.
		if (outputEditor != null) {
			InterfaceModel2IDMMTransformer<S, T> transformer = createInterfaceModel2IDMMTranformer();
			transformer.setInterfaceModelSelection(interfaceModelSelection);
			// The step from interface model to Domain runs outside the transaction; only the tree
			// building in importDomain is recorded.
			Domain domain = transformer.transform(interfaceModel);

			// outputEditor is reassigned in the switch, so it is not effectively final; this copy
			// lets the anonymous command capture it.
			final ITestonaEditor theEditor = outputEditor;
			TransactionalEditingDomain editingDomain = outputEditor.getEditingDomain();
			// A RecordingCommand records the model changes made in doExecute inside the editing
			// domain's transaction, so they can be undone.
			RecordingCommand importCommand = new RecordingCommand(editingDomain, getImportCommandName()) {
				@Override
				protected void doExecute() {
					importDomain(theEditor, domain, connectWithRoot);
				}
			};

			// The import is chained with an arrange-all command before running on the editor's
			// command stack.
			theEditor.getCommandStack().execute(DiagramHelper.chainArrangeAllCommand(theEditor, importCommand));

			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Runs inside the recording command: builds the composition with the configured strategy and
	 * adds its descendants to the editor's tree and diagram.
	 */
	private void importDomain(ITestonaEditor outputEditor, Domain domain, boolean connectWithRoot) {
		TransformationStrategy transformer = TransformationStrategyFactory
				.createStrategy(ioTransformationType);
		

		TestonaComposition domainComposition = transformer.domainToComposition(domain);
		
		TestonaObject testonaObject = outputEditor.getTestonaObject();
		Diagram diagram = outputEditor.getTestonaDiagram().getDiagram();
		TestonaTree tree = outputEditor.getTestonaObject().getTree();
		
		TestonaComposition parentComposition = domainComposition;

		// Collected before any reparenting, so the list still includes the items moved under the
		// root node.
		List<TreeItem> descendants = ModelHelper.getDescendants(domainComposition);

		if (connectWithRoot) {
			parentComposition = testonaObject.getTree().getRootNode();

			// Iterates over a copy so that reparenting items cannot disturb the loop over the live
			// children list.
			List<TreeItem> children = new ArrayList<TreeItem>(
					domainComposition.getChildren());
			for (TreeItem treeItem : children) {
				treeItem.setParent(parentComposition);
			}
			
			// With connectWithRoot the domain composition itself stays out of the diagram, since
			// its children now hang from the root node.
			descendants.remove(domainComposition);
		}

		DiagramHelper.addAllToDiagram(tree, diagram, descendants);
	}
	
	protected abstract String getImportCommandName();

	@Override
	public void validateConfiguration(Map<String, Serializable> configuration) {
		
		InputFileNameProp.validate(configuration);
		OutputFileNameProp.validate(configuration);
		ConnectWithRootProp.validate(configuration);
	}

	@Override
	public Map<String, Serializable> getDefaultConfiguration() {
		// Builds a fresh map that each property's getDefault call fills.
		Map<String, Serializable> configuration = new HashMap<>();
		
		InputFileNameProp.getDefault(configuration);
		OutputFileNameProp.getDefault(configuration);
		ConnectWithRootProp.getDefault(configuration);
		FileAlreadyExistsHandlingProp.getDefault(configuration);
		
		return configuration;
	}
}
