/*
 * Turns SWT mouse events on a SynchronizedTestMatrix into mark setting, item selection, tooltips
 * and cursor changes. A press records the item under the cursor and tries to set a mark there;
 * while the left button stays down, moving onto a different mark cell sets marks there too. The
 * release selects an item only when it matches the item that was pressed on. Mark changes run as
 * recorded EMF commands on the active editor's editing domain, and selection changes go back into
 * the matrix and then to every synchronizer listener. The fields carry state from event to event,
 * so the order of press, moves and release matters.
 */
package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.synchronization.ITestonaEditorSynchronizer;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.utilities.ModifierKeys;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.Pair;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

class MouseEventListener implements Listener {

    private final static String MARK_TYPES_MENU_ENTRY = "com.zalnono.testona.diagram.MarkTypes";

    private SynchronizedTestMatrix matrix;
    /**
     * True from a left-button press until the next release; while it is true, mouse moves set
     * marks.
     */
    private boolean buttonIsPressed;
    /**
     * Mark cell hit by the last mouseClick call, possibly null; moves compare against it so that
     * dragging sets a cell once on entry rather than on every move within it.
     */
    private Pair<TestItem, TreeItem> lastPair;

    /**
     * Item under the cursor at press time, cleared on release; the release compares against it to
     * decide whether to select.
     */
    private TestItem initialTestItem;
    /**
     * Anchor for shift-selection, set by plain clicks on an item and by ctrl-clicks that add an
     * item.
     */
    private TestItem lastClickedItem;

    public MouseEventListener(final SynchronizedTestMatrix matrix) {
        this.matrix = matrix;
    }

    /**
     * Searches all test children that ModelHelper returns for an atomic item; this decides which
     * cursor a hovered mark cell gets.
     */
    private boolean containsTestItemAtomic(final TestItem t) {
        for (final TestItem c : ModelHelper.getAllTestChildren(t)) {
            if (c instanceof TestItemAtomic) {
                return true;
            }
        }
        return false;

    }

