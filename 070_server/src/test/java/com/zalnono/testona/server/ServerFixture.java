package com.zalnono.testona.server;

import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;
import static com.zalnono.testona.TestonaTestEnvironment.stub;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.policies.TestonaTreeCanonicalEditPolicy;
import com.zalnono.testona.export.util.ExportExtensionPointUtil;
import com.zalnono.testona.markmanager.explicitadapter.ExplicitMarkManagerAdapter;
import com.zalnono.testona.marks.handler.IMarkClickHandler;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerManager;
import com.zalnono.testona.part.TestonaDiagramEditorUtil;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.providers.TestonaViewProvider;
import com.zalnono.testona.testgenerator.bdd.ConventionalFixture;
import com.zalnono.testona.testgenerator.bdd.generator.TestonaBDDTestCaseGenerator;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.testgenerator.priority2.generator.NWiseGenerator;
import com.zalnono.testona.testsequence.statechart.gen.TSeqGenerator;
import com.zalnono.testona.util.TestonaResourceFactoryNew;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.nio.file.Path;
import java.rmi.Remote;
import java.rmi.registry.LocateRegistry;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

import org.eclipse.core.commands.CommandManager;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.WorkspaceEditingDomainFactory;
import org.eclipse.gmf.runtime.common.core.service.ProviderPriority;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IPartService;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.services.ServiceLocator;
import org.eclipse.ui.progress.IProgressService;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * The server as the plug-in's activator would start it, behind the licence check: the activator is
 * never loaded (its class asks for the licence library when it loads); the test starts the server
 * itself on a free port of this machine, before each test, and stops it after. The program around
 * it: the tree of ConventionalFixture (Speed (fast, slow), Color (red, blue, green), Weather (rain,
 * sun), the logical rule "red => fast", the rule checker on) with its diagram, saved as the file
 * car.testona and open in the editor of the workbench's one window and page; the page opens, saves,
 * activates and closes editors and tells the window's part listeners. The generators', rules' and
 * exporters' plug-ins are registered. A client is an outside program: its calls go over RMI from a
 * thread of their own to the registry on the port, while the test's thread runs the event loop of
 * the program, to which the server hands each call.
 */
public abstract class ServerFixture extends ConventionalFixture {

	static {
		// the address the server's stubs carry: this machine
		System.setProperty("java.rmi.server.hostname", "localhost");
	}

	@TempDir
	protected Path dir;

	/** The port the server runs on in this test. */
	protected int port;

	/** The file open in the editor. */
	protected Path file;

	/** The editor of the file. */
	protected ITestonaEditor carEditor;

	protected IWorkbenchWindow window;

	protected IWorkbenchPage page;

	/** The editors open on the page, in the order they were opened. */
	protected final List<ITestonaEditor> open = new ArrayList<ITestonaEditor>();

	protected IEditorPart activePart;

	private final List<IPartListener> partListeners = new ArrayList<IPartListener>();

	@BeforeAll
	static void plugIns() throws Exception {
		TestonaTestEnvironment.contribute(TestonaBDDTestCaseGenerator.class, "com.zalnono.testona.testgenerator.bdd");
		TestonaTestEnvironment.contribute(EcpTag.class, "com.zalnono.testona.testgenerator.ecp");
		TestonaTestEnvironment.contribute(NWiseGenerator.class, "com.zalnono.testona.testgenerator.priority2");
		TestonaTestEnvironment.contribute(TSeqGenerator.class, "com.zalnono.testona.testsequence.statechart");
		TestonaTestEnvironment.contribute(ExportExtensionPointUtil.class, "com.zalnono.testona.export");
		TestonaTestEnvironment.contribute(MarkSanitizerManager.class, "com.zalnono.testona.marks");
		TestonaTestEnvironment.contribute(ExplicitMarkManagerAdapter.class, "com.zalnono.testona.markmanager.explicitadapter");
		// the local file system that files are looked up in; outside OSGi the platform reads the
		// operating system from this property
		System.setProperty("osgi.os", Platform.OS_LINUX);
		TestonaTestEnvironment.contribute(EFS.class, "org.eclipse.core.filesystem");
		// the platform's export wizard extension point (src/test/resources/plugin.xml)
		TestonaTestEnvironment.contribute(ServerFixture.class, "org.eclipse.ui.workbench");
		ViewService.getInstance().addProvider(ProviderPriority.LOWEST, new TestonaViewProvider());
		// the file type of new files, as the extension parser registration makes it known
		Resource.Factory.Registry.INSTANCE.getExtensionToFactoryMap().put("testona", new TestonaResourceFactoryNew());
	}

