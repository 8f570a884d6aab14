/*
 * Draws a model's data sets as stacked horizontal bars, each split into ticks coloured by their
 * trace count, with lines joining linked ticks across rows. Paints go to an offscreen image that
 * is rebuilt only when markRedraw is set: calculate fills the per-row geometry, updateBars sizes
 * the horizontal scroll bar, then updateBufferedImage draws. Each paint copies the visible slice
 * at xOffset and then draws the checked traces and the hovered trace directly on the control.
 * Mouse hit-testing reads the same barCalcs geometry, and setModel must be called before the first
 * paint because calculate queries the model without a null check.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars;

import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.IVisualListener;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.IVisualModel;
import com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.Trace;
import com.zalnono.testona.utilities.matrix.model.ILayoutChangedListener;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.ScrollBar;

public class VisualBars extends Canvas implements IVisualListener, ILayoutChangedListener {

	private IVisualModel model;
	private ABarsLayoutAdapter layoutModel;
	private Image image;
	private int height;
	private int width;
	/**
	 * One int[6] per data set row, indexed by the BARCALCS_* constants; it is rebuilt by calculate
	 * and read by drawing and hit-testing.
	 */
	private int[][] barCalcs;
	/**
	 * Fractional tick width per row, kept as a double so that positions can be floored per tick
	 * without accumulating rounding drift.
	 */
	private double[][] barCalcsDouble;
	private boolean markRedraw;
	/**
	 * A hoverDataSetIndex of -1 means the pointer is over no bar; hoverDataIndex is only updated
	 * while a row is hovered.
	 */
	private int hoverDataIndex;
	private int hoverDataSetIndex;
	private ScrollBar hBar;
	private ScrollBar vBar;
	private int xOffset;
	private List<Trace> checked;
	private static final int BARCALCSD_TICKWIDTH = 0;

	private static final int BARCALCS_COUNT = 0;
	private static final int BARCALCS_HEIGHT = 1;
	private static final int BARCALCS_GAP = 2;
	private static final int BARCALCS_ABSY = 3;
	private static final int BARCALCS_GAPY = 4;
	private static final int BARCALCS_WIDTH = 5;

	/**
	 * checked must exist and init must set hBar before createListeners, since createListeners
	 * attaches a selection listener to hBar.
	 */
	public VisualBars(Composite parent, int style, ABarsLayoutAdapter layoutModel) {
		super(parent, style | SWT.H_SCROLL | SWT.V_SCROLL | SWT.NO_REDRAW_RESIZE
				| SWT.DOUBLE_BUFFERED | SWT.NO_BACKGROUND);
		this.layoutModel = layoutModel;
		this.layoutModel.addListener(this);

		this.markRedraw = true;
		this.checked = new LinkedList<Trace>();
		init();
		createListeners();
	}

	private void init() {
		this.xOffset = 0;
		
		this.hBar = getHorizontalBar();
		this.hBar.setMinimum(0);
		this.hBar.setIncrement(3);
		this.hBar.setPageIncrement(6);
		this.hBar.setEnabled(false);
		
		this.vBar = getVerticalBar();
		this.vBar.setMinimum(0);
		// The vertical bar stays disabled; only horizontal scrolling is driven by updateBars.
		this.vBar.setIncrement(0);
		this.vBar.setPageIncrement(10);
		this.vBar.setEnabled(false);
	}

	protected void createListeners() {
		addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent e) {
				onPaint(e);
			}
		});

		addListener(SWT.MouseExit, new Listener() {
			public void handleEvent(Event event) {
				updateMousePosition(null);
			}
		});

		// The widget disposes the model it was given, so the model is owned by this control once
		// it is set.
		addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				if (image != null)
					image.dispose();
				if (model != null)
					model.dispose();
				layoutModel.removeListener(VisualBars.this);
			}
		});

		addMouseMoveListener(new MouseMoveListener() {
			public void mouseMove(MouseEvent e) {
				updateMousePosition(e);
			}
		});

		// A left click without Ctrl makes the hovered trace the only selection, and Ctrl+click
		// toggles it within the selection.
		addListener(SWT.MouseDown, new Listener() {
			public void handleEvent(Event event) {
				if (event.button == 1)
					setChecked((event.stateMask & SWT.CTRL) == 0);
			}
		});
		
		addControlListener(new ControlAdapter() {

			// The layout depends on the client area, so a resize forces a full recalculation
			// rather than a plain repaint.
			@Override
			public void controlResized(ControlEvent e) {
				markRedraw = true;
				redraw();
			}
		});
			
		this.hBar.addListener(SWT.Selection, new Listener() {
			
			public void handleEvent(Event event) {
				xOffset = hBar.getSelection();
				redraw();
			}
		});
	}

	/**
	 * With clear set, clicking the sole checked trace unselects it and any other click replaces
	 * the selection. Without clear, the trace is removed if present and added otherwise.
	 */
	protected void setChecked(boolean clear) {
		Trace trace = model.getTraces(this.hoverDataSetIndex, this.hoverDataIndex);
		if (clear) {
			if (this.checked.size() == 1 && this.checked.contains(trace))
				this.checked.clear();
			else {
				this.checked.clear();
				this.checked.add(trace);
			}
		} else {
			if (!this.checked.remove(trace))
				this.checked.add(trace);
		}
		redraw();
	}

	protected void updateMousePosition(MouseEvent e) {
		if (e == null)
			this.hoverDataSetIndex = -1;
		else
			this.hoverDataSetIndex = getDataSetIndex(e.y);
		// getDataIndex is only reached for a valid row, so e is never null here.
		if (this.hoverDataSetIndex > -1)
			this.hoverDataIndex = getDataIndex(this.hoverDataSetIndex, e.x + this.xOffset);
		redraw();
	}

	private void updateBufferedImage() {
		if (this.image != null)
			this.image.dispose();
		this.image = new Image(getDisplay(), width, height);
		GC gc = new GC(this.image);
		// fill background
		if(ThemeManager.isDarkModeEnabled())
			gc.setBackground(ThemeSwitching.DARK_MODE_BG_COLOR);
		else
			gc.setBackground(layoutModel.getColor(ABarsLayoutAdapter.BACKGROUND));
		gc.fillRectangle(0, 0, width, height);

		// draw all links
		if (layoutModel.drawAllLinks()) {
			gc.setForeground(layoutModel.getColor(ABarsLayoutAdapter.LINKS));
			gc.setAntialias(SWT.ON);
			// Each link line runs from the centre of this tick to the centre of the linked tick.
			// It goes from this bar's top to the linked bar's bottom when the linked row lies
			// above, otherwise from bottom to top. These lines are drawn before the bars so that
			// the bars cover their ends.
			for (int i = 0; i < model.countDataSets(); ++i) {
				int x = 0;
				for (int j = 0; j < model.countEntries(i); ++j) {
					int width = getTickWidth(i, j);
					Trace trace = model.getLinks(i, j);
					if (trace != null) {
						Iterator<int[]> iterLinks = trace.traces.iterator();
						while (iterLinks.hasNext()) {
							int[] link = iterLinks.next();
							int midX = getMidPosition(link[0], link[1]);
							if (link[0] < i)
								gc.drawLine(x + width / 2, barCalcs[i][BARCALCS_ABSY], midX, barCalcs[link[0]][BARCALCS_GAPY]);
							else
								gc.drawLine(x + width / 2, barCalcs[i][BARCALCS_GAPY], midX, barCalcs[link[0]][BARCALCS_ABSY]);
						}
					}
					// Summing getTickWidth gives the same start as getPosition, because the
					// floored widths telescope.
					x += width;
				}
			}
		}

		// draw the actual bars
		for (int i = 0; i < model.countDataSets(); ++i) {
			int height = barCalcs[i][BARCALCS_HEIGHT];
			int x = 0;
			for (int j = 0; j < model.countEntries(i); ++j) {
				int x2 = model.countTraces(i, j);
				int width = getTickWidth(i, j);
				// A negative count leaves the tick unfilled, showing the background; other counts
				// pick their colour from the layout.
				if (x2 > -1) {
					gc.setBackground(layoutModel.getTickColor(i, x2));
					gc.fillRectangle(x, barCalcs[i][BARCALCS_ABSY], width, height);
				}
				x += width;
			}
		}
		this.markRedraw = false;
		gc.dispose();
	}

	protected void onPaint(PaintEvent event) {
		GC gc = event.gc;

		if (this.markRedraw) {
			// recalc bar positions
			calculate(gc);
			updateBars();
			updateBufferedImage();
		}
		// draw image
		gc.drawImage(image, xOffset, 0, getClientArea().width, height, 0, 0, getClientArea().width, height);

		// draw additional data (selected moments)
		drawMoments(gc);
	}

	private void updateBars() {
		// Overflow is the laid-out width minus the visible width. Adding the thumb to it lets the
		// selection run from 0 to the overflow, so 400 px of content in a 300 px view gives
		// selection 0..100.
		int width = this.width - getClientArea().width;
		if (width > 0) {
			this.hBar.setMaximum(width + this.hBar.getThumb());
			this.hBar.setEnabled(true);
			this.xOffset = this.hBar.getSelection();
		} else  {
			this.hBar.setEnabled(false);
			this.xOffset = 0;
		}		
	}

	private void drawMoments(GC gc) {
		// draw selected moments
		Iterator<Trace> iter = this.checked.iterator();
		while (iter.hasNext()) {
			Trace selection = iter.next();
			drawTrace(gc, selection, layoutModel.getColor(ABarsLayoutAdapter.CTRACE));
		}
		// draw currently hovered moment
		setToolTipText(drawTrace(gc, this.hoverDataSetIndex, this.hoverDataIndex, layoutModel.getColor(ABarsLayoutAdapter.STRACE)));
	}

	private String drawTrace(GC gc, int dataSetIndex, int dataIndex, Color color) {
		Trace trace = model.getTraces(dataSetIndex, dataIndex);
		return drawTrace(gc, trace, color);
	}

	/**
	 * Coordinates subtract xOffset because traces are drawn on the control, not on the unscrolled
	 * image. Rectangles use width-1 and height-1 because SWT outlines cover one extra pixel.
	 */
	private String drawTrace(GC gc, Trace trace, Color color) {
		if (trace == null)
			return("");
		gc.setForeground(color);
		gc.drawRectangle(getPosition(trace.dataSetIndex, trace.dataIndex)-this.xOffset, barCalcs[trace.dataSetIndex][BARCALCS_ABSY], 
				getTickWidth(trace.dataSetIndex, trace.dataIndex)-1, barCalcs[trace.dataSetIndex][BARCALCS_GAPY] - 
				barCalcs[trace.dataSetIndex][BARCALCS_ABSY]-1);
		gc.setAntialias(SWT.ON);
		Iterator<int[]> iterLinks = trace.traces.iterator();
		int x1 = getMidPosition(trace.dataSetIndex, trace.dataIndex)-this.xOffset;
		while (iterLinks.hasNext()) {
			// draw links of the trace
			int[] link = iterLinks.next();
			int x2 = getPosition(link[0], link[1])-this.xOffset;
			int width = getTickWidth(link[0], link[1]);
			if (link[0] < trace.dataSetIndex)
				gc.drawLine(x1, barCalcs[trace.dataSetIndex][BARCALCS_ABSY], x2 + width / 2, barCalcs[link[0]][BARCALCS_GAPY]);
			else
				gc.drawLine(x1, barCalcs[trace.dataSetIndex][BARCALCS_GAPY], x2 + width / 2, barCalcs[link[0]][BARCALCS_ABSY]);
			gc.drawRectangle(x2, barCalcs[link[0]][BARCALCS_ABSY], width - 1, barCalcs[link[0]][BARCALCS_GAPY] - barCalcs[link[0]][BARCALCS_ABSY] - 1);
		}
		gc.setAntialias(SWT.OFF);
		return trace.description;
	}

	/**
	 * Rows are laid out top to bottom, so a y above the current row's top lies in the previous gap
	 * and returns -1. A y in [ABSY, GAPY) returns that row.
	 */
	private int getDataSetIndex(int y) {
		if (barCalcs == null)
			return -1;
		for (int i = 0; i < barCalcs.length; ++i) {
			if (y < barCalcs[i][BARCALCS_ABSY])
				return -1;
			if (y < barCalcs[i][BARCALCS_GAPY])
				return i;
		}
		return -1;
	}

	/**
	 * Returns the tick under x by flooring x over the tick width, for example x=30 with width 12.5
	 * gives index 2.
	 */
	private int getDataIndex(int dataSetIndex, int x) {
		if (x > barCalcs[dataSetIndex][BARCALCS_WIDTH])
			return -1;
		return (int) (x / barCalcsDouble[dataSetIndex][BARCALCSD_TICKWIDTH]);
	}

	private void calculate(GC gc) {
		this.height = getClientArea().height;
		this.width = getClientArea().width;
		int dataSetCount = model.countDataSets();
		this.barCalcs = new int[dataSetCount][6];
		this.barCalcsDouble = new double[dataSetCount][1];

		// With no rows the arrays stay empty and the image keeps the client size.
		if (dataSetCount == 0)
			return;

		// compute height of data sets and needed space in y axis
		int height = 0;
		int i;
		for (i = 0; i < dataSetCount; ++i) {
			this.barCalcs[i][BARCALCS_HEIGHT] = this.layoutModel.getBarHeight(i);
			this.barCalcs[i][BARCALCS_GAP] = this.layoutModel.getMinGapHeight();
			height += this.barCalcs[i][BARCALCS_HEIGHT] + this.barCalcs[i][BARCALCS_GAP];
				
			int dataCount = model.countEntries(i);
			// When ticks would be narrower than the minimum, the content widens instead, for
			// example 50 entries at minimum 8 in 300 px gives width 400.
			if (dataCount > 0 && this.width / (double) dataCount < this.layoutModel.getMinTickWidth(i)) {
				int width = dataCount * this.layoutModel.getMinTickWidth(i);
				if (width > this.width)
					this.width = width;
			}
		}
		
		// There is no gap after the last row.
		height -= this.barCalcs[dataSetCount - 1][BARCALCS_GAP];

		// calculate gap in y axis for all data sets
		int diff;
		// Leftover vertical space is spread over the gaps between rows. Two 40 px bars with a 10
		// px gap in 200 px give 90 px, so each gap grows by 110.
		if (height < this.height && dataSetCount > 1)
			diff = (this.height - height) / (dataSetCount - 1);
		else
			diff = 0;

		this.height = 0;
		// calculate pixel start/end coordinates in y axis
		for (i = 0; i < dataSetCount; ++i) {
			this.barCalcs[i][BARCALCS_GAP] += diff;
			// ABSY is the bar's top and GAPY its bottom, which is also where the following gap
			// starts.
			this.barCalcs[i][BARCALCS_ABSY] = this.height;
			this.height += this.barCalcs[i][BARCALCS_HEIGHT];
			this.barCalcs[i][BARCALCS_GAPY] = this.height;
			this.height += this.barCalcs[i][BARCALCS_GAP];
		}
		if (dataSetCount > 0)
			this.height -= this.barCalcs[dataSetCount - 1][BARCALCS_GAP];

		// calculate pixel start/end coordinates in x axis
		for (i = 0; i < dataSetCount; ++i) {
			int dataCount = model.countEntries(i);
			this.barCalcs[i][BARCALCS_COUNT] = dataCount;
			// With zero entries this is Infinity, which exceeds the maximum, so the row gets the
			// maximum tick width and a width of 0.
			double tickWidth = this.width / ((double) dataCount);
			if (tickWidth > this.layoutModel.getMaxTickWidth(i)) {
				this.barCalcsDouble[i][BARCALCSD_TICKWIDTH] = this.layoutModel.getMaxTickWidth(i);
				this.barCalcs[i][BARCALCS_WIDTH] = this.layoutModel.getMaxTickWidth(i) * dataCount;
			}
			else {
				this.barCalcsDouble[i][BARCALCSD_TICKWIDTH] = tickWidth;
				this.barCalcs[i][BARCALCS_WIDTH] = this.width;
			}
		}
	}

	/**
	 * Takes the difference of floored cumulative positions so the ticks fill the row exactly. With
	 * width 12.5, tick 0 is 12 px and tick 1 is 13 px.
	 */
	private int getTickWidth(int dataSetIndex, int dataIndex) {
		return (int) (barCalcsDouble[dataSetIndex][BARCALCSD_TICKWIDTH] * (dataIndex+1)) - 
				(int) (barCalcsDouble[dataSetIndex][BARCALCSD_TICKWIDTH] * dataIndex);
	}
	
	private int getMidPosition(int dataSetIndex, int dataIndex) {
		return (int) (barCalcsDouble[dataSetIndex][BARCALCSD_TICKWIDTH] * dataIndex) + getTickWidth(dataSetIndex, dataIndex) / 2;
	}
	
	private int getPosition(int dataSetIndex, int dataIndex) {
		return (int) (barCalcsDouble[dataSetIndex][BARCALCSD_TICKWIDTH] * dataIndex);
	}

	/**
	 * Checked traces belong to the old model and are dropped. A rebuild is only flagged here, not
	 * triggered.
	 */
	public void setModel(IVisualModel model) {
		if (this.model != null)
			this.model.removeListener(this);
		this.model = model;
		this.checked.clear();
		if (this.model != null)
			this.model.addListener(this);
		this.markRedraw = true;
	}

	/**
	 * The returned image is disposed and replaced on every rebuild, and it is null before the
	 * first paint.
	 */
	public Image getImage() {
		return image;
	}
	
	@Override
	public void modelChanged() {
		this.checked.clear();
		if (!isDisposed()) {
			markRedraw = true;
			redraw();
		}
		
	}

	@Override
	public void onLayoutChanged() {
		if (!isDisposed()) {
			markRedraw = true;
			redraw();
		}
	}
}
