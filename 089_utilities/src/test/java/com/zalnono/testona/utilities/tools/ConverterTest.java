/*
 * Checks that Converter packs colours into 0xRRGGBB ints, hex strings and alpha blends, and packs
 * small index arrays into one int.
 */
package com.zalnono.testona.utilities.tools;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.graphics.RGB;
import org.junit.jupiter.api.Test;

/**
 * The colour and index packing that the matrix, coverage and visualization parts store and read back.
 */
class ConverterTest {

  @Test
  void colourPacksAsRrggbbAndComesBack() {
    assertEquals(0xFF8000, Converter.rgbToInt(new RGB(255, 128, 0)));
    assertEquals(new RGB(18, 52, 86), Converter.intToRgb(Converter.rgbToInt(new RGB(18, 52, 86))));
    // Only the low 24 bits count, so 0xAB123456 gives "123456".
    assertEquals("123456", Converter.intToRGBHex(0xAB123456));
    assertArrayEquals(new int[] {0xAB, 0xCD, 0xEF}, Converter.intToRGBIntArray(0xABCDEF));
    // The signed byte -128 reads as 128.
    assertEquals(128, Converter.byteToInt((byte) 0x80));
  }

  @Test
  void hexBlendsFrontOverBackByAlpha() {
    assertEquals("800000", Converter.intToRGBHex(0xFF0000, 0x000000, 128));
    assertEquals("FF0000", Converter.intToRGBHex(0xFF0000, 0x00FF00, 255));
    assertEquals("00FF00", Converter.intToRGBHex(0xFF0000, 0x00FF00, 0));
    // Each channel is (front*alpha + back*(255-alpha))/255. Red is 255*127/255 = 127 = 7F, and
    // blue stays 255.
    assertEquals("7F7FFF", Converter.intToRGBHex(0x0000FF, 0xFFFFFF, 128));
  }

  @Test
  void indexArrayPacksThreeBitsPerEntryWithTheCountLast() {
    // 2 goes highest, then 3, then the count 2 in the low three bits: (2*8+3)*8+2 = 154 = 0x9A.
    assertEquals(0x9A, Converter.indexArrayToInt(new int[] {2, 3}));
    assertArrayEquals(new int[] {2, 3}, Converter.indexIntToArray(0x9A));
    int[] deepest = {7, 0, 5, 1, 6, 2, 4};
    assertArrayEquals(deepest, Converter.indexIntToArray(Converter.indexArrayToInt(deepest)));
    assertArrayEquals(new int[0], Converter.indexIntToArray(Converter.indexArrayToInt(new int[0])));
  }
}
