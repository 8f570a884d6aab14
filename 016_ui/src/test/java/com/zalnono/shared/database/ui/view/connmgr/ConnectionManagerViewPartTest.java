/*
 * Runs the connection manager view in a real SWT shell against an extension registry built by the
 * test, so the connector factory comes from the nested Builder. The registry must be the default
 * before the view is created and before ConnectionManager.INSTANCE is asked for a database with
 * idConnector "fake". Builder gives one factory whose database reads and clears the shared
 * CONNECTED flag. The test drives the view's context menu and pumps the display until that flag
 * drops. It only runs when a DISPLAY variable is set.
 */
package com.zalnono.shared.database.ui.view.connmgr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.events.DbEventControler;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.IConnectorFactory;
import com.zalnono.shared.database.manager.IConnectorFactoryBuilder;
import com.zalnono.shared.database.ui.Fake;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Function;

import org.eclipse.core.runtime.ContributorFactorySimple;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;
import org.eclipse.core.runtime.spi.RegistryStrategy;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The view lists the connections that the connection manager opens and disconnects the
 * selected one from its context menu. The connector comes from a factory builder registered in a
 * registry of this test's own.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ConnectionManagerViewPartTest {

	/**
	 * Read by the fake database's isConnected and set false by its disconnect; it starts true and
	 * nothing sets it back.
	 */
	static final AtomicBoolean CONNECTED = new AtomicBoolean(true);

	/**
	 * The registry creates this from the class name in the contributed XML, which needs a public
	 * static nested class with a no-argument constructor.
	 */
	public static class Builder implements IConnectorFactoryBuilder {
		@Override
		public List<IConnectorFactory> getConnectorFactories() {
			// Each call builds a new database; isConnected and disconnect are given as functions,
			// so they read CONNECTED at call time rather than once.
			final IDatabaseAdapter database = Fake.of(IDatabaseAdapter.class, "getName", "Specs",
					"getEventCtrl", new DbEventControler(),
					"isConnected", (Function<Object[], Boolean>) a -> CONNECTED.get(),
					"disconnect", (Function<Object[], Boolean>) a -> !CONNECTED.getAndSet(false));
			return List.of(Fake.of(IConnectorFactory.class, "getId", "fake", "getName", "Fake",
					"getNewDatabase", database));
		}
	}

	@Test
	void listsTheOpenedConnectionAndDisconnectsTheSelectedOne() throws Exception {
		final Object token = new Object();
		// The same token serves as master and user token, and must be passed again to
		// addContribution.
		final IExtensionRegistry registry = RegistryFactory.createRegistry(new RegistryStrategy(null, null), token, token);
		// The extension point id is relative to the contributor com.zalnono.shared.database, which
		// is how the extension's full point name finds it.
		final String xml = "<plugin><extension-point id=\"connectorfactorybuilder\" name=\"b\"/>"
				+ "<extension point=\"com.zalnono.shared.database.connectorfactorybuilder\"><builder class=\""
				+ Builder.class.getName() + "\"/></extension></plugin>";
		registry.addContribution(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)),
				ContributorFactorySimple.createContributor("com.zalnono.shared.database"), false, "test", null, token);
		// Makes RegistryFactory.getRegistry return this registry to the code under test.
		RegistryFactory.setDefaultRegistryProvider(() -> registry);

		final Display display = Display.getDefault();
		final Shell shell = new Shell(display);
		try {
			new ConnectionManagerViewPart().createPartControl(shell);
			// The view's first control is a composite whose first child is the connection table.
			final Table table = (Table) ((Composite) shell.getChildren()[0]).getChildren()[0];
			assertEquals(0, table.getItemCount());

			// Opening a connection through the manager is expected to add a row to the view that
			// already exists.
			final IDatabaseAdapter database = ConnectionManager.INSTANCE.getDatabase(Map.of("idConnector", "fake"));
			assertEquals(1, table.getItemCount());
			// outside OSGi the state icons do not load, so the row is found by its element
			assertSame(database, table.getItem(0).getData());

			table.select(0);
			// Runs the first context menu item on the selected row as a click would.
			table.getMenu().getItem(0).notifyListeners(SWT.Selection, new Event());
			// The disconnect may complete later through the display, so events are dispatched for
			// up to 5 seconds until the flag drops; sleeping 5 ms when idle avoids a busy loop.
			final long end = System.currentTimeMillis() + 5000;
			while (database.isConnected() && System.currentTimeMillis() < end) {
				if (!display.readAndDispatch()) {
					Thread.sleep(5);
				}
			}
			assertFalse(database.isConnected());
		} finally {
			shell.dispose();
		}
	}
}
