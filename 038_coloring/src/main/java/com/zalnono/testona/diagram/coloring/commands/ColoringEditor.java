package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.diagram.coloring.preferences.ColoringPreferences;
import com.zalnono.testona.diagram.coloring.tag.ColoringApproachTag;
import com.zalnono.testona.util.SelectionTransformationUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.swt.graphics.RGB;

/**
 * Helper class for simply coloring the tree items in a graphical selection.
 * 
 */
public class ColoringEditor {

	/** the handler that launches commands for changing coloring */
	private final ChangeColoringHandler changeColoringHandler;
	/** all graphical items of the selection */
	private List<?> items;
	/** marks, if the selection was changed */
	private boolean itemsChanged;
	/** all tree items of the graphical selection */
	private final Collection<GlobalSuperType> gstItems;
	/** the editing domain to execute commands with */
	private TransactionalEditingDomain editingDomain;

	/**
	 * Constructs a new {@link ColoringEditor}.
	 * 
	 * @param changeColoringHandler
	 *            the handler that launches commands for changing coloring
	 */
	public ColoringEditor(ChangeColoringHandler changeColoringHandler) {
		this.changeColoringHandler = changeColoringHandler;
		this.gstItems = new LinkedList<GlobalSuperType>();
		// This starts as true so the first getSelectedTreeItems call loads from the selection.
		this.itemsChanged = true;
	}

	/**
	 * Sets the graphical selection items the {@link ColoringEditor} should use.
	 * 
	 * @param items
	 *            all graphical selection items to use
	 */
	public void setItems(List<?> items) {
		// The list is stored, not copied. Tree items are only recomputed on the next
		// getSelectedTreeItems call.
		this.items = items;
		itemsChanged = true;
	}

	/**
	 * Sets the transactional editing domain to execute commands with.
	 * 
	 * @param domain
	 *            the editing domain to execute commands with
	 */
	public void setEditingDomain(TransactionalEditingDomain domain) {
		this.editingDomain = domain;
	}

	/**
	 * Returns the transactional editing domain to execute commands with.
	 * 
	 * @return the editing domain to execute commands with
	 */
	public TransactionalEditingDomain getEditingDomain() {
		return editingDomain;
	}

	/**
	 * Returns all tree items of the graphical selection. If the selection
	 * contains a mixture of different types, only elements that represent tree
	 * items are returned.
	 * 
	 * @return the tree items of the selection
	 */
	public Collection<GlobalSuperType> getSelectedTreeItems() {
		if (itemsChanged) {
			loadTreeItemsFromSelection();
		}
		// This is the cached internal collection, which is cleared and refilled on the next
		// reload. Callers that keep it or hand it to a delayed command see it change.
		return gstItems;
	}

	/*
	 * loads all tree items from the selection if the selection has changed.
	 */
	private void loadTreeItemsFromSelection() {
		// Clearing first means a null selection yields an empty result instead of stale items.
		gstItems.clear();
		if (items == null) {
			// itemsChanged stays true here, so every call re-checks until a non-null selection is
			// set.
			return;
		}
		gstItems.addAll(SelectionTransformationUtil.transformMultiSelection(items, GlobalSuperType.class));
		itemsChanged = false;
	}

	/**
	 * Sets the coloring of each tree item in the selection.
	 * <p>
	 * If a color is given, colors all tree items with it. Otherwise, checks
	 * which items have a coloring already. If those exist, only their coloring
	 * is changed to the given alpha. If not, all tree items are colored with
	 * the given alpha.
	 * 
	 * @param rgb
	 *            the color to color with, or <code>null</code> for no color
	 * @param alpha
	 *            the alpha value to color with, or <code>-1</code> to leave
	 *            the alpha value unchanged
	 */
	public void setColoring(RGB rgb, int alpha) {
		Collection<GlobalSuperType> treeItems = getSelectedTreeItems();
		if (treeItems.isEmpty()) {
			return;
		}
		if (rgb != null) {
			changeColoringHandler.setColoring(editingDomain, treeItems, rgb, alpha);
			return;
		}
		// rgb == null
		// -> tags are checked and colored with this method
		Collection<GlobalSuperType> treeItemsWithTag = getSelectedTreeItemsWithTag();
		if (!treeItemsWithTag.isEmpty()) {
			changeColoringHandler.setColoring(editingDomain, treeItemsWithTag, rgb, alpha);
			return;
		}
		// otherwise
		changeColoringHandler.setColoring(editingDomain, treeItems, rgb, alpha);
	}

