/*
 * Runs both code generation exporters on the four test cases of the fixture and compares the
 * written file with the expected text. Before each test, Enable Code Generation creates the tags,
 * which are then filled: the four global tags on the tree, Code on both classifications and on the
 * fast and red classes, and Description texts on Speed and red. Slow and blue keep empty code, so
 * the output shows what stands in for a class without code. The last test empties some tags to
 * show the fallback to names, then points the export at a folder under a regular file.
 */
package com.zalnono.testona.export.codegen.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.codegen.CodeGenFixture;
import com.zalnono.testona.textualtag.TextualTag;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * File > Export > Code Generation and Code Generation Specification on the file with
 * four test cases, behind the licence check: the exporters with the configuration the wizards' Finish
 * hands them (folder and file of the first page, ask before overwriting, for the code the test
 * cases left unchecked). Then the order and the placeholders of the generated code, and a folder
 * that cannot be made.
 */
class CodeGenExportTest extends CodeGenFixture {

	@BeforeEach
	void codeTags() throws Exception {
		enableCodeGeneration();
		// %FILENAME% becomes the model file's name, car.testona, and %TEST_ID% and %TEST% the id
		// and name of each exported test case.
		setCode(tree, "GlobalPre", "// %FILENAME%\n");
		setCode(tree, "EachPre", "void test%TEST_ID%() { // %TEST%\n");
		setCode(tree, "EachPost", "}\n");
		setCode(tree, "GlobalPost", "// end of %FILENAME%\n");
		// %CLASS% is replaced by the code of the marked class, or by its name where that code is
		// empty, as for slow; %Description% takes the Description text of the item whose code
		// holds it, here km/h.
		setCode(speed, "Code", "speed = %CLASS%; // %Description%\n");
		setCode(fast, "Code", "FAST");
		setCode(color, "Code", "paint(%CLASS%);\n");
		// Inside Color's paint(%CLASS%) this gives paint("RGB" & <red>), with red's own
		// description substituted and the quotes and brackets written unchanged.
		setCode(red, "Code", "\"%Description%\" & <red>");
		edit(() -> {
			setDescription(speed, "km/h");
			setDescription(red, "RGB");
		});
	}

	private static void setDescription(GlobalSuperType item, String text) {
		((TextualTag) item.getTagByType("Description")).setTextContent(text);
	}

	@Test
	void theCodeOfTheCheckedTestCasesIsWrittenIntoAFolderMadeForIt() throws Exception {
		// The fourth test case is left unchecked by its id, so only three are generated; the
		// generated folder does not exist yet and the export makes it.
		final String code = export(new CodeGenExporter(), dir.resolve("generated"), "car.c", Set.of(String.valueOf(fourth.getId())));

		// Speed's line comes before Color's although each test case lists its colour mark first,
		// because Speed lies left of Color in the diagram.
		assertEquals("// car.testona\n"
				+ "void test" + first.getId() + "() { // slow red\n"
				+ "speed = slow; // km/h\n"
				+ "paint(\"RGB\" & <red>);\n"
				+ "}\n"
				+ "void test" + second.getId() + "() { // fast red\n"
				+ "speed = FAST; // km/h\n"
				+ "paint(\"RGB\" & <red>);\n"
				+ "}\n"
				+ "void test" + third.getId() + "() { // fast blue\n"
				+ "speed = FAST; // km/h\n"
				+ "paint(blue);\n"
				+ "}\n"
				+ "// end of car.testona\n", code);
	}

	@Test
	void theSpecificationHoldsTheGlobalTagsAndEveryItemsCodeEscaped() throws Exception {
		// With no unchecked set, the specification is written straight into the temporary folder.
		final String spec = export(new CodeGenSpecExporter(), dir, "car.xml", null);

		// The global tags come in the order GlobalPre, GlobalPost, EachPre, EachPost, then one
		// Code element per tree item, each classification followed by its classes. The root has no
		// code tag and no parent attribute. Placeholders stay as typed, and red's text is
		// XML-escaped: quote to &quot;, ampersand to &amp;, angle brackets to &lt; and &gt;.
		assertEquals("<TESTONA>\n<CodeGenConfig>\n"
				+ "<GlobalPre>// %FILENAME%\n</GlobalPre>\n"
				+ "<GlobalPost>// end of %FILENAME%\n</GlobalPost>\n"
				+ "<EachPre>void test%TEST_ID%() { // %TEST%\n</EachPre>\n"
				+ "<EachPost>}\n</EachPost>\n"
				+ "<Code target_id=\"" + tree.getRootNode().getId() + "\" target_name=\"Car\"></Code>\n"
				+ item(speed, "speed = %CLASS%; // %Description%\n")
				+ item(fast, "FAST")
				+ item(slow, "")
				+ item(color, "paint(%CLASS%);\n")
				+ item(red, "&quot;%Description%&quot; &amp; &lt;red&gt;")
				+ item(blue, "")
				+ "</CodeGenConfig>\n</TESTONA>\n", spec);
	}

	private static String item(TreeItem item, String code) {
		// The element of an item below the root, which also names its parent's id.
		return "<Code target_id=\"" + item.getId() + "\" target_name=\"" + item.getName() + "\" target_parent=\"" + item.getParent().getId()
				+ "\">" + code + "</Code>\n";
	}

	@Test
	void itemsWithoutCodeGiveTheirNamesAndAFolderThatCannotBeMadeIsReported() throws Exception {
		// With Speed's code empty, the classification's name Speed is written and its class left
		// out; Color's "%CLASS% " gives red's name, red's code now being empty, and a space. With
		// EachPre empty, each of the four test cases becomes "Speedred }" or "Speedblue }" and a
		// line break.
		setCode(speed, "Code", "");
		setCode(color, "Code", "%CLASS% ");
		setCode(red, "Code", "");
		setCode(tree, "EachPre", "");

		// the name of a classification without code leaves out its class
		assertEquals("// car.testona\nSpeedred }\nSpeedred }\nSpeedblue }\nSpeedblue }\n// end of car.testona\n",
				export(new CodeGenExporter(), dir, "car.c", Set.of()));

		// A regular file named taken cannot hold a folder, so creating taken/generated fails and
		// the export throws an IOException naming that path.
		final Path file = Files.writeString(dir.resolve("taken"), "");
		final IOException refused = assertThrows(IOException.class, () -> export(new CodeGenExporter(), file.resolve("generated"), "car.c", Set.of()));
		assertEquals("Could not create folder: " + file.resolve("generated"), refused.getMessage());
	}
}
