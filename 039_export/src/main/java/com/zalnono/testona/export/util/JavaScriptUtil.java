/*
 * Prepares an SVG DOM for interactive use by making sure a g element with id overlaymarks exists
 * and then appending nodes read from an XML resource in the plug-in bundle. addJavaScript drives
 * the flow: getJavaScriptAsString loads the resource text, convertStringToXml parses it, and the
 * parsed nodes are imported into the target document. If the resource cannot be found, read or
 * parsed, the document gets only the overlay group.
 */
package com.zalnono.testona.export.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.Activator;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.osgi.framework.Bundle;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class JavaScriptUtil {
	/**
	 * Bundle-relative path resolved through FileLocator; if the bundle lacks this entry, no script
	 * content is added.
	 */
	private static final String ADDITIONAL_SVG_CONTENT = "resources/jsForSVG.xml";

	private JavaScriptUtil() {
		// Private
	}

	/**
	 * Mutates both doc and rootElement. The overlay group is ensured before the resource is read,
	 * so it is added even when loading fails.
	 */
	public static void addJavaScript(Document doc, Element rootElement) {
		boolean overlaymarksFound = false;

		// Searches every g element in the whole document, not only children of rootElement, so an
		// overlay group found anywhere prevents a second one.
		for (int i = 0; i < doc.getElementsByTagName("g").getLength(); i++) {
			Element element = (Element) doc.getElementsByTagName("g").item(i);
			if ("overlaymarks".equals(element.getAttribute("id"))) {
				overlaymarksFound = true;
				break;
			}
		}

		if (!overlaymarksFound) {
			Element overlaymarks = doc.createElement("g");
			overlaymarks.setAttribute("id", "overlaymarks");
			rootElement.appendChild(overlaymarks);
		}

		String content = getJavaScriptAsString();
		if (content.isBlank()) {
			return;
		}

		Document jsDoc = convertStringToXml(content);
		if (jsDoc == null) {
			return;
		}

		// Children of the parsed document's first node are copied one by one; importNode with
		// deep=true is required because nodes owned by another document cannot be appended
		// directly.
		NodeList childNodes = jsDoc.getFirstChild().getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node node = childNodes.item(i);
			rootElement.appendChild(doc.importNode(node, true));
		}
	}

	private static String getJavaScriptAsString() {
		Bundle bundle = Activator.getDefault().getBundle();
		URL url = FileLocator.find(bundle, new Path(ADDITIONAL_SVG_CONTENT), null);
		if (url == null) {
			return "";
		}
		try {
			url = FileLocator.toFileURL(url);

			IPath ipath = Path.fromOSString(url.getPath());
			return Files.readString(new File(ipath.toString()).toPath(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			Logger.error("Cannot read file using provided URL: " + url + e);
			return "";
		}
	}

	private static Document convertStringToXml(String xmlString) {
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			// With this feature, content holding a DOCTYPE declaration fails to parse, so null is
			// returned and nothing is appended.
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			DocumentBuilder builder = dbf.newDocumentBuilder();
			return builder.parse(new InputSource(new StringReader(xmlString)));
		} catch (ParserConfigurationException | IOException | SAXException e) {
			Logger.error("Unable to parse new document using provided XML content. " + e);
			return null;
		}
	}
}
