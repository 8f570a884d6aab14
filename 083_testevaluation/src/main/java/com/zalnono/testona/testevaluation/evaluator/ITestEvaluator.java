/*
 * Contract shared by the evaluators. Test items are collected with the add and remove methods, and
 * an optional tag filter is set with the advanced setters. evaluate sorts atomic items by test
 * result and rates the marked classes. getResult, getFailedTestItems and getPassedTestItems then
 * read the outcome.
 */
package com.zalnono.testona.testevaluation.evaluator;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.List;
import java.util.Map;

public interface ITestEvaluator {

	/**
	 * Option codes for setAdvancedDialogOption, selecting how a classification's tag is tested.
	 */
	public static final int ANY = 11;
	public static final int CONTAINS = 12;
	public static final int IS = 13;
	public static final int NOT_CONTAIN = 14;
	public static final int NOT_IS = 15;

	public void evaluate();
	public Map<TestonaClass,Object> getResult();
	public int getMaxClassRate(Map<TestonaClass, Integer> rateClasses);
	public int getMinClassRate(Map<TestonaClass, Integer> rateClasses);
	public void addTestItems(List<TestItem> TestItems);
	public void addTestItem(TestItem TestItem);
	public void removeTestItems(List<TestItem> TestItems);
	public void removeTestItem(TestItem TestItem);
	public void removeAllTestItems();
	public void setAdvancedTagName(String tagName);
	public void setAdvancedDialogOption(int advanceBtn);
	public void setAdvancedText(String text);
	public void setWithTag(boolean withTag);
	public ITestonaEditor getEditor();
	public List<TestItemAtomic> getFailedTestItems();
	public List<TestItemAtomic> getPassedTestItems();
}
