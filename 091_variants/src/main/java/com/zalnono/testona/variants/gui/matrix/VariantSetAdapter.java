/*
 * Supplies the variants from the active editor's variant list tag as a matrix set, sorted by
 * variant name. update clears the list and refills it from this adapter's own editor, or else from
 * the globally active editor. It fires an event even when nothing was found. In this set variants
 * link to nothing: isLinked is always false and swapLinked does nothing. Any change to a variant
 * list tag or a variant tag rebuilds the whole list.
 */
package com.zalnono.testona.variants.gui.matrix;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.utilities.matrix.model.ASetAdapter;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;

public class VariantSetAdapter extends ASetAdapter<Variant> {
  private static final String SET_NAME = "Variants";

  /**
   * This is only the initial capacity; the list grows past 1000 as needed.
   */
  private final List<Variant> variants = new ArrayList<Variant>(1000);

  public VariantSetAdapter() {
    init();
  }

  @Override
  public String getName() {
    return SET_NAME;
  }

  @Override
  public String getLabel(final int pos) {
    return getObject(pos).getVariantName();
  }

  @Override
  public Variant getObject(final int pos) {
    return this.variants.get(pos);
  }

  /**
   * The element sets answer links, so this set reports none.
   */
  @Override
  public boolean isLinked(final int pos, final Object obj) {
    return false;
  }

  @Override
  public void swapLinked(final int pos, final Object obj) {
  }

  @Override
  public int size() {
    return this.variants.size();
  }

  @Override
  protected void update() {
    this.variants.clear();

    if (this.activeTestonaEditor != null) {
      update(this.activeTestonaEditor.getTestonaObject());
    } else if (VariantsManagersManager.getInstance().getActiveEditor() != null) {
      update(VariantsManagersManager.getInstance().getActiveEditor()
          .getTestonaObject());
    }

    fireEvent();
  }

  private void update(final TestonaObject testonaObject) {
    final VariantListTag variantListTag = VariantTagManager
        .getVariantListTag(testonaObject);

    // With no variant list tag the list stays empty, and update still fires its event.
    if (variantListTag == null) {
      return;
    }

    for (final Variant variant : variantListTag.getVariants()) {
      this.variants.add(variant);
    }

    // Row order follows variant names, not the order in which the tag stores the variants.
    Collections.sort(this.variants, new StringComparator<Variant>() {
      @Override
      public String getValue(final Variant arg) {
        return arg.getVariantName();
      }
    });
  }

  @Override
  protected void resourceSetChanged(final ResourceSetChangeEvent event) {
    // Rebuilds on the first matching notification and stops, so one event causes at most one
    // update.
    for (Notification notification : event.getNotifications()) {
      if ((notification.getNotifier() instanceof VariantListTag)
          || (notification.getNotifier() instanceof VariantTag)
          || (notification.getOldValue() instanceof VariantListTag)
          || (notification.getNewValue() instanceof VariantListTag)) {
        update();
        return;
      }
    }
  }
}
