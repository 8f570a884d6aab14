/*
 * Hosts a Testona model in one Eclipse editor part that shows a tree diagram, a test case tree and
 * a test matrix, and keeps the three in step through a TestonaEditorSynchronizer. init checks the
 * editor input and replaces the resource's cross-reference adapter with one that skips test items.
 * It also restores a subtree view from a saved editor title of the form "file # node # node".
 * createPartControl builds the sash layout, picks and applies a mark sanitizer and click handler
 * from the "ImplicitMarkMode" preference, and wires up listeners; dispose detaches them. Saving
 * notifies the registered save listeners and repaints the matrix. The paint methods lay the
 * diagram, tree and matrix out onto one Graphics for export.
 */
package com.zalnono.testona.part.editor;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.managers.ItemNameManager;
import com.zalnono.testona.managers.TestonaTreeItemManager;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.marks.handler.IMarkClickHandler;
import com.zalnono.testona.marks.sanitizer.IMarkSanitizer;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerManager;
import com.zalnono.testona.part.DeleteElementAction;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.diagram.SynchronizedDiagram;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.part.editor.matrix.SynchronizedTestMatrix;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedDiagram;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedTestCaseTree;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedTestMatrix;
import com.zalnono.testona.part.editor.synchronization.ITestonaEditorSynchronizer;
import com.zalnono.testona.part.editor.synchronization.TestonaEditorSynchronizer;
import com.zalnono.testona.part.editor.testcasetree.SynchronizedTestCaseTree;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.preferences.DiagramEditPreferencePage;
import com.zalnono.testona.preferences.MarkModeConversionDialog;
import com.zalnono.testona.providers.TestonaSelectionProviderIntermediate;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.ui.preferences.FileHandlingPreferences;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.util.TestonaFileTypeSupporter;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.Pair;
import com.zalnono.testona.utils.TreeItemInfo;
import com.mirono.shared.themeswitching.IThemeChangedListener;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.filesystem.EFS;
import org.eclipse.core.filesystem.IFileStore;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LayoutListener;
import org.eclipse.draw2d.LightweightSystem;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.Viewport;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.parts.ScrollableThumbnail;
import org.eclipse.draw2d.zoom.ZoomListener;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.KeyStroke;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramRootEditPart;
import org.eclipse.gmf.runtime.diagram.ui.properties.views.PropertiesBrowserPage;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.gmf.runtime.emf.core.util.CrossReferenceAdapter;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.ide.FileStoreEditorInput;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;
import org.eclipse.ui.views.properties.IPropertySheetPage;
import org.xml.sax.SAXException;

