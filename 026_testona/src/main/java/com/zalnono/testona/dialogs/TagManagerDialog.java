/*
 * Edits the tags held by a model object's TagManager tag: it lists them, loads the selected one
 * into name, icon, alignment, default-content and permission controls, and writes changes back
 * through recording commands on the editor's transactional editing domain. Selecting a row calls
 * loadSelectedTag, which may first offer to save the previously loaded tag through
 * saveLastSelectedTag. Every edit runs updateDirty, which compares the controls with the model
 * through isDirty. The fields lastSelectedTagName, lastSelectedTag and newDefaultContent hold the
 * loaded tag and its pending default content, and tagIconKeys runs parallel to the icon combo. A
 * resource set listener rebuilds the list after matching model changes, and a part listener closes
 * the dialog when the last editor for the same file closes.
 */
package com.zalnono.testona.dialogs;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.defaultcontent.impl.DefaultContentTagManagerImpl;
import com.zalnono.testona.dialogs.components.PermissionSlider;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.managers.TagIconDefaults;
import com.zalnono.testona.managers.TagManagerUtils;
import com.zalnono.testona.managers.TestonaTagIconManager;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.util.TestonaTagManager;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.ImageCombo;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.ui.URIEditorInput;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

/**
 * Handles the main Tag Manager dialog and related events.
 */
public class TagManagerDialog extends TitleAreaDialog {

	/**
	 * Bundle-relative path in the diagram plugin, used for the shell image of this dialog and of
	 * the create-tag dialog.
	 */
	public static final String DIALOG_ICON_PATH = "icons/obj16/tags.gif";

	private static final int DIALOG_WIDTH = 400;
	private static final int DIALOG_HEIGHT = 600;

	private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_tags.htm";

	/**
	 * Type key passed to getTagByType to fetch the tag that stores default content per tag type.
	 */
	private static final String DEFAULT_CONTENT_TAG_MANAGER = "DefaultContentTagManager";

	/**
	 * These strings are both the alignment combo items and the direction values that are compared
	 * with the stored icon direction.
	 */
	private static final String ALIGNMENT_NORTH_WEST = "North-West";
	private static final String ALIGNMENT_NORTH_EAST = "North-East";
	private static final String ALIGNMENT_SOUTH_WEST = "South-West";
	private static final String ALIGNMENT_SOUTH_EAST = "South-East";

	/**
	 * One PermissionSlider is built per entry, in list order, and that order is also the Tab order
	 * of the sliders.
	 */
	private static final List<PermissionEntry> PERMISSIONS;
	/**
	 * First icon combo item, paired with a null key at index 0 of tagIconKeys.
	 */
	private static final String NO_ICON = "<no Icon>";
	private static final String EMPTY_IMAGE_PATH = "icons//empty16.gif";
	/**
	 * Last icon combo item; selecting it opens the custom icon dialog instead of choosing an icon.
	 */
	private static final String OPEN_ICON_MANAGER = "Add custom icon ...";
	private static final int INIT_ICON_COUNT = 20;
	/**
	 * MessageDialog.open returns the index of the pressed button, so this order must match YES, NO
	 * and CANCEL.
	 */
	private static final String[] CONFIRMATION_DIALOG_BUTTONS = new String[] { "Yes", "No", "Cancel" };

	private static final int YES = 0;
	private static final int NO = 1;
	private static final int CANCEL = 2;
	/**
	 * Data tag types for which the Specify button is enabled on a custom tag.
	 */
	private static final ArrayList<String> tagsWithDefaultContent = new ArrayList<>(
			Arrays.asList("Description"));

	/**
	 * Set by refresh after a tag removal and posted by close. Because it is static, a value set by
	 * one dialog instance is seen by every later close.
	 */
	private static Runnable runnable;

	private final ITestonaEditor editor;
	private final TestonaObject cteObj;
	protected TagManagerTag tagManager;
	private final HasChangedListener hasChangedListener;
	private final ResourceSetListener resourceSetListener;

	/**
	 * The tag currently loaded into the attribute controls, or null when nothing is loaded;
	 * isDirty and saveLastSelectedTag compare the controls against it.
	 */
	protected String lastSelectedTagName;
	protected Tag lastSelectedTag;

	private org.eclipse.swt.widgets.List tagList;
	private Button createTagButton;
	private Button deleteTagButton;
	protected Text tagNameText;
	private Text tagTypeText;
	private ImageCombo tagIconCombo;
	/**
	 * Index i holds the icon key of combo item i; the first and last entries are null.
	 */
	private List<String> tagIconKeys;
	protected Combo tagIconAlignmentCombo;
	private Button resetButton;
	private Button applyButton;
	protected List<PermissionSlider> permissionSliders;
	/**
	 * Pending default content for the loaded tag. It is reset to the model value on load and save,
	 * replaced by the Specify dialog, and written to the model only by applyDefaultContent.
	 */
	protected String newDefaultContent;
	private final Image emptyImage;
	private boolean closeListenerAdded;
	/**
	 * Set by the part listener so that close skips the save prompt.
	 */
	private boolean forceClose;
	private Button defaultContentButton;
	private final IPartListener partListener = new DialogClosingPartListener();
	private IWorkbenchPage partListenerPage;

	/**
	 * Pairs a display name with the model class whose permission a slider edits.
	 */
	public static final class PermissionEntry {
		public final String name;
		public final Class<? extends GlobalSuperType> clazz;

		public PermissionEntry(String name, Class<? extends GlobalSuperType> clazz) {
			this.name = name;
			this.clazz = clazz;
		}
	}

