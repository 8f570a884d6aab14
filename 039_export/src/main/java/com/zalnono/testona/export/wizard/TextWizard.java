/*
 * Runs a text-export wizard with two pages: test-item selection first, then export options.
 * addPages builds both pages and fills the options page from the plugin's dialog settings, and
 * storeWizardSettings writes the options back under the same keys. updateConfiguration copies the
 * options and the deselected test cases into the configuration map through property helpers, and
 * createExporter supplies the TextExporter. Both pages are created only in addPages, so the other
 * methods need it to have run first.
 */
package com.zalnono.testona.export.wizard;

import com.zalnono.testona.export.Activator;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.commands.TextExporter;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class TextWizard extends TestonaWizard {

    private static final String WIZARD_TOP_ICON = "/icons/text_export_wiz.png"; //$NON-NLS-1$
    /**
     * Each key is both read in addPages and written in storeWizardSettings, so renaming one drops
     * the value saved under the old name.
     */
    private static final String TAG_LIST = "TextWizardTagList"; //$NON-NLS-1$
    private static final String RULETAG_LIST = "TextWizardRuleTagList"; //$NON-NLS-1$
    private static final String LAST_PATH = "TextWizardLastLocation"; //$NON-NLS-1$
    private static final String LAST_EXPORT_TREE = "TextWizardExportTree"; //$NON-NLS-1$
    private static final String LAST_EXPORT_TEST = "TextWizardExportTest"; //$NON-NLS-1$
    private static final String LAST_VALID_TESTCASES = "TextWizardValidTestcases"; //$NON-NLS-1$
    private static final String LAST_HIDE_EMPTY_TAGS = "TextWizardHideEmptyTag"; //$NON-NLS-1$
    private static final String LAST_TAGS_OF_INTEREST = "TextWizardTagsOfInterest"; //$NON-NLS-1$
    private static final String LAST_RULETAGS_OF_INTEREST = "TextWizardRuleTagsOfInterest"; //$NON-NLS-1$
    private static final String LAST_OUTPUT_BASE_FILE_NAME = "TextOutputBaseFileName"; //$NON-NLS-1$
    private static final String OPEN_RIGHT_AWAY = "TextWizardOpenRightAway"; //$NON-NLS-1$
    private static final String NAMING_CONV = "TextWizardNamingConvention"; //$NON-NLS-1$

    public TextWizard() {
        super(true);
    }

    /**
     * Null until addPages runs; storeWizardSettings and updateConfiguration dereference both
     * fields without checks.
     */
    private TextPageOne page;
    private ExportTestItemSelectionPage itemSelectionPage;

    @Override
    public void addPages() {
        // Pages are shown in the order they are added, so item selection comes before the options
        // page.
        itemSelectionPage = new ExportTestItemSelectionPage();
        itemSelectionPage.setImageDescriptor(Activator.imageDescriptorFromPlugin(
                "com.zalnono.testona.export", WIZARD_TOP_ICON)); //$NON-NLS-1$
        addPage(itemSelectionPage);

        page = new TextPageOne("Export Classification Tree Wizard"); //$NON-NLS-1$
        page.setImageDescriptor(AbstractUIPlugin.imageDescriptorFromPlugin(
                "com.zalnono.testona.export", WIZARD_TOP_ICON)); //$NON-NLS-1$
        addPage(page);

        // Read stored settings and set them here
        IDialogSettings dialogSettings = Activator.getDefault()
                .getDialogSettings();

        // IDialogSettings.get returns null for a key never saved, so on first use the folder and
        // file setters receive null.
        page.setFolder(dialogSettings.get(LAST_PATH));
        page.setFile(dialogSettings.get(LAST_OUTPUT_BASE_FILE_NAME));
        page.setExportTreeItems(dialogSettings.getBoolean(LAST_EXPORT_TREE));
        page.setExportTestCases(dialogSettings.getBoolean(LAST_EXPORT_TEST));
        // getBoolean reads a missing key as false, so on first use both export kinds would be off;
        // the tree export is then turned on so that at least one kind is selected.
        if (!page.isExportTreeItems() && !page.isExportTestCases()) {
            page.setExportTreeItems(true);
        }
        page.setOnlyValidTestcases(dialogSettings
                .getBoolean(LAST_VALID_TESTCASES));
        page.setHideEmptyTags(dialogSettings.getBoolean(LAST_HIDE_EMPTY_TAGS));
        page.setTagTypes(dialogSettings.getArray(LAST_TAGS_OF_INTEREST));
        // getArray yields null when no list was saved, and the setter is then skipped, leaving
        // whatever list the page already holds.
        if (dialogSettings.getArray(TAG_LIST) != null) {
            page.setTagList(dialogSettings.getArray(TAG_LIST));
        }
        if (dialogSettings.getArray(RULETAG_LIST) != null) {
            page.setRuleTagList(dialogSettings.getArray(RULETAG_LIST));
        }
        page.setOpenRightAway(dialogSettings.getBoolean(OPEN_RIGHT_AWAY));
        page.setRuleTagTypes(dialogSettings
                .getArray(LAST_RULETAGS_OF_INTEREST));
        // The stored text is the enum constant name written by storeWizardSettings and is turned
        // back with valueOf; with no stored value the page keeps its current convention.
        if(dialogSettings.get(NAMING_CONV)!=null)
        page.setNamingConvention(RepresentationStyle.valueOf(dialogSettings
                .get(NAMING_CONV)));

    }

    @Override
    protected void storeWizardSettings() {
        IDialogSettings dialogSettings = Activator.getDefault()
                .getDialogSettings();

        dialogSettings.put(LAST_PATH, page.getFolder());
        dialogSettings.put(LAST_OUTPUT_BASE_FILE_NAME, page.getFile());
        dialogSettings.put(LAST_EXPORT_TREE, page.isExportTreeItems());
        dialogSettings.put(LAST_EXPORT_TEST, page.isExportTestCases());
        dialogSettings.put(LAST_VALID_TESTCASES, page.isOnlyValidTestcases());
        dialogSettings.put(LAST_HIDE_EMPTY_TAGS, page.isHideEmptyTags());
        dialogSettings.put(LAST_TAGS_OF_INTEREST, page.getTagTypes());
        dialogSettings.put(TAG_LIST, page.getTagList());
        dialogSettings.put(RULETAG_LIST, page.getRuleTagList());
        dialogSettings.put(OPEN_RIGHT_AWAY, page.isOpenRightAway());
        dialogSettings.put(LAST_RULETAGS_OF_INTEREST, page.getRuleTagTypes());
        // The combo's selection index picks the RepresentationStyle constant at that position,
        // which is then saved by name; this relies on the combo listing its items in the enum's
        // declaration order.
        dialogSettings.put(NAMING_CONV, RepresentationStyle.values()[page
                        .getNamingConvCombo().getSelectionIndex()].toString());
    }

    @Override
    public IExporter createExporter() {
        // Each call returns a new TextExporter, so no exporter state carries over between exports.
        return new TextExporter();
    }

    @Override
    protected Map<String, String> updateConfiguration(
            Map<String, String> configuration) {
        // Reads the raw text field rather than a stored setting, so the name is exactly what the
        // user typed in this run.
        String shortFileName = page.fileText.getText();
        // A name without any dot gets .txt appended, so report becomes report.txt; any dot counts
        // as an extension, so report.v2 is left unchanged.
        if (!shortFileName.contains(".")) //$NON-NLS-1$
            shortFileName = shortFileName + ".txt"; //$NON-NLS-1$
        // Folder and short file name are passed separately; the property helper combines them.
        new OutputFilenameProp().set(configuration, page.folderText.getText(),
                shortFileName);
        // The tag type arrays become lists for the helpers, so getTagTypes and getRuleTagTypes
        // must not return null here.
        new TagsToExportProp().set(configuration,
                Arrays.asList(page.getTagTypes()));
        new RuleTagsToExportProp().set(configuration,
                Arrays.asList(page.getRuleTagTypes()));
        ExportProperties.ExportOnlyValidTestCases.set(configuration,
                page.isOnlyValidTestcases());
        ExportProperties.HideEmptyTags.set(configuration,
                page.isHideEmptyTags());
        ExportProperties.ExportTestCases
                .set(configuration, page.isExportTestCases());
        ExportProperties.ExportDiagram.set(configuration,
                page.isExportTreeItems());
        ExportProperties.ExtendFilename.set(configuration, true);
        ExportProperties.OpenRightAway
                .set(configuration, page.isOpenRightAway());
        new NamingConventionProp().set(configuration, page.getNamingConvention());
        // The existing-file policy is fixed to Ask; the options page offers no choice for it.
        new FileAlreadyExistsHandlingProp().set(configuration,FileAlreadyExistsHandling.Ask);
        new NamingConventionProp().set(configuration, page.getNamingConvention());
        // The test cases deselected on the first page are recorded together with that page's
        // getTObject value.
        new TestItemsProp().setTestCaseList(itemSelectionPage.getDeSelectedTestCases(),
                itemSelectionPage.getTObject());
        // The map passed in is returned itself, not a copy.
        return configuration;
    }

}
