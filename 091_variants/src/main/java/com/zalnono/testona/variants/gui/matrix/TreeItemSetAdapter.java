/*
 * Lists every tree item of the active editor's model as matrix rows, root node included, in
 * depth-first pre-order. update rebuilds items, refreshes the tags from them and fires an event.
 * resourceSetChanged rebuilds everything when a tree item is added or removed, and reloads only
 * the tags when a variant tag on a tree item changes.
 */
package com.zalnono.testona.variants.gui.matrix;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;

public class TreeItemSetAdapter extends AbstractSetAdapter {
  private static final String SET_NAME = "Tree Items";

  public TreeItemSetAdapter() {
    init();
  }

  @Override
  public String getName() {
    return SET_NAME;
  }

  @Override
  protected void update() {
    loadTree();
    loadVariantTags();
    fireEvent();
  }

  /**
   * Takes the model from this adapter's editor if set, else from the globally active editor; with
   * neither, items stays empty.
   */
  private void loadTree() {
    TestonaObject cteObj = null;
    this.items.clear();
    if (this.activeTestonaEditor != null) {
      cteObj = this.activeTestonaEditor.getTestonaObject();
    } else if (VariantsManagersManager.getInstance().getActiveEditor() != null) {
      cteObj =
          VariantsManagersManager.getInstance().getActiveEditor().getTestonaObject();
    }

    if (cteObj != null) {
      loadTree(cteObj.getTree().getRootNode());
    }
  }

  /**
   * Each node comes before its children: root R with children A (which has child A1) and B gives
   * R, A, A1, B.
   */
  private void loadTree(final TreeItem treeItem) {
    this.items.add(treeItem);
    for (final TreeItem item : treeItem.getChildren()) {
      loadTree(item);
    }
  }

  @Override
  protected void resourceSetChanged(final ResourceSetChangeEvent event) {
    boolean reloadTags = false;

    // A notification whose old or new value is a tree item triggers a full update and returns at
    // once, skipping the rest of the event.
    for (Notification notification : event.getNotifications()) {
      if ((notification.getNewValue() instanceof TreeItem)
          || (notification.getOldValue() instanceof TreeItem)) {
        update();

        return;
      }

      if (reloadTags) {
        continue;
      }

      if ((notification.getNotifier() instanceof TreeItem)
          && ((notification.getNewValue() instanceof VariantTag) || (notification
              .getOldValue() instanceof VariantTag))) {
        reloadTags = true;
      } else if (notification.getNotifier() instanceof VariantTag) {
        if (((VariantTag) notification.getNotifier()).eContainer() != null) {
          if (((VariantTag) notification.getNotifier()).eContainer() instanceof TreeItem) {
            reloadTags = true;
          }
        } else {
          if (notification.getOldValue() instanceof TreeItem) {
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
