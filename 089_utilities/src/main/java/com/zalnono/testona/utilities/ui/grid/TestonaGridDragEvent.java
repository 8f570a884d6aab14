/*
 * Carries the ids of the entries being dragged from a grid.
 */
package com.zalnono.testona.utilities.ui.grid;

public class TestonaGridDragEvent {

  public final String[] ids;

  public TestonaGridDragEvent(String[] ids) {
    this.ids = ids;
  }
}
