/*
 * Converts between packed 0xRRGGBB ints, SWT RGB objects, byte or int arrays and six-digit hex
 * strings. It also blends two colours by alpha, and packs short arrays of small indices into one
 * int.
 */
package com.zalnono.testona.requirements.visualization.utils;

import org.eclipse.swt.graphics.RGB;

/**
 * This class offers some conversion operations that are used many times.
 *
 */
@Deprecated
public class Converter {
  private static final int SHIFT = 3;
  private static final int MASK = 0x07;

  /**
   * Converts an RGB value to an int.
   */
  public static int rgbToInt(final RGB rgb) {
    // Each component must lie in 0..255, or it spills into the neighbouring byte.
    return rgb.red << 16 | rgb.green << 8 | rgb.blue;
  }

  /**
   * Converts an int to a RGB value.
   */
  public static RGB intToRgb(final int value) {
    return new RGB((value & 0xff0000) >> 16, (value & 0xff00) >> 8, value & 0xff);
  }

  public static String intToRGBHex(final int value) {
    // Masking to 24 bits drops any high bits, so the result is always six uppercase hex digits.
    return String.format("%06X", 0xFFFFFF & value); //$NON-NLS-1$
  }

  public static String intToRGBHex(final int frontColor, final int backColor, final int alpha) {
    // Convert the rgbs to int arrays
    final int[] rgb = Converter.intToRGBIntArray(frontColor);
    final int[] backRGB = Converter.intToRGBIntArray(backColor);
    // Calculate the percents
    final double percent = alpha / 255.0;
    final double revPercent = 1.0 - percent;
    int newValue = 0;
    newValue |= Converter.byteToInt(Converter.intToByte((int) (rgb[0] * percent + backRGB[0] * revPercent)));
    newValue <<= 8;
    newValue |= Converter.byteToInt(Converter.intToByte((int) (rgb[1] * percent + backRGB[1] * revPercent)));
    newValue <<= 8;
    newValue |= Converter.byteToInt(Converter.intToByte((int) (rgb[2] * percent + backRGB[2] * revPercent)));
    // Returns the string value
    return String.format("%06X", newValue); //$NON-NLS-1$
  }

  public static byte[] intToRGBArray(final int value) {
    final byte[] rgb = new byte[3];
    rgb[0] = (byte) ((value & 0xff0000) >> 16);
    rgb[1] = (byte) ((value & 0xff00) >> 8);
    rgb[2] = (byte) (value & 0xff);
    return rgb;
  }

  public static int[] intToRGBIntArray(final int value) {
    final int[] rgb = new int[3];
    rgb[0] = (value & 0xff0000) >> 16;
    rgb[1] = (value & 0xff00) >> 8;
    rgb[2] = value & 0xff;
    return rgb;
  }

  /**
   * Reverses indexArrayToInt: the low three bits give the length, and each further three-bit group
   * fills the array from the end back. Example: 82 has low bits 2, then 82>>3=10 gives result[1]=2
   * and 10>>3=1 gives result[0]=1, so the result is {1,2}.
   */
  public static int[] indexIntToArray(int index) {
    final int value = index & MASK;
    final int[] result = new int[value];
    for (int i = result.length - 1; i > -1; i--) {
      index = index >> SHIFT;
      result[i] = index & MASK;
    }
    return result;
  }

  /**
   * Each element is ORed in and shifted three bits, and the length goes in the low three bits.
   * {1,2} gives 1, then 8, then 10, then 80, then 82. A round trip needs elements and length in
   * 0..7.
   */
  public static int indexArrayToInt(final int[] array) {
    int result = 0;
    for (int i = 0; i < array.length; i++) {
      result |= array[i];
      result <<= SHIFT;
    }
    result |= array.length;
    return result;
  }

  public static int byteToInt(final byte b) {
    // Masking with 0xFF reads the byte as unsigned, so -1 becomes 255.
    return b & 0xFF;
  }

  public static byte intToByte(final int i) {
    return (byte) i;
  }
}
