/*
 * Combo preference editor whose store step can be vetoed. When a listener is set and storing
 * changes the saved string, the listener gets the new value in event.text and can set doit to
 * false to restore the old value.
 */
package com.zalnono.testona.preferences;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class ComboFieldEditor extends org.eclipse.jface.preference.ComboFieldEditor {
	
	private Listener listener;
	
	public ComboFieldEditor(String name, String labelText, String[][] entryNamesAndValues, Composite parent) {
		super(name, labelText, entryNamesAndValues, parent);
	}
	
	public void setValueChangedListener(Listener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void doStore() {
		if(this.listener == null) {
			super.doStore();
		} else {
			String key = getPreferenceName();
			String oldValue = getPreferenceStore().getString(key);
			super.doStore();
			String newValue = getPreferenceStore().getString(key);
			// Unchanged values never reach the listener.
			if(!oldValue.equals(newValue)) {
				Event event = new Event();
				event.text = newValue;
				this.listener.handleEvent(event);
				//rollback prefs if storing was cancelled
				if(!event.doit) getPreferenceStore().setValue(key, oldValue);
			}
		}
	}
}
