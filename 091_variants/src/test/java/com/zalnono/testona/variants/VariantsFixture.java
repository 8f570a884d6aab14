package com.zalnono.testona.variants;

import static com.zalnono.testona.TestonaTestEnvironment.allocate;
import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;
import static com.zalnono.testona.TestonaTestEnvironment.stub;

import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.policies.TestonaTreeCanonicalEditPolicy;
import com.zalnono.testona.inspector.TestonaMarkersView;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.ITestonaFilter;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.part.editor.matrix.ITestMatrixBackgroundElement;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.providers.TestonaEditPartProvider;
import com.zalnono.testona.providers.TestonaViewProvider;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.ParameterizedCommand;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener4;
import org.eclipse.ui.ISelectionService;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandImageService;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerActivation;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.services.IWorkbenchLocationService;
import org.eclipse.ui.internal.services.ServiceLocator;
import org.eclipse.ui.keys.IBindingService;
import org.eclipse.ui.menus.IMenuService;
import org.eclipse.ui.services.IEvaluationService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/**
 * The variant tests begin behind the licence check: this plug-in's activator is never loaded, so
 * what takes its preference store or its images (the colour of the shading in the diagram, the
 * dialog's title image, the preference page, the matrix view's layout store, the Validate action)
 * stays out of reach. The part works against the running workbench, which has no OSGi here: the
 * platform's own Workbench object, made without its start, is what PlatformUI hands out; its
 * active window is a window of the test with one page whose active editor edits the model of
 * MarkTestFixture (Speed: fast, slow; Color: red, blue; test cases first and second) and shows its
 * diagram in a graphical viewer as the diagram editor does, with the filters, test matrix and test
 * case tree of an editor. The workbench's command service keeps its commands in a command manager;
 * its handler service activates handlers on them and runs a command on the selection of the
 * window, as a menu item does.
 */
public abstract class VariantsFixture extends MarkTestFixture {

	protected static final String DEFAULT_PERSPECTIVE = "com.zalnono.testona.TestonaPerspective";

	protected static final String VARIANT_PERSPECTIVE = "com.zalnono.testona.TestonaVariantPerspective";

	private static final CommandManager COMMANDS = new CommandManager();

	/** The state the handlers run in: the selection of the window. */
	protected static final EvaluationContext STATE = new EvaluationContext(null, new Object());

	private static final List<String> EVALUATIONS = new ArrayList<>();

	private static Workbench workbench;

	protected Shell shell;

	protected IWorkbenchWindow window;

	protected IWorkbenchPage page;

	protected ITestonaEditor editor;

	protected DiagramEditPart diagram;

	protected DiagramGraphicalViewer viewer;

	protected TreeViewer testCaseViewer;

	protected TestonaClass blue;

	protected Variant small, large;

	protected String perspective = DEFAULT_PERSPECTIVE;

	protected ISelection selection = StructuredSelection.EMPTY;

	protected final FilterManager filters = new FilterManager();

	protected final List<ITestMatrixBackgroundElement> backgrounds = new ArrayList<>();

	protected final List<String> views = new ArrayList<>();

	private final List<IPerspectiveListener4> perspectiveListeners = new ArrayList<>();

	private final Deque<String[]> answers = new ArrayDeque<>();

	private static synchronized void workbench() throws Exception {
		if (workbench != null) {
			return;
		}
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(TestonaMarkersView.class, "com.zalnono.testona.inspector");
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
		EditPartService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaEditPartProvider());

