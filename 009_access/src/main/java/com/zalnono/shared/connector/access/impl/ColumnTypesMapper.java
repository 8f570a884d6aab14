/*
 * Translates between database column type names and attribute types using two static maps filled
 * once when the class loads. getAttributeType reads column types, and getStrType picks the type
 * used when a column is created. The maps are not inverses: several names map to STRING or
 * INTEGER, and BOOLEAN is written as BIT, which is not read back. Unknown keys give null.
 */
package com.zalnono.shared.connector.access.impl;

import com.zalnono.shared.database.AttributeAdapter.AttributeAdapterType;

import java.util.HashMap;
import java.util.Map;

public class ColumnTypesMapper {
	
	private static Map <String, AttributeAdapterType> accessTypesMap;
	private static Map <AttributeAdapterType, String> meranTypesMap;
	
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
		// Both rich text types are stored as text columns and read back as STRING.
		meranTypesMap.put(AttributeAdapterType.RICH_TEXT, "VARCHAR"); 
		meranTypesMap.put(AttributeAdapterType.RICHTEXT_WITH_OLE, "LONGCHAR");
		meranTypesMap.put(AttributeAdapterType.DATE, "TIMESTAMP");
		meranTypesMap.put(AttributeAdapterType.DOUBLE, "DECIMAL");
	}
	
	public static AttributeAdapterType getAttributeType (String strType){
		return accessTypesMap.get(strType);
	}

	public static String getStrType(AttributeAdapterType attributeType){
		return meranTypesMap.get(attributeType);
	}
	
}
