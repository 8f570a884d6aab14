/*
 * Shared colors for the editor's style rules, all created on the default display when the class is
 * first loaded.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;

/**
 * Collection of standard colors for style rules.
 */
public final class ColorConstants {

	public static final Color CONSTANTS = new Color(Display
			.getDefault(), 29, 106, 106);

	public static final Color MATH = new Color(Display
			.getDefault(), 0, 0, 0);

	public static final Color LOGIC = new Color(Display
			.getDefault(), 0, 0, 0);

	/**
	 * ITEM and BG are system colors taken from the display, while the three colors above are
	 * allocated with new Color.
	 */
	public static final Color ITEM = Display.getDefault().getSystemColor(
			SWT.COLOR_BLUE);

	public static final Color BG = Display.getDefault().getSystemColor(
			SWT.COLOR_WHITE);

	private ColorConstants() {}
	
}
