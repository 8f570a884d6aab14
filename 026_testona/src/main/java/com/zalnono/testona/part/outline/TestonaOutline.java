/*
 * Provides the outline page for a Testona diagram editor: a tree viewer over the diagram's edit
 * parts that can be shown hierarchically or flat, sorted by name or by diagram x position, and
 * linked with the diagram selection. createControl connects the viewer to its content and label
 * providers, an EMF resource-set listener, a selection synchronizer shared with the diagram
 * viewer, folding, tooltips, painting of filtered items, key handling and drag and drop.
 * setActionBars builds the toolbar actions, and their checked state comes from the plugin
 * preference store. The style and link choices are read back from the preference store on every
 * query, while the alphabetical choice lives in a field that both sorters consult. setFocus lazily
 * creates the context menu and activates a diagram context, and dispose removes the listeners,
 * contributions, undo/redo handlers and context activation again.
 */
package com.zalnono.testona.part.outline;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.application.TestonaFileDropTargetAdapter;
import com.zalnono.testona.edit.actions.RevertAction;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.DeleteElementAction;
import com.zalnono.testona.part.DiagramEditorContextMenuProvider;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.providers.OutlineContentProvider;
import com.zalnono.testona.providers.OutlineLabelProvider;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.DragDropHelper;
import com.zalnono.testona.utils.JFaceTreeViewerHelper;
import com.zalnono.testona.utils.ToolTipGenerator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.operations.IUndoContext;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.GridLayout;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.Panel;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.edit.domain.IEditingDomainProvider;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.common.ui.action.ActionManager;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalActionManager;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalRedoAction;
import org.eclipse.gmf.runtime.common.ui.action.actions.global.GlobalUndoAction;
import org.eclipse.gmf.runtime.common.ui.action.global.GlobalActionId;
import org.eclipse.gmf.runtime.common.ui.services.action.contributionitem.ContributionItemService;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramGraphicalViewer;
import org.eclipse.gmf.runtime.diagram.ui.parts.IDiagramWorkbenchPart;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.impl.BoundsImpl;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerEditor;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewPart;
import org.eclipse.ui.IViewReference;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.contexts.IContextActivation;
import org.eclipse.ui.contexts.IContextService;
import org.eclipse.ui.part.IPageSite;
import org.eclipse.ui.views.contentoutline.ContentOutline;

/**
 * Outline page of the Testona diagram, showing the tree items either
 * hierarchically or flat, optionally sorted alphabetically and linked with the diagram.
 */
@SuppressWarnings("restriction")
public class TestonaOutline extends TestonaContentOutlinePage implements IAdaptable {

	/**
	 * Stored in preferences by constant name, so renaming a constant makes a previously stored
	 * value fail valueOf and fall back to Hierarchical.
	 */
	public enum OutlineStyle {
		Flat, Hierarchical
	}

	/**
	 * Stored in preferences by constant name; a stored value that matches no constant falls back
	 * to Link.
	 */
	public enum OutlineLinkState {
		Link, LinkOff
	}

	/**
	 * Preference keys: the link and style keys hold enum constant names, and the alpha key holds
	 * the text "true" or "false".
	 */
	private static final String OUTLINE_LINK_PREF_KEY = "Outline.Link";
	private static final String OUTLINE_ALPHA_PREF_KEY = "Outline.Alpha";
	private static final String OUTLINE_STYLE_PREF_KEY = "Outline.Style";

	/**
	 * Toolbar actions, created in setActionBars; setOutlineStyle and setOutlineLinkState update
	 * their checked state.
	 */
	private IAction alphabetical, flat, hierarchical, link, filter, expandAll;
	private ITestonaDiagram testonaDiagram;
	private ITestonaEditor testonaEditor;
	/**
	 * Resolved lazily in setFocus. It is the owner passed to the context menu provider and whose
	 * contributions dispose releases.
	 */
	private IViewPart outlineViewPart;
	private OutlineFoldManager outlineFoldManager;
	/**
	 * Registered as a selection listener on both the diagram viewer and the outline viewer. The
	 * blank-click, Ctrl+A and link handlers call commitSelectionToDiagram on it.
	 */
	private DiagramOutlineSelectionSynchronization diagramOutlineSelectionSynchronization;
	private ResourceSetListener resourceSetListener;
	private boolean popupMenuCreated; //whether the custom context menu has been created yet
	/**
	 * Read by both sorters on every compare; loaded from preferences in setActionBars and changed
	 * by the alphabetical action.
	 */
	private boolean sortAlphabetically;
	private IContextActivation contextActivation; //the diagram context activation, released in dispose

	/**
	 * Holds the undo and redo handlers registered by retargetActionIDs so dispose can clear their
	 * undo context; removeContributedActions sets it to null and retargetActionIDs re-creates it
	 * when null.
	 */
	private ArrayList<IAction> contributedGlobalActions = new ArrayList<IAction>();

	/**
	 * Compares edit parts by the name of their TreeItem model element; both sorters use it when
	 * alphabetical sorting is on.
	 */
	StringComparator<TestonaTreeItemEditPart> comparator = new StringComparator<TestonaTreeItemEditPart>() {
		@Override
		public String getValue(final TestonaTreeItemEditPart arg) {
			return DiagramHelper.getModelElementByEditPart(arg, TreeItem.class).getName();
		}
	};

