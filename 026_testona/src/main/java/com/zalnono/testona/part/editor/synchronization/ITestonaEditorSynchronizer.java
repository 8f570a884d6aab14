/*
 * Declares the coordinator that the tree, matrix and diagram views report to. Each callback
 * receives the reporting view as its source, covering scroll, selection, edit, fold, column,
 * focus, mouse-over, redraw and input-swap events. initViews, registerForEvents and
 * unregisterForEvents set up and tear down this wiring.
 */
package com.zalnono.testona.part.editor.synchronization;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.utilities.ModifierKeys;

import java.util.List;

public interface ITestonaEditorSynchronizer {
    public void initViews();
    public void registerForEvents();
    public void unregisterForEvents();
    public void handleScrollEvent(IScrollProvider source, ScrollData data);
    public void handleSelectionEvent(ITestItemSelectionProvider source, List<TestItem> selection, ModifierKeys modifierKeys);
    public void handleTestCaseTreeEditEvent(ISynchronizedTestCaseTree source);
    public void handleTestCaseTreeFoldEvent(ISynchronizedTestCaseTree source);
    public void handleTestCaseTableMouseOver(ISynchronizedTestMatrix source, boolean over);
    public void handleTestCaseTableFocus(ISynchronizedTestMatrix source);
    public void handleColumnsChanged(ISynchronizedTestCaseTree source);
    public void handleDiagramEditorRedrawEvent(ITestonaDiagram source);
    public void handleDiagramEditorInputSwapped(ITestonaDiagram syncGraph);
    public void synchronizeEditor();
}
