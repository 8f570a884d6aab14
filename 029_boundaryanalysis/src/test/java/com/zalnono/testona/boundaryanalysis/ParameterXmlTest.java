/*
 * Writes a set of three parameters with a mapper configured like the dialog's and checks how the
 * XML file begins. It then reads the file back through the dialog's inputStreamToString and parses
 * the string with a plain XmlMapper. Each parameter is compared by name, type, step width and
 * interval string. The editor passed to the dialog is a proxy that answers null to every call.
 */
package com.zalnono.testona.boundaryanalysis;

import static com.zalnono.testona.boundaryanalysis.BoundaryValuesTest.parameter;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes.DATA_TYPE;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.boundaryanalysis.gui.BoundaryAnalysisMainDialog;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.dataformat.xml.JacksonXmlModule;
import com.fasterxml.jackson.dataformat.xml.XmlMapper;

import java.io.FileInputStream;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Save parameters and Load parameters of the dialog: the parameter set written as indented XML
 * with its lists wrapped, as the dialog's mapper writes it, and read back from the file's joined
 * lines with the same names, types, step widths and intervals, a parameter without intervals among
 * them.
 */
class ParameterXmlTest {

	@TempDir
	Path dir;

	@BeforeAll
	static void plugin() throws Exception {
		BoundaryFixture.start();
	}

	@Test
	void savedParameterSet_loadsBackTheSame() throws Exception {
		// The third parameter has no intervals, which tests that an empty interval list survives
		// the round trip.
		ParameterSet set = new ParameterSet(new ArrayList<>(List.of(parameter(DATA_TYPE.INT_32, "1", "[1, 100]", "(0, 10)"),
				parameter(DATA_TYPE.DOUBLE, "0.5", "[-2.5, 2.5)"), parameter(DATA_TYPE.U_INT_64, "2"))));
		// The helper names every parameter "p", so two of them are renamed to tell them apart.
		set.getParameters().get(1).setName("Angle");
		set.getParameters().get(2).setName("Count");

		// Save parameters
		JacksonXmlModule xmlModule = new JacksonXmlModule();
		// Lists are written inside a wrapper element, which is how the Parameters element encloses
		// each Parameter.
		xmlModule.setDefaultUseWrapper(true);
		ObjectMapper writer = new XmlMapper(xmlModule);
		writer.enable(SerializationFeature.INDENT_OUTPUT);
		// Without root wrapping, the root element is ParameterSet itself.
		writer.configure(SerializationFeature.WRAP_ROOT_VALUE, false);
		Path file = dir.resolve("parameters.xml");
		writer.writeValue(file.toFile(), set);
		String xml = Files.readString(file);
		// The expected start uses two-space indents and "\n" line ends. The whole XML is the
		// failure message.
		assertTrue(xml.startsWith("<ParameterSet>\n  <Parameters>\n    <Parameter>\n      <dataType>INT_32</dataType>"), xml);

		// Load parameters
		ITestonaEditor editor = (ITestonaEditor) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { ITestonaEditor.class }, (proxy, method, args) -> null);
		Shell shell = new Shell();
		// The shell exists only to construct the dialog and is disposed right after the one call.
		String joined = new BoundaryAnalysisMainDialog(shell, editor).inputStreamToString(new FileInputStream(file.toFile()));
		shell.dispose();
		ParameterSet read = new XmlMapper().readValue(joined, ParameterSet.class);
		// A parameter without intervals reads back with the text "[No intervals created]".
		assertEquals(List.of("p INT_32 1 i0, [1, 100]; i1, (0, 10)", "Angle DOUBLE 0.5 i0, [-2.5, 2.5)",
				"Count U_INT_64 2 [No intervals created]"), read.getParameters().stream().map(ParameterXmlTest::describe).toList());
	}

	private static String describe(SingleParameter parameter) {
		return parameter.getName() + " " + parameter.getDataType() + " " + parameter.getStepWidth() + " "
				+ parameter.getAllIntervalsAsOneString();
	}
}