	static {
		PERMISSIONS = new ArrayList<>(9);
		PERMISSIONS.add(new PermissionEntry("TESTONA-Object", TestonaObject.class));
		PERMISSIONS.add(new PermissionEntry("Composition", TestonaComposition.class));
		PERMISSIONS.add(new PermissionEntry("Classification", TestonaClassification.class));
		PERMISSIONS.add(new PermissionEntry("Class", TestonaClass.class));
		PERMISSIONS.add(new PermissionEntry("Testcase", TestCase.class));
		PERMISSIONS.add(new PermissionEntry("Testcasegroup", TestGroup.class));
		PERMISSIONS.add(new PermissionEntry("Teststep", TestStep.class));
		PERMISSIONS.add(new PermissionEntry("Tree", TestonaTree.class));
		PERMISSIONS.add(new PermissionEntry("Testsequence", TestSequence.class));
	}

	public TagManagerDialog(Shell parentShell, ITestonaEditor testonaEditor, TestonaObject testonaObject) {
		super(parentShell);
		setShellStyle(SWT.PRIMARY_MODAL | SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
		editor = testonaEditor;
		cteObj = testonaObject;
		// The cast throws ClassCastException if the object's TagManager tag is not a
		// TagManagerTag.
		tagManager = (TagManagerTag) cteObj.getTagByType("TagManager");
		setHelpAvailable(true);
		resourceSetListener = new MyResourceSetListener();
		lastSelectedTagName = null;
		lastSelectedTag = null;
		hasChangedListener = new HasChangedListener();
		// Shared by the first and last icon combo items and disposed by DisposeListener.
		emptyImage = TestonaTagIconManager.createImage(EMPTY_IMAGE_PATH);
		if (!closeListenerAdded) {
			// The page is kept so that DisposeListener removes the listener from the same page it
			// was added to.
			partListenerPage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			partListenerPage.addPartListener(partListener);
			closeListenerAdded = true;
		}
	}

	@Override
	protected Control createContents(Composite parent) {
		// The title and message are set after super.createContents because the title area exists
		// only from then on.
		final Control control = super.createContents(parent);
		final Image shellImage = com.zalnono.testona.part.TestonaDiagramEditorPlugin
				.imageDescriptorFromPlugin("com.zalnono.testona.diagram",
						DIALOG_ICON_PATH)
				.createImage();
		parent.getShell().setImage(shellImage);
		parent.getShell().addListener(SWT.Dispose, e -> shellImage.dispose());

		final URI cteFileUri = cteObj.eResource().getURI();
		// URI.decode undoes percent escapes, so a last segment of "a%20b.testona" shows as "Tag
		// Manager (a b.testona)".
		final String windowTitle = "Tag Manager (" + URI.decode(cteFileUri.lastSegment()) + ")";
		parent.getShell().setText(windowTitle);

		setTitle("Edit Tags");
		setMessage("Define new tags or modify existing ones.", IMessageProvider.NONE);

		// Paired with the removal in DisposeListener, which is attached to the same parent.
		editor.getEditingDomain().addResourceSetListener(resourceSetListener);
		parent.addListener(SWT.Dispose, new DisposeListener());

		EditorHelper.addUndoContext(editor, getShell());
		return control;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		// The Close button has the OK id, so it goes through okPressed and then close.
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.CLOSE_LABEL, false);
	}

	@Override
	protected void okPressed() {
		close();
	}

	/**
	 * An empty name on a loaded tag closes at once, without a save and without posting runnable.
	 * Otherwise, unless the close is forced, the user is asked to save, and Cancel keeps the
	 * dialog open.
	 */
	@Override
	public boolean close() {
		if (lastSelectedTag != null && !tagNameText.isDisposed() && tagNameText.getText().trim().isEmpty()) {
			return super.close();
		} else if (!forceClose && !saveLastSelectedTag(true)) {
			return false;
		}
		if (runnable != null) {
			// Posted asynchronously so that it runs after the dialog has closed: it focuses the
			// active editor and refreshes the properties view.
			Display.getDefault().asyncExec(runnable);
		}
		return super.close();
	}

	@Override
	protected Control createHelpControl(Composite parent) {
		return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		GridData layoutData = null;
		URL imageUrl = null;
		Label label = null;

		final Composite composite = (Composite) super.createDialogArea(parent);
		imageUrl = com.zalnono.testona.part.TestonaDiagramEditorPlugin.getInstance().getBundle()
				.getEntry("/icons/wizban/tagman_wiz.png");
		final Image titleImage = ImageDescriptor.createFromURL(imageUrl).createImage();
		setTitleImage(titleImage);
		getShell().addListener(SWT.Dispose, e -> titleImage.dispose());

		// Builds two equal columns: the tag list with Create and Delete on the left and the
		// attribute group on the right.
		layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		layoutData.verticalSpan = 1;
		layoutData.grabExcessHorizontalSpace = true;
		layoutData.grabExcessVerticalSpace = true;

		final Composite lowerComp = new Composite(composite, SWT.NONE);
		lowerComp.setLayout(new GridLayout(2, true));
		lowerComp.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_BOTH);
		Group group = new Group(lowerComp, SWT.NONE);
		group.setText("Name:");
		group.setLayout(new GridLayout(2, true));
		group.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		tagList = new org.eclipse.swt.widgets.List(group, SWT.SINGLE | SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
		tagList.addListener(SWT.Selection, new TagListSelectionListener());
		tagList.addKeyListener(new DeleteTagKeyListener());
		tagList.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		createTagButton = new Button(group, SWT.NONE);
		createTagButton.setText("Create");
		createTagButton.addListener(SWT.Selection, new CreateTagListener());
		createTagButton.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		deleteTagButton = new Button(group, SWT.NONE);
		deleteTagButton.setText("Delete");
		deleteTagButton.addListener(SWT.Selection, new DeleteTagListener());
		deleteTagButton.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_BOTH);
		group = new Group(lowerComp, SWT.NONE);
		group.setLayout(new GridLayout(2, true));
		group.setText("Attributes");
		group.setLayoutData(layoutData);

