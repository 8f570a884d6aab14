/*
 * Adds a "CSS" label and a bordered multi-line text field directly to the given composite, so they
 * take two cells of its grid layout. The CSS text is read, written and enabled through these two
 * widgets.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard.components;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class CSSComponent {
	
	private Text textCSS;
	private Label label;
	
	public CSSComponent(Composite composite) {
		label = new Label(composite, SWT.NONE);
		label.setText("CSS");
		
		GridData layoutData = new GridData();
		// Top alignment keeps the label level with the first line of the text field, which grows
		// to fill the available space.
		layoutData.verticalAlignment = GridData.BEGINNING;
		label.setLayoutData(layoutData);
		
		textCSS = new Text(composite, SWT.MULTI | SWT.BORDER);
		layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;
		layoutData.grabExcessVerticalSpace = true;
		layoutData.verticalAlignment = GridData.FILL;
		textCSS.setLayoutData(layoutData);
	}
	
	public void setCSS(String value) {
		textCSS.setText(value);
	}
	
	public String getCSS() {
		return textCSS.getText();
	}
	
	public void setEnabled(boolean enabled) {
		textCSS.setEnabled(enabled);
		label.setEnabled(enabled);
	}

}
