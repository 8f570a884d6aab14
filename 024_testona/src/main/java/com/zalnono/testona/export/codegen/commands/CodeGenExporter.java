/*
 * Builds one text file by expanding template text stored in tags of the model: a global prefix,
 * then for each included test case a per-test prefix, one code fragment per mark and a per-test
 * suffix, then a global suffix. export reads the option map into a Configuration, prepares the
 * output folder, asks the base class which file to write, and writes what createOutput builds as
 * UTF-8. createOutput reads the editor and configuration fields that export sets just before, so
 * it only works after that step. Placeholders such as %FILENAME%, %TEST% or a tag type in percent
 * signs are filled with plain String.replace, which replaces every occurrence.
 */
package com.zalnono.testona.export.codegen.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IConfigurationProperty;
import com.zalnono.testona.export.configproperties.ExcludedFromCodeGenerationTestElementsProp;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generates code for the test cases of the Testona model from the code tags
 * of the tree and its items.
 *
 */
public class CodeGenExporter extends AbstractExporter {

	/**
	 * Snapshot of the export options, read once per export call from the string map through the
	 * property helpers.
	 */
	private static class Configuration {

		public String outputFolder;
		public String baseOutputFilename;
		public FileAlreadyExistsHandling fileAlreadyExistsHandling;
		/**
		 * Test item IDs to skip, compared against String.valueOf of each item's numeric id.
		 */
		public Set<String> excludedTestElements;

		public static Configuration create(ITestonaEditor editor,
				final Map<String, String> configuration) {
			Configuration result = new Configuration();
			result.outputFolder = new OutputFilenameProp()
					.getOutputFolder(configuration);
			result.baseOutputFilename = new OutputFilenameProp()
					.getBaseFilename(configuration);
			result.fileAlreadyExistsHandling = new FileAlreadyExistsHandlingProp()
					.get(configuration);
			result.excludedTestElements = new ExcludedFromCodeGenerationTestElementsProp()
					.get(configuration);
			return result;
		}

	}

	/**
	 * Set by export and read by createOutput; holds the editor of the most recent export call.
	 */
	private ITestonaEditor editor;

	private Configuration configuration;

