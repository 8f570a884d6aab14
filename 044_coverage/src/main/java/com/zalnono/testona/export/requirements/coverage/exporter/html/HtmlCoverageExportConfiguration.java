/*
 * HTML-specific export configuration that adds the stylesheet text and two tooltip switches for
 * table cells. checkCompleteness runs the base checks first and then rejects a missing stylesheet.
 */
package com.zalnono.testona.export.requirements.coverage.exporter.html;

import com.zalnono.testona.export.requirements.coverage.exporter.CoverageExportConfiguration;
import com.zalnono.testona.export.requirements.coverage.exporter.ExportException;

public class HtmlCoverageExportConfiguration extends CoverageExportConfiguration {
	
	private String css;
	/**
	 * Read by HtmlExporter: when set, covered cells get a title tooltip. tipForUnlinked does the
	 * same for the cells that are not covered.
	 */
	private boolean tipForLinked;
	private boolean tipForUnlinked;
	
	public String getCSS() {
		return css;
	}
	public void setCSS(String css) {
		this.css = css;
	}
	public void setTipForLinked(boolean value) {
		tipForLinked = value;
	}
	public boolean tipForLinked() {
		return tipForLinked;
	}
	public void setTipForUnlinked(boolean value) {
		tipForUnlinked = value;
	}
	public boolean tipForUnlinked() {
		return tipForUnlinked;
	}
	
	public void checkCompleteness() throws ExportException {
		super.checkCompleteness();
		
		if( css == null )
			throw new ExportException("CSS undefined");
	}
}