	/**
	 * Either enables or removes the coloring of each tree item in the
	 * selection.
	 * <p>
	 * If <code>enableColoring</code> is <code>true</code>, sets the default
	 * coloring in the preference store for each element without a coloring. If
	 * a coloring exists for some element, does nothing for this element.
	 * </p><p>
	 * If <code>enableColoring</code> is <code>false</code>, removes the coloring from
	 * each element with a coloring. If an element does not have any coloring,
	 * does nothing for this element.
	 * </p>
	 * 
	 * @param enableColoring
	 *            if <code>true</code>, enables the default coloring for all
	 *            elements without a coloring. If <code>false</code>, removes
	 *            the coloring from all elements.
	 */
	public void enableColoring(boolean enableColoring) {
		if (enableColoring) {
			setDefaultColoring();
		} else {
			removeColoring();
		}
	}

	/**
	 * Sets the default coloring in the preference store for each element in the
	 * selection without any coloring.
	 * <p>
	 * If an element already has a coloring, does nothing for this element.
	 * </p>
	 */
	public void setDefaultColoring() {
		Collection<GlobalSuperType> treeItems = getSelectedTreeItems();
		Collection<GlobalSuperType> treeItemsWithTag = getSelectedTreeItemsWithTag();
		// This copies the selection, because removeAll on the cached gstItems would corrupt the
		// cache.
		Collection<GlobalSuperType> treeItemsWithoutTag = new LinkedList<GlobalSuperType>(treeItems);
		// Already tagged items drop out here, so their existing color and alpha are never
		// overwritten.
		treeItemsWithoutTag.removeAll(treeItemsWithTag);
		RGB color = ColoringPreferences.INSTANCE.getDefaultColor();
		int alpha = ColoringPreferences.INSTANCE.getDefaultAlpha();
		// This skips executing a command when every selected item already has a coloring.
		if (!treeItemsWithoutTag.isEmpty()) {
			changeColoringHandler.setColoring(editingDomain, treeItemsWithoutTag, color, alpha);
		}
	}

	/**
	 * Removes the coloring from each element in the selection that has one.
	 * <p>
	 * If an element does not have a coloring, does nothing for this element.
	 * </p>
	 */
	public void removeColoring() {
		Collection<GlobalSuperType> treeItemsWithTag = getSelectedTreeItemsWithTag();
		if (treeItemsWithTag.isEmpty()) {
			return;
		}
		changeColoringHandler.removeColoring(editingDomain, treeItemsWithTag);
	}

	/*
	 * Returns all selected model elements, which have a color tag.
	 */
	private Collection<GlobalSuperType> getSelectedTreeItemsWithTag() {
		Collection<GlobalSuperType> gstItems = getSelectedTreeItems();
		if (gstItems == null) {
			return new ArrayList<GlobalSuperType>();
		}

		// The list is presized to the selection, since at most every item qualifies.
		Collection<GlobalSuperType> gstItemsWithTag = new ArrayList<GlobalSuperType>(gstItems.size());
		for (GlobalSuperType gst : gstItems) {
			if (gst == null) {
				continue;
			}
			// The cast expects every "Coloring" tag to be a ColoringApproachTag. Any other Tag
			// type under that name throws ClassCastException.
			ColoringApproachTag tag = (ColoringApproachTag) gst.getTagByType("Coloring");
			if (tag != null) {
				gstItemsWithTag.add(gst);
			}
		}
		return gstItemsWithTag;
	}

}
