package com.zalnono.testona.dialogs;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;

/**
 * Dialog for listing, adding and removing the allowed values of one enumeration tag type. Each
 * change runs at once as a recorded EMF command on the editing domain of enumTag.
 */
public class EnumerationManagerDialog extends TitleAreaDialog {

	/** Path for the Dialog Icon */
	public static final String DIALOG_ICON_PATH = "icons/obj16/tags.gif";
	/** Help description resource */
	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_tags.htm";
	/** The tag type whose values are managed */
	private String tagtype;
	/** The EnumTag to be edited */
	private EnumTag enumTag;
	/** The {@link EnumTagManager} to be edited */
	private EnumTagManager enumTagManager;
	/** List representing all values */
	private org.eclipse.swt.widgets.List valueList;
	/** Button for adding values */
	private Button addValueButton;
	/** Button for removing values */
	private Button removeValueButton;
	/** the Shell */
	private Shell shell;
	/** Icon for the Shell */
	private Image shellImage;
	/** Title Icon */
	private Image titleImage;

	/**
	 * Instantiates a new enumeration tag edit dialog.
	 *
	 * @param parentShell
	 *            the parent shell
	 * @param tagtype
	 *            the tagtype
	 * @param enumTag
	 *            the enum tag
	 * @param manager
	 *            the enum tag manager
	 */
	public EnumerationManagerDialog(Shell parentShell, String tagtype, EnumTag enumTag, EnumTagManager manager) {
		super(parentShell);
		// Application modal, with title, close and resize trim. The parent shell is kept so
		// createContents can size the dialog from it.
		setShellStyle(SWT.APPLICATION_MODAL | SWT.TITLE | SWT.CLOSE | SWT.RESIZE);
		this.tagtype = tagtype;
		this.enumTag = enumTag;
		this.enumTagManager = manager;
		this.shell = parentShell;
	}

	@Override
	protected Control createHelpControl(Composite parent) {
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// Only a Close button, carrying OK_ID. Every add and remove is already run as its own
		// command, so there is nothing left to confirm or cancel.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected Control createContents(Composite parent) {
		// sets the shell size
		Control control = super.createContents(parent);
		Rectangle bounds = shell.getBounds();
		// Only the width and height of the parent shell are used, not its position. For example, a
		// 1200x800 parent puts the 400x400 dialog at (400, 200).
		parent.setBounds((bounds.width / 2) - 200, (bounds.height / 2) - 200, 400, 400);

		// sets the Icon of this Dialog
		shellImage = TestonaDiagramEditorPlugin.imageDescriptorFromPlugin(
				"com.zalnono.testona.diagram", DIALOG_ICON_PATH).createImage();
		parent.getShell().setImage(shellImage);

		// sets this Dialogs title
		URI cteFileUri = enumTag.eResource().getURI();
		// Decodes percent escapes in the file name for the title, so "a%20b" is shown as "a b".
		String windowTitle = "Enumeration Manager (" + URI.decode(cteFileUri.lastSegment()) + ")";
		parent.getShell().setText(windowTitle);

		setTitle("Values for " + tagtype);
		setMessage("Define new Values or modify existing ones.", SWT.NONE);
		return control;
	}

	@Override
	public boolean close() {
		boolean closed = super.close();
		// Both images are created by this dialog and are released here after the shell is closed.
		shellImage.dispose();
		titleImage.dispose();
		return closed;
	}

