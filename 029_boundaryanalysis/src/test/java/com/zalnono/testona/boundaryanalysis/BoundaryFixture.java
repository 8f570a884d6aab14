package com.zalnono.testona.boundaryanalysis;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;

import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.policies.TestonaTreeCanonicalEditPolicy;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.providers.TestonaEditPartProvider;
import com.zalnono.testona.providers.TestonaViewProvider;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.testgenerator.ecp.impl.EcpTagImpl;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Stream;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.expressions.EvaluationContext;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramCommandStack;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramEditDomain;
import org.eclipse.gmf.runtime.diagram.ui.parts.DiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.services.editpart.EditPartService;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.dialogs.DialogSettings;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.ISources;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.WorkbenchPlugin;
import org.eclipse.ui.ISharedImages;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * A tree made with the program, open in its editor as the boundary analysis meets it: root System with
 * the empty classification Speed, in a file of the given folder and an editing domain; its diagram
 * in a graphical viewer with the edit parts and the command stack of the diagram editor; the
 * workbench whose active page shows this editor; this plug-in started with empty dialog settings;
 * the tag of the equivalence-class plug-in registered, so a file reads its boundary classes' tags
 * back.
 */
public class BoundaryFixture {

	private static final TestonaFactory FACTORY = TestonaFactory.eINSTANCE;

	private static IDialogSettings settings;

	private static ITestonaEditor active;

	public final TransactionalEditingDomain domain;

	public final Resource resource;

	public final TestonaObject model;

	public final TestonaTree tree;

	public final TestonaClassification speed;

	public final ITestonaEditor editor;

	public final Shell shell;

	private final DiagramGraphicalViewer viewer = new DiagramGraphicalViewer();

