/*
 * Moves a string between Java and the native clipboard or drag-and-drop layer under one custom
 * type name, as UTF-8 bytes in both directions. A single shared instance registers that type once,
 * when the class loads. Non-string objects and unsupported transfer data are ignored when writing,
 * and reading them returns null.
 */
package com.zalnono.testona.utilities;

import com.zalnono.shared.logging.Logger;

import java.io.UnsupportedEncodingException;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.TransferData;

public class IdTextTransfer extends ByteArrayTransfer {

  private static IdTextTransfer _instance = new IdTextTransfer();

  private static final String CF_CTE_IDs = "CTE XL IDs";

  private static final int CF_CTE_IDs_ID = registerType(CF_CTE_IDs);

  /**
   * Returns the singleton instance of the idx transfer class.
   *
   * @return the singleton instance of the idx transfer class
   */
  public static IdTextTransfer getInstance() {
    return _instance;
  }

  protected int[] getTypeIds() {
    return new int[] {CF_CTE_IDs_ID};
  }

  protected String[] getTypeNames() {
    return new String[] {CF_CTE_IDs};
  }

  public void javaToNative(final Object object, final TransferData transferData) {
    if (object == null || !(object instanceof String)) return;

    if (isSupportedType(transferData)) {
      String string = (String) object;
      try {
        byte[] bytes = string.getBytes("UTF-8");
        super.javaToNative(bytes, transferData);
      } catch (UnsupportedEncodingException e) {
        Logger.error(e);
      }
    }
  }

  public Object nativeToJava(final TransferData transferData) {
    if (isSupportedType(transferData)) {
      // The superclass supplies the raw bytes and gives null when nothing is available, which is
      // passed on as null.
      byte[] buffer = (byte[]) super.nativeToJava(transferData);
      if (buffer == null) return null;

      try {
        return new String(buffer, "UTF-8");
      } catch (UnsupportedEncodingException e) {
        Logger.error(e);
        return null;
      }
    }

    return null;
  }
}
