/*
 * Wizard page with two radio buttons: keep the coverage matrix view's preferences, or use custom
 * settings. Components register through addPage as IHasAltSettings. Each registered component is
 * told whether the matrix-view option is selected whenever either button fires a selection event,
 * and once at the end of createClient after the subclass's loadPrefs has set the buttons.
 * Subclasses decide how preferences are loaded and saved.
 */
package com.zalnono.testona.export.requirements.coverage.gui.wizard;

import com.zalnono.testona.export.wizard.TestonaWizardPage;

import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;

public abstract class AltSettingsPage extends TestonaWizardPage {
	
	/**
	 * Components are notified in registration order. A component added twice is notified twice,
	 * and one added after createClient only hears later selection events.
	 */
	private final Collection<IHasAltSettings> hasAltSettings = new LinkedList<IHasAltSettings>();
	
	protected Button customSettings;
	protected Button altSettings;
	
	protected AltSettingsPage(String pageName) {
		super(pageName);
	}
	
	public void addPage(IHasAltSettings hasAltSetting) {
		hasAltSettings.add(hasAltSetting);
	}

	@Override
	public void createClient(Composite composite) {
		Listener settingListener = new SettingsListener();
		
		GridData layoutData = new GridData ();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;		
		layoutData.horizontalSpan = 3;
		
		Label label = new Label(composite, SWT.WRAP);
		label.setText("Please choose whether the look of the export should be similar" +
						" to the look of the coverage matrix view or else the look should be customizable");
		label.setLayoutData(layoutData);
		
		altSettings = new Button(composite, SWT.RADIO);
		altSettings.setText("Use preferences from coverage matrix view");
		
		// The label and both radio buttons each get their own GridData, and each spans 3 columns.
		altSettings.setLayoutData(GridDataFactory.copyData(layoutData));
		altSettings.addListener(SWT.Selection, settingListener);
		
		customSettings = new Button(composite, SWT.RADIO);
		customSettings.setText("Use custom settings");
		customSettings.setLayoutData(GridDataFactory.copyData(layoutData));
		customSettings.addListener(SWT.Selection, settingListener);
		
		// loadPrefs must run before fireUpdate so the first notification reflects the stored
		// choice; if neither radio button ends up selected, false is sent.
		loadPrefs();
		
		fireUpdate();
	}
	
	public abstract void loadPrefs();
	
	public abstract void savePrefs();
	
	@Override
	public void evaluateClient(Composite composite) {
		// The page is always complete, because either choice is valid.
		setPageComplete(true);
	}

	private void fireUpdate() {
		boolean useAltSettings = altSettings.getSelection();
		
		for(IHasAltSettings hasAltSetting : hasAltSettings)
			hasAltSetting.useAltSettings(useAltSettings );
	}
	
	private final class SettingsListener implements Listener {
		public void handleEvent(Event event) {
			fireUpdate();
		}
	}
}
