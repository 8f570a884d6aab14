/*
 * A single-page wizard that wraps SelectEntryPage and keeps its dialog settings in a section of
 * its own within the plug-in's settings. The chosen entries are exposed through getEntries, and
 * finishing does no work of its own.
 */
package com.zalnono.shared.database.ui.wizard.entry;

import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.ui.Activator;
import com.zalnono.shared.database.ui.Images;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.widgets.Composite;

public class SelectEntryWizard extends Wizard {

  private static final String SETTINGS__SECTION_ID = "selectEntryWizard"; //$NON-NLS-1$
  private final SelectEntryPage entryPage;

  public  SelectEntryWizard(final ITableAdapter source, final int options) {
    IDialogSettings settings = Activator.getDefault().getDialogSettings();
    // An existing section is reused and a missing one is created on first use, so the same section
    // is kept across openings.
    IDialogSettings section = settings.getSection(SETTINGS__SECTION_ID);
        
    if (section == null) {
        section = settings.addNewSection(SETTINGS__SECTION_ID);
    }
        
    setDialogSettings(section);

    this.entryPage = new SelectEntryPage(source);
    setNeedsProgressMonitor(true);
  }

  @Override
  public void addPages() {
    addPage(this.entryPage);
  }

  /**
   * Finishing always succeeds, and the page's selection can still be read through getEntries.
   */
  @Override
  public boolean performFinish() {
    // don't handle the wizard here
    return true;
  }

  @Override
  public void createPageControls(final Composite pageContainer) {
    super.createPageControls(pageContainer);
    getShell().setImage(Images.DATABASE);
  }

  public List<ITableEntryAdapter> getEntries() {
    return this.entryPage.getSelectedEntries();
  }

  public boolean isReadOnly() {
    return true;
  }
}
