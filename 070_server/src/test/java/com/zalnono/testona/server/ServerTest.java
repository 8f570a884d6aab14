package com.zalnono.testona.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.remoteclient.service.IWorkbenchService;

import java.net.ServerSocket;
import java.rmi.RemoteException;
import java.rmi.server.ExportException;
import java.rmi.registry.LocateRegistry;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: the server's own start and stop, on the port it is given (the
 * port and autostart preferences live in the plug-in's preference store, which only its
 * licensed activator hands out).
 */
class ServerTest extends ServerFixture {

	@Test
	void clientsReachTheNineServicesWhileTheServerRunsAndAgainAfterItIsSwitchedOffAndOn() throws Exception {
		Server server = Server.getInstance();
		Set<String> names = Set.of("IWorkbenchService", "IExportService", "IPrioritizedTCGenService", "IEcpTCGenService",
				"IConventionalTCGenService", "ITestSeqGenService", "IDependencyService", "ITagService",
				"ITestEvaluationService");
		assertEquals(names, new HashSet<String>(Arrays.asList(LocateRegistry.getRegistry("localhost", port).list())));
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		assertEquals("car.testona", client(() -> workbench.getActiveTestonaEditor().getTitle()));

		assertTrue(server.stopServer());
		assertFalse(server.isRunning());
		assertEquals(-1, server.getPort());
		assertThrows(RemoteException.class, () -> client(() -> workbench.getActiveTestonaEditor()));

		int other;
		try (ServerSocket free = new ServerSocket(0)) {
			other = free.getLocalPort();
		}
		assertTrue(server.startServer(other));
		assertEquals(other, server.getPort());
		port = other;
		IWorkbenchService again = lookup(IWorkbenchService.class);
		assertEquals("car.testona", client(() -> again.getActiveTestonaEditor().getTitle()));
	}

	@Test
	void aPortInUseIsRefusedWithItsMessageAndTheNextStartServesAgain() throws Exception {
		Server server = Server.getInstance();
		server.stopServer();
		// a port that another program holds (the server's own last port is freed by RMI's accept thread, a little later)
		try (ServerSocket taken = new ServerSocket(0)) {
			port = taken.getLocalPort();
			Exception refused = assertThrows(ExportException.class, () -> server.startServer(port));
			assertTrue(refused.getMessage().startsWith("Port already in use: " + port), refused.getMessage());
			assertFalse(server.isRunning());
		}
		assertTrue(server.startServer(port));
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		assertEquals("car.testona", client(() -> workbench.getActiveTestonaEditor().getTitle()));
	}
}
