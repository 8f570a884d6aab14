package com.zalnono.testona.qualitycenter;

import static com.zalnono.testona.TestonaTestEnvironment.allocate;
import static com.zalnono.testona.TestonaTestEnvironment.setWorkbenchField;
import static com.zalnono.testona.TestonaTestEnvironment.stub;

import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.stubs.alm.AlmServer;
import com.zalnono.synchronization.view.presentation.SynchronizationPage;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.MarkTestFixture;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.qualitycenter.model.MappingType;
import com.zalnono.testona.qualitycenter.model.QCElement;
import com.zalnono.testona.qualitycenter.util.SecureStorageUtil;
import com.zalnono.testona.qualitycenter.view.CreateTagsDialog;
import com.zalnono.testona.qualitycenter.view.CreateTagsDialog.Element.TestItemType;
import com.zalnono.testona.qualitycenter.view.ElementImageAdapterFactory;
import com.zalnono.testona.qualitycenter.view.QCSynchronizationView;
import com.zalnono.testona.qualitycenter.view.SynchronizationParticipantRegistry;
import com.zalnono.testona.qualitycenter.view.TestonaQCSynchronizationParticipant;
import com.zalnono.testona.qualitycenter.view.TestonaQCSynchronizationWizard;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.textualtag.TextualTagFactory;
import com.zalnono.testona.utilities.matrix.MatrixTestPlugin;
import com.zalnono.testona.utils.EditorHelper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Predicate;

import org.eclipse.core.internal.preferences.PreferencesOSGiUtils;
import org.eclipse.core.internal.preferences.PreferencesService;
import org.eclipse.core.internal.runtime.InternalPlatform;
import org.eclipse.equinox.internal.security.auth.AuthPlugin;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.ui.model.application.MApplication;
import org.eclipse.e4.ui.model.application.ui.basic.MWindow;
import org.eclipse.e4.ui.workbench.IPresentationEngine;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.SubContributionItem;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.SubActionBars;
import org.eclipse.ui.internal.Workbench;
import org.eclipse.ui.internal.services.ServiceLocator;
import org.eclipse.ui.part.IPageBookViewPage;
import org.eclipse.ui.part.PageSite;
import org.eclipse.osgi.service.datalocation.Location;
import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.util.tracker.ServiceTracker;

/**
 * The ALM tests begin behind the licence check: the plug-in's Activator (and that of the
 * synchronization plug-in) is shadowed by a test stand-in, the started plug-in without its check.
 * Each test starts the HP ALM stand-in (its data file: user alice, domain DEFAULT, project Demo,
 * the empty target folder "Synchronized Trees") on a free loopback port and edits the model of
 * MarkTestFixture saved as a file, with a third test case, the three described by Description
 * tags. PlatformUI hands out the platform's Workbench object made without its start: its window
 * has one page whose active (and only) editor edits that file; the page shows the ALM
 * synchronization view on its site when asked, the view's pages on page sites of their own.
 * Dialogs opened while a test runs are answered by what the test schedules with {@link #when}.
 */
public abstract class QCFixture extends MarkTestFixture {

	private static Workbench workbench;

	private static IWorkbenchWindow current;

	@TempDir
	protected Path dir;

	protected AlmServer alm;

	/** the stand-in's data, which it reads on every request */
	protected JSONObject almData;

	protected Shell shell;

	protected IWorkbenchWindow window;

	protected IWorkbenchPage page;

	protected ITestonaEditor editor;

	protected TestCase third;

	protected Path file;

	protected QCSynchronizationView view;

	protected boolean dirty;

	/** the view's tool bar and menu (the pull-down) */
	protected final IToolBarManager viewToolBar = new ToolBarManager();

	protected final IMenuManager viewMenu = new MenuManager();

	protected Shell viewShell;

