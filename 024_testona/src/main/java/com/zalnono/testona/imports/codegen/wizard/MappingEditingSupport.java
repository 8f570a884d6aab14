/*
 * Lets the user pick, per tree row, the import class whose code is taken over, using one read-only
 * combo editor that all rows share and that is filled from the class list. getCellEditor
 * preselects the row's current class, and canEdit limits editing to classes and classifications
 * when more than one class is available. setValue stores the pick in the row's MappingEntry, and
 * setAvailableNames swaps in a new list and new combo content.
 */
package com.zalnono.testona.imports.codegen.wizard;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;

import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;

/**
 * The MappingEditingSupport lets the user choose, for a class or classification of the tree,
 * the imported class whose code is taken over.
 */
public class MappingEditingSupport extends EditingSupport {

	/**
	 * The same list object page two passes in; replaced by setAvailableNames.
	 */
	private List<ClassWithCode> xmlClasses;
	private ComboBoxViewerCellEditor cellEditor;
	
	public MappingEditingSupport(ColumnViewer viewer, List<ClassWithCode> codeClassList) {
		super(viewer);
		this.xmlClasses = codeClassList;
		this.cellEditor = new ComboBoxViewerCellEditor(((TreeViewer) getViewer()).getTree(), SWT.V_SCROLL | SWT.READ_ONLY);
		
		cellEditor.setContentProvider(new ArrayContentProvider());
		cellEditor.setLabelProvider(new CustomLabelProvider());
		// The combo's input is the list itself; its CCombo control shows ten items before it
		// scrolls.
		cellEditor.setInput(xmlClasses);
		((CCombo)cellEditor.getControl()).setVisibleItemCount(10);
	}

	@Override
	protected CellEditor getCellEditor(Object element) {
		// Matches by ID; a row with no matching class preselects the first class, which exists
		// because canEdit only allows editing with two or more classes.
		String codeID = ((MappingEntry) element).getXMLClass().getID();

        for(ClassWithCode xmlClass : xmlClasses) {
            if(xmlClass.getID().equals(codeID)) {
                cellEditor.setValue(xmlClass);
                return cellEditor;
            }
        }
        cellEditor.setValue(xmlClasses.get(0));
		return cellEditor;
	}

	@Override
	protected boolean canEdit(Object element) {
		TreeItem item = ((MappingEntry) element).getTestonaTreeItem();
		// Compositions and other items are never editable, and nothing is editable when the list
		// has fewer than two classes.
		if ((item instanceof TestonaClass || item instanceof TestonaClassification) && xmlClasses.size() > 1) {
		    return true;
		} else {
		    return false;
		}
	}

	@Override
	protected Object getValue(Object element) {
		return ((MappingEntry) element).getXMLClass();
	}
	
	@Override
	protected void setValue(Object element, Object value) {
		// A null value is ignored and the row is left unchanged.
		if (value == null) {
		    return;
		} else {
			((MappingEntry) element).setXMLClass((ClassWithCode) value);
		}   
		// Redraws only this row so its class name shows at once; page two refreshes the whole tree
		// after editing ends.
		getViewer().update(element, null);
	}
	
	public void setAvailableNames(List<ClassWithCode> xmlClasses) {
        this.xmlClasses = xmlClasses;
		cellEditor.setInput(xmlClasses);
	}
	
	private static class CustomLabelProvider extends LabelProvider {
		@Override
		public String getText(Object element) {
			// Combo items show the class name; null shows as empty text.
			return element == null ? "" : ((ClassWithCode) element).getClassName();
		}
	}
}
