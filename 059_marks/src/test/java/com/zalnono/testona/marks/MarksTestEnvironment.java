package com.zalnono.testona.marks;

import com.zalnono.testona.Activator;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.ui.preferences.FileHandlingPreferences;
import com.zalnono.testona.ui.preferences.LocalizationPreferenceInitializer;
import com.zalnono.testona.util.TestonaResourceFactoryNew;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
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
 * The model plug-in and this one as the platform would start them, without OSGi: the extension
 * registry holds the plugin.xml of the model bundle (its tags and mark types) and this bundle's
 * (its tag), the model's activator is the shared instance with an in-memory preference store, and
 * its preference initializers have run.
 */
public final class MarksTestEnvironment {

	private static boolean started;

	private MarksTestEnvironment() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
		// the model bundle's plugin.xml sits in its jar or classes folder on the class path
		Path model = Paths.get(TestonaPackage.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		URL modelPluginXml = Files.isDirectory(model) ? model.resolve("plugin.xml").toUri().toURL()
				: new URL("jar:" + model.toUri() + "!/plugin.xml");
		try (InputStream pluginXml = modelPluginXml.openStream()) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor("com.zalnono.testona"), false,
					"com.zalnono.testona", null, token);
		}
		try (InputStream pluginXml = Files.newInputStream(Paths.get("plugin.xml"))) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor("com.zalnono.testona.marks"),
					false, "com.zalnono.testona.marks", null, token);
		}
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		PreferenceStore store = new PreferenceStore();
		new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		};
		FileHandlingPreferences.INSTANCE.initializeDefaultPreferences();
		new LocalizationPreferenceInitializer().initializeDefaultPreferences();
	}

	/**
	 * A resource set that makes .testona resources as the extension parser registration does.
	 */
	public static ResourceSet newResourceSet() throws Exception {
		start();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
		return resourceSet;
	}
}
