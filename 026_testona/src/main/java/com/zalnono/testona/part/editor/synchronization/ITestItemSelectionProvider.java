/*
 * Lets a view take a test item selection from outside and report its own.
 */
package com.zalnono.testona.part.editor.synchronization;

import com.zalnono.testona.TestItem;

import java.util.List;

public interface ITestItemSelectionProvider extends IEventProvider {
    public void selectTestItems(List<TestItem> testItems);
    public List<TestItem> getSelectedItems();
}
