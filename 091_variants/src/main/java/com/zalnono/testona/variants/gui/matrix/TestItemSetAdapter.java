/*
 * Lists the test items of the active editor's model as matrix rows, walking its test element tree
 * depth-first but leaving out the root. update rebuilds items, then the tags, then fires an event.
 * resourceSetChanged reacts to model changes. A test item added or removed forces a full rebuild,
 * while changes that only touch variant tags on test elements reload just the tags.
 */
package com.zalnono.testona.variants.gui.matrix;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.Iterator;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;

public class TestItemSetAdapter extends AbstractSetAdapter {
  private static final String SET_NAME = "Test Items";

  public TestItemSetAdapter() {
    init();
  }

  @Override
  public String getName() {
    return SET_NAME;
  }

  @Override
  protected void update() {
    loadTestItems();
    loadVariantTags();
    fireEvent();
  }

  /**
   * Uses this adapter's editor if set, else the globally active one; with neither, items stays
   * empty.
   */
  private void loadTestItems() {
    TestonaObject cteObj = null;
    this.items.clear();
    if (this.activeTestonaEditor != null) {
      cteObj = this.activeTestonaEditor.getTestonaObject();
    } else if (VariantsManagersManager.getInstance().getActiveEditor() != null) {
      cteObj =
          VariantsManagersManager.getInstance().getActiveEditor().getTestonaObject();
    }

    if (cteObj != null) {
      loadTestItemsNoRoot(cteObj.getTestElement());
    }
  }

  /**
   * Adds only the root's children, and only when the root is a group.
   */
  private void loadTestItemsNoRoot(final TestItem rootItem) {
    if (rootItem instanceof TestGroup) {
      Iterator<TestElement> iterItem = ((TestGroup) rootItem).getTestItems().iterator();

      while (iterItem.hasNext()) {
        loadTestItems(iterItem.next());
      }
    }
  }

  /**
   * Walks in pre-order, so each item comes before its children: a group G holding sequence S with
   * steps T1 and T2 yields G, S, T1, T2. The entries this adds to itemTags are dropped when update
   * then calls loadVariantTags, which clears that list and refills it from items.
   */
  private void loadTestItems(final TestItem testItem) {
    final Tag tag = testItem.getTagByType("Variant");
    if (tag != null) {
      this.itemTags.add((VariantTag) tag);
    } else {
      this.itemTags.add(null);
    }
    this.items.add(testItem);

    if (testItem instanceof TestGroup) {
      Iterator<TestElement> iterElement =
          ((TestGroup) testItem).getTestItems().iterator();

      while (iterElement.hasNext()) {
        loadTestItems(iterElement.next());
      }
    } else if ((testItem instanceof TestSequence)) {
      Iterator<TestSequenceElement> iterSteps =
          ((TestSequence) testItem).getTestSequenceElements().iterator();

      while (iterSteps.hasNext()) {
        // The cast assumes every sequence element is a TestItem; any other kind throws
        // ClassCastException.
        loadTestItems((TestItem) iterSteps.next());
      }
    }
  }

  /**
   * Each event causes at most one full rebuild or one tag reload. The first notification whose old
   * or new value is a test item triggers the rebuild and ends the loop.
   */
  @Override
  protected void resourceSetChanged(final ResourceSetChangeEvent event) {
    boolean reloadTags = false;

    // check special case, where a test item has been added or removed = update
    for (Notification notification : event.getNotifications()) {
      if ((notification.getNewValue() instanceof TestItem)
          || (notification.getOldValue() instanceof TestItem)) {
        update();

        return;
      }

      // Once a tag reload is due, later notifications are checked only for the added-or-removed
      // case.
      if (reloadTags) {
        continue;
      }

      if ((notification.getNotifier() instanceof TestElement)
          && ((notification.getOldValue() instanceof VariantTag) || (notification
              .getNewValue() instanceof VariantTag))) {
        reloadTags = true;
      } else if (notification.getNotifier() instanceof VariantTag) {
        // A tag that is still attached counts only if its container is a test element; a detached
        // tag counts when the notification's old value is a test element.
        if (((VariantTag) notification.getNotifier()).eContainer() != null) {
          if (((VariantTag) notification.getNotifier()).eContainer() instanceof TestElement) {
            reloadTags = true;
          }
        } else {
          if (notification.getOldValue() instanceof TestElement) {
            reloadTags = true;
          }
        }
      }
    }

    if (reloadTags) {
      loadVariantTags();
      fireEvent();
    }
  }
}
