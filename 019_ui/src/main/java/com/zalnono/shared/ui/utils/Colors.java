/*
 * Provides shared SWT colors as static constants and a cache of colors created on demand. Every
 * color comes from a SimpleReturnRunnable run with syncExec on the default display, so callers on
 * any thread get a result produced on the UI thread. Loading the class therefore needs the default
 * display to be available. The static block runs before the SYS_ field initializers further down,
 * because Java runs static initializers in source order.
 */
package com.zalnono.shared.ui.utils;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

public class Colors {

	public static final Color RED;
	public static final Color GREEN;
	public static final Color BLUE;
	public static final Color YELLOW;
	// same as SWT.COLOR_INFO_BACKGROUND?
	public static final Color LIGHT_YELLOW;
	public static final Color WHITE;
	public static final Color BLACK;
	public static final Color GRAY;
	public static final Color MAGENTA;
	public static final Color CYAN;
	public static final Color DARK_MAGENTA;
	public static final Color DARK_RED;
	public static final Color DARK_YELLOW;
	public static final Color DARK_GRAY;
	public static final Color DARK_GREEN;
	public static final Color DARK_BLUE;
	
	static {
		RED = makeColor(SWT.COLOR_RED);
		GREEN = makeColor(SWT.COLOR_GREEN);
		BLUE = makeColor(SWT.COLOR_BLUE);
		YELLOW = makeColor(SWT.COLOR_YELLOW);
		// This is the only constant built from RGB values, so it is a new Color instance rather
		// than one returned by getSystemColor.
		LIGHT_YELLOW = makeColor(250, 250, 210);
		WHITE = makeColor(SWT.COLOR_WHITE);
		BLACK = makeColor(SWT.COLOR_BLACK);
		GRAY = makeColor(SWT.COLOR_GRAY);
		MAGENTA = makeColor(SWT.COLOR_MAGENTA);
		CYAN = makeColor(SWT.COLOR_CYAN);
		DARK_MAGENTA = makeColor(SWT.COLOR_DARK_MAGENTA);
		DARK_RED = makeColor(SWT.COLOR_DARK_RED);
		DARK_YELLOW = makeColor(SWT.COLOR_DARK_YELLOW);
		DARK_GRAY = makeColor(SWT.COLOR_DARK_GRAY);
		DARK_GREEN = makeColor(SWT.COLOR_DARK_GREEN);
		DARK_BLUE = makeColor(SWT.COLOR_DARK_BLUE);
	}
	
	// remaining problem: not disposed!!!
	private static Color makeColor(final int swtConstant) {
		SimpleReturnRunnable<Color> runnable = new SimpleReturnRunnable<Color>() {

			@Override
			public Color calculate() {
				return Display.getDefault().getSystemColor(swtConstant);
			}
			
		};
		// syncExec blocks until the runnable has run on the UI thread, so the result can be read
		// right after it. An exception inside calculate surfaces here as an IllegalStateException
		// from getResult.
		Display.getDefault().syncExec(runnable);
		return runnable.getResult();
	}

	private static Color makeColor(final int red, final int green, final int blue) {
		SimpleReturnRunnable<Color> runnable = new SimpleReturnRunnable<Color>() {

			@Override
			public Color calculate() {
				return new Color(Display.getDefault(), red, green, blue);
			}
			
		};
		Display.getDefault().syncExec(runnable);
		return runnable.getResult();
	}

	public static final Color SYS_INFO_BACKGROUND = makeColor(SWT.COLOR_INFO_BACKGROUND);
	public static final Color SYS_INFO_FOREGROUND = makeColor(SWT.COLOR_INFO_FOREGROUND);
	public static final Color SYS_LIST_BACKGROUND = makeColor(SWT.COLOR_LIST_BACKGROUND);
	public static final Color SYS_LIST_FOREGROUND = makeColor(SWT.COLOR_LIST_FOREGROUND);
	public static final Color SYS_LIST_SELECTION = makeColor(SWT.COLOR_LIST_SELECTION);
	public static final Color SYS_LIST_SELECTION_TEXT = makeColor(SWT.COLOR_LIST_SELECTION_TEXT);
	public static final Color SYS_TITLE_BACKGROUND = makeColor(SWT.COLOR_TITLE_BACKGROUND);
	public static final Color SYS_TITLE_BACKGROUND_GRADIENT = makeColor(SWT.COLOR_TITLE_BACKGROUND_GRADIENT);
	public static final Color SYS_COLOR_WIDGET_BACKGROUND = makeColor(SWT.COLOR_WIDGET_BACKGROUND);
	

	/**
	 * Keys are either six characters of hex for RGB colors or "sys" plus the SWT constant. The
	 * letters of "sys" are not hex digits, so the two kinds of key never collide.
	 */
	private static Map<String, Color> cachedColors = new HashMap<>();
	public static Color makeColorAndKeep(int red, int green, int blue) {
		if (red > 255 || red < 0 || green > 255 || green < 0 || blue > 255 || blue < 0) {
			throw new IllegalArgumentException("value outside range");
		}
		// The channels are checked to 0..255 above, so %2X always yields exactly two characters
		// and each triple gets its own key. For example, (250, 250, 210) gives "FAFAD2".
		String clString = String.format("%2X%2X%2X", red, green, blue);
		synchronized (Colors.class) {
			if (cachedColors.containsKey(clString)) {
				return cachedColors.get(clString);
			}
		}
		// The color is created outside the lock, so syncExec never runs while Colors.class is
		// held. Two threads that miss the cache together may both create a color; the second check
		// below keeps whichever was stored first.
		Color color = makeColor(red, green, blue);
		synchronized (Colors.class) {
			if (!cachedColors.containsKey(clString)) {
				// Each key is stored once and then returned to every later caller.
				cachedColors.put(clString, color);
			}
			return cachedColors.get(clString);
		}
	}

	public static Color makeColorAndKeep(final int swtConstant) {
		// System colors use the same order as the RGB variant: check under the lock, create
		// outside it, then check again before storing.
		String clString = "sys" + swtConstant;
		synchronized (Colors.class) {
			if (cachedColors.containsKey(clString)) {
				return cachedColors.get(clString);
			}
		}
		Color color = makeColor(swtConstant);
		synchronized (Colors.class) {
			if (!cachedColors.containsKey(clString)) {
				cachedColors.put(clString, color);
			}
			return cachedColors.get(clString);
		}
	}
	
}
