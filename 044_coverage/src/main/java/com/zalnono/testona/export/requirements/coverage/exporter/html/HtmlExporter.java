/*
 * Writes the coverage matrix from the configuration's GroupedCoverageModel into the output file as
 * an HTML page, using a StAX XMLStreamWriter, and runs as an Eclipse progress job. run stores the
 * monitor, checks that the configuration is complete and then calls export; IO, XML and export
 * errors are logged and wrapped. export checks the output file and writes a head with the title
 * and the raw CSS. It then writes headings and a table whose columns are the dimension 0 items,
 * grouped by set, and whose rows are the dimension 1 items. If statistics are enabled, a second
 * table of requirement coverage figures follows.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.html;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.export.requirements.coverage.exporter.ExportException;
import com.zalnono.testona.requirements.statistics.module.RequirementsStatisticsModule;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageSetAdapter;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.text.NumberFormat;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;

public class HtmlExporter implements IRunnableWithProgress {
	
	private static final String HEADER = "Requirements Coverage Report";
	private static final String TASK_NAME = "Html Export";
	/**
	 * These class names are written into the markup so the user-supplied CSS can style covered
	 * cells, set header cells, column label cells and the colgroups between sets.
	 */
	private static final String CLASS_HIGHLIGHT = "covered";
	private static final String CLASS_GROUP = "group";
	private static final String CLASS_COLUMN = "column";
	private static final String CLASS_DELIMITER = "delimiter";
	
	/**
	 * run sets this field and export reads it for its task names, so export only works when called
	 * through run.
	 */
	private IProgressMonitor monitor;
	private HtmlCoverageExportConfiguration config;
	
	public HtmlExporter(HtmlCoverageExportConfiguration config) {
		this.config = config;
	}

	/**
	 * IO, XML and completeness errors are logged and passed to the caller wrapped in an
	 * InvocationTargetException.
	 */
	@Override
	public void run(IProgressMonitor monitor)
			throws InvocationTargetException, InterruptedException {
		this.monitor = monitor;

		// Total work is UNKNOWN; export only updates task names and never reports worked units.
		this.monitor.beginTask(TASK_NAME, IProgressMonitor.UNKNOWN);

		try {
			// Completeness is checked before the output file is opened, so a null CSS fails
			// without creating the file.
			config.checkCompleteness();
			export();
		}
		catch(IOException | XMLStreamException | ExportException e) {
			Logger.error(e);
			throw new InvocationTargetException(e);
		}
	}

	private void export() throws XMLStreamException, ExportException, IOException {
		monitor.setTaskName("Check Output File");
		config.checkOutFile();

		GroupedCoverageModel model = config.getModel();

		monitor.setTaskName("Save Document");

		XMLOutputFactory factory = XMLOutputFactory.newInstance();

		FileWriter fileWrite = new FileWriter(config.getOutFile());
		try {
		// writeStartDocument is never called, so the file starts directly with the html element
		// and has no XML declaration.
		XMLStreamWriter xml = factory.createXMLStreamWriter(fileWrite);

		/* ROOT */
		xml.writeStartElement("html");

		/* HEAD */
		xml.writeStartElement("head");

		/* TITLE */
		xml.writeStartElement("title");
		// The title joins the fixed header and the document name; for example, a doc name of
		// Sprint gives "Requirements Coverage Report - Sprint".
		xml.writeCharacters(HEADER + " - " + getTitle());
		xml.writeEndElement(); // TITLE

		/* STYLE */
		xml.writeStartElement("style");

		xml.writeAttribute("type", "text/css");
		// CSS is written straight to the file, so markup characters in it stay unescaped.
		// checkCompleteness has already ruled out null.
		xml.writeCharacters("");
		xml.flush();
		fileWrite.write(config.getCSS());

		xml.writeEndElement(); // STYLE

		xml.writeEndElement(); // HEAD

		/* BODY */
		xml.writeStartElement("body");

		/* H1 */
		xml.writeStartElement("h1");
		xml.writeCharacters(HEADER);
		xml.writeEndElement(); // H1

		/* H2 */
		xml.writeStartElement("h2");
		xml.writeCharacters(getTitle());
		xml.writeEndElement(); // H2

		/* TABLE */
		int height= model.size(1);
		
		
		// height, the number of items in dimension 1, sets how many rows the tbody gets.
		xml.writeStartElement("table");

		/* COLGROUPS */
		// first column group for row labels
		xml.writeStartElement("colgroup");
		xml.writeEndElement(); // COLGROUP

		// further colgroups with span
		int width = model.countSets(0);
		// One colgroup is written per non-null set in dimension 0, spanning that set's size, and
		// every index except width-1 gets the delimiter class. For example, three sets of sizes 2,
		// 4 and 1 give spans 2, 4 and 1, with the delimiter class on the first two.
		for(int x = 0; x < width; x++) {
			ICoverageSetAdapter<?> setAdapter = model.getSet(0, x);

			if(setAdapter != null) {
				xml.writeStartElement("colgroup");

				if(x < (width-1))
					xml.writeAttribute("class", CLASS_DELIMITER);

				xml.writeAttribute("span", String.valueOf(setAdapter.size()));

				xml.writeEndElement(); // COLGROUP
			}
		}
		
		/* THEAD */
		xml.writeStartElement("thead");

		// TR 
		xml.writeStartElement("tr"); // set group row

		// TH rowspan 
		xml.writeStartElement("th");
		// The corner cell spans both header rows and sits above the row label column.
		xml.writeAttribute("rowspan", "2");
		xml.writeEndElement(); // TH
		
		// First header row: one group cell per non-null set, with a colspan equal to the set size
		// so it covers that set's column labels.
		for(int x = 0; x < model.countSets(0); x++) {
			ICoverageSetAdapter<?> setAdapter = model.getSet(0, x);

			if(setAdapter != null) {
				// TH
				xml.writeStartElement("th");
				xml.writeAttribute("class", CLASS_GROUP);
				xml.writeAttribute("colspan", String.valueOf(setAdapter.size()));
				xml.writeCharacters(setAdapter.getName());
				xml.writeEndElement(); // TH
			}
		}
		
		xml.writeEndElement(); // TR (set group row)
		// TR 
		width = model.size(0);
		
		// width now holds the total number of dimension 0 items, not the set count; both the
		// second header row and every tbody row use it.
		xml.writeStartElement("tr");

		for(int x = 0; x < width; x++) {
			// TH
			xml.writeStartElement("th");
			xml.writeAttribute("class", CLASS_COLUMN);
			xml.writeCharacters(model.getLabel(0, x));
			xml.writeEndElement(); // TH
		}

		xml.writeEndElement(); // TR

		xml.writeEndElement(); // THEAD

		/* TBODY */
		xml.writeStartElement("tbody");

		// Each dimension 1 item becomes one row: a th with its label, then one td per column.
		for(int y = 0; y < height; y++) {
			// TR
			xml.writeStartElement("tr");

			// TH
			xml.writeStartElement("th");
			xml.writeCharacters(model.getLabel(1, y));
			xml.writeEndElement(); // TH

			for(int x = 0; x < width; x++) {
				// TD
				xml.writeStartElement("td");

				// Linked cells get the covered class. The title tooltip shows the column label and
				// the row label on separate lines; it is added to linked cells only when
				// tipForLinked is set, and to the other cells only when tipForUnlinked is set.
				if( model.isLinked(0, x, 1, y) ) {
					xml.writeAttribute("class", CLASS_HIGHLIGHT);

					if(config.tipForLinked()) {
						xml.writeAttribute("title",
								model.getLabel(0, x) + "\n" + model.getLabel(1, y)
						);
					}
				}
				else if(config.tipForUnlinked()) {
					xml.writeAttribute("title",
							model.getLabel(0, x) + "\n" + model.getLabel(1, y)
					);
				}

				// /TD
				xml.writeEndElement();
			}

			// /TR
			xml.writeEndElement();
		}

		// /TBODY
		xml.writeEndElement();
		// /TABLE
		xml.writeEndElement();
		// STATISTICS
		if(config.getStatistics()) {
			// The percent format multiplies by 100 and follows the locale, so 0.5 prints as 50% in
			// an English locale.
			NumberFormat formatter = NumberFormat.getPercentInstance();
			// The statistics module gets the model held inside the grouped coverage model, not the
			// grouped model itself.
			RequirementsStatisticsModule rsm = new RequirementsStatisticsModule( config.getModel().getModel() );
			xml.writeStartElement("h3");
			xml.writeCharacters("Statistics");
			xml.writeEndElement(); // H3
			
			xml.writeStartElement("table");
			// TR
			xml.writeStartElement("tr");
			// TH
			xml.writeStartElement("th");
			xml.writeCharacters("Statistics");
			xml.writeEndElement(); // TH
			
			xml.writeStartElement("th");
			xml.writeCharacters("Absolute");
			xml.writeEndElement(); // TH
			
			xml.writeStartElement("th");
			xml.writeCharacters("%");
			xml.writeEndElement(); // TH
			
			xml.writeEndElement(); // TR
			
			// TR
			xml.writeStartElement("tr");
			// TH
			xml.writeStartElement("th");
			xml.writeCharacters("Number of Requirements");
			xml.writeEndElement(); // TH
			
			xml.writeStartElement("td");
			xml.writeCharacters(String.valueOf(rsm.getAbsoluteRequirements()));
			xml.writeEndElement(); // TD
			
			// The total count has no percentage, so this cell stays empty and keeps the row at
			// three columns.
			xml.writeStartElement("td");
			xml.writeEndElement(); // TD
			
			xml.writeEndElement(); // TR
			
			// TR
			xml.writeStartElement("tr");
			// TH
			xml.writeStartElement("th");
			xml.writeCharacters("Covered Requirements");
			xml.writeEndElement(); // TH

			xml.writeStartElement("td");
			xml.writeCharacters(String.valueOf(rsm.getAbsoluteCoveredRequirements()));
			xml.writeEndElement(); // TD
			
			xml.writeStartElement("td");
			xml.writeCharacters(formatter.format(rsm.getRelativeCoveredRequirements()));
			xml.writeEndElement(); // TD
			
			xml.writeEndElement(); // TR
			// TR
			xml.writeStartElement("tr");
			// TH
			xml.writeStartElement("th");
			xml.writeCharacters("by Tree Items");
			xml.writeEndElement(); // TH
			
			xml.writeStartElement("td");
			xml.writeCharacters(String.valueOf(rsm.getAbsoluteCoveredRequirementsTree()));
			xml.writeEndElement(); // TD
			
			xml.writeStartElement("td");
			xml.writeCharacters(formatter.format(rsm.getRelativeCoveredRequirementsTree()));
			xml.writeEndElement(); // TD
			
			xml.writeEndElement(); // TR
			// TR
			xml.writeStartElement("tr");
			// TH
			xml.writeStartElement("th");
			xml.writeCharacters("by Test Items");
			xml.writeEndElement(); // TH
			
			xml.writeStartElement("td");
			xml.writeCharacters(String.valueOf(rsm.getAbsoluteCoveredRequirementsTest()));
			xml.writeEndElement(); // TD
			
			xml.writeStartElement("td");
			xml.writeCharacters(formatter.format(rsm.getRelativeCoveredRequirementsTest()));
			xml.writeEndElement(); // TD
			
			xml.writeEndElement(); // TR
			xml.writeEndElement(); // /TABLE
		}
		
		/* /BODY */
		xml.writeEndElement();
		/* /ROOT */
		xml.writeEndElement();

		// close ends the XML writer but does not close fileWrite; the finally block closes it,
		// also when writing throws.
		xml.close();
		}
		finally {
			fileWrite.close();
		}
	}
	
	/**
	 * Returns the document name from the configuration, which is used in both the page title and
	 * the h2.
	 */
	private String getTitle() {
		return config.getDocName();
	}

}
