/*
 * Drives a SynchronizationParticipant over an ElementSynchronizer of two TreeRepository fixtures
 * that record the calls made on them. Before each test the participant compares both sides in a
 * job, and the test waits for it so that the provider holds a compared tree shown in a TreeViewer.
 * Each test then selects nodes, runs an action that schedules a job, waits again, and checks the
 * recorded calls, stored attributes and combined states. Jobs post their results to the default
 * display, so settle must run between an action and its assertions.
 */
package com.zalnono.synchronization.view.presentation;

import static com.zalnono.synchronization.util.ElementHelper.CombinedElementState.CHANGED;
import static com.zalnono.synchronization.util.ElementHelper.CombinedElementState.NO_CHANGES;
import static com.zalnono.synchronization.util.ElementHelper.CombinedElementState.REMOTE_ONLY;
import static com.zalnono.synchronization.view.model.CombinedElementTreeContentProviderTest.states;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.zalnono.synchronization.TreeRepository;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.ElementDiffCreator;
import com.zalnono.synchronization.synchronizer.ElementSynchronizer;
import com.zalnono.synchronization.synchronizer.SynchronizationEntry;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.synchronizer.SynchronizationListener;
import com.zalnono.synchronization.view.actions.CheckoutAllAction;
import com.zalnono.synchronization.view.actions.CommitAllAction;
import com.zalnono.synchronization.view.actions.SynchronizeAction;
import com.zalnono.synchronization.view.actions.SynchronizeAction.SynchronizeType;
import com.zalnono.synchronization.view.model.CombinedElement;
import com.zalnono.synchronization.view.model.CombinedElementTreeContentProvider;
import com.zalnono.synchronization.view.model.CombinedElementTreeContentProviderTest;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.core.runtime.jobs.JobChangeAdapter;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The synchronization as the ALM view joins the framework: a participant over a synchronizer of a local and a
 * remote side compares them in its job, and the page's actions on the tree commit, check out and
 * delete changes, each in a job after which the tree is compared anew. Under Xvfb, with the
 * platform's workbench object (made without its start) handing out the display the jobs post to.
 */
class SynchronizationParticipantTest {

	/**
	 * JUnit Jupiter makes a new test instance per method, so each test gets fresh repositories
	 * whose call lists begin with the comparison's "init".
	 */
	private final TreeRepository local = CombinedElementTreeContentProviderTest.local();
	private final TreeRepository remote = CombinedElementTreeContentProviderTest.remote();
	/**
	 * The participant and every action share this synchronizer, so a listener or provider set on
	 * it by a test applies to all later jobs.
	 */
	private final ElementSynchronizer synchronizer = new ElementSynchronizer(local, remote);
	private final SynchronizationParticipant participant = new SynchronizationParticipant();
	private CombinedElementTreeContentProvider provider;
	private Shell shell;
	private TreeViewer viewer;

