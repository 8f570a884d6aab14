/*
 * Holds one grid row's height along with the tick passed when that height was last set; the tick
 * stays 0 until then.
 */
package com.zalnono.testona.utilities.ui.grid;

public class Row {

  private int height = 0;
  private int tick = 0;

  public Row(final int height) {
    this.height = height;
  }

  public int getHeight() {
    return height;
  }

  public int getTick() {
    return tick;
  }

  public void setHeight(final int height, final int tick) {
    this.height = height;
    this.tick = tick;
  }
}