	@Override
	protected Control createDialogArea(Composite parent) {

		Composite top = (Composite) super.createDialogArea(parent);
		// This image is disposed in close().
		titleImage = ImageDescriptor.createFromURL(
				TestonaDiagramEditorPlugin.getInstance().getBundle()
						.getEntry("/icons/wizban/tagman_wiz.png")).createImage();
		setTitleImage(titleImage);

		GridData layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 1;
		layoutData.verticalSpan = 1;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;
		// the lower part of the dialog
		Composite lowerComp = new Composite(top, SWT.NONE);
		lowerComp.setLayout(new GridLayout(1, true));
		lowerComp.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_BOTH);
		// the lower group for setting the allowed values for this enumtag
		Group group = new Group(lowerComp, SWT.NONE);
		group.setText("Values:");
		group.setLayout(new GridLayout(2, true));
		group.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_BOTH);
		// the list containing the allowed values
		layoutData.horizontalSpan = 2;
		// SWT.SINGLE allows at most one selected value, and the remove handler reads only the
		// first selected entry.
		valueList = new org.eclipse.swt.widgets.List(group, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL
				| SWT.H_SCROLL);
		valueList.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		addValueButton = new Button(group, SWT.NONE);
		addValueButton.setText("Add");
		addValueButton.addListener(SWT.Selection, addOrRemoveListener(true));
		addValueButton.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		removeValueButton = new Button(group, SWT.NONE);
		removeValueButton.setText("Remove");
		removeValueButton.addListener(SWT.Selection, addOrRemoveListener(false));
		removeValueButton.setLayoutData(layoutData);

		// Runs after valueList exists, because loadValues fills that widget.
		loadValues();
		return top;
	}

	/**
	 * Returns a listener for the "add" or "remove" buttons.
	 *
	 * @param add is true when the "add" button is pressed else false
	 * @return event listener for the button
	 */
	private Listener addOrRemoveListener(boolean add) {
		return new org.eclipse.swt.widgets.Listener() {
			public void handleEvent(Event event) {
				if (add) {
					InputDialog box = new InputDialog(getShell(), "New Enumeration Value",
							"Please enter new Enumeration Value", "",
							null);
					box.open();
					String newEnumValue = box.getValue();
					// A cancelled input dialog gives null and an empty entry gives "". Neither
					// changes the model.
					if (newEnumValue == null || newEnumValue.isEmpty()) {
						return;
					}
					addRemoveEnumValue(newEnumValue, add);
					// The list is rebuilt from the manager instead of appended to, so it shows
					// exactly what the manager holds for tagtype.
					loadValues();
				} else {
					// Remove does nothing without a selection.
					if (valueList.getSelection().length <= 0) {
						return;
					}
					String enumValue = valueList.getSelection()[0];
					addRemoveEnumValue(enumValue, add);
					// Only the widget entry is removed here. The model change was already made by
					// the command above.
					valueList.remove(enumValue);
				}
			}
		};
	}

	/**
	 * Loads the values from {@link #enumTagManager} depending on the {@code tagtype}.
	 *
	 * @see EnumTagManager#getEnumAsArray(String)
	 */
	private void loadValues() {
		valueList.removeAll();
		// Replaces the whole list with the manager's current values for tagtype.
		valueList.setItems(enumTagManager.getEnumAsArray(tagtype));
	}

	/**
	 * Adds a new EnumValue to an Enum depending on {@code tagtype}.
	 * Executed as EMF Command.
	 *
	 * @param enumValue the new value
	 * @param add is true when a new value should be added, otherwise an
	 * existing value will be removed (deleted!)
	 */
	private void addRemoveEnumValue(final String enumValue, final boolean add) {
		final TransactionalEditingDomain domain = ModelHelper.getEditingDomain(enumTag);
		String commandStringBeginning = (add) ? "Added" : "Removed";
		String commandStringVerb = (add) ? "to" : "from";
		// The command label reads, for example, "Removed Enumaration Value from <tagtype>".
		ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain, commandStringBeginning
				+ " Enumaration Value " + commandStringVerb + " " + tagtype) {

			protected void doExecute() {
				if (add) {
					enumTagManager.addEnumValue(tagtype, enumValue);
				} else {
					enumTagManager.removeEnumValue(tagtype, enumValue);
					// Runs inside the same command as the removal, so the removed value and the
					// cleared selections are recorded as one change.
					removeSelectionFromAllTreeAndTestItems(enumValue);
				}
			}

		});
	}

	/**
	 * Clears enumValue as the selection of every tree item and test item of the TestonaObject that
	 * contains the manager. Does nothing when the manager has no such container or the container
	 * has no tree.
	 */
	private void removeSelectionFromAllTreeAndTestItems(String enumValue) {
		if (enumTagManager.eContainer() == null
				|| !(enumTagManager.eContainer() instanceof TestonaObject)
				|| ((TestonaObject) enumTagManager.eContainer()).getTree() == null) {
			return;
		}
		for (GlobalSuperType gst : ((TestonaObject) enumTagManager.eContainer()).getTree()
				.getItems()) {
			removeSelection(gst, enumValue);
		}
		for (TestItem testItem : ModelHelper.getTestItems((TestonaObject) enumTagManager
				.eContainer())) {
			removeSelection(testItem, enumValue);
		}
	}

	/**
	 * Handles both forms a tag of tagtype can take: a CustomTagWrapper whose data tag is an
	 * EnumTag, or a plain EnumTag. Items without such a tag are left unchanged.
	 */
	private void removeSelection(GlobalSuperType gst, String enumValue) {
		if (gst.getTagByType(tagtype) == null) {
			return;
		}

		// This local shadows the field enumTag, and the field is not touched in this method.
		EnumTag enumTag = null;

		if (gst.getTagByType(tagtype) instanceof CustomTagWrapper
				&& (((CustomTagWrapper) gst.getTagByType(tagtype)).getDataTag() instanceof EnumTag)) {
			enumTag = (EnumTag) ((CustomTagWrapper) gst.getTagByType(tagtype)).getDataTag();
		} else if (gst.getTagByType(tagtype) instanceof EnumTag) {
			enumTag = (EnumTag) gst.getTagByType(tagtype);
		}

		if (enumTag == null) {
			return;
		}
		// Only an exact match is reset; other selections stay. The cleared selection is the empty
		// string.
		if (enumTag.getSelection().equals(enumValue)) {
			enumTag.setSelection("");
		}

	}

}
