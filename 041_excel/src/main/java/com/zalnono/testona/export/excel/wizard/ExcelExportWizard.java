/*
 * Drives a two-page Excel export wizard: a test item selection page, then ExcelPageTwo for output
 * location, format, export type, tags and options. addPages builds both pages and restores
 * ExcelPageTwo from the plugin's dialog settings. storeWizardSettings writes the same values back
 * under the same keys. updateConfiguration copies the page's current choices into a configuration
 * map, and createExporter supplies an ExcelExporter.
 */
package com.zalnono.testona.export.excel.wizard;

import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.excel.Activator;
import com.zalnono.testona.export.excel.command.ExcelExportType;
import com.zalnono.testona.export.excel.command.ExcelExporter;
import com.zalnono.testona.export.excel.command.ExcelFormat;
import com.zalnono.testona.export.excel.configproperties.ExcelExportTypeProp;
import com.zalnono.testona.export.excel.configproperties.ExcelFormatProp;
import com.zalnono.testona.export.wizard.TestonaWizard;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.Arrays;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * This is an export wizard that offers options to export to Excel.
 *
 */
public class ExcelExportWizard extends TestonaWizard {

	/**
	 * Dialog settings keys; each one is read in addPages and written in storeWizardSettings, so
	 * renaming a key loses whatever was saved under the old name.
	 */
	private static final String TAG_LIST = "ExcelWizardTagList";
	private static final String RULETAG_LIST = "ExcelWizardRuleTagList";
	private static final String LAST_PATH = "ExcelWizardLastLocation";
	private static final String LAST_OUTPUT_BASE_FILE_NAME = "ExcelOutputBaseFileName";
	private static final String LAST_EXPORT = "ExcelWizardLastExport";
	private static final String LAST_FORMAT = "ExcelWizardLastFormat";
	private static final String LAST_VALID_TESTCASES = "ExcelValidTestcases";

	private static final String LAST_TAGS = "ExcelExportTags";
    private static final String LAST_RULETAGS = "ExcelExportRuleTags";

    private static final String LAST_HIDE_EMPTY_TAGS = "HideEmptyTags";
    private static final String LAST_EXPORT_TREE_ITEMS = "ExportTreeItems";
    private static final String LAST_EXPORT_TEST_CASES = "ExportTestCases";

    private static final String OPEN_RIGHT_AWAY = "ExcelWizardOpenRightAway";
    private static final String NAMING_CONV = "ExcelWizardNamingConvention";

    private static final String WIZARD_TOP_ICON = "/icons/export_datapool_wiz.gif";

	private ExcelPageTwo page;
	private ExportTestItemSelectionPage itemSelectionPage;

	public ExcelExportWizard() {
		super(true);
	}

