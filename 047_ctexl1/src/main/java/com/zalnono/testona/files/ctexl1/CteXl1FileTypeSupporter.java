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
 * Reads and writes CTE XL 1 files. The parsed DOM is kept in doc between calls, so canLoad, isXml
 * and isValid leave state that loadResource later reads from the same instance.
 */
public class CteXl1FileTypeSupporter implements ITestonaFileType {
  Document doc = null; // the dom document
  Diagram diagram = null;

  /**
   * boolean indicating whether the xml validation has been done successfully
   */
  private boolean xmlCheckDone = false;
  /**
   * boolean indicating whether the dtd validation has been done successfully
   */
  private boolean validationDone = false;

  /**
   * The tagmanager TestonaTag. It is needed for converting CTE1 permissions and
   * icons to CTE2 format.
   */
  private TagManagerTag tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();

  private TestonaObject model = null;

  private ArrayList<Tag> defaultTags;

  /**
   * Save a model to a CTE file.
   */
  @Override
  public void saveResource(Resource resource) throws IOException {
    try {
      // create DOM document
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

      DocumentBuilder db;
      try {
        db = dbf.newDocumentBuilder();
        doc = db.newDocument();

        TestonaObject cteObj = (TestonaObject) resource.getContents().get(0);
        // Expects the model at index 0 and the diagram at index 1, the same order loadResource
        // produces. A resource with fewer entries makes get throw.
        diagram = (Diagram) resource.getContents().get(1);

        Element rootNode = new Serializer().serialize(cteObj, doc);
        doc.appendChild(rootNode);

      } catch (ParserConfigurationException e) {
        Logger.error(e);
      }

      // Use a Transformer for output
      String caseSensitive = docToString(doc);
      if (caseSensitive == null) {
        throw new IOException("The model could not be serialized.");
      }
      try (FileOutputStream fos = new FileOutputStream(resource.getURI().toFileString())) {
        try (OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8")) {

          try (Writer writer = new BufferedWriter(osw)) {
            // Restores the xlink namespace prefix on the attribute names.
            caseSensitive = caseSensitive.replace("xlinktype", "xlink:type").replace("xlinkhref", " xlink:href");
            writer.write(caseSensitive);
          }
        }
      }
    }

    catch (IOException e) {
      throw e;
    }
  }

  /**
   * Load a model into an already existent Resource object. This Object gets
   * passed in by the EMF-framework.
   */
  @Override
  public void loadResource(Resource resource) throws IOException {
    // test well-formedness
    if (!xmlCheckDone && !(isXml(resource, false))) {
      // When canLoad has already parsed the file, xmlCheckDone is set and the doc from that parse
      // is reused without reading the file again.
      return;
    }
    // test dtd-validity
    if (!validationDone && !(isValid(resource))) {
      // isValid reparses the file with the bundled DTD and replaces doc.
      return;
    }

    // find the root element
    Element rootElem = doc.getDocumentElement();

    URI diagramURI = resource.getURI();
    String diagramName = diagramURI.lastSegment();

    // Must be created before getTagManagerTag, which adds to it.
    defaultTags = new ArrayList<Tag>(5);

    // only necessary for tag manager tag creation
    getTagManagerTag(rootElem);
    // Must run after getTagManagerTag, because it inserts the tagManagerTag built there.
    model = createInitialModel(rootElem);
    for (Tag t : defaultTags) {
      model.addTag(t);
    }
    Deserializer deserializer = new Deserializer();
    Deserializer.DeserializationResult deserializationResult = deserializer.deserializeToInternal(rootElem, model);
    model = (TestonaObject) deserializationResult.model;
    // Slot 0 holds the model. An existing entry is replaced so the diagram, added later, keeps a
    // higher index.
    if (resource.getContents().size() > 0) {
      resource.getContents().set(0, model);
    } else {
      resource.getContents().add(model);
    }

    model.updateChildIdsAndTags();
    // The diagram is built from the tree of the model after ids and tags have been updated, not
    // from the raw deserialized object.
    deserializationResult.model = model.getTree();

    diagram = deserializer.deserializeToDiagram(deserializationResult, model);
    if (diagram != null) {
      resource.getContents().add(diagram);
      diagram.setName(diagramName);
    }
  }

