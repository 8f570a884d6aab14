/*
 * Declares the matrix side of the synchronized editor, which is fed from outside. Visible test
 * items, visible tree items, row height and offset are pushed in, and paintToGraphics renders
 * given items at an offset.
 */
package com.zalnono.testona.part.editor.synchronization;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.utils.TreeItemInfo;

import java.util.List;

import org.eclipse.draw2d.Graphics;

public interface ISynchronizedTestMatrix extends ITestItemSelectionProvider, IScrollProvider, IEventProvider, ITestMatrix {
    public void setVisibleTestItems(List<TestItem> testItems);
    public void setVisibleTreeItems(List<TreeItemInfo> treeItems);
    public void setTestItemHeight(int height);
    public void paint();
    public void setTestItemOffset(int offset);
    public void paintToGraphics(Graphics graphics, int offsetX, int offsetY, List<TestItem> testItems, List<TreeItemInfo> treeItems, int height);
}
