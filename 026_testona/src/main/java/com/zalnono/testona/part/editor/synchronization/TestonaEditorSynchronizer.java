/*
 * Keeps a diagram, a test case tree and a test matrix in step by listening to events from all
 * three and copying state between them. The matrix takes its horizontal scroll and tree item
 * columns from the diagram, and its vertical scroll, visible and selected test items, row height
 * and header offset from the tree. Scrolling or selecting in the matrix is passed back to the
 * diagram or the tree. The constructor registers the listeners at once, and initViews then makes
 * the first full copy. Redraw events are limited by two flags that are shared with runnables
 * queued on the display thread.
 */
package com.zalnono.testona.part.editor.synchronization;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.utilities.ModifierKeys;
import com.zalnono.testona.utils.Pair;
import com.zalnono.testona.utils.TreeItemInfo;

import java.util.List;

import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class TestonaEditorSynchronizer implements ITestonaEditorSynchronizer{

	private TestonaEditor editor;
	private ISynchronizedDiagram diagram;
	private ISynchronizedTestCaseTree testCaseTree;
	private ISynchronizedTestMatrix testCaseTable;
	/**
	 * Set while a redraw is handled and cleared only by a runnable queued on the display thread,
	 * so redraw events that arrive before that runnable runs are deferred instead of painting
	 * again.
	 */
	private boolean insideRefresh;
	/**
	 * True while one deferred repaint is pending, so that a burst of deferred redraw events queues
	 * just one runnable.
	 */
	private boolean finalRepaintQueued = false;
	
	public TestonaEditorSynchronizer(TestonaEditor editor, ISynchronizedDiagram diagram, ISynchronizedTestCaseTree testCaseTree,
			ISynchronizedTestMatrix testCaseTable) {
		this.editor = editor;
		this.diagram = diagram;
		this.testCaseTree = testCaseTree;
		this.testCaseTable = testCaseTable;
		
		// Listeners are active from construction, before initViews has copied any state into the
		// matrix.
		registerForEvents();
	}
	
	@Override
	public void initViews() {
		ScrollData horizontalDiagramScrollData = diagram.getHScroll();
		testCaseTable.setScroll(horizontalDiagramScrollData);
		
		ScrollData verticalTestCaseTreeScrollData = testCaseTree.getVScroll();
		// Both scroll states go through the same setter; each ScrollData carries its own
		// direction.
		testCaseTable.setScroll(verticalTestCaseTreeScrollData);
		
		List<TestonaTreeItemEditPart> editParts = diagram.getTreeItemEditParts(false, true);
		List<TreeItemInfo> treeItemInfos = diagram.getTreeItemDetails(editParts, false, false, true, false);
		List<TestItem> visibleTestItems = testCaseTree.getVisibleTestItems();
		List<TestItem> selectedTestItems = testCaseTree.getSelectedItems();
		int testItemHeight = testCaseTree.getTestItemHeight();
		testCaseTable.setVisibleTreeItems(treeItemInfos);
		testCaseTable.setVisibleTestItems(visibleTestItems);
		testCaseTable.selectTestItems(selectedTestItems);
		testCaseTable.setTestItemHeight(testItemHeight);
		
		// Reused to apply the tree's header height as the matrix row offset and to paint.
		handleColumnsChanged(testCaseTree);
	}
	
	@Override
	public void registerForEvents() {
		diagram.addListener(this);
		testCaseTree.addListener(this);
		testCaseTable.addListener(this);
	}
	
	@Override
	public void unregisterForEvents() {
		diagram.removeListener(this);
		testCaseTree.removeListener(this);
		testCaseTable.removeListener(this);
	}
	
	@Override
	public void handleScrollEvent(IScrollProvider eventSource, ScrollData data) {
		
		// Scroll events are ignored until the diagram has an edit part.
		if(diagram.getDiagramEditPart() == null)
			return;
		
		if((eventSource instanceof ITestonaDiagram) && data.direction == ScrollDirection.Horizontal)
			testCaseTable.setScroll(data);
		
		// Vertical tree scrolling changes which rows are shown, so the visible items are fetched
		// again and the matrix is repainted. Horizontal diagram scrolling only moves the matrix.
		if((eventSource instanceof ITestonaTestCaseTree) && data.direction == ScrollDirection.Vertical){
			testCaseTable.setScroll(data);
			List<TestItem> visibleTestItems = testCaseTree.getVisibleTestItems();
			testCaseTable.setVisibleTestItems(visibleTestItems);
			testCaseTable.paint();
		}
		
		// Matrix scrolling is routed back by direction: horizontal to the diagram, vertical to the
		// tree.
		if(eventSource instanceof ISynchronizedTestMatrix){
			switch(data.direction){
				case Horizontal:
					diagram.setScroll(data);
					break;
				case Vertical:
					testCaseTree.setScroll(data);
					break;
			}
		}
	}
	
	/*
	 * If the document status is not OK, do not redraw.
	 * Set finalRepaintQueued so final call of refresh is not left out because refresh is called inside
	 * asyncExec but return is called before because insideRefresh has not been reset to false.
	 * The finalRepaintQueued boolean ensures that only one deferred repaint is queued at a time,
	 * so the next refresh will be executed regardless.
	 * */
	@Override
	public void handleDiagramEditorRedrawEvent(ITestonaDiagram eventSource) {
		if(!editor.getDocumentProvider().getStatus(editor.getEditorInput()).isOK())
			return;
		// Example: event A paints and sets insideRefresh. Event B arrives before A's clearing
		// runnable, queues one deferred paint and sets the flag. Event C finds the flag set and
		// only returns.
		if(insideRefresh){
			if(!finalRepaintQueued){
				Display.getDefault().asyncExec(new Runnable() {
					public void run() {
						if(editor.getTestonaObject() != null)
							paintMatrix();
						finalRepaintQueued = false;
					}
				});
			}
			finalRepaintQueued = true;
			return;
		}
		insideRefresh = true;
		
		paintMatrix();
		
		Pair<TestItem, TreeItem> selectedMark = testCaseTable.getSelectedMark();
		// Connection lines stay when a mark is selected or the pointer is over the matrix control;
		// otherwise they are removed.
		if(selectedMark == null && !testCaseTable.equals(PlatformUI.getWorkbench().getDisplay().getCursorControl()))
			diagram.removeLines();
		else
			diagram.drawLines();
		// Cleared asynchronously, so redraw events fired during this paint in the same display
		// cycle fall into the deferred branch above.
		Display.getDefault().asyncExec(new Runnable() {
			
			@Override
			public void run() {
				insideRefresh = false;
			}
		});
	}
	
	@Override
	public void handleDiagramEditorInputSwapped(ITestonaDiagram eventSource) {
		List<TestItem> visibleItems = testCaseTree.getVisibleTestItems();
		testCaseTable.setVisibleTestItems(visibleItems);
		testCaseTable.paint();
		testCaseTree.updateColumns();
	}
	
	@Override
	public void handleSelectionEvent(ITestItemSelectionProvider eventSource,
			List<TestItem> selectedObjects, ModifierKeys modifier) {
		if(eventSource instanceof ITestonaTestCaseTree){
			testCaseTable.selectTestItems(selectedObjects);
			List<TestItem> visibleItems = testCaseTree.getVisibleTestItems();
			testCaseTable.setVisibleTestItems(visibleItems);
			testCaseTable.paint();
			// The scroll is copied again after painting because selecting in the tree may have
			// scrolled it.
			testCaseTable.setScroll(testCaseTree.getVScroll());
		}
		if(eventSource instanceof ISynchronizedTestMatrix)
			testCaseTree.selectTestItems(selectedObjects, false);
	}
	
	@Override
	public void handleTestCaseTreeEditEvent(ISynchronizedTestCaseTree eventSource) {
		List<TestItem> visibleTestItems = testCaseTree.getVisibleTestItems();
		testCaseTable.setVisibleTestItems(visibleTestItems);
		testCaseTable.paint();
	}
	
	/*
	 * Updates the visible and selected test items of the matrix and
	 * re-assigns the vertical scroll of the test case tree to the matrix.
	 * */
	@Override
	public void handleTestCaseTreeFoldEvent(ISynchronizedTestCaseTree eventSource) {
		List<TestItem> visibleTestItems = testCaseTree.getVisibleTestItems();
		List<TestItem> selectedTestItems = testCaseTree.getSelectedItems();
		testCaseTable.setVisibleTestItems(visibleTestItems);
		testCaseTable.selectTestItems(selectedTestItems);
		
		ScrollData treeScrollData = eventSource.getVScroll();
		testCaseTable.setScroll(treeScrollData);
		
		testCaseTable.paint();
	}
	
	@Override
	public void handleTestCaseTableMouseOver(ISynchronizedTestMatrix eventSource, boolean mouseEntered) {
		// Lines are shown while the pointer is over the matrix; on leaving, they are kept only if
		// a mark is selected.
		if(mouseEntered)
			diagram.drawLines();
		else if(testCaseTable.getSelectedMark() == null)
			diagram.removeLines();
	}
	
	@Override
	public void handleTestCaseTableFocus(ISynchronizedTestMatrix eventSource) {
		testCaseTree.setFocus();
	}
	
	@Override
	public void synchronizeEditor() {
		// Nothing is painted until the diagram viewer and its control exist.
		if(diagram.getDiagramGraphicalViewer() == null || diagram.getDiagramGraphicalViewer().getControl() == null )
			return;
		
		paintMatrix();
	}
	
	@Override
	public void handleColumnsChanged(ISynchronizedTestCaseTree eventSource) {
		// The tree's header height shifts the matrix rows so that they line up with the tree rows
		// below the header.
		int offset = testCaseTree.getHeaderHeight();
		testCaseTable.setTestItemOffset(offset);
		testCaseTable.paint();
	}
	
	/**
	 * Reloads the tree item columns from the diagram with the same arguments as initViews, then
	 * applies the diagram's horizontal scroll and repaints.
	 */
	private void paintMatrix() {
		List<TestonaTreeItemEditPart> editParts = diagram.getTreeItemEditParts(false, true);
		List<TreeItemInfo> treeItems = diagram.getTreeItemDetails(editParts, false, false, true, false);
		testCaseTable.setVisibleTreeItems(treeItems);
		ScrollData scrollData = diagram.getHScroll();
		testCaseTable.setScroll(scrollData);
		testCaseTable.paint();
	}

}
