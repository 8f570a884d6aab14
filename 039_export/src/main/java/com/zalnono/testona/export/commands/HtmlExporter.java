/*
 * Builds an HTML test report from the editor's test tree as an in-memory DOM and writes it as
 * UTF-8, while JPG figures of the selected subtrees are produced through ImageExporter. export
 * validates the configuration, settles which files may be written, then calls the section builders
 * in a fixed order: header, table of contents, figures, tree nodes, test cases, global tags. Last
 * comes doExportFinish, which serializes and writes the document. The builders share doc, body,
 * refCount and three maps that tie the links in the tables of contents and figures to the anchor
 * ids written later. Each chapter heading must therefore come after doCreateToc, and the tree
 * tables must come before the test and rule tables so that treeRefMap can supply link targets.
 */
package com.zalnono.testona.export.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.configproperties.ColumnsProp;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.IllustratedTextFormatProp;
import com.zalnono.testona.export.configproperties.ImageFormatProp;
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.SubtreeRootIDsProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.export.wizard.OverwriteDialog;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringUtils;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.jface.window.Window;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Exports the test tree to an HTML file and JPG images.
 */
@SuppressWarnings("all")
public final class HtmlExporter extends AbstractExporter {


	/**
	 * Visible headings and labels written into the report text.
	 */
	private static final String  TABLE_OF_CONTENTS = "Table of Contents";
	private static final String  TABLE_OF_FIGURES = "Table of Figures";
	private static final String  FIGURES = "Figures";
	private static final String  FIGURE = "Figure"; 
	private static final String  REPORT_TITLE = "Test Report"; 
	private static final String  TREE_NODE_DESCRIPTIONS = "Tree Node Descriptions";
	private static final String  TEST_CASE_DESCRIPTIONS = "Test Case Descriptions";
	private static final String  GLOBAL_TAG_DESCRIPTIONS = "Global Tag Descriptions";
	/**
	 * Keys into navigationRefMap only; they never appear in the generated HTML.
	 */
	private static final String  EXPORT_TREE = "HtmlWizardExportTree";
	private static final String  EXPORT_TEST = "HtmlWizardExportTest";
	private static final String  EXPORT_GLOBAL_TAGS = "HtmlWizardExportGlobalTags";
	private static final String  SUBTREES_OF_INTEREST = "HtmlWizardSubtreeOfInterest";
	/**
	 * A real non-breaking space character, used to indent nested parameter values and to pad tag
	 * tables.
	 */
	private static final String HTML_NBSP = "\u00A0"; //&nbsp;
	/**
	 * Prefix of every generated anchor id; with refCount it yields ids such as "_ref0", "_ref1".
	 */
	private static final String REF = "_ref";
	
	
		/**
		 * All figures are written and referenced in this one format, and it also decides their
		 * file extension.
		 */
		private static final ImageFormat EMBEDDED_IMAGE_FORMAT = ImageFormat.JPG;
		/**
		 * Both fields are replaced on every call to export and read by all builder methods.
		 */
		private ITestonaEditor editor;
		private ExportConfiguration configuration;

	
		/**
		 * Created anew by doExportPrepare; every section is appended to body, so doExportPrepare
		 * must run before any other builder.
		 */
		private Document doc;
		private Element body;
		/**
		 * Anchor id of each tree item's table header, filled by createTree; parameter and rule
		 * cells only get an href when their item is in this map.
		 */
		private Map<TreeItem, String> treeRefMap = new HashMap<TreeItem, String>();
		/**
		 * Anchor id for each section key, assigned by doCreateToc and read back by the matching
		 * chapter heading.
		 */
		private Map<String, String> navigationRefMap = new HashMap<String, String>();
		/**
		 * Figure anchors keyed by item name, filled by doCreateTof and read by createFigures, so
		 * both must derive the name the same way.
		 */
		private Map<String, String> figureRefMap = new HashMap<String, String>();
		/**
		 * One counter shared by all anchors, so each anchor id in a document is distinct.
		 */
		private int refCount = 0;

		/**
		 * Chapter number given to the figures entry in the table of contents, used as the prefix
		 * of each figure sub-heading.
		 */
		private int figureChapter;
		/**
		 * Advanced by each chapter heading in the same order as the table of contents entries were
		 * counted, so the numbers agree.
		 */
		private int chapterCounter;
		/**
		 * Paths this export may write; once computed it is cached and returned unchanged by later
		 * filesToOverwrite calls.
		 */
		private List<String> filesToOverwrite = null;
		/**
		 * Set when the overwrite dialog is cancelled; from then on filesToOverwrite returns null
		 * and export writes nothing.
		 */
		private boolean cancelled = false;


		/**
		 * Default constructor.
		 */
		public HtmlExporter() {
			super();
		}
		
		/**
		 * For each configured subtree root, in list order, this writes a numbered h3 heading, the
		 * image and a caption. For example, with figureChapter 1 the second id gives "1.2 name"
		 * and "Figure 2: name". The heading id comes from figureRefMap, so doCreateTof must
		 * already have run.
		 */
		private void createFigures(Node body) throws Exception {
			TestonaObject cteObj = editor.getTestonaObject();
			List<Integer> subtreeRootIDs = configuration.subtreeRootIDs;
			for (int i = 0; i <  subtreeRootIDs.size(); i++) {
				int figureCounter = i + 1;
				int id = subtreeRootIDs.get(i);
				// An id with no tree item falls back to the root node name, the same rule
				// doCreateTof uses, so the figureRefMap lookup finds its key.
				TreeItem item = getTreeItem(cteObj, id);
				String s = item == null ? editor.getTestonaObject().getTree().getRootNode().getName() : item.getName();
					
				// we must create the title for the image in the body
				Element h3 = doc.createElement("h3");
				// heading
				body.appendChild(h3);

				h3.setAttribute("id", figureRefMap.get(s));

				h3.setTextContent(figureChapter + "." + figureCounter + " " + s);
				Element p = doc.createElement("p");
				
				Element img = doc.createElement("img");
				// Index i matches writeImage(i), since both lists follow subtreeRootIDs order;
				// only the bare file name is kept for the src attribute.
				String imageFileName = createImageFileNames().get(i);
				// the image is referenced relative to the HTML file
				imageFileName = new File(imageFileName).getName();
				img.setAttribute("src", imageFileName);
				// The img element only references the file; this call produces it on disk.
				writeImage(i); 
				p.appendChild(img);
				body.appendChild(p);
				p = doc.createElement("p");
				p.setTextContent(FIGURE + " " + figureCounter + ": " + s ); 
				body.appendChild(p);
			}
		}

