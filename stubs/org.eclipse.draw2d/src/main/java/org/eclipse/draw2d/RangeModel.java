/*
 * Stand-in for Draw2d's RangeModel, written for this project: a scroll range (minimum, maximum,
 * visible extent and value) that tells listeners of its changes.
 */
package org.eclipse.draw2d;

import java.beans.PropertyChangeListener;

public interface RangeModel {

	String PROPERTY_VALUE = "value"; //$NON-NLS-1$

	String PROPERTY_EXTENT = "extent"; //$NON-NLS-1$

	String PROPERTY_MINIMUM = "minimum"; //$NON-NLS-1$

	String PROPERTY_MAXIMUM = "maximum"; //$NON-NLS-1$

	int getValue();

	void setValue(int value);

	int getExtent();

	int getMinimum();

	int getMaximum();

	void setAll(int min, int extent, int max);

	void addPropertyChangeListener(PropertyChangeListener listener);

	void removePropertyChangeListener(PropertyChangeListener listener);
}
