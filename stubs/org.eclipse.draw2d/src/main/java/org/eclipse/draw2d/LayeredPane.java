/*
 * Stand-in for Draw2d's LayeredPane, written for this project: a stack of layers, each found by
 * the key it was added with (also inside nested layered panes).
 */
package org.eclipse.draw2d;

import java.util.HashMap;
import java.util.Map;

public class LayeredPane extends Layer {

	private final Map<Object, IFigure> layers = new HashMap<>();

	public LayeredPane() {
		setLayoutManager(new StackLayout());
	}

	/**
	 * Adds a layer; the constraint is the layer's key.
	 */
	@Override
	public void add(IFigure layer, Object key, int index) {
		super.add(layer, null, index);
		if (key != null) {
			layers.put(key, layer);
		}
	}

	@Override
	public void remove(IFigure layer) {
		layers.values().remove(layer);
		super.remove(layer);
	}

	public IFigure getLayer(Object key) {
		IFigure layer = layers.get(key);
		if (layer != null) {
			return layer;
		}
		for (IFigure child : layers.values()) {
			if (child instanceof LayeredPane) {
				layer = ((LayeredPane) child).getLayer(key);
				if (layer != null) {
					return layer;
				}
			}
		}
		return null;
	}
}
