/*
 * Lists which modifier key, if any, goes with an input action.
 */
package com.zalnono.testona.utilities;

public enum ModifierKeys {
  None, Shift, Ctrl, Alt
}
