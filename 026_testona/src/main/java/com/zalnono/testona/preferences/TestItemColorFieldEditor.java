package com.zalnono.testona.preferences;

import com.zalnono.testona.dialogs.TestItemColorPickerDialog;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.FieldEditor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * Field editor whose value is a test case icon file name; it previews the five matching test item
 * icons and lets the user pick another value in a dialog.
 */
public class TestItemColorFieldEditor extends FieldEditor {
    
    /**
     * The composite holding the icon preview labels.
     */
    private Composite valueControl;
    
    private Label testCaseIconControl;

    private Label testGroupIconControl;
    
    private Label testSequenceIconControl;
    
    private Label testSequenceRefIconControl;
    
    private Label testStepIconControl;


    /**
     * The change color button.
     */
    private Button changeFontButton = null;
    

    /**
     * The button label.
     */
    private String changeButtonText;
    
    /**
     * Last color selected by the user.
     */
    private String lastColor;
    
    private ImageRegistry imageRegistry;
    
    /**
     * Creates a field editor showing the test item icons for the selected color.
     * 
     * @param name
     *            the name of the preference this field editor works on
     * @param labelText
     *            the label text of the field editor
     * @param parent
     *            the parent of the field editor's control
     */
    public TestItemColorFieldEditor(String name, String labelText, Composite parent) {
        imageRegistry = TestonaDiagramEditorPlugin.getInstance().getImageRegistry();
        // init must run before createControl, since createControl lays out the label built from
        // labelText.
        init(name, labelText);
        // Must be set before createControl, which reads it when it builds the button; set later,
        // the button would have no text.
        changeButtonText = JFaceResources.getString("openChange");//$NON-NLS-1$
        createControl(parent);
    }
        
    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void adjustForNumColumns(int numColumns) {
    }
    
    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doFillIntoGrid(Composite parent, int numColumns) {
        getLabelControl(parent);
      
        valueControl = getValueControl(parent);
        GridData gd = new GridData(GridData.FILL_HORIZONTAL);
        // Label and button take one column each, and the preview takes the rest, e.g. 3 columns
        // give span 1 and 5 columns give span 3.
        gd.horizontalSpan = numColumns - getNumberOfControls() + 1;
        valueControl.setLayoutData(gd);
        
        changeFontButton = getChangeControl(parent);
        gd = new GridData();
        gd.heightHint = convertVerticalDLUsToPixels(changeFontButton,
                IDialogConstants.BUTTON_HEIGHT);
        int widthHint = convertHorizontalDLUsToPixels(changeFontButton,
                IDialogConstants.BUTTON_WIDTH);
        // The button is at least the standard dialog button width, and wider if its text needs it.
        gd.widthHint = Math.max(widthHint, changeFontButton.computeSize(SWT.DEFAULT, SWT.DEFAULT,
                true).x);
        changeFontButton.setLayoutData(gd);
        
    }

