package com.zalnono.testona.requirements.visualization;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.TagsPackage;
import com.zalnono.testona.requirements.tagsanitizer.TagSanitizerStartup;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.utilities.matrix.MatrixTestPlugin;
import com.zalnono.testona.utils.EditorListener;

import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The visualization tests begin behind the licence check: this plug-in's activator is never loaded,
 * so the views, the bar layout and the requirements set of the active editor, which read it, are
 * not run. The model plug-in, the requirement tags of 066 and the started matrix plug-in are there.
 * The workbench is one window with one page that shows the editors a test opens; the page tells its
 * part listeners when an editor opens, is activated or closes, as the workbench's part service does,
 * and records the views shown. The model of MarkTestFixture, with names, is edited in an editor
 * that shows no diagram; it is connected to one requirements module with R1 to R4 in its view: fast
 * and the test case first are linked to R1, red to R2, slow to R3; first is marked on fast and
 * second on red, which links second to R2 through its mark only.
 */
public abstract class VisualizationFixture extends MarkTestFixture {

	private static final List<ITestonaEditor> EDITORS = new ArrayList<>();

	private static final List<IPartListener> PART_LISTENERS = new ArrayList<>();

	/** The ids of the views shown on the page, in order. */
	protected static final List<String> SHOWN_VIEWS = new ArrayList<>();

	private static ITestonaEditor active;

	private static IWorkbenchPage page;

	private static int baseListeners;

	@TempDir
	protected Path dir;

	protected ITestonaEditor editor;

	protected IndieRequirement r1, r2, r3, r4;

	protected Shell shell;

	@BeforeAll
	static synchronized void environment() throws Exception {
		if (page != null) {
			return;
		}
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(TagsPackage.class, "com.zalnono.testona.requirements");
		TestonaTestEnvironment.contribute(VisualizationFixture.class, "org.eclipse.ui");
		MatrixTestPlugin.start();
		workbench();
		// the editor relay hooks into the workbench once, as at the program's first editor event
		EditorListener.getInstance();
		baseListeners = PART_LISTENERS.size();
	}

	private static <T> T proxy(Class<T> type, Answer answer) {
		return type.cast(Proxy.newProxyInstance(VisualizationFixture.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> {
					switch (method.getName()) {
					case "equals":
						return proxy == args[0];
					case "hashCode":
						return System.identityHashCode(proxy);
					default:
						final Object result = answer.answer(method.getName(), args);
						return result == null && method.getReturnType() == boolean.class ? false : result;
					}
				}));
	}

	private interface Answer {
		Object answer(String method, Object[] args) throws Exception;
	}

	/**
	 * The running workbench as PlatformUI hands it out: its display, its one window and page, and
	 * the presentation its active window is looked up through.
	 */
	private static void workbench() throws Exception {
		final IWorkbenchWindow window = proxy(IWorkbenchWindow.class, (method, args) -> switch (method) {
		case "getActivePage" -> page;
		case "getPages" -> new IWorkbenchPage[] { page };
		default -> null;
		});
		page = proxy(IWorkbenchPage.class, (method, args) -> switch (method) {
		case "getActiveEditor" -> active;
		case "getEditorReferences" -> EDITORS.stream().map(VisualizationFixture::reference).toArray(IEditorReference[]::new);
		case "addPartListener" -> PART_LISTENERS.add((IPartListener) args[0]);
		case "removePartListener" -> PART_LISTENERS.remove(args[0]);
		case "showView" -> {
			SHOWN_VIEWS.add((String) args[0]);
			yield null;
		}
		default -> null;
		});
		final IEclipseContext windowContext = proxy(IEclipseContext.class,
				(method, args) -> method.equals("get") && args[0] == IWorkbenchWindow.class ? window : null);
		final MWindow modelWindow = proxy(MWindow.class, (method, args) -> method.equals("getContext") ? windowContext : null);
		final MApplication application = proxy(MApplication.class,
				(method, args) -> method.equals("getChildren") ? List.of(modelWindow) : null);
		final IPresentationEngine presentation = proxy(IPresentationEngine.class, (method, args) -> null);
		final IEclipseContext context = proxy(IEclipseContext.class,
				(method, args) -> method.equals("get") && args[0] == IPresentationEngine.class ? presentation : null);

		final Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		setWorkbenchField(workbench, "display", Display.getDefault());
		setWorkbenchField(workbench, "runEventLoop", true);
		setWorkbenchField(workbench, "initializationDone", true);
		setWorkbenchField(workbench, "e4Context", context);
		setWorkbenchField(workbench, "windowWhileInit", window);
		setWorkbenchField(workbench, "application", application);
		setWorkbenchField(null, "instance", workbench);
	}

	private static IEditorReference reference(ITestonaEditor editor) {
		return proxy(IEditorReference.class, (method, args) -> method.equals("getEditor") || method.equals("getPart") ? editor : null);
	}

	/**
	 * An editor of the file, with the requirement tag sanitizers on its domain, as on every
	 * editor's domain.
	 */
	protected static ITestonaEditor editor(TestonaObject model, TransactionalEditingDomain domain) {
		TagSanitizerStartup.register(domain, true);
		return proxy(ITestonaEditor.class, (method, args) -> switch (method) {
		case "getEditingDomain" -> domain;
		case "getTestonaObject" -> model;
		default -> null;
		});
	}