		/**
		 * This writes one subtree figure by configuring a fresh ImageExporter from its defaults.
		 * It copies in the target path, format, diagram and test case flags, test items and
		 * columns from this export. It is skipped when the file exists and was not approved for
		 * overwriting. A failed image export throws, which aborts the whole HTML export.
		 */
		private void writeImage(int subtreeCounter) throws Exception {
			List<Integer> subtreeRootIDs = configuration.subtreeRootIDs;
			int id = subtreeRootIDs.get(subtreeCounter);

			String fullFileName = createImageFileNames().get(subtreeCounter);

			if (!new File(fullFileName).exists() || filesToOverwrite.contains(fullFileName)) {
				ImageExporter imageExporter = new ImageExporter();
				Map<String, String> imageConfiguration = imageExporter.getDefaultConfiguration(editor);
	
				new OutputFilenameProp().set(imageConfiguration, fullFileName);
				// The overwrite decision was already made at the check above, so the image
				// exporter is told to overwrite rather than apply its own handling.
				new FileAlreadyExistsHandlingProp().set(imageConfiguration, FileAlreadyExistsHandling.Overwrite);
	
				new ImageFormatProp().set(imageConfiguration, EMBEDDED_IMAGE_FORMAT);
	
				ExportProperties.ExportDiagram.set(imageConfiguration, configuration.isExportDiagram);
				boolean exportTestCases = configuration.isExportTestCases;
				// Figures are embedded in the report, so they are not opened one by one.
				ExportProperties.OpenRightAway.set(imageConfiguration, Boolean.valueOf(false));
				ExportProperties.ExportTestCases.set(imageConfiguration, Boolean.valueOf(exportTestCases));
				// Each image shows a single subtree
				ArrayList<Integer> ids = new ArrayList(1);
				ids.add(Integer.valueOf(id));
				new SubtreeRootIDsProp().set(imageConfiguration, ids);
	
				new TestItemsProp().set(imageConfiguration, configuration.testItemsRaw);
				new ColumnsProp().set(imageConfiguration, configuration.columns);
	
				if (!imageExporter.export(editor, imageConfiguration)) {
					throw new Exception("Could not export image " + fullFileName + ".");
				}
			}
		}

	

		/**
		 * Renders all tree items from the root, in the order given by ModelHelper's sorted list.
		 */
		private void createTree(Node body) throws  Exception {
		
		TestonaComposition rootNode = editor.getTestonaObject().getTree().getRootNode();
		List<TreeItem> items = ModelHelper.generateSortedTreeItemsList(rootNode);
			createTree(body, items);
		}
		/**
		 * Gives each tree item that is not filtered out its own two-column table. The header cell
		 * holds the item's representation under the configured naming convention and carries a
		 * fresh anchor id recorded in treeRefMap. createTags then adds one row per exported tag.
		 * Filtered items get no anchor, so links to them are written without href.
		 */
		private void createTree(Node body, List<TreeItem> items) throws Exception{
			// we must create table		
			for (TreeItem treeItem : items) {
				if(!isFilteredOut(editor, treeItem)) {
					Element table = doc.createElement("table");
					body.appendChild(table);
					
					// Create colgroup and col inside
					Element colgroup = doc.createElement("colgroup");
					table.appendChild(colgroup);
			
					Element col = doc.createElement("col");
					colgroup.appendChild(col);
					
					// Create first row
					Element tr = doc.createElement("tr");
					table.appendChild(tr);
					
					Element th = doc.createElement("th");
					tr.appendChild(th);
					
					th.setTextContent(ModelHelper.buildRepresentation(treeItem, configuration.namingConvention));
					// we need references from each mentioned item in tree
					String refString = REF + refCount++;
					treeRefMap.put(treeItem, refString);
					th.setAttribute("id", refString);
					
					// second, empty header cell
					th = doc.createElement("th");
					tr.appendChild(th);
					
					createTags (table, treeItem);
				}
			}			
			
		}

