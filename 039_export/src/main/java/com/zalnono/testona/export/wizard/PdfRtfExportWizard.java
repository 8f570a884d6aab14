package com.zalnono.testona.export.wizard;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.Activator;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.commands.PdfRtfExporter;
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

/**
 * This wizard provides the possibility to export a project or a given subtree and its test cases as a Pdf or Rtf document.
 *
 * @see PdfRtfExporter
 *
 */
public class PdfRtfExportWizard extends TestonaWizard {

    /**
     * The icon, which is shown top of the wizard.
     */
    private static final String WIZARD_TOP_ICON = "/icons/pdf_export_wiz.png";
    /**
     * The name of the parameter for the tags to be exported.
     */
    private static final String TAG_LIST = "PdfRtfWizardTagList";

    /**
     * The name of the parameter for the rule tags to be exported.
     */
    private static final String RULETAG_LIST = "PdfRtfWizardRuleTagList";

    /**
     * Title or description of wizard.
     */
    private static final String EXPORT_WIZARD_DESCRIPTION = "Export classification tree (and test cases) as report.";

    /**
     * Title or description of wizard.
     */
    private static final String EXPORT_WIZARD_TITLE = "Export Report Wizard";

    /**
     * General page title
     */
    private static final String PAGE_TITLE = "Export Classification Tree Wizard";

    /**
     * Key to store the last used location (folder).
     */
    private static final String LAST_PATH = "PdfRtfWizardLastLocation";

    /**
     * Key to store the base output file name.
     */
    private static final String LAST_OUTPUT_BASE_FILE_NAME = "PdfRtOutputBaseFileName";

    /**
     * Key to store the export of the tree items.
     */
    private static final String EXPORT_TREE = "PdfRtfWizardExportTree";

    /**
     * Key to store the export of the test cases.
     */
    private static final String EXPORT_TEST = "PdfRtfWizardExportTest";

    /**
     * Key to store whether only valid testcases have to be exported.
     */
    private static final String LAST_VALID_TESTCASES = "TextWizardValidTestcases";

    /**
     * Key to store the hide empty tags setting.
     */
    private static final String HIDE_EMPTY_TAGS = "PdfRtfWizardHideEmptyTag";

    /**
     * Key to store the relevant tags.
     */
    private static final String TAGS_OF_INTEREST = "PdfRtfWizardTagsOfInterest";

    /**
     * Key to store the relevant rule tags.
     */
    private static final String RULETAGS_OF_INTEREST = "PdfRtfWizardRuleTagsOfInterest";

    /**
     * Key to store whether subtree images have to be hidden.
     */
    private static final String HIDE_SUBTREE_IMG = "PdfRtfWizardHideSubtreeImages";

    /**
     * Key to store all desired subtrees.
     */
    private static final String SUBTREES_OF_INTEREST = "PdfRtfWizardSubtreeOfInterest";

    /**
     * Key to store the file format.
     */
    private static final String FILE_FORMAT = "PdfRtfWizardFileFormat";

    /**
     * Key to store the naming convention.
     */
    private static final String NAMING_CONV = "PdfRtfWizardNamingConvention";

    /**
     * Key to store whether the resulting file should be opened right away.
     */
    private static final String OPEN_RIGHT_AWAY = "PdfRtfWizardOpenRightAway";

    /**
     * The first (sub) tree selection page.
     */
    private SubTreeSelectionPage subTreePage;

    /**
     * The secon page. Here, the other things are configured.
     */
    private PdfRtfExportPageTwo page;

    /**
     * The item selection page.
     */
    private ExportTestItemSelectionPage itemSelectionPage;

    /**
     * Constructor for PdfRtfExportWizard.
     */
    public PdfRtfExportWizard() {
        // Passing true makes an active editor mandatory, so canFinish() stays false when the
        // wizard is opened without one.
        super(true);
    }

