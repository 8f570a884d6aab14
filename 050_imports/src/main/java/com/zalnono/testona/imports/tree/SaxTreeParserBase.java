/*
 * Parses an existing XML file, or the Document.xml entry inside a zip archive, with SAX. It passes
 * itself as the handler, so subclasses build the tree in startElement and endElement and report it
 * through getRootNodes.
 */
package com.zalnono.testona.imports.tree;

import java.io.File;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public abstract class SaxTreeParserBase extends DefaultHandler implements ITreeParser {

  private final File file;
  
  public SaxTreeParserBase(final String filename) {
    super();
    // The path is checked once at construction, so a missing file or a folder fails here with
    // IllegalArgumentException instead of later in parse.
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
      SAXParserFactory factory = SAXParserFactory.newInstance();
      // do not resolve external entities or DTDs from the input
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      SAXParser parser = factory.newSAXParser();
      // isZippedXml alone picks the source, and the try block closes the archive once parsing
      // ends.
      if (isZippedXml()) {
        try (ZipFile zipFile = new ZipFile(file)) {
          ZipEntry entry = zipFile.getEntry("Document.xml");
          InputStream is = zipFile.getInputStream(entry);
          parser.parse(is, this);
        }
      } else {
        parser.parse(file, this);
      }
    } catch (Exception e) {
      // Any failure, from an unsupported factory feature through a missing zip entry to malformed
      // XML, reaches the caller as ParserException.
      throw new ParserException(e);
    } 
  }

  @Override
  public abstract void startElement(String uri, String localName, String qName, Attributes attributes);

  @Override
  public abstract void endElement(String uri, String localName, String qName);

  
  public abstract boolean isZippedXml();
}
