/*
 * Carries Tag objects through SWT drag and drop as a byte array under one registered native type.
 * javaToNative writes the tag's type string and then each entry of its serialized key/value map,
 * with every string written as an int length followed by its bytes. nativeToJava reads the same
 * layout back, asks TestonaTagManager for a new tag of that type and restores it from the map.
 * Both sides convert strings with the platform default charset, so sender and receiver must share
 * it.
 */
package com.zalnono.testona.dnd.transfer;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.util.TestonaTagManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.dnd.ByteArrayTransfer;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.TransferData;

public class TagTransfer extends ByteArrayTransfer {
  private static final String[] TYPENAMES = {"CTE Tag"};
  /**
   * One native id per type name, registered in the static block before the singleton below is
   * created.
   */
  private static final int[] TYPEIDS = new int[TYPENAMES.length];
  static {
    for (int i = 0; i < TYPENAMES.length; i++) TYPEIDS[i] = registerType(TYPENAMES[i]);
  } 
  
  private static TagTransfer _instance = new TagTransfer();
  public static TagTransfer getInstance() { return _instance; }
  
  @Override
  public int[] getTypeIds() { return TYPEIDS; }
  @Override
  public String[] getTypeNames() { return TYPENAMES; } 

  @Override
  public void javaToNative(Object object, TransferData transferData) {
    // DND.error throws, so non-Tag objects and unsupported transfer data never reach the cast
    // below.
    if ((!checkTagType(object)) || (!isSupportedType(transferData))) { DND.error(DND.ERROR_INVALID_DATA); }
    
    Tag cteTag = (Tag) object;
    Map<String, String> tagMap = cteTag.serialize();
    
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    DataOutputStream writeOut = new DataOutputStream(out);
    
    byte[] buffer;
    try {
      // Layout example: type "A" with the map {k=v} becomes int 1, 'A', int 1, 'k', int 1, 'v',
      // which is 15 bytes in all.
      buffer = cteTag.getTagType().getBytes();
      writeOut.writeInt(buffer.length);
      writeOut.write(buffer);
      
      for (Map.Entry<String,String> entry : tagMap.entrySet()) {
        buffer = entry.getKey().getBytes();
        writeOut.writeInt(buffer.length);
        writeOut.write(buffer);
        buffer = entry.getValue().getBytes();
        writeOut.writeInt(buffer.length);
        writeOut.write(buffer);
      }
      
      // DataOutputStream writes straight through to the byte stream, so all bytes are already in
      // out when the array is taken.
      buffer = out.toByteArray();
      writeOut.close();
    } catch (IOException e) { 
      Logger.error(e); 
      // On a write error nothing is handed to SWT for this transfer.
      return;
    } 
    super.javaToNative(buffer, transferData);
  }
  
  @Override
  public Object nativeToJava(TransferData transferData) {
    byte[] buffer = (byte[]) super.nativeToJava(transferData);
    if (buffer == null) return null;
    
    HashMap<String, String> tagMap = new HashMap<String, String>();
    ByteArrayInputStream in = new ByteArrayInputStream(buffer);
    DataInputStream readIn = new DataInputStream(in);
    
    int size;
    byte[] bytes;
    String tagClassName;
    try {
      size = readIn.readInt();
      bytes = new byte[size];
      readIn.read(bytes);
      tagClassName = new String(bytes);
      
      // Reads key and value blocks in pairs until the buffer is used up; a buffer written above
      // ends exactly after the last value.
      while (readIn.available() > 1) {
        size = readIn.readInt();
        bytes = new byte[size];
        readIn.read(bytes);
        String key = new String(bytes);

        size = readIn.readInt();
        bytes = new byte[size];
        readIn.read(bytes);
        String value = new String(bytes);

        tagMap.put(key, value);
      }
    } catch (IOException e) { 
      Logger.error(e);
      return null; 
    }

    // The type string chooses which Tag to instantiate; unserialize then restores its state from
    // the map.
    Tag cteTag = TestonaTagManager.getInstance().getNewTagForName(tagClassName);
    cteTag.unserialize(tagMap);
    return cteTag;
  }

  private static boolean checkTagType(Object object) {
    // instanceof is already false for null, so only Tag instances pass.
    if (object != null && object instanceof Tag) { return true; }
    else { return false; }
  }
}
