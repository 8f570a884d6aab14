package com.zalnono.testona.utilities.ui.grid;

import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.jface.util.Geometry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DragSource;
import org.eclipse.swt.dnd.DragSourceEffect;
import org.eclipse.swt.dnd.DragSourceEvent;
import org.eclipse.swt.dnd.DragSourceListener;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.PlatformUI;

/**
 * Canvas implementation based on the TestonaGrid. This class deals with the
 * rendering and interaction. The actual data is managed by the set model (
 * {@link ITestonaGridModel}).
 * 
 */
public class TestonaGrid extends Canvas implements ITestonaGridModelListener {
	/**
	 * Update event concerning the cell content or renderer.
	 */
	public static final int EVENT_UPDATE = 0;

	/**
	 * Add event (cell content or renderer).
	 */
	public static final int EVENT_ADD = 1;

	/**
	 * Removal event.
	 */
	public static final int EVENT_REMOVE = 2;

	/**
	 * Minimum width change before a column resize is applied (0: every change).
	 */
	private static final int COLUMN_RESIZE_STEP = 0;

	/**
	 * Minimum width for a resized column.
	 */
	private static final int MIN_COLUMN_WIDTH = 5;

	/**
	 * Created once when the class loads and shared by all grids. It needs a running workbench.
	 */
	private static final Font MSG_FONT = new Font(PlatformUI.getWorkbench().getDisplay(), "Verdana", 13, SWT.NORMAL);

	/**
	 * First visible row index.
	 */
	private int firstVisibleRow;

	/**
	 * First visible column index.
	 */
	private int firstVisibleColumn;

	/**
	 * Visible rows count.
	 */
	private int visibleRowsCount;

	/**
	 * Number of visible columns.
	 */
	private int visibleColumnsCount;

	/**
	 * The model.
	 */
	private ITestonaGridModel model;

	/**
	 * Fixed rows height.
	 */
	private int fixedRowsHeight;

	/**
	 * Fixed columns width.
	 */
	private int fixedColumnsWidth;

	/**
	 * Cursor if the mouse is on a resizable column border in the header.
	 */
	private Cursor cursorResizeColumn;

	/**
	 * Default cursor.
	 */
	private Cursor cursorDefault;

	/**
	 * If index >= 0 user is capable of resizing a column.
	 */
	private int resizeColumn;

	/**
	 * Left edge, in control pixels, of the column being resized. Set while the pointer is over its
	 * right border.
	 */
	private int resizeColumnStartPosition;

	/**
	 * TestonaGrid columns description model.
	 */
	private final ArrayList<TestonaGridColumn> columns;

	/**
	 * Cached row heights, one entry per model row.
	 */
	private ArrayList<Row> rowHeights;

	/**
	 * Row or cell-wise selection?
	 */
	private boolean rowSelection;

	/**
	 * Summary of all selected cells (points), when cell selection is enabled, or
	 * simply a selected row index.
	 */
	private HashSet<Object> selection = new HashSet<Object>();

	/**
	 * Current height generation; each Row stores the tick it was measured at.
	 */
	private int rowTick;

	/**
	 * While non-null, this message is shown instead of the grid.
	 */
	private String msg;

	private List<TestonaGridSelectionListener> selectionListener;

	/**
	 * (Often) use this column-resize-step setting.
	 */
	private final int defaultColumnResizeStep = COLUMN_RESIZE_STEP;

	/**
	 * Back-buffer image with the rendered fixed and visible cells. The old image
	 * is disposed before a new one is created.
	 */
	private Image bufferedImage;

	/**
	 * Horizontal offset in bufferedImage.
	 */
	private int xOffset = 0;

	/**
	 * Vertical offset in bufferedImage.
	 */
	private int yOffset = 0;

	/*
	 * Consts for scrolling.
	 */
	private int scrollStepSize = 5;
	private static final int ARROWUP_STEPSIZE = 3;
	private static final int ARROWDOWN_STEPSIZE = -3;

	/**
	 * Calculated visible columns width.
	 */
	private int visibleColumnsWidth = 0;

	/**
	 * Calculated visible rows height.
	 */
	private int visibleRowsHeight = 0;

	/**
	 * Re-draw flag for rendering: the back-buffer image needs to be re-rendered.
	 */
	private boolean markRepaint = true;

	/**
	 * Horizontal TestonaGrid-scroll bar.
	 */
	private ScrollBar hBar;

	/**
	 * Vertical TestonaGrid-scroll bar.
	 */
	private ScrollBar vBar;
	/**
	 * In fillout mode the columns are stretched to the client width and the horizontal bar is
	 * hidden.
	 */
	private boolean fillout = false;

	/**
	 * Complete table-height.
	 */
	private int completeTableHeight;

	/**
	 * CTE grid constructor.
	 * 
	 * @param parent
	 *            The parent composite.
	 * @param style
	 *            SWT style.
	 */
	public TestonaGrid(final Composite parent, final int style) {
		// NO_REDRAW_RESIZE leaves repainting after a resize to the resize listener.
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_REDRAW_RESIZE | SWT.DOUBLE_BUFFERED);

		cursorResizeColumn = new Cursor(getDisplay(), SWT.CURSOR_SIZEWE);
		cursorDefault = new Cursor(getDisplay(), SWT.CURSOR_ARROW);

