/*
 * Lets the user pick a variant in a combo and view and edit its elements in a tree built from the
 * active editor's diagram edit parts. Combo entry 0 is a placeholder: while it is selected, the
 * VariantTreeContentProvider gets an empty variant name and the tree is disabled. Picking a real
 * variant passes its name to the provider, resets the input to the diagram edit part and expands
 * its top-level children. The Delete key removes selected nodes from the variant, and text dropped
 * on the tree is parsed into elements added to it; both handlers take the variant name from the
 * combo's current selection. init must run before the constructor's selection code because it
 * creates the combo and the viewer.
 */
package com.zalnono.testona.variants.gui.dialog;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.utils.DragDropHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.variants.gui.VariantTreeContentProvider;
import com.zalnono.testona.variants.gui.VariantTreeLabelProvider;
import com.zalnono.testona.variants.util.VariantTagManager;
import com.zalnono.testona.variants.util.VariantsManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import java.util.Collection;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.ResourceTransfer;

public class VariantEditorDialogContent extends Composite {
	private Combo variantCombo;
	private TreeViewer treeViewer;
	private TestonaObject object;
	private Group elementsGroup;
	private final VariantsManager manager;

	public VariantEditorDialogContent(final VariantsManager manager, Composite parent, String selectedVariant) {
		super(parent, SWT.NONE);

		this.manager = manager;

		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		this.setLayout(gridLayout);
		this.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		init();

		// select the variant which is selected prior to opening the dialog if exists
		int selectedIndex = 0;
		// Index stays 0, the placeholder, when selectedVariant is null or matches nothing; with
		// duplicate names the last match wins. Example: items [Select Variant, A, B] and
		// selectedVariant "B" give index 2.
		for (int i = 0; i < variantCombo.getItems().length; i++) {
			String itemText = variantCombo.getItem(i);
			if (itemText.equals(selectedVariant)) {
				selectedIndex = i;
			}
		}
		variantCombo.select(selectedIndex);
		// Index 0 is the placeholder, so the tree is enabled only when a real variant was found.
		treeViewer.getControl().setEnabled(selectedIndex != 0);
		VariantTreeContentProvider provider = (VariantTreeContentProvider) treeViewer.getContentProvider();
		provider.setVariant(selectedIndex != 0 ? selectedVariant : "");
		// The cast through Object compiles even though the static types are unrelated; at run time
		// the edit part must still be a TestonaTreeEditPart.
		treeViewer.setInput((TestonaTreeEditPart) (Object) EditorHelper.getActiveTestonaEditor().getTestonaDiagram()
				.getDiagramEditPart());
		// Must follow setInput, because setCollapseState reads the children of the current input.
		setCollapseState();
	}