	@BeforeAll
	static void workbench() throws Exception {
		// Workbench is allocated through Unsafe without running any constructor, and only its
		// display and instance fields are set; a renamed field fails here with
		// NoSuchFieldException.
		Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
		theUnsafe.setAccessible(true);
		Object unsafe = theUnsafe.get(null);
		Workbench workbench = (Workbench) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
				Workbench.class);
		for (String name : new String[] { "display", "instance" }) {
			Field field = Workbench.class.getDeclaredField(name);
			field.setAccessible(true);
			// The instance field points at the object itself, so lookups of the running workbench
			// find this one and get the default display from it.
			field.set(workbench, name.equals("display") ? Display.getDefault() : workbench);
		}
	}

	@BeforeEach
	void compared() {
		// init must come before run; run only schedules the comparison job, hence settle before
		// reading the provider.
		participant.init(synchronizer, new ElementDiffCreator());
		participant.run();
		settle();
		provider = participant.getCombinedElementTreeContentProvider();
		shell = new Shell(Display.getDefault());
		viewer = new TreeViewer(shell);
		viewer.setContentProvider(provider);
		// The input "" is the same value run passes to provider.getElements.
		viewer.setInput("");
	}

	@AfterEach
	void close() {
		shell.dispose();
	}

	/**
	 * Runs the event loop until no job is left, then what the jobs posted to it.
	 */
	private static void settle() {
		Display display = Display.getDefault();
		// The 20-second cap keeps a stuck job from hanging the test; after it the assertions run
		// against whatever state was reached.
		long end = System.currentTimeMillis() + 20000;
		while (!Job.getJobManager().isIdle() && System.currentTimeMillis() < end) {
			if (!display.readAndDispatch()) {
				// readAndDispatch returns false when no event is queued, so the loop spins briefly
				// instead of blocking in sleep.
				Thread.onSpinWait();
			}
		}
		// Drains asyncExec work a job posted just before the job manager became idle.
		while (display.readAndDispatch()) {
			// drain
		}
	}

	private void run(SynchronizeType type, String path) {
		// Paths start below the root, so "B/B1" steps from Root to B to B1; a missing name throws
		// NoSuchElementException from get.
		CombinedElement node = (CombinedElement) provider.getElements("")[0];
		for (String name : path.split("/")) {
			node = node.getChildren().stream().filter(c -> c.getName().equals(name)).findFirst().get();
		}
		viewer.setSelection(new StructuredSelection(node));
		// The type's name serves as the label and no image is given; the selection set above is
		// what the action acts on.
		new SynchronizeAction(type.name(), null, viewer, synchronizer, type).run();
		settle();
	}

	@Test
	void synchronizesElementByElement() {
		assertEquals(List.of("init"), local.calls);
		assertEquals(List.of("init"), remote.calls);
		assertEquals(CHANGED, states(provider).get("Root/A"));

		run(SynchronizeType.COMMIT, "B");
		// Committing B adds the parent before its child, then the remote side is reinitialised.
		assertEquals(List.of("init", "add Root/B", "add Root/B/B1", "reInit"), remote.calls);
		assertEquals(NO_CHANGES, states(provider).get("Root/B/B1"));

		// Delete Remote Changes: what only the remote side has goes, with its subtree
		run(SynchronizeType.CHECKOUT_INVERSE, "D");
		assertNull(remote.get("Root/D"));
		// Remote calls accumulate across the runs of one test, so each expected list repeats the
		// earlier entries.
		assertEquals(List.of("init", "add Root/B", "add Root/B/B1", "reInit", "remove Root/D", "reInit"), remote.calls);

		// Delete Local Changes: the local A takes the remote version
		run(SynchronizeType.COMMIT_INVERSE, "A");
		assertEquals("low", local.get("Root/A").getAttributes().get("Priority"));
		// Only the replace of A is added to the local side's calls.
		assertEquals(List.of("init", "replace Root/A"), local.calls);
		assertEquals(Map.of("Root", NO_CHANGES, "Root/A", NO_CHANGES, "Root/B", NO_CHANGES, "Root/B/B1", NO_CHANGES,
				"Root/C", NO_CHANGES), states(provider));
	}

	@Test
	void commitsAllThenChecksOutAll() {
		new CommitAllAction("Commit All", null, viewer, synchronizer).run();
		settle();
		assertEquals("high", remote.get("Root/A").getAttributes().get("Priority"));
		// Root stays CHANGED because D and D1 exist only remotely after the commit.
		assertEquals(Map.of("Root", CHANGED, "Root/A", NO_CHANGES, "Root/B", NO_CHANGES, "Root/B/B1", NO_CHANGES,
				"Root/C", NO_CHANGES, "Root/D", REMOTE_ONLY, "Root/D/D1", REMOTE_ONLY), states(provider));

		new CheckoutAllAction("Checkout All", null, viewer, synchronizer).run();
		settle();
		assertEquals(NO_CHANGES, states(provider).get("Root"));

		// Checkout All adds D before its child D1 on the local side.
		assertEquals(List.of("init", "add Root/D", "add Root/D/D1"), local.calls);

		// all in sync: nothing left to commit, no job
		new CommitAllAction("Commit All", null, viewer, synchronizer).run();
		// With nothing to commit no job is scheduled, so the job manager is idle without calling
		// settle.
		assertEquals(true, Job.getJobManager().isIdle());
	}

	@Test
	void aFailedSynchronizationEmptiesTheTree() {
		synchronizer.addSynchronizationListener(new SynchronizationListener() {
			@Override
			public void preSynchronize(Collection<SynchronizationEntry> diffs, IProgressMonitor monitor)
					throws SynchronizationException {
				// Throwing before any entry is written makes the job fail, so the remote side
				// records no add.
				throw new SynchronizationException("User canceled the operation.");
			}

			@Override
			public void postSynchronizeSuccess(IProgressMonitor monitor) {
			}

			@Override
			public void postSynchronizeFailure(IProgressMonitor monitor) {
			}
		});
		run(SynchronizeType.COMMIT, "B");

		assertEquals(0, provider.getElements("").length);
		assertEquals(0, viewer.getTree().getItemCount());
		assertNull(remote.get("Root/B"));
		assertEquals(List.of("init"), remote.calls);
	}

	@Test
	void aFailedWriteIsReportedAndEmptiesTheTree() {
		// The replacement remote side fails on its first add; the original remote fixture is no
		// longer used by the synchronizer.
		synchronizer.setRemoteElementProvider(new TreeRepository("remote") {
			@Override
			public void addElement(Element e, IProgressMonitor monitor) throws IOException {
				throw new IOException("Connection reset");
			}
		});
		// done is called from job threads, so the results list must tolerate concurrent adds.
		List<IStatus> results = new CopyOnWriteArrayList<>();
		IJobChangeListener listener = new JobChangeAdapter() {
			@Override
			public void done(IJobChangeEvent event) {
				results.add(event.getResult());
			}
		};
		// The listener is registered only around this run, so the list holds the results of jobs
		// that finished during it, expected to be one.
		Job.getJobManager().addJobChangeListener(listener);
		run(SynchronizeType.COMMIT, "B");
		Job.getJobManager().removeJobChangeListener(listener);

		assertEquals(List.of(IStatus.ERROR), results.stream().map(IStatus::getSeverity).toList());
		assertEquals(0, provider.getElements("").length);
	}
}
