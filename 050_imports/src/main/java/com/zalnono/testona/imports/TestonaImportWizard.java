package com.zalnono.testona.imports;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.IImportWizard;
import org.eclipse.ui.IWorkbench;

/**
 * Abstract base class for implementing a Testona import wizard based on
 * {@link IImporter}.
 */
public abstract class TestonaImportWizard extends Wizard implements IImportWizard {
  /**
   * Created lazily by ensureImporter.
   */
  protected IImporter importer = null;
  protected final String wizardTitle;
  protected ITestonaEditor testonaEditor;

  /**
   * Creates the {@link IImporter} that this wizard uses as engine. Should be an
   * implementation that supports asynchronous and synchronous calls.
   * @return The {@link IImporter} to be used.
   */
  protected abstract IImporter createImporter();

  /**
   * Fills the configuration map of the engine {@link IImporter}.
   * @param configuration The configuration from the
   *          {@link IImporter#getDefaultConfiguration()} method which will be
   *          used as a basis.
   */
  protected abstract void fillConfiguration(Map<String, Serializable> configuration);

  /**
   * Creates a new wizard for importing Testona elements into the active
   * editor (if any was open). All input handling is done by {@link IImporter}s,
   * the task of this class is to provide an UI and bring the importers into the
   * right state.
   * @param wizardTitle The title for this wizard.
   */
  public TestonaImportWizard(String wizardTitle) {
    this.wizardTitle = wizardTitle;
    // The editor active at construction time is kept. Later editor switches are not seen.
    testonaEditor = EditorHelper.getActiveTestonaEditor();
  }

  @Override
  public void init(IWorkbench workbench, IStructuredSelection selection) {
    setWindowTitle(wizardTitle);
    // Enables a progress monitor for importers run with progress.
    setNeedsProgressMonitor(true);

    afterInit();
  }

  /**
   * Called after the wizard was initiated.
   */
  protected void afterInit() {
    // default implementation left empty
  }

  @Override
  public boolean performFinish() {
    ensureImporter();

    // Starts from the importer's defaults. The subclass then overrides entries from the wizard
    // pages.
    Map<String, Serializable> configuration = importer.getDefaultConfiguration();
    fillConfiguration(configuration);

    try {
      // A false result keeps the wizard open, and so does an exception, which is logged and also
      // returns false.
      if (importer.runImport(configuration)) {
        return true;
      } else {
        return false;
      }
    } catch (InvocationTargetException e) {
      Logger.error(e);
    } catch (Exception e) {
      Logger.error(e);
    }

    return false;
  }

  /**
   * Method to lazy-load the {@link #importer} object.
   */
  protected void ensureImporter() {
    // createImporter runs at most once per wizard, unless it returns null.
    if (importer == null) {
      importer = createImporter();
    }
  }
}