	public BoundaryFixture(Path folder) throws Exception {
		start();
		domain = TransactionalEditingDomain.Factory.INSTANCE.createEditingDomain(TestonaTestEnvironment.newResourceSet());
		model = FACTORY.createTestonaObject();
		model.setName("bva");
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		tree = FACTORY.createTestonaTree();
		tree.setName("bva");
		model.setTree(tree);
		model.setTestElement(FACTORY.createTestGroup());
		TestonaComposition root = FACTORY.createTestonaComposition();
		root.setName("System");
		root.setRoot(true);
		tree.addItem(root);
		tree.setRootNode(root);
		speed = FACTORY.createTestonaClassification();
		speed.setName("Speed");
		tree.addItem(speed);
		speed.setParent(root);
		resource = domain.getResourceSet().createResource(URI.createFileURI(folder.resolve("bva.testona").toString()));
		resource.getContents().add(model);
		model.updateChildIdsAndTags();

		Diagram[] view = new Diagram[1];
		domain.getCommandStack().execute(new RecordingCommand(domain) {
			@Override
			protected void doExecute() {
				view[0] = ViewService.createDiagram(tree, "Testona", new PreferencesHint("com.zalnono.testona.diagram"));
				resource.getContents().add(view[0]);
			}
		});
		// the nodes of the tree's items, as the diagram editor's canonical policy makes them
		TestonaTreeCanonicalEditPolicy nodes = new TestonaTreeCanonicalEditPolicy();
		nodes.setHost(new TestonaTreeEditPart(view[0]));
		nodes.refresh();

		shell = new Shell(Display.getDefault());
		ITestonaDiagram diagram = proxy(ITestonaDiagram.class, Map.of("getDiagram", () -> view[0],
				"getDiagramEditPart", viewer::getContents, "getDiagramGraphicalViewer", () -> viewer));
		DiagramEditDomain editDomain = new DiagramEditDomain(null);
		FilterManager filters = new FilterManager();
		editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class, IEditorPart.class }, (proxy, method, args) -> switch (method.getName()) {
				case "getEditingDomain" -> domain;
				case "getTestonaObject" -> model;
				case "getTestonaDiagram" -> diagram;
				case "getCommandStack" -> editDomain.getCommandStack();
				case "getFilterManager" -> filters;
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				default -> none(method);
				});
		Field editorPart = org.eclipse.gef.DefaultEditDomain.class.getDeclaredField("editorPart");
		editorPart.setAccessible(true);
		editorPart.set(editDomain, editor);
		editDomain.setCommandStack(new DiagramCommandStack(editDomain));
		viewer.createControl(shell);
		viewer.setEditDomain(editDomain);
		viewer.setRootEditPart(EditPartService.getInstance().createRootEditPart(view[0]));
		viewer.setEditPartFactory(EditPartService.getInstance());
		viewer.setContents(view[0]);
		active = editor;
	}

	/** This plug-in, started on the workbench without an editor, with empty dialog settings. */
	public static synchronized void start() throws Exception {
		settings = new DialogSettings("boundaryanalysis");
		if (Activator.getDefault() != null) {
			return;
		}
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(EcpTagImpl.class, "com.zalnono.testona.testgenerator.ecp");
		// the diagram's element types, whose edit helpers make the commands of its edit parts
		TestonaTestEnvironment.contribute(TestonaEditPartProvider.class, "com.zalnono.testona.diagram");
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
		EditPartService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaEditPartProvider());
		// the workbench's images, as the dialogs look their icon up: the missing image
		new WorkbenchPlugin() {
			@Override
			public ISharedImages getSharedImages() {
				return proxy(ISharedImages.class, Map.of("getImageDescriptor", ImageDescriptor::getMissingImageDescriptor));
			}
		};
		new Activator() {
			@Override
			public IDialogSettings getDialogSettings() {
				return settings;
			}
		}.start(TestonaTestEnvironment.context(TestonaTestEnvironment.root(Activator.class)));
		// the running workbench as PlatformUI hands it out: its active window's page has the editor
		IWorkbenchPage page = proxy(IWorkbenchPage.class, Map.of("getActiveEditor", () -> active));
		IWorkbenchWindow window = proxy(IWorkbenchWindow.class, Map.of("getActivePage", () -> page));
		Workbench workbench = TestonaTestEnvironment.allocate(Workbench.class);
		setWorkbenchField(workbench, "display", Display.getDefault());
		setWorkbenchField(workbench, "runEventLoop", true);
		setWorkbenchField(workbench, "initializationDone", true);
		setWorkbenchField(workbench, "e4Context", proxy(IEclipseContext.class, Map.of("get", () -> window)));
		setWorkbenchField(workbench, "windowWhileInit", window);
		setWorkbenchField(null, "instance", workbench);
	}

	/** An object of the type that gives the answers to the named methods, and none to others. */
	private static <T> T proxy(Class<T> type, Map<String, Supplier<Object>> answers) {
		return type.cast(Proxy.newProxyInstance(BoundaryFixture.class.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> answers.getOrDefault(method.getName(), () -> none(method)).get()));
	}

	/** No answer: null, false or 0. */
	private static Object none(Method method) {
		Class<?> type = method.getReturnType();
		return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
	}

	/** The dialog settings of this plug-in. */
	public static IDialogSettings settings() {
		return settings;
	}

	/**
	 * Edit > Boundary Value Analysis... on this editor: the handler runs, and each step answers the
	 * next dialog of its type to open, as the user does; the last step must close the analysis dialog.
	 */
	public void analyse(Step... steps) throws Exception {
		Deque<Step> todo = new ArrayDeque<>(List.of(steps));
		List<Throwable> failures = new ArrayList<>();
		Display display = Display.getDefault();
		Runnable[] poll = new Runnable[1];
		// the dialogs in the order they opened: the user works in the last one
		List<Shell> open = new ArrayList<>();
		poll[0] = () -> {
			open.removeIf(Shell::isDisposed);
			Stream.of(display.getShells()).filter(s -> s.getData() instanceof Window && s.isVisible() && !open.contains(s))
					.forEach(open::add);
			Step next = todo.peek();
			if (next == null) {
				return;
			}
			display.timerExec(20, poll[0]);
			Shell dialog = open.isEmpty() ? null : open.get(open.size() - 1);
			if (dialog == null || !next.dialog.isInstance(dialog.getData()) || !shown(dialog)) {
				return;
			}
			todo.poll();
			try {
				next.user.accept(dialog);
			} catch (Throwable e) {
				failures.add(e);
				todo.clear();
				open.forEach(Shell::dispose);
			}
		};
		display.timerExec(20, poll[0]);
		EvaluationContext context = new EvaluationContext(null, new Object());
		context.addVariable(ISources.ACTIVE_WORKBENCH_WINDOW_NAME,
				proxy(IWorkbenchWindow.class, Map.of("getShell", () -> shell)));
		try {
			new ShowBoundaryAnalysisHandler().execute(new ExecutionEvent(null, Map.of(), null, context));
		} finally {
			// a failed step closes the dialogs, which ends the handler
			if (!failures.isEmpty()) {
				throw new AssertionError(failures.get(0));
			}
		}
	}

	/** Whether the dialog is open as the user sees it: visible, its tables' columns laid out. */
	private static boolean shown(Shell dialog) {
		return dialog.isVisible() && widgets(dialog, Table.class, new ArrayList<>()).stream()
				.allMatch(table -> Stream.of(table.getColumns()).allMatch(column -> column.getWidth() > 0));
	}

	/** What the user does in the next dialog of the type. */
	public static Step in(Class<?> dialog, Consumer<Shell> user) {
		return new Step(dialog, user);
	}

	public record Step(Class<?> dialog, Consumer<Shell> user) {
	}

	private static <T extends Control> List<T> widgets(Composite parent, Class<T> type, List<T> found) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				widgets((Composite) child, type, found);
			}
		}
		return found;
	}

	/** Presses the button with the label, as a click does. */
	public static void press(Shell dialog, String label) {
		Button button = widgets(dialog, Button.class, new ArrayList<>()).stream().filter(b -> b.getText().equals(label))
				.findFirst().orElseThrow();
		if ((button.getStyle() & (SWT.CHECK | SWT.TOGGLE)) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The one table of the dialog. */
	public static Table table(Shell dialog) {
		return widgets(dialog, Table.class, new ArrayList<>()).get(0);
	}

	/** The texts of the dialog's table, row by row, a cell's texts joined by "|". */
	public static List<String> rows(Shell dialog) {
		Table table = table(dialog);
		return Stream.of(table.getItems()).map(item -> String.join("|", java.util.stream.IntStream
				.range(0, table.getColumnCount()).mapToObj(item::getText).toList())).toList();
	}

	/** A click into the cell of the table, typing the text into its editor and Return. */
	public static void type(Shell dialog, int row, int column, String text) {
		Table table = table(dialog);
		// the table shows its rows first
		while (dialog.getDisplay().readAndDispatch()) {
			// run what is queued
		}
		Rectangle cell = table.getItem(row).getBounds(column);
		Event click = new Event();
		click.button = 1;
		click.x = cell.x + 2;
		click.y = cell.y + 2;
		table.notifyListeners(SWT.MouseDown, click);
		Text editor = widgets(table, Text.class, new ArrayList<>()).stream().filter(Text::isVisible).findFirst().orElseThrow();
		editor.setText(text);
		editor.notifyListeners(SWT.DefaultSelection, new Event());
	}

	/** Types the text into the dialog's text field that shows the old text, as the user does. */
	public static void retype(Shell dialog, String old, String text) {
		widgets(dialog, Text.class, new ArrayList<>()).stream().filter(t -> t.getText().equals(old)).findFirst()
				.orElseThrow().setText(text);
	}

	/** The texts the dialog shows in its text fields and labels, its title area's message among them. */
	public static List<String> texts(Shell dialog) {
		List<String> texts = new ArrayList<>();
		widgets(dialog, Text.class, new ArrayList<>()).forEach(t -> texts.add(t.getText()));
		widgets(dialog, org.eclipse.swt.widgets.Label.class, new ArrayList<>()).forEach(l -> texts.add(l.getText()));
		return texts;
	}

	/** The names of the item's children. */
	public static List<String> names(TreeItem item) {
		return item.getChildren().stream().map(TreeItem::getName).toList();
	}
}
