/*
 * Manages the custom icons held by the object's "IconManager" tag. The left side lists icon names
 * above a read-only path field and a reselect button; the right side holds New, Rename and Delete
 * buttons and a 55x55 preview canvas. Each change is wrapped in a RecordingCommand and run on the
 * active editor's command stack. After a change the list is refilled from the manager and the
 * buttons that need a selection are disabled. The list's selection listener keeps the buttons,
 * path text, preview image and selectedIconKey in step, and close disposes the preview image.
 */
package com.zalnono.testona.dialogs;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * <p>This class is able to add or delete custom icons by a TestonaObject.</p>
 */
public class AddCustomIconDialog extends TitleAreaDialog {

	/** The TestonaObject containing the IconManager Tag (needed for adding or deleting icons) */
	private TestonaObject cteObj;

	/** The list of custom icon names */
	private List iconsList;

	/** The registered image file path */
	private Text path;

	/** Add new icons from image files */
	private Button newButton;

	/** Open the FileSelectionDialog to select a new Icon file for the currently selected icon.*/
	private Button reSelectFileButton;

	/** Rename the currently selected icon */
	private Button renameButton;

	/** Delete the currently selected icon */
	private Button deleteButton;

	/**
	 * Kept to parent the file and input dialogs opened by the buttons, and read again through
	 * getParentShell in close.
	 */
	private Shell parentShell;

	/** Display the currently selected Icon */
	private Image image;

	/**
	 * Set in createDialogArea; updateImage takes its display from here, so it can only run after
	 * the dialog area exists.
	 */
	private Composite composite = null;

	/** The currently selected Icon */
	private String selectedIconKey;

	/**
	 * Preview surface whose paint listener draws the current image field, so replacing the image
	 * and calling redraw shows the new icon.
	 */
	private Canvas canvas;

	public AddCustomIconDialog(Shell parentShell, TestonaObject testonaObject) {
		super(parentShell);
		this.parentShell = parentShell;
		this.cteObj = testonaObject;

		// Replaces the dialog's default shell style bits with SWT.TITLE alone.
		setShellStyle(SWT.TITLE);
	}

	@Override
	public boolean close() {
		// The preview image is a native resource created by this dialog, so it is released here;
		// it may already be null or disposed.
		if (this.image != null && !this.image.isDisposed()) {
			this.image.dispose();
		}

		getParentShell().setFocus();
		return super.close();
	}

	@Override
	protected Control createContents(Composite parent) {
		// super.createContents builds the title area, the dialog area and the button bar, so the
		// shell text, title and message are set only after it returns.
		Control contents = super.createContents(parent);

		// Add title and message
		parent.getShell().setText("Add Custom Icons");
		setTitle("Custom Icons");
		setMessage("Add or delete custom icons.", SWT.NONE);

		return contents;
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The manager is looked up once here and captured by the button listeners below; the cast
		// assumes the tag of type "IconManager" is an IconManager.
		this.composite = (Composite) super.createDialogArea(parent);
		final IconManager iconMan = (IconManager) this.cteObj
		.getTagByType("IconManager");

		Composite upArea = new Composite(this.composite, SWT.NONE);
		upArea.setLayout(new GridLayout(2, false));
		GridData data = new GridData(GridData.FILL_VERTICAL
				| GridData.FILL_HORIZONTAL);
		data.horizontalSpan = 2;
		data.verticalSpan = 1;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		upArea.setLayoutData(data);

		data = new GridData(SWT.FILL, SWT.FILL, true, true);
		data.horizontalSpan = 2;

		Group leftGroup = new Group(upArea, SWT.NONE);
		leftGroup.setText("Icons:");
		leftGroup.setLayout(new GridLayout(1, true));
		leftGroup.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		this.iconsList = new List(leftGroup, SWT.BORDER
				| SWT.V_SCROLL | SWT.MULTI);

		// Fills the list with the manager's current icon names when the dialog opens.
		for (String s : ((IconManager)this.cteObj.getTagByType("IconManager")).getCustomIconNames()) {
			this.iconsList.add(s);
		}

		this.iconsList.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				if (((List) e.getSource()).getSelection() != null
						&& ((List) e.getSource()).getSelection().length > 0) {
					String[] selection = ((List) e.getSource()).getSelection();

					// Several names selected: rename and reselect act on a single icon, so they
					// are disabled, while delete stays enabled; the path field shows a count such
					// as "3 files selected" and the preview is hidden.
					if (selection.length > 1) {
						AddCustomIconDialog.this.renameButton.setEnabled(false);
						AddCustomIconDialog.this.deleteButton.setEnabled(true);
						AddCustomIconDialog.this.reSelectFileButton.setEnabled(false);

						AddCustomIconDialog.this.path.setText(selection.length + " files selected");
						AddCustomIconDialog.this.path.setToolTipText("");

						AddCustomIconDialog.this.canvas.setVisible(false);
						AddCustomIconDialog.this.canvas.getParent().setEnabled(false);
					} else {
						AddCustomIconDialog.this.renameButton.setEnabled(true);
						AddCustomIconDialog.this.deleteButton.setEnabled(true);
						AddCustomIconDialog.this.reSelectFileButton.setEnabled(true);

						// Exactly one name selected: the path field and tooltip show that icon's
						// stored URL, the preview is reloaded from it, and the name becomes the
						// key returned by getSelectedIconKey.
						String sel = ((List) e.getSource()).getSelection()[0];

						final IconManager iconMan = (IconManager) AddCustomIconDialog.this.cteObj
								.getTagByType("IconManager");

						AddCustomIconDialog.this.path.setText(iconMan.getCustomIconUrl(sel));
						AddCustomIconDialog.this.path.setToolTipText(iconMan.getCustomIconUrl(sel));

						updateImage(iconMan.getCustomIconUrl(sel));
						AddCustomIconDialog.this.canvas.setVisible(true);
						AddCustomIconDialog.this.canvas.getParent().setEnabled(true);

						AddCustomIconDialog.this.selectedIconKey = sel;
					}
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});

