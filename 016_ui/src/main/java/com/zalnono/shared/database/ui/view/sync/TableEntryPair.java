package com.zalnono.shared.database.ui.view.sync;

import com.zalnono.shared.database.ITableEntryAdapter;

import java.util.Collection;
import java.util.Collections;

/**
 * A table entry of a source and its offline copy, with the items linked to the copy. Either side
 * may be missing: an entry not yet copied has no offline entry, and a copy whose entry is gone
 * from the source has no table entry.
 */
public class TableEntryPair {

	/**
	 * How the offline entry stands to the table entry.
	 */
	public enum SyncState {
		/** The offline entry holds the current value of the table entry. */
		IN_SYNC,
		/** The table entry has changed since the offline entry was taken. */
		CHANGED,
		/** The table entry has no offline entry yet. */
		NEW,
		/** The table entry is gone from the source or deleted there. */
		DELETED
	}

	private final ITableEntryAdapter tableEntry;
	private final Object offlineEntry;
	private final Collection<?> linkedItems;
	private SyncState syncState;

	public TableEntryPair(ITableEntryAdapter tableEntry, Object offlineEntry, Collection<?> linkedItems,
			SyncState syncState) {
		this.tableEntry = tableEntry;
		this.offlineEntry = offlineEntry;
		this.linkedItems = linkedItems == null ? Collections.emptyList() : linkedItems;
		this.syncState = syncState;
	}

	/**
	 * Null when the entry is gone from the source.
	 */
	public ITableEntryAdapter getTableEntry() {
		return tableEntry;
	}

	/**
	 * Null when the entry has no offline copy.
	 */
	public Object getOfflineEntry() {
		return offlineEntry;
	}

	/**
	 * The items linked to the offline entry; empty when there are none.
	 */
	public Collection<?> getLinkedItems() {
		return linkedItems;
	}

	public SyncState getSyncState() {
		return syncState;
	}

	/**
	 * Marks the pair as in sync, after its offline entry has been updated.
	 */
	public void resetSyncState() {
		syncState = SyncState.IN_SYNC;
	}
}
