package com.zalnono.testona.part.editor;

import com.zalnono.testona.GlobalSuperType;

/**
 * Decides per model element whether it is shown; true from isFilteredOut means the element is
 * excluded.
 */
public interface ITestonaFilter {
	/**
	 * Checks if an {@link GlobalSuperType} should be filtered.
	 * 
	 * @param globalSuperType
	 *            - The {@link GlobalSuperType} that should be checked.
	 */
	public boolean isFilteredOut(GlobalSuperType globalSuperType);

	/**
	 * @return the name
	 */
	public String getName();

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName(String name);
}