    /*
     * (non-Javadoc)
     *
     * @see org.eclipse.jface.wizard.IWizard#addPages()
     */
    @Override
    public void addPages() {
        // Pages are added in the order subtree selection, test item selection, then output
        // settings, and each is filled from the values saved by storeWizardSettings().
        subTreePage = new SubTreeSelectionPage(PAGE_TITLE, true);
        subTreePage.setTitle(EXPORT_WIZARD_TITLE);
        subTreePage.setDescription(EXPORT_WIZARD_DESCRIPTION);
        subTreePage.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "com.zalnono.testona.export", WIZARD_TOP_ICON));
        addPage(subTreePage);
        itemSelectionPage = new ExportTestItemSelectionPage();
        itemSelectionPage.setImageDescriptor(Activator.imageDescriptorFromPlugin(
                "com.zalnono.testona.export", WIZARD_TOP_ICON));
        addPage(itemSelectionPage);
        IDialogSettings dialogSettings = Activator.getDefault()
                .getDialogSettings();
        // With no stored value, subtree images are shown.
        if (dialogSettings.get(HIDE_SUBTREE_IMG) != null) {
            subTreePage.setHideSubtreeImages(dialogSettings
                    .getBoolean(HIDE_SUBTREE_IMG));
        } else {
            subTreePage.setHideSubtreeImages(false);
        }
        subTreePage.selectSubTrees(dialogSettings.getArray(SUBTREES_OF_INTEREST));

        page = new PdfRtfExportPageTwo(PAGE_TITLE);
        page.setTitle(EXPORT_WIZARD_TITLE);
        page.setDescription(EXPORT_WIZARD_DESCRIPTION);
        page.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "com.zalnono.testona.export", WIZARD_TOP_ICON));
        addPage(page);
        page.setFolder(dialogSettings.get(LAST_PATH));
        page.setFile(dialogSettings.get(LAST_OUTPUT_BASE_FILE_NAME));
        // getInt() throws NumberFormatException when the key is missing or not an integer, so on
        // first use the format falls back to 0.
        int fileFormat = 0;
        try {
            fileFormat = dialogSettings.getInt(FILE_FORMAT);
        } catch (NumberFormatException ignore) {
        }
        page.setFileFormat(fileFormat);
        page.setExportTreeItems(dialogSettings.getBoolean(EXPORT_TREE));
        page.setExportTestCases(dialogSettings.getBoolean(EXPORT_TEST));
        // At least one of tree items or test cases must be exported. Missing keys read as false,
        // so on first use tree items are switched on.
        if (!page.isExportTreeItems() && !page.isExportTestCases()) {
            page.setExportTreeItems(true);
        }
        page.setOnlyValidTestcases(dialogSettings.getBoolean(LAST_VALID_TESTCASES));
        page.setHideEmptyTags(dialogSettings.getBoolean(HIDE_EMPTY_TAGS));
        page.setTagTypes(dialogSettings.getArray(TAGS_OF_INTEREST));
        // The stored value is the enum constant name written by storeWizardSettings(). With no
        // stored value, the page keeps its own default.
        if (dialogSettings.get(NAMING_CONV) != null) {
            page.setNamingConvention(RepresentationStyle
                    .valueOf(dialogSettings.get(NAMING_CONV)));
        }
        // The stored tag orders only replace the page's lists when a value was saved before.
        if (dialogSettings.getArray(TAG_LIST) != null) {
            page.setTagList(dialogSettings.getArray(TAG_LIST));
        }
        if (dialogSettings.getArray(RULETAG_LIST) != null) {
            page.setRuleTagList(dialogSettings.getArray(RULETAG_LIST));
        }
        page.setOpenRightAway(dialogSettings.getBoolean(OPEN_RIGHT_AWAY));
        page.setRuleTagTypes(dialogSettings.getArray(RULETAGS_OF_INTEREST));
    }

    /**
     * Runs only after a successful export, from performFinish(). Every key written here is read
     * back in addPages().
     */
    @Override
    protected void storeWizardSettings() {
        IDialogSettings dialogSettings = Activator.getDefault()
                .getDialogSettings();
        dialogSettings.put(FILE_FORMAT, page.getFileFormat());
        dialogSettings.put(LAST_PATH, page.getFolder());
        dialogSettings.put(LAST_OUTPUT_BASE_FILE_NAME, page.getFile());
        dialogSettings.put(EXPORT_TREE, page.isExportTreeItems());
        dialogSettings.put(EXPORT_TEST, page.isExportTestCases());
        dialogSettings.put(LAST_VALID_TESTCASES, page.isOnlyValidTestcases());
        dialogSettings.put(HIDE_EMPTY_TAGS, page.isHideEmptyTags());
        dialogSettings.put(TAGS_OF_INTEREST, page.getTagTypes());
        dialogSettings.put(RULETAGS_OF_INTEREST, page.getRuleTagTypes());
        dialogSettings.put(HIDE_SUBTREE_IMG, subTreePage.isHideSubtreeImages());
        dialogSettings.put(SUBTREES_OF_INTEREST, subTreePage.subTreeList.getSelection());
        // The combo's selection index is used as an index into RepresentationStyle.values(). The
        // combo items must therefore follow the enum's declaration order, and an item must be
        // selected.
        dialogSettings.put(NAMING_CONV, RepresentationStyle.values()[page
                .getNamingConvCombo().getSelectionIndex()].toString());
        dialogSettings.put(TAG_LIST, page.getTagList());
        dialogSettings.put(RULETAG_LIST, page.getRuleTagList());
        dialogSettings.put(OPEN_RIGHT_AWAY, page.isOpenRightAway());
    }

    @Override
    public IExporter createExporter() {
        return new PdfRtfExporter();
    }

    /**
     * Copies the state of all three pages into the exporter configuration, which starts from the
     * exporter's defaults.
     */
    @Override
    protected Map<String, String> updateConfiguration(Map<String, String> configuration) {
        List<Integer> subtreeRootIDs = new ArrayList<Integer>();
        for (String s : subTreePage.getSubTrees()) {
            TreeItem item = subTreePage.subTreeToTreeItem.get(s);
            int id = 0;
            // if subtreeItem is root we need to retrieve id -1
            if (item instanceof TestonaComposition && ((TestonaComposition) item).isRoot()) {
                id = -1;
            } else {
                id = item.getId();
            }
            subtreeRootIDs.add(id);
        }
        new SubtreeRootIDsProp().set(configuration, subtreeRootIDs);

        String shortFileName = page.fileText.getText();
        // A name without any dot gets the lower-cased file type name as extension. Any dot counts,
        // so "report.v2" is left unchanged.
        if (!shortFileName.contains(".")) {
            shortFileName += "." + page.getFileType().toString().toLowerCase();
        }
        new OutputFilenameProp().set(configuration, page.folderText.getText(), shortFileName);
        ExportProperties.ExportDiagram.set(configuration, Boolean.valueOf(page.isExportTreeItems()));
        ExportProperties.ExportTestCases.set(configuration, Boolean.valueOf(page.isExportTestCases()));
        ExportProperties.ExportOnlyValidTestCases.set(configuration, Boolean.valueOf(page.isOnlyValidTestcases()));
        ExportProperties.HideAllImages.set(configuration, Boolean.valueOf(subTreePage.isHideSubtreeImages()));
        ExportProperties.HideEmptyTags.set(configuration, Boolean.valueOf(page.isHideEmptyTags()));
        // Always set to true, independent of any page setting.
        ExportProperties.ExtendFilename.set(configuration, Boolean.valueOf(true));
        ExportProperties.OpenRightAway.set(configuration, Boolean.valueOf(page.isOpenRightAway()));
        new NamingConventionProp().set(configuration, page.getNamingConvention());
        new IllustratedTextFormatProp().set(configuration, page.getFileType());
        new TagsToExportProp().set(configuration, Arrays.asList(page.getTagTypes()));
        new RuleTagsToExportProp().set(configuration, Arrays.asList(page.getRuleTagTypes()));
        // When the target file already exists, the user is asked; no choice for this is offered on
        // the pages.
        new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
        new TestItemsProp().setTestCaseList(itemSelectionPage.getDeSelectedTestCases(), itemSelectionPage.getTObject());
        return configuration;
    }
}
