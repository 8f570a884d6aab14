/*
 * A read-only text, an image label and an arrow button show the chosen entry of two parallel
 * lists, where -1 means none. The popup shell and its table are created on the first opening and
 * refilled on each one. User choices from the keys or the list go through choose, which selects
 * the entry and fires SWT.Selection on the composite. Listeners that addSelectionListener
 * registered receive that event, while select alone fires nothing.
 */
package com.zalnono.testona.utils;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;

/**
 * A read-only combo whose entries have an image beside their text. The chosen entry is shown with
 * its image; the arrow button, a click on the text or Alt+Down opens the list. Choosing an entry
 * in the list sends SWT.Selection; select() does not.
 */
public class ImageCombo extends Composite {

	private final Label imageLabel;
	private final Text text;
	private final Button arrow;

	/**
	 * Entry i is images[i] with texts[i]; add keeps both lists the same length.
	 */
	private final List<Image> images = new ArrayList<Image>();
	private final List<String> texts = new ArrayList<String>();

	/**
	 * Kept within the entries by select; -1 when none is chosen.
	 */
	private int selectionIndex = -1;
	/**
	 * Upper bound for the number of rows the popup shows at once.
	 */
	private int visibleItemCount = 5;

	private Shell popup;
	private Table table;

	public ImageCombo(Composite parent, int style) {
		super(parent, style);
		GridLayout layout = new GridLayout(3, false);
		layout.marginWidth = 0;
		layout.marginHeight = 0;
		layout.horizontalSpacing = 2;
		setLayout(layout);

		imageLabel = new Label(this, SWT.NONE);
		imageLabel.setLayoutData(new GridData(SWT.CENTER, SWT.CENTER, false, false));
		text = new Text(this, SWT.READ_ONLY | SWT.SINGLE);
		text.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		arrow = new Button(this, SWT.ARROW | SWT.DOWN);
		arrow.setLayoutData(new GridData(SWT.CENTER, SWT.FILL, false, true));

		// The same toggle serves the arrow and a click on the text, so a second click closes the
		// list.
		Listener toggle = event -> dropDown(!isDropped());
		arrow.addListener(SWT.Selection, toggle);
		text.addListener(SWT.MouseDown, toggle);
		text.addListener(SWT.KeyDown, event -> {
			if (event.keyCode == SWT.ARROW_DOWN && (event.stateMask & SWT.ALT) != 0) {
				dropDown(true);
			} else if (event.keyCode == SWT.ARROW_DOWN && selectionIndex < getItemCount() - 1) {
				choose(selectionIndex + 1);
			} else if (event.keyCode == SWT.ARROW_UP && selectionIndex > 0) {
				choose(selectionIndex - 1);
			}
		});
		// The popup's parent is the top shell, not this composite, so it has to be disposed here.
		addListener(SWT.Dispose, event -> {
			if (popup != null && !popup.isDisposed()) {
				popup.dispose();
			}
		});
	}

	public void add(Image image, String string) {
		images.add(image);
		texts.add(string);
	}

	public void removeAll() {
		images.clear();
		texts.clear();
		// The -1 empties the label and the text.
		select(-1);
	}

	public int getItemCount() {
		return texts.size();
	}

	/**
	 * An index out of range clears the selection.
	 */
	public void select(int index) {
		selectionIndex = index >= 0 && index < getItemCount() ? index : -1;
		imageLabel.setImage(selectionIndex < 0 ? null : images.get(selectionIndex));
		text.setText(selectionIndex < 0 ? "" : texts.get(selectionIndex)); //$NON-NLS-1$
		// Relayout because the image size can change the width left for the text.
		layout(true);
	}

	public int getSelectionIndex() {
		return selectionIndex;
	}

	public void setVisibleItemCount(int count) {
		visibleItemCount = count;
	}

	public void addSelectionListener(final SelectionListener listener) {
		addListener(SWT.Selection, event -> listener.widgetSelected(new SelectionEvent(event)));
		addListener(SWT.DefaultSelection, event -> listener.widgetDefaultSelected(new SelectionEvent(event)));
	}

	/**
	 * Opens the list below the combo, or closes it.
	 */
	public void dropDown(boolean drop) {
		if (!drop) {
			if (isDropped()) {
				popup.setVisible(false);
			}
			return;
		}
		// The list is not opened while hidden or empty.
		if (isDisposed() || !isVisible() || getItemCount() == 0) {
			return;
		}
		if (popup == null || popup.isDisposed()) {
			createPopup();
		}
		// Refilled on each opening so that entries added since the last one appear.
		table.removeAll();
		for (int i = 0; i < getItemCount(); i++) {
			TableItem item = new TableItem(table, SWT.NONE);
			item.setImage(images.get(i));
			item.setText(texts.get(i));
		}
		if (selectionIndex >= 0) {
			table.setSelection(selectionIndex);
		}
		// Example: with 5 visible and 3 entries, 3 rows; with 8 entries, 5 rows and a scrollbar.
		// The max keeps one row if the count was set to 0.
		int rows = Math.max(1, Math.min(visibleItemCount, getItemCount()));
		Point size = table.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		int height = rows * table.getItemHeight() + 2 * table.getBorderWidth();
		// The popup shell is placed in display coordinates, just below the combo and at least as
		// wide as it.
		Rectangle bounds = getDisplay().map(getParent(), null, getBounds());
		popup.setBounds(bounds.x, bounds.y + bounds.height, Math.max(bounds.width, size.x), height);
		popup.setVisible(true);
		table.setFocus();
	}

	private boolean isDropped() {
		return popup != null && !popup.isDisposed() && popup.isVisible();
	}

	private void createPopup() {
		popup = new Shell(getShell(), SWT.NO_TRIM | SWT.ON_TOP);
		popup.setLayout(new FillLayout());
		table = new Table(popup, SWT.SINGLE | SWT.FULL_SELECTION | SWT.V_SCROLL);
		// The choice happens on mouse release or Enter, so moving through rows with the arrow keys
		// changes nothing until confirmed.
		table.addListener(SWT.MouseUp, event -> {
			if (table.getSelectionIndex() >= 0) {
				choose(table.getSelectionIndex());
			}
			dropDown(false);
		});
		table.addListener(SWT.DefaultSelection, event -> {
			// With no selected row the index is -1, which clears the combo's selection.
			choose(table.getSelectionIndex());
			dropDown(false);
		});
		table.addListener(SWT.KeyDown, event -> {
			if (event.keyCode == SWT.ESC) {
				dropDown(false);
			}
		});
		// Deferred so that the cursor check sees where the click went: a click on the arrow is
		// left to its toggle, which would otherwise reopen the list just closed.
		popup.addListener(SWT.Deactivate, event -> getDisplay().asyncExec(() -> {
			if (arrow.isDisposed() || event.display.getCursorControl() != arrow) {
				dropDown(false);
			}
		}));
	}

	/**
	 * A choice of the user: selects the entry and tells the selection listeners.
	 */
	private void choose(int index) {
		select(index);
		notifyListeners(SWT.Selection, new Event());
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		text.setEnabled(enabled);
		arrow.setEnabled(enabled);
	}

	@Override
	public boolean setFocus() {
		// Focus goes to the text, whose key listener handles the arrow keys.
		return text.setFocus();
	}
}
