package com.zalnono.testona.testgenerator.bdd.rules;

import com.zalnono.testona.TreeItem;

import java.util.List;

/** GeneratorRule specifies the coverage criterion. The rule has a type and a
 *  list of tree items the rule is applied to.
 */
public class GeneratorRuleBDD {
	private RULE_TYPE type;

	public enum RULE_TYPE { MINIMAL, PAIRWISE, THREEWISE, FULL };

	private List<TreeItem> treeItems;

	/**
	 * The list is stored as given, so the caller's later changes show through getTreeItems.
	 */
	public GeneratorRuleBDD(RULE_TYPE type, List<TreeItem> treeItems) {
		this.type = type;
		this.treeItems = treeItems;
	}

	public RULE_TYPE getType() {
		return type;
	}


	public List<TreeItem> getTreeItems() {
		return treeItems;
	}

}