  /**
   * Rebuilds tagManagerTag and fills defaultTags from the activetagtype children of the root.
   * Built-in tags are updated in place. Other tags are collected and applied in one unserialize
   * call at the end.
   */
  private void getTagManagerTag(Element rootElem) {
    tagManagerTag = TagmanagerFactory.eINSTANCE.createTagManagerTag();

    HashMap<String, String> attributes = new HashMap<String, String>();
    NodeList nodes = rootElem.getChildNodes();
    // iterate through nodes
    for (int index = 0; index < nodes.getLength(); index++) {
      Node n = nodes.item(index);
      if (n instanceof Element) {
        Element el = (Element) n;
        String elementTag = el.getNodeName();
        NodeList elChildren = el.getChildNodes();

        if (elementTag.equals("activetagtype")) {

          String key = el.getAttribute("tagtype");
          if (key.length() != 0) {
            // translate cte1 tag type names to cte2 names
            if (CteFileConstants.TAG_CTE19TOCTE20_TRANSLATION.containsKey(key)) {
              key = CteFileConstants.TAG_CTE19TOCTE20_TRANSLATION.get(key);
            }
            if (tagManagerTag.getAvailableTags().contains(key)) {
              // tag is a built in tag, set icon and permission
              Tag buildInTag = tagManagerTag.getTagForName(key);
              // use the default cte20 tag permission if one exists
              String per = getCte2Permissions(elChildren);

              // A built-in default permission replaces whatever the file declared for this tag.
              if (CteFileConstants.TAG_PERMISSIONS_DEFAULT.containsKey(key)) {
                per = CteFileConstants.TAG_PERMISSIONS_DEFAULT.get(key);
              }
              TestonaTagPermission ctePer = TestonaTagPermissionUtil.unserialize(per);
              buildInTag.getPermissions().copyFrom(ctePer);

              // now set tag icon for the tag
              String icon = getCte2Icon(elChildren);
              if (icon != null) {
                // The icon string is "icons//<source>:<position>". It is split at the first colon
                // into the path and the position.
                tagManagerTag.setIconToTag((String) icon.subSequence(0, icon.indexOf(":")),
                  (String) icon.subSequence(icon.indexOf(":") + 1, icon.length()), key);
              }
            } else {
              // tag is not a build in tag, set attributes of tag manager tag for tag
              // final string, to be set as the tag's attribute value
              // check mapping of cte1 tagtype to cte2 tag implementation
              // classname
              String cte1Tagtype = el.getAttribute("classname");
              String value = getCte2TagtypeMapping(cte1Tagtype);
              if (value != null) {
                // Only the DefaultTag mapping adds an extra tag that keeps the cte1 classname.
                // loadResource adds these tags to the model.
                if (value.equals("com.zalnono.testona.impl.tags.DefaultTag")) {
                  DefaultTag dt = new DefaultTag(key);
                  dt.setCte1classname(cte1Tagtype);
                  defaultTags.add(dt);
                }
                // The attribute value has the form "classname:permissions[:icon]". For example, an
                // MTextualTag with only testcase allowed and no icon gives
                // "com.zalnono.testona.textualtag.impl.TextualTagImpl:000010100".
                value += ":" + getCte2Permissions(elChildren);
                String icon = getCte2Icon(elChildren);
                if (icon != null) {
                  value += ":" + icon;
                }
                attributes.put(key, value);
              }
            }
          }
        }
      }
    }
    if (attributes.size() > 0) {
      tagManagerTag = (TagManagerTag) tagManagerTag.unserialize(attributes);
    }
  }

  /**
   * This method returns the cte2 implementation classname of a given string of
   * the tag implementation classname in cte1.
   */
  private String getCte2TagtypeMapping(String cte1Tagtype) {
    // getAttribute returns an empty string, not null, for a missing attribute. An empty classname
    // maps to null, and the tag is then skipped.
    if (cte1Tagtype.equals("cte.server.model.MTextualTag;1")) {
      return "com.zalnono.testona.textualtag.impl.TextualTagImpl";
    } else if (cte1Tagtype.equals("cte.server.model.MVariableMap;1")) {
      return "com.zalnono.testona.attributestag.impl.AttributesTagImpl";
    } else if (cte1Tagtype.equals("cte.winrunner.WinRunnerTag;1")) {
      return "com.zalnono.testona.textualtag.impl.TextualTagImpl";
    } else {
      if (cte1Tagtype == null || cte1Tagtype.length() <= 0) {
        return null;
      } else {
        return "com.zalnono.testona.impl.tags.DefaultTag";
      }
    }
  }

