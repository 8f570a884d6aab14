package com.zalnono.shared.database;

import java.util.List;

/**
 * BasicEntryType implements this with a list holding a single string entry.
 */
public interface IEntryTypes {
	/**
	 * This function returns all entry types of a selected table. The created
	 * entries inside this table are not supposed to be one of these types.
	 * Those types seem to be only usable to these entries, which represent
	 * others than the table itself contains. In ontology daily talk:
	 * 
	 * The function returns all classes whose instances can not be also
	 * instances of this particular table.
	 * 
	 * @return
	 */
	List<Object> getEntryTypes();
}
