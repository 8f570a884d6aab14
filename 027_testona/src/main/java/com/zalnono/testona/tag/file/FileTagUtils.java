package com.zalnono.testona.tag.file;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.FiletagFactory;
import com.zalnono.testona.file.tag.filetag.UriPath;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;

/**
 * Helpers that add entries to a file tag's paths; they change the model directly, so the property
 * section calls them inside recording commands.
 */
public class FileTagUtils {

	/**
	 * Escapes the given string by prepending the backslash character '\' in front
	 * of all characters that are listed in the character array ca.
	 * 
	 * @param s the string which should be escaped.
	 * @param ca the array of characters which should be escaped.
	 * @return a newly allocated string where all characters in the character
	 * array are escaped.
	 */
	public static String escape(final String s, final char... ca) {
		// length for string builder is a performance guess
		final StringBuilder sb = new StringBuilder(s.length() + 10);
		// Each character that matches any entry in ca gets one backslash in front, e.g. escape("a
		// b", ' ') gives "a\ b". An empty ca returns an unchanged copy of s.
		for (char c : s.toCharArray()) {
			for (int i = 0; i < ca.length; i++) {
				if (ca[i] == c) {
					sb.append('\\');
					break;
				}
			}
			sb.append(c);
		}
		return sb.toString();
	}
	
	/**
	 * Adds the given URL to the paths of the tag.
	 * @param url the URL to add
	 * @param tag the file tag
	 */
	public static void addURL(final String url, final FileTag tag) {
		final UriPath path = FiletagFactory.eINSTANCE.createUriPath();	
		// URL entries get only an absolute path; no relative path is set.
		path.setAbsolutePath(URI.createURI(url).toString());
		tag.getPaths().add(path);
	}
	
	/**
	 * Checks whether the tag already holds a path with the given absolute path.
	 * @param abspath the absolute file path
	 * @param tag the file tag
	 * @param gst the element owning the tag
	 * @return true if the path is contained, false otherwise or if no relative path can be created
	 */
	public static boolean containsPath(String abspath, FileTag tag, GlobalSuperType gst) {
		// Returns false without comparing when the model resource has no URI.
		final String relpath = createRelPath(gst, abspath);
		if (relpath == null)
			return false;
		
		final UriPath filePath = FiletagFactory.eINSTANCE.createUriPath();
		filePath.setAbsolutePath(URI.createFileURI(abspath).toString());
		filePath.setRelativePath(URI.createFileURI(relpath).toString());
		
		for (final UriPath path : tag.getPaths()) {
			// Only the absolute form is compared, by exact string equality, so two spellings of
			// one file count as different.
			if (path.getAbsolutePath().equals(filePath.getAbsolutePath()))
				return true;
		}
		
		return false;
	}
	
	/**
	 * Adds the file path, together with its path relative to the model resource, to the tag.
	 * @param abspath the absolute file path
	 * @param tag the file tag
	 * @param gst the element owning the tag
	 */
	public static void addPath(String abspath, FileTag tag, GlobalSuperType gst) {
		// Nothing is added when the model resource has no URI.
		final String relpath = createRelPath(gst, abspath);
		if (relpath == null)
			return;
		
		final UriPath filePath = FiletagFactory.eINSTANCE.createUriPath();
		filePath.setAbsolutePath(URI.createFileURI(abspath).toString());
		filePath.setRelativePath(URI.createFileURI(relpath).toString());
		// Duplicates are not checked here; containsPath is the separate test.
		tag.getPaths().add(filePath);
	}
	
	/**
	 * Adds the files of the given directory to the tag.
	 * @param path the directory, ending with a separator
	 * @param fileNames the names of the files
	 * @param tag the file tag
	 * @param gst the element owning the tag
	 */
	public static void addPaths(final String path, final String[] fileNames, final FileTag tag, GlobalSuperType gst) {
		for (int i = 0; i < fileNames.length; i++) {
			// The folder and name are joined by plain concatenation, so path must already end with
			// a separator.
			addPath(path + fileNames[i], tag, gst);
		}
	}
	
	/**
	 * Calculates the relative path of the fileName path to the gst parameter
	 * @param gst
	 * @param path
	 * @return relative path as a string
	 */
	private static String createRelPath(GlobalSuperType gst, String path) {
		final URI modelUri = ModelHelper.getTestonaObject(gst).eResource().getURI();
		if (modelUri == null)
			return null;
		
		final Path file = new Path(path);
		// Relative to the folder holding the model resource: a model at /work/p/model and a file
		// /work/p/doc/a.txt give doc/a.txt.
		final Path modelFolder = new Path(CommonPlugin.resolve(modelUri).trimSegments(1).toFileString());
		return file.makeRelativeTo(modelFolder).toFile().getPath();
	}
}