		label = new Label(group, SWT.NONE);
		label.setText("Name: ");

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		tagNameText = new Text(group, SWT.BORDER);
		// KeyUp fires after the character is in the field, so updateDirty compares the edited
		// name.
		tagNameText.addListener(SWT.KeyUp, hasChangedListener);
		tagNameText.setLayoutData(layoutData);

		label = new Label(group, SWT.NONE);
		label.setText("Type: ");

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		tagTypeText = new Text(group, SWT.BORDER);
		tagTypeText.addListener(SWT.KeyDown, hasChangedListener);
		tagTypeText.setLayoutData(layoutData);

		label = new Label(group, SWT.NONE);
		label.setText("Icon: ");

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		tagIconCombo = new ImageCombo(group, SWT.BORDER);
		tagIconCombo.addListener(SWT.Selection, hasChangedListener);
		tagIconCombo.addListener(SWT.Selection, new IconComboSelectionListener());
		tagIconCombo.setLayoutData(layoutData);
		// Fills the combo and tagIconKeys before any tag is loaded, because loading looks icon
		// keys up by index.
		updateIconsCombo();

		label = new Label(group, SWT.NONE);
		label.setText("Alignment: ");

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		tagIconAlignmentCombo = new Combo(group, SWT.READ_ONLY);
		tagIconAlignmentCombo.add(ALIGNMENT_NORTH_WEST);
		tagIconAlignmentCombo.add(ALIGNMENT_NORTH_EAST);
		tagIconAlignmentCombo.add(ALIGNMENT_SOUTH_WEST);
		tagIconAlignmentCombo.add(ALIGNMENT_SOUTH_EAST);
		tagIconAlignmentCombo.addListener(SWT.Selection, hasChangedListener);
		tagIconAlignmentCombo.setLayoutData(layoutData);

