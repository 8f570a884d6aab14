/*
 * Reads and writes the XML file format whose root element is CteObject, turning it into a
 * TestonaObject model plus a GMF Diagram and back. Parsing, schema checking and loading share the
 * parsed DOM in the field doc: canLoad or loadResource first parse the file via isXml, isValid
 * checks that same DOM against the bundled cte.xsd, and loadResource then builds the model from
 * it. Loading reads the TagManager tag first, then the Tree, then the first TestGroup, and finally
 * derives the diagram from the tree result. Saving serializes the first resource element into a
 * fresh DOM and writes it as indented UTF-8.
 */
package com.zalnono.testona.files.ctexl2;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.util.DeserializationResult;
import com.zalnono.testona.util.ITestonaFileType;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.URL;
import java.util.HashMap;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class CteXl2FileTypeSupporter implements ITestonaFileType {

	/**
	 * Holds the DOM most recently parsed or built, so whichever of isXml, isValid, loadResource
	 * and saveResource runs later works on it.
	 */
	private Document doc = null;
	private Diagram diagram = null;

	/**
	 * Once set, these flags stay true for the life of this instance, so later loads skip parsing
	 * and validation and reuse the DOM already in doc.
	 */
	private boolean xmlCheckDone = false;
	private boolean validationDone = false;

	private int localIDCounter = 1;
	/**
	 * Replaced on every load by getTagManagerTag, so a file without a TagManager tag still gets a
	 * fresh default one.
	 */
	private TagManagerTag tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();

	public void saveResource(Resource resource) throws IOException {
		CteSerializer serializer = new CteSerializer();

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			DocumentBuilder db = dbf.newDocumentBuilder();
			doc = db.newDocument();
			// The first element should be the CTE Object
			TestonaObject cteObj = (TestonaObject) resource.getContents().get(0);
			// The cast requires the resource to hold at least two elements, with the Diagram at
			// index 1, which matches the order loadResource adds them in.
			diagram = (Diagram) resource.getContents().get(1);
			doc.appendChild(serializer.serialize(cteObj, doc));

		} catch (ParserConfigurationException e) {
			Logger.error(e);
		}

		String fileString = resource.getURI().toFileString();
		// Create the parent directory, if it does not exist
		File parent = new File(fileString).getParentFile();
		if (!parent.exists()) {
			parent.mkdirs();
		}

		// The finally block closes the stream even when writeDocument throws, so no file handle is
		// left open on a transform failure.
		BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileString), "UTF-8"));
		try {
			writeDocument(doc, writer);
		} finally {
			writer.close();
		}
	}

	public void loadResource(Resource resource) throws IOException {
		// With the short-circuit, a file already checked by canLoad is not parsed again and doc
		// from that parse is used.
		if (!xmlCheckDone && !isXml(resource, false))
			return;
		// isValid returns true or throws, so a schema violation ends the load with an IOException.
		if (!validationDone && !isValid(resource))
			return;

		CteDeserializer deserializer = new CteDeserializer();

		Element rootElem = doc.getDocumentElement();

		URI diagramURI = resource.getURI();
		String diagramName = diagramURI.lastSegment();

		// This must run before createInitialModel, because collectTags and the model's tag list
		// use the tagManagerTag field it sets.
		getTagManagerTag(rootElem);

		TestonaObject model = this.createInitialModel(rootElem, deserializer);
		//Deserialize Tree
		Element tree = (Element) doc.getElementsByTagName("Tree").item(0);
		DeserializationResult deserializationResult = deserializer.deserializeToInternal(tree, model);
		model.setTree((TestonaTree) deserializationResult.model);
		//Deserialize tests
		Element testRootGroup = (Element) doc.getElementsByTagName("TestGroup").item(0);
		TestElement deserializedRootGroup = (TestElement) deserializer.deserialize(testRootGroup, model);
		model.setTestElement(deserializedRootGroup);

		// The model is placed first in the resource contents
		if (resource.getContents().size() > 0) {
			// Any existing first element is overwritten in place, so reloading into a resource
			// keeps the model at index 0.
			resource.getContents().set(0, model);
		} else {
			resource.getContents().add(model);
		}
		
		// Called only after the model is in the resource contents and both the tree and the test
		// elements are attached.
		model.updateChildIdsAndTags();
		
		diagram = deserializer.deserializeToDiagram(deserializationResult, model);
		

		if (diagram != null) {
			resource.getContents().add(diagram);
			// The name is the last URI segment, e.g. a URI ending in /suite.testona gives the name
			// suite.testona.
			diagram.setName(diagramName);
		}
	}
	
	private void getTagManagerTag(Element rootElem) {
		NodeList nodes = rootElem.getChildNodes();
		tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();
		// Only direct children of the root are scanned, and the loop breaks at the first
		// TagManager tag, so Tag ids after it do not raise localIDCounter.
		for (int index = 0; index < nodes.getLength(); index++) {
			Node node = nodes.item(index);
			if (node instanceof Element) {
				Element element = (Element) node;
				NodeList childNodes = element.getChildNodes();
				String elementTag = element.getNodeName();
				if (elementTag.equals("Tag")) {
					String elementIDString = element.getAttribute("id");
					// The first character of the id is dropped and the rest parsed, e.g. "t12"
					// gives 12; an empty id or a non-numeric rest throws.
					int elementID = Integer.valueOf(elementIDString.substring(1));
					localIDCounter = Math.max(localIDCounter, elementID);
					String tagtype = element.getAttribute("type");
					if (tagtype.equals("TagManager")) {
						Tag tag = TagmanagerFactory.eINSTANCE.createTagManagerTag();
						HashMap<String, String> attributes = new HashMap<String, String>();
						for (int i = 0; i < childNodes.getLength(); i++) {
							Node child = element.getChildNodes().item(i);
							if (child instanceof Element) {
								Element childElem = (Element) child;
								String key = childElem.getAttribute("key");
								String value = childElem.getAttribute("value");
								// Stored class names with the com.zalnono.cte. prefix are
								// rewritten to com.zalnono.testona. before unserialize reads them.
								value = value.replace("com.zalnono.cte.", "com.zalnono.testona.");
								attributes.put(key, value);
							}
						}
						tagManagerTag = (TagManagerTag)tag.unserialize(attributes);
						break;  
					}
				}
			}
		}
	}

	private TestonaObject createInitialModel(Element doc, CteDeserializer deserializer) {
		TestonaObject obj = TestonaFactory.eINSTANCE.createTestonaObject();
		deserializer.collectTags(doc, obj, tagManagerTag);
		//Remove TagManagerTag
		Tag tagToRemove = null;
		// If several tags have the TagManager type, only the last one found is removed.
		for (Tag tag : obj.getTags()) {
			if (tag.getTagType().equals("TagManager")) {
				tagToRemove = tag;
			}
		}
		if (tagToRemove != null) {
			obj.removeTag(tagToRemove);
		}
		//Add TagManagerTag
		obj.addTag(tagManagerTag);
		return obj;
	}

	private void writeDocument(Document document, Writer writer) throws IOException {
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer = null;
		try {
			transformer = tFactory.newTransformer();
		} catch (TransformerConfigurationException e) {
			Logger.error(e);
			throw new IOException(e);
		}

		DOMSource source = new DOMSource(document);
		StreamResult result = new StreamResult(writer);
		try {
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			// This output property of the Apache-based transformer sets the indent step to four
			// spaces; OutputKeys.INDENT alone does not fix the width.
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(source, result);
		} catch (TransformerException e) {
			Logger.error(e);
			throw new IOException(e);
		}
	}

	public boolean canLoad(Resource resource) throws IOException {
		// silent is true here, so a malformed file only logs and returns false instead of opening
		// an error dialog.
		if (isXml(resource, true)) {
			Element rootElem = doc.getDocumentElement();
			// Only the root element name is checked; the schema is not applied until loadResource
			// calls isValid.
			if (rootElem.getTagName().equals("CteObject"))
				return true;
		}
		return false;
	}

	private boolean isXml(Resource resource, boolean silent) throws IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		
		try {
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// Every external entity resolves to empty text, so parsing does not read any DTD or
			// entity file named in the document.
			builder.setEntityResolver(new EmptyEntityResolver());
			File f = new File(resource.getURI().toFileString());
			// IOException from a missing or unreadable file is not caught here and reaches the
			// caller.
			doc = builder.parse(f);

		} catch (ParserConfigurationException e) {
			Logger.error(e);
			return false;
		} catch (SAXException e) {
			// SAXException when file is wrong formatted
			if (!silent) {
				// The dialog uses the active workbench window's shell, so this path needs a
				// running workbench UI.
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "XML Error",
						"\"" + resource.getURI().toFileString() + "\" is not valid because: \n" + e.getMessage());
			}
			Logger.error(e);
			return false;
		}

		this.xmlCheckDone = true;
		return true;
	}

	private boolean isValid(Resource resource) throws IOException {
		SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

		// The bundle-URI is mapped to a file-URI for the schema validator
		URL url = Activator.getDefault().getBundle().getResource("/misc/cte.xsd");
		URL fileUrl = null;
		try {
			fileUrl = FileLocator.toFileURL(url);
		} catch (IOException e) {
			throw new IOException("XML Schema is missing", e);
		}

		Source schemaFile = new StreamSource(new File(fileUrl.getPath()));
		try {
			Schema schema = factory.newSchema(schemaFile);

			Validator validator = schema.newValidator();
			// Validates the DOM that isXml left in doc, so isXml must have succeeded before this
			// call.
			validator.validate(new DOMSource(doc));
		} catch (SAXException e) {
			throw new IOException(e);
		}

		this.validationDone = true;
		return true;
	}

	public static class EmptyEntityResolver implements EntityResolver {
		@Override
		public InputSource resolveEntity(String publicId,
				String systemId) throws SAXException, IOException {

			// Returning an empty source, instead of null, makes the parser use empty content for
			// each external entity it meets.
			return new InputSource(new StringReader(""));
		}
	}
}
