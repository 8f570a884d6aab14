/*
 * Relays every expand and collapse of a tree to each synchronizer in the shared set, passing the
 * synchronized tree rather than the SWT event. The set is stored by reference, so synchronizers
 * added to it later are notified too.
 */
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.part.editor.synchronization.ISynchronizedTestCaseTree;
import com.zalnono.testona.part.editor.synchronization.ITestonaEditorSynchronizer;

import java.util.Set;

import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;

public class TestCaseTableFoldListener implements TreeListener {

	ISynchronizedTestCaseTree tree;
	Set<ITestonaEditorSynchronizer> eventListeners;
	
	public TestCaseTableFoldListener(ISynchronizedTestCaseTree tree, Set<ITestonaEditorSynchronizer> eventListeners) {
		this.tree = tree;
		this.eventListeners = eventListeners;
	}

	@Override
	public void treeCollapsed(TreeEvent e) {
		for (ITestonaEditorSynchronizer listener : eventListeners) {
			listener.handleTestCaseTreeFoldEvent(tree);
		}
	}

	@Override
	public void treeExpanded(TreeEvent e) {
		for (ITestonaEditorSynchronizer listener : eventListeners) {
			listener.handleTestCaseTreeFoldEvent(tree);
		}
	}

}
