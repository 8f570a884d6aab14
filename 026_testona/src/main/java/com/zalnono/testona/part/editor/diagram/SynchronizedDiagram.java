/*
 * A diagram editor that keeps its scroll position in step with other editors and draws vertical
 * mapping lines under visible leaf items. Scroll state goes through ScrollProviderHelper, and
 * redraw and content-swap events go to a list of ITestonaEditorSynchronizer listeners. It also
 * reports the x positions of tree items in several frames: untrimmed or trimmed, zoomed or not,
 * and relative to the scroll position or not. createPartControl must run before getHScroll,
 * getVScroll, setScroll or the listener methods, because it creates the scroll helper that their
 * asserts check.
 */
package com.zalnono.testona.part.editor.diagram;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedDiagram;
import com.zalnono.testona.part.editor.synchronization.ITestonaEditorSynchronizer;
import com.zalnono.testona.part.editor.synchronization.ScrollData;
import com.zalnono.testona.part.editor.synchronization.ScrollDirection;
import com.zalnono.testona.part.editor.synchronization.ScrollProviderHelper;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.TreeItemInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.Polyline;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.draw2d.zoom.ZoomListener;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gmf.runtime.notation.Bounds;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.impl.NodeImpl;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

@SuppressWarnings("restriction")
public class SynchronizedDiagram extends TestonaDiagram implements ISynchronizedDiagram {

    /**
     * Lines currently attached to the diagram figure. drawLines fills this list and removeLines
     * detaches each line and clears it, so the list and the figure's added lines must stay in
     * step.
     */
    private List<Polyline> mappingLines = new ArrayList<>();
    /**
     * Null until createPartControl runs.
     */
    private ScrollProviderHelper scrollProviderHelper;
    /**
     * Receives a redraw call after every paint and a swap call from handleContentReplaced.
     * addListener also registers each listener with scrollProviderHelper, and the ArrayList allows
     * duplicates, so a listener added twice is notified twice.
     */
    private List<ITestonaEditorSynchronizer> eventListeners = new ArrayList<>();

    @Override
    public void createPartControl(Composite parent) {
        // Runs before the lines below, which read the diagram edit part's scrollable control,
        // viewer and zoom manager.
        super.createPartControl(parent);
        // initialize the scroll provider for the diagram's scrollable control
        scrollProviderHelper = new ScrollProviderHelper(this, getDiagramEditPart().getScrollableControl());
        // attach a paintevent listener
        getDiagramEditPart().getViewer().getControl().addListener( SWT.Paint, new Listener() {
            @Override public void handleEvent(Event event) {
                ScrollData oldData = getHScroll();
                // The horizontal bar counts as enabled only while the content is wider than the
                // view. For example, thumb 400 and max 1000 gives true, while thumb 1000 and max
                // 1000 gives false.
                boolean enabled = oldData.thumb < oldData.max;
                ScrollData newData = oldData.modEnabled(enabled);
                //triggers syncing with other area
                if(!oldData.equals(newData)){
                    scrollProviderHelper.setScroll(newData);
                }

                //after painting the diagram we want to draw the mapping lines
                for (ITestonaEditorSynchronizer l : eventListeners) {
                    // Runs on every paint, after the scroll check, so listeners can draw against
                    // the freshly painted diagram.
                    l.handleDiagramEditorRedrawEvent(SynchronizedDiagram.this);
                }
            }
        } );

        getZoomManager().addZoomListener(new ZoomListener() {
            @Override public void zoomChanged(double zoom) {
                // A zoom change moves every item, so lines at the old coordinates are dropped;
                // they return only when drawLines is called again.
                if (mappingLines.isEmpty() == false) {
                    removeLines();
                }
            }
        });
        
    }

    @Override
    public ScrollData getHScroll(){
        // The assert is checked only when assertions are enabled; otherwise a call before
        // createPartControl fails with a NullPointerException.
        assert scrollProviderHelper != null;
        return scrollProviderHelper.getHScroll();
    }

    @Override
    public ScrollData getVScroll(){
        assert scrollProviderHelper != null;
        return scrollProviderHelper.getVScroll();
    }

