/*
 * Shows a resizable title-area dialog with one tab per registered generator. OK, Generate and help
 * actions are routed to the generator of the selected tab. createDialogArea builds the tabs and
 * the tab-to-generator map. createHelpControl, okPressed and buttonPressed then look up the
 * selected tab in that map. The title image is created in createContents and disposed in close.
 */
package com.zalnono.testona.testgenerator.ui;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.Activator;
import com.zalnono.testona.testgenerator.interfaces.ITestGenerator;
import com.zalnono.testona.testgenerator.manager.TestGeneratorManager;
import com.zalnono.testona.testgenerator.utils.TestGeneratorHelper;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;
import com.zalnono.testona.utils.EditorHelper;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class TestGeneratorDialog extends TitleAreaDialog {
	
	/**
	 * Uses an id one above CLIENT_ID so that it does not clash with the standard OK and Cancel
	 * ids.
	 */
	private static final int ID_GEN = IDialogConstants.CLIENT_ID + 1;
	
	/**
	 * configureShell enforces the minimum size. The initial size of 450 by 670 is somewhat larger,
	 * leaving room to shrink.
	 */
	private static final int HEIGHT_MIN = 570;
	private static final int WIDTH_MIN = 400;
	private static final int HEIGHT_INIT = 670;
	private static final int WIDTH_INIT = 450;
	
	private String windowTitle;
	private ITestonaEditor editor;
	private TestonaObject cteObj;
	
	// Maps loaded generators to their created tabs.
	private Map<CTabItem, ITestGenerator> generators;
	private CTabFolder tabFolder;
	
	private Image titleImage;
	
	public TestGeneratorDialog(Shell shell, ITestonaEditor editPart, TestonaObject testonaObject, String windowTitle) {
		super(shell);
		
		setShellStyle(SWT.RESIZE | SWT.TITLE | SWT.CLOSE);
		setHelpAvailable(true);
		
		this.editor = editPart;
		this.cteObj = testonaObject;
		this.windowTitle = windowTitle;
	}
	
	@Override
	protected Point getInitialSize() {
		return new Point (WIDTH_INIT, HEIGHT_INIT);
	}
	
	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		newShell.setMinimumSize(WIDTH_MIN, HEIGHT_MIN);
	}
	
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);
		
		parent.getShell().setText(windowTitle);
		parent.getShell().setImage(TestGeneratorHelper.getIcon());
		
		setTitle("Generate");
		setMessage("");
		setMessage("Create or modify generation rules and perform generation.", IMessageProvider.NONE);
		// The dialog owns this image and must dispose it, which close does.
		titleImage = ImageDescriptor.createFromURL(Activator.getDefault().getBundle().getEntry("/icons/run_wiz.png")).createImage();
		setTitleImage(titleImage);
		
		EditorHelper.addUndoContext(editor, getShell());
		
		return contents;
	}
	
	@Override
	public boolean close() {
		boolean closed = super.close();
		// The image is disposed only if the shell really closed, so a refused close keeps the
		// title image on screen.
		if (closed && titleImage != null) {
			titleImage.dispose();
			titleImage = null;
		}
		return closed;
	}
	
	/**
	 * Creates the help control and updates its resource whenever another
	 * generator tab is selected.
	 */
	protected Control createHelpControl(Composite parent) {
		final Control helpControl = TestonaHelpUtil.createHelpControl(parent, "");
		
		// This needs tabFolder and generators to be set already by createDialogArea.
		tabFolder.addSelectionListener(new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e){
				TestonaHelpUtil.updateHelpResource(helpControl,
						generators.get(tabFolder.getSelection()).getHelpResource());
			}
		});
		
		return helpControl;
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite composite = (Composite) super.createDialogArea(parent);
		
		CTabFolder lowerArea = new CTabFolder(composite, SWT.NONE);
		GridData data = new GridData(GridData.FILL_BOTH);
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		lowerArea.setLayoutData(data);
		
		// Keyed by tab item, so any tab selection maps straight to its generator.
		generators = new HashMap<CTabItem, ITestGenerator>();
		tabFolder = lowerArea;
		
		// Tabs follow the sorted names from getEntries. The init method of every generator runs
		// now, even for tabs the user never opens.
		for (String s : TestGeneratorManager.getInstance().getEntries()) {
			CTabItem tab = new CTabItem(lowerArea, SWT.NONE);
			tab.setText(s);
			
			ITestGenerator testGenerator = TestGeneratorManager.getInstance().getGenerator(s);
			generators.put(tab, testGenerator);
			
			// The generator's control is parented on the tab folder itself, which
			// CTabItem.setControl requires.
			Control c = testGenerator.init(lowerArea, editor, cteObj);
			tab.setControl(c);
		}
		
		return composite;
	}
	
	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Generate comes first but is not the default button. OK is the default.
		createButton(parent, ID_GEN, "Generate", false);
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		createButton(parent, IDialogConstants.CANCEL_ID, IDialogConstants.CANCEL_LABEL, false);
	}
	
	@Override
	protected void okPressed() {
		// When no tab is selected, getSelection returns null and the map lookup returns null. The
		// okMayClose call then throws a NullPointerException, and that case closes the dialog.
		// Otherwise the okMayClose result of the selected generator decides whether the dialog
		// closes.
		try {	//Handle exception if no tab is selected yet
			if (generators.get(tabFolder.getSelection()).okMayClose()) {
				super.okPressed();
			}
		} catch (NullPointerException e) { //Tab not selected yet
			super.okPressed();
		}
	}
	
	@Override
	protected void buttonPressed(int buttonId) {
		// The base class handles the OK and Cancel ids. For Generate it does nothing, so the check
		// below runs doGenerate on the selected tab's generator. With no selection, nothing
		// happens.
		super.buttonPressed(buttonId);
		
		if (buttonId == ID_GEN && tabFolder.getSelection() != null) {
			generators.get(tabFolder.getSelection()).doGenerate();
		}
	}
	
	
}
