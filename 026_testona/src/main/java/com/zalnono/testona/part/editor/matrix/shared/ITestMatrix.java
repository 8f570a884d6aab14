/*
 * Declares what a test matrix view exposes: its current selection, the handler for clicks on
 * marks, a selected mark held as a pair of test item and tree item, and background elements that
 * can be added to and removed from the matrix.
 */
package com.zalnono.testona.part.editor.matrix.shared;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.handler.IMarkClickHandler;
import com.zalnono.testona.part.editor.matrix.ITestMatrixBackgroundElement;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.utils.Pair;

public interface ITestMatrix {
    public TestMatrixSelection getSelection();
    public IMarkClickHandler getClickHandler();
    public void setClickHandler(IMarkClickHandler handler);
    public void setSelectedMark(Pair<TestItem, TreeItem> selection);
    public Pair<TestItem, TreeItem> getSelectedMark();
    public void addBackGroundElement(ITestMatrixBackgroundElement element);
	public void removeBackGroundElement(ITestMatrixBackgroundElement element);
    
}