    @Override
    public void handleEvent(final Event event) {
        // Events from any other widget are ignored.
        if (event.widget instanceof SynchronizedTestMatrix) {
            // set the modifier
            ModifierKeys modifier = ModifierKeys.None;
            // Only one modifier is recorded, with Shift taking precedence over Ctrl and Ctrl over
            // Alt; for example, Ctrl+Shift counts as Shift.
            if ((event.stateMask & SWT.SHIFT) != 0) {
                modifier = ModifierKeys.Shift;
            } else if ((event.stateMask & SWT.CONTROL) != 0) {
                modifier = ModifierKeys.Ctrl;
            } else if ((event.stateMask & SWT.ALT) != 0) {
                modifier = ModifierKeys.Alt;
            }

            // define captions, just for easier reading the cases
            final int TYPE_MOUSE_DOWN = 3;
            // The values equal SWT's event type constants for mouse down, up, move, enter and
            // exit.
            final int TYPE_MOUSE_UP = 4;
            final int TYPE_MOUSE_MOVE = 5;

            final int TYPE_MOUSE_ENTER_FOCUS = 6;
            final int TYPE_MOUSE_EXIT_FOCUS = 7;

            final TestCaseTablePaintListener paintListener = matrix.getPaintListener();

            switch (event.type) {
                case TYPE_MOUSE_DOWN:
                    // Alt+press only moves the selected-mark highlight to the cell under the
                    // cursor (null when there is none) and returns early, so no mark is set, no
                    // listener is told and the menu step at the end is skipped.
                    if (modifier == ModifierKeys.Alt) {
                        final Pair<TestItem, TreeItem> mark = paintListener.markHitTest(event.x, event.y);
                        matrix.setSelectedMark(mark);
                        matrix.redraw();
                        matrix.setFocus();
                        return;
                    }
                    // Recorded before mouseClick so the release can compare items; a button other
                    // than 1 passes false, which keeps mouseClick from setting a mark but still
                    // records lastPair.
                    initialTestItem = paintListener.testItemHitTest(event.y);
                    mouseClick(event.x, event.y, modifier, event.button == 1);
                    // inform listeners that focus was asked
                    for (final ITestonaEditorSynchronizer listener : matrix.getEventListeners()) {
                        listener.handleTestCaseTableFocus(matrix);
                    }
                    // From here on, moving over other mark cells also sets marks, until mouse up; only
                    // for the left button, since the mouse up of a popup menu's button never comes.
                    buttonIsPressed = event.button == 1;
                    break;
                case TYPE_MOUSE_UP:
                    if (modifier == ModifierKeys.Alt) {
                        final Pair<TestItem, TreeItem> mark = paintListener.markHitTest(event.x, event.y);
                        matrix.setSelectedMark(mark);
                        matrix.redraw();
                        matrix.setFocus();
                        return;
                    }
                    // A plain release clears the selected mark before the selection logic runs.
                    matrix.setSelectedMark(null);
                    matrix.redraw();
                    final TestItem itemUnderCursor = paintListener.testItemHitTest(event.y);
                    // Select only if pressed and released on the same item, or both outside of any item
                    if (initialTestItem != null && itemUnderCursor != null) {
                        if (initialTestItem.getId() == itemUnderCursor.getId()) {
                            selectTestItem(event.y, modifier, itemUnderCursor, (event.stateMask & SWT.BUTTON1) != 0);
                        }
                    } else if (initialTestItem == null && itemUnderCursor == null) {
                        // Pressing and releasing outside any item passes a null item, which with
                        // no modifier empties the selection.
                        selectTestItem(event.y, modifier, itemUnderCursor, (event.stateMask & SWT.BUTTON1) != 0);
                    }
                    // Resetting both fields here ends drag-marking and the press/release pairing,
                    // ready for the next click.
                    buttonIsPressed = false;
                    initialTestItem = null;
                    break;
                case TYPE_MOUSE_MOVE:
                    final int x = event.x;
                    final int y = event.y;
                    // Every move updates the tooltip and cursor from the mark cell under the
                    // pointer, whether or not a button is down.
                    final Pair<TestItem, TreeItem> hitTestResult = paintListener.markHitTest(x, y);
                    if (null != hitTestResult) {
                        final TreeItem treeItem = hitTestResult.secondValue;
                        final TestItem testItem = hitTestResult.firstValue;

                        final StringBuilder sb = new StringBuilder(StringUtils.toSingleLine(ModelHelper
                                .buildRepresentation(treeItem, RepresentationStyle.PATH)));
                        sb.append(System.getProperty("line.separator"));

                        // The cast depends on getTestPath returning a LinkedList.
                        final LinkedList<TestItem> path = (LinkedList<TestItem>) ModelHelper.getTestPath(testItem);
                        // Remove Diagram-Name
                        path.pollLast();

                        // The path is read from its end backwards; for example, a path of leaf,
                        // group, diagram becomes group/leaf once the diagram entry is dropped.
                        while (!path.isEmpty()) {
                            final TestItem pathItem = path.pollLast();
                            sb.append(StringUtils.toSingleLine(pathItem.getName()));
                            if (!path.isEmpty()) {
                                sb.append("/");
                            }
                        }
                        matrix.setToolTipText(sb.toString());

                        //if testItem contains          testItemAtomic, then draw hand-cursor
                        if (!containsTestItemAtomic(testItem)) {
                            // With no atomic child, the default cursor is shown; otherwise Alt
                            // gets the select variant and any other modifier the plain one.
                            matrix.setCursor(matrix.getDefaultCursor());
                        } else if (modifier == ModifierKeys.Alt) {
                            matrix.setCursor(matrix.getSelectBobbleCursor());
                        } else {
                            matrix.setCursor(matrix.getBobbleCursor());
                        }

                        // Drag-marking: while the left button is held, a move onto a cell whose
                        // ids differ from lastPair clicks that cell once; further moves inside the
                        // same cell do nothing.
                        if (buttonIsPressed && (lastPair == null || !pairEquals(lastPair, hitTestResult))) {
                            mouseClick(event.x, event.y, modifier, true);
                        }

                    } else {
                        // Leaving all mark cells clears the tooltip and restores the default
                        // cursor.
                        matrix.setToolTipText(null);
                        matrix.setCursor(matrix.getDefaultCursor());
                    }
                    break;
                case TYPE_MOUSE_ENTER_FOCUS:
                    // Enter and exit only tell every synchronizer whether the pointer is over the
                    // table.
                    for (final ITestonaEditorSynchronizer listener : matrix.getEventListeners()) {
                        listener.handleTestCaseTableMouseOver(matrix, true);
                    }
                    break;
                case TYPE_MOUSE_EXIT_FOCUS:
                    for (final ITestonaEditorSynchronizer listener : matrix.getEventListeners()) {
                        listener.handleTestCaseTableMouseOver(matrix, false);
                    }
                    break;
                default:
                    break;
            }
            // Runs after every event that was not ended by an early Alt return: the first
            // top-level menu item whose submenu holds the mark-types entry is enabled, and the
            // method returns there.
            final Menu menu = matrix.getMenuManager().getMenu();
            MenuItem[] items = menu.getItems();
            for (final MenuItem item : items) {
                if (item.getData() instanceof MenuManager) {
                    final MenuManager innerManager = ((MenuManager) item.getData());
                    final IContributionItem[] innerMenuItems = innerManager.getItems();
                    for (final IContributionItem innerItem : innerMenuItems) {
                        // sync setting correct true color of markTypesMenu
                        if (innerItem.getId().equals(MARK_TYPES_MENU_ENTRY)) {
                            item.setEnabled(true);
                            return;
                        }

                    }

                }

            }
        }
    }

