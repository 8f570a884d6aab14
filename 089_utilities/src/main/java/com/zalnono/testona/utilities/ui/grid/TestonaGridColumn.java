/*
 * Mutable width and visibility of one grid column; new columns start visible.
 */
package com.zalnono.testona.utilities.ui.grid;

public class TestonaGridColumn {

  public int width;
  public boolean show;

  public TestonaGridColumn(final int width) {
    this.width = width;
    this.show = true;
  }
}
