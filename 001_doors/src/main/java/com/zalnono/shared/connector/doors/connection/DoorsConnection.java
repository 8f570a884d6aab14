package com.zalnono.shared.connector.doors.connection;

import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.logging.Logger;

import java.io.IOException;

/**
 * Wrapper class for a IPC-Server and Socket Client
 */
public class DoorsConnection {
	private IPCClient socket;
	private IPCServer dxlIPCServer;
	
	private final DbMsgService msgService;
	
	private static final String EXCEPTION_PREFIX = "<E_R_R_O_R>";

	public DoorsConnection(DbMsgService msgService) {
		this.msgService = msgService;
	}
	
	/**
	 * Returns true only if the server reached STATUS_CMPL. Any exception while starting, waiting
	 * or opening the socket gives false.
	 */
	public boolean openConnection(String pathToDoors, String username, String password, String hostaddress, String hostport) {
		try {
			// A new server is created on every call, because an IPCServer that failed to start may
			// not be reused.
			dxlIPCServer = new IPCServer(pathToDoors, msgService);
			dxlIPCServer.startDoorsServer(hostaddress, hostport, username, password);
			// Returns once the status leaves the timeout state. getPort() stays 0 unless the
			// script has reported a port.
			dxlIPCServer.waitForStart();
			
			socket = new IPCClient();
			socket.openSocket(dxlIPCServer.getPort());
		} catch (Exception e)  {
			// Without an open socket the client cannot be sent DISC_, so it is ended here.
			if (dxlIPCServer != null) {
				dxlIPCServer.destroy();
			}
			socket = null;
			closeConnection();
			return false;
		} 
		
		// The state is checked again because the client may have exited, for example with
		// STATUS_CLOSED, before this point.
		if(dxlIPCServer.getState() == IPCServer.STATUS_CMPL) {
			return true;
		}
		else {
			closeConnection();
			return false;
		}      		          	
    }
	
	/**
	 * Marks closing first, so an exit code of 0 is not reported as an unexpected close. Then it
	 * sends DISC_, closes the streams and waits for the process to end.
	 */
	public void closeConnection() {
		if(dxlIPCServer != null) {
			dxlIPCServer.setClosing();
		}
		if(socket != null) {
			try {
				socket.disconnect();
			} catch (IOException e) {
			}

			try {
				socket.close();
			} catch (IOException e) {
				msgService.putMsg(e.getMessage(), DbMsgService.ERROR);
			}
			socket = null;
		}
		if(dxlIPCServer != null) {
			dxlIPCServer.waitForClose();
			dxlIPCServer = null;
		}		
	}

	
	/**
	 * Test method for connection
	 * 
	 * @return Indicates if a connectoin sucessfully established
	 */
	public boolean isConnected() {
		// getExitCode() is null only while the client process is still running.
		if(socket != null && dxlIPCServer != null && dxlIPCServer.getExitCode() == null ) {
			return true;
		}
		else {
			return false;
		}
	}

	/**
	 * writes a text line to the doors client
	 * @param text
	 */
	public void writeSendRequestToSocket(String text) {	
		Logger.debug("WRITE: " + text + "\n");

		// A failure here, including a socket that is null after closeConnection, is only logged,
		// and the caller is not told.
		try {
			socket.writeStream(text);
		} catch (Exception e) {
			Logger.debug("ERROR at writing text\n");
			System.out.println("ERROR at writing text");
			e.printStackTrace();
		}
		
		Logger.debug("WRITE Finished \n");
	}
	
	/**
	 * Ends the proceessing of the doors doorsClient
	 */
	public void finishSendRequest() {
		Logger.debug("FINISH SEND REQUEST\n");
		try {
			socket.quit();
		} catch (Exception e) {
			Logger.debug("ERROR at finishing request\n");
			System.out.println("ERROR at finishing request");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the current answer from the doors client
	 * @return
	 */
	public String readTextFromSocket() {
		StringBuilder sb = null;
		Logger.debug("READ START: ");
		String retVal = "";

		try {
			sb = socket.readStream();
			// The stream ended before DONE_. The prefix makes the Response constructor throw a
			// ConnectionException.
			if (sb == null) {
				retVal = EXCEPTION_PREFIX + "ERROR at reading from socket";
				Logger.debug(retVal);
				Logger.debug("\n READ FINISHED\n\n");
				return retVal;
			}
		    retVal = sb.toString();
			Logger.debug(retVal);
			Logger.debug("\n READ FINISHED\n\n");

		} catch (Exception e) {
			System.out.println("ERROR at reading text");
			e.printStackTrace();
			Logger.debug("ERROR at reading text");
			Logger.debug("\n READ FINISHED\n\n");
		    // The prefix makes the Response constructor throw a ConnectionException.
		    return EXCEPTION_PREFIX + "ERROR at reading text";
		}

		return retVal;
	}
}
