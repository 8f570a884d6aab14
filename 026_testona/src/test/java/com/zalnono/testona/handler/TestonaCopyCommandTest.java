package com.zalnono.testona.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestModel;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.util.TestonaDeserializer;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.gmf.runtime.diagram.ui.render.clipboard.AWTClipboardHelper;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Copied test items go to the clipboard as the editor's XML, which the paste side reads
 * back into the model through the file format's deserializer.
 */
class TestonaCopyCommandTest {

	@Test
	void copiedTestItemsComeBackFromTheClipboard() throws Exception {
		TestModel m = new TestModel();
		// the step is inside the selected sequence, so only the sequence carries it
		new TestonaCopyCommand(m.domain, "Copy", null, List.of(m.sequence, m.step1, m.case1), null)
				.execute(new NullProgressMonitor(), null);

		byte[] xml = AWTClipboardHelper.getInstance().getCustomData().getData();
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml))
				.getDocumentElement();
		assertEquals("CTECustomCopy", root.getNodeName());
		List<Object> copies = new ArrayList<>();
		for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				copies.add(new TestonaDeserializer().deserialize((Element) n, m.model));
			}
		}

		assertEquals(2, copies.size());
		TestSequence sequence = (TestSequence) copies.get(0);
		assertEquals(List.of("start", "brake"), sequence.getTestSequenceElements().stream().map(s -> s.getName()).toList());
		TestCase testCase = (TestCase) copies.get(1);
		assertEquals("case 1", testCase.getName());
		assertSame(m.slow, testCase.getMarks().get(0).getClassRef());
	}
}