	/**
	 * One sorter per outline style, installed by setActionBars and swapped by setOutlineStyle;
	 * both read the outer sortAlphabetically field when comparing.
	 */
	private final ViewerSorter hierarchicalSorter = new OutlineViewHierarchicalSorter();
	private final ViewerSorter flatSorter = new OutlineViewFlatSorter();

	/**
	 * @param testonaEditor the editor whose diagram is shown in this outline
	 */
	public TestonaOutline(final ITestonaEditor testonaEditor) {
		// The diagram reference is taken once here; later code such as editorInputSwapped asks
		// this same diagram for its current root edit part.
		super(testonaEditor);
		this.testonaEditor = testonaEditor;
		testonaDiagram = testonaEditor.getTestonaDiagram();
	}

	/**
	 * Sets up in-place renaming with a single text cell editor; the one column property lets the
	 * CellModifier be asked about column 0.
	 */
	private void enableRenamingItems() {
		getTreeViewer().setCellEditors(new CellEditor[] { new TextCellEditor(getTreeViewer().getTree())});
		getTreeViewer().setColumnProperties(new String[] { "" });
		getTreeViewer().setCellModifier(new CellModifier(getTreeViewer()));
		final ColumnViewerEditorActivationStrategy activationStrategy = new ColumnViewerEditorActivationStrategy(getTreeViewer()) {
			// Mouse clicks and traversal never open the editor; only key presses (any key, not
			// just F2) and editElement calls do, so selecting with the mouse does not start a
			// rename.
			protected boolean isEditorActivationEvent(final ColumnViewerEditorActivationEvent event) {
				boolean result = false;

				// a key press starts the cell editor
				if (event.eventType == ColumnViewerEditorActivationEvent.KEY_PRESSED) {
					result = true;
				}

				// a programmatic request (editElement) starts the cell editor
				else if (event.eventType == ColumnViewerEditorActivationEvent.PROGRAMMATIC) {
					result = true;
				}

				return result;
			}
		};

		// Installs the activation strategy on the viewer; without this call the strategy above
		// would never be consulted.
		TreeViewerEditor.create(getTreeViewer(), activationStrategy, ColumnViewerEditor.TABBING_HORIZONTAL);

		getTreeViewer().getTree().addKeyListener(new KeyAdapter() {

			/**
			 * on key F2, make the currently selected element editable
			 */
			public void keyPressed(final KeyEvent e) {
				// With several items selected only the first is edited; with nothing selected F2
				// does nothing.
				if (e.keyCode == SWT.F2) {
					final org.eclipse.swt.widgets.TreeItem[] items = getTreeViewer().getTree().getSelection();
					if (items.length > 0) {
						getTreeViewer().editElement(items[0].getData(), 0);
					}
				}
			}
		});
	}

	/**
	 * Accepts files dropped onto the tree, whether moved or copied, and hands them to
	 * TestonaFileDropTargetAdapter.
	 */
	private void initDragAndDrop() {
		final int operations = DND.DROP_MOVE | DND.DROP_COPY;
		final Transfer[] targetTypes = new Transfer[] { FileTransfer.getInstance() };
		this.getTreeViewer().addDropSupport(operations, targetTypes, new TestonaFileDropTargetAdapter());
	}

	/**
	 * return the outline's selection
	 *
	 * if the selection is empty, return the root EP
	 */
	@Override
	public ISelection getSelection() {
		// Falling back to the diagram edit part means callers such as dragSetData get the root
		// edit part instead of an empty selection when nothing is chosen.
		ISelection selection = super.getSelection();

		if (selection.isEmpty()) {
			selection = new StructuredSelection(testonaEditor.getTestonaDiagram().getDiagramEditPart());
		}

		return selection;
	}

	/**
	 * Expects an edit part whose model is a Node and whose element is a GlobalSuperType, and the
	 * casts fail otherwise. Returns a one-label draw2d panel with the element's tooltip text, or
	 * null when that text is null or empty.
	 */
	protected IFigure getToolTip(final GraphicalEditPart ep) {
		String toolTipString = null;
		GlobalSuperType actualElement = null;
		//the tooltip is loaded if present
		IFigure panel = null;
		final Node model = (Node) ep.getModel();
		actualElement = (GlobalSuperType) model.getElement();
		toolTipString = ToolTipGenerator.getAToolTipString(actualElement);

		if (toolTipString != null) {
			if (!toolTipString.isEmpty()) {
				panel = new Panel();
				panel.setLayoutManager(new GridLayout());
				panel.add(new Label(toolTipString));
			}
		}
		return panel;
	}