		data = new GridData(GridData.FILL_BOTH);
		this.iconsList.setLayoutData(data);


		Composite selectPath = new Composite(leftGroup, SWT.NONE);

		RowLayout rowLayout = new RowLayout();
		rowLayout.justify = true;
		selectPath.setLayout(rowLayout);

		// Read-only, so the path changes only through the reselect button; RowData(200, -1) fixes
		// the width at 200 pixels and leaves the height at its default.
		this.path = new Text(selectPath, SWT.BORDER | SWT.SINGLE);
		this.path.setEditable(false);
		this.path.setLayoutData(new RowData(200, -1));

		this.reSelectFileButton = new Button(selectPath, SWT.NONE);
		this.reSelectFileButton.setText("Reselect Image");
		this.reSelectFileButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				FileDialog dlg = new FileDialog(parentShell, SWT.OPEN);
				String[] filter = { "*.gif;*.jpg;*.png;*.bmp","*.bmp", "*.gif", "*.jpg", "*.png" };
				dlg.setFilterExtensions(filter);
				String path = dlg.open();

				if (path != null) {
					// Uses the first selected name; this button is enabled only while exactly one
					// name is selected.
					String sel = AddCustomIconDialog.this.iconsList.getSelection()[0];
					// The path is rebuilt from the filter path and the file name, then turned into
					// a URI string, which is the form the manager stores.
					path = dlg.getFilterPath() + File.separator	+ dlg.getFileName();
					String urlString = "";
					// Convert the file path to a URI
					URI urlPath = URIUtil.toURI(path);
					urlString = urlPath.toString();
					// If the chosen file does not exist, the handler returns before any command
					// runs, so the icon keeps its old URL.
					if (!new File(path).exists())
						return;

					// Create custom icon
					replaceIcon(iconMan, sel, urlString);

					AddCustomIconDialog.this.path.setText(path);
					AddCustomIconDialog.this.path.setToolTipText(path);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		// Disabled until the selection listener sees exactly one name selected.
		this.reSelectFileButton.setEnabled(false);

		// Right Side
		Composite rightGroup = new Composite(upArea, SWT.NONE);
		RowLayout rowLayout2 = new RowLayout();
		rowLayout2.type = SWT.VERTICAL;
		rightGroup.setLayout(rowLayout2);

		// New Button
		this.newButton = new Button(rightGroup, SWT.NONE);
		this.newButton.setText("New");
		this.newButton.setLayoutData(new RowData(75, -1));
		this.newButton.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// SWT.MULTI lets several image files be added in one step.
				FileDialog dlg = new FileDialog(parentShell, SWT.OPEN
						| SWT.MULTI);
				String[] filter = { "*.gif;*.jpg;*.png;*.bmp","*.bmp", "*.gif", "*.jpg", "*.png" };
				dlg.setFilterExtensions(filter);
				String path = dlg.open();

				if (path != null) {
					// Map from file URI to file name; the file name becomes the icon name, and
					// picking the same file twice leaves a single entry.
					Map<String, String> newIcons = new HashMap<String, String>();
					for (String filename : dlg.getFileNames()) {
						// getFileNames returns bare names, so each one is joined with the dialog's
						// filter path to form the full path.
						path = dlg.getFilterPath() + File.separator + filename;
						String urlString = "";
						// Convert the file path to a URI
						URI urlPath = URIUtil.toURI(path);
						urlString = urlPath.toString();
						// Create custom icon
						newIcons.put(urlString, filename);
					}
					addIcons(iconMan, newIcons);

					// Refilling the list clears the selection, so every button that needs one is
					// disabled and the path field is emptied.
					AddCustomIconDialog.this.iconsList.removeAll();
					for (String s : iconMan.getCustomIconNames()) {
						AddCustomIconDialog.this.iconsList.add(s);
					}

					AddCustomIconDialog.this.renameButton.setEnabled(false);
					AddCustomIconDialog.this.deleteButton.setEnabled(false);
					AddCustomIconDialog.this.reSelectFileButton.setEnabled(false);

					AddCustomIconDialog.this.path.setText("");
					AddCustomIconDialog.this.path.setToolTipText("");

				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		this.renameButton = new Button(rightGroup, SWT.NONE);
		this.renameButton.setText("Rename");
		this.renameButton.setEnabled(false);
		this.renameButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				InputDialog dlg = new InputDialog(parentShell, "Name", "Please enter a new name for the icon.","", null);
				// Cancel, a null value or an empty name leaves the icons unchanged; otherwise the
				// first selected icon is renamed.
				if (dlg.open() == InputDialog.OK && dlg.getValue() != null && !dlg.getValue().equalsIgnoreCase("")) {
					renameIcon(iconMan, AddCustomIconDialog.this.iconsList.getSelection()[0], dlg.getValue());

					AddCustomIconDialog.this.iconsList.removeAll();
					for (String s : iconMan.getCustomIconNames()) {
						AddCustomIconDialog.this.iconsList.add(s);
					}

					// The list was refilled, so nothing is selected anymore
					AddCustomIconDialog.this.renameButton.setEnabled(false);
					AddCustomIconDialog.this.deleteButton.setEnabled(false);
					AddCustomIconDialog.this.reSelectFileButton.setEnabled(false);
				}
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		this.renameButton.setLayoutData(new RowData(75, -1));
		this.deleteButton = new Button(rightGroup, SWT.NONE);
		this.deleteButton.setText("Delete");
		this.deleteButton.setEnabled(false);
		this.deleteButton.addSelectionListener(new SelectionListener() {

			@Override
			public void widgetSelected(SelectionEvent e) {
				// Copies every selected name, because the list is cleared and refilled right after
				// the removal.
				java.util.List<String> iconsToRemove = new ArrayList<String>();
				for (String s : AddCustomIconDialog.this.iconsList.getSelection()) {
					iconsToRemove.add(s);
				}

				removeIcons(iconMan, iconsToRemove);

				AddCustomIconDialog.this.iconsList.removeAll();
				for (String s : iconMan.getCustomIconNames()) {
					AddCustomIconDialog.this.iconsList.add(s);
				}

				AddCustomIconDialog.this.renameButton.setEnabled(false);
				AddCustomIconDialog.this.deleteButton.setEnabled(false);
				AddCustomIconDialog.this.reSelectFileButton.setEnabled(false);

				AddCustomIconDialog.this.path.setText("");
				AddCustomIconDialog.this.path.setToolTipText("");
			}

			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		this.deleteButton.setLayoutData(new RowData(75, -1));

		// Group for the Preview of the Icon
		Group previewGroup = new Group(rightGroup, SWT.NONE);
		previewGroup.setText("Preview");
		previewGroup.setLayoutData(new RowData(75, -1));
		previewGroup.setLayout(new FillLayout());

		// A blank 55x55 image gives the paint listener something to draw before any icon has been
		// selected.
		this.image = new Image(this.composite.getDisplay(), 55, 55);
		this.canvas = new Canvas(previewGroup, SWT.NONE);
		this.canvas.addPaintListener(new PaintListener() {

			@Override
			public void paintControl(PaintEvent e) {
				e.gc.drawImage(AddCustomIconDialog.this.image, 0, 0);
			}
		});

		return this.composite;
	}

	/**
	 * All new icons are added inside one command, so a single undo on the editor's stack removes
	 * the whole batch; each entry passes its URI and then its name to addCustomIcon.
	 */
	private static void addIcons(final IconManager manager, final Map<String, String> newIcons) {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(), "Add Icon") {
			protected void doExecute() {
				for (Map.Entry<String, String> entry : newIcons.entrySet()) {
					manager.addCustomIcon(entry.getKey(), entry.getValue());
				}
			}
		};
		editor.getEditingDomain().getCommandStack().execute(rc);
	}

	/**
	 * All chosen icons are removed in one command, so they can be restored with one undo.
	 */
	private static void removeIcons(final IconManager manager, final java.util.List<String> iconsToRemove) {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(), "Remove Icon") {
			protected void doExecute() {
				for (String s : iconsToRemove) {
					manager.removeCustomIcon(s);
				}
			}
		};
		editor.getEditingDomain().getCommandStack().execute(rc);
	}

	/**
	 * Removes the icon and adds it again under the same name with the new URL inside one command,
	 * so the replacement is undone as a single step.
	 */
	private static void replaceIcon(final IconManager manager, final String name, final String url) {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(), "Add Icon") {
			protected void doExecute() {
				manager.removeCustomIcon(name);
				manager.addCustomIcon(url, name);
			}
		};
		editor.getEditingDomain().getCommandStack().execute(rc);
	}

