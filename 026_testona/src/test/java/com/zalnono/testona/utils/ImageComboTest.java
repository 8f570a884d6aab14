package com.zalnono.testona.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The combo of the test case tree's combo columns (test result) and of the tag manager's
 * icons: the user's choice is reported to the listeners, a choice made by the program is
 * not.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class ImageComboTest {

	@Test
	void onlyTheUsersChoiceIsReported() {
		Shell shell = new Shell(Display.getDefault());
		try {
			ImageCombo combo = new ImageCombo(shell, SWT.NONE);
			combo.add(null, "Passed");
			combo.add(null, "Failed");
			AtomicInteger chosen = new AtomicInteger(-1);
			combo.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					chosen.set(((ImageCombo) e.getSource()).getSelectionIndex());
				}
			});

			combo.select(0);
			assertEquals(-1, chosen.get());
			Event down = new Event();
			down.keyCode = SWT.ARROW_DOWN;
			combo.getChildren()[1].notifyListeners(SWT.KeyDown, down);
			assertEquals(1, chosen.get());

			combo.select(2);
			assertEquals(-1, combo.getSelectionIndex());
		} finally {
			shell.dispose();
		}
	}

	/**
	 * A click on the arrow of the open list closes it; the list loses the focus on the press,
	 * and the arrow's selection follows on the release.
	 */
	@Test
	void theArrowClosesTheOpenList() {
		Display display = Display.getDefault();
		Shell shell = new Shell(display);
		try {
			shell.setLayout(new FillLayout());
			ImageCombo combo = new ImageCombo(shell, SWT.NONE);
			combo.add(null, "Passed");
			shell.setSize(200, 40);
			shell.open();
			Control arrow = combo.getChildren()[2];
			Point pointer = arrow.toDisplay(arrow.getSize().x / 2, arrow.getSize().y / 2);
			Event move = new Event();
			move.type = SWT.MouseMove;
			move.x = pointer.x;
			move.y = pointer.y;
			display.post(move);
			for (long end = System.currentTimeMillis() + 5000; display.getCursorControl() != arrow
					&& System.currentTimeMillis() < end;) {
				display.readAndDispatch();
			}
			combo.dropDown(true);
			Shell popup = shell.getShells()[0];

			popup.notifyListeners(SWT.Deactivate, new Event());
			while (display.readAndDispatch()) {
				// runs the deferred hiding
			}
			arrow.notifyListeners(SWT.Selection, new Event());
			assertFalse(popup.isVisible());
		} finally {
			shell.dispose();
		}
	}
}
