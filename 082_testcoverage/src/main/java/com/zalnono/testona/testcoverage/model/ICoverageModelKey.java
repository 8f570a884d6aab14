/*
 * Read access to the coverage request parameters that CoverageModel uses. equals and hashCode are
 * redeclared because implementations serve as cache map keys.
 */
package com.zalnono.testona.testcoverage.model;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;

import java.util.Collection;

public interface ICoverageModelKey {
	public TestonaObject getTestonaObject();
	public Boolean requiresTag();
	public String getTagName();
	public Collection<TestItem> getTestItems();
	public boolean checkDependencies();
	public String getRuleName();
	
	public long getTime();
	public int getHash();
	public boolean equals(Object obj);
	public int hashCode();
	
	public boolean validOnly();
}
