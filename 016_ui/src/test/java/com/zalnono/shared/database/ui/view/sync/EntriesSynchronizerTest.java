/*
 * Checks how EntriesSynchronizer pairs the entries of a source table with the offline copies a
 * view config reports, keyed by ID. The config fake is backed by the stored map: its offline
 * entries are the map's keys, and getId returns the offline entry as its own id. Its equals
 * compares an entry's name with the stored value, and its linked items come from one fixed map
 * that holds only R1. setInput calls back onSynchronizerInputChanged, which is counted in
 * inputChanges. Each test fills stored before calling setInput, because the config reads the map
 * on every call.
 */
package com.zalnono.shared.database.ui.view.sync;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.ui.Fake;
import com.zalnono.shared.database.ui.view.IDatabaseViewConfig;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair.SyncState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.junit.jupiter.api.Test;

/**
 * The requirements view pairs the entries of a source table with their offline copies in the
 * model by ID, and marks each pair so the linked items can be highlighted.
 */
class EntriesSynchronizerTest {

	/** Offline copies: id to the value stored in the model. */
	private final Map<String, String> stored = new HashMap<>();
	/**
	 * Counts onSynchronizerInputChanged calls; one setInput is expected to give one.
	 */
	private int inputChanges;

	private final IDatabaseViewConfig config = Fake.of(IDatabaseViewConfig.class,
			"getOfflineTableEntries", (Function<Object[], Object>) args -> new ArrayList<>(stored.keySet()),
			"getId", (Function<Object[], Object>) args -> args[0],
			"equals", (Function<Object[], Object>) args -> {
				try {
					return ((ITableEntryAdapter) args[0]).getName().equals(stored.get(args[1]));
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			},
			"getLinkedItems", (Function<Object[], Object>) args -> Collections.singletonMap("R1", Arrays.asList("Brake test")),
			"onSynchronizerInputChanged", (Function<Object[], Object>) args -> ++inputChanges);

	private static ITableEntryAdapter entry(String id, String name) {
		return Fake.of(ITableEntryAdapter.class, "getID", id, "getName", name);
	}

	/**
	 * A pair without a table entry is keyed by its offline entry, which is the id string itself.
	 */
	private static Map<String, TableEntryPair> byId(EntriesSynchronizer sync) {
		final Map<String, TableEntryPair> pairs = new HashMap<>();
		for (TableEntryPair pair : sync.getSyncPairs()) {
			pairs.put(pair.getTableEntry() != null ? pair.getTableEntry().getID() : (String) pair.getOfflineEntry(), pair);
		}
		return pairs;
	}

	@Test
	void tableEntriesArePairedWithTheirOfflineCopies() throws Exception {
		stored.put("R1", "Brake");
		stored.put("R2", "Stop");
		stored.put("R4", "Horn");
		// R5 is deleted in the source and has no stored copy.
		final ITableEntryAdapter deletedNeverCopied = (ITableEntryAdapter) Fake.of(
				new Class<?>[] { ITableEntryAdapter.class, ISoftDeletableAdapter.class }, "getID", "R5", "isDeleted", true);
		final List<ITableEntryAdapter> entries = Arrays.asList(entry("R1", "Brake"), entry("R2", "Halt"),
				entry("R3", "Steer"), deletedNeverCopied);
		final ITableAdapter table = Fake.of(ITableAdapter.class, "getAllEntries", entries,
				"getDatabase", Fake.of(IDatabaseAdapter.class, "isConnected", true));

		final EntriesSynchronizer sync = new EntriesSynchronizer(config);
		sync.setInput(table, "module");

		assertTrue(sync.isOnline());
		assertEquals(1, inputChanges);
		final Map<String, TableEntryPair> pairs = byId(sync);
		// R1, R2, R3 and R4 remain: R5 is dropped, whereas R4, found only in stored, still gets a
		// pair.
		assertEquals(4, pairs.size(), "a deleted entry never copied is left out");
		// Same id and equal name give IN_SYNC for R1; Halt against Stop gives CHANGED for R2; R3,
		// only in the table, is NEW with no offline entry; R4, only stored, is DELETED with no
		// table entry.
		assertEquals(SyncState.IN_SYNC, pairs.get("R1").getSyncState());
		assertEquals(Arrays.asList("Brake test"), pairs.get("R1").getLinkedItems());
		assertEquals(SyncState.CHANGED, pairs.get("R2").getSyncState());
		assertTrue(pairs.get("R2").getLinkedItems().isEmpty());
		assertEquals(SyncState.NEW, pairs.get("R3").getSyncState());
		assertNull(pairs.get("R3").getOfflineEntry());
		assertEquals(SyncState.DELETED, pairs.get("R4").getSyncState());
		assertNull(pairs.get("R4").getTableEntry());

		// resetSyncState marks a changed pair as in sync again.
		pairs.get("R2").resetSyncState();
		assertEquals(SyncState.IN_SYNC, pairs.get("R2").getSyncState());
	}

	@Test
	void withoutTheSourceEveryCopyStandsAloneAndIsOffline() throws Exception {
		stored.put("R1", "Brake");
		final EntriesSynchronizer sync = new EntriesSynchronizer(config);
		// With a null table there is nothing to compare, so the one stored copy becomes a pair
		// without a table entry and stays IN_SYNC rather than DELETED.
		sync.setInput(null, "module");

		assertFalse(sync.isOnline());
		final TableEntryPair pair = sync.getSyncPairs().get(0);
		assertEquals(1, sync.getSyncPairs().size());
		assertNull(pair.getTableEntry());
		assertEquals(SyncState.IN_SYNC, pair.getSyncState());
		assertEquals(Arrays.asList("Brake test"), pair.getLinkedItems());
	}
}