	private static synchronized void workbench() throws Exception {
		if (workbench != null) {
			return;
		}
		TestonaTestEnvironment.start();
		TestonaTestEnvironment.contribute(SynchronizationPage.class, "com.zalnono.synchronization");
		MatrixTestPlugin.start();
		// the platform's adapter manager, which the synchronization tree asks for the elements' icons, with
		// this plug-in's factory as its extension registers it
		final Field initialized = InternalPlatform.class.getDeclaredField("initialized");
		initialized.setAccessible(true);
		initialized.set(InternalPlatform.getDefault(), true);
		Platform.getAdapterManager().registerAdapters(new ElementImageAdapterFactory(), QCElement.class);
		// the secure storage of the login page: the equinox security plug-in started, the plug-in's own
		// storage file in its state location (so nothing reaches the user's default storage)
		new AuthPlugin().start(null);
		final Path storage = Path.of(Activator.getDefault().getStateLocation().append(SecureStorageUtil.SECURE_PREF_LOCATION).toOSString());
		if (!Files.exists(storage)) {
			Files.createFile(storage);
		}
		// the platform's preferences, which the diff reads the compare-files setting from: kept in
		// memory, as the configuration location is read-only and there is no instance location
		final Location readOnly = stub((name, args) -> name.equals("isReadOnly") ? true : null, Location.class);
		track(PreferencesOSGiUtils.class, PreferencesOSGiUtils.getDefault(), "configurationLocationTracker", readOnly);
		track(InternalPlatform.class, InternalPlatform.getDefault(), "preferencesTracker", PreferencesService.getDefault());
		final IEclipseContext windowContext = stub((name, args) -> name.equals("get") ? current : null, IEclipseContext.class);
		final MWindow modelWindow = stub((name, args) -> name.equals("getContext") ? windowContext : null, MWindow.class);
		workbench = allocate(Workbench.class);
		setWorkbenchField(workbench, "display", Display.getDefault());
		setWorkbenchField(workbench, "runEventLoop", true);
		setWorkbenchField(workbench, "initializationDone", true);
		setWorkbenchField(workbench, "e4Context", stub((name, args) -> name.equals("get") && args[0] == IPresentationEngine.class
				? "the presentation of the workbench" : null, IEclipseContext.class));
		setWorkbenchField(workbench, "serviceLocator", new ServiceLocator());
		setWorkbenchField(workbench, "application", stub((name, args) -> name.equals("getChildren") ? List.of(modelWindow) : null,
				MApplication.class));
		setWorkbenchField(null, "instance", workbench);
	}

	/** Sets the service tracker field of the owner to one that hands out the service. */
	private static void track(Class<?> type, Object owner, String name, Object service) throws Exception {
		final Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		field.set(owner, new ServiceTracker<Object, Object>(stub((n, args) -> null, BundleContext.class),
				FrameworkUtil.createFilter("(objectClass=*)"), null) {
			@Override
			public Object getService() {
				return service;
			}
		});
	}

