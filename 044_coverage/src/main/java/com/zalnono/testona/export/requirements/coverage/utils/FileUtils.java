package com.zalnono.testona.export.requirements.coverage.utils;

import java.io.File;

import org.eclipse.swt.program.Program;

/**
 * Utility class containing some useful file related functions.
 * 
 */
public final class FileUtils {

	/**
	 * Private ctor to hide the implicit public one
	 */
	private FileUtils() {
	}

	/**
	 * Get a combined file from a folder, file name and an extension
	 * 
	 * @param folder
	 *            the folder
	 * @param file
	 *            the filename
	 * @param extension
	 *            the extension
	 * @return the composed file
	 */
	public static File getFile(String folder, String file, String extension) {
		// An empty file name returns null instead of a path to the folder alone, so callers must
		// check for null.
		if (file.isEmpty()) {
			return null;
		}

		StringBuilder buildingFile = new StringBuilder();
		buildingFile.append(folder);

		// Add a filesystem separator at the end if there isn't one yet
		if (buildingFile.length() > 0
				&& buildingFile.charAt(buildingFile.length() - 1) != File.separatorChar) {
			// The separator is added only after a non-empty folder. An empty folder gives a
			// relative path such as "report.xls".
			buildingFile.append(File.separatorChar);
		}

		// Append the file name
		buildingFile.append(file);

		// Add the extension
		if (buildingFile.length() < extension.length()
				|| buildingFile.indexOf(extension, buildingFile.length() - extension.length()) < 0) {
			// The extension is appended only when the path does not already end with it, and the
			// match is case-sensitive. For example, "out" and "out.html" with ".html" both become
			// "out.html".
			buildingFile.append(extension);
		}

		return new File(buildingFile.toString());
	}

	/**
	 * Open a native program with the passed in {@code path} in a separate
	 * thread.
	 * 
	 * @param path
	 *            the path of the file
	 */
	public static void launch(String path) {
		// The launch runs on a new thread, so the caller does not wait for the native program to
		// start.
		Thread spawnLauncher = new Thread(new FileLauncher(path));
		spawnLauncher.start();
	}

	/**
	 * Container class to encapsulate the file launching in a separate Runnable
	 */
	private static final class FileLauncher implements Runnable {

		/** The file path. */
		private final String path;

		/**
		 * Instantiates a new file launcher.
		 * 
		 * @param path
		 *            the path
		 */
		private FileLauncher(String path) {
			this.path = path;
		}

		/**
		 * {@inheritDoc}. Open a native program with the passed in {@code path}
		 * in a separate thread.
		 */
		@Override
		public void run() {
			// The boolean result is discarded, so the caller is never told whether a program was
			// found.
			Program.launch(path);
		}
	}
}