	public boolean export(ITestonaEditor editor,
			final Map<String, String> configuration) throws Exception {
		validateConfiguration(configuration);

		this.editor = editor;
		this.configuration = Configuration.create(editor, configuration);

		prepareOutputFolder(this.configuration.outputFolder);

		// Only the first returned path is written; a null or empty list means nothing is written
		// and export returns false.
		List<String> filesToOverwrite = filesToOverwrite(
				this.configuration.fileAlreadyExistsHandling,
				this.configuration.outputFolder,
				this.configuration.baseOutputFilename, null);
		if ((filesToOverwrite == null) || filesToOverwrite.isEmpty()) {
			return false;
		}

		String fullFileName;
		Writer out = null;
		fullFileName = filesToOverwrite.get(0);

		try {
			// The encoding is fixed to UTF-8 instead of the platform default.
			out = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(fullFileName), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			// The whole output is built in memory first and then written in one call.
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
		TestonaObject testonaObject = editor.getTestonaObject();
		
		// A missing GlobalPre tag yields an empty string, so it adds nothing; a present one must
		// wrap a TextualTag, or the cast fails.
		CustomTagWrapper wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("GlobalPre");
		String globalPre = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 
		wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("GlobalPost");
		String globalPost = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 

		String fileName = editor.getEditorInput().getName();
		String filePath = EditorHelper.getFullFileName(editor);
		String fileUri = editor.getEditorInput().getToolTipText();

		// Pre for complete document
		String localGlobalPre = globalPre.replace("%FILENAME%", fileName);
		localGlobalPre = localGlobalPre.replace("%FILEPATH%", filePath);
		localGlobalPre = localGlobalPre.replace("%FILEURI%",
				fileUri);

		// Post for complete document
		String localGlobalPost = globalPost.replace("%FILENAME%", fileName);
		localGlobalPost = localGlobalPost.replace("%FILEPATH%", filePath);
		localGlobalPost = localGlobalPost.replace("%FILEURI%", fileUri);

		sb.append(localGlobalPre);

		// Then go for each test case and make the same...
		List<TestItem> allTestChildren = ModelHelper
				.getAllTestChildren(testonaObject.getTestElement());
		
		wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("EachPre");
		String eachPre = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 

		wrapperTag = (CustomTagWrapper) testonaObject
				.getTree().getTagByType("EachPost");
		String eachPost = wrapperTag!=null?((TextualTag)wrapperTag.getDataTag()).getTextContent():""; 
		
		for (TestItem t : allTestChildren) {
			// Excluded IDs are skipped first; any item that is not a TestCase is then skipped too,
			// so it produces no output.
			if(configuration.excludedTestElements.contains(String.valueOf(t.getId())))
				continue;
			if(!(t instanceof TestCase))
				continue;

			// Create multiple local pre parts
			String localEachPre = eachPre.replace("%TEST%",t.getName());
			localEachPre = localEachPre.replace("%TEST_ID%",t.getId()+"");
			localEachPre = referenceAdditionalTags(localEachPre, t);
			sb.append(localEachPre);
			
			// Create code for test's content
			List<Mark> marks = new ArrayList<Mark>(((TestCase) t).getMarks());
			ModelHelper.sortMarks(marks);

			for (Mark m : marks) {
				// A mark without a class reference produces no code.
				if (m.getClassRef() == null)
					continue;

				// Create Code for parameters...
				String paramCode;
				// The classification's Code tag is the template; when it is missing or empty, the
				// classification name is used instead.
				wrapperTag = (CustomTagWrapper) m.getClassificationRef()
						.getTagByType("Code");
				paramCode = wrapperTag != null ? ((TextualTag) wrapperTag
						.getDataTag()).getTextContent() : "";
				if (paramCode.isEmpty()) {
					paramCode = m.getClassificationRef().getName();
				}

				String valueCode;
				wrapperTag = (CustomTagWrapper) m.getClassRef().getTagByType(
						"Code");
				valueCode = wrapperTag != null ? ((TextualTag) wrapperTag
						.getDataTag()).getTextContent() : "";
				if (valueCode.isEmpty()) {
					valueCode = m.getClassRef().getName();
				}

				// Example: the classification code "x = %CLASS%;" and the class code "%VAL%" with
				// a class tag VAL holding "5" give "5", then "x = 5;". The classification's tags
				// are expanded after insertion, so they can also fill placeholders left in the
				// class code.
				valueCode = referenceAdditionalTags(valueCode, m.getClassRef());
				paramCode = paramCode.replace("%CLASS%", valueCode);
				paramCode = referenceAdditionalTags(paramCode, m.getClassificationRef());

				sb.append(paramCode);
			}

			String localEachPost = eachPost.replace("%TEST%",t.getName());
			localEachPost = localEachPost.replace("%TEST_ID%",t.getId()+"");
			localEachPost = referenceAdditionalTags(localEachPost, t);
			sb.append(localEachPost);
		}
		
		sb.append(localGlobalPost);
	}

	/**
	 * For each tag of the element, the placeholder name is the custom type for wrappers and the
	 * tag type otherwise. Textual tags give their text and enum tags give their selection; any
	 * other kind leaves the substitute as an empty string, which erases the placeholder. After the
	 * first tag of a type replaces every occurrence, later tags of the same type find no match.
	 */
	private String referenceAdditionalTags(String string, GlobalSuperType gst) {
		for (Tag tag : gst.getTags()) {
			String tagType = "";
			if (!(tag instanceof CustomTagWrapper)) {
				tagType = tag.getTagType();
			} else
				tagType = ((CustomTagWrapper) tag).getCustomType();

			// Only try to replace these that match
			if (!string.contains("%" + tagType + "%"))
				continue;

			if (tag instanceof CustomTagWrapper) {
				tag = ((CustomTagWrapper) tag).getDataTag();
			}

			String substitute = "";
			if (tag instanceof TextualTag) {
				substitute = ((TextualTag) tag).getTextContent();
			}

			if (tag instanceof EnumTag) {
				substitute = ((EnumTag) tag).getSelection();
			}

			// A null text or selection leaves the placeholder in the output unchanged.
			if (substitute != null)
				string = string.replace("%" + tagType + "%", substitute);
		}

		return string;
	}

	@Override
	public void validateConfiguration(final Map<String, String> configuration)
			throws IllegalArgumentException {
	}

	@Override
	public Map<String, String> getDefaultConfiguration(ITestonaEditor editor) {
		return super.getDefaultConfiguration(editor);
	}

	public void setRawProperty(final Map<String, String> configuration,
			String key, String data) {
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

}
