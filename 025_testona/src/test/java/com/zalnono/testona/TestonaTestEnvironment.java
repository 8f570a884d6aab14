package com.zalnono.testona;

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
 * The plug-in as the platform would start it, without OSGi: the extension registry holds this
 * bundle's plugin.xml (its tags, mark types and file types) and the property tab extension points
 * of the platform, the activator is the shared instance
 * with an in-memory preference store, and the preference initializers have run.
 */
public final class TestonaTestEnvironment {

	public static final PreferenceStore STORE = new PreferenceStore();

	private static boolean started;

	private TestonaTestEnvironment() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
		try (InputStream pluginXml = Files.newInputStream(Paths.get("plugin.xml"))) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor("com.zalnono.testona"), false,
					"com.zalnono.testona", null, token);
		}
		// the property tab extension points of the platform, which custom tags with own tabs extend
		String tabbedProperties = "<plugin><extension-point id=\"propertyTabs\" name=\"Tabs\"/>"
				+ "<extension-point id=\"propertySections\" name=\"Sections\"/></plugin>";
		registry.addContribution(new ByteArrayInputStream(tabbedProperties.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("org.eclipse.ui.views.properties.tabbed"), false,
				"org.eclipse.ui.views.properties.tabbed", null, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return STORE;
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
