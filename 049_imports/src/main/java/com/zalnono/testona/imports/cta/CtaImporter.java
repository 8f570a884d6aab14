/*
 * Runs a CTA import driven by a configuration map. The default and validation helpers cover the
 * properties the wizard fills in, and createParser picks the parser from the file extension.
 * importRootNodes then writes the parsed root nodes to a Testona diagram. The
 * FileAlreadyExistsHandling value decides whether a new editor is created for the output file or
 * the nodes are added to the document through its open editor.
 */
package com.zalnono.testona.imports.cta;

import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.ImportUtil;
import com.zalnono.testona.imports.TestonaDiagramGenerator;
import com.zalnono.testona.imports.configproperties.ConnectWithRootProp;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.ImportStyleProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.tree.AbstractTreeImporter;
import com.zalnono.testona.imports.tree.ITreeParser;
import com.zalnono.testona.imports.tree.TreeItemNode;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Used to start a cta import
 */
public class CtaImporter extends AbstractTreeImporter {

	/* (non-Javadoc)
	 * @see com.zalnono.testona.imports.IImporter#validateConfiguration(java.util.Map)
	 */
	@Override
	public void validateConfiguration(Map<String, Serializable> configuration) {
		InputFileNameProp.validate(configuration);
		OutputFileNameProp.validate(configuration);
		ImportStyleProp.validate(configuration);
		ConnectWithRootProp.validate(configuration);
	}

	/* (non-Javadoc)
	 * @see com.zalnono.testona.imports.IImporter#getDefaultConfiguration()
	 */
	@Override
	public Map<String, Serializable> getDefaultConfiguration() {
		// The map starts empty and is filled only by these five default calls.
		Map<String, Serializable> configuration = new HashMap<String, Serializable>();
		InputFileNameProp.getDefault(configuration);
		OutputFileNameProp.getDefault(configuration);
		ImportStyleProp.getDefault(configuration);
		ConnectWithRootProp.getDefault(configuration);
		FileAlreadyExistsHandlingProp.getDefault(configuration);
		return configuration;
	}
	
	/**
	 * Creates for a given file name a parser according to the file extension
	 * 
	 * @param fileName
	 *            the input file
	 * @return a new parser
	 */
	public ITreeParser createParser(final String fileName) {
		// The extension is compared without a leading dot. "model.cta" gets a CtaParser, while
		// "model.xml" leads to an IllegalArgumentException naming "xml".
		final String extension = getFileExtension(fileName);
		CtaParser parser = null;
		if (extension.equals("cta")) {
			parser = new CtaParser(fileName);
		}
		else {
			throw new IllegalArgumentException("Could not create a parser for the file extension " + extension + ".");
		}
		return parser;
	}
	
	/** Imports the rootItems and their children into a Testona diagram. Dependent on
	 * the FileAlreadyExistsHandling in the configuration the diagram is newly created, 
	 * created with the answer from the user, canceled or imported into an existing file. 
	 * 
	 */
	@Override
	protected boolean importRootNodes(List<TreeItemNode> rootNodes, Map<String, Serializable> configuration)
			throws Exception {
		final String outputfile = OutputFileNameProp.get(configuration);
		final boolean importstyle = ImportStyleProp.get(configuration);
		final boolean connectWithRoot = ConnectWithRootProp.get(configuration);
		final FileAlreadyExistsHandling filealreadyexistshandling = FileAlreadyExistsHandlingProp.get(configuration);
		final File outputFileHandle = new File(outputfile);
		// The open state is read before any branch opens an editor. ImportIntoFile uses it to
		// decide whether to open one, and the new-file path uses it to refuse a second editor on
		// the same file.
		final boolean alreadyOpen = EditorHelper.isEditorOpen(outputfile);
		switch (filealreadyexistshandling) {
			// Overwrite skips every existence check and goes straight to creating a new editor.
			case Overwrite:
				break;
			
			// There is no break here. When the file is absent, control falls into Ask, whose
			// existence check is also false, so the import goes on to create the file.
			case Cancel:
				if (outputFileHandle.exists()) {
					return false;
				}	
						
			// The dialog appears only for an existing file, and declining it returns false with
			// nothing written.
			case Ask:
				if (outputFileHandle.exists()) {
					boolean overwrite = ImportUtil.showOverwriteDialog();
					if (!overwrite) {
						return false;
					}
				}
				break;
			
			// The target document must already exist, because nodes are added to it rather than a
			// new one being created.
			case ImportIntoFile:
				if (!outputFileHandle.exists()) {
					throw new IllegalArgumentException("The the output file " + outputfile + " does not exist.");
				}
				
				if (!alreadyOpen) {
					EditorHelper.openEditor(outputfile);
				}

				// Open editors are matched by full file name ignoring case, so "A.testona" matches
				// an editor whose name is "a.testona".
				List <ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
				ITestonaEditor outputEditor = null;

				for (ITestonaEditor editor : editors) {
					if (EditorHelper.getFullFileName(editor).equalsIgnoreCase(outputfile)) {
						outputEditor = editor;
						break;
					}
				}
				// If no open editor matched the name, the file is opened and that editor is used.
				if (outputEditor == null) {
					outputEditor = EditorHelper.openEditor(outputfile);
				}
				
				// The nodes are added to the existing editor under the import command name, and
				// this branch returns before the new-editor code below.
				TestonaDiagramGenerator.addToEditor(outputEditor, rootNodes,
						importstyle, connectWithRoot, getImportCommandName());
				
				return true;
			default:
				return false;
		}
		
		// Only Overwrite, Cancel and Ask get here. An editor already open on the output file makes
		// this throw instead of opening a second editor.
		if (alreadyOpen) {
			throw new IllegalArgumentException("There is already an open editor for the output file " +
					 outputfile + ".");
		}
		
		TestonaDiagramGenerator.createNewEditor(rootNodes,
						outputfile, importstyle, connectWithRoot);
		return true;		

	}
	/* (non-Javadoc)
	 * @see com.zalnono.testona.imports.tree.AbstractTreeImporter#getImportCommandName()
	 */
	@Override
	protected String getImportCommandName() {
		// This name is passed to addToEditor when importing into an open editor.
		return "Import CTA File";
	}
}
