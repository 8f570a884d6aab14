package com.zalnono.testona.requirements.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.ui.view.sync.TableEntryPair;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair.SyncState;
import com.zalnono.testona.requirements.RequirementsFixture;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.ui.view.TestonaDatabaseComposite;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.ui.IEditorPart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The copies of a module's entries in the file against its sheet, as the requirements view pairs
 * and updates them: a changed title is detected by its value, a new row has no copy, a removed
 * row's copy stands alone with its links; the update takes the new values, adds the new copy to
 * the module and drops the removed one with its links.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class RequirementSyncTest extends RequirementsFixture {

	private TestonaDatabaseComposite view;

	private Map<String, SyncState> reload(String... titles) throws Exception {
		write(titles);
		view.reload();
		final Map<String, SyncState> states = new LinkedHashMap<>();
		for (TableEntryPair pair : view.getSynchronizer().getSyncPairs()) {
			final String id = pair.getTableEntry() != null ? pair.getTableEntry().getID()
					: ((IndieRequirement) pair.getOfflineEntry()).getId();
			states.put(id, pair.getSyncState());
		}
		return states;
	}

	private List<String> update(IndieModule module) {
		view.synchronize();
		settle();
		return TagUtils.getRequirements(module).stream().map(IndieRequirement::getValue_2).toList();
	}

	@Test
	void changedNewAndRemovedEntriesUpdateTheCopiesAndTheirLinks() throws Exception {
		view = new TestonaDatabaseComposite(shell, SWT.NONE, config);
		view.setEditor((IEditorPart) editor);
		view.connectTables(List.of(table()));
		settle();
		final IndieModule module = TagUtils.getIndieTables(model).iterator().next();
		edit(() -> TagUtils.addRequirements(fast, List.of(TagUtils.getRequirements(module).get(2))));

		assertEquals(Map.of("0", SyncState.IN_SYNC, "1", SyncState.CHANGED, "2", SyncState.IN_SYNC, "3", SyncState.NEW),
				reload("Brake on wet ice", "Steer on gravel", "Park"));
		assertEquals(List.of("Title", "Brake on wet ice", "Steer on gravel", "Park"), update(module));
		assertTrue(view.getSynchronizer().getSyncPairs().stream().allMatch(p -> p.getSyncState() == SyncState.IN_SYNC));

		assertEquals(SyncState.DELETED, reload("Brake on wet ice").get("2"));
		assertEquals(List.of(fast), List.copyOf(view.getSynchronizer().getSyncPairs().stream()
				.filter(p -> p.getSyncState() == SyncState.DELETED).findFirst().get().getLinkedItems()));
		assertEquals(List.of("Title", "Brake on wet ice"), update(module));
		assertTrue(TagUtils.getRequirementIds(fast).isEmpty());
	}
}
