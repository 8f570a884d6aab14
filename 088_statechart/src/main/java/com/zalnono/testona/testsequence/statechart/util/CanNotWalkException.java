/*
 * A checked exception that adds no state beyond its serialization version.
 */
package com.zalnono.testona.testsequence.statechart.util;

public class CanNotWalkException extends Exception {

  private static final long serialVersionUID = 1L;

}
