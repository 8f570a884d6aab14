/*
 * Keeps a listener list for layout changes and declares the colors, sizes and opacities a bar
 * layout must supply. Subclasses call fireEvent after changing a setting, so each registered
 * listener's onLayoutChanged runs in the order the listeners were added.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars;

import com.zalnono.testona.utilities.matrix.model.ILayoutChangedListener;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.graphics.Color;

public abstract class ABarsLayoutAdapter {
	/**
	 * Indices into the color table that getColor reads; they run from 0 to 4.
	 */
	public static final int BACKGROUND=0;
	public static final int STRACE=1;
	public static final int CTRACE=2;
	public static final int LINKS=3;
	public static final int FONT=4;

	private final List<ILayoutChangedListener> listeners=new LinkedList<ILayoutChangedListener>();
	
	public void addListener(ILayoutChangedListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(ILayoutChangedListener listener) {
		listeners.remove(listener);
	}

	public void fireEvent() {
		for(ILayoutChangedListener listener:listeners) {
			listener.onLayoutChanged();
		}
	}
	
	abstract Color getTickColor(int dataSetIndex, int linksCount);
	abstract int getBarHeight(int dataSetIndex);
	abstract boolean drawAllLinks();
	abstract int getLinesOpacity();
	abstract int getBarsOpacity();
	abstract int getMinTickWidth(int dataSetIndex);
	abstract int getMaxTickWidth(int dataSetIndex);
	abstract int getMinGapHeight();
	abstract Color getColor(int id);
	
	abstract void dispose();
}