		resizeColumn = -1;
		columns = new ArrayList<TestonaGridColumn>(10);
		rowHeights = null;
		rowSelection = true;
		rowTick = 1;
		selectionListener = new LinkedList<>();
		xOffset = 0;
		yOffset = 0;
		scrollStepSize = 5;
		visibleColumnsWidth = 0;
		visibleRowsHeight = 0;
		markRepaint = true;
		fillout = false;
		init();
		createListeners();
	}

	/**
	 * Return the model.
	 * 
	 * @return
	 */
	public ITestonaGridModel getModel() {
		return model;
	}

	/**
	 * Init.
	 */
	private void init() {
		updateBackground(ThemeSwitching.isDarkModeActive());

		hBar = getHorizontalBar();
		hBar.setMinimum(0);
		hBar.setMaximum(1);
		hBar.setIncrement(ARROWUP_STEPSIZE);
		hBar.setPageIncrement(6);
		hBar.setVisible(false);

		vBar = getVerticalBar();
		vBar.setMinimum(0);
		vBar.setMaximum(1);
		// Zero increment: arrow clicks are handled by the vertical bar listener through scrollV.
		vBar.setIncrement(0); // see scrollV()
		vBar.setPageIncrement(10);
		vBar.setVisible(false);
	}

	private void updateBackground(boolean darkModeActive) {
		setBackground(darkModeActive ? PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY)
				: PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_WHITE));
	}

	/**
	 * Set the model for the TestonaGrid.
	 * 
	 * @param model
	 *            The model.
	 * @param clearSelection
	 *            Clear the current seleciton if true.
	 */
	public void setModel(ITestonaGridModel model, boolean clearSelection) {
		if (isDisposed())
			return;

		// clear the selection if requested
		if (clearSelection)
			clearSelection();

		// set TestonaGrid model
		this.model = model;

		// set back scroll positions to 0
		vBar.setSelection(0);
		hBar.setSelection(0);
		xOffset = 0;
		yOffset = 0;

		if (this.model == null) {
			hBar.setVisible(false);
		} else {
			if (fillout) {
				hBar.setVisible(false);
			} else {
				hBar.setVisible(true);
			}

			// The grid registers itself, so model changes arrive in onModelChanged.
			this.model.setModelListener(this);
			initRowHeights(this.model.getRowsCount());
		}

		// Rebuilds the columns from the model widths and updates the scrollbars.
		onModelChanged(true, EVENT_UPDATE, -1);
	}

	public void setMsg(String msg) {
		this.msg = msg;
		redraw();
	}

	public void enableFillout(boolean fillout) {
		this.fillout = fillout;

		if (this.fillout) {
			// basically switch-off x-scroll
			hBar.setMaximum(1);

			hBar.setVisible(false);
			fullFillColumnWidths(getClientArea().width);

			redraw();
		} else {
			hBar.setVisible(true);
			updateHBar();
		}
	}

	/**
	 * One entry per model row, with height 0 until measured.
	 */
	private void initRowHeights(final int initSize) {
		rowHeights = new ArrayList<Row>(initSize);
		for (int i = 0; i < initSize; i++) {
			rowHeights.add(i, new Row(0));
		}
		markRepaint = true;
	}

	/**
	 * If this TestonaGrid is in row-selection mode, this method returns the
	 * current selection of rows.
	 * 
	 * @return Array of rowIDs; otherwise empty array.
	 */
	public Integer[] getSelectedRows() {
		// Order follows the HashSet, not row order. Cell mode returns an empty array.
		if (rowSelection) {
			Integer[] selectedRows = new Integer[selection.size()];
			int i = 0;
			for (Object obj : selection) {
				selectedRows[i] = (Integer) obj;
				i++;
			}
			return selectedRows;
		}
		return new Integer[] {};
	}

	@Override
	public void onModelChanged(boolean renewWidths, int type, int index) {
		if (isDisposed())
			return;
		// With no columns nothing is drawn, so the vertical bar is hidden and row heights stay
		// untouched.
		if (model == null || model.getColumnsCount() <= 0) {
			vBar.setVisible(false);
		} else {
			switch (type) {
			case EVENT_UPDATE:
				if (index < 0) {
					// A negative index renews the whole height cache; otherwise only that row is
					// reset.
					initRowHeights(model.getRowsCount());
				} else {
					rowHeights.set(index, new Row(0));
				}
				break;
			case EVENT_ADD:
				// A negative index appends. REMOVE with a negative index changes nothing.
				if (index < 0) {
					rowHeights.add(new Row(0));
				} else {
					rowHeights.add(index, new Row(0));
				}
				break;

			case EVENT_REMOVE:
				if (index >= 0) {
					rowHeights.remove(index);
				}
				break;
			}

			// Rebuilding the column list drops user resizes and show flags in favour of the
			// model's widths.
			if (renewWidths) {
				columns.clear();
				for (int i = 0; i < model.getColumnsCount(); i++) {
					columns.add(new TestonaGridColumn(model.getColumnWidth(i)));
				}
				updateHBar();
			}
		}
		markRepaint = true;
		redraw();
	}

	public void showColumn(int columnIndex, boolean show) {
		columns.get(columnIndex).show = show;
		update();
	}

	public boolean isColumnVisible(int columnIndex) {
		return columns.get(columnIndex).show;
	}

	public void showColumn(List<Integer> columnIndices, boolean show) {
		Iterator<Integer> iter = columnIndices.iterator();
		while (iter.hasNext())
			columns.get(iter.next()).show = show;
		update();
	}

	/**
	 * Re-render (complete TestonaGrid) using the TestonaGrid data.
	 */
	public void update() {
		markRepaint = true; // re-render TestonaGrid canvas
		redraw();
	}

	/**
	 * Switch to light mode or dark mode.
	 * 
	 * @param isDarkModeActive
	 *            Dark mode is active (if true). Otherwise light mode will be used.
	 */
	public void changeMode(final boolean isDarkModeActive) {
		if (isDisposed())
			return;

		updateBackground(isDarkModeActive);
		update();
	}

	/**
	 * This adds an drag-support to this control.
	 * 
	 * @param cteGridDragListener
	 *            Drag listener. Call-backs for this drag-listener will be
	 *            forwarded to the drag events.
	 * @param transfers
	 *            Usually the transfers need to be either instances of
	 *            TextTransfer.getInstance() or LocalSelectionTransfer.
	 * @param operations
	 *            Use DND.DROP_MOVE, DND.DROP_COPY, DND.DROP_LINK
	 */
	public void addDrag(final ITestonaGridDragListener cteGridDragListener, final Transfer[] transfers,
			final int operations) {
		DragSource ds = new DragSource(this, operations);
		ds.setTransfer(transfers);

		ds.setDragSourceEffect(new DragSourceEffect(this) {
			private Image dragImage;

			@Override
			public void dragFinished(final DragSourceEvent event) {
				if (dragImage != null) {
					dragImage.dispose();
					dragImage = null;
				}
			}

			@Override
			public void dragStart(final DragSourceEvent event) {
				// drag image is rendered from the first selected row (row or cell selection)
				if (model != null) {
					ITestonaGridCellRenderer renderer;
					Object[] content;
					int row;

					Object selection;
					// The selection is a HashSet, so with several items selected the image shows
					// an arbitrary one of them.
					Iterator<?> iterator = TestonaGrid.this.selection.iterator();
					if (!iterator.hasNext() || (selection = iterator.next()) == null)
						return;

					row = rowSelection ? (int) selection : ((Point) selection).y;
					renderer = model.getDefaultCellRenderer(row);
					content = model.getDefaultCellContent(row);

					if (renderer != null && content != null) {
						if (dragImage != null)
							dragImage.dispose();
						Image image = new Image(PlatformUI.getWorkbench().getDisplay(), 150, 100);
						dragImage = image;
						GC gc = new GC(image);
						renderer.drawCell(gc, new Rectangle(0, 0, 149, 99), content, false);
						gc.dispose();
						event.image = image;
					}
				}
			}
		});
		ds.addDragListener(new TestonaGridDragSourceAdapter(cteGridDragListener));
	}

	protected void createListeners() {
		// Listener to draw the TestonaGrid
		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(final PaintEvent e) {
				onPaint(e);
			}
		});
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(final MouseEvent e) {
				onMouseDown(e);
			}

			@Override
			public void mouseUp(final MouseEvent e) {
				onMouseUp(e);
			}

			@Override
			public void mouseDoubleClick(final MouseEvent e) {
				onMouseDoubleClick(e);
			}
		});

		addListener(SWT.MouseVerticalWheel, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				// Default wheel scrolling is vetoed. CTRL plus wheel scrolls horizontally.
				event.doit = false;
				if ((event.stateMask & SWT.CTRL) == SWT.CTRL) {
					scrollH(event.count);
				} else {
					scrollV(event.count);
				}
			}
		});
		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(final DisposeEvent e) {
				if (bufferedImage != null)
					bufferedImage.dispose();
				cursorResizeColumn.dispose();
				cursorDefault.dispose();
			}
		});
		addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(final MouseEvent e) {
				onMouseMove(e);
			}
		});
		addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				// In fillout the columns are stretched to the new width instead of updating the
				// horizontal bar.
				if (fillout) {
					fullFillColumnWidths(getClientArea().width);
				} else {
					updateHBar();
				}

				markRepaint = true;
				redraw();
			}
		});
		addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(final KeyEvent e) {
				onKeyDown(e);
			}
		});
		hBar.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				redraw();
			}
		});
		vBar.addListener(SWT.Selection, getVerticalBarListener());
	}

	/**
	 * All columns are stretched to fill the complete client area. Fillout mode has
	 * no horizontal scrollbar as consequence.
	 * 
	 * @param clientWidth
	 *            Total width available for re-sizing, stretching all columns.
	 */
	protected void fullFillColumnWidths(final int clientWidth) {
		int colWidth = 0;
		TestonaGridColumn column;
		int i;
		for (i = 0; i < columns.size(); i++) {
			column = columns.get(i);
			if (column.show)
				colWidth += column.width;
		}

		// With no shown width, returning here avoids a division by zero.
		if (colWidth == 0)
			return;

		// Scales every column, hidden ones included, by client width over shown width: 100 and 200
		// in 450 px become 150 and 300. Truncation can leave a few pixels unused.
		double factor = ((double) clientWidth) / colWidth;
		int width;
		for (i = 0; i < columns.size(); i++) {
			column = columns.get(i);
			width = (int) (column.width * factor);
			columns.get(i).width = width;
		}

		// force updated width determination when repainting:
		rowTick++;
		markRepaint = true;
	}

	private void scrollV(final int steps) {
		// 15 == mapping of pixel-steps to scrollbar-steps.
		yOffset -= (steps * scrollStepSize);
		// Scrollbar units are 15 pixels: yOffset 60 maps to selection 4. The drag handler maps
		// back with the same factor.
		vBar.setSelection(yOffset / 15);
		trimYoffset();
		redraw();
	}

	private void scrollH(int steps) {
		int xSelection = hBar.getSelection();
		// hBar selection is in pixels; SWT adjusts out-of-range values to the bar's range.
		xSelection -= (steps * scrollStepSize);
		hBar.setSelection(xSelection);
		redraw();
	}

	/**
	 * Get current column width.
	 * 
	 * @param column
	 *            column index
	 * @return column width (in pixels)
	 */
	public int getColumnWidth(int column) {
		return columns.get(column).width;
	}

	/**
	 * Set the width of a column without redrawing.
	 * 
	 * @param column
	 *            Column index.
	 * @param width
	 *            Width in pixels.
	 */
	public void setColumnWidthNoRedraw(int column, int width) {
		// Negative widths become 0.
		if (width < 0) {
			width = 0;
		}
		// Column widths feed the renderers' height calculation. Bumping the tick makes every
		// cached row height stale, and each is recalculated on its next use with a GC.
		rowTick++;

		markRepaint = true; // mark current size to be re-calculated
		columns.get(column).width = width;

		updateHBar();
	}

	/**
	 * Update horizontal bar.
	 */
	private void updateHBar() {
		if (fillout) // bypass hScrollBar-setting:
			return;

		// Scrollbar maximum: width of the scrollable (non-fixed) columns exceeding
		// the client area.
		int hResponse = 2 - getClientArea().width + fixedColumnsWidth;
		if (model != null) {
			TestonaGridColumn column;
			for (int i = model.getFixedColumnsCount(); i < columns.size(); i++) {
				column = columns.get(i);
				if (column.show)
					hResponse += column.width;
			}
		}

		// nothing to show-yet
		if (hResponse < 2) {
			hBar.setMaximum(1);
			hBar.setEnabled(false);
		} else {
			// value := rightmost position
			hBar.setMaximum(hResponse);
			hBar.setEnabled(true);
		}
	}

	/**
	 * Set the width of a column and redraw.
	 * 
	 * @param column
	 *            Column index.
	 * @param width
	 *            Width in pixels.
	 */
	private void setColumnWidth(int column, int width) {
		setColumnWidthNoRedraw(column, width);
		markRepaint = true; // mark current size to be re-calculated
		redraw();
	}

	/**
	 * Set all columns at one step.
	 * 
	 * @param widths
	 *            Width for corresponding column in pixels.<br>
	 *            Negative entries take the width widths[0].
	 */
	public void setColumnsWidths(Integer[] widths) {
		// As in setColumnWidthNoRedraw, all cached row heights become stale. widths must not be
		// longer than the column list, and a negative widths[0] is copied as is.
		rowTick++; // !
		for (int column = 0; column < widths.length; column++) {
			if (widths[column] < 0) {
				columns.get(column).width = widths[0]; // same width as the first column
			} else {
				columns.get(column).width = widths[column];
			}
		}
		updateHBar();

		markRepaint = true; // mark current size to be re-calculated
	}

	/**
	 * Cached row height, without recalculation.
	 * 
	 * @param row
	 *            Row index.
	 * @return Row-height in pixels.
	 */
	private int getRowHeight(final int row) {
		return rowHeights.get(row).getHeight();
	}

	/**
	 * Predetermine max row-height for row-index.
	 * 
	 * @param gc
	 *            gc
	 * @param row
	 *            Row index.
	 * @return Row-height in pixels.
	 */
	private int getRowHeight(final GC gc, final int row) {
		Row rowS = rowHeights.get(row);
		// A row is recalculated only when its stored tick differs from rowTick.
		if (rowS.getTick() != rowTick) {
			calculateRowHeight(gc, row);
		}
		return rowS.getHeight();
	}

	/**
	 * <p/>
	 * <ul>
	 * <li>push width & height variables</li>
	 * <li>calculate width values</li>
	 * <li>create (back) image</li>
	 * </ul>
	 */
	void onPaint(final PaintEvent pe) {
		Rectangle rec = getClientArea();
		GC gc = pe.gc;

		// trigger calculation of sizes -> topRow!
		calculate(gc);

		// A non-null message replaces the grid even when a model is set. Without a model, drawMsg
		// just clears the area.
		if (model != null && model.getColumnsCount() != 0 && msg == null) {
			// create background-image with the content
			updateBufferImage();

			// cut/crop of the calculated image-content
			int x = xOffset + fixedColumnsWidth + 1;
			int y = yOffset + fixedRowsHeight + 1;
			// The crop is limited to the client area and to what the buffer holds. Negative sizes
			// from a small area are clamped to 0.
			int width = Math.min(rec.width - fixedColumnsWidth - 1, bufferedImage.getImageData().width - x);
			if (width < 0)
				width = 0;
			int height = Math.min(rec.height - fixedRowsHeight - 1, bufferedImage.getImageData().height - y);
			if (height < 0)
				height = 0;

			// Four regions are copied: the header strip (horizontal scroll only), the fixed column
			// strip (vertical only), the body (both), and the top-left corner last, so it stays on
			// top.
			if (width > 0)
				// top - no scrolling needed (if width < magnified size)
				gc.drawImage(bufferedImage, x, 0, width, fixedRowsHeight + 1, fixedColumnsWidth + 1, 0, width,
						fixedRowsHeight + 1);

			if (height > 0)
				// left - scrolling supported (if heights < magnified size)
				gc.drawImage(bufferedImage, 0, y, fixedColumnsWidth + 1, height, 0, fixedRowsHeight + 1,
						fixedColumnsWidth + 1, height);

			gc.drawImage(bufferedImage, x, y, width, height, fixedColumnsWidth + 1, fixedRowsHeight + 1, width, height);

			// Fixed content - top left...
			gc.drawImage(bufferedImage, 0, 0, fixedColumnsWidth + 1, fixedRowsHeight + 1, 0, 0, fixedColumnsWidth + 1,
					fixedRowsHeight + 1);

		} else {
			drawMsg(gc, rec, msg);
		}
		updateVBarValues();
	}

	/**
	 * Create back-buffered image for original size.
	 */
	private void updateBufferImage() {
		// The buffer is rebuilt only when markRepaint is set. Scrolling within it only crops it
		// differently.
		if (!markRepaint)
			return;

		if (bufferedImage != null) { // !! dispose, otherwise memory-leak
			bufferedImage.dispose();
		}

		// Holds the fixed plus visible columns and rows, one pixel larger each way. The crop in
		// onPaint picks the shown part.
		bufferedImage = new Image(getDisplay(), fixedColumnsWidth + visibleColumnsWidth + 1,
				fixedRowsHeight + visibleRowsHeight + 1);
		GC gc = new GC(bufferedImage);
		Rectangle gcClip;
		Rectangle cellsClip;
		Rectangle drawClip;

		gcClip = gc.getClipping();
		Rectangle clientArea = getClientArea();

		// Fixed content - top left...
		cellsClip = new Rectangle(0, 0, fixedColumnsWidth, fixedRowsHeight);
		drawClip = Geometry.copy(cellsClip);
		drawClip.intersect(gcClip);
		gc.setClipping(drawClip);
		// Each region is clipped to its own rectangle intersected with the image clip, so cells
		// that spill over stay inside their region.
		drawCells(gc, cellsClip, 0, 0, model.getFixedColumnsCount(), model.getFixedRowsCount());

		// Draw fixed columns-part...
		cellsClip = new Rectangle(0, fixedRowsHeight, fixedColumnsWidth, clientArea.height - fixedRowsHeight);
		drawClip = Geometry.copy(cellsClip);
		drawClip.intersect(gcClip);
		gc.setClipping(drawClip);
		drawCells(gc, cellsClip, 0, firstVisibleRow, model.getFixedColumnsCount(), visibleRowsCount);

		// Draw fixed rows-part...
		cellsClip = new Rectangle(fixedColumnsWidth, 0, clientArea.width - fixedColumnsWidth, fixedRowsHeight + 1);
		drawClip = Geometry.copy(cellsClip);
		drawClip.intersect(gcClip);
		gc.setClipping(drawClip);
		drawCells(gc, cellsClip, firstVisibleColumn, 0, visibleColumnsCount, model.getFixedRowsCount());

		// Draw rest...
		cellsClip = getNewCopyClip(clientArea, fixedRowsHeight, 0, 0, fixedColumnsWidth);
		drawClip = Geometry.copy(cellsClip);
		drawClip.intersect(gcClip);
		gc.setClipping(drawClip);
		drawCells(gc, cellsClip, firstVisibleColumn, firstVisibleRow, visibleColumnsCount, visibleRowsCount);
		gc.dispose();
		markRepaint = false;
	}

	/**
	 * Draw message text.
	 * 
	 * @param gc
	 *            Display context (SWT graphical functions)
	 * @param rec
	 *            Usable space.
	 * @param msg
	 *            Text which is to be drawn.<br>
	 *            Note: may be empty/null; than-empty space.
	 */
	private void drawMsg(GC gc, Rectangle rec, final String msg) {
		Font font = gc.getFont();

		gc.setFont(MSG_FONT);
		gc.fillRectangle(rec);
		if (msg != null && !msg.isEmpty()) {
			final Point textSize = gc.textExtent(msg);
			gc.drawString(msg, (rec.width - textSize.x) / 2, (rec.height - textSize.y) / 2);
		}
		gc.setFont(font);
	}

	/**
	 * Draw cells.
	 * 
	 * @param gc
	 *            GC.
	 * @param clip
	 *            Clipping info.
	 * @param firstVisibleColumn
	 *            First visible column index.
	 * @param firstVisibleRow
	 *            First visible row index.
	 * @param visibleColumns
	 *            Number of visible columns.
	 * @param visibleRows
	 *            Number of visible rows.
	 */
	private void drawCells(final GC gc, final Rectangle clip, final int firstVisibleColumn, final int firstVisibleRow,
			final int visibleColumns, final int visibleRows) {
		Rectangle cellRec = new Rectangle(clip.x, clip.y, 0, 0);
		boolean checked = false;
		int rowOffset = 0;

		for (rowOffset = 0; rowOffset < visibleRows; rowOffset++) {
			int rowIndex = rowOffset + firstVisibleRow;
			cellRec.height = getRowHeight(rowIndex);

			if (rowSelection) {
				// Row mode decides the check state once per row; cell mode decides it per cell via
				// Point equality.
				checked = selection.contains(rowIndex);
			}

			cellRec.x = clip.x;
			for (int columnOffset = 0; columnOffset < visibleColumns; columnOffset++) {
				int columnIndex = columnOffset + firstVisibleColumn;
				TestonaGridColumn column = columns.get(columnIndex);

				// Hidden columns take no space, so cellRec.x does not advance.
				if (!column.show) {
					continue;
				}

				cellRec.width = column.width;

				if (!rowSelection) {
					checked = selection.contains(new Point(columnIndex, rowIndex));
				}

				ITestonaGridCellRenderer cellRenderer = model.getCellRenderer(columnIndex, rowIndex);

				cellRenderer.drawCell(gc, cellRec, model.getCellContent(columnIndex, rowIndex), checked);
				cellRec.x += cellRec.width;
			}
			cellRec.y += cellRec.height;
		}
	}

	private Rectangle getNewCopyClip(final Rectangle rec, final int cutTop, final int cutRight, final int cutBottom,
			final int cutLeft) {
		Rectangle clip = Geometry.copy(rec);
		clip.y += cutTop;
		clip.height -= cutTop;
		clip.x += cutLeft;
		clip.width -= cutLeft;
		clip.width -= cutRight;
		clip.height -= cutBottom;
		return clip;
	}

	/**
	 * ensure row has proper calculated height for all columns in it.
	 */
	private void calculateRowHeight(final GC gc, final int row) {
		Row rowS;
		{
			rowS = rowHeights.get(row); // fetch row- data-area
			if (rowS.getTick() == rowTick) {
				return; // already calculated?
			}
		}

		int height = 0;
		for (int columnIndex = 0; columnIndex < columns.size(); columnIndex++) {
			TestonaGridColumn column = columns.get(columnIndex);
			if (!column.show) {
				continue;
			}
			// Row height is the tallest cell over all shown columns, not just the visible ones,
			// measured at the current column width.
			height = Math.max(height, model.getCellRenderer(columnIndex, row).getHeight(gc,
					model.getCellContent(columnIndex, row), column.width));
		}

		// set: row-height of row; tick to mark has-been-calculated-yet
		rowS.setHeight(height, rowTick);
	}

	/**
	 * Calculate current row, fixed cell height, etc.
	 */
	private void calculate(final GC gc) {
		int maximum;

		if (model == null || model.getColumnsCount() == 0) {
			return;
		}

		calculateCompleteTableHeight(gc);
		if (!showVerticalBar()) {
			// everything fits: no vertical scrolling
			yOffset = 0;
			// Everything fits, so the offset is reset. firstVisibleRow is raised to the fixed rows
			// count below.
			firstVisibleRow = 1;
		} else {
			// keep scrolling position within the table bounds
			trimYoffset();
			calculateFirstVisibleRow();
		}
		// Scrollable rows never start inside the fixed rows.
		if (firstVisibleRow < model.getFixedRowsCount()) {
			firstVisibleRow = model.getFixedRowsCount();
		}

		// fixed rows-busy height
		int height = 0;
		int rowIndex;
		for (rowIndex = 0; rowIndex < model.getFixedRowsCount(); rowIndex++) {
			height += getRowHeight(gc, rowIndex);
		}
		fixedRowsHeight = height;

		// fixed width
		int width = 0;
		int columnIndex;
		for (columnIndex = 0; columnIndex < model.getFixedColumnsCount(); columnIndex++) {
			TestonaGridColumn column = columns.get(columnIndex);
			if (!column.show) {
				continue;
			}
			width += column.width;
		}
		fixedColumnsWidth = width;

		// calculate the first visible column for mapping
		maximum = hBar.getSelection();

		width = 0;
		int oldFirstVisibleColumn = firstVisibleColumn;
		firstVisibleColumn = model.getFixedColumnsCount();
		xOffset = 0;

		// +x-scrolling, ignore fixed columns
		for (columnIndex = model.getFixedColumnsCount(); columnIndex < model.getColumnsCount(); columnIndex++) {
			TestonaGridColumn column = columns.get(columnIndex);
			if (column.show) {
				width += column.width;
				if (maximum < width) {
					// Pixels of this column already scrolled past the left edge. Example: widths
					// 100 and 80 with selection 130 give 130 - 180 + 80 = 50, and the second
					// column becomes the first visible one.
					xOffset = maximum - width + column.width;
					break;
				}
			}
			// Hidden and scrolled-out columns are counted too, so firstVisibleColumn stays a model
			// column index. The break above skips this for the partly visible column.
			firstVisibleColumn++; // column scrolled out of view
		}

		/**
		 * Calculate the number of visible columns, i.e. could be max. one too much (to
		 * complete right-end of the visible-view-area)
		 */
		width = 0;
		maximum = getClientArea().width - fixedColumnsWidth + xOffset;

		int count = 0;
		// The last counted column may be only partly visible. Hidden columns add to the count but
		// not to the width.
		for (columnIndex = firstVisibleColumn; columnIndex < model.getColumnsCount() && width < maximum; columnIndex++) {
			TestonaGridColumn column = columns.get(columnIndex);
			if (column.show) {
				width += column.width;
			}
			count++;
		}
		visibleColumnsWidth = width;

		// requires repainting if one or more columns are 'added' for an displayed
		// portion of rows
		if (visibleColumnsCount != count || firstVisibleColumn != oldFirstVisibleColumn) {
			visibleColumnsCount = count;
			markRepaint = true;
		}

		/**
		 * calculate the number of visible rows, i.e. could be max. one too much (to
		 * complete bottom-end of the visible-view-area)
		 */
		visibleRowsHeight = 0;
		maximum = getClientArea().height - fixedRowsHeight + yOffset;

		count = 0;
		// Rows are added until their height covers the client area plus yOffset, so the buffer
		// image grows with the vertical offset. Vertical scrolling is done by cropping that image.
		for (rowIndex = firstVisibleRow; rowIndex < model.getRowsCount() && visibleRowsHeight < maximum; rowIndex++) {
			visibleRowsHeight += getRowHeight(gc, rowIndex);
			count++;
		}

		// requires repainting if one or more rows are 'added' for an displayed portion
		// of rows
		if (visibleRowsCount != count) {
			visibleRowsCount = count;
			markRepaint = true;
		}
	}

	/**
	 * Determine which column index is given or contains in pixel X.
	 * 
	 * @param x
	 *            Pixel.
	 * @return Column index.
	 */
	private int getColumn(final int x) {
		int width = 0;
		int columnIndex;
		TestonaGridColumn column;
		int row = -1;

		if (model == null)
			return row;

		// loop until the fixed column is given/exits.
		for (columnIndex = 0; columnIndex < model.getFixedColumnsCount(); columnIndex++) {
			column = columns.get(columnIndex);
			if (!column.show) {
				continue;
			}
			width += column.width;
			if (x < width) {
				return columnIndex;
			}
		}

		// ?> mouse-X-position < virtual-right-end of visible range
		width -= xOffset;
		for (columnIndex = firstVisibleColumn; columnIndex < model.getColumnsCount(); columnIndex++) {
			column = columns.get(columnIndex);
			if (!column.show) {
				continue;
			}
			width += column.width;
			if (x < width) {
				return columnIndex;
			}
		}

		// Returns -1 when x lies beyond the last column or no model is set.
		return row;
	}

	/**
	 * Determine which row index is given or contains in pixel Y.
	 * 
	 * @param y
	 *            Pixel.
	 * @return Row index.
	 */
	private int getRow(final int y) {
		int height = 0;
		int row;

		if (model == null)
			return -1;

		// loop until the fixed row is given/exits.
		for (row = 0; row < model.getFixedRowsCount(); row++) {
			// Uses the heights cached at the last paint, so hit testing follows what was drawn.
			height += getRowHeight(row);
			if (y < height) {
				return row;
			}
		}

		// ?> mouse-Y-position < virtual-bottom-end of visible range
		height -= yOffset;
		for (row = firstVisibleRow; row < model.getRowsCount(); row++) {
			height += getRowHeight(row);
			if (y < height) {
				return row;
			}
		}

		return -1;
	}

	/**
	 * Uses the screen-relative mouse-pointer(x/y) and interpolates the column and
	 * row indices to set the selection and selection-color.
	 * 
	 * @param e
	 *            Mouse event.
	 */
	void onMouseDown(final MouseEvent e) {
		if (model == null)
			return;

		int column = getColumn(e.x);
		int row = getRow(e.y);

		// Clicks in the fixed header rows don't change the selection, but listeners are still
		// notified, possibly with -1 indices.
		if (e.y > fixedRowsHeight) {
			setSelection(column, row, e.stateMask, e.button);
		}
		// A click that starts a column resize is not reported to selection listeners.
		if (resizeColumn == -1) { // not in column-resize-mode
			for (TestonaGridSelectionListener listener : selectionListener) {
				listener.onSelect(column, row, e.stateMask, e.button);
			}
		}
	}

	void onMouseUp(final MouseEvent e) {
		// empty implementation
	}

	void onMouseDoubleClick(final MouseEvent e) {
		// empty implementation
	}

	/**
	 * Resize a column while dragging with the left button, otherwise update the
	 * resize state and cursor.
	 * 
	 * @param e
	 *            Mouse event.
	 */
	private void onMouseMove(final MouseEvent e) {
		int resize;
		if (model == null)
			return;

		// Exact match on the state mask: dragging with a modifier key or another button held does
		// not resize.
		if (e.stateMask == SWT.BUTTON1 && resizeColumn > -1) {
			// resizeColumnStartPosition is the left edge of the column, so this is the new width.
			int widthLeft = e.x - resizeColumnStartPosition;
			TestonaGridColumn column = columns.get(resizeColumn);

			/**
			 * Remaining size after resize is enough size?
			 */
			resize = widthLeft - column.width;
			// Both step values are 0, so the step filter always passes and only the minimum width
			// applies.
			if (widthLeft > MIN_COLUMN_WIDTH
					&& (defaultColumnResizeStep == COLUMN_RESIZE_STEP || Math.abs(resize) > defaultColumnResizeStep)) {
				if (fillout) {
					int widthRight;
					// In fillout mode the right neighbour shrinks by what the column grows,
					// keeping the total width. Fillout never arms the last column (see
					// updateResizeColumn), so the neighbour exists.
					column = columns.get(resizeColumn + 1);

					/**
					 * Column size is big enough?
					 */
					widthRight = column.width - resize;
					// If the neighbour would fall to the minimum or below, the whole move is
					// dropped and the left column is left unchanged.
					if (widthRight <= MIN_COLUMN_WIDTH) {
						return;
					}
					setColumnWidthNoRedraw(resizeColumn + 1, widthRight);
				}
				setColumnWidth(resizeColumn, widthLeft);
			}
		} else {
			updateResizeColumn(e.x, e.y);
			updateCursor();
		}
	}

	/**
	 * Handle key pressed events (scrolling, etc.).
	 * 
	 * @param event
	 *            Keyboard/Keypad event.
	 */
	private void onKeyDown(final KeyEvent event) {
		if (model == null)
			return;

		if (event.keyCode == SWT.PAGE_DOWN) {
			// Scrolls about one client height minus the fixed rows. Bounds 400 and fixed rows 40
			// give -72 steps, which is 360 pixels down.
			scrollV(-(getBounds().height - fixedRowsHeight) / scrollStepSize);
		} else if (event.keyCode == SWT.PAGE_UP) {
			scrollV((getBounds().height - fixedRowsHeight) / scrollStepSize);
		} else if (event.keyCode == SWT.ARROW_DOWN) {
			scrollV(ARROWDOWN_STEPSIZE);
		} else if (event.keyCode == SWT.ARROW_UP) {
			scrollV(ARROWUP_STEPSIZE);
		} else if (event.keyCode == SWT.ARROW_RIGHT) {
			// Right arrow uses the negative step and moves towards larger hBar selections.
			scrollH(ARROWDOWN_STEPSIZE);
		} else if (event.keyCode == SWT.ARROW_LEFT) {
			scrollH(ARROWUP_STEPSIZE);
		}
	}

	/**
	 * Jump to given cell coordinates.
	 * 
	 * 
	 * @param column
	 *            The column
	 * @param row
	 *            The row.
	 */
	public void scrollTo(final int column, final int row) {
		// Requires a model to be set. Row heights are measured here, as no paint may have done it yet.
		GC gc = new GC(this);
		calculate(gc);
		gc.dispose();
		updateVBarValues();
		if (column >= model.getFixedColumnsCount()) {
			xOffset = 0;
			int x = 0;
			for (int i = model.getFixedColumnsCount(); i < column; i++) {
				if (columns.get(i).show)
					x += columns.get(i).width;
			}
			hBar.setSelection(x);
		}

		if (row >= model.getFixedRowsCount()) {
			int y = 0;
			for (int i = firstVisibleRow; i < row; i++) {
				y += getRowHeight(i);
			}
			yOffset = y;
			vBar.setSelection(yOffset / 15);
			trimYoffset();
		}

		markRepaint = true;
		redraw();
	}

	/**
	 * Sets the selection for the topmost TestonaGrid-instance.<br>
	 * <br>
	 * When column or row == -1 all selections (HashSet) will be deleted.
	 * 
	 * @param column
	 *            Cell column index.
	 * @param row
	 *            Cell row index.
	 */
	public void setSelection(final int column, final int row) {
		setSelection(column, row, 0, 1);
	}

	/**
	 * Sets the selection for the topmost TestonaGrid-instance.
	 * 
	 * @param column
	 *            natural column index
	 * @param row
	 *            natural row index
	 * @param stateMask
	 *            modifiers such as SWT.CTRL or 0
	 * @param mb
	 *            mouse-button s.a. SWT.MouseEvent pressed, 1=left, 2=middle,
	 *            3=right
	 */
	private void setSelection(final int column, final int row, final int stateMask, final int mb) {
		// A plain left click (no CTRL/SHIFT) replaces the selection. A click outside any cell,
		// reported as -1, therefore just clears it.
		if ((stateMask & SWT.CTRL) == 0 & (stateMask & SWT.SHIFT) == 0 & mb == 1) {
			selection.clear();
		}
		if (column == -1 || row == -1) {
			markRepaint = true;
			redraw();
			return;
		}
		if ((stateMask & SWT.SHIFT) == SWT.SHIFT) {
			// -- multiple rows selection!
			if (selection.size() == 1) {
				Object obj = selection.iterator().next();
				if (rowSelection) {
					int start = (int) obj;
					int end;

					// The anchor row is already selected and the clicked row is included. Anchor
					// 3, click 6 adds 4, 5, 6; anchor 6, click 3 adds 3, 4, 5.
					if (start <= row) {
						// pulldown
						start++;
						end = row;
					} else {
						// upward
						end = start;
						start = row;
						end--;
					}

					for (; start <= end; start++) {
						selection.add(start);
					}
				}
			}
		} else {
			Object obj;
			if (rowSelection) {
				obj = Integer.valueOf(row);
			} else {
				obj = new Point(column, row);
			}

			if ((stateMask & SWT.CTRL) == SWT.CTRL) {
				// toggle on/off
				if (selection.contains(obj)) {
					selection.remove(obj);
				} else {
					selection.add(obj);
				}
			} else {
				// A right or middle click on a selected item keeps the selection; on another item
				// it replaces it.
				if (mb == 1 || selection.contains(obj)) {
					selection.add(obj);
				} else {
					selection.clear();
					selection.add(obj);
				}
			}
		}
		markRepaint = true;
		redraw();
	}

	/**
	 * removes all selections.
	 */
	public void clearSelection() {
		if (!selection.isEmpty()) {
			selection.clear();
			markRepaint = true;
			redraw();
		}
	}

	/**
	 * Update cursor - resize column cursor or default.
	 */
	private void updateCursor() {
		if (resizeColumn > -1) {
			this.setCursor(cursorResizeColumn);
		} else {
			this.setCursor(cursorDefault);
		}
	}

	/**
	 * Sets resizeColumn to the column whose right border lies within 3 pixels of the pointer in
	 * the header rows, or -1.
	 */
	private void updateResizeColumn(final int x, final int y) {
		int leftWidth;
		int firstColumn;
		int lastColumn;
		TestonaGridColumn column;
		int width;

		/**
		 * Column resizing is only possible in the fixed header rows.
		 */
		if (y > fixedRowsHeight) {
			resizeColumn = -1;
			return;
		}

		/**
		 * Tolerance around a column border in pixels.
		 */
		int margin = 3;

		/**
		 * mouse in fixed column?
		 */
		if (x < fixedColumnsWidth + margin) {
			leftWidth = 0;
			width = 0;

			firstColumn = 0;
			lastColumn = firstVisibleColumn;

		} else {
			width = fixedColumnsWidth - xOffset;
			leftWidth = fixedColumnsWidth - xOffset;

			firstColumn = firstVisibleColumn;
			lastColumn = model.getColumnsCount();

			if (fillout) {
				// In fillout the last column has no right neighbour to take width from, so its
				// border is excluded.
				lastColumn--;
			}
		}

		/**
		 * go through columns and compare the current width.
		 */
		for (int i = firstColumn; i < lastColumn; i++) {
			column = columns.get(i);
			if (column.show) {
				width += column.width;
			}

			// The pointer is more than the margin left of this column's right border: no border is
			// hit, so stop.
			if (x + margin < width) {
				resizeColumn = -1;
				break;
			} else if (x > width + margin) {
				leftWidth = width;
			} else {
				// The pointer is within 3 px of the right border of column i. Resizing is armed
				// only if the model allows it.
				resizeColumnStartPosition = leftWidth;
				if (model.columnIsResizeable(i)) {
					resizeColumn = i;
				} else {
					resizeColumn = -1;
				}
				break;
			}
		}
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		// Preferred width is always 400. Height is the hint as given, SWT.DEFAULT included.
		return new Point(400, hHint);
	}

	/**
	 * Bridges SWT drag events to the grid drag listener, passing the ids of the selected rows or
	 * cells.
	 */
	private class TestonaGridDragSourceAdapter implements DragSourceListener {
		private final ITestonaGridDragListener cteGridDragListener;
		private TestonaGridDragEvent dragEvent;

		private TestonaGridDragSourceAdapter(final ITestonaGridDragListener cteGridDragListener) {
			this.cteGridDragListener = cteGridDragListener;
		}

		@Override
		public void dragStart(final DragSourceEvent event) {
			// don't start drag during resize mode.
			if (resizeColumn > -1) {
				event.doit = false;
			} else {
				String[] ids = new String[selection.size()];
				int i = 0;
				if (rowSelection) {
					for (Object obj : selection) {
						// Row selection has no column, so ids are taken from column 0.
						ids[i] = model.getId(0, (int) obj);
						i++;
					}
				} else {
					for (Object obj : selection) {
						ids[i] = model.getId(((Point) obj).x, ((Point) obj).y);
						i++;
					}
				}

				dragEvent = new TestonaGridDragEvent(ids);
			}

			cteGridDragListener.onDragStart(event, dragEvent);
		}

		@Override
		public void dragSetData(final DragSourceEvent event) {
			cteGridDragListener.onSetData(event, dragEvent);
		}

		@Override
		public void dragFinished(final DragSourceEvent event) {
			cteGridDragListener.onDragFinished(event, dragEvent);
		}
	}

	public void addSelectionListener(TestonaGridSelectionListener selectionListener) {
		this.selectionListener.add(selectionListener);
	}

	public void removeSelectionListener(TestonaGridSelectionListener selectionListener) {
		this.selectionListener.remove(selectionListener);
	}

	private void updateVBarValues() {
		int minimum = 0;
		// Example: a table 1000 px high in a 400 px control gives (600 / 15) + 2 = 42 units. The
		// values are applied only while the bar is shown.
		int maximum = ((completeTableHeight - getBounds().height) / 15) + 2;

		if (!showVerticalBar())
			return;

		vBar.setMinimum(minimum);
		vBar.setMaximum(maximum);
	}

	private void trimYoffset() {
		if (yOffset < 0) {
			yOffset = 0;
		}

		if (yOffset > completeTableHeight - getBounds().height) {
			// Clamps to a few pixels beyond the last row. With a 1000 px table in 400 px bounds,
			// any offset above 600 becomes 605.
			yOffset = (completeTableHeight - getBounds().height) + 5;
		}
	}

	/**
	 * Also shows or hides the bar as a side effect on every call.
	 */
	private boolean showVerticalBar() {
		if (completeTableHeight > getBounds().height) {
			vBar.setVisible(true);
			return true;
		}
		vBar.setVisible(false);
		return false;
	}

	private Listener getVerticalBarListener() {
		return new Listener() {
			int oldSelection = -1;

			@Override
			public void handleEvent(final Event event) {
				if (event.detail == SWT.ARROW_DOWN || event.detail == SWT.PAGE_DOWN) {
					// down
					scrollV(ARROWDOWN_STEPSIZE);
				} else if (event.detail == SWT.ARROW_UP || event.detail == SWT.PAGE_UP) {
					// up
					scrollV(ARROWUP_STEPSIZE);
				} else if (event.detail == SWT.DRAG) {
					// dragged
					int scrollV;
					if (oldSelection != vBar.getSelection()) {
						// Converts scrollbar units back to pixels, so selection 4 gives yOffset
						// 60. The buffer is re-rendered because the covered rows change.
						scrollV = vBar.getSelection() * 15;
						yOffset = scrollV;
						markRepaint = true;

						redraw();
					}
					oldSelection = vBar.getSelection();
				}
			}
		};
	}

	/**
	 * Sum up the heights of all rows.
	 * 
	 * @param gc
	 *            A graphic context for calculating the rows height, etc.
	 */
	private void calculateCompleteTableHeight(final GC gc) {
		completeTableHeight = 0;

		// ensure operation is to be done for <all> rows:
		for (int i = 0; i < rowHeights.size(); i++) {
			completeTableHeight += getRowHeight(gc, i);
		}
	}

	/**
	 * The first scrollable row is always 1; the scroll position is kept entirely in yOffset.
	 */
	private void calculateFirstVisibleRow() {
		firstVisibleRow = 1;
	}
}
