package com.zalnono.testona.part.editor.diagram;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.TagmanagerPackage;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.gef.EditPart;

/**
 * Listens to model change events for refreshing the view or adjusting editor's UI, such as synchronizing sub-tree and super-tree editors contents.
 */
class DiagramResourceSetListener extends ResourceSetListenerImpl {
	/**
	 * The diagram is read once at construction, so the editor must already own its diagram when
	 * this listener is created.
	 */
	private ITestonaEditor testonaEditor;
	private ITestonaDiagram testonaDiagram;

	/**
	 * Attribute names that trigger a redraw only while the matching weight overlay is shown.
	 */
	private static final List<String> weightNames = List.of(ITestonaDiagram.COST, ITestonaDiagram.ERROR, ITestonaDiagram.OCCURRENCE);

	/**
	 * Creates a new listener instance for a diagram editor
	 *
	 * @param testonaEditor
	 *            The editor whose diagram is kept up to date.
	 */
	public DiagramResourceSetListener(ITestonaEditor testonaEditor) {
		this.testonaEditor = testonaEditor;
		this.testonaDiagram = testonaEditor.getTestonaDiagram();
	}

	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		boolean refreshProperties = false;
		boolean refreshTabs = false;
		for (Notification notification : event.getNotifications()) {
			Object notifier = notification.getNotifier();
			Object newValue = notification.getNewValue();
			Object oldValue = notification.getOldValue();
			switch (notification.getEventType()) {
			case Notification.SET:
				if (notification.getFeature() instanceof EAttribute && notifier instanceof TreeItem) {
					EAttribute eAttribute = (EAttribute) notification.getFeature();

					// feature id 5: collapsed state of a tree item
					if (eAttribute.getFeatureID() == 5) {
						TreeItem sourceTreeItem = (TreeItem) notification.getNotifier();
						// When feature 5 turns false, subtree editors rooted at this item are
						// closed.
						if (notification.getNewBooleanValue() == false) {
							tryCloseSubtreeEditor(sourceTreeItem);
						}
						// Refreshes the item and its visible descendants unless the item is the
						// root of this diagram's subtree.
						if (sourceTreeItem.getId() != testonaDiagram.getSubtreeNodeID()) {
							refreshSubtree(sourceTreeItem, testonaDiagram);
						}
					}
				}
				if (notification.getFeature() instanceof EReference && notification.getNotifier() instanceof TreeItem) {
					EReference eReference = (EReference) notification.getFeature();
					// feature id 3: parent reference of a tree item
					if (newValue != null && newValue instanceof TreeItem && eReference.getFeatureID() == 3) {
						TreeItem treeItem = (TreeItem) notification.getNotifier();
						// A missing edit part is skipped, and anchor edit parts are not refreshed.
						TestonaTreeItemEditPart treeItemEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, treeItem);
						if (treeItemEditPart != null && !treeItemEditPart.isAnchor()) {
							treeItemEditPart.refresh();
						}
					}
				}
				if (notification.getFeature() instanceof EReference) {
					EReference eReference = (EReference) notification.getFeature();

					// Refresh the edit parts of all visible items that carry the custom tag whose icon changed.
					if (notification.getNotifier() instanceof BasicEMap.Entry<?, ?> notifierAsEntry
							&& eReference.equals(TagmanagerPackage.Literals.STRING_TO_ICON_MAP__VALUE)) {
						// The map entry key is the custom tag name, and items are matched by
						// getTagByType with that name.
						String customTagName = (String) notifierAsEntry.getKey();
						List<TreeItem> allTestItems = this.testonaEditor.getTestonaObject().getTree().getItems();
						for (TreeItem item : allTestItems) {
							if (item.getTagByType(customTagName) != null && DiagramHelper.isVisible(this.testonaEditor, item)) {
								// Now refresh the EditPart, which will also cascade to the related figure painting action
								TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(this.testonaDiagram,
										item);
								editPart.refresh();
							}
						}
					}
				}
				// Runs for every attribute SET, not only for tree items, so weight changes on Tag
				// objects are caught here.
				if (notification.getFeature() instanceof EAttribute) {
					EAttribute eAttribute = (EAttribute) notification.getFeature();
					if (weightNames.contains(eAttribute.getName())) {
						if (this.testonaDiagram.isWeightShown(eAttribute.getName())) {
							if (notification.getNotifier() instanceof Tag) {
								Tag tag = (Tag) notification.getNotifier();
								// The whole owning TestonaClass is refreshed recursively so that
								// its children redraw the new weight; tags owned by anything else
								// are ignored.
								EObject owner = tag.eContainer();
								if (owner instanceof TestonaClass) {
									TestonaClass container = (TestonaClass) owner;
									EditPart container_EP = DiagramHelper.getEditPartByModelElement(this.testonaDiagram, container);
									DiagramHelper.refreshRecursively(container_EP);
								}
							}
						}
					}
				}
				break;
			case Notification.REMOVE:
				if (notification.getFeature() instanceof EReference) {
					EReference eReference = (EReference) notification.getFeature();
					// feature id 3: root item reference of the tree
					if (notification.getNotifier() instanceof TestonaTree && eReference.getFeatureID() == 3) {
						// For a REMOVE notification, oldValue holds the removed root item.
						TreeItem removedRootItem = (TreeItem) oldValue;
						// Removing the item this subtree editor is rooted at ends the editor.
						if (removedRootItem.getId() == this.testonaDiagram.getSubtreeNodeID()) {
							boolean alreadyOpenEditorFound = false;
							// If the editor is dirty, search for other open editors of the same input
							if (this.testonaEditor.isDirty()) {
								List<ITestonaEditor> testonaEditors = EditorHelper.getAllOpenTestonaEditors();
								for (ITestonaEditor ite : testonaEditors) {
									// More than One editor open:
									if (!ite.getTestonaDiagram().equals(this.testonaDiagram) && ite.getEditorInput().equals(this.testonaEditor
											.getEditorInput())) {
										alreadyOpenEditorFound = true;
										break;
									}
								}
							}
							// Only one editor open with the shown item
							if (!alreadyOpenEditorFound) {
								EditorHelper.saveEditor(this.testonaEditor, true);
							}
							EditorHelper.closeEditor(this.testonaEditor);
							// Returning skips the remaining notifications and the properties
							// refresh, because this editor is being closed.
							return;
						}
					}
				}
				break;
			}
			// Adding or removing a tag on a visible tree item redraws that item. For REMOVE,
			// newValue is null, which the null check admits.
			if ((notification.getEventType() == Notification.ADD || notification.getEventType() == Notification.REMOVE) && notification
					.getFeature() instanceof EReference) {
				EReference eReference = (EReference) notification.getFeature();
				if (notification.getNotifier() instanceof TreeItem && eReference.equals(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS)) {
					TreeItem treeItem = (TreeItem) notification.getNotifier();
					if (newValue == null || newValue instanceof Tag) {
						if (DiagramHelper.isVisible(this.testonaEditor, treeItem)) {
							TestonaTreeItemEditPart treeItemEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(this.testonaDiagram,
									treeItem);
							if (treeItemEditPart != null) {
								treeItemEditPart.refresh();
							}
						}
					}
				}
			}
			// Any reference change involving a Tag schedules a properties view refresh. Tabs are
			// rebuilt only if an added or removed tag has its own property tab.
			if (notification.getFeature() instanceof EReference) {
				if (notifier instanceof BasicEMap.Entry && ((BasicEMap.Entry<?, ?>) notifier) instanceof Tag || notifier instanceof Tag || newValue instanceof Tag || oldValue instanceof Tag) {
					refreshProperties = true;
					if (newValue instanceof Tag && ((Tag) newValue).hasOwnPropertyTab()) {
						refreshTabs = true;
					}
					if (oldValue instanceof Tag) {
						Tag oldValueTag = (Tag) oldValue;
						// A CustomTagWrapper without a data tag is not asked for its property tab.
						if (!(oldValueTag instanceof CustomTagWrapper) || ((CustomTagWrapper) oldValueTag).getDataTag() != null) {
							if (oldValueTag.hasOwnPropertyTab()) {
								refreshTabs = true;
							}
						}
					}
				}
			}
		}

		// One properties refresh per event, with tabs rebuilt if any notification required it.
		if (refreshProperties) {
			DiagramHelper.refreshPropertiesView(refreshTabs);
		}
	}

	/**
	 * Tries to close all open Subtree editors, which are related to this source tree item.
	 * 
	 * @param sourceTreeItem
	 *            The source item.
	 */
	private static void tryCloseSubtreeEditor(TreeItem sourceTreeItem) {
		assert sourceTreeItem != null;

		// A root composition is never handled here, so no editor is closed for it.
		if (sourceTreeItem instanceof TestonaComposition && ((TestonaComposition) sourceTreeItem).isRoot()) {
			return;
		}

		// Closes every open editor on the same TestonaObject whose subtree root has this item's
		// ID. The identity check skips editors of other models that use equal IDs.
		List<ITestonaEditor> openEditors = EditorHelper.getAllOpenTestonaEditors();
		for (ITestonaEditor currEditor : openEditors) {
			if (currEditor.getTestonaObject() == ModelHelper.getTestonaObject(sourceTreeItem)) {
				if (sourceTreeItem.getId() == currEditor.getTestonaDiagram().getSubtreeNodeID()) {
					EditorHelper.closeEditor(currEditor);
				}
			}
		}
	}

	/**
	 * Auxiliary method to refresh the visible part of a subtree.
	 * 
	 * @param parent
	 *            The subtree's root node.
	 */
	private static void refreshSubtree(TreeItem parent, ITestonaDiagram testonaDiagram) {
		// The selection is saved before the refresh and restored afterwards, so the refresh leaves
		// the user's selection in place.
		List<TestonaTreeItemEditPart> selection = testonaDiagram.getSelectedEditParts();
		List<TreeItem> refreshItems = getVisibleDescendants(parent);

		EditPart ep;
		for (TreeItem item : refreshItems) {
			ep = DiagramHelper.getEditPartByModelElement(testonaDiagram, item);
			if (ep != null) {
				ep.refresh();
			} else {
				// Items without an edit part are logged and skipped.
				Logger.debug("Missing EditPart for TreeItem " + item.getName() + ".");
			}
		}

		testonaDiagram.selectEditParts(selection);
	}

	/**
	 * Returns a list of all visible descendants. The given node is included inside the list.
	 * 
	 * @param parent
	 *            The node of which all children should be retrieved.
	 * @return A list of tree items.
	 */
	private static List<TreeItem> getVisibleDescendants(TreeItem parent) {
		// Lists the parent first, then descendants depth-first. Example: parent P with expanded
		// child A (leaf child A1) and collapsed child B (child B1) gives [P, A, A1, B].
		List<TreeItem> result = new ArrayList<>();
		result.add(parent);

		getVisibleChildren(parent, result);
		return result;
	}

	/**
	 * Recursive helper method that returns all visible children of the given node.
	 * 
	 * @param parent
	 *            The parent.
	 * @param result
	 *            A list of all visible successors. New findings will be appended to this list.
	 */
	private static void getVisibleChildren(TreeItem parent, List<TreeItem> result) {
		// Collapsed children are listed, but their own children are not.
		for (TreeItem currChild : parent.getChildren()) {
			result.add(currChild);

			// Expand if child node is expanded.
			if (currChild.isCollapsed() == false) {
				getVisibleChildren(currChild, result);
			}
		}
	}
}
