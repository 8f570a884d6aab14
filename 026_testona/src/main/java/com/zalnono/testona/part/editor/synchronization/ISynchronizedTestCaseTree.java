/*
 * Declares the test case tree side of the synchronized editor. It provides selection and scroll
 * events and reports its visible test items, row height and header height. It paints chosen
 * columns and items to graphics and can copy GUI state from another tree.
 */
package com.zalnono.testona.part.editor.synchronization;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.swt.graphics.Point;

public interface ISynchronizedTestCaseTree extends ITestItemSelectionProvider, IScrollProvider, IEventProvider, ITestonaTestCaseTree {
    public List<TestItem> getVisibleTestItems();
    public int getTestItemHeight();
    public boolean setFocus();
    public void updateColumns();
    public int getHeaderHeight();
    public void paintToGraphics(Graphics graphics, List<String> columns, List<TestItem> testItems);
    public Point getPaintSize(List<String> columns, List<TestItem> testItems);
    public void copyGuiState(ISynchronizedTestCaseTree source);
}