	@BeforeEach
	void openEditor() throws Exception {
		workbench();
		tree.getRootNode().setName("System");
		speed.setName("Speed");
		fast.setName("fast");
		slow.setName("slow");
		color.setName("Color");
		red.setName("red");
		first.setName("Brake");
		second.setName("Steer");
		third = FACTORY.createTestCase();
		third.setName("Accelerate");
		group.addTestItem(third);
		model.updateChildIdsAndTags();
		describe(first, "Brake on ice");
		describe(second, "Steer on gravel");
		describe(third, "Accelerate uphill");
		file = dir.resolve("cars.testona");
		model.eResource().setURI(URI.createFileURI(file.toString()));
		model.eResource().save(null);

		alm = new AlmServer(almData = AlmServer.load(null));
		alm.start(0);

		shell = new Shell(Display.getDefault());
		shell.setText("TESTONA");
		shell.setSize(900, 700);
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
		case "getTitle" -> file.getFileName().toString();
		case "isDirty" -> dirty;
		default -> null;
		}, ITestonaEditor.class, IEditorPart.class);
		final IEditorReference reference = stub((name, args) -> name.equals("getEditor") ? editor : null,
				IEditorReference.class);
		page = stub((name, args) -> switch (name) {
		case "getActiveEditor", "getActivePart" -> editor;
		case "getEditorReferences" -> new IEditorReference[] { reference };
		case "getWorkbenchWindow" -> window;
		case "findView" -> QCSynchronizationView.VIEW_ID.equals(args[0]) ? view : null;
		case "showView" -> QCSynchronizationView.VIEW_ID.equals(args[0]) ? showView() : null;
		case "activate" -> null;
		case "saveEditor" -> save();
		default -> null;
		}, IWorkbenchPage.class);
		window = stub((name, args) -> switch (name) {
		case "getActivePage" -> page;
		case "getPages" -> new IWorkbenchPage[] { page };
		case "getShell" -> shell;
		case "getWorkbench" -> workbench;
		default -> null;
		}, IWorkbenchWindow.class);
		current = window;
		setWorkbenchField(workbench, "windowWhileInit", window);
	}

	@AfterEach
	void closeEditor() {
		if (view != null) {
			view.dispose();
		}
		if (participant() != null) {
			SynchronizationParticipantRegistry.getInstance().removeParticipant(file.toString());
		}
		for (Shell open : Display.getDefault().getShells()) {
			open.dispose();
		}
		if (alm != null) {
			alm.stop();
		}
	}

	/** Sets the description of the test item, as the Properties view does. */
	protected void describe(GlobalSuperType testCase, String text) {
		edit(() -> {
			TextualTag tag = (TextualTag) testCase.getTagByType(TextualTag.TAG_TYPE);
			if (tag == null) {
				tag = TextualTagFactory.eINSTANCE.createTextualTag();
				testCase.addTag(tag);
			}
			tag.setTextContent(text);
		});
	}

	protected String description(GlobalSuperType testCase) {
		return ((TextualTag) testCase.getTagByType(TextualTag.TAG_TYPE)).getTextContent();
	}

	private Object save() {
		try {
			model.eResource().save(null);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		dirty = false;
		return true;
	}

	/** A client of the stand-in logged into DEFAULT/Demo, as another ALM user would be. */
	protected QCClient almUser() throws Exception {
		final QCClient client = new QCClient();
		client.setServer(alm.getBaseUrl());
		client.setUserName("bob");
		client.setPassword("bob123");
		client.login();
		client.setDomain("DEFAULT");
		client.setProject("Demo");
		client.connect();
		return client;
	}

	/** The participant of the editor's file, null if it is not synchronized. */
	protected TestonaQCSynchronizationParticipant participant() {
		return SynchronizationParticipantRegistry.getInstance().getParticipant(EditorHelper.getFullFileName(editor));
	}

	/**
	 * Opens the view in the page as the workbench does: on a view site whose action bars are kept
	 * by the test, its pages on page sites of their own.
	 */
	protected QCSynchronizationView showView() {
		if (view != null) {
			return view;
		}
		viewShell = new Shell(Display.getDefault());
		viewShell.setText("HP ALM Synchronization view");
		viewShell.setLayout(new FillLayout());
		viewShell.setSize(700, 500);
		final IActionBars bars = stub((name, args) -> switch (name) {
		case "getToolBarManager" -> viewToolBar;
		case "getMenuManager" -> viewMenu;
		case "getStatusLineManager" -> new StatusLineManager();
		default -> null;
		}, IActionBars.class);
		final IViewSite site = stub((name, args) -> switch (name) {
		case "getPage" -> page;
		case "getWorkbenchWindow" -> window;
		case "getShell" -> viewShell;
		case "getActionBars" -> bars;
		case "getId" -> QCSynchronizationView.VIEW_ID;
		default -> null;
		}, IViewSite.class);
		view = new QCSynchronizationView() {
			@Override
			protected void initPage(IPageBookViewPage page) {
				try {
					page.init(pageSite(bars, viewShell));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			}
		};
		try {
			view.init(site);
		} catch (PartInitException e) {
			throw new IllegalStateException(e);
		}
		view.createPartControl(viewShell);
		viewShell.open();
		return view;
	}

	/**
	 * The action of the text in the view's tool bar or pull-down menu, or in the tool bar of its
	 * page.
	 */
	protected IAction action(String text) {
		final List<IContributionItem> items = new ArrayList<>(List.of(viewToolBar.getItems()));
		items.addAll(List.of(viewMenu.getItems()));
		for (ToolBar bar : all(viewShell, ToolBar.class)) {
			for (ToolItem item : bar.getItems()) {
				items.add((IContributionItem) item.getData());
			}
		}
		for (IContributionItem item : items) {
			final IContributionItem inner = item instanceof SubContributionItem ? ((SubContributionItem) item).getInnerItem() : item;
			if (inner instanceof ActionContributionItem && text.equals(((ActionContributionItem) inner).getAction().getText())) {
				return ((ActionContributionItem) inner).getAction();
			}
		}
		throw new AssertionError("no action " + text);
	}

	/**
	 * The site of a page of the view: its action bars add to the view's, as a page site's do; it
	 * registers its context menu with no one, as nothing contributes to the page's menu.
	 */
	private PageSite pageSite(IActionBars viewBars, Shell viewShell) throws Exception {
		final TestPageSite site = allocate(TestPageSite.class);
		site.bars = new SubActionBars(viewBars, new ServiceLocator());
		site.shell = viewShell;
		site.page = page;
		site.window = window;
		return site;
	}

	/** A page site made without its constructor, which needs the workbench's own view site. */
	public static class TestPageSite extends PageSite {

		SubActionBars bars;

		Shell shell;

		IWorkbenchPage page;

		IWorkbenchWindow window;

		ISelectionProvider selectionProvider;

		private TestPageSite() {
			super(null);
		}

		@Override
		public IActionBars getActionBars() {
			return bars;
		}

		@Override
		public ISelectionProvider getSelectionProvider() {
			return selectionProvider;
		}

		@Override
		public void setSelectionProvider(ISelectionProvider provider) {
			selectionProvider = provider;
		}

		@Override
		public void registerContextMenu(String menuId, MenuManager menuManager, ISelectionProvider selectionProvider) {
			// nothing contributes to the page's context menu
		}

		@Override
		public Shell getShell() {
			return shell;
		}

		@Override
		public IWorkbenchPage getPage() {
			return page;
		}

		@Override
		public IWorkbenchWindow getWorkbenchWindow() {
			return window;
		}

		@Override
		public void activate() {
			// no nested services
		}

		@Override
		public void deactivate() {
			// no nested services
		}

		@Override
		protected void dispose() {
			// no menu extenders
		}
	}

	/**
	 * Opens the synchronization wizard, as the view's Synchronize button does for a file that is
	 * not synchronized yet, and logs in to the server address as alice with the password.
	 */
	protected WizardDialog openWizard(String server, String password) {
		final WizardDialog dialog = new WizardDialog(shell, new TestonaQCSynchronizationWizard());
		dialog.setBlockOnOpen(false);
		dialog.open();
		final List<Text> fields = all(dialog.getShell(), Text.class);
		fields.get(0).setText(server);
		fields.get(1).setText("alice");
		fields.get(2).setText(password);
		press(dialog.getShell(), "Authenticate");
		return dialog;
	}

	/**
	 * From the login on: the open file, the folder "Synchronized Trees", then the mapping page.
	 */
	protected void chooseTargets(WizardDialog dialog) {
		press(dialog.getShell(), "Next >");
		press(dialog.getShell(), "Next >");
		final Tree folders = find(dialog.getShell(), Tree.class, Tree::isVisible);
		final TreeItem target = folders.getItem(0).getItem(1);
		select(folders, target);
		press(dialog.getShell(), "Next >");
	}

	/**
	 * On the mapping page: test cases to ALM tests, the description as the file's default mapping
	 * has it; the mandatory Status, and Priority and Designer become tags mapped to their fields.
	 */
	protected void mapTestCases(WizardDialog dialog) {
		final Combo type = find(dialog.getShell(), Combo.class,
				combo -> combo.indexOf(MappingType.TEST_CASE_TO_TEST.readableName) >= 0);
		type.select(type.indexOf(MappingType.TEST_CASE_TO_TEST.readableName));
		type.notifyListeners(SWT.Selection, new Event());
		when("Create Tags", tags -> {
			for (CreateTagsDialog.Element row : ((CreateTagsDialog) tags.getData()).getDataModel()) {
				row.selectStatus |= row.type == TestItemType.TESTCASE && List.of("Priority", "Designer").contains(row.QCAttribute);
			}
			press(tags, "OK");
		});
		press(dialog.getShell(), "Create Tags...");
	}

	/** Sets up the synchronization of the file with the folder "Synchronized Trees" and compares them. */
	protected void synchronizeWithAlm() {
		final WizardDialog dialog = openWizard(alm.getBaseUrl(), "alice123");
		chooseTargets(dialog);
		mapTestCases(dialog);
		press(dialog.getShell(), "Finish");
		settle();
	}

	/** Selects the item in the tree, as a click does. */
	protected static void select(Tree tree, TreeItem item) {
		tree.setSelection(item);
		final Event selection = new Event();
		selection.item = item;
		tree.notifyListeners(SWT.Selection, selection);
	}

	/**
	 * Runs the action on the shell of the given title once it shows, as the user would answer a
	 * dialog the next step opens.
	 */
	protected static void when(String title, Consumer<Shell> action) {
		final Display display = Display.getDefault();
		final long end = System.currentTimeMillis() + 60_000;
		final Runnable[] poll = new Runnable[1];
		poll[0] = () -> {
			for (Shell open : display.getShells()) {
				if (open.isVisible() && title.equals(open.getText())) {
					action.accept(open);
					return;
				}
			}
			if (System.currentTimeMillis() < end) {
				display.timerExec(50, poll[0]);
			}
		};
		display.timerExec(50, poll[0]);
	}

	/** Presses the button of the label (without its mnemonic) below the parent. */
	protected static void press(Composite parent, String label) {
		final Button button = find(parent, Button.class, b -> b.getText().replace("&", "").equals(label) && b.isEnabled());
		if (button == null) {
			throw new AssertionError("no enabled button " + label);
		}
		if ((button.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			button.setSelection(!button.getSelection());
		}
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** The first control of the type below the parent that matches, depth first. */
	protected static <T extends Control> T find(Composite parent, Class<T> type, Predicate<T> matches) {
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child) && matches.test(type.cast(child))) {
				return type.cast(child);
			}
			if (child instanceof Composite) {
				final T found = find((Composite) child, type, matches);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** All controls of the type below the parent, depth first. */
	protected static <T extends Control> List<T> all(Composite parent, Class<T> type) {
		final List<T> found = new ArrayList<>();
		for (Control child : parent.getChildren()) {
			if (type.isInstance(child)) {
				found.add(type.cast(child));
			}
			if (child instanceof Composite) {
				found.addAll(all((Composite) child, type));
			}
		}
		return found;
	}

	/** Waits for the jobs and the UI work they leave. */
	protected static void settle() {
		final Display display = Display.getDefault();
		final long end = System.currentTimeMillis() + 60_000;
		do {
			while (display.readAndDispatch()) {
				// run what is pending
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		} while ((Job.getJobManager().find(null).length > 0 || display.readAndDispatch())
				&& System.currentTimeMillis() < end);
		while (display.readAndDispatch()) {
			// run what is pending
		}
	}
}
