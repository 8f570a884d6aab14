package com.zalnono.testona.export.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.wizard.OverwriteDialog;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.program.Program;

/**
 * Contains helper methods for implementing
 * {@link IExporter}
 * 
 */
public abstract class AbstractExporter implements IExporter {

	/**
	 * The report title used when exporting.
	 */
	protected static final String REPORT_TITLE = "Test Report";
	protected static final String TREE_NODE_DESCRIPTIONS = "Tree Node Descriptions";
	protected static final String TEST_CASE_DESCRIPTIONS = "Test Case Descriptions";
	protected static final String TESTCASE_RULES_DESCRIPTIONS = "TestCase Generation Rules Descriptions";

	/**
	 * Validates the configuration of properties.  It uses the methods
	 * {@link IExporter#getConfigurationProperties()} and
	 * {@link IConfigurationProperty#validate(Map)} to determine the
	 * validity of this configuration.  See those methods for details.
	 * 
	 * @param configuration - A Map of properties that can be set for this OutputFormat.
	 * @throws IllegalArgumentException - if this configuration cannot be exported.
	 */
	public void validateConfiguration(Map<String, String> configuration)
			throws IllegalArgumentException {
		// Checked up front because each property's validate reads the map directly.
		if (configuration == null) {
			throw new IllegalArgumentException("'null' is not a valid export configuration.");
		}
		List<IConfigurationProperty> properties = this.getConfigurationProperties();

		for (IConfigurationProperty property : properties) {
			property.validate(configuration);
		}
	}
	
	/**
	 * Checks, if a certain GlobalSuperType is filtered out in the TestonaEditor.
	 * @param editor The source editor
	 * @param gst the GlobalSuperType to check
	 * @return true, if the filterManager of the Editor filters the GlobalSuperType
	 */
	public boolean isFilteredOut(ITestonaEditor editor, GlobalSuperType gst) {
		// The editor must not be null and must provide a filter manager.
		return editor.getFilterManager().isFilteredOut(gst);
	}
	

	/**
	 * @param editor - The source editor
	 */
	public Map<String, String> getDefaultConfiguration(ITestonaEditor editor) {
		// A new map is built on each call. Properties write their defaults in list order, so if
		// two write the same key, the later one wins.
		Map<String, String> configuration = new HashMap<String, String>();
		List<IConfigurationProperty> properties = this.getConfigurationProperties();
		for (IConfigurationProperty property : properties) {
			property.createDefault(configuration, editor);
		}
		return configuration;
	}

	/**
	 * Converts tags to a string that can be used when exporting.
	 * @param tag
	 * @return a stringified version of the tag value.
	 */
	public String tagAsString(Tag tag) {
		// A null tag yields an empty string, never null, so callers can append the result
		// directly.
		if (tag == null) {
			return "";
		} else {

			ITestonaExportSource expSource = tag.getAdapter(ITestonaExportSource.class);
			String s;
			if (expSource == null) {
				// A tag without an export adapter is logged and exported as empty text instead of
				// aborting the export.
				Logger.error(new StringBuilder("The tag ").append(tag.getTagType()).append(" has no ITestonaExportSource adapter.").toString());
				s = "";
			} else {
				s = expSource.getStringRepresentation();
			}

			if (s == null) {
				return "";
			} else {
				return s;
			}
		}
	}
	
	/**
	 * Main keys take precedence over alternative keys across all properties: a key that is one
	 * property's main key and another's alternative key goes to the first. Matching ignores case,
	 * and an unknown key throws.
	 */
	public void setRawProperty(final Map<String, String> configuration, final String key, final String data) {
		//Search for the main key in the given list of properties
		List<IConfigurationProperty> properties = this.getConfigurationProperties();
		for (IConfigurationProperty prop : properties) {
			if (prop.getMainKey().equalsIgnoreCase(key)) {
				prop.setRawData(configuration, data);
				return;
			}
		}
		//Search for the alternative keys in the given list of properties
		for (IConfigurationProperty prop : properties) {
			List<String> altKeys = prop.getAltKeys();
			for (String altKey : altKeys) {
				if (altKey.equalsIgnoreCase(key)) {
					prop.setRawData(configuration, data);
					return;
				}
			}
		}
		throw new IllegalArgumentException("This exporter does not support the property '" + key + "'.");		
	}
	
	/**
	 * The tree item with this id, or null when the id names no element or one that is no tree
	 * item (a test case, for example).
	 */
	protected static TreeItem getTreeItem(TestonaObject cteObj, int id) {
		GlobalSuperType gst = ModelHelper.getElementById(cteObj, id);
		return gst instanceof TreeItem ? (TreeItem) gst : null;
	}

	/**
	 * Helper method to prepare the outputFolder.
	 * @param outputFolder - The folder, which should be prepared.
	 * @throws IOException
	 */
	protected static void prepareOutputFolder(final String outputFolder) throws IOException {
		File folder = new File(outputFolder);
		// An existing folder is reused; mkdirs also creates any missing parent folders.
		if (!folder.exists() && !folder.mkdirs())
			throw new IOException("Could not create folder: " + folder.getAbsolutePath());
		// Write access is checked even for a folder that was just created.
		if (!folder.canWrite())
			throw new IOException("Access denied: " + folder.getAbsolutePath());
	}
	