    /**
     * Two hit results count as the same cell when both the test item ids and the tree item ids
     * match under ==; both pairs must be non-null.
     */
    private boolean pairEquals(final Pair<TestItem, TreeItem> pair1, final Pair<TestItem, TreeItem> pair2) {

        if (pair1.firstValue.getId() == pair2.firstValue.getId()
                && pair1.secondValue.getId() == pair2.secondValue.getId()) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Sets a mark at the clicked position, if the clicked element allows it.
     */
    public void mouseClick(final int x, final int y, final ModifierKeys modifier, final boolean leftMouseButton) {
        final Pair<TestItem, TreeItem> pair = matrix.getPaintListener().markHitTest(x, y);

        // Stored even when it is null or when no mark gets set, so the next drag move compares
        // against this cell.
        lastPair = pair;

        final IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();
        // Read on each click, so a change to the preference takes effect on the next click.
        final boolean clickprotection = preferenceStore.getBoolean("click_protection");

        // A mark is set only on a left click on a cell whose item is not inside a reference
        // TestSequence; TestSequence and TestGroup items also need click_protection to be true.
        // Example: clicking a TestGroup cell while click_protection is false does nothing.
        if (pair != null && leftMouseButton
                && (!(pair.firstValue.eContainer() instanceof TestSequence)
                || !((TestSequence) pair.firstValue.eContainer()).isReferenceElement())
                && (clickprotection || (!(pair.firstValue instanceof TestSequence)
                && !(pair.firstValue instanceof TestGroup)))) {

            // The domain comes from the active editor, and the model change is wrapped in a
            // RecordingCommand labeled Set Mark that ModelHelper executes in that domain.
            final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
            final TransactionalEditingDomain domain = editor.getEditingDomain();
            final RecordingCommand markCommand = new RecordingCommand(domain, "Set Mark") {
                @Override
                protected void doExecute() {
                    matrix.getClickHandler().clickMark(pair.firstValue, pair.secondValue, modifier);
                }
            };
            ModelHelper.executeEMFCommand(domain, markCommand);

            matrix.redraw();
        }

    }

    /**
     * Handles the selection of an TestItem Supports default select,
     * ctrl-select to add / remove an testItem from selection to selection and
     * shift select to select all previous items from the last selected item to
     * the new selected item.
     * 
     * @param y
     * @param modifier
     * @param clickedItem
     */

    private void selectTestItem(final int y, final ModifierKeys modifier, final TestItem clickedItem,
            final boolean leftMouseClick) {
        // The list from the matrix is edited in place and then passed back through
        // selectTestItems.
        final List<TestItem> selectedTestItems = matrix.getSelectedItems();

        switch (modifier) {
            case Shift:
                if (selectedTestItems.size() > 0) {
                    // Shift with a non-left click leaves the selection unchanged but still
                    // repaints and notifies.
                    if (leftMouseClick) {
                        // The range is taken over the flat order of all test children of the
                        // active editor's root test element.
                        final List<TestItem> testItems = ModelHelper.getAllTestChildren(EditorHelper
                                .getActiveTestonaEditor().getTestonaObject().getTestElement());
                        final TestItem item = lastClickedItem;

                        // Get index of last clicked item
                        int indexOfStartSelection = 0;
                        for (int i = 0; i < testItems.size(); i++) {
                            final TestItem testItem = testItems.get(i);
                            if (item == testItem) {
                                indexOfStartSelection = i;
                                break;
                            }
                        }

                        // Get index of currently clicked item
                        int indexOfEndSelection = 0;
                        for (int i = 0; i < testItems.size(); i++) {
                            final TestItem testItem = testItems.get(i);
                            if (clickedItem == testItem) {
                                indexOfEndSelection = i;

                                // Reverse indices in case the end-index is smaller than the start-index
                                if (indexOfEndSelection <= indexOfStartSelection) {
                                    final int rem = indexOfStartSelection;
                                    indexOfStartSelection = indexOfEndSelection;
                                    indexOfEndSelection = rem;
                                }

                                break;
                            }
                        }

                        // Reset selection
                        selectedTestItems.clear();
                        // Select from index of last clicked up to currently clicked
                        for (int x = indexOfStartSelection; x <= indexOfEndSelection; x++) {
                            // lastClickedItem is left unchanged, so successive shift-clicks all
                            // extend from the same anchor.
                            selectedTestItems.add(testItems.get(x));
                        }
                    }

                    break;
                }
                // If no test element was selected before, handle it like a normal click
            case None:
                // Left mouse button pressed
                if (leftMouseClick || !selectedTestItems.contains(clickedItem)) {
                    selectedTestItems.clear();
                    if (clickedItem != null) {
                        selectedTestItems.add(clickedItem);
                        lastClickedItem = clickedItem;
                    }
                }
                break;
            case Ctrl:
                // Left mouse button pressed
                if (leftMouseClick) {
                    // If the user didn't click on a test element, we don't need to do anything
                    if (clickedItem == null) {
                        // Returning here also skips the repaint and the listener notification.
                        return;
                    }

                    // Check if test item was already selected and switch selection if needed
                    if (selectedTestItems.contains(clickedItem)) {
                        // Removing leaves the anchor where it was; adding makes the new item the
                        // anchor.
                        selectedTestItems.remove(clickedItem);
                    } else {
                        lastClickedItem = clickedItem;
                        selectedTestItems.add(clickedItem);
                    }

                }

                break;
            // Alt leaves the selection as it is but still repaints and notifies.
            default:
                break;
        }

        matrix.selectTestItems(selectedTestItems);
        matrix.paint();

        // Listeners get the same list object that was just handed to the matrix.
        for (final ITestonaEditorSynchronizer listener : matrix.getEventListeners()) {
            listener.handleSelectionEvent(matrix, selectedTestItems, modifier);
        }
    }

    /**
     * Returns the mark cell hit by the most recent mouseClick, or null.
     */
    public Pair<TestItem, TreeItem> getLastSelection() {
        return lastPair;
    }
}
