package com.zalnono.testona.export.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.utils.EditorHelper;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

/**
 * Writes one UTF-8 text report: a header, then optional tree node, test case and global rule tag
 * sections.
 */
public final class TextExporter extends AbstractExporter {

	/**
	 * The platform separator is used, so line endings in the report follow the operating system.
	 */
	private static final String NEWLINE = System.getProperty("line.separator");

	private static final String DOUBLE_NEWLINE = NEWLINE + NEWLINE;
	private static final String TRIPLE_NEWLINE = NEWLINE + DOUBLE_NEWLINE;

	// allows private methods to access the editor without having to pass it around
	private ITestonaEditor editor;
	/**
	 * Both fields are overwritten on each export call, so one instance can run only one export at
	 * a time.
	 */
	private ExportConfiguration configuration;

	@Override
	public boolean export(ITestonaEditor editor, Map<String, String> config)
			throws Exception {
		// ensure the config has valid entries for all parameters
		validateConfiguration(config);

		// block-propagate the editor to all private methods requiring it
		this.editor = editor;

		this.configuration = new ExportConfiguration(editor, config);

		// get, or create the output folder
		prepareOutputFolder(configuration.outputFolder);

		// name of the text file
		String textFileName = configuration.baseOutputFilename;

		// if needed, append the extension to our filename
		if (configuration.isExtendFilename && !textFileName.contains(".")) {
			String extension = "txt";

			if (!textFileName.toLowerCase().endsWith("."+extension)) {
				configuration.baseOutputFilename += "." + extension;
			}
		}

		// create and check for existence of files to be overwritten
		List<String> filesToOverwrite = filesToOverwrite(
				configuration.fileAlreadyExistsHandling,
				configuration.outputFolder,
				configuration.baseOutputFilename,
				null);

		// filesToOverwrite being null means 'user told us to cancel', so we
		// return false.
		// if it doesn't contain the text file we want to create, we've got a
		// problem, be sure to return false also in that case.
		if (filesToOverwrite == null || filesToOverwrite.isEmpty() ) {
			return false;
		}

		// use the file name returned by 'filesToOverwrite' from now on
		String fullFileName = filesToOverwrite.get(0);

		// finally, save our text content
		Writer out = null;
		try {
			out = new BufferedWriter(
					new OutputStreamWriter(
							new FileOutputStream(fullFileName),
							"UTF-8"));

			// The whole report is built in memory and written in one call.
			StringBuilder sb = new StringBuilder();
			createOutput(sb);

			out.write(sb.toString());
			out.close();
		} catch (Exception e) {
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}
		}

		// and finally: take care of "open right away"
		if (configuration.isOpenRightAway) {
			performOpening(fullFileName);
		}

