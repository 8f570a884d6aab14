/*
 * Shows a parameter tag of the selected model element as a two-column key/value table in a tabbed
 * property sheet and lets the user edit values in place. setInput picks the tag whose type equals
 * the tab label, and refresh fills one row per variant from the element's variant list with that
 * variant's parameter value. A mouse click opens a Text editor over the clicked cell, and pressing
 * Return commits a value change through an EMF RecordingCommand on the tag's editing domain. A
 * resource-set listener on the editor's domain calls refresh whenever the tag or one of its direct
 * children changes, so the table follows undo, redo and other edits.
 */
package com.zalnono.testona.variants.gui.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.ParameterTag;
import com.zalnono.testona.variants.variant.tag.VariantListTag;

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
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class TestonaParametersTagPropertySection extends AbstractPropertySection {


	/**
	 * Tag being shown; set by setInput and read by refresh, the edit commands and the change
	 * listener. If a later selection has no matching tag it keeps its previous value.
	 */
	private ParameterTag paramTag = null;

	private Table table;

	private TableEditor editor;

	/**
	 * Label of the tab that was selected when the controls were built; setInput compares each
	 * tag's type against it.
	 */
	private String sectiontype;

	/**
	 * One listener instance, so registerListener and dispose can remove exactly the object that
	 * was added.
	 */
	private final ResourceSetListener resourceSetListener = new MyResourceSetListener();

	/**
	 * Editor whose editing domain currently holds resourceSetListener, and the key used to look up
	 * the VariantsManager after an edit.
	 */
	private ITestonaEditor testonaEditor;

	
	
	@Override
	public void createControls(final Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		this.sectiontype = aTabbedPropertySheetPage.getSelectedTab().getLabel();

		GridData data = new GridData();
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		parent.setLayoutData(data);
		// Two columns on the parent, while the table below spans two rows and grabs all spare
		// space.
		GridLayout gridLayout = new GridLayout(2, false);
		parent.setLayout(gridLayout);

		this.table = this.getWidgetFactory().createTable(parent, SWT.FULL_SELECTION | SWT.BORDER);
		this.table.setLinesVisible(true);
		data = new GridData();
		data.verticalSpan = 2;
		data.grabExcessHorizontalSpace = true;
		data.grabExcessVerticalSpace = true;
		data.horizontalAlignment = SWT.FILL;
		data.verticalAlignment = SWT.FILL;
		this.table.setLayoutData(data);
		TableColumn keyTC = new TableColumn(this.table, SWT.LEFT);
		keyTC.setText("key");
		keyTC.setWidth(200);
		TableColumn valueTC = new TableColumn(this.table, SWT.NONE);
		valueTC.setText("value");
		valueTC.setWidth(200);

		// One shared TableEditor positions whichever Text the mouse listener creates over the
		// clicked cell.
		this.editor = new TableEditor(this.table);
		this.editor.horizontalAlignment = SWT.LEFT;
		this.editor.grabHorizontal = true;
		this.editor.minimumWidth = 100;
		this.table.addListener(SWT.MouseDown, new TableListener());
	}


	private static final int COLUMN_KEY = 0;

	private static final int COLUMN_VALUE = 1;



	/**
	 * Opens an in-place editor on mouse down: finds the row under the pointer and returns if there
	 * is none.
	 */
	private class TableListener implements Listener {
		@Override
		public void handleEvent(final Event event) {
			TableItem tableItem = TestonaParametersTagPropertySection.this.table.getItem(new Point(event.x, event.y));
			if (tableItem == null) {
				return;
			}
			int column;
			// Only a hit inside the key cell's text bounds counts as the key column; any other
			// point on the row, including blank space right of the key text, selects the value
			// column.
			if (tableItem.getTextBounds(COLUMN_KEY).contains(event.x, event.y)) {
				column = COLUMN_KEY;
			} else {
				column = COLUMN_VALUE;
			}

			TestonaParametersTagPropertySection.this.editor.setColumn(column);

			// A new Text is built on each click and is disposed by EditorListener on focus loss,
			// Return or Escape.
			Text newEditor = new Text(TestonaParametersTagPropertySection.this.table, SWT.NONE);
			newEditor.setText(tableItem.getText(column));
			Listener textListener = new EditorListener(newEditor, column, tableItem);
			newEditor.addListener(SWT.FocusOut, textListener);
			newEditor.addListener(SWT.Traverse, textListener);
			newEditor.selectAll();
			newEditor.setFocus();

			TestonaParametersTagPropertySection.this.editor.setEditor(newEditor, tableItem, column);
		}

	}



	/**
	 * Ends an edit session for one Text and, on Return, pushes the value into the model.
	 */
	private class EditorListener implements Listener {

		final Text editor;
		final int column;
		final TableItem tableItem;

		EditorListener(final Text editor, final int column, final TableItem item) {
			this.editor = editor;
			this.column = column;
			this.tableItem = item;
		}


		@Override
		public void handleEvent(final Event e) {

			if (this.tableItem.isDisposed()) {
				return;
			}

			// Disposing the Text while handling Traverse makes it lose focus, which fires FocusOut
			// into this same listener; the flag makes that nested call return at once so the
			// widget is not disposed twice.
			if (TestonaParametersTagPropertySection.this.insideHandling) {
				return;
			}
			TestonaParametersTagPropertySection.this.insideHandling = true;
			switch (e.type) {
			case SWT.FocusOut:
				this.editor.dispose();
				break;
			case SWT.Traverse:
				switch (e.detail) {
				// Return commits then closes, and doit=false stops the key from also traversing to
				// another control.
				case SWT.TRAVERSE_RETURN:
					handleEvent();
					this.editor.dispose();
					e.doit = false;
					break;
				// Escape closes without committing; FocusOut also only closes, so clicking
				// elsewhere drops the typed text.
				case SWT.TRAVERSE_ESCAPE:
					this.editor.dispose();
					e.doit = false;
				}
				break;
			}

			TestonaParametersTagPropertySection.this.insideHandling = false;
		}

		/**
		 * Returns true only when the value column was edited and its text differs from the cell;
		 * key edits and unchanged text return false and touch nothing.
		 */
		private boolean handleEvent() {
			String oldValue = this.tableItem.getText(this.column);
			String newValue = this.editor.getText();
			if (!oldValue.equals(newValue) && this.column != TestonaParametersTagPropertySection.COLUMN_KEY) {
				// editing value
				if (this.column == TestonaParametersTagPropertySection.COLUMN_VALUE) {
					// The key cell holds the variant name, so the value is stored under that
					// variant's name in the tag.
					String key = this.tableItem.getText(TestonaParametersTagPropertySection.COLUMN_KEY);
					TransactionalEditingDomain domain = ModelHelper.getEditingDomain(TestonaParametersTagPropertySection.this.paramTag);
					RecordingCommand command = new ChangeValueCommand(domain, TestonaParametersTagPropertySection.this.paramTag, key, newValue);
					domain.getCommandStack().execute(command);
					//always put the variant back
					VariantsManager mgr = VariantsManagersManager.getInstance().getManager(testonaEditor);
					// Activates again the variant named by the current filter, using the manager
					// tied to the registered editor.
					mgr.activateVariant(mgr.getVariantFilter().getName());
					return true;
				}

				//editing key
				//not allowed
			}
			return false;
		}
	}



	/**
	 * Writes one key/value pair into the tag inside the domain's transaction, which makes the edit
	 * undoable from the command stack.
	 */
	private static class ChangeValueCommand extends RecordingCommand {

		private final ParameterTag tag;

		private final String key;

		private final String newValue;

		public ChangeValueCommand(final TransactionalEditingDomain domain, final ParameterTag tag, final String key, final String newValue) {
			super(domain, "Edit Parameter");
			this.tag = tag;
			this.key = key;
			this.newValue = newValue;
		}


		@Override
		protected void doExecute() {
			this.tag.addEntry(this.key, this.newValue);
		}

	}



	private static class ChangeKeyCommand extends RecordingCommand {

		private final ParameterTag tag;

		private final String oldKey;

		private final String newKey;

		public ChangeKeyCommand(final TransactionalEditingDomain domain, final ParameterTag tag, final String oldKey, final String newKey) {
			super(domain, "Edit Parameter");
			this.tag = tag;
			this.oldKey = oldKey;
			this.newKey = newKey;
		}


		@Override
		protected void doExecute() {
			// Moves a value to a new key: reads it under the old key, removes that entry, creates
			// the new one and sets the saved value on it, all inside one undoable transaction.
			String value = this.tag.getParameter().get(this.oldKey);
			this.tag.removeParameter(this.oldKey);
			this.tag.createParameter(this.newKey);
			this.tag.setParameter(this.newKey, value);
		}

	}

	private class RemoveListener implements Listener {

		@Override
		public void handleEvent(final Event event) {
			// Does nothing without a selected row; otherwise removes every selected row's key in a
			// single command.
			TableItem[] items = TestonaParametersTagPropertySection.this.table.getSelection();
			if (items.length == 0) {
				return;
			}
			TransactionalEditingDomain domain = ModelHelper.getEditingDomain(TestonaParametersTagPropertySection.this.paramTag);
			RecordingCommand command = new RemoveCommand(domain, TestonaParametersTagPropertySection.this.paramTag, items);
			domain.getCommandStack().execute(command);
		}

	}

	private static class RemoveCommand extends RecordingCommand {

		private final ParameterTag tag;

		private final TableItem[] items;

		public RemoveCommand(final TransactionalEditingDomain domain, final ParameterTag tag, final TableItem[] items) {
			// The label reads "Remove Parameters" for two or more rows and "Remove Parameter" for
			// exactly one.
			super(domain, items.length > 1
			        ? "Remove Parameters"
			        : "Remove Parameter");
			this.tag = tag;
			this.items = items;
		}


		@Override
		protected void doExecute() {
			for (TableItem item : this.items) {
				// Reads keys from the widgets while the command runs, so the TableItems must still
				// exist at that point.
				this.tag.removeParameter(item.getText(TestonaParametersTagPropertySection.COLUMN_KEY));
			}
		}

	}

	private class AddListener implements Listener {

		@Override
		public void handleEvent(final Event event) {
			TransactionalEditingDomain domain = ModelHelper.getEditingDomain(TestonaParametersTagPropertySection.this.paramTag);
			RecordingCommand command = new AddCommand(domain, TestonaParametersTagPropertySection.this.paramTag);
			domain.getCommandStack().execute(command);
		}

	}

	private static class AddCommand extends RecordingCommand {

		private final ParameterTag tag;

		public AddCommand(final TransactionalEditingDomain domain, final ParameterTag tag) {
			super(domain, "Add Parameter");
			this.tag = tag;
		}


		@Override
		protected void doExecute() {
			// No parameter is created while the content already has an empty key; otherwise the
			// new key is "key" plus the current time in milliseconds, which makes it unlikely to
			// clash with an existing one.
			if (!this.tag.getContent().containsKey("")) {
				this.tag.createParameter("key" + System.currentTimeMillis());
			}
		}

	}
	


	/**
	 * Moves the change listener from the previous editor's domain to the new editor's; calling it
	 * again with the same editor changes nothing.
	 */
	private void registerListener(final ITestonaEditor testonaEditor) {
		if (this.testonaEditor != testonaEditor) {
			if (this.testonaEditor != null) {
				this.testonaEditor.getEditingDomain().removeResourceSetListener(this.resourceSetListener);
			}
			this.testonaEditor = testonaEditor;
			this.testonaEditor.getEditingDomain().addResourceSetListener(this.resourceSetListener);
		}
	}



	@Override
	public void setInput(final IWorkbenchPart part, final ISelection selection) {
		super.setInput(part, selection);

		// Non-Testona parts leave the current tag and listener as they were.
		if (!(part instanceof ITestonaEditor)) {
			return;
		}

		registerListener((ITestonaEditor) part);

		Object selectedElement = null;
		if (selection instanceof IStructuredSelection) {
			selectedElement = SelectionTransformationUtil.transformSelection(((IStructuredSelection) selection).getFirstElement());
		}

		// Takes the first tag whose type equals the tab label, either a ParameterTag itself or a
		// CustomTagWrapper whose data tag is one, and clears the table rows for it.
		if ((selectedElement != null) && (selectedElement instanceof GlobalSuperType)) {
			for (Tag tag : ((GlobalSuperType) selectedElement).getTags()) {
				if (tag.getTagType().equals(this.sectiontype)) {
					if (tag instanceof ParameterTag) {
						this.paramTag = (ParameterTag) tag;
						TestonaParametersTagPropertySection.this.table.removeAll();
						break;
					} else if (tag instanceof CustomTagWrapper) {
						if (((CustomTagWrapper) tag).getDataTag() instanceof ParameterTag) {
							this.paramTag = (ParameterTag) ((CustomTagWrapper) tag).getDataTag();
							TestonaParametersTagPropertySection.this.table.removeAll();
							break;
						}
					}

				}
			}

		}
		if (this.paramTag == null) {
			return;
		}
		// A wrapped tag sits one level deeper, so the owning element is the wrapper's container.
		EObject container = this.paramTag.eContainer();
		if (container instanceof CustomTagWrapper) {
			container = this.paramTag.eContainer().eContainer();
		}
		if (container instanceof TestSequenceElement) {
			@SuppressWarnings("unused")
			boolean isRE = ((TestSequenceElement) container).isReferenceElement();
		}
	}
	
	/**
	 * add lines for every variant parameter
	 */
	public void refresh() {
		// Rows are always rebuilt from scratch, so a refresh never leaves duplicates.
		table.removeAll();
		if (paramTag == null) {
			return;
		}
		EObject container = paramTag.eContainer();
		if (container instanceof CustomTagWrapper) {
			container = paramTag.eContainer().eContainer();
		}
		// Reference elements get a disabled table, which blocks the mouse listener and so prevents
		// edits.
		boolean isRE = (container instanceof TestSequenceElement) && ((TestSequenceElement) container).isReferenceElement();
		table.setEnabled(!isRE);
		//also add lines for every variant
		Tag variantTag = ModelHelper.getTestonaObject(paramTag).getTagByType("VariantsList");
		EMap<String, Variant> variantEntries;
		if (variantTag instanceof VariantListTag) {
			variantEntries = ((VariantListTag) variantTag).getVariantsIdMap();
		} else {
			return;
		}
		TableItem ti;
		for (Variant v : variantEntries.values()) {
			ti = new TableItem(table, 0);
			// Each row is keyed by variant name, and the value column is then filled from the
			// parameter tag's value for that name.
			ti.setText(new String[]{v.getVariantName(), ti.getText(1)});
			if (ti.getText(1) != null) {
				ti.setText(new String[]{v.getVariantName(), paramTag.getParameterValue(v.getVariantName())});
			}
		}
	}

	@Override
	public void dispose() {
		// Detaches from the registered editor's domain if there is one, otherwise from the domain that
		// owns paramTag.
		if (this.testonaEditor != null) {
				this.testonaEditor.getEditingDomain().removeResourceSetListener(this.resourceSetListener);
		} else {
			if (this.paramTag != null) {
				if(ModelHelper.getEditingDomain(paramTag)!=null)
					ModelHelper.getEditingDomain(this.paramTag).removeResourceSetListener(this.resourceSetListener);
			}
		}
		super.dispose();
	}

	/**
	 * Guard set while EditorListener handles an event; see its handleEvent.
	 */
	private boolean insideHandling;

	private class MyResourceSetListener implements ResourceSetListener {

		@Override
		public void resourceSetChanged(final ResourceSetChangeEvent event) {
			// One refresh per event is enough, so the loop stops at the first notification from
			// the tag or from an object directly inside it.
			for (Notification n : event.getNotifications()) {
				if ((n.getNotifier() == TestonaParametersTagPropertySection.this.paramTag) || ((n.getNotifier() instanceof EObject) && (((EObject) n.getNotifier()).eContainer() == TestonaParametersTagPropertySection.this.paramTag))) {
					refresh();
					break;
				}

			}
		}

		@Override
		public boolean isPostcommitOnly() {
			// Neither pre- nor post-commit only, and with no filter, so every notification of
			// every transaction is delivered here.
			return false;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		public NotificationFilter getFilter() {
			return null;
		}

		@Override
		public Command transactionAboutToCommit(final ResourceSetChangeEvent event) throws RollbackException {
			// Returns no trigger command, so the listener never adds changes to a committing
			// transaction.
			return null;
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

	}

}
