package com.zalnono.testona.export.util;

import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.wizard.TestonaWizard;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

/**
 * <code>ExportExtensionPointUtil</code> is a class that deals with extension registry information.
 */
public final class ExportExtensionPointUtil {

    /**
     * Private constructor to prevent instantiation.
     */
    private ExportExtensionPointUtil() {
        // not instantiatable
    }

    /**
     * Returns the names of all installed {@link IExporter}s. Does this by iterating over all available Export Wizards
     * in the registry and checking which ones extend {@link TestonaWizard}.
     *
     * @return list of names of all installed test case exporters.
     */
    public static List<String> getExporterNames() {

        List<String> result = new ArrayList<>();

        // Exporters are found through the Eclipse export wizard extension point. Only wizards
        // whose class extends TestonaWizard count.
        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
            "org.eclipse.ui.exportWizards");

        for (IConfigurationElement e : config) {
            // A wizard that cannot be instantiated is skipped silently, and the scan continues.
            try {
                // Every registered export wizard class is instantiated just to test its type, on
                // every call.
                final Object wizardObject = e.createExecutableExtension("class");
                final String name = e.getAttribute("name");
                // Wizards with an empty name are left out.
                if (wizardObject instanceof TestonaWizard && !name.isEmpty()) {
                    result.add(name);
                }
            } catch (CoreException exception) {
            }
        }
        return result;
    }

    /**
     * Returns an instance of a test case exporter given the exporter name identifier.
     *
     * @param exporterName
     *            the exporter name
     * @return an instance of {@link IExporter} or <code>null</code> if no exporter matches
     */
    public static IExporter getExporter(String exporterName) {

        IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
            "org.eclipse.ui.exportWizards");

        for (IConfigurationElement e : config) {
            try {
                final Object wizardObject = e.createExecutableExtension("class");
                final String name = e.getAttribute("name");
                if (wizardObject instanceof TestonaWizard && !name.isEmpty()) {
                	// The name is matched ignoring case. The first matching wizard creates a new
                	// exporter on each call.
                	if (name.equalsIgnoreCase(exporterName)) {
	                    return ((TestonaWizard) wizardObject).createExporter();
                	}
                }
            } catch (CoreException exception) {
            }
        }
        return null;
    }
}
