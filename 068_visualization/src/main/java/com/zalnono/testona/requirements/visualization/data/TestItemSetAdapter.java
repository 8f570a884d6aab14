/*
 * Fills the shared item and requirement-map lists with test items taken depth first from below the
 * root group of the active document or of every open document. A full update reloads the items,
 * rebuilds their requirement maps through the inherited loadRequirementTags and fires one event.
 * Model changes fall into two cases. Adding or removing any test item triggers the full update,
 * while changes to requirement tags only reload the maps and fire, keeping the item list as it is.
 */
package com.zalnono.testona.requirements.visualization.data;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.utils.EditorHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;

public class TestItemSetAdapter extends RequirementTagSetAdapter {

	private static final String SET_NAME = "Test Items";

	public TestItemSetAdapter(boolean bindAllEditors) {
		super(bindAllEditors);
		init();
	}

	@Override
	public String getName() {
		return SET_NAME;
	}

	@Override
	protected void update() {
		loadTestItems();
		loadRequirementTags();

		fireEvent();
	}

	private void loadTestItems() {
		items.clear();
		// With bindAllEditors, the items of all open documents are appended in editor order and
		// the active editor is not consulted.
		if (bindAllEditors) {
			final List<ITestonaEditor> editors = EditorHelper
					.getAllOpenTestonaEditors();
			for (final ITestonaEditor editor : editors) {
				final TestonaObject cteObj = editor.getTestonaObject();
				if (cteObj == null) {
					continue;
				}
				loadTestItemsNoRoot(cteObj.getTestElement());
			}
			return;
		}

		if (activeTestonaEditor != null) {
			final TestonaObject cteObj = activeTestonaEditor.getTestonaObject();
			if (cteObj == null) {
				return;
			}

			loadTestItemsNoRoot(cteObj.getTestElement());
		}
	}

	private void loadTestItemsNoRoot(final TestItem rootItem) {
		// The root itself is never listed, and a root that is not a group contributes no items.
		if (rootItem instanceof TestGroup) {
			for (final TestItem testItem : ((TestGroup) rootItem).getTestItems()) {
				loadTestItems(testItem);
			}
			return;
		}
	}

	private void loadTestItems(final TestItem testItem) {
		final Tag tag = testItem.getTagByType("Requirement");
		if (tag != null) {
			// Adds a map with every id false so that itemTags stays the same length as items;
			// update then replaces these entries through loadRequirementTags.
			final HashMap<String, Boolean> mapOfReqIds = new HashMap<String, Boolean>();
			for (final String tagID : ((RequirementTag) tag).getIds()) {
				mapOfReqIds.put(tagID, false);
			}
			itemTags.add(mapOfReqIds);
		} else {
			itemTags.add(null);
		}

		// Parents come before their children, so positions follow a pre-order walk of the tree.
		items.add(testItem);

		if (testItem instanceof TestGroup) {
			Iterator<TestElement> iterElement = ((TestGroup) testItem)
					.getTestItems().iterator();

			while (iterElement.hasNext()) {
				loadTestItems(iterElement.next());
			}
			return;
		}

		if (testItem instanceof TestSequence) {
			Iterator<TestSequenceElement> iterSteps = ((TestSequence) testItem)
					.getTestSequenceElements().iterator();
			while (iterSteps.hasNext()) {
				// Sequence elements are cast to TestItem and walked the same way, so a sequence's
				// steps follow it.
				loadTestItems((TestItem) iterSteps.next());
			}
			return;
		}
	}

	@Override
	protected void resourceSetChanged(final ResourceSetChangeEvent event) {
		boolean reloadTags = false;
		for (final Notification notification : event.getNotifications()) {

			// Added or removed test items shift positions, so everything is reloaded and the rest
			// of the event is ignored.
			if ((notification.getNewValue() instanceof TestItem)
					|| (notification.getOldValue() instanceof TestItem)) {
				update();
				return;
			}

			// Once a tag reload is pending, later notifications are checked only for added or
			// removed test items.
			if (reloadTags) {
				continue;
			}

			if (notification.getNotifier() instanceof RequirementTag) {
				final EObject container = ((RequirementTag) notification
						.getNotifier()).eContainer();
				if (container == null) {
					continue;
				}
				final EStructuralFeature feature = container
						.eContainingFeature();

				// Only requirement tags whose owner sits in a group, tree or sequence item list
				// are treated as item tags.
				if (TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS
						.equals(feature)
						|| TestonaPackage.Literals.TESTONA_TREE__ITEMS
								.equals(feature)
						|| TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS
								.equals(feature)) {

					reloadTags = true;
				}

				continue;
			}

			// A requirement tag removed from or added to a test item also needs a tag reload.
			if ((notification.getEventType() == Notification.REMOVE)
					&& (notification.getNotifier() instanceof TestItem)
					&& (notification.getOldValue() instanceof RequirementTag)) {

				reloadTags = true;
				continue;
			}

			if ((notification.getEventType() == Notification.ADD)
					&& (notification.getNotifier() instanceof TestItem)
					&& (notification.getNewValue() instanceof RequirementTag)) {

				reloadTags = true;
			}

		}

		// Tags are reloaded at most once per event, after all notifications are scanned.
		if (reloadTags) {
			loadRequirementTags();
			fireEvent();
		}
	}
}
