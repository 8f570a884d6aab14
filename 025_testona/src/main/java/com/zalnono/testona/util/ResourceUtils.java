package com.zalnono.testona.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Helpers that read a Resource directly from the local file system, always as UTF-8.
 */
public class ResourceUtils {
	/**
	 * File encoding
	 */
	public static final String ENCODING = "UTF-8";

	/**
	 * Get input stream reader to a Resource.
	 *
	 * @param resource
	 *            {@link Resource}
	 * @return {@link InputStreamReader}
	 * @throws FileNotFoundException
	 *             thrown if File not found
	 * @throws UnsupportedEncodingException
	 *             thrown if encoding of file not supported
	 */
	public static InputStreamReader getInputStreamReader(final Resource resource) throws FileNotFoundException, UnsupportedEncodingException {
		final File file = getFile(resource);
		// The caller owns the returned reader and must close it, which also closes this stream.
		final FileInputStream fis = new FileInputStream(file);
		final InputStreamReader isr = new InputStreamReader(fis, ResourceUtils.ENCODING);
		return isr;
	}

	/**
	 * Get file from Resource.
	 * @param resource Resource
	 * @return converted file from Resource
	 */
	public static File getFile(final Resource resource) {
		// Only file URIs work; toFileString returns null for other schemes and the File
		// constructor then throws.
		return new File(resource.getURI().toFileString());
	}
}
//end of class
