/*
 * Stores one Boolean flag in the configuration map under ConnectWithRoot, through static helpers
 * that seed, check, read and write it.
 */
package com.zalnono.testona.imports.configproperties;

import java.io.Serializable;
import java.util.Map;

public final class ConnectWithRootProp {

  private ConnectWithRootProp() {}

  public static final String CONNECTWITHROOT_KEY = "ConnectWithRoot";
  public static final boolean DEFAULT_CONNECTWITHROOT = true;

  public static void validate(Map<String, Serializable> configuration) {
    Serializable ser = configuration.get(CONNECTWITHROOT_KEY);
    if (ser == null) {
      throw new IllegalArgumentException("The ConnectWithRoot property must not be null.");
    } else if (!(ser instanceof Boolean)) {
      throw new IllegalArgumentException("The ConnectWithRoot property must be a Boolean.");
    }
  }

  /**
   * Puts the default true into the map instead of returning it, overwriting any earlier value.
   */
  public static void getDefault(Map<String, Serializable> configuration) {
    configuration.put(CONNECTWITHROOT_KEY, DEFAULT_CONNECTWITHROOT);
  }

  /**
   * Call validate first: a missing value fails the unboxing with NullPointerException, and a
   * non-Boolean value fails the cast.
   */
  public static boolean get(Map<String, Serializable> configuration) {
    return (Boolean) configuration.get(CONNECTWITHROOT_KEY);
  }

  public static void set(Map<String, Serializable> configuration, boolean connectwithroot) {
    configuration.put(CONNECTWITHROOT_KEY, connectwithroot);
  }

}
