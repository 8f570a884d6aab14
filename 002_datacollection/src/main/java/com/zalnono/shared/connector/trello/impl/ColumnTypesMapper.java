/*
 * Translates between column type names and AttributeAdapterType values through two static tables,
 * each filled once when the class loads. The tables are not inverses of each other. For example,
 * LONGCHAR and VARCHAR both read as STRING but STRING writes as VARCHAR, and BOOLEAN is read from
 * "BOOLEAN" but written as "BIT".
 */
package com.zalnono.shared.connector.trello.impl;

import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;

import java.util.HashMap;
import java.util.Map;

public class ColumnTypesMapper {

    /**
     * Keys are exact upper-case names. Any other spelling, an unknown name or null gives null.
     */
    private static Map<String, AttributeAdapterType> accessTypesMap;
    /**
     * RICH_TEXT and RICHTEXT_WITH_OLE have entries here, but no name in accessTypesMap reads back
     * to either of them.
     */
    private static Map<AttributeAdapterType, String> meranTypesMap;

    static {
        accessTypesMap = new HashMap<String, AttributeAdapterType>();
        accessTypesMap.put("BOOLEAN", AttributeAdapterType.BOOLEAN);
        accessTypesMap.put("LONGCHAR", AttributeAdapterType.STRING);
        accessTypesMap.put("DECIMAL", AttributeAdapterType.DOUBLE);
        accessTypesMap.put("INTEGER", AttributeAdapterType.INTEGER);
        accessTypesMap.put("VARCHAR", AttributeAdapterType.STRING);
        accessTypesMap.put("TIMESTAMP", AttributeAdapterType.DATE);
        accessTypesMap.put("COUNTER", AttributeAdapterType.INTEGER);

        meranTypesMap = new HashMap<AttributeAdapterType, String>();
        meranTypesMap.put(AttributeAdapterType.BOOLEAN, "BIT");
        meranTypesMap.put(AttributeAdapterType.STRING, "VARCHAR");
        meranTypesMap.put(AttributeAdapterType.INTEGER, "INTEGER");
        meranTypesMap.put(AttributeAdapterType.RICH_TEXT, "VARCHAR");
        meranTypesMap.put(AttributeAdapterType.RICHTEXT_WITH_OLE, "LONGCHAR");
        meranTypesMap.put(AttributeAdapterType.DATE, "TIMESTAMP");
        meranTypesMap.put(AttributeAdapterType.DOUBLE, "DECIMAL");
    }

    /**
     * Returns null when there is no entry, e.g. for "varchar" in lower case.
     */
    public static AttributeAdapterType getAttributeType(String strType) {
        return accessTypesMap.get(strType);
    }

    /**
     * Returns null for a type that has no entry.
     */
    public static String getStrType(AttributeAdapterType attributeType) {
        return meranTypesMap.get(attributeType);
    }

}