    @Override
    public void setScroll(ScrollData data){
        assert scrollProviderHelper != null && data != null;

        // The helper is updated first, then the matching viewport range model is moved.
        scrollProviderHelper.setScroll(data);

        if (data.direction == ScrollDirection.Horizontal){
            // Selection is counted from zero, but the range model can start at a nonzero minimum,
            // so the minimum is added. For example, minimum -50 and selection 120 give value 70. A
            // direction other than Horizontal or Vertical only reaches the helper.
            getDiagramEditPart().getViewport().getHorizontalRangeModel().setValue(
                    getDiagramEditPart().getViewport().getHorizontalRangeModel().getMinimum() + data.selection);
        } else if (data.direction == ScrollDirection.Vertical){
            getDiagramEditPart().getViewport().getVerticalRangeModel().setValue(
                    getDiagramEditPart().getViewport().getVerticalRangeModel().getMinimum() + data.selection);
        }
    }

    @Override
    public void addListener(ITestonaEditorSynchronizer listener) {
        assert scrollProviderHelper != null;
        scrollProviderHelper.addListener(listener);
        eventListeners.add(listener);
    }

    @Override
    public void removeListener(ITestonaEditorSynchronizer listener) {
        assert scrollProviderHelper != null;
        // Both the scroll registration and the redraw listener are dropped here.
        scrollProviderHelper.removeListener(listener);
        eventListeners.remove(listener);
    }

    /**
     * Hooks for subclasses that style each line per item. The defaults are a width of 1, the black
     * system color and no border.
     */
    protected int getLineWidth(TestonaTreeItemEditPart editPart) { return 1; }
    protected Color getLineColor(TestonaTreeItemEditPart editPart) { return Display.getDefault().getSystemColor(SWT.COLOR_BLACK); }
    protected Border getLineBorder(TestonaTreeItemEditPart editPart) { return null; }

    @Override
    public void drawLines() {
        // Clearing first keeps repeated calls from stacking duplicate lines.
        removeLines();

        //this is done every time here because the original definition of that might change with
        //syncEditor, inserting or deleting etc... When this has to be redrawn in scrollwindow,
        //this forces this to the current position.

        int stopY = getDiagramEditPart().getFigure().getBounds().height +
                getDiagramEditPart().getFigure().getBounds().y -1;

        // stopY above is the bottom edge of the diagram figure minus one, so each line runs down
        // to the figure's last row.
        IFigure fig = getDiagramEditPart().getFigure();

        List<TestonaTreeItemEditPart> leaves = getVisibleTreeItemEditParts(true);
        for (TestonaTreeItemEditPart leaf : leaves) {
            // The line is centered under the leaf and starts two pixels below it. For example,
            // location (100,20) and size (60,30) give x 130 and startY 52.
            int x = leaf.getLocation().x + leaf.getSize().width / 2;
            int startY = leaf.getLocation().y + leaf.getSize().height + 2;

            // A leaf whose start is at or below stopY gets no line, which avoids zero-length or
            // upward lines.
            if (stopY > startY) {
                Polyline line = new Polyline();
                int lineWidth = getLineWidth(leaf);
                line.setLineWidth(lineWidth);
                line.setLineCap(SWT.CAP_SQUARE);
                line.setForegroundColor(getLineColor(leaf));
                line.setBorder(getLineBorder(leaf));
                line.setStart(new Point(x, startY));
                // The end is raised by lineWidth - 1 pixels: a width of 1 ends exactly at stopY,
                // while a width of 3 ends 2 pixels higher because of the square cap.
                line.setEnd(new Point(x, stopY - (lineWidth - 1)));
                fig.add(line);
                fig.getLayoutManager().setConstraint(line,new Rectangle(4, 4, line.getPreferredSize().width, line.getPreferredSize().height));
                mappingLines.add(line);
            }
        }

        // One repaint after all lines are added, rather than one per line.
        fig.repaint();
    }

    @Override
    public void removeLines() {
        for (Polyline line : mappingLines) {
            // With an empty list nothing is removed, so calling this repeatedly is harmless.
            getDiagramEditPart().getFigure().remove(line);
        }
        mappingLines.clear();
    }

    @Override
    protected void handleElementContentAboutToBeReplaced() {
        // Lines are detached before the parent swaps the content, so none stay behind from the old
        // layout.
        removeLines();
        super.handleElementContentAboutToBeReplaced();
    }

    private int getPixelWidth(final TreeItem item) {
        // The item name is measured in a 9-point Tahoma font on a temporary GC. The font and GC
        // are disposed right away because SWT resources hold native handles.
        GC gc = new GC(getDiagramGraphicalViewer().getControl());
        FontData fontData = new FontData("Tahoma", 9, SWT.NORMAL);
        Font font = new Font(getDiagramGraphicalViewer().getControl().getDisplay(), fontData);
        gc.setFont(font);
        int width = gc.textExtent(item.getName()).x;
        font.dispose();
        gc.dispose();
        // For example, a 50-pixel name gives 64, or 70 for a TestonaComposition.
        width += 14; // frame + margin to inner text
        if (item instanceof TestonaComposition) {
            width += 6; // parallel bars
        }
        return width;
    }

