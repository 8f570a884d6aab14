/*
 * Builds the diagram appearance preference page on the diagram editor plugin's store. It adds a
 * fill-color disable section to the inherited font and color fields, plus test matrix, test item
 * and tooltip sections. addFields lays out the sections, and createGroup gives each extra section
 * a titled Group whose inner composite holds the field editors. Every editor goes through
 * addField, so the inherited field-editor page loads and stores it. The static
 * initDefaultTestItemColors sets defaults for the matrix, test item and tooltip keys, but not for
 * the fill-disable or Appearance.* keys.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.gmf.runtime.common.ui.preferences.CheckBoxFieldEditor;
import org.eclipse.gmf.runtime.common.ui.preferences.FontFieldEditor;
import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramUIMessages;
import org.eclipse.gmf.runtime.diagram.ui.preferences.AppearancePreferencePage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.ColorFieldEditor;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.preference.ScaleFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.accessibility.AccessibleAdapter;
import org.eclipse.swt.accessibility.AccessibleEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;

/**
 * This is the preference page for appearance.
 * 
 */
public class DiagramAppearancePreferencePage extends AppearancePreferencePage {

	private static final String TESTITEMCOLOR_GROUPBOX_LABEL = "Test item colors";

	/**
	 * Keys in this page's store. The three test item keys default to image file names, the matrix
	 * color keys to RGB values via PreferenceConverter, and the alpha key to an int.
	 */
	public static final String PREF_TESTITEM_UNKNOWN_STATE_COLOR = "pref.testitem.unknown.state.color";
	public static final String PREF_TESTITEM_VALID_STATE_COLOR = "pref.testitem.valid.state.color";
	public static final String PREF_TESTITEM_INVALID_STATE_COLOR = "pref.testitem.invalid.state.color";
	/**
	 * These key strings end in .enabled, though their checkboxes sit under "Disable Fill Color".
	 * Saved values are found by the string, so changing it drops existing settings.
	 */
	public static final String PREF_CLASS_FILL_DISABLED = "pref.class.fill.enabled";
	public static final String PREF_CLASSIFICATION_FILL_DISABLED = "pref.classification.fill.enabled";
	public static final String PREF_COMPOSITION_FILL_DISABLED = "pref.composition.fill.enabled";
	public static final String PREF_TESTMATRIX_SELECTION_COLOR = "pref.testmatrix.selection.color";
	public static final String PREF_TESTMATRIX_SELECTION_ALPHA = "pref.testmatrix.selection.alpha";
	public static final String PREF_TESTMATRIX_HIGHLIGHT_COLOR = "pref.testmatrix.highlight.color";

	private static final String TESTITEM_UNKNOWN_STATE_LABEL = "Unknown:"; //$NON-NLS-1$
	private static final String TESTITEM_VALID_STATE_LABEL = "Valid:"; //$NON-NLS-1$
	private static final String TESTITEM_INVALID_STATE_LABEL = "Invalid:"; //$NON-NLS-1$

	private static final String TESTMATRIX_LABEL = "Test Matrix";
	private static final String TESTMATRIX_SELECTION_COLOR_LABEL = "Selection Color:";
	private static final String TESTMATRIX_HIGHLIGHT_COLOR_LABEL = "Highlight Color:";
	private static final String TESTMATRIX_SELECTION_ALPHA_LABEL = "Transparency:";

	private static final String TOOLTIP_LABEL = "Tooltips";
	private static final String STANDARD_TOOLTIPS_LABEL = "Show Description and Attributes Tag Content"; //$NON-NLS-1$
	private static final String CUSTOM_TOOLTIPS_LABEL = "Show Custom Tag Content"; //$NON-NLS-1$
	
	public static final String STANDARD_TOOL_TIP_KEY = "StandardToolTip"; //$NON-NLS-1$
	public static final String CUSTOM_TOOL_TIP_KEY = "CustomToolTip"; //$NON-NLS-1$
	
	public static final String CLASS_FILL_DISABLE_LABEL = "Class";
	public static final String CLASSIFICATION_FILL_DISABLE_LABEL = "Classification";
	public static final String COMPOSITION_FILL_DISABLE_LABEL = "Composition";
	public static final boolean DEFAULT_STANDARD_TOOL_TIPS = true;
	public static final boolean DEFAULT_CUSTOM_TOOL_TIPS = false;

	/**
	 * Labels come from the GMF diagram UI message bundle and are instance fields, unlike the
	 * constants above.
	 */
	private String DEFAULT_FONT_LABEL = DiagramUIMessages.GeneralPreferencePage_defaultFont_label;
	private String FONT_COLOR_LABEL = DiagramUIMessages.GeneralPreferencePage_fontColor_label;
	private String FILL_COLOR_LABEL = DiagramUIMessages.GeneralPreferencePage_fillColor_label;