		final Map<String, Object> services = new HashMap<>();
		services.put(ICommandService.class.getName(), stub((name, args) -> switch (name) {
		case "getCommand" -> COMMANDS.getCommand((String) args[0]);
		case "getCategory" -> COMMANDS.getCategory((String) args[0]);
		default -> null;
		}, ICommandService.class));
		// the workbench keeps a handler on each command that runs the active one; none is active here
		final IHandler disabled = new AbstractHandler() {
			{
				setBaseEnabled(false);
			}

			@Override
			public Object execute(ExecutionEvent event) {
				return null;
			}
		};
		services.put(IHandlerService.class.getName(), stub((name, args) -> switch (name) {
		case "activateHandler" -> {
			final String id = (String) args[0];
			COMMANDS.getCommand(id).setHandler((IHandler) args[1]);
			yield stub((n, a) -> n.equals("getCommandId") ? id : null, IHandlerActivation.class);
		}
		case "deactivateHandler" -> {
			COMMANDS.getCommand(((IHandlerActivation) args[0]).getCommandId()).setHandler(disabled);
			yield null;
		}
		case "executeCommand" -> {
			try {
				yield ((ParameterizedCommand) args[0]).executeWithChecks(args[1], STATE);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		case "getCurrentState" -> STATE;
		default -> null;
		}, IHandlerService.class));
		services.put(IEvaluationService.class.getName(), stub((name, args) -> {
			if (name.equals("requestEvaluation")) {
				EVALUATIONS.add((String) args[0]);
			}
			return null;
		}, IEvaluationService.class));
		services.put(IMenuService.class.getName(), stub((name, args) -> name.equals("getCurrentState") ? STATE : null,
				IMenuService.class));
		services.put(IBindingService.class.getName(), stub((name, args) -> null, IBindingService.class));
		services.put(ICommandImageService.class.getName(), stub((name, args) -> null, ICommandImageService.class));
		services.put(IWorkbenchLocationService.class.getName(), stub((name, args) -> name.equals("getWorkbench")
				? PlatformUI.getWorkbench() : null, IWorkbenchLocationService.class));
		services.put(IPresentationEngine.class.getName(), "the presentation of the workbench");
		final IEclipseContext context = stub((name, args) -> name.equals("get")
				? services.get(args[0] instanceof Class ? ((Class<?>) args[0]).getName() : args[0]) : null,
				IEclipseContext.class);
		final ServiceLocator locator = new ServiceLocator();
		locator.setContext(context);

		workbench = allocate(Workbench.class);
		setWorkbenchField(workbench, "display", Display.getDefault());
		setWorkbenchField(workbench, "runEventLoop", true);
		setWorkbenchField(workbench, "initializationDone", true);
		setWorkbenchField(workbench, "e4Context", context);
		setWorkbenchField(workbench, "serviceLocator", locator);
		setWorkbenchField(workbench, "application", stub((name, args) -> name.equals("getChildren") ? List.of() : null, MApplication.class));
		setWorkbenchField(null, "instance", workbench);
	}

	/** The properties whose evaluation was requested from the workbench, in order. */
	protected static List<String> evaluations() {
		return EVALUATIONS;
	}

	@BeforeEach
	void openEditor() throws Exception {
		workbench();
		EVALUATIONS.clear();
		blue = (TestonaClass) color.getChildren().get(1);
		tree.getRootNode().setName("System");
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		blue.setName("blue");
		first.setName("first");
		second.setName("second");
		shell = new Shell(Display.getDefault());
		select();

		testCaseViewer = new TreeViewer(shell);
		final ITestonaTestCaseTree testCaseTree = stub((name, args) -> name.equals("getTreeViewer") ? testCaseViewer : null,
				ITestonaTestCaseTree.class);
		final ITestMatrix matrix = stub((name, args) -> switch (name) {
		case "addBackGroundElement" -> backgrounds.add((ITestMatrixBackgroundElement) args[0]);
		case "removeBackGroundElement" -> backgrounds.remove(args[0]);
		default -> null;
		}, ITestMatrix.class);
		final ITestonaDiagram testonaDiagram = stub((name, args) -> switch (name) {
		case "getDiagramEditPart" -> diagram;
		case "getDiagramGraphicalViewer" -> viewer;
		default -> null;
		}, ITestonaDiagram.class);
		final IEditorSite site = stub((name, args) -> switch (name) {
		case "getWorkbenchWindow" -> window;
		case "getPage" -> page;
		case "getShell" -> shell;
		default -> null;
		}, IEditorSite.class);
		editor = stub((name, args) -> switch (name) {
		case "getEditingDomain" -> domain;
		case "getTestonaObject" -> model;
		case "getSite", "getEditorSite" -> site;
		case "getEditorInput" -> new URIEditorInput(model.eResource().getURI());
		case "getFilterManager" -> filters;
		case "addFilter" -> filters.contains((ITestonaFilter) args[0]) ? null : addFilter((ITestonaFilter) args[0]);
		case "removeFilter" -> filters.contains((ITestonaFilter) args[0]) ? removeFilter((ITestonaFilter) args[0]) : null;
		case "getTestMatrix" -> matrix;
		case "getTestCaseTree" -> testCaseTree;
		case "getTestonaDiagram" -> testonaDiagram;
		default -> null;
		}, ITestonaEditor.class, IEditorPart.class);

		page = stub((name, args) -> switch (name) {
		case "getActiveEditor", "getActivePart" -> editor;
		case "getWorkbenchWindow" -> window;
		case "getPerspective" -> perspective(perspective);
		case "getViewReferences" -> views.stream().map(id -> stub((n, a) -> n.equals("getId") ? id : null, IViewReference.class))
				.toArray(IViewReference[]::new);
		case "showView" -> {
			views.add((String) args[0]);
			yield null;
		}
		default -> null;
		}, IWorkbenchPage.class);
		final ISelectionService selections = stub((name, args) -> name.equals("getSelection") ? selection : null,
				ISelectionService.class);
		window = stub((name, args) -> switch (name) {
		case "getActivePage" -> page;
		case "getPages" -> new IWorkbenchPage[] { page };
		case "getShell" -> shell;
		case "getWorkbench" -> workbench;
		case "getSelectionService" -> selections;
		case "getService" -> workbench.getService((Class<?>) args[0]);
		case "addPerspectiveListener" -> perspectiveListeners.add((IPerspectiveListener4) args[0]);
		case "removePerspectiveListener" -> perspectiveListeners.remove(args[0]);
		default -> null;
		}, IWorkbenchWindow.class);
		final Diagram[] view = new Diagram[1];
		edit(() -> {
			view[0] = ViewService.createDiagram(tree, "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
			model.eResource().getContents().add(view[0]);
		});
		// the nodes of the tree's items, as the diagram editor's canonical policy makes them
		final TestonaTreeCanonicalEditPolicy nodes = new TestonaTreeCanonicalEditPolicy();
		nodes.setHost(new TestonaTreeEditPart(view[0]));
		nodes.refresh();
		viewer = new DiagramGraphicalViewer();
		viewer.createControl(shell);
		viewer.setEditDomain(new DiagramEditDomain(editor));
		viewer.setRootEditPart(EditPartService.getInstance().createRootEditPart(view[0]));
		viewer.setEditPartFactory(EditPartService.getInstance());
		viewer.setContents(view[0]);
		diagram = (DiagramEditPart) viewer.getContents();

		setWorkbenchField(workbench, "windowWhileInit", window);
		EditorListener.getInstance().editorOpened(editor);
		EditorListener.getInstance().editorActivated(editor);
	}

	@AfterEach
	void closeEditor() {
		EditorListener.getInstance().editorClosed(editor);
		shell.dispose();
	}

	private Object addFilter(ITestonaFilter filter) {
		filters.add(filter);
		return null;
	}

	private Object removeFilter(ITestonaFilter filter) {
		filters.remove(filter);
		return null;
	}

	private static IPerspectiveDescriptor perspective(String id) {
		return stub((name, args) -> name.equals("getId") ? id : null, IPerspectiveDescriptor.class);
	}

	/** Switches the page to the perspective, telling the window's perspective listeners as the workbench does. */
	protected void switchPerspective(String id) {
		final String old = perspective;
		perspective = id;
		for (IPerspectiveListener4 listener : new ArrayList<>(perspectiveListeners)) {
			listener.perspectiveDeactivated(page, perspective(old));
			listener.perspectiveActivated(page, perspective(id));
		}
	}

	/** Selects the elements in the window, as a click in the diagram or the tree does. */
	protected void select(Object... elements) {
		selection = new StructuredSelection(elements);
		STATE.addVariable("selection", selection);
	}

	/**
	 * Answers the dialog with the title when it opens, as a user does: types the text into its
	 * field (unless null) and presses its default button. Answers are given in order.
	 */
	protected void answer(String title, String text) {
		answers.add(new String[] { title, text });
		if (answers.size() == 1) {
			Display.getDefault().asyncExec(this::answerNext);
		}
	}

	private void answerNext() {
		final String[] next = answers.peek();
		for (Shell open : Display.getDefault().getShells()) {
			if (next != null && open.isVisible() && next[0].equals(open.getText())) {
				answers.poll();
				if (next[1] != null) {
					find(open, Text.class).setText(next[1]);
				}
				open.getDefaultButton().notifyListeners(SWT.Selection, new Event());
				break;
			}
		}
		if (!answers.isEmpty()) {
			Display.getDefault().timerExec(20, this::answerNext);
		}
	}

	/** The dialogs still to be answered, by title. */
	protected List<String> unanswered() {
		return answers.stream().map(a -> a[0]).collect(Collectors.toList());
	}

	/** Presses the button, as a click does. */
	protected static void press(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** Runs the work left for the user interface thread. */
	protected static void settle() {
		while (Display.getDefault().readAndDispatch()) {
			// run what is queued
		}
	}

	/** The first control of the type below the parent, depth first, whose text (for buttons) is the given one. */
	protected static <T extends Control> T find(Composite parent, Class<T> type, String... text) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && (text.length == 0 || ((Button) child).getText().equals(text[0]))) {
				return type.cast(child);
			}
			final T found = child instanceof Composite ? find((Composite) child, type, text) : null;
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** The diagram's edit part of the tree item. */
	protected Object part(TreeItem item) {
		return diagram.getChildren().stream().filter(child -> itemOf(child) == item).findFirst().orElseThrow();
	}

	/** Adds the variants Small and Large to the file, as New in the Manage Variants dialog does. */
	protected void addSmallAndLarge() {
		manager().addVariant("Small");
		manager().addVariant("Large");
		small = manager().getVariant("Small");
		large = manager().getVariant("Large");
	}

	/** The id under which the file's variant list keeps the variant. */
	protected String id(Variant variant) {
		return VariantTagManager.getVariantListTag(model).getVariantId(variant);
	}

	/** The variants manager of the editor, as the part finds it for the active editor. */
	protected VariantsManager manager() {
		return VariantsManagersManager.getInstance().getActiveManager();
	}

	/** The ids of the variants that leave the element out, empty without a variant tag. */
	protected static List<String> excluded(com.zalnono.testona.GlobalSuperType element) {
		final VariantTag tag = (VariantTag) element.getTagByType("Variant");
		return tag == null ? List.of() : new ArrayList<>(tag.getVariantIds());
	}

	/** The tree item the edit part shows. */
	protected static TreeItem itemOf(Object editPart) {
		return DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
	}
}
