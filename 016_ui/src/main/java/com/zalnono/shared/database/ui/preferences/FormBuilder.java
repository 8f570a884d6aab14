package com.zalnono.shared.database.ui.preferences;

import com.zalnono.shared.database.manager.Param;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * Builds a dynamic form and offers methods to serialize/ deserialize an Object to/from the form.
 * 
 */
public class FormBuilder {
	//====================
	// Option Flags
	//====================
	/** If "none" flags need to be set */
	public static final int NONE = 0;
	/** Marks the labels of required fields with an asterisk */
	public static final int FLAG_REQUIRED = 1;
	/** Enables only required fields whose value is missing */
	public static final int ENABLE_MISS_ONLY = 2;
	/** Sets the authentication data disabled */
	public static final int NOTSAVE_AUTHENTICATION = 4;
	/** Disables all fields */
	public static final int READ_ONLY = 8;
	
	//====================
	// IDs for each type
	//====================
	private static final String ID_INT = "INT";
	private static final String ID_TEXT = "TEXT";
	private static final String ID_PASSWORD = "PASSWORD";
	private static final String ID_FILE = "FILE";
	private static final String ID_BOOLEAN = "BOOLEAN";

	//====================
	// Content
	//====================
	private Composite parent;
	/**
	 * Used to store references to the form controlls with the connector attributes.
	 */
	private final Map<Param, Control> textControls;
	/**
	 * Holds every widget this builder creates, including labels and Browse buttons, so dispose()
	 * can remove them all. textControls holds only the one value-bearing control per param.
	 */
	private final List<Control> controls;
	private String connectorId;
	private final int options;
	
	/** Constructs a default FormBuilder */
	public FormBuilder() {
		this(NONE);
	}
	
	/**
	 * Constructs a FormBuilder with the speciefied options.
	 * @param options the options combining the FormBuilder flags
	 * @see #FLAG_REQUIRED
	 */
	public FormBuilder(int options) {
		this.options = options;
		// Insertion order follows the params list, so setFocus() finds the first missing field in
		// on-screen order.
		textControls = new LinkedHashMap<>();
		controls = new ArrayList<>();
	}

	/**
	 * Sets up the form to display and to reference the attributes in the <code>params</code>.
	 * @param parent the parent to attach this form to
	 * @param params the settings to bind
	 * @param connectorId the connectors Id
	 */
	public void init(Composite parent, List<Param> params, String connectorId) {
		this.parent = parent;
		this.connectorId = connectorId;
		
		// set 3 col layout
		final GridLayout layout = new GridLayout(3, false);
		// Three columns: label, field, Browse button. Text and check box fields span two columns
		// so every row fills all three cells.
		parent.setLayout(layout);
		
		Control control;
		for(Param param : params) {
			switch(param.getType()) {
			case ID_INT:
				control = addTextControl(parent, param, SWT.NULL);
				((Text)control).addVerifyListener(new IntVerifier());
				break;
			case ID_TEXT:
				control = addTextControl(parent, param, SWT.NULL);
				break;
			case ID_PASSWORD:
				control = addTextControl(parent, param, SWT.PASSWORD);
				break;
			case ID_BOOLEAN:
				control = addBooleanControl(parent, param);
				break;
			case ID_FILE:
				control = addFileControl(parent, param);
				break;
			// Unknown types get no widgets and no textControls entry, so serialize() never emits
			// their ids.
			default: control = null;
			}
			if(control != null) {
				// This sets the initial state only. deserialize() works it out again from the
				// loaded values.
				control.setEnabled(this.isEditable(param));
				this.textControls.put(param, control);
			}
		}
	}
	
