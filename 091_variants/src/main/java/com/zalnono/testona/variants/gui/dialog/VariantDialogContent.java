package com.zalnono.testona.variants.gui.dialog;

import com.zalnono.testona.variants.util.IVariantListener;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;

/**
 * This class provides the UI for the {@link VariantDialog}.
 * 
 * This UI allows to manage variants for the active test specification
 */
public class VariantDialogContent extends Composite {
	private List variantList;
	private Button renameButton;
	private Button deleteButton;
	private final IVariantListener variantListener;
	private final VariantsManager manager;

	public VariantDialogContent(Composite parent, VariantsManager manager) {
		super(parent, SWT.NONE);

		this.manager = manager;

		init();

		// Registered only after init(), so refreshList always finds the list created.
		this.variantListener = new IVariantListener() {
			@Override
			public void onUpdate(final int changes, final VariantsManager manager) {
				refreshList();
			}

			@Override
			public boolean isFiltered(final int changes, final VariantsManager manager) {
				// only changes with the VARIANT flag pass the filter
				if ((changes & IVariantListener.VARIANT) == 0) {
					return true;
				}
				return false;
			}
		};

		// remove the listener if the dialog gets disposed
		addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(final Event event) {
				manager.getResourceListener().removeListener(variantListener);
			}
		});

		manager.getResourceListener().addListener(variantListener);
	}

	private void init() {
		this.setLayout(new GridLayout(2, false));
		this.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));

		// list of variants
		variantList = new List(this, SWT.BORDER | SWT.MULTI | SWT.V_SCROLL);
		variantList.addSelectionListener(new ListSelectionListener());
		// Spans four rows so the three buttons and the empty label stack beside the list.
		this.variantList.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 4));

		// create the add new button
		final Button addButton = new Button(this, SWT.NONE);
		addButton.setText("New");
		addButton.addSelectionListener(new AddNewVariantButtonListener());
		addButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		// create the rename button
		this.renameButton = new Button(this, SWT.PUSH);
		this.renameButton.setText("Rename");
		this.renameButton.addSelectionListener(new RenameButtonListener());
		this.renameButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		// create the delete button
		this.deleteButton = new Button(this, SWT.PUSH);
		this.deleteButton.setText("Delete");
		this.deleteButton.addSelectionListener(new DeleteButtonListener());
		this.deleteButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false));

		// Fills the fourth row of the button column to match the list's vertical span.
		new Label(this, SWT.NONE);

		// Nothing is selected yet, so Rename and Delete start disabled.
		updateButtons();
		refreshList();
	}

	/**
	 * Rename needs exactly one selected variant; Delete works on one or more.
	 */
	private void updateButtons() {
		int selectionCount = this.variantList.getSelectionCount();
		this.renameButton.setEnabled(selectionCount == 1);
		this.deleteButton.setEnabled(selectionCount > 0);
	}

	/**
	 * The SelectionListener for the List of variants.
	 */
	private class ListSelectionListener implements SelectionListener {
		@Override
		public void widgetSelected(SelectionEvent e) {
			updateButtons();
		}

		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
		}
	}

	/**
	 * The SelectionListener for the Button "New".
	 */
	private class AddNewVariantButtonListener implements SelectionListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		@Override
		public void widgetSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		/**
		 * Asks for a name and adds a variant. Cancel and a name over 30 chars end without adding;
		 * an empty name shows an error, and because name is then non-null the loop ends too.
		 */
		public void actionPerformed(SelectionEvent e) {
			String name = null;

			while (name == null) {
				// get a name for variant
				InputDialog nameDialog = new InputDialog(getShell(), "Create a new variant",
						"Name for variant", "", null) {
					@Override
					protected Control createContents(Composite parent) {
						Control c = super.createContents(parent);

						return c;
					}
				};
				int dialogResult = nameDialog.open();
				name = nameDialog.getValue();

				// Cancel is tested before name is used, since InputDialog returns null as the
				// value on cancel.
				if (dialogResult == Window.CANCEL) {
					break;
				} else if (name.length() > 30) {
					String[] dialogButtonLabels = new String[] { "OK" };
					MessageDialog error = new MessageDialog(getShell(), "Error", null,
							"Please enter a name with at most 30 chars", MessageDialog.ERROR,
							dialogButtonLabels, 0);
					error.open();
					break;
				} else if (name.length() > 0) {
					boolean alreadyExists = false;

					// variant name 'Generic' is reserved for the global variant
					if (name.equalsIgnoreCase("Generic")) {
						String[] dialogButtonLabels = new String[] { "OK" };
						MessageDialog error = new MessageDialog(
								getShell(),
								"Error",
								null,
								"The name '"
										+ name
										+ "' is reserved for the global variant and can not be used.",
								MessageDialog.ERROR, dialogButtonLabels, 0);
						error.open();

						alreadyExists = true;
					}

					// a variant with that name already exists
					for (int i = 0; i < variantList.getItemCount(); ++i) {
						String itemname = variantList.getItem(i);

						if (name.equals(itemname) || !manager.verifyName(name)) {
							String[] dialogButtonLabels = new String[] { "OK" };
							MessageDialog error = new MessageDialog(getShell(), "Error", null,
									"A variant with name '" + name + "' already exists.",
									MessageDialog.ERROR, dialogButtonLabels, 0);
							error.open();

							alreadyExists = true;
							break;
						}
					}

					// do not add a reserved or duplicate name
					if (alreadyExists) {
						// Returns without updateButtons; the selection is unchanged.
						return;
					}

					// add a new variant
					manager.addVariant(name);
				} else {
					String[] dialogButtonLabels = new String[] { "OK" };
					MessageDialog error = new MessageDialog(getShell(), "Error", null,
							"Please enter a real name.", MessageDialog.ERROR, dialogButtonLabels, 0);
					error.open();
				}
			}

			updateButtons();
		}
	}

	/**
	 * The SelectionListener for the button "Rename".
	 */
	private class RenameButtonListener implements SelectionListener {
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		@Override
		public void widgetSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		/**
		 * Re-prompts on an empty, refused or duplicate name and stops on cancel. It renames the item
		 * at getSelectionIndex, which the button state limits to a single selection.
		 */
		public void actionPerformed(SelectionEvent e) {
			String name = null;

			while (name == null) {
				// get a name for variant
				InputDialog nameDialog = new InputDialog(getShell(), "Rename a variant",
						"Name for variant", "", null) {
					@Override
					protected Control createContents(Composite parent) {
						Control c = super.createContents(parent);

						return c;
					}
				};
				int dialogResult = nameDialog.open();
				name = nameDialog.getValue();

				if (dialogResult == Window.CANCEL) {
					break;
				} else if (name.length() == 0) {
					String[] dialogButtonLabels = new String[] { "OK" };
					MessageDialog error = new MessageDialog(getShell(), "Error", null,
							"Please enter a name", MessageDialog.ERROR, dialogButtonLabels, 0);
					error.open();

					// Setting name back to null keeps the loop running, so the input dialog opens
					// again.
					name = null;
					continue;
				} else {
					boolean alreadyExists = false;

					// same rules as for a new variant: at most 30 chars, not 'Generic', verified;
					// the selected variant may change the case of its own name
					if (name.length() > 30 || name.equalsIgnoreCase("Generic") || !manager.verifyName(name)
							&& !name.equalsIgnoreCase(variantList.getItem(variantList.getSelectionIndex()))) {
						String[] dialogButtonLabels = new String[] { "OK" };
						MessageDialog error = new MessageDialog(getShell(), "Error", null,
								"The name '" + name + "' can not be used for a variant.",
								MessageDialog.ERROR, dialogButtonLabels, 0);
						error.open();

						name = null;
						continue;
					}

					// a variant with that name already exists
					for (int i = 0; i < variantList.getItemCount(); ++i) {
						String itemname = variantList.getItem(i);

						if (name.equals(itemname)) {
							String[] dialogButtonLabels = new String[] { "OK" };
							MessageDialog error = new MessageDialog(getShell(), "Error", null,
									"A variant with name '" + name + "' already exists.",
									MessageDialog.ERROR, dialogButtonLabels, 0);
							error.open();

							name = null;
							alreadyExists = true;
							break;
						}
					}

					// ask again for another name
					if (alreadyExists) {
						continue;
					}

					// rename the variant (update everywhere)
					manager.renameVariant(
							variantList.getItem(variantList.getSelectionIndex()), name);
				}
			}

			updateButtons();
		}
	}

	/**
	 * The SelectionListener for the button "Delete".
	 */
	private class DeleteButtonListener implements SelectionListener {
		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetDefaultSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		@Override
		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * org.eclipse.swt.events.SelectionListener#widgetSelected(org.eclipse
		 * .swt.events.SelectionEvent)
		 */
		@Override
		public void widgetSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		/**
		 * The selection is read when the runnable executes on the editor's display, not when the
		 * button is clicked.
		 */
		public void actionPerformed(SelectionEvent e) {
			// delete the selected variants asynchronously on the editor's display
			manager.getEditor().getSite().getShell().getDisplay().asyncExec(new Runnable() {
				@Override
				public void run() {
					// get list of selected variants
					java.util.List<String> items = new ArrayList<String>();

					Collections.addAll(items, variantList.getSelection());

					// there is no variant to delete
					if (items.isEmpty()) {
						// An empty selection leaves the manager untouched.
						return;
					}

					// remove the chosen variants
					manager.removeVariants(items);
				}
			});
		}
	}

	/**
	 * Refreshes the list of variant names.
	 */
	public void refreshList() {
		// Guards against calls arriving before init has created the list or after the dialog is
		// disposed.
		if (this.variantList == null || this.variantList.isDisposed()) {
			return;
		}

		// refresh variants list
		variantList.removeAll();
		for (Variant variant : manager.getVariantsByName()) {
			variantList.add(variant.getVariantName());
		}

		// removeAll clears the selection, so the button states must follow
		updateButtons();
	}
}
