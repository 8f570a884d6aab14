package com.zalnono.testona.testevaluation.exporter;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.util.RepresentationStyle;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Writes the report of an evaluation to a file: a title with the editor's name, the info text and
 * the result table of TestEvaluationExportUtil.genRows.
 */
public abstract class Exporter {

	protected final File file;
	protected final String editorName;
	protected final String infoText;
	protected final Map<TestonaClass, Object> result;
	protected final RepresentationStyle style;

	protected Exporter(File file, String editorName, String infoText, Map<TestonaClass, Object> result,
			RepresentationStyle style) {
		this.file = file;
		this.editorName = editorName;
		this.infoText = infoText;
		this.result = result;
		this.style = style;
	}

	/**
	 * @return whether the report was written
	 */
	public abstract boolean export() throws IOException;

	protected String getTitle() {
		return "Test Evaluation of " + editorName;
	}

	protected List<String[]> getRows() {
		return TestEvaluationExportUtil.genRows(result, style);
	}
}