		/**
		 * Recursively writes a test case specification tree into one cell. level sets how many
		 * non-breaking spaces precede an entry. doCreateTag starts at -1, so the root and its
		 * direct children (levels -1 and 0) get no indent and grandchildren get one space. Each
		 * child is handled at level + 1 after its parent's own line.
		 */
		private void createFromParamValue(Node td, TestCaseSpecification.ParamValue pv, int level) {
			// A chosen class is written as "classification : class", each name a link when the
			// item has an anchor, followed by "* mixed" if flagged and a line break.
			if (pv.getCls() != null) {
				for (int i = 0; i < level; i++)
					td.appendChild(doc.createTextNode(HTML_NBSP));
				if (pv.getClsf() != null && pv.getClsf() != null) {
					Element a = doc.createElement("a");
					a.setTextContent(StringUtils.toSingleLine(pv.getClsf().getName()));
					if (treeRefMap.containsKey(pv.getClsf())) {
						a.setAttribute("href", '#' + treeRefMap.get(pv.getClsf()));
					}
					td.appendChild(a);
				}
				
				td.appendChild(doc.createTextNode(" : "));

				Element a = doc.createElement("a");
				a.setTextContent(StringUtils.toSingleLine(pv.getCls().getName()));
				if (treeRefMap.containsKey(pv.getCls())) {
					a.setAttribute("href", '#' + treeRefMap.get(pv.getCls()));
				}
				td.appendChild(a);

				if (pv.isMixed())
					td.appendChild(doc.createTextNode(" * mixed"));
				Element br = doc.createElement("br");
				td.appendChild(br);
				
			} else if (pv.getClsf() != null || pv.getComp() != null) {
				boolean useComp = pv.getClsf() == null;
				Object o = !useComp ? pv.getClsf() : pv.getComp();
				for (int i = 0; i < level; i++)
					td.appendChild(doc.createTextNode(HTML_NBSP));
				Element a = doc.createElement("a");
				a.setTextContent(StringUtils.toSingleLine(((TreeItem) o).getName()));
				if (treeRefMap.containsKey(o)) {
					a.setAttribute("href", '#' + treeRefMap.get(o));
				}
				td.appendChild(a);

				if (!useComp) {
					td.appendChild(doc.createTextNode(" : "));
					td.appendChild(doc.createTextNode("$ don't care"));
					
				}

				Element br = doc.createElement("br");
				td.appendChild(br);
				
			}
			// Children are visited even when the node itself wrote no line, so nodes without
			// class, classification or composition still pass their children through.
			for (TestCaseSpecification.ParamValue cpv : pv.getChildren()) {
				createFromParamValue(td, cpv, level + 1);
				
			}
		}
		

		
		/**
		 * Serializes the DOM through an identity Transformer with indentation enabled; the
		 * indent-amount key is an Apache processor property asking for four spaces per level.
		 */
		private StringWriter docToString (Document document) throws TransformerException {
			// Use a Transformer for output
		      TransformerFactory tFactory = TransformerFactory.newInstance();
		      Transformer transformer = null;
		      transformer = tFactory.newTransformer();
		      DOMSource source = new DOMSource(document);
		      StringWriter sw = new StringWriter();
		      StreamResult result = new StreamResult(sw);
		      transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		      transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
		      transformer.transform(source, result);
		      return sw;
		}
		
		/**
		 * Must be the first builder called: it creates the document skeleton, the head via
		 * createMetaData and the body that all later sections append to. Resetting chapterCounter
		 * makes chapter numbers start at 1.
		 */
		void doExportPrepare() throws Exception {
			// reset chapter counter 
			chapterCounter = 0;
			
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			doc = db.newDocument();
			
			// create html element
			Element html = doc.createElement("html");
			doc.appendChild(html);
	
			createMetaData(html);
			// create body element
			body = doc.createElement("body");
			html.appendChild(body);	
		}

		/**
		 * Writes the head with the report title and an embedded stylesheet; the zoom class defined
		 * here is set on inline images by doCreateTag and scales them 3.5 times on hover.
		 */
		private void createMetaData(Node html) {
			// MetaData: HTML Head and Title
			Element head = doc.createElement("head");
			Element title = doc.createElement("title");
			Element style = doc.createElement("style");
			style.setAttribute("type","text/css");
			
			String text = "body {"
					+ "font-family: Arial;"
					+ "font-size: 13px;"
					+ "}"
					+ "a:link, a:visited {"
					+ "color: #6e6eff;"
					+ "text-decoration: none;"
					+ "}"
					+ "a:hover {"
					+ "text-decoration: underline;"
					+ "}"
					+ "table {"
					+ "width:100%;"
					+ "border-collapse: collapse;"
					+ "border: 1px solid #ccc;"
					+ "margin-bottom: 20px;"
					+ "font-size: 1em;"
					+ "}"
					+ "th {"
					+ "text-align: left;"
					+ "padding:3px 6px 3px 6px;"
					+ "border-bottom: 2px solid #000;"
					+ "}"
					+ "td {"
					+ "padding: 3px 6px;"
					+ "border-bottom: 1px solid #ccc;"
					+ "vertical-align: top;"
					+ "}"
					+ "tbody tr:hover td {"
					+ "background-color: #f6f6f6;"
					+ "}"
					+ "col {"
					+ "background-color: #fbfbfb;"
					+ "width: 30%;"
					+ "}"
					+" {\r\n" + 
					"    box-sizing: border-box;\r\n" + 
					"}\r\n" + 
					"\r\n" + 
					".zoom {\r\n" + 
					"    padding: 50px;\r\n" + 
					"   \r\n" + 
					"    transition: transform .2s;\r\n" + 
					"   \r\n" + 
					"    margin: 0 auto;\r\n" + 
					"}\r\n" + 
					"\r\n" + 
					".zoom:hover {\r\n" + 
					"    -ms-transform: scale(3.5);\r\n" + 
					"    -webkit-transform: scale(3.5);\r\n" + 
					"    transform: scale(3.5); \r\n" + 
					"}";
			
			style.setTextContent(text);
			title.setTextContent(REPORT_TITLE);
			head.appendChild(title);
			head.appendChild(style);
			html.appendChild(head);
		}

		// The first part: The headline and the tests, finally it is saved in doc and can be finished
		// The full file name with path is stored in configuration
		// These methods are called by the public boolean export method

		void doCreateHeader() throws Exception {
			// title, file name, author and date
			Element h1 = doc.createElement("h1");
			// Header block: report title, output file name (already extended with ".html" by
			// export if applicable), then author and date from ExporterUtil.
			body.appendChild(h1);
			h1.setTextContent(REPORT_TITLE);
			Element p = doc.createElement("p");
			body.appendChild(p);
			p.setTextContent(configuration.baseOutputFilename);
			p = doc.createElement("p");
			body.appendChild(p);
			p.setTextContent(ExporterUtil.getAuthor());
			p = doc.createElement("p");
			body.appendChild(p);
			p.setTextContent(ExporterUtil.getDate());

		}

