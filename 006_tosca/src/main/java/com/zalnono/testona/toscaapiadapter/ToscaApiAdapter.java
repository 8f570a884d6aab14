package com.zalnono.testona.toscaapiadapter;

import java.io.IOException;

/**
 * Starts the Tosca API adapter program, which imports a Tosca project node into a file, and waits
 * for its exit code. The program is named by the system property {@link #PROGRAM_PROPERTY}.
 */
public class ToscaApiAdapter {

	public static final String PROGRAM_PROPERTY = "com.zalnono.testona.toscaapiadapter.program";

	/**
	 * Returns the program's exit code; its output goes to this program's console.
	 */
	public static int executeToscaImport(String user, String password, String workspacePath,
			String projectNodePath, String filePath) throws IOException, InterruptedException
	{
		Process process = new ProcessBuilder(
				System.getProperty(PROGRAM_PROPERTY, "ToscaApiAdapter.exe"),
				user,
				password,
				workspacePath,
				projectNodePath,
				filePath).inheritIO().start();
		return process.waitFor();
	}
}
