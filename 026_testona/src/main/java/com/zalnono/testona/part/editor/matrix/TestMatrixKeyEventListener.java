/*
 * Turns keyboard events on the test matrix into changes to the selected mark, which is a pair of a
 * test item (row) and a tree item leaf (column) held by the matrix. handleEvent picks an action
 * from the key and its modifiers. Space toggles the mark or cycles its type, and plain arrows move
 * the selection with wraparound. Ctrl-arrows collapse or expand rows in the test case tree,
 * Shift-arrows fold or unfold diagram items, and Escape, Alt and Shift+Left move focus away from
 * the matrix. Model edits run as EMF commands on the editor's editing domain.
 */
package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.edit.commands.ChangeFoldStateCommand;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.managers.MarkTypeManager;
import com.zalnono.testona.marks.sanitizer.IMarkSanitizer;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerConfiguration;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerManager;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedDiagram;
import com.zalnono.testona.part.editor.synchronization.ITestonaEditorSynchronizer;
import com.zalnono.testona.part.editor.synchronization.ScrollData;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.ModifierKeys;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TreeItem;

public class TestMatrixKeyEventListener implements Listener{
	
	private final TestonaEditor editor;	
	/**
	 * Cached from the matrix at construction and used to map a selected mark to its on-screen
	 * position, where -1 in a coordinate is treated as off-screen.
	 */
	private final TestCaseTablePaintListener paintListener;
	private final SynchronizedTestMatrix matrix;
	
	public TestMatrixKeyEventListener(TestonaEditor editor, SynchronizedTestMatrix matrix) {
		this.editor = editor;
		this.matrix = matrix;
		this.paintListener = matrix.getPaintListener();
	}

	/**
	 * Flattens the visible rows in display order, depth-first with each item before its children,
	 * descending only into expanded items. For example, roots A (expanded, with children A1 and
	 * A2) and B (collapsed) give [A, A1, A2, B], so list indices match the rows as shown.
	 */
	private List<TestItem> getRelevantTestItems(TreeItem[] treeItems) {
		List<TestItem> testItems = new ArrayList<TestItem>();
		for(TreeItem treeItem : treeItems) {
			testItems.add((TestItem)treeItem.getData());
			if(treeItem.getExpanded())
				testItems.addAll(getRelevantTestItems(treeItem.getItems()));
		}
		return testItems;
	}
	
	private void moveSelection(Event event) {
		Pair<TestItem,com.zalnono.testona.TreeItem> selectedMark = matrix.getSelectedMark();
		if(selectedMark==null)
			return;
		
		// The leaf columns come from the diagram's tree item details and are sorted with
		// ModelHelper.sortLeaves, so left and right arrows step through a fixed order.
		Map<com.zalnono.testona.TreeItem,Integer> leaveMap = ((ISynchronizedDiagram)editor.getTestonaDiagram()).getTreeItemDetails(true, false, false, true);
		List<com.zalnono.testona.TreeItem> leaves = new ArrayList<com.zalnono.testona.TreeItem>(leaveMap.keySet());
		ModelHelper.sortLeaves(leaves);
		int currentTreeItemIndex = leaves.indexOf(selectedMark.secondValue);
		
		
		List<TestItem> testItems = getRelevantTestItems(editor.getTestCaseTree().getTreeViewer().getTree().getItems());
		int currentTestItemIndex = testItems.indexOf(selectedMark.firstValue);
		
		int newTestItemIndex = currentTestItemIndex;
		int newTreeItemIndex = currentTreeItemIndex;
		// Up and Down change only the row index, and Left and Right change only the column index.
		// Adding the size before subtracting keeps the modulo non-negative: with 5 rows, Up from
		// index 0 gives (0+5-1)%5 = 4, wrapping to the last row. Any other key leaves the
		// selection alone.
		switch(event.keyCode) {
			case SWT.ARROW_UP :
				if(currentTestItemIndex!=-1)
					newTestItemIndex = (currentTestItemIndex + testItems.size() - 1)%testItems.size();
				break;
			case SWT.ARROW_DOWN :
				if(currentTestItemIndex!=-1)
					newTestItemIndex = (currentTestItemIndex + 1)%testItems.size();
				break;
			case SWT.ARROW_LEFT :
				if(currentTreeItemIndex!=-1)
					newTreeItemIndex = (currentTreeItemIndex + leaves.size() - 1)%leaves.size();
				break;
			case SWT.ARROW_RIGHT :
				if(currentTreeItemIndex!=-1)
					newTreeItemIndex = (currentTreeItemIndex + 1)%leaves.size();
				break;
			default:
				return;
		}
		
		// An index stays -1 when the selected item is not in its list, for example a row hidden
		// under a collapsed parent; then nothing moves.
		if(newTestItemIndex==-1 || newTreeItemIndex==-1)
			return;
		Pair<TestItem,com.zalnono.testona.TreeItem> newSelectedMark = new Pair<TestItem, com.zalnono.testona.TreeItem>(
				testItems.get(newTestItemIndex), leaves.get(newTreeItemIndex));
		
		matrix.setSelectedMark(newSelectedMark);

		checkForScrolling(event, newSelectedMark, newTestItemIndex,
				currentTestItemIndex, newTreeItemIndex, currentTreeItemIndex);
		
		matrix.redraw();
		
		// Both the old and the new row are updated so that each repaints with the changed
		// selection.
		editor.getTestCaseTree().update(selectedMark.firstValue);
		editor.getTestCaseTree().update(newSelectedMark.firstValue);
	}

