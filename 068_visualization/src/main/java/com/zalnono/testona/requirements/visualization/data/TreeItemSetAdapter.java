/*
 * Builds a flat list of tree items from the Testona objects in every open editor or only the
 * active editor, depending on bindAllEditors, then reloads requirement tags and notifies
 * listeners. update clears and refills the inherited items list, reloads tags, then fires the
 * event. resourceSetChanged inspects model notifications and picks between a full rebuild and a
 * tag-only reload.
 */
package com.zalnono.testona.requirements.visualization.data;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;

public class TreeItemSetAdapter extends RequirementTagSetAdapter {
	
	private static final String SET_NAME = "Tree Items";

	public TreeItemSetAdapter(boolean bindAllEditors) {
		super(bindAllEditors);
		init();
	}

	public String getName() {
		return SET_NAME;
	}
	
	@Override
	protected void update() {
		// Items are rebuilt before tags are reloaded, and listeners are notified last, so they see
		// both refreshed.
		loadTree();
		loadRequirementTags();
		fireEvent();
	}
	
	private void loadTree() {
		// Clearing first makes each call a full replacement; without it, repeated updates would
		// duplicate items.
		items.clear();
		if (bindAllEditors) {
			List<ITestonaEditor> editors = EditorHelper.getAllOpenTestonaEditors();
			for (ITestonaEditor editor : editors) {
				TestonaObject cteObj = editor.getTestonaObject();
				// Editors without a Testona object are skipped, not treated as errors.
				if (cteObj != null) {
					loadTree(cteObj.getTree().getRootNode());
				}
			}
		} else {
			// With no active editor or object, the set stays empty after the clear above.
			if (activeTestonaEditor == null) {
				return;
			}
			TestonaObject cteObj = activeTestonaEditor.getTestonaObject();
			if (cteObj == null) {
				return;
			}
			loadTree(cteObj.getTree().getRootNode());
		}
	}
	
	/**
	 * Depth-first pre-order walk, with each parent added before its children: a root with children
	 * A (child B) and C yields root, A, B, C.
	 */
	private void loadTree(TreeItem treeItem) {
		items.add(treeItem);
		for (TreeItem item : treeItem.getChildren()) {
			loadTree(item);
		}
	}

	@Override
	protected void resourceSetChanged(ResourceSetChangeEvent event) {
		// Set once a tag change is found, so the tag reload and event happen only once after the
		// loop however many notifications match.
		boolean reloadTags = false;
		for (Notification notification : event.getNotifications()) {
			// A tree item appearing as a new or old value changes the item list, so a full update
			// runs; it also reloads tags, so the rest of the batch is skipped.
			if(notification.getNewValue() instanceof TreeItem || 
					notification.getOldValue() instanceof TreeItem) {
				update();
				return;
			} else if (reloadTags) {
				// tags are already marked for reload, only tree item changes matter now
			} else if (notification.getNotifier() instanceof RequirementTag) {
				EObject container = ((RequirementTag)notification.getNotifier()).eContainer();
				if (container == null) {
					continue;
				}
				// Counts only if the tag's owner is itself held in the tree's items feature;
				// otherwise the assignment can leave the flag false.
				reloadTags = TestonaPackage.Literals.TESTONA_TREE__ITEMS.equals(container.eContainingFeature());
			} else if (notification.getEventType() == Notification.REMOVE) {
				if (notification.getNotifier() instanceof TreeItem) {
					if (notification.getOldValue() instanceof RequirementTag) {
						reloadTags = true;
						continue;
					}
				}
			} else if (notification.getEventType() == Notification.ADD) {
				if (notification.getNotifier() instanceof TreeItem) {
					if (notification.getNewValue() instanceof RequirementTag) {
						reloadTags = true;
						continue;
					}
				}
			}
		}
		// Tag-only changes reload tags and fire without rebuilding the item list.
		if (reloadTags) {
			loadRequirementTags();
			fireEvent();
		}
	}

}
