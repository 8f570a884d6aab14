/*
 * Writes a report of a test model as a PDF or RTF file through the iText library. export checks
 * the configuration, binds a Document to a PdfWriter or RtfWriter2 on the output file, and
 * createOutput writes metadata, a title block, a table of contents and a table of figures, then up
 * to four numbered chapters: subtree figures, tree node tables, test case tables and global rule
 * tag tables. The contents and figure lists are built first because they create the anchor names,
 * from the shared refCount, that the chapter headings later take through navigationRefMap and
 * figureRefMap. The tree chapter records each node's anchor in treeRefMap, and test case and rule
 * rows link to those anchors. Anchors and links are made only for PDF, while RTF gets plain
 * paragraphs; createTags and doCreateTag fill the two-column tag tables of tree nodes and test
 * items.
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
import com.zalnono.testona.export.configproperties.NamingConventionProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.RuleTagsToExportProp;
import com.zalnono.testona.export.configproperties.SubtreeRootIDsProp;
import com.zalnono.testona.export.configproperties.TagsToExportProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.utils.EditorHelper;
import com.lowagie.text.Anchor;
import com.lowagie.text.BadElementException;
import com.lowagie.text.Cell;
import com.lowagie.text.Chapter;
import com.lowagie.text.Chunk;
import com.lowagie.text.Document;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Element;
import com.lowagie.text.Font;
import com.lowagie.text.FontFactory;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Section;
import com.lowagie.text.Table;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.codec.PngImage;
import com.lowagie.text.rtf.RtfWriter2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds state for one export run: the editor, the parsed configuration, the open iText document
 * and the anchor maps that tie contents entries, figures and tree nodes to their targets.
 */
public final class PdfRtfExporter extends AbstractExporter {
	/**
	 * Both are set in export before any output method runs, and every builder method reads them.
	 */
	private ITestonaEditor editor;
	private ExportConfiguration configuration;

	private static final String FIGURES = "Figures";
	private static final String FIGURE = "Figure";
	private static final String TABLE_OF_CONTENTS = "Table of Contents";
	private static final String TABLE_OF_FIGURES = "Table of Figures";

	private static final String REPORT_TITLE = "Test Report";

	private static final String TREE_NODE_DESCRIPTIONS = "Tree Node Descriptions";
	private static final String TEST_CASE_DESCRIPTIONS = "Test Case Descriptions";
	private static final String GLOBAL_TAG_DESCRIPTIONS = "Global Tag Descriptions";
	/**
	 * These four constants are keys into navigationRefMap, not text shown in the document.
	 */
	private static final String EXPORT_TREE = "HtmlWizardExportTree";
	private static final String EXPORT_TEST = "HtmlWizardExportTest";
	private static final String EXPORT_GLOBAL_TAGS = "HtmlWizardExportGlobalTags";
	private static final String SUBTREES_OF_INTEREST = "HtmlWizardSubtreeOfInterest";

	/**
	 * Created in export for each run; all builder methods write into it, so they only work between
	 * doc.open and doc.close.
	 */
	private com.lowagie.text.Document doc;
	/**
	 * Shared counter for generated anchor names; the contents list, figure list and tree chapter
	 * all draw from it, so names such as ref0, ref1 and _ref2 stay unique within one document.
	 */
	private int refCount = 0;
	/**
	 * Maps each tree item exported in the PDF tree chapter to its anchor name; it stays empty for
	 * RTF and lacks filtered items, so links are only set where a target exists.
	 */
	private HashMap<TreeItem, String> treeRefMap = new HashMap<>();
	/**
	 * Non-breaking space used to fill cells that would otherwise be empty, such as the second
	 * header cell of the two-column tables.
	 */
	private static final String HTML_NBSP = "\u00a0";
	/**
	 * Filled by doCreateToc under the EXPORT_* and SUBTREES_OF_INTEREST keys, and read by
	 * createOutput to name the matching chapter heading.
	 */
	private Map<String, String> navigationRefMap = new HashMap<>();
	/**
	 * Keyed by the figure's display name; doCreateTof fills it and createFigures looks the name up
	 * again to place the target anchor.
	 */
	private Map<String, String> figureRefMap = new HashMap<>();

	private static Font h1font;
	private static Font h2font;
	private static Font h3font;
	static {
		// Registers the system font directories once so FontFactory can resolve Arial; the three
		// heading fonts are shared by all instances.
		FontFactory.registerDirectories();
		h1font = FontFactory.getFont("Arial", 18, com.lowagie.text.Font.BOLD); //$NON-NLS-1$
		h2font = FontFactory.getFont("Arial", 16, com.lowagie.text.Font.BOLDITALIC);
		h3font = FontFactory.getFont("Arial", 14, com.lowagie.text.Font.BOLDITALIC);
	}

