/*
 * Runs ElementSynchronizer between two TreeRepository sides, using diffs taken once in the
 * constructor. Each test checks the calls every side recorded, how its tree changed and which
 * listener events fired. Entries are looked up among those stored diffs by path, so a test that
 * synchronizes twice still uses them. A recording listener, added first, logs "pre" with the entry
 * count and then "success" or "failure", so each run is expected to leave exactly two events.
 */
package com.zalnono.synchronization.synchronizer;

import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.ADD_LOCAL;
import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.ADD_REMOTE;
import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.MERGE_LOCAL;
import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.MERGE_REMOTE;
import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.REMOVE_LOCAL;
import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.REMOVE_REMOTE;
import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.REPLACE_LOCAL;
import static com.zalnono.synchronization.synchronizer.SynchronizationPolicy.REPLACE_REMOTE;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.synchronization.TreeNode.Case;
import com.zalnono.synchronization.TreeNode.Folder;
import com.zalnono.synchronization.TreeRepository;
import com.zalnono.synchronization.synchronizer.DiffCreator.ElementDiffKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.junit.jupiter.api.Test;

/**
 * The synchronizer applies each entry's policy to its side through that side's provider, in order,
 * and tells its listeners before and after; an entry whose policy does not fit its diff, a
 * listener's veto or a cancellation ends the synchronization as failed.
 */
class ElementSynchronizerTest {

	// local: A changed, B only here, C unchanged; remote: A changed, D only there
	private final TreeRepository local = new TreeRepository("L", new Folder("Root",
			new Case("A").with("Priority", "high"), new Case("B"), new Case("C")));
	/**
	 * The side name "R" prefixes the ids of elements added to this repository: R1, then R2, and so
	 * on.
	 */
	private final TreeRepository remote = new TreeRepository("R", new Folder("Root",
			new Case("A").with("Priority", "low"), new Case("C"), new Case("D")));
	private final ElementSynchronizer synchronizer = new ElementSynchronizer(local, remote);
	private final List<String> events = new ArrayList<>();
	/**
	 * Keyed by path and class; the tests only ever look up Case keys.
	 */
	private final Map<ElementDiffKey, ElementDiff> diffs;

	ElementSynchronizerTest() throws SynchronizationException {
		// The diffs are taken before the id is set below, and the tests still expect that id to
		// reach the local side.
		diffs = new ElementDiffCreator().getElementDiffs(local.getRootElements(), remote.getRootElements());
		// Gives the remote A an id, so the replace test can follow it across to the local side.
		remote.get("Root/A").setId("R7");
		synchronizer.addSynchronizationListener(new SynchronizationListener() {
			@Override
			public void preSynchronize(Collection<SynchronizationEntry> entries, IProgressMonitor monitor)
					throws SynchronizationException {
				// Records how many entries were handed over before any change is made.
				events.add("pre " + entries.size());
			}

			@Override
			public void postSynchronizeSuccess(IProgressMonitor monitor) {
				events.add("success");
			}

			@Override
			public void postSynchronizeFailure(IProgressMonitor monitor) {
				events.add("failure");
			}
		});
	}

	private SynchronizationEntry entry(SynchronizationPolicy policy, String path) {
		// Only Case keys are built here, so the Root folder's diff is never turned into an entry.
		return new SynchronizationEntry(diffs.get(new ElementDiffKey(path, Case.class)), policy);
	}

	private void synchronize(SynchronizationEntry... entries) throws Exception {
		// A fresh NullProgressMonitor is not cancelled, so the entries run to the end unless one
		// of them fails.
		synchronizer.synchronize(Arrays.asList(entries), new NullProgressMonitor());
	}

	@Test
	void commitsAddsAndReplacesOnTheRemoteSide() throws Exception {
		// REPLACE_REMOTE on A calls updateElement with the create date flag set, which records
		// "replace". ADD_REMOTE on B is the remote side's first add and so gets id R1. ADD_LOCAL
		// on D goes to the local repository and gets L1.
		synchronize(entry(REPLACE_REMOTE, "Root/A"), entry(ADD_REMOTE, "Root/B"), entry(ADD_LOCAL, "Root/D"));

		assertEquals(List.of("replace Root/A", "add Root/B"), remote.calls);
		assertEquals(List.of("add Root/D"), local.calls);
		assertEquals("high", remote.get("Root/A").getAttributes().get("Priority"));
		// the local element takes the remote one's id before the remote side is written
		assertEquals("R7", local.get("Root/A").getId());
		// The remote A keeps R7 only because the local A already holds it: the repository's update
		// copies the id from the element it is given, and the local A had none before.
		assertEquals("R7", remote.get("Root/A").getId());
		// R1 comes from the side name plus the side's first add.
		assertEquals("R1", remote.get("Root/B").getId());
		assertNotNull(local.get("Root/D"));
		assertEquals(List.of("pre 3", "success"), events);
	}