		// reaching this point indicates successful completion, so:
		return true;
	}

	/**
	 * All visible children of a node are printed before any grandchildren. A filtered-out node
	 * hides its whole subtree. isFilteredOut must give the same answer on both passes.
	 */
	private void createTree(StringBuilder sb, TreeItem parent) throws Exception {
		List<TreeItem> tis = parent.getChildren();
		for (TreeItem t : tis) {
			if (!isFilteredOut(editor, t)) {
				sb.append(ModelHelper.buildRepresentation(t, RepresentationStyle.PATH));
				createTags(sb, t);
				sb.append(TRIPLE_NEWLINE);
			}
		}

		// recursively create children of this node
		for (TreeItem t : tis)
			if (!isFilteredOut(editor, t))
				createTree(sb, t);
	}

	private void createTags(Object target, GlobalSuperType item) throws Exception {
		boolean isExportRequirement = false; /*set once a requirement tag of the item has been exported*/

		// Output follows the order of tagsToExport, not the item's own tag order; tag types are
		// matched without regard to case.
		for (String s : configuration.tagsToExport) {
			for (Tag t : item.getTags()) {
				if (!s.equalsIgnoreCase(t.getTagType())) {
					continue;
				}
				ITestonaExportSource exportSource = t.getAdapter(ITestonaExportSource.class);
				if (exportSource == null) {
					Logger.error("The tag " + t.getTagType() + " has no ITestonaExportSource adapter.");
				} else {
					String indirectRequirements = null;
					if (s.equals("Requirement")) {
						indirectRequirements = ExporterUtil.getIndirectRequirements(item, true);
						isExportRequirement = true;
					}
					String exportContent = exportSource.getStringRepresentation();
					// Emptiness is judged on the tag's own content only, so indirect requirements
					// do not keep an empty tag visible.
					if (!configuration.isHideEmptyTags || !exportContent.isEmpty()) {
						doCreateTag(target, t, exportSource, indirectRequirements);
					}
				}
				// Only the first tag of each configured type is used, even when that tag had no
				// export adapter.
				break;
			}
			// This runs when no Requirement tag was exported: none present, no adapter, or a
			// case-different type name. The indirect requirements then appear under the dummy
			// Requirement tag, but only if they are non-empty.
			if (s.equals("Requirement") && !isExportRequirement) {
				String indirectRequirements = ExporterUtil.getIndirectRequirements(item, false);
				if (!indirectRequirements.isEmpty())
					doCreateTag(target, (Tag) ExporterUtil.REQUIREMENT_TAG_DUMMY, null, indirectRequirements);
			}
		}
	}

	private void createTests(StringBuilder sb, TestItem parent, String counterPrefix) throws Exception {
		// if the parent is another test group, add its children
		int counter = 0;
		String localCounterPrefix = "";
		if (parent instanceof TestGroup) {
			// get testcases depending on valid only is set or not
			List<TestItem> testItems = null;
			// Only the top-level group goes through the configured selection of test items. Nested
			// groups always list all of their items.
			if (parent.equals(editor.getTestonaObject().getTestElement())) {
				testItems = ExporterUtil.getTestItemsToExport(configuration);
			} else {
				EList<? extends TestItem> groupItems = ((TestGroup) parent).getTestItems();
				testItems = new ArrayList<TestItem>(groupItems);
			}

			for (TestItem t : testItems) {
				// Numbering is hierarchical: the first level gives "1", "2", and children of "2"
				// give "2.1", "2.2".
				if (!counterPrefix.isEmpty())
					localCounterPrefix = counterPrefix + '.' + (++counter);
				else
					localCounterPrefix = "" + (++counter);

				if (t instanceof TestCase) {
					sb.append("Test Case ");
					sb.append(localCounterPrefix);
					sb.append(": ");
					sb.append(t.getName());
					createTags(sb, t);
					sb.append(DOUBLE_NEWLINE);
				} else {
					if (t instanceof TestGroup)
						sb.append("Test Case Group ");
					else
						sb.append("Test Sequence ");
					sb.append(localCounterPrefix);
					sb.append(": ");
					sb.append(t.getName());
					createTags(sb, t);
					sb.append(DOUBLE_NEWLINE);
					createTests(sb, t, localCounterPrefix);
				}
			}
		}
		// add children of that sequence
		if (parent instanceof TestSequence) {
			for (TestItem t : ((TestSequence) parent).getTestSequenceElements()) {
				sb.append("Test Step ");
				if (!counterPrefix.isEmpty())
					localCounterPrefix = counterPrefix + '.';
				// With a non-empty prefix "2.1", steps are numbered "2.1.1", "2.1.2", and each
				// step's own children are nested under that number.
				localCounterPrefix = localCounterPrefix + (++counter);
				sb.append(localCounterPrefix);
				sb.append(": ");
				sb.append(t.getName());
				createTags(sb, t);
				sb.append(DOUBLE_NEWLINE);
				createTests(sb, t, localCounterPrefix);
			}
		}
	}

	private void createHeader(StringBuilder sb) {
		sb.append("Test Report");
		sb.append(DOUBLE_NEWLINE);
		sb.append("File: ");
		sb.append(EditorHelper.getFileName(editor));
		sb.append(NEWLINE);
		sb.append("Created by: ");
		sb.append(ExporterUtil.getAuthor());
		sb.append(NEWLINE);
		sb.append("Date: ");
		sb.append(ExporterUtil.getDate());
		sb.append(NEWLINE);
		sb.append(ExporterUtil.getAbout());
		sb.append(TRIPLE_NEWLINE);
	}

	private void createOutput(StringBuilder sb) throws Exception {
		// add header
		createHeader(sb);

		// extract content from "configuration"
		final boolean exportDiagram = configuration.isExportDiagram;
		final boolean exportTestCases = configuration.isExportTestCases;
		final List<String> ruleTagsToExport = configuration.ruleTagsToExport;

		if (exportDiagram) {
			// add the "Tree Node Descriptions" section
			sb.append("Tree Node Descriptions");
			sb.append(DOUBLE_NEWLINE);

			// add the nodes in the tree
			TreeItem t = editor.getTestonaObject().getTree().getRootNode();
			sb.append(t.getName());

			// add the tags
			createTags(sb, t);
			sb.append(TRIPLE_NEWLINE);
			createTree(sb, t);
		}

		if (exportTestCases) {
			// add the "Test Case Descriptions" section
			sb.append(NEWLINE);
			sb.append("Test Case Descriptions");
			sb.append(DOUBLE_NEWLINE);

			// start from the root element, the test group
			TestItem t = editor.getTestonaObject().getTestElement();

			createTests(sb, t, "");
		}

		// "Global Tag Descriptions" is printed only once, and only if
		// there is at least one tag we are printing.
		boolean isGlobalTagHeaderPrinted = false;

		for (String tagName : ruleTagsToExport) {
			Tag tag = editor.getTestonaObject().getTagByType(tagName);

			// get the "Export" functionality
			Object adapter = tag.getAdapter(ITestonaExportSource.class);

			// get the string
			String content = ((ITestonaExportSource) adapter).getStringRepresentation();

			// if we are in "hide empty" mode and current content is empty:
			// skip printing this content cycle.
			if (content.isEmpty() && configuration.isHideEmptyTags) {
				continue;
			}

			// The section heading is written lazily, so it is omitted when every rule tag is
			// hidden or none is configured.
			if (!isGlobalTagHeaderPrinted) {
				sb.append(DOUBLE_NEWLINE);
				sb.append("Global Tag Descriptions");
				sb.append(NEWLINE);
				isGlobalTagHeaderPrinted = true;
			}

			sb.append(NEWLINE);
			sb.append(tagName + ":");
			sb.append(DOUBLE_NEWLINE);
			// These three tag types must provide ITestonaExtendedExportSource. Each element of
			// their rule list must match the structure cast below, or a ClassCastException ends
			// the export.
			if (tagName.equals("DependencyManagerClassic")
					|| tagName.equals("NumericDependencyRules")
					|| tagName.equals("TestcaseGeneratorClassic")) {
				// get the tag structure
				List<?> ruleList = ((ITestonaExtendedExportSource) adapter).getTagStructure();

				for (Object ruleObj : ruleList) {
					// cast to the correct type that implements the RuleStructure interface
					ExportUtils.RuleStructure ruleStruct;
					if (tagName.equals("DependencyManagerClassic"))
						ruleStruct = (ExportUtils.DepRuleStructure) ruleObj;
					else
						if (tagName.equals("NumericDependencyRules"))
							ruleStruct = (ExportUtils.NumRuleStructure) ruleObj;
						else
							ruleStruct = (ExportUtils.TestCaseGenRuleStructure) ruleObj;

					// get the rule as string
					StringBuilder readableRule = new StringBuilder();

					for (ExportUtils.RuleElement elem : ruleStruct.getTerm()) {
						// Tree references use the configured naming convention, so node names
						// match the user's choice. Other term parts are copied verbatim.
						if (elem.getIsTreeElement()) {
							// tree reference
							// get correct node name
							readableRule.append(
									ModelHelper.buildRepresentation(
											elem.getTreeElement(),
											configuration.namingConvention));
						} else {
							// not a tree reference
							// append as is.
							readableRule.append(elem.getStringElement());
						}
					}

					// add rule to output
					sb.append("Rule name: " + ruleStruct.getName());
					sb.append(NEWLINE);
					// Test case generator rules carry no Active line.
					if (!(ruleStruct instanceof ExportUtils.TestCaseGenRuleStructure)) {
						sb.append("Active: " + ruleStruct.getActive());
						sb.append(NEWLINE);
					}
					sb.append("Rule description: " + readableRule.toString());
					sb.append(DOUBLE_NEWLINE);
				}
			} else {
				// add the string
				sb.append(content);
				sb.append(DOUBLE_NEWLINE);
			}
		}
	}

	/**
	 * target must be a StringBuilder. exportSource may be null for the dummy Requirement tag.
	 * Indirect requirements are appended directly after the tag's own content, with no separator.
	 */
	protected void doCreateTag(Object target, Tag t, ITestonaExportSource exportSource, String indirectRequirements) {
		String exportContent = "";
		if (exportSource != null)
			exportContent = exportSource.getStringRepresentation();

		if (indirectRequirements != null)
			exportContent += indirectRequirements;
		StringBuilder sb = (StringBuilder)target;
		sb.append(DOUBLE_NEWLINE);
		sb.append(t.getTagType());
		sb.append(':');
		sb.append(NEWLINE);
		sb.append(exportContent);
	}

	@Override
	public List<IConfigurationProperty> getConfigurationProperties() {
		List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();

		properties.add(new OutputFilenameProp());
		properties.add(new FileAlreadyExistsHandlingProp());

		properties.add(ExportProperties.ExportDiagram);
		properties.add(ExportProperties.HideAllImages);
		properties.add(ExportProperties.ExportTestCases);
		properties.add(ExportProperties.HideEmptyTags);
		properties.add(ExportProperties.ExportOnlyValidTestCases);
		properties.add(ExportProperties.ExtendFilename);
		properties.add(ExportProperties.OpenRightAway);

		properties.add(new TagsToExportProp());
		properties.add(new RuleTagsToExportProp());
		properties.add(new NamingConventionProp());
		properties.add(new TestItemsProp());

		return properties;
	}

	@Override
	protected List<String> createFileNames(String outputFolderName, String outputFileName, List<Integer> subtreeIDs) {
		// we have only one file to create, hence: place that filename in a list of size 1.
		ArrayList<String> result = new ArrayList<String>();
		// Plain concatenation, so outputFolderName must already end with a separator: "out/" and
		// "report.txt" give "out/report.txt". subtreeIDs is ignored.
		String fileName =outputFolderName + outputFileName;

		result.add(fileName);

		return result;
	}

   @Override
   public Map<String, String> getDefaultConfiguration(ITestonaEditor editor) {
      Map<String, String> result = super.getDefaultConfiguration(editor);

      String fullFileName = new OutputFilenameProp().get(result);
      // The default name already ends in ".txt", so the extend-filename step adds nothing to it.
      new OutputFilenameProp().set(result, fullFileName + ".txt");

      return result;
   }
}
