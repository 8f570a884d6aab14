package com.zalnono.testona.utilities.tools;

import org.eclipse.swt.graphics.RGB;

public class Converter {

  private static final int SHIFT = 3;
  private static final int MASK = 0x7;

  /**
   * Packs channels as 0xRRGGBB, with each channel expected in 0..255. For example, (255,128,0)
   * gives 0xFF8000.
   */
  public static int rgbToInt(final RGB rgb) {
    return (rgb.red << 16) | (rgb.green << 8) | rgb.blue;
  }

  public static RGB intToRgb(final int value) {
    return new RGB((value & 0xFF0000) >> 16, (value & 0xFF00) >> 8, (value & 0xFF));
  }
  
  public static String intToRGBHex(final int value) {
    return String.format("%06X", (0xFFFFFF & value));
  }  

  /**
   * Blends front over back with alpha in 0..255: channel = front*a/255 + back*(1-a/255),
   * truncated. For example, alpha 128 with 0xFF0000 over 0x000000 gives "800000".
   */
  public static String intToRGBHex(final int frontColor, final int backColor, final int alpha) {
    final int[] rgb = intToRGBIntArray(frontColor);
    final int[] backRGB = intToRGBIntArray(backColor);
    final double percent = ((double) alpha) / 0xFF;
    final double revPercent = 1 - percent;
    int newValue = 0;

    newValue |= byteToInt((byte) (int) ((rgb[0] * percent) + (backRGB[0] * revPercent)));
    newValue <<= 8;
    newValue |= byteToInt((byte) (int) ((rgb[1] * percent) + (backRGB[1] * revPercent)));
    newValue <<= 8;
    newValue |= byteToInt((byte) (int) ((rgb[2] * percent) + (backRGB[2] * revPercent)));

    return String.format("%06X", newValue);
  }

  public static byte[] intToRGBArray(final int value) {
    byte[] rgb = new byte[3];
    rgb[0] = (byte) ((value & 0xFF0000) >> 16);
    rgb[1] = (byte) ((value & 0xFF00) >> 8);
    rgb[2] = (byte) (value & 0xFF);
    return rgb;
  }
  
  public static int[] intToRGBIntArray(final int value) {
    int[] rgb = new int[3];
    rgb[0] = ((value & 0xFF0000) >> 16);
    rgb[1] = ((value & 0xFF00) >> 8);
    rgb[2] = (value & 0xFF);
    return rgb;
  }
  
  /*
   * Store index as integer with bit sequence: ...III. .(with three bits for each entry).
   * The last three bits hold the size (count) of the index.    
   */
  
  /**
   * 
   * @param index net sequence of the index.
   * @return index of type int[]
   */
  public static int[] indexIntToArray(int index) {
    // The low three bits hold the count, so there are at most seven entries of 0..7. For example,
    // 0x9A (010 011 010) gives [2,3].
    final int count = index & MASK;
    int[] list = new int[count];
    for (int i = list.length - 1; i > -1; i--) {
      index >>= SHIFT;
      list[i] = index & MASK;
    }
    return list;
  }

  /**
   * 
   * @param array index of type int[]
   * @return net sequence of the index
   */
  public static int indexArrayToInt(final int[] array) {
    // Shifting after each entry frees the low three bits for the length. Entries must be 0..7 and
    // the length at most 7, or fields overlap.
    int result = 0;
    for (int i = 0; i < array.length; i++) {
      result |= array[i];
      result <<= SHIFT;
    }
    result |= array.length;    
    return result;
  }

  /**
   * 
   * @param b byte to convert
   * @return value between 0 and 255
   */
  public static int byteToInt(final byte b) {
    // Masking undoes sign extension: (byte) 0x80 gives 128, not -128.
    return b & 0xFF;
  }

  /**
   * 
   * @param i integer to convert
   * @return Byte representation of the integer
   */
  public static byte intToByte(final int i) {
    return (byte) i;
  }
}
