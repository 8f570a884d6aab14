/*
 * Holds one named classification with the class names gathered for it and, once built, its
 * classification node and class nodes. The name set keeps insertion order and drops duplicates,
 * the node stays null until setNode is called, and both getters hand out the live collections, so
 * callers fill them directly.
 */
package com.zalnono.testona.imports.excel.logic.support;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;

public class LogicClassification {
	private final String name;
	private final Set<String> classes;
	
	
	private TestonaClassification node;
	private final ArrayList<TestonaClass> classNodes;
	
	public LogicClassification(String name) {
		this.name = name;
		this.classes = new LinkedHashSet<String>();
		this.classNodes = new ArrayList<TestonaClass>();
	}
	
	public ArrayList<TestonaClass> getClassNodes() {
		return this.classNodes;
	}
	
	public TestonaClassification getNode() {
		return this.node;
	}
	
	public void addClassNode(TestonaClass classNode) {
		this.classNodes.add(classNode);
	}
	
	public void setNode(TestonaClassification classificationNode) {
		this.node = classificationNode;
	}

	public Set<String> getClasses() {
		return classes;
	}

	public String getName() {
		return name;
	}
}
