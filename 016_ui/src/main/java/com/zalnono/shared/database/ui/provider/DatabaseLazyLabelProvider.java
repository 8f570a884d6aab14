/*
 * Fills viewer cells with labels computed off the UI thread. Most elements first show "<loading>";
 * a GuiDatabaseJob then computes the text in runJob and, in runInGuiAfter, writes image and text
 * into the row widget captured when the update began. Elements whose class name contains the
 * checked Issue class name are labelled at once, on the calling thread. Tooltips are always empty.
 */
package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ui.async.GuiDatabaseJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;

public class DatabaseLazyLabelProvider extends DatabaseLabelProvider {

	@Override
	public void update(final ViewerCell cell) {
		if ((cell.getElement().getClass().toString())
				.contains("com.zalnono.shared.connector.jira.impl.Issue")) {
			// Leaves the cell alone when it already shows the same text, so an unchanged label is
			// not rewritten.
			if (cell.getText().equals(getText(cell.getElement()))) {
				return;
			} else {
				cell.setImage(getImage(cell.getElement()));
				cell.setText(getText(cell.getElement()));
			}
		} else {
			cell.setText("<loading>");
			final Object element = cell.getElement();
			// Element, widget and column are captured now, so the later GUI step writes to this
			// row without reading the cell again.
			final Widget item = cell.getViewerRow().getItem();
			final int columnIndex = cell.getColumnIndex();
			new GuiDatabaseJob("Get Label") {
				String text;

				@Override
				protected void runInGuiBefore() {
				}

				@Override
				protected void runJob(final IProgressMonitor progressMonitor) {
					text = DatabaseLazyLabelProvider.this.getText(element);
				}

				@Override
				protected void runInGuiAfter() {
					// A disposed widget, or one now bound to a different element, means the
					// computed label is stale, so it is dropped.
					if (item.isDisposed() || item.getData() != element) {
						return;
					}
					setLabel(item, columnIndex, DatabaseLazyLabelProvider.this.getImage(element), text);
				}
			}.schedule();
		}
	}

	private static void setLabel(final Widget item, final int columnIndex, final Image image, final String text) {
		// A null text becomes an empty string before it is written.
		final String value = text == null ? "" : text;
		if (item instanceof TableItem) {
			((TableItem) item).setImage(columnIndex, image);
			((TableItem) item).setText(columnIndex, value);
		} else if (item instanceof TreeItem) {
			((TreeItem) item).setImage(columnIndex, image);
			((TreeItem) item).setText(columnIndex, value);
		} else if (item instanceof Item) {
			((Item) item).setImage(image);
			((Item) item).setText(value);
		}
	}

	@Override
	public String getToolTipText(final Object element) {
		return "";
	}
}
