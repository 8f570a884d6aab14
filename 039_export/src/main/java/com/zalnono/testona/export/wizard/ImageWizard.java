/*
 * Builds the image export wizard from three pages (subtree selection, test case selection and the
 * output page) and connects them to saved dialog settings and to the export configuration.
 * addPages creates the pages and restores the previous run's choices from the plug-in's dialog
 * settings, and storeWizardSettings writes them back under the same keys. updateConfiguration
 * turns the page choices into string properties for the ImageExporter that createExporter returns,
 * among them the output file name, the format, the export flags and the root IDs of the chosen
 * subtrees.
 */
package com.zalnono.testona.export.wizard;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.Activator;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.commands.ImageExporter;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.ImageFormatProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.SubtreeRootIDsProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class ImageWizard extends TestonaWizard {

	private final static String WIZARD_TOP_ICON = "/icons/image_export_wiz.png";
	private final static String EXPORT_WIZARD_DESCRIPTION = "Export classification tree (and test cases) as an image.";
	private final static String EXPORT_WIZARD_TITLE = "Export Image Wizard";
	private final static String PAGE_TITLE = "Export Classification Tree Wizard";
	/**
	 * These are dialog settings keys: each value written in storeWizardSettings is read back in
	 * addPages under the same key, so renaming a key loses the value saved by earlier runs.
	 */
	private final static String LAST_PATH = "ImageWizardLastLocation";
	private final static String LAST_OUTPUT_BASE_FILE_NAME = "ImageOutputBaseFileName";
	private final static String FILE_FORMAT = "ImageWizardFileFormat";
	private final static String EXPORT_TREE = "ImageWizardExportTree";
	private final static String EXPORT_TEST = "ImageWizardExportTest";
	private final static String SUBTREES_OF_INTEREST = "HtmlWizardSubtreeOfInterest";
	private final static String LAST_VALID_TESTCASES = "TextWizardValidTestcases";
	private final static String OPEN_RIGHT_AWAY = "ImageWizardOpenRightAway";

	private SubTreeSelectionPage subTreePage;
	private ImagePageTwo page;
	private ExportTestItemSelectionPage testCaseSelectionPage;

	public ImageWizard() {
		super(true);
	}

	public void addPages() {
		subTreePage = new SubTreeSelectionPage(PAGE_TITLE, false);
		subTreePage.setTitle(EXPORT_WIZARD_TITLE);
		subTreePage.setDescription(EXPORT_WIZARD_DESCRIPTION);
		subTreePage.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.zalnono.testona.export", WIZARD_TOP_ICON));
		addPage(subTreePage);

		testCaseSelectionPage = getItemSelectionPage();
		testCaseSelectionPage.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.zalnono.testona.export", WIZARD_TOP_ICON));
		addPage(testCaseSelectionPage);

		// Settings come from the export plug-in's dialog settings, and the subtree names saved
		// last time are selected again on the first page.
		IDialogSettings s = Activator.getDefault().getDialogSettings();
		subTreePage.selectSubTrees(s.getArray(SUBTREES_OF_INTEREST));

		page = new ImagePageTwo(PAGE_TITLE);
		page.setTitle(PAGE_TITLE);
		page.setDescription(EXPORT_WIZARD_DESCRIPTION);
		page.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.zalnono.testona.export", WIZARD_TOP_ICON));
		addPage(page);

		page.setFolder(s.get(LAST_PATH));
		page.setFile(s.get(LAST_OUTPUT_BASE_FILE_NAME));
		// getInt throws NumberFormatException when the key is missing or not numeric, as on a
		// first run, so the first format entry, index 0, is the fallback.
		int fileFormat = 0;
		try {
			fileFormat = s.getInt(FILE_FORMAT);
		} catch (NumberFormatException e) {
			//just use default (0)
		}
		page.setFileFormat(fileFormat);
		page.setExportTreeItems(s.getBoolean(EXPORT_TREE));
		page.setExportTestCases(s.getBoolean(EXPORT_TEST));
		// At least one of tree or test cases must be exported; getBoolean returns false for a
		// missing key, so on a first run both are false and tree export is switched on.
		if (!page.isExportTreeItems() && !page
				.isExportTestCases())
			page.setExportTreeItems(true);
		page.setOnlyValidTestcases(s.getBoolean(LAST_VALID_TESTCASES));
		page.setOpenRightAway(s.getBoolean(OPEN_RIGHT_AWAY));
	}

	/* (non-Javadoc)
	 * @see com.zalnono.testona.export.wizard.TestonaWizard#storeWizardSettings()
	 */
	@Override
	protected void storeWizardSettings() {
		final IDialogSettings s = Activator.getDefault().getDialogSettings();
		s.put(LAST_PATH, page.getFolder());
		s.put(LAST_OUTPUT_BASE_FILE_NAME, page.getFile());
		s.put(FILE_FORMAT, page.getFileFormat());
		s.put(EXPORT_TREE, page.isExportTreeItems());
		s.put(EXPORT_TEST, page.isExportTestCases());
		s.put(SUBTREES_OF_INTEREST, subTreePage.subTreeList.getSelection());
		s.put(SUBTREES_OF_INTEREST, subTreePage.getSubTrees());
		s.put(LAST_VALID_TESTCASES, page.isOnlyValidTestcases());
		s.put(OPEN_RIGHT_AWAY, page.isOpenRightAway());
	}

	/**
	 * Get the Exporter.
	 * 
	 * @return The ImageExporter
	 */
	@Override
	public IExporter createExporter() {
		return new ImageExporter();
	}

	/**
	 * Update configuration from settings on the wizard pages.
	 * 
	 * @param configuration
	 * 
	 * @return configuration
	 */
	@Override
	protected Map<String, String> updateConfiguration(final Map<String, String> configuration) {
		String shortFileName = page.getFile();

		// A name without a dot gets the format as its extension, so "diagram" with format PNG
		// becomes "diagram.png"; a name that already contains a dot, such as "v1.2", is kept as it
		// is and gets no extension.
		if (!shortFileName.contains("."))
			shortFileName = shortFileName + "." + page.getImageType().toString().toLowerCase();

		new OutputFilenameProp().set(configuration, page.getFolder(), shortFileName);

		new ImageFormatProp().set(configuration, page.getImageType());
		ExportProperties.ExportDiagram.set(configuration, page.isExportTreeItems());
		// An existing output file is not overwritten silently; the exporter is told to ask first.
		new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
		ExportProperties.ExportTestCases.set(configuration, page.isExportTestCases());
		ExportProperties.ExtendFilename.set(configuration, true);
		ExportProperties.ExportOnlyValidTestCases.set(configuration, page.isOnlyValidTestcases());
		ExportProperties.OpenRightAway.set(configuration, page.isOpenRightAway());

		final int rootCompositionId = testonaEditor.getTestonaObject().getTree().getRootNode().getId();
		final List<Integer> ids = new ArrayList<Integer>();
		for (final String s : subTreePage.getSubTrees()) {
			// Every name returned by getSubTrees must be a key in subTreeToTreeItem, otherwise
			// treeItem is null and getId throws.
			final TreeItem treeItem = subTreePage.subTreeToTreeItem.get(s);
			final int id = treeItem.getId();
			// If the selected sub tree is the root composition,
			// then add -1 to the list of root ids
			if (id == rootCompositionId)
				ids.add(-1);
			else
				ids.add(id);
		}

		new SubtreeRootIDsProp().set(configuration, ids);

		new TestItemsProp().setTestCaseList(testCaseSelectionPage.getDeSelectedTestCases(), testCaseSelectionPage.getTObject());

		return configuration;
	}
}