	/**
	 * Creates a list of filenames which
	 * would be created by exporting a
	 * subtree to a certain file. It
	 * interates over each testcase root node
	 * and creates a filename with a number
	 * after the filename.
	 * Before each filename, it inserts
	 * the outputFolderName.
	 * 
	 * @param fileAlreadyExistsHandling - how to handle existing files?
	 * @param outputFolderName - the name of the folder in which to write the file.
	 * @param outputFileName - the base filename (without the folder).
	 * @param subtreeIDs - the IDs of the testcase root nodes to be exported.
	 * @return A list of filenames which do not exist or
	 * a file did exist but fileAlreadyExistsHandling==Overwrite.
	 * Returns null, if the user canceled.
	 */
	protected List<String> filesToOverwrite(
			FileAlreadyExistsHandling fileAlreadyExistsHandling,
			String outputFolderName,
			String outputFileName,
			final List<Integer> subtreeIDs) {
		// With Overwrite every name is returned as is, without touching the file system.
		List<String> filePaths = createFileNames(outputFolderName, outputFileName, subtreeIDs);

		// in case of overwrite: all files may be overwritten, so just return the path
		if (fileAlreadyExistsHandling == FileAlreadyExistsHandling.Overwrite)
			return filePaths;

		// display dialog only in case of 'Ask'
		OverwriteDialog dialog = null;
		// Only Ask creates a dialog. With Skip it stays null, so existing files are silently
		// dropped from the result.
		if (fileAlreadyExistsHandling == FileAlreadyExistsHandling.Ask) {
			dialog = new OverwriteDialog(DisplayUtils.getDefaultShell());
		}

		// each filename which does not already exist is valid and is added to the result
		List<String> result = new ArrayList<String>(filePaths.size());
		for (String path: filePaths) {
			File file = new File(path);
			if (!file.exists())
				result.add(path);
			else if (dialog != null)
				dialog.addFile(path);
		}
		// without a dialog, existing files are skipped
		if (dialog == null)
			return result;
		// no existing files, so there is nothing to ask
		if (result.size() == filePaths.size())
			return result;
		// Cancel returns null, which is distinct from an empty list where every file was skipped,
		// so callers must check for null.
		if (dialog.open() == IDialogConstants.CANCEL_ID)
			return null;
		// Files the user confirmed are appended after the new ones, so the result need not follow
		// the subtree order.
		result.addAll(dialog.getSelectedFiles());
		return result;
	}
	
	
	
	/**
	 * Creates a list of filenames which
	 * would be created by exporting a
	 * subtree to a certain file. It
	 * interates over each testcase root node
	 * and creates a filename with a number
	 * after the filename.
	 * Before each filename, it inserts
	 * the outputFolderName.
	 * 
	 * @param outputFolderName - the name of the folder in which to write the file.
	 * @param outputFileName - the base filename (without the folder).
	 * @param subtreeIDs - the IDs of the testcase root nodes to be exported.
	 * @return A list of filenames which would be
	 * created by exporting this subtree.
	 */
	protected List<String> createFileNames(String outputFolderName, String outputFileName, final List<Integer> subtreeIDs) {
		// One subtree gives folder plus name unchanged. Several subtrees add a 1-based suffix,
		// e.g. folder "out/", name "report.pdf" and 3 IDs give out/report_1.pdf, out/report_2.pdf
		// and out/report_3.pdf. The folder is prefixed as is, so it must end with a separator. A
		// null folder becomes "null", an empty ID list yields no names, and a null list yields one
		// unsuffixed name.
		List<String> result = new ArrayList<String>();
		if (subtreeIDs != null) {
			for (int index = 0; index < subtreeIDs.size(); ++index) {
				String fileName = null;
				if (subtreeIDs.size() == 1) {
					fileName = new StringBuilder(String.valueOf(outputFolderName)).append(outputFileName).toString();
				} else if (outputFileName.contains(".")) {
					// if file name contains a .
					int extPosition = outputFileName.lastIndexOf('.');
					String filenameWithoutExt = outputFileName.substring(0, extPosition);
					String fileExt = outputFileName.substring(extPosition);
					fileName = new StringBuilder(String.valueOf(outputFolderName)).append(filenameWithoutExt).append("_").append(index + 1).append(fileExt).toString();
				} else {
					// no . in file name
					fileName = new StringBuilder(String.valueOf(outputFolderName)).append(outputFileName).append("_").append(index + 1).toString();
				}
				result.add(fileName);
			}
		} else {
			result.add(new StringBuilder(String.valueOf(outputFolderName)).append(outputFileName).toString());
		}
		return result;
	}
	
	/**
	 * Opens the file with the program the system associates with it.
	 * @param filename Full path to the file to open
	 */
	protected void performOpening(final String filename) {
		Program.launch(filename);
	}


}
