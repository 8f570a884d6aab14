package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ui.async.GuiDatabaseJob;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.ViewerCell;

/**
 * Shows "<loading>" while a GuiDatabaseJob computes the text, then fills in image and text.
 */
public class DatabaseLazyLabelProvider extends DatabaseLabelProvider {

	@Override
	public void update(final ViewerCell cell) {
		// Elements of the issue class are matched by class name and labelled directly on this
		// thread. The cell is left alone if it already shows the current text.
		if ((cell.getElement().getClass().toString())
				.contains("com.zalnono.shared.connector.jira.impl.Issue")) {
			if (cell.getText().equals(getText(cell.getElement()))) {
				return;
			} else {
				cell.setImage(getImage(cell.getElement()));
				cell.setText(getText(cell.getElement()));
			}
		} else {
			cell.setText("<loading>");
			new GuiDatabaseJob("Get Label") {
				String text;

				@Override
				protected void runInGuiBefore() {
				}

				@Override
				protected void runJob(final IProgressMonitor progressMonitor) {
					text = DatabaseLazyLabelProvider.this.getText(cell.getElement());
				}

				@Override
				protected void runInGuiAfter() {
					// The row can be disposed while the job ran. SWT throws when a disposed item
					// is updated.
					if (cell.getViewerRow().getItem().isDisposed()) {
						return;
					}
					cell.setImage(DatabaseLazyLabelProvider.this.getImage(cell.getElement()));
					cell.setText(text);
				}
			}.schedule();
		}
	}

	@Override
	public String getToolTipText(final Object element) {
		return "";
	}
}
