/*
 * Opens a TestonaGrid in a real shell, prints it into an image and reads pixel colours. From these
 * it sees which row is selected, which column is on screen and how tall rows are; clicks are sent
 * as synthetic mouse-down events. Before any grid exists, the class set-up puts a Workbench object
 * in place for the platform to hand out. Each test then opens its own grid over the inner Model,
 * whose columns each have a system colour, so a pixel tells which column and state it shows. Row
 * positions come from the renderer's measured height, not from the model.
 */
package com.zalnono.testona.utilities.ui.grid;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mirono.shared.themeswitching.ThemeSwitching;
import com.zalnono.testona.utilities.ui.grid.renderer.TestonaGridTextCellRenderer;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.e4.ui.css.swt.theme.IThemeManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.internal.Workbench;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.connect.FrameworkUtilHelper;

/**
 * The grid under Xvfb: what it shows and which row a click hits, over a model of a header row and
 * rows of text, each column 100 pixels wide in its own background colour. PlatformUI hands out the
 * platform's own Workbench object, made without its start; the theme lookup (FrameworkUtil, found
 * through META-INF/services) reaches a theme manager whose engine has no active theme, that is the
 * light theme.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TestonaGridTest {

  /**
   * Each test gets its own shell, because JUnit makes a new instance per test. close() disposes it
   * along with the grid inside.
   */
  private final Display display = Display.getDefault();
  private final Shell shell = new Shell(display);
  private TestonaGrid grid;

  /**
   * Row 0 is the header; row r shows text r - 1; marked rows are drawn in magenta.
   */
  private static class Model implements ITestonaGridModel {
    private final String[] texts;
    private final TestonaGridTextCellRenderer[] renderers;
    /**
     * One shared magenta renderer stands in for a row's column renderers while that row is in
     * markedRows.
     */
    private final TestonaGridTextCellRenderer marked = renderer(SWT.COLOR_MAGENTA);
    private final Set<Integer> markedRows = new HashSet<>();
    /**
     * Kept so that a test can fire change events at the grid directly.
     */
    private ITestonaGridModelListener listener;

    Model(int columns, String... texts) {
      this.texts = texts;
      renderers = new TestonaGridTextCellRenderer[columns];
      for (int column = 0; column < columns; column++) {
        // Column c uses system colour COLOR_RED + c, so a pixel's colour names its column: column
        // 0 is red, column 1 is COLOR_RED + 1.
        renderers[column] = renderer(SWT.COLOR_RED + column);
      }
    }

    public int getFixedRowsCount() { return 1; }
    public int getFixedColumnsCount() { return 0; }
    public int getRowsCount() { return texts.length + 1; }
    public int getColumnsCount() { return renderers.length; }
    /**
     * The row positions are placed using height(), measured with the renderer, and never rely on
     * this 30.
     */
    public int getRowHeight(int row) { return 30; }
    public int getColumnWidth(int column) { return 100; }
    /**
     * Row 0, the header, is empty; row 3 shows texts[2].
     */
    public Object[] getCellContent(int column, int row) { return new Object[] { row == 0 ? "" : texts[row - 1] }; }
    public ITestonaGridCellRenderer getCellRenderer(int column, int row) {
      return markedRows.contains(row) ? marked : renderers[column];
    }
    public void setModelListener(ITestonaGridModelListener listener) { this.listener = listener; }
    public String getId(int column, int row) { return null; }
    public boolean columnIsResizeable(int column) { return true; }
    public ITestonaGridCellRenderer getDefaultCellRenderer(int row) { return renderers[0]; }
    public Object[] getDefaultCellContent(int row) { return new Object[] { "" }; }
  }

  @BeforeAll
  static void workbench() throws Exception {
    // Reached by reflection, allocateInstance makes a Workbench without running its constructor or
    // its start.
    Field theUnsafe = Class.forName("sun.misc.Unsafe").getDeclaredField("theUnsafe");
    theUnsafe.setAccessible(true);
    Object unsafe = theUnsafe.get(null);
    Workbench workbench = (Workbench) unsafe.getClass().getMethod("allocateInstance", Class.class).invoke(unsafe,
        Workbench.class);
    for (String name : new String[] { "display", "instance" }) {
      Field field = Workbench.class.getDeclaredField(name);
      field.setAccessible(true);
      // The display field gets the default display and the instance field gets the object itself,
      // so the platform can hand this object out.
      field.set(workbench, name.equals("display") ? Display.getDefault() : workbench);
    }
  }

  @AfterEach
  void close() {
    shell.dispose();
  }

  private static TestonaGridTextCellRenderer renderer(int color) {
    TestonaGridTextCellRenderer renderer = new TestonaGridTextCellRenderer(false);
    // System colours belong to the display and need no disposal.
    renderer.setBackgroundColor(Display.getDefault().getSystemColor(color));
    return renderer;
  }

  private static RGB rgb(int color) {
    return Display.getDefault().getSystemColor(color).getRGB();
  }

  private Model open(Model model, int width, int height, boolean fillout) {
    shell.setLayout(new FillLayout());
    grid = new TestonaGrid(shell, SWT.NONE);
    shell.setSize(width, height);
    shell.open();
    // The model is set only after the shell is open and sized. settle() then runs the layout that
    // follows.
    grid.setModel(model, true);
    grid.enableFillout(fillout);
    settle();
    return model;
  }

  /**
   * Runs the pending events, then paints the grid as the screen shows it.
   */
  private void settle() {
    // readAndDispatch returns false once no event is pending, which ends the loop.
    while (display.readAndDispatch()) {
      // resize events
    }
    // Printing the grid once makes it paint before any pixel is read.
    pixel(0, 0);
  }

  /**
   * Height of a row of one line, as the renderer measures it at the given column width.
   */
  private int height(String text, int width) {
    // A GC on the grid measures with the grid's font, and it is disposed right after.
    GC gc = new GC(grid);
    int height = new TestonaGridTextCellRenderer(false).getHeight(gc, new Object[] { text }, width);
    gc.dispose();
    return height;
  }

  private RGB pixel(int x, int y) {
    Image image = new Image(display, grid.getSize().x, grid.getSize().y);
    GC gc = new GC(image);
    grid.print(gc);
    gc.dispose();
    ImageData data = image.getImageData();
    image.dispose();
    // The palette maps the pixel at (x, y) to an RGB. The image is disposed once its data has been
    // taken.
    return data.palette.getRGB(data.getPixel(x, y));
  }

  private void click(int x, int y) {
    Event event = new Event();
    event.x = x;
    event.y = y;
    // Button 1 is used, and only mouse down is sent; no mouse up follows.
    event.button = 1;
    grid.notifyListeners(SWT.MouseDown, event);
  }

  @Test
  void aClickBelowTheRowsOrClearingTheSelectionNoLongerShowsIt() {
    open(new Model(3, "a", "b", "c"), 400, 300, false);
    int row = height("", 100);
    RGB selected = rgb(SWT.COLOR_LIST_SELECTION);

    // The header covers y 0 to row, so y 2*row + row/2 is the middle of row 2, which shows "b". A
    // pixel 3 below a row's top lies inside that row.
    click(50, 2 * row + row / 2);
    assertArrayEquals(new Integer[] { 2 }, grid.getSelectedRows());
    assertEquals(selected, pixel(50, 2 * row + 3));

    // 5 * row lies below the four rows (header and three), so the click clears the selection and
    // row 2 returns to column 0's red.
    click(50, 5 * row);
    assertArrayEquals(new Integer[] {}, grid.getSelectedRows());
    assertEquals(rgb(SWT.COLOR_RED), pixel(50, 2 * row + 3));

    click(150, 3 * row + row / 2);
    assertEquals(selected, pixel(150, 3 * row + 3));
    grid.clearSelection();
    // clearSelection returns row 3 in column 1 to COLOR_RED + 1.
    assertEquals(rgb(SWT.COLOR_RED + 1), pixel(150, 3 * row + 3));
  }

  @Test
  void scrollingPastAColumnBorderShowsTheNextColumns() {
    open(new Model(10, "a", "b"), 400, 300, false);
    int row = height("", 100);
    assertEquals(rgb(SWT.COLOR_RED), pixel(50, row + 3));

    // Ten columns of 100 pixels overflow the 400-pixel grid. The bar is set to one column width,
    // and its Selection event is sent by hand because setSelection sends none. Afterwards column 1
    // starts at x 0, header included, and column 2 at x 100.
    grid.getHorizontalBar().setSelection(100);
    grid.getHorizontalBar().notifyListeners(SWT.Selection, new Event());
    assertEquals(rgb(SWT.COLOR_RED + 1), pixel(50, 3));
    assertEquals(rgb(SWT.COLOR_RED + 2), pixel(150, row + 3));
  }

  @Test
  void jumpingToACellShowsItTopLeftWhereAClickSelectsIt() {
    String[] texts = new String[40];
    Arrays.fill(texts, "");
    open(new Model(10, "a"), 400, 300, false);
    int row = height("", 100);
    int[] selected = new int[2];
    grid.addSelectionListener((column, r, stateMask, button) -> {
      selected[0] = column;
      selected[1] = r;
    });

    // right after a new model, before it was painted
    grid.setModel(new Model(10, texts), true);
    // scrollTo(4, 30) puts column 4 at the left edge and row 30 right under the header. The first
    // body pixel therefore shows column 4's colour, and a click there reports column 4 and row 30.
    grid.scrollTo(4, 30);
    assertEquals(29 * row / 15, grid.getVerticalBar().getSelection());
    assertEquals(rgb(SWT.COLOR_RED + 4), pixel(50, row + 3));
    click(50, row + 3);
    assertArrayEquals(new int[] { 4, 30 }, selected);
    assertArrayEquals(new Integer[] { 30 }, grid.getSelectedRows());

    grid.scrollTo(2, 10);
    // Jumping back to an earlier cell works the same way from the scrolled position.
    assertEquals(rgb(SWT.COLOR_RED + 2), pixel(50, row + 3));
    click(50, row + 3);
    assertArrayEquals(new int[] { 2, 10 }, selected);
  }

  @Test
  void narrowedInFilloutRowsTakeTheHeightOfTheirWrappedText() {
    String text = "a text long enough to wrap into several lines in a narrow column";
    open(new Model(2, text, text, text), 800, 400, true);
    // The header is measured at 400 pixels, half of the 800-pixel shell.
    int header = height("", 400);

    shell.setSize(200, 400);
    settle();
    // After the shell narrows to 200, the row height is measured for the text at the grid's new
    // column width.
    int row = height(text, grid.getColumnWidth(0));
    // Points 3 pixels before and after the end of row 1 fall in rows 1 and 2. So row 1 is exactly
    // as tall as its wrapped text.
    click(20, header + row - 3);
    assertArrayEquals(new Integer[] { 1 }, grid.getSelectedRows());
    click(20, header + row + 3);
    assertArrayEquals(new Integer[] { 2 }, grid.getSelectedRows());
  }

  @Test
  void aRowTheModelReportsChangedShowsItsNewLook() {
    Model model = open(new Model(3, "a", "b", "c"), 400, 300, false);
    int row = height("", 100);
    assertEquals(rgb(SWT.COLOR_RED), pixel(50, 2 * row + 3));

    model.markedRows.add(2);
    // Marking row 2 and reporting it as an update repaints it magenta, while row 1 stays red.
    model.listener.onModelChanged(false, TestonaGrid.EVENT_UPDATE, 2);
    assertEquals(rgb(SWT.COLOR_MAGENTA), pixel(50, 2 * row + 3));
    assertEquals(rgb(SWT.COLOR_RED), pixel(50, row + 3));
  }

  /**
   * The theme lookup of ThemeSwitching: a theme manager whose engine has no active theme.
   */
  public static class LightTheme implements FrameworkUtilHelper {

    /**
     * The stubs chain from bundle to context to a service reference and a theme manager.
     * ungetService answers true, and getEngineForDisplay answers an engine stub whose every method
     * returns null, so no theme is active.
     */
    private static final Bundle BUNDLE = stub(Bundle.class, Map.of("getBundleContext", stub(BundleContext.class,
        Map.of("getServiceReference", stub(ServiceReference.class, Map.of()), "ungetService", true, "getService",
            stub(IThemeManager.class, Map.of("getEngineForDisplay", stub(IThemeEngine.class, Map.of())))))));

    @Override
    public Optional<Bundle> getBundle(Class<?> classFromBundle) {
      // Only lookups for ThemeSwitching get the stub bundle; every other class gets none.
      return classFromBundle == ThemeSwitching.class ? Optional.of(BUNDLE) : Optional.empty();
    }

    /**
     * hashCode and equals go by identity, and every other method answers from the map by its name,
     * or null if absent. A primitive-returning method missing from the map would throw on
     * unboxing, which is why ungetService is given true.
     */
    private static <T> T stub(Class<T> type, Map<String, Object> answers) {
      return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
          (proxy, method, args) -> method.getName().equals("hashCode") ? System.identityHashCode(proxy)
              : method.getName().equals("equals") ? proxy == args[0] : answers.get(method.getName())));
    }
  }
}