		/**
		 * Adds one table of contents entry per section that export will write, using the same
		 * conditions, and assigns each a fresh anchor id under its section key. The local counter
		 * only serves to record figureChapter; the field chapterCounter is advanced later by the
		 * chapter headings themselves.
		 */
		void doCreateToc() throws Exception {
			int chapterCounter = 0;
			Element h2 = doc.createElement("h2");
			body.appendChild(h2);
			h2.setTextContent(TABLE_OF_CONTENTS);
			Element ol = doc.createElement("ol");
			body.appendChild(ol);

				// Same condition as the figures block in export, so this entry exists exactly when
				// the figures chapter is written.
				if (!configuration.isHideAllImages && configuration.subtreeRootIDs.size() != 0) {
					// Table of contents - chapter
					Element li = doc.createElement("li");
					ol.appendChild(li);
					Element a = doc.createElement("a");
					li.appendChild(a);
					
					String refString = REF + refCount++;
					navigationRefMap.put(SUBTREES_OF_INTEREST, refString);
					a.setAttribute("href", '#' + refString);
					a.setTextContent(FIGURES);
					chapterCounter++;
					figureChapter = chapterCounter;
				}
				if (configuration.isExportDiagram){
					Element li = doc.createElement("li");
					ol.appendChild(li);
					Element a = doc.createElement("a");
					li.appendChild(a);
					// for navigation in the tree
					String refString = REF + refCount++;
					navigationRefMap.put(EXPORT_TREE, refString);
					a.setAttribute("href", '#' + refString);
					a.setTextContent(TREE_NODE_DESCRIPTIONS);
					chapterCounter++;
				}
				// description text
				if (configuration.isExportTestCases) {
						Element li = doc.createElement("li");
						ol.appendChild(li);
						Element a = doc.createElement("a");

						li.appendChild(a);
						String refString = REF + refCount++;
						navigationRefMap.put(EXPORT_TEST, refString);
						a.setAttribute("href", '#' + refString);
						a.setTextContent(TEST_CASE_DESCRIPTIONS);
						chapterCounter++;
			
				}
				// A single global tags entry is added on the first tag that will be shown
				// (non-empty content, or empty tags not hidden); break stops after it. This
				// mirrors the loop in export, which prints the chapter heading on its first tag
				// that is not skipped.
				List<String> ruleTagsToExport = configuration.ruleTagsToExport;
				for (String tagName : ruleTagsToExport) {
					Tag tag = editor.getTestonaObject().getTagByType(tagName);
					ITestonaExportSource tes = tag.getAdapter(ITestonaExportSource.class);
					String content = tes.getStringRepresentation();
					if (!content.isEmpty() || !configuration.isHideEmptyTags) {
						Element li = doc.createElement("li");
						ol.appendChild(li);
						Element a = doc.createElement("a");
						li.appendChild(a);
						String refString = REF + refCount++;
						navigationRefMap.put(EXPORT_GLOBAL_TAGS, refString);
						a.setAttribute("href", '#' + refString);
						a.setTextContent(GLOBAL_TAG_DESCRIPTIONS);
						chapterCounter++;
						break;
					}
				}
		}
					
		/**
		 * Lists one entry per subtree root, numbered from 1 as "Figure n: name", and stores each
		 * anchor under the item name in figureRefMap for createFigures; this heading has no
		 * chapter number.
		 */
		void doCreateTof() throws Exception {
			// start of ToF and list creation
			int figureCounter = 0;
			Element h2 = doc.createElement("h2");
			
			h2.setTextContent(TABLE_OF_FIGURES);
			body.appendChild(h2);
			Element ul = doc.createElement("ul");
			body.appendChild(ul);
					
			TestonaObject cteObj = editor.getTestonaObject();
			List<Integer> subtreeRootIDs = configuration.subtreeRootIDs;
			for (Integer integer : subtreeRootIDs) {
				int id = integer.intValue();
				TreeItem item = getTreeItem(cteObj, id);
				
				Element li = doc.createElement("li");
				ul.appendChild(li);
				Element a = doc.createElement("a");
				li.appendChild(a);
				// needed for the link
				String refString = REF + refCount++;
				String itemName;
				if (item != null) {
					itemName = item.getName();
				} else {
					itemName = cteObj.getTree().getRootNode().getName();
				}
				figureRefMap.put(itemName, refString);
				a.setAttribute("href", '#' + refString);
				a.setTextContent(FIGURE + " " + ++figureCounter + ": " + itemName);
			}
		}
		
		/**
		 * Runs as the first numbered chapter, so the incremented chapterCounter equals
		 * figureChapter; the heading id is the anchor the table of contents link points to.
		 */
		void doCreateFigures() throws Exception {
			Element h2 = doc.createElement("h2");
			body.appendChild(h2);
			h2.setTextContent(++chapterCounter + " " + FIGURES);
			h2.setAttribute("id", navigationRefMap.get(SUBTREES_OF_INTEREST));
			createFigures(body);
		} 
		
		/**
		 * Must run before doCreateTestItems and the global tag tables, since it fills treeRefMap,
		 * which their links depend on.
		 */
		void doCreateTreeItems() throws Exception {
			// Chapter
			Element h2 = doc.createElement("h2");
			body.appendChild(h2);
			h2.setTextContent(++chapterCounter + "  " + TREE_NODE_DESCRIPTIONS);
			h2.setAttribute("id", navigationRefMap.get(EXPORT_TREE));
			createTree(body);
		}

