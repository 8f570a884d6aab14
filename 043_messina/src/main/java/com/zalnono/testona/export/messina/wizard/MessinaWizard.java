package com.zalnono.testona.export.messina.wizard;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.configproperties.ExportOnlyValidTestCasesProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.messina.Activator;
import com.zalnono.testona.export.messina.command.MessinaExporter;
import com.zalnono.testona.export.messina.configproperties.MessinaProjectFolderProp;
import com.zalnono.testona.export.messina.configproperties.MessinaTestCaseFileProp;
import com.zalnono.testona.export.wizard.TestonaWizard;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * Represents the <b><em>Export to Messina</em></b> wizard. Takes the export
 * settings from the wizard and instantiates the exporter that performs the
 * export job.
 * 
 * @see IExporter
 * @see MessinaExporter
 * 
 */
public class MessinaWizard extends TestonaWizard {
  /** the logo for this wizard */
  private static final String WIZARD_TOP_ICON = "/icons/messina_export_wiz.png";

  /** key to store default messina folder */
  static final String defaultMessinaProjectFolderPreferenceKey = "MessinaExport.DefaultMessinaFolder";

  /** key to store last selected test case */
  static final String messinaLastTestCasePreferenceKey = "MessinaExport.LastTestCase";

  /** whether or not the export only considers the valid test cases. */
  static final String onlyValidTestCasesPreferenceKey = "OnlyValidTestCases";

  /** Shows a page that provides the user with the TestItem selection view */
  private ExportTestItemSelectionPage itemSelectionPage;

  /** this is the page that controls which folder to export: */
  protected MessinaPage page;

  /** Creates the wizard. */
  public MessinaWizard() {
    super(true);
  }

  /** @see TestonaWizard#performFinish() */
  @Override
  public boolean performFinish() {
    // first check file and directory
    if (page == null) {
      // Returning false keeps the wizard open; without the Messina page there is nothing to
      // validate or export.
      return false;
    }
    String messinaProjectFolderName = page.getMessinaFolder();
    String messinaTestcaseFileName = page.getMessinaTestcase();
    boolean onlyValidTestcases = page.isOnlyValidTestcases();
    boolean inputIsValid = false;
    try {
      inputIsValid = validateInput(messinaProjectFolderName, messinaTestcaseFileName, onlyValidTestcases);
    } catch (SecurityException e) {
      // Thrown by the file checks in validateInput when access is denied; inputIsValid stays
      // false, so the wizard stays open with this message.
      page.setErrorMessage("The Messina project directory could not be read.");
      Logger.error(e);
    }
    if (!inputIsValid) {
      return false;
    }
    // all settings are okay, do the real export
    IExporter exporter = createExporter();
    // there is a default configuration set. We can use this
    Map<String, String> configuration = exporter.getDefaultConfiguration(testonaEditor);
    // now reset the wizards settings
    configuration = updateConfiguration(configuration);
    // Any exception from the export is shown and logged, and returning false keeps the wizard open
    // with the entered values intact.
    try {
      // now call the real exporter
      exporter.export(testonaEditor, configuration);
    } catch (Exception e) {
      showErrorDialog(e);
      Logger.error(e);
      return false;
    }

    // Reached only after validation and export both succeed, so a failed attempt never overwrites
    // the remembered folder, test case file or filter choice.
    storeWizardSettings();
    return true;
  }

