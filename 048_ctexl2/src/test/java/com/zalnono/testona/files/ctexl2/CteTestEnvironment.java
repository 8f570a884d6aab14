package com.zalnono.testona.files.ctexl2;

import com.zalnono.testona.ui.preferences.FileHandlingPreferences;
import com.zalnono.testona.ui.preferences.LocalizationPreferenceInitializer;
import com.zalnono.testona.util.TestonaResourceFactoryNew;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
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
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The model plug-in and this plug-in as the platform would start them, without OSGi: the extension
 * registry holds both plugin.xml files (the model's tags, mark types and native file type, and the
 * ctexl2 file type) and the property tab extension points of the platform, the model's activator has an in-memory preference store, and both activators
 * are started on bundles whose entries are the files of the model's jar and of this module.
 */
final class CteTestEnvironment {

	private static boolean started;

	private CteTestEnvironment() {
	}

	static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
		URL modelJar = com.zalnono.testona.Activator.class.getProtectionDomain().getCodeSource().getLocation();
		try (InputStream pluginXml = new URL("jar:" + modelJar + "!/plugin.xml").openStream()) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor("com.zalnono.testona"), false,
					"com.zalnono.testona", null, token);
		}
		try (InputStream pluginXml = Files.newInputStream(Paths.get("plugin.xml"))) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor("com.zalnono.testona.files.ctexl2"),
					false, "com.zalnono.testona.files.ctexl2", null, token);
		}
		// the property tab extension points of the platform, which custom tags with own tabs extend
		String tabbedProperties = "<plugin><extension-point id=\"propertyTabs\" name=\"Tabs\"/>"
				+ "<extension-point id=\"propertySections\" name=\"Sections\"/></plugin>";
		registry.addContribution(new ByteArrayInputStream(tabbedProperties.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("org.eclipse.ui.views.properties.tabbed"), false,
				"org.eclipse.ui.views.properties.tabbed", null, token);
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		PreferenceStore store = new PreferenceStore();
		new com.zalnono.testona.Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return store;
			}
		}.start(context("jar:" + modelJar + "!/"));
		FileHandlingPreferences.INSTANCE.initializeDefaultPreferences();
		new LocalizationPreferenceInitializer().initializeDefaultPreferences();
		new Activator().start(context(Paths.get("").toUri().toString()));
	}

	/**
	 * A bundle context whose bundle finds its entries and resources below the given root URL.
	 */
	private static BundleContext context(String root) {
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> {
					if (method.getName().equals("getEntry") || method.getName().equals("getResource")) {
						URL url = new URL(root + ((String) args[0]).replaceFirst("^/", ""));
						try (InputStream in = url.openStream()) {
							return url;
						} catch (IOException e) {
							return null;
						}
					}
					return null;
				});
		return (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
				new Class<?>[] { BundleContext.class },
				(proxy, method, args) -> method.getName().equals("getBundle") ? bundle : null);
	}

	/**
	 * A resource set that makes .cte resources as the model's extension parser registration does.
	 */
	static ResourceSet newResourceSet() throws Exception {
		start();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("cte", new TestonaResourceFactoryNew());
		return resourceSet;
	}
}