		/**
		 * Test items come from ExporterUtil based on the configuration; each one not filtered out
		 * is rendered by createTests, which also renders its nested items.
		 */
		void doCreateTestItems() throws Exception {
			Element h2 = doc.createElement("h2");
			h2.setTextContent(++chapterCounter + " " + TEST_CASE_DESCRIPTIONS);
			h2.setAttribute("id", navigationRefMap.get(EXPORT_TEST));
			body.appendChild(h2);
			
			for (TestItem t : ExporterUtil.getTestItemsToExport(configuration)) {
				if(!isFilteredOut(editor, t)) {
					createTests(body, t);
				}
			}
		}
		/**
		 * Sub-headings take the current chapterCounter, which is the global tags chapter once
		 * export has printed that heading, e.g. "4.2 TagName:". The three named rule tag types are
		 * rendered from their rule structure, all others from their text.
		 */
		void doCreateTagTable(String tagName, int subchapterCounter) throws Exception {
			Element h2 = doc.createElement("h2");
			h2.setTextContent(chapterCounter + "." + subchapterCounter + " " + tagName + ":");
			body.appendChild(h2);
			if (tagName.equals("DependencyManagerClassic")
					|| tagName.equals("NumericDependencyRules")
					|| tagName.equals("TestcaseGeneratorClassic")) {
				createRuleTables(tagName, body);
			} else {
				createTagTable(tagName, body);
			}	
		}


		/**
		 * Writes a two-column table for one test item: a header with its name, then one row per
		 * exported tag. Groups and sequences then append their children's tables after it in
		 * depth-first order, so tables follow one another in body rather than being nested.
		 */
		private void createTests(Element body, TestItem testElement) throws Exception {
			// create table
			Element table = doc.createElement("table");
			body.appendChild(table);
			
			// Create colgroup and col inside
			Element colgroup = doc.createElement("colgroup");
			table.appendChild(colgroup);
	
			Element col = doc.createElement("col");
			colgroup.appendChild(col);
			
			// Create first row
			Element tr = doc.createElement("tr");
			table.appendChild(tr);
			
			Element th = doc.createElement("th");
			th.setTextContent(testElement.getName());
			tr.appendChild(th);
			th = doc.createElement("th");
			tr.appendChild(th);
			createTags (table, testElement);
			
			// The two checks are independent; groups recurse over getTestItems and sequences over
			// getTestSequenceElements.
			if (testElement instanceof TestGroup) {
				for (TestElement t : ((TestGroup)testElement).getTestItems())
					createTests(body, t);
			} if (testElement instanceof TestSequence) {
				for (TestItem t : ((TestSequence) testElement).getTestSequenceElements())
					createTests(body, t);
			}
			
		}
	
		/**
		 * Reads the tag's rule list through its extended export source and casts each entry to the
		 * structure type matching the tag name. Each rule gets a table with the rule name, an
		 * Active row and a description row. In the description, tree elements become links where
		 * treeRefMap has an anchor, and other parts are plain text.
		 */
		private void createRuleTables(String tagName, Element body) throws Exception{
			Tag tag = editor.getTestonaObject().getTagByType(tagName);
			ITestonaExportSource tes = tag.getAdapter(ITestonaExportSource.class);
			List<?> ruleList = (List<?>)((ITestonaExtendedExportSource)tes).getTagStructure();
			for (Object r : ruleList) {
				Object o;
				if (tagName.equals("DependencyManagerClassic"))
				o = (ExportUtils.DepRuleStructure)r;
				else if (tagName.equals("NumericDependencyRules"))
				o = (ExportUtils.NumRuleStructure)r;
				else
				o = (ExportUtils.TestCaseGenRuleStructure)r;
				
				Element table = doc.createElement("table");
				body.appendChild(table);
				
				// Create colgroup and col inside
				Element colgroup = doc.createElement("colgroup");
				table.appendChild(colgroup);
		
				Element col = doc.createElement("col");
				colgroup.appendChild(col);
				
				// Create first row
				Element tr = doc.createElement("tr");
				table.appendChild(tr);
				
				Element th = doc.createElement("th");
				th.setTextContent(((ExportUtils.RuleStructure)o).getName());
				tr.appendChild(th);
				th = doc.createElement("th");
				th.setTextContent("");
				tr.appendChild(th);
				// Test case generator rules have no Active row; the other two rule types show
				// their active flag as "true" or "false".
				if (!(o instanceof ExportUtils.TestCaseGenRuleStructure)) {
					tr = doc.createElement("tr");
					table.appendChild(tr);
					th = doc.createElement("td");
					th.setTextContent("Active:");
					tr.appendChild(th);
					th = doc.createElement("td");
					th.setTextContent(Boolean.toString(((ExportUtils.RuleStructure)o).getActive()));
					tr.appendChild(th);
				}
				
				tr = doc.createElement("tr");
				table.appendChild(tr);
				th = doc.createElement("td");
				th.setTextContent("Rule Description:");
				tr.appendChild(th);
				th = doc.createElement("td");
				for (ExportUtils.RuleElement elem : ((ExportUtils.RuleStructure)o).getTerm()) {
					if (elem.getIsTreeElement()) {
						Element a = doc.createElement("a");
						a.setTextContent(StringUtils.toSingleLine(ModelHelper.buildRepresentation(elem.getTreeElement(), configuration.namingConvention)));
						if (treeRefMap.containsKey(elem.getTreeElement())) {
							a.setAttribute("href", '#' + treeRefMap.get(elem.getTreeElement()));
						}
						th.appendChild(a);
					} else {
						th.appendChild(doc.createTextNode(elem.getStringElement()));
					}
				}
				tr.appendChild(th);
			
			}
		}

