/*
 * Reads and writes the model as an XML file. On save, the first resource entry is serialized into
 * a DOM document and written as indented UTF-8 XML, and a ".cte" path is redirected to ".testona".
 * On load, the file is parsed with SAX into a content handler, which is kept in a field, so
 * canLoad followed by loadResource on the same instance parses the file only once. Schema
 * validation uses a schema bundled on the classpath, either during parsing when a preference
 * enables it or on its own through validate.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Activator;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.tagmanager.TagmanagerFactory;
import com.zalnono.testona.ui.preferences.FileHandlingPreferences;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;

public class TestonaFileTypeSupporter implements ITestonaFileType {

        /**
         * Filled by the first successful getContentHandler call and never reset, so an instance
         * reflects the first resource it parsed.
         */
        private TestonaDesirializerSAX contentHandler;

        @Override
        public void saveResource(Resource resource) throws IOException {

                TestonaSerializer s = new TestonaSerializer();

                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

                Document doc;

                try {
                        DocumentBuilder db = dbf.newDocumentBuilder();

                        doc = db.newDocument();
                        // The first content entry must be a TestonaObject; an empty contents list
                        // or another type makes this line throw.
                        TestonaObject cteObj = (TestonaObject) resource.getContents().get(0);
                        // The serializer creates the node inside doc, which is why doc is passed
                        // in, since DOM refuses to append a node owned by another document.
                        doc.appendChild(s.serialize(cteObj, doc));
                } catch (ParserConfigurationException e) {
                        Logger.error(e);
                        // On a parser configuration failure nothing is written, and the caller
                        // sees a normal return.
                        return;
                }

                String fileString = resource.getURI().toFileString();

                // Example: "/a/m.cte" becomes "/a/m.testona", but if "/a/m.testona" already exists
                // the save goes back to "/a/m.cte", so an existing file of the new type is never
                // overwritten by a converted one.
                if (fileString.endsWith(".cte")) {

                        // Change source file type .cte to new type .testona.
                        fileString = fileString.replaceAll("\\.cte$", ".testona");

                        if (new File(fileString).exists()) {
                                fileString = resource.getURI().toFileString();
                        }
                }

                File parent = new File(fileString).getParentFile();
                // The parent folders are created so that FileOutputStream can open a path whose
                // directories do not exist yet.
                if (!parent.exists()) {
                        parent.mkdirs();
                }

                // The explicit UTF-8 charset matches the encoding the loader assumes, and the
                // finally block closes the stream even when the transform throws.
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fileString), "UTF-8"));
                try {
                        writeDocument(doc, writer);
                } finally {
                        writer.close();
                }
        }

        private TestonaDesirializerSAX getContentHandler(Resource resource) throws IOException, SAXException, ParserConfigurationException {
                // Lazy cache: the first call parses the resource, and later calls return the same
                // handler whatever resource is passed.
                if (contentHandler == null) {
                        contentHandler = loadContentHandler(resource);
                }
                return contentHandler;
        }

        private TestonaDesirializerSAX loadContentHandler(Resource resource) throws IOException, SAXException, ParserConfigurationException {
                SAXParserFactory saxFactory = SAXParserFactory.newInstance();

                // Namespace awareness is on so that element names are reported with namespaces,
                // which the schema check relies on.
                saxFactory.setNamespaceAware(true);
                // external entities are not resolved while reading model files
                saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // With a schema attached, validation errors reach SimpleErrorHandler.error, which
                // rethrows them, so an invalid file aborts the parse instead of loading partially.
                if (FileHandlingPreferences.INSTANCE.get(FileHandlingPreferences.TESTONA_VALIDATION_ENABLED)) {
                        saxFactory.setSchema(getSchema());
                }
                SAXParser saxParser = saxFactory.newSAXParser();

                final XMLReader xmlReader = saxParser.getXMLReader();

                final TestonaDesirializerSAX contentHandler = new TestonaDesirializerSAX();
                xmlReader.setContentHandler(contentHandler);

                final SimpleErrorHandler errorHandler = new SimpleErrorHandler();
                xmlReader.setErrorHandler(errorHandler);

                // The reader is closed by try-with-resources once parse returns or throws; the
                // handler then holds everything the parse produced.
                try (final Reader reader = ResourceUtils.getInputStreamReader(resource)) {
                        xmlReader.parse(getInputSource(reader));
                }

                return contentHandler;
        }
        private InputSource getInputSource(Reader reader) {
                InputSource inputSource = new InputSource(reader);
                inputSource.setEncoding("UTF-8");
                return inputSource;
        }

        private StreamSource getStreamSource(Reader reader) {
                StreamSource streamSource = new StreamSource(reader);
                return streamSource;
        }

        /**
         * Validates independently of the preference, reading the resource afresh; with no error
         * handler set, the validator throws on the first schema error.
         */
        public void validate(Resource resource) throws IOException, SAXException {
                final Schema schema = getSchema();
                final Validator validator = schema.newValidator();
                
                try (final Reader reader = ResourceUtils.getInputStreamReader(resource)) {
                        validator.validate(getStreamSource(reader));
                }
        }

        private Schema getSchema() throws SAXException {
                // Loaded from the bundle's classpath next to Activator, and closed in the finally
                // block whether or not schema compilation succeeds.
                final InputStream inputStream = Activator.class.getResourceAsStream("/misc/testona.xsd");

                try {
                        InputSource inputSource = new InputSource(inputStream);
                        SAXSource source = new SAXSource(inputSource);
                        // The namespace URI selects the W3C XML Schema language for the factory.
                        final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
                        Schema schema = schemaFactory.newSchema(source);
                        return schema;
                } finally {
                        if (inputStream != null) {
                                try {
                                        inputStream.close();
                                } catch (IOException e) {
                                        Logger.error(e);
                                }
                        }
                }
        }

        @Override
        public void loadResource(Resource resource) throws IOException {
                TestonaDesirializerSAX contentHandler = null;
                try {
                        // When canLoad already ran on this instance, this returns the cached
                        // handler without reading the file again.
                        contentHandler = getContentHandler(resource);
                } catch (SAXException | ParserConfigurationException e1) {
                        Logger.error(e1);
                        throw new IOException(e1);
                }

                TestonaObject testonaObject = contentHandler.getTestonaObject();

                // Index 0 is reserved for the model object, replaced if present, so a reload does
                // not push older entries down.
                if (resource.getContents().size() > 0)
                        resource.getContents().set(0, testonaObject);
                else
                        resource.getContents().add(testonaObject);

                // Every loaded model ends up with a TagManager tag, created here when the file had
                // none.
                if (testonaObject.getTagByType("TagManager") == null) {
                        testonaObject.addTag(TagmanagerFactory.eINSTANCE.createTagManagerTag());
                }

                // Runs after the tag is added, so that this update also covers the new tag.
                testonaObject.updateChildIdsAndTags();

                // The diagram goes after the model object and is named after the file, e.g.
                // "m.testona".
                Diagram diagram = contentHandler.deserializeToDiagram();

                if (diagram != null) {
                        resource.getContents().add(diagram);
                        diagram.setName(resource.getURI().lastSegment());
                }
        }

        private void writeDocument(final Document doc, final Writer writer) throws IOException {
                TransformerFactory tFactory = TransformerFactory.newInstance();
                Transformer transformer = null;
                try {
                        transformer = tFactory.newTransformer();
                } catch (TransformerConfigurationException e2) {
                        Logger.error(e2);
                }

                DOMSource source = new DOMSource(doc);
                StreamResult result = new StreamResult(writer);
                try {

                        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                        // The indent amount uses the property name of the JDK's built-in
                        // transformer; with OutputKeys.INDENT it gives four-space nesting.
                        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

                        transformer.transform(source, result);
                } catch (TransformerException e) {
                        Logger.error(e);
                        // Transform failures are logged and rethrown as IOException, so
                        // saveResource reports them to its caller.
                        throw new IOException(e);
                }
        }

        @Override
        public boolean canLoad(Resource resource) throws IOException {
                try {
                        // Parses the file as a test: success returns true and leaves the handler
                        // cached, a configuration problem returns false, a SAX error is thrown
                        // unchecked, and an IOException propagates.
                        getContentHandler(resource);
                } catch (SAXException ex) {
                        throw new RuntimeException(ex);
                } catch (ParserConfigurationException e) {
                        return false;
                }
                return true;
        }

        /**
         * Warnings are logged only, errors are logged and rethrown to stop the parse, and fatal
         * errors are logged.
         */
        public class SimpleErrorHandler implements ErrorHandler {
                @Override
                public void warning(SAXParseException e) throws SAXException {
                        Logger.warn(e.getMessage());
                }
                @Override
                public void error(SAXParseException e) throws SAXException {
                        Logger.error(e.getMessage());
                        throw e;
                }
                @Override
                public void fatalError(SAXParseException e) throws SAXException {
                        Logger.fatal(e.getMessage());
                }
        }
}