		label = new Label(group, SWT.NONE);
		label.setText("Default Content: ");

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		defaultContentButton = new Button(group, SWT.NONE);
		defaultContentButton.setText("Specify");
		defaultContentButton.addListener(SWT.Selection, new SpecifyDefaultContentListener());
		defaultContentButton.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_BOTH);
		layoutData.horizontalSpan = 2;
		final Group permissionsGroup = new Group(group, SWT.NONE);
		permissionsGroup.setText("Permissions:");
		permissionsGroup.setLayout(new GridLayout(3, false));
		permissionsGroup.setLayoutData(layoutData);

		// Each slider's focusable element is collected so that Tab moves across the sliders in
		// PERMISSIONS order.
		final Control[] controls = new Control[PERMISSIONS.size()];
		permissionSliders = new ArrayList<>(PERMISSIONS.size());
		for (int i = 0; i < PERMISSIONS.size(); ++i) {
			final PermissionEntry entry = PERMISSIONS.get(i);
			final PermissionSlider slider = new PermissionSlider(permissionsGroup, entry, hasChangedListener);
			permissionSliders.add(slider);
			controls[i] = slider.getFocusableElement();
		}
		permissionsGroup.setTabList(controls);

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		resetButton = new Button(group, SWT.NONE);
		resetButton.setText("Reset");
		resetButton.addListener(SWT.Selection, new ResetListener());
		resetButton.setLayoutData(layoutData);

		layoutData = new GridData(GridData.FILL_HORIZONTAL);
		applyButton = new Button(group, SWT.NONE);
		applyButton.setText("Apply");
		applyButton.addListener(SWT.Selection, new ApplyListener());
		applyButton.setLayoutData(layoutData);

		// Makes Enter in the attribute fields trigger Apply.
		getShell().setDefaultButton(applyButton);

		// Must run last, because loading or unloading a tag touches every attribute control; with
		// no selection the controls end up disabled.
		updateTagsList();

		parent.setSize(DIALOG_WIDTH, DIALOG_HEIGHT);

		return composite;
	}

	private class IconComboSelectionListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			onIconSelectionChanged();
		}
	}

	/**
	 * Index 0 or no selection disables the alignment combo, and the last index opens the custom
	 * icon dialog. Any other index enables alignment and defaults it to North-West. With seven
	 * items, for example, index 6 opens the dialog.
	 */
	private void onIconSelectionChanged() {
		if (tagIconCombo.getSelectionIndex() <= 0) {
			tagIconAlignmentCombo.setEnabled(false);
			tagIconAlignmentCombo.deselectAll();
		} else if (tagIconCombo.getSelectionIndex() == tagIconCombo.getItemCount() - 1) {
			final AddCustomIconDialog iconDialog = new AddCustomIconDialog(getShell(), cteObj);
			if (iconDialog.open() == Window.OK) {
				// The combo is rebuilt so that the new custom icon appears, then selectIcon picks
				// it and runs this method again for the chosen entry.
				updateIconsCombo();
				selectIcon(iconDialog.getSelectedIconKey());
			}
		} else {
			tagIconAlignmentCombo.setEnabled(true);
			if (tagIconAlignmentCombo.getSelectionIndex() < 0) {
				tagIconAlignmentCombo.select(0);
			}
		}
	}

	/**
	 * Rebuilds the combo and the key list together, in this order: no-icon, default icons, custom
	 * icons, add entry. With 3 defaults and 2 customs the keys are [null, d1, d2, d3, c1, c2,
	 * null].
	 */
	private void updateIconsCombo() {
		final TestonaTagIconManager iconManager;
		String path;

		tagIconCombo.removeAll();
		tagIconKeys = new ArrayList<>(INIT_ICON_COUNT);
		tagIconCombo.add(emptyImage, NO_ICON);
		tagIconKeys.add(null);

		iconManager = TestonaTagIconManager.getInstance();
		for (Map.Entry<String, String> entry : TagIconDefaults.getDefaultIcons().entrySet()) {
			tagIconCombo.add(iconManager.getImage(entry.getKey()), entry.getValue());
			tagIconKeys.add(entry.getKey());
		}

		// Custom icons come from the object's IconManager tag; the decoded path loads the image,
		// and the map key is shown as the label.
		final IconManager iconTag = (IconManager) cteObj.getTagByType(IconManager.class.getSimpleName());
		for (Map.Entry<String, String> entry : iconTag.getCustomIcons()) {
			path = iconTag.getDecodedCustomIconUrl(entry.getValue());
			// An icon that fails to decode is skipped in both lists, so combo indexes and keys
			// stay aligned.
			if (path == null) {
				Logger.warn("Failed decoding icon path");
				continue;
			}
			tagIconCombo.add(iconManager.getImage(path), entry.getKey());
			tagIconKeys.add(entry.getKey());
		}
		tagIconCombo.add(emptyImage, OPEN_ICON_MANAGER);
		tagIconKeys.add(null);
	}

	/**
	 * An unknown or null key leaves the current selection; the alignment state and Apply/Reset are
	 * then updated either way.
	 */
	private void selectIcon(String iconKey) {
		if (iconKey != null) {
			int index;
			index = tagIconKeys.indexOf(iconKey);
			if (index > -1) {
				tagIconCombo.select(index);
			}
		}
		onIconSelectionChanged();
		updateDirty();
	}

	/**
	 * Rebuilds the list from the available tags, keeping those with showInTagManagerGui, and
	 * selects the previously selected name again. If that name is gone, the old index is clamped
	 * to the last row (old index 5 with four rows selects row 3). An old index of 0 selects
	 * nothing.
	 */
	public void updateTagsList() {
		int index;
		String selectedTagName;

		index = tagList.getSelectionIndex();
		selectedTagName = index > -1 ? tagList.getItem(index) : null;
		tagList.removeAll();

		int counter = -1;

		List<String> tagNames = new ArrayList<>();
		tagNames.addAll(tagManager.getAvailableTags());
		Collections.sort(tagNames, new StringComparator<String>() {
			@Override
			public String getValue(String arg) {
				return arg;
			}
		});

		for (String tagName : tagNames) {
			if (tagManager.getNewTagForName(tagName).showInTagManagerGui()) {
				++counter;
				tagList.add(tagName);
				if (index > -1 && selectedTagName != null &&

						selectedTagName.equals(tagName)) {
					tagList.select(counter);
					index = -1;
				}
			}
		}
		if (index > 0) {
			tagList.setSelection(index > counter ? counter : index);
		}
		// Reloads without a save prompt, so the attribute controls are reset from the model.
		loadSelectedTag(false);
	}

	/**
	 * Only keys of the customized-tag map can be deleted; for any other tag this returns false and
	 * changes nothing. The list refreshes through MyResourceSetListener once the command changes
	 * the TagManagerTag.
	 */
	private boolean deleteSelectedTag() {
		if (!(tagManager.getCustomizedTags().keySet()).contains(lastSelectedTagName)) {
			return false;
		}

		final TransactionalEditingDomain domain = editor.getEditingDomain();
		ModelHelper.executeEMFCommand(domain, new RemoveTagCommand(domain, lastSelectedTagName));
		return true;
	}

	/**
	 * Clears the tag's default content to "" when a DefaultContentTagManagerImpl is present,
	 * removes the custom tag, and arms the close runnable.
	 */
	private class RemoveTagCommand extends RecordingCommand {
		private final String tagName;

		public RemoveTagCommand(TransactionalEditingDomain domain, String tagName) {
			super(domain, "Remove Tag");
			this.tagName = tagName;
		}

		@Override
		public void doExecute() {

			if (cteObj != null && cteObj
					.getTagByType(DEFAULT_CONTENT_TAG_MANAGER) instanceof DefaultContentTagManagerImpl) {

				DefaultContentTagManagerImpl defaultContentTagManager = (DefaultContentTagManagerImpl) cteObj
						.getTagByType(DEFAULT_CONTENT_TAG_MANAGER);
				defaultContentTagManager.setDefaultContent(tagName, "");
			}
			tagManager.removeCustomTag(tagName);

			refresh();
		}
	}

	/**
	 * Runs nothing itself; it stores a runnable that close posts once the dialog shuts.
	 */
	public static void refresh() {
		runnable = new Runnable() {
			@Override
			public void run() {
				EditorHelper.getActiveTestonaEditor().setFocus();
				DiagramHelper.refreshPropertiesView(true);
			}
		};
	}

	/**
	 * With save set, the user may first save or discard edits to the current tag. Cancel returns
	 * false and leaves the controls unchanged, and an empty selection unloads the controls.
	 */
	private boolean loadSelectedTag(boolean save) {
		if (save && !saveLastSelectedTag(true)) {
			return false;
		}

		final int selectionIndex = tagList.getSelectionIndex();
		if (selectionIndex < 0) {
			unloadTag();
			return true;
		}
		return loadTag(tagList.getItem(selectionIndex));
	}

	private void unloadTag() {
		tagNameText.setText("");
		tagNameText.setEnabled(false);
		defaultContentButton.setEnabled(false);

		tagTypeText.setText("");
		tagTypeText.setEnabled(false);

		tagIconCombo.select(-1);
		tagIconCombo.setEnabled(false);

		tagIconAlignmentCombo.select(-1);
		tagIconAlignmentCombo.setEnabled(false);

		applyButton.setEnabled(false);
		resetButton.setEnabled(false);
		deleteTagButton.setEnabled(false);

		lastSelectedTagName = null;
		lastSelectedTag = null;

		for (PermissionSlider slider : permissionSliders) {
			slider.setPermission(null, false);
		}
	}

	/**
	 * A null tag returns false and keeps the previous state. Otherwise the tag becomes the loaded
	 * one, and newDefaultContent is reset to the model value so no default-content change is
	 * pending.
	 */
	private boolean loadTag(String tagName) {
		Tag tag;

		tag = tagManager.getNewTagForName(tagName);
		if (tag == null) {
			return false;
		}
		lastSelectedTagName = tagName;
		lastSelectedTag = tag;

		newDefaultContent = getCurrentDefaultValue(tag);
		if (tag instanceof CustomTagWrapper) {
			return loadTag(tagName, (CustomTagWrapper) tag);
		} else {
			return loadTag(tagName, tag);
		}
	}

	/**
	 * Custom tags get an editable name and a working Delete button. Default content is enabled per
	 * data tag type, and permissions are editable except for the restricted names.
	 */
	private boolean loadTag(String tagName, CustomTagWrapper tag) {
		int index;
		tagNameText.setText(tagName);
		tagNameText.setEnabled(true);

		defaultContentButton.setEnabled(defaultContentEnabled(tag));

		tagTypeText.setText(TagManagerUtils.getTagTypeAsString(tag));
		tagTypeText.setEnabled(false);

		index = getIconIndexForTag();
		tagIconCombo.select(index);
		tagIconCombo.setEnabled(true);

		// Alignment is shown only when an icon is chosen: combo index 3 with a stored "South-West"
		// gives 2, while index 0 gives -1 and disables the combo.
		index = index <= 0 ? -1 : getAlignmentIndexForTag();

		if (index < 0) {
			tagIconAlignmentCombo.deselectAll();
			tagIconAlignmentCombo.setEnabled(false);
		} else {
			tagIconAlignmentCombo.select(index);
			tagIconAlignmentCombo.setEnabled(true);
		}
		applyButton.setEnabled(true);
		resetButton.setEnabled(true);
		deleteTagButton.setEnabled(true);

		TestonaTagPermission permissions = tag.getPermissions();
		// Tags with these names show their permissions read-only.
		List<String> restrictedTags = Arrays.asList("Code", "GlobalPre", "GlobalPost", "EachPre", "EachPost");
		boolean isEditable = !restrictedTags.contains(tagName);
		for (PermissionSlider slider : permissionSliders) {
			slider.setPermission(permissions.getPermission(slider.getElement()), isEditable);
		}

		return true;
	}

	private boolean defaultContentEnabled(CustomTagWrapper tag) {
		return (tagsWithDefaultContent.contains(tag.getDataTag().getTagType()));
	}

	/**
	 * Returns -1 when no direction is stored, and 0 (North-West) when the stored text matches no
	 * combo item.
	 */
	private int getAlignmentIndexForTag() {
		String iconDirection;

		iconDirection = tagManager.getIconDirection(lastSelectedTagName);
		if (iconDirection == null) {
			return -1;
		}
		final int index = tagIconAlignmentCombo.indexOf(iconDirection);
		return index < 0 ? 0 : index;
	}

	/**
	 * A missing or unknown icon key maps to 0, the no-icon entry.
	 */
	private int getIconIndexForTag() {
		String iconKey = tagManager.getIconPath(lastSelectedTagName);
		int index = 0;
		if (iconKey == null) {
			return index;
		}

		index = tagIconKeys.indexOf(iconKey);
		return index < 0 ? 0 : index;
	}

	/**
	 * Built-in tags keep a fixed name, have no default content and cannot be deleted, and their
	 * sliders are read-only; only icon and alignment can be changed and saved.
	 */
	private boolean loadTag(String tagName, Tag tag) {
		tagNameText.setText(tagName);
		tagNameText.setEnabled(false);

		defaultContentButton.setEnabled(false);

		tagTypeText.setText(TagManagerUtils.getTagTypeAsString(tag));
		tagTypeText.setEnabled(false);

		int index = getIconIndexForTag();
		tagIconCombo.select(index);
		tagIconCombo.setEnabled(true);

		index = index <= 0 ? -1 : getAlignmentIndexForTag();

		if (index < 0) {
			tagIconAlignmentCombo.deselectAll();
			tagIconAlignmentCombo.setEnabled(false);
		} else {
			tagIconAlignmentCombo.select(index);
			tagIconAlignmentCombo.setEnabled(true);
		}
		applyButton.setEnabled(true);
		resetButton.setEnabled(true);
		deleteTagButton.setEnabled(false);

		TestonaTagPermission permissions = tag.getPermissions();
		for (PermissionSlider slider : permissionSliders) {
			slider.setPermission(permissions.getPermission(slider.getElement()), false);
		}

		return true;
	}

	/**
	 * An empty name is first restored to the tag type. Clean state returns true. With request set,
	 * No discards the pending default content, Cancel returns false, and Yes or request false goes
	 * on to save. Default content is saved first through its own command, and then the tag is
	 * saved.
	 */
	private boolean saveLastSelectedTag(boolean request) {

		if (lastSelectedTag != null) {
			if (tagNameText.getText().trim().isEmpty()) {
				tagNameText.setText(lastSelectedTag.getTagType());
			}
		}

		if (!isDirty()) {
			newDefaultContent = getCurrentDefaultValue(lastSelectedTag);
			return true;
		}
		if (request) {
			switch (showConfirmationDialog()) {
			case NO:
				newDefaultContent = getCurrentDefaultValue(lastSelectedTag);
				return true;
			case CANCEL:
				return false;
			}
		}
		if (lastSelectedTag instanceof CustomTagWrapper) {
			applyDefaultContent((CustomTagWrapper) lastSelectedTag);
		}
		newDefaultContent = getCurrentDefaultValue(lastSelectedTag);

		final TransactionalEditingDomain domain = editor.getEditingDomain();

		// A tag is treated as custom when the customized map holds a wrapper under its name;
		// otherwise the built-in tag is looked up, and when it is absent nothing is saved but true
		// is still returned.
		Tag tag = tagManager.getCustomizedTags().get(lastSelectedTagName);
		final Command command;
		if (tag instanceof CustomTagWrapper) {
			tag = ((CustomTagWrapper) tag).getDataTag();
			command = new SaveCustomTagCommand(domain, tag);
		} else {
			tag = tagManager.getTagForName(lastSelectedTagName);
			if (tag == null) {
				return true;
			}
			command = new SaveTagCommand(domain, lastSelectedTagName);
		}
		ModelHelper.executeEMFCommand(domain, command);

		editor.getTestonaDiagram().refreshChildren();

		return true;
	}

	/**
	 * Saves only the icon key and alignment of a built-in tag; its permissions are not written.
	 */
	private class SaveTagCommand extends RecordingCommand {
		private final String tagName;

		public SaveTagCommand(TransactionalEditingDomain domain, String tagName) {
			super(domain, "Edit Tag");
			this.tagName = tagName;
		}

		@Override
		protected void doExecute() {
			tagManager.saveDefaultTag(tagName, getSelectedIconKey(), getSelectedIconAlignment());
		}
	}

	/**
	 * Builds a new permission set from the sliders and replaces the custom tag under its old name
	 * with the edited name, icon and alignment. On success it renames the tag in the enum and
	 * default-content managers and tracks the returned tag. The command reports that it cannot be
	 * undone.
	 */
	private class SaveCustomTagCommand extends RecordingCommand {
		private final Tag tag;

		public SaveCustomTagCommand(TransactionalEditingDomain domain, Tag tag) {
			super(domain, "Edit Tag");
			this.tag = tag;
		}

		@Override
		protected void doExecute() {
			final TestonaTagPermission permissions = PermissionFactory.eINSTANCE.createTestonaTagPermission();
			for (PermissionSlider slider : permissionSliders) {
				permissions.setPermission(slider.getElement(), slider.getPermission());
			}
			Tag newTag = tagManager.replaceCustomTag(lastSelectedTagName, tagNameText.getText(), tag, permissions,
					getSelectedIconKey(), getSelectedIconAlignment());

			if (newTag != null) {
				if (cteObj.getTagByType(EnumTagManager.class.getSimpleName()) != null) {
					((EnumTagManager) cteObj.getTagByType(EnumTagManager.class.getSimpleName()))
							.renameTag(lastSelectedTag.getTagType(), newTag.getTagType());
				}
				// The default-content rename runs whether or not an EnumTagManager is present.
				DefaultContentTagManagerImpl defaultContentTagManager = (DefaultContentTagManagerImpl) cteObj
						.getTagByType(DEFAULT_CONTENT_TAG_MANAGER);

				if (defaultContentTagManager.hasDefaultContent(lastSelectedTag.getTagType())) {
					defaultContentTagManager.renameTag(lastSelectedTag.getTagType(), newTag.getTagType());
				}
				lastSelectedTag = newTag;
			}

		}

		@Override
		public boolean canUndo() {
			return false;
		}
	}

	/**
	 * Checks in this order: nothing loaded returns false; then name, pending default content, each
	 * slider, icon key and alignment. Alignment counts only when a direction is stored, so a
	 * stored "North-East" against "South-East" is dirty, while a null stored direction never is.
	 */
	public boolean isDirty() {
		if (lastSelectedTagName == null || lastSelectedTag == null) {
			return false;
		}
		if (!lastSelectedTagName.equals(tagNameText.getText())) {
			return true;
		}
		String currentDefaultValue = getCurrentDefaultValue(lastSelectedTag);

		if ((currentDefaultValue == null && newDefaultContent != null)
				|| (currentDefaultValue != null && !currentDefaultValue.equals(newDefaultContent))) {
			return true;
		}

		final TestonaTagPermission permissions = lastSelectedTag.getPermissions();

		for (PermissionSlider slider : permissionSliders) {
			if (permissions.getPermission(slider.getElement()) != slider.getPermission()) {
				return true;
			}
		}

		String icon1, icon2;

		icon1 = tagManager.getIconPath(lastSelectedTagName);
		icon2 = getSelectedIconKey();

		if (isIconDirty(icon1, icon2)) {
			return true;
		}

		icon1 = tagManager.getIconDirection(lastSelectedTagName);
		icon2 = tagIconAlignmentCombo.getText();
		if (icon1 != null && !icon1.equals(icon2)) {
			return true;
		}

		return false;
	}

	/**
	 * Compares two values that may be null; two nulls are equal, and one null against a value is
	 * dirty.
	 */
	private boolean isIconDirty(String icon1, String icon2) {
		if ((icon1 != null && icon2 != null && !icon1.equals(icon2)) ||

				(icon1 == null && icon2 != null) ||

				(icon2 == null && icon1 != null)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns null for no selection, for the no-icon entry and for the add entry. With 7 items,
	 * index 6 gives null and index 4 gives tagIconKeys[4].
	 */
	public String getSelectedIconKey() {
		int index;

		index = tagIconCombo.getSelectionIndex();
		if (index > 0 && tagIconCombo.getItemCount() != index + 1) {
			return tagIconKeys.get(index);
		}
		return null;
	}

	/**
	 * Null when no alignment is selected; otherwise one of the four alignment strings.
	 */
	private String getSelectedIconAlignment() {
		return tagIconAlignmentCombo.getSelectionIndex() < 0 ? null : tagIconAlignmentCombo.getText();
	}

	/**
	 * Apply needs both a dirty state and a non-empty name, while Reset follows the dirty state
	 * alone.
	 */
	private void updateDirty() {
		boolean isDirty = isDirty();
		if (lastSelectedTag != null && tagNameText.getText().trim().isEmpty()) {
			// do not enable button if text name is empty
			applyButton.setEnabled(false);
		} else {
			applyButton.setEnabled(isDirty);
		}

		resetButton.setEnabled(isDirty);
	}

	private int showConfirmationDialog() {
		return new MessageDialog(getShell(), "Tag type modified", null,
				"You have made changes to the current tag type." + " Do you want to save them?",
				MessageDialog.QUESTION_WITH_CANCEL, CONFIRMATION_DIALOG_BUTTONS, 0).open();
	}

	/**
	 * Collects the extendable tag types from the global tag manager into two parallel lists, one
	 * of display names and one of tag templates. The chosen template gets all permissions set to
	 * ALLOWED, and the new custom tag is added under the template's class name with no icon or
	 * alignment.
	 */
	private void createTag() {
		final List<Tag> extendableTags = new LinkedList<>();
		final List<String> extendableTagNames = new LinkedList<>();

		for (String type : TestonaTagManager.getInstance().getAvailableTags()) {
			Tag tag = TestonaTagManager.getInstance().getNewTagForName(type);
			if (tag.isExtendable()) {
				extendableTagNames.add(TagManagerUtils.getTagName(tag));
				extendableTags.add(tag);
			}
		}

		final NewCustomTagDialog dialog = new NewCustomTagDialog(getShell(), extendableTagNames) {
			@Override
			protected Control createContents(Composite parent) {
				final Control c = super.createContents(parent);
				final Image shellImage = com.zalnono.testona.part.TestonaDiagramEditorPlugin
						.imageDescriptorFromPlugin("com.zalnono.testona.diagram",
								DIALOG_ICON_PATH)
						.createImage();
				parent.getShell().setImage(shellImage);
				parent.getShell().addListener(SWT.Dispose, e -> shellImage.dispose());
				return c;
			}
		};
		if (dialog.open() == Window.OK) {
			// The dialog index selects from extendableTags because both lists were filled in the
			// same loop.
			Tag tag = extendableTags.get(dialog.getSelectedIndex());
			final TestonaTagPermission permissions = PermissionFactory.eINSTANCE.createTestonaTagPermission();
			permissions.setPermissionForAll(Permission.ALLOWED);
			tag.getPermissions().copyFrom(permissions);

			final TransactionalEditingDomain domain = editor.getEditingDomain();
			ModelHelper.executeEMFCommand(domain, new CreateTagCommand(domain, tag, permissions));
		}
	}

	private class CreateTagCommand extends RecordingCommand {

		private final Tag tag;
		private final TestonaTagPermission permissions;

		public CreateTagCommand(TransactionalEditingDomain domain, Tag tag, TestonaTagPermission permissions) {
			super(domain, "Create Tag");
			this.tag = tag;
			this.permissions = permissions;
		}

		@Override
		public void doExecute() {
			tagManager.addCustomTag(tag.getClass().getSimpleName(), permissions, null, null);
		}
	}

	/**
	 * Moves instances to the new default. Each custom tag of this type on tree items and test
	 * cases is updated when it is empty while the old default was empty or absent, or when its
	 * serialized values contain the old default. For example, with old "TBD" and new "n/a", a test
	 * case holding "TBD" becomes "n/a", while one holding "done" stays.
	 */
	private class SetDefaultContentCommand extends RecordingCommand {
		private final CustomTagWrapper tagType;
		private final String defaultContent;

		public SetDefaultContentCommand(TransactionalEditingDomain domain, CustomTagWrapper tagType,
				String defaultContent) {
			super(domain, "Set Default Content");
			this.tagType = tagType;
			this.defaultContent = defaultContent;
		}

		@Override
		protected void doExecute() {
			DefaultContentTagManagerImpl defaultContentTagManager = (DefaultContentTagManagerImpl) cteObj
					.getTagByType(DEFAULT_CONTENT_TAG_MANAGER);
			final TestonaObject to = cteObj;

			final String oldDefValue = defaultContentTagManager.getContent().get(tagType.getTagType());

			for (TreeItem ti : to.getTree().getItems()) {
				updateDefaultValue(oldDefValue, ti);
			}

			for (TestCase tc : ModelHelper.getAllTestCases(to)) {
				updateDefaultValue(oldDefValue, tc);
			}

			// The new default is stored only after the instances are updated, because the loops
			// compare against the old value read beforehand.
			defaultContentTagManager.setDefaultContent(tagType.getTagType(), defaultContent);
		}

		private void updateDefaultValue(String oldDefValue, GlobalSuperType item) {
			final CustomTagWrapper t = (CustomTagWrapper) item.getTagByType(tagType.getCustomType());
			if ((t != null && t.serialize().isEmpty() && (oldDefValue == null || oldDefValue.equals("")))
					|| (t != null && t.serialize().containsValue(oldDefValue))) {
				TextualTag dataTag = (TextualTag) t.getDataTag();
				dataTag.setTextContent(defaultContent);
			}
		}
	}

	/**
	 * Reloads the selected tag from the model, which discards control edits and the pending
	 * default content.
	 */
	private class ResetListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			final int index = tagList.getSelectionIndex();
			if (index < 0) {
				return;
			}
			loadTag(tagList.getItem(index));
		}
	}

	private class ApplyListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			// Passes false, so Apply saves without a confirmation prompt.
			saveLastSelectedTag(false);
		}
	}

	private class DeleteTagListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			deleteSelectedTag();
		}
	}

	private class SpecifyDefaultContentListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			setDefaultContent();
		}
	}

	private class CreateTagListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			createTag();
		}
	}

	private class TagListSelectionListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			// If the user cancels the save prompt, the list highlight moves back to the tag that
			// is still loaded.
			event.doit = loadSelectedTag(true);
			if (!event.doit) {
				resetSelectedTagOnTagList();
			}
		}

		/**
		 * Finds the row of lastSelectedTagName by repeating the filtering and sorting used to
		 * build the list.
		 */
		private void resetSelectedTagOnTagList() {
			int counter = -1;

			List<String> tagNames = new ArrayList<>();
			tagNames.addAll(tagManager.getAvailableTags());
			Collections.sort(tagNames, (o1, o2) -> o1.compareTo(o2));

			for (String tagName : tagNames) {
				if (tagManager.getNewTagForName(tagName).showInTagManagerGui()) {
					++counter;

					if (lastSelectedTagName != null && lastSelectedTagName.equals(tagName)) {
						tagList.setSelection(counter);
					}
				}
			}
		}
	}

	private class HasChangedListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			updateDirty();
		}
	}

	private class DeleteTagKeyListener extends KeyAdapter {
		@Override
		public void keyPressed(KeyEvent e) {
			// The Delete key acts only while a tag is loaded, and deleteSelectedTag still ignores
			// non-custom tags.
			if (e.keyCode == SWT.DEL && lastSelectedTag != null) {
				deleteSelectedTag();
			}
		}
	}

	private class MyResourceSetListener implements ResourceSetListener {
		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			// Rebuilds the list once per event when any notification comes from a TagManagerTag or
			// adds or removes an Icon.
			for (Notification notification : event.getNotifications()) {
				if (notification.getNotifier() instanceof TagManagerTag || notification.getNewValue() instanceof Icon
						|| notification.getOldValue() instanceof Icon) {
					updateTagsList();
					return;
				}
			}
		}

		@Override
		public NotificationFilter getFilter() {
			return null;
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent arg0) throws RollbackException {
			return null;
		}
	}

	private class DisposeListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			// Releases everything registered or created at construction and in createContents.
			editor.getEditingDomain().removeResourceSetListener(resourceSetListener);
			emptyImage.dispose();
			partListenerPage.removePartListener(partListener);
		}
	}

	private class DialogClosingPartListener implements IPartListener {

		@Override
		public void partActivated(IWorkbenchPart part) {

		}

		@Override
		public void partBroughtToTop(IWorkbenchPart part) {

		}

		@Override
		public void partClosed(IWorkbenchPart part) {
			if (part instanceof ITestonaEditor) {
				final ITestonaEditor editorPart = (ITestonaEditor) part;
				URIEditorInput editorInput;
				URI uri;

				// Ignores editors of other model objects.
				if (editorPart.getTestonaObject() != cteObj) {
					return;
				}
				editorInput = (URIEditorInput) editorPart.getEditorInput();
				uri = editorInput.getURI();

				// Closes only when no editor for the file is still open; forceClose makes close
				// skip the save prompt.
				if (TagManagerDialog.this != null && !EditorHelper.isEditorOpen(uri.toFileString())) {
					forceClose = true;
					close();
				}
			}
		}

		@Override
		public void partDeactivated(IWorkbenchPart part) {
		}

		@Override
		public void partOpened(IWorkbenchPart part) {
		}
	}

	/**
	 * Works only on custom tags. The dialog is seeded with the pending content, else the model
	 * value, else "". On OK the result becomes pending and is written only when the tag is saved.
	 */
	public void setDefaultContent() {
		if (!(lastSelectedTag instanceof CustomTagWrapper)) {
			return;
		}
		CustomTagWrapper tag = (CustomTagWrapper) lastSelectedTag;

		String currentDefaultContent = "";
		if (newDefaultContent != null) {
			currentDefaultContent = newDefaultContent;
		} else if (getCurrentDefaultValue(tag) != null) {
			currentDefaultContent = getCurrentDefaultValue(tag);
		}

		final SetDefaultContentDialog dialog = new SetDefaultContentDialog(getShell(), tag, currentDefaultContent);

		if (dialog.open() == Window.OK) {
			newDefaultContent = dialog.getDefaultContent();
			updateDirty();
		}
	}

	/**
	 * Returns null for a null tag or when no default content is stored for the tag's type.
	 */
	private String getCurrentDefaultValue(Tag tag) {
		if (tag == null) {
			return null;
		}

		DefaultContentTagManagerImpl defaultContentTagManager = (DefaultContentTagManagerImpl) cteObj
				.getTagByType(DEFAULT_CONTENT_TAG_MANAGER);

		return defaultContentTagManager.hasDefaultContent(tag.getTagType())
				? defaultContentTagManager.getDefaultContent(tag.getTagType()) : null;
	}

	/**
	 * A null value means nothing is pending, so no command is run.
	 */
	private void applyDefaultContent(CustomTagWrapper tag) {
		if (newDefaultContent == null) {
			return;
		}

		final TransactionalEditingDomain domain = editor.getEditingDomain();
		ModelHelper.executeEMFCommand(domain, new SetDefaultContentCommand(domain, tag, newDefaultContent));
	}
}
