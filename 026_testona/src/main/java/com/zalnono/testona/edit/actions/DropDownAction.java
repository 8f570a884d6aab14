/*
 * Toolbar drop-down button that groups several actions, runs the one chosen last, and shows that
 * action's tooltip and images as its own. The first added action is the initial choice, and
 * picking an entry in the drop-down menu, built lazily from the registered actions, switches the
 * choice.
 */
package com.zalnono.testona.edit.actions;

import java.util.HashMap;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

public class DropDownAction extends Action {
	
	private Menu menu = null;
	private Action actualAction = null;
	/**
	 * Keyed by action text, so a later action with the same text replaces the earlier one; menu
	 * picks look actions up by item text.
	 */
	private HashMap<String, Action> actions = new HashMap<String, Action>();
	
	public DropDownAction() {
		super("", Action.AS_DROP_DOWN_MENU);
	}
	
	@Override
	public void run() {
		// With no action added, the resulting NullPointerException is swallowed and the button
		// does nothing; the same exceptions from a chosen action are rethrown.
		try {
			actualAction.run();
		}
		catch(NullPointerException | UnsupportedOperationException e) {
			if(actualAction != null) {
				throw e;
			}
		}
	}
	
	@Override
	public IMenuCreator getMenuCreator() {
		return menuCreator;
	}
	
	public void addAction(Action action) {
		if(actualAction == null) {
			actualAction = action;
			setToolTipText(actualAction.getToolTipText());
			setImageDescriptor(actualAction.getImageDescriptor());
			setDisabledImageDescriptor(actualAction.getDisabledImageDescriptor());
		}
		actions.put(action.getText(), action);
	}
	
	private IMenuCreator menuCreator = new IMenuCreator() {
		@Override
		public void dispose() {
			if(menu != null) {
				menu.dispose();
				menu = null;
			}
		}

		@Override
		public Menu getMenu(Control parent) {
			// The menu is built once and rebuilt only after dispose(), so actions added later
			// appear only in a rebuilt menu.
			if(menu == null || menu.isDisposed()) {

				menu = new Menu(parent);

				for(Action action : actions.values()) {
					new ActionContributionItem(action).fill(menu, 0);
					for(MenuItem mi : menu.getItems()) {
						mi.addSelectionListener(new SelectionAdapter() {
							public void widgetSelected(SelectionEvent e) {
								MenuItem selected = (MenuItem)e.widget;
								actualAction = actions.get(selected.getText());
								setToolTipText(actualAction.getToolTipText());
								setImageDescriptor(actualAction.getImageDescriptor());
								setDisabledImageDescriptor(actualAction.getDisabledImageDescriptor());
							}
						});
					}
				}
			}

			return menu;
		}

		@Override
		public Menu getMenu(Menu parent) {
			// No cascading submenu form is offered.
			return null;
		}

	};

	
}
