/*
 * Provides the shared behaviour of matrix sets whose rows are model elements. Each element is kept
 * in items, and its variant tag sits at the same index in itemTags. Subclasses fill items and then
 * call loadVariantTags so that both lists line up. size and getObject read itemTags, while
 * getLabel and swapLinked read items. isLinked checks a variant's id against an element's tag, and
 * swapLinked passes one element to VariantTagManager to gain a variant.
 */
package com.zalnono.testona.variants.gui.matrix;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.matrix.model.ASetAdapter;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for matrix sets whose entries are model elements, each paired with its variant tag (or
 * null if it has none).
 */
public abstract class AbstractSetAdapter extends ASetAdapter<VariantTag> {

  /**
   * Elements in row order; index i here matches index i in itemTags.
   */
  final List<GlobalSuperType> items = new ArrayList<GlobalSuperType>();

  /**
   * Variant tag per element, with null where the element has none; loadVariantTags rebuilds it
   * wholesale.
   */
  final List<VariantTag> itemTags = new ArrayList<VariantTag>();

  @Override
  public VariantTag getObject(final int pos) {
    return this.itemTags.get(pos);
  }

  /**
   * Returns true when the element has no variant tag, or when no variant list tag is found for the
   * tag's object or the active editor. Otherwise it returns true only if the tag does not contain
   * the variant's id. A non-variant object gives false, but only after the null-tag check.
   */
  @Override
  public boolean isLinked(final int pos, final Object obj) {
    final VariantTag tag = getObject(pos);
    if (tag == null) {
      return true;
    }

    if (!(obj instanceof Variant)) {
      return false;
    }

    VariantListTag listTag;

    // Prefers the list tag of the model object that owns the tag, and falls back to the active
    // editor's list tag.
    final TestonaObject cteObj = ModelHelper.getTestonaObject(tag);
    if (cteObj != null) {
      listTag = VariantTagManager.getVariantListTag(cteObj);
    } else {
      final ITestonaEditor editor =
          VariantsManagersManager.getInstance().getActiveEditor();
      if (editor != null) {
        listTag = VariantTagManager.getVariantListTag(editor);
      } else {
        listTag = null;
      }
    }

    if (listTag == null) {
      return true;
    }

    return !(tag.containsVariantId(listTag.getVariantId((Variant) obj)));
  }

  /**
   * Ignores non-variant objects, root compositions, reference elements and test steps. Any other
   * element is passed alone to addVariantToNodes for the active editor.
   */
  @Override
  public void swapLinked(final int pos, final Object obj) {
    if (!(obj instanceof Variant)) {
      return;
    }

    final Variant variant = (Variant) obj;

    final GlobalSuperType gst = this.items.get(pos);

    // not for root nodes
    if ((gst instanceof TestonaComposition) && (((TestonaComposition) gst).isRoot())) {
      return;
    }

    // not for reference elements or test steps
    if (gst instanceof TestSequenceElement) {
      if ((((TestSequenceElement) gst).isReferenceElement())
          || (gst instanceof TestStep)) {
        return;
      }
    }

    // This local list shadows the items field and holds only the one element.
    final List<GlobalSuperType> items = new ArrayList<GlobalSuperType>();
    items.add(gst);

    VariantTagManager
        .addVariantToNodes(VariantsManagersManager.getInstance().getActiveEditor(),
            variant, items);
  }

  @Override
  public int size() {
    return this.itemTags.size();
  }

  @Override
  public String getLabel(final int pos) {
    return this.items.get(pos).getName();
  }

  /**
   * Adds one entry per element in items, in the same order, so it must run after items is filled.
   * The cast assumes that any tag of type "Variant" is a VariantTag.
   */
  void loadVariantTags() {
    this.itemTags.clear();

    for (final GlobalSuperType gst : this.items) {
      final Tag tag = gst.getTagByType("Variant");
      if (tag != null) {
        this.itemTags.add((VariantTag) tag);
      } else {
        this.itemTags.add(null);
      }
    }
  }
}
