/*
 * Keeps one editor's tree model and diagram in step by listening to that editor's transactional
 * editing domain. Before a transaction commits, an added child item or a changed node x coordinate
 * becomes a recorded command. That command reorders the item's siblings left to right by node x in
 * the sibling list, the tree's flat item list and the diagram's persisted children. After a
 * commit, it refreshes edit parts whose parent or tags changed, retitles the editor while a
 * subtree is shown, and resynchronizes the editor when marks or alter-view tags change. The
 * diagram edit part and domain are read from the editor at construction and again on every input
 * swap.
 */
package com.zalnono.testona.managers;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.shared.TestMatrixAlterViewTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Arrays;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.ui.PlatformUI;

public class TestonaTreeItemManager implements ResourceSetListener {

	/**
	 * Pairs a sibling item with its diagram node (null when it has none) and the x used to order
	 * it. Ordering is ascending by x, and Arrays.sort on objects is stable, so siblings with equal
	 * x, such as node-less ones at 0, keep their list order.
	 */
	private final class SiblingCollector implements Comparable<SiblingCollector> {
		private int x;
		private Node node;
		private TreeItem tItem;

		public SiblingCollector(Node node, TreeItem tItem, int x) {
			this.x = x;
			this.node = node;
			this.tItem = tItem;
		}

		public int compareTo(SiblingCollector other) {
			return this.x - other.x;
		}
	}

	/**
	 * Diagram edit part and domain of the editor's current input, both replaced by init; part
	 * supplies the diagram that sibling reordering writes to.
	 */
	private DiagramEditPart part = null;
	private TransactionalEditingDomain domain = null;
	private ITestonaEditor editor;

	public TestonaTreeItemManager(ITestonaEditor editor) {
		this.editor = editor;
		init();
	}

	public void editorInputSwapped() {
		init();
	}

	/**
	 * Removing the listener from the previous domain first means, after an input swap, events
	 * arrive only from the current domain and arrive once.
	 */
	private void init() {
		part = editor.getTestonaDiagram().getDiagramEditPart();
		if (domain != null) {
			domain.removeResourceSetListener(this);
		}
		domain = editor.getEditingDomain();
		domain.addResourceSetListener(this);
	}

	/**
	 * The pivot is the item whose node was just moved and takes newPos instead of its stored
	 * bounds. Any other sibling without a diagram node sorts with x = 0. Example: A at 10, B at 200 and C at
	 * 400, with B moved to 450, sorts as A, C, B.
	 */
	private SiblingCollector[] fillSiblingCollection(EList<TreeItem> siblings, TreeItem pivot, int newPos) {
		int i = 0;
		SiblingCollector[] siblingCollection = new SiblingCollector[siblings.size()];
		for (TreeItem sibling : siblings) {
			Node node = ModelHelper.getNodeByModelElement(sibling);
			int nodeX;
			if (sibling == pivot) {
				nodeX = newPos;
			} else if (node == null) {
				nodeX = 0;
			} else {
				Bounds nodeBounds = (Bounds) node.getLayoutConstraint();
				nodeX = nodeBounds.getX();
			}
			siblingCollection[i++] = new SiblingCollector(node, sibling, nodeX);
		}
		Arrays.sort(siblingCollection);
		return siblingCollection;
	}

	/**
	 * Same ordering with no pivot: each sibling uses its node's stored x, or 0 without a node.
	 */
	private SiblingCollector[] fillSiblingCollection(EList<TreeItem> siblings) {
		int i = 0;
		int x = 0;
		SiblingCollector[] siblingCollection = new SiblingCollector[siblings.size()];
		for (TreeItem sibling : siblings) {
			Node node = ModelHelper.getNodeByModelElement(sibling);
			if (node == null) {
				x = 0;
			} else {
				Bounds nodeBounds = (Bounds) node.getLayoutConstraint();
				x = nodeBounds.getX();
			}
			siblingCollection[i++] = new SiblingCollector(node, sibling, x);
		}
		Arrays.sort(siblingCollection);
		return siblingCollection;
	}

	private Command createOrderSiblingsCommand(final TreeItem t, final EList<TreeItem> siblings, final Diagram diagram) {
		return createOrderSiblingsCommand((TestonaTree) t.eContainer(), fillSiblingCollection(siblings), siblings,
				diagram);
	}

	private Command createOrderSiblingsCommand(final TreeItem t, final int newPos, final EList<TreeItem> siblings,
			final Diagram diagram) {
		return createOrderSiblingsCommand((TestonaTree) t.eContainer(), fillSiblingCollection(siblings, t, newPos),
				siblings, diagram);
	}

