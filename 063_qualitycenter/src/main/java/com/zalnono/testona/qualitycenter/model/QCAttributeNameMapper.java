package com.zalnono.testona.qualitycenter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds two maps for each element kind (Test, DesignStep, TestFolder): one from QC name to
 * attribute name and one back. Only the setters write them, and each setter writes both
 * directions.
 */
public class QCAttributeNameMapper implements Serializable {

	private static final long serialVersionUID = 1L;

	private Map<String, String> qcTestFolderToAttributeMap = new HashMap<String, String>();
	private Map<String, String> attributeToQcTestFolderMap = new HashMap<String, String>();

	private Map<String, String> qcTestToAttributeMap = new HashMap<String, String>();
	private Map<String, String> attributeToQcTestMap = new HashMap<String, String>();

	private Map<String, String> qcDesignStepToAttributeMap = new HashMap<String, String>();
	private Map<String, String> attributeToQcDesignStepMap = new HashMap<String, String>();

	/**
	 * Return the attribute name to a given QC Test name.
	 * 
	 * @param qcName the qc Test name
	 * @return the attribute name
	 */
	public String getTestAttributeName(String qcName) {
		// Returns null when qcName has no mapping; the same holds for the other lookups.
		return qcTestToAttributeMap.get(qcName);
	}

	/**
	 * Return the attribute name to a given QC TestStep name.
	 * 
	 * @param qcName the qc TestStep name
	 * @return the attribute name
	 */
	public String getTestStepAttributeName(String qcName) {
		return qcDesignStepToAttributeMap.get(qcName);
	}

	/**
	 * Return the attribute name to a given QC TestFolder name.
	 * 
	 * @param qcName the qc TestFolder name
	 * @return the attribute name
	 */
	public String getTestFolderAttributeName(String qcName) {
		return qcTestFolderToAttributeMap.get(qcName);
	}

	/**
	 * Return the qc attribute name to attribute name for a Test.
	 * 
	 * @param attributeName the attribute name
	 * @return the qc Test name
	 */
	public String getQcTestName(String attributeName) {
		return attributeToQcTestMap.get(attributeName);
	}

	/**
	 * Return the qc attribute name to attribute name for a TestStep.
	 * 
	 * @param attributeName the attribute name
	 * @return the qc DesignStep name
	 */
	public String getQcDesignStepName(String attributeName) {
		return attributeToQcDesignStepMap.get(attributeName);
	}

	/**
	 * Return the qc attribute name to attribute name for a TestFolder.
	 * 
	 * @param attributeName the attribute name
	 * @return the qc TestFolder name
	 */
	public String getQcTestFolderName(String attributeName) {
		return attributeToQcTestFolderMap.get(attributeName);
	}

	/**
	 * Set the attribute name to a given QC Test name.
	 * 
	 * @param qcName the qc Test name
	 * @param attributeName the attribute name
	 */
	public void setTestAttributeName(String qcName, String attributeName) {
		// Overwriting does not remove the old reverse entry. For example, after
		// setTestAttributeName("A","x") and then ("A","y"), getTestAttributeName("A") gives "y",
		// but getQcTestName("x") still gives "A".
		qcTestToAttributeMap.put(qcName, attributeName);
		attributeToQcTestMap.put(attributeName, qcName);
	}

	/**
	 * Set the attribute name to a given QC TestStep name.
	 * 
	 * @param qcName the qc TestStep name
	 * @param attributeName the attribute name
	 */
	public void setTestStepAttributeName(String qcName, String attributeName) {
		qcDesignStepToAttributeMap.put(qcName, attributeName);
		attributeToQcDesignStepMap.put(attributeName, qcName);
	}

	/**
	 * Set the attribute name to a given QC TestFolder name.
	 * 
	 * @param qcName the qc TestFolder name
	 * @param attributeName the attribute name
	 */
	public void setTestFolderAttributeName(String qcName, String attributeName) {
		qcTestFolderToAttributeMap.put(qcName, attributeName);
		attributeToQcTestFolderMap.put(attributeName, qcName);
	}

	/**
	 * Return a list of all HP ALM QC Attributes.
	 * 
	 * @return the qc test attribute names
	 */
	public List<String> getQCTestAttributeNames() {
		// The result is a fresh list, so callers may change it without touching the maps. Its
		// order follows HashMap and is not stable.
		List<String> attributeNames = new ArrayList<String>();
		attributeNames.addAll(qcTestToAttributeMap.keySet());
		return attributeNames;
	}

	/**
	 * Return a list of all HP ALM QC Attributes for a TestFolder element.
	 * 
	 * @return the qc test folder attribute names
	 */
	public List<String> getQCTestFolderAttributeNames() {
		List<String> attributeNames = new ArrayList<String>();
		attributeNames.addAll(qcTestFolderToAttributeMap.keySet());
		return attributeNames;
	}

	/**
	 * Return a list of all HP ALM QC Attributes for a TestStep element.
	 * 
	 * @return the qc test-step attribute names
	 */
	public List<String> getQCTestStepAttributeNames() {
		List<String> attributeNames = new ArrayList<String>();
		attributeNames.addAll(qcDesignStepToAttributeMap.keySet());
		return attributeNames;
	}

	/**
	 * Return a list of all attribute names mapped to a TestStep element.
	 * 
	 * @return the test-step attribute names
	 */
	public List<String> getTestStepAttributeNames() {
		// Unlike the three methods above, this one lists attribute-side names. No such method
		// exists for tests or folders.
		List<String> attributeNames = new ArrayList<String>();
		attributeNames.addAll(attributeToQcDesignStepMap.keySet());
		return attributeNames;
	}

	/**
	 * Clear all internal maps.
	 */
	public void clearAllMaps() {
		// Both directions of all three kinds are cleared, so no reverse lookups remain afterwards.
		qcTestToAttributeMap.clear();
		attributeToQcTestMap.clear();
		qcDesignStepToAttributeMap.clear();
		attributeToQcDesignStepMap.clear();
		qcTestFolderToAttributeMap.clear();
		attributeToQcTestFolderMap.clear();
	}
}
