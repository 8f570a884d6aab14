/*
 * Receives model changes as a flag plus a from–to range.
 */
package com.zalnono.testona.utilities.ui.grid;

public interface ITestonaGridModelListener {

  void onModelChanged(boolean increased, int from, int to);
}
