package com.zalnono.testona.utilities.matrix.gui;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModelListener;
import com.zalnono.testona.utilities.matrix.model.ICoverageSetAdapter;
import com.zalnono.testona.utilities.matrix.model.ILayoutChangedListener;
import com.zalnono.testona.utilities.matrix.model.LayoutAdapter;
import com.mirono.shared.themeswitching.IThemeChangedListener;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.ImageTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.ui.PlatformUI;

/**
 * Canvas that draws a coverage matrix from three cached images: a rotated x header, a y header and
 * the matrix itself. Each is built for a buffer larger than the view, so small scrolls only shift
 * the source offset. A fourth, transparent image highlights the hovered row and column.
 * heightYHeader holds the width of the left header and heightXHeader the height of the top header.
 */
public class VisualMatrix extends Canvas implements ICoverageModelListener, ILayoutChangedListener,IThemeChangedListener {

	/**
	 * The metadata KEY for the set ID.
	 */
	private static final String KEY_SET = "set";

	/**
	 * The metadata KEY for the group ID.
	 */
	private static final String KEY_GROUP = "group";

	// ****************************************
	// * Constants
	// ****************************************

	private static final String FONT_FAMILY = "Arial";

	/**
	 * The ratio between ZoomY and font size.
	 */
	private static final float FONT_SIZE_FACTOR = 0.7f;

	/**
	 * The {@code Color} used as background for table cells.
	 */
	private static final Color BACKGROUND_COLOR = Display.getCurrent().getSystemColor(SWT.COLOR_WHITE);
	private static final RGB BACKGROUND_COLOR_DARKTHEME= new RGB(81, 86, 89);

	PaletteData palDataGrey = new PaletteData(new RGB[] { BACKGROUND_COLOR_DARKTHEME });

	private static final int DEFAULT_MIN_XZOOM = 1;
	private static final int DEFAULT_MIN_YZOOM = 1;
	private static final double DEFAULT_BUFFER = 1.5;
	private static final int ZOOM_OUT_STEP_SIZE = -1;
	private static final int ZOOM_IN_STEP_SIZE = 1;
	private static final double SCROLL_STEP_SIZE = 30.0;
	private static final int MIN_HEADER_SIZE = 1;
	private static final int RESIZE_OFFSET = 5;
	private static final int HEADER_OFFSET = 3;

	/**
	 * The {@code LayoutAdapter} instance containing layouting information like color palette, header and cell size.
	 */
	private final LayoutAdapter layoutAdapter;

	/**
	 * The {@code GroupedCoverageModel} instance
	 */
	private GroupedCoverageModel model;

	/**
	 * The {@code Image} used to paint the matrix entries.
	 */
	private Image matrixImage;

	/**
	 * The {@code Image} used to store the entries and alpha values of the highlighted items.
	 */
	private Image hoverImage = null;

	/**
	 * The {@code Image} used to display the labels of the x-axis.
	 */
	private Image xHeaderImage;

	/**
	 * The {@code Image} used to display the labels of the y-axis.
	 */
	private Image yHeaderImage;

	/**
	 * The width of the y header.
	 */
	private int heightYHeader;

	/**
	 * The height of the x header.
	 */
	private int heightXHeader;

	/**
	 * The total height of the matrix in pixels.
	 *
	 * <p>Determined by subtracting the x header height from the total canvas height.</p>
	 */
	private int matrixHeight;

	/**
	 * The total width of the matrix in pixels.
	 *
	 * <p>Determined by substracting the y header width from the total canvas width.</p>
	 */
	private int matrixWidth;

	/**
	 * The width of a single entry in the x orientation in pixels.
	 */
	private int zoomX;

	/**
	 * The height of a single entry in the y orientation in pixels.
	 */
	private int zoomY;

	/**
	 * The index of the first buffered item along the x orientation.
	 */
	private int firstXItem;

	/**
	 * The index of the first buffered item along the y orientation.
	 */
	private int firstYItem;

	/**
	 * The index of the last buffered item along the x orientation.
	 */
	private int lastXItem;

	/**
	 * The index of the last buffered item along the y orientation.
	 */
	private int lastYItem;

	/**
	 * The buffer size in pixels along the y orientation.
	 */
	private int matrixHeightBuffer;

	/**
	 * The buffer size in pixels along the x orientation.
	 */
	private int matrixWidthBuffer;

	/**
	 * The factor used to calculate the buffer.
	 */
	private double bufferRatio = DEFAULT_BUFFER;

	/**
	 * The relative index of the item currently highlighted along the y orientation.
	 */
	private int relYHover = 0;

	/**
	 * The relative index of the item currently highlighted along the x orientation.
	 */
	private int relXHover = 0;

	/**
	 * The absolute index of the item currently highlighted along the x orientation.
	 */
	private int absXHover = 0;

	/**
	 * The absolute index of the item currently highlighted along the y orientation.
	 */
	private int absYHover = 0;

	/**
	 * The font used for the labels of the y header.
	 */
	private Font yFont;

	/**
	 * The font used for the labels of the x header.
	 */
	private Font xFont;

	/**
	 * The current positition of the mouse on the x axis.
	 */
	private int xMousePos;

	/**
	 * The current positition of the mouse on the y axis.
	 */
	private int yMousePos;

	/**
	 * The number of items to be scrolled if a scroll event happens along the x axis.
	 */
	private int xScrollStepSize;

	/**
	 * The number of items to be scrolled if a scroll event happens along the y axis.
	 */
	private int yScrollStepSize;

	/**
	 * The maximum number of items that can be displayed along the x axis.
	 */
	private int maxVisibleXItems;

	/**
	 * The maximum number of items that can be displayed along the y axis.
	 */
	private int maxVisibleYItems;

	/**
	 * The number of items that are already visible along the x axis.
	 */
	private int visibleXItems;

	/**
	 * The number of items that are already visible along the y axis.
	 */
	private int visibleYItems;

	/**
	 * The translation in pixels of the matrix image towards the x axis.
	 *
	 * <p>Determined by substracting the first visible item along the x axis from its absolute position.</p>
	 */
	private int xOffsetPixel;

	/**
	 * The translation in pixels of the matrix image towards the y axis.
	 *
	 * <p>Determined by substracting the first visible item along the y axis from its absolute position.</p>
	 */
	private int yOffsetPixel;

	/**
	 * The offset of the first visible item along the x axis within the buffered items.
	 */
	private int xOffset;

	/**
	 * The offset of the first visible item along the y axis within the buffered items.
	 */
	private int yOffset;

	/**
	 * The offset of the current mouse position to the resize point of the x header.
	 */
	private int xGrabOffset;

	/**
	 * The offset of the current mouse position to the resize point of the y header.
	 */
	private int yGrabOffset;

