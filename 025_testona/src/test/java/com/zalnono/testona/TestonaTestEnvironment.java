package com.zalnono.testona;

import com.zalnono.testona.ui.preferences.FileHandlingPreferences;
import com.zalnono.testona.ui.preferences.LocalizationPreferenceInitializer;
import com.zalnono.testona.util.TestonaResourceFactoryNew;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BiFunction;
import java.util.function.Supplier;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProduct;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.services.ServiceLocator;
import org.eclipse.ui.part.ResourceTransfer;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Version;

/**
 * The model plug-in, and the plug-in under test beside it, as the platform would start them, without
 * OSGi: the extension registry holds the model bundle's plugin.xml (its tags, mark types and file
 * types), the property tab extension points of the platform, GMF's element type extension point, the
 * diagram plug-in's column extension point and the plugin.xml of the module the
 * tests run in; the model's activator is the shared instance with an in-memory preference store,
 * started on a bundle whose entries are the model bundle's files, and its preference initializers
 * have run. Other modules' tests use it through this module's test jar.
 */
public final class TestonaTestEnvironment {

	public static final PreferenceStore STORE = new PreferenceStore();

	private static final Object TOKEN = new Object();

	private static boolean started;

	private TestonaTestEnvironment() {
	}

	public static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		Object token = TOKEN;
		IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
		String modelRoot = root(TestonaPackage.class);
		contribute(registry, new URL(modelRoot + "plugin.xml").openStream(), "com.zalnono.testona", token);
		// the property tab extension points of the platform, which custom tags with own tabs extend
		contribute(registry, new ByteArrayInputStream(("<plugin><extension-point id=\"propertyTabs\" name=\"Tabs\"/>"
				+ "<extension-point id=\"propertySections\" name=\"Sections\"/></plugin>").getBytes(StandardCharsets.UTF_8)),
				"org.eclipse.ui.views.properties.tabbed", token);
		// GMF's element type extension point, which the diagram plug-in's element types extend
		contribute(registry, new ByteArrayInputStream("<plugin><extension-point id=\"elementTypes\" name=\"Types\"/></plugin>"
				.getBytes(StandardCharsets.UTF_8)), "org.eclipse.gmf.runtime.emf.type.core", token);
		String own = ownBundleName();
		// the test case tree column extension point of the diagram plug-in, which tag plug-ins' columns extend
		if (!own.equals("com.zalnono.testona.diagram")) {
			contribute(registry, new ByteArrayInputStream("<plugin><extension-point id=\"TestCaseTreeColumn\" name=\"Columns\"/></plugin>"
					.getBytes(StandardCharsets.UTF_8)), "com.zalnono.testona.diagram", token);
		}
		// a library bundle that registers nothing has no plugin.xml
		if (!own.equals("com.zalnono.testona") && Files.exists(Paths.get("plugin.xml"))) {
			contribute(registry, Files.newInputStream(Paths.get("plugin.xml")), own, token);
		}
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		new Activator() {
			@Override
			public IPreferenceStore getPreferenceStore() {
				return STORE;
			}
		}.start(context(modelRoot));
		FileHandlingPreferences.INSTANCE.initializeDefaultPreferences();
		new LocalizationPreferenceInitializer().initializeDefaultPreferences();
	}

	/**
	 * Adds the plugin.xml of another bundle, the one at the root the given class was loaded from,
	 * to the registry, e.g. the connectors a test reads a source with.
	 */
	public static void contribute(Class<?> bundleClass, String bundleName) throws Exception {
		start();
		contribute(RegistryFactory.getRegistry(), new URL(root(bundleClass) + "plugin.xml").openStream(), bundleName, TOKEN);
	}

	/**
	 * Adds a plugin.xml given as text to the registry, as that of the named bundle.
	 */
	public static void contribute(String pluginXml, String bundleName) throws Exception {
		start();
		contribute(RegistryFactory.getRegistry(), new ByteArrayInputStream(pluginXml.getBytes(StandardCharsets.UTF_8)),
				bundleName, TOKEN);
	}

	private static void contribute(IExtensionRegistry registry, InputStream xml, String name, Object token)
			throws IOException {
		try (InputStream in = xml) {
			registry.addContribution(in, ContributorFactorySimple.createContributor(name), false, name, null, token);
		}
	}

	private static String ownBundleName() throws IOException {
		return ownManifest().getValue("Bundle-SymbolicName").split(";")[0].trim();
	}

	/** The main attributes of the manifest of the module under test. */
	public static Attributes ownManifest() throws IOException {
		try (InputStream in = Files.newInputStream(Paths.get("META-INF/MANIFEST.MF"))) {
			return new Manifest(in).getMainAttributes();
		}
	}

	/**
	 * The root URL (a classes folder or the inside of a jar) the given class was loaded from.
	 */
	public static String root(Class<?> type) throws Exception {
		URL location = type.getProtectionDomain().getCodeSource().getLocation();
		return location.getPath().endsWith(".jar") ? "jar:" + location + "!/" : location.toString();
	}

	/**
	 * A bundle context whose bundle finds its entries and resources below the given root URL, for
	 * starting an activator outside OSGi.
	 */
	public static BundleContext context(String root) {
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
	 * Makes the workbench PlatformUI hands out a running one, as far as code that asks for the
	 * active editor goes: its active window's page has the editor the supplier gives when asked;
	 * it offers no services. The workbench is made without running its constructor.
	 */
	public static void runWorkbench(Supplier<IEditorPart> activeEditor) throws Exception {
		runWorkbench(activeEditor, () -> null);
	}

	/**
	 * As {@link #runWorkbench(Supplier)}; the active window's selection service gives the selection
	 * the second supplier gives when asked, as that of the active part.
	 */
	public static void runWorkbench(Supplier<IEditorPart> activeEditor, Supplier<ISelection> selection) throws Exception {
		IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(IWorkbenchPage.class.getClassLoader(),
				new Class<?>[] { IWorkbenchPage.class },
				(proxy, method, args) -> method.getName().equals("getActiveEditor") ? activeEditor.get() : null);
		ISelectionService selections = (ISelectionService) Proxy.newProxyInstance(ISelectionService.class.getClassLoader(),
				new Class<?>[] { ISelectionService.class },
				(proxy, method, args) -> method.getName().equals("getSelection") ? selection.get() : null);
		IWorkbenchWindow window = (IWorkbenchWindow) Proxy.newProxyInstance(IWorkbenchWindow.class.getClassLoader(),
				new Class<?>[] { IWorkbenchWindow.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getActivePage" -> page;
				case "getSelectionService" -> selections;
				default -> null;
				});
		Workbench workbench = allocate(Workbench.class);
		for (Object[] field : new Object[][] { { "initializationDone", true }, { "runEventLoop", true },
				{ "e4Context", answering(IEclipseContext.class, "get", window) }, { "windowWhileInit", window },
				{ "serviceLocator", new ServiceLocator() }, { "instance", workbench } }) {
			setWorkbenchField(workbench, (String) field[0], field[1]);
		}
	}

	/** Sets the named field of the workbench (of the class, for a static one), as its start would. */
	public static void setWorkbenchField(Workbench workbench, String name, Object value) throws Exception {
		Field field = Workbench.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(workbench, value);
	}

	private static <T> T answering(Class<T> type, String method, Object answer) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, m, args) -> m.getName().equals(method) ? answer : null));
	}

	/**
	 * Loads the IDE's resource transfer, which drop targets (the rule editors') take when they are made, on a
	 * workspace made without the resources plug-in's start; the plug-in is left unset again.
	 */
	public static void loadResourceTransfer() throws Exception {
		Class<?> customizerClass = Class.forName(ResourcesPlugin.class.getName() + "$WorkspaceInitCustomizer");
		Object customizer = allocate(customizerClass);
		setField(customizerClass, customizer, "workspace", allocate(Class.forName("org.eclipse.core.internal.resources.Workspace")));
		Object plugin = allocate(ResourcesPlugin.class);
		setField(ResourcesPlugin.class, plugin, "workspaceInitCustomizer", customizer);
		setField(ResourcesPlugin.class, null, "plugin", plugin);
		ResourceTransfer.getInstance();
		setField(ResourcesPlugin.class, null, "plugin", null);
	}

	private static void setField(Class<?> type, Object object, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(object, value);
	}

	/** An object of the class made without running a constructor, as the platform's would be without its start. */
	public static <T> T allocate(Class<T> type) throws Exception {
		Field field = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		field.setAccessible(true);
		Object unsafe = field.get(null);
		return type.cast(unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe, type));
	}

	/**
	 * An implementation of the interfaces whose methods answer by name through the function; what
	 * it leaves open (null) is null, false or 0; equal only to itself.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T stub(BiFunction<String, Object[], Object> answer, Class<T> type, Class<?>... more) {
		final Class<?>[] types = new Class<?>[more.length + 1];
		types[0] = type;
		System.arraycopy(more, 0, types, 1, more.length);
		return (T) Proxy.newProxyInstance(TestonaTestEnvironment.class.getClassLoader(), types, (proxy, method, args) -> {
			switch (method.getName()) {
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return type.getSimpleName();
			default:
			}
			final Object value = answer.apply(method.getName(), args == null ? new Object[0] : args);
			if (value != null || !method.getReturnType().isPrimitive() || method.getReturnType() == void.class) {
				return value;
			}
			return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
		});
	}

	/**
	 * The product the running program defines, as Platform.getProduct() gives it to the report headers.
	 */
	public static void installProduct() throws Exception {
		Bundle bundle = (Bundle) Proxy.newProxyInstance(Bundle.class.getClassLoader(), new Class<?>[] { Bundle.class },
				(proxy, method, args) -> method.getName().equals("getVersion") ? new Version(1, 0, 0) : null);
		IProduct product = (IProduct) Proxy.newProxyInstance(IProduct.class.getClassLoader(), new Class<?>[] { IProduct.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "getName" -> "Testona";
				case "getDefiningBundle" -> bundle;
				default -> null;
				});
		Field field = InternalPlatform.class.getDeclaredField("product");
		field.setAccessible(true);
		field.set(InternalPlatform.getDefault(), product);
	}

	/**
	 * A resource set that makes .testona and .cte resources as the extension parser registration does.
	 */
	public static ResourceSet newResourceSet() throws Exception {
		start();
		ResourceSet resourceSet = new ResourceSetImpl();
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
		resourceSet.getResourceFactoryRegistry().getExtensionToFactoryMap().put("cte", new TestonaResourceFactoryNew());
		return resourceSet;
	}
}
