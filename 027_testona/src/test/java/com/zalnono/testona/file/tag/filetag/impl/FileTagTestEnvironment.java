package com.zalnono.testona.file.tag.filetag.impl;

import com.zalnono.testona.Activator;
import com.zalnono.testona.ui.preferences.FileHandlingPreferences;
import com.zalnono.testona.ui.preferences.LocalizationPreferenceInitializer;
import com.zalnono.testona.util.TestonaResourceFactoryNew;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * The core model plug-in as the platform would start it, without OSGi (as in 025's tests): the extension
 * registry holds 025's plugin.xml, the platform's property tab extension points and this bundle's plugin.xml,
 * and 025's activator is the shared instance with an in-memory preference store. This bundle's own,
 * licence-gated activator is not loaded.
 */
final class FileTagTestEnvironment {

	private static boolean started;

	private FileTagTestEnvironment() {
	}

	private static void contribute(IExtensionRegistry registry, InputStream xml, String name, Object token) {
		registry.addContribution(xml, ContributorFactorySimple.createContributor(name), false, name, null, token);
	}

	static synchronized ResourceSet newResourceSet() throws Exception {
		if (!started) {
			started = true;
			Object token = new Object();
			IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
			try (InputStream core = Files.newInputStream(Paths.get("../025_testona/plugin.xml"));
					InputStream own = Files.newInputStream(Paths.get("plugin.xml"))) {
				contribute(registry, core, "com.zalnono.testona", token);
				contribute(registry, new ByteArrayInputStream(("<plugin><extension-point id=\"propertyTabs\" name=\"Tabs\"/>"
						+ "<extension-point id=\"propertySections\" name=\"Sections\"/></plugin>").getBytes(StandardCharsets.UTF_8)),
						"org.eclipse.ui.views.properties.tabbed", token);
				contribute(registry, own, "com.zalnono.testona.tag.file", token);
			}
			RegistryFactory.setDefaultRegistryProvider(() -> registry);
			final PreferenceStore store = new PreferenceStore();
			new Activator() {
				@Override
				public IPreferenceStore getPreferenceStore() {
					return store;
				}
			};
			FileHandlingPreferences.INSTANCE.initializeDefaultPreferences();
			new LocalizationPreferenceInitializer().initializeDefaultPreferences();
		}
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
		return resourceSet;
	}
}
