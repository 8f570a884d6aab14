/*
 * Lazily creates one ElementInitializers and stores it on the plugin instance, so later
 * getInstance calls return that cached object instead of a new one.
 */
package com.zalnono.testona.providers;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

public class ElementInitializers {
	protected ElementInitializers() {
		// singleton
	}

	public static ElementInitializers getInstance() {
		ElementInitializers cached = TestonaDiagramEditorPlugin.getInstance()
				.getElementInitializers();
		if (cached == null) {
			TestonaDiagramEditorPlugin.getInstance().setElementInitializers(
					cached = new ElementInitializers());
		}
		return cached;
	}
}