	/**
	 * The direction of the last scroll performend along the x axis.
	 */
	private int xDirectionChange;

	/**
	 * The direction of the last scroll performend along the y axis.
	 */
	private int yDirectionChange;

	/**
	 * The maximum number of items that should be displayed horizontally.
	 */
	private int maxXItems = -1;

	/**
	 * The maximum number of items that should be displayed vertically.
	 */
	private int maxYItems = -1;

	/**
	 * The width off all items displayed with the current zoom level.
	 */
	private int contentWidth;

	/**
	 * The height off all items displayed with the current zoom level.
	 */
	private int contentHight;

	/**
	 * The {@code List} of {@code MenuItems} displayed in the set selection submenu.
	 */
	private final List<MenuItem> setMenuItems = new ArrayList<>();

	/**
	 * The index of {@code Integers} describing the available groups.
	 */
	private int[][] grouping = null;

	/**
	 * The {@code MenuItem} holding to submenu showing all set items.
	 */
	private MenuItem showMenuItem;

	/**
	 * An indicator whether the x and y axes have been swapped in the context menu or not.
	 */
	private boolean swappedAxes = false;

	/**
	 * The {@code Cursor} used if the mouse cursor hovers over the x-resize area.
	 */
	private final Cursor xCursor;

	/**
	 * The {@code Cursor} used if the mouse cursor hovers over the y-resize area.
	 */
	private final Cursor yCursor;

	/**
	 * The {@code Cursor} used if the mouse cursor hovers over one of the resize areas.
	 */
	private final Cursor xyCursor;

	// ****************************************
	// * Public functions
	// ****************************************

	/**
	 * Constructor for a {@code VisualMatrix} instance.
	 *
	 * @param parent
	 * 				the parent composite holding the {@code VisualMatrix} instance
	 * @param style
	 * 				an {@code int} representing the style of the {@code VisualMatrix} instance
	 * @param layout
	 * 				the {@code LayoutAdapter} instance holding all layout information
	 */
	public VisualMatrix(final Composite parent, int style,
			final LayoutAdapter layout) {
		// NO_REDRAW_RESIZE leaves repainting after a resize to the control listener, which
		// recomputes the layout first. DOUBLE_BUFFERED keeps the layered drawImage calls from
		// flickering.
		super(parent, style | SWT.V_SCROLL | SWT.H_SCROLL | SWT.DOUBLE_BUFFERED | SWT.NO_REDRAW_RESIZE);

		layoutAdapter = layout;
		xCursor = new Cursor(getDisplay(), SWT.CURSOR_SIZEWE);
		yCursor = new Cursor(getDisplay(), SWT.CURSOR_SIZENS);
		xyCursor = new Cursor(getDisplay(), SWT.CURSOR_SIZEALL);
		firstXItem = 0;
		firstYItem = 0;

		initBars();
		loadLayout();
		calcGUI(false);
		// With no model yet, this hides both scrollbars.
		updateScrollbars(true);
		createListeners();
		// Theme changes rebuild the images through onLayoutChanged.
		ThemeSwitching.addListener(this);
		if (!ThemeSwitching.isDarkModeActive()) setBackground(BACKGROUND_COLOR);
		else setBackground(new Color(Display.getCurrent(), 81, 86, 89));

		initMenu();

	}

	private void initMenu() {
		Menu menu = new Menu(this);
		MenuItem menuItem = new MenuItem(menu, SWT.CASCADE);
		menuItem.setText("Swap");

		Menu subMenu = new Menu(menu);
		menuItem.setMenu(subMenu);

		menuItem = new MenuItem(subMenu, SWT.NONE);
		menuItem.setText("Swap Axes");
		menuItem.addListener(SWT.Selection, new SwapAxesListener());

		menuItem = new MenuItem(subMenu, SWT.NONE);
		menuItem.setText("Swap Items");
		menuItem.addListener(SWT.Selection, new SwapItemsListener());

		showMenuItem = new MenuItem(menu, SWT.CASCADE);
		showMenuItem.setText("Show");

		menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText("Copy Image");
		menuItem.addListener(SWT.Selection, new CopyImageListener());

		setMenu(menu);
	}

	/**
	 * Rebuilds the Show submenu with one check item per set of each allowable group, each carrying
	 * its group and set index. Items for sets in the current model grouping start checked.
	 */
	private void updateMenu() {
		Menu menu = showMenuItem.getMenu();
		// The old submenu is detached and disposed before the new one is built.
		showMenuItem.setMenu(null);
		if (menu != null)
			menu.dispose();
		setMenuItems.clear();

		menu = getMenu();
		if (grouping != null) {
			Menu subMenu = new Menu(menu);
			showMenuItem.setMenu(subMenu);

			Listener listener = new ShowSetListener();

			for (int group = 0; group < grouping.length; group++) {
				for (int set : grouping[group]) {
					final ICoverageSetAdapter<?> setAdapter = model.getModel().getSet(set);
					// Sets without an adapter are logged and left out of the menu.
					if (setAdapter != null) {
						MenuItem menuItem = new MenuItem(subMenu, SWT.CHECK);
						menuItem.setText(setAdapter.getName());
						menuItem.setData(KEY_GROUP, group);
						menuItem.setData(KEY_SET, set);
						menuItem.addListener(SWT.Selection, listener);
						setMenuItems.add(menuItem);
					} else Logger.warn("Missing ICoverageSetAdapter in VisualMatrix: " + set);
				}
			}

			for (int[] group : model.getGrouping()) {
				for (int set : group) {
					for (MenuItem item : setMenuItems) {
						if (((Integer)item.getData(KEY_SET)).intValue() == set) item.setSelection(true);
					}
				}
			}
		}
	}

	private void initBars() {
		ScrollBar bar;
		bar = getHorizontalBar();
		bar.setMinimum(0);
		bar.setThumb(1);
		bar.setIncrement(3);
		bar.setPageIncrement(3);

		bar = getVerticalBar();
		bar.setMinimum(0);
		bar.setThumb(1);
		bar.setIncrement(3);
		bar.setPageIncrement(3);
	}

	/**
	 * Gets the layouting information from the {@code LayoutAdapter} instance.
	 */
	private void loadLayout() {
		// The layout's x header size is the y header width here, and its y header size is the x
		// header height. mergeLayout and the public setters keep the same crossing.
		heightYHeader = layoutAdapter.getXHeaderSize();
		heightXHeader = layoutAdapter.getYHeaderSize();
		zoomAbsX(layoutAdapter.getXZoom());
		zoomAbsY(layoutAdapter.getYZoom());
	}