  private String getCte2Permissions(NodeList elChildren) {
    String permission = "";
    // Nine symbols, each "0", "1" or "2". A position with no permission element stays "0".
    StringBuilder b = new StringBuilder("000000000");
    for (int i = 0; i < elChildren.getLength(); i++) {
      Node child = elChildren.item(i);
      if (child.getNodeName().equals("permission")) {
        String object = child.getAttributes().getNamedItem("object").getNodeValue();
        String access = child.getAttributes().getNamedItem("access").getNodeValue();
        int p = getCte2PermissionPosition(object);
        String s = getCte2PermissionSymbol(access);
        // Positions are 1-based, so index p - 1 is set. For example, a testcase element with
        // access "allowed" turns "000000000" into "000010000", and the rule below then makes it
        // "000010100".
        b.replace(p - 1, p, s);
        // testcase and testcasegroup permissions also apply to a second position
        if (p == 5) {
          b.replace(6, 7, s);
        }
        if (p == 6) {
          b.replace(8, 9, s);
        }
      }
    }
    permission = b.toString();
    return permission;
  }

  /**
   * This method returns the position for a given cte1 permission target
   * ("object") name in the bit string.
   */
  private int getCte2PermissionPosition(String object) {
    if (object.equals("class")) {
      return 4;
    } else if (object.equals("classification")) {
      return 3;
    } else if (object.equals("composition")) {
      return 2;
    } else if (object.equals("root")) {
      return 8;
    } else if (object.equals("testcase")) {
      return 5;
    } else if (object.equals("testcasegroup")) {
      return 6;
    } else if (object.equals("testobject")) {
      return 1;
    } else {
      return 0;
    }
  }

  /**
   * This method returns the symbol used in a bitstring of permissions for a given
   * cte1 permission name.
   */
  private String getCte2PermissionSymbol(String cte1permission) {
    if (cte1permission.equals("required")) {
      return "2";
    } else if (cte1permission.equals("allowed")) {
      return "1";
    } else if (cte1permission.equals("forbidden")) {
      return "0";
    } else {
      return null;
    }
  }

  private String getCte2Icon(NodeList elChildren) {
    String icon = null;
    // The last icon element wins. Any source that is not a default icon makes the whole result
    // null, even if an earlier one matched.
    for (int i = 0; i < elChildren.getLength(); i++) {
      Node child = elChildren.item(i);
      if (child.getNodeName().equals("icon")) {
        String position = child.getAttributes().getNamedItem("position").getNodeValue();
        String source = child.getAttributes().getNamedItem("source").getNodeValue();
        // check if default icon is used
        if (!TagIconDefaults.getDefaultIcons().containsKey(source)) {
          return null;
        }
        // default icon can be used for a cte2 tag
        icon = "icons//" + source + ":";
        icon += CteFileConstants.ICON_POSITION_CTE19TOCTE20_TRANSLATION.get(position);
      }
    }
    return icon;
  }

  private TestonaObject createInitialModel(Element rootElem) {
    TestonaObject obj = TestonaFactory.eINSTANCE.createTestonaObject();
    // delete old tagmanager tag
    Tag tagToRemove = null;
    // A new TestonaObject may already carry a TagManager tag. It is removed so the one built from
    // the file takes its place.
    for (Tag t : obj.getTags()) {
      if (t.getTagType().equals("TagManager")) {
        tagToRemove = t;
      }
    }
    if (tagToRemove != null) {
      obj.removeTag(tagToRemove);
    }

    // add new created tagmanager tag
    obj.addTag(tagManagerTag);
    return obj;
  }

