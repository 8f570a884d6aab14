package com.zalnono.testona.requirements.ui.sync;

import com.zalnono.shared.database.ui.view.sync.EntriesSynchronizer;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair.SyncState;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree.ITestItemColorProvider;
import com.zalnono.testona.requirements.Activator;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.swt.graphics.Color;

/**
 * Colours the test cases of the test case tree whose linked requirements changed or were deleted in
 * the source, as the synchronizer paired them. With the preference "reqSyncExtendsHighlight" set,
 * test cases marked on a class (or below a class) whose requirements changed are coloured too.
 */
public class TestcaseTreeColorProvider implements ITestItemColorProvider {

	/** Preference of the synchronization page: also colour the test cases of changed classes. */
	public static final String EXTENDS_HIGHLIGHT = "reqSyncExtendsHighlight";

	private static final Color CHANGED = new Color(255, 226, 140);

	private static final Color DELETED = new Color(255, 170, 170);

	private final EntriesSynchronizer sync;

	/** The items linked to changed or deleted entries, built from the synchronizer on first use. */
	private Map<Object, SyncState> states;

	public TestcaseTreeColorProvider(EntriesSynchronizer sync) {
		this.sync = sync;
	}

	/**
	 * The colour that marks an item in the given state, or null when the state needs none.
	 */
	public Color getColor(SyncState state) {
		if (state == SyncState.CHANGED) {
			return CHANGED;
		}
		return state == SyncState.DELETED ? DELETED : null;
	}

	/**
	 * Forgets the states, so the next colour is read from the synchronizer's pairs again.
	 */
	public void reset() {
		states = null;
	}

	/**
	 * The state of the given item: that of the entries linked to it, the deleted ones first; null
	 * when none of them changed.
	 */
	public SyncState getState(Object item) {
		if (states == null) {
			states = new HashMap<Object, SyncState>();
			for (TableEntryPair pair : sync.getSyncPairs()) {
				if (pair.getOfflineEntry() == null || getColor(pair.getSyncState()) == null) {
					continue;
				}
				for (Object linkedItem : pair.getLinkedItems()) {
					final SyncState state = states.get(linkedItem);
					if (state == null || state.ordinal() < pair.getSyncState().ordinal()) {
						states.put(linkedItem, pair.getSyncState());
					}
				}
			}
		}
		return states.get(item);
	}

	@Override
	public Color getBackgroundColor(TestItem testItem) {
		if (!sync.isOnline()) {
			return null;
		}
		final SyncState state = getState(testItem);
		if (state != null || !(testItem instanceof TestItemAtomic)) {
			return getColor(state);
		}
		SyncState classState = null;
		for (Mark mark : ((TestItemAtomic) testItem).getMarks()) {
			for (Object classRef = mark.getClassRef(); classRef != null && classState == null;
					classRef = ((TreeItem) classRef).getParent()) {
				classState = getState(classRef);
			}
		}
		if (classState == null
				|| !InstanceScope.INSTANCE.getNode(Activator.PLUGIN_ID).getBoolean(EXTENDS_HIGHLIGHT, false)) {
			return null;
		}
		return getColor(classState);
	}

	@Override
	public Color getForegroundColor(TestItem testItem) {
		return null;
	}

	@Override
	public int getBackgroundAlpha() {
		return 255;
	}

	@Override
	public void dispose() {
		// the colours are shared by all providers and need no disposing
	}
}
