/*
 * A line-based UTF-8 text client over a socket to a local port. openSocket must run first, since
 * every other method uses its streams. Requests and the control words DISC_ and _SRF_ each go out
 * as one line, and readStream collects reply lines until a DONE_ line.
 */
package com.zalnono.shared.connector.doors.connection;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * The TCP/IP socket client (here Doors)
 */
public class IPCClient {
	public static final String QUIT = "_SRF_";
	private static final String DONE = "DONE_";
	private static final String DISC = "DISC_";
	private Socket socket;
	private int portNumber;
	private PrintWriter out;
	private BufferedReader in;
	
	public IPCClient() {
	}
	
	public void openSocket(int port) throws ConnectException, UnknownHostException, IOException  {
		portNumber = port;
		// Connects only to localhost, at the port the server reported.
		socket = new Socket("localhost", portNumber);
        OutputStreamWriter osw = new OutputStreamWriter(socket.getOutputStream(), "UTF8");
		// Autoflush makes each println send its line at once.
		out = new PrintWriter(osw, true);
		InputStreamReader isr = new InputStreamReader(socket.getInputStream(), "UTF-8");
		in = new BufferedReader(isr);
	}
	
	protected void close() throws IOException {
		in.close();
		out.close();
		socket.close();
	}

	protected void writeStream(final String s) throws Exception {
		out.println(s);
	}

	protected void quit() throws Exception { 
		if(out == null) {
			throw new Exception("Buffered Stream Writer null");
		}
		out.println(QUIT);
	}

	protected void disconnect() throws IOException {
		out.println(DISC);
	}
	
	protected StringBuilder readStream() throws Exception {
		final StringBuilder sb = new StringBuilder();
		String responseLine;
		
		if(in == null) {
			throw new Exception("TODO Bufferd reader null");
		}
		
		/* Read all lines from Client until all the text is received */
		while ((responseLine = in.readLine()) != null) {
			// A reply ends at a line that is exactly DONE_; lines "a", "b", "DONE_" yield "a\nb".
			if(responseLine.equals(DONE)) {
				/* Nothing to read */
				return sb;
			}
			else {
				if (sb.length() > 0) {
					sb.append("\n");
				}
				sb.append(responseLine);
			}
		}
		// A stream that ends before DONE_ gives null, which DoorsConnection turns into an error
		// string.
		return null;
	}
	
	@Override
    protected void finalize() throws Throwable {
		disconnect();
		close();
		super.finalize();
    }
}
