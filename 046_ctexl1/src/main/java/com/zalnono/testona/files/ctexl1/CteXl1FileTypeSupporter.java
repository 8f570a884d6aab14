/*
 * Converts between the XL1 XML file format and the in-memory Testona model plus its diagram.
 * Loading parses the file into the shared doc field, first leniently and then again with the
 * bundled DTD resolved. It then builds a tag-manager tag from the root's activetagtype elements,
 * seeds a fresh model with it, and hands the root element to Deserializer for the tree and the
 * diagram. Saving runs the other way: Serializer turns the model into a DOM, docToString prints it
 * with the DTD reference, and the text is written as UTF-8. canLoad uses the same lenient parse
 * and leaves doc and xmlCheckDone set for a later loadResource.
 */
package com.zalnono.testona.files.ctexl1;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.managers.TagIconDefaults;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.util.ITestonaFileType;
import com.zalnono.testona.util.TestonaTagPermissionUtil;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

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

/**
 * Handle cte1 files
 *
 */
public class CteXl1FileTypeSupporter implements ITestonaFileType {

	/**
	 * Parsed or built DOM shared by isXml, isValid, canLoad, loadResource and saveResource; each
	 * parse replaces it, so loadResource reads whatever the last parse produced.
	 */
	Document	doc		= null;
	Diagram diagram	= null;
	/**
	 * Set by isXml and isValid after a successful parse so loadResource can skip the lenient parse
	 * when canLoad already ran.
	 */
	private boolean	xmlCheckDone	= false;
	private boolean	validationDone	= false;

	/**
	 * Replaced on every load by getTagManagerTag; createInitialModel puts the current instance on
	 * the new model.
	 */
	private TagManagerTag tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();
	private TestonaObject model = null;
	/**
	 * DefaultTag instances for unmapped XL1 tag classes, collected by getTagManagerTag and added
	 * to the model once it exists.
	 */
	private ArrayList<Tag> defaultTags;

	/**
	 * Method for saving an ctexl1 file
	 *
	 * @param resource
	 * declaration of the input file
	 */
	public void saveResource(Resource resource) throws IOException {

		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
			doc = db.newDocument();
			
			// Expects the model at index 0 and, if present, the diagram at index 1 of the resource contents.
			TestonaObject cteObj = (TestonaObject) resource.getContents().get(0);
			diagram = resource.getContents().size() > 1 && resource.getContents().get(1) instanceof Diagram
					? (Diagram) resource.getContents().get(1) : null;
			
			// Serializer builds the root element from the model alone; the diagram field is set
			// above but not passed to it.
			doc.appendChild(new Serializer().serialize(cteObj,doc));
		}
		catch (ParserConfigurationException ex) {
			Logger.error(ex);
		}

