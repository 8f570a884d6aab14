package com.zalnono.testona.tag.image.impl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;
import com.zalnono.testona.FileTestModel;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTestEnvironment;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.image.ImageTagUtils;
import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.tag.image.imagetag.ImagetagFactory;
import com.zalnono.testona.tag.image.imagetag.UriPath;
import com.zalnono.testona.tag.image.sheet.ImageTagPropertySection;
import com.zalnono.testona.tag.image.sheet.filter.ImageTagFilter;

import java.awt.image.BufferedImage;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Images of an "Image" tag, from a file on disk and from a URL, saved in the model file and
 * read back; then the path syntax its serializer writes and its lexer reads.
 */
class ImageTagTest {

	/** Answers every request with 200, as a web server that holds the image. */
	private static HttpServer server;

	private static String url;

	@BeforeAll
	static void startServer() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		url = "http://localhost:" + server.getAddress().getPort() + "/img/a;b%5B1%5D.png?c=d;e";
	}

	@AfterAll
	static void stopServer() {
		server.stop(0);
	}

	private static ImageTag roundTrip(ImageTag tag) {
		Map<String, String> attributes = tag.serialize();
		return (ImageTag) ImagetagFactory.eINSTANCE.createImgTag().unserialize(attributes);
	}

	private static UriPath path(String absolutePath, String relativePath) {
		UriPath path = ImagetagFactory.eINSTANCE.createUriPath();
		path.setAbsolutePath(absolutePath);
		path.setRelativePath(relativePath);
		return path;
	}

	private static ImageTag tag(UriPath... paths) {
		ImageTag tag = ImagetagFactory.eINSTANCE.createImgTag();
		tag.getPaths().addAll(List.of(paths));
		return tag;
	}

	private static TreeItem item(TestonaObject model, String name) {
		return model.getTree().getItems().stream().filter(item -> name.equals(item.getName())).findFirst().get();
	}

	private static ImageTag imageTag(TreeItem item) {
		return (ImageTag) item.getTagByType(ImageTag.TAG_TYPE);
	}

	@Test
	void imageFileAndUrlTaggedOnElementsAreSavedAndReadBack(@TempDir Path dir) throws Exception {
		Path image = Files.createDirectories(dir.resolve("my pics")).resolve("a;b [1].png");
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		FileTestModel test = new FileTestModel();
		Resource resource = TestonaTestEnvironment.newResourceSet()
				.createResource(URI.createFileURI(dir.resolve("models/model.testona").toString()));
		test.addTo(resource);
		// the Tags menu adds the tag the model's tag manager makes for "Image"; the section adds the images
		for (TreeItem item : List.of(test.speed, test.rain)) {
			item.addTag(test.model.getTagManager().getNewTagForName(ImageTag.TAG_TYPE));
		}
		ImageTagUtils.addPath(image.toString(), imageTag(test.speed), test.speed);
		ImageTagUtils.addURL(url, imageTag(test.rain));
		resource.save(null);

		Resource loaded = TestonaTestEnvironment.newResourceSet().createResource(resource.getURI());
		loaded.load(null);
		TestonaObject model = (TestonaObject) loaded.getContents().get(0);
		TreeItem speed = item(model, "Speed");
		TreeItem rain = item(model, "Rain");
		UriPath file = imageTag(speed).getPaths().get(0);
		assertEquals(URI.createFileURI(image.toString()).toString(), file.getAbsolutePath());
		assertEquals("../my%20pics/a;b%20%5B1%5D.png", file.getRelativePath());
		assertEquals(List.of(url), imageTag(rain).getPaths().stream().map(UriPath::getAbsolutePath).toList());
		assertNull(imageTag(rain).getPaths().get(0).getRelativePath());
		// the Image tab shows for the tagged elements only
		ImageTagFilter filter = new ImageTagFilter();
		assertTrue(filter.select(new StructuredSelection(speed)));
		assertFalse(filter.select(new StructuredSelection(item(model, "slow"))));
	}

	@Test
	void imageNamedRelativeToTheOpenFileIsStoredAsAFileUrlThatReadsIt(@TempDir Path dir) throws Exception {
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png",
				Files.createDirectories(dir.resolve("img")).resolve("a.png").toFile());
		FileTestModel test = new FileTestModel();
		test.addTo(TestonaTestEnvironment.newResourceSet()
				.createResource(URI.createFileURI(dir.resolve("models/model.testona").toString())));
		ITestonaEditor editor = TestonaTestEnvironment.stub(
				(name, args) -> name.equals("getTestonaObject") ? test.model : null, ITestonaEditor.class);
		// the workbench answers on the display's thread
		Display.getDefault();
		TestonaTestEnvironment.runWorkbench(() -> editor);
		// the Add Url dialog with a name relative to the open file
		ImageTag tag = tag();
		ImageTagUtils.addURL("../img/a.png", tag);
		try (InputStream image = new URL(tag.getPaths().get(0).getAbsolutePath()).openStream()) {
			assertEquals(4, ImageIO.read(image).getWidth());
		}
	}

	@Test
	void imageOfATagWithOnlyARelativePathIsShownByTheSection(@TempDir Path dir) throws Exception {
		Path image = dir.resolve("a.png");
		ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", image.toFile());
		// the section checks a relative path against the working directory
		String relative = Path.of("").toAbsolutePath().relativize(image).toString();
		Method getPath = ImageTagPropertySection.class.getDeclaredMethod("getPath", UriPath.class);
		getPath.setAccessible(true);
		String shown = (String) getPath.invoke(new ImageTagPropertySection(), path(null, URI.createFileURI(relative).toString()));
		try (InputStream read = new URL(shown).openStream()) {
			assertEquals(4, ImageIO.read(read).getWidth());
		}
	}

	@Test
	void pathSyntaxWrittenByTheSerializerIsReadBackByTheLexer(@TempDir Path dir) {
		String unix = URI.createFileURI(dir.resolve("my pics/a b;[c].png").toString()).toString();
		ImageTag tag = tag(
				// escaped ';', '\', '[' and ']' in the absolute path; the relative path unescaped, ']' in it too
				path("/home/me/a;b[1]\\x].png", "../me/a;b[1]\\x].png"),
				// a file URI as ImageTagUtils makes it: "file:/" with no drive is still absolute
				path(unix, URI.createFileURI("my pics/a b;[c].png").toString()),
				// a reachable URL with ';' in its path and query, no relative path
				path(url, null));

		ImageTag read = roundTrip(tag);

		assertEquals(3, read.getPaths().size());
		for (int i = 0; i < 3; i++) {
			assertEquals(tag.getPaths().get(i).getAbsolutePath(), read.getPaths().get(i).getAbsolutePath(), "absolute " + i);
			assertEquals(tag.getPaths().get(i).getRelativePath(), read.getPaths().get(i).getRelativePath(), "relative " + i);
		}
		assertTrue(roundTrip(tag()).getPaths().isEmpty());
	}

	@Test
	void serializerDropsPathsThatAreNoImageLocationAndTheLexerReadsTheGaps() throws Exception {
		String unreachable;
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			unreachable = "http://localhost:" + closed.getLocalPort() + "/a.png";
		}
		ImageTag tag = tag(
				path(unreachable, null),
				// a relative path where the absolute one belongs, an absolute one where the relative one belongs
				path("img/a.png", "/tmp/a.png"),
				path(null, null));

		assertEquals("[;][;][;]", tag.serialize().get("path"));
		List<UriPath> gaps = roundTrip(tag).getPaths();
		assertEquals(3, gaps.size());
		for (UriPath read : gaps) {
			// an empty absolute path reads as "" (the section compares it), an empty relative one as null
			assertEquals("", read.getAbsolutePath());
			assertNull(read.getRelativePath());
		}
		// an entry cut off at the end of the value is dropped
		List<UriPath> read = ((ImageTag) ImagetagFactory.eINSTANCE.createImgTag().unserialize(Map.of("path", "[a\\];b][c;d")))
				.getPaths();
		assertEquals(1, read.size());
		assertEquals("a]", read.get(0).getAbsolutePath());
		assertEquals("b", read.get(0).getRelativePath());
	}
}
