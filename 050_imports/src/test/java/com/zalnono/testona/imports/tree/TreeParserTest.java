/*
 * Tests SaxTreeParserBase and DomTreeParserBase through two small subclasses that collect one
 * TreeItemNode per node element. The SAX test reads plain XML and an archive's Document.xml entry,
 * and checks the errors for a missing entry, a missing file and a folder. The DOM test validates
 * against an inline XSD and checks that an external entity's file content never reaches the parsed
 * text. Each parser is built with a path, and parse then fills the list that getRootNodes returns.
 */
package com.zalnono.testona.imports.tree;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.Attributes;

/**
 * The parser bases the tree importers build on: SAX from plain XML or from the Document.xml of an
 * archive, DOM checked against the format's schema, neither reading files the input points to.
 */
class TreeParserTest {

  /**
   * A tree element holding one or more node elements, each of which must carry a name attribute. A
   * node without a name therefore fails validation.
   */
  private static final String XSD = "<xs:schema xmlns:xs='http://www.w3.org/2001/XMLSchema'>"
      + "<xs:element name='tree'><xs:complexType><xs:sequence>"
      + "<xs:element name='node' maxOccurs='unbounded'><xs:complexType><xs:attribute name='name' use='required'/>"
      + "</xs:complexType></xs:element></xs:sequence></xs:complexType></xs:element></xs:schema>";

  @TempDir
  Path dir;

  /** Names the node elements it meets. */
  private static class SaxNames extends SaxTreeParserBase {
    /**
     * A flat list in document order; nesting is not tracked, since endElement does nothing.
     */
    final List<TreeItemNode> nodes = new ArrayList<TreeItemNode>();
    private final boolean zipped;

    SaxNames(String filename, boolean zipped) {
      super(filename);
      this.zipped = zipped;
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
      if (qName.equals("node")) {
        nodes.add(new TreeItemNode(attributes.getValue("name")));
      }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public boolean isZippedXml() {
      return zipped;
    }

    @Override
    public List<TreeItemNode> getRootNodes() {
      return nodes;
    }
  }

  /** Names the node elements of the document, checked against the schema when it has one. */
  private static class DomNames extends DomTreeParserBase {
    private final String schema;

    DomNames(String filename, String schema) {
      super(filename);
      this.schema = schema;
    }

    @Override
    protected List<TreeItemNode> doParse(Document doc) {
      List<TreeItemNode> result = new ArrayList<TreeItemNode>();
      NodeList nodes = doc.getElementsByTagName("node");
      for (int i = 0; i < nodes.getLength(); i++) {
        Element node = (Element) nodes.item(i);
        // Name plus text content, so any text an entity expands to would appear in the name and be
        // caught by the entity test.
        result.add(new TreeItemNode(node.getAttribute("name") + node.getTextContent()));
      }
      return result;
    }

    @Override
    protected InputStream getSchemaStream() {
      // A null stream means there is no schema to check against. A new stream is made on each
      // call.
      return schema == null ? null : new ByteArrayInputStream(schema.getBytes(StandardCharsets.UTF_8));
    }
  }

  @Test
  void saxReadsPlainXmlOrTheDocumentEntryOfAnArchive() throws Exception {
    Path plain = Files.writeString(dir.resolve("map.xml"), "<tree><node name='a'/><node name='b'/></tree>");
    SaxNames parser = new SaxNames(plain.toString(), false);
    parser.parse();
    assertEquals(List.of("a", "b"), names(parser.getRootNodes()));

    // The archive holds Preview.xml before Document.xml, so reading c and not preview shows that
    // the entry is chosen by its name, not its position.
    Path archive = dir.resolve("map.zip");
    try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(archive))) {
      zip.putNextEntry(new ZipEntry("Preview.xml"));
      zip.write("<tree><node name='preview'/></tree>".getBytes(StandardCharsets.UTF_8));
      zip.putNextEntry(new ZipEntry("Document.xml"));
      zip.write("<tree><node name='c'/></tree>".getBytes(StandardCharsets.UTF_8));
    }
    parser = new SaxNames(archive.toString(), true);
    parser.parse();
    assertEquals(List.of("c"), names(parser.getRootNodes()));

    // an archive without the entry fails as a parser error, a missing file or a folder at once
    Path other = dir.resolve("other.zip");
    // This archive holds only an empty Preview.xml entry.
    try (ZipOutputStream zip = new ZipOutputStream(Files.newOutputStream(other))) {
      zip.putNextEntry(new ZipEntry("Preview.xml"));
    }
    assertThrows(ITreeParser.ParserException.class, () -> new SaxNames(other.toString(), true).parse());
    assertThrows(IllegalArgumentException.class, () -> new SaxNames(dir.resolve("none.xml").toString(), false));
    // DomNames is given the temporary folder itself, so the DOM base rejects a folder in its
    // constructor as well.
    assertThrows(IllegalArgumentException.class, () -> new DomNames(dir.toString(), null));
  }

  @Test
  void domChecksTheSchemaAndReadsNoExternalEntities() throws Exception {
    Path valid = Files.writeString(dir.resolve("valid.xml"), "<tree><node name='a'/><node name='b'/></tree>");
    DomNames parser = new DomNames(valid.toString(), XSD);
    parser.parse();
    assertEquals(List.of("a", "b"), names(parser.getRootNodes()));

    // This node has no name, which the schema requires, so parse fails with ParserException.
    Path invalid = Files.writeString(dir.resolve("invalid.xml"), "<tree><node/></tree>");
    assertThrows(ITreeParser.ParserException.class, () -> new DomNames(invalid.toString(), XSD).parse());

    Path secret = Files.writeString(dir.resolve("secret.txt"), "SECRET");
    // Declares entity s with the URI of the file written above and uses it as the node's text. The
    // assertion below holds only if that file's content never reaches the node text.
    Path entity = Files.writeString(dir.resolve("entity.xml"), "<!DOCTYPE tree [<!ENTITY s SYSTEM '"
        + secret.toUri() + "'>]><tree><node name='x'>&s;</node></tree>");
    // No schema here, so only the entity handling is under test.
    parser = new DomNames(entity.toString(), null);
    parser.parse();
    assertFalse(parser.getRootNodes().get(0).getName().contains("SECRET"));
  }

  private static List<String> names(List<TreeItemNode> nodes) {
    List<String> names = new ArrayList<String>();
    for (TreeItemNode node : nodes) {
      names.add(node.getName());
    }
    return names;
  }
}