	/**
	 * Stores new layout information in the {@code LayoutAdapter} instance.
	 */
	private void mergeLayout() {
		layoutAdapter.setXHeaderSize(heightYHeader);
		layoutAdapter.setYHeaderSize(heightXHeader);
		layoutAdapter.setXZoom(zoomX);
		layoutAdapter.setYZoom(zoomY);
		layoutAdapter.savePrefs();
	}

	/**
	 * Updates the x font used for the header scaled with the given pixel height.
	 *
	 * @param height
	 * @see #fontPixelToPoint(int)
	 */
	private void loadXFont(int height) {
		disposeXFont();
		xFont = new Font(Display.getDefault(), FONT_FAMILY, fontPixelToPoint(height), SWT.NORMAL);
	}

	/**
	 * Updates the y font used for the header scaled with the given pixel height.
	 *
	 * @param height
	 * @see #fontPixelToPoint(int)
	 */
	private void loadYFont(int height) {
		disposeYFont();
		yFont = new Font(Display.getDefault(), FONT_FAMILY, fontPixelToPoint(height), SWT.NORMAL);
	}

	/**
	 * Calculates the font size needed to fit the chosen pixel height.
	 *
	 * @param height
	 * 				the desired pixel height requested by the user
	 * @return
	 * 				the font size in points calculated from the pixel height
	 */
	private static final int fontPixelToPoint(int height) {
		// 20 pixels give 14 points; the cast truncates.
		return (int) (FONT_SIZE_FACTOR * height);
	}

	/**
	 * Disposes the x font.
	 */
	private void disposeXFont() {
		if (xFont != null) xFont.dispose();
	}

	/**
	 * Disposes the y font.
	 */
	private void disposeYFont() {
		if (yFont != null) yFont.dispose();
	}

	/**
	 * Disposes all fonts.
	 */
	private void disposeFonts() {
		disposeXFont();
		disposeYFont();
	}