  // Convert a DOM document to a string
  private String docToString(Document document) {
    TransformerFactory tFactory = TransformerFactory.newInstance();
    Transformer transformer = null;
    try {
      transformer = tFactory.newTransformer();
    } catch (TransformerConfigurationException e1) {
      Logger.error(e1);
    }

    DOMSource source = new DOMSource(document);
    StringWriter sw = new StringWriter();
    StreamResult result = new StreamResult(sw);
    document.setXmlStandalone(true);
    try {
      // This system id is the one Cte1EntityResolver matches when the file is read back.
      transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM, "ctexl-1.0.dtd");
      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
      // This property is specific to the Apache/JDK transformer. Other transformers may ignore it.
      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

      transformer.transform(source, result);
    } catch (TransformerException e) {
      Logger.error(e);
      return null;
    }

    return sw.toString();
  }

  @Override
  public boolean canLoad(Resource resource) throws IOException {
    // Parses silently, with no dialog. As a side effect it sets doc and xmlCheckDone for a
    // following loadResource. Only a root element named "cteobject" is accepted.
    if (isXml(resource, true)) {
      Element rootElem = doc.getDocumentElement();
      if (rootElem.getTagName().equals("cteobject")) {
        return true;
      }
    }
    return false;
  }

  /**
   * Parses the resource into the dom document and records a successful check in
   * xmlCheckDone. This method is called by the canLoad and loadResource methods.
   */
  private boolean isXml(Resource resource, boolean silent) throws IOException {
    // create DOM document
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // create parser
    try {
      DocumentBuilder builder = dbf.newDocumentBuilder();
      // Every external entity, including the DTD, resolves to empty content, so the
      // well-formedness check needs neither the DTD file nor network access.
      builder.setEntityResolver(new EmptyEntityResolver());
      // determine resource file
      File f = new File(resource.getURI().toFileString());
      // parse xml
      doc = builder.parse(f);
    } catch (ParserConfigurationException e) {
      Logger.error(e);
      return false;
    } catch (SAXException e) {
      // The error dialog is shown only for non-silent calls. The error is logged either way.
      if (!silent) {
        MessageDialog.openError(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), "XML Error",
          "\"" + resource.getURI().toFileString() + "\" is not valid because: \n" + e.getMessage());
      }
      Logger.error(e);
      return false;
    }
    // all is Fine
    xmlCheckDone = true;
    return true;
  }

  /**
   * Parses the resource into the dom document, resolving the ctexl dtd. This
   * method is called by the loadResource method.
   */
  private boolean isValid(Resource resource) throws IOException {
    // create DOM document
    DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
    // create parser
    try {
      DocumentBuilder builder = dbf.newDocumentBuilder();
      builder.setEntityResolver(new Cte1EntityResolver());

      // determine resource file
      File f = new File(resource.getURI().toFileString());
      // parse xml
      doc = builder.parse(f);

    } catch (ParserConfigurationException e) {
      Logger.error(e);
      return false;
    } catch (SAXException e) {
      // Unlike isXml, a parse failure here reaches the caller as an IOException.
      throw new IOException(e);
    }
    // all is fine
    xmlCheckDone = true;
    return true;
  }

  public class EmptyEntityResolver implements EntityResolver {
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
      return new InputSource(new StringReader(""));
    }
  }

  public class Cte1EntityResolver implements EntityResolver {
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException, IOException {
      // Only the ctexl 1.0 DTD is served, from the bundle's misc folder. Every other system id
      // gets empty content, so nothing is fetched from outside.
      if (systemId != null && systemId.endsWith("ctexl-1.0.dtd")) {
        // resolve dtd
        URL url = Activator.getDefault().getBundle().getResource("/misc/ctexl-1.0.dtd");
        URL fileUrl = null;
        try {
          // FileLocator gives a file: URL for the bundle entry, so the parser can open it by path.
          fileUrl = FileLocator.toFileURL(url);
          String newPath = fileUrl.toExternalForm();
          return new InputSource(newPath);
        } catch (IOException e) {
          Logger.error(e);
          // If the bundled DTD cannot be located, an empty DTD is used and parsing continues.
          return new InputSource(new StringReader(""));
        }
      } else {
        // do not resolve other dtds
        return new InputSource(new StringReader(""));
      }
    }
  }

}
