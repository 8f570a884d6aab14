/*
 * Writes the code-generation settings of the model as an XML-like document: the four template
 * texts GlobalPre, GlobalPost, EachPre and EachPost, then one Code element per tree item with its
 * id, name, optional parent id and Code tag text. export follows the same steps as the full
 * generator. It reads the options, prepares the folder, takes the first path from the base class
 * and writes the result of createOutput as UTF-8. createOutput relies on the editor field that
 * export sets before calling it. Placeholders are not expanded here; the templates are written as
 * they are, apart from XML escaping.
 */
package com.zalnono.testona.export.codegen.commands;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IConfigurationProperty;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.textualtag.TextualTag;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Stripped down version of the CodeGen plug-in. It just creates the code gen specific
 * specification.
 *
 */
public class CodeGenSpecExporter extends AbstractExporter {

	/**
	 * The export options, read once per export call; there is no exclusion list, because every
	 * tree item is written.
	 */
	private static class Configuration {

		public String outputFolder;
		public String baseOutputFilename;
		public FileAlreadyExistsHandling fileAlreadyExistsHandling;

		public static Configuration create(ITestonaEditor editor,
				final Map<String, String> configuration) {
			Configuration result = new Configuration();
			result.outputFolder = new OutputFilenameProp()
					.getOutputFolder(configuration);
			result.baseOutputFilename = new OutputFilenameProp()
					.getBaseFilename(configuration);
			result.fileAlreadyExistsHandling = new FileAlreadyExistsHandlingProp()
					.get(configuration);
			return result;
		}

	}

	private ITestonaEditor editor;

	private Configuration configuration;

	public boolean export(ITestonaEditor editor,
			final Map<String, String> configuration) throws Exception {
		validateConfiguration(configuration);

		this.editor = editor;
		this.configuration = Configuration.create(editor, configuration);

		prepareOutputFolder(this.configuration.outputFolder);

		List<String> filesToOverwrite = filesToOverwrite(
				this.configuration.fileAlreadyExistsHandling,
				this.configuration.outputFolder,
				this.configuration.baseOutputFilename, null);
		// A null or empty list means no file is written and false is returned.
		if ((filesToOverwrite == null) || filesToOverwrite.isEmpty()) {
			return false;
		}

		String fullFileName;
		Writer out = null;
		fullFileName = filesToOverwrite.get(0);

		try {
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(fullFileName), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			createOutput(sb);

			out.write(sb.toString());
			out.close();
		} catch (Exception ex) {
			throw ex;
		} finally {
			if (out != null)
				out.close();
		}

		return true;
	}

	private void createOutput(StringBuilder sb) throws Exception {
		// The markup is built by hand. Only text content and the name attribute go through
		// escapeXml; the numeric ids are appended as they are.
		sb.append("<TESTONA>\n");
		sb.append("<CodeGenConfig>\n");
		
		TestonaObject testonaObject = editor.getTestonaObject();
		
		CustomTagWrapper wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("GlobalPre");
		String globalPre = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 
		wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("GlobalPost");
		String globalPost = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 

		wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("EachPre");
		String eachPre = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 

		wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("EachPost");
		String eachPost = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 

		// Pre for complete document
		sb.append("<GlobalPre>");
		// Example: a template "a<b" is written as "a&lt;b". Each of the four elements is written
		// even when its tag is missing, and it is then empty.
		sb.append(StringEscapeUtils.escapeXml(globalPre));
		sb.append("</GlobalPre>\n");

		// Post for complete document
		sb.append("<GlobalPost>");
		sb.append(StringEscapeUtils.escapeXml(globalPost));
		sb.append("</GlobalPost>\n");

		// Pre for test
		sb.append("<EachPre>");
		sb.append(StringEscapeUtils.escapeXml(eachPre));
		sb.append("</EachPre>\n");

		// Post for test
		sb.append("<EachPost>");
		sb.append(StringEscapeUtils.escapeXml(eachPost));
		sb.append("</EachPost>\n");

		// Go for every Tree Item and append the code tag's value if present
		for(TreeItem t : testonaObject.getTree().getItems()) {
			wrapperTag = (CustomTagWrapper) t.getTagByType("Code");
			String code = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 

			sb.append("<Code target_id=\"");
			sb.append(t.getId()+"");
			sb.append("\" target_name=\"");
			sb.append(StringEscapeUtils.escapeXml(t.getName()));
			// An item with no parent has no target_parent attribute at all.
			if (t.getParent() != null) {
				sb.append("\" target_parent=\"");
				sb.append(t.getParent().getId() + "");
			}
			sb.append("\">");

			sb.append(StringEscapeUtils.escapeXml(code));
			sb.append("</Code>\n");
		}
		
		sb.append("</CodeGenConfig>\n");
		sb.append("</TESTONA>\n");
	}

	/**
	 * These are the options offered for this exporter.
	 */
	public List<IConfigurationProperty> getConfigurationProperties() {
		List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
		properties.add(new OutputFilenameProp());
		properties.add(new FileAlreadyExistsHandlingProp());
		return properties;
	}

	@Override
	public Map<String, String> getDefaultConfiguration(ITestonaEditor editor) {
		return super.getDefaultConfiguration(editor);
	}

}