		/**
		 * Writes a table headed by the tag name and then a single row in which each "\n"-separated
		 * line of the tag's text gets its own cell; for example "a\nb" yields two cells side by
		 * side.
		 */
		private void createTagTable(String tagName, Element body) throws Exception {
			Tag tag = editor.getTestonaObject().getTagByType(tagName);
			ITestonaExportSource tes = tag.getAdapter(ITestonaExportSource.class);
			String content = tes.getStringRepresentation();
				Element table = doc.createElement("table");
				body.appendChild(table);
				
				// Create colgroup and col inside
				Element colgroup = doc.createElement("colgroup");
				table.appendChild(colgroup);
		
				Element col = doc.createElement("col");
				colgroup.appendChild(col);
				
				// Create first row
				Element tr = doc.createElement("tr");
				table.appendChild(tr);
				
				Element th = doc.createElement("th");
				th.setTextContent(tagName);
				tr.appendChild(th);
				th = doc.createElement("th");
				th.setTextContent("");
				tr.appendChild(th);

				// create a row with the content
				tr = doc.createElement("tr");
				table.appendChild(tr);	
				for (String line : content.split("\n")) {
					th = doc.createElement("td");
					th.setTextContent(line);
					tr.appendChild(th);
					table.appendChild(doc.createTextNode(HTML_NBSP));
				}
				
			

		}
		
		
		
		/**
		 * Finally the file may be saved
		 * @return <code>true</code> if the file was saved
		 * @throws Exception 
		 */
		private boolean doExportFinish() throws Exception {
			// A null list means no write decision exists, so nothing is written and false is
			// returned.
			String fileName = configuration.fullFilename;
			if (filesToOverwrite == null) {
				return false;
			}
			// An existing report not approved for overwriting is left as it is, yet the method
			// still returns true, so export counts this as success and may open the existing file.
			if (new File(fileName).exists() && !filesToOverwrite.contains(fileName)) {
				// was decided not to overwrite
			} else {
				// The serialized document is written as UTF-8; the try-with-resources block closes
				// the writer chain even if writing fails.
				try (FileOutputStream fos = new FileOutputStream(fileName);
						OutputStreamWriter osw = new OutputStreamWriter(fos, "UTF-8");
						BufferedWriter writer = new BufferedWriter(osw);) {
					
					writer.write(docToString(doc).toString());

			}}
			return true;
		}
		

	/**
	 * Exports the content of the editor as HTML document. Depending on the configuration the document
	 * contains the figures of the selected subtrees, the tree node descriptions, the test case descriptions
	 * and the global tag descriptions, in this order.
	 */
	@Override
	public boolean export(ITestonaEditor editor, Map<String, String> configuration) throws Exception {
		// Validation runs before any field is set, so a non-HTML format is rejected without
		// touching this instance's state.
		validateConfiguration(configuration);
		this.editor = editor;
		this.configuration = new ExportConfiguration(editor, configuration);
		String htmlFileName = this.configuration.fullFilename;
		// ".html" is appended only when extension is enabled and the name has no dot at all, e.g.
		// "report" becomes "report.html" while "report.v2" stays as is. The base name is extended
		// too, so the header and image file names match.
		if (this.configuration.isExtendFilename && !htmlFileName.contains(".")
				&& !htmlFileName.toLowerCase().endsWith(".html")
				&& !htmlFileName.toLowerCase().endsWith(".htm")) {
			this.configuration.fullFilename = this.configuration.fullFilename + ".html";
			this.configuration.baseOutputFilename = this.configuration.baseOutputFilename +".html";
		}
		// Returns false without writing when the dialog was cancelled (null) or when the handling
		// mode is neither Overwrite nor Ask, which yields an empty list.
		filesToOverwrite = filesToOverwrite(this.configuration.fileAlreadyExistsHandling,
				this.configuration.outputFolder, this.configuration.fullFilename, this.configuration.subtreeRootIDs);
		if (filesToOverwrite == null || filesToOverwrite.isEmpty()) {
			return false;
		}
		prepareOutputFolder(this.configuration.outputFolder);
						
		// Sections are built in the order the table of contents listed them, so each chapter
		// heading increments chapterCounter to the number its entry implies.
		doExportPrepare();
		doCreateHeader();
		doCreateToc();
		if (!this.configuration.isHideAllImages && !this.configuration.subtreeRootIDs.isEmpty()) {
			doCreateTof();
			doCreateFigures();
		}
		if(this.configuration.isExportDiagram) {
			doCreateTreeItems();
		}
		if(this.configuration.isExportTestCases) {
			doCreateTestItems();
		}
		// Global tags are skipped by the same rule as in doCreateToc. The chapter heading is
		// printed once, before the first shown tag, and sub-chapter numbers start at 1, counting
		// only shown tags.
		List<String> ruleTagsToExport = this.configuration.ruleTagsToExport;
		boolean isGlobalTagHeaderPrinted = false;
		Element h2 = null;
		int subchapterCounter = 1;
		for (String tagName : ruleTagsToExport) {
			Tag tag = editor.getTestonaObject().getTagByType(tagName);
			ITestonaExportSource tes = tag.getAdapter(ITestonaExportSource.class);
			String content = tes.getStringRepresentation();
			if (content.isEmpty() && this.configuration.isHideEmptyTags) {
				continue;
			}
			if (!isGlobalTagHeaderPrinted) {
				h2 = doc.createElement("h2");
				h2.setTextContent(++chapterCounter + " " + GLOBAL_TAG_DESCRIPTIONS);
				h2.setAttribute("id", navigationRefMap.get(EXPORT_GLOBAL_TAGS));
				body.appendChild(h2);
				isGlobalTagHeaderPrinted = true;
			}
			doCreateTagTable(tagName, subchapterCounter++);
		}
		// The report is opened only after doExportFinish reports success.
		if (doExportFinish()) { // Here the file is written, but not opened
			if (this.configuration.isOpenRightAway) {
				performOpening(this.configuration.fullFilename);
			}
			return true;
		}
			return false;
		}
		




/**
 * Adds a row for each tag to export of the given element to the target table.
 * ITestonaExportSource provides the content of the tags as string, with line breaks;
 * for the test case specification the data structure is used.
 */