	@Override
	public void createControl(final Composite parent) {

		// The viewer configured below is obtained through getTreeViewer after the superclass has
		// built the control.
		super.createControl(parent);

		enableRenamingItems();

		final FoldingAwareTreeViewer tv = getTreeViewer();

		// Hash lookup maps elements to tree items through a hash table, which relies on the edit
		// parts' equals and hashCode.
		tv.setUseHashlookup(true);

		final OutlineContentProvider treeContentProvider = new OutlineContentProvider(this, testonaEditor);
		tv.setContentProvider(treeContentProvider);
		tv.setLabelProvider(new OutlineLabelProvider());

		// The listener is kept in a field so dispose can remove it from the same editing domain.
		resourceSetListener = new OutlineResourceSetListener(this);
		testonaEditor.getEditingDomain().addResourceSetListener(resourceSetListener);

		testonaEditor.addFilter(outlineCteFilter);

		// Makes the tree viewer the page site's selection provider, so workbench selection
		// listeners receive outline selections.
		getSite().setSelectionProvider(getTreeViewer());

		// The same synchronizer listens to both viewers, so it sees selection changes from either
		// side.
		diagramOutlineSelectionSynchronization = new DiagramOutlineSelectionSynchronization(this, testonaEditor);
		testonaDiagram.getDiagramGraphicalViewer().addSelectionChangedListener(
				diagramOutlineSelectionSynchronization);

		tv.addSelectionChangedListener(diagramOutlineSelectionSynchronization);

		// Expand and collapse events of the tree go to the fold manager.
		outlineFoldManager = new OutlineFoldManager(tv, testonaEditor);
		tv.addTreeListener(outlineFoldManager);

		// add a tooltip
		final Tree fToolTipTree = tv.getTree();
		// On every move, each model TreeItem is compared by name with the string form of the
		// hovered item's data, and every match with non-empty tooltip text sets the tree tooltip,
		// so the last such match wins. When the pointer is over no item the tooltip is cleared. A
		// hovered item without a match or without text keeps the previous tooltip, and an empty
		// item list changes nothing.
		getTreeViewer().getTree().addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(final MouseEvent e) {
				final Point point = new Point(e.x, e.y);
				String toolTipString = null;
				final org.eclipse.swt.widgets.TreeItem item = fToolTipTree.getItem(point);
				final EList<TreeItem> treeItems = treeContentProvider.getCteTree().getItems();
				for (final TreeItem tree : treeItems) {
					if(tree != null && item != null) {
						if(tree.getName() != null && item.getData() != null) {
							if(tree.getName().equals(item.getData().toString())) {
								toolTipString = ToolTipGenerator.getAToolTipString(tree);
								if (toolTipString != null) {
									if (!toolTipString.isEmpty()) {
										fToolTipTree.setToolTipText(toolTipString);
									}
								}
							}
						}
					} else {
						tv.getControl().setToolTipText(null);
					}
				}

			}
		});

		//deselect when clicking blank spot
		getTreeViewer().getControl().addListener(SWT.MouseDown, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				final Point point = new Point(event.x, event.y);
				final Tree tree = fToolTipTree;
				org.eclipse.swt.widgets.TreeItem item = tree.getItem(point);
				if (item == null) {

					//check if the mouse click event was to the right of an expand/collapse button, which is a legit part of the tree
					item = tree.getItem(new Point(point.x + 16, point.y));
					if (item == null) {
						// commitSelectionToDiagram runs only while the link state is Link, so with
						// linking off the diagram selection is left alone.
						getTreeViewer().getTree().deselectAll();
						if(getOutlineLinkState() == OutlineLinkState.Link) {
							diagramOutlineSelectionSynchronization.commitSelectionToDiagram();
						}
					}
				}
			}
		});

		// Paint filtered element in Outline.
		getTreeViewer().getControl().addListener(SWT.PaintItem, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				// The item under the paint point gets painted only when its data is an edit part,
				// a variant filter exists, and the filter reports that part's TreeItem as filtered
				// out.
				final org.eclipse.swt.widgets.TreeItem treeItem = tv.getTree().getItem(new Point(event.x, event.y));
				if(treeItem != null) {
					if(treeItem.getData() instanceof AbstractGraphicalEditPart) {
						final IVariantFilter variantFilter = testonaEditor.getFilterManager().getVariantFilter();

						if (variantFilter == null) {
							return;
						}

						final AbstractGraphicalEditPart ep = (AbstractGraphicalEditPart) treeItem.getData();
						if (!variantFilter.isFilteredOut(DiagramHelper.getModelElementByEditPart(ep, TreeItem.class))) {
							return;
						}

						final GC gc = event.gc;

						final Color foreground = gc.getForeground();
						final Color background = gc.getBackground();
						final int alpha = gc.getAlpha();

						// Fills the item's bounds using the colors and alpha of the first child
						// figure that the variant filter lists among its diagram variant figures.
						// The cast assumes those figures are RectangleFigures.
						for (final Object figure : ep.getFigure().getChildren()) {
							if (variantFilter.getDiagramVariantFigures().contains(figure)) {
								final RectangleFigure rectFigure = (RectangleFigure) figure;
								gc.setForeground(rectFigure.getForegroundColor());
								gc.setBackground(rectFigure.getBackgroundColor());
								gc.setAlpha(rectFigure.getAlpha());
								gc.fillRectangle(treeItem.getBounds().x, treeItem.getBounds().y, treeItem.getBounds().width, treeItem.getBounds().height);
								break;
							}
						}

						// Restores the GC's earlier colors and alpha so later drawing in the same
						// paint event is unaffected.
						gc.setForeground(foreground);
						gc.setBackground(background);
						gc.setAlpha(alpha);

						return;
					}
				}
			}
		});

		//select all in the outline if the user presses CTRL+A (relevant when the tree-view is focused)
		getTreeViewer().getControl().addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				// The mask test lets other modifiers be held together with Ctrl; 97 is the key
				// code the existing comment ties to the A key.
				if (((event.stateMask & SWT.CTRL)== SWT.CTRL) && event.keyCode == 97) {
					getTreeViewer().getTree().selectAll();
					if(getOutlineLinkState() == OutlineLinkState.Link) {
						diagramOutlineSelectionSynchronization.commitSelectionToDiagram();
					}
				}
			}
		});


		// The input is set only after all listeners are attached, then refreshed so the installed
		// sorter applies. If getCteTree failed, the input is null.
		tv.setInput(getCteTree());
		refreshTreeViewer();

		final Tree finalTree = tv.getTree();

		tv.getTree().addKeyListener( new KeyAdapter() {
			public void keyPressed(final KeyEvent event) {
				// On Delete, the selection is moved to the item chosen by getNextSelectedItem, or
				// cleared when there is none. The handler returns early, leaving the selection
				// unchanged, when the root is part of it.
				if (event.keyCode == SWT.DEL) {
					if (isRootSelected()) {
						return;
					}
					org.eclipse.swt.widgets.TreeItem ti = JFaceTreeViewerHelper.getNextSelectedItem(finalTree);
					if(ti != null)
					finalTree.setSelection(ti);
					else
					finalTree.deselectAll();
				}
			}

			// The root is the subtree node's edit part, found by its stored node id, when the
			// diagram shows a subtree; otherwise it is the edit part of the tree's root
			// composition. Returns true if that edit part is anywhere in a possibly multiple
			// selection.
			private boolean isRootSelected() {
				final IStructuredSelection selection = (IStructuredSelection) tv.getSelection();
				TestonaTreeItemEditPart rootEditPart = null;
				if (testonaEditor.getTestonaDiagram().isSubtree()) {
					//Subtree
					final int subTreeRootId = testonaEditor.getTestonaDiagram().getSubtreeNodeID();
					final TreeItem subTreeRoot = (TreeItem) DiagramHelper.getModelElementById(testonaEditor, subTreeRootId);
					rootEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaEditor.getTestonaDiagram(), subTreeRoot);
				} else {
					final TestonaComposition rootComposition = testonaEditor.getTestonaObject().getTree().getRootNode();
					//Whole Tree
					rootEditPart = (TestonaCompositionEditPart) DiagramHelper.getEditPartByModelElement(testonaEditor.getTestonaDiagram(), rootComposition);
				}

				if (selection.toList().contains(rootEditPart)) {
					return true;
				}
				return false;
			}
		});
		// Drop and drag support are added once the viewer has its input, and the global handlers
		// are then registered on the page's action bars.
		initDragAndDrop();
		enableDrag();

		this.retargetActionIDs(getSite().getActionBars());
	}

	/**
	 * Makes the tree a drag source offering text, moved or copied. The listener only fills in the
	 * data when it is requested.
	 */
	private void enableDrag() {
		Tree tree = getTreeViewer().getTree();

		Transfer[] sourceTypes = new Transfer[] { TextTransfer.getInstance() };
		int sourceOperations = DND.DROP_MOVE | DND.DROP_COPY;

		DragSource source = new DragSource(tree,sourceOperations);
		source.setTransfer(sourceTypes);

		source.addDragListener(new DragSourceListener()
		{
			public void dragStart(DragSourceEvent event)
			{
			}

			// Uses getSelection, so an empty selection drags the root edit part. The selected edit
			// parts are mapped to model elements, and DragDropHelper.createDragData builds the
			// transferred data from them.
			public void dragSetData(DragSourceEvent event)
			{
				List<GlobalSuperType> list = DiagramHelper.getGlobalSuperTypes(((IStructuredSelection) getSelection()).toList());
				Object data  = DragDropHelper.createDragData(list);
				event.data = data;
			}

			public void dragFinished(DragSourceEvent event)
			{

			}
		});

	}

	/**
	 * Returns the first ContentOutline view already instantiated on the page. getView(false) does
	 * not restore views, so the result is null when none is open.
	 */
	private IViewPart getOutlineViewPart() {
		IViewPart ep;
		final IViewReference[] refs = getSite().getPage().getViewReferences();
		for (final IViewReference ref : refs) {
			ep = ref.getView(false);
			if (ep instanceof ContentOutline) {
				return ep;
			}
		}
		return null;
	}

	/**
	 * TestonaOutline is adaptable as:
	 * - an IDiagramWorkbenchPart
	 * - a ZoomManager
	 * - an ActionManager
	 * - an IUndoContext
	 * - an IEditingDomainProvider
	 * - a CommandStack
	 * - an ITestonaEditor
	 *
	 * All but the diagram and the editor itself are delegated to the editor.
	 */
	@Override
	public Object getAdapter(final Class adapter) {
		if (adapter == IDiagramWorkbenchPart.class) {
			return testonaDiagram;
		} else if (adapter == ZoomManager.class) {
			return testonaEditor.getAdapter(adapter);
		} else if (adapter == ActionManager.class) {
			return testonaEditor.getAdapter(adapter);
		} else if (adapter == IUndoContext.class) {
			return testonaEditor.getAdapter(adapter);
		} else if (adapter == IEditingDomainProvider.class) {
			return testonaEditor.getAdapter(adapter);
		} else if (adapter == CommandStack.class) {
			return testonaEditor.getAdapter(adapter);
		} else if (adapter == ITestonaEditor.class) {
			return testonaEditor;
		}
		// Any other adapter type yields null; no superclass or platform adapter lookup is tried.
		return null;
	}

	/**
	 * get the root EditPart of the diagram
	 * @return the root edit part, or null if it can't be retrieved
	 */
	private TestonaTreeEditPart getCteTree() {
		// The diagram edit part is cast to TestonaTreeEditPart; a failed cast or any other
		// exception is logged and null is returned.
		TestonaTreeEditPart tree = null;

		try {
			tree = (TestonaTreeEditPart) testonaDiagram.getDiagramEditPart();
		} catch (final Exception ex) {
			Logger.error(ex);
		}
		return tree;
	}

	/**
	 * Clean EMF listeners
	 */
	@Override
	public void dispose() {
		// Listeners are removed from the same editing domain and diagram viewer they were added to
		// in createControl; a null domain or viewer skips that step.
		final TransactionalEditingDomain ed = testonaEditor.getEditingDomain();
		if (ed != null) {
			ed.removeResourceSetListener(resourceSetListener);
		}

		final IDiagramGraphicalViewer viewer = testonaDiagram.getDiagramGraphicalViewer();
		if (viewer != null) {
			viewer.removeSelectionChangedListener(diagramOutlineSelectionSynchronization);
		}

		if (outlineViewPart != null) {
			ContributionItemService.getInstance().disposeContributions(outlineViewPart);
		}
		// Leaves contributedGlobalActions null; retargetActionIDs re-creates the list if it runs
		// again.
		removeContributedActions();
		// Releases the activation made in setFocus and resets the field, so a later setFocus
		// activates the context again.
		if (contextActivation != null) {
			contextActivation.getContextService().deactivateContext(contextActivation);
			contextActivation = null;
		}
		// Reset so that the context menu and the view part lookup are redone the next time
		// setFocus runs.
		popupMenuCreated = false;
		outlineViewPart = null;


		super.dispose();
	}

	@SuppressWarnings("deprecation")
	private void removeContributedActions() {
		for (final IAction ia : contributedGlobalActions) {
			if (ia instanceof GlobalUndoAction) {
				final GlobalUndoAction gua = (GlobalUndoAction) ia;
				gua.setUndoContext(null);
				gua.dispose();
			}
			if (ia instanceof GlobalRedoAction) {
				final GlobalRedoAction gra = (GlobalRedoAction) ia;
				gra.setUndoContext(null);
				gra.dispose();
			}
		}
		contributedGlobalActions = null;
	}

	/**
	 * Implemented for the hierarchical/alphabetical options
	 */
	@Override
	public void setActionBars(final IActionBars actionBars) {
		super.setActionBars(actionBars);

		// enable filtering
		filter = new Action("Use Filter") {
			@Override
			public void run() {
				filteredTree.toggleFilterControls();
			}
		};
		// by default: don't filter
		filter.setChecked(false);
		filter.setImageDescriptor(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/magnifying_glass.gif"));
		actionBars.getToolBarManager().add(filter);

		//Add Revert button
		final IAction revert = new RevertAction(actionBars);
		actionBars.setGlobalActionHandler(ActionFactory.REVERT.getId(), revert);
		actionBars.updateActionBars();

		Separator sep = new Separator();
		actionBars.getToolBarManager().add(sep);

		// hierarchical by default
		final OutlineStyle styleFromPref = getOutlineStyle();
		// user choice for alphabetizing is stored in preferences
		sortAlphabetically = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().getBoolean(OUTLINE_ALPHA_PREF_KEY);
		// Both style actions go through setOutlineStyle, which sets the checked state of the pair
		// explicitly.
		hierarchical = new Action("Show Hierarchical Structure") {
			@Override
			public void run() {
				setOutlineStyle(OutlineStyle.Hierarchical);
			}
		};
		hierarchical.setChecked(styleFromPref == OutlineStyle.Hierarchical);

		if(hierarchical.isChecked()) {
			getTreeViewer().setSorter(hierarchicalSorter);
		}
		hierarchical.setImageDescriptor(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/treelayout.gif"));

		actionBars.getToolBarManager().add(hierarchical);

		flat = new Action("Show Flat Structure") {
			@Override
			public void run() {
				setOutlineStyle(OutlineStyle.Flat);
			}
		};
		flat.setChecked(styleFromPref == OutlineStyle.Flat);

		if(flat.isChecked()) {
			getTreeViewer().setSorter(flatSorter);
		}
		flat.setImageDescriptor(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/flatlayout.gif"));

		actionBars.getToolBarManager().add(flat);

		// The action's current checked state is taken as the new choice, stored as "true" or
		// "false", and the viewer is refreshed so the sorters apply it.
		alphabetical = new Action("Sort Alphabetically") {
			@Override
			public void run() {
				sortAlphabetically = isChecked();
				TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().putValue(OUTLINE_ALPHA_PREF_KEY, "" + sortAlphabetically);
				refreshTreeViewer();
			}
		};
		alphabetical.setChecked(sortAlphabetically);
		alphabetical.setImageDescriptor(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/alpha_mode.gif"));

		actionBars.getToolBarManager().add(alphabetical);

		sep = new Separator();
		actionBars.getToolBarManager().add(sep);

		// add expand all
		expandAll = new Action("Unfold All") {
			@Override
			public void run() {
				final TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
				final TestonaObject testonaObject = testonaEditor.getTestonaObject();

				final RecordingCommand expandAll = new RecordingCommand(domain, "Unfold All") {
					@Override
					protected void doExecute() {
						final EList<TreeItem> treeItems = testonaObject.getTree().getItems();
						for (final TreeItem t : treeItems) {
							if (t.isCollapsed()) {
								t.setCollapsed(false);
							}
						}
					}
				};
				ModelHelper.executeEMFCommand(domain, expandAll);
			}
		};

		expandAll.setImageDescriptor(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona.diagram/icons/expandall.gif"));		//$NON-NLS-1$ //$NON-NLS-2$

		actionBars.getToolBarManager().add(expandAll);

		// Reads the current state from preferences rather than from the action's checked flag and
		// switches to the other state through setOutlineLinkState.
		link = new Action("Link with Diagram") {
			@Override
			public void run() {
				final OutlineLinkState linkState = getOutlineLinkState();

				switch (linkState) {
				case Link:
					setOutlineLinkState(OutlineLinkState.LinkOff);
					break;

				case LinkOff:
					setOutlineLinkState(OutlineLinkState.Link);
					break;

				}
			}
		};

		// With no stored value the action starts checked, since Link is the default.
		final OutlineLinkState linkStateFromPref = getOutlineLinkState();
		link.setChecked(linkStateFromPref == OutlineLinkState.Link);
		link.setImageDescriptor(TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/link.gif"));

		actionBars.getToolBarManager().add(link);
	}

	/**
	 * When parsing the tree hierarchically depth-first, when features're at the same level
	 * they are ordered by x position
	 *
	 * The location information is stored in the model element (TreeItem)'s contained graphical
	 * shortcut (node)
	 *
	 * @param itemEditPart the edit part to sort
	 * @return the x position of the item's node, or 0 if it can't be determined
	 */
	private static final int getXPosition(final TestonaTreeItemEditPart itemEditPart) {
		int x = 0;
		final TreeItem item = DiagramHelper.getModelElementByEditPart(itemEditPart, TreeItem.class);
		if (item == null) {
			return x;
		}

		final Node node = ModelHelper.getNodeByModelElement(item);
		if (node == null) {
			return x;
		}

		// The layout constraint is cast to BoundsImpl, so this expects the node's constraint to be
		// of that type; a null constraint yields 0.
		final BoundsImpl bounds = (BoundsImpl) node.getLayoutConstraint();
		if (bounds == null) {
			return x;
		}
		return bounds.getX();
	}

	/**
	 * Allow deleting, cutting, copying, pasting, reverting, undoing and redoing in the outline
	 * @param actionBars the action bars to register the handlers in
	 */
	@SuppressWarnings("deprecation")
	private void retargetActionIDs(final IActionBars actionBars) {

		final GlobalActionManager man = GlobalActionManager.getInstance();
		IAction action;

		// Re-creates the list after removeContributedActions has set it to null.
		if (contributedGlobalActions == null) {
			contributedGlobalActions = new ArrayList<IAction>();
		}

				// An existing delete handler on the action bars is kept; only when none exists is
				// a DeleteElementAction created, initialised and registered.
				action = actionBars.getGlobalActionHandler(ActionFactory.DELETE.getId());
				if (action == null) {
					action = new DeleteElementAction(getSite().getPage());
					((DeleteElementAction) action).init();
					action.setActionDefinitionId("TestonaOutline delete action");
					actionBars.setGlobalActionHandler(ActionFactory.DELETE.getId(), action);
				}

				// The cut, copy, paste and revert handlers come from the GMF global action manager
				// for the page and replace whatever the bars held under those ids.
				action = man.createActionHandler(getSite().getPage(), GlobalActionId.CUT);
				action.setActionDefinitionId("TestonaOutline cut action");
				actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), action);

				action = man.createActionHandler(getSite().getPage(), GlobalActionId.COPY);
				action.setActionDefinitionId("TestonaOutline copy action");
				actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), action);

				action = man.createActionHandler(getSite().getPage(), GlobalActionId.PASTE);
				action.setActionDefinitionId("TestonaOutline paste action");
				actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), action);


				action = man.createActionHandler(getSite().getPage(), GlobalActionId.REVERT);
				action.setActionDefinitionId("TestonaOutline revert action");
				actionBars.setGlobalActionHandler(ActionFactory.REVERT.getId(), action);

				//These actions require setting their undo context to null to clean them up properly
				action = man.createActionHandler(getSite().getPage(), GlobalActionId.UNDO);
				action.setActionDefinitionId("TestonaOutline undo action");
				actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), action);
				// Only undo and redo are recorded, matching the two types removeContributedActions
				// handles.
				contributedGlobalActions.add(action);

				action = man.createActionHandler(getSite().getPage(), GlobalActionId.REDO);
				action.setActionDefinitionId("TestonaOutline redo action");
				actionBars.setGlobalActionHandler(ActionFactory.REDO.getId(), action);
				contributedGlobalActions.add(action);



		// updateActionBars makes the newly set handlers take effect in the workbench.
		actionBars.updateActionBars();
	}

	/**
	 * Set focus to the outline
	 *
	 * Set-up for many services
	 *
	 */
	@Override
	public void setFocus() {

		super.setFocus();

		// Looked up only once, the first time it is found; createPopupMenuAbility below passes it
		// to the menu provider.
		if (outlineViewPart == null) {
			outlineViewPart = getOutlineViewPart();
		}

		//call in setFocus() so as to avoid synchronisation problems when creating the popup menu too early
		if (!popupMenuCreated) {
			createPopupMenuAbility();
		}

		// The context activation is queued on the display and skipped if the workbench is no
		// longer running. Queued runs execute one at a time on the UI thread, and the null check
		// lets only the first one activate, so the page holds at most one activation for dispose
		// to release.
		PlatformUI.getWorkbench().getDisplay().asyncExec(new Runnable() {

			@Override
			public void run() {

				if (!PlatformUI.isWorkbenchRunning()) {
					return;
				}

				final IContextService service = PlatformUI.getWorkbench().getService(IContextService.class);

				if (contextActivation == null) {
					contextActivation = service.activateContext("com.zalnono.testona.ui.diagramContext");
				}
			}

		});
	}

	/**
	 * Sets the diagram's root edit part as the new input of the tree viewer
	 * and refreshes it, so the outline updates itself when a diagram is loaded
	 */
	public void editorInputSwapped() {
		final FoldingAwareTreeViewer tv = getTreeViewer();
		// Returns without changes when there is no viewer yet.
		if (tv == null) {
			return;
		}

		tv.setInput(testonaDiagram.getDiagramEditPart());
		refreshTreeViewer();
	}

	/**
	 * Turns redraw off during the refresh and reapplies the previous selection, so the refresh
	 * does not flicker or lose a non-empty selection. An empty or null selection is not reapplied,
	 * and a missing or disposed tree is ignored.
	 */
	protected void doRefreshTreeViewer(final TreeViewer tv) {
		if (tv.getTree() == null || tv.getTree().isDisposed()) {
			return;
		}

		tv.getTree().setRedraw(false);

		final ISelection selection = tv.getSelection();
		tv.refresh();
		if ((selection != null) && !(selection.isEmpty())) {
			tv.setSelection(selection);
		}

		tv.getTree().setRedraw(true);
	}

	/**
	 * Refresh the tree viewer, deferred to the UI thread's queue if it is busy
	 */
	protected void refreshTreeViewer() {

		// When the viewer reports it is busy, the refresh is queued on the default display instead
		// of running nested. The queued run still checks whether the tree has been disposed.
		final TreeViewer tv = getTreeViewer();
		if (tv.isBusy()) {
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					doRefreshTreeViewer(tv);
				}

			});
			return;
		}

		doRefreshTreeViewer(tv);
	}

	/**
	 * Create the right-click context menu
	 *
	 * Initialised the first time the content outline view gets the focus.
	 */
	private void createPopupMenuAbility() {

		// The flag is set first, so the menu is built at most once between dispose calls, however
		// often the page gets focus.
		popupMenuCreated = true;

		final DiagramEditorContextMenuProvider manager = new DiagramEditorContextMenuProvider(outlineViewPart, testonaDiagram.getDiagramGraphicalViewer());
		final Menu fMenu = manager.createContextMenu(getTreeViewer().getControl());
		getTreeViewer().getControl().setMenu(fMenu);
		final IPageSite site = getSite();
		// Registering under the content outline view id lets menu contributions for that view be
		// added to this menu.
		site.registerContextMenu(
				"org.eclipse.ui.views.ContentOutline", //$NON-NLS-1$
				manager, getTreeViewer());
	}

	/**
	 * Reads the old style before storing the new one, then checks the matching action. The sorter
	 * is swapped and the viewer refreshed only when the style actually changes. Example: if
	 * Hierarchical is stored and newStyle is Flat, the preference becomes "Flat", flat is checked
	 * and hierarchical unchecked, flatSorter is installed, and the tree refreshes.
	 */
	private void setOutlineStyle(final OutlineStyle newStyle) {
		OutlineStyle oldOutlineStyle = getOutlineStyle();

		final IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();

		if (preferenceStore != null) {
			// putValue stores the value without notifying preference change listeners.
			preferenceStore.putValue(OUTLINE_STYLE_PREF_KEY, newStyle.toString());

		}

		switch (newStyle) {

		case Flat:
			hierarchical.setChecked(false);
			flat.setChecked(true);
			break;
		case Hierarchical:
			hierarchical.setChecked(true);
			flat.setChecked(false);
			break;

		}

		// if the outline style changed, switch to the matching sorter
		if (newStyle != oldOutlineStyle) {

			oldOutlineStyle = newStyle;

			if ((flat != null) && (hierarchical != null)) {
				switch (oldOutlineStyle) {
				case Flat:
					getTreeViewer().setSorter(flatSorter);
					break;
				case Hierarchical:
					getTreeViewer().setSorter(hierarchicalSorter);
					break;
				}
			}
			refreshTreeViewer();
		}
	}


	/**
	 * gets from the preference store
	 * the outline alignment
	 * @return the stored outline style, Hierarchical by default
	 */
	public OutlineStyle getOutlineStyle() {
		// A stored text that names no constant is overwritten with Hierarchical, and Hierarchical
		// is returned. A missing key or a missing store also gives Hierarchical but writes
		// nothing.
		OutlineStyle outlineStyle = null;
		final IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();

		if (preferenceStore != null) {
			if (preferenceStore.contains(OUTLINE_STYLE_PREF_KEY)) {
				try {
					outlineStyle = OutlineStyle.valueOf(preferenceStore.getString(OUTLINE_STYLE_PREF_KEY));

				} catch (final IllegalArgumentException e) {
					preferenceStore.setValue(OUTLINE_STYLE_PREF_KEY, OutlineStyle.Hierarchical.toString());
					outlineStyle = OutlineStyle.Hierarchical;
				}
			} else {
				outlineStyle = OutlineStyle.Hierarchical;//default
			}

		} else {
			outlineStyle = OutlineStyle.Hierarchical;//default
		}
		return outlineStyle;
	}

	/**
	 * Mirrors getOutlineStyle: a stored text that names no constant is reset to Link, and a
	 * missing key or store returns Link without writing anything.
	 */
	protected OutlineLinkState getOutlineLinkState() {
		OutlineLinkState linkState = null;
		final IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();

		if (preferenceStore != null) {
			if (preferenceStore.contains(OUTLINE_LINK_PREF_KEY)) {
				try {
					linkState = OutlineLinkState.valueOf(preferenceStore.getString(OUTLINE_LINK_PREF_KEY));

				} catch (final IllegalArgumentException e) {
					preferenceStore.setValue(OUTLINE_LINK_PREF_KEY, OutlineLinkState.Link.toString());
					linkState = OutlineLinkState.Link;
				}
			} else {
				linkState = OutlineLinkState.Link;//default
			}

		} else {
			linkState = OutlineLinkState.Link;//default
		}
		return linkState;
	}

	/**
	 * Stores the new state, sets the link action's check, and when switching to Link pushes the
	 * current outline selection to the diagram. If the link action does not exist yet, only the
	 * preference is written.
	 */
	private void setOutlineLinkState(final OutlineLinkState newLinkState) {
		final IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();

		if (preferenceStore != null) {
			preferenceStore.putValue(OUTLINE_LINK_PREF_KEY, newLinkState.toString());
		}

		if (link != null) {

			final boolean linked = (newLinkState == OutlineLinkState.Link);
			link.setChecked(linked);
			if (linked) {
				diagramOutlineSelectionSynchronization.commitSelectionToDiagram();
			}
		}
	}

	/**
	 * Orders children in hierarchical mode by name when alphabetical sorting is on, otherwise by
	 * the x of each item's node. Example: x values 40 and 120 give 40 − 120 = −80, so the first
	 * item sorts above the second. Every element is cast to TestonaTreeItemEditPart.
	 */
	private class OutlineViewHierarchicalSorter extends ViewerSorter {
		@Override
		public int compare(final Viewer viewer, final Object e1, final Object e2) {
			if (sortAlphabetically) {

				return comparator.compare((TestonaTreeItemEditPart) e1, (TestonaTreeItemEditPart) e2);
			}
			return (getXPosition((TestonaTreeItemEditPart) e1) - getXPosition((TestonaTreeItemEditPart) e2));
		}
	}

	/**
	 * Orders all items in one flat list: by name when alphabetical sorting is on, otherwise in an
	 * order that follows the tree structure and diagram x positions.
	 */
	private class OutlineViewFlatSorter extends ViewerSorter {
		@Override
		public int compare(final Viewer viewer, final Object e1, final Object e2) {
			if (sortAlphabetically) {
				return comparator.compare((TestonaTreeItemEditPart) e1, (TestonaTreeItemEditPart) e2);
			}
			return sortFlatHierarchically(e1, e2);
		}

		/**
		 * Expects both elements to be edit parts of TreeItems; the parent, path and root lookups
		 * below dereference the items without null checks.
		 */
		private int sortFlatHierarchically(final Object o1, final Object o2) {
			final TreeItem item1 = DiagramHelper.getModelElementByEditPart(o1, TreeItem.class);
			final TreeItem item2 = DiagramHelper.getModelElementByEditPart(o2, TreeItem.class);

			final TreeItem parentItem1 = item1.getParent();
			final TreeItem parentItem2 = item2.getParent();
			// Two items count as siblings when both have no parent or their parents have the same
			// id; siblings are ordered by x, as in the hierarchical view.
			final boolean siblings = (parentItem1 == null && parentItem2 == null) || (parentItem1 != null && parentItem2 != null && parentItem1.getId() == parentItem2.getId());

			if(siblings) {
				return (getXPosition((TestonaTreeItemEditPart) o1) - getXPosition((TestonaTreeItemEditPart) o2));
			}

			// The last entry of each path is taken as its root, so the code treats a path as
			// running from the item upward; the contains checks below therefore test ancestry.
			final List<TreeItem> path1 = ModelHelper.getTreePath(item1);
			final List<TreeItem> path2 = ModelHelper.getTreePath(item2);

			// An ancestor sorts before its descendants; for example, a parent found in its
			// grandchild's path returns −1.
			if(path2.contains(item1)) {
				return -1;
			}
			if(path1.contains(item2)) {
				return 1;
			}

			final TreeItem root1 = path1.get(path1.size() - 1);
			final TreeItem root2 = path2.get(path2.size() - 1);

			// Within one tree, retainAll keeps path1's order, so the first shared entry is the
			// nearest common ancestor, and the entry just before it in each path is that
			// ancestor's child on the way to each item. Example: if path1 ends with [p, r] and
			// path2 ends with [q, r], r is shared and p and q are compared by x.
			if(root1.getId() == root2.getId()) {
				final List<TreeItem> commonPath = new ArrayList<TreeItem>(path1);
				commonPath.retainAll(path2);

				final TreeItem commonParent = commonPath.get(0);

				final TreeItem firstUncommonParent1 = path1.get(path1.indexOf(commonParent) - 1);
				final TreeItem firstUncommonParent2 = path2.get(path2.indexOf(commonParent) - 1);

				return (getXPosition((TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, firstUncommonParent1)) - getXPosition((TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram,
						firstUncommonParent2)));
			}
			else {
				// Items under different roots are ordered by the x positions of their roots.
				return (getXPosition((TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, root1)) - getXPosition((TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, root2)));
			}
		}
	}
}