	/**
	 * Vertically, if the new row is off-screen and the move wrapped (Up landing on a larger index,
	 * Down on a smaller one), scrolling jumps to max or min; otherwise it moves by one.
	 * Horizontally, the column's edit part is revealed in the diagram viewer instead. The scroll
	 * data goes to every synchronizer even when unchanged.
	 */
	private void checkForScrolling(Event event,
			Pair<TestItem, com.zalnono.testona.TreeItem> newSelectedMark, int newTestItemIndex,
			int oldTestItemIndex, int newTreeItemIndex,
			int oldTreeItemIndex) {
		Pair<Integer,Integer> markPosition = paintListener.getMarkPosition(newSelectedMark);
		ScrollData oldVScroll = matrix.getVScroll();
		ScrollData newVScroll = oldVScroll;
		switch(event.keyCode) {
			case SWT.ARROW_UP :
				if(markPosition.secondValue==-1) {
					if(newTestItemIndex > oldTestItemIndex)
						newVScroll = oldVScroll.modSelection(oldVScroll.max);
					else
						newVScroll = oldVScroll.modSelection(oldVScroll.selection - 1);
				}
				break;
			case SWT.ARROW_DOWN :
				if(markPosition.secondValue==-1) {
					if(newTestItemIndex < oldTestItemIndex)
						newVScroll = oldVScroll.modSelection(oldVScroll.min);
					else
						newVScroll = oldVScroll.modSelection(oldVScroll.selection + 1);
				}
				break;
			case SWT.ARROW_LEFT :
				if(markPosition.firstValue==-1) {
					TestonaTreeItemEditPart newFocusEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), newSelectedMark.secondValue);
					editor.getTestonaDiagram().getDiagramGraphicalViewer().reveal(newFocusEditPart);
				}
				break;
			case SWT.ARROW_RIGHT :
				if(markPosition.firstValue==-1) {
					TestonaTreeItemEditPart newFocusEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(editor.getTestonaDiagram(), newSelectedMark.secondValue);
					editor.getTestonaDiagram().getDiagramGraphicalViewer().reveal(newFocusEditPart);
				}
				break;
		}
		
		for(ITestonaEditorSynchronizer listener : matrix.getEventListeners())
			listener.handleScrollEvent(matrix, newVScroll);
		
		// Deferred with asyncExec so that it runs only after the current key event has finished
		// processing.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {
				for(ITestonaEditorSynchronizer listener : matrix.getEventListeners())
					listener.handleTestCaseTableMouseOver(matrix, true);
			}
		});
	}
	
	/**
	 * Only one modifier is passed on, with Shift first, then Ctrl, then Alt when several are held.
	 * The key press is then replayed as a click at the mark's screen position, so the keyboard and
	 * the mouse share the mouse listener's logic.
	 */
	private void changeMark(Event event) {
		Pair<TestItem,com.zalnono.testona.TreeItem> selectedMark = matrix.getSelectedMark();
		if(selectedMark==null)
			return;
		
		ModifierKeys modifier = ModifierKeys.None;
        if       ((event.stateMask & SWT.SHIFT)    != 0) {
        	modifier = ModifierKeys.Shift;
        } else if((event.stateMask & SWT.CTRL)     != 0) {
        	modifier = ModifierKeys.Ctrl;
        } else if((event.stateMask & SWT.ALT)      != 0) {
        	modifier = ModifierKeys.Alt;
        }
		
		Pair<Integer, Integer> markPosition = paintListener.getMarkPosition(selectedMark);
		matrix.getTestMatrixMouseEventListener().mouseClick(markPosition.firstValue, markPosition.secondValue, modifier, true);
		
		selectTestItem(selectedMark.firstValue);
	}
	
	private void selectTestItem(TestItem testItem) {
		ITestonaTestCaseTree testCaseTree = editor.getTestCaseTree();
		testCaseTree.getTreeViewer().setSelection(new StructuredSelection(testItem));
		testCaseTree.refresh(testItem);
		testCaseTree.getTreeViewer().getTree().redraw();
	}
	
	/**
	 * Returns false when there is no sanitizer, the sanitizer has no id, or the item is a
	 * reference sequence element. Otherwise it follows the typing flag of the sanitizer's
	 * registered configuration and is false when none is registered.
	 */
	private boolean isTypingEnabled(TestItem testItem) {
		IMarkSanitizer sani = editor.getMarkSanitizer();
		if(sani==null) return false;
		String adapterId = sani.getId();
		if(adapterId==null) return false;
		if(testItem instanceof TestSequenceElement) {
			TestSequenceElement tse = (TestSequenceElement) testItem;
			if(tse.isReferenceElement())
				return false;
		}
		MarkSanitizerConfiguration adapterConfig = MarkSanitizerManager.getInstance().getAdapterConfig(adapterId);
		if(adapterConfig!=null && adapterConfig.isTypingEnabled())
			return true;
		else
			return false;
	}
	
	/**
	 * Only types that fit the mark are cycled through: class types for marks with a class
	 * reference, and non-class types for marks without one. For example, with three fitting types
	 * and the current type at index 2, (2+1)%3 gives index 0. If the current type is not among
	 * them, nothing changes.
	 */
	private void changeMarkType(Event event) {
		final Pair<TestItem,com.zalnono.testona.TreeItem> selectedMark = matrix.getSelectedMark();
		if(selectedMark==null)
			return;
		if(!isTypingEnabled(selectedMark.firstValue))
			return;
		
	    VisualMarkRepresentation representation = (VisualMarkRepresentation) editor.getTestonaObject().getTagByType("VisualMarkRepresentation");
		
		Mark realMark = representation.getMark(selectedMark.firstValue, selectedMark.secondValue);
		if(realMark==null)
			return;
		
		List<MarkType> allTypes = MarkTypeManager.getInstance().getTypes();
		final List<MarkType> types = new ArrayList<MarkType>();
		for(MarkType markType : allTypes) {
			if(markType.isClassType() && realMark.getClassRef()!=null
				|| !markType.isClassType() && realMark.getClassRef()==null)
			{
				types.add(markType);
			}
		}
		
		MarkType currentMarkType = representation.getMarkType(selectedMark.firstValue, selectedMark.secondValue);
		if(currentMarkType==null) { // Default type depends on whether the mark references a class
			if(realMark.getClassRef()!=null)
				currentMarkType = MarkTypeManager.getInstance().getMarkType("solidcircle");
			else
				currentMarkType = MarkTypeManager.getInstance().getMarkType("solidtriangle");
		}
		final int typeIndex = types.indexOf(currentMarkType);
		if(typeIndex==-1)
			return;
		final int newTypeIndex = (typeIndex + 1)%types.size();
		
		// Running the change in a RecordingCommand records it on the transactional editing domain
		// under the label "Change Mark Type".
		ModelHelper.executeEMFCommand(editor.getEditingDomain(), new RecordingCommand(editor.getEditingDomain(),"Change Mark Type") {
			@Override
			protected void doExecute() {
				matrix.getClickHandler().setMarkType(selectedMark.firstValue, selectedMark.secondValue, types.get(newTypeIndex));
			}
		});
		
		selectTestItem(selectedMark.firstValue);
	}
	
	/**
	 * Ctrl+Up collapses and Ctrl+Down expands the selected row in the test case tree. The selected
	 * mark itself is left unchanged.
	 */
	private void expandSelection(Event event) {
		Pair<TestItem,com.zalnono.testona.TreeItem> selectedMark = matrix.getSelectedMark();
		if(selectedMark==null)
			return;
		switch(event.keyCode) {
			case SWT.ARROW_UP:
				editor.getTestCaseTree().getTreeViewer().setExpandedState(selectedMark.firstValue, false);
				break;
			case SWT.ARROW_DOWN:
				editor.getTestCaseTree().getTreeViewer().setExpandedState(selectedMark.firstValue, true);
				break;
			default:
				return;
		}
		editor.getTestCaseTree().refresh(selectedMark.firstValue);
	}
	
	/**
	 * Shift+Up folds the column's parent and moves the selection to that parent. It does nothing
	 * when there is no parent, when the parent is the root composition, or when the parent is
	 * already collapsed. Shift+Down acts only on a column that is currently folded. The column is
	 * changed in place on the Pair returned by the matrix.
	 */
	private void foldTreeItem(Event event) {
		Pair<TestItem,com.zalnono.testona.TreeItem> selectedMark = matrix.getSelectedMark();
		if(selectedMark==null)
			return;
		
		EditPart editPart= null;
		ChangeFoldStateCommand.TargetState targetState = null;
		boolean currentlyfolded = selectedMark.secondValue.isCollapsed();
		
		switch(event.keyCode) {
			case SWT.ARROW_UP:
				com.zalnono.testona.TreeItem parent = selectedMark.secondValue.getParent();
				if(parent==null)
					return;
				if(parent instanceof TestonaComposition && ((TestonaComposition)parent).isRoot())
					return;
				if(parent.isCollapsed())
					return;
				editPart = DiagramHelper.getEditPartByModelElement(editor, parent);
				targetState = ChangeFoldStateCommand.TargetState.Folded;
				selectedMark.secondValue = parent;
				break;
			case SWT.ARROW_DOWN:
				if(!currentlyfolded)
					return;
				editPart = DiagramHelper.getEditPartByModelElement(editor, selectedMark.secondValue);
				targetState = ChangeFoldStateCommand.TargetState.Unfolded;
				break;
			default:
				return;
		}

		TransactionalEditingDomain editingDomain = editor.getEditingDomain();
		final ChangeFoldStateCommand cmd = new ChangeFoldStateCommand((TestonaTreeItemEditPart) editPart, targetState, editingDomain, editor);
		ModelHelper.executeEMFCommand(editingDomain, cmd);
		
		// After unfolding, move the selection to the left-most visible child
		if(event.keyCode == SWT.ARROW_DOWN) {
			// If the unfolded item has no visible child, the selection is cleared instead.
			com.zalnono.testona.TreeItem newSelectedMark = DiagramHelper.findLeftMostVisibleChild(editor, selectedMark.secondValue);
			if (newSelectedMark != null)
				selectedMark.secondValue = newSelectedMark;
			else{
				selectedMark = null;
			}
		}
		
		// Force refresh
		editor.removeLines();
		editor.drawLines();
		
		matrix.setSelectedMark(selectedMark);
		matrix.setFocus();
	}
	
	/**
	 * Acts only on Alt+PageUp. It resets the cursor, selects the column's tree item in the editor
	 * and gives the editor focus.
	 */
	private void gotoTreeItem(Event event) {
		Pair<TestItem,com.zalnono.testona.TreeItem> selectedMark = matrix.getSelectedMark();
		if(selectedMark==null)
			return;
		
		if(event.keyCode==SWT.PAGE_UP) {			
			matrix.setCursor(matrix.getDefaultCursor());
			editor.selectTreeItems(Arrays.asList(selectedMark.secondValue));
			editor.setFocus();
		}
	}
	
	/**
	 * Reached through Shift+Left. It resets the cursor, focuses the test case tree and selects the
	 * mark's row there.
	 */
	private void gotoTestItem(Event event) {
		Pair<TestItem,com.zalnono.testona.TreeItem> selectedMark = matrix.getSelectedMark();
		if(selectedMark==null)
			return;

		matrix.setCursor(matrix.getDefaultCursor());
		ITestonaTestCaseTree testCaseTree = editor.getTestCaseTree();
		testCaseTree.getTreeViewer().getTree().setFocus();
		selectTestItem(selectedMark.firstValue);
	}
	
	/**
	 * Space is handled only on KeyDown. Other keys test Escape, Ctrl, Shift and Alt in that order,
	 * so Ctrl+Shift+arrow expands rows rather than folding. Shift+Right has no effect.
	 */
	@Override
	public void handleEvent(Event event) {
		if(event.keyCode==' ' && event.type==SWT.KeyDown) {
			if((event.stateMask & SWT.CTRL) == 0)
				changeMark(event);
			else
				changeMarkType(event);
		}
		else {
			if(event.type==SWT.KeyDown) {
				if(event.keyCode==SWT.ESC) {
					matrix.setSelectedMark(null);
					ITestonaTestCaseTree testCaseTree = editor.getTestCaseTree();
					testCaseTree.getTreeViewer().getTree().setFocus();
					return;
				}
				else if((event.stateMask & SWT.CTRL) != 0)
					expandSelection(event);
				else if((event.stateMask & SWT.SHIFT) != 0) {
					if(event.keyCode==SWT.ARROW_UP || event.keyCode==SWT.ARROW_DOWN )
						foldTreeItem(event);
					if(event.keyCode == SWT.ARROW_LEFT)
						gotoTestItem(event);
				}
				else if((event.stateMask & SWT.ALT) != 0)
					gotoTreeItem(event);
				else
					moveSelection(event);
			}
			// While Alt is held the bobble cursor becomes the select-bobble cursor, and releasing
			// Alt changes it back. Each swap happens only when the other cursor is the current
			// one.
			if(event.keyCode==SWT.ALT) {
				if(event.type==SWT.KeyDown && matrix.getBobbleCursor().equals(matrix.getCursor()))
					matrix.setCursor(matrix.getSelectBobbleCursor());
				if(event.type==SWT.KeyUp && matrix.getSelectBobbleCursor().equals(matrix.getCursor()))
					matrix.setCursor(matrix.getBobbleCursor());
				
				// Consume the key event
				event.doit = false;
			}
		}
		// Runs after every event, including events that changed nothing.
		matrix.redraw();
	}
}
