/*
 * Declares what a diagram view offers to be kept in step with the other editor views. It reports
 * scroll state and events and lists its tree item edit parts and their details, filtered by
 * selection, availability and synchronization. It can also draw or remove lines, paint itself to a
 * graphics context and react when its content is replaced.
 */
package com.zalnono.testona.part.editor.synchronization;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.utils.TreeItemInfo;

import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Graphics;

public interface ISynchronizedDiagram extends ITestonaDiagram, IScrollProvider, IEventProvider {
    /**
     * Superseded by the list-returning overload, which takes the edit parts to describe.
     */
    @Deprecated
    public Map<TreeItem, Integer> getTreeItemDetails(boolean all, boolean insideSelection, boolean availableOnly, boolean synchronizedOnly);
    public List<TreeItemInfo> getTreeItemDetails(Iterable<TestonaTreeItemEditPart> treeItems, boolean all, boolean insideSelection, boolean availableOnly, boolean synchronizedOnly);
    public List<TestonaTreeItemEditPart> getTreeItemEditParts(boolean insideSelection, boolean availableOnly);
    public void drawLines();
    public void removeLines();
    public void paintToGraphics(Graphics graphics, boolean includeSelectedElements);
    public void handleContentReplaced();
}
