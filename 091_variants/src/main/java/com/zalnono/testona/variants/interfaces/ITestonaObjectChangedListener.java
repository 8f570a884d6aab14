/*
 * Single no-argument callback invoked when a Testona object has changed.
 */
package com.zalnono.testona.variants.interfaces;

public interface ITestonaObjectChangedListener {
	void handleTestonaObjectChanged();

}