	private void init() {
		// Kept for the drop handler, which resolves dragged text against this object.
		object = EditorHelper.getActiveTestonaEditor().getTestonaObject();

		// choose variants
		Group variantSelectPanel = new Group(this, SWT.NONE);
		variantSelectPanel.setText("Variants in this project");
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		variantSelectPanel.setLayout(gridLayout);
		GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		variantSelectPanel.setLayoutData(gridData);
		// The placeholder is added first so that it is index 0, which the constructor and the
		// listener treat as no variant.
		variantCombo = new Combo(variantSelectPanel, SWT.MULTI | SWT.READ_ONLY | SWT.V_SCROLL | SWT.BORDER);
		variantCombo.add("Select Variant");
		variantCombo.select(0);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, true);
		gridData.verticalSpan = 2;
		gridData.horizontalSpan = 2;
		// Items follow the order of manager.getVariants() and show each variant's toString; the
		// constructor matches selectedVariant against these strings.
		Collection<Variant> variants = manager.getVariants();
		for (Variant variant : variants) {
			variantCombo.add(variant.toString());
		}
		variantCombo.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A non-placeholder item switches the provider to that name, reloads the input and
				// expands it. Selecting the placeholder clears the name, reloads the input and
				// disables the tree without expanding.
				if ((((Combo) e.getSource()).getItem(((Combo) e.getSource()).getSelectionIndex()) != null && !((Combo) e
						.getSource()).getItem(((Combo) e.getSource()).getSelectionIndex()).equals("Select Variant"))) {
					treeViewer.getControl().setEnabled(true);
					VariantTreeContentProvider provider = (VariantTreeContentProvider) treeViewer.getContentProvider();
					provider.setVariant(((Combo) e.getSource()).getItems()[((Combo) e.getSource()).getSelectionIndex()]);
					treeViewer.setInput((TestonaTreeEditPart) (Object) EditorHelper.getActiveTestonaEditor()
							.getTestonaDiagram().getDiagramEditPart());
					setCollapseState();
				} else if (((Combo) e.getSource()).getItem(((Combo) e.getSource()).getSelectionIndex()).equals(
						"Select Variant")) {
					VariantTreeContentProvider provider = (VariantTreeContentProvider) treeViewer.getContentProvider();
					provider.setVariant("");
					treeViewer.setInput((TestonaTreeEditPart) (Object) EditorHelper.getActiveTestonaEditor()
							.getTestonaDiagram().getDiagramEditPart());
					treeViewer.getControl().setEnabled(false);
				}
			}
		});

		// group of element selection tree
		elementsGroup = new Group(this, SWT.NONE);
		elementsGroup.setLayout(new GridLayout());
		elementsGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
		elementsGroup.setText("Elements in in this variant");

		GridData treeData = new GridData(GridData.FILL_BOTH);
		treeData.heightHint = 300;
		treeData.widthHint = 150;
		// Hash lookup speeds the mapping from elements to tree items; it relies on the elements'
		// equals and hashCode staying stable.
		treeViewer = new TreeViewer(new Tree(elementsGroup, SWT.NO_BACKGROUND));
		treeViewer.setUseHashlookup(true);
		treeViewer.setContentProvider(new VariantTreeContentProvider());
		treeViewer.getTree().setLayoutData(treeData);
		treeViewer.setLabelProvider(new VariantTreeLabelProvider());
		// Stays disabled until the constructor or the combo selects a real variant.
		treeViewer.getControl().setEnabled(false);

		// the delete key removes the selected nodes from the variant
		treeViewer.getTree().addListener(SWT.KeyDown, new Listener() {
			public void handleEvent(final Event event) {
				// Redraw is suspended for every key press, not only Delete, and turned back on at
				// the end.
				treeViewer.getTree().setRedraw(false);
				if (event.type == SWT.KeyDown && event.keyCode == SWT.DEL) {
					// The variant is looked up by the combo text. Items are disposed only after
					// VariantTagManager has received the selection, so the tree shows the removal
					// without a refresh.
					String variantName = variantCombo.getItem(variantCombo.getSelectionIndex());
					Variant variant = manager.getVariant(variantName);
					VariantTagManager.deleteNodeFromVariant(manager.getEditor(), variant, treeViewer.getTree()
							.getSelection());
					for (TreeItem item : treeViewer.getTree().getSelection())
						item.dispose();
				}
				treeViewer.getTree().setRedraw(true);
			}
		});

		// drag and drop support for copying elements
		DropTarget target = new DropTarget(treeViewer.getControl(), DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK
				| DND.DROP_DEFAULT);

		// Receive data in resource or text format
		target.setTransfer(new Transfer[] { ResourceTransfer.getInstance(), TextTransfer.getInstance() });
		target.addDropListener(new DropTargetAdapter() {
			public void dragEnter(DropTargetEvent e) {
				// A plain drag with no modifier arrives as DROP_DEFAULT and is turned into a copy
				// here and in dragOperationChanged.
				if (e.detail == DND.DROP_DEFAULT)
					e.detail = DND.DROP_COPY;
			}

			public void dragOperationChanged(DropTargetEvent e) {
				if (e.detail == DND.DROP_DEFAULT)
					e.detail = DND.DROP_COPY;
			}

			public void drop(DropTargetEvent e) {
				// Only String data is parsed; object is used to resolve it into elements.
				if (!(e.data instanceof String))
					return;
				// ResourceTransfer data is not a String and is ignored by the check above, so only
				// TextTransfer data reaches the parser.
				List<GlobalSuperType> items = DragDropHelper.parseDragData((String) e.data, object);

				String variantName = variantCombo.getItem(variantCombo.getSelectionIndex());
				// This handler reads the variant from the editor's variant list tag, whereas the
				// Delete handler asks manager.getVariant.
				Variant variant = VariantTagManager.getVariantListTag(manager.getEditor()).getVariant(variantName);
				VariantsManager.addElementsForVariant(items, variant);

				// Expanding before the refresh keeps newly added elements visible.
				treeViewer.expandAll();
				treeViewer.refresh();
			}
		});
	}

	/**
	 * Expands the top-level children of the tree viewer's input.
	 */
	private void setCollapseState() {
		// Returns early while the viewer is busy or its tree is disposed. Otherwise only the
		// direct children of the input edit part are expanded; deeper levels keep their state.
		if (treeViewer.isBusy())
			return;

		if (treeViewer.getTree().isDisposed())
			return;

		List<EditPart> children = ((TestonaTreeEditPart) treeViewer.getInput()).getChildren();
		for (EditPart editPart : children) {
			treeViewer.setExpandedState(editPart, true);
		}
	}
}
