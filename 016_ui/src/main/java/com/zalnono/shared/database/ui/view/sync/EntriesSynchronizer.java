package com.zalnono.shared.database.ui.view.sync;

import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.ui.view.IDatabaseViewConfig;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair.SyncState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Pairs the entries of a table of a source with the offline entries of its offline table, by the
 * entry ID, and tells the config when the pairs change.
 */
public class EntriesSynchronizer {

	private final IDatabaseViewConfig config;
	private ITableAdapter table;
	private List<TableEntryPair> syncPairs = Collections.emptyList();

	public EntriesSynchronizer(IDatabaseViewConfig config) {
		this.config = config;
	}

	/**
	 * Pairs the entries anew. The table is null when its source is not at hand; every offline
	 * entry then stands alone. On a ConnectionException the previous pairs stay.
	 */
	public void setInput(ITableAdapter table, Object offlineTable) throws ConnectionException {
		final List<?> offlineEntries = offlineTable == null
				? Collections.emptyList() : config.getOfflineTableEntries(offlineTable);
		final Map<?, Collection<?>> linkedItems = offlineEntries.isEmpty()
				? Collections.<Object, Collection<?>>emptyMap() : config.getLinkedItems(offlineEntries, offlineTable);

		// Offline entries by id, in their order; the ones left over after the table entries have
		// been paired are gone from the source.
		final Map<String, Object> unpaired = new LinkedHashMap<String, Object>();
		for (Object offlineEntry : offlineEntries) {
			unpaired.put(config.getId(offlineEntry), offlineEntry);
		}

		final List<TableEntryPair> pairs = new ArrayList<TableEntryPair>();
		if (table != null) {
			for (ITableEntryAdapter tableEntry : table.getAllEntries()) {
				final Object offlineEntry = unpaired.remove(tableEntry.getID());
				// A deleted entry that was never taken offline does not concern the model.
				if (offlineEntry == null && isDeleted(tableEntry)) {
					continue;
				}
				pairs.add(new TableEntryPair(tableEntry, offlineEntry, linkedItems.get(offlineEntry),
						getSyncState(tableEntry, offlineEntry)));
			}
		}
		for (Object offlineEntry : unpaired.values()) {
			pairs.add(new TableEntryPair(null, offlineEntry, linkedItems.get(offlineEntry),
					table == null ? SyncState.IN_SYNC : SyncState.DELETED));
		}

		this.table = table;
		this.syncPairs = pairs;
		config.onSynchronizerInputChanged();
	}

	private SyncState getSyncState(ITableEntryAdapter tableEntry, Object offlineEntry) {
		if (isDeleted(tableEntry)) {
			return SyncState.DELETED;
		}
		if (offlineEntry == null) {
			return SyncState.NEW;
		}
		return config.equals(tableEntry, offlineEntry) ? SyncState.IN_SYNC : SyncState.CHANGED;
	}

	private static boolean isDeleted(ITableEntryAdapter tableEntry) {
		return tableEntry instanceof ISoftDeletableAdapter && ((ISoftDeletableAdapter) tableEntry).isDeleted();
	}

	/**
	 * True while the table is at hand and its database connected.
	 */
	public boolean isOnline() {
		return table != null && table.getDatabase().isConnected();
	}

	public List<TableEntryPair> getSyncPairs() {
		return syncPairs;
	}
}
