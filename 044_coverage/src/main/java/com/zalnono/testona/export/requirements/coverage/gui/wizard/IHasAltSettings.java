/*
 * Receives true from AltSettingsPage when the matrix-view preferences option is selected, and
 * false otherwise.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard;

public interface IHasAltSettings {
	void useAltSettings(boolean value);
}
