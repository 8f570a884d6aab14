package com.zalnono.testona.diagram.coloring.adapter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.diagram.coloring.editparts.ColoringFigure;
import com.zalnono.testona.diagram.coloring.manager.ColoringManager;
import com.zalnono.testona.diagram.coloring.manager.IColoring;

import java.io.Closeable;

import org.eclipse.draw2d.geometry.Rectangle;

/**
 * Common extension for several different instances of coloring subtrees.
 */
public interface IColoringAdapter extends Closeable {

	/**
	 * Attaches to the manager; close detaches again.
	 */
	void init(ColoringManager manager);

	@Override
	void close();

	ColoringManager getColoringManager();

	/**
	 * @param item some item
	 * @return null if the item shall not be colored
	 */
	IColoring getColoring(GlobalSuperType item);

	/** @return null if the background shall not be colored */
	IColoring getBackgroundColoring();

	/** @return the size and location of the regarded tree structure */
	Rectangle getTreeBounds();

	/** @return a new figure for the given item */
	ColoringFigure getNewColoringFigure(TreeItem item);

	/**
	 * Notifications from the diagram side: resize, zoom change and items being shown or hidden.
	 */
	void callbackDiagramResized();

	void callbackDiagramScaled(final double scale);

	void callbackTreeItemShowHide();

}
