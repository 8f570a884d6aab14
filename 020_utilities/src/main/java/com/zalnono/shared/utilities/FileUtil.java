/*
 * Turns a path into an absolute file on disk, either for a resource inside a plug-in's bundle or
 * for a full URL string. The String-returning methods take getAbsolutePath of the matching File
 * overload.
 */
package com.zalnono.shared.utilities;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Plugin;

public class FileUtil {
	public static String getAbsolutePath(final Plugin activator, final String relPath) throws IOException {
		return getAbsoluteFile(activator, relPath).getAbsolutePath();
	}

	public static File getAbsoluteFile(final Plugin activator, final String relPath) throws IOException {
		if(activator == null){
			throw new IllegalArgumentException("activator must not be null");
		}
		if(relPath == null){
			throw new IllegalArgumentException("relPath must not be null");
		}
		// The path is looked up inside the activator's bundle, and null means the bundle does not
		// contain it.
		final URL url = activator.getBundle().getResource(relPath);
		if(url == null){
			throw new IOException("File is missing. Is it included in the build.properties? File: " + relPath);
		}
		final URL fileUrl;
		try {
			// Converts the bundle URL into a file: URL, which Eclipse may do by extracting the
			// entry to a local cache.
			fileUrl = FileLocator.toFileURL(url);
		} catch (final IOException e) {
			throw new IOException("File " + relPath + " could not be converted.", e);
		}
		return new File(fileUrl.getPath());
	}
	
	/**
	 * The path must be a complete URL such as file:/tmp/a.txt, because a plain path without a
	 * scheme makes new URL throw MalformedURLException.
	 */
	public static File getAbsoluteFile(final String path) throws MalformedURLException, URISyntaxException {
		final URL url = new URL(path);
		URI uri = url.toURI();
		return new File(uri);
	}
	public static String getAbsolutePath(final String path) throws MalformedURLException, URISyntaxException {
		return getAbsoluteFile(path).getAbsolutePath();
	}
}