		// A null string means the transformer failed and was logged; returning then leaves the
		// file on disk untouched.
		String docString = docToString(doc);
		if (docString == null) {
			return;
		}
		try (Writer writer = new BufferedWriter(new OutputStreamWriter(
				new FileOutputStream(resource.getURI().toFileString()), "UTF-8"));) {
			// Restores the xlink attribute names in the printed text; the href replacement also
			// inserts a leading space, so "xlinkhref" becomes " xlink:href".
			docString = docString.replace("xlinktype", "xlink:type").replace("xlinkhref", " xlink:href");
			writer.write(docString);
		}
	}

	public void loadResource(Resource resource) throws IOException {

		// Here the lenient parse reports errors in a dialog because silent is false; it is skipped
		// if canLoad or an earlier load already parsed the file.
		if (!xmlCheckDone && !isXml(resource, false)) {
			return;
		}
		// Reparses with the DTD resolver; a SAX failure at this stage escapes as an IOException
		// rather than a dialog.
		if (!validationDone && !isValid(resource)) {
			return;
		}

		Element rootElem = doc.getDocumentElement();
		URI diagramURI = resource.getURI();
		String diagramName = diagramURI.lastSegment();

		// Reset before getTagManagerTag because that method only appends to the list.
		defaultTags = new ArrayList<Tag>(5);

		getTagManagerTag(rootElem);
		// Must follow getTagManagerTag, since createInitialModel installs the tagManagerTag that
		// call has just built.
		model = createInitialModel(rootElem);
		for (Tag t : defaultTags) {
			model.addTag(t);
		}
		
		Deserializer deserializer = new Deserializer();
		Deserializer.DeserializationResult deserializationResult = deserializer.deserializeToInternal(rootElem, model);
		model = (TestonaObject) deserializationResult.model;
		// Keeps the model at index 0 of the contents, replacing an existing first entry, which is
		// where saveResource later looks for it.
		if(resource.getContents().size()>0) {
			resource.getContents().set(0, model);
		}
		else {
			resource.getContents().add(model);
		}
		
		model.updateChildIdsAndTags();
		
		// The diagram step receives the model's tree instead of the raw deserialized object, and
		// only after ids and tags were updated.
		deserializationResult.model = model.getTree();
		diagram = deserializer.deserializeToDiagram(deserializationResult, model);
		
		if (diagram != null) {
			// Added after the model, so it lands at index 1 when the contents held nothing else,
			// matching what saveResource expects.
			resource.getContents().add(diagram);
			diagram.setName(diagramName);
		}
	}

	/**
	 * gets the TagManagerTag from the cte file document
	 * 
	 * @param cteXl1File
	 */
	private void getTagManagerTag(Element cteXl1File) {
		// Starts from a fresh tag on each call so nothing from a previous load carries over.
		tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();
		HashMap<String, String> attributes = new HashMap<String, String>();

		NodeList nodes = cteXl1File.getChildNodes();
		for (int index = 0; index < nodes.getLength(); index++) {
			Node n = nodes.item(index);
			
			if (n instanceof Element) {
				Element el = (Element) n;
				String elementTag = el.getNodeName();
				NodeList el_children = el.getChildNodes();

				// Only activetagtype children of the root are read; a missing tagtype attribute
				// yields an empty string and the element is skipped.
				if (elementTag.equals("activetagtype")) {
					String key = el.getAttribute("tagtype");
					if (key.length() == 0) {
						continue;
					}
					// Old tag-type names are mapped to their newer equivalents before the built-in
					// lookup, so both spellings reach the same tag.
					if (CteFileConstants.TAG_CTE19TOCTE20_TRANSLATION.containsKey(key)) {
						key = CteFileConstants.TAG_CTE19TOCTE20_TRANSLATION.get(key);
					}
					
					// Built-in tags are configured in place on tagManagerTag; other tags are
					// described as strings in attributes and applied in one unserialize call at
					// the end.
					if (tagManagerTag.getAvailableTags().contains(key)) { //inbuilt tag

						Tag buildInTag = tagManagerTag.getTagForName(key);
						if (buildInTag == null) {
							Logger.error(this.getClass().getCanonicalName() + ": Tag for name not found: " + key);
							continue;
						}
						/*
						 * get permissions
						 */
						String permissionString;
						// A fixed default permission string for the key wins over any permission
						// elements in the file.
						if (CteFileConstants.TAG_PERMISSIONS_DEFAULT.containsKey(key)) {
							permissionString = CteFileConstants.TAG_PERMISSIONS_DEFAULT.get(key);
						}
						else {
							permissionString = getCte2Permissions(el_children);
						}
						TestonaTagPermission ctePer = TestonaTagPermissionUtil.unserialize(permissionString);
						buildInTag.getPermissions().copyFrom(ctePer);

						/*
						 * set icon
						 */
						String iconLocation = getCte2Icon(el_children);
						if (iconLocation != null) {
							// Splits the icon location at its first colon into a path part and a
							// position part, so "icons//x:y" gives "icons//x" and "y".
							tagManagerTag.setIconToTag((String) iconLocation.subSequence(0, iconLocation.indexOf(":")), (String) iconLocation.subSequence(iconLocation.indexOf(":") + 1, iconLocation.length()), key);
						}
						
						
					}
					else { //other tag
						
						// For tags that are not built in, the XL1 class name, not the tag type,
						// decides the target implementation.
						String cte1Tagtype = el.getAttribute("classname");
						
						String value = getCte2TagtypeMapping(cte1Tagtype);
						if (value != null) {
							// Unmapped class names become DefaultTag objects that remember the XL1
							// class name; they are still described in attributes as well.
							if (value.equals("com.zalnono.testona.impl.tags.DefaultTag")) {
								DefaultTag dt = new DefaultTag(key);
								dt.setCte1classname(cte1Tagtype);
								defaultTags.add(dt);
							}
							// The attribute value has the layout implementation:permissions,
							// optionally followed by :iconpath:position from getCte2Icon.
							value = value + ":" + getCte2Permissions(el_children);

							String iconLocation = getCte2Icon(el_children);
							if (iconLocation != null) {
								value = value + ":" + iconLocation;
							}

							attributes.put(key, value);
						}
					}
				}
			}
		}
		// With no tags other than built-in ones, the tag keeps only the in-place changes made to
		// those built-in tags.
		if (attributes.size() > 0) {
			tagManagerTag = (TagManagerTag) tagManagerTag.unserialize(attributes);
		}
	}

	/**
	 * gets the cte2 tag type id for a cte1 tag type
	 * 
	 * @param cte1Tagtype
	 * @return
	 */
	private String getCte2TagtypeMapping(String cte1Tagtype) {
		// Three known XL1 class names map to textual or attributes tags, and any other non-empty
		// name maps to DefaultTag; null or empty gives null, so the caller drops the tag.
		if (cte1Tagtype == null) {
			return null;
		}
		else if (cte1Tagtype.equals("cte.server.model.MTextualTag;1")) {
			return "com.zalnono.testona.textualtag.impl.TextualTagImpl";
		}
		else if (cte1Tagtype.equals("cte.server.model.MVariableMap;1")) {
			return "com.zalnono.testona.attributestag.impl.AttributesTagImpl";
		}
		else if (cte1Tagtype.equals("cte.winrunner.WinRunnerTag;1")) {
			return "com.zalnono.testona.textualtag.impl.TextualTagImpl";
		}
		else if (cte1Tagtype.length() > 0) {
			return "com.zalnono.testona.impl.tags.DefaultTag";
		}
		return null;
	}

	/**
	 * get the x2 permission string from the xl1 permission info
	 * 
	 * @param elChildren
	 * @return
	 */
	private String getCte2Permissions(NodeList elChildren) {
		String permission = "";
		// Nine permission digits, all forbidden by default; positions from
		// getCte2PermissionPosition are 1-based.
		StringBuilder b = new StringBuilder("000000000");
		for (int i = 0; i < elChildren.getLength(); i++) {
			Node child = elChildren.item(i);
			if (child.getNodeName().equals("permission")) {
				// Expects every permission element to carry both object and access attributes.
				String object = child.getAttributes().getNamedItem("object").getNodeValue();
				String access = child.getAttributes().getNamedItem("access").getNodeValue();
				int p = getCte2PermissionPosition(object);
				// Unknown object names map to 0 and leave the string unchanged.
				if (p == 0) {
					continue;
				}
				String s = getCte2PermissionSymbol(access);

				// Later permission elements for the same object overwrite earlier ones.
				b.replace(p - 1, p, s);

				// A testcase permission is copied to the seventh digit too; for testcase allowed
				// the string goes from 000000000 to 000010000 to 000010100.
				if (p == 5) {
					b.replace(5 + 1, 5 + 2, s);
				}
				// A testcasegroup permission is copied to the ninth digit too, so testcasegroup
				// required gives 000002002.
				if (p == 6) {
					b.replace(6 + 2, 6 + 3, s);
				}
			}
		}
		permission = b.toString();

		return permission;
	}

	/**
	 * get the string position in an xl1 permission string
	 * 
	 * @param object
	 * @return
	 */
	private int getCte2PermissionPosition(String object) {

		// Returns a 1-based digit index for the XL1 object name; 7 and 9 are never returned, and
		// those digits are filled only as copies of 5 and 6.
		if (object.equals("class")) {
			return 4;
		}
		else if (object.equals("classification")) {
			return 3;
		}
		else if (object.equals("composition")) {
			return 2;
		}
		else if (object.equals("root")) {
			return 8;
		}
		else if (object.equals("testcase")) {
			return 5;
		}
		else if (object.equals("testcasegroup")) {
			return 6;
		}
		else if (object.equals("testobject")) {
			return 1;
		}
		return 0;
	}

	private String getCte2PermissionSymbol(String cte1permission) {

		// Any unrecognised access value is treated like forbidden.
		switch (cte1permission) {
			case "required":
				return "2";
			case "allowed":
				return "1";
			case "forbidden":
			default:
				return "0";
		}
	}

	/**
	 * gets the custom icon (and default icon references) for an cte1 file
	 * 
	 * @param elChildren
	 * @return the location for xl2 or null
	 */
	private String getCte2Icon(NodeList elChildren) {
		// Only the first icon child is considered, because the method returns on it either way.
		for (int i = 0; i < elChildren.getLength(); i++) {
			Node child = elChildren.item(i);
			if (child.getNodeName().equals("icon")) {
				String source = child.getAttributes().getNamedItem("source").getNodeValue();
				// A source that is not a known default icon means no icon at all, even if later
				// icon elements exist.
				if (!TagIconDefaults.getDefaultIcons().containsKey(source)) {
					return null;
				}
				String position = child.getAttributes().getNamedItem("position").getNodeValue();
				
				StringBuilder sb = new StringBuilder();
				sb.append("icons" + "//");
				sb.append(source);
				sb.append(':');
				// The XL1 position name is translated through the constants table before being
				// appended after the colon.
				sb.append(CteFileConstants.ICON_POSITION_CTE19TOCTE20_TRANSLATION.get(position));
				return sb.toString();
			}
		}
		return null;
	}
	

	/**
	 * inserts the cte2 tags at the model root
	 * 
	 * @param doc
	 * @return
	 */
	private TestonaObject createInitialModel(Element doc) {
		TestonaObject obj = TestonaFactory.eINSTANCE.createTestonaObject();
		
		Tag tagToRemove = null;
		// If several TagManager tags are present, only the last one found is removed.
		for (Tag t : obj.getTags()) {
			if (t.getTagType().equals("TagManager")) {
				tagToRemove = t;
			}
		}
		if (tagToRemove != null) {
			obj.removeTag(tagToRemove);
		}
		
		// The model then carries the tag built from the file rather than any TagManager tag it was
		// created with.
		obj.addTag(tagManagerTag);
		return obj;
	}

	/**
	 * converts an xml document in a string
	 * 
	 * @param Document doc
	 * @return String
	 */
	private String docToString(Document doc) {
		TransformerFactory tFactory = TransformerFactory.newInstance();
		Transformer transformer;

		try {
			transformer = tFactory.newTransformer();
		}
		catch (TransformerConfigurationException e) {
			Logger.error(e);
			return null;
		}

		DOMSource source = new DOMSource(doc);
		StringWriter sw = new StringWriter();
		StreamResult result = new StreamResult(sw);

		/*
		 * Force XML standalone="yes"
		 */
		doc.setXmlStandalone(true);

		// The document was marked standalone just before, so the XML declaration says
		// standalone="yes".
		try {
			// The output carries a DOCTYPE pointing at ctexl-1.0.dtd, which Cte1EntityResolver
			// recognises when the file is read back.
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "ctexl-1.0.dtd");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
			transformer.transform(source, result);

		}
		catch (TransformerException e) {
			Logger.error(e);
			return null;
		}

		return sw.toString();
	}

	/**
	 * tests if the resource can be accepted
	 * 
	 * @param resource
	 * @return
	 * @throws IOException
	 */
	public boolean canLoad(Resource resource) throws IOException {
		// Parses silently, so a non-XML file just yields false without a dialog; the parsed doc
		// and xmlCheckDone stay set for loadResource.
		if (isXml(resource, true)) {
			Element rootElem = doc.getDocumentElement();
			// Only a root element named cteobject marks an XL1 file.
			if (rootElem.getTagName().equals("cteobject")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * check if resource is parse-able
	 * 
	 * @param resource
	 * @param silent
	 * @return
	 * @throws IOException
	 */
	private boolean isXml(Resource resource, boolean silent) throws IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// The empty resolver keeps the parser from reading the real DTD, so this pass checks
			// only that the file parses.
			builder.setEntityResolver(new EmptyEntityResolver());
			File f = new File(resource.getURI().toFileString());
			doc = builder.parse(f);
		}
		catch (ParserConfigurationException e) {
			Logger.error(e);
			return false;
		}
		catch (SAXException e) {
			// silent true suppresses only the dialog, and the error is logged either way; an
			// IOException from reading the file is not caught and propagates.
			if (!silent) {
				MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "XML Error", "\"" + resource.getURI().toFileString() + "\" is not valid because: \n" + e.getMessage());
			}
			Logger.error(e);
			return false;
		}
		xmlCheckDone = true;
		return true;
	}

	/**
	 * check if ressource is valid xml
	 * 
	 * @param resource
	 * @return
	 * @throws IOException
	 */
	private boolean isValid(Resource resource) throws IOException {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

		try {
			DocumentBuilder builder = dbf.newDocumentBuilder();
			// Points the document's DTD reference at the bundled copy, so its declarations apply
			// during this parse.
			builder.setEntityResolver(new Cte1EntityResolver());
			File f = new File(resource.getURI().toFileString());
			doc = builder.parse(f);
		}
		catch (ParserConfigurationException e) {
			Logger.error(e);
			return false;
		}
		catch (SAXException e) {
			throw new IOException(e);
		}

		// Also marks the lenient check as done, and the doc field now holds this second parse.
		xmlCheckDone = true;
		return true;
	}

	private static class EmptyEntityResolver implements EntityResolver {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			// Every external entity, including the DTD, is read as an empty document.
			return new InputSource(new StringReader(""));
		}
	}

	private static class Cte1EntityResolver implements EntityResolver {
		@Override
		public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
			// Only the XL1 DTD is redirected; any other external entity resolves to empty input.
			if ((systemId != null) && (systemId.endsWith("ctexl-1.0.dtd"))) {
				URL url = Activator.getDefault().getBundle().getResource("/misc/ctexl-1.0.dtd");
				URL fileUrl = null;
				try {
					// Converts the bundle entry URL into a file URL that the parser can open by
					// system id.
					fileUrl = FileLocator.toFileURL(url);
					// fileUrl now contains the absolute path
					String newPath = fileUrl.toExternalForm();

					return new InputSource(newPath);
				}
				catch (IOException e) {
					Logger.error(e);
					// If the DTD cannot be located, the parse continues with an empty DTD instead
					// of failing.
					return new InputSource(new StringReader(""));
				}
			}
			else {
				return new InputSource(new StringReader(""));
			}
		}
	}
}
