/*
 * Builds an xls or xlsx workbook from a Testona editor's content and writes it to a file.
 * createXlsFile and createXlsxFile create the workbook, build two fonts and seven shared cell
 * styles, store the workbook in wb, call the subclass's createContent, and then write wb out. The
 * styles and wb must be ready before createContent runs, because subclasses draw their cells from
 * them. Subclasses fill relevantCfns through loadRelevantClassifications and relevantTCs through
 * loadRelevantTestcases. The second of these also collects exportable tag types into testItemTags,
 * and it hands each kept item to the addTestItemToRelevantTCs hook.
 */
package com.zalnono.testona.export.excel.command;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.impl.TestonaClassificationImpl;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.BorderStyle;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.VerticalAlignment;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.streaming.SXSSFWorkbook;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Base class for writers that create a xls/xlsx file from the content of a Testona editor.
 */
abstract class AbstractExcelExportWriter {

  public static final String TAGS_TO_EXPORT = "TAGS_TO_EXPORT";

  /**
   * Collections.emptyList is immutable, so any attempt to add to this default throws
   * UnsupportedOperationException.
   */
  public static final List<String> DEFAULT_TAGS_TO_EXPORT = Collections.emptyList();

  /**
   * Both the xls and the xlsx font setup use this name, so the two formats look alike.
   */
  private static final String FONT_NAME = "Arial";

  protected ExcelExportConfiguration configuration;


  protected ExcelExporter excelExporter;

  protected CellStyle defaultCellStyle;

  protected CellStyle headerCellStyle;

  protected CellStyle yellowHeaderCellStyle;

  protected CellStyle testCaseCellStyle;

  protected CellStyle testGroupCellStyle;

  protected CellStyle emptyCellStyle;

  protected CellStyle emptyGrayCellStyle;


  /**
   * Tag types are appended once for each qualifying tag of each exported item, so the same type
   * can appear more than once.
   */
  protected List<String> testItemTags = new ArrayList<String>();



  /**
   * Classifications that have at least one unfiltered leaf child, filled by
   * loadRelevantClassifications.
   */
  protected List<TestonaClassification> relevantCfns = new ArrayList<TestonaClassification>();

  /**
   * Filled only through the addTestItemToRelevantTCs hook, which lets each subclass decide how an
   * item is stored.
   */
  protected List<TestItem> relevantTCs = new ArrayList<TestItem>();

  protected ITestonaEditor testonaEditor;
  protected TestonaObject testonaObject;
  /**
   * Null until createXlsFile or createXlsxFile assigns it, which happens before createContent is
   * called.
   */
  protected Workbook wb;



  /**
   * The TestonaObject is read from the editor once here and kept for the writer's whole lifetime.
   */
  protected AbstractExcelExportWriter(ITestonaEditor testonaEditor,
      ExcelExportConfiguration configuration, ExcelExporter excelExporter) {
    this.testonaEditor = testonaEditor;
    this.testonaObject = testonaEditor.getTestonaObject();
    this.configuration = configuration;
    this.excelExporter = excelExporter;
  }

  /**
   * adds the tag types of all tags from a testItem to testItemTags, that are in the configured
   * tags to export, and which have non empty text representation.
   */
  protected void addTagsFromTestItem(TestItem ti) {
    // A tag type is recorded only when it is configured for export and its export string is
    // non-empty; a tag whose text is empty adds nothing.
    for (Tag t : ti.getTags()) {
      if (configuration.tagsToExport.contains(t.getTagType())) {
        ITestonaExportSource exportSource =
            t.getAdapter(ITestonaExportSource.class);
        String exportContent = exportSource.getStringRepresentation();
        if (!exportContent.isEmpty()) {
          testItemTags.add(t.getTagType());
        }
      }
    }
  }

  /**
   * The fonts and styles are created by this workbook because POI binds a CellStyle to the
   * workbook that made it, so they cannot be reused across workbooks.
   */
  protected void initXlsWorkbook(HSSFWorkbook workbook) {
    // create a new font
    HSSFFont defaultFont = workbook.createFont();
    defaultFont.setFontName(FONT_NAME);
    // 160 twips / 20 = 8 points, the same size the xlsx path sets directly in points.
    defaultFont.setFontHeight((short) 160); // font size in twips (1/20th of a point)
    defaultFont.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

    HSSFFont headerFont = workbook.createFont();
    headerFont.setFontName(FONT_NAME);
    // 10 * 20 = 200 twips, which is 10 points and matches the xlsx header font.
    headerFont.setFontHeight((short) (10 * 20)); // font size in twips (1/20th of a point)
    headerFont.setColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

    defaultCellStyle = workbook.createCellStyle();
    headerCellStyle = workbook.createCellStyle();
    yellowHeaderCellStyle = workbook.createCellStyle();
    testCaseCellStyle = workbook.createCellStyle();
    testGroupCellStyle = workbook.createCellStyle();
    emptyCellStyle = workbook.createCellStyle();
    emptyGrayCellStyle = workbook.createCellStyle();

    // All seven style fields must be assigned before this call, because setWorkbookStyles
    // configures them in place.
    setWorkbookStyles(defaultFont, headerFont);
  }


