/*
 * Immutable cache key describing one coverage request: the test object, rule name, validity and
 * tag filters, the test items to check and the dependency rules. The hash is computed once in the
 * constructor from every field except modelTime, and equals compares the same fields. Two keys
 * that differ only in their time are therefore equal and share one cache entry.
 */
package com.zalnono.testona.testcoverage.model;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;

import java.util.Collection;
import java.util.List;

public class CoverageModelKey implements ICoverageModelKey {

	private final TestonaObject testonaObject;
	private final String ruleName;
	/**
	 * Null means no tag filter. TRUE counts only test cases carrying the tag, and FALSE counts
	 * only those without it.
	 */
	private final Boolean requiresTag;
	private final boolean validOnly;
	private final String tagName;
	private final Collection<TestItem> testItems;
	private final List<DependencyRule> depRules;
	/**
	 * Reported by getTime but left out of hashCode and equals.
	 */
	private final long modelTime;
	/**
	 * Fixed at construction, so the item and rule collections must not change while the key is
	 * used in a map, or lookups would miss.
	 */
	private final int hash;
	
	public CoverageModelKey(TestonaObject cteObj, String ruleName, Boolean requiresTag, boolean validOnly, String tagName, Collection<TestItem> testItems, List<DependencyRule> depRules, long modelTime) {
		testonaObject = cteObj;
		this.ruleName = ruleName;
		this.requiresTag = requiresTag;
		this.validOnly = validOnly;
		this.tagName = tagName;
		this.testItems = testItems;
		this.depRules = depRules;
		this.modelTime = modelTime;
		this.hash = getHash();
	}
	
	
	@Override
	public TestonaObject getTestonaObject() {
		return testonaObject;
	}

	@Override
	public Boolean requiresTag() {
		return requiresTag;
	}

	@Override
	public boolean validOnly() {
		return validOnly;
	}

	@Override
	public String getTagName() {
		return tagName;
	}

	@Override
	public Collection<TestItem> getTestItems() {
		return testItems;
	}
	
	@Override
	public String getRuleName() {
		return ruleName;
	}
	
	
	@Override
	public boolean checkDependencies() {
		// True when at least one dependency rule is given. Hashing and equals accept a null rule
		// list, but this method needs a non-null one.
		return !depRules.isEmpty();
	}
	
	@Override
	public long getTime() {
		return modelTime;
	}
	
	@Override
	public int getHash(){
		final int prime = 31;
		int result = 1;
		// Combines fields with the usual 31-multiplier scheme, using 1231 and 1237 as the hashes
		// of true and false; null fields contribute 0.
		result = prime * result + (validOnly ? 1231 : 1237);
		result = prime * result + (testonaObject == null ? 0 : testonaObject.hashCode());
		result = prime * result + (depRules == null ? 0 : depRules.hashCode());
		result = prime * result + (requiresTag == null ? 0 : requiresTag.hashCode());
		result = prime * result + (ruleName == null ? 0 : ruleName.hashCode());
		result = prime * result + (tagName == null ? 0 : tagName.hashCode());
		result = prime * result + (testItems == null ? 0 : testItems.hashCode());
		return result;
	}
	
	@Override
	public int hashCode(){
		return hash;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		// The getClass check above makes this cast hold and keeps subclass instances from equaling
		// this class.
		CoverageModelKey other = (CoverageModelKey) obj;
		if (validOnly != other.validOnly)
			return false;
		if (testonaObject == null) {
			if (other.testonaObject != null)
				return false;
		}
		else if (!testonaObject.equals(other.testonaObject))
			return false;
		if (depRules == null) {
			if (other.depRules != null) {
				return false;
			}
		}
		else if (!depRules.equals(other.depRules)) {
			return false;
		}
		if (requiresTag == null) {
			if (other.requiresTag != null) {
				return false;
			}
		}
		else if (!requiresTag.equals(other.requiresTag)) {
			return false;
		}
		if (ruleName == null) {
			if (other.ruleName != null) {
				return false;
			}
		}
		else if (!ruleName.equals(other.ruleName)) {
			return false;
		}
		if (tagName == null) {
			if (other.tagName != null) {
				return false;
			}
		}
		else if (!tagName.equals(other.tagName)) {
			return false;
		}
		if (testItems == null) {
			if (other.testItems != null) {
				return false;
			}
		}
		else if (!testItems.equals(other.testItems)) {
			return false;
		}
		return true;
	}

}
