/*
 * Holds the whole attribute-mapping configuration as one JAXB root element. It has five lists of
 * tag-to-attribute entries, one for each pairing of model element and ALM element, plus the chosen
 * mapping type and a design-step flag. Each list is written inside its own wrapper element, with
 * one MappingEntry child per entry. Value equality and a matching hash let two configurations be
 * compared field by field.
 */
package com.zalnono.testona.qualitycenter.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "QCAttributeMapping")
public class AttributeMappingState implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElementWrapper(name = "Testcase_Test")
	@XmlElement(name = "MappingEntry")
	public List<MappingEntry> testcaseTestViewerInput = new ArrayList<>();

	@XmlElementWrapper(name = "TestgroupTestcase_Folder")
	@XmlElement(name = "MappingEntry")
	public List<MappingEntry> testgroupTestcaseViewerInput = new ArrayList<>();

	@XmlElementWrapper(name = "Teststep_DesignStep")
	@XmlElement(name = "MappingEntry")
	public List<MappingEntry> teststepViewerInput = new ArrayList<>();

	@XmlElementWrapper(name = "TestgroupTestsequence_Folder")
	@XmlElement(name = "MappingEntry")
	public List<MappingEntry> testgroupTestsequenceViewerInput = new ArrayList<>();

	@XmlElementWrapper(name = "Testsequence_Test")
	@XmlElement(name = "MappingEntry")
	public List<MappingEntry> testsequenceTestViewerInput = new ArrayList<>();

	/**
	 * Defaults to the sequence-to-test mapping, and field initializers run before unmarshalling,
	 * so a document without this element keeps that default when read back.
	 */
	public MappingType mappingType = MappingType.TEST_SEQUENCE_TO_TEST;

	/**
	 * Not included in hashCode, so two states that differ only in this flag share a hash but are
	 * still unequal, which keeps the equals/hashCode contract.
	 */
	public boolean createDesignStepsForTestCaseMarks = false;

	@Override
	public int hashCode() {
		// Combines the mapping type and the five lists with the usual multiplier 31, and a null
		// field counts as 0. List hashes depend on element order and on each entry's hash.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((mappingType == null) ? 0 : mappingType.hashCode());
		result = prime * result + ((testcaseTestViewerInput == null) ? 0 : testcaseTestViewerInput.hashCode());
		result = prime * result + ((testgroupTestcaseViewerInput == null) ? 0 : testgroupTestcaseViewerInput.hashCode());
		result = prime * result + ((testgroupTestsequenceViewerInput == null) ? 0 : testgroupTestsequenceViewerInput.hashCode());
		result = prime * result + ((testsequenceTestViewerInput == null) ? 0 : testsequenceTestViewerInput.hashCode());
		result = prime * result + ((teststepViewerInput == null) ? 0 : teststepViewerInput.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		final AttributeMappingState other = (AttributeMappingState) obj;
		// Enum constants are singletons, so comparing identity is enough, and it also handles null
		// on either side.
		if (mappingType != other.mappingType) {
			return false;
		}
		// Each list check treats two nulls as equal and otherwise uses List.equals. MappingEntry
		// defines no equals, so two lists match only when they hold the same entry objects in the
		// same order.
		if (testcaseTestViewerInput == null) {
			if (other.testcaseTestViewerInput != null) {
				return false;
			}
		} else if (!testcaseTestViewerInput.equals(other.testcaseTestViewerInput)) {
			return false;
		}
		if (testgroupTestcaseViewerInput == null) {
			if (other.testgroupTestcaseViewerInput != null) {
				return false;
			}
		} else if (!testgroupTestcaseViewerInput.equals(other.testgroupTestcaseViewerInput)) {
			return false;
		}
		if (testgroupTestsequenceViewerInput == null) {
			if (other.testgroupTestsequenceViewerInput != null) {
				return false;
			}
		} else if (!testgroupTestsequenceViewerInput.equals(other.testgroupTestsequenceViewerInput)) {
			return false;
		}
		if (testsequenceTestViewerInput == null) {
			if (other.testsequenceTestViewerInput != null) {
				return false;
			}
		} else if (!testsequenceTestViewerInput.equals(other.testsequenceTestViewerInput)) {
			return false;
		}
		if (teststepViewerInput == null) {
			if (other.teststepViewerInput != null) {
				return false;
			}
		} else if (!teststepViewerInput.equals(other.teststepViewerInput)) {
			return false;
		}
		if (createDesignStepsForTestCaseMarks != other.createDesignStepsForTestCaseMarks) {
			return false;
		}
		return true;
	}
}