	@Override
	public void addPages() {
		this.itemSelectionPage = new ExportTestItemSelectionPage();
		this.itemSelectionPage.setImageDescriptor(Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.excel", WIZARD_TOP_ICON));
        addPage(this.itemSelectionPage);

        this.page = new ExcelPageTwo("Export Excel Wizard");
        addPage(this.page);

		// Settings are applied only after both pages have been created, so the remembered values
		// have page objects to go into.
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();

		this.page.setFolder(dialogSettings.get(LAST_PATH));
		this.page.setFile(dialogSettings.get(LAST_OUTPUT_BASE_FILE_NAME));

		ExcelExportType lastExport = ExcelExportType.DEFAULT;
		
		int formatPos = 0;
		// A missing or non-numeric format index makes parseInt throw NumberFormatException, which
		// is swallowed. In that case neither the format nor the export type is restored, and
		// lastExport stays DEFAULT.
		try {
			formatPos = Integer.parseInt(dialogSettings.get(LAST_FORMAT));
			lastExport = ExcelExportType.getMachineFriendly(dialogSettings.get(LAST_EXPORT));
			
			this.page.setFileFormat(formatPos);
			this.page.setLastExport(lastExport);
		} catch (NumberFormatException e) {
		}

		// Boolean.parseBoolean gives false for a missing value, so on first use this option starts
		// off.
		boolean validTC = Boolean.parseBoolean(dialogSettings.get(LAST_VALID_TESTCASES));
		this.page.setOnlyValidTestcases(validTC);
		this.page.setHideEmptyTags(dialogSettings.getBoolean(LAST_HIDE_EMPTY_TAGS));
		this.page.setExportTreeItems(dialogSettings.getBoolean(LAST_EXPORT_TREE_ITEMS));
		this.page.setExportTestCases(dialogSettings.getBoolean(LAST_EXPORT_TEST_CASES));
		
		// Keeps at least one content kind selected: if neither was remembered, for example on
		// first use, test case export is switched on.
		if (!this.page.isExportTreeItems() && !this.page.isExportTestCases()) {
			this.page.setExportTestCases(true);
		}
		
		// Mirrors the radio button rule for TOSCA, under which test cases are not exported.
		if (lastExport == ExcelExportType.TOSCA) {
			this.page.disableExportTestCases();
		}

		this.page.setTagTypes(dialogSettings.getArray(LAST_TAGS));
        this.page.setRuleTagTypes(dialogSettings.getArray(LAST_RULETAGS));

		// The tag lists are replaced only when stored values exist, otherwise the page keeps its
		// own; the selected tag types above are passed even when null.
		if (dialogSettings.getArray(TAG_LIST) != null)
		    this.page.setTagList(dialogSettings.getArray(TAG_LIST));

		if (dialogSettings.getArray(RULETAG_LIST) != null)
		    this.page.setRuleTagList(dialogSettings.getArray(RULETAG_LIST));

        this.page.setOpenRightAway(dialogSettings.getBoolean(OPEN_RIGHT_AWAY));

        // valueOf throws IllegalArgumentException if the stored name is not a RepresentationStyle
        // constant.
        if (dialogSettings.get(NAMING_CONV) != null)
            this.page.setNamingConvention(RepresentationStyle.valueOf(dialogSettings.get(NAMING_CONV)));
	}
	
	/**
	 * Saves the page state under the keys addPages reads. The naming convention is stored as the
	 * enum name at the combo's selection index, which requires a selection and a combo listing
	 * RepresentationStyle values in enum order.
	 */
	protected void storeWizardSettings() {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();

		dialogSettings.put(LAST_PATH, this.page.getFolder());
		dialogSettings.put(LAST_OUTPUT_BASE_FILE_NAME, this.page.getFile());
		dialogSettings.put(LAST_FORMAT, this.page.getFileFormat());
		dialogSettings.put(LAST_EXPORT, this.page.getSelectedExport().getUserFriendly());
		dialogSettings.put(LAST_VALID_TESTCASES, this.page.isOnlyValidTestcases());

		dialogSettings.put(LAST_TAGS, this.page.getTagTypes());
        dialogSettings.put(LAST_RULETAGS, this.page.getRuleTagTypes());
        dialogSettings.put(TAG_LIST, this.page.getTagList());
        dialogSettings.put(RULETAG_LIST, this.page.getRuleTagList());
        dialogSettings.put(LAST_HIDE_EMPTY_TAGS, this.page.isHideEmptyTags());
        dialogSettings.put(LAST_EXPORT_TREE_ITEMS, this.page.isExportTreeItems());
        dialogSettings.put(LAST_EXPORT_TEST_CASES, this.page.isExportTestCases());
        dialogSettings.put(OPEN_RIGHT_AWAY, this.page.isOpenRightAway());
        dialogSettings.put(NAMING_CONV, RepresentationStyle.values()[page.getNamingConvCombo().getSelectionIndex()].toString() );
        
	}
	
    public IExporter createExporter() {
	    return new ExcelExporter();
	}
	
	/**
	 * Writes the page's choices into the given map and returns that same map.
	 */
	protected Map<String, String> updateConfiguration(Map<String, String> configuration) {
		ExcelFormat format = null;

		// Index 0 is XLS and every other index is XLSX, matching the order of
		// ExcelPageTwo.FORMATS.
		switch (this.page.getFileFormat()) {
		case 0:
			format = ExcelFormat.XLS;
			break;
        default:
            format = ExcelFormat.XLSX;
            break;
		}

		// The format goes in first. ExcelFormatProp.set may rename an output file already in the
		// map, but the file name written below replaces it either way.
		new ExcelFormatProp().set(configuration, format);

		String shortFileName = this.page.getBaseFilename();

        // A base name with no dot gets the format's extension, so if the format text is XLSX,
        // report becomes report.xlsx; any dot, even one inside a name like v1.2, counts as an
        // extension and leaves the name unchanged.
        if (!shortFileName.contains(".")) {
			shortFileName = shortFileName + "." + format.toString().toLowerCase();
		}

		new OutputFilenameProp().set(configuration, this.page.getFolder(), shortFileName);
		new FileAlreadyExistsHandlingProp().set(configuration, FileAlreadyExistsHandling.Ask);
		ExcelExportType exportType = this.page.getSelectedExport();
		new ExcelExportTypeProp().set(configuration, exportType);
		ExportProperties.ExportOnlyValidTestCases.set(configuration, this.page.isOnlyValidTestcases());
		ExportProperties.ExportTestCases.set(configuration, this.page.isExportTestCases());
		ExportProperties.ExtendFilename.set(configuration, true);
        ExportProperties.HideEmptyTags.set(configuration, this.page.isHideEmptyTags());
        ExportProperties.OpenRightAway.set(configuration, this.page.isOpenRightAway());
        // The tree items check box is stored as the ExportDiagram option.
        ExportProperties.ExportDiagram.set(configuration, this.page.isExportTreeItems());

        new TagsToExportProp().set(configuration, Arrays.asList(this.page.getTagTypes()));
        new RuleTagsToExportProp().set(configuration, Arrays.asList(this.page.getRuleTagTypes()));
        new NamingConventionProp().set(configuration, this.page.getNamingConvention());

        // Passes the test cases left unselected on the first page together with that page's
        // object; the configuration map is not given to this call.
        new TestItemsProp().setTestCaseList(itemSelectionPage.getDeSelectedTestCases(), itemSelectionPage.getTObject());
        
        return configuration;
	}
}