  /**
   * Mirrors initXlsWorkbook for the streaming xlsx workbook, except that font sizes are set in
   * points instead of twips.
   */
  protected void initXlsxWorkbook(SXSSFWorkbook workbook) {
    Font defaultFont = workbook.createFont();
    defaultFont.setFontName(FONT_NAME);
    defaultFont.setFontHeightInPoints((short) 8);
    defaultFont.setColor(XSSFFont.DEFAULT_FONT_COLOR);

    Font headerFont = workbook.createFont();
    headerFont.setFontName(FONT_NAME);
    headerFont.setFontHeightInPoints((short) 10);
    headerFont.setColor(XSSFFont.DEFAULT_FONT_COLOR);

    defaultCellStyle = workbook.createCellStyle();
    headerCellStyle = workbook.createCellStyle();
    yellowHeaderCellStyle = workbook.createCellStyle();
    testCaseCellStyle = workbook.createCellStyle();
    testGroupCellStyle = workbook.createCellStyle();
    emptyCellStyle = workbook.createCellStyle();
    emptyGrayCellStyle = workbook.createCellStyle();

    setWorkbookStyles(defaultFont, headerFont);

  }

  /**
   * Configures the body styles. Default cells are centred and test-case cells are right-aligned,
   * and both get thin black borders on all four sides. Test-group cells get a grey fill and the
   * header font. emptyGrayCellStyle gets only a grey fill, and emptyCellStyle keeps the workbook's
   * default formatting.
   */
  private void setWorkbookStyles(Font defaultFont, Font headerFont) {
    setWorkbookHeaderStyles(headerFont);
    defaultCellStyle.setFillBackgroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
    defaultCellStyle.setFont(defaultFont);
    defaultCellStyle.setWrapText(true);
    defaultCellStyle.setAlignment(HorizontalAlignment.CENTER);
    defaultCellStyle.setVerticalAlignment(VerticalAlignment.TOP);
    defaultCellStyle.setBorderBottom(BorderStyle.THIN);
    defaultCellStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    defaultCellStyle.setBorderTop(BorderStyle.THIN);
    defaultCellStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    defaultCellStyle.setBorderLeft(BorderStyle.THIN);
    defaultCellStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    defaultCellStyle.setBorderRight(BorderStyle.THIN);
    defaultCellStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

    testCaseCellStyle.setFillBackgroundColor(HSSFColor.HSSFColorPredefined.WHITE.getIndex());
    testCaseCellStyle.setFont(defaultFont);
    testCaseCellStyle.setWrapText(true);
    testCaseCellStyle.setAlignment(HorizontalAlignment.RIGHT);
    testCaseCellStyle.setVerticalAlignment(VerticalAlignment.TOP);
    testCaseCellStyle.setBorderBottom(BorderStyle.THIN);
    testCaseCellStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    testCaseCellStyle.setBorderTop(BorderStyle.THIN);
    testCaseCellStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    testCaseCellStyle.setBorderLeft(BorderStyle.THIN);
    testCaseCellStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    testCaseCellStyle.setBorderRight(BorderStyle.THIN);
    testCaseCellStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

    // In POI a visible fill comes from the foreground colour combined with SOLID_FOREGROUND. The
    // background colours set on the default and test-case styles show no fill without a pattern.
    testGroupCellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
    testGroupCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    testGroupCellStyle.setFont(headerFont);
    testGroupCellStyle.setWrapText(true);
    testGroupCellStyle.setAlignment(HorizontalAlignment.RIGHT);
    testGroupCellStyle.setBorderBottom(BorderStyle.THIN);
    testGroupCellStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    testGroupCellStyle.setBorderTop(BorderStyle.THIN);
    testGroupCellStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    testGroupCellStyle.setBorderLeft(BorderStyle.THIN);
    testGroupCellStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    testGroupCellStyle.setBorderRight(BorderStyle.THIN);
    testGroupCellStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

    emptyGrayCellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
    emptyGrayCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
  }