	/**
	 * Null means nothing to reorder: missing tree or diagram, no siblings, or a sorted array whose
	 * length differs from the sibling count.
	 */
	private Command createOrderSiblingsCommand(final TestonaTree tree, final SiblingCollector[] siblingCollection,
			final EList<TreeItem> siblings, final Diagram diagram) {
		if (tree == null || diagram == null || siblings.size() == 0 || siblings.size() != siblingCollection.length) {
			return null;
		}
		return new RecordingCommand(domain, "orderSiblings") {
			@Override
			@SuppressWarnings("restriction")
			protected void doExecute() {
				int count = siblingCollection.length;
				int[] treePositions = new int[count];
				int[] diagramPositions = new int[count];
				// First pass puts the siblings into x order and records the slots they hold in the
				// tree's flat item list and the diagram's persisted children. For a child item,
				// siblings is the parent's live children list, so move reorders the model; for
				// root items it is a new list from getSiblings.
				for (int i = 0; i < count; i++) {
					siblings.move(i, siblingCollection[i].tItem);
					treePositions[i] = tree.getItems().indexOf(siblingCollection[i].tItem);
					diagramPositions[i] = diagram.getPersistedChildren().indexOf(siblingCollection[i].node);
				}
				// Sorting the slots lets the siblings trade places among the positions they
				// already hold while other entries stay put. Example: siblings in x order C, A, B
				// at tree slots 7, 2, 5 give sorted slots 2, 5, 7, so C moves to 2, A to 5 and B
				// to 7.
				Arrays.sort(treePositions);
				Arrays.sort(diagramPositions);
				for (int i = 0; i < count; i++) {
					tree.moveItem(treePositions[i], siblingCollection[i].tItem);
					// A -1 slot comes from a null node or one that is not a persisted child; such
					// slots sort first, and a sibling paired with one, or whose node is not a
					// persisted child, keeps its diagram position.
					if ((diagramPositions[i] != -1) && (diagram.getPersistedChildren().indexOf(siblingCollection[i].node) != -1)) {
						diagram.getPersistedChildren().move(diagramPositions[i], siblingCollection[i].node);
					}
				}
			}
		};
	}

	/**
	 * Root items have no parent, so their siblings are the tree's parentless items, gathered into
	 * a new list; other items share their parent's children list.
	 */
	private EList<TreeItem> getSiblings(TreeItem t) {
		EList<TreeItem> result = new BasicEList<TreeItem>();
		if (t.getParent() == null) {
			for (TreeItem ti : ((TestonaTree) t.eContainer()).getItems()) {
				if (ti.getParent() == null) {
					result.add(ti);
				}
			}
			return result;
		} else {
			result = t.getParent().getChildren();
			return result;
		}
	}

