/*
 * Preference page for choosing the collation locale and strength used for sorting.
 * init(IWorkbench) fills the locale array and the parallel strength arrays before createContents
 * runs. Combo item i always matches array index i, and save depends on this. The private init()
 * refills both combos and selects the stored values. Apply and OK save the selections, while
 * Defaults rewrites the stored values and then refills the combos.
 */
package com.zalnono.testona.ui.preferences;

import java.text.Collator;
import java.util.Locale;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

public class LocalizationPreferencePage extends PreferencePage implements
		IWorkbenchPreferencePage {

	private Combo localCombo;

	private Combo strengthCombo;

	/**
	 * The order returned by Collator.getAvailableLocales defines the order of localCombo items.
	 */
	private Locale[] locales;

	/**
	 * strengthIds[i] pairs with strengthNames[i], so both arrays must keep the same length and
	 * order.
	 */
	private int[] strengthIds;

	private String[] strengthNames;

	/**
	 * Initializes the page.
	 * 
	 * @see org.eclipse.ui.IWorkbenchPreferencePage#init(org.eclipse.ui.IWorkbench)
	 */
	public void init(IWorkbench workbench) {
		// This must run before createContents, whose private init() iterates these arrays.
		locales = Collator.getAvailableLocales();
		strengthIds = new int[] { Collator.PRIMARY,
				Collator.SECONDARY, Collator.TERTIARY, Collator.IDENTICAL };
		strengthNames = new String[] { "Primary", "Secondary", "Tertiary",
				"Identical" };
	}

	/*
	 * (non-Javadoc) Method declared in PreferencePage
	 */
	protected Control createContents(Composite parent) {
		Composite comp = new Composite(parent, SWT.None);
		comp.setLayout(new GridLayout(1, false));

		GridData layoutData = new GridData();
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.horizontalAlignment = GridData.FILL;

		{
			Group group = new Group(comp, SWT.None);
			group.setLayout(new GridLayout(2, false));
			group.setLayoutData(layoutData);
			group.setText("Sort Order");

			{
				Label label = new Label(group, SWT.None);
				label.setText("Localization:");

				layoutData = new GridData();
				layoutData.grabExcessHorizontalSpace = true;
				layoutData.horizontalAlignment = GridData.FILL;
				localCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
				localCombo.setLayoutData(layoutData);

				label = new Label(group, SWT.None);
				label.setText("Strength:");

				layoutData = new GridData();
				layoutData.grabExcessHorizontalSpace = true;
				layoutData.horizontalAlignment = GridData.FILL;
				strengthCombo = new Combo(group, SWT.DROP_DOWN | SWT.READ_ONLY);
				strengthCombo.setLayoutData(layoutData);
			}
		}

		// This is the private no-argument init(), which fills the combos; it is not the workbench
		// init.
		init();
		return comp;
	}

	private void save() {
		int index = localCombo.getSelectionIndex();
		Locale loc;
		// An index of -1 means no item is selected, and then nothing is written, so the stored
		// locale is kept.
		if (index > -1 && index < locales.length) {
			loc = locales[index];
			LocalizationPreferenceUtils.setLocale(loc);
		}

		index = strengthCombo.getSelectionIndex();
		if (index > -1 && index < strengthIds.length) {
			LocalizationPreferenceUtils.setStrength(strengthIds[index]);
		}
	}

	private void init() {
		// Clearing first keeps reruns from performDefaults from appending duplicate items.
		localCombo.removeAll();
		int index = 0;
		Locale prefLocale = LocalizationPreferenceUtils.getLocale();
		for (Locale locale : locales) {
			localCombo.add(locale.getDisplayName(Locale.ENGLISH));
			// Locale.equals compares language, country and variant, so a stored locale with no
			// exact match leaves no item selected.
			if (locale.equals(prefLocale))
				localCombo.select(index);
			index++;
		}

		strengthCombo.removeAll();
		// From here on, index holds a Collator strength constant rather than a combo position.
		index = LocalizationPreferenceUtils.getStrength();

		for (int i = 0; i < strengthNames.length; i++) {
			strengthCombo.add(strengthNames[i]);
			if (strengthIds[i] == index)
				strengthCombo.select(i);
		}
	}

	@Override
	protected void performDefaults() {
		// Writes the default values into the store itself, not just its default layer, before the
		// combos are refilled.
		LocalizationPreferenceUtils.initializeDefaults();
		init();
		super.performDefaults();
	}

	@Override
	protected void performApply() {
		save();
		super.performApply();
	}

	@Override
	public boolean performOk() {
		save();
		return true;
	}
}