  /**
   * Validates all user input.
   * 
   * @param messinaProjectFolderName
   *          name of Messina project
   * @param messinaTestcaseFileName
   *          name of test case in Messina file
   * @param onlyValidTestcases
   *          - boolean value depending whether only valid or all test cases
   *          should be exported {@code true} if only valid test cases should be
   *          exported.
   * @return {@code true} if input is valid
   * @throws SecurityException
   *           if the files cannot be accessed
   */
  private boolean validateInput(String messinaProjectFolderName, String messinaTestcaseFileName,
      boolean onlyValidTestcases) throws SecurityException {
    // Index 1 is the MessinaPage only because addPages adds the item selection page first;
    // changing that order breaks this cast.
    MessinaPage page = (MessinaPage) (getPages()[1]);
    // first clear the page
    page.setErrorMessage(null);
    // Checks run in order and stop at the first failure, so the page shows only one message at a
    // time, after the earlier null cleared any old one.
    if (!(new File(messinaProjectFolderName).isDirectory())) {
      // The project folder does not exist
      page.setErrorMessage("The specified Messina project folder does not exist.");
      return false;
    } else {
      if (!(new File(messinaTestcaseFileName).exists())) {
        // The test case file does not exist
        page.setErrorMessage("The specified Messina testcase file does not exist.");
        return false;
      }
    }
    // check whether Parameters.xml exists in the root of the selected
    // directory
    File Parameters = new File(messinaProjectFolderName + File.separatorChar + "Parameters.xml");
    // Parameters.xml must sit directly in the chosen folder; a copy in a subfolder does not count.
    if (!Parameters.exists()) {
      page.setErrorMessage("The specified Messina project folder does not contain the file Parameters.xml.");
      return false;
    }

    // now check whether there are any testcases to export. we need to
    // differentiate between multiple cases wether user wants to export whole
    // testfile or only valid test cases.
    List<TestItem> testItems;
    // The test cases counted here come from the currently active editor.
    ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
    if (editor == null) {
      // no active editor, nothing to export
      page.setErrorMessage("The wizard cannot figure out what you are trying to export.");
      return false;
    }
    testItems = ModelHelper.getTestItems(editor.getTestonaObject());
    // create an empty list
    List<TestCase> allTestcases = new ArrayList<TestCase>();
    // now get all testcases
    for (TestItem item : testItems) {
      // Only TestCase items count; other kinds of TestItem are ignored for this check.
      if (item instanceof TestCase) {
        allTestcases.add((TestCase) item);
      }
    }
    // now it depends whether export of whole file is desired or only of part of
    // the file
    if (onlyValidTestcases) {
      // With the valid-only filter, one test case marked VALID is enough; any other validity value
      // does not count.
      boolean validTestcaseExists = false;
      // check each test case of file
      for (TestCase tc : allTestcases) {
        // if it is valid we are fine
        if (tc.getValidity() == ValidityType.VALID) {
          validTestcaseExists = true;
        }

      }
      // no test case exists that is valid hence input is not OK
      if (!validTestcaseExists) {
        page.setErrorMessage("At least one valid test case is required in the CTE project.");
        return false;
      } else {
        // input is ok indeed
        return true;
      }
    } else {
      // Without the filter, any test case is enough, whatever its validity; an empty model is
      // rejected.
      if (allTestcases.size() > 0) {
        // input is okay, at least one testcase has to be exported
        return true;
      } else {
        // no testcases exist in the editor to export to Messina, it does not
        // make sense to let the user export, abort exporting
        page.setErrorMessage("At least one test case is required in the CTE project.");
        return false;
      }
    }
  }

  /** @see org.eclipse.jface.wizard.Wizard#addPages() */
  @Override
  public void addPages() {
    String pluginId = "com.zalnono.testona.export.messina";
    itemSelectionPage = new ExportTestItemSelectionPage();
    // set the wizard logo
    itemSelectionPage.setImageDescriptor(Activator.imageDescriptorFromPlugin(pluginId, WIZARD_TOP_ICON));
    addPage(itemSelectionPage);
    // Then we add the page to choose the Messina project folder and test case
    page = new MessinaPage("Export Classification Tree Wizard");
    // And do the same thing
    page.setImageDescriptor(Activator.imageDescriptorFromPlugin(pluginId, WIZARD_TOP_ICON));
    // Added second, which makes it index 1 for validateInput.
    addPage(page);
  }

  /**
   * @return the specified exporter for this wizard
   * @see com.zalnono.testona.export.wizard.TestonaWizard#createExporter()
   */
  @Override
  public IExporter createExporter() {
    return new MessinaExporter();
  }

  /** @see TestonaWizard#updateConfiguration(Map) */
  @Override
  protected Map<String, String> updateConfiguration(Map<String, String> configuration) {
    // add messina specific entries to the config object
    new MessinaProjectFolderProp().set(configuration, page.getMessinaFolder());
    new MessinaTestCaseFileProp().set(configuration, page.getMessinaTestcase());
    // These entries replace the matching defaults from the exporter, so the page values win over
    // the default configuration.
    new ExportOnlyValidTestCasesProp().set(configuration, page.isOnlyValidTestcases());
    // if you want to exclude test cases from export, we use this to signal
    // this.
    new TestItemsProp().setTestCaseList(itemSelectionPage.getDeSelectedTestCases(), itemSelectionPage.getTObject());
    return configuration;
  }

  protected void storeWizardSettings() {
    // the user might have selected settings. Remember these for the future
    IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    // The three keys match the constants above and go to this plugin's preference store.
    store.setValue(defaultMessinaProjectFolderPreferenceKey, page.getMessinaFolder());
    store.setValue(messinaLastTestCasePreferenceKey, page.getMessinaTestcase());
    store.setValue(onlyValidTestCasesPreferenceKey, page.isOnlyValidTestcases());
  }

}