public final class TestonaEditor extends
		      SynchronizedDiagram implements ITestonaEditor, IThemeChangedListener {

	/**
	 * Context activated while the diagram viewer's control has focus and deactivated when it loses
	 * focus; see the focus listener in createPartControl.
	 */
	private static final String TREE_CONTEXT_ID = "com.zalnono.testona.ui.diagramTreeContext";
	/**
	 * Returned by getContextID for the superclass.
	 */
	public static final String CONTEXT_ID = "com.zalnono.testona.ui.diagramContext";

	/**
	 * Dialog-settings keys for sash weights. The V keys hold the column split shared by topsplit
	 * and bottomsplit. The H keys hold the upper/lower split of horizontalsplit, which is an
	 * SWT.VERTICAL sash. They are read in createPartControl and written by the sash resize
	 * listener.
	 */
	static final private String V_SPLIT_WEIGHT0 = "VSplitWeight0";
	static final private String V_SPLIT_WEIGHT1 = "VSplitWeight1";
	static final private String H_SPLIT_WEIGHT0 = "HSplitWeight0";
	static final private String H_SPLIT_WEIGHT1 = "HSplitWeight1";
	/**
	 * Grey level for the sash backgrounds.
	 */
	private static final int GREY = 171;
	/**
	 * Grey level for the one-pixel separator line above the test case tree toolbar.
	 */
	private static final int SILVER = 192;

	/**
	 * Created per editor instance on the workbench display and disposed in dispose. The dark red
	 * colours the border and the light red colours the line of a diagram item whose mark is
	 * selected in the test matrix.
	 */
	final private Color COLOR_DARK_RED = new Color(PlatformUI.getWorkbench().getDisplay(), 255, 60, 60);
	final private Color COLOR_LIGHT_RED = new Color(PlatformUI.getWorkbench().getDisplay(), 255, 150, 150);
	private ITestonaEditorSynchronizer controller;
	private SashForm topsplit;
	private SashForm bottomsplit;
	private SashForm horizontalsplit;
	private ISynchronizedTestMatrix testMatrix;
	private SynchronizedTestCaseTree testCaseTree;
	/**
	 * The editor itself acts as the synchronized diagram, because it extends SynchronizedDiagram;
	 * this reference is what the synchronizer receives.
	 */
	private ISynchronizedDiagram diagram = this;
	private Canvas overview;

	private TestonaTreeItemManager treeItemManager;
	private ItemNameManager itemNameManager;
	private IMarkSanitizer markSanitizer;
	/**
	 * Notified in registration order around doSave and doSaveAs; addSaveListener keeps out
	 * duplicates.
	 */
	private List<ISaveListener> saveListeners;

	private ScrollableThumbnail thumbnail;
	private DeleteElementAction deleteAction;
	private PropertiesBrowserPage propertiesBrowserPage;
	private TestonaOutline associatedOutlinePage;
	/**
	 * Registered once as the site's selection provider in hookGraphicalViewer.
	 * registerSelectionProvider only swaps its delegate, so the site keeps the same provider
	 * object.
	 */
	private TestonaSelectionProviderIntermediate providerIntermediate = new TestonaSelectionProviderIntermediate();
	private final FilterManager filterManager;
	private Composite comp;
	/**
	 * Static, so every editor instance reads and writes the same transition.
	 */
	private static Transition lastTransition;
	/**
	 * Held so dispose can unregister exactly this handler from the file handling preferences.
	 */
	private PropertyChangeListener validationEnabledHandler;

	/**
	 * Registers with ThemeSwitching and the file handling preferences before any UI exists;
	 * dispose removes both registrations.
	 */
	public TestonaEditor() {
		saveListeners = new ArrayList<ISaveListener>();
		filterManager = new FilterManager();
		ThemeSwitching.addListener(this);
		addValidationListener();
	}

	/**
	 * Listen for changes to the "validationEnabled" property
	 * of the file handling preferences.
	 * When validation gets enabled, the model's resource is validated;
	 * if that fails, the editor is closed.
	 * Removing this listener is done in the dispose function.
	 *
	 */
	private void addValidationListener() {
		// Runs for every preference property change. It acts only when "validationEnabled" changes
		// to true, and then validates the model's resource against its schema. An IOException or
		// SAXException is logged and reported, after which the editor is closed without saving and
		// disposed.
		this.validationEnabledHandler = evt -> {
			if ("validationEnabled".equals(evt.getPropertyName())) {
				if ((Boolean) evt.getNewValue()) {
					TestonaFileTypeSupporter filesupporter;
					try {
						filesupporter = new TestonaFileTypeSupporter();
						Resource eResource = this.getTestonaObject().eResource();
						filesupporter.validate(eResource);
					} catch (IOException | SAXException e) {
						Logger.error(e);
						String filename = this.getTestonaObject().eResource().getURI().toFileString();
						MessageDialog.openError(this.getSite().getShell(), "Error",
								"Could not validate schema of file '" + filename + "'. Closing the editor.");
						this.closeEditor(false);
						this.dispose();
					}
				}
			}
		};
		// The preferences object is a shared singleton, so the handler stays registered until
		// dispose removes it.
		FileHandlingPreferences.INSTANCE.addPropertyChangeListener(validationEnabledHandler);
	}

	public TestonaObject getTestonaObject() {
		return super.getTestonaObject();
	}

	public FilterManager getFilterManager() {
		return this.filterManager;
	}

	@Override
	protected KeyHandler getKeyHandler() {
		// The delete action is created and initialised on the first call only, and later calls
		// reuse it. retargetActionsIDs installs this same instance as the global Delete handler.
		final KeyHandler result = super.getKeyHandler();
		if (deleteAction == null) {
			deleteAction = new DeleteElementAction(this);
			deleteAction.init();
		}

		// Both the Delete key (character 0x7F, key code 127) and Backspace (character and key code
		// 8) run the delete action.
		result.put(KeyStroke.getPressed('\u007F', 127, 0), deleteAction);
		result.put(KeyStroke.getPressed('\b', 8, 0), deleteAction);

		return result;
	}

	@Override
	public void init(final IEditorSite site, final IEditorInput input) throws PartInitException {
		// super.init runs first so that the document provider and getTestonaObject are usable in
		// the checks below.
		super.init(site, input);
		IStatus status;
		// For a FileStoreEditorInput the status is looked up through an EMF URIEditorInput built
		// from the same URI, not from the input itself.
		if (input instanceof FileStoreEditorInput) {
			final URI uri = URI.createURI(((FileStoreEditorInput) input).getURI().toString());
			status = this.getDocumentProvider().getStatus(new URIEditorInput(uri));
		} else {
			status = this.getDocumentProvider().getStatus(input);
		}
		// A file URI whose file does not exist turns into a TestonaPartInitException that names
		// the path. The new status keeps the severity and plugin of the provider's status.
		if (input instanceof URIEditorInput) {
			final URI uri = ((URIEditorInput) input).getURI();
			if (uri.isFile())
				if (!new File(uri.toFileString()).exists()) {
					status = new Status(status.getSeverity(), status.getPlugin(),
							"File " + uri.toFileString() + " does not exist.");
					throw new TestonaPartInitException(status);
				}
		}
		// A status that is not OK aborts opening. If the status has no exception, its message is
		// replaced with a generic "Invalid input." before it is thrown.
		if (!status.isOK()) {
			if (status.getException() == null) {
				status = new Status(status.getSeverity(), status.getPlugin(), "Invalid input.");
			}
			throw new TestonaPartInitException(status);
		}
		// Replaces the resource's CrossReferenceAdapter with a subclass that ignores TestItem
		// objects in both setTarget overloads and in selfAdapt, so test items are never adapted or
		// tracked by it. If several are present, the loop keeps the last one, so only that one is
		// removed.
		final Resource eResource = this.getTestonaObject().eResource();
		final EList<Adapter> eAdapters = eResource.eAdapters();
		Adapter crossReferenceAdapter = null;
		for (final Adapter adapter : eAdapters) {
			if (adapter instanceof CrossReferenceAdapter) {
				crossReferenceAdapter = adapter;
			}
		}
		eAdapters.remove(crossReferenceAdapter);
		eAdapters.add(new CrossReferenceAdapter(false) {
			@Override
			protected void setTarget(final EObject target) {
				if (target instanceof TestItem) {
					return;
				}
				super.setTarget(target);
			}

			@Override
			public void setTarget(final Notifier target) {
				if (target instanceof TestItem) {
					return;
				}
				super.setTarget(target);
			}

			@Override
			public void selfAdapt(final Notification notification) {
				if (notification.getNotifier() instanceof TestItem) {
					return;
				}
				super.selfAdapt(notification);
			}
		});

		// Looks for an editor reference whose part is not yet created (getPart(false) returns
		// null) and that holds this very input object. Its part name is taken as the title to
		// restore a subtree view from.
		final IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		String title = null;
		if (activePage != null) {
			for (final IEditorReference ref : activePage.getEditorReferences()) {
				if (ref.getPart(false) == null) {
					if (ref.getEditorInput() == input) {
						@SuppressWarnings("unused")
						final IEditorInput editorInput = ref.getEditorInput();
						title = ref.getPartName();
					}
				}
			}
		}
		// A missing title, or one ending in the separator, leaves the editor showing the whole
		// tree.
		if (title == null || title.endsWith(" # "))
			return;
		// Example: "m.testona # A # B" splits into ["m.testona","A","B"] and lastNode is "B". For
		// each item named B, the loop walks up through its parents. Non-collapsed items are
		// skipped without using up a name. Each collapsed item must match the next name from the
		// right, and the walk stops at index 0, the file name. B collapsed matches index 2, an
		// expanded parent is skipped, and a collapsed A matches index 1, so B becomes the subtree
		// root. A collapsed item with any other name rejects the candidate.
		final String[] split = title.split(" # ");
		final String lastNode = title.substring(title.lastIndexOf(" # ") + 3);
		for (final TreeItem item : this.getTestonaObject().getTree().getItems()) {
			boolean wrongItem = false;
			if (item.getName().equals(lastNode)) {
				TreeItem it = item;
				int currentSplitIndex = split.length - 1;
				if (item.getName().equals(split[currentSplitIndex])) {
					while (it != null && currentSplitIndex > 0) {
						if (!it.isCollapsed()) {
							it = it.getParent();
							continue;
						}
						if (it.getName().equals(split[currentSplitIndex])) {
							currentSplitIndex--;
							it = it.getParent();
							continue;
						}
						wrongItem = true;
						break;
					}
					if (wrongItem) {
						continue;
					}
					// The outer loop keeps going after a match, so if several items qualify the
					// last one found sets the subtree node and the title.
					this.setSubtreeNodeID(item.getId());
					this.setPartName(title);
				}
				continue;
			}
		}

	}

	@Override
	protected IOperationHistory createOperationHistory() {
		// The undo limit comes from the preference page and is applied only to this editor's undo
		// context.
		IOperationHistory history = super.createOperationHistory();

		// Use limit provided by saved preferences
		int undoHistorySize = DiagramEditPreferencePage.getUndoHistorySize();
		history.setLimit(getUndoContext(), undoHistorySize);

		return history;
	}

	@Override
	protected void handleElementContentReplaced() {
		// Runs when the document's content is replaced. Undo and redo for this context are flushed
		// first, because they refer to the replaced model objects.
		this.getOperationHistory().dispose(getUndoContext(), true, true, true);
		final IStatus status = this.getDocumentProvider().getStatus(this.getEditorInput());
		// If the reload failed, the user is told and the editor closes without saving; none of the
		// views is updated.
		if (!status.isOK()) {
			MessageDialog.openError(this.getSite().getShell(), "Error",
					"Could not load changes. Closing the editor. (" + status.getMessage() + ")");
			this.close(false);
			return;
		}
		// The new root test element is cast to TestGroup and becomes the tree input before the
		// superclass refreshes the diagram. The tree item manager, the outline (if one was ever
		// created) and the diagram are told afterwards.
		this.testCaseTree.setInput((TestGroup) this.getTestonaObject().getTestElement());
		super.handleElementContentReplaced();
		this.treeItemManager.editorInputSwapped();
		if (this.associatedOutlinePage != null) {
			this.associatedOutlinePage.editorInputSwapped();
		}
		this.diagram.handleContentReplaced();
	}

	public void addSaveListener(final ISaveListener listener) {
		// Adding the same listener twice has no effect, so each listener gets one callback per
		// save.
		if (!this.saveListeners.contains(listener)) {
			this.saveListeners.add(listener);
		}
	}

	public void removeSaveListener(final ISaveListener listener) {
		this.saveListeners.remove(listener);
	}

	private void fireBeforeSave() {
		for (final ISaveListener saveListener : this.saveListeners) {
			saveListener.beforeSave(this);
		}
	}

	private void fireAfterSave() {
		// paint marks again
		if (this.testMatrix != null) {
			ISynchronizedTestMatrix testMatrix = this.testMatrix;
			if (testMatrix instanceof SynchronizedTestMatrix) {
				SynchronizedTestMatrix matrix = (SynchronizedTestMatrix) testMatrix;
				if (matrix.getPaintListener() != null && matrix.getPaintListener().getMarkRepresentation() != null
						&& matrix.getPaintListener().getMarkRepresentation().getInitialCache() != null)
					matrix.getPaintListener().getMarkRepresentation().getInitialCache().refresh();
				this.testMatrix.paint();
			}
		}

		for (final ISaveListener saveListener : this.saveListeners) {
			saveListener.afterSave(this);
		}
	}

	@Override
	public void doSave(final IProgressMonitor progressMonitor) {
		// For a read-only resource the normal save is skipped and no save listeners fire here. If
		// the user agrees, Save As runs, and it fires the listeners itself.
		if (this.getEditingDomain().isReadOnly(this.getTestonaObject().eResource())) {
			final boolean answer = MessageDialog.openQuestion(this.getSite().getShell(), "Read-Only File",
					"This read-only file cannot be saved. Do you want to save it with a different name?");
			if (answer) {
				this.doSaveAs();
			}
			return;
		}
		// Order matters: listeners prepare, the superclass writes the file, listeners and the
		// matrix react, and only then may this editor be swapped for one on a .testona file.
		this.fireBeforeSave();
		super.doSave(progressMonitor);
		this.fireAfterSave();
		this.replaceEditor();
	}

	/**
	 * Replace this editor part with a new editor part for the .testona file in
	 * case there now is one for the .cte file in this part. In all other cases,
	 * nothing is done.
	 */
	private void replaceEditor() {
		// Acts only for paths ending in ".cte". Example: "/d/m.cte" maps to "/d/m.testona", which
		// is opened only if it is a regular file modified strictly later than the .cte file. If
		// either file is missing, readAttributes throws an IOException, which is logged, and
		// nothing else happens.
		final String fileNameBeforeSave = this.getTestonaObject().eResource().getURI().toFileString();
		if (!fileNameBeforeSave.endsWith(".cte"))
			return;
		// the default file system cannot be closed
		final FileSystem fs = FileSystems.getDefault();
		try {
			final Path oldFile = fs.getPath(fileNameBeforeSave);
			// The pattern is anchored at the end, so only the trailing extension is changed.
			final String fileNameAfterSave = fileNameBeforeSave.replaceAll("\\.cte$", ".testona");
			final Path newFile = fs.getPath(fileNameAfterSave);
			final BasicFileAttributes attrsOld = Files.readAttributes(oldFile, BasicFileAttributes.class);
			final BasicFileAttributes attrsNew = Files.readAttributes(newFile, BasicFileAttributes.class);
			if (!attrsNew.isRegularFile()
					|| attrsNew.lastModifiedTime().toMillis() <= attrsOld.lastModifiedTime().toMillis())
				return;
			// The EMF file URI is turned into a java.net.URI because EFS stores are looked up by
			// that type.
			final java.net.URI jnuri = java.net.URI.create(URI.createFileURI(fileNameAfterSave).toString());
			final IFileStore store = EFS.getLocalFileSystem().getStore(jnuri);
			try {
				IDE.openEditorOnFileStore(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(),
						    store);
			} catch (final PartInitException e) {
				Logger.error(e);
			}
			// This editor is closed without saving once the open has been attempted; a
			// PartInitException from opening is only logged.
			PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage()
					.closeEditor(this, false);
		} catch (final IOException e) {
			Logger.error(e);
		}
	}

	@Override
	public void doSaveAs() {
		// Fires the same save listeners as doSave but never swaps the editor for a .testona file.
		this.fireBeforeSave();
		super.doSaveAs();
		this.fireAfterSave();
	}

	public void refreshOutline() {
		// Nothing to refresh until getAdapter has created the outline page.
		if (associatedOutlinePage == null) {
			return;
		}
		if (associatedOutlinePage != null && associatedOutlinePage.getTreeViewer() != null)
			associatedOutlinePage.getTreeViewer().refresh();
	}

	/**
	 * The canvas hosts a draw2d LightweightSystem that shows a ScrollableThumbnail. Its viewport
	 * and source are set only in createPartControl, after the diagram viewer exists. The very
	 * large height hint lets the grid layout give the canvas all the vertical space that remains.
	 */
	private void createOverview(final Composite parent) {
		this.overview = new Canvas(parent, SWT.NONE);
		final GridData gd_overview = new GridData(SWT.FILL, SWT.TOP, true, true, 1, 1);
		gd_overview.heightHint = 10000000;
		this.overview.setLayoutData(gd_overview);

		final LightweightSystem lws = new LightweightSystem(this.overview);
		this.thumbnail = new ScrollableThumbnail();
		lws.setContents(this.thumbnail);
	}

	@Override
	public void setFocus() {
		// The global Delete and Select All handlers are installed again each time the editor gets
		// focus.
		super.setFocus();
		this.retargetActionsIDs();
	}

	private void retargetActionsIDs() {
		// deleteAction is whatever getKeyHandler has created by this point.
		this.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.DELETE.getId(), this.deleteAction);
		this.handleSelectAll();
	}

	/**
	 * Creates a fresh Select All action on each call. When it runs, the focus decides the target.
	 * With the diagram focused, it selects every tree item that DiagramHelper reports visible, so
	 * items hidden in the diagram are left out. With the test case tree focused, it selects all
	 * rows. Otherwise it does nothing.
	 */
	private void handleSelectAll() {
		final IActionBars bar = ((IEditorSite) this.getSite()).getActionBars();
		final IAction selectAllAction = new Action() {
			@Override
			public void run() {
				if (TestonaEditor.this.getDiagramGraphicalViewer().getControl().isFocusControl()) {
					final List<TreeItem> items = TestonaEditor.this.getTestonaObject().getTree().getItems();
					final List<TreeItem> selection = new ArrayList<TreeItem>();
					for (final TreeItem item : items) {
						if (DiagramHelper.isVisible(TestonaEditor.this, item)) {
							selection.add(item);
						}
					}
					TestonaEditor.this.selectTreeItems(selection);
				} else if (TestonaEditor.this.testCaseTree.hasFocus()) {
					TestonaEditor.this.testCaseTree.selectAll();
				}
			}
		};
		bar.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), selectAllAction);
	}

	@Override
	public void createPartControl(final Composite parent) {
		// A model without a root node cannot be shown. The document provider's status is wrapped
		// into the exception as the cause.
		if (this.getTestonaObject().getTree().getRootNode() == null) {
			final IStatus status = this.getDocumentProvider().getStatus(this.getEditorInput());
			throw new RuntimeException("Root node of Testona Tree was null!", new CoreException(status));
		}
		// horizontalsplit stacks an upper and a lower row. Its upper row, topsplit, holds the
		// overview/toolbar composite on the left and the diagram on the right. The lower row,
		// bottomsplit, holds the test case tree under it on the left and the test matrix on the
		// right. The sash listener keeps the two rows' column weights equal so these columns line
		// up.
		this.horizontalsplit = new SashForm(parent, SWT.VERTICAL);
		this.topsplit = new SashForm(horizontalsplit, SWT.HORIZONTAL);
		topsplit.setLayout(new GridLayout());

		comp = new Composite(this.topsplit, SWT.NONE);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, true, 1, 2));

		final GridLayout gl_comp = new GridLayout();
		gl_comp.verticalSpacing = 0;
		gl_comp.horizontalSpacing = 0;
		gl_comp.marginWidth = 0;
		gl_comp.marginHeight = 0;
		comp.setLayout(gl_comp);
		comp.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		createOverview(comp);
		createTestCaseTreeToolbar(comp);

		// Create diagram
		try {
			// If the diagram cannot be created, the error is logged and the rest of the setup is
			// skipped.
			super.createPartControl(topsplit);
		} catch (final RuntimeException re) {
			Logger.error(re);
			return;
		}
		final RootEditPart rep = this.getGraphicalViewer().getRootEditPart();
		final DiagramRootEditPart root = (DiagramRootEditPart) rep;
		// The thumbnail mirrors the root figure's viewport and draws the "Scalable Layers" layer.
		// The layout listener added first keeps that layer's background in line with the current
		// theme.
		this.thumbnail.setViewport((Viewport) root.getFigure());
		final IFigure thumbnailLayer = root.getLayer("Scalable Layers");
		addLayoutListener(thumbnailLayer);
		this.thumbnail.setSource(thumbnailLayer);

		// Create test matrix
		this.bottomsplit = new SashForm(horizontalsplit, SWT.HORIZONTAL);

		RGB rgb = new RGB(GREY, GREY, GREY);
		topsplit.setBackground(ColorRegistry.getInstance().getColor(rgb));
		horizontalsplit.setBackground(ColorRegistry.getInstance().getColor(rgb));
		bottomsplit.setBackground(ColorRegistry.getInstance().getColor(rgb));

		// One array serves both weight pairs. A missing setting makes getInt fail to parse and
		// throw NumberFormatException, which selects the defaults: 2:1 for the upper and lower
		// rows, and 1:4 for the columns.
		final int[] dim = new int[2];
		try {
			dim[0] = TestonaDiagramEditorPlugin.getInstance().getDialogSettings().getInt(
					TestonaEditor.H_SPLIT_WEIGHT0);
			dim[1] = TestonaDiagramEditorPlugin.getInstance().getDialogSettings().getInt(
					TestonaEditor.H_SPLIT_WEIGHT1);
		} catch (final NumberFormatException e1) {
			dim[0] = 2;
			dim[1] = 1;
		}
		// The column weights read next are applied to topsplit only after the mark mode dialog,
		// further below.
		this.horizontalsplit.setWeights(dim);

		try {
			dim[0] = TestonaDiagramEditorPlugin.getInstance().getDialogSettings().getInt(
					TestonaEditor.V_SPLIT_WEIGHT0);
			dim[1] = TestonaDiagramEditorPlugin.getInstance().getDialogSettings().getInt(
					TestonaEditor.V_SPLIT_WEIGHT1);
		} catch (final NumberFormatException e1) {
			dim[0] = 1;
			dim[1] = 4;
		}

		// The "ImplicitMarkMode" preference selects both the sanitizer here and the click handler
		// below, so they always follow the same mode.
		final String preferenceString = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().getString(
				"ImplicitMarkMode");
		this.markSanitizer = MarkSanitizerManager.getInstance().getSanitizer(preferenceString, this.getTestonaObject());
		final MarkModeConversionDialog dialog = new MarkModeConversionDialog(markSanitizer, this.getTitle());
		// A result of -3 closes the editor and stops the setup. A result of -2 keeps the marks
		// unchanged. Any other value goes to validateSanitizer, which converts the marks for
		// values of -1 and above.
		final int option = dialog.open();
		if (option == -3) {
			this.closeEditor(false);
			return;
		}
		if (option != -2) {
			this.validateSanitizer(option);
		}

		// From here on the sanitizer sees every resource set change; setMarkSanitizer swaps it and
		// dispose removes it.
		this.getEditingDomain().addResourceSetListener(markSanitizer);

		// Create the click handler for the test matrix
		final IMarkClickHandler clickHandler = MarkSanitizerManager.getInstance().getClickHandler(preferenceString,
				this.getEditingDomain(), this.getTestonaObject());
		final TestonaObject testonaObject = this.getTestonaObject();
		testonaObject.getTagByType("VisualMarkRepresentation");
		this.topsplit.setWeights(dim);

		// Create a test case tree
		this.testCaseTree = new SynchronizedTestCaseTree(this.bottomsplit, this);
		this.testMatrix = new SynchronizedTestMatrix(this.bottomsplit, 0, clickHandler, this);
		this.bottomsplit.setLayout(new GridLayout());

		// sync diagram with test model
		this.controller = new TestonaEditorSynchronizer(this, this.diagram, this.testCaseTree, this.testMatrix);
		this.controller.initViews();

		// set node names on test case tree
		this.treeItemManager = new TestonaTreeItemManager(this);

		// update the name of test items when the name of diagram items changes
		this.itemNameManager = new ItemNameManager(this);
		this.getEditingDomain().addResourceSetListener(this.itemNameManager);

		// Listens to resizes of the test case tree control and of the overview composite. It first
		// stores the upper/lower weights. It then copies the column weights from the side that
		// changed: a resize of the composite copies topsplit to bottomsplit, and a resize of the
		// tree copies bottomsplit to topsplit. Finally it stores bottomsplit's weights. Example:
		// dragging the upper sash to 1:3 resizes the composite, bottomsplit becomes 1:3, and V
		// weights of 1 and 3 are saved.
		final ControlListener sashListener = new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				if (e.getSource() == TestonaEditor.this.horizontalsplit) {
					return;
				}
				TestonaDiagramEditorPlugin.getInstance().getDialogSettings().put(
						TestonaEditor.H_SPLIT_WEIGHT0,
						TestonaEditor.this.horizontalsplit.getWeights()[0]);
				TestonaDiagramEditorPlugin.getInstance().getDialogSettings().put(
						TestonaEditor.H_SPLIT_WEIGHT1,
						TestonaEditor.this.horizontalsplit.getWeights()[1]);
				if (e.getSource() == TestonaEditor.this.comp) {
					TestonaEditor.this.bottomsplit.setWeights(TestonaEditor.this.topsplit.getWeights());
				} else {
					TestonaEditor.this.topsplit.setWeights(TestonaEditor.this.bottomsplit.getWeights());
				}
				TestonaDiagramEditorPlugin.getInstance().getDialogSettings().put(
						TestonaEditor.V_SPLIT_WEIGHT0,
						TestonaEditor.this.bottomsplit.getWeights()[0]);
				TestonaDiagramEditorPlugin.getInstance().getDialogSettings().put(
						TestonaEditor.V_SPLIT_WEIGHT1,
						TestonaEditor.this.bottomsplit.getWeights()[1]);
			}
		};
		this.testCaseTree.getControl().addControlListener(sashListener);
		this.testCaseTree.addSelectionListener(new ITestonaTestCaseTree.ITestCaseTreeSelectionListener() {
			@Override
			public void handleSelectionChanged(final List<TestItem> selectedItems) {
				// Deferred with asyncExec. The text comes from the selection of the active Testona
				// editor's tree, not from the listener's argument. One item shows its name, and
				// for a group also the size of its test item list. Any other count, including
				// zero, shows "n TestItems selected".
				Display.getCurrent().asyncExec(new Runnable() {
					@Override
					public void run() {
						String text = "";
						final ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
						if (activeEditor == null) {
							return;
						}
						final List<TestItem> testItems = activeEditor.getTestCaseTree().getSelectedTestItems();
						if (testItems.size() == 1) {
							final TestItem item = testItems.get(0);
							text = item.getName();
							if (item instanceof TestGroup) {
								text += ": " + ((TestGroup) item).getTestItems().size()
										+ " TestCases included in this Group";
							}
						} else {
							text = testItems.size() + " TestItems selected";
						}
						EditorHelper.setStatusLine(text);
					}
				});
			}
		});
		comp.addControlListener(sashListener);

		// Starts with the diagram's own edit part selected, so the properties view has a target.
		getDiagramGraphicalViewer().select(getDiagramEditPart());

		// add focus listener for activating context
		getDiagramGraphicalViewer().getControl().addFocusListener(new FocusListener() {
			// The activation handle lasts across focus changes; focusGained replaces it and
			// focusLost deactivates the current one.
			private IContextActivation contextActivation = null;

			@Override
			public void focusLost(final FocusEvent e) {
				if (contextActivation != null) {
					final IContextService service = PlatformUI.getWorkbench().getService(IContextService.class);
					service.deactivateContext(contextActivation);
				}
			}

			@Override
			public void focusGained(final FocusEvent e) {
				final IContextService service = PlatformUI.getWorkbench().getService(IContextService.class);
				contextActivation = service.activateContext(TestonaEditor.TREE_CONTEXT_ID);
			}
		});

		try {
			// When the model has customized tags and a different Testona editor is active, the
			// properties view is refreshed.
			if (!this.getTestonaObject().getTagManager().getCustomizedTags().isEmpty()) {
				final ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
				if (activeTestonaEditor != null) {
					if (activeTestonaEditor != this) {
						DiagramHelper.refreshPropertiesView(true);
					}
				}
			}
		} catch (final NullPointerException e) {

		}

		// Calling setFocus installs the global Delete and Select All handlers for the new part.
		this.setFocus();
	}

	/**
	 * The layout callback serves as a hook that runs on every layout of the thumbnail's layer. In
	 * dark mode a white background becomes the dark-mode colour; in light mode the dark-mode
	 * colour becomes white; other colours are left alone.
	 */
	private void addLayoutListener(final IFigure thumbnailLayer) {
		thumbnailLayer.addLayoutListener(new LayoutListener() {
			@Override
			public void setConstraint(IFigure child, Object constraint) {

			}
			@Override
			public void remove(IFigure child) {

			}
			@Override
			public void postLayout(IFigure container) {

			}
			@Override
			public boolean layout(IFigure container) {
				if (ThemeSwitching.isDarkModeActive()) {
					if (thumbnailLayer.getBackgroundColor().equals(Display.getDefault().getSystemColor(SWT.COLOR_WHITE))) {
						thumbnailLayer.setBackgroundColor(ThemeSwitching.DARK_MODE_BG_COLOR);
					}
				} else if (thumbnailLayer.getBackgroundColor().equals(ThemeSwitching.DARK_MODE_BG_COLOR)) {
					thumbnailLayer.setBackgroundColor(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				}

				// Returning false tells draw2d that the layout was not handled here, so the
				// layer's normal layout still runs.
				return false;
			}
			@Override
			public void invalidate(IFigure container) {

			}
		});
	}

	// Creates a toolbar for the test case tree.
	private void createTestCaseTreeToolbar(final Composite parent) {
		// separator line between diagram editor and toolbar
		final Composite toolbarSeparator = new Composite(comp, SWT.NONE);
		// A one-pixel-high strip filling the width draws the separator line.
		final GridData gd_toolbarSeparator = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
		gd_toolbarSeparator.heightHint = 1;
		toolbarSeparator.setLayoutData(gd_toolbarSeparator);

		RGB rgb = new RGB(SILVER, SILVER, SILVER);
		toolbarSeparator.setBackground(ColorRegistry.getInstance().getColor(rgb));

		// toolbar
		final ToolBar toolBar = new ToolBar(parent, SWT.FLAT);
		// Aligned to the end and the bottom, so the buttons sit in the bottom right corner of the
		// composite, above the test case tree.
		toolBar.setLayoutData(new GridData(SWT.END, SWT.BOTTOM, true, false, 1, 1));
		toolBar.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WIDGET_BACKGROUND));

		ToolItem unfoldButton = new ToolItem(toolBar, SWT.NONE);
		unfoldButton.setToolTipText("Unfold Testcase Tree Elements");
		ImageDescriptor imgDesc = TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona.diagram/icons/expandall.gif");
		// Each image is disposed together with its tool item, because images created from
		// descriptors must be freed explicitly.
		final Image unfoldImage = imgDesc.createImage();
		unfoldButton.setImage(unfoldImage);
		unfoldButton.addDisposeListener(e -> unfoldImage.dispose());
		unfoldButton.addSelectionListener(new SelectionListener() {

			@Override
            public void widgetSelected(final SelectionEvent e) {
				// Acts on the active Testona editor's test case tree, which is normally this
				// editor's tree because the button lives in this editor.
				final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
				if (editor != null) {
					final ITestonaTestCaseTree tree = editor.getTestCaseTree();
					if (tree != null) {
						tree.getTreeViewer().expandAll();
					}
				}
            }

			@Override
            public void widgetDefaultSelected(final SelectionEvent e) {
				// Default selection behaves the same as a normal click.
				this.widgetSelected(e);
            }

		});

		ToolItem foldButton = new ToolItem(toolBar, SWT.NONE);
		foldButton.setToolTipText("Fold Testcase Tree Elements");
		imgDesc = TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona.diagram/icons/collapseall.gif");
		final Image foldImage = imgDesc.createImage();
		foldButton.setImage(foldImage);
		foldButton.addDisposeListener(e -> foldImage.dispose());
		foldButton.addSelectionListener(new SelectionListener() {

			@Override
            public void widgetSelected(final SelectionEvent e) {
				final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
				if (editor != null) {
					final ITestonaTestCaseTree tree = editor.getTestCaseTree();
					if (tree != null) {
						// After collapsing, the synchronizer is told about the fold so the diagram
						// and matrix can follow; unfolding sends no such notice.
						tree.getTreeViewer().collapseAll();
						TestonaEditor.this.controller.handleTestCaseTreeFoldEvent((ISynchronizedTestCaseTree) tree);
					}
				}
            }

			@Override
            public void widgetDefaultSelected(final SelectionEvent e) {
				this.widgetSelected(e);
            }

		});
	}

	@Override
	public ITestonaTestCaseTree getTestCaseTree() {
		return this.testCaseTree;
	}

	@Override
	public ITestonaDiagram getTestonaDiagram() {
		return this;
	}

	@Override
	public ISynchronizedTestMatrix getTestMatrix() {
		return this.testMatrix;
	}

	@Override
	protected String getContextID() {
		return TestonaEditor.CONTEXT_ID;
	}

	@Override
	protected PreferencesHint getPreferencesHint() {
		return TestonaDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT;
	}

	@Override
	public String getContributorId() {
		return "com.zalnono.testona.diagram";
	}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") final Class type) {
		// The outline page is created on the first request and cached, which is what makes
		// refreshOutline and handleElementContentReplaced reach it.
		if (IContentOutlinePage.class.isAssignableFrom(type)) {
			if (this.associatedOutlinePage == null)
				this.associatedOutlinePage = new TestonaOutline(this);
			return this.associatedOutlinePage;
		}
		if (IUndoContext.class.isAssignableFrom(type)) {
			return this.getUndoContext();
		}
		if (IPropertySheetPage.class.isAssignableFrom(type)) {
			// A new properties page is built on each request; the field keeps only the latest one.
			this.propertiesBrowserPage = new PropertiesBrowserPage(this);
			return this.propertiesBrowserPage;
		}
		return super.getAdapter(type);
	}

	@Override
	public void synchronizeEditor() {
		// Valid only after createPartControl has created the controller.
		this.controller.synchronizeEditor();
	}

	@Override
	public void dispose() {
		// Undoes the registrations made in the constructor and in createPartControl: the theme and
		// preference listeners, the thumbnail, the per-instance colours and the resource set
		// listeners.
		ThemeSwitching.removeListener(this);
		FileHandlingPreferences.INSTANCE.removePropertyChangeListener(validationEnabledHandler);
		validationEnabledHandler = null;
		if (thumbnail != null) {
			thumbnail.deactivate();
			thumbnail = null;
		}
		this.COLOR_DARK_RED.dispose();
		this.COLOR_LIGHT_RED.dispose();
		// The listeners are detached only while an editing domain still exists.
		if (this.getEditingDomain() != null) {
			this.getEditingDomain().removeResourceSetListener(this.itemNameManager);
			this.getEditingDomain().removeResourceSetListener(this.treeItemManager);
			this.getEditingDomain().removeResourceSetListener(this.markSanitizer);
		}

		// only dispose the superclass while the graphical viewer exists
		if (this.getGraphicalViewer() != null) {
			super.dispose();
		}
	}

	/**
	 * An edit part counts as selected when its tree item has the same id as the tree item half of
	 * the matrix's selected mark. With no mark selected the result is false.
	 */
	private boolean isEditPartsMarkSelected(final TestonaTreeItemEditPart editPart) {
		final TreeItem treeItem = DiagramHelper.getModelElementByEditPart(editPart,
				TreeItem.class);
		final Pair<TestItem, TreeItem> selectedMark = this.testMatrix.getSelectedMark();
		if (selectedMark != null && selectedMark.secondValue.getId() == treeItem.getId()) {
			return true;
		}
		return false;
	}

	@Override
	protected Color getLineColor(final TestonaTreeItemEditPart editPart) {
		// Highlight for the selected mark: a light red line, 5 pixels wide, and a dark red border.
		// Otherwise the superclass decides.
		if (this.isEditPartsMarkSelected(editPart)) {
			return this.COLOR_LIGHT_RED;
		}
		return super.getLineColor(editPart);
	}

	@Override
	protected int getLineWidth(final TestonaTreeItemEditPart editPart) {
		if (this.isEditPartsMarkSelected(editPart)) {
			return 5;
		}
		return super.getLineWidth(editPart);
	}

	@Override
	protected Border getLineBorder(final TestonaTreeItemEditPart editPart) {
		if (this.isEditPartsMarkSelected(editPart)) {
			return new LineBorder(this.COLOR_DARK_RED);
		}
		return super.getLineBorder(editPart);
	}

	/**
	 * Paints this test model's diagram and/or testcase tree to an arbitrary
	 * graphics context using all test items and all visible columns of the
	 * testcase tree.
	 *
	 * @param graphics
	 *            A graphics object to paint to
	 * @param paintDiagram
	 *            Whether or not to paint the diagram
	 * @param paintTestcaseTable
	 *            Whether or not to paint the testcase tree
	 */
	@Override
	public void paintToGraphics(final Graphics graphics, final boolean paintDiagram, final boolean paintTestcaseTable) {

		// fetch visible column names
		final List<String> columnNames = new ArrayList<String>();
		// Visible columns are collected in registered order, and the same set of test items is
		// used as in getPaintSize, so the painted area matches the computed size.
		for (final IColumn column : this.getTestCaseTree().getRegisteredColumns()) {
			if (this.getTestCaseTree().isColumnVisible(column.getName())) {
				columnNames.add(column.getName());
			}
		}

		// fetch all test items
		List<TestItem> testItems = ModelHelper.getTestItems(this.getTestonaObject());

		// filter all test items according to variant filter
		testItems = filterManager.filterElements(testItems, "variantFilter");

		this.paintToGraphics(graphics, paintDiagram, paintTestcaseTable, columnNames, testItems);
	}

	/**
	 * Paints this test model's diagram and/or testcase tree to an arbitrary
	 * graphics context.
	 *
	 * @param graphics
	 *            A graphics object to paint to
	 * @param paintDiagram
	 *            Whether or not to paint the diagram
	 * @param paintTestcaseTable
	 *            Whether or not to paint the testcase tree
	 * @param columns
	 *            A list of column names of the testcase tree to paint
	 * @param testItems
	 *            A list of test cases to paint
	 */
	@Override
	public void paintToGraphics(final Graphics graphics, final boolean paintDiagram, boolean paintTestcaseTable,
			final List<String> columns, final List<TestItem> testItems) {

		// The zoom is forced to 1 so that painting matches the unzoomed bounding box, and it is
		// restored at the end.
		final double orgZoom = getZoom();
		setZoom(1);

		// enable advanced graphics
		graphics.setAdvanced(true);

		final Rectangle diagramBounds = this.getBoundingBox();
		final Point testcaseTreeSize = this.testCaseTree.getPaintSize(columns, testItems);

		// check for empty testcase tree
		paintTestcaseTable &= !testItems.isEmpty();

		// paint diagram
		if (paintDiagram) {
			if (paintTestcaseTable) {
				// The diagram is moved right by the tree's width so that it sits above the matrix,
				// not above the tree.
				graphics.translate(testcaseTreeSize.x, 0);
			}

			graphics.pushState();
			graphics.clipRect(new Rectangle(0, 0, diagramBounds.width, diagramBounds.height));

			this.paintToGraphics(graphics, paintTestcaseTable);

			graphics.popState();
		}

		// paint test case tree and test matrix
		if (paintTestcaseTable) {
			if (paintDiagram) {
				// Example: a tree of 300x500 with a 20-pixel header and a diagram of 800x600. The
				// diagram is drawn at (300,0). This moves the origin to (0,580), so the tree's
				// header overlaps the last 20 pixels of the diagram. The next translation puts the
				// matrix at (300,600), right of the tree and below its header.
				graphics.translate(-testcaseTreeSize.x, diagramBounds.height - this.testCaseTree.getHeaderHeight());
			}

			graphics.pushState();
			this.testCaseTree.paintToGraphics(graphics, columns, testItems);
			graphics.popState();

			// From here the origin is where the tree's first row begins, offset by the tree's
			// width, so matrix rows line up with tree rows.
			graphics.translate(testcaseTreeSize.x, this.testCaseTree.getHeaderHeight());

			// create artificial tree item infos for all visible tree items and
			// labels
			final List<TestonaTreeItemEditPart> editParts = this.diagram.getTreeItemEditParts(false, true);
			final List<TreeItemInfo> treeItems = this.diagram.getTreeItemDetails(editParts, false, true, false, true);
			for (final TreeItemInfo tii : treeItems) {
				tii.setVisible(true);
			}

			// paint test matrix
			graphics.pushState();
			// The matrix is clipped to the diagram's width, so its columns line up under the
			// diagram's items.
			graphics.clipRect(new Rectangle(0, 0, diagramBounds.width, testcaseTreeSize.y));
			this.testMatrix.paintToGraphics(graphics, diagramBounds.width, testcaseTreeSize.y, testItems,
					treeItems, testCaseTree.getTestItemHeight());
			graphics.popState();
		}

		setZoom(orgZoom);
	}

	/**
	 * Determines the size of the test model when painting.
	 *
	 * @param paintDiagram
	 *            Paint the diagram part
	 * @param paintTestcaseTable
	 *            Paint the test case tree part
	 * @return current size
	 */
	@Override
	public Point getPaintSize(final boolean paintDiagram, final boolean paintTestcaseTable) {
		final List<String> columnNames = new ArrayList<String>();
		for (final IColumn column : this.getTestCaseTree().getRegisteredColumns()) {
			if (this.getTestCaseTree().isColumnVisible(column.getName())) {
				columnNames.add(column.getName());
			}
		}

		// fetch all test items
		List<TestItem> testItems = ModelHelper.getTestItems(this.getTestonaObject());

		// filter all test items according to variant filter
		testItems = filterManager.filterElements(testItems, "variantFilter");
		return this.getPaintSize(paintDiagram, paintTestcaseTable, columnNames, testItems);
	}

	/**
	 * Determines the size of the test model when painting.
	 *
	 * @param paintDiagram
	 *            Paint the diagram part
	 * @param paintTestcaseTable
	 *            Paint the test case tree part
	 * @param columns
	 *            A list of the names of columns to be painted
	 * @param testItems
	 *            A list of test items to be painted
	 * @return current size
	 */
	@Override
	public Point getPaintSize(final boolean paintDiagram, final boolean paintTestcaseTable, final List<String> columns,
			final List<TestItem> testItems) {
		// At least one part must be requested; with assertions disabled, asking for neither
		// returns (0,0).
		assert paintDiagram || paintTestcaseTable;
		final Point result = new Point(0, 0);

		final Rectangle boundingBox = this.getBoundingBox();
		final Point diagramSize = new Point(boundingBox.width, boundingBox.height);
		final Point testcaseTreeSize = this.testCaseTree.getPaintSize(columns, testItems);

		// Example with a diagram of 800x600, a tree of 300x500 and a 20-pixel header. Diagram only
		// gives 800x600. Table only gives 1100x500, since the matrix beside the tree is as wide as
		// the diagram. Both give 1100x1080, because the tree header overlaps the diagram by 20.
		if (paintDiagram && !paintTestcaseTable) {
			result.x = diagramSize.x;
			result.y = diagramSize.y;
		}
		if (paintTestcaseTable && !paintDiagram) {
			result.x = testcaseTreeSize.x + diagramSize.x;
			result.y = testcaseTreeSize.y;
		}
		if (paintDiagram && paintTestcaseTable) {
			result.x = diagramSize.x + testcaseTreeSize.x;
			result.y = diagramSize.y + testcaseTreeSize.y - this.testCaseTree.getHeaderHeight();
		}

		return result;
	}

	/**
	 * Sets the zoom level of the test model's diagram part.
	 *
	 * @param zoomLevel
	 *            The new zoom level
	 */
	@Override
	public void setZoom(final double zoomLevel) {
		this.getZoomManager().setZoom(zoomLevel);
	}

	/**
	 * Retrieves the current zoom level of the test model's diagram part.
	 *
	 * @return The current zoom level
	 */
	@Override
	public double getZoom() {
		return this.getZoomManager().getZoom();
	}

	/**
	 * Adds a listener for changes of the zoom level of the test model's diagram
	 * part.
	 *
	 * @param listener
	 *            The listener to notify on zoom level changes
	 */
	@Override
	public void addZoomListener(final ZoomListener listener) {
		this.getZoomManager().addZoomListener(listener);
	}

	/**
	 * Removes a listener for changes of the zoom level of the test model's
	 * diagram part.
	 *
	 * @param listener
	 *            The listener to notify on zoom level changes
	 */
	@Override
	public void removeZoomListener(final ZoomListener listener) {
		this.getZoomManager().removeZoomListener(listener);
	}

	/**
	 * Sets the editors dirty state to be dirty.
	 */
	@Override
	public void setEditorDirty() {
		// Marks the first resource of the resource set as modified; the set must hold at least one
		// resource.
		TransactionalEditingDomain domain = this.getEditingDomain();
		Resource resource = domain.getResourceSet().getResources().get(0);
		resource.setModified(true);
	}

	@Override
	public void registerSelectionProvider(ISelectionProvider provider) {
		this.providerIntermediate.setSelectionProviderDelegate(provider);
	}

	@Override
	protected void hookGraphicalViewer() {
		// The graphical viewer is the first delegate; registerSelectionProvider can later redirect
		// the site's selection to another provider.
		final GraphicalViewer viewer = getGraphicalViewer();
		this.providerIntermediate.setSelectionProviderDelegate(viewer);
		getSite().setSelectionProvider(this.providerIntermediate);
		getSelectionSynchronizer().addViewer(viewer);
	}

	@Override
	public void addFilter(final ITestonaFilter filter) {
		// A null or already registered filter is ignored. Otherwise the tree gets the filter
		// first, then the manager, then the diagram refreshes and the synchronizer updates the
		// other views.
		if (filter != null && !filterManager.contains(filter)) {
			this.testCaseTree.addFilter(filter);
			this.filterManager.add(filter);
			this.getTestonaDiagram().refreshChildren();
			this.controller.handleTestCaseTreeEditEvent(this.testCaseTree);
		}
	}

	@Override
	public void removeFilter(final ITestonaFilter filter, final boolean isDisposing) {
		// While disposing, the refresh and resync are skipped and only the filter is removed. The
		// filter leaves the manager last.
		if (filterManager.contains(filter)) {
			this.testCaseTree.removeFilter(filter);
			if (!isDisposing) {
				this.getTestonaDiagram().refreshChildren();
				this.controller.handleTestCaseTreeEditEvent(this.testCaseTree);
			}
			this.filterManager.remove(filter);
		}
	}

	/**
	 * Copy the current GUI state of the other editor's test case tree to this
	 * editor's test case tree.
	 *
	 * @param otherEditor
	 *            Editor whose test case tree state is copied
	 */
	public void copyGuiState(final TestonaEditor otherEditor) {
		this.testCaseTree.copyGuiState(otherEditor.testCaseTree);
	}

	public void updateEditorTitle() {
		final String fileName = EditorHelper.getFileName(this);
		final StringBuilder sb = new StringBuilder();
		sb.append(fileName);

		// Builds a title such as "m.testona # A # B" from the collapsed items on the path to the
		// subtree root, walking the path list from its last entry to its first. This is the format
		// that init parses to restore the subtree. Each name is made single-line before it is
		// appended.
		if (this.getTestonaDiagram().isSubtree()) {
			final int subTreeRootId = this.getTestonaDiagram().getSubtreeNodeID();
			final TreeItem subTreeRoot = (TreeItem) DiagramHelper.getModelElementById(this, subTreeRootId);
			final List<TreeItem> pathToRoot = ModelHelper.getTreePath(subTreeRoot);

			for (int i = pathToRoot.size() - 1; i >= 0; i--) {
				final TreeItem pathItem = pathToRoot.get(i);
				if (pathItem.isCollapsed()) {
					sb.append(" # ");
					sb.append(StringUtils.toSingleLine(pathItem.getName()));
				}
			}
		}

		this.setPartName(sb.toString());
	}

	@Override
	public IMarkSanitizer getMarkSanitizer() {
		return this.markSanitizer;
	}

	@Override
	public void setMarkSanitizer(final IMarkSanitizer markSanitizer, final int option) {
		// The old sanitizer stops listening before the new one converts the marks and is
		// registered in its place.
		this.getEditingDomain().removeResourceSetListener(this.markSanitizer);

		this.markSanitizer = markSanitizer;
		this.validateSanitizer(option);
		this.getEditingDomain().addResourceSetListener(this.markSanitizer);

		final String preferenceString = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().getString(
				"ImplicitMarkMode");

		// The click handler is rebuilt from the current preference so that clicks in the matrix
		// follow the new mode.
		final IMarkClickHandler clickHandler = MarkSanitizerManager.getInstance().getClickHandler(preferenceString,
				this.getEditingDomain(), this.getTestonaObject());

		this.testMatrix.setClickHandler(clickHandler);
	}

	private void validateSanitizer(final int mode) {
		// Values below -1 mean that no conversion was requested.
		if (mode < -1) {
			return;
		}

		// The conversion runs inside a RecordingCommand so it can change the model inside the
		// editing domain's transaction. canUndo returns false, so the conversion cannot be undone.
		final Command command = new RecordingCommand(this.getEditingDomain()) {
			@Override
			protected void doExecute() {
				TestonaEditor.this.markSanitizer.convert(mode);
			}

			@Override
			public boolean canUndo() {
				return false;
			}
		};

		ModelHelper.executeEMFCommand(this.getEditingDomain(), command);
	}

	public List<ITestonaFilter> getFilters() {
		return this.filterManager.getFilters();
	}

	public SashForm getBottomsplit() {
		return this.bottomsplit;
	}

	@Override
	public void onThemeChange(boolean isDarkModeActive) {
		// The global dark-mode flag is updated even when this editor's tree is not yet created or
		// is already disposed; only the view updates are skipped then.
		ThemeManager.setDarkModeEnabled(isDarkModeActive);

		if (testCaseTree == null || testCaseTree.getTreeViewer().getTree().isDisposed()) {
			return;
		}

		testCaseTree.toggleDarkTheme(isDarkModeActive);
		refreshChildren();
		refreshOutline();
	}

	@Override
	public void setLastTransition(Transition transition) {
		lastTransition = transition;
	}

	@Override
	public Transition getLastTransition() {
		// The field is static, so this returns the last transition set by any editor instance.
		if (lastTransition != null) {
			return lastTransition;
		}
		return null;
	}
}