	/**
	 * Runs after each commit and does only refresh and UI work; any exception is logged and not
	 * rethrown.
	 */
	public void resourceSetChanged(ResourceSetChangeEvent event) {

		try {
			List<Notification> notifications = event.getNotifications();
			boolean repaintMatrix = false;

			for (Notification n : notifications) {
				Object notifier = n.getNotifier();
				Object feature = n.getFeature();
				// changes on marks, their tags or alter-view tags require a matrix repaint
				if ((notifier instanceof Mark) || (notifier instanceof Tag) && (((Tag) notifier).eContainer() instanceof Mark) || n.getOldValue() instanceof Mark || n.getNewValue() instanceof Mark
					|| n.getOldValue() instanceof TestMatrixAlterViewTag || n.getNewValue() instanceof TestMatrixAlterViewTag) {
					repaintMatrix = true;
				} 
				// After the refreshes, the break leaves the whole notification loop, so later
				// notifications in the same event are not examined.
				if ((feature instanceof EReference) && (((EReference) feature).getName().equals("parent"))) {
					if (n.getEventType() == Notification.SET) {
						if (n.getNotifier() instanceof TreeItem) {
							TreeItem ti = (TreeItem) n.getNotifier();
							EditPart part = null;
							ITestonaEditor activeEditor = EditorHelper.getActiveTestonaEditor();
							if (activeEditor != null) {
								part = DiagramHelper.getEditPartByModelElement(activeEditor.getTestonaDiagram(), ti);
								if ((part != null) && (part.isActive())) {
									part.refresh();
								}
							}
							List<ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
							for (ITestonaEditor iCteEditor : editors) {
								part = DiagramHelper.getEditPartByModelElement(iCteEditor.getTestonaDiagram(), ti);
								// Anchor edit parts are skipped in this pass over every open
								// editor; the active editor's pass above has no such check.
								if ((part != null) && (part.isActive()) && (!((TestonaTreeItemEditPart) part).isAnchor())) {
									part.refresh();
								}
							}
							
							break;
						}
					}
				}
				 else if ((feature instanceof EReference) && (TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS.equals(feature))) {
				 
					 // Adding or removing tags refreshes the item's edit part in this manager's
					 // editor only, then also leaves the loop.
					 if ((n.getEventType() == Notification.ADD) || (n.getEventType() == Notification.REMOVE)) {
						 if (n.getNotifier() instanceof TreeItem) {
							 TreeItem ti = (TreeItem) n.getNotifier();
							 EditPart part = DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), ti);
							 if ((part != null) && (part.isActive())) {
								 part.refresh();
							 }
							 break;
						 }
					 }
				}
				else if (n.getEventType() == Notification.SET) {
					if ((n.getNotifier() instanceof TreeItem)
						&& ((feature instanceof EStructuralFeature) && (((TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME)
							.equals(feature)) || (TestonaPackage.Literals.TREE_ITEM__PARENT.equals(feature))))) {
						// -1 means no subtree is shown. The title is the input name plus " # name"
						// for each collapsed item on the subtree root's path, taken from the end
						// of getTreePath's list to its start; e.g. input Model with collapsed Root
						// then Sub gives "Model # Root # Sub".
						int subtreeRootId = editor.getTestonaDiagram().getSubtreeNodeID();
						if (subtreeRootId != -1) {
							TreeItem subtreeRoot = (TreeItem) DiagramHelper.getModelElementById(editor, subtreeRootId);
							if (subtreeRoot != null) {
								List<TreeItem> ancestors = ModelHelper.getTreePath(subtreeRoot);
								StringBuilder sb = new StringBuilder(editor.getEditorInput().getName());
								for (int i = ancestors.size() - 1; i >= 0; i--) {
									TreeItem item = ancestors.get(i);
									if (item.isCollapsed()) {
										sb.append(" # ");
										sb.append(item.getName());
									}
								}

								String suggestedName = sb.toString();
								if (!(suggestedName.equals(editor.getTitle()))) {
									editor.setPartName(suggestedName);
								}
							}
						}
					}
				}
			}
			// syncExec runs the resynchronization on the UI thread and blocks until it ends; it
			// happens once per event however many notifications matched.
			if (repaintMatrix) {
				PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
					public void run() {
						editor.synchronizeEditor();
					}
				});
				
			}
			return;
		} catch (Exception e) {
			Logger.error(e);
		}
	}

	public NotificationFilter getFilter() {
		
		return null;
	}

	public boolean isAggregatePrecommitListener() {
		return false;
	}

	public boolean isPostcommitOnly() {
		return false;
	}

	public boolean isPrecommitOnly() {
		return false;
	}

	/**
	 * Runs before commit; a command returned here executes inside the same transaction. Commands
	 * from several notifications are chained in notification order, and null is returned when none
	 * apply.
	 */
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		Command result = null;
		for (Notification n : event.getNotifications()) {
			Command lastResult = null;
			if (n.getEventType() == Notification.ADD) {
				if ((TestonaPackage.Literals.TREE_ITEM__CHILDREN.equals(n.getFeature())) && (n.getNewValue() instanceof TreeItem)) {
					TreeItem t = (TreeItem) n.getNewValue();
					lastResult = createOrderSiblingsCommand(t, getSiblings(t), part.getDiagramView().getDiagram());
				}
			} else if (n.getNotifier() instanceof Bounds) {
				Bounds b = (Bounds) n.getNotifier();
				if (b.eContainer() instanceof Node) {
					EObject eo = ((Node) b.eContainer()).getElement();
					// Only integer x changes on the bounds of a node showing a tree item trigger
					// reordering, using the new x in place of the stored bounds.
					if ((eo instanceof TreeItem) && (NotationPackage.Literals.LOCATION__X.equals(n.getFeature())) && (n.getOldValue() instanceof Integer)
						&& (n.getNewValue() instanceof Integer)) {
						TreeItem t = (TreeItem) eo;
						lastResult = createOrderSiblingsCommand(t, n.getNewIntValue(), getSiblings(t), part.getDiagramView().getDiagram());
					}
				}
			}
			if (lastResult != null) {
				result = result == null ? lastResult : result.chain(lastResult);
			}
		}
		return result;
	}
}