	/**
	 * Create PDF or RTF Output of the testmodell
	 *
	 * @throws Exception
	 */
	private void createOutput() throws Exception {
		// The table of contents built below must come before any chapter, because it is where the
		// anchor names in navigationRefMap are created.
		this.createMetaData();

		// create header with name of the model, author and date
		this.createHeader();

		// create table of contents
		this.doCreateToc();

		doc.add(com.lowagie.text.Chunk.NEWLINE);
		// doCreateTof fills figureRefMap, which createFigures reads, so it has to run before the
		// figures chapter.
		this.doCreateTof();

		// chapterCounter has to advance under the same conditions and in the same order as in
		// doCreateToc, so the chapter numbers match the listed entries.
		int chapterCounter = 0;
		List<String> ruleTagsToExport = configuration.ruleTagsToExport;
		// FIGURES
		if (!configuration.isHideAllImages && !configuration.subtreeRootIDs.isEmpty()) {
			// The heading starts empty; in PDF a named anchor is added as the target of the
			// contents link, and in RTF the heading is replaced by plain text.
			Paragraph p = new Paragraph("", h1font); //$NON-NLS-1$
			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				Anchor anchor = new Anchor(FIGURES, h1font);
				anchor.setName(navigationRefMap.get(SUBTREES_OF_INTEREST));
				p.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				p = new Paragraph(FIGURES, h1font);
			}

			Chapter chapter = new Chapter(p, ++chapterCounter);
			this.createFigures(chapter);
			doc.add(chapter);
		}

		// DIAGRAM
		if (configuration.isExportDiagram) {
			Paragraph p = new Paragraph("", h1font); //$NON-NLS-1$

			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				Anchor anchor = new Anchor(TREE_NODE_DESCRIPTIONS, h1font);
				anchor.setName(navigationRefMap.get(EXPORT_TREE));
				p.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				p = new Paragraph(TREE_NODE_DESCRIPTIONS, h1font);
			}

