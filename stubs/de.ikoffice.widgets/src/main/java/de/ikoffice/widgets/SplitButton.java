/*
 * Stand-in for the IKOffice widget de.ikoffice.widgets.SplitButton, written for this project from
 * its caller: a push button with an arrow part on its right that drops down the button's menu.
 */
package de.ikoffice.widgets;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;

/**
 * A push button split in two: a click on the arrow part at the right edge drops down
 * {@link #getMenu()} below the button (if the listeners allow it), a click anywhere else (or the
 * keyboard) tells the listeners {@link SplitButtonSelectionListener#buttonSelected()}. The usual
 * Button calls (text, tool tip, enablement, selection listeners) work as on any push button.
 */
public class SplitButton extends Button {
	/**
	 * Width of the arrow part in pixels.
	 */
	private static final int ARROW_WIDTH = 18;

	private final Menu menu;

	private final List<SplitButtonSelectionListener> splitButtonListeners = new ArrayList<SplitButtonSelectionListener>();

	/**
	 * x of the last mouse press, -1 when the selection did not come from the mouse.
	 */
	private int pressX = -1;

	public SplitButton(Composite parent, int style) {
		super(parent, (style & ~(SWT.CHECK | SWT.RADIO | SWT.TOGGLE | SWT.ARROW)) | SWT.PUSH);
		menu = new Menu(this);
		addListener(SWT.MouseDown, event -> pressX = event.x);
		addListener(SWT.Selection, this::selected);
		addListener(SWT.Paint, event -> paintArrow(event.gc));
		addListener(SWT.Dispose, event -> menu.dispose());
	}

	@Override
	protected void checkSubclass() {
		// a Button subclass is wanted here
	}

	/**
	 * The drop-down menu; its items are added by the caller.
	 */
	@Override
	public Menu getMenu() {
		return menu;
	}

	public void addSplitButtonSelectionListener(SplitButtonSelectionListener listener) {
		splitButtonListeners.add(listener);
	}

	private void selected(Event event) {
		boolean onArrow = pressX >= 0 && pressX >= getSize().x - ARROW_WIDTH;
		pressX = -1;
		if (onArrow) {
			for (SplitButtonSelectionListener listener : new ArrayList<SplitButtonSelectionListener>(splitButtonListeners)) {
				if (!listener.showMenu()) {
					return;
				}
			}
			Point below = toDisplay(0, getSize().y);
			menu.setLocation(below);
			menu.setVisible(true);
		} else {
			for (SplitButtonSelectionListener listener : new ArrayList<SplitButtonSelectionListener>(splitButtonListeners)) {
				listener.buttonSelected();
			}
		}
	}

	private void paintArrow(GC gc) {
		Point size = getSize();
		int left = size.x - ARROW_WIDTH;
		gc.setForeground(getDisplay().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW));
		gc.drawLine(left, 5, left, size.y - 6);
		gc.setBackground(getDisplay().getSystemColor(isEnabled() ? SWT.COLOR_WIDGET_FOREGROUND : SWT.COLOR_WIDGET_NORMAL_SHADOW));
		int cx = left + ARROW_WIDTH / 2;
		int cy = size.y / 2;
		gc.fillPolygon(new int[] { cx - 4, cy - 2, cx + 4, cy - 2, cx, cy + 2 });
	}

	@Override
	public Point computeSize(int wHint, int hHint, boolean changed) {
		Point size = super.computeSize(wHint, hHint, changed);
		if (wHint == SWT.DEFAULT) {
			size.x += ARROW_WIDTH;
		}
		return size;
	}
}