		private void createTags(Object target, GlobalSuperType g) throws Exception {
			// Records whether a real Requirement tag with an export adapter was rendered, which
			// decides whether the dummy requirement row is needed.
			boolean exportedRequirements = false;
			// Rows follow the configured tag order. For each name, the first tag of the element
			// whose type matches it, ignoring case, is used and the break skips any further tags
			// of that type.
			for (String s : configuration.tagsToExport) {
				for (Tag t : g.getTags()) {
					if (!s.equalsIgnoreCase(t.getTagType())) {
						continue;
					}
					ITestonaExportSource exportSource = t.getAdapter(ITestonaExportSource.class);
					if (exportSource == null) {
						Logger.error("The tag " + t.getTagType() + " has no " + ITestonaExportSource.class.getSimpleName() + " adapter.");
					} else {
						String indirectRequirements = null;
						// Indirect requirements are added to the Requirement tag's content, but
						// the hide-empty check below looks only at the tag's own content.
						if (s.equals("Requirement")) {
							indirectRequirements = ExporterUtil.getIndirectRequirements(g, true);
							exportedRequirements = true;
						}
						String exportContent = exportSource.getStringRepresentation();
						if (!configuration.isHideEmptyTags || !exportContent.isEmpty()) {
							doCreateTag(target, t, exportSource, indirectRequirements);
						}
					}
					break;
				}
				// When the element had no usable Requirement tag, its indirect requirements still
				// appear, under the dummy requirement tag and only if there are any.
				if (s.equals("Requirement") && !exportedRequirements) {
					// For the dummy requirement tag, always display the indirect requirements.
					// For other tags, however, display the indirect requirements only if the tag was shown.
					String indirectRequirements = ExporterUtil.getIndirectRequirements(g, false);
					if (!indirectRequirements.isEmpty()) {
						doCreateTag(target, (Tag)ExporterUtil.REQUIREMENT_TAG_DUMMY, null, indirectRequirements);
					}
				}
			}
		}

		/**
		 * Appends one row to target, which must be a DOM Element, with the tag type on the left
		 * and its rendered content on the right; content is the tag text plus any indirect
		 * requirements.
		 */
		private void doCreateTag(Object target, Tag t, ITestonaExportSource exportSource, String indirectRequirements) throws BadElementException {
			String exportContent = "";
			if (exportSource != null) {
				exportContent = exportSource.getStringRepresentation();
			}
			if (indirectRequirements != null) {
				exportContent += indirectRequirements;
			}
			 
			Element tbody = (Element) target;
			Element tr = doc.createElement("tr");
			tbody.appendChild(tr);
			Element td = doc.createElement("td");
			tr.appendChild(td);
			td.setTextContent(t.getTagType());
			td = doc.createElement("td");
			tr.appendChild(td);

			// Test case specifications are rendered from their data structure instead of their
			// text, and the method returns before the text handling.
			if (exportSource instanceof TestCaseSpecification.TestCaseSpecificationExportSource) {
				TestCaseSpecification.ParamValue pv = ((TestCaseSpecification.TestCaseSpecificationExportSource) exportSource).getDataStructure();
				createFromParamValue(td, pv, -1);
				return;
			}

			// With no content the row keeps an empty right cell.
			if (exportContent == null || exportContent.isEmpty()) {
				return;
			}

			// lines are separated by line breaks, not by paragraphs
			BufferedReader br = new BufferedReader(new StringReader(exportContent));

			
			try {
				// When images are hidden, each line of an Image tag becomes a link to itself.
				// Otherwise the path from tagAsString is embedded as an img, and iText's Image
				// loads it to read its size: wider and taller than 100 gives width 20%, otherwise
				// width auto.
				if (t.getTagType().equals("Image")) {
					if (configuration.isHideAllImages) {
							String line = br.readLine();
							while(line != null) {
								Element a = doc.createElement("a");
								a.setAttribute("href", line);
								a.setTextContent(line);
								td.appendChild(a);
								line = br.readLine();
								if(line != null) {
									td.appendChild(doc.createElement("br"));
								}
							}
					} else {
						
							String line = tagAsString(t);
						
							Element img = doc.createElement("img");
							img.setAttribute("src", line);
							Image imageO = Image.getInstance(line);
							if (imageO.getHeight() > 100 && imageO.getWidth() >100 ){
								img.setAttribute("width", "20%");//in percentage
								} else {
									img.setAttribute("width", "auto");
								}
							img.setAttribute("height", "auto");
							img.setAttribute("class", "zoom");
							td.appendChild(img);
						}
						td.appendChild(doc.createElement("br"));
						
					
				} else {
					
					
					// Other tags keep their line structure through br elements between lines;
					// readLine accepts "\n", "\r\n" and "\r" as separators.
					String line = br.readLine();
					while (line != null) {
						td.appendChild(doc.createTextNode(line));
						line = br.readLine();
						if(line != null) {
							td.appendChild(doc.createElement("br"));
						}
					}
				}
			} catch (IOException e) {
				// An IOException raised in the try block, from reading lines or loading an image,
				// is logged and the row stays as built so far.
				Logger.error(e);
			}
		}

