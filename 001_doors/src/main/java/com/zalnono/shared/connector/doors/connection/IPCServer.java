package com.zalnono.shared.connector.doors.connection;

import com.zalnono.shared.connector.doors.Activator;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.utilities.FileUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.eclipse.jface.preference.IPreferenceStore;

/**
 * This class represents the DOORS DXL side of the connection, namely the DXL
 * Server. It manages the DOORS process.
 * 
 */
public class IPCServer {
	/**
	 * Path to the DXL-Server Script.
	 */
	private static final String REL_SCRIPT_FILE = "resources/ipc_server.dxl";

	/**
	 * Initial start status
	 */
	private static final int STATUS_INIT = 1;

	/**
	 * Connection timeout
	 */
	private static final int STATUS_TIMEOUT = 2;

	/**
	 * Connection completed
	 */
	public static final int STATUS_CMPL = 3;

	/**
	 * Connections closing
	 */
	public static final int STATUS_CLOSING = 4;

	/**
	 * Connection close
	 */
	public static final int STATUS_CLOSED = 5;

	/**
	 * Connection has an error
	 */
	public static final int STATUS_ERROR = 6;

	private final String pathToDoors;
	private final DbMsgService msgService;

	private String dxlServerFile;
	private Process process;
	private int port;
	private int status;


	/**
	 * Create new IPC Server
	 * 
	 * @wbp.parser.entryPoint
	 */
	protected IPCServer(String pathToDoors, DbMsgService msgService) {
		this.pathToDoors = pathToDoors;
		this.msgService = msgService;
		
		// Port 0 means no port has been received yet, and -1 means the server has not been
		// started.
		this.port = 0;
		this.status = -1;
		initFilePath();
	}

	/**
	 * Get the IPCServer State
	 * 
	 * @return the current status
	 */
	public int getState() {
		return status;
	}

	/**
	 * Set the path to the ipc_server.dxl
	 */
	private void initFilePath() {
		try {
			dxlServerFile = FileUtil.getAbsolutePath(Activator.getDefault(),
					REL_SCRIPT_FILE);
		} catch (Exception e) {
			dxlServerFile = null;
			// A failure leaves dxlServerFile null. It is reported through DbMsgService.INSTANCE,
			// not msgService.
			DbMsgService.INSTANCE.putMsg(e.getMessage(), 6);
		}
	}

	/**
	 * Start the DOORS DXL Server. The parameters are passed to the client
	 * on the command line.
	 * The method fails if:
	 * <ul>
	 * <li> The server script / Doors cannot be found.
	 * <li> The server script has an issue.
	 * </ul>
	 * 
	 * @param host
	 *            name
	 * @param port
	 *            Port number of the server
	 * @param username
	 *            of the DOORS user.
	 * @param password
	 *            of the user
	 * @throws Exception
	 *             if the Server cannot be started (see above). Check the
	 *             error message to determine the cause. IPCServer object may
	 *             not be reused.
	 */
	public void startDoorsServer(String host, String port, String username,
			String password) throws Exception {
		// Set before exec, so waitForStart knows it has to wait.
		status = IPCServer.STATUS_INIT;

		// Quotes are escaped here and escaped again in the array below. a"b becomes a\"b here and
		// then a\\"b, with two backslashes.
		username = cleanupParam(username);
		password = cleanupParam(password);

		// Compile DOORS Command String
		String[] execCommand = new String[] {
				pathToDoors, // Change to " if contains spaces
				"-data",
				port.trim() + "@" + host.trim(), 
				"-u",
				// this is a cheap kind of replace but seems to work
				username.replace("\"", "\\\"").trim(), 
				"-P",
				// escape quotes ( \" -> \\\")
				password.replace("\"", "\\\""), "-b",
				dxlServerFile, "-W" };
		
		try {
			// Exec Doors and ad listener
			process = Runtime.getRuntime().exec(execCommand);
			// Started right after exec, so an exit during startup still sets a status and wakes
			// waitForStart.
			new ProcessMonitor().start();
		} catch (Exception e) {
			status = IPCServer.STATUS_ERROR;
			// Only the message is kept, and status stays STATUS_ERROR.
			throw new Exception(e.getMessage());
		}
				
		// Both output pipes are read on their own threads. A child whose pipe buffer fills can
		// block.
		StdOut outStreamReader = new StdOut(process.getInputStream());
		outStreamReader.start();

		StdErr errorStreamReader = new StdErr(process.getErrorStream());
		errorStreamReader.start();
	}

	/**
	 * TODO search for all characters to be supressed
	 * @param s
	 * @return
	 */
	private String cleanupParam(String s) {
		// this is a cheap kind of replace but seems to work
		return s.replace("\"", "\\\"");
	}
		
	/**
	 * Wait for the Server to reach a final state. This method can be used to
	 * implement the "timeout" functionality (Required because this feature is
	 * not supported by the Server).
	 * 
	 * @throws Exception
	 *             if the server does not reach a final state within the specific
	 *             period of time or on error
	 */
	public synchronized void waitForStart() throws Exception {		
		/* Check if Server is in initialization state */
		if (status == IPCServer.STATUS_INIT) {
			// Get Default Store
			IPreferenceStore iPrefStore = Activator.getDefault().getPreferenceStore();
			// JFace returns 0 if the key is unset, and wait(0) then blocks until notify.
			int timeout = iPrefStore.getInt("client_timeout");

			// Any setStatus during the wait replaces this value. If it is still TIMEOUT
			// afterwards, no event came in time.
			status = IPCServer.STATUS_TIMEOUT;

			try {
				wait(timeout);
			} catch (InterruptedException e) {
				throw new Exception(e.getMessage());
			}

			if (status == IPCServer.STATUS_TIMEOUT) {
				throw new Exception("Connection timed out after " + timeout
						+ "ms.\nYou can increase the value on the Doors Preference Page.");
			}
		}
		// stderr can set STATUS_ERROR at any time, even when no wait happened.
		if (status == IPCServer.STATUS_ERROR) {
			throw new Exception("Client exists with error.");
		}
	}
	