	/**
	 * READ_ONLY disables everything. NOTSAVE_AUTHENTICATION disables only authentication params.
	 */
	private boolean isEditable(Param param) {
		if((options & READ_ONLY) != 0) {
			return false;
		}
		if((options & NOTSAVE_AUTHENTICATION) != 0 && param.isAuthentication()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Ignores READ_ONLY: read-only fields still show their stored values, and only unsaved
	 * authentication values are blanked.
	 */
	private boolean isSaveable(Param param) {
		if((options & NOTSAVE_AUTHENTICATION) != 0 && param.isAuthentication()) {
			return false;
		}
		return true;
	}
	
	/**
	 * Adds the controls and returns the Text field that holds the 
	 * path to the selected file.
	 * @param parent the parent control
	 * @param param the {@link Param} this control represents
	 * @return the {@link Text} of this file field component
	 */
	private Text addFileControl(Composite parent, Param param){
		Label label = new Label(parent, SWT.NULL);
		label.setText(getLabel(param));
		label.setToolTipText(param.getDescription());
		this.controls.add(label);
		
		//Path Text
		Text path  = new Text(parent, SWT.BORDER);
		path.setToolTipText(param.getDescription());
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		path.setLayoutData(gridData);
		this.controls.add(path);
		
		//Browse Button
		Button button  = new Button(parent, SWT.PUSH);
		// The shared BrowseFileListener finds the field to fill through the button's data.
		button.setData(path);
		button.addListener(SWT.Selection, new BrowseFileListener());
		button.setText("Browse...");
		
		gridData = new GridData();
        button.setLayoutData(gridData);
        this.controls.add(button);
		
		// Only the path field is bound to the param. The label and button are tracked only in
		// controls.
		return path;
	}
	
	/**
	 * Adds a label and a text field for given param.
	 * @param parent the parent control
	 * @param param the {@link Param} this control represents
	 * @param styleFlags the style flags for the control (e.g. {@link SWT#PASSWORD password})
	 * @return the created {@link Text} field
	 */
	private Text addTextControl(Composite parent, Param param, int styleFlags) {
		final Label label = new Label(parent, SWT.NULL);
		label.setText(getLabel(param));
		label.setToolTipText(param.getDescription());
		this.controls.add(label);
		
		final Text text  = new Text(parent, SWT.BORDER | styleFlags);
		text.setToolTipText(param.getDescription());
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		// Two columns, to match the file row's field plus its Browse button.
		gridData.horizontalSpan = 2;
		text.setLayoutData(gridData);
		this.controls.add(text);
		
		return text;
	}
	
	/**
	 * Adds a label and a check box for given param.
	 * @param parent the parent control
	 * @param param the {@link Param} this control represents
	 * @return the created {@link Button} of type {@link SWT#CHECK}
	 */
	private Button addBooleanControl(Composite parent, Param param) {
		final Label label = new Label(parent, SWT.NULL);
		label.setText(getLabel(param));
		label.setToolTipText(param.getDescription());
		this.controls.add(label);
		
		final Button button = new Button(parent, SWT.CHECK);
		button.setToolTipText(param.getDescription());
		GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.BEGINNING;
		gridData.horizontalSpan = 2;
		button.setLayoutData(gridData);
		this.controls.add(button);
		
		return button;
	}
	
	private String getLabel(Param param) {
		if((options & FLAG_REQUIRED) != 0 && param.isRequired()) {
			// String.valueOf turns a null label into "null*" instead of throwing. A label of
			// "Host" becomes "Host*".
			return new StringBuilder(String.valueOf(param.getLabel())).append('*').toString();
		}
		return param.getLabel();
	}
	
	/**
	 * Maps the Params to the form components. Sets the Text fields content to
	 * the Params content in the given Map.
	 * @param data the Map with ids and values
	 */
	public void deserialize(Map<String, String> data) {
		// Null data clears values but leaves the enabled state as it was.
		if(data == null) {
			for(Control control : this.textControls.values()) {
				if(control == null) {
					continue;
				} else if(control instanceof Text) {
					((Text)control).setText("");
				} else if(control instanceof Button) {
					((Button)control).setSelection(false);
				}
			}
		} else {
			for(Entry<Param, Control> entry : this.textControls.entrySet()) {
				Param param = entry.getKey();
				Control control = entry.getValue();
				String value = getNotNull(data.get(param.getId()));
				// Worked out before an unsaveable value is blanked, so it reflects what was
				// stored.
				boolean required = value.isEmpty() && param.isRequired();
				boolean enabled;
				if(!isSaveable(param)) {
					// Authentication values that are not saved are hidden even when data contains
					// them.
					value = "";
					enabled = false;
				} else if((options & READ_ONLY) != 0){
					enabled = false;
				} else {
					// With ENABLE_MISS_ONLY, a required param with value "" is enabled, while one
					// with value "db1" is disabled.
					enabled = (options & ENABLE_MISS_ONLY) == 0 // all fields enabled
							|| required; // or only the missing mandatory ones
				}
				
				control.setEnabled(enabled);	
				// A check box is ticked only for exactly "true", the form serialize() writes.
				// "TRUE" or "1" leave it unticked.
				if(control instanceof Text) {
					((Text)control).setText(value);
				} else if(control instanceof Button) {
					((Button)control).setSelection("true".equals(value));
				}
			}
		}
	}
	
	/**
	 * Sets the focus to the first missing mandatory field.
	 */
	public void setFocus() {
		for(Entry<Param, Control> entry : this.textControls.entrySet()) {
			// Only text fields are checked. If none is both empty and required, focus is left
			// where it was.
			if(entry.getValue() instanceof Text) {
				if(((Text)entry.getValue()).getText().isEmpty()
						&& entry.getKey().isRequired()) {
					entry.getValue().setFocus();
					return;
				}
			}
		}
	}
	
	/**
	 * Creates a map containing all form component content in text representation
	 * indexed with the params ids. This returns the connectors id indexed with "idConnector".
	 * @return the Map with the form Content indexed with the Params ids
	 */
	public Map<String, String> serialize() {
		final Map<String, String> data = new HashMap<>();
		for(Entry<Param, Control> entry : this.textControls.entrySet()) {
			if(entry.getValue() instanceof Text) {
				// Disabled and blanked fields are included too, as "" if they were cleared.
				data.put(entry.getKey().getId(), ((Text)entry.getValue()).getText());
			} else if(entry.getValue() instanceof Button) {
				final Button button = (Button)entry.getValue();
				data.put(entry.getKey().getId(), button.getSelection()? "true" : "false");
			}
		}
		// Written last, so it overwrites any param whose id is also "idConnector". It is null
		// before init().
		data.put("idConnector", this.connectorId);
		return data;
	}
	
	/**
	 * Disposes every widget created, labels and Browse buttons included. The parent keeps its
	 * layout.
	 */
	public void dispose() {
		for(Control control : this.controls) {
			control.dispose();
		}
	}

	private static final String getNotNull(String s) {
		return s == null? "" : s;
	}
	
	//====================
	private class IntVerifier implements VerifyListener {
		
		@Override
		public void verifyText(VerifyEvent e) {
			String oldS = ((Text)e.getSource()).getText();
			// The text as it would read after the edit. For old "12" with "3" inserted at
			// start=end=1, this gives "132".
			String newS = oldS.substring(0, e.start) + e.text+ oldS.substring(e.end);
			// An empty field is allowed so the user can clear it.
			if(newS.isEmpty()) {
				return;
			}
			try {
				// Non-digits and values outside the int range are rejected, for example
				// "2147483648". A lone "-" does not parse either, so a sign can only be added
				// before existing digits.
				Integer.parseInt(newS);
			} catch(NumberFormatException ex) {
				e.doit = false;
			}
		}
		
	}
	
	//====================
	private class BrowseFileListener implements Listener{
		
		public void handleEvent(Event event) {
			//Just to be safe
			if(!(event.widget.getData() instanceof Text)){
				return;
			}
			Text path = (Text)event.widget.getData();
			//Just to be safe vol 2
			if(!path.isEnabled()){
				return;
			}
			FileDialog dialog = new FileDialog(parent.getShell(), SWT.OPEN);
			// Preselects the current path in the dialog.
			dialog.setFileName(path.getText());
			String result = dialog.open();
			// Null means the dialog was cancelled, and the field keeps its value.
			if(result == null){
				return;
			}
			path.setText(result);
		}
		
	}

}
