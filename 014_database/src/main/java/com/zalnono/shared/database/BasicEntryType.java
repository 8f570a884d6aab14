/*
 * A lazily created singleton whose entry-type list holds the single string "BASIC_TYPE".
 * getEntryTypes returns that shared list itself.
 */
package com.zalnono.shared.database;

import java.util.LinkedList;
import java.util.List;

public class BasicEntryType implements IEntryTypes {
	private static List<Object> basicEntryType = null;
	private static BasicEntryType INSTANCE = null;
	
	private BasicEntryType(){};
	
	public static BasicEntryType getInstance(){
		if (INSTANCE == null){
			INSTANCE = new BasicEntryType();
			basicEntryType = new LinkedList<>(); 
			basicEntryType.add("BASIC_TYPE");
		}
		return INSTANCE;
	}
	
	@Override
	public List<Object> getEntryTypes() {
		return basicEntryType;
	}

}