	@BeforeEach
	void openFileAndStartServer() throws Exception {
		model.updateChildIdsAndTags();
		Diagram[] diagram = new Diagram[1];
		edit(() -> {
			diagram[0] = ViewService.createDiagram(tree, TestonaTreeEditPart.MODEL_ID, new PreferencesHint("com.zalnono.testona.diagram"));
			model.eResource().getContents().add(diagram[0]);
		});
		// the nodes of the tree's items, as the diagram editor's canonical policy makes them
		TestonaTreeCanonicalEditPolicy nodes = new TestonaTreeCanonicalEditPolicy();
		nodes.setHost(new TestonaTreeEditPart(diagram[0]));
		nodes.refresh();
		file = dir.resolve("car.testona");
		model.eResource().setURI(URI.createFileURI(file.toString()));
		model.eResource().save(TestonaDiagramEditorUtil.getSaveOptions());

		page = stub((name, args) -> switch (name) {
		case "getActiveEditor", "getActivePart" -> activePart;
		case "getWorkbenchWindow" -> window;
		case "getEditorReferences" -> open.stream().map(editor -> stub((n, a) -> n.equals("getEditor") || n.equals("getPart") ? editor : null,
				IEditorReference.class)).toArray(IEditorReference[]::new);
		case "activate" -> activePart = (IEditorPart) args[0];
		case "saveEditor" -> save((ITestonaEditor) args[0]);
		case "closeEditor" -> close((ITestonaEditor) args[0]);
		case "openEditor" -> open(((URIEditorInput) args[0]).getURI());
		default -> null;
		}, IWorkbenchPage.class);
		IPartService parts = stub((name, args) -> name.equals("addPartListener") ? partListeners.add((IPartListener) args[0])
				: null, IPartService.class);
		window = stub((name, args) -> switch (name) {
		case "getActivePage" -> page;
		case "getPages" -> new IWorkbenchPage[] { page };
		case "getShell" -> shell;
		case "getPartService" -> parts;
		default -> null;
		}, IWorkbenchWindow.class);
		IProgressService progress = (IProgressService) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IProgressService.class }, (proxy, method, args) -> {
					((IRunnableWithProgress) args[2]).run(new NullProgressMonitor());
					return null;
				});
		IEclipseContext context = stub((name, args) -> args.length > 0 && args[0] == IProgressService.class ? progress : window,
				IEclipseContext.class);
		MWindow shown = stub((name, args) -> name.equals("getContext") ? context : null, MWindow.class);
		Workbench workbench = (Workbench) PlatformUI.getWorkbench();
		setWorkbenchField(workbench, "e4Context", context);
		setWorkbenchField(workbench, "windowWhileInit", window);
		setWorkbenchField(workbench, "application", stub((name, args) -> name.equals("getChildren") ? List.of(shown) : null,
				MApplication.class));
		// the commands the tag manager defines for new tag types, and their handlers
		CommandManager commands = new CommandManager();
		ServiceLocator services = new ServiceLocator();
		services.registerService(ICommandService.class, stub((name, args) -> name.equals("getCategory")
				? commands.getCategory((String) args[0]) : name.equals("getCommand") ? commands.getCommand((String) args[0]) : null,
				ICommandService.class));
		services.registerService(IHandlerService.class, stub((name, args) -> null, IHandlerService.class));
		setWorkbenchField(workbench, "serviceLocator", services);

		carEditor = editorOn(model, domain, diagram[0], editor);
		open.add(carEditor);
		activePart = carEditor;

		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		Server.getInstance().startServer(port);
	}

	@AfterEach
	void stopServer() {
		Server.getInstance().stopServer();
	}

	/** The service the server has bound under the name of its interface, as a client looks it up. */
	protected <T extends Remote> T lookup(Class<T> service) throws Exception {
		return service.cast(LocateRegistry.getRegistry("localhost", port).lookup(service.getSimpleName()));
	}

	/**
	 * Runs the calls as an outside client program: in a thread of their own, while this thread runs
	 * the program's event loop; returns what they return and throws what they throw.
	 */
	protected <T> T client(Callable<T> calls) throws Exception {
		Display display = Display.getDefault();
		FutureTask<T> task = new FutureTask<T>(calls);
		new Thread(() -> {
			task.run();
			display.wake();
		}).start();
		while (!task.isDone()) {
			if (!display.readAndDispatch()) {
				display.sleep();
			}
		}
		try {
			return task.get();
		} catch (ExecutionException e) {
			if (e.getCause() instanceof Error) {
				throw (Error) e.getCause();
			}
			throw (Exception) e.getCause();
		}
	}

	/**
	 * The editor on the model, as the diagram editor is: its file, title, domain, diagram, site on
	 * the page; what else is asked for, the other editor answers.
	 */
	private ITestonaEditor editorOn(TestonaObject object, TransactionalEditingDomain editingDomain, Diagram diagram,
			ITestonaEditor other) {
		URI uri = object.eResource().getURI();
		ITestonaDiagram testonaDiagram = stub((name, args) -> switch (name) {
		case "getDiagram" -> diagram;
		case "getSubtreeNodeID" -> -1;
		case "getDiagramGraphicalViewer" -> stub((n, a) -> null, IDiagramGraphicalViewer.class);
		default -> null;
		}, ITestonaDiagram.class);
		IEditorSite site = stub((name, args) -> switch (name) {
		case "getPage" -> page;
		case "getWorkbenchWindow" -> window;
		case "getShell" -> shell;
		default -> null;
		}, IEditorSite.class);
		// the click handler of the default marking mode, as the editor makes it for its test matrix
		IMarkClickHandler clicks = MarkSanitizerManager.getInstance().getClickHandler("", editingDomain, object);
		ITestMatrix matrix = stub((name, args) -> name.equals("getClickHandler") ? clicks : null, ITestMatrix.class);
		// the test case tree shows no columns of tags
		ITestonaTestCaseTree columns = stub((name, args) -> name.equals("getRegisteredColumns") ? List.of() : null,
				ITestonaTestCaseTree.class);
		FilterManager filters = new FilterManager();
		return (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { ITestonaEditor.class },
				(proxy, method, args) -> switch (method.getName()) {
				case "equals" -> proxy == args[0];
				case "hashCode" -> System.identityHashCode(proxy);
				case "getTestonaObject" -> object;
				case "getEditingDomain" -> editingDomain;
				case "getTitle", "getPartName", "toString" -> uri.lastSegment();
				case "getEditorInput" -> new URIEditorInput(uri, uri.lastSegment());
				case "getTestonaDiagram" -> testonaDiagram;
				case "getSite", "getEditorSite" -> site;
				case "getTestMatrix" -> matrix;
				case "getTestCaseTree" -> columns;
				case "getFilterManager" -> filters;
				default -> other != null ? method.invoke(other, args)
						: method.getReturnType() == boolean.class ? false : null;
				});
	}

	/** Saves the editor's file as the diagram editor's save does. */
	private boolean save(ITestonaEditor saved) {
		try {
			saved.getTestonaObject().eResource().save(TestonaDiagramEditorUtil.getSaveOptions());
			return true;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private boolean close(ITestonaEditor closed) {
		open.remove(closed);
		for (IPartListener listener : new ArrayList<IPartListener>(partListeners)) {
			listener.partClosed(closed);
		}
		if (activePart == closed) {
			activePart = open.isEmpty() ? null : open.get(open.size() - 1);
		}
		return true;
	}

	/** Opens the file in a new editor on a domain of its own, as the page opens the diagram editor. */
	private ITestonaEditor open(URI uri) {
		TransactionalEditingDomain editingDomain;
		try {
			editingDomain = WorkspaceEditingDomainFactory.INSTANCE.createEditingDomain(TestonaTestEnvironment.newResourceSet());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		Resource resource = editingDomain.getResourceSet().getResource(uri, true);
		TestonaObject object = null;
		Diagram diagram = null;
		for (EObject content : resource.getContents()) {
			if (content instanceof TestonaObject) {
				object = (TestonaObject) content;
			} else if (content instanceof Diagram) {
				diagram = (Diagram) content;
			}
		}
		ITestonaEditor opened = editorOn(object, editingDomain, diagram, null);
		open.add(opened);
		activePart = opened;
		for (IPartListener listener : new ArrayList<IPartListener>(partListeners)) {
			listener.partOpened(opened);
		}
		return opened;
	}
}