	private FontFieldEditor defaultFontEditor = null;
	private ColorFieldEditor fontColorEditor = null;
	private ColorFieldEditor fillColorEditor = null;

	private TestItemColorFieldEditor unknownItemsEditor = null;
	private TestItemColorFieldEditor validItemsEditor = null;
	private TestItemColorFieldEditor invalidItemsEditor = null;

	/**
	 * Binds every editor on this page to the diagram editor plugin's preference store.
	 */
	public DiagramAppearancePreferencePage() {
		setPreferenceStore(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore());
	}

	/**
	 * {@inheritDoc}
	 */
	protected void addFields(Composite parent) {
		// createPageLayout and createFontAndColorGroup are inherited; the sections appear in the
		// order of these calls.
		Composite main = createPageLayout(parent);
		createFontAndColorGroup(main);

		Composite comp = createGroup(main, TESTMATRIX_LABEL);
		addMatrixFields(comp);

		comp = createGroup(main, TESTITEMCOLOR_GROUPBOX_LABEL);
		addTestItemColorFields(comp);

		Composite toolTipComp = createGroup(main, TOOLTIP_LABEL);
		addTooltipFields(toolTipComp);
	}

	/**
	 * Returns the inner composite rather than the Group. It gets no layout here because each JFace
	 * field editor, when created, installs on its parent a GridLayout sized to its own control
	 * count.
	 */
	private Composite createGroup(Composite parent, String label) {
		Group group = new Group(parent, SWT.NONE);
		group.setText(label);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		group.setLayoutData(data);
		group.setLayout(new GridLayout(1, false));
		Composite composite = new Composite(group, SWT.NONE);
		GridData compositeLabelData = new GridData(GridData.FILL_HORIZONTAL);
		compositeLabelData.grabExcessHorizontalSpace = true;
		composite.setLayoutData(compositeLabelData);
		return composite;
	}

	private void addMatrixFields(Composite composite) {
		addField(new ColorFieldEditor(PREF_TESTMATRIX_SELECTION_COLOR, TESTMATRIX_SELECTION_COLOR_LABEL, composite));
		addField(new ColorFieldEditor(PREF_TESTMATRIX_HIGHLIGHT_COLOR, TESTMATRIX_HIGHLIGHT_COLOR_LABEL, composite));
		// The scale runs 0 to 255, step 1, page step 15. Each editor resets the parent's
		// GridLayout when created, so the column count is forced to 3 only after this last editor
		// exists; set earlier, it would be overwritten.
		addField(new ScaleFieldEditor(PREF_TESTMATRIX_SELECTION_ALPHA, TESTMATRIX_SELECTION_ALPHA_LABEL, composite, 0,
				255, 1, 15));
		((GridLayout) composite.getLayout()).numColumns = 3;
	}

	/**
	 * One editor per test item state, all sharing one composite.
	 */
	private void addTestItemColorFields(Composite composite) {
		unknownItemsEditor = new TestItemColorFieldEditor(PREF_TESTITEM_UNKNOWN_STATE_COLOR,
				TESTITEM_UNKNOWN_STATE_LABEL, composite);
		addField(unknownItemsEditor);
		validItemsEditor = new TestItemColorFieldEditor(PREF_TESTITEM_VALID_STATE_COLOR, TESTITEM_VALID_STATE_LABEL,
				composite);
		addField(validItemsEditor);
		invalidItemsEditor = new TestItemColorFieldEditor(PREF_TESTITEM_INVALID_STATE_COLOR,
				TESTITEM_INVALID_STATE_LABEL, composite);
		addField(invalidItemsEditor);
	}
	
	/**
	 * GMF check boxes; initDefaultTestItemColors makes standard tooltips on and custom tooltips
	 * off by default.
	 */
	private void addTooltipFields(Composite toolTipComposite) {
		CheckBoxFieldEditor displayStandardToolTips = new CheckBoxFieldEditor(STANDARD_TOOL_TIP_KEY, STANDARD_TOOLTIPS_LABEL, toolTipComposite);
		addField(displayStandardToolTips);
		
		CheckBoxFieldEditor displayCustomToolTips = new CheckBoxFieldEditor(CUSTOM_TOOL_TIP_KEY, CUSTOM_TOOLTIPS_LABEL, toolTipComposite);
		addField(displayCustomToolTips);
	}

