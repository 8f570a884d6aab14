/*
 * Adds UriPath entries to an ImageTag, either from local file paths or from image text typed by
 * the user. addPath stores a file path twice: as an absolute file URI, and as a path relative to
 * the folder of the model resource that owns the given object. addPaths calls addPath once per
 * file name in a folder. addURL resolves short or "../" text against the active editor's model
 * file, and stores any other text as a URI. escape puts a backslash before chosen characters.
 */
package com.zalnono.testona.tag.image;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.tag.image.imagetag.ImagetagFactory;
import com.zalnono.testona.tag.image.imagetag.UriPath;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.io.IOException;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.util.URI;

public class ImageTagUtils {

	/**
	 * Adds a backslash before each character found in escape, for example escape("a;b", ';') gives
	 * "a\;b"; with no escape characters the text comes back unchanged.
	 */
	public static String escape(final String str, final char... escape) {

		final StringBuilder sb = new StringBuilder(str.length() + 10);

		for (final char c : str.toCharArray()) {
			for (int m = 0; m < escape.length; m++) {
				if (escape[m] == c) {
					sb.append('\\'); // if a char match, escape it
					break;
				}
			}

			sb.append(c);
		}

		return sb.toString();
	}

	/**
	 * Drops the model file name from the resource URI so the path is relative to its folder, for
	 * example /w/p/m.x and /w/p/img/a.png give img/a.png; returns null when the resource has no
	 * URI.
	 */
	private static final String createRelPath(final GlobalSuperType gst,
			final String absPath) {

		final URI baseURI = ModelHelper.getTestonaObject(gst).eResource()
				.getURI();

		if (baseURI == null)
			return null;

		final Path absolutePath = new Path(absPath);
		final Path relPath = new Path(CommonPlugin.resolve(baseURI).trimSegments(1).toFileString());

		return absolutePath.makeRelativeTo(relPath).toFile().getPath();
	}

	public static void addPath(final String absPath, final ImageTag pathTag,
			final GlobalSuperType gst) {

		final String relPath = createRelPath(gst, absPath);

		// With no resource URI there is nothing to be relative to, so no entry is added.
		if (null == relPath)
			return;

		final UriPath uriPath = ImagetagFactory.eINSTANCE.createUriPath();

		uriPath.setAbsolutePath(URI.createFileURI(absPath).toString());
		uriPath.setRelativePath(URI.createFileURI(relPath).toString());

		pathTag.getPaths().add(uriPath);
	}

	public static void addPaths(final String directoryPath,
			final String[] fileNames, final ImageTag pathTag,
			final GlobalSuperType gst) {

		for (int l = 0; l < fileNames.length; l++) {
			// The folder and name are joined as they are, so directoryPath must end with a
			// separator.
			addPath(directoryPath + fileNames[l], pathTag, gst);
		}
	}

	public static void addURL(final String imagepath, final ImageTag pathTag) {
		final UriPath uriPath = ImagetagFactory.eINSTANCE.createUriPath();

		String val = imagepath;

		// "a.png" and "../a.png" take the file branch, while "img/a.png" contains a slash and so
		// is stored as a URI.
		if (val.startsWith("../")
				|| (!val.contains("/") && !val.startsWith("www")
						&& !val.startsWith("http") && !val.startsWith("https"))) {
			// create the URI text as absolute, file-URI
			final ITestonaEditor currentEditor = EditorHelper
					.getActiveTestonaEditor();
			final URI currentTcFileUri = currentEditor.getTestonaObject()
					.eResource().getURI();
			final File currentTcFile = new File(CommonPlugin.resolve(currentTcFileUri).toFileString());
			final File parent = new File(currentTcFile.getParent());
			final File resolvedFile = new File(parent, val);
			String resolvedAbsPath = null;

			try {
				resolvedFile.getCanonicalPath();
			} catch (final IOException e1) {
				e1.printStackTrace();
			}

			val = resolvedFile.toString();

			try {
				resolvedAbsPath = new File(val).getCanonicalPath();
				// Turns Windows separators into forward slashes so the result fits file URI form.
				resolvedAbsPath = resolvedAbsPath.replaceAll("\\\\", "/");
			} catch (final Exception e) {
			}
			// A path with a root of its own ("/home/a.png") takes "file:" alone, not "file://home/...".
			uriPath.setAbsolutePath((resolvedAbsPath != null && resolvedAbsPath.startsWith("/") ? "file:" : "file:/")
					+ resolvedAbsPath);
			pathTag.getPaths().add(uriPath);
		} else { // A URL-String
			uriPath.setAbsolutePath(URI.createURI(val).toString());
			pathTag.getPaths().add(uriPath);
		}
	}
}
