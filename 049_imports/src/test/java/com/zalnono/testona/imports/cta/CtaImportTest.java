package com.zalnono.testona.imports.cta;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.ImportUtil;
import com.zalnono.testona.imports.ImportedFile;
import com.zalnono.testona.imports.tree.ITreeParser;
import com.zalnono.testona.imports.tree.TreeItemNode;
import com.zalnono.testona.textualtag.TextualTag;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.eclipse.gmf.runtime.notation.FontStyle;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * File > Import of a CTA tree and the command line's "cta" importer: a CTA tree file, checked against its schema,
 * becomes a classification tree whose items keep their styles, inherited from their parents, their
 * folding, and their descriptions and specifications as text tags.
 */
class CtaImportTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void start() throws Exception {
		ImportedFile.start();
	}

	@Test
	void ctaFileBecomesANewTestonaFileWithStylesAndTags() throws Exception {
		IImporter importer = ImportUtil.getImporter("CTA");
		String input = Paths.get(CtaImportTest.class.getResource("/car.cta").toURI()).toString();
		String output = dir.resolve("car.testona").toString();

		// the file is written, then opening its editor takes the running workbench
		assertThrows(IllegalStateException.class,
				() -> importer.runImport(ImportedFile.configuration(importer, input, output)));

		ImportedFile file = new ImportedFile(output);
		assertEquals("Car{Color{red blue} Doors{3 5}}", ImportedFile.shape(file.model.getTree().getRootNode()));
		assertInstanceOf(TestonaClassification.class, file.item("Color"));
		assertInstanceOf(TestonaClass.class, file.item("red"));
		assertTrue(file.item("Color").isCollapsed());
		assertFalse(file.item("Doors").isCollapsed());
		assertEquals("Paint of the body", text(file.item("Color"), "Specification"));
		assertEquals("The car under test", text(file.item("Car"), "Description"));

		// each item starts from its parent's style: colours as BGR, sizes without their unit
		FontStyle red = file.font("red");
		assertEquals(0x00FFFF, file.fill("red").getFillColor());
		assertEquals(0x0000FF, red.getFontColor());
		assertEquals("Monospaced", red.getFontName());
		assertEquals(12, red.getFontHeight());
		assertTrue(red.isBold() && red.isItalic() && red.isUnderline() && red.isStrikeThrough());
		FontStyle blue = file.font("blue");
		assertEquals(9, blue.getFontHeight());
		// a decoration the item lists replaces its parent's
		assertTrue(blue.isBold() && !blue.isUnderline());
		assertTrue(file.font("Color").isUnderline());
	}

	@Test
	void onlyFilesOfTheCtaGrammarAreRead() throws Exception {
		Path cta = dir.resolve("sizes.cta");
		// what follows the tree is not read
		Files.writeString(cta, "<CTA><Tree><Classification name='Size'/><Classification name='Weight'/></Tree><Tests/></CTA>");
		List<TreeItemNode> roots = new CtaImporter().getRootNodes(cta.toString());
		assertEquals(List.of("Size", "Weight"), roots.stream().map(TreeItemNode::getName).toList());

		for (String wrong : List.of("<CTA><Tree><Choice name='x'/></Tree></CTA>", "<CTA><Tree><Class/></Tree></CTA>",
				"<Tree><Class name='x'/></Tree>")) {
			Files.writeString(cta, wrong);
			assertThrows(ITreeParser.ParserException.class, () -> new CtaImporter().getRootNodes(cta.toString()), wrong);
		}
		assertThrows(IllegalArgumentException.class, () -> new CtaImporter().createParser(dir.resolve("car.mm").toString()));
	}

	private static String text(TreeItem item, String tag) {
		Tag found = item.getTagByType(tag);
		// a description is the item's own text tag, other names are custom text tags
		return ((TextualTag) (found instanceof CustomTagWrapper ? ((CustomTagWrapper) found).getDataTag() : found))
				.getTextContent();
	}
}
