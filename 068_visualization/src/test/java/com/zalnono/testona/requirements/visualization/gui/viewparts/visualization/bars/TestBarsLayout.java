package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;

/**
 * The bar layout of the tests, in place of the layout of the bars view, whose colours come from the
 * licence-gated plug-in's preferences: its bar height, gap and tick widths, a white background and
 * one tick colour per link count, 0, 1 and 2 or more.
 */
class TestBarsLayout extends ABarsLayoutAdapter {

	static final RGB[] TICKS = { new RGB(200, 0, 0), new RGB(0, 160, 0), new RGB(0, 0, 220) };

	@Override
	Color getTickColor(int dataSetIndex, int linksCount) {
		return new Color(TICKS[Math.min(linksCount, TICKS.length - 1)]);
	}

	@Override
	int getBarHeight(int dataSetIndex) {
		return 30;
	}

	@Override
	boolean drawAllLinks() {
		return true;
	}

	@Override
	int getLinesOpacity() {
		return 180;
	}

	@Override
	int getBarsOpacity() {
		return 255;
	}

	@Override
	int getMinTickWidth(int dataSetIndex) {
		return 1;
	}

	@Override
	int getMaxTickWidth(int dataSetIndex) {
		return Integer.MAX_VALUE;
	}

	@Override
	int getMinGapHeight() {
		return 50;
	}

	@Override
	Color getColor(int id) {
		return new Color(id == BACKGROUND ? new RGB(255, 255, 255) : new RGB(60, 60, 60));
	}

	@Override
	void dispose() {
	}
}
