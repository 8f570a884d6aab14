/*
 * Stand-in for the IBM DOORS 9 client (doors.exe), not part of the program. The DOORS connector starts the client
 * in batch mode with its DXL server script:
 *     <client> -data <port>@<host> -u <user> -P <password> -b <ipc_server.dxl> -W
 * This program is started the same way (through doors-client.sh, which adds -datafile <doors-data.xml>). Like the
 * client it logs in to the database (server and user as the data file has them) and runs the script: it prints
 * "<PORT_>nnnn" on stdout, listens on that port and serves the connector's commands until DISC_. Failures go to
 * stderr with a non-zero exit code, as the client reports them.
 */
package com.zalnono.stubs.doorsclient;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Entry point.
 */
public final class DoorsClient {

	private DoorsClient() {
	}

	public static void main(final String[] args) {
		String dataFile = null;
		String server = null;
		String user = null;
		String password = null;
		String script = null;
		for (int i = 0; i < args.length; i++) {
			final String value = i + 1 < args.length ? args[i + 1] : null;
			switch (args[i]) {
			case "-datafile":
				dataFile = value;
				i++;
				break;
			case "-data":
				server = value;
				i++;
				break;
			case "-u":
				user = unescape(value);
				i++;
				break;
			case "-P":
				password = unescape(value);
				i++;
				break;
			case "-b":
				script = value;
				i++;
				break;
			default:
				// -W and other client options change nothing here
				break;
			}
		}
		if (dataFile == null || server == null || user == null || password == null || script == null) {
			fail(2, "Usage: doors-client -datafile <file> -data <port>@<host> -u <user> -P <password> -b <dxl file> [-W]");
		}
		final DoorsData data;
		try {
			data = DoorsData.load(new File(dataFile));
		} catch (final Exception e) {
			fail(1, "Cannot read the DOORS data " + dataFile + ": " + e.getMessage());
			return;
		}
		if (!data.server.equalsIgnoreCase(server.trim())) {
			fail(1, "Cannot connect to the DOORS database server " + server + " (this database is " + data.server + ")");
		}
		if (!password.equals(data.users.get(user))) {
			fail(1, "Invalid user name or password for user " + user);
		}
		if (!new File(script).isFile()) {
			fail(1, "DXL file not found: " + script);
		}
		try (ServerSocket serverSocket = new ServerSocket(0, 1, InetAddress.getByName("localhost"))) {
			System.out.println("<PORT_>" + serverSocket.getLocalPort());
			System.out.flush();
			final Socket socket = serverSocket.accept();
			new DxlServer(data, user).serve(socket);
		} catch (final Exception e) {
			fail(1, "DXL server failed: " + e);
		}
		System.exit(0);
	}

	/** The connector escapes quotes in user name and password twice: a"b arrives as a\\"b. */
	private static String unescape(final String value) {
		String result = value;
		while (result != null && result.contains("\\\"")) {
			result = result.replace("\\\"", "\"");
		}
		return result;
	}

	private static void fail(final int code, final String message) {
		System.err.println(message);
		System.exit(code);
	}
}
