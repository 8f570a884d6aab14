/*
 * Opens an iText Document on the file and adds a bold title, the info text and a table of the
 * rows. A DocumentException is logged and reported as false, while an IOException reaches the
 * caller.
 */
package com.zalnono.testona.testevaluation.exporter;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.util.RepresentationStyle;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfPTable;
import com.lowagie.text.pdf.PdfWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes the evaluation report as a PDF document with iText.
 */
public class PdfExporter extends Exporter {

	public PdfExporter(File file, String editorName, String infoText, Map<TestonaClass, Object> result,
			RepresentationStyle style) {
		super(file, editorName, infoText, result, style);
	}

	@Override
	public boolean export() throws IOException {
		Document doc = new Document();
		// Try-with-resources closes the stream after doc.close has written the document to it.
		try (FileOutputStream out = new FileOutputStream(file)) {
			// The writer must be attached before open(); the output is complete only after close().
			PdfWriter.getInstance(doc, out);
			doc.open();
			doc.add(new Paragraph(getTitle(), FontFactory.getFont(FontFactory.HELVETICA, 18, Font.BOLD)));
			doc.add(new Paragraph(infoText));
			List<String[]> rows = getRows();
			// The header row sets the column count, and the cells added below fill the table row
			// by row.
			PdfPTable table = new PdfPTable(rows.get(0).length);
			table.setSpacingBefore(10);
			// The first row is repeated at the top of each page the table spans.
			table.setHeaderRows(1);
			for (String[] row : rows) {
				for (String text : row) {
					table.addCell(text);
				}
			}
			doc.add(table);
			doc.close();
			return true;
		} catch (DocumentException e) {
			Logger.error(e);
			return false;
		}
	}
}
