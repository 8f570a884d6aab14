/*
 * Stand-in for Draw2d's DefaultRangeModel, written for this project: keeps its value between the
 * minimum and the maximum less the extent.
 */
package org.eclipse.draw2d;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class DefaultRangeModel implements RangeModel {

	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	private int minimum;

	private int maximum = 100;

	private int extent = 20;

	private int value;

	public int getValue() {
		return value;
	}

	public void setValue(int v) {
		int old = value;
		value = Math.max(minimum, Math.min(v, maximum - extent));
		support.firePropertyChange(PROPERTY_VALUE, old, value);
	}

	public int getExtent() {
		return extent;
	}

	public int getMinimum() {
		return minimum;
	}

	public int getMaximum() {
		return maximum;
	}

	public void setAll(int min, int ext, int max) {
		int oldMin = minimum;
		int oldExtent = extent;
		int oldMax = maximum;
		minimum = min;
		extent = ext;
		maximum = max;
		support.firePropertyChange(PROPERTY_MINIMUM, oldMin, min);
		support.firePropertyChange(PROPERTY_EXTENT, oldExtent, ext);
		support.firePropertyChange(PROPERTY_MAXIMUM, oldMax, max);
		setValue(value);
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}
}
