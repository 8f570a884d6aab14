package com.zalnono.testona.utilities;

import java.util.Arrays;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;

/**
 * Some HTML helper methods.
 */
public class HtmlUtils {

  private HtmlUtils() {
    // Closed for extension
  }

  /**
   * Remove any HTML tags from the value.
   * @param value input value
   * @return string without HTML tags
   * @see Jsoup
   */
  public static String removeHtml(final String value) {
    // Null input yields null.
    if (value == null) return null;

    //strip all control tags from the HTML string
    String s = Jsoup.parse(value).text();
    return s.trim();
  }

  /**
   * Removes HTML tags and left and right white spaces from lines.
   * @param value input value
   * @return string without HTML tags
   * @see HtmlUtils#removeHtml(String)
   */
  public static String convertToQCFormat(String value) {
    if (value == null) return null;

    // Only CRLF splits lines; a lone LF stays inside its line. Lines are trimmed and joined with
    // single spaces, e.g. " a \r\n b " gives "a b".
    final String s = Arrays
        .stream(value.split("\r\n"))
        .map(String::trim)
        .collect(Collectors.joining(" "));

    return removeHtml(s);
  }
}