	/**
	 * {@inheritDoc}
	 */
	protected void addFontAndColorFields(Composite composite) {

		// The Appearance.* keys are literals here. The two color editors are kept in fields
		// because the accessibility listeners below read their labels later.
		defaultFontEditor = new FontFieldEditor("Appearance.defaultFont", DEFAULT_FONT_LABEL, composite);
		addField(defaultFontEditor);
		fontColorEditor = new ColorFieldEditor("Appearance.fontColor", FONT_COLOR_LABEL, composite);
		addField(fontColorEditor);
		fillColorEditor = new ColorFieldEditor("Appearance.fillColor", FILL_COLOR_LABEL, composite);
		addField(fillColorEditor);

		// Nested titled Group with three columns, one per checkbox, spanning three columns of the
		// parent grid and filling horizontally.
		Composite disableFillColorComposite = new Group(composite, SWT.NONE);
		disableFillColorComposite.setLayout(GridLayoutFactory.fillDefaults().numColumns(3).margins(5, 5).create());
		((Group) disableFillColorComposite).setText("Disable Fill Color");
		disableFillColorComposite.setLayoutData(GridDataFactory.fillDefaults().span(3, 1).grab(true, false).create());
		
		// Each checkbox gets its own composite because a field editor replaces its parent's layout
		// on creation; a shared parent would keep only the last editor's grid.
		Composite fieldEditorCompType = new Composite(disableFillColorComposite, SWT.NONE);
		CheckBoxFieldEditor disableFillColorClassEditor = new CheckBoxFieldEditor(PREF_CLASS_FILL_DISABLED, CLASS_FILL_DISABLE_LABEL, fieldEditorCompType);
		addField(disableFillColorClassEditor);

		fieldEditorCompType = new Composite(disableFillColorComposite, SWT.NONE);
		CheckBoxFieldEditor disableFillColorClassificationEditor = new CheckBoxFieldEditor(PREF_CLASSIFICATION_FILL_DISABLED, CLASSIFICATION_FILL_DISABLE_LABEL, fieldEditorCompType);
		addField(disableFillColorClassificationEditor);
		
		fieldEditorCompType = new Composite(disableFillColorComposite, SWT.NONE);
		CheckBoxFieldEditor disableFillColorCompositionEditor = new CheckBoxFieldEditor(PREF_COMPOSITION_FILL_DISABLED, COMPOSITION_FILL_DISABLE_LABEL, fieldEditorCompType);
		addField(disableFillColorCompositionEditor);

		// The color selector button shows a swatch, not text, so its accessible name is set to the
		// editor label without mnemonic ampersands. For example, a label "&Fill" is read as
		// "Fill".
		fontColorEditor.getColorSelector().getButton().getAccessible().addAccessibleListener(new AccessibleAdapter() {

			public void getName(AccessibleEvent e) {
				String labelText = fontColorEditor.getLabelText();
				//substitute the ampersand char using JFace utility method
				labelText = Action.removeMnemonics(labelText);
				e.result = labelText;
			}
		});
		// Same accessible name handling for the fill color button.
		fillColorEditor.getColorSelector().getButton().getAccessible().addAccessibleListener(new AccessibleAdapter() {

			public void getName(AccessibleEvent e) {
				String labelText = fillColorEditor.getLabelText();
				//substitute the ampersand char using JFace utility method
				labelText = Action.removeMnemonics(labelText);
				e.result = labelText;
			}
		});
	}

	/**
	 * Static, so it can run without a page instance. setDefault only sets default values, so
	 * values the user has stored still take precedence.
	 */
	public static void initDefaultTestItemColors(IPreferenceStore preferenceStore) {
		preferenceStore.setDefault(PREF_TESTITEM_UNKNOWN_STATE_COLOR, "Testcase_yellow.png");
		preferenceStore.setDefault(PREF_TESTITEM_VALID_STATE_COLOR, "Testcase_green.png");
		preferenceStore.setDefault(PREF_TESTITEM_INVALID_STATE_COLOR, "Testcase_red.png");

		// Matrix colors default to system shadow colors of the default Display, and getSystemColor
		// must be called on that display's thread.
		PreferenceConverter.setDefault(preferenceStore, PREF_TESTMATRIX_SELECTION_COLOR,
				Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_LIGHT_SHADOW).getRGB());

		PreferenceConverter.setDefault(preferenceStore, PREF_TESTMATRIX_HIGHLIGHT_COLOR,
				Display.getDefault().getSystemColor(SWT.COLOR_WIDGET_NORMAL_SHADOW).getRGB());

		// 255 is the upper bound of the transparency scale.
		preferenceStore.setDefault(PREF_TESTMATRIX_SELECTION_ALPHA, 255);
		
		preferenceStore.setDefault(STANDARD_TOOL_TIP_KEY, DEFAULT_STANDARD_TOOL_TIPS);
		preferenceStore.setDefault(CUSTOM_TOOL_TIP_KEY, DEFAULT_CUSTOM_TOOL_TIPS);
	}

}