  /**
   * The grey header style has thin black borders on all sides. The yellow header style sets only a
   * bottom border.
   */
  private void setWorkbookHeaderStyles(Font headerFont) {
    headerCellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.GREY_25_PERCENT.getIndex());
    headerCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    headerCellStyle.setFont(headerFont);
    headerCellStyle.setWrapText(true);
    headerCellStyle.setAlignment(HorizontalAlignment.CENTER);
    headerCellStyle.setBorderBottom(BorderStyle.THIN);
    headerCellStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    headerCellStyle.setBorderTop(BorderStyle.THIN);
    headerCellStyle.setTopBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    headerCellStyle.setBorderLeft(BorderStyle.THIN);
    headerCellStyle.setLeftBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
    headerCellStyle.setBorderRight(BorderStyle.THIN);
    headerCellStyle.setRightBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());

    yellowHeaderCellStyle.setFillForegroundColor(HSSFColor.HSSFColorPredefined.YELLOW.getIndex());
    yellowHeaderCellStyle.setFillPattern(FillPatternType.SOLID_FOREGROUND);
    yellowHeaderCellStyle.setFont(headerFont);
    yellowHeaderCellStyle.setWrapText(true);
    yellowHeaderCellStyle.setAlignment(HorizontalAlignment.CENTER);
    yellowHeaderCellStyle.setBorderBottom(BorderStyle.THIN);
    yellowHeaderCellStyle.setBottomBorderColor(HSSFColor.HSSFColorPredefined.BLACK.getIndex());
  }

  public void createXlsFile(String fileString) throws IOException {
    HSSFWorkbook wb = new HSSFWorkbook();
    initXlsWorkbook(wb);
    // The local variable shadows the field. Assigning the field is what lets createContent and
    // createFile reach this workbook.
    this.wb = wb;
    createContent();
    createFile(fileString);
  }

  public void createXlsxFile(String fileString) throws IOException {
    // SXSSF keeps a window of 5000 rows in memory and flushes older rows to temporary files, so
    // rows that have left the window can no longer be accessed.
    SXSSFWorkbook wb = new SXSSFWorkbook(5000);
    try {
      initXlsxWorkbook(wb);
      this.wb = wb;
      createContent();
      createFile(fileString);
    } finally {
      // dispose deletes SXSSF's temporary files, and the finally block makes that happen even when
      // content creation or writing throws.
      wb.dispose();
    }
  }

  private void createFile(String fileString) throws IOException {
    // Try-with-resources closes the stream even if the write fails. FileOutputStream replaces any
    // existing file at this path.
    try (FileOutputStream outputFile = new FileOutputStream(fileString)) {
      wb.write(outputFile);
    }
  }

  /**
   * Subclasses write their sheets into wb here, using the styles prepared by the init methods.
   */
  protected abstract void createContent() throws IOException;



  /**
   * A classification is kept when at least one of its children is both unfiltered and childless.
   * For example, children A (filtered leaf) and B (unfiltered, with children) do not qualify it,
   * but an unfiltered leaf C would.
   */
  protected void loadRelevantClassifications(TreeItem rootNode) {
    relevantCfns.clear();
    LinkedList<Class> classificationTypes = new LinkedList<Class>();
    // Only descendants of this implementation class are searched, which makes the cast to
    // TestonaClassification on the next lines hold.
    classificationTypes.add(TestonaClassificationImpl.class);
    for (TreeItem ti : ModelHelper.getDescendants(rootNode, classificationTypes)) {
      for (TreeItem child : ((TestonaClassification) ti).getChildren()) {
        // Consider filter when checking if leaf node
        if (!excelExporter.isFilteredOut(testonaEditor, child) && child.getChildren().isEmpty()) {
          relevantCfns.add((TestonaClassification) ti);
          // The break stops the scan after the first qualifying child, so each classification is
          // added at most once per visit.
          break;
        }
      }
    }
  }

  protected void loadRelevantTestcases() {
    // Only relevantTCs is cleared here and testItemTags is not, so a second call appends tag types
    // again.
    relevantTCs.clear();
    List<TestItem> items = ExporterUtil.getTestItemsToExport(configuration);
    for (TestItem t : items) {
      // A filtered-out item is skipped completely, so it neither becomes a row nor contributes tag
      // types.
      if (!excelExporter.isFilteredOut(testonaEditor, t)) {
        addTestItemToRelevantTCs(t);
        addTagsFromTestItem(t);
      }
    }

  }

  protected abstract void addTestItemToRelevantTCs(TestItem t);

}
