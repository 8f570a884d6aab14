package com.zalnono.testona.diagram.professional;

import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.visuals.VisualMarkCacheInvalidator;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.providers.TestCaseTreeContentProvider;
import com.zalnono.testona.providers.TestonaEditPartProvider;
import com.zalnono.testona.providers.TestonaViewProvider;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;
import com.zalnono.testona.utils.DiagramHelper;

import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.ISources;
import org.eclipse.ui.internal.UIPlugin;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * A file open in the professional edition's editor as this plug-in's handlers meet it, behind the
 * licence check (the plug-in's activator is never loaded): the sample model of the file tests
 * (System / Speed (slow, fast), Weather / Rain (heavy); the group "Tests" with the invalid test case
 * "fast in the rain") in a resource of an editing domain, with the mark states and priority weights
 * of the running program; its diagram in a viewer whose edit domain's editor is the active one; the
 * test case tree's viewer on its test items; the workbench whose active page shows that editor and
 * whose selection is the test case tree's.
 */
public abstract class ProfessionalFixture {

	protected static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	private static final CommandManager COMMANDS = new CommandManager();

	private static ITestonaEditor active;

	private static boolean started;

	protected FileTestModel sample;

	protected TransactionalEditingDomain domain;

	protected TreeViewer testCaseTree;

	private Shell shell;

	private static synchronized void start() throws Exception {
		if (started) {
			return;
		}
		started = true;
		Display.getDefault();
		// the workbench's extension points, the diagram's element types, the tags of marks and weights
		TestonaTestEnvironment.contribute(UIPlugin.class, "org.eclipse.ui");
		TestonaTestEnvironment.contribute(TestonaDiagramEditorPlugin.class, "com.zalnono.testona.diagram");
		TestonaTestEnvironment.contribute(VisualMarkRepresentation.class, "com.zalnono.testona.marks");
		TestonaTestEnvironment.contribute(TestonaPriorityGenTag.class, "com.zalnono.testona.testgenerator.priority2");
		// the workbench's images, as the actions look their icons up: the missing image
		new WorkbenchPlugin() {
			@Override
			public ISharedImages getSharedImages() {
				return proxy(ISharedImages.class, Map.of("getImageDescriptor", ImageDescriptor::getMissingImageDescriptor));
			}
		};
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
		EditPartService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaEditPartProvider());
		TestonaTestEnvironment.runWorkbench(() -> active,
				() -> active.getTestCaseTree().getTreeViewer().getSelection());
	}

	/** An object of the type that gives the answers to the named methods, and null or false to others. */
	private static <T> T proxy(Class<T> type, Map<String, Supplier<Object>> answers) {
		return type.cast(Proxy.newProxyInstance(ProfessionalFixture.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answers.containsKey(method.getName()) ? answers.get(method.getName()).get()
						: method.getReturnType() == boolean.class ? false : null));
	}

	@BeforeEach
	void openFile() throws Exception {
		start();
		sample = new FileTestModel();
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(TestonaTestEnvironment.newResourceSet());
		sample.addTo(domain.getResourceSet().createResource(URI.createURI("sample.testona")));
		VisualMarkRepresentation marks = (VisualMarkRepresentation) sample.model
				.getTagByType(VisualMarkRepresentation.TAG_TYPE);
		domain.addResourceSetListener(new VisualMarkCacheInvalidator(marks, sample.model));

		shell = new Shell(Display.getDefault());
		Diagram[] view = new Diagram[1];
		edit(() -> {
			view[0] = ViewService.createDiagram(sample.tree, "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
			sample.model.eResource().getContents().add(view[0]);
		});
		DiagramGraphicalViewer viewer = new DiagramGraphicalViewer();
		ITestonaDiagram diagram = proxy(ITestonaDiagram.class,
				Map.of("getDiagram", () -> view[0], "getDiagramGraphicalViewer", () -> viewer));
		testCaseTree = new TreeViewer(shell);
		testCaseTree.setContentProvider(new TestCaseTreeContentProvider());
		testCaseTree.setInput(sample.model.getTestElement());
		// the test case tree, refreshed on a change as the editor's is, selects the test items it is
		// given
		ITestonaTestCaseTree tree = (ITestonaTestCaseTree) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaTestCaseTree.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getTreeViewer" -> testCaseTree;
				case "selectTestItems" -> {
					testCaseTree.refresh();
					testCaseTree.setSelection(new StructuredSelection((List<?>) args[0]), true);
					yield null;
				}
				default -> method.getReturnType() == boolean.class ? false : null;
				});
		FilterManager filters = new FilterManager();
		active = proxy(ITestonaEditor.class, Map.of("getTestonaObject", () -> sample.model, "getEditingDomain",
				() -> domain, "getTestonaDiagram", () -> diagram, "getTestCaseTree", () -> tree, "getFilterManager",
				() -> filters));
		viewer.createControl(shell);
		viewer.setEditDomain(new DiagramEditDomain(active));
		viewer.setRootEditPart(EditPartService.getInstance().createRootEditPart(view[0]));
		viewer.setEditPartFactory(EditPartService.getInstance());
		// the diagram edit part's canonical policy makes the nodes of the tree, and its children
		// their edit parts
		viewer.setContents(view[0]);
		viewer.getContents().refresh();
	}

	@AfterEach
	void closeFile() {
		shell.dispose();
	}

	/** Runs the change as a recorded command on the domain's command stack, as the editor does. */
	protected void edit(Runnable change) {
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				change.run();
			}
		});
	}

	/** A new item of the tree under the parent, with its node on the diagram. */
	protected <T extends TreeItem> T item(T item, String name, TreeItem parent) {
		edit(() -> {
			item.setName(name);
			sample.tree.addItem(item);
			item.setParent(parent);
			sample.model.updateChildIdsAndTags();
		});
		DiagramHelper.refreshDiagramPolicies(active.getTestonaDiagram().getDiagram());
		return item;
	}

	/** A new test item of the name at the end of the group or sequence. */
	protected <T extends TestItem> T testItem(T item, String name, TestItem parent) {
		edit(() -> {
			item.setName(name);
			if (parent instanceof TestGroup) {
				((TestGroup) parent).addTestItem((TestElement) item);
			} else {
				((TestSequence) parent).addTestSequenceElement((TestSequenceElement) item);
			}
			sample.model.updateChildIdsAndTags();
		});
		testCaseTree.refresh();
		return item;
	}

	/** The node of the tree item on the diagram. */
	protected static EditPart node(TreeItem item) {
		return DiagramHelper.getEditPartByModelElement(active.getTestonaDiagram(), item);
	}

	protected static List<String> names(List<? extends TestItem> items) {
		return items.stream().map(TestItem::getName).toList();
	}

	/**
	 * Runs the command as its menu item does in the program: its handler, made from this plug-in's
	 * plugin.xml, on the current selection.
	 */
	protected static Object run(String commandId, Object... selection) throws Exception {
		IConfigurationElement handler = Stream
				.of(RegistryFactory.getRegistry().getConfigurationElementsFor("org.eclipse.ui.handlers"))
				.filter(element -> commandId.equals(element.getAttribute("commandId"))).findFirst().get();
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME, new StructuredSelection(selection));
		return ((IHandler) handler.createExecutableExtension("class"))
				.execute(new ExecutionEvent(COMMANDS.getCommand(commandId), Map.of(), null, context));
	}

	/**
	 * Runs the job while the user answers the question it asks with the button of the label, then
	 * lets the queued work of the display run; returns the question's title, or null where none was
	 * asked.
	 */
	protected static String answering(String button, Callable<?> job) throws Exception {
		Display display = Display.getDefault();
		String[] title = new String[1];
		display.asyncExec(() -> Stream.of(display.getShells()).filter(s -> s.getData() instanceof MessageDialog)
				.forEach(dialog -> {
					title[0] = dialog.getText();
					Stream.of(((Shell) dialog).getChildren()).flatMap(ProfessionalFixture::controls)
							.filter(c -> c instanceof Button && button.equals(((Button) c).getText()))
							.findFirst().get().notifyListeners(SWT.Selection, new Event());
				}));
		job.call();
		while (display.readAndDispatch()) {
			// the work the job queued, and the answer where no question was asked
		}
		return title[0];
	}

	private static Stream<Control> controls(Control control) {
		return control instanceof org.eclipse.swt.widgets.Composite
				? Stream.concat(Stream.of(control),
						Stream.of(((org.eclipse.swt.widgets.Composite) control).getChildren())
								.flatMap(ProfessionalFixture::controls))
				: Stream.of(control);
	}
}
