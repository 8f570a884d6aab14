package com.zalnono.connector.tosca.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.events.IDbEvent;
import com.zalnono.shared.database.events.IDbEventListener;
import com.zalnono.testona.toscaapiadapter.ToscaApiAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The connection test against the Tosca stand-in (stubs/tosca, its data file workspaces.txt), which
 * the connector starts as its Tosca API adapter program. connect() runs off the UI thread, as in
 * 016's connection test; the dialogs it shows are read and closed on the UI thread.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
@Timeout(60)
class ToscaDatabaseTest {

	private static final String STAND_IN = new File("../stubs/tosca/tosca-api-adapter").getAbsolutePath();
	private static final String WORKSPACE = "C:\\Tosca\\Workspaces\\Demo\\Demo.tws";

	@BeforeEach
	void pointAtStandIn() {
		System.setProperty(ToscaApiAdapter.PROGRAM_PROPERTY, STAND_IN);
	}

	@Test
	void connectsToAWorkspaceWithItsUsersPassword() throws Exception {
		ToscaDatabase db = database("Tester", "t0sca");
		assertEquals("", connect(db));
		assertTrue(db.isConnected());
		assertFalse(db.disconnect());
	}

	@Test
	void wrongPasswordShowsTheUnlockError() throws Exception {
		ToscaDatabase db = database("Tester", "admin");
		assertEquals("The Tosca workspace could not be unlocked with the given username and password! "
				+ "Please verify your login data.", connect(db));
		assertFalse(db.isConnected());
	}

	@Test
	void missingProgramShowsTheImportError() throws Exception {
		System.setProperty(ToscaApiAdapter.PROGRAM_PROPERTY, STAND_IN + "-missing");
		ToscaDatabase db = database("Tester", "t0sca");
		String shown = connect(db); assertTrue(shown.startsWith("Could not import from Tosca."), shown);
		assertFalse(db.isConnected());
	}

	/**
	 * Connecting as the settings dialog runs it: no user in the settings, so the connector asks the login listener (the
	 * login dialog in the program), which hands the typed values back through setParams.
	 */
	@Test
	void asksForTheMissingUserAndConnectsWithTheTypedOne() throws Exception {
		ToscaDatabase db = new ToscaDatabase();
		db.init(null);
		db.setParams(Map.of(ToscaDatabase.ID_WORKSPACE, WORKSPACE));
		List<String> asked = new ArrayList<>();
		db.getEventCtrl().addListener(login(db, asked, Map.of(ToscaDatabase.ID_WORKSPACE, WORKSPACE,
				ToscaDatabase.ID_USERNAME, "Tester", ToscaDatabase.ID_PASSWORD, "t0sca")));
		assertEquals("", connect(db));
		assertEquals(List.of("Missing Username"), asked);
		assertTrue(db.isConnected());

		ToscaDatabase cancelled = new ToscaDatabase();
		cancelled.init(null);
		cancelled.setParams(Map.of(ToscaDatabase.ID_WORKSPACE, WORKSPACE));
		cancelled.getEventCtrl().addListener(login(cancelled, asked, null));
		assertEquals("", connect(cancelled));
		assertFalse(cancelled.isConnected());
	}

	/** Answers the login event as 016's LoginEventListener does: OK with the typed values, or cancel for null. */
	private static IDbEventListener login(ToscaDatabase db, List<String> asked, Map<String, String> typed) {
		return new IDbEventListener() {
			@Override
			public int getFilter() {
				return 8;
			}

			@Override
			public void onEvent(IDbEvent event) {
				asked.add(event.getMsg());
				if (typed == null) {
					event.addState(32);
				} else {
					db.setParams(typed);
					event.addState(IDbEvent.STATE_RETRY);
				}
			}
		};
	}

	private static ToscaDatabase database(String user, String password) {
		ToscaDatabase db = new ToscaDatabase();
		db.init(null);
		db.setParams(Map.of(ToscaDatabase.ID_WORKSPACE, WORKSPACE,
				ToscaDatabase.ID_USERNAME, user, ToscaDatabase.ID_PASSWORD, password));
		return db;
	}

	/** Runs connect() on another thread; returns the text of the dialogs it showed. */
	private static String connect(ToscaDatabase db) throws Exception {
		Display display = Display.getDefault();
		CompletableFuture<Boolean> connected = CompletableFuture.supplyAsync(db::connect);
		StringBuilder shown = new StringBuilder();
		Runnable closer = new Runnable() {
			@Override
			public void run() {
				for (Shell shell : display.getShells()) {
					if (shell.isVisible()) {
						labels(shell, shown);
						shell.close();
					}
				}
				if (!connected.isDone()) display.timerExec(20, this);
			}
		};
		display.timerExec(20, closer);
		while (!connected.isDone()) {
			if (!display.readAndDispatch()) Thread.sleep(5);
		}
		// a timer left pending would take the next test's dialog
		display.timerExec(-1, closer);
		assertEquals(db.isConnected(), connected.get());
		return shown.toString().trim();
	}

	private static void labels(Control control, StringBuilder text) {
		if (control instanceof Label label && label.getImage() == null) text.append(label.getText()).append('\n');
		if (control instanceof Composite composite) {
			for (Control child : composite.getChildren()) labels(child, text);
		}
	}
}
