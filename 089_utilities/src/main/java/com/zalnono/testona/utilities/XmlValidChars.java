package com.zalnono.testona.utilities;

public final class XmlValidChars {

  /**
   * Removes all characters that are not valid in XML from the string.
   *
   * @param in String to be tested.
   * @return Valid Unicode String.
   */
  public static final String replaceAll(final String in){
    final String regEx = "[^" +
        "\\u0009\\u000a\\u000d\\u0020-\\ud7ff\\ue000-\\ufffd" +
        "]";

    return in.replaceAll(regEx, "");
  }
}
