package com.zalnono.testona.imports.mindmap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.ImportUtil;
import com.zalnono.testona.imports.ImportedFile;
import com.zalnono.testona.imports.tree.TreeItemNode;

import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.gmf.runtime.notation.FontStyle;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Import of a mind map and the command line's "mindmap" importer: a FreeMind or MindManager mind map becomes
 * a classification tree, its items typed by the depth below them, its formats taken along.
 */
class MindMapImportTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		ImportedFile.start();
	}

	@Test
	void freeMindMapBecomesANewTestonaFileWithItsStyles() throws Exception {
		assertTrue(ImportUtil.getImporterNames().containsAll(List.of("MindMap", "CTA")));
		IImporter importer = ImportUtil.getImporter("MindMap");
		String output = dir.resolve("car.testona").toString();

		// the file is written, then opening its editor takes the running workbench
		assertThrows(IllegalStateException.class,
				() -> importer.runImport(ImportedFile.configuration(importer, resource("car.mm"), output)));

		ImportedFile file = new ImportedFile(output);
		TestonaComposition root = file.model.getTree().getRootNode();
		assertEquals("Car{Color{red blue} Engine{Fuel{petrol diesel}} Doors}", ImportedFile.shape(root));
		assertInstanceOf(TestonaClassification.class, file.item("Color"));
		assertInstanceOf(TestonaClass.class, file.item("red"));
		assertInstanceOf(TestonaComposition.class, file.item("Engine"));
		// a leaf below a composition is a classification
		assertInstanceOf(TestonaClassification.class, file.item("Doors"));

		// colours as BGR: #ffff00 and #ff0000
		assertEquals(0x00FFFF, file.fill("Car").getFillColor());
		FontStyle color = file.font("Color");
		assertEquals(0x0000FF, color.getFontColor());
		// a font family the machine has (Java's logical ones always are)
		assertEquals("SansSerif", color.getFontName());
		// FreeMind's sizes are 3 above a font's, except the smallest
		assertEquals(12, color.getFontHeight());
		assertEquals(3, file.font("Fuel").getFontHeight());
		assertTrue(color.isBold());
		assertTrue(file.font("blue").isItalic());
		assertFalse(file.font("red").isItalic());
	}

	@Test
	void mindManagerMapsPlainOrZippedGiveTheTreeWithDefaultTopicNames() throws Exception {
		String xmmap = resource("car.xmmap");
		Path mmap = dir.resolve("car.mmap");
		try (OutputStream out = Files.newOutputStream(mmap); ZipOutputStream zip = new ZipOutputStream(out)) {
			zip.putNextEntry(new ZipEntry("Document.xml"));
			zip.write(Files.readAllBytes(Paths.get(xmmap)));
		}

		for (String map : List.of(xmmap, mmap.toString())) {
			MindMapImporter importer = new MindMapImporter();
			TreeItemNode car = importer.getRootNodes(map).get(0);
			// untitled topics take the default text of their level: main topic, subtopic, then detail
			assertEquals("Car{Color{red blue} Engine{Fuel{petrol Detail}} Main Topic}", shape(car), map);
			assertInstanceOf(TestonaComposition.class, car.getTreeItem());
			assertInstanceOf(TestonaClassification.class, car.getChildren().get(2).getTreeItem());

			// ARGB colours lose their alpha; the size's trailing point is cut
			TreeItemNode.Style color = car.getChildren().get(0).getStyle();
			assertEquals(0x00FF00, color.getBgColor());
			assertEquals(0x0000FF, color.getFontColor());
			assertEquals("Verdana", color.getFontName());
			assertEquals(14, color.getFontsize());
			assertTrue(color.isBold());
			assertFalse(color.isItalic());
			assertTrue(car.getChildren().get(0).getChildren().get(1).getStyle().isItalic());
		}
	}

	@Test
	void onlyMindMapExtensionsGetAParser() {
		MindMapImporter importer = new MindMapImporter();
		assertThrows(IllegalArgumentException.class, () -> importer.createParser(dir.resolve("car.cta").toString()));
		assertThrows(IllegalArgumentException.class, () -> new MindManagerParser(resource("car.mm")));
		assertThrows(IllegalArgumentException.class, () -> new FreeMindParser(resource("car.xmmap")));
	}

	private static String shape(TreeItemNode node) {
		return node.getName() + (node.getChildren().isEmpty() ? ""
				: node.getChildren().stream().map(MindMapImportTest::shape).collect(Collectors.joining(" ", "{", "}")));
	}

	static String resource(String name) throws Exception {
		return Paths.get(MindMapImportTest.class.getResource("/" + name).toURI()).toString();
	}
}