			Chapter chapter = new Chapter(p, ++chapterCounter);
			this.createTree(chapter);
			doc.add(chapter);
		}

		// TEST CASES
		if (configuration.isExportTestCases) {
			Paragraph p = new Paragraph("", h1font); //$NON-NLS-1$

			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				Anchor anchor = new Anchor(TEST_CASE_DESCRIPTIONS, h1font);
				anchor.setName(navigationRefMap.get(EXPORT_TEST));
				p.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				p = new Paragraph(TEST_CASE_DESCRIPTIONS, h1font);
			}

			Chapter chapter = new Chapter(p, ++chapterCounter);
			// Only these top-level items are checked by isFilteredOut; createTests recurses into
			// their children without the check.
			List<TestItem> testItems = ExporterUtil.getTestItemsToExport(configuration);
			for (TestItem t : testItems) {
				if (!this.isFilteredOut(editor, t)) {
					this.createTests(chapter, t);
				}
			}
			doc.add(chapter);
		}

		// The global tag chapter is created lazily on the first tag that is not hidden, so if
		// every tag is hidden no chapter or number is used; doCreateToc lists the entry on the
		// same condition.
		boolean isGlobalTagHeaderPrinted = false;
		Chapter globalTagChapter = null;
		Paragraph tagParagraph = null;
		Cell td = null;
		Cell th = null;
		Table table = null;
		for (String tagName : ruleTagsToExport) {
			Tag tag = editor.getTestonaObject().getTagByType(tagName);
			ITestonaExportSource adapter = tag.getAdapter(ITestonaExportSource.class);
			String content = adapter.getStringRepresentation();
			if (content.isEmpty() && configuration.isHideEmptyTags) {
				continue;
			}
			if (!isGlobalTagHeaderPrinted) {
				Paragraph p = new Paragraph("", h1font); //$NON-NLS-1$

				if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
					Anchor anchor = new Anchor(GLOBAL_TAG_DESCRIPTIONS + "\n\n", h1font);
					anchor.setName(navigationRefMap.get(EXPORT_GLOBAL_TAGS));
					p.add(anchor);
				} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
					p = new Paragraph(GLOBAL_TAG_DESCRIPTIONS + "\n\n", h1font);
				}

				globalTagChapter = new Chapter(p, ++chapterCounter);
				isGlobalTagHeaderPrinted = true;
			}
			tagParagraph = new Paragraph(tagName + ":", h2font); //$NON-NLS-1$
			globalTagChapter.addSection(tagParagraph);
			// These three rule tags expose a structured rule list through
			// ITestonaExtendedExportSource, and each rule becomes its own two-column table of
			// name, Active flag and description.
			if (tagName.equals("DependencyManagerClassic") || tagName.equals("NumericDependencyRules")
					|| tagName.equals("TestcaseGeneratorClassic")) {
				List<?> ruleList = ((ITestonaExtendedExportSource) adapter).getTagStructure();
				for (Object ruleObj : ruleList) {
					Object o;
					// The casts only confirm that each element has the type expected for this tag
					// name; a mismatch throws ClassCastException.
					if (tagName.equals("DependencyManagerClassic")) {
						o = (ExportUtils.DepRuleStructure) ruleObj;
					} else if (tagName.equals("NumericDependencyRules")) {
						o = (ExportUtils.NumRuleStructure) ruleObj;
					} else {
						o = (ExportUtils.TestCaseGenRuleStructure) ruleObj;
					}
					table = new Table(2);
					table.setBorderWidth(1);
					th = new Cell(((ExportUtils.RuleStructure) o).getName());
					table.addCell(th);
					th = new Cell(HTML_NBSP);
					table.addCell(th);

					// Test case generator rules get no Active row.
					if (!(o instanceof ExportUtils.TestCaseGenRuleStructure)) {
						td = new Cell("Active:");
						table.addCell(td);
						td = new Cell(" " + Boolean.toString(((ExportUtils.RuleStructure) o).getActive()));
						table.addCell(td);
					}

					td = new Cell("Rule Description:");
					table.addCell(td);
					td = new Cell("");
					// The description is built from the term elements in order: tree elements show
					// their single-line representation and other elements show their literal text.
					for (ExportUtils.RuleElement elem : ((ExportUtils.RuleStructure) o).getTerm()) {
						if (elem.getIsTreeElement()) {
							if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
								td.addElement(new com.lowagie.text.Chunk(StringUtils
										.toSingleLine(ModelHelper.buildRepresentation(elem.getTreeElement(),
												configuration.namingConvention))));
							} else {
								Anchor a = new Anchor(StringUtils.toSingleLine(
										ModelHelper.buildRepresentation(elem.getTreeElement(), configuration.namingConvention)));
								// A link is only set when the PDF tree chapter gave the node an
								// anchor; otherwise the name appears as unlinked text.
								if (this.treeRefMap.containsKey(elem.getTreeElement())) {
									a.setReference("#" + this.treeRefMap.get(elem.getTreeElement()));
								}
								td.addElement(a);
							}
						} else {
							td.addElement(new com.lowagie.text.Chunk(elem.getStringElement()));
						}
					}
					table.addCell(td);
					tagParagraph.add(table);
				}
			} else {
				// Any other tag gets a one-column table with the tag name above its string
				// content.
				table = new Table(1);
				table.setBorderWidth(1);
				th = new Cell(tagName);
				table.addCell(th);
				td = new Cell(content);
				table.addCell(td);
				tagParagraph.add(table);
			}
		}
		// Stays null when no rule tag was written, so no empty chapter is added.
		if (globalTagChapter != null) {
			doc.add(globalTagChapter);
		}
	}

	/**
	 * Create the Table of Cotents for all subtreefigures, the tree(s), the test(s)
	 * and the global tagdescriptons
	 *
	 * @throws DocumentException
	 */
	private void doCreateToc() throws DocumentException {
		// The contents list starts on a new page after the header block.
		doc.newPage();
		Paragraph p = new Paragraph(TABLE_OF_CONTENTS, h1font);
		doc.add(p);
		Paragraph paragraph = null;
		Anchor anchor;
		int chapterCounter = 0;

		if (!configuration.isHideAllImages && !configuration.subtreeRootIDs.isEmpty()) {
			paragraph = new Paragraph();
			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				// The anchor name created here is stored so createOutput can put it on the
				// matching chapter heading; with all four entries present and refCount at 0, the
				// names are ref0 to ref3.
				String refString = "ref" + (this.refCount++);
				navigationRefMap.put(SUBTREES_OF_INTEREST, refString);
				anchor = new Anchor((++chapterCounter) + ". " + FIGURES, h3font);
				anchor.setReference("#" + refString);
				paragraph.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				paragraph = new Paragraph((++chapterCounter) + ". " + FIGURES, h3font);
			}
			doc.add(paragraph);
		}
		if (configuration.isExportDiagram) {
			paragraph = new Paragraph();
			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				anchor = new Anchor((++chapterCounter) + ". " + TREE_NODE_DESCRIPTIONS, h3font);
				String refString = "ref" + (this.refCount++);
				navigationRefMap.put(EXPORT_TREE, refString);
				anchor.setReference("#" + refString);
				paragraph.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				paragraph = new Paragraph((++chapterCounter) + ". " + TREE_NODE_DESCRIPTIONS, h3font);
			}
			doc.add(paragraph);
		}
		if (configuration.isExportTestCases) {
			paragraph = new Paragraph();
			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				anchor = new Anchor((++chapterCounter) + ". " + TEST_CASE_DESCRIPTIONS, h3font);
				String refString = "ref" + (this.refCount++);
				navigationRefMap.put(EXPORT_TEST, refString);
				anchor.setReference("#" + refString);
				paragraph.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				paragraph = new Paragraph((++chapterCounter) + ". " + TEST_CASE_DESCRIPTIONS, h3font);
			}
			doc.add(paragraph);
		}

		List<String> ruleTagsToExport = configuration.ruleTagsToExport;
		// The loop stops after the first tag that is not hidden, so the global tag entry appears
		// once however many tags qualify, and it uses the same emptiness test as createOutput.
		for (String tagName : ruleTagsToExport) {
			paragraph = new Paragraph();
			Tag tag = editor.getTestonaObject().getTagByType(tagName);
			ITestonaExportSource adapter = tag.getAdapter(ITestonaExportSource.class);
			String content = adapter.getStringRepresentation();
			if (content.isEmpty() && configuration.isHideEmptyTags) {
				continue;
			}

			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				anchor = new Anchor((++chapterCounter) + ". " + GLOBAL_TAG_DESCRIPTIONS, h3font);
				String refString = "ref" + (this.refCount++);
				navigationRefMap.put(EXPORT_GLOBAL_TAGS, refString);
				anchor.setReference("#" + refString);
				paragraph.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				paragraph = new Paragraph((++chapterCounter) + ". " + GLOBAL_TAG_DESCRIPTIONS, h3font);
			}
			doc.add(paragraph);
			break;
		}
	}

	/**
	 * create the Table of Figures with reference to the correspondig Figure in the
	 * document based on chosen format
	 *
	 * @throws DocumentException
	 */
	private void doCreateTof() throws DocumentException {
		// Figures are numbered in subtreeRootIDs order, the same order createFigures uses, so
		// entry n points to Figure n.
		int figureCounter = 0;
		Paragraph p = new Paragraph(TABLE_OF_FIGURES, h1font);
		doc.add(p);
		TestonaObject cteObj = editor.getTestonaObject();
		Paragraph paragraph = new Paragraph();
		Anchor anchor;
		for (int id : this.configuration.subtreeRootIDs) {
			TreeItem item = getTreeItem(cteObj, id);

			// An ID without a tree item falls back to the root node name, matching the title
			// createFigures gives that figure.
			String itemName = (item != null) ? item.getName() : cteObj.getTree().getRootNode().getName();

			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				paragraph = new Paragraph();
				anchor = new Anchor(FIGURE + " " + (++figureCounter) + ": " + itemName, h3font);
				// The _ref prefix keeps figure names apart from the ref names of chapters and tree
				// nodes.
				String refString = "_ref" + (this.refCount++);
				anchor.setReference("#" + refString);
				this.figureRefMap.put(itemName, refString);
				paragraph.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				paragraph = new Paragraph(FIGURE + " " + (++figureCounter) + ": " + itemName, h3font);
			}
			doc.add(paragraph);
		}
	}

	/**
	 * Create Metadara
	 */
	private void createMetaData() {
		// Fills the document information fields: title, author, creator and creation date.
		doc.addTitle(REPORT_TITLE);
		doc.addAuthor(ExporterUtil.getAuthor());
		doc.addCreator(ExporterUtil.getAbout());
		doc.addCreationDate();
	}

	/**
	 * create header data(Model's Name, Author, Date)
	 *
	 * @throws DocumentException
	 */
	private void createHeader() throws DocumentException {
		// Writes the title block as four paragraphs: report title, the editor's file name, author
		// and date.
		Paragraph p = new Paragraph(REPORT_TITLE, h1font);
		doc.add(p);
		p = new Paragraph(EditorHelper.getFileName(editor));
		doc.add(p);
		p = new Paragraph(ExporterUtil.getAuthor());
		doc.add(p);
		p = new Paragraph(ExporterUtil.getDate());
		doc.add(p);
	}

	/*
	 * Creates the section and paragraph for the subtree of interest and calls the
	 * image export for creating the image
	 *
	 * @Chapter chapter the chapter the figures generated from the subtrees are
	 * added to
	 *
	 * @throws Exception
	 */
	private void createFigures(Chapter chapter) throws Exception {
		// The counter restarts at 0 and advances in the same order as in doCreateTof, so the
		// caption numbers match the figure list.
		int figureCounter = 0;
		Section section = null;
		Paragraph header = null;
		TestonaObject cteObj = this.editor.getTestonaObject();

		// adding the subtrees of interest with their name as headline to the PDF
		for (int id : this.configuration.subtreeRootIDs) {
			TreeItem item = null;
			// An ID of -1 skips the lookup, and the null item both titles the figure with the root
			// node name and is passed on to ImageExporter.
			if (id != -1) {
				item = getTreeItem(cteObj, id);
			}

			String s = (item == null) ? this.editor.getTestonaObject().getTree().getRootNode().getName() : item.getName();

			figureCounter++;
			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				header = new Paragraph("", h2font);
				Anchor anchor = new Anchor(s, h2font);
				anchor.setName(this.figureRefMap.get(s));
				header.add(anchor);
			} else if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				header = new Paragraph(s, h2font);
			}
			// Each figure gets its own section under the figures chapter, headed by the item name.
			section = chapter.addSection(header);

			Paragraph imgTitlePara = new Paragraph(FIGURE + " " + figureCounter + ": " + s);
			Paragraph imgPara = new Paragraph();
			ByteArrayOutputStream bout = new ByteArrayOutputStream();

			// The usable area is the page size minus margins; the height also subtracts the
			// leading of the heading and the caption, so the image and both lines fit on one page.
			float pageHeight = doc.getPageSize().getHeight() - doc.topMargin() - doc.bottomMargin()
					- header.getLeading() - imgTitlePara.getLeading();
			float pageWidth = this.doc.getPageSize().getWidth() - this.doc.leftMargin() - this.doc.rightMargin();

			// PNG is forced in the shared configuration because PngImage decodes the stream below,
			// and the setting stays in this.configuration for the rest of the run.
			this.configuration.imageFormat = ImageFormat.PNG;
			ImageExporter.exportToStream(bout, item, this.configuration, this.editor);
			com.lowagie.text.Image img = PngImage.getImage(bout.toByteArray());

			// Every image is drawn at 90 percent of its fitted or natural size to leave some space
			// around it.
			float scale = 0.9f;

			float imgWidth = img.getWidth();
			float imgHeight = img.getHeight();

			// wide image wider than the page -> rotate (PDF only)
			if (imgWidth > imgHeight && imgWidth > pageWidth
					&& this.configuration.illustratedTextFormat == IllustratedTextFormat.PDF) {
				// Example: with a usable area of 523 by 700, a 1200x400 image in PDF is landscape
				// and too wide, so it is turned 90 degrees, and because 1200 exceeds 700 it is
				// fitted into 470.7 by 630 with its aspect ratio kept.
				img.setRotationDegrees(90);
				if (imgWidth > pageHeight || imgHeight > pageWidth) {
					img.scaleToFit(scale * pageWidth, scale * pageHeight);
				}

			} else if (imgWidth > pageWidth || imgHeight > pageHeight) { // image bigger than the page -> scale to fit
				// Without rotation, an image that exceeds either limit is fitted into 90 percent
				// of the usable area, keeping its proportions.
				img.scaleToFit(scale * pageWidth, scale * pageHeight);
			} else { // image smaller then page -> fix scaling, no distortion
				// An image that already fits, such as 300x200, is drawn at 270x180, so small
				// images are never enlarged.
				img.scalePercent(100f * scale);
			}

			imgPara.add(img);
			section.add(imgPara);
			section.add(imgTitlePara);
		}
	}

	/**
	 * Method for exporting the tree nodes as antities and their associated tags
	 *
	 * @param chapter
	 * 
	 * @throws Exception
	 */
	private void createTree(Chapter chapter) throws Exception {
		TestonaObject cteObj = editor.getTestonaObject();
		Cell td;
		Table table = null;
		// Two equal columns: node name or tag type on the left, content on the right.
		float[] widths = { 50, 50 };

		TestonaComposition rootNode = cteObj.getTree().getRootNode();
		// Nodes appear in the order returned by generateSortedTreeItemsList; filtered nodes get no
		// table and no anchor, so references to them stay unlinked.
		List<TreeItem> items = ModelHelper.generateSortedTreeItemsList(rootNode);

		for (TreeItem t : items) {
			if (this.isFilteredOut(editor, t)) {
				continue;
			}

			try {
				table = new Table(2);
				table.setWidths(widths);
			} catch (BadElementException e) {
				// A node whose table rejects the column widths is skipped entirely.
				continue;
			}

			table.setBorderWidth(1);
			td = new Cell();

			RepresentationStyle style = configuration.namingConvention;

			if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
				String refString = ModelHelper.buildRepresentation(t, style);
				// In RTF, carriage returns become spaces and no anchor is registered.
				td.add(new Chunk(refString.replace('\r', ' ')));
			} else {
				Anchor a = new Anchor(ModelHelper.buildRepresentation(t, style));
				// In PDF, the name cell carries a named anchor, and treeRefMap records it so rule
				// descriptions and test case specifications can link here.
				String refString = "ref" + (this.refCount++);
				this.treeRefMap.put(t, refString);
				a.setName(refString);
				td.add(a);
			}
			table.addCell(td);
			td = new Cell(HTML_NBSP);
			table.addCell(td);
			// The table goes into the chapter before createTags fills its rows; the chapter
			// content is only written when createOutput adds the chapter to the document.
			chapter.add(table);
			createTags(table, t);
		}
	}

	/*
	 * Method for exporting the test elements as tagadapters like name,
	 * testexpression,... For every tag a row in the table adhering to the
	 * illustratedtextformat is created
	 *
	 * @throws Exception
	 */
	private void createTests(Chapter chapter, TestItem pivot) throws Exception {
		Cell td;
		Table table = null;
		try {
			float[] widths = { 50, 50 };
			table = new Table(2);
			table.setWidths(widths);
		} catch (BadElementException e) {
		}

		table.setBorderWidth(1);

		// Each item gets a header row with its name, followed by one row per exported tag.
		td = new Cell(pivot.getName());
		table.addCell(td);

		td = new Cell(HTML_NBSP);
		table.addCell(td);

		createTags(table, pivot);
		chapter.add(table);
		// recursion for all element and subelements of sequences and groups
		if (pivot instanceof TestGroup) {

			// Recursion is depth first: an item's table comes before those of its children, with
			// TestGroup children from getTestItems and TestSequence children from
			// getTestSequenceElements.
			for (TestElement t : ((TestGroup) pivot).getTestItems()) {
				createTests(chapter, t);
			}
		}
		if (pivot instanceof TestSequence) {
			for (TestItem t : ((TestSequence) pivot).getTestSequenceElements()) {
				createTests(chapter, t);
			}
		}
	}

	/**
	 * Adds tag content to a table and creates a new table row
	 *
	 * @param target the table the tag is added to
	 * @param tag
	 */
	protected void doCreateTag(Object target, Tag tag, ITestonaExportSource exportSource, String indirectRequirements)
			throws IOException {

		// The content is the adapter string plus any indirect requirements; a null source, as with
		// the dummy requirement tag, yields only the indirect part.
		String exportContent = "";
		if (exportSource != null) {
			exportContent = exportSource.getStringRepresentation();
		}
		if (indirectRequirements != null) {
			exportContent = exportContent + indirectRequirements;
		}

		// Only Table targets get output, and each branch adds exactly two cells, type and content,
		// which keeps the two-column rows aligned.
		if (target instanceof Table) {
			try {
				Table table = (Table) target;
				table.addCell(tag.getTagType()); // write tagtype
				// In PDF, a test case specification is drawn as a tree of linked names by
				// createFromParamValue instead of its flat string.
				if (this.configuration.illustratedTextFormat != IllustratedTextFormat.RTF
						&& exportSource instanceof TestCaseSpecification.TestCaseSpecificationExportSource) { // add content
					TestCaseSpecification.ParamValue pv = ((TestCaseSpecification.TestCaseSpecificationExportSource) exportSource)
							.getDataStructure();
					Cell c = new Cell();
					this.createFromParamValue(c, pv, -1);
					table.addCell(c);
				} else {
					if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
						exportContent = exportContent.replace('\r', ' '); // newline is not allowed in RTF
					}
					if (tag.getTagType().equals("Image")) { // adding image to table cell if there is an image (if the
															// tag is "Image")
						Cell cell = new Cell();
						cell.setHorizontalAlignment(Element.ALIGN_CENTER);
						cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
						// For Image tags, the file path comes from tagAsString, not from the
						// export content.
						String filePath = tagAsString(tag);
						// When the path is blank, a filler cell is added after the tag type cell.
						if (!filePath.isBlank()) {
							if (!this.configuration.isHideAllImages) {
								// this should work for all image formats
								com.lowagie.text.Image img = com.lowagie.text.Image.getInstance(filePath);

								if (this.configuration.illustratedTextFormat == IllustratedTextFormat.RTF) {
									// image settings for RTF export
									if (img.getHeight() <= 100 || img.getWidth() <= 100) {
										img.scaleAbsolute(64, 64);
									} else {
										img.scaleAbsolute(210, 100);
									}
								}
								cell.add(img);
								table.addCell(cell);
							} else { // don't add the images but references to them
								exportContent = exportContent.replace("file:/", "file://");
								Anchor anchor = new Anchor(exportContent);
								anchor.setReference(exportContent);
								table.addCell(anchor);
							}
						} else {
							table.addCell(HTML_NBSP);
						}
					} else { // write tag description content into table cell (for all tags but the "Image"
								// tags)
						table.addCell(exportContent);
					}
				}
			} catch (BadElementException e) {
				return;
			}
		}
	}

	/**
	 * creates content for the tag labeled as "Cell" based on models and begin-end
	 * variables
	 *
	 * @param td    the cell the label represents
	 * @param pv    the datastructure
	 * @param level the indentation level of the element in the paramvaluetree
	 */
	private void createFromParamValue(Cell td, TestCaseSpecification.ParamValue pv, int level) {
		// Each entry is indented by level non-breaking spaces; the call starts at -1, so the top
		// node and its direct children get no indent, grandchildren get one and so on.
		try {
			// A node with a class prints its classification and class separated by a colon, each
			// linked when the tree chapter gave it an anchor, plus a mixed marker when flagged.
			if (pv.getCls() != null) {
				for (int i = 0; i < level; i++) {
					td.addElement(new Chunk(HTML_NBSP));
				}
				if (pv.getClsf() != null) {
					Anchor a = new Anchor(StringUtils.toSingleLine(pv.getClsf().getName()));
					if (this.treeRefMap.containsKey(pv.getClsf())) {
						a.setReference("#" + this.treeRefMap.get(pv.getClsf()));
					}
					td.addElement(a);
				}
				td.addElement(new Chunk(" : "));
				Anchor a = new Anchor(StringUtils.toSingleLine(pv.getCls().getName()));
				if (this.treeRefMap.containsKey(pv.getCls())) {
					a.setReference("#" + this.treeRefMap.get(pv.getCls()));
				}
				td.addElement(a);
				if (pv.isMixed()) {
					td.addElement(new Chunk(" * mixed"));
				}
				td.addElement(new Chunk(System.getProperty("line.separator")));
			} else if (pv.getClsf() != null || pv.getComp() != null) {
				// Without a class, a classification prints with a don't-care marker after its
				// name, while a composition prints only its name.
				boolean useComp = pv.getClsf() == null;
				Object o = (useComp == false) ? pv.getClsf() : pv.getComp();
				for (int i = 0; i < level; i++) {
					td.addElement(new Chunk(HTML_NBSP));
				}
				Anchor a = new Anchor(StringUtils.toSingleLine(((TreeItem) o).getName()));
				if (this.treeRefMap.containsKey(o)) {
					a.setReference("#" + this.treeRefMap.get(o));
				}
				td.addElement(a);
				if (!useComp) {
					td.addElement(new Chunk(" : ")); //$NON-NLS-1$
					td.addElement(new Chunk("$" + " don't care")); //$NON-NLS-1$
				}
				td.addElement(new Chunk(System.getProperty("line.separator"))); //$NON-NLS-1$
			}

			// Children are written after their parent, one level deeper, into the same cell.
			for (TestCaseSpecification.ParamValue cpv : pv.getChildren()) {
				this.createFromParamValue(td, cpv, level + 1);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Initializes the export by setting Properties and Config and starts creating
	 * output in the chosen format and saving it to a file
	 *
	 * @throws IllegalArgumentException if arguments are wrong
	 * @throws Exception                when exporting fails
	 */
	@Override
	public boolean export(final ITestonaEditor editor, final Map<String, String> configuration) throws Exception {
		// Validation comes first, so an unsupported format fails before any folder or file is
		// touched.
		this.validateConfiguration(configuration);
		this.editor = editor;
		this.configuration = new ExportConfiguration(editor, configuration);
		// The folder is prepared before file names are resolved against it.
		prepareOutputFolder(this.configuration.outputFolder);

		// append filename if needed
		String reportFileName = this.configuration.baseOutputFilename;
		// Example: base name report with PDF becomes report.pdf, while report.v2 is left unchanged
		// because it already contains a dot.
		if (this.configuration.isExtendFilename && !reportFileName.contains(".")) {
			String extension = this.configuration.illustratedTextFormat.toString().toLowerCase();
			if (!reportFileName.toLowerCase().endsWith("." + extension)) {
				this.configuration.baseOutputFilename += "." + extension;
			}
		}

		// filesToOverwrite applies the fileAlreadyExistsHandling setting and returns the paths to
		// write; only the first one is used, and a null or empty list means nothing is written and
		// false is returned.
		List<String> filesToOverwrite = this.filesToOverwrite(this.configuration.fileAlreadyExistsHandling,
				this.configuration.outputFolder, this.configuration.baseOutputFilename, null);

		if (filesToOverwrite != null && !filesToOverwrite.isEmpty()) {
			String fullFileName = filesToOverwrite.get(0);

			// The resolved name gets the format extension if it still has none.
			if (!new File(fullFileName).getName().contains(".")) {
				fullFileName += "." + this.configuration.illustratedTextFormat.toString().toLowerCase();
			}

			this.doc = new Document();

			// The writer has to be bound to the document before open so that all content goes to
			// the file stream.
			switch (this.configuration.illustratedTextFormat) {
			case PDF:
				PdfWriter.getInstance(doc, new FileOutputStream(fullFileName));
				doc.open();
				break;
			case RTF:
				RtfWriter2.getInstance(doc, new FileOutputStream(fullFileName));
				doc.open();
				break;
			default:
				throw new IllegalArgumentException("The format " + this.configuration.illustratedTextFormat
						+ " is not supported by this exporter.");
			}

			try {
				this.createOutput();
			} finally {
				// Closing in finally lets the writer finish and release the file even when
				// building the content throws.
				doc.close();
			}

			if (this.configuration.isOpenRightAway) {
				// The file is opened only after close, so the viewer gets the complete file.
				performOpening(fullFileName);
			}

			return true;
		}

		return false;
	}

	/*
	 * Creates the table-elements for all tags and sends the data to the writer
	 * based on the output format
	 *
	 * @param target the table the tag will be added to
	 *
	 * @param g The entity that one wants to create the tags of
	 *
	 * @throws Exception if tags cannot be created
	 */
	private void createTags(Object target, GlobalSuperType g) throws Exception {
		// Rows follow the order of tagsToExport, not the item's own tag order, and for each name
		// only the first tag whose type matches, ignoring case, is used.
		boolean exportedRequirements = false;

		for (String s : this.configuration.tagsToExport) {
			for (Tag t : g.getTags()) {
				if (s.equalsIgnoreCase(t.getTagType())) {
					ITestonaExportSource exportSource = t
							.getAdapter(ITestonaExportSource.class);

					if (exportSource == null) {
						Logger.error("The tag " + t.getTagType() + " has no ITestonaExportSource adapter.");
					} else {
						String indirectRequirements = null;

						/*
						 * Collect the indirect requirements for this subtree if the requirements were
						 * chosen for the export.
						 */
						if (s.equals("Requirement")) {
							// A direct Requirement tag has the indirect requirements, requested
							// with flag true, appended to its content.
							indirectRequirements = ExporterUtil.getIndirectRequirements(g, true);
							// This flag is set before the emptiness check, so an empty Requirement
							// tag hidden by isHideEmptyTags also prevents the indirect fallback
							// below.
							exportedRequirements = true;
						}

						String exportContent = exportSource.getStringRepresentation();
						// hide this tag if the adapter returns no content and the option to hide the
						// tag is activated
						if (this.configuration.isHideEmptyTags && exportContent.isEmpty()) {
							// This skips the tag without writing a row; it does not stop the outer
							// loop over tag names.
							break;
						}
						this.doCreateTag(target, t, exportSource, indirectRequirements);
					}
					// The search stops at the first matching tag, even when its adapter was
					// missing.
					break;
				}
			}

			/*
			 * Check if we found a (direct) Requirements tag. If there is none,
			 * we want to output all indirect requirements nevertheless.
			 */
			if (s.equals("Requirement") && !exportedRequirements) {
				String indirectRequirements = ExporterUtil.getIndirectRequirements(g, false);

				if (!indirectRequirements.isEmpty()) {
					// The dummy tag supplies the Requirement type for the left cell, and the null
					// source makes doCreateTag write only the indirect list.
					this.doCreateTag(target, (Tag) ExporterUtil.REQUIREMENT_TAG_DUMMY, null, indirectRequirements);
				}
			}
		}
	}

	/**
	 * Validates the parts of the configuration map that are relevant to this
	 * exporter. If this methods returns without an exception, the export can be
	 * called without arguments errors.
	 *
	 * @param configuration The export configuration to be checked.
	 * @throws IllegalArgumentException If the configuration is invalid.
	 */
	@Override
	public void validateConfiguration(Map<String, String> configuration) throws IllegalArgumentException {
		// Common properties are checked by the base class first, then the format is limited to PDF
		// or RTF, the only cases export can write.
		super.validateConfiguration(configuration);
		if ((new IllustratedTextFormatProp().get(configuration) != IllustratedTextFormat.PDF)
				&& (new IllustratedTextFormatProp().get(configuration) != IllustratedTextFormat.RTF)) {
			throw new IllegalArgumentException("The illustrated text format must be either 'PDF' or 'RTF'.");
		}
	}

	@Override
	public List<IConfigurationProperty> getConfigurationProperties() {
		// Returns a new list on each call; these are the properties this exporter offers.
		List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
		properties.add(new OutputFilenameProp());
		properties.add(new FileAlreadyExistsHandlingProp());
		properties.add(ExportProperties.ExportDiagram);
		properties.add(ExportProperties.ExportTestCases);
		properties.add(ExportProperties.ExtendFilename);
		properties.add(ExportProperties.HideAllImages);
		properties.add(ExportProperties.HideEmptyTags);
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

	@Override
	public Map<String, String> getDefaultConfiguration(ITestonaEditor editor) {
		// Starts from the base defaults, selects PDF and appends its extension to the default file
		// name, so model becomes model.pdf.
		Map<String, String> configuration = super.getDefaultConfiguration(editor);
		new IllustratedTextFormatProp().set(configuration, IllustratedTextFormat.PDF);
		String fullFileName = new OutputFilenameProp().get(configuration);
		new OutputFilenameProp().set(configuration,
				fullFileName + "." + IllustratedTextFormat.PDF.toString().toLowerCase());
		return configuration;
	}

}
