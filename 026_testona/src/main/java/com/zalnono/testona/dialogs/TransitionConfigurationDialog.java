/*
 * Shows a titled dialog where the user picks a transition type and a line type from two read-only
 * combos, and a color from the system color picker. The constructor supplies the starting values.
 * The combo listeners and the color button write straight into the fields as soon as a choice is
 * made, not on OK, so the getters return the last choice. The swatch's SWT Color is owned by the
 * dialog: it is replaced on each new pick and disposed together with the dialog area.
 */
package com.zalnono.testona.dialogs;

import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.TransitionType;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

public class TransitionConfigurationDialog extends TitleAreaDialog {
    private TransitionType transitionType;
    private LineType lineType;
    private RGB color;
    /**
     * Native color resource behind the swatch. It is kept as a field so the button, paint and
     * dispose listeners all see the current instance.
     */
    private Color labelColor;

	/**
	 * Create the dialog.
	 */
	public TransitionConfigurationDialog(Shell parentShell) {
		// Defaults are a linear transition, a solid line and pure red (255, 0, 0).
		this(parentShell, TransitionType.LINEAR, LineType.SOLID, new RGB(255, 0, 0));
	}

    public TransitionConfigurationDialog(Shell parentShell, TransitionType transitionType, LineType lineType, RGB color) {
        super(parentShell);
        // Replaces the default dialog style with a close box, a title bar and a resizable border.
        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
        this.transitionType = transitionType;
        this.lineType = lineType;
        this.color = color;
        // A null device makes SWT use the current display; this Color must be disposed, which the
        // dispose listener in createDialogArea does.
        labelColor = new Color(null, color);
    }
	
	/**
	 * Create contents of the dialog.
	 */
	@Override
	public void create() {
		// Title and message are set only after super.create(), because the title area widgets
		// exist only once the contents are built.
		super.create();
		setTitle("Teststep Transition Configuration");
		setMessage("Choose transition type and appearance.");
	}
	
	/**
	 * Create contents of the dialog area.
	 */
    @Override
    protected Control createDialogArea(Composite parent) {
        Composite dialogAreaComposite = new Composite(parent, SWT.NONE);

        GridLayout gridLayout = new GridLayout();
        gridLayout.marginWidth = 15;
        gridLayout.marginHeight = 10;
        // Two columns pair each label on the left with its control on the right, giving four rows
        // in this order.
        gridLayout.numColumns = 2;
        dialogAreaComposite.setLayout(gridLayout);
        dialogAreaComposite.setLayoutData(new GridData(GridData.FILL_BOTH));

        Label transitionComboLabel = new Label(dialogAreaComposite, SWT.NONE);
        transitionComboLabel.setText("Transition type");
        
        final Combo transitionTypeCombo = new Combo(dialogAreaComposite, SWT.READ_ONLY);

    	TransitionType[] transitionTypeValues = TransitionType.values();
    	String[] transitionTypes = new String[transitionTypeValues.length];
    	// Index of the entry equal to the current transitionType; it stays 0, the first enum
    	// value, when nothing matches, for example when null was passed.
    	int transitionTypeSelection = 0;
    	for (int transitionTypeIndex = 0; transitionTypeIndex < transitionTypeValues.length; transitionTypeIndex++) {
    		// Items follow enum declaration order, so combo index i corresponds to values()[i].
    		transitionTypes[transitionTypeIndex] = transitionTypeValues[transitionTypeIndex].getName();
    		if (transitionTypeValues[transitionTypeIndex] == transitionType) {
    			transitionTypeSelection = transitionTypeIndex;
    		}
    	}
        transitionTypeCombo.setItems(transitionTypes);
        transitionTypeCombo.select(transitionTypeSelection);
        transitionTypeCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// The constant is looked up again by the display name just selected, so names must
				// be unique for this round trip to return the chosen constant.
				transitionType = TransitionType.getByName(transitionTypeCombo.getText());
			}	
        });
        
        Label lineTypeLabel = new Label(dialogAreaComposite, SWT.NONE);
        lineTypeLabel.setText("Line type");

        final Combo lineTypeCombo = new Combo(dialogAreaComposite, SWT.READ_ONLY);
        
        LineType[] lineTypeValues = LineType.values();
        String[] lineTypes = new String[lineTypeValues.length];
        // Same search as for transition types; with no match the first LineType is preselected.
        int lineTypeSelection = 0;
        for (int lineTypeIndex = 0; lineTypeIndex < lineTypeValues.length; lineTypeIndex++) {
        	lineTypes[lineTypeIndex] = lineTypeValues[lineTypeIndex].getName();
        	if (lineTypeValues[lineTypeIndex] == lineType) {
        		lineTypeSelection = lineTypeIndex;
        	}
        }
        lineTypeCombo.setItems(lineTypes);
        lineTypeCombo.select(lineTypeSelection);
        lineTypeCombo.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event e) {
				// The field changes at once, so getLineType sees this choice even if the dialog is
				// then cancelled.
				lineType = LineType.getByName(lineTypeCombo.getText());
			}	
        });

        Label chooseColorLabel = new Label(dialogAreaComposite, SWT.NONE);
        chooseColorLabel.setText("Choose a color");
        
        Button chooseColorButton = new Button(dialogAreaComposite, SWT.NONE);
        chooseColorButton.setText("Color...");

        Label pickedColorLabel = new Label(dialogAreaComposite, SWT.NONE);
        pickedColorLabel.setText("Selected color:");
        
        final Label colorLabel = new Label(dialogAreaComposite, SWT.NONE);
        // The blank text only gives the label a width, so its background shows as a color swatch.
        colorLabel.setText("                 ");
        colorLabel.setBackground(labelColor);

        chooseColorButton.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            	final ColorDialog dlg = new ColorDialog(colorLabel.getShell());
            	// The picker opens on the swatch's current color.
            	dlg.setRGB(colorLabel.getBackground().getRGB());
            	dlg.setText("Choose a color");
            	RGB pickedColor = dlg.open();
            	// open() returns null when the picker is cancelled; the color and the swatch then
            	// stay unchanged.
            	if (pickedColor != null) {
            		color = pickedColor;
            		// The old Color is disposed before it is replaced, so repeated picks do not
            		// pile up native resources, and the label gets the new one right away.
            		labelColor.dispose();
            		labelColor = new Color(null, color);
            		colorLabel.setBackground(labelColor);
            	}
            }
        });
        // Frees whichever swatch Color is current when the dialog area goes away, ending the
        // lifecycle begun in the constructor.
        dialogAreaComposite.addDisposeListener(new DisposeListener() {
        	public void widgetDisposed(DisposeEvent e) {
        		labelColor.dispose();
        	}
        });
        colorLabel.addPaintListener(new PaintListener() {
			public void paintControl(PaintEvent arg0) {
				// Reapplies the current Color each time the swatch paints.
				colorLabel.setBackground(labelColor);
			}
        });

        return dialogAreaComposite;
    }
	
    /**
     * Configures the shell
     * @param shell the shell
     */
    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText("Transition");
    }

    /**
     * Returns the constructor value unless the combo changed it.
     */
    public TransitionType getTransitionType() {
        return transitionType;
    }

    public LineType getLineType() {
        return lineType;
    }

    public RGB getColor() {
        return color;
    }
}