	/**
	 * @return the Port used for the Server
	 */
	public int getPort() {
		return port;
	}

	/**
	 * Set the Port to be used to communicate between Server and Client. The
	 * Status is changed to STATUS_CMPL.
	 * 
	 * @param port
	 *            number
	 */
	private synchronized void setPort(int port) {
		// Only the first positive port is taken. Later port lines, 0 and negative values are
		// ignored.
		if (this.port == 0 && port > 0) {
			this.port = port;
			setStatus(IPCServer.STATUS_CMPL);
		}
	}

	/**
	 * Set the Status to STATUS_CLOSING.
	 */
	public void setClosing() {
		// Lets ProcessMonitor tell a requested exit from an unexpected one.
		setStatus(IPCServer.STATUS_CLOSING);
	}

	/**
	 * Wait for the task to be finished.
	 */
	public void waitForClose() {
		try {
			// process is null if exec never ran. An interrupt returns before the process ends.
			if (process != null) {
				process.waitFor();
			}
		} catch (InterruptedException e) {}
	}

	/**
	 * Ends the client process, e.g. after a start that failed before a socket was open.
	 */
	public void destroy() {
		if (process != null) {
			process.destroy();
		}
	}

	/**
	 * Get the return code from the Client.
	 * 
	 * @return the exit code, or null if the Client has not finished by now
	 */
	public Integer getExitCode() {
		try {
			// exitValue() throws IllegalThreadStateException while the process is running.
			return process.exitValue();
		} catch (IllegalThreadStateException e) {
			return null;
		}
	}

	/**
	 * Add new error message.
	 * <p>
	 * Lines containing the German string "werden versteckte Objekte", which
	 * is printed when a user does not have access to a project, are ignored.
	 * 
	 * @param line Text of error message
	 */
	private synchronized void addError(String line) {
		// Skipped lines do not set STATUS_ERROR.
		if(line.contains("werden versteckte Objekte")) {
			return;
		}
		msgService.putMsg(line, DbMsgService.ERROR);
		setStatus(IPCServer.STATUS_ERROR);
	}

	/**
	 * Set new status and notify() to wakeup the waitForXX() methods.
	 * 
	 * @param status
	 */
	private synchronized void setStatus(int status) {
		this.status = status;
		// Wakes the thread blocked in waitForStart, which releases the monitor while it waits.
		notify();
	}

	/**
	 * This class monitors the process and sets an error when the Client closes
	 * with code != 0. Clients with exitCode == 0 are regarded as closed 
	 * deliberately.
	 * 
	 * Possible causes could be a crash or wrong commands as parameters.
	 */
	private final class ProcessMonitor extends Thread {
		@Override
		public void run() {
			waitForClose();
			Integer exitCode = getExitCode();

			synchronized (IPCServer.this) {
				// Runs after waitForClose(), so the exit code is set.
				if (exitCode.intValue() == 0) {
					// Client was stopped
					if (status < IPCServer.STATUS_CLOSING) {
						msgService
								.putMsg(
										"Doors client has been closed unexpectedly "
												+ "but without any error message.",
										DbMsgService.INFO);
					}
					// CLOSED also ends waitForStart without an exception, even though no port was
					// set.
					setStatus(IPCServer.STATUS_CLOSED);
				} else {
					// Client stops with error (exit != 0)
					addError("The Doors client exits with code " + exitCode);
				}
			}
		}
	}

	/**
	 * The StdOut thread redirects the redirected message from the DXL 
	 * ipc_server to the msgService.
	 * 
	 * One exception is the setting of the PORT. When this token is received, 
	 * the client is set into STATUS_CMPL.
	 */
	private final class StdOut extends Thread {
		private InputStream is;

		private static final String CMD_PORT = "<PORT_>";

		private StdOut(InputStream is) {
			this.is = is;
		}

		@Override
		public void run() {			
			// No charset is given, so the platform default is used.
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			try {
				while ((line = br.readLine()) != null) {
					// "<PORT_>1234" sets port 1234. A non-numeric suffix is dropped silently. A
					// bare token is passed on as a message.
					if (line.startsWith(CMD_PORT) && line.length() > CMD_PORT.length()) {
						// Properly formatted port Parameter
						try {
							setPort(Integer.parseInt(line.substring(CMD_PORT.length())));
						} catch (NumberFormatException e) {
							// Do nothing; the port is not changed
						}
					} else {
						// Every other stdout line becomes an INFO message.
						msgService.putMsg(line, DbMsgService.INFO);
					}
				}
			} catch (IOException e) {} 
		}
	}

	/**
	 * The StdErr thread redirects the redirected error outputs from the DXL 
	 * ipc_server to an error. The StdErr is mainly used to get 
	 * graphical information of DOORS.
	 */
	private final class StdErr extends Thread {
		private InputStream is;

		private StdErr(InputStream is) {
			this.is = is;
		}

		@Override
		public void run() {
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line;
			try {
				while ((line = br.readLine()) != null) {
					// Any stderr line except the skipped one marks the server as failed.
					addError(line);
				}
			} catch (IOException e) {} 
		}
	}
}
