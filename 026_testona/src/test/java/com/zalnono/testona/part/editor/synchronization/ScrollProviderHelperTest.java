package com.zalnono.testona.part.editor.synchronization;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ScrollBar;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The editor's views are kept in step by copying one view's scroll bar onto the others.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ScrollProviderHelperTest {

	/**
	 * A smaller thumb lets the selection go further down: 80 fits into 0..100 with a thumb of
	 * 20, though not with the bar's old thumb of 50.
	 */
	@Test
	void theSelectionIsAppliedWithTheNewThumb() {
		Shell shell = new Shell(Display.getDefault());
		try {
			Canvas canvas = new Canvas(shell, SWT.H_SCROLL | SWT.V_SCROLL);
			ScrollBar bar = canvas.getVerticalBar();
			bar.setValues(0, 0, 100, 50, 1, 10);
			ScrollProviderHelper helper = new ScrollProviderHelper(null, canvas);

			helper.setScroll(new ScrollData(80, 0, 100, 20, 1, 10, true, true, ScrollDirection.Vertical));

			assertEquals(80, bar.getSelection());
			assertEquals(20, bar.getThumb());
		} finally {
			shell.dispose();
		}
	}
}
