/*
 * Checks a Tosca connection by running an import through ToscaApiAdapter. The import uses the
 * stored username, password and repository path, plus fixed test project and file paths, and the
 * integer return code is turned into a yes/no answer. Connection values are stored as empty
 * strings instead of null. Any failure is shown in an error dialog opened on the SWT display
 * thread before false is returned.
 */
package com.zalnono.connector.tosca.connection;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.toscaapiadapter.ToscaApiAdapter;

import java.io.IOException;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

public class ToscaCommunicator {

	/**
	 * Fixed values passed as the project and file path for the test import only; testConnection
	 * never reads the stored projectPath and filePath.
	 */
	private static final String TEST_PROJECT_PATH = "_.,?";
	private static final String TEST_FILE_PATH = "C:\\\\test.testona";

	private String repositoryPath;
	private String username;
	private String password;
	private String projectPath;
	private String filePath;

	/**
	 * Each null argument is stored as "", so the getters return non-null strings after this call
	 * and callers can test them with isEmpty.
	 */
	public void setConnectionParameters(String repositoryPath, String username, String password,
			String projectPath, String filePath)
	{
		this.repositoryPath = repositoryPath == null ? "" : repositoryPath;
		this.username = username == null ? "" : username;
		this.password = password == null ? "" : password;
		this.projectPath = projectPath == null ? "" : projectPath;
		this.filePath = filePath == null ? "" : filePath;
	}

	public void setProjectNodePath(String projectPath) {
		this.projectPath = projectPath == null ? "" : projectPath;
	}

	public void setOutputFilePath(String filePath) {
		this.filePath = filePath == null ? "" : filePath;
	}
	
	/**
	 * Returns true for return codes 0, 4, 5 and 8. Every other code maps to a message (codes 1–3,
	 * 6 and 7 have their own text; any other, for example 9, gets a generic text naming the code),
	 * which is shown in an error dialog before false is returned.
	 */
	public boolean testConnection()
	{
		try
		{
			int toscaApiReturnCode = ToscaApiAdapter.executeToscaImport(
					getUsername(),
					getPassword(),
					getRepositoryPath(),
					TEST_PROJECT_PATH,
					TEST_FILE_PATH);
			if(toscaApiReturnCode != 0)
			{
				String message = "Unknown error code returned by ToscaApiAdapter. Error code: " +
						toscaApiReturnCode;
				switch(toscaApiReturnCode)
				{
					case 1: message = "No valid License for the ToscaCommander could be found!"; break;
					case 2: message = "Could not execute the Tosca import. Please verify the input values!"; break;
					case 3: message = "The given Tosca workspace does not exist!"; break;
					// errors past the login stage still mean the connection itself works
					case 4: return true;
					case 5: return true;
					case 6: message = "The given Tosca workspace is locked by another process! Please shutdown the process and restart the Tosca Api Adapter."; break;
					case 7: message = "The Tosca workspace could not be unlocked with the given username and password! Please verify your login data."; break;
					case 8: return true;
				}
				final String errorMessage = message;
				// syncExec blocks until the dialog closes, so false is returned only after the
				// user has dismissed the message.
				Display.getDefault().syncExec(				
						()-> {
							Shell shell = new Shell(Display.getDefault());
							try {
								MessageDialog.openError(
										shell,
										"TOSCA test connection",
										errorMessage);
							} finally {
								// Disposed in finally so the temporary parent shell is released
								// even if opening the dialog throws.
								shell.dispose();
							}
						});
				return false;
			}
			return true;
		}
		catch (IOException | InterruptedException e1)
		{
			// On the UI thread, like the dialog above: connection tests run in a forked thread.
			Display.getDefault().syncExec(
					()-> {
					Shell shell = new Shell(Display.getDefault());
					try {
					ErrorDialog.openError(
					shell,
					"TOSCA test connection",
					"Could not import from Tosca.",
					new Status(
							IStatus.ERROR,
							"com.zalnono.connector.tosca",
							e1.getMessage(),
							e1));
					} finally {
						shell.dispose();
					}
					});
			Logger.error(e1);
			// Catching InterruptedException clears the thread's interrupt flag, so it is set again
			// here for code further up the thread.
			if(e1 instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			return false;
		}
	}

	public String getUsername() {
		return this.username;
	}

	public String getPassword() {
		return this.password;
	}

	public String getRepositoryPath() {
		return this.repositoryPath;
	}

	public String getProjectPath() {
		return this.projectPath;
	}

	public String getFilePath() {
		return this.filePath;
	}

}
