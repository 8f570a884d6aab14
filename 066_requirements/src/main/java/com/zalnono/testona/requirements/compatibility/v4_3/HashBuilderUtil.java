package com.zalnono.testona.requirements.compatibility.v4_3;

import com.zalnono.shared.database.AttributeAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.valueconverter.ValueConverters;
import com.zalnono.shared.logging.Logger;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HashBuilderUtil {
  private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMMMM Y", Locale.ENGLISH);

  /**
   * Calculates the hash of a table entry based on the existing data. 
   * 
   * @param tableEntry The table entry whose data delivers the base of the hash.
   * @return Returns the hash of the given table entry.
   */
  public static int getHash(final ITableEntryAdapter tableEntry) {
    // Attribute hashes are summed, so attribute order does not change the result. Overflow simply
    // wraps.
    int hash = 0;

    try {
      for (final AttributeAdapter attr : tableEntry.getAttributes()) {
        hash += getAttributeHash(tableEntry, attr);
      }
    } catch (final ConnectionException e) {
      Logger.error(e);
      // -1 marks a failed read, and the level hash is not added in that case.
      return -1;
    }

    hash += getLevelHash(tableEntry);

    return hash;
  }

  /**
   * Gaining the hash from an attribute of a given table entry based on the attributes value.
   * 
   * @param tableEntry The table entry whose attribute is the base of the hash.
   * @param attr The attribute used for calculating the hash.
   * @return Returns the hash for the attribute.
   * @throws ConnectionException If the operation fails.
   */
  private static int getAttributeHash(final ITableEntryAdapter tableEntry, final AttributeAdapter attr)
      throws ConnectionException {

    // Internal attributes are left out of the hash, except the number attribute.
    if (attr.getId().startsWith("internal-")
        && !attr.getId().equals("internal-number-attribute-id")) {
      return 0;
    }

    Object value;
    if (attr.getType().isA(AttributeAdapter.AttributeAdapterType.RICH_TEXT)){
      value = ValueConverters.INSTANCE.getValue(attr, tableEntry, ValueConverters.Type.FLAT);
    } else {
      value = tableEntry.getAttributeValue(attr).getValue();
    }

    if (value == null) {
      return 0;
    }

    if (value instanceof Number) {
      // Numbers are hashed through their text, so Integer 5 and Long 5 both give "5".hashCode().
      return String.valueOf(value).hashCode();
    } else if (value instanceof String || value instanceof Boolean) {
      return value.hashCode();
    } else if (value instanceof Date) {
      // Only day, month and year in English form enter the hash, so the time of day is ignored.
      return DATE_FORMAT.format((Date) value).hashCode();
    } else if (value instanceof List<?>) {
      int hash = 0;
      for (final Object listItem : (List<?>) value) {
        // Summing item hashes makes the result independent of list order.
        hash += listItem.hashCode();
      }
      return hash;
    } else {
      return 0;
    }
  }

  /**
   * Depth of the entry, counting the entry itself. A root entry with a null parent gives level 1
   * and hashes as "1".
   */
  public static int getLevelHash(final ITableEntryAdapter tableEntry) {
    ITableEntryAdapter te = tableEntry;
    int level = 0;
    // instanceof is false for null, so the walk stops once it passes the root.
    while (te instanceof ITableEntryAdapter) {
      level++;
      te = te.getParent();
    }
    return Integer.valueOf(level).toString().hashCode();
  }

}