	/**
	 * Wraps the manager's rename in a command so the rename joins the editor's undo history.
	 */
	private static void renameIcon(final IconManager manager, final String oldName, final String newName) {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(), "Rename Icon") {
			protected void doExecute() {
				manager.renameCustomIcon(oldName, newName);
			}
		};
		editor.getEditingDomain().getCommandStack().execute(rc);
	}

	/**
	 * <p>Update and redraw the image itself.</p>
	 * If your selected icon doesn't exists anymore so the default icon (error icon) will displayed.
	 * @param path of the image and redraw afterwards.
	 */
	private void updateImage(String path) {
		// The previous preview is disposed first because each call creates a new native image.
		if (this.image != null && !this.image.isDisposed()) {
			this.image.dispose();
		}

		try {
			// The stored value is a URI string, so it is converted back to a file system path
			// before SWT loads it.
			String filename = URIUtil.toPath(new URI(path)).toOSString();
			try { // fall back to the error icon if the image can't be loaded
				this.image = new Image(this.composite.getDisplay(), filename);
			} catch (SWTException swtEx) {
				URL url = FileLocator.find(TestonaDiagramEditorPlugin.getInstance().getBundle(), new Path("icons//error16.gif"), null);
				ImageDescriptor imgDesc = ImageDescriptor.createFromURL(url);
				this.image = imgDesc.createImage();
			}
			GC gc = new GC(this.image);
			// Redrawing makes the paint listener draw the newly assigned image.
			this.canvas.redraw();
			gc.dispose();
		} catch (URISyntaxException ex) {
			Logger.error(ex);
		}
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only an OK button is created, because every change is already applied to the model
		// through the command stack.
		createButton(parent, IDialogConstants.OK_ID,
				IDialogConstants.OK_LABEL, true);
	}

	/**
	 * <p>Return the selected Icon Key if any.</p>
	 * <p>If no Icon key has been selected the result will be null.</p>
	 * @return  Selected icon key.
	 */
	public String getSelectedIconKey() {
		// Holds the last name picked on its own in the list, or null if no single name was ever
		// selected; deleting icons or selecting several does not reset it.
		return this.selectedIconKey;
	}
}
