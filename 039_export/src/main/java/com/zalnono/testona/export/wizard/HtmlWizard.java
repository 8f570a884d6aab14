/*
 * HTML export wizard made of three pages, shown in the order they are added: subtree selection,
 * test item selection and export options. `addPages` restores the last choices from the plug-in's
 * dialog settings, and `storeWizardSettings` writes the same keys back. `updateConfiguration`
 * turns the pages' state into the configuration map for the `HtmlExporter` that `createExporter`
 * returns. The key constants below connect the stored settings to those page values.
 */
package com.zalnono.testona.export.wizard;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.Activator;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.HtmlExporter;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.commands.IllustratedTextFormat;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.IllustratedTextFormatProp;
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.SubtreeRootIDsProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class HtmlWizard extends TestonaWizard {

	private static final String WIZARD_TOP_ICON = "/icons/html_export_wiz.png";

	/**
	 * Keys for the full tag lists shown on the options page, as opposed to the selected tags
	 * stored under the "OfInterest" keys.
	 */
	private static final String TAG_LIST = "HtmlWizardTagList";
	private static final String RULETAG_LIST = "HtmlWizardRuleTagList";

	private static final String EXPORT_WIZARD_DESCRIPTION = "Export classification tree (and test cases) as HTML.";
	private static final String EXPORT_WIZARD_TITLE = "Export HTML Wizard";
	private static final String PAGE_TITLE = "Export Classification Tree Wizard";

	private static final String LAST_PATH = "HtmlWizardLastLocation";
	private static final String LAST_OUTPUT_BASE_FILE_NAME = "HtmlOutputBaseFileName";
	private static final String EXPORT_TREE = "HtmlWizardExportTree";
	private static final String EXPORT_TEST = "HtmlWizardExportTest";
	private static final String LAST_VALID_TESTCASES = "TextWizardValidTestcases";
	private static final String HIDE_EMPTY_TAGS = "HtmlWizardHideEmptyTag";
	private static final String TAGS_OF_INTEREST = "HtmlWizardTagsOfInterest";
	private static final String RULETAGS_OF_INTEREST = "HtmlWizardRuleTagsOfInterest";
	private static final String HIDE_SUBTREE_IMG = "HtmlWizardHideSubtreeImages";
	private static final String SUBTREES_OF_INTEREST = "HtmlWizardSubtreeOfInterest";
	private static final String NAMING_CONV = "HtmlWizardNamingConvention";
	private static final String OPEN_RIGHT_AWAY = "HtmlWizardOpenRightAway";

	private SubTreeSelectionPage subTreePage;
	private HtmlPageTwo page;
	private ExportTestItemSelectionPage itemSelectionPage;

	public HtmlWizard() {
		super(true);
	}

	@Override
	public void addPages() {
		subTreePage = new SubTreeSelectionPage(PAGE_TITLE, true);
		subTreePage.setTitle(EXPORT_WIZARD_TITLE);
		subTreePage.setDescription(EXPORT_WIZARD_DESCRIPTION);
		// The banner image is loaded from the export plug-in's own bundle by its plug-in id.
		subTreePage.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.zalnono.testona.export", WIZARD_TOP_ICON));
		addPage(subTreePage);

		itemSelectionPage = new ExportTestItemSelectionPage();
		itemSelectionPage.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export", WIZARD_TOP_ICON));
		addPage(itemSelectionPage);

		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();

		// A missing key is treated as false here.
		if (dialogSettings.get(HIDE_SUBTREE_IMG) != null) {
			subTreePage.setHideSubtreeImages(dialogSettings.getBoolean(HIDE_SUBTREE_IMG));
		} else {
			subTreePage.setHideSubtreeImages(false);
		}
		// `getArray` yields null when no subtrees were ever saved, and that value is passed on
		// unchanged.
		subTreePage.selectSubTrees(dialogSettings.getArray(SUBTREES_OF_INTEREST));

		page = new HtmlPageTwo(PAGE_TITLE);
		page.setTitle(EXPORT_WIZARD_TITLE);
		page.setDescription(EXPORT_WIZARD_DESCRIPTION);
		page.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin("com.zalnono.testona.export", WIZARD_TOP_ICON));
		addPage(page);
		page.setFolder(dialogSettings.get(LAST_PATH));
		page.setFile(dialogSettings.get(LAST_OUTPUT_BASE_FILE_NAME));
		page.setExportTreeItems(dialogSettings.getBoolean(EXPORT_TREE));
		page.setExportTestCases(dialogSettings.getBoolean(EXPORT_TEST));
		// If nothing was selected ever then make sure something is selected
		if (!page.isExportTreeItems() && !page.isExportTestCases()) {
			page.setExportTreeItems(true);
		}
		page.setOnlyValidTestcases(dialogSettings.getBoolean(LAST_VALID_TESTCASES));
		page.setHideEmptyTags(dialogSettings.getBoolean(HIDE_EMPTY_TAGS));

		page.setTagTypes(dialogSettings.getArray(TAGS_OF_INTEREST));
		page.setRuleTagTypes(dialogSettings.getArray(RULETAGS_OF_INTEREST));
		if (dialogSettings.get(NAMING_CONV) != null) {
			// `valueOf` throws `IllegalArgumentException` if the stored text is not an enum
			// constant name, so it must match what `storeWizardSettings` writes with `toString`.
			page.setNamingConvention(RepresentationStyle.valueOf(dialogSettings.get(NAMING_CONV)));
		}
		// The page keeps its own tag lists unless a list was saved earlier.
		if (dialogSettings.getArray(TAG_LIST) != null) {
			page.setTagList(dialogSettings.getArray(TAG_LIST));
		}
		if (dialogSettings.getArray(RULETAG_LIST) != null) {
			page.setRuleTagList(dialogSettings.getArray(RULETAG_LIST));
		}
		page.setOpenRightAway(dialogSettings.getBoolean(OPEN_RIGHT_AWAY));

	}

	@Override
	protected void storeWizardSettings() {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		dialogSettings.put(LAST_PATH, page.getFolder());
		dialogSettings.put(LAST_OUTPUT_BASE_FILE_NAME, page.getFile());
		dialogSettings.put(EXPORT_TREE, page.isExportTreeItems());
		dialogSettings.put(EXPORT_TEST, page.isExportTestCases());
		dialogSettings.put(LAST_VALID_TESTCASES, page.isOnlyValidTestcases());
		dialogSettings.put(HIDE_EMPTY_TAGS, page.isHideEmptyTags());
		dialogSettings.put(TAGS_OF_INTEREST, page.getTagTypes());
		dialogSettings.put(RULETAGS_OF_INTEREST, page.getRuleTagTypes());
		dialogSettings.put(HIDE_SUBTREE_IMG, subTreePage.isHideSubtreeImages());
		// The raw selection of the subtree list is stored, which `addPages` passes back to
		// `selectSubTrees`.
		dialogSettings.put(SUBTREES_OF_INTEREST, subTreePage.subTreeList.getSelection());
		dialogSettings.put(NAMING_CONV, page.getNamingConvention().toString());
		dialogSettings.put(TAG_LIST, page.getTagList());
		dialogSettings.put(RULETAG_LIST, page.getRuleTagList());
		dialogSettings.put(OPEN_RIGHT_AWAY, page.isOpenRightAway());
	}

	@Override
	public IExporter createExporter() {
		return new HtmlExporter();
	}

	@Override
	protected Map<String, String> updateConfiguration(Map<String, String> configuration) {
		// Assumes the editor and its tree are available, since their root node's id is read
		// directly.
		int rootCompositionId = testonaEditor.getTestonaObject().getTree().getRootNode().getId();
		List<Integer> ids = new ArrayList<>();
		for (String s : subTreePage.getSubTrees()) {
			// Each selected subtree name must be in the map, or `item.getId()` throws a
			// `NullPointerException`.
			TreeItem item = subTreePage.subTreeToTreeItem.get(s);
			int id = item.getId();
			// The root is written as -1 instead of its id. For example, with root id 7 and
			// subtrees at the root and at id 12 selected, the list becomes [-1, 12].
			if (id == rootCompositionId) {
				ids.add(-1);
			} else {
				ids.add(id);
			}
		}
		new SubtreeRootIDsProp().set(configuration, ids);

		String shortFileName = page.fileText.getText();

		// The extension is added only if the name has no dot anywhere: "report" becomes
		// "report.html", while "report.v2" stays as typed.
		if (!shortFileName.contains(".")) {
			shortFileName += ".html";
		}

		new OutputFilenameProp().set(configuration, page.folderText.getText(), shortFileName);
		ExportProperties.ExportDiagram.set(configuration, page.isExportTreeItems());
		ExportProperties.HideAllImages.set(configuration, subTreePage.isHideSubtreeImages());
		ExportProperties.ExportTestCases.set(configuration, page.isExportTestCases());
		ExportProperties.ExportOnlyValidTestCases.set(configuration, page.isOnlyValidTestcases());
		ExportProperties.HideEmptyTags.set(configuration, page.isHideEmptyTags());
		ExportProperties.OpenRightAway.set(configuration, page.isOpenRightAway());
		// Filename extension is always switched on for HTML, whatever the pages say.
		ExportProperties.ExtendFilename.set(configuration, true);
		new IllustratedTextFormatProp().set(configuration, IllustratedTextFormat.HTML);
		new NamingConventionProp().set(configuration, page.getNamingConvention());
		new TagsToExportProp().set(configuration, Arrays.asList(page.getTagTypes()));
		new RuleTagsToExportProp().set(configuration, Arrays.asList(page.getRuleTagTypes()));
		// The exporter is told to ask when the output file already exists.
		new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
		// This passes the items left unchecked when the item selection page last computed its
		// `getNextPage`, together with that page's test object.
		new TestItemsProp().setTestCaseList(itemSelectionPage.getDeSelectedTestCases(), itemSelectionPage.getTObject());
		return configuration;
	}

}