    @Override
    public void paintToGraphics(Graphics graphics, boolean drawMappingLines) {
        // When lines are wanted, they are built just for this paint; when not, existing ones are
        // removed so the output has none.
        if (drawMappingLines) {
            drawLines();
        } else {
            removeLines();
        }

        Rectangle boundingBox = getBoundingBox();
        graphics.pushState();
        // Shifting by the negative bounding box origin puts the box's top-left corner at the
        // graphics origin. pushState and popState undo the shift for the caller.
        graphics.translate(-boundingBox.x, -boundingBox.y);
        getDiagramEditPart().getLayer(LayerConstants.SCALABLE_LAYERS).paint(graphics);
        graphics.popState();

        // Lines drawn only for the output are taken off again, so the on-screen diagram does not
        // keep them.
        if (drawMappingLines) {
            removeLines();
        }
    }

    @Override
    public void handleContentReplaced() {
        // Each synchronizer is told the input changed, so it can rebuild its view of this diagram.
        for (ITestonaEditorSynchronizer l : eventListeners) {
            l.handleDiagramEditorInputSwapped(this);
        }
    }

    @Override
    public Map<TreeItem, Integer> getTreeItemDetails(boolean leafsOnly, boolean visibleOnly,
                                                     boolean zoomed, boolean trimmedDiagram) {
        Map<TreeItem,Integer> result = new HashMap<>();
        // Items come in the order given by getVisibleTreeItemEditParts. Each model is cast to a
        // Node whose element must be a TreeItem.
        List<TestonaTreeItemEditPart> treeItemEditPartList = getVisibleTreeItemEditParts(leafsOnly);

        int[] positions = new int[treeItemEditPartList.size()];
        TreeItem[] treeItems = new TreeItem[treeItemEditPartList.size()];
        int i = 0;
        for (TestonaTreeItemEditPart editPart : treeItemEditPartList) {
            treeItems[i] = (TreeItem) ((Node) editPart.getModel()).getElement();
            positions[i] = getXPosition(editPart, treeItems[i]);
            i++;
        }


        int xOffsetUntrimmed = getDiagramEditPart().getFigure().getBounds().x;
        int xOffsetTrimmed = getBoundingBox().x;
        int controlWidth = getDiagramGraphicalViewer().getControl().getBounds().width;
        int scrollPosition = getHScroll().selection;
        double zoom = getZoomManager().getZoom();
        // Steps are applied in order: subtract the offset, scale, then subtract the scroll. For
        // example, 300 with offset 20, zoom 1.5 and scroll 100 gives (300-20)*1.5=420, then 320.
        // The item is kept only if 0 < 320 < controlWidth. Scrolling is applied only when
        // visibleOnly is set, and a repeated TreeItem overwrites its earlier entry.
        for (i=0; i < treeItems.length; i++) {
            int position = positions[i];
            if (trimmedDiagram) {
                position -= xOffsetTrimmed;
            } else {
                position -= xOffsetUntrimmed;
            }
            if (zoomed) {
                position = (int)(position*zoom);
            }
            if (visibleOnly) {
                position -= scrollPosition;
                if (position > 0 && position < controlWidth) {
                    result.put(treeItems[i],position); //xposition in diagram of leaf
                }
            } else {
                result.put(treeItems[i],position);
            }
        }
        return result;
    }

