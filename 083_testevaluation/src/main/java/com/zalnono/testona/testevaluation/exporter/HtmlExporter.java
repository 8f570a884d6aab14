/*
 * Builds the whole page in memory, then writes it in one call. The title appears in both the head
 * and an h1, followed by the info text and a table whose first row is the header. Every text goes
 * through escape first.
 */
package com.zalnono.testona.testevaluation.exporter;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/**
 * Writes the evaluation report as one HTML page in UTF-8.
 */
public class HtmlExporter extends Exporter {

	public HtmlExporter(File file, String editorName, String infoText, Map<TestonaClass, Object> result,
			RepresentationStyle style) {
		super(file, editorName, infoText, result, style);
	}

	@Override
	public boolean export() throws IOException {
		StringBuilder html = new StringBuilder();
		html.append("<html>\n<head><meta charset=\"UTF-8\"><title>").append(escape(getTitle())).append("</title></head>\n<body>\n");
		html.append("<h1>").append(escape(getTitle())).append("</h1>\n");
		html.append("<p>").append(escape(infoText)).append("</p>\n");
		html.append("<table border=\"1\">\n");
		List<String[]> rows = getRows();
		for (int i = 0; i < rows.size(); i++) {
			// the first row is the header
			String cell = i == 0 ? "th" : "td";
			html.append("<tr>");
			for (String text : rows.get(i)) {
				html.append('<').append(cell).append('>').append(escape(text)).append("</").append(cell).append('>');
			}
			html.append("</tr>\n");
		}
		html.append("</table>\n</body>\n</html>\n");
		// Files.write creates or truncates the file; an IOException reaches the caller instead of
		// producing false.
		Files.write(file.toPath(), html.toString().getBytes(StandardCharsets.UTF_8));
		return true;
	}

	/**
	 * The ampersand must be replaced first, or the ampersands just added by the later replacements
	 * would be escaped again; "a<b" becomes "a&lt;b".
	 */
	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
