/*
 * Layout settings of the matrix view: header sizes, zoom, a palette of colors addressed by the
 * IDX_ constants, highlight and tooltip switches, thresholds, grouping and change listeners.
 */
package com.zalnono.testona.utilities.matrix.model;

import org.eclipse.swt.graphics.PaletteData;

public interface LayoutAdapter {

	byte IDX_BACKGROUND = 0;
	byte IDX_MARKER = 1;
	byte IDX_GRID = 2;
	byte IDX_HIGHLIGHT = 3;
	/**
	 * Unlike the other indices this one is an int, so it boxes to Integer, not Byte, when stored
	 * as widget data.
	 */
	int IDX_INDIRECT_MARKER = 6;
	byte IDX_MATRIXBACKGROUND = 5;
	byte IDX_FONT = 4;
	
	/**
	 * Covers the indices 0 to 6 above.
	 */
	int PALETTE_SIZE = 7;
	int DEEP = 8;
	
	int getXHeaderSize();
	int getYHeaderSize();
	
	int getXZoom();
	int getYZoom();
	
	PaletteData getPalette();
	
	void setXHeaderSize(int size);
	void setYHeaderSize(int size);
	
	void setXZoom(int zoom);
	void setYZoom(int zoom);
	
	boolean isInteractiveModeEnabled();
	
	boolean isHighlightEnabled();
	
	byte getHighlightAlpha();
	
	boolean isCoveredTooltipEnabled();
	
	boolean isUncoveredTooltipEnabled();
	
	int getGridThreshold();
	
	int getMinFontSize();
	
	void savePrefs();
	
	void addListener(ILayoutChangedListener listener);
	
	void removeListener(ILayoutChangedListener listener);
	
	int[][] getGrouping();

	void setGrouping(int[][] property);
	
}