    /**
     * Returns this field editor's button control.
     * 
     * @param parent
     *            the parent control
     * @return the button control
     */
    protected Button getChangeControl(Composite parent) {
        if (changeFontButton == null) {
            changeFontButton = new Button(parent, SWT.PUSH);
            if (changeButtonText != null) {
                changeFontButton.setText(changeButtonText);
            }
            changeFontButton.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent event) {
                	TestItemColorPickerDialog colorDialog = new TestItemColorPickerDialog(changeFontButton.getShell());
                    // lastColor stays null until a load or a first pick, so the dialog falls back
                    // to the stored value.
                    if (lastColor == null) {
                        lastColor = getPreferenceStore().getString(getPreferenceName());
                    }
                    colorDialog.setColor(lastColor);
                    int val = colorDialog.open();
                    
                    // Dialog cancelled
                    if (val == Window.CANCEL) {
                        return;
                    }
                    String color = colorDialog.getColor();
                    // The preview is updated before listeners hear of the change.
                    updateIcons(color);

                    // Color selected
                    setPresentsDefaultValue(false);
                    // The old value is read from lastColor here, so lastColor may only be
                    // overwritten after this call.
                    fireValueChanged(VALUE, lastColor, color);
                    lastColor = color;
                }
            });
            changeFontButton.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent event) {
                    // Widget getting disposed is lifecycle event for field
                    // editors. Cleanup handled by parent's container
                    changeFontButton = null;
                }
            });
            changeFontButton.setFont(parent.getFont());
            setButtonLayoutData(changeFontButton);
        } else {
            // Reuse is only valid with the same parent; checkParent asserts this.
            checkParent(changeFontButton, parent);
        }
        return changeFontButton;
    }

    /**
     * Returns the composite holding the icon preview labels.
     * 
     * @return the icon composite
     */
    protected Composite getValueControl(Composite parent) {
        if (valueControl == null) {
            valueControl = new Composite(parent, SWT.CENTER);
            valueControl.setFont(parent.getFont());
            GridLayout layout = new GridLayout();
            // One column per icon label, so all five icons sit in a single row in creation order.
            layout.numColumns = 5;
            layout.marginWidth = 0;
            layout.marginHeight = 0;
            valueControl.setLayout(layout);
            testCaseIconControl = new Label(valueControl, SWT.LEFT);
            testGroupIconControl = new Label(valueControl, SWT.LEFT);
            testSequenceIconControl = new Label(valueControl, SWT.LEFT);
            testSequenceRefIconControl = new Label(valueControl, SWT.LEFT);
            testStepIconControl = new Label(valueControl, SWT.LEFT);

            valueControl.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent event) {
                    // Widget getting disposed is lifecycle event for field
                    // editors. Cleanup handled by parent's container
                    valueControl = null;
                    // The labels die with their composite, so their references are cleared too and
                    // a later getValueControl builds fresh ones.
                    testCaseIconControl = null;
                    testGroupIconControl = null;
                    testSequenceIconControl = null;
                    testSequenceRefIconControl = null;
                    testStepIconControl = null;
                }
            });
           
        } else {
            checkParent(valueControl, parent);
        }
        return valueControl;
    }
   
    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doLoad() {
        // Without controls there is nothing to preview, and lastColor stays unset until the next
        // load.
        if (changeFontButton == null) {
            return;
        }

        lastColor = getPreferenceStore().getString(getPreferenceName());
        updateIcons(lastColor);
    }

	// Looks up the image in the registry, creating and caching it on first use
	private Image getImage(String imageKey) {
		// Images are kept in the plugin registry under their full path, so each icon is created
		// only once and the registry owns its disposal.
		Image image = imageRegistry.get(imageKey);
		if (image == null) {
			image = TestonaDiagramEditorPlugin.findImageDescriptor(imageKey)
					.createImage();
			imageRegistry.put(imageKey, image);
		}
		return image;
	}

	// The color value is the test case icon file name; the other icons share its suffix from '_' on
	private void updateIcons(String color) {
		String testCaseIcon = color;
		// The value must contain '_', or indexOf gives -1 and substring throws. For example,
		// "Case_a.png" gives "_a.png", so the group icon is "Testgroup_a.png".
		String postFix = color.substring(color.indexOf('_'));
		String testGroupIcon = "Testgroup"+postFix;
		String testSequenceIcon = "Testsequence"+postFix;
		// Only a ".png" name gets the "_linked" form, e.g. "Testsequence_a_linked.png"; any other
		// extension leaves the reference icon the same as the sequence icon.
		String testSequenceRefIcon = testSequenceIcon.replace(".png","_linked.png");
		String testStepIcon = "Teststep"+postFix;
		testCaseIconControl.setImage(getImage("/com.zalnono.testona/img/"+testCaseIcon));
		testGroupIconControl.setImage(getImage("/com.zalnono.testona/img/"+testGroupIcon));
		testSequenceIconControl.setImage(getImage("/com.zalnono.testona/img/"+testSequenceIcon));
		testSequenceRefIconControl.setImage(getImage("/com.zalnono.testona/img/"+testSequenceRefIcon));
		testStepIconControl.setImage(getImage("/com.zalnono.testona/img/"+testStepIcon));
	}
  
    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doLoadDefault() {
        if (changeFontButton == null) {
            return;
        }

        lastColor = getPreferenceStore().getDefaultString(getPreferenceName());
        updateIcons(lastColor);
    }
    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    protected void doStore() {
        getPreferenceStore().setValue(getPreferenceName(), lastColor);
    }

    /*
     * (non-Javadoc) Method declared on FieldEditor.
     */
    public int getNumberOfControls() {
        // The label, the preview composite and the change button.
        return 3;
    }
}
