/*
 * Static helpers that connect the Testona model to its GMF diagram, edit parts and surrounding
 * workbench views. Lookups go both ways: from an edit part through its notation view to the model
 * element, and from a model element through its notation node and the viewer's edit part registry
 * back to the edit part. Other helpers refresh edit parts, canonical policies and the tabbed
 * Properties view, and add highlight rectangles whose figure collection the caller keeps and later
 * passes back for removal. Several helpers build notation nodes for new tree items and chain
 * refresh and arrange commands onto an edit, run on the SWT display thread.
 */
package com.zalnono.testona.utils;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemNameEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.editor.filter.ICopyFilter;
import com.zalnono.testona.part.editor.filter.IVariantFilter;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.testcasetree.state.tag.TestCaseTreeStateTag;
import com.zalnono.testona.util.ModelHelper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.editparts.AbstractGraphicalEditPart;
import org.eclipse.gmf.runtime.common.core.util.ObjectAdapter;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.ui.commands.ArrangeCommand;
import org.eclipse.gmf.runtime.diagram.ui.commands.ICommandProxy;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.CanonicalEditPolicy;
import org.eclipse.gmf.runtime.diagram.ui.internal.commands.RefreshEditPartCommand;
import org.eclipse.gmf.runtime.emf.commands.core.command.CompositeTransactionalCommand;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationFactory;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Scrollable;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.views.properties.tabbed.view.TabbedPropertyRegistry;
import org.eclipse.ui.part.IPage;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.PropertySheet;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class DiagramHelper {

	/**
	 * Shared highlight color, created when the class loads on the running workbench's display;
	 * loading the class needs a workbench.
	 */
	public static final Color COLOR_HIGHLIGHT = new Color(PlatformUI.getWorkbench().getDisplay(), 255, 64, 0);

	private DiagramHelper() {
		// prevent instatiation
	}

	/**
	 * Convert edit part coordinate to screen coordinate.
	 */
	public static Point editPartToScreen(ITestonaEditor editor, TestonaTreeItemEditPart ep) {

		if (ep == null || ep.getLocation() == null) {
			return new Point();
		}

		// Starts from the centre of the edit part in diagram coordinates, e.g. location (100, 40)
		// and size 60x20 give (130, 50).
		int x = ep.getLocation().x + ep.getSize().width / 2;
		int y = ep.getLocation().y + ep.getSize().height / 2;
		Point point = new Point(x, y);

		if (editor == null || editor.getTestonaDiagram() == null || editor.getTestonaDiagram().getDiagramEditPart() == null
				|| editor.getTestonaDiagram().getDiagramEditPart().getScrollableControl() == null) {
			// Without a scrollable diagram control only the unscaled centre can be given.
			return point;
		}

		Scrollable scroll = editor.getTestonaDiagram().getDiagramEditPart().getScrollableControl();

		// Scales before the scroll offsets are subtracted, because the scroll bar selections are
		// in zoomed pixels: zoom 1.5 turns (130, 50) into (195, 75), and a horizontal selection of
		// 20 then gives (175, 75).
		double zoom = editor.getZoom();
		point.x = (int) (point.x * zoom);
		point.y = (int) (point.y * zoom);

		if (scroll.getHorizontalBar() != null) {
			point.x -= scroll.getHorizontalBar().getSelection();
		}

		if (scroll.getVerticalBar() != null) {
			point.y -= scroll.getVerticalBar().getSelection();
		}

		// subtract the offset of the root figure's first child
		if (ep.getViewer() != null && ep.getViewer().getRootEditPart() instanceof AbstractGraphicalEditPart
				&& ((AbstractGraphicalEditPart) ep.getViewer().getRootEditPart()).getFigure() != null
				&& !((AbstractGraphicalEditPart) ep.getViewer().getRootEditPart()).getFigure().getChildren().isEmpty()
				&& ((AbstractGraphicalEditPart) ep.getViewer().getRootEditPart()).getFigure().getChildren()
						.get(0) instanceof IFigure) {
			GraphicalEditPart diagramRootEditPart = (GraphicalEditPart) ep.getViewer().getRootEditPart();
			point.x -= ((IFigure) diagramRootEditPart.getFigure().getChildren().get(0)).getBounds().x;
			point.y -= ((IFigure) diagramRootEditPart.getFigure().getChildren().get(0)).getBounds().y;
		}

		return point;
	}

	/**
	 * Entry point for untyped selections: anything that is not an edit part yields null.
	 */
	public static <T extends GlobalSuperType> T getModelElementByEditPart(Object editPart, Class<T> type) {
		return editPart instanceof EditPart ? getModelElementByEditPart((EditPart) editPart, type) : null;
	}

	/**
	 * Resolves an edit part to its semantic element through its notation view: the diagram edit
	 * part uses the diagram's element, a tree item edit part uses its node's element. Returns null
	 * for other edit parts or if the element is not of the requested type.
	 */
	public static <T extends GlobalSuperType> T getModelElementByEditPart(EditPart editPart, Class<T> type) {
		if (editPart instanceof TestonaTreeEditPart) {
			Object modelObject = ((TestonaTreeEditPart) editPart).getModel();

			if (modelObject instanceof Diagram) {
				return cast(((Diagram) modelObject).getElement(), type);
			}

			return null;
		}

		// if editpart is a name edit part, use its parent editpart
		if (editPart instanceof TestonaTreeItemNameEditPart) {
			editPart = editPart.getParent();
		}

		if (editPart instanceof TestonaTreeItemEditPart) {
			Object modelObject = ((TestonaTreeItemEditPart) editPart).getModel();

			if (modelObject instanceof Node) {
				return cast(((Node) modelObject).getElement(), type);
			}
		}
		return null;
	}

	/**
	 * Turns a type mismatch into null instead of an exception, so callers only have to check for
	 * null.
	 */
	private static <T> T cast(Object o, Class<T> clazz) {
		try {
			return clazz.cast(o);

		} catch (ClassCastException e) {
			return null;
		}
	}

	/**
	 * Walks all contents below the editor's Testona object depth first and returns the first
	 * element with the given id, or null; eAllContents does not visit the root object itself.
	 */
	public static GlobalSuperType getModelElementById(ITestonaEditor testonaEditor, int id) {
		TreeIterator<EObject> it = testonaEditor.getTestonaObject().eAllContents();
		while (it.hasNext()) {
			Object o = it.next();
			if (!(o instanceof GlobalSuperType)) {
				continue;
			}

			GlobalSuperType gst = (GlobalSuperType) o;
			if (gst.getId() == id) {
				return gst;
			}
		}

		return null;
	}

	/**
	 * Goes the opposite way to getModelElementByEditPart: finds the notation node for the element
	 * and looks it up in the viewer's edit part registry, which is keyed by view. Null if the
	 * element has no node or no edit part is registered.
	 */
	public static EditPart getEditPartByModelElement(ITestonaDiagram testonaDiagram, GlobalSuperType gst) {
		Node viewModelElement = ModelHelper.getNodeByModelElement(gst);
		if (viewModelElement == null) {
			return null;
		}

		@SuppressWarnings("unchecked")
		Map<?, ?> m = ((Map<?, ?>) (testonaDiagram.getDiagramGraphicalViewer().getEditPartRegistry()));
		return (EditPart) m.get(viewModelElement);
	}

	/**
	 * Refreshes every canonical edit policy registered for the diagram's semantic element, so
	 * their views are synchronised with the model.
	 */
	public static void refreshDiagramPolicies(Diagram diagram) {
		@SuppressWarnings("unchecked")
		List<CanonicalEditPolicy> editPolicies = CanonicalEditPolicy.getRegisteredEditPolicies(diagram.getElement());
		for (Iterator<CanonicalEditPolicy> it = editPolicies.iterator(); it.hasNext();) {
			CanonicalEditPolicy nextEditPolicy = it.next();
			nextEditPolicy.refresh();
		}
	}

	/**
	 * Refreshes every edit part of the active editor's diagram, e.g. after the shown weights
	 * changed; does nothing without an active Testona editor.
	 */
	public static void refreshDiagram() {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		if (editor != null && editor.getTestonaDiagram() != null) {
			refreshRecursively(editor.getTestonaDiagram().getDiagramEditPart());
		}
	}

	/**
	 * Refreshes the edit part and all edit parts below it; a refresh alone updates the children
	 * list but not the existing children. A missing edit part (e.g. of a folded item) is skipped.
	 */
	public static void refreshRecursively(EditPart editPart) {
		if (editPart == null) {
			return;
		}
		editPart.refresh();
		// Iterates a copy because refreshing a child may change this edit part's children list.
		for (Object child : new ArrayList<Object>(editPart.getChildren())) {
			refreshRecursively((EditPart) child);
		}
	}

	/**
	 * Refreshes the Properties view, but only while a Testona editor or a Testona outline page is
	 * the active part. With rebuildTabs the tab list itself is recomputed, not just the contents
	 * of the current tab.
	 */
	public static void refreshPropertiesView(boolean rebuildTabs) {
		IWorkbenchPart activePart = EditorHelper.getActiveWorkbenchPart();

		if ((activePart instanceof ITestonaEditor
				|| (activePart instanceof ContentOutline && ((ContentOutline) activePart).getCurrentPage() instanceof TestonaOutline))
				== false) {
			return;
		}

		String propertySheetId = "org.eclipse.ui.views.PropertySheet";
		PropertySheet propertySheetPart = (PropertySheet) EditorHelper.getActiveWorkbenchPage()
				.findView(propertySheetId);
		if (propertySheetPart == null) {
			return;
		}

		// activate the part if the current page is not a tabbed property sheet page
		if ((propertySheetPart.getCurrentPage()
				instanceof TabbedPropertySheetPage) == false) {
			// Activating the part for the sheet makes it show the page contributed for the active
			// part.
			propertySheetPart.partActivated(activePart);
		}

		if (rebuildTabs == false) {
			if (((TabbedPropertySheetPage) propertySheetPart.getCurrentPage()).getCurrentTab() != null) {
				((TabbedPropertySheetPage) propertySheetPart.getCurrentPage()).refresh();
			}
		} else {
			IPage page = propertySheetPart.getCurrentPage();
			try {
				// Reaches private fields by reflection to set the registry's cached tab
				// descriptors to null; a failure is only logged and the reselection below still
				// runs.
				Field registryField = TabbedPropertySheetPage.class.getDeclaredField("registry");
				registryField.setAccessible(true);
				Object registry = registryField.get(page);

				Field tabDescriptorsField = TabbedPropertyRegistry.class.getDeclaredField("tabDescriptors");
				tabDescriptorsField.setAccessible(true);

				tabDescriptorsField.set(registry, null);
			} catch (Exception e) {
				Logger.error(e);
			}

			// Selecting nothing and then the current selection makes the sheet look up the tabs
			// again for that selection.
			propertySheetPart.selectionChanged(activePart, new StructuredSelection());
			propertySheetPart.selectionChanged(activePart, activePart.getSite().getSelectionProvider().getSelection());
		}
	}

	public static ITestonaEditor getContainingEditor(EditPart ep) {
		// Expects the viewer's edit domain to be a DefaultEditDomain; returns null if its editor
		// is not a Testona editor.
		IEditorPart part = ((DefaultEditDomain) ep.getViewer().getEditDomain()).getEditorPart();
		if (part instanceof ITestonaEditor) {
			return (ITestonaEditor) part;
		}
		return null;
	}

	/**
	 * Decides visibility from collapsed ancestors and the editor's filters. In a subtree editor
	 * the subtree root is visible, and any other item only if its nearest collapsed ancestor is
	 * that root; in a normal editor an item is visible only if no ancestor is collapsed.
	 */
	public static boolean isVisible(ITestonaEditor editor, TreeItem treeItem) {
		Objects.requireNonNull(treeItem);
		Objects.requireNonNull(editor);
		boolean visible;

		boolean isSubtreeEditor = editor.getTestonaDiagram().isSubtree();
		TreeItem nearestCollapsedAncestor = getNearestCollapsedAncestor(treeItem);
		if (isSubtreeEditor) {
			boolean isSubtreeRoot = editor.getTestonaDiagram().getSubtreeNodeID() == treeItem.getId();
			if (isSubtreeRoot) {
				visible = true;
			} else if (nearestCollapsedAncestor == null) {
				visible = false;
			} else if (nearestCollapsedAncestor.getId() == editor.getTestonaDiagram().getSubtreeNodeID()) {
				visible = true;
			} else {
				visible = false;
			}
		} else if (nearestCollapsedAncestor == null) {
			visible = true;
		} else {
			visible = false;
		}

		// A visible item can still be hidden by the filter manager; the variant and copy filter
		// classes are passed to that check as arguments.
		visible &= !editor.getFilterManager().isFilteredOutIgnore(treeItem, IVariantFilter.class, ICopyFilter.class);

		return visible;
	}

	/**
	 * Takes the leaves reported by the editor, sorts them with ModelHelper.sortLeaves, and returns
	 * the first one that is a descendant of item and has a parent. A null item means the first
	 * sorted leaf overall; no leaves, or no matching descendant, gives null.
	 */
	public static TreeItem findLeftMostVisibleChild(TestonaEditor editor, TreeItem item) {
		Map<TreeItem, Integer> leavesMap = editor.getTreeItemDetails(true, true, false, true);

		List<TreeItem> leaves = new ArrayList<>(leavesMap.keySet());
		if (leaves.isEmpty()) {
			return null;
		}
		ModelHelper.sortLeaves(leaves);

		if (item != null) {
			List<TreeItem> descendants = ModelHelper.getDescendants(item);
			for (TreeItem treeItem : leaves) {
				if (treeItem.getParent() != null && descendants.contains(treeItem)) {
					return treeItem;
				}
			}
			return null;
		} else {
			return leaves.get(0);
		}

	}

	/**
	 * Only ancestors are checked, so a collapsed item does not hide itself; the first collapsed
	 * one found upwards is returned.
	 */
	private static TreeItem getNearestCollapsedAncestor(TreeItem treeItem) {
		TreeItem ancestor = treeItem.getParent();
		while (ancestor != null) {
			if (ancestor.isCollapsed()) {
				return ancestor;
			}
			ancestor = ancestor.getParent();
		}
		return null;
	}

	/**
	 * Draws a 3-pixel outline in the highlight color for each item. The caller's figures
	 * collection is cleared first and then receives one rectangle per item, including rectangles
	 * that were not attached because the item has no edit part, so it can later be passed to
	 * removelHighlightFormTreeItems.
	 */
	public static void highlightTreeItems(ITestonaEditor editor, Collection<TreeItem> items,
			Collection<RectangleFigure> figures) {

		RectangleFigure recFigure = null;
		figures.clear();
		for (TreeItem treeItem : items) {
			EditPart ep = getEditPartByModelElement(editor.getTestonaDiagram(), treeItem);

			recFigure = new RectangleFigure();
			recFigure.setFill(false);
			recFigure.setPreferredSize(0, 0);
			recFigure.setForegroundColor(COLOR_HIGHLIGHT);
			recFigure.setLineWidth(3);

			if (ep != null) {
				((AbstractGraphicalEditPart) ep).getFigure().add(recFigure);
			}
			figures.add(recFigure);
		}
	}

	/**
	 * Same as highlightTreeItems, but each item is outlined in the color mapped to it.
	 */
	public static void highlightTreeItemsColor(ITestonaEditor editor, Map<TreeItem, Color> colorMap,
			Collection<RectangleFigure> figures) {

		RectangleFigure recFigure = null;
		figures.clear();
		for (Map.Entry<TreeItem, Color> entry : colorMap.entrySet()) {
			TreeItem treeItem = entry.getKey();

			EditPart ep = getEditPartByModelElement(editor.getTestonaDiagram(), treeItem);

			recFigure = new RectangleFigure();
			recFigure.setFill(false);
			recFigure.setPreferredSize(0, 0);
			recFigure.setForegroundColor(entry.getValue());
			recFigure.setLineWidth(3);

			if (ep != null) {
				((AbstractGraphicalEditPart) ep).getFigure().add(recFigure);
			}
			figures.add(recFigure);
		}
	}

	/**
	 * Detaches every highlight rectangle from its parent figure and empties the collection, so it
	 * can be refilled by the next highlight call.
	 */
	public static void removelHighlightFormTreeItems(Collection<RectangleFigure> figures) {
		for (RectangleFigure recFigure : figures) {
			// figures of tree items without edit part were never added to a parent
			if (recFigure.getParent() != null) {
				recFigure.getParent().remove(recFigure);
			}
		}
		figures.clear();
	}

	/**
	 * Builds a notation node for the tree item with empty bounds, fill and font styles, and a
	 * child node for its name, then inserts it into the diagram. The node type depends on the
	 * item's class, and the child's type is that value plus 3000, e.g. 2004 gives 5004.
	 */
	public static void addToDiagram(Diagram diagram, TreeItem treeItem) {

		Node gmfNode = NotationFactory.eINSTANCE.createNode();
		gmfNode.setElement(treeItem);
		Bounds bounds = NotationFactory.eINSTANCE.createBounds();
		gmfNode.setLayoutConstraint(bounds);

		Node diagramNodeEdit = NotationFactory.eINSTANCE.createNode();

		try {

			String elementType = "";

			if (treeItem instanceof TestonaClass) {
				elementType = "2004";
			}

			if (treeItem instanceof TestonaComposition) {
				elementType = "2005";
			}

			if (treeItem instanceof TestonaClassification) {
				elementType = "2006";
			}

			gmfNode.setType(elementType);
			String editElementType = (Integer.valueOf(elementType) + 3000) + "";
			diagramNodeEdit.setType(editElementType);

		} catch (Exception ex) {
			// A parse failure is only logged; the node is still built and inserted below.
			Logger.error(ex);
		}

		gmfNode.insertChild(diagramNodeEdit);

		FillStyle fillStyle = NotationFactory.eINSTANCE.createFillStyle();
		FontStyle fontStyle = NotationFactory.eINSTANCE.createFontStyle();
		gmfNode.getStyles().add(fillStyle);
		gmfNode.getStyles().add(fontStyle);

		diagram.insertChild(gmfNode);
	}

	/**
	 * Adds each item to the tree and builds its node in a temporary diagram created by the view
	 * service, then moves the nodes into the target diagram.
	 */
	public static void addAllToDiagram(TestonaTree tree, Diagram diagram, List<TreeItem> treeItems) {
		Diagram tmpDiagram = ViewService.createDiagram(tree, "Testona",
				new PreferencesHint("com.zalnono.testona.diagram"));

		for (TreeItem treeItem : treeItems) {
			tree.addItem(treeItem);
			addToDiagram(tmpDiagram, treeItem);
		}

		// The nodes are copied to a list first, because inserting a node into another diagram
		// removes it from the temporary diagram's children while they are iterated.
		List<Node> placeholder = new ArrayList<>();
		for (Object obj : tmpDiagram.getPersistedChildren()) {
			placeholder.add((Node) obj);
		}
		for (View v : placeholder) {
			diagram.insertChild(v);
		}
	}

	/**
	 * Builds an arrange command over the children of the diagram edit part, using the "DEFAULT"
	 * layout hint together with that edit part.
	 */
	public static ArrangeCommand createArrangeCommand(ITestonaEditor editor) {
		EditPart treeEP = editor.getTestonaDiagram().getDiagramEditPart();
		List<Object> hints = new ArrayList<>(2);
		hints.add("DEFAULT");
		hints.add(treeEP);
		IAdaptable layoutHint = new ObjectAdapter(hints);

		return new ArrangeCommand(editor.getEditingDomain(), "Arrange All",
				Collections.emptyList(), treeEP.getChildren(),
				layoutHint, false);
	}

	/**
	 * Appends three steps that run after the given command in this order: refresh the diagram edit
	 * part, refresh the diagram's canonical policies, then arrange all. The arrange command is
	 * built when this method is called, not when it runs.
	 */
	public static Command chainArrangeAllCommand(ITestonaEditor editor, Command command) {
		EditPart treeEP = editor.getTestonaDiagram().getDiagramEditPart();
		ICommandProxy refreshCommand = new ICommandProxy(
				new RefreshEditPartCommand((IGraphicalEditPart) treeEP, true));
		Command refreshPoliciesCommand = new Command() {
			@Override
			public void execute() {
				refreshDiagramPolicies(editor.getTestonaDiagram().getDiagram());
			}
		};
		ICommandProxy arrangeCommand = new ICommandProxy(createArrangeCommand(editor));

		command = command.chain(refreshCommand)
				.chain(refreshPoliciesCommand)
				.chain(arrangeCommand);

		return command;
	}

	/**
	 * Wraps an EMF command in a transactional GEF command on the editor's editing domain and keeps
	 * its label, so it can be chained like a GEF command.
	 */
	public static Command chainArrangeAllCommand(ITestonaEditor editor, org.eclipse.emf.common.command.Command command) {

		TransactionalEditingDomain editingDomain = editor.getEditingDomain();
		EMFCommandOperation commandOp = new EMFCommandOperation(editingDomain, command);
		CompositeTransactionalCommand compositeCommand = new CompositeTransactionalCommand(editingDomain,
				command.getLabel());
		compositeCommand.add(commandOp);

		ICommandProxy gefProxy = new ICommandProxy(compositeCommand);
		return chainArrangeAllCommand(editor, gefProxy);
	}

	/**
	 * Queues the arrange on the display thread and returns at once; arrangeAllAndWait blocks until
	 * the arrange has run.
	 */
	public static void arrangeAll(ITestonaEditor editor) {
		Display.getDefault()
				.asyncExec(() -> editor.getCommandStack().execute(new ICommandProxy(createArrangeCommand(editor))));
	}

	public static void arrangeAllAndWait(ITestonaEditor editor) {
		Display.getDefault()
				.syncExec(() -> editor.getCommandStack().execute(new ICommandProxy(createArrangeCommand(editor))));

	}

	/**
	 * Returns one entry per edit part in the same order; an edit part whose model is not a tree
	 * item gives a null entry.
	 */
	public static List<GlobalSuperType> getGlobalSuperTypes(List<TestonaTreeItemEditPart> editParts) {
		List<GlobalSuperType> result = new ArrayList<>();
		for (TestonaTreeItemEditPart ep : editParts) {
			result.add(DiagramHelper.getModelElementByEditPart(ep, TreeItem.class));
		}
		return result;
	}

	/**
	 * Follows the test case tree's SWT tree data to its test group and the Testona object that
	 * directly contains it, and returns that object's "TestCaseTreeState" tag. Every missing link,
	 * and a tag of another type, gives null.
	 */
	public static TestCaseTreeStateTag getTastCaseStateTag(ITestonaTestCaseTree testCaseTree) {

		if (testCaseTree == null) {
			return null;
		}

		TreeViewer treeViewer = testCaseTree.getTreeViewer();
		if (treeViewer == null) {
			return null;
		}

		Tree tree = treeViewer.getTree();
		if (tree == null) {
			return null;
		}

		Object treeData = tree.getData();
		if (!(treeData instanceof TestGroup)) {
			return null;
		}

		TestGroup testGroup = (TestGroup) treeData;

		EObject eContainer = testGroup.eContainer();
		if (eContainer == null) {
			return null;
		} else if (!(eContainer instanceof TestonaObject)) {
			return null;
		}

		TestonaObject testonaObject = (TestonaObject) eContainer;

		Tag tag = testonaObject.getTagByType("TestCaseTreeState");
		if (tag == null) {
			return null;
		} else if (!(tag instanceof TestCaseTreeStateTag)) {
			// A tag with this type name but another class is logged as a warning rather than
			// failing.
			Logger.warn("Tag with name \"TestCaseTreeState\" is not of \"TypeTestCaseTreeStateTag\".");
			return null;
		}

		return (TestCaseTreeStateTag) tag;
	}

	/**
	 * Sets the text only for buttons and labels; any other control is left unchanged.
	 */
	public static void setTextForControl(Control control, String text) {
		if (control instanceof Button) {
			((Button) control).setText(text);
		}

		if (control instanceof Label) {
			((Label) control).setText(text);
		}
	}
}
