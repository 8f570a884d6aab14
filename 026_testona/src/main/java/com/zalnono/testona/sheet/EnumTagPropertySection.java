/*
 * Shows a property-sheet tab that edits the chosen value of an enumeration tag through a read-only
 * drop-down, which lists the values the model's enum tag manager allows for the tab's tag type.
 * createControls builds the widgets and two toolbar and menu actions. setInput finds the tag and
 * its manager from the selection, collects the same tag type from every selected element, and
 * refills the combo through updateContent. Picking a value runs one recording command that writes
 * it into all collected tags. While shown, the section listens after each commit on the active
 * editing domain and refreshes when an enum value map changes, so aboutToBeShown registers and
 * aboutToBeHidden or dispose unregisters.
 */
package com.zalnono.testona.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.dialogs.CopyTagContentDialog;
import com.zalnono.testona.dialogs.EnumerationManagerDialog;
import com.zalnono.testona.dialogs.TagManagerDialog;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.enumtagmanager.EnumTagManager;
import com.zalnono.testona.enumtagmanager.EnumtagmanagerPackage;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class EnumTagPropertySection extends AbstractPropertySection implements ResourceSetListener {

	private static final String COPY_ICON_PATH = "icons/copy_edit.png";
	private static final String COPY_TAG_CONTENT_ACTION_ID = "COPY_TAG_ACTION";
	private static final String ALLOW_MULTIEDIT_ICON_PATH = "icons/text_edit.gif";
	/**
	 * Starts as the tab label, but setInput replaces it with the found tag's own type, and that
	 * type is what the enum manager is queried with.
	 */
	private String tagtype;
	private IToolBarManager toolBarManager;
	private IMenuManager menuManager;
	private EnumTag enumTag;
	/**
	 * Set while executeModifyCommand runs, so a combo selection event fired during the command
	 * returns at once instead of starting a second command.
	 */
	private boolean modificationInProgress;
	private CCombo enumCombo;
	private IActionBars actionBars;
	private EnumTagManager enumTagManager;
	private Button button;
	private Action copyTagContentAction;
	private Color whiteColor;
	private Composite parent;
	private Action allowMultiEditAction;
	private static final String ALLOW_MULTI_EDIT_ACTION_ID = "ALLOW_MULTI_EDIT_ACTION_ID";
	private boolean allowMultiEdit;
	private Text text;
	/**
	 * Keeps the tab label unchanged, so getEnumTagsFromSelection looks tags up by the label even
	 * after tagtype has been replaced.
	 */
	private String sectionType;
	private Group group;
	/**
	 * Tags of the section's type gathered from every selected element by setInput; the modify
	 * command writes its value into all of them.
	 */
	private List<EnumTag> enumTags;
	/**
	 * Domain the listener was added to, kept so that the same domain is unregistered even if the
	 * active editor changes; null means no listener is registered.
	 */
	private TransactionalEditingDomain listenedDomain;

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
		super.createControls(parent, tabbedPropertySheetPage);
		this.parent = parent;
		sectionType = tabbedPropertySheetPage.getSelectedTab().getLabel();
		tagtype = tabbedPropertySheetPage.getSelectedTab().getLabel();
		actionBars = tabbedPropertySheetPage.getSite().getActionBars();
		toolBarManager = actionBars.getToolBarManager();
		menuManager = actionBars.getMenuManager();

		// ACTIONS
		createCopyTagContentAction();

		// CONTENT
		Composite composite = getWidgetFactory().createFlatFormComposite(parent);
		group = new Group(composite, SWT.NONE);
		group.setText("Enumeration");
		enumCombo = createDropDownMenu(group);
		// A press anywhere on the button opens the dialog, through the MouseDown listener below.
		button = getWidgetFactory().createButton(group, "Manage Enumeration Values for " + tagtype, SWT.TOGGLE);
		button.addListener(SWT.MouseDown, event -> openEnumerationManagerDialog(parent.getShell()));

		// Layouting
		FormLayout layout = new FormLayout();
		layout.spacing = 10;
		layout.marginWidth = 10;
		layout.marginHeight = 10;
		group.setLayout(layout);

		// This color is created by the section and released in dispose.
		whiteColor = new Color(parent.getDisplay(), 255, 255, 255);
		group.setBackground(whiteColor);

		FormData data1 = new FormData();
		enumCombo.setLayoutData(data1);

		FormData data2 = new FormData();
		data2.top = new FormAttachment(enumCombo);
		button.setLayoutData(data2);
		// The width grows with the label so the button text fits, for example a 10-character tag
		// type gives 200 + 10 * 6 = 260 pixels; combo and button get the same width so they line
		// up.
		data1.width = 200 + tagtype.length() * 6; // TODO: remove magic number used for text alignment
		data2.width = 200 + tagtype.length() * 6;

		// Each run flips allowMultiEdit and the enabled state of the whole section, then paints
		// the group and its three ancestors white when enabled or gray when disabled, so the look
		// follows whether editing is possible.
		allowMultiEditAction = new Action("Edit for all instances", IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				allowMultiEdit = !allowMultiEdit;
				parent.setEnabled(!parent.getEnabled());
				if (parent.getEnabled()) {
					group.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					group.getParent().setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					group.getParent().getParent().setBackground(Display.getDefault().getSystemColor((SWT.COLOR_WHITE)));
					group.getParent().getParent().getParent()
							.setBackground(Display.getDefault().getSystemColor((SWT.COLOR_WHITE)));
				} else {
					group.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
					group.getParent().setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
					group.getParent().getParent()
							.setBackground(Display.getDefault().getSystemColor((SWT.COLOR_GRAY)));
					group.getParent().getParent().getParent()
							.setBackground(Display.getDefault().getSystemColor((SWT.COLOR_GRAY)));
				}
			}
		};
		allowMultiEditAction.setId(ALLOW_MULTI_EDIT_ACTION_ID);
		allowMultiEditAction
				.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(ALLOW_MULTIEDIT_ICON_PATH));
		allowMultiEditAction.setChecked(false);
	}

	private void createCopyTagContentAction() {
		copyTagContentAction = new Action("Copy elsewhere") {
			@Override
			public void run() {
				// Commit the current combo selection before copying
				executeModifyCommand();

				CopyTagContentDialog dlg = new CopyTagContentDialog(Display.getCurrent().getActiveShell());
				// The dialog opens only if it accepts the current enum tag as its source.
				if (dlg.setSourceTag(enumTag)) {
					dlg.open();
				}
			}
		};
		copyTagContentAction.setId(COPY_TAG_CONTENT_ACTION_ID);
		copyTagContentAction.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(COPY_ICON_PATH));
	}

	private void openEnumerationManagerDialog(Shell shell) {
		EnumerationManagerDialog dialog = new EnumerationManagerDialog(shell, tagtype, enumTag, enumTagManager);
		dialog.open();
		// Update the dropdown menu if there manually were changes made inside the EnumerationManagerDialog
		updateContent();
	}

	private CCombo createDropDownMenu(Composite parent) {
		int style = SWT.BORDER | SWT.READ_ONLY;
		CCombo combo = getWidgetFactory().createCCombo(parent, style);
		// Every pick in the combo is committed to the model at once, with no separate apply step.
		combo.addListener(SWT.Selection, event -> executeModifyCommand());
		return combo;
	}

	@Override
	public void aboutToBeShown() {
		super.aboutToBeShown();
		// The actions are added each time the tab is shown and removed by id when it is hidden, so
		// they appear only while this tab is visible.
		menuManager.add(copyTagContentAction);
		menuManager.add(allowMultiEditAction);
		toolBarManager.add(allowMultiEditAction);
		toolBarManager.add(copyTagContentAction);
		toolBarManager.update(false);
		actionBars.updateActionBars();
		listenedDomain = EditorHelper.getActiveEditingDomain();
		listenedDomain.addResourceSetListener(this);
	}

	@Override
	public void aboutToBeHidden() {
		super.aboutToBeHidden();
		menuManager.remove(COPY_TAG_CONTENT_ACTION_ID);
		toolBarManager.remove(COPY_TAG_CONTENT_ACTION_ID);
		menuManager.remove(ALLOW_MULTI_EDIT_ACTION_ID);
		toolBarManager.remove(ALLOW_MULTI_EDIT_ACTION_ID);
		toolBarManager.update(false);
		// If no listener was registered, the action bars are not refreshed here.
		if (listenedDomain == null) {
			return;
		}
		listenedDomain.removeResourceSetListener(this);
		listenedDomain = null;
		actionBars.updateActionBars();
	}

	@Override
	public void dispose() {
		if (listenedDomain != null) {
			listenedDomain.removeResourceSetListener(this);
			listenedDomain = null;
		}
		if (whiteColor != null) {
			whiteColor.dispose();
		}
		super.dispose();
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);

		Object input = null;
		if (selection instanceof IStructuredSelection) {
			// Only the first selected element decides which tag is shown; with several elements
			// selected the section starts disabled and gray, so the user must check the multi-edit
			// action before a value can be written to all of them.
			input = SelectionTransformationUtil.transformSelection(((IStructuredSelection) selection).getFirstElement());
			if (((IStructuredSelection) selection).size() > 1) {
				allowMultiEditAction.setEnabled(true);
				allowMultiEditAction.setChecked(false);
				parent.setEnabled(false);
				group.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
				group.getParent().setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
				group.getParent().getParent()
						.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
				group.getParent().getParent().getParent()
						.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
			} else {
				allowMultiEditAction.setEnabled(false);
				parent.setEnabled(true);
				group.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				group.getParent().setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
				group.getParent().getParent().setBackground(Display.getDefault().getSystemColor((SWT.COLOR_WHITE)));
				group.getParent().getParent().getParent()
						.setBackground(Display.getDefault().getSystemColor((SWT.COLOR_WHITE)));
			}
		}

		if (input instanceof GlobalSuperType) {
			GlobalSuperType global = (GlobalSuperType) input;
			// After the first input, tagtype holds the tag's own type, so this lookup uses that
			// type rather than the tab label.
			Tag tag = global.getTagByType(tagtype);
			if (tag == null) {
				// With no matching tag the method returns early, and enumTag, enumTags and the
				// combo keep the values from the previous input.
				TagManagerDialog.refresh();
				return;
			} else {
				// The manager is taken from the tag's owning object under the "EnumTagManager"
				// type and is cast directly.
				enumTagManager = (EnumTagManager) ModelHelper.getTestonaObject(tag)
						.getTagByType("EnumTagManager");
				tagtype = tag.getTagType();
				if (tag instanceof EnumTag) {
					enumTag = (EnumTag) tag;
				}
				// A wrapper holds the real EnumTag as its data tag, so it is unwrapped; if neither
				// case matches, enumTag keeps its earlier value.
				if (tag instanceof CustomTagWrapper
						&& ((CustomTagWrapper) tag).getDataTag() instanceof EnumTag) {
					enumTag = ((EnumTag) ((CustomTagWrapper) tag).getDataTag());
				}
			}
		}

		// Collected after the tag is resolved; executeModifyCommand writes to this list.
		enumTags = getEnumTagsFromSelection();

		updateContent();
	}

	public void updateContent() {
		// Nothing is shown until setInput has found an enum tag.
		if (enumTag != null) {
			if (!enumCombo.getText().equals(enumTag.getSelection())) {
				enumCombo.setText(enumTag.getSelection());
			}
			EObject eContainer = enumTag.eContainer();
			// A wrapped tag sits one level deeper, so the owning element is its container's
			// container.
			if (eContainer instanceof CustomTagWrapper) {
				eContainer = enumTag.eContainer().eContainer();
			}
			enumCombo.setItems(enumTagManager.getEnumAsArray(tagtype));
			// The stored selection is set again after the item list is replaced, so the combo
			// shows the model value.
			enumCombo.setText(enumTag.getSelection());

			// in reference elements the tag is disabled as a required tag is contained
			// in the referenced element
			boolean isReference = eContainer instanceof TestSequenceElement
					&& ((TestSequenceElement) eContainer).isReferenceElement();
			enumCombo.setEnabled(!isReference);
		}
	}

	private void executeModifyCommand() {

		if (this.modificationInProgress) {
			return;
		}

		this.modificationInProgress = true;

		final String commandName = "Changed Selection of " + tagtype;
		// Without a domain no command can run, so the guard is cleared and nothing is written.
		final TransactionalEditingDomain domain = ModelHelper.getEditingDomain(enumTag);
		if (domain == null) {
			this.modificationInProgress = false;
			return;
		}
		// The command captures the combo text and the tag list from the last setInput at this
		// moment.
		SelectionChangeRecordingCommand command = new SelectionChangeRecordingCommand(domain, commandName,
				enumCombo.getText(), this.enumTags);
		getEnumTagsFromSelection();
		// canExecute is false when no tags were collected, so an empty tag list writes nothing.
		if (command.canExecute()) {
			ModelHelper.executeEMFCommand(domain, command);
		}
		this.modificationInProgress = false;
	}

	private List<EnumTag> getEnumTagsFromSelection() {
		List<EnumTag> enumTags = new ArrayList<>();
		if (getSelection() instanceof IStructuredSelection) {
			for (Object o : SelectionTransformationUtil.transformMultiSelection(getSelection())) {
				if (o instanceof GlobalSuperType) {
					// Elements without a tag of this type are skipped; a wrapper contributes its
					// data tag, and any other tag is cast to EnumTag directly.
					if (((GlobalSuperType) o).getTagByType(sectionType) == null) {
						continue;
					}
					Tag tag = ((GlobalSuperType) o).getTagByType(sectionType);
					if (tag instanceof CustomTagWrapper) {
						enumTags.add((EnumTag) (((CustomTagWrapper) tag).getDataTag()));
					} else {
						enumTags.add((EnumTag) tag);
					}
				}
			}
			return enumTags;
		}
		return enumTags;
	}

	/**
	 * Sets one value on every listed tag inside a single recorded command, so one undo reverts the
	 * whole multi-edit.
	 */
	private static class SelectionChangeRecordingCommand extends RecordingCommand {
		/**
		 * The tags whose selection should be changed
		 */
		private List<EnumTag> enumTags;
		/**
		 * This is the value of the selection
		 */
		private String selectedValue;

		public SelectionChangeRecordingCommand(TransactionalEditingDomain domain, String commandName, String newValue,
											   List<EnumTag> enumTags) {
			super(domain, commandName);
			this.selectedValue = newValue;
			this.enumTags = enumTags;
		}

		@Override
		protected void doExecute() {
			for (EnumTag enumTag : this.enumTags) {
				enumTag.setSelection(selectedValue);
			}
		}

		@Override
		public boolean canExecute() {
			if (this.enumTags == null || this.enumTags.isEmpty()) {
				return false;
			}
			return super.canExecute();
		}
	}

	@Override
	public NotificationFilter getFilter() {
		// A null filter lets every notification reach resourceSetChanged.
		return null;
	}

	@Override
	public boolean isAggregatePrecommitListener() {
		return false;
	}

	@Override
	public boolean isPostcommitOnly() {
		// Only post-commit events arrive, so refreshes happen after changes are final and never
		// during a transaction.
		return true;
	}

	@Override
	public boolean isPrecommitOnly() {
		return false;
	}

	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		return null;
	}

	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		// Refreshes once per event, on the first notification from a tag-type-to-enum-values map,
		// which covers edits to the allowed values made in the manager dialog.
		for (Notification notification : event.getNotifications()) {
			if (notification.getNotifier() instanceof EObject) {
				if (((EObject) notification.getNotifier()).eClass()
						.equals(EnumtagmanagerPackage.Literals.TAG_TYPE_TO_ENUM_VALUES_MAP)) {
					updateContent();
					break;
				}
			}
		}
	}
}