	/**
	 * Creates a set of listeners needed to update the cached {@code Images} and scroll the matrix.
	 */
	protected void createListeners() {
		layoutAdapter.addListener(this);

		addPaintListener(new PaintListener() {
			@Override
			public void paintControl(PaintEvent e) {
				onPaint(e);
			}
		});

		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(final MouseEvent e) {
				// Offset from the press to the y header edge. It is positive only when the press
				// lands left of that edge, which checkGrab reads as an active grab.
				xGrabOffset = heightYHeader - e.x;
				yGrabOffset = heightXHeader - e.y;
			}

			@Override
			public void mouseUp(final MouseEvent e) {
				// -1 ends any grab.
				xGrabOffset = -1;
				yGrabOffset = -1;
			}

			@Override
			public void mouseDoubleClick(final MouseEvent e) {
				// Acts on the hovered cell only in interactive mode and only while the pointer is
				// inside the matrix.
				if (layoutAdapter.isInteractiveModeEnabled() && absXHover >= 0 && absYHover >= 0) model.swapLinked(
						0, absXHover, 1, absYHover);
			}
		});

		addListener(SWT.KeyDown, new Listener() {
			@Override
			public void handleEvent(Event event) {
			}
		});

		/** Scroll events */
		final ScrollBar horizontalSB = getHorizontalBar();
		horizontalSB.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// The sign of event.count decides how calcCutting places the buffer.
				xDirectionChange = event.count;
				calcCutting(false);
				redraw();
			}
		});

		final ScrollBar verticalSB = getVerticalBar();
		verticalSB.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				yDirectionChange = event.count;
				calcCutting(false);
				redraw();
			}
		});

		/** Wheel events */
		addListener(SWT.MouseWheel, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Stops the default wheel scrolling, so only the handlers below move the view.
				event.doit = false;
				if ((event.stateMask & SWT.CTRL) == SWT.CTRL) {
					int zoomStepSize = event.count > 0 ? ZOOM_IN_STEP_SIZE : ZOOM_OUT_STEP_SIZE;
					// Over the x header only the x zoom changes, over the y header only the y
					// zoom; elsewhere both change by one step.
					int changeY = (yMousePos <= heightXHeader && xMousePos > heightYHeader) ? 0 : zoomStepSize;
					int changeX = (xMousePos <= heightYHeader && yMousePos > heightXHeader) ? 0 : zoomStepSize;
					zoomRel(changeX, changeY);
				} else if ((event.stateMask & SWT.SHIFT) == SWT.SHIFT) {
					if (event.count > 0) scrollLeft();
					else scrollRight();
				} else {
					if (event.count > 0) scrollUp();
					else scrollDown();
				}
			}
		});

		addListener(SWT.MouseExit, new Listener() {
			@Override
			public void handleEvent(Event event) {
				// Negative positions make calcHover report no hover, and dropping the hover image
				// clears the highlight.
				xMousePos = -1;
				yMousePos = -1;
				disposeHoverImage();
				redraw();
			}
		});

		addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				// Images, fonts and cursors are SWT resources and are released explicitly here.
				disposeMatrixImage();
				disposeHoverImage();
				disposeXHeaderImage();
				disposeYHeaderImage();
				disposeFonts();
				xCursor.dispose();
				yCursor.dispose();
				xyCursor.dispose();
				if (model != null) model.removeListener(VisualMatrix.this);
				// Header sizes and zoom are written back to the layout and saved before the
				// listener is removed.
				mergeLayout();
				layoutAdapter.removeListener(VisualMatrix.this);
				ThemeSwitching.removeListener(VisualMatrix.this);
			}
		});

		addMouseMoveListener(new MouseMoveListener() {
			@Override
			public void mouseMove(MouseEvent e) {

				xMousePos = e.x;
				yMousePos = e.y;

				// Repaints only when a header was resized or the hovered cell changed.
				if (checkGrab() || calcHover(false)) redraw();
			}
		});

		addControlListener(new ControlAdapter() {
			@Override
			public void controlResized(final ControlEvent e) {
				calcGUI(false);
				redraw();
			}
		});
	}

	/**
	 * Method for checking whether the mouse cursor is grabbed or hovers over the resize area.
	 */
	private boolean checkGrab() {
		// Grab - New Offset
		boolean xGrab = xGrabOffset > 0;
		boolean yGrab = yGrabOffset > 0;

		boolean redraw = false;
		if (xGrab) {
			// Keeps the grab point at the same distance from the header edge while dragging.
			heightYHeader = xMousePos + xGrabOffset;
			redraw = true;
		}
		if (yGrab) {
			heightXHeader = yMousePos + yGrabOffset;
			redraw = true;
		}
		// Recomputes with force so the images are rebuilt at the new header size.
		if (redraw) calcGUI(true);

		// Grab - Cursor (Grab is not active, but hover)
		xGrab = xGrab || (xMousePos < heightYHeader) && (xMousePos >= (heightYHeader - RESIZE_OFFSET));
		// Without a grab, the resize cursor shows in the last RESIZE_OFFSET (5) pixels before each
		// header edge.
		yGrab = yGrab || (yMousePos < heightXHeader) && (yMousePos >= (heightXHeader - RESIZE_OFFSET));
		final Cursor newCursor;
		if (xGrab) {
			if (yGrab) newCursor = xyCursor;
			else newCursor = xCursor;
		} else if (yGrab) newCursor = yCursor;
		else newCursor = null;

		if (newCursor != getCursor()) setCursor(newCursor);

		return redraw;
	}

	/**
	 * Updates the hover image of the highlighted mouse hover position.
	 *
	 * @param force
	 * @return {@code true} if the hover image and tooltip were updated else {@code false}
	 */
	private boolean calcHover(boolean force) {
		// Relative
		int newRelXHover = mouseToXPos(xMousePos);
		// Hover indices are -1 outside the matrix or past the buffered items.
		if (newRelXHover >= visibleXItems) newRelXHover = -1;
		int newRelYHover = mouseToYPos(yMousePos);
		if (newRelYHover >= visibleYItems) newRelYHover = -1;

		// The hover image and tooltip are rebuilt only when the hovered cell changes or no hover
		// image exists.
		force |= relXHover != newRelXHover || relYHover != newRelYHover || hoverImage == null;

		// Absolute
		relXHover = newRelXHover;
		// Absolute index = first buffered item + items scrolled into the buffer + relative index.
		if (relXHover > -1) absXHover = firstXItem + xOffset + relXHover;
		else absXHover = -1;

		relYHover = newRelYHover;
		if (relYHover > -1) absYHover = firstYItem + yOffset + relYHover;
		else absYHover = -1;

		if (force) {
			updateHoverImage();
			updateTooltip();
		}
		return force;
	}

	/**
	 * Performs a relative zoom of the x and y orientations.
	 *
	 * @param zZoom
	 * @param yZoom
	 */
	public void zoomRel(int zZoom, int yZoom) {
		if (zZoom != 0) zoomAbsX(zoomX + zZoom);
		if (yZoom != 0) zoomAbsY(zoomY + yZoom);
		calcMatrix(true);
		redraw();
	}

	/**
	 * Sets the x orientation zoom level.
	 *
	 * @param zoom
	 */
	public void zoomAbsX(int zoom) {
		zoomX = zoom;
		loadXFont(zoomX);
		// Clamped to at least 1, since mouseToXPos, calcMatrix and calcCutting divide by zoomX.
		if (zoomX < DEFAULT_MIN_XZOOM) zoomX = DEFAULT_MIN_XZOOM;
	}

	/**
	 * Sets the y orientation zoom level.
	 *
	 * @param zoom
	 */
	public void zoomAbsY(int zoom) {
		zoomY = zoom;
		loadYFont(zoomY);
		if (zoomY < DEFAULT_MIN_YZOOM) zoomY = DEFAULT_MIN_YZOOM;
	}

	/**
	 * Disposes the {@link #matrixImage} image.
	 */
	private void disposeMatrixImage() {
		if (matrixImage != null) {
			matrixImage.dispose();
			matrixImage = null;
		}
	}

	/**
	 * Disposes the {@link #xHeaderImage} image.
	 */
	private void disposeXHeaderImage() {
		if (xHeaderImage != null) {
			xHeaderImage.dispose();
			xHeaderImage = null;
		}
	}

	/**
	 * Disposes the {@link #yHeaderImage} image.
	 */
	private void disposeYHeaderImage() {
		if (yHeaderImage != null) {
			yHeaderImage.dispose();
			yHeaderImage = null;
		}
	}

	/**
	 * Disposes the {@link #hoverImage} image.
	 */
	private void disposeHoverImage() {
		if (hoverImage != null) {
			hoverImage.dispose();
			hoverImage = null;
		}
	}

	/**
	 * Creates the {@link #xHeaderImage} image.
	 */
	private void updateXHeaderImage() {
		disposeXHeaderImage();

		if (!checkImageArea() || heightXHeader < MIN_HEADER_SIZE) return;
		// Below the minimum font size no header image is made, and the header stays empty.
		if (zoomX < layoutAdapter.getMinFontSize()) return;

		// Labels are drawn as horizontal rows zoomX apart, in an image heightXHeader wide and
		// matrixWidthBuffer tall. After rotate each row becomes a column zoomX wide, and the first
		// label becomes the leftmost column, lined up with the matrix columns.
		final Image tmpImage = new Image(Display.getDefault(), heightXHeader, matrixWidthBuffer);
		final GC gc = new GC(tmpImage);

		switchColorsIfDarkMode(gc);

		gc.setFont(xFont);
		gc.setTextAntialias(SWT.ON);
		int yPos = 0;
		for (int x = firstXItem; x < lastXItem; x++) {
			final String label = model.getLabel(0, x);
			gc.drawString(cleanupLabel(label), HEADER_OFFSET, yPos, true);
			yPos += zoomX;
		}

		// Only the rotated copy is kept; the unrotated image and its GC are released right after.
		xHeaderImage = new Image(Display.getDefault(), rotate(tmpImage.getImageData()));
		gc.dispose();
		tmpImage.dispose();
	}

	/**
	 * Rotates by a quarter turn counterclockwise: source pixel (x, y) lands in column y of row
	 * width-1-x, so text drawn left to right reads bottom to top. Pixels must be whole bytes and
	 * each source row must hold exactly width pixels, because bytesPerPixel comes from integer
	 * division and the output rows have no padding.
	 */
	static ImageData rotate(ImageData srcData) {
		int bytesPerPixel = srcData.bytesPerLine / srcData.width;
		// For a source 100 pixels wide and 20 high at 4 bytes per pixel, the result is 20 wide and
		// 100 high, with 80 bytes per line.
		int destBytesPerLine = srcData.height * bytesPerPixel;
		byte[] newData = new byte[srcData.data.length];
		int srcPosition, destPosition = 0;
		for (int srcy = 0; srcy < srcData.height; srcy++) {
			for (int srcx = 0; srcx < srcData.width; srcx++) {
				int destx = srcData.width - srcx - 1;
				destPosition = destx * destBytesPerLine + srcy * bytesPerPixel;
				srcPosition = srcy * srcData.bytesPerLine + srcx * bytesPerPixel;
				System.arraycopy(srcData.data, srcPosition, newData, destPosition,
						bytesPerPixel);
			}
		}
		return new ImageData(srcData.height, srcData.width, srcData.depth, srcData.palette,
				destBytesPerLine, newData);
	}

	/**
	 * Creates the {@link #yHeaderImage} image.
	 */
	private void updateYHeaderImage() {
		disposeYHeaderImage();

		if (!checkImageArea() || heightYHeader < MIN_HEADER_SIZE) return;
		if (zoomY < layoutAdapter.getMinFontSize()) return;

		// Not rotated: labels are stacked zoomY apart in an image heightYHeader wide and
		// matrixHeightBuffer tall.
		yHeaderImage = new Image(Display.getDefault(), heightYHeader, matrixHeightBuffer);
		final GC gc = new GC(yHeaderImage);

		switchColorsIfDarkMode(gc);
		gc.fillRectangle(0, 0, heightYHeader, matrixHeightBuffer);

		gc.setFont(yFont);
		gc.setTextAntialias(SWT.ON);
		int yPos = 0;
		for (int x = firstYItem; x < lastYItem; x++) {
			final String label = model.getLabel(1, x);
			gc.drawString(cleanupLabel(label), HEADER_OFFSET, yPos, true);
			yPos += zoomY;
		}

		gc.dispose();
	}

	private void switchColorsIfDarkMode(GC gc) {
		if(ThemeSwitching.isDarkModeActive()){
			gc.setBackground(new Color(Display.getCurrent(), 81, 86, 89));
			gc.fillRectangle(0, 0, heightXHeader, matrixWidthBuffer);
			gc.setForeground(new Color(Display.getCurrent(), 255,255,255));
		}

	}

	/**
	 * Returns the {@code toBlank} invocation on the given {@code String}.
	 *
	 * @param label
	 * @return the cleaned label
	 */
	private String cleanupLabel(String label) {
		return StringUtils.toBlank(label);
	}

	/**
	 * Checks if the current image size is bigger than 0x0 pixels.
	 * @return {@code true} if the area is > 0 else {@code false}
	 */
	private boolean checkImageArea() {
		// Buffers are zero when the client area is no larger than the headers, and no image can be
		// made then.
		if (matrixWidthBuffer > 0 && matrixHeightBuffer > 0) return true;
		else return false;
	}

	/**
	 * Creates the {@link #matrixImage} image.
	 */
	private void updateMatrixImage() {
		disposeMatrixImage();
		if (!checkImageArea()) return;
		final ImageData imgData;
		// New ImageData starts all zero, so pixels that no step writes show palette entry 0. Dark
		// mode replaces that entry only in a copy, and the LayoutAdapter palette keeps its
		// original first color.
		if (!ThemeSwitching.isDarkModeActive())imgData = new ImageData(matrixWidthBuffer, matrixHeightBuffer, 8,
				layoutAdapter.getPalette());
		else{ RGB[] oldRGBS = layoutAdapter.getPalette().getRGBs();
		RGB[] newRGBS = Arrays.copyOf(oldRGBS, oldRGBS.length);
		newRGBS[0] = BACKGROUND_COLOR_DARKTHEME;
		PaletteData greyPal = new PaletteData(newRGBS);
		imgData = new ImageData(matrixWidthBuffer, matrixHeightBuffer, 8,
				greyPal);}
		// Order matters. The background skips the grid rows, the vertical grid then overwrites
		// background columns, and markers drawn last cover the grid inside linked cells.
		drawHorizontalGrid(imgData);
		drawBackground(imgData);
		drawVerticalGrid(imgData);

		int xPos = 0;
		for (int x = firstXItem; x < lastXItem; x++) {
			int yPos = 0;
			for (int y = firstYItem; y < lastYItem; y++) {
				if (model.isLinked(0, x, 1, y)) drawMarker(xPos, yPos, imgData, model.isDirectLink(0, x, 1,
						y));
				yPos += zoomY;
			}
			xPos += zoomX;
		}

		matrixImage = new Image(Display.getDefault(), imgData);

	}

	/**
	 * Checks if the current canvas size is bigger than 0x0 pixels.
	 * @return {@code true} if the area is > 0 else {@code false}
	 */
	private boolean checkClientArea() {
		if (getClientArea().width > 0 && getClientArea().height > 0) return true;
		else return false;
	}

	/**
	 * Updates the tooltip text.
	 */
	private void updateTooltip() {
		/** Create tooltips if activated and yHover > -1 */
		if (relYHover >= 0 && relXHover >= 0) {
			final boolean isLinked = model.isLinked(0, absXHover, 1, absYHover);
			// Covered and uncovered cells each show a tooltip only when enabled in the layout. The
			// tooltip shows the x label above the y label.
			if ((isLinked && !layoutAdapter.isCoveredTooltipEnabled()) || (!isLinked && !layoutAdapter.isUncoveredTooltipEnabled())) setToolTipText(null);
			else {
				final StringBuilder sb = new StringBuilder();
				sb.append(model.getLabel(0, absXHover));
				sb.append('\n');
				sb.append(model.getLabel(1, absYHover));
				setToolTipText(sb.toString());
			}
		} else setToolTipText(null);
	}

	/**
	 * Calculates the image holding the entries and alpha values of the lines currently highlighted.
	 */
	private void updateHoverImage() {
		// The hover layer covers the whole client area, headers included, and is drawn last.
		// Pixels outside the highlighted bands keep alpha 0 and stay transparent.
		disposeHoverImage();
		if (!layoutAdapter.isHighlightEnabled() || !checkClientArea()) return;

		int x = getClientArea().width;
		final int y = getClientArea().height;

		final ImageData imgData = new ImageData(x, y, 8, layoutAdapter.getPalette());
		final byte[] alphas = new byte[x * y];

		/** Optimization */
		final int byteWidthDiff = imgData.bytesPerLine - imgData.width;

		/*
		 * Calculate the Hover Layer with Highlighting.
		 */
		if (relYHover > -1) {
			/*
			 * Initialize start position of the line hover.
			 */
			int dataPos = relYHover * zoomY * imgData.bytesPerLine + heightXHeader * imgData.bytesPerLine;
			// Both positions skip the x header rows plus relYHover cells of zoomY rows each. The
			// band is zoomY rows tall and is cut off at the end of the data.
			int alphaPos = relYHover * zoomY * imgData.width + heightXHeader * imgData.width;

			int dataPosEnd = dataPos + zoomY * imgData.bytesPerLine;
			if (dataPosEnd > imgData.data.length) dataPosEnd = imgData.data.length;

			// Paint line
			for (x = 0;;) {
				// The alpha array has no row padding while the pixel data may have some, so at
				// each row end dataPos skips the padding bytes and alphaPos does not.
				if (x == imgData.width) {
					x = 0;
					dataPos += byteWidthDiff;
				}

				if (dataPos >= dataPosEnd) break;
				// Highlighted pixels get palette index 3 and the layout's highlight alpha.
				imgData.data[dataPos] = 0x03;
				alphas[alphaPos] = layoutAdapter.getHighlightAlpha();

				dataPos++;
				x++;
				alphaPos++;
			}
		}

		if (relXHover > -1) {
			/*
			 * Initialize start position of the row hover.
			 */

			int alphaPos;
			// The column band starts after the y header, relXHover cells of zoomX pixels in.
			int dataPos = alphaPos = relXHover * zoomX + heightYHeader;
			// The band is zoomX wide, narrowed so it does not run past the right edge of the
			// image.
			if (dataPos + zoomX >= imgData.width) x = imgData.width - dataPos;
			else x = zoomX;

			// Walks down every row of the image, x header rows included.
			while (dataPos < imgData.data.length) {
				for (int col = 0; col < x; col++) {
					imgData.data[dataPos + col] = 0x03;
					alphas[alphaPos + col] = layoutAdapter.getHighlightAlpha();
				}

				dataPos += imgData.bytesPerLine;
				alphaPos += imgData.width;
			}
		}

		imgData.alphaData = alphas;
		hoverImage = new Image(Display.getDefault(), imgData);
	}

	/**
	 * Creates the background rows beetween the markers.
	 * @param imgData
	 */
	private void drawBackground(ImageData imgData) {
		// Uses the same threshold as the horizontal grid, so the rows skipped here are exactly the
		// grid rows.
		if (zoomY < layoutAdapter.getGridThreshold()) return;

		final int lastPixel = imgData.bytesPerLine * contentHight;
		int dataPos = 0;
		// y counts rows within a cell. Row 0 and every zoomY-th row after it are skipped, and all
		// other rows get palette index 5 across contentWidth. With zoomY 4, rows 1-3 and 5-7 are
		// filled and rows 0, 4 and 8 are not.
		for (int y = zoomY;;) {
			if (dataPos >= lastPixel) break;
			if (y != zoomY) {
				for (int i = 0; i < contentWidth; i++) imgData.data[dataPos + i] = 5;
				y++;
			} else y = 1;

			dataPos += imgData.bytesPerLine;
		}
	}

	/**
	 * Creates the horizontal grid.
	 * @param imgData
	 */
	private void drawHorizontalGrid(ImageData imgData) {
		if (zoomY < layoutAdapter.getGridThreshold()) return;

		final int lastPixel = imgData.bytesPerLine * contentHight;
		final int jumpLines = zoomY * imgData.bytesPerLine;
		// One grid row every zoomY rows, starting at row 0.
		for (int dataPos = 0; dataPos < lastPixel; dataPos += jumpLines)
			for (int i = 0; i < contentWidth; i++)
				imgData.data[dataPos + i] = 2;
	}

	/**
	 * Creates the vertical grid.
	 * @param imgData
	 */
	private void drawVerticalGrid(ImageData imgData) {
		if (zoomX < layoutAdapter.getGridThreshold()) return;

		final int lastPixel = imgData.bytesPerLine * contentHight;
		// One grid pixel every zoomX columns, on every row up to contentHight.
		for (int dataPos = 0; dataPos < lastPixel; dataPos += imgData.bytesPerLine)
			for (int i = 0; i < contentWidth; i += zoomX)
				imgData.data[dataPos + i] = 2;
	}

	/**
	 * Sets a marker at the given position.
	 *
	 * @param xPos
	 * @param yPos
	 * @param imgData
	 * @param isDirectLink
	 */
	private void drawMarker(int xPos, int yPos, ImageData imgData, boolean isDirectLink) {
		/** Draw line into memory */
		int dataPos = yPos * imgData.bytesPerLine + xPos;
		// Index 1 marks a direct link and index 6 any other link. The block fills the whole zoomX
		// by zoomY cell, covering its grid lines.
		for (int y = 0; y < zoomY; y++) {
			for (int x = 0; x < zoomX; x++) {
				if (isDirectLink) imgData.data[dataPos + x] = 0x01;
				else imgData.data[dataPos + x] = 0x06;
			}

			/** Next Line */
			dataPos += imgData.bytesPerLine;
		}
	}

	/**
	 * Paints the cached {@code Images}.
	 *
	 * @param event
	 */
	protected void onPaint(PaintEvent event) {
		if (model == null) return;
		drawImage(event.gc);
	}

	/**
	 * Paints the cached {@code Images}.
	 *
	 * @param gc
	 */
	private void drawImage(GC gc) {
		// Each buffered image is cut at the current scroll offset and placed beside or below the
		// headers. The hover layer goes last, so its bands overlay headers and matrix alike.
		if (matrixImage != null) gc.drawImage(matrixImage, xOffsetPixel, yOffsetPixel, matrixWidth, matrixHeight,
				heightYHeader, heightXHeader, matrixWidth, matrixHeight);
		if (yHeaderImage != null) gc.drawImage(yHeaderImage, 0, yOffsetPixel, heightYHeader,
				matrixHeight, 0, heightXHeader, heightYHeader, matrixHeight);
		if (xHeaderImage != null) gc.drawImage(xHeaderImage, xOffsetPixel, 0, matrixWidth, heightXHeader,
				heightYHeader, 0, matrixWidth, heightXHeader);
		if (hoverImage != null) {
			gc.drawImage(hoverImage, 0, 0);
		}
	}

	/**
	 * Converts an x mouse position to an x item position.
	 *
	 * @param mouseXPos
	 * @return the xPos as one of the {@link #maxVisibleXItems} values.
	 */
	private int mouseToXPos(int mouseXPos) {
		// With a y header 100 pixels wide and zoomX 12, mouse x 130 maps to item 2.
		mouseXPos -= heightYHeader;
		if (mouseXPos < 0) return -1;
		else return mouseXPos / zoomX;
	}

	/**
	 * Converts an y mouse position to an y item position.
	 *
	 * @param mouseYPos
	 * @return the yPos as one of the {@link #maxVisibleYItems} values.
	 */
	private int mouseToYPos(int mouseYPos) {
		mouseYPos -= heightXHeader;
		if (mouseYPos < 0) return -1;
		else return mouseYPos / zoomY;
	}

	/**
	 * Calculates all values related to the canvas area.
	 *
	 * @param force
	 */
	private void calcGUI(boolean force) {
		// Calculate Height of the Matrix
		if (heightYHeader < MIN_HEADER_SIZE) heightYHeader = MIN_HEADER_SIZE;
		// Headers stay at least MIN_HEADER_SIZE pixels, and the matrix area never goes negative.
		matrixWidth = getClientArea().width - heightYHeader;
		if (matrixWidth < 0) matrixWidth = 0;

		if (heightXHeader < MIN_HEADER_SIZE) heightXHeader = MIN_HEADER_SIZE;
		matrixHeight = getClientArea().height - heightXHeader;
		if (matrixHeight < 0) matrixHeight = 0;

		// Buffer Size
		matrixWidthBuffer = (int) (matrixWidth * bufferRatio);
		// A 400 pixel wide matrix gets a 600 pixel buffer at the default ratio of 1.5.
		matrixHeightBuffer = (int) (matrixHeight * bufferRatio);
		calcMatrix(force);
	}

	/**
	 * Calculates the whole matrix table.
	 *
	 * @param force
	 */
	private void calcMatrix(boolean force) {
		if (model == null) return;

		// Max Visible Entities
		final Rectangle rect = getClientArea();

		// Partly visible cells count: 400 pixels at zoomX 12 give ceil(33.3) = 34 items.
		int value = (int) Math.ceil(((double) rect.width - heightYHeader) / (double) zoomX);
		force |= value != maxVisibleXItems;
		maxVisibleXItems = value;

		value = (int) Math.ceil(((double) rect.height - heightXHeader) / (double) zoomY);
		force |= value != maxVisibleYItems;
		maxVisibleYItems = value;

		// Scroll Step Size
		xScrollStepSize = (int) Math.ceil(SCROLL_STEP_SIZE / zoomX);
		yScrollStepSize = (int) Math.ceil(SCROLL_STEP_SIZE / zoomY);

		// Scrollbar ranges depend on the visible counts, so the bars are updated when those counts
		// change.
		if (force) updateScrollbars(false);

		calcCutting(force);
		calcHover(force);
	}

	/**
	 * Calculates several indexes and offsets showing if the display is scrollable along one of the axes.
	 *
	 * @param force
	 */
	private void calcCutting(boolean force) {
		if (model == null) return;
		final int firstVisibleXItem = getHorizontalBar().getSelection();
		final int firstVisibleYItem = getVerticalBar().getSelection();

		final int lastVisibleXItem = firstVisibleXItem + maxVisibleXItems;
		final int lastVisibleYItem = firstVisibleYItem + maxVisibleYItems;

		// The buffered range is rebuilt only when the visible window leaves it. maxXItems starts
		// at -1, so the first call always rebuilds.
		force |= firstVisibleXItem < firstXItem
				|| firstVisibleYItem < firstYItem
				|| lastVisibleXItem > firstXItem + maxXItems
				|| lastVisibleYItem > firstYItem + maxYItems;

		if (force) {
			// The buffer holds bufferRatio times the visible area. A 400 pixel wide matrix at
			// zoomX 12 gets a 600 pixel buffer of 50 items, of which 34 are visible.
			maxXItems = matrixWidthBuffer / zoomX;
			maxYItems = matrixHeightBuffer / zoomY;

			// When scrolling back, the buffer is placed so the visible window sits at its end,
			// leaving the spare items behind the view. Otherwise it starts at the first visible
			// item.
			if (xDirectionChange < 0) {
				firstXItem = lastVisibleXItem - maxXItems;
				if (firstXItem < 0) firstXItem = 0;
			} else firstXItem = firstVisibleXItem;

			if (yDirectionChange < 0) {
				firstYItem = lastVisibleYItem - maxYItems;
				if (firstYItem < 0) firstYItem = 0;
			} else firstYItem = firstVisibleYItem;

			// The buffered range is clipped to the model size, so lastXItem never exceeds
			// model.size(0).
			lastXItem = firstXItem + maxXItems;
			int i = model.size(0);
			if (i < lastXItem) lastXItem = i;

			lastYItem = firstYItem + maxYItems;
			i = model.size(1);
			if (i < lastYItem) lastYItem = i;

			contentWidth = (lastXItem - firstXItem) * zoomX;
			// One extra pixel leaves room for the closing grid line when the buffer is not full.
			if (contentWidth < matrixWidthBuffer) contentWidth += 1;

			contentHight = (lastYItem - firstYItem) * zoomY;
			if (contentHight < matrixHeightBuffer) contentHight += 1;

			updateMatrixImage();
			updateXHeaderImage();
			updateYHeaderImage();
		}

		// xOffset counts the buffered items before the view; xOffsetPixel is where drawImage
		// starts reading the buffered images.
		xOffset = firstVisibleXItem - firstXItem;
		xOffsetPixel = xOffset * zoomX;

		yOffset = firstVisibleYItem - firstYItem;
		yOffsetPixel = yOffset * zoomY;

		// Items from the view start to the buffer end. calcHover treats any hover at or beyond
		// this count as no hover.
		visibleXItems = lastXItem - firstXItem - xOffset;
		visibleYItems = lastYItem - firstYItem - yOffset;
	}

	/**
	 * Sets the model and triggers screen repainting.
	 *
	 * @param model
	 */
	public void setModel(final GroupedCoverageModel model) {
		if (this.model != null) this.model.removeListener(this);
		this.model = model;
		if (this.model != null) {
			this.model.addListener(this);
			// The new model takes the grouping stored in the layout, and the view scrolls back to
			// the first item.
			this.model.setGrouping(layoutAdapter.getGrouping());
		}
		updateScrollbars(true);
		calcMatrix(true);
		redraw();
	}

	/**
	 * Sets the available grouping of items along the x and y axes.
	 *
	 * @param grouping
	 * 			the possible groups of tests and such along the x and y axes
	 */
	public void setAllowableGrouping(final int[][] grouping) {
		this.grouping = grouping;
		swappedAxes = false;
		updateMenu();
	}

	@Override
	public void modelChanged() {
		// Keeps the current scroll position, unlike setModel.
		updateScrollbars(false);
		calcMatrix(true);
		redraw();
	}

	/**
	 * Performs a scroll to the right.
	 */
	public void scrollRight() {
		final ScrollBar scrollbar = getHorizontalBar();
		scrollbar.setSelection(getHorizontalBar().getSelection() + xScrollStepSize);
		// The signed step tells calcCutting which way to place the buffer; SWT clamps the
		// selection to the bar's range.
		xDirectionChange = xScrollStepSize;
		calcCutting(false);
		redraw();
	}

	/**
	 * Performs a scroll to the left.
	 */
	public void scrollLeft() {
		final ScrollBar scrollbar = getHorizontalBar();
		scrollbar.setSelection(getHorizontalBar().getSelection() - xScrollStepSize);
		xDirectionChange = 0 - xScrollStepSize;
		calcCutting(false);
		redraw();
	}

	/**
	 * Performs a scroll downwards.
	 */
	public void scrollDown() {
		final ScrollBar scrollbar = getVerticalBar();
		scrollbar.setSelection(getVerticalBar().getSelection() + yScrollStepSize);
		yDirectionChange = yScrollStepSize;
		calcCutting(false);
		redraw();
	}

	/**
	 * Performs a scroll upwards.
	 */
	public void scrollUp() {
		final ScrollBar scrollbar = getVerticalBar();
		scrollbar.setSelection(getVerticalBar().getSelection() - yScrollStepSize);
		yDirectionChange = 0 - yScrollStepSize;
		calcCutting(false);
		redraw();
	}

	/**
	 * Updates the visibility and increment sizes of the scrollbars.
	 *
	 * @param reset
	 * 			if {@code true} the scrollbars are positioned at {@code 0}
	 */
	private void updateScrollbars(boolean reset) {
		final ScrollBar vBar = getVerticalBar();
		final ScrollBar hBar = getHorizontalBar();
		// Without a model both bars are hidden.
		if (model == null) {
			vBar.setVisible(false);
			hBar.setVisible(false);
			return;
		}

		vBar.setVisible(true);
		hBar.setVisible(true);

		// With 100 items and 34 visible the maximum is 68. A result of 1 or less means the items
		// fit, and the bar is disabled.
		int value = model.size(0) - maxVisibleXItems + 2;
		if (value > 1) {
			hBar.setMaximum(value);
			hBar.setEnabled(true);
		} else hBar.setEnabled(false);

		value = model.size(1) - maxVisibleYItems + 2;
		if (value > 1) {
			vBar.setMaximum(value);
			vBar.setEnabled(true);
		} else vBar.setEnabled(false);

		if (reset) {
			vBar.setSelection(0);
			hBar.setSelection(0);
		}
	}

	@Override
	public void onLayoutChanged() {
		// Rebuilds the three images for the current buffered range without recomputing that range,
		// then sets the background for the theme.
		updateMatrixImage();
		updateXHeaderImage();
		updateYHeaderImage();
		if (!ThemeSwitching.isDarkModeActive()) setBackground(BACKGROUND_COLOR);
		else setBackground(new Color(Display.getCurrent(), 81, 86, 89));
		redraw();
	}

	/**
	 *
	 * @return the width of the y header as {@code int}
	 */
	public int getYHeaderSize() {
		return heightYHeader;
	}

	/**
	 *
	 * @return the height of the x header as {@code int}
	 */
	public int getXHeaderSize() {
		return heightXHeader;
	}

	/**
	 * Sets a new width of the y header.
	 *
	 * @param size
	 */
	public void setXHeaderSize(int size) {
		heightYHeader = size;
	}

	/**
	 * Sets a new height of the x header.
	 *
	 * @param size
	 */
	public void setYHeaderSize(int size) {
		heightXHeader = size;
	}

	public ImageData getImageData() {
		// Draws the same cached images as onPaint, hover layer included if present, into an image
		// the size of the control.
		final Image image = new Image(getDisplay(), getBounds().width, getBounds().height);
		final GC gc = new GC(image);
		drawImage(gc);
		gc.dispose();
		final ImageData imageData = image.getImageData();
		image.dispose();
		return imageData;
	}

	private class SwapItemsListener implements Listener {
		@Override
		public void handleEvent(final Event event) {
			final int[][] groups = layoutAdapter.getGrouping();
			final int[] itemGroup;
			// Only a group with exactly two sets is swapped, axis 0 first. The array from
			// getGrouping is changed in place and then passed back.
			if (groups[0].length == 2) itemGroup = groups[0];
			else {
				if (groups[1].length == 2) itemGroup = groups[1];
				else return;
			}
			int setId = itemGroup[0];
			itemGroup[0] = itemGroup[1];
			itemGroup[1] = setId;
			model.setGrouping(groups);
			layoutAdapter.setGrouping(groups);
		}
	}

	private class SwapAxesListener implements Listener {
		@Override
		public void handleEvent(final Event event) {
			final int[][] grouping = layoutAdapter.getGrouping();
			// Both the stored grouping and the allowable grouping swap their two axes, and
			// swappedAxes records this for getItemGroup.
			swap(grouping);
			swap(VisualMatrix.this.grouping);
			swappedAxes = !swappedAxes;
			model.setGrouping(grouping);
			layoutAdapter.setGrouping(grouping);
		}

		private void swap(final int[][] grouping) {
			final int[] group = grouping[0];
			grouping[0] = grouping[1];
			grouping[1] = group;
		}
	}

	private class CopyImageListener implements Listener {

		@Override
		public void handleEvent(final Event event) {
			final Clipboard clipboard = new Clipboard(PlatformUI.getWorkbench().getDisplay());
			// Puts the rendered control on the clipboard as an image.
			try {
				clipboard.setContents(new Object[] { getImageData() },
						new Transfer[] { ImageTransfer.getInstance() });
			} finally {
				clipboard.dispose();
			}
		}

	}

	private class ShowSetListener implements Listener {
		@Override
		public void handleEvent(final Event event) {
			final MenuItem menuItem = (MenuItem) event.widget;
			updateGrouping(getItemGroup((Integer) menuItem.getData(KEY_GROUP)),
					(Integer) menuItem.getData(KEY_SET), menuItem.getSelection());
		}
	}

	/**
	 * Builds a new outer array, so the grouping held by the LayoutAdapter is not changed in place;
	 * untouched groups share their inner arrays.
	 */
	private void updateGrouping(int group, int set, boolean add) {
		int[][] oldGrouping = layoutAdapter.getGrouping();

		int[][] newGrouping = new int[oldGrouping.length][];

		for (int i = 0; i < newGrouping.length; i++) {
			if (i == group) {
				if (add) {
					newGrouping[i] = new int[oldGrouping[i].length + 1];
					System.arraycopy(oldGrouping[i], 0, newGrouping[i], 0, oldGrouping[i].length);
					// Adding appends the set at the end of its group.
					newGrouping[i][oldGrouping[i].length] = set;
				} else {
					// shrink
					if (oldGrouping[i].length == 0) newGrouping = oldGrouping;
					else {
						// Removing copies every entry except set into an array one shorter, so set
						// is expected exactly once in the group. Removing from an empty group
						// keeps the old grouping.
						newGrouping[i] = new int[oldGrouping[i].length - 1];
						for (int j = 0, c = 0; j < oldGrouping[i].length && c < oldGrouping[i].length; j++) {
							if (oldGrouping[i][j] != set) {
								newGrouping[i][c] = oldGrouping[i][j];
								c++;
							}
						}
					}
				}
			} else {
				newGrouping[i] = oldGrouping[i];
			}

		}
		model.setGrouping(newGrouping);
		layoutAdapter.setGrouping(newGrouping);
	}

	private int getItemGroup(int group) {
		// Menu items keep the group index they had before an axis swap, so while the axes are
		// swapped 0 and 1 are exchanged.
		if (swappedAxes) return group == 0 ? 1 : 0;
		else return group;
	}

	@Override
	public void onThemeChange(boolean egal) {
		onLayoutChanged();
	}

}
