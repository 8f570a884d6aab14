package com.zalnono.testona.utilities;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/**
 * Text that goes to HP ALM (plain text without HTML) and into XML files (no invalid characters).
 */
class TextCleaningTest {

  @Test
  void htmlIsReducedToItsTrimmedText() {
    assertEquals("Bold and a link & more", HtmlUtils.removeHtml("  <p><b>Bold</b> and <a href=\"x\">a link</a> &amp; more</p> "));
    assertNull(HtmlUtils.removeHtml(null));
  }

  @Test
  void qcFormatJoinsTrimmedCrlfLinesWithOneSpace() {
    assertEquals("first line second <line>", HtmlUtils.convertToQCFormat(" first <i>line</i> \r\n  second &lt;line&gt;\r\n"));
    assertNull(HtmlUtils.convertToQCFormat(null));
  }

  @Test
  void xmlInvalidCharactersAreDroppedAndWhitespaceKept() {
    assertEquals("a\tb\nc\rd\u00e4\ue000", XmlValidChars.replaceAll("a\u0000\tb\n\u0008c\rd\u00e4\u001f\ue000\uffff"));
  }
}
