package com.zalnono.testona.imports.tree;

import java.io.File;
import java.io.InputStream;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.w3c.dom.Document;

/**
 * Reads the whole file into a DOM document, checks it against the schema of
 * the format and hands it to {@link #doParse(Document)}.
 */
public abstract class DomTreeParserBase implements ITreeParser {

  /**
   * Checked for existence and type once at construction, not again at parse time.
   */
  private final File file;

  private List<TreeItemNode> rootNodes;

  public DomTreeParserBase(final String filename) {
    super();
    this.file = new File(filename);
    if (!file.exists())
      throw new IllegalArgumentException("The specified file does not exist.");
    else if (!file.isFile())
      throw new IllegalArgumentException(
          "The specified argument points to a folder.");
  }

  @Override
  public void parse() throws ParserException {
    try {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setNamespaceAware(true);
      // do not resolve external entities or DTDs from the input
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      Document doc = builder.parse(file);
      // A format without a schema stream is read unchecked.
      try (InputStream schemaStream = getSchemaStream()) {
        if (schemaStream != null) {
          Schema schema = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI).newSchema(new StreamSource(schemaStream));
          schema.newValidator().validate(new DOMSource(doc));
        }
      }
      rootNodes = doParse(doc);
    } catch (Exception e) {
      // Every failure, including schema violations, reaches callers as a ParserException.
      throw new ParserException(e);
    }
  }

  @Override
  public List<TreeItemNode> getRootNodes() {
    return rootNodes;
  }

  /**
   * Builds the root nodes from the checked document.
   */
  protected abstract List<TreeItemNode> doParse(Document doc);

  /**
   * The XSD the input must satisfy, or null for none.
   */
  protected abstract InputStream getSchemaStream();
}