		/**
		 * Derives figure paths from the base output name. A trailing ".html" or ".htm" is removed,
		 * ignoring case, "_figure" is appended, and the output folder is prepended without adding
		 * a separator. With two subtree ids "report.html" gives "report_figure1" and
		 * "report_figure2" plus the extension. With one id, or none, a single unnumbered
		 * "report_figure" name is returned.
		 */
		private List<String> createImageFileNames() {
			List<String> result = new ArrayList<String>();
			String baseImageFileName = configuration.baseOutputFilename;
			if (baseImageFileName.toLowerCase().endsWith(".html")) {
				// strip the extension
				final int length = baseImageFileName.length() - 5;
				baseImageFileName = baseImageFileName.substring(0, length);
			} else if (baseImageFileName.toLowerCase().endsWith(".htm")) {
				final int length = baseImageFileName.length() - 4;
				baseImageFileName = baseImageFileName.substring(0, length);
			}
			baseImageFileName += "_figure";
			String fileTypeExtension = ImageExporter.getFileTypeExtension(EMBEDDED_IMAGE_FORMAT);
			List<Integer> subtreeIDs = configuration.subtreeRootIDs;
			if(subtreeIDs.size() > 1) {
				for(int i=1; i < subtreeIDs.size() + 1; i++){
					final String imageFileName = configuration.outputFolder + baseImageFileName + i + fileTypeExtension;
					result.add(imageFileName);
				}
			} else {
				final String imageFileName = configuration.outputFolder + baseImageFileName + fileTypeExtension;
				result.add(imageFileName);
			}
			return result;
		}

		
		@Override
		protected List<String> filesToOverwrite(FileAlreadyExistsHandling fileAlreadyExistsHandling, String outputFolderName, String outputFileName, List<Integer> subtreeIDs) {
			// The first computed result is cached in the field, so every later call, including a
			// second export on this instance, reuses it without asking again.
			if (filesToOverwrite != null) {
				return filesToOverwrite;
			}
			if (cancelled) {
				return null;
			}
			List<String> result = new ArrayList<String>();
			List<String> imageBaseFileNames = createImageFileNames();
			// Overwrite approves the report and every figure path. Ask approves paths that do not
			// exist yet and offers the existing ones in a dialog, adding the ones the user
			// selects. Any other mode leaves the list empty.
			switch (fileAlreadyExistsHandling) {
			case Overwrite:
				result.add(outputFileName);
				result.addAll(imageBaseFileNames);
					break;
			case Ask:
				List<String> existingFileNames = new ArrayList<String>();
				if (new File(outputFileName).exists()) {
					existingFileNames.add(outputFileName);
				} else {
					result.add(outputFileName);
				}
				for (String imageFileName : imageBaseFileNames) {
					if (new File(imageFileName).exists()) {
						existingFileNames.add(imageFileName);
					} else {
						result.add(imageFileName);
					}
				}
				// Show a dialog regarding the existing files,
				// if canceled: cancelled = true
				OverwriteDialog owDialog = new OverwriteDialog(DisplayUtils.getDefaultShell());
				for (String existingFilename : existingFileNames) {
					owDialog.addFile(existingFilename);
				}
				// If the dialog finds nothing to ask, no existing file is added, so those files
				// are left unwritten.
				if (owDialog.needToAsk()) {
					int returnCode = owDialog.open();
					if (returnCode == Window.CANCEL) {
						cancelled = true;
						return null;
					} else {
						result.addAll(owDialog.getSelectedFiles());
					}
				}
				break;
			default:
				break;
			}
			filesToOverwrite = result;
			return result;
		}
		
		

		/**
		 * Returns the list of supported configuration keys.
		 * @return A list of configuration keys.
		 */
		@Override
		public List<IConfigurationProperty> getConfigurationProperties() {
			// The configuration keys this exporter reads.
			List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
			properties.add(new OutputFilenameProp());
			properties.add(new FileAlreadyExistsHandlingProp());
			properties.add(ExportProperties.ExportDiagram);
			properties.add(ExportProperties.HideAllImages);
			properties.add(ExportProperties.ExportTestCases);
			properties.add(ExportProperties.HideEmptyTags);
			properties.add(ExportProperties.ExtendFilename);
			properties.add(ExportProperties.OpenRightAway);
			properties.add(new TagsToExportProp());
			properties.add(new RuleTagsToExportProp());
			properties.add(new SubtreeRootIDsProp());
			properties.add(new IllustratedTextFormatProp());
			properties.add(new NamingConventionProp());
			properties.add(new ColumnsProp());
			properties.add(new TestItemsProp());
			return properties;
		}

		/*
		 * (non-Javadoc)
		 * @see com.zalnono.testona.export.commands.AbstractExporter#getDefaultConfiguration(com.zalnono.testona.part.editor.ITestonaEditor)
		 */
		@Override
		public Map<String, String> getDefaultConfiguration(ITestonaEditor editor) {
			// The format is set to HTML, which validateConfiguration requires, and ".html" is
			// appended to the inherited default file name, e.g. "tree" becomes "tree.html".
			Map<String, String> result = super.getDefaultConfiguration(editor);
			new IllustratedTextFormatProp().set(result, IllustratedTextFormat.HTML);
			String fullFileName = new OutputFilenameProp().get(result);
			new OutputFilenameProp().set(result, fullFileName + ".html");
			return result;
		}

		/*
		 * (non-Javadoc)
		 * @see com.zalnono.testona.export.commands.AbstractExporter#validateConfiguration(java.util.Map)
		 */
		@Override
		public void validateConfiguration(Map<String, String> configuration) throws IllegalArgumentException {
			// Base checks run first; then any format other than HTML is rejected with an
			// IllegalArgumentException naming the property's main key.
			super.validateConfiguration(configuration);
			IllustratedTextFormatProp formatProp = new IllustratedTextFormatProp();
			if (formatProp.get(configuration) != IllustratedTextFormat.HTML) {
				throw new IllegalArgumentException("The " + formatProp.getMainKey() + " must be 'HTML' for the HTML exporter.");
			}
		}

	}
