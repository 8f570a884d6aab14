package com.zalnono.testona.menu;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

/**
 * A command contribution item whose check mark is set by its creator, e.g. from the state of the
 * selection, instead of by a handler. The mark is put on the menu item when it is filled and
 * again after each update of the item, which would otherwise reset it.
 */
public class TestonaCommandContributionItem extends CommandContributionItem {

	private boolean checked;

	private MenuItem menuItem;

	public TestonaCommandContributionItem(CommandContributionItemParameter contributionParameters) {
		super(contributionParameters);
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		applyChecked();
	}

	@Override
	public void fill(Menu menu, int index) {
		int count = menu.getItemCount();
		super.fill(menu, index);
		// nothing is filled when the item already has its widget
		if (menu.getItemCount() == count) {
			return;
		}
		// the new item is at the index, or last when no index was given
		menuItem = menu.getItem(index >= 0 ? index : count);
		// a click toggles the mark before the command runs
		menuItem.addListener(SWT.Selection, event -> checked = menuItem.getSelection());
		applyChecked();
	}

	@Override
	public void update(String id) {
		super.update(id);
		applyChecked();
	}

	private void applyChecked() {
		if (menuItem != null && !menuItem.isDisposed() && (menuItem.getStyle() & (SWT.CHECK | SWT.RADIO)) != 0) {
			menuItem.setSelection(checked);
		}
	}
}
