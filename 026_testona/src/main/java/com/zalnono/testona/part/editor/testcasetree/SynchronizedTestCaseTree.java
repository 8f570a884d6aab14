package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.synchronization.ISynchronizedTestCaseTree;
import com.zalnono.testona.part.editor.synchronization.ITestonaEditorSynchronizer;
import com.zalnono.testona.part.editor.synchronization.ScrollData;
import com.zalnono.testona.part.editor.synchronization.ScrollDirection;
import com.zalnono.testona.part.editor.synchronization.ScrollProviderHelper;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.ModifierKeys;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import org.eclipse.draw2d.Graphics;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;

/**
 * TestCaseTree managed by a TestonaEditorSyncronizer.
 */
public class SynchronizedTestCaseTree extends TestonaTestCaseTree implements
		ISynchronizedTestCaseTree {

	// indent per tree level used when painting
	private static final int INDENT_OFFSET = 19;

	private ScrollProviderHelper scrollProviderHelper;
	protected Set<ITestonaEditorSynchronizer> eventListeners = new HashSet<ITestonaEditorSynchronizer>();
	private boolean hooksRegistered;

	public SynchronizedTestCaseTree(Composite parent, ITestonaEditor editor) {
		super(parent, editor);
		scrollProviderHelper = new ScrollProviderHelper(this, getTreeViewer().getTree());
	}

	public void addListener(ITestonaEditorSynchronizer listener) {
		scrollProviderHelper.addListener(listener);

		if (!hooksRegistered) {
			hooksRegistered = true;
			getTreeViewer().getTree().addTreeListener(new TestCaseTableFoldListener(this, eventListeners));

			getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener() {

				public void selectionChanged(SelectionChangedEvent event) {
					// The set is read when each event fires, so later additions and removals are seen.
					for (ITestonaEditorSynchronizer listener : eventListeners) {
						listener.handleSelectionEvent(SynchronizedTestCaseTree.this, getSelectedItems(), ModifierKeys.None);
					}
				}
			});
		}

		// This is added after the hooks are registered; the hooks look the set up only when events
		// fire.
		eventListeners.add(listener);
	}

	public void removeListener(ITestonaEditorSynchronizer listener) {
		scrollProviderHelper.removeListener(listener);
		eventListeners.remove(listener);
	}

	public ScrollData getHScroll() {
		return scrollProviderHelper.getHScroll();
	}

	public ScrollData getVScroll() {
		return scrollProviderHelper.getVScroll();
	}

	public void setScroll(ScrollData data) {
		// Only vertical scroll data is applied; horizontal data is ignored.
		if (data.direction == ScrollDirection.Vertical) {
			List<TreeItem> visibleTreeItems = new ArrayList<TreeItem>();
			// The list holds rows in display order, skipping children of collapsed items.
			for (TreeItem child : getTreeViewer().getTree().getItems()) {
				getVisibleNestedTreeItems(child, visibleTreeItems);
			}
			int itemHeight = getTestItemHeight();
			// Selection counts rows, so the match is at index data.selection. Example: selection 3
			// and height 20 give 60, which is item 3. If no item matches, the top item is
			// unchanged but listeners are still notified.
			int topItemPos = data.selection * itemHeight;
			for (int i = 0; i < visibleTreeItems.size(); i++) {
				int itemPos = i * itemHeight;
				if (itemPos == topItemPos) {
					getTreeViewer().getTree().setTopItem(visibleTreeItems.get(i));
					break;
				}
			}
			scrollProviderHelper.notifyListeners(ScrollDirection.Vertical);
		}
	}

	public List<TestItem> getVisibleTestItems() {
		List<TestItem> result = new ArrayList<TestItem>();

		Tree tree = getTreeViewer().getTree();
		if (tree.isDisposed()) {
			// An empty immutable list is returned, so callers must not add to it.
			return Collections.emptyList();
		}

		Rectangle treeBounds = tree.getBounds();
		int itemHeight = tree.getItemHeight();
		// Probes one point per row, in its middle at the right edge of the rows (on GTK a point
		// over an item's indent, such as x = 0, hits no item, and a row's first pixel may belong to
		// the row above), from the top down to the horizontal scrollbar, and stops at the first
		// empty row.
		for (int currentHeight = 0; currentHeight < treeBounds.height - tree.getHorizontalBar().getSize().y; currentHeight += itemHeight) {
			Point point = new Point(tree.getClientArea().width - 1, currentHeight + itemHeight / 2);
			TreeItem item = tree.getItem(point);
			if (item == null)
				break;
			result.add((TestItem) item.getData());
		}

		return result;
	}

	public int getTestItemHeight() {
		return getTreeViewer().getTree().getItemHeight();
	}

	@Override
	public boolean setFocus() {
		return getTreeViewer().getControl().setFocus();
	}

	public int getHeaderHeight() {
		return getTreeViewer().getTree().getHeaderHeight();
	}

	public void paintToGraphics(Graphics graphics, List<String> columnNames, List<TestItem> testItems) {

		// pushState and popState keep the font and the header translation from leaking into the
		// caller's Graphics.
		graphics.pushState();
		GC gc = new GC(DisplayUtils.getDisplay());

		// create and set font for painting
		Font treeFont = getPrintTreeFont();
		graphics.setFont(treeFont);
		gc.setFont(treeFont);

		// Named columns are made visible in the widget itself before painting, so visible-column
		// lookups include them.
		for (String columnName : columnNames) {
			showColumn(columnName);
		}

		if (columnNames.size() > 0) {
			paintHeader(graphics, gc, columnNames, testItems);
			// After this shift, body rows start at y = 0 below the header.
			graphics.translate(0, getHeaderHeight());
		}

		paintBody(graphics, gc, columnNames, testItems);

		// The GC and the font are created here and must be disposed here.
		gc.dispose();
		treeFont.dispose();
		graphics.popState();
	}

	/**
	 * Paint the header of the editor
	 * 
	 * @param graphics
	 * @param gc
	 * @param columns
	 * @param testItems
	 */
	private void paintHeader(Graphics graphics, GC gc, List<String> columns, List<TestItem> testItems) {
		// window system colors
		Color lightShadow = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW);
		Color darkShadow = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW);
		Color black = PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLACK);

		// paint size
		Point size = getPaintSize(columns, testItems);

		int headerHeight = getHeaderHeight();
		// draw the header background
		graphics.setBackgroundColor(lightShadow);
		graphics.fillRectangle(0, 0, size.x, headerHeight);

		int margin = 3;

		int leftColumnStart = 0;
		SortedMap<IColumn, TreeColumn> visibleColumns = getVisibleColumns();
		for (Map.Entry<IColumn, TreeColumn> entry : visibleColumns.entrySet()) {
			IColumn column = entry.getKey();
			TreeColumn treeColumn = entry.getValue();

			// The test case column width is computed from the items being painted rather than read
			// from the widget, so that the header matches the body drawn by paintItem.
			int columnWidth = entry.getKey() instanceof TestCaseColumn ? getTestCaseColumnWidth(testItems) : treeColumn
					.getWidth();

			int allowedNameWidth = columnWidth - 2 * margin;

			// draw name
			String name = column.getName();
			name = trimText(graphics, gc, name, allowedNameWidth);
			// determine name position

			int nameX = 0;
			int nameY = 1;

			switch (column.getAlignment()) {
			case Left:
				nameX = leftColumnStart + margin;
				break;
			case Center:
				// Equals leftColumnStart plus half the free space. Example: width 100 and text 40
				// gives 100 - 70 = 30.
				nameX = leftColumnStart + columnWidth - (columnWidth + gc.stringExtent(name).x) / 2;
				break;
			case Right:
				nameX = leftColumnStart + columnWidth - margin - gc.stringExtent(name).x;
				break;
			}

			graphics.drawText(name, nameX, nameY);

			leftColumnStart += columnWidth;

			// draw separator between table columns
			graphics.setForegroundColor(darkShadow);
			// draw header separator for all columns except the last
			if (visibleColumns.tailMap(column).size() > 1) {
				graphics.drawLine(leftColumnStart - 1, 1, leftColumnStart - 1, headerHeight - 2);
			}

			graphics.setForegroundColor(black);
		}

	}

	/**
	 * Paint the body of the editor
	 * 
	 * @param graphics
	 * @param gc
	 * @param columns
	 * @param testItems
	 */
	private void paintBody(Graphics graphics, GC gc, List<String> columns, List<TestItem> testItems) {

		int testItemHeight = getTestItemHeight();
		int testCaseTreeWidth = getPaintSize(columns, testItems).x;
		for (int i = 0; i < testItems.size(); i++) {
			paintBackground(graphics, gc, testItemHeight, testCaseTreeWidth, testItems.get(i), INDENT_OFFSET, i);
			paintItem(graphics, gc, testItemHeight, testCaseTreeWidth, columns, testItems, INDENT_OFFSET, i);
		}

	}

	/**
	 * Paint the background of one element of the body of the view
	 * 
	 * @param graphics
	 * @param gc
	 * @param testItemHeight
	 * @param testCaseTreeWidth
	 * @param item
	 * @param indentOffset
	 * @param itemIndex
	 */
	private void paintBackground(Graphics graphics, GC gc, int testItemHeight, int testCaseTreeWidth, TestItem item,
			int indentOffset, int itemIndex) {

		ITableLabelProvider labelProvider = (ITableLabelProvider) getTreeViewer().getLabelProvider();
		if (labelProvider instanceof IColorProvider) {
			graphics.setBackgroundColor(((IColorProvider) labelProvider).getBackground(item));
		}
		graphics.fillRectangle(0, itemIndex * testItemHeight, testCaseTreeWidth, testItemHeight);

	}

	/**
	 * Paint one element of the body of the view
	 * 
	 * @param graphics
	 * @param gc
	 * @param testItemHeight
	 * @param testCaseTreeWidth
	 * @param columns
	 * @param testItems
	 * @param indentOffset
	 * @param itemIndex
	 */
	private void paintItem(Graphics graphics, GC gc, int testItemHeight, int testCaseTreeWidth, List<String> columns,
			List<TestItem> testItems, int indentOffset, int itemIndex) {

		// width between table border and paint start of text
		int outerMargin = 3;
		// width between image and text
		int innerMargin = 6;
		TestItem item = testItems.get(itemIndex);
		int ancestorCount = getAncestorCount(item);

		int leftColumnStart = 0;
		for (Map.Entry<IColumn, TreeColumn> entry : getVisibleColumns().entrySet()) {
			IColumn column = entry.getKey();
			TreeColumn treeColumn = entry.getValue();
			ILabelProvider columnLabelProvider = column.getLabelProvider();

			// position of leftmost point
			int leftCellStart = 0;

			// Only the first column starts at x = 0. It is indented by tree depth. Example: 2
			// ancestors times 19 gives 38.
			if (leftColumnStart == 0) {
				// first column (test cases)
				leftCellStart = ancestorCount * indentOffset;
			} else {
				leftCellStart = leftColumnStart;
			}

			int columnWidth = column instanceof TestCaseColumn ? getTestCaseColumnWidth(testItems) : treeColumn
					.getWidth();

			// Text may use the space from the cell start to the column's right edge, so indented
			// rows get less.
			int allowedTextWidth = leftColumnStart + columnWidth - leftCellStart;

			String text = columnLabelProvider.getText(item);
			if (text != null && text != "") {
				text = trimText(graphics, gc, text, allowedTextWidth);
			}
			// get image for column
			Image icon = columnLabelProvider.getImage(item);
			// determine name position
			int iconX = 0;
			int iconY = 0;
			int textX = 0;
			int textY = 0;

			switch (column.getAlignment()) {
			case Left:

				if (icon != null)
					iconX = leftCellStart + outerMargin;
				if (!(text == null || text.equals(""))) {
					textX = icon == null ? leftCellStart + outerMargin : leftCellStart + icon.getBounds().width
							+ outerMargin + innerMargin;
				}

				break;
			case Center:
				// Icon and text are centred as one group, with innerMargin between them.
				int center = leftCellStart + columnWidth / 2;
				if (icon != null)
					iconX = center
							- (icon.getBounds().width + ((text == null || text == "") ? 0 : gc.textExtent(text).x
									+ innerMargin)) / 2;
				if (!(text == null || text.equals("")))
					textX = center - (gc.textExtent(text).x + (icon == null ? 0 : icon.getBounds().width + innerMargin)) / 2
							+ (icon == null ? 0 : icon.getBounds().width + innerMargin);
				break;
			case Right:

				if (!(text == null || text.equals(""))) {
					int textWidth = gc.stringExtent(text).x;
					textX = leftCellStart + columnWidth - textWidth - outerMargin;
				}

				if (icon == null)
					break;
				// With right alignment, the icon sits to the left of the right-aligned text.
				if (text == null || text.equals(""))
					iconX = leftCellStart + columnWidth - outerMargin - icon.getBounds().width;
				else
					iconX = textX - innerMargin - icon.getBounds().width;
				break;
			}

			if (icon != null) {
				// Centres the icon vertically within its row.
				iconY = (itemIndex * getTestItemHeight()) + (testItemHeight - icon.getImageData().height) / 2;
				graphics.drawImage(icon, iconX, iconY);
			}

			if (!(text == null || text.equals(""))) {
				textY = itemIndex * testItemHeight + 1;
				graphics.drawText(text, textX, textY);
			}

			leftColumnStart += columnWidth;
		}

	}

	/**
	 * Trim the length of a String to a certain width by replacing the last digits by three points (...).
	 * 
	 * @param string
	 *            The String to be trimmed.
	 * @param allowedTextWidth
	 *            The width that the returned string can have.
	 * 
	 * @return A new String that is trimmed in the way described above.
	 */
	private String trimText(Graphics graphics, GC gc, String string, int allowedTextWidth) {
		String nameText = string;
		// trim text if too long
		if ((gc.stringExtent(nameText)).x > allowedTextWidth && nameText.length() > 1) {
			// Each pass shortens the text by one character before the dots until it fits. Example:
			// "Example" becomes "Exampl...", then "Examp...". One-character strings are never
			// trimmed.
			while (nameText.length() > 1 && (gc.stringExtent(nameText)).x > allowedTextWidth) {
				if (nameText.endsWith("...")) {
					// cut of 3(+1) digits
					if (nameText.length() > 4) {
						int endIndex = nameText.length() - 4;
						nameText = nameText.substring(0, endIndex) + "...";
					}
					// cut of 1(+3) digits
					else {
						nameText = nameText.substring(0, nameText.length() - 1);
					}
				}

				// handle the case, were the name can only contain very few
				// digits
				else {
					// These branches shrink dot endings on short strings, add dots to longer ones and
					// otherwise drop the last character.
					if (nameText.length() == 2 && nameText.equals("..")) {
						nameText = ".";
					} else if (nameText.length() == 2 && nameText.endsWith(".")) {
						nameText = "..";
					} else if (nameText.length() == 3 && nameText.endsWith("..")) {
						nameText = nameText.substring(0, 2);
					} else if (nameText.length() > 4) {
						nameText = nameText.substring(0, nameText.length() - 1) + "...";
					} else {
						nameText = nameText.substring(0, nameText.length() - 1);
					}
				}
			}
		}
		return nameText;
	}

	/**
	 * Computes the width of the test case column.
	 * 
	 * @param testItems
	 *            All the test items that must be printed.
	 * @return The width of the test case column.
	 */
	private int getTestCaseColumnWidth(List<TestItem> testItems) {
		// create an SWT graphics context
		GC gc = new GC(PlatformUI.getWorkbench().getDisplay());

		// create the font to get rendered
		Font treeFont = getPrintTreeFont();

		gc.setFont(treeFont);

		ITableLabelProvider labelProvider = (ITableLabelProvider) getTreeViewer().getLabelProvider();

		int maxWidth = 0;
		for (TestItem item : testItems) {
			int descendantCounter = getAncestorCount(item);

			// Example: text 80 plus 2 ancestors times 19 (38) plus a 16-pixel icon plus 12 padding
			// gives 146. An empty list gives 0.
			int length =
			// this delivers a nice approximation of the printing width of a
			// text
			// string
					gc.stringExtent(item.getName()).x
							// compute indent for every ancestor
							+ descendantCounter
							* INDENT_OFFSET
							+ labelProvider.getColumnImage(item, 0).getImageData().width + 12;

			if (length > maxWidth) {
				maxWidth = length;
			}
		}

		// This method owns its own GC and font, separate from the ones used by paintToGraphics.
		treeFont.dispose();
		gc.dispose();
		return maxWidth;
	}

	/**
	 * Compiles the number of ancestors of a TestItem
	 * 
	 * @param item
	 *            A test item whose direct ancestors must be counted
	 * @return The number of direct ancestors
	 */
	private int getAncestorCount(TestItem item) {
		int ancestorCount = 0;
		// number of ancestors of item
		TestItem iterator = ((TestItem) item.eContainer());
		while (iterator.eContainer() instanceof TestItem) {
			iterator = (TestItem) iterator.eContainer();
			ancestorCount++;
		}
		return ancestorCount;
	}

	public Point getPaintSize(List<String> columnNames, List<TestItem> testItems) {
		return new Point(getPaintWidth(columnNames, testItems), getPaintHeight(testItems));
	}

	/**
	 * Returns the width that the given test items would base once they are printed.
	 * 
	 * @param testItems
	 *            The test items that will be printed.
	 * @return The paint width of the test items.
	 */
	private int getPaintWidth(List<String> columnNames, List<TestItem> testItems) {

		// This also makes the named columns visible as a side effect.
		for (String columnName : columnNames) {
			showColumn(columnName);
		}
		int width = 0;
		for (Map.Entry<IColumn, TreeColumn> entry : getVisibleColumns().entrySet()) {
			// correct width for fixed width columns because table does not set
			// the column width
			if (entry.getKey() instanceof TestCaseColumn) {
				width += getTestCaseColumnWidth(testItems);
			} else {
				width += entry.getValue().getWidth();
			}
		}

		return width;
	}

	/**
	 * Returns the height that the given test items would base once they are printed.
	 * 
	 * @param testItems
	 *            The test items that will be printed.
	 * @return The paint height of the test items.
	 */
	private int getPaintHeight(List<TestItem> testItems) {
		return (getTestItemHeight() * testItems.size()) + getHeaderHeight();
	}

	/**
	 * Returns the font where the maximum heights fits in the layout and thus can be rendered looking equal even if
	 * printed.
	 * 
	 * @return The font used for the rendering of the maximal large TestCase.
	 */
	private Font getPrintTreeFont() {
		Font treeFont = null;
		GC gc = new GC(PlatformUI.getWorkbench().getDisplay());
		// Finds the first size i whose size i + 3 is taller than a row, and returns size i.
		// Returns null if no size up to 102 exceeds the row height. The caller must dispose the
		// font.
		for (int i = 1; i < 100; i++) {
			Font newFont = new Font(gc.getDevice(), "Arial", i + 3, SWT.NORMAL);
			gc.setFont(newFont);
			if ((gc.stringExtent("TestcaseString")).y > getTestItemHeight()) {
				newFont.dispose();
				treeFont = new Font(gc.getDevice(), "Arial", i, SWT.NORMAL);
				gc.setFont(treeFont);
				break;
			}
			newFont.dispose();
		}
		gc.dispose();
		return treeFont;
	}

	public void selectTestItems(List<TestItem> itemsToSelect) {
		super.selectTestItems(itemsToSelect);
	}

	public List<TestItem> getSelectedItems() {
		return super.getSelectedTestItems();
	}

	public Control getControl() {
		return getTreeViewer().getControl();
	}

	@Override
	public void addColumn(IColumn column) {
		super.addColumn(column);
		// The null check covers calls made during the superclass constructor, before this class's
		// field initializers have run.
		if (eventListeners != null) {
			for (ITestonaEditorSynchronizer listener : eventListeners) {
				listener.handleColumnsChanged(this);
			}
		}
	}

	@Override
	public void removeColumn(IColumn column) {
		super.removeColumn(column);
		if (eventListeners != null) {
			for (ITestonaEditorSynchronizer listener : eventListeners) {
				listener.handleColumnsChanged(this);
			}
		}
	}

	@Override
	public void refresh() {
		super.refresh();
		if (eventListeners != null) {
			for (ITestonaEditorSynchronizer listener : eventListeners) {
				listener.handleTestCaseTreeEditEvent(this);
			}
		}
	}

	@Override
	public void refresh(TestItem item) {
		super.refresh(item);
		final SynchronizedTestCaseTree finalThis = this;
		// notify the listeners asynchronously on the display thread
		Runnable rc = new Runnable() {
			@Override
			public void run() {
				if (eventListeners != null) {
					for (ITestonaEditorSynchronizer listener : eventListeners) {
						listener.handleTestCaseTreeEditEvent(finalThis);
					}
				}
			}
		};
		// Listeners are called later on the display thread, not within this call.
		getControl().getDisplay().asyncExec(rc);
	}

	protected static void getVisibleNestedTreeItems(TreeItem parent, List<TreeItem> result) {
		assert parent != null;
		assert result != null;

		// Depth-first pre-order: each parent comes before its children, and children are included
		// only when the parent is expanded.
		result.add(parent);

		if (parent.getItemCount() > 0 && parent.getExpanded()) {
			for (TreeItem child : parent.getItems()) {
				getVisibleNestedTreeItems(child, result);
			}
		}

	}

	public void copyGuiState(ISynchronizedTestCaseTree otherTestCaseTree) {

		if (otherTestCaseTree instanceof TestonaTestCaseTree) {
			// copy visibility of columns
			TestonaTestCaseTree other = (TestonaTestCaseTree) otherTestCaseTree;
			for (IColumn otherColumn : otherTestCaseTree.getRegisteredColumns()) {
				boolean show = otherTestCaseTree.isColumnVisible(otherColumn.getName());
				for (IColumn column : getRegisteredColumns()) {
					// Columns are matched by name, ignoring case, and each other column applies to
					// at most one local column.
					if (otherColumn.getName().equalsIgnoreCase(column.getName())) {
						if (show) {
							showColumn(column.getName());
						} else {
							hideColumn(column.getName());
						}
						break;
					}
				}
			}

			// copy test expansion state

			Object[] otherExpandedElements = other.getTreeViewer().getExpandedElements();
			Object[] newExpandedElements = new Object[otherExpandedElements.length];
			for (int i = 0; i < otherExpandedElements.length; i++) {
				// Items are looked up by id in this editor's model, since the other tree holds
				// different objects. Entries that are not TestItems stay null.
				if (otherExpandedElements[i] instanceof TestItem) {
					int id = ((TestItem) otherExpandedElements[i]).getId();
					GlobalSuperType gst = ModelHelper.getElementById(editor.getTestonaObject(), id);
					newExpandedElements[i] = gst;
				}
			}
			getTreeViewer().setExpandedElements(newExpandedElements);

			// copy test item selection
			List<TestItem> selectedItems = other.getSelectedTestItems();
			List<TestItem> newSelectedItems = new ArrayList<TestItem>();
			for (TestItem item : selectedItems) {
				int id = item.getId();
				// Each selected item is mapped by id into this editor's model.
				TestItem newItem = (TestItem) ModelHelper.getElementById(editor.getTestonaObject(), id);
				newSelectedItems.add(newItem);
			}
			selectTestItems(newSelectedItems);

			// copy scroll position
			int hScrollPos = other.getTreeViewer().getTree().getVerticalBar().getSelection();
			getTreeViewer().getTree().getVerticalBar().setSelection(hScrollPos);
		}

		if (otherTestCaseTree instanceof SynchronizedTestCaseTree) {
			SynchronizedTestCaseTree other = (SynchronizedTestCaseTree) otherTestCaseTree;
			ScrollData vScroll = other.getVScroll();
			setScroll(vScroll);
		}
	}

	public void updateColumns() {
		correctWidth();
		updateTagIconColumns();
	}
}
