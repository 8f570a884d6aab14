/*
 * Builds a view with a parameter table beside a column of buttons, and adds a ValidateAction to
 * the view's toolbar. The table input is an ArrayList of strings with one row per string, and it
 * starts empty. Names are edited in place and written back into that list. Besides the name and
 * default-value columns, one column is added for each variant of the active VariantsManager when
 * the view is created. The label providers draw the row string.
 */
package com.zalnono.testona.variants.gui.view;

import com.zalnono.testona.variants.handler.ValidateAction;
import com.zalnono.testona.variants.util.VariantsManagersManager;
import com.zalnono.testona.variants.variant.datamodel.Variant;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.part.ViewPart;

public class ParameterView extends ViewPart {

	public static final String ID = "com.zalnono.testona.variants.gui.ParameterView";

	private ValidateAction validateAction;
	private IToolBarManager barManager;
	
	
	@Override
	public void createPartControl(Composite parent) {
		// The outer composite holds the table composite and the button composite side by side.
		Composite paramComposite = new Composite(parent, SWT.NONE);
		final GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        paramComposite.setLayout(gridLayout);              
		Composite tableComposite = new Composite(paramComposite, SWT.NONE);
		gridLayout.numColumns = 1;
		tableComposite.setLayout(gridLayout);
        final TableViewer  paramTableViewer = new TableViewer(tableComposite, SWT.NONE);
        Table paramTable = paramTableViewer.getTable();
        paramTable.setHeaderVisible(true);
        paramTable.setLinesVisible(true);
        
        // ArrayContentProvider turns the List input into rows, one per element.
        paramTableViewer.setContentProvider(ArrayContentProvider.getInstance());
        
        TableViewerColumn viewerNameColumn = new TableViewerColumn(paramTableViewer, SWT.NONE);
        viewerNameColumn.getColumn().setText("Parameter Name");
        viewerNameColumn.getColumn().setWidth(100);
        viewerNameColumn.setEditingSupport(new EditingSupport(paramTableViewer) {
            
			@Override
			protected boolean canEdit(Object element) {
				return true;
			}
			
			@Override
			protected CellEditor getCellEditor(Object element) {
				// A fresh TextCellEditor is created on the table for every edit.
				return new TextCellEditor(paramTableViewer.getTable());
			}
			
			@Override
			protected Object getValue(Object element) {
					// Each row element is the parameter name string itself.
					return ((String) element);
			}
			
			@Override
			protected void setValue(Object element, Object value) {
	            @SuppressWarnings("unchecked")
	            List<String> input = (List<String>) paramTableViewer.getInput();
	            // indexOf finds the first equal string, so with duplicate names the earliest entry
	            // is replaced. refresh then redraws the rows from the changed list.
	            input.set(input.indexOf(element), String.valueOf(value));
	            paramTableViewer.refresh();
	        }
        });
        
        TableViewerColumn viewerDefaultColumn = new TableViewerColumn(paramTableViewer, SWT.NONE);
        viewerDefaultColumn.getColumn().setText("Default value");
        viewerDefaultColumn.getColumn().setWidth(100);  
        
        viewerNameColumn.setLabelProvider(new CellLabelProvider() {
            @Override
             public void update(ViewerCell cell) {
                    cell.setText((String)cell.getElement());
             }
        });
        viewerDefaultColumn.setLabelProvider(new CellLabelProvider() {
           @Override
            public void update(ViewerCell cell) {
                   cell.setText((String)cell.getElement());
            }
       });
       
        // Variant columns are built once here, from the manager that is active when the view
        // opens.
        Collection<Variant> variants = VariantsManagersManager.getInstance().getActiveManager().getVariants();
        for(Variant variant : variants){
        	new TableViewerColumn(paramTableViewer, SWT.NONE);
        	// The column just created is the last one, so getColumnCount()-1 addresses it. Its
        	// header is the variant's toString().
        	paramTableViewer.getTable().getColumn(paramTableViewer.getTable().getColumnCount()-1).setText(variant.toString());
        	paramTableViewer.getTable().getColumn(paramTableViewer.getTable().getColumnCount()-1).setWidth(100);
            
        	// This viewer-level provider is set again on every pass through the loop, and only the
        	// last one stays on the viewer.
        	paramTableViewer.setLabelProvider(new CellLabelProvider() {
               @Override
                public void update(ViewerCell cell) {
                       cell.setText((String)cell.getElement());
                }
           });
        }
       
        // The list must stay mutable, because setValue writes edited names into it.
        ArrayList<String> paramList = new ArrayList<>();

        paramTableViewer.setInput(paramList);        
        	
        Composite buttonComposite = new Composite(paramComposite, SWT.NONE);
        gridLayout.numColumns = 2;
        buttonComposite.setLayout(gridLayout);
        

        Button newButton = new Button(buttonComposite,SWT.PUSH);
        newButton.setText("New Parameter");
        Button importButton = new Button(buttonComposite,SWT.PUSH);
        importButton.setText("Import Parameter");        
        Button deleteButton = new Button(buttonComposite,SWT.PUSH);
        deleteButton.setText("Delete Parameter");
		
		// The action goes on this view's own toolbar, not the window's.
		validateAction = new ValidateAction();
		barManager = this.getViewSite().getActionBars().getToolBarManager();
		barManager.add(validateAction);
		
	}

	@Override
	public void setFocus() {
	}

}
