/*
 * Checks that the paths of a File tag come back unchanged three ways: after the model is saved and
 * reloaded, after serialize and unserialize alone, and when a link is looked up after the model's
 * folder has moved. Each test builds its own model in a fresh temporary folder. The two helpers
 * make tags and path entries straight from the factory.
 */
package com.zalnono.testona.file.tag.filetag.impl;

import com.zalnono.testona.TestonaTestEnvironment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.FiletagFactory;
import com.zalnono.testona.file.tag.filetag.UriPath;
import com.zalnono.testona.tag.file.FileTagUtils;
import com.zalnono.testona.tag.file.sheet.FileTagPropertySection;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.util.ITestonaExportSource;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The paths of a "File" tag written by its serializer and read back by its lexer, in a model file
 * and on their own. The licence-gated Activator of this bundle is never loaded.
 */
class FileTagTest {

	/**
	 * The map is read into a new, empty tag, so the result shares no path objects with the input;
	 * whatever comes back was carried by the attribute strings alone.
	 */
	private static FileTag roundTrip(FileTag tag) {
		Map<String, String> attributes = tag.serialize();
		return (FileTag) FiletagFactory.eINSTANCE.createFileTag().unserialize(attributes);
	}

	/**
	 * Either argument may be null; the last entry of the round-trip test sets neither.
	 */
	private static UriPath path(String absolutePath, String relativePath) {
		UriPath path = FiletagFactory.eINSTANCE.createUriPath();
		path.setAbsolutePath(absolutePath);
		path.setRelativePath(relativePath);
		return path;
	}

	@Test
	void pathsAndUrlsSavedInTheModelFileAreReadBack(@TempDir Path dir) throws Exception {
		TestonaObject model = TestonaFactory.eINSTANCE.createTestonaObject();
		model.setName("model");
		// The tag manager tag goes on first so that getTagManager below has a manager to make the
		// File tag by its type name.
		model.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
		// The model sits in a resource inside dir before any path is added, so addPath can make
		// the relative path "doc/a;b.txt" against the model's folder.
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(dir.resolve("model.testona").toString()));
		resource.getContents().add(model);
		FileTag tag = (FileTag) model.getTagManager().getNewTagForName(FileTag.TAG_TYPE);
		model.addTag(tag);
		// The name holds ';', the separator between the two paths of an entry, so its escaping is
		// exercised; the file need not exist.
		FileTagUtils.addPath(dir.resolve("doc/a;b.txt").toString(), tag, model);
		// A URL is kept as an absolute path only; the assertion on the second entry expects no
		// relative path.
		FileTagUtils.addURL("http://example.org/a;b?c=[1]", tag);
		resource.save(null);

		Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(resource.getURI());
		loaded.load(null);
		FileTag read = (FileTag) ((TestonaObject) loaded.getContents().get(0)).getTagByType(FileTag.TAG_TYPE);

		assertEquals(2, read.getPaths().size());
		// addPath stores the absolute path as a file URI string, not the plain file system path,
		// while the relative path stays plain.
		assertEquals(URI.createFileURI(dir.resolve("doc/a;b.txt").toString()).toString(), read.getPaths().get(0).getAbsolutePath());
		assertEquals("doc/a;b.txt", read.getPaths().get(0).getRelativePath());
		assertEquals("http://example.org/a;b?c=[1]", read.getPaths().get(1).getAbsolutePath());
		assertNull(read.getPaths().get(1).getRelativePath());
		// The export text joins the absolute paths in list order with FileTagImpl.NEWLINE between
		// them.
		assertEquals(read.getPaths().get(0).getAbsolutePath() + FileTagImpl.NEWLINE + "http://example.org/a;b?c=[1]",
				read.getAdapter(ITestonaExportSource.class).getStringRepresentation());
	}

	@Test
	void aLinkOpensTheFileWhereItIsOrBesideTheMovedModelAndNothingWhenItIsMissing(@TempDir Path dir) throws Exception {
		TestonaObject model = TestonaFactory.eINSTANCE.createTestonaObject();
		Resource resource = TestonaTestEnvironment.newResourceSet().createResource(URI.createFileURI(dir.resolve("old/model.testona").toString()));
		resource.getContents().add(model);
		FileTag tag = FiletagFactory.eINSTANCE.createFileTag();
		Path file = Files.createDirectories(dir.resolve("old/specs")).resolve("red paint.txt");
		// Files.writeString returns the path it wrote, so the first entry points to a file that
		// exists; "gone.txt" is never created.
		FileTagUtils.addPath(Files.writeString(file, "red").toString(), tag, model);
		FileTagUtils.addPath(dir.resolve("old/specs/gone.txt").toString(), tag, model);

		// For a file that exists, the lookup returns a plain file system path, not the stored URI.
		assertEquals(file.toString(), FileTagPropertySection.getExistingPath(model, tag.getPaths().get(0)));
		assertNull(FileTagPropertySection.getExistingPath(model, tag.getPaths().get(1)));

		// the model and its files moved together: the relative path finds the file
		Files.move(dir.resolve("old"), dir.resolve("new"));
		// Only the resource URI changes, nothing is saved; the absolute path now names a folder
		// that no longer exists, so the match below must come from the relative path resolved
		// against the new model folder.
		resource.setURI(URI.createFileURI(dir.resolve("new/model.testona").toString()));
		assertEquals(dir.resolve("new/specs/red paint.txt").toString(), FileTagPropertySection.getExistingPath(model, tag.getPaths().get(0)));
		// A missing file stays null even with the relative path as a fallback.
		assertNull(FileTagPropertySection.getExistingPath(model, tag.getPaths().get(1)));
	}

	@Test
	void pathSyntaxSurvivesTheRoundTrip() {
		FileTag tag = FiletagFactory.eINSTANCE.createFileTag();
		// windows path with the escaped characters; the relative path is written unescaped
		tag.getPaths().add(path("C:\\Users\\me\\a;b[1]\\x].txt", "..\\me\\a;b[1.txt"));
		// unix file URIs as FileTagUtils makes them
		tag.getPaths().add(path(URI.createFileURI("/home/me/a b;[c].txt").toString(), URI.createFileURI("me/a b;[c].txt").toString()));
		// URL with ';', brackets and a trailing backslash
		tag.getPaths().add(path("http://h/a;b?[q]=\\", null));
		// nothing set
		tag.getPaths().add(path(null, null));

		FileTag read = roundTrip(tag);

		// Sizes are compared first so that the loop's index stays within read's list.
		assertEquals(tag.getPaths().size(), read.getPaths().size());
		for (int i = 0; i < tag.getPaths().size(); i++) {
			assertEquals(tag.getPaths().get(i).getAbsolutePath(), read.getPaths().get(i).getAbsolutePath(), "absolute " + i);
			assertEquals(tag.getPaths().get(i).getRelativePath(), read.getPaths().get(i).getRelativePath(), "relative " + i);
		}
		// A tag without paths must come back with an empty list, not one empty entry.
		assertTrue(roundTrip(FiletagFactory.eINSTANCE.createFileTag()).getPaths().isEmpty());
	}
}
