/*
 * Shows the key/value attributes of the tag whose type matches the selected tab's label, and lets
 * the user add, remove, rename and re-value them. setInput resolves the selection into one primary
 * tag (attributesTag), which is displayed and supplies the editing domain, plus a list (tags)
 * gathered from every selected element. Each edit runs a RecordingCommand on that domain, and the
 * command loops over the whole list. The table is not updated by the edit handlers themselves: a
 * resource-set listener on the editor's domain calls refresh when the primary tag or one of its
 * direct children changes. createControls must run before setInput, because setInput uses the
 * action, table and parent composite built there.
 */
package com.zalnono.testona.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EMap;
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
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class TestonaAttributesTagPropertySection extends
		AbstractPropertySection {

	/**
	 * Column indices used both for TableItem text lookups and for the TableEditor column.
	 */
	private static final int COLUMN_KEY = 0;
	private static final int COLUMN_VALUE = 1;

	private static final String ALLOW_MULTIEDIT_ICON_PATH = "icons/text_edit.gif";

	private static final String ALLOW_MULTI_EDIT_ACTION_ID = "ALLOW_MULTI_EDIT_ACTION_ID";

	/**
	 * Holds the tag shown in the table and the source of the editing domain for every command. It
	 * keeps its previous value when a new selection has no matching tag.
	 */
	private AttributesTag attributesTag = null;
	/**
	 * Rebuilt on every structured selection. Each command keeps a reference to the list it was
	 * given.
	 */
	private List<AttributesTag> tags;
	private Table table;
	private TableEditor editor;
	private String sectiontype;

	private final ResourceSetListener resourceSetListener = new MyResourceSetListener();
	private ITestonaEditor testonaEditor;

	private Button addButton;
	private Button removeButton;

	/**
	 * Reentrancy guard: while one editor event is being handled, any nested event reaching the
	 * same listener is ignored. A FocusOut raised by disposing the text is one such event.
	 */
	private boolean insideHandling;

	private Composite parent;

	private Action allowMultiEditAction;

	private IActionBars actionBars;

	private IToolBarManager toolBarManager;

	private IMenuManager menuManager;

	private boolean allowMultiEdit;

	private boolean modificationInProgress;

	private ArrayList keySet;

	@Override
	public void createControls(Composite parent,
			final TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		this.parent = parent;

		// The tab label doubles as the tag type passed to getTagByType, so a tab's label must
		// equal the type name of the tag it shows.
		sectiontype = aTabbedPropertySheetPage.getSelectedTab().getLabel();

		actionBars = aTabbedPropertySheetPage.getSite().getActionBars();
		toolBarManager = actionBars.getToolBarManager();
		menuManager = actionBars.getMenuManager();

		// The action flips the flag and the parent's enabled state rather than reading its checked
		// state. It stays in step with the checkbox because setInput resets both together. White
		// marks the section as editable and gray marks it as locked.
		allowMultiEditAction = new Action("Edit for all instances",
				IAction.AS_CHECK_BOX) {
			public void run() {
				allowMultiEdit = !allowMultiEdit;
				parent.setEnabled(!parent.getEnabled());
				if (parent.getEnabled()) {
					table.setBackground(Display.getDefault().getSystemColor(
							SWT.COLOR_WHITE));
					parent.setBackground(Display.getDefault().getSystemColor(
							SWT.COLOR_WHITE));
				} else {
					table.setBackground(Display.getDefault().getSystemColor(
							SWT.COLOR_GRAY));
					parent.setBackground(Display.getDefault().getSystemColor(
							SWT.COLOR_GRAY));
				}
			}
		};
		allowMultiEditAction.setId(ALLOW_MULTI_EDIT_ACTION_ID);
		allowMultiEditAction
				.setImageDescriptor(TestonaDiagramEditorPlugin
						.getBundledImageDescriptor(ALLOW_MULTIEDIT_ICON_PATH));
		allowMultiEditAction.setChecked(false);

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		parent.setLayoutData(data);
		// Two-column grid: the table spans two rows in the first column, and the two buttons stack
		// in the second column, aligned to the bottom.
		GridLayout gridLayout = new GridLayout(2, false);
		parent.setLayout(gridLayout);

		table = getWidgetFactory().createTable(parent,
				SWT.FULL_SELECTION | SWT.BORDER);
		table.setLinesVisible(true);
		data = new GridData();
		data.verticalSpan = 2;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = GridData.FILL;
		data.verticalAlignment = GridData.FILL;
		table.setLayoutData(data);

		TableColumn keyTC = new TableColumn(table, SWT.LEFT);
		keyTC.setText("key");
		keyTC.setWidth(200);

		TableColumn valueTC = new TableColumn(table, SWT.NONE);
		valueTC.setText("value");
		valueTC.setWidth(200);

		// A single TableEditor is reused. Each click places a fresh Text over the clicked cell.
		editor = new TableEditor(table);
		editor.horizontalAlignment = SWT.LEFT;
		editor.grabHorizontal = true;
		editor.minimumWidth = 100;

		// Editing starts on a single mouse-down, not a double click.
		table.addListener(SWT.MouseDown, new TableListener());

		addButton = getWidgetFactory().createButton(parent, "Add Attribute",
				SWT.NONE);
		data = new GridData();
		data.verticalAlignment = SWT.TRAIL;
		data.horizontalAlignment = GridData.FILL;
		addButton.setLayoutData(data);
		addButton.addListener(SWT.Selection, new AddListener());

		removeButton = getWidgetFactory().createButton(parent,
				"Remove Attribute", SWT.NONE);
		data = new GridData();
		data.verticalAlignment = SWT.TRAIL;
		data.horizontalAlignment = GridData.FILL;
		removeButton.setLayoutData(data);
		removeButton.addListener(SWT.Selection, new RemoveListener());
	}

	private class TableListener implements Listener {
		public void handleEvent(Event event) {
			// getItem(Point) returns null for clicks below the last row, and then no editor is
			// opened.
			Point pt = new Point(event.x, event.y);
			TableItem tableItem = table.getItem(pt);
			if (tableItem == null) {
				return;
			}
			int column;
			// Only a click inside the key cell's text bounds edits the key. Any other point in the
			// row, including padding, edits the value.
			if (tableItem.getTextBounds(COLUMN_KEY).contains(event.x, event.y)) {
				column = COLUMN_KEY;
			} else {
				column = COLUMN_VALUE;
			}
			editor.setColumn(column);
			// One listener serves both FocusOut and Traverse for this Text, and the Text is
			// disposed once editing ends.
			final Text newEditor = new Text(table, SWT.NONE);
			newEditor.setText(tableItem.getText(column));
			final Listener textListener = new EditorListener(newEditor, column,
					tableItem);
			newEditor.addListener(SWT.FocusOut, textListener);
			newEditor.addListener(SWT.Traverse, textListener);
			newEditor.selectAll();
			newEditor.setFocus();
			editor.setEditor(newEditor, tableItem, column);
		}
	}

	private class EditorListener implements Listener {
		final Text editor;
		final int column;
		final TableItem tableItem;

		EditorListener(Text editor, int column, TableItem item) {
			this.editor = editor;
			this.column = column;
			this.tableItem = item;
		}

		/**
		 * FocusOut saves and then disposes. Return saves and then disposes. Escape disposes
		 * without saving. Other traversals such as Tab return early, reset the guard and leave
		 * doit untouched, so normal traversal proceeds. Setting doit to false stops Return and
		 * Escape from reaching the default traversal handling.
		 */
		public void handleEvent(final Event e) {
			if (tableItem.isDisposed()) {
				return;
			}
			if (insideHandling) {
				return;
			}
			insideHandling = true;
			switch (e.type) {
			case SWT.FocusOut:
				handleEvent();
				editor.dispose();
				break;
			case SWT.Traverse:
				switch (e.detail) {
				case SWT.TRAVERSE_ESCAPE:
					break;
				case SWT.TRAVERSE_RETURN:
					handleEvent();
					break;
				default:
					insideHandling = false;
					return;
				}
				editor.dispose();
				e.doit = false;
				break;
			default:
				break;
			}
			insideHandling = false;
		}

		/**
		 * Returns whether a command ran; unchanged text does nothing. A key edit is rejected when
		 * it is blank or already present in the primary tag. For example, renaming "a" to "b" when
		 * "b" exists does nothing, and the table keeps showing "a" once the Text is gone. A value
		 * edit uses the row's key text to find the attribute.
		 */
		private boolean handleEvent() {
			final String oldValue = tableItem.getText(column);
			final String newValue = editor.getText();
			if (!oldValue.equals(newValue)) {
				if (column == COLUMN_KEY) {
					if (newValue.trim().isEmpty()) {
						return false;
					}
					if (!attributesTag.getAttributes().containsKey(newValue)) {
						TransactionalEditingDomain domain = ModelHelper
								.getEditingDomain(attributesTag);
						RecordingCommand command = new ChangeKeyCommand(domain,
								tags, oldValue, newValue);
						domain.getCommandStack().execute(command);
						return true;
					}
				} else {
					if (column == COLUMN_VALUE) {
						String key = tableItem.getText(COLUMN_KEY);
						TransactionalEditingDomain domain = ModelHelper
								.getEditingDomain(attributesTag);
						RecordingCommand command = new ChangeValueCommand(
								domain, tags, key, newValue);
						domain.getCommandStack().execute(command);
						return true;
					}
				}
			}
			return false;
		}
	}

	/**
	 * Writes the same value under the same key on every tag in the list, so all selected instances
	 * end up equal.
	 */
	private static class ChangeValueCommand extends RecordingCommand {

		private final List<AttributesTag> tags;
		private final String key;
		private final String newValue;

		public ChangeValueCommand(TransactionalEditingDomain domain,
				List<AttributesTag> tags, String key, String newValue) {
			super(domain, "Edit Attribute");
			this.tags = tags;
			this.key = key;
			this.newValue = newValue;
		}

		@Override
		protected void doExecute() {
			for (AttributesTag tag : tags) {
				tag.setAttribute(key, newValue);
			}
		}

	}

	/**
	 * Renames a key on each tag by moving its value. For example, {a=1} renamed from a to b
	 * becomes {b=1}.
	 */
	private static class ChangeKeyCommand extends RecordingCommand {

		private final List<AttributesTag> tags;
		private final String oldKey;
		private final String newKey;

		public ChangeKeyCommand(TransactionalEditingDomain domain,
				List<AttributesTag> tags, String oldKey, String newKey) {
			super(domain, "Edit Attribute");
			this.tags = tags;
			this.oldKey = oldKey;
			this.newKey = newKey;
		}

		@Override
		protected void doExecute() {
			for (AttributesTag tag : tags) {
				// The value must be read before removeAttribute, because afterwards the old key no
				// longer holds it.
				final String value = tag.getAttributes().get(oldKey);
				tag.removeAttribute(oldKey);
				tag.createAttribute(newKey);
				tag.setAttribute(newKey, value);
			}
		}

	}

	/**
	 * Does nothing without a selection. Otherwise a single command removes every selected key, so
	 * one undo restores them all.
	 */
	private class RemoveListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			TableItem[] items = table.getSelection();

			if (items.length == 0) {
				return;
			}

			TransactionalEditingDomain domain = ModelHelper
					.getEditingDomain(attributesTag);
			RecordingCommand command = new RemoveCommand(domain, tags, items);
			domain.getCommandStack().execute(command);
		}

	}

	/**
	 * The label is plural when more than one row is removed. Keys are read from the captured
	 * TableItems when doExecute runs, which happens immediately through the command stack.
	 */
	private static class RemoveCommand extends RecordingCommand {

		private final List<AttributesTag> tags;
		private final TableItem[] items;

		public RemoveCommand(TransactionalEditingDomain domain,
				List<AttributesTag> tags, TableItem[] items) {
			super(domain, items.length > 1 ? "Remove Attributes"
					: "Remove Attribute");
			this.tags = tags;
			this.items = items;
		}

		@Override
		protected void doExecute() {
			for (TableItem item : items) {
				for (AttributesTag tag : tags) {
					tag.removeAttribute(item.getText(COLUMN_KEY));
				}
			}
		}

	}

	private class AddListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			TransactionalEditingDomain domain = ModelHelper
					.getEditingDomain(attributesTag);
			RecordingCommand command = new AddCommand(domain, tags);
			domain.getCommandStack().execute(command);
		}
	}

	/**
	 * Builds one key name, "key" plus the current millisecond count, and applies it to every tag
	 * so the new rows line up across instances. Two adds within the same millisecond produce the
	 * same name.
	 */
	private static class AddCommand extends RecordingCommand {

		private final List<AttributesTag> tags;

		public AddCommand(TransactionalEditingDomain domain,
				List<AttributesTag> tags) {
			super(domain, "Add Attribute");
			this.tags = tags;
		}

		@Override
		protected void doExecute() {
			String name = "key" + System.currentTimeMillis();
			for (AttributesTag tag : tags) {
				// A tag that already has an attribute with an empty key gets no new attribute.
				if (!tag.getAttributes().containsKey("")) {
					tag.createAttribute(name);
				}
			}
		}

	}

	/**
	 * Moves the listener from the previous editor's domain to the new one. Passing the same editor
	 * again does nothing, so the listener is never added twice to one domain.
	 */
	private void registerListener(ITestonaEditor testonaEditor) {
		if (this.testonaEditor != testonaEditor) {
			if (this.testonaEditor != null) {
				this.testonaEditor.getEditingDomain().removeResourceSetListener(
						resourceSetListener);
			}
			this.testonaEditor = testonaEditor;
			this.testonaEditor.getEditingDomain().addResourceSetListener(
					resourceSetListener);
		}
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);

		// An outline view only gets a listener when no editor has been registered yet. It then
		// uses the active editor.
		if (part != testonaEditor) {
			if (part instanceof ITestonaEditor) {
				// The current property sheet is active for a different part
				registerListener((ITestonaEditor) part);
			} else if (testonaEditor == null
					&& part instanceof ContentOutline) {
				// For an outline view, listen to the active editor instead
				ITestonaEditor testonaEditor = EditorHelper
						.getActiveTestonaEditor();
				if (testonaEditor != null) {
					registerListener(testonaEditor);
				}
			}
		}

		Object input = null;
		if (selection instanceof IStructuredSelection) {
			input = SelectionTransformationUtil
					.transformSelection(((IStructuredSelection) selection)
							.getFirstElement());

			// For a multi-selection, the section starts locked and gray until the user checks the
			// action. For a single selection, the action is disabled and the section is editable.
			if (((IStructuredSelection) selection).size() > 1) {
				allowMultiEditAction.setEnabled(true);
				allowMultiEditAction.setChecked(false);
				parent.setEnabled(false);
				table.setBackground(Display.getDefault().getSystemColor(
						SWT.COLOR_GRAY));
				parent.setBackground(Display.getDefault().getSystemColor(
						SWT.COLOR_GRAY));
			} else {
				allowMultiEditAction.setEnabled(false);
				parent.setEnabled(true);
				table.setBackground(Display.getDefault().getSystemColor(
						SWT.COLOR_WHITE));
				parent.setBackground(Display.getDefault().getSystemColor(
						SWT.COLOR_WHITE));
			}

			// Wrapped tags are unwrapped and kept only when their data tag is an AttributesTag.
			// Any other non-null tag is cast directly.
			Object[] selectedGSTs = SelectionTransformationUtil
					.transformMultiSelection(selection);
			tags = new ArrayList<AttributesTag>();
			for (Object o : selectedGSTs) {
				if (o instanceof GlobalSuperType) {
					Tag tag = ((GlobalSuperType) o)
							.getTagByType(sectiontype);
					if (tag != null) {
						if (tag instanceof CustomTagWrapper) {
							Tag realTag = ((CustomTagWrapper) tag).getDataTag();
							if (realTag instanceof AttributesTag) {
								tags.add((AttributesTag) realTag);
							}
						} else {
							tags.add((AttributesTag) tag);
						}
					}
				}
			}
		}

		// The table is cleared only when a new primary tag is found. The rows are rebuilt later by
		// refresh.
		if (input != null && input instanceof GlobalSuperType) {
			Tag t = ((GlobalSuperType) input).getTagByType(sectiontype);

			if (t instanceof AttributesTag) {
				attributesTag = (AttributesTag) t;
				table.removeAll();
			}
			if (t instanceof CustomTagWrapper
					&& ((CustomTagWrapper) t).getDataTag() instanceof AttributesTag) {
				attributesTag = (AttributesTag) ((CustomTagWrapper) t).getDataTag();
				table.removeAll();
			}
		}

		// Walks past a CustomTagWrapper to the owning element. A reference TestSequenceElement is
		// read-only, so Add and Remove are disabled.
		EObject eContainer = attributesTag.eContainer();
		if (eContainer instanceof CustomTagWrapper) {
			eContainer = attributesTag.eContainer().eContainer();
		}
		boolean isReference = eContainer instanceof TestSequenceElement
				&& ((TestSequenceElement) eContainer).isReferenceElement();
		addButton.setEnabled(!isReference);
		removeButton.setEnabled(!isReference);
	}

	@Override
	public void refresh() {
		// Always clears the table first, so with no primary tag the table stays empty.
		table.removeAll();
		if (attributesTag == null) {
			return;
		}

		EObject eContainer = attributesTag.eContainer();
		if (eContainer instanceof CustomTagWrapper) {
			eContainer = attributesTag.eContainer().eContainer();
		}
		boolean isReference = eContainer instanceof TestSequenceElement
				&& ((TestSequenceElement) eContainer).isReferenceElement();
		// Beyond the buttons disabled in setInput, the table itself is disabled for reference
		// elements, which blocks in-place editing.
		table.setEnabled(!isReference);

		EMap<String, String> attributes = attributesTag.getAttributes();

		// Keys are copied into a list and sorted in natural String order, and the values into a
		// plain map. For example, keys "b", "a", "C" become rows "C", "a", "b", because uppercase
		// sorts before lowercase.
		ArrayList destList = new ArrayList();
		Set<String> sourceSet = attributes.keySet();
		destList.addAll(sourceSet);
		HashMap<String, String> tempAttributes = new HashMap<String, String>();
		for (String key : attributes.keySet()) {
			tempAttributes.put(key, attributes.get(key));
		}

		if (attributes.keySet() != null) {
			Collections.sort(destList);
			for (int i = 0; i < attributes.keySet().size(); i++) {
				TableItem ti = new TableItem(table, SWT.NONE);
				ti.setText(new String[] { (String) destList.get(i),
						tempAttributes.get(destList.get(i)) });
			}
		}

	}

	@Override
	public void dispose() {
		// Removes the listener from the domain of the editor it was registered on when there is
		// one and it still has a domain, otherwise from the domain of the current tag.
		if (testonaEditor != null && testonaEditor.getEditingDomain() != null) {
			testonaEditor.getEditingDomain()
					.removeResourceSetListener(resourceSetListener);
		} else {
			if (attributesTag != null && ModelHelper.getEditingDomain(attributesTag) != null)
				ModelHelper.getEditingDomain(attributesTag).removeResourceSetListener(
						resourceSetListener);
		}
		super.dispose();
	}


	@Override
	public void aboutToBeShown() {
		super.aboutToBeShown();

		// The action is added each time the section is shown and removed by id in aboutToBeHidden,
		// so it is not duplicated across show and hide cycles.
		menuManager.add(allowMultiEditAction);
		toolBarManager.add(allowMultiEditAction);
		toolBarManager.update(false);

		actionBars.updateActionBars();
	}

	@Override
	public void aboutToBeHidden() {
		super.aboutToBeHidden();

		// Removal uses the id set in createControls.
		menuManager.remove(ALLOW_MULTI_EDIT_ACTION_ID);
		toolBarManager.remove(ALLOW_MULTI_EDIT_ACTION_ID);
	}

	/**
	 * Listens after commit, with no filter, so it sees every notification in the domain.
	 */
	private class MyResourceSetListener implements ResourceSetListener {

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			// Refreshes at most once per event, on the first notification from the primary tag or
			// from an object it directly contains. Changes to the other tags in the list never
			// trigger a refresh, since only the primary tag is displayed.
			for (Notification notification : event.getNotifications()) {
				if (notification.getNotifier() == attributesTag
						|| (notification.getNotifier() instanceof EObject && ((EObject) notification
								.getNotifier()).eContainer() == attributesTag)) {
					refresh();
					break;
				}
			}
		}

		@Override
		public Command transactionAboutToCommit(
				ResourceSetChangeEvent resourceSetChangeEvent)
				throws RollbackException {
			// Returning null adds no extra command to the committing transaction.
			return null;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		@Override
		public NotificationFilter getFilter() {
			// A null filter means no notification is filtered out.
			return null;
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}
	}
}
