package com.zalnono.testona.imports;

import com.zalnono.testona.imports.tree.TreeImportWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Shell;

/**
 * Utility class specific for the import of Testona files.
 */
public class ImportUtil {

  // utility class
  private ImportUtil() {
    // intentionally empty
  }

  /**
   * Gets the importer for the specified name.
   * @param importerName the importer's name, must not be <code>null</code>
   * @return the import instance for importer name
   */

  public static IImporter getImporter(String importerName) {
    // retrieve the extensions registry
    IExtensionRegistry reg = Platform.getExtensionRegistry();

    // retrieve the desired elements
    IConfigurationElement[] config = reg.getConfigurationElementsFor("org.eclipse.ui.importWizards");

    // loop over the import wizard elements
    for (IConfigurationElement e : config) {
      // Every call instantiates each registered import wizard. Elements whose class cannot be
      // created are skipped.
      try {
        // instantiate the import wizard
        final Object o = e.createExecutableExtension("class");
        String name = e.getAttribute("name");
        // Only TestonaImportWizard extensions count, and the first whose name matches exactly
        // wins.
        if (o instanceof TestonaImportWizard && !name.isEmpty() && name.equals(importerName)) {
          return ((TestonaImportWizard) o).createImporter();
        }
        // no valid extension
      } catch (CoreException e1) {

      }
    }
    // Null when no registered wizard matches the name.
    return null;
  }

  /**
   * Returns all importers available
   * @return all importers names
   */
  public static List<String> getImporterNames() {
    List<String> result = new ArrayList<String>();
    // retrieve the extensions registry
    IExtensionRegistry reg = Platform.getExtensionRegistry();

    // retrieve the desired elements
    IConfigurationElement[] config = reg.getConfigurationElementsFor("org.eclipse.ui.importWizards");

    // loop over the import wizard elements
    for (IConfigurationElement e : config) {
      try {
        // instantiate the import wizard
        final Object o = e.createExecutableExtension("class");
        String name = e.getAttribute("name");
        // Only names of TreeImportWizard extensions are listed, in registry order.
        if (o instanceof TreeImportWizard && !name.isEmpty()) {
          result.add(name);
        }
        // no valid extension
      } catch (CoreException e1) {

      }
    }
    return result;
  }

  /**
   * Shows message dialog asking for overwrite of existing file. Used for
   * interactive import
   * @return true if file may be overwritten, false if not
   */
  public static boolean showOverwriteDialog() {
    Shell shell = DisplayUtils.getDefaultShell();
    // Button index 0 is "OK", and it is also the default button (last constructor argument).
    String[] dialogButtonLabels = {"OK", "Cancel"};
    MessageDialog dlg = new MessageDialog(shell, "File Already Exists", null, "Do you want to overwrite?", MessageDialog.CONFIRM, dialogButtonLabels, 0);
    int result = dlg.open();
    // Only pressing OK returns true. Cancel or closing the dialog means no overwrite.
    if (result == 0) {
      return true;
    }
    return false;
  }
}