	/** Opens the editor on the page and activates it. */
	protected static void open(ITestonaEditor editor) {
		EDITORS.add(editor);
		new ArrayList<>(PART_LISTENERS).forEach(listener -> listener.partOpened(editor));
		activate(editor);
	}

	protected static void activate(ITestonaEditor editor) {
		active = editor;
		new ArrayList<>(PART_LISTENERS).forEach(listener -> listener.partActivated(editor));
	}

	protected static void close(ITestonaEditor editor) {
		EDITORS.remove(editor);
		if (active == editor) {
			active = null;
		}
		new ArrayList<>(PART_LISTENERS).forEach(listener -> listener.partClosed(editor));
	}

	/**
	 * Connects a module to the file with the requirements of the given ids in its view, the copies
	 * the source would give, titled "Title of ...".
	 */
	protected static List<IndieRequirement> module(TestonaObject model, String url, String... ids) {
		final int moduleNbr = TagUtils.getModule(TagUtils.getTablesTag(model), url, true).getModuleNbr();
		final List<IndieRequirement> requirements = new ArrayList<>();
		for (String id : ids) {
			final IndieRequirement requirement = TagUtils.createRequirement(moduleNbr, id, "Title of " + id);
			model.getTag(RequirementsListTag.class).addReq(requirement);
			model.getTag(RequirementsViewsTag.class).addRequirement(moduleNbr, id);
			requirements.add(requirement);
		}
		return requirements;
	}

	protected static void mark(TestItemAtomic item, TestonaClass testonaClass) {
		final Mark mark = FACTORY.createMark();
		mark.setClassificationRef((TestonaClassification) testonaClass.getParent());
		mark.setClassRef(testonaClass);
		item.addMark(mark);
	}

	/**
	 * An editor on a copy of the file, saved and read again, whose root is renamed: it connects the
	 * same module under the same number and has its own copies of the requirements.
	 */
	protected ITestonaEditor copyOfFile(String rootName) throws Exception {
		model.eResource().setURI(URI.createFileURI(dir.resolve("model.testona").toString()));
		model.eResource().save(null);
		final ResourceSet resourceSet = TestonaTestEnvironment.newResourceSet();
		final Resource resource = resourceSet.createResource(model.eResource().getURI());
		resource.load(null);
		final TestonaObject copy = (TestonaObject) resource.getContents().get(0);
		copy.getTree().getRootNode().setName(rootName);
		return editor(copy, TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(resourceSet));
	}

	/** Links the element to the requirements as the requirements view does, in a command. */
	protected void link(GlobalSuperType element, IndieRequirement... requirements) {
		edit(() -> TagUtils.addRequirements(element, List.of((Object[]) requirements)));
	}

	@BeforeEach
	void requirements() {
		tree.getRootNode().setName("Car");
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		first.setName("first");
		second.setName("second");
		final List<IndieRequirement> requirements = module(model, "excel:///requirements.xlsx?table=Requirements", "R1", "R2",
				"R3", "R4");
		r1 = requirements.get(0);
		r2 = requirements.get(1);
		r3 = requirements.get(2);
		r4 = requirements.get(3);
		mark(first, fast);
		mark(second, red);
		editor = editor(model, domain);
		link(fast, r1);
		link(first, r1);
		link(red, r2);
		link(slow, r3);
		shell = new Shell(Display.getDefault());
		open(editor);
	}

	@AfterEach
	void closeEditors() {
		new ArrayList<>(EDITORS).forEach(VisualizationFixture::close);
		while (PART_LISTENERS.size() > baseListeners) {
			PART_LISTENERS.remove(PART_LISTENERS.size() - 1);
		}
		SHOWN_VIEWS.clear();
		shell.dispose();
		settle();
	}

	/**
	 * Chooses the entry of the Window menu: its command's handler runs with the entry's parameters.
	 * Returns the class registered for the view the handler showed.
	 */
	protected static String openFromWindowMenu(String label) throws Exception {
		final IExtensionRegistry registry = RegistryFactory.getRegistry();
		for (IConfigurationElement contribution : registry.getConfigurationElementsFor("org.eclipse.ui.menus")) {
			for (IConfigurationElement entry : contribution.getChildren("command")) {
				if (!contribution.getAttribute("locationURI").startsWith("menu:window") || !label.equals(entry.getAttribute("label"))) {
					continue;
				}
				final Map<String, String> parameters = new HashMap<>();
				for (IConfigurationElement parameter : entry.getChildren("parameter")) {
					parameters.put(parameter.getAttribute("name"), parameter.getAttribute("value"));
				}
				for (IConfigurationElement command : registry.getConfigurationElementsFor("org.eclipse.ui.commands")) {
					if (entry.getAttribute("commandId").equals(command.getAttribute("id"))) {
						((IHandler) command.createExecutableExtension("defaultHandler"))
								.execute(new ExecutionEvent(null, parameters, null, null));
					}
				}
				for (IConfigurationElement view : registry.getConfigurationElementsFor("org.eclipse.ui.views")) {
					if (!SHOWN_VIEWS.isEmpty() && SHOWN_VIEWS.get(SHOWN_VIEWS.size() - 1).equals(view.getAttribute("id"))) {
						return view.getAttribute("class");
					}
				}
			}
		}
		return null;
	}

	/** Runs what is pending in the display's queue, such as paints. */
	protected static void settle() {
		final Display display = Display.getDefault();
		while (display.readAndDispatch()) {
			// run what is pending
		}
	}
}
