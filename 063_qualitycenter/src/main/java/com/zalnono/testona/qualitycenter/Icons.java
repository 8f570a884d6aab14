/*
 * Paths, each with a leading slash, of the checked and unchecked icons in enabled and disabled
 * variants.
 */
package com.zalnono.testona.qualitycenter;

public interface Icons {

  public static final String CHECKED = "/icons/checked.gif";

  public static final String CHECKED_DISABLED = "/icons/checked_disabled.gif";

  public static final String UNCHECKED = "/icons/unchecked.gif";

  public static final String UNCHECKED_DISABLED = "/icons/unchecked_disabled.gif";
}