    /**
     * Without leavesOnly, this returns the diagram's direct TestonaTreeItemEditPart children with
     * visible figures, in child order. With leavesOnly, it returns them in the order ModelHelper
     * gives the subtree's leaves, dropping leaves without an edit part or with a hidden figure.
     */
    private List<TestonaTreeItemEditPart> getVisibleTreeItemEditParts(boolean leavesOnly) {
        List<TestonaTreeItemEditPart> treeItemEditParts = new ArrayList<>();
        if (leavesOnly == false) {
            for (Object obj : getDiagramEditPart().getChildren()) {
                if (obj instanceof TestonaTreeItemEditPart && ((TestonaTreeItemEditPart) obj).getFigure().isVisible()) {
                    treeItemEditParts.add((TestonaTreeItemEditPart) obj);
                }
            }
        } else {
            Hashtable<TreeItem, TestonaTreeItemEditPart> map = new Hashtable<>();
            for (Object obj : getDiagramEditPart().getChildren()) {
                if (obj instanceof TestonaTreeItemEditPart) {
                    TestonaTreeItemEditPart cteEP = (TestonaTreeItemEditPart)obj;
                    TreeItem ti = (TreeItem) ((NodeImpl) cteEP.getModel()).getElement();
                    map.put(ti, cteEP);
                }
            }
            List<TreeItem> leafTreeItems = ModelHelper.searchLeafTreeItems(getTestonaObject(), getSubtreeNodeID());
            for (TreeItem t : leafTreeItems) {
                TestonaTreeItemEditPart p = map.get(t);
                if (p != null && p.getFigure().isVisible()) {
                    treeItemEditParts.add(p);
                }
            }
        }
        return treeItemEditParts;
    }

    @Override
    public List<TestonaTreeItemEditPart> getTreeItemEditParts(boolean leafsOnly, boolean visibleOnly) {
        // Walks every root item depth-first. leafsOnly keeps leaf or collapsed items, and items
        // whose edit part is not a TestonaTreeItemEditPart are skipped.
        Collection<TreeItem> rootItems = ModelHelper.getAllRootItems(getTestonaObject());
        List<TestonaTreeItemEditPart> editParts = new ArrayList<>();
        for (TreeItem rootItem : rootItems) {
            for (TreeItem treeItem : ModelHelper.getTreeItemDFSIterable(rootItem)) {
                if (leafsOnly && ModelHelper.isLeafOrCollapsedTreeItem(treeItem) == false) {
                    continue;
                }
                EditPart editPart = DiagramHelper.getEditPartByModelElement(this, treeItem);
                if (editPart instanceof TestonaTreeItemEditPart) {
                    TestonaTreeItemEditPart treeEditPart = (TestonaTreeItemEditPart)editPart;
                    if (visibleOnly && treeEditPart.getFigure().isVisible() == false) {
                        continue;
                    }
                    editParts.add(treeEditPart);
                }
            }
        }
        return editParts;
    }

    @Override
    public List<TreeItemInfo> getTreeItemDetails(Iterable<TestonaTreeItemEditPart> editParts,
                                         boolean visibleOnly, boolean ignoreScrollPos,
                                         boolean zoomed, boolean trimmedDiagram) {
        int xOffset = trimmedDiagram ? getBoundingBox().x
                : getDiagramEditPart().getFigure().getBounds().x;
        // A zoom of 1 leaves positions unscaled when zoomed is false.
        double zoom = zoomed ? getZoomManager().getZoom() : 1;
        int scrollPosition = getHScroll().selection;
        int controlWidth = getDiagramGraphicalViewer().getControl().getBounds().width;

        List<TreeItemInfo> items = new ArrayList<>();
        for (TestonaTreeItemEditPart editPart : editParts) {
            TreeItem treeItem = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);

            int position = getXPosition(editPart, treeItem);
            position -= xOffset;
            position = (int)(position*zoom);
            position -= scrollPosition;
            // Visibility is always judged on the scrolled position. ignoreScrollPos only restores
            // the unscrolled value afterwards, so isVisible stays accurate either way.
            boolean isVisible = position > 0 && position < controlWidth;
            if (visibleOnly && isVisible == false) {
                continue;
            }

            if (ignoreScrollPos) {
                position += scrollPosition;
            }

            boolean isLeaf = ModelHelper.isLeafOrCollapsedTreeItem(treeItem);
            isLeaf &= treeItem.getId() != getSubtreeNodeID(); // if this is a subtree, the model can't decide if it's a leaf

            items.add(new TreeItemInfo(treeItem, position, isLeaf, isVisible));
        }

        return items;
    }

    /**
     * Uses the center x of the figure bounds. When that is 0, as with a null edit part, it falls
     * back to the notation Bounds x plus half of getPixelWidth; for example, x 80 with a width of
     * 64 gives 112. It returns 0 when the item has no node.
     */
    private int getXPosition(TestonaTreeItemEditPart editPart, TreeItem item) {
        int position = 0;
        if (editPart != null) {
            position = editPart.getFigure().getBounds().getCenter().x;
        }
        if (position == 0) {
            Node n = ModelHelper.getNodeByModelElement(item);
            if (n == null) {
                return 0;
            }
            position = ((Bounds) n.getLayoutConstraint()).getX();
            position += (getPixelWidth(item) / 2);
        }
        return position;
    }

}
