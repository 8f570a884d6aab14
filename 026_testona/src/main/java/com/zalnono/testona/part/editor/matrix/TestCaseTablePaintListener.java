/*
 * Paints a test-case matrix onto an SWT control. Rows are the visible test items and columns are
 * the leaf tree items placed at their stored x positions. A paint pass layers background elements,
 * selection and highlight fills, vertical column lines, transition lines between consecutive test
 * steps, and finally horizontal row lines with a mark icon or mark text in each cell. Content must
 * be supplied through setVisibleContent, or setVisibleTestItems plus setTreeItems, before the
 * first paint, because painting reads leafItemsByPosition, which stays null until setTreeItems
 * runs. The hit-test and position methods use the same row geometry as painting to map pixels back
 * to rows and marks.
 */
package com.zalnono.testona.part.editor.matrix;

import com.zalnono.testona.Activator;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.matrix.shared.TestMatrixAlterViewTag;
import com.zalnono.testona.preferences.TransitionPreferencePage;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.Pair;
import com.zalnono.testona.utils.TreeItemInfo;
import com.mirono.shared.themeswitching.IThemeChangedListener;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Vector;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

public class TestCaseTablePaintListener implements PaintListener, IThemeChangedListener {

	/**
	 * Static, so it is shared by every instance; toggleDarkTheme reassigns it, and it is used as
	 * the fallback control background and behind text marks.
	 */
	private static Color BG_COLOR = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WHITE);
	
	private static final Color LINE_COLOR = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLACK);

	private static final Color DARK_MODE_BG_COLOR = new Color(Display.getCurrent(), 81, 86, 88);

	/**
	 * Together with COLOR_LIGHT_RED this draws selected-mark outlines: a wide dark-red stroke is
	 * drawn first and a narrower light-red stroke on top, which gives a two-tone border. Both
	 * colors are released in dispose.
	 */
	private final Color COLOR_DARK_RED = new Color(PlatformUI.getWorkbench().getDisplay(), 255, 60, 60);

	private final Color COLOR_LIGHT_RED = new Color(PlatformUI.getWorkbench().getDisplay(), 255, 150, 150);

	/**
	 * Horizontal padding on each side of a text mark, also added as a gap after an icon in
	 * drawBubbleMark's return value.
	 */
	private final int TEXT_MARGIN = 7;
	
	private boolean isDisposed = false;

	/**
	 * Blends each channel toward 255 by the fraction lightUp: 0 keeps the color and 1 gives white.
	 */
	public static RGB getLightUpColor(RGB rgb, float lightUp) {
		return new RGB(getLightUpChannel(rgb.red, lightUp), getLightUpChannel(rgb.green, lightUp), getLightUpChannel(rgb.blue, lightUp));
	}

	private static int getLightUpChannel(int channel, float lightUp) {
		// Example: channel 100 with lightUp 0.5 gives (155 * 0.5) + 100 = 177.5, which rounds to
		// 178.
		return Math.round((255 - channel) * lightUp + channel);
	}

	/**
	 * Icons by mark state, used when a cell has no MarkType; the width of the Marked icon also
	 * sets the click tolerance in markHitTest.
	 */
	private final Map<VisualMarkState, Image> markIcons;
	
	/**
	 * Used instead of markIcons when showMarkChanges is on and the entry has changed; NoMark loads
	 * the same file as the normal set, but as a separate Image.
	 */
	private final Map<VisualMarkState, Image> orangeMarkIcons;
	
	/**
	 * Keyed by the MarkType ids matched in the switch in drawBubbleMark.
	 */
	private final Map<String, Image> orangeMarkTypeIcons;

	/**
	 * Row i spans y from i * testItemHeight + testItemOffset for testItemHeight pixels, and its
	 * centre line lies half a row lower.
	 */
	private int testItemHeight = 0;

	private int testItemOffset = 0;
	
	/**
	 * In display order, so the list index is the row number; the list itself is final and is
	 * cleared and refilled by setVisibleTestItems.
	 */
	private final List<TestItemSettings> visibleTestItems;
	
	/**
	 * All tree item infos as passed in, visible or not; paintBackground iterates them, and
	 * markHitTest returns null while this is null.
	 */
	private List<TreeItemInfo> treeItems;
	
	private List<TreeItemInfo> treeItemsByPosition;
	
	/**
	 * Leaf tree item mapped to the x of its vertical line, iterated in ascending x; painting and
	 * markHitTest depend on that order.
	 */
	private Map<TreeItem, Integer> leafItemsByPosition;
	
	/**
	 * Membership is tested with contains; the setters store the caller's list itself.
	 */
	private List<TestItem> selectedTestItems;

	private final Control control;

	private final VisualMarkRepresentation cteMarkManager;

	/**
	 * The selected cell as (test item, tree item), matched by id in isMarkSelected; null means
	 * nothing is selected.
	 */
	private Pair<TestItem, TreeItem> selectedMark;
	
	/**
	 * Created lazily by getBackGroundElements; paint runs paintBackground only once this is
	 * non-null.
	 */
	private List<ITestMatrixBackgroundElement> backGroundElements;
	
	/**
	 * Created by setSelectionRGB and setHighlightRGB, disposed when replaced and in dispose; while
	 * null, the matching row fill is skipped.
	 */
	private Color selectionColor;
	
	private Color highlightColor;
	
	/**
	 * Alpha for the selection and highlight fills; it stays 0 (fully transparent) until setAlpha
	 * is called.
	 */
	private int alpha;

	/**
	 * Static, so switching it affects every instance, and each constructor resets it to false for
	 * all of them.
	 */
	private static boolean showMarkChanges;
	
	private static boolean enableShowMarkChanges = true;
	
	/**
	 * The 1x1 image only backs this GC, which measures text extents in paint independently of the
	 * paint event's GC.
	 */
	private final GC gc;
	
	private final Image image;

	/**
	 * Each createImage below makes a new Image owned by this instance, released in dispose.
	 */
	public TestCaseTablePaintListener(final Control control, final VisualMarkRepresentation cteMarkManager) {
		this.control = control;
		this.cteMarkManager = cteMarkManager;
		this.visibleTestItems = new ArrayList<>(30);
		this.selectedTestItems = new LinkedList<>();
		this.image = new Image(Display.getDefault(), 1, 1);
		this.gc = new GC(this.image); 
		showMarkChanges = false;
		
		markIcons = new HashMap<>();

		markIcons.put(VisualMarkState.DontKnow,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_unknown_02.png").createImage());
		markIcons.put(VisualMarkState.DontCare,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_triangle_full.png").createImage());
		markIcons.put(VisualMarkState.Mixed,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_circle_mixed.png").createImage());
		markIcons.put(VisualMarkState.NoMark,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/mark_none.gif").createImage());
		markIcons.put(VisualMarkState.Marked,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_circle_full.png").createImage());
		
		orangeMarkIcons = new HashMap<>();
		orangeMarkIcons.put(VisualMarkState.DontKnow,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_unknown_02_orange.png").createImage());
		orangeMarkIcons.put(VisualMarkState.DontCare,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_triangle_full_orange.png").createImage());
		orangeMarkIcons.put(VisualMarkState.Mixed,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_circle_mixed_orange.png").createImage());
		orangeMarkIcons.put(VisualMarkState.NoMark,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/mark_none.gif").createImage());
		orangeMarkIcons.put(VisualMarkState.Marked,
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_circle_full_orange.png").createImage());
		
		orangeMarkTypeIcons = new HashMap<>();
		orangeMarkTypeIcons.put("solidcircle",
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_circle_full_orange.png").createImage());
		orangeMarkTypeIcons.put("circle",
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_circle_empty_orange.png").createImage());
		orangeMarkTypeIcons.put("solidsquare",
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_cube_full_orange.png").createImage());
		orangeMarkTypeIcons.put("square",
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_cube_empty_orange.png").createImage());
		orangeMarkTypeIcons.put("solidtriangle",
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_triangle_full_orange.png").createImage());
		orangeMarkTypeIcons.put("triangle",
				TestonaDiagramEditorPlugin.findImageDescriptor("/com.zalnono.testona/img/Mark_triangle_empty_orange.png").createImage());
		
		// The listener registration is undone in dispose; the following call sets the shared
		// BG_COLOR for whichever theme is active now.
		ThemeSwitching.addListener(this);
		toggleDarkTheme(ThemeSwitching.isDarkModeActive());
	}
	
	/**
	 * Highlight is filled before selection, so a row that is both shows the selection blended over
	 * the highlight; pushState and popState restore the alpha and background afterwards.
	 */
	private void paintSelection(int width, Graphics graphics) {
		graphics.pushState();
		graphics.setAlpha(alpha);
		
		for (int i = 0; i < visibleTestItems.size(); i++) {
			if (visibleTestItems.get(i).isHighlighted && highlightColor != null) {
				graphics.setBackgroundColor(highlightColor);
				graphics.fillRectangle(0, i * testItemHeight + testItemOffset, width, testItemHeight);
			}
			if (visibleTestItems.get(i).isSelected && selectionColor != null) {
				graphics.setBackgroundColor(selectionColor);
				graphics.fillRectangle(0, i * testItemHeight + testItemOffset, width, testItemHeight);
			}
		}
		graphics.popState();
	}
	
	/**
	 * For every tree item, visible or not, each background element decides whether it draws and
	 * computes its own rectangle from the item's line x and the row geometry.
	 */
	private void paintBackground(int totalWidth, Graphics graphics) {
		Integer verticalLinePos;
		int xPos;
		int yPos;
		int width;
		int height;
		for (TreeItemInfo treeItemInfo : treeItems) {
			TreeItem treeItem = treeItemInfo.getTreeItem();
			verticalLinePos = treeItemInfo.getXPos();
			for (ITestMatrixBackgroundElement element : backGroundElements) {
				if(element.drawForElement(treeItem)) {
					xPos = element.calculateDrawnXPosition(verticalLinePos);
					yPos = element.calculateDrawnYPosition();
					width = element.calculateDrawnWidth();
					height = element.calculateDrawHeight(visibleTestItems.size(), testItemHeight, testItemOffset);
					
					graphics.setAlpha(element.getAlpha());
					Color color = ColorRegistry.getInstance().getColor(element.getColor());
	            	graphics.setForegroundColor(color);
					graphics.setBackgroundColor(color);
	            	graphics.fillRectangle(xPos, yPos, width, height);
				}
			}
		}
		// No pushState is used here, so the alpha is reset by hand to keep later drawing opaque.
		graphics.setAlpha(255);
	}
	
	/**
	 * Static: it only swaps the shared BG_COLOR and does not redraw anything.
	 */
	public static void toggleDarkTheme(boolean isDarkModeEnabled) {
		if (isDarkModeEnabled) {
			BG_COLOR = DARK_MODE_BG_COLOR;
		} else {
			BG_COLOR = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WHITE);
		}
	}
	
	/**
	 * Paint the vertical column lines
	 * @param graphics
	 * @param display
	 */
	private void paintVerticalLines(Graphics graphics, Display display) {
		
		// Needs setTreeItems to have run, because leafItemsByPosition is read directly; with no
		// columns or no rows nothing is drawn.
		if(leafItemsByPosition.isEmpty() || visibleTestItems.isEmpty()) {
			return;
		}
		graphics.setForegroundColor(display.getSystemColor(SWT.COLOR_BLACK));
		graphics.setLineStyle(Graphics.LINE_SOLID);
		
		TreeItem treeItem; 
		Integer verticalLinePos;
		// Lines start at y = 0 and end below the last row, so they also span the offset area above
		// the first row.
		int height = visibleTestItems.size() * testItemHeight + testItemOffset;
		for (Map.Entry<TreeItem, Integer> entry : leafItemsByPosition.entrySet()) {
			treeItem = entry.getKey();
			verticalLinePos = entry.getValue();
			
 			// Passing null for the test item matches only the column of the selected mark.
 			if (isMarkSelected(null, treeItem)) {
				int standardWidth = graphics.getLineWidth();
				// The dark stroke is drawn here at width + 4; the light stroke at width + 2 is
				// drawn by the shared drawLine below.
				graphics.setForegroundColor(COLOR_DARK_RED);
				graphics.setLineWidth(standardWidth + 4);
				graphics.drawLine(verticalLinePos, 0, verticalLinePos, height);
				graphics.setForegroundColor(COLOR_LIGHT_RED);
				graphics.setLineWidth(standardWidth + 2);
			} else {
				graphics.setForegroundColor(LINE_COLOR);
				graphics.setLineWidth(1);
			}
			graphics.drawLine(verticalLinePos, 0, verticalLinePos, height);
		}
	}

	@Override
	public void paintControl(final PaintEvent e) {
		// The width comes from the control bounds, while the height follows from the rows.
		Graphics graphics = new SWTGraphics(e.gc);
		paint(graphics, control.getBounds().width);
		graphics.dispose();
	}

	/**
	 * Check if a given mark is equal to the selected mark. If the TreeItem or TestItem component of the mark is null, the
	 * component is ignored in the comparison. 
	 * @param testItem
	 * @param treeItem
	 * @return true if a mark with equal component to the given components is currently selected. 
	 */
	private boolean isMarkSelected(TestItem testItem, TreeItem treeItem) {
		// A null argument skips that part of the comparison, so isMarkSelected(null, null) is true
		// whenever any mark is selected.
		if(selectedMark == null) {
			return false;
		} else if (testItem != null && testItem.getId() != selectedMark.firstValue.getId()) {
			return false;
		} else if(treeItem != null && treeItem.getId() != selectedMark.secondValue.getId()) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Get the primary background color of the TestCaseTable
	 * 
	 * @return the background color
	 */
	private Color getBackgroundColor() {
		// Walks the elements from last to first, so the last one added that has a non-null
		// background color wins.
		List<ITestMatrixBackgroundElement> adapters = getBackGroundElements();
		ITestMatrixBackgroundElement backgroundAdapter;
		for (ListIterator<ITestMatrixBackgroundElement> iter = adapters.listIterator(adapters.size()); iter.hasPrevious();) {
			backgroundAdapter = iter.previous();
			
			RGB rgb = backgroundAdapter.getBackgroundColor();
			if (rgb != null) {
				// Alpha is turned into a lighter opaque color: alpha 255 gives lightUp 0 (the full
				// color), and alpha 51 gives 1 - 0.2 = 0.8, which is mostly white.
				rgb = getLightUpColor(rgb, 1f - (float) backgroundAdapter.getBackgroundAlpha() / 255f);
				return ColorRegistry.getInstance().getColor(rgb);
			}
		}

		return BG_COLOR;
	}
	
	/**
	 * Paint method
	 * @param graphics
	 * @param width the current width of the TestCaseTable
	 */
	public void paint(Graphics graphics, int width) {
		// Order matters: fills come first, then column and transition lines, then row lines, then
		// marks, so marks are drawn on top of everything else.
		Display display = DisplayUtils.getDisplay();

		// Calling getBackgroundColor here creates backGroundElements if it is missing, so the null
		// check below passes from the first paint on.
		control.setBackground(getBackgroundColor());
	
		if (backGroundElements != null) {
			paintBackground(width, graphics);
		}
		paintSelection(width, graphics);
		paintVerticalLines(graphics, display);
		paintTransitionLines(graphics);
		
		TestItemSettings testItemSettings;
		int horizontalLinePos;
		int columnPos;
		
		graphics.setForegroundColor(display.getSystemColor(SWT.COLOR_BLACK));
		graphics.setLineStyle(Graphics.LINE_SOLID);
		
		for (int i = 0; i < visibleTestItems.size(); i++) {
			testItemSettings = visibleTestItems.get(i);
			// Centre of row i. Example: height 20 and offset 5 give row 2 at 40 + 10 + 5 = 55.
			horizontalLinePos = i * testItemHeight + testItemHeight / 2 + testItemOffset;
			// Groups and sequences get a 3-pixel row line; every other test item gets a 1-pixel
			// line.
			if (testItemSettings.testItem instanceof TestGroup || testItemSettings.testItem instanceof TestSequence) {
				graphics.setLineWidth(3);
			} else {
				graphics.setLineWidth(1);
			}
			// A selected row gets the two-tone red line on top of its base width, for example 7
			// and 5 pixels for a group.
			if(isMarkSelected(testItemSettings.testItem, null)) {
				int standardWidth = graphics.getLineWidth();
				graphics.setForegroundColor(COLOR_DARK_RED);
				graphics.setLineWidth(standardWidth + 4);
				graphics.drawLine(0, horizontalLinePos, width, horizontalLinePos);
				graphics.setForegroundColor(COLOR_LIGHT_RED);
				graphics.setLineWidth(standardWidth + 2);
				graphics.drawLine(0, horizontalLinePos, width, horizontalLinePos);
			} else {
				// The foreground is reset because an earlier row may have left it red.
				graphics.setForegroundColor(display.getSystemColor(SWT.COLOR_BLACK));
				graphics.drawLine(0, horizontalLinePos, width, horizontalLinePos);
			}

			columnPos = 0;
			for (Map.Entry<TreeItem, Integer> entry : this.leafItemsByPosition.entrySet()) {
				TreeItem treeItem = entry.getKey();
				columnPos = entry.getValue();

				// The cursor disk is drawn before the icon or text, so the mark stays visible on
				// top of it.
				drawMarkCursor(graphics, horizontalLinePos, columnPos, display, testItemSettings.testItem, treeItem);

				/** Check if there is a text based mark representation, it might be "empty"  */
				if (TestMatrixAlterViewTag.isAlternativeView(treeItem)
						&& !(testItemSettings.testItem instanceof TestSequence) 
						&& !(testItemSettings.testItem instanceof TestGroup)) {
					graphics.setForegroundColor(display.getSystemColor(SWT.COLOR_BLACK));

					String alternativeText = getMarkText(treeItem, testItemSettings.testItem);
					// Line breaks are flattened so the text is measured and drawn as a single
					// line.
					alternativeText = alternativeText.replaceAll("(\\n)", " ");
					alternativeText = alternativeText.replaceAll("(\\r)", "");
					// When no class is marked the text is empty and the cell falls back to the
					// icon.
					if (alternativeText.isEmpty()) {
						drawBubbleMark(graphics, testItemSettings.testItem, treeItem, horizontalLinePos, columnPos);
					} else {
						// The background-colored box hides the row and column lines behind the
						// text.
						graphics.setBackgroundColor(BG_COLOR);

						Point textSize = gc.textExtent(alternativeText);
						// The text is centred on the column and row; the box reaches TEXT_MARGIN
						// further on each side.
						int x = columnPos - (textSize.x / 2);
						int y = horizontalLinePos - (textSize.y / 2);
						graphics.fillRectangle(x - TEXT_MARGIN, y, textSize.x + 2 * TEXT_MARGIN, textSize.y);
						graphics.drawString(alternativeText, x, y);
						// A selected text cell gets a red outline one pixel outside the box; its
						// Color is created and disposed on each draw.
						if (selectedMark != null
								&& testItemSettings.testItem.getId() == selectedMark.firstValue.getId()
								&& treeItem.getId() == selectedMark.secondValue.getId()) {
							Color color = new Color(display, 255, 60, 60);
							graphics.setForegroundColor(color);
							graphics.drawRectangle(x - TEXT_MARGIN - 1, y - 1, textSize.x + 2 * TEXT_MARGIN + 1,
									textSize.y + 1);
							color.dispose();
						}
					}
				} else {
					drawBubbleMark(graphics, testItemSettings.testItem, treeItem, horizontalLinePos, columnPos);
				}
			}
		}
	}

	/**
	 * Draws a 17-pixel disk from column - 8 to column + 8, centred on the selected cell; cells
	 * that are not selected return at once.
	 */
	private void drawMarkCursor(Graphics graphics, int horizontalLinePos, int columnPos, Display display, TestItem testItem, TreeItem treeItem) {
		if (!isMarkSelected(testItem, treeItem)) {
			return;
		}
		int x = columnPos - 8;
		int y = horizontalLinePos - 8;
		
		graphics.setBackgroundColor(COLOR_LIGHT_RED);
		graphics.fillOval(x, y, 17, 17);
		graphics.setForegroundColor(COLOR_DARK_RED);
		graphics.setLineWidth(2);
		graphics.drawOval(x, y, 17, 17);
	}

	/**
	 * Draw the symbol of the current mark for testItem and treeItem to the canvas
	 * @param graphics
	 * @param testItem
	 * @param treeItem
	 * @param horizontalLinePos
	 * @param columnPos
	 * @return the horizontal pixel position "right" of the icon
	 */
	private int drawBubbleMark(Graphics graphics, TestItem testItem, TreeItem treeItem, int horizontalLinePos, int columnPos) {
		int x = 0;
		MarkType markType = cteMarkManager.getMarkType(testItem, treeItem);
		if(markType != null) {
			Image icon = markType.getIcon();
			
			if(showMarkChanges && cteMarkManager.entryChanged(testItem, treeItem)) {
				// A changed mark whose type id is not listed here keeps its normal icon.
				switch(markType.getId()) {
				case "solidcircle":
					icon = orangeMarkTypeIcons.get("solidcircle");
					break;
				case "circle":
					icon = orangeMarkTypeIcons.get("circle");
					break;
				case "solidsquare":
					icon = orangeMarkTypeIcons.get("solidsquare");
					break;
				case "square":
					icon = orangeMarkTypeIcons.get("square");
					break;
				case "solidtriangle":
					icon = orangeMarkTypeIcons.get("solidtriangle");
					break;
				case "triangle":
					icon = orangeMarkTypeIcons.get("triangle");
					break;
				}
			}
			
			Rectangle bounds = icon.getBounds();
			x = columnPos - (bounds.width / 2);
			// The + 1 places the icon one pixel below the exact row centre.
			int y = horizontalLinePos - (bounds.height / 2) + 1;
	
			graphics.drawImage(icon, x, y);
			x = x + bounds.width;
			return x + TEXT_MARGIN;
		}
		
		VisualMarkState markState = cteMarkManager.getMarkState(testItem, treeItem);
		if(markState != null) {
			Image icon;
			// The same changed-entry rule as above applies, looked up by state instead of type id.
			if(showMarkChanges && cteMarkManager.entryChanged(testItem, treeItem)) {
				icon = orangeMarkIcons.get(markState);
			} else {
				icon = markIcons.get(markState);
			}
			Rectangle bounds = icon.getBounds();
			x = columnPos - (bounds.width / 2);
			int y = horizontalLinePos - (bounds.height / 2) + 1;

			graphics.drawImage(icon, x, y);
			x = x + bounds.width;
		}

		return x + TEXT_MARGIN;
	}
	
	/**
	 * Get the text of all class/enumeration item marks below the classTreeItem
	 * @param treeItem the ClassTreeItem to get the children marks from
	 * @param testItem the TestItem to get the children marks from
	 * @return the text listing all marks as a single String
	 */
	private String getMarkText(TreeItem treeItem, TestItem testItem) {
		// Example: a classification with leaf classes A (Marked), B (NoMark) and C (Marked) yields
		// "A; C".
		StringBuilder sb = new StringBuilder();
 		getMarkText(sb, treeItem, testItem);
		return sb.toString();
	}
	
	/**
	 * Add the text of all class/enumeration item marks below the classTreeItem to sb
	 * @param sb the StringBuilder to add the text to
	 * @param treeItem the ClassTreeItem to get the children marks from
	 * @param testItem the TestItem to get the children marks from
	 */
	private void getMarkText(StringBuilder sb, TreeItem treeItem, TestItem testItem) {
		// A leaf adds its name only if it is a TestonaClass marked for this test item, with "; "
		// placed between names; an inner node is searched only if it is a class, composition or
		// classification.
		Iterator<TreeItem> iter = treeItem.getChildren().iterator();
		if(!iter.hasNext()) {
			if (treeItem instanceof TestonaClass) {
				if(cteMarkManager.getMarkState(testItem, treeItem) == VisualMarkState.Marked) {
					if(sb.length() > 0) {
						sb.append("; ");
					}
					sb.append(treeItem.getName());
				}
			}
		} else if ((treeItem instanceof TestonaClass || treeItem instanceof TestonaComposition) || treeItem instanceof TestonaClassification) {
			while (iter.hasNext()) {
				TreeItem item = iter.next();
				getMarkText(sb, item, testItem);
			}
		}
	}
	
	/**
	 * Keeps only classes that have a visible column and are Marked or DontCare in the next step;
	 * those are the possible line targets.
	 */
	private List<TestonaClass> findRelevantTargets(List<TreeItem> treeItems, TestStep nextTestStep) {
		List<TestonaClass> nextClasses = new ArrayList<>();
		for (TreeItem item : treeItems) {
			if (!(item instanceof TestonaClass)) {
				continue;
			}
			TestonaClass testNextClass = (TestonaClass) item;
			VisualMarkState nextMarkState = cteMarkManager.getMarkState(nextTestStep, testNextClass);
			if (leafItemsByPosition.containsKey(testNextClass) && (nextMarkState == VisualMarkState.Marked || nextMarkState == VisualMarkState.DontCare))
				nextClasses.add(testNextClass);
		}
		return nextClasses;
	}
	
	/**
	 * True when the list is empty or every class in it is DontCare; a single class with any other
	 * state makes it false.
	 */
	private boolean isEmptyOrAllDontCare(List<TestonaClass> nextClasses, TestStep nextTestStep) {
		boolean stopCheck = nextClasses.isEmpty();
		if (!stopCheck) {
			stopCheck = true;
			for (TestonaClass nextClass : nextClasses) {
				VisualMarkState nextMarkState = cteMarkManager.getMarkState(nextTestStep, nextClass);
				if (VisualMarkState.DontCare != nextMarkState) {
					stopCheck = false;
					break;
				}
			}
		}
		return stopCheck;
	}
	
	/**
	 * Paint the transition lines
	 * @param graphics
	 */
	private void paintTransitionLines(Graphics graphics) {
		// Anti-aliasing and round caps stay set for the rest of this paint pass. valueOf throws
		// IllegalArgumentException if the stored preference string is not a constant name.
		graphics.setAntialias(SWT.ON);
		graphics.setLineCap(SWT.CAP_ROUND);
		graphics.setLineJoin(SWT.JOIN_ROUND);
		final IPreferenceStore preferences = Activator.getDefault().getPreferenceStore();
		final TransitionPreferencePage.TransitionPreferenceValues transitionPreference = TransitionPreferencePage.TransitionPreferenceValues.valueOf(preferences.getString("Transitions"));
		final boolean includeAdvancedTransitions = preferences.getBoolean("AdvancedTransitions");
		// Lines are drawn only between consecutive rows that are both TestSteps.
		for (int i = 0; i + 1 < visibleTestItems.size(); i++) {
			if (!(visibleTestItems.get(i).testItem instanceof TestStep) || !(visibleTestItems.get(i+1).testItem instanceof TestStep)) {
				continue;
			}
			TestStep currentTestStep = (TestStep) visibleTestItems.get(i).testItem;
			TestStep nextTestStep = (TestStep) visibleTestItems.get(i + 1).testItem;

			int currentY = i * testItemHeight + testItemHeight / 2 + testItemOffset;
			int nextY = (i + 1) * testItemHeight + testItemHeight / 2 + testItemOffset;

			for (Map.Entry<TreeItem, Integer> entry : leafItemsByPosition.entrySet()) {
				// The cast below relies on every remaining leaf being a TestonaClass.
				if (entry.getKey() instanceof TestonaComposition || entry.getKey() instanceof TestonaClassification)
					continue;
				TestonaClass testonaClass = (TestonaClass) entry.getKey();
				if (testonaClass.getParent() == null)
					continue;
				Mark currentMark = cteMarkManager.getMark(currentTestStep, testonaClass);
				if (currentMark == null)
					continue;

				// Only marks carrying a Transition tag start a line; the tag supplies the color
				// and the line style.
				Transition currentTransitionTag = (Transition) currentMark.getTagByType("Transition");
				if (currentTransitionTag == null)
					continue;
				VisualMarkState currentMarkState = cteMarkManager.getMarkState(currentTestStep, testonaClass);
				// The source must be Marked or DontCare; in Normal mode DontCare sources are
				// skipped as well.
				if ((currentMarkState != VisualMarkState.Marked && currentMarkState != VisualMarkState.DontCare)
						|| (transitionPreference == TransitionPreferencePage.TransitionPreferenceValues.Normal && currentMarkState == VisualMarkState.DontCare))
					continue;

				// The first candidates are the sibling classes under the same parent.
				List<TestonaClass> nextClasses = findRelevantTargets(testonaClass.getParent().getChildren(), nextTestStep);
				if (nextClasses.isEmpty() && !includeAdvancedTransitions) {
					continue;
				}
				TestonaClassification parent = (TestonaClassification) testonaClass.getParent();
				// While the candidates are empty or all DontCare, the search widens to every
				// descendant of parent; parent then becomes the first classification in its tree
				// path from index 1 onward, or null, which ends the loop.
				while (isEmptyOrAllDontCare(nextClasses, nextTestStep) && parent != null) {
					nextClasses = findRelevantTargets(ModelHelper.getDescendants(parent), nextTestStep);
					List<TreeItem> path = ModelHelper.getTreePath(parent);
					parent = null;
					for (int j = 1; j < path.size(); j++) {
						if (path.get(j) instanceof TestonaClassification) {
							parent = (TestonaClassification) path.get(j);
							break;
						}
					}
				}

				if (nextClasses.isEmpty())
					continue;
				
				// Normal allows only one target. OneToN allows several targets from a Marked
				// source, but only one from a DontCare source.
				if ((transitionPreference == TransitionPreferencePage.TransitionPreferenceValues.Normal && nextClasses.size() > 1)
						|| (transitionPreference == TransitionPreferencePage.TransitionPreferenceValues.OneToN && currentMarkState == VisualMarkState.DontCare && nextClasses.size() > 1))
					continue;

				// Every target came through findRelevantTargets, which checked its column, so the
				// unboxing lookups below find a value.
				int currentX = leafItemsByPosition.get(testonaClass);
				int red = currentTransitionTag.getColor().getRed();
				int green = currentTransitionTag.getColor().getGreen();
				int blue = currentTransitionTag.getColor().getBlue();
				RGB rgb = new RGB(red, green, blue);
				// Taken from the shared ColorRegistry, so it is not disposed here.
				Color transitionColor = ColorRegistry.getInstance().getColor(rgb);

				for (TestonaClass nextClass : nextClasses) {
					int nextX = leafItemsByPosition.get(nextClass);
					// The style is set for each target, and the dashed styles also set their own
					// dash pattern; a value not in this switch keeps the previous style.
					switch (currentTransitionTag.getLine()) {
					case SOLID:
						graphics.setLineStyle(Graphics.LINE_SOLID);
						graphics.setLineWidth(1);
						break;
					case DASHED:
						graphics.setLineStyle(Graphics.LINE_DASH);
						graphics.setLineWidth(1);
						graphics.setLineDash(new int[] { 10, 7 });
						break;
					case DOTTED:
						graphics.setLineStyle(Graphics.LINE_DOT);
						graphics.setLineWidth(2);
						break;
					case DASH_DOT:
						graphics.setLineStyle(Graphics.LINE_DASHDOT);
						graphics.setLineWidth(1);
						graphics.setLineDash(new int[] { 10, 7, 2, 7 });
						break;
					}
					graphics.setForegroundColor(transitionColor);
					graphics.drawLine(currentX, currentY, nextX, nextY);
				}
			}
		}
	}
	
	/**
	 * Set the list of currently visible testItems
	 * @param visibleTestItems the currently visible test items
	 */
	public void setVisibleTestItems (List<TestItem> visibleTestItems) {
		// The selected and highlighted flags are captured now, so selectedTestItems must already
		// be current; setVisibleContent sets it first for this reason.
		this.visibleTestItems.clear();
		
		for(Iterator<TestItem> iter = visibleTestItems.iterator(); iter.hasNext();) {
			TestItem testItem = iter.next();
			this.visibleTestItems.add(
					new TestItemSettings(testItem,
							this.selectedTestItems.contains(testItem),
							HighlightTag.isHighlight(testItem)));
		}
	}
	
	/**
	 * Update all visible test items with their current settings
	 */
	public void updateVisibleTestItems () {
		// Recomputes the flags in place after the selection or highlight tags change, without
		// rebuilding the row list.
		for (Iterator<TestItemSettings> iter = this.visibleTestItems.iterator(); iter.hasNext();) {
			TestItemSettings testItemSettings = iter.next();
			testItemSettings.isSelected = this.selectedTestItems.contains(testItemSettings.testItem);
			testItemSettings.isHighlighted = HighlightTag.isHighlight(testItemSettings.testItem);
		}
	}

	public void setSelectedTestItems(List<TestItem> selectedTestItems) {
		// Stores the caller's list and refreshes the row flags; a repaint still has to be
		// requested separately.
		this.selectedTestItems = selectedTestItems;
		this.updateVisibleTestItems();
	}
	
	/**
	 * Only stores the selection; it does not trigger a redraw.
	 */
	public void setSelectedMark(Pair<TestItem, TreeItem> selectedMark) {
		this.selectedMark = selectedMark;
	}
	
	public Pair<TestItem, TreeItem> getSelectedMark() {
		return selectedMark;
	}
	
	public List<TestItem> getSelectedTestItems() {
		return selectedTestItems;
	}
	
	/**
	 * Set the current treeItems and sort visible leafs by their vertical line position (xPos)
	 * @param treeItemsInfo
	 */
	public void setTreeItems(List<TreeItemInfo> treeItemsInfo) {
		// Only visible items get a position in the sort; treeItems keeps the full list for
		// paintBackground.
		this.treeItems = treeItemsInfo;
		this.treeItemsByPosition = new ArrayList<>(treeItemsInfo.size()) ;
		//Sort visible tree items by X position
		for (TreeItemInfo treeItemInfo : treeItemsInfo) {
			if (treeItemInfo.isVisible()) {
				this.treeItemsByPosition.add(treeItemInfo);
			}
		}
		
		Collections.sort(treeItemsByPosition, new Comparator<TreeItemInfo> () {
			@Override
			public int compare(TreeItemInfo t1, TreeItemInfo t2) {
				// Subtracting the two x values gives ascending order and is adequate for pixel
				// coordinates.
				return t1.getXPos() - t2.getXPos();
			}
		});
		
		// The LinkedHashMap keeps the sorted order for iteration; only leaf items get columns.
		this.leafItemsByPosition = new LinkedHashMap<>();
		for (TreeItemInfo treeItemInfo : treeItemsByPosition) {
			if (treeItemInfo.isLeaf()) {
				this.leafItemsByPosition.put(treeItemInfo.getTreeItem(), treeItemInfo.getXPos());
			}
		}
	}

	/**
	 * The geometry and the selection are stored before the rows are rebuilt, because
	 * setVisibleTestItems reads selectedTestItems.
	 */
	public void setVisibleContent(final List<TestItem> visibleTestItems, final List<TestItem> selectedTestItems, final List<TreeItemInfo> visibleTreeItems, final int testItemHeight, final int testItemOffset) {
		this.selectedTestItems = selectedTestItems;
		this.testItemHeight = testItemHeight;
		this.testItemOffset = testItemOffset;
		setVisibleTestItems(visibleTestItems);
		setTreeItems(visibleTreeItems);
	}

	public void setTestItemHeight(int testItemHeight) {
		this.testItemHeight = testItemHeight;
	}

	public int getTestItemOffset() {
		return testItemOffset;
	}

	public void setTestItemOffset(int offset) {
		this.testItemOffset = offset;
	}
	
	/**
	 * 
	 * @param y -  the y position that should be tested
	 * @return the TestItem of the row or null
	 */
	public TestItem testItemHitTest(int y) {
		// Example: height 20 and offset 5 give y = 47 → 42 / 20 = row 2; a y above the offset or
		// past the last row returns null.
		if (this.visibleTestItems == null || this.testItemHeight < 1 || this.visibleTestItems.isEmpty()) {
			return null;
		}
		y = y - testItemOffset;
		TestItem result = null;
		if (y < 0) {
			return result;
		}
		int rowNumber = y / testItemHeight;
		if (rowNumber < visibleTestItems.size()) {
			result = visibleTestItems.get(rowNumber).testItem;
		}
		
		return result;
	}
	
	/**
	 * 
	 * @param x - the x position that should be tested
	 * @param y - the y position that should be tested
	 * @return the mark at (x, y) or null if no mark is at this point
	 */
	public Pair<TestItem, TreeItem> markHitTest(final int x, int y) {
		TreeItem treeItem = null;
		if (this.treeItems == null || this.visibleTestItems == null || this.testItemHeight < 1 || this.visibleTestItems.isEmpty() || this.leafItemsByPosition.isEmpty()) {
			return null;
		}
		y = y - testItemOffset;
		// floorDiv keeps a y above the offset negative, so the row < 0 check below rejects it.
		int row = Math.floorDiv(y, testItemHeight);
		if (row >= visibleTestItems.size() || row < 0) {
			return null;
		}
		TestItem testItem = visibleTestItems.get(row).testItem;

		int minDistance = Integer.MAX_VALUE;
		//Check for classTreeItem under or closest to x
		int allowedDistance = (markIcons.get(VisualMarkState.Marked)).getBounds().width / 2;
		// Columns are scanned in ascending x. Example with lines at 10, 50 and 90, a tolerance of
		// 8 and x = 52: 10 is 42 away and is ignored; 50 is 2 away, so it is chosen and the loop
		// stops.
		for (Map.Entry<TreeItem, Integer> entry : leafItemsByPosition.entrySet()) {
			int distance = entry.getValue() - x;
			if (distance > allowedDistance) {
				continue;
			}
			if(distance > 0) {
				treeItem = entry.getKey();
				minDistance = distance;
				continue;
			} else {
				distance = Math.abs(distance);
				if (distance < allowedDistance && distance < minDistance) {
					minDistance = distance;
					treeItem = entry.getKey();
				}
				if(treeItem != null) {
					break;
				}
			}
		}

		if (treeItem == null || testItem == null) {
			return null;
		}
		
		return new Pair<>(testItem, treeItem);
	}
	
	/**
	 * Get the x/y position of a mark <br/>
	 * The first (x) value of the result is < 0 if the mark is not visible <br/>
	 * The second (y) value of the result is < 0 if the mark is not visible
	 * @param mark The mark to get the position for
	 * @return The pixel position of the mark
	 */
	public Pair<Integer, Integer> getMarkPosition(Pair<TestItem, TreeItem> mark) {
		Pair<Integer, Integer> markPosition = new Pair<>(-1, -1);
		if(!this.leafItemsByPosition.containsKey(mark.secondValue)) {
			return markPosition;
		}
		
		markPosition.firstValue = this.leafItemsByPosition.get(mark.secondValue);
		for (int i = 0; i < visibleTestItems.size(); i++) {
			if(visibleTestItems.get(i).testItem.getId() == mark.firstValue.getId()) {
				markPosition.secondValue = i * testItemHeight + testItemHeight / 2 + testItemOffset;
				break;
			}
		}
		
		return markPosition;
	}
	
	/**
	 * The previous color is disposed before the new one is created on the default display.
	 */
	public void setSelectionRGB(RGB selectionRgb) {
		if (this.selectionColor != null) {
			this.selectionColor.dispose();
		}
		this.selectionColor = new Color(Display.getDefault(), selectionRgb);
	}
	
	public void setHighlightRGB(RGB highlightRGB) {
		if (this.highlightColor != null) {
			this.highlightColor.dispose();
		}
		this.highlightColor = new Color(Display.getDefault(), highlightRGB);
	}
	
	public void setAlpha(int alpha) {
		this.alpha = alpha;
	}
	
	/**
	 * Releases the icons, the measuring GC and its image, and the owned colors, then unregisters
	 * from theme events; isDisposed lets callers check for this before painting again.
	 */
	public void dispose() {
		ThemeSwitching.removeListener(this);
		for (Image image : markIcons.values()) {
			image.dispose();
		}
		for (Image image : orangeMarkIcons.values()) {
			image.dispose();
		}
		for (Image image : orangeMarkTypeIcons.values()) {
			image.dispose();
		}
		gc.dispose();
		image.dispose();
		COLOR_DARK_RED.dispose();
		COLOR_LIGHT_RED.dispose();
		
		if (selectionColor != null) {
			selectionColor.dispose();
		}
		
		if (highlightColor != null) {
			highlightColor.dispose();
		}
		
		isDisposed = true;
	}
	
	public boolean isDisposed() {
		return isDisposed;
	}
	
	/**
	 * Callers add elements to the returned list; getBackgroundColor iterates it from the end, so
	 * later additions take priority for the control background.
	 */
	public List<ITestMatrixBackgroundElement> getBackGroundElements() {
		if (backGroundElements == null) {
			backGroundElements = new Vector<>();
		}
		return backGroundElements;
	}

	public VisualMarkRepresentation getMarkRepresentation () {
		return cteMarkManager;
	}
	
	/**
	 * Static, so it affects every instance; the change becomes visible only after a redraw.
	 */
	public static void switchShowMarkChanges() {
		if(showMarkChanges) {
			showMarkChanges = false;
		} else {
			showMarkChanges = true;
		}
	}
	
	public static boolean isShowMarkChanges() {
		return showMarkChanges;
	}
	
	public static boolean isEnableShowMarkChanges() {
		return enableShowMarkChanges;
	}
	
	/**
	 * Updates the shared background color only; the next paint picks it up.
	 */
	@Override
	public void onThemeChange(final boolean isDarkModeEnabled) {
		toggleDarkTheme(isDarkModeEnabled);	
	}

}