	@Test
	void checksOutMergesAndRemovesOnEitherSide() throws Exception {
		// MERGE_LOCAL calls updateElement without the create date flag, so it records "merge" and
		// copies the remote A's "low" priority into the local A.
		synchronize(entry(MERGE_LOCAL, "Root/A"), entry(REMOVE_LOCAL, "Root/B"), entry(REMOVE_REMOTE, "Root/D"));

		assertEquals(List.of("merge Root/A", "remove Root/B"), local.calls);
		assertEquals(List.of("remove Root/D"), remote.calls);
		assertEquals("low", local.get("Root/A").getAttributes().get("Priority"));
		assertNull(local.get("Root/B"));
		assertNull(remote.get("Root/D"));

		// The same stored diffs serve a second run, and the new calls are appended after the
		// earlier ones: index 2 locally and index 1 remotely.
		synchronize(entry(REPLACE_LOCAL, "Root/A"), entry(MERGE_REMOTE, "Root/A"));
		assertEquals("replace Root/A", local.calls.get(2));
		assertEquals("merge Root/A", remote.calls.get(1));
	}

	@Test
	void aPolicyMustFitTheSidesPresent() {
		ElementDiff localOnly = diffs.get(new ElementDiffKey("Root/B", Case.class));
		ElementDiff remoteOnly = diffs.get(new ElementDiffKey("Root/D", Case.class));
		ElementDiff both = diffs.get(new ElementDiffKey("Root/A", Case.class));
		for (SynchronizationPolicy policy : SynchronizationPolicy.values()) {
			// An add only goes toward the side that lacks the element, and a removal only comes
			// from the side that has it; replace and merge need both sides. Each of the three
			// cases is checked against every policy.
			assertEquals(EnumSet.of(ADD_REMOTE, REMOVE_LOCAL).contains(policy), synchronizer.isValidPolicy(localOnly, policy));
			assertEquals(EnumSet.of(ADD_LOCAL, REMOVE_REMOTE).contains(policy), synchronizer.isValidPolicy(remoteOnly, policy));
			assertEquals(EnumSet.of(REPLACE_LOCAL, REPLACE_REMOTE, MERGE_LOCAL, MERGE_REMOTE).contains(policy),
					synchronizer.isValidPolicy(both, policy));
		}
		// A null policy is reported as invalid rather than throwing.
		assertEquals(false, synchronizer.isValidPolicy(both, null));
	}

	@Test
	void anUnfitEntryStopsTheSynchronizationWhereItStands() {
		SynchronizationException e = assertThrows(SynchronizationException.class,
				() -> synchronize(entry(ADD_REMOTE, "Root/B"), entry(ADD_REMOTE, "Root/D"), entry(ADD_LOCAL, "Root/D")));

		// The message embeds the policy name and the diff's own string form.
		assertEquals("Invalid SynchronizationPolicy (ADD_REMOTE) for ElementDiff (" + diffs.get(new ElementDiffKey("Root/D", Case.class))
				+ ")", e.getMessage());
		assertEquals(List.of("add Root/B"), remote.calls);
		assertEquals(List.of(), local.calls);
		assertEquals(List.of("pre 3", "failure"), events);
	}

	@Test
	void aListenerOrACancellationStopsItBeforeAnyChange() {
		// as the ALM listener does when the user cancels the saving of the file
		SynchronizationListener veto = new SynchronizationListener() {
			@Override
			public void preSynchronize(Collection<SynchronizationEntry> entries, IProgressMonitor monitor)
					throws SynchronizationException {
				// Throwing from preSynchronize cancels the run before any entry is applied, and
				// the message passes through unchanged.
				throw new SynchronizationException("User canceled the operation.");
			}

			@Override
			public void postSynchronizeSuccess(IProgressMonitor monitor) {
			}

			@Override
			public void postSynchronizeFailure(IProgressMonitor monitor) {
			}
		};
		synchronizer.addSynchronizationListener(veto);
		assertEquals("User canceled the operation.",
				assertThrows(SynchronizationException.class, () -> synchronize(entry(ADD_REMOTE, "Root/B"))).getMessage());
		// The recording listener, added first, still logs its "pre" before the veto throws, and
		// the failure is reported to it.
		assertEquals(List.of("pre 1", "failure"), events);

		synchronizer.removeSynchronizationListener(veto);
		NullProgressMonitor cancelled = new NullProgressMonitor();
		// A monitor already cancelled ends the run with the JDK's CancellationException rather
		// than a SynchronizationException, yet "pre" and "failure" are still logged.
		cancelled.setCanceled(true);
		assertThrows(CancellationException.class,
				() -> synchronizer.synchronize(List.of(entry(ADD_REMOTE, "Root/B")), cancelled));
		assertEquals(List.of("pre 1", "failure", "pre 1", "failure"), events);
		// Neither stopped run reached the remote provider.
		assertEquals(List.of(), remote.calls);
	}
}
