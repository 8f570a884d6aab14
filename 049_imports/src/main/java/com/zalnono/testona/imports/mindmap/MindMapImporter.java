/*
 * Turns a mind map file into a Testona diagram. It validates and defaults four configuration
 * properties and picks a parser by file extension. Depending on the file-exists handling, it
 * writes the parsed root nodes into a new editor or adds them to an existing output file.
 */
package com.zalnono.testona.imports.mindmap;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.ImportUtil;
import com.zalnono.testona.imports.TestonaDiagramGenerator;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.ImportStyleProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.imports.tree.AbstractTreeImporter;
import com.zalnono.testona.imports.tree.ITreeParser;
import com.zalnono.testona.imports.tree.SaxTreeParserBase;
import com.zalnono.testona.imports.tree.TreeItemNode;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MindMapImporter extends AbstractTreeImporter
{
	/**
	 * Checks the new configuration for import
	 * 
	 * @param configuration
	 *            the configuration, where the properties are set (old addition and changed properties)
	 * @throws IllegalArgumentException
	 *             in case of invalid parameter
	 */
	@Override
	public void validateConfiguration(Map<String, Serializable> configuration)
	{
		InputFileNameProp.validate(configuration);
		OutputFileNameProp.validate(configuration);
		ImportStyleProp.validate(configuration);
		FileAlreadyExistsHandlingProp.validate(configuration);
	}

	/**
	 * Returns a configuration with default properties for the MindMap import
	 * 
	 * @return the default configuration for MindMap import
	 */
	@Override
	public Map<String, Serializable> getDefaultConfiguration()
	{
		// Each property writes its own default into the empty map; these four are the keys that
		// importRootNodes reads.
		Map<String, Serializable> configuration = new HashMap<String, Serializable>();
		InputFileNameProp.getDefault(configuration);
		OutputFileNameProp.getDefault(configuration);
		ImportStyleProp.getDefault(configuration);
		FileAlreadyExistsHandlingProp.getDefault(configuration);
		return configuration;
	}

	@Override
	public ITreeParser createParser(String file)
	{
		// "mm" selects the FreeMind parser and "mmap" or "xmmap" the MindManager parser, which
		// itself records whether the file is zipped.
		String extension = getFileExtension(file);
		SaxTreeParserBase parser = null;
		if (extension.equals("mm"))
		{
			parser = new FreeMindParser(file);
		}
		else if (extension.equals("mmap") || extension.equals("xmmap"))
		{
			parser = new MindManagerParser(file);
		}
		else
		{
			throw new IllegalArgumentException("Could not create a parser for the file extension " + extension + ".");
		}

		return parser;
	}

	/**
	 * Returns true once the nodes are written and false when the import is declined. The cases
	 * rely on fall-through: Cancel with no existing file continues into Ask, and Ask continues
	 * into Overwrite when the file is absent or the user agrees. For example, Cancel on a missing
	 * file ends in createNewEditor, while Cancel on an existing file returns false without any
	 * dialog.
	 */
	protected boolean importRootNodes(List<TreeItemNode> rootNodes, Map<String, Serializable> configuration)
			throws Exception
	{
		String outputfile = OutputFileNameProp.get(configuration);
		boolean importstyle = ImportStyleProp.get(configuration);
		FileAlreadyExistsHandling filealreadyexistshandling = FileAlreadyExistsHandlingProp.get(configuration);
		File f = new File(outputfile);
		boolean alreadyOpen = EditorHelper.isEditorOpen(outputfile);

		switch (filealreadyexistshandling)
		{
		case Cancel:
			if (f.exists())
			{
				return false;
			}
		case Ask:
			if (f.exists())
			{
				boolean overwrite = ImportUtil.showOverwriteDialog();
				if (!overwrite)
				{
					return false;
				}
			}
		// For Cancel, Ask and Overwrite alike, a new editor is refused while the output file is
		// already open in an editor.
		case Overwrite:
			if (alreadyOpen)
			{
				throw new IllegalArgumentException("There is already an open editor for the output file " + outputfile
						+ ".");
			}

			try
			{
				TestonaDiagramGenerator.createNewEditor(rootNodes, outputfile, importstyle, true);
				return true;
			}
			catch (Exception e)
			{
				// Logged and then rethrown so the caller still sees the failure.
				Logger.error(e);
				throw e;
			}

		case ImportIntoFile:
			// ImportIntoFile needs the output file to exist; otherwise an IllegalArgumentException
			// is thrown.
			if (f.exists())
			{
				if (!alreadyOpen)
				{
					EditorHelper.openEditor(outputfile);
				}
				// Editors are matched on their full file name, ignoring case; if none matches, the
				// file is opened and that editor is used.
				List<ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
				ITestonaEditor outputEditor = null;
				for (ITestonaEditor editor : editors)
				{
					if (EditorHelper.getFullFileName(editor).equalsIgnoreCase(outputfile))
					{
						outputEditor = editor;
						break;
					}
				}
				if (outputEditor == null)
				{
					outputEditor = EditorHelper.openEditor(outputfile);
				}

				TestonaDiagramGenerator.addToEditor(outputEditor, rootNodes, importstyle, true, getImportCommandName());
				return true;
			}
			else
			{
				throw new IllegalArgumentException("The the output file " + outputfile + " does not exist.");
			}
		}

		// Only reached when the handling value matches none of the cases.
		return false;
	}

	@Override
	protected String getImportCommandName()
	{
		return "Import from MindMap";
	}
}
