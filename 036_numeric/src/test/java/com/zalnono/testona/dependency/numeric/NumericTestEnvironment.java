package com.zalnono.testona.dependency.numeric;

import com.zalnono.testona.Activator;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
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
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;

/**
 * The model plug-in and this one as the platform would start them, without OSGi (after the core
 * model's own test environment): the extension registry holds the plugin.xml of the model bundle
 * and of this bundle, the model's activator has an in-memory preference store. Also builds the
 * small model the tests share.
 */
public final class NumericTestEnvironment {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	private static boolean started;

	/** The model of the last {@link #newModel(Path)}: Speed (30, 80) and Limit (50). */
	public static TestonaObject model;

	public static TestonaClassification speed;

	public static TestonaClassification limit;

	private NumericTestEnvironment() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		Object token = new Object();
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
		URL modelBundle = TestonaPackage.class.getProtectionDomain().getCodeSource().getLocation();
		URL modelPluginXml = modelBundle.getPath().endsWith(".jar") ? new URL("jar:" + modelBundle + "!/plugin.xml")
				: new URL(modelBundle, "plugin.xml");
		try (InputStream pluginXml = modelPluginXml.openStream()) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor("com.zalnono.testona"), false,
					"com.zalnono.testona", null, token);
		}
		try (InputStream pluginXml = Files.newInputStream(Paths.get("plugin.xml"))) {
			registry.addContribution(pluginXml, ContributorFactorySimple.createContributor("com.zalnono.testona.dependency.numeric"),
					false, "com.zalnono.testona.dependency.numeric", null, token);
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

	public static ResourceSet newResourceSet() throws Exception {
		start();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
		return resourceSet;
	}

	private static <T extends TreeItem> T item(TestonaTree tree, T item, String name, TreeItem parent) {
		item.setName(name);
		tree.addItem(item);
		item.setParent(parent);
		return item;
	}

	private static void testCase(TestGroup group, String name, TestonaClass speedClass, TestonaClass limitClass) {
		TestCase testCase = FACTORY.createTestCase();
		testCase.setName(name);
		group.addTestItem(testCase);
		for (TestonaClass clazz : new TestonaClass[] { speedClass, limitClass }) {
			Mark mark = FACTORY.createMark();
			mark.setClassificationRef((TestonaClassification) clazz.getParent());
			mark.setClassRef(clazz);
			testCase.addMark(mark);
		}
	}

	/**
	 * A model in a resource at file: classifications Speed (classes 30 and 80) and Limit (class
	 * 50), test cases "fast" (80, 50) and "slow" (30, 50).
	 */
	public static Resource newModel(Path file) throws Exception {
		model = FACTORY.createTestonaObject();
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		TestonaTree tree = FACTORY.createTestonaTree();
		model.setTree(tree);
		TestonaComposition root = item(tree, FACTORY.createTestonaComposition(), "Car", null);
		root.setRoot(true);
		tree.setRootNode(root);
		speed = item(tree, FACTORY.createTestonaClassification(), "Speed", root);
		TestonaClass slow = item(tree, FACTORY.createTestonaClass(), "30", speed);
		TestonaClass fast = item(tree, FACTORY.createTestonaClass(), "80", speed);
		limit = item(tree, FACTORY.createTestonaClassification(), "Limit", root);
		TestonaClass fifty = item(tree, FACTORY.createTestonaClass(), "50", limit);
		TestGroup group = FACTORY.createTestGroup();
		model.setTestElement(group);
		testCase(group, "fast", fast, fifty);
		testCase(group, "slow", slow, fifty);
		Resource resource = newResourceSet().createResource(URI.createFileURI(file.toString()));
		resource.getContents().add(model);
		model.updateChildIdsAndTags();
		return resource;
	}
}
