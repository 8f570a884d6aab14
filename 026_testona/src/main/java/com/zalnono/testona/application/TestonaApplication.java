/*
 * Starts the workbench and, unless the ALLOW_MULTIPLE preference is set or some argument starts
 * with "-", keeps only one instance running. The first instance takes a file lock on a temp file
 * and starts a loopback server thread, which writes its port to a second temp file. A later
 * instance fails to get the lock, reads that port, sends each existing argument file as an
 * absolute path on its own line, and exits without opening a window. The running instance passes
 * each connection to a single-thread executor, which opens each received path in an editor on the
 * UI thread. A preference listener takes or releases the lock and starts or stops the server at
 * runtime, sharing instanceRAF and openFileServer with start.
 */
package com.zalnono.testona.application;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.preferences.DiagramGeneralPreferencePage;
import com.zalnono.testona.util.TestonaTagManager;
import com.zalnono.testona.utils.EditorHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.channels.FileLock;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.eclipse.core.runtime.Platform;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class TestonaApplication implements IApplication {

	// holds the instance lock file and the port file
	private static final String TMP_FOLDER = System.getProperty("java.io.tmpdir");

	// port of the running instance's file server
	private static final File PORT_FILE = new File(TMP_FOLDER, "cte_port_file");

	// where we put the flat file to lock
	private static final File INSTANCE_FILE = new File(TMP_FOLDER, "cte_instance");

	/**
	 * Serves one connection: it brings the window to the front, then opens each newline-terminated
	 * line as a file path until the client closes its stream.
	 */
	private class ClientHandler implements Runnable {

		private Socket client;

		public ClientHandler(Socket client) {
			this.client = client;
		}

		@Override
		public void run() {
			// SWT widgets may only be touched on the display thread, so activation is queued
			// there; it runs even if the client sends no path.
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell().forceActive();
				}
			});
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(client.getInputStream()));

				String line = null;

				while ((line = br.readLine()) != null) {
					// Each line gets its own final copy so that each queued runnable captures its
					// own path.
					final String filePath = line;
					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {
							Logger.info("Opening file from another instance: " + filePath);
							EditorHelper.openEditor(filePath);
						}
					});
				}
			} catch (IOException e) {
				Logger.error("Could not read filePath from client.");
				Logger.error(e);
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						Logger.error(e);
					}
				}
			}
		}
	}

	/**
	 * Daemon thread, so it does not keep the JVM alive after the workbench exits.
	 */
	private class OpenFileServer extends Thread {

		private ServerSocket serverSocket;
		/**
		 * Checked only between accepts; setRunning(false) closes the socket so that the blocked
		 * accept throws and the loop ends through the IOException handler.
		 */
		private boolean running;

		public OpenFileServer() {
			this.setDaemon(true);
			running = true;
		}

		public void setRunning(boolean running) {
			this.running = running;
			try {
				serverSocket.close();
			} catch (IOException e) {
				Logger.error(e);
			}
		}

		@Override
		public void run() {
			try {
				// Port 0 lets the OS choose a free port, and backlog 0 uses the default.
				// getByName(null) is the loopback address, so only local processes can connect. If
				// the OS picks 51234, PORT_FILE then holds "51234\n".
				serverSocket = new ServerSocket(0, 0, InetAddress.getByName(null));
				writePortToFile(serverSocket.getLocalPort());
			} catch (UnknownHostException e) {
				Logger.error(e);
				return;
			} catch (IOException e) {
				Logger.error("Could not create the instance server.");
				Logger.error(e);
				return;
			}

			try {
				while (running) {
					Socket client = null;

					client = serverSocket.accept();

					// The executor has a single thread, so connections are handled one after
					// another in arrival order.
					clientHandlers.submit(new ClientHandler(client));
				}
			} catch (IOException e) {
				Logger.error("Error while waiting for incoming files.");
				Logger.error(e);
			}
		}

		/**
		 * Overwrites PORT_FILE each time, so the most recently started server's port is the one a
		 * new instance reads.
		 */
		private void writePortToFile(int port) throws IOException {
			FileWriter fileWriter = null;
			// create a new file

			fileWriter = new FileWriter(PORT_FILE);

			try {
				fileWriter.write(port + "\n");
				fileWriter.flush();
			} finally {
				fileWriter.close();
			}
		}
	}
	
	private OpenFileServer openFileServer = null;
	private ExecutorService clientHandlers = Executors.newSingleThreadExecutor();
	
	

	/**
	 * Arguments that do not name an existing file are skipped. The others are sent as absolute
	 * paths so that the receiving process, which has its own working directory, resolves them the
	 * same way: "model.cte" started in /home/u is sent as "/home/u/model.cte".
	 */
	private void sendFilesToRunningInstance() {
		String[] applicationArgs = Platform.getApplicationArgs();

		int port = readRunningInstancePort();

		// -1 means the port could not be read; the arguments are then dropped, and only the
		// reader's log records why.
		if (port == -1) {
			// can't contact
			return;
		}

		try (Socket runningInstance = new Socket(InetAddress.getByName(null), port);) {
			try (BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(runningInstance.getOutputStream()));) {
				for (String arg : applicationArgs) {
					File newFile = new File(arg);
					if (!newFile.exists()) {
						Logger.error("Trying to send non-existant file: " + newFile);
						continue;
					}
					String newArg = newFile.getAbsolutePath();

					Logger.info("Sending file to running instance: " + newArg);

					writer.write(newArg + "\n");
					writer.flush();
				}
			} catch (IOException e) {
				Logger.error("Could not write to output stream from running instance on port: " + port);
				Logger.error(e);
			}
		} catch (IOException e) {
			Logger.error("Could not write to output stream from running instance on port: " + port);
			Logger.error(e);
		}
	}

	/**
	 * Returns the first line of PORT_FILE parsed as an int, or -1 if the file is missing,
	 * unreadable or not numeric. An empty file gives a null line, and parseInt(null) throws
	 * NumberFormatException, so that case also yields -1.
	 */
	private int readRunningInstancePort() {
		int port = -1;
		try (BufferedReader fileReader = new BufferedReader(new FileReader(PORT_FILE))) {
			String portLine = fileReader.readLine();
			port = Integer.parseInt(portLine);
		} catch (FileNotFoundException e) {
			Logger.error("Could not read port from file: " + PORT_FILE);
			Logger.error(e);
		} catch (IOException e) {
			Logger.error("Could not read port from file: " + PORT_FILE);
			Logger.error(e);
		} catch (NumberFormatException e) {
			Logger.error("Invalid port in file: " + PORT_FILE);
			Logger.error(e);
		}

		return port;
	}

	/**
	 * Non-null only while this instance holds the lock; the FileLock itself is not kept, because
	 * closing this file's channel releases it.
	 */
	private RandomAccessFile instanceRAF;

	private boolean lockInstance() {

		// Guards against locking twice, for example when the preference is switched to
		// single-instance while the lock is already held.
		if (instanceRAF != null) {
			Logger.error("Trying to lock the already locked instance file.");
			return false;
		}

		try {
			instanceRAF = new RandomAccessFile(INSTANCE_FILE, "rw"); //$NON-NLS-1$

			Logger.info("Trying to lock the current instance.");
			// tryLock does not block: it returns null when another process holds the lock, and
			// that leads to cleanup and false.
			FileLock fileLock = instanceRAF.getChannel().tryLock();

			if (fileLock != null) {
				// Releases the lock on JVM exit. Each successful lock adds another hook, but
				// unlockInstance's null check turns any later calls into no-ops.
				Runtime.getRuntime().addShutdownHook(new Thread() {

					@Override
					public void run() {
						unlockInstance();
					}
				});
				Logger.info("Locking the current instance was successful.");
				return true;
			}

		} catch (FileNotFoundException e) {
			Logger.error(e);
		} catch (IOException e) {
			Logger.error("Could not lock instance.");
			Logger.error(e);
		}

		// Reaching here means the lock was not taken, so the file handle is not kept.
		if (instanceRAF != null) {
			try {
				instanceRAF.close();
			} catch (IOException e) {
				Logger.error(e);
			}
			instanceRAF = null;
		}
		return false;
	}

	/**
	 * Closing the file releases the lock; the lock file is deleted afterwards and the field is
	 * cleared so a later lockInstance can succeed.
	 */
	private void unlockInstance() {
		// ignore if we don't own the instance
		if (instanceRAF == null) {
			return;
		}
		try {
			Logger.info("Trying to unlock the current instance.");
			instanceRAF.close();
			INSTANCE_FILE.delete();
			instanceRAF = null;
			Logger.info("Unlocking the current instance was successful.");
		} catch (IOException e) {
			Logger.error("Error while unlocking instance file: " + INSTANCE_FILE);
			Logger.error(e);
		}
	}

	@Override
	public Object start(IApplicationContext context) throws Exception {
		final IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance().getPreferenceStore();

		// Single-instance handling applies only when multiple instances are not allowed and no
		// argument starts with "-"; otherwise no lock is taken and no server is started.
		if (!preferenceStore.getBoolean(DiagramGeneralPreferencePage.ALLOW_MULTIPLE) && !isCommandLine()) {
			if (!lockInstance()) {
				Logger.info("Running instance detected. Trying to activate it.");
				sendFilesToRunningInstance();
				Logger.info("Exiting the workbench");
				// A secondary instance returns here, before any display or workbench is created.
				return IApplication.EXIT_OK;
			} 
			// Normal app start
			openFileServer = new OpenFileServer();
			openFileServer.start();
		}
		
		// Switching to single-instance stops any old server, takes the lock and starts a fresh
		// server. Switching to multiple stops the server and releases the lock, but only when a
		// server exists.
		preferenceStore.addPropertyChangeListener(new IPropertyChangeListener() {
			
			@Override
			public void propertyChange(PropertyChangeEvent event) {
				if (event.getProperty().equals(DiagramGeneralPreferencePage.ALLOW_MULTIPLE)) {
					if (!preferenceStore.getBoolean(DiagramGeneralPreferencePage.ALLOW_MULTIPLE)) {
						if (openFileServer != null) {
							openFileServer.setRunning(false);
						}
						if (!lockInstance()) {
							Logger.error("Could not lock the instance. It may already be locked from within another instance.");
							return;
						}
						openFileServer = new OpenFileServer();
						openFileServer.start();
					} else if (openFileServer != null){
						openFileServer.setRunning(false);
						unlockInstance();
					}
				}
			}
		});

		Display display = PlatformUI.createDisplay();
		try {
			
			int returnCode = PlatformUI.createAndRunWorkbench(display, new DiagramEditorWorkbenchAdvisor());
			// Maps the workbench's restart request to the application's restart code so the
			// launcher starts it again.
			if (returnCode == PlatformUI.RETURN_RESTART) {
				return IApplication.EXIT_RESTART;
			} else {
				return IApplication.EXIT_OK;
			}
		} finally {
			// Runs on both the normal and the exceptional path once the workbench loop ends.
			display.dispose();
		}

	}

	/**
	 * For example, {"-nosplash"} gives true, while {"a.cte"} or no arguments give false.
	 */
	private boolean isCommandLine() {
		String[] applicationArgs = Platform.getApplicationArgs();
		for (String arg : applicationArgs) {
			if (arg.startsWith("-")) {
				Logger.info("Instance was started with command line args.");
				return true;
			}
		}
		return false;
	}

	@Override
	public void stop() {
		TestonaTagManager.getInstance().undefineTagCommands();
	}
}
