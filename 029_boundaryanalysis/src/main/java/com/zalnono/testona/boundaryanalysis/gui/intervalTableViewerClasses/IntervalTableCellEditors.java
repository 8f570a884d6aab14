package com.zalnono.testona.boundaryanalysis.gui.intervalTableViewerClasses;

import java.util.Objects;

import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;
import com.zalnono.testona.boundaryanalysis.gui.GuiConstantsAndStrings;
import com.zalnono.testona.boundaryanalysis.gui.ParameterEditDialog;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;

/** 
 * Cell editors for the intervals table viewer used in the boundary value
 * analysis for entering new or editing existing intervall data for a parameter. 
 * The parameter edit dialog uses this class as column viewer if an interval
 * shall be added or edited.
 */
public class IntervalTableCellEditors extends EditingSupport implements GuiConstantsAndStrings {

	private CellEditor editor;
	private int column;
	private ParameterEditDialog actualDialog;
	
	/**
	 * Creates an interval table cell editor for a specific column so association 
	 * the column content with the cell editor and with a dialog to which the cell  
	 * editor is associated
	 * @param associatedDialog The dialog in which the cell editor is used
	 * @param viewer The table viewer to which the cell editor shall be associated
	 * @param column The number of the column of the table viewer in which this 
	 * cell editor shall be used.
	 * 
	 */
	public IntervalTableCellEditors(ParameterEditDialog associatedDialog, ColumnViewer viewer, int column) {
		super(viewer);
		actualDialog = associatedDialog;
		// Columns 0 to 5 are supported; column 5 (preview) gets no editor, so editor stays null
		// there, and any other index throws at construction.
		switch (column) {
			case 0:
				// The viewer must be a TableViewer; any other ColumnViewer fails this cast.
				editor = new TextCellEditor(((TableViewer) viewer).getTable());
				this.column = column;
				break;
			case 1:
				// Combo index 0 is "Exclude" (open border), index 1 is "Include" (closed border).
				editor = new ComboBoxCellEditor(((TableViewer) viewer).getTable(), INTERVAL_CLOSURE_STRINGS);
				this.column = column;
				break;
			case 2:
				editor = new TextCellEditor(((TableViewer) viewer).getTable());
				this.column = column;
				break;
			case 3:
				editor = new TextCellEditor(((TableViewer) viewer).getTable());
				this.column = column;
				break;
			case 4:
				editor = new ComboBoxCellEditor(((TableViewer) viewer).getTable(), INTERVAL_CLOSURE_STRINGS);
				this.column = column;
				break;
			case 5:
				this.column = column;
				break;
			default:
				throw new RuntimeException("Table viewer cell editor called with a non associated column. (Should not happen)");
		}
	}

	/**
	 * Checks whether a particular column and row can be edited or not. 
	 * 
	 * @param element A single interval 
	 * @return True if the actual column shall be editable, otherwise false
	 */
	@Override
	protected boolean canEdit(Object element) {
		if(!(element instanceof SingleInterval)){
			throw new RuntimeException("Tried to call a parameter table viewer cell editor with out passing an SingleInterval class into it.");
		} else  {
			// The preview column is read only; returning false also keeps its null editor from
			// being requested.
			if(column == 5){
				return false;
			} else{
				return true;
			}
		}
	}

	/**
	 * Returns a cell editor in order to set the contents of a table cell. 
	 * 
	 * @param element A single interval
	 * @return The associated cell editor
	 */
	@Override
	protected CellEditor getCellEditor(Object element) {
		if(!(element instanceof SingleInterval)){
			throw new RuntimeException("Tried to call a parameter table viewer cell editor with out passing an SingleInterval class into it.");
		} else {
			if(column == 1){
				((ComboBoxCellEditor) editor).setItems(INTERVAL_CLOSURE_STRINGS);
			}
			if(column == 4){
				((ComboBoxCellEditor) editor).setItems(INTERVAL_CLOSURE_STRINGS);
			}
			return editor;
		}
	}

	/**
	 * Returns the property of the given element for the associated column. The
	 * closure columns return the index of the combo box entry.
	 * @param element A single interval
	 * @return The property of the given element for the associated column
	 */
	@Override
	protected Object getValue(Object element) {
		if(!(element instanceof SingleInterval)){
			throw new RuntimeException("Tried to call a parameter table viewer cell editor with out passing an SingleInterval class into it.");
		} else {
			SingleInterval actualinterval = (SingleInterval) element;
			
			switch (this.column) {
				case 0: return actualinterval.getName();
				// Combo index for the closure: 0 when open, 1 when closed.
				case 1: if(actualinterval.isLeftOpen())
							return 0;
						else return 1;
				case 2: return actualinterval.getLeftBorder();
				case 3: return actualinterval.getRightBorder();
				case 4: if(actualinterval.isRightOpen())
							return 0;
					    else return 1;
			}
			// Only column 5 reaches here; the preview has no editable value.
			return null;
		}
	}

	/**
	 * Sets the property of the given element for the associated column.
	 * @param element A single interval of a table row  
	 * @param value The value that shall be used for the associated column of 
	 * this row.
	 */
	@Override
	protected void setValue(Object element, Object value) {
		String errorMsg = null;
		if(!(element instanceof SingleInterval)){
			throw new RuntimeException("Tried to call a parameter table viewer cell editor with out passing an SingleInterval class into it.");
		}
		SingleInterval actualInterval = (SingleInterval) element;
		String valueAsString = "";
		int	   valueAsInteger = -1;
		
		switch (column) {
			case 0: 
				valueAsString = (String) value;
				// Names containing "," or ";" are rejected and the old name is kept.
				if(valueAsString.contains(",") || valueAsString.contains(";")){
					errorMsg = "The name of the interval may not contain \",\" or \";\" characters";
				} else {
					// A state change is registered only when the new value differs from the
					// current one; the same holds for every column below.
					if(!valueAsString.equals(actualInterval.getName()))
						actualDialog.registerStateChange();
					actualInterval.setName(valueAsString);
				}
				break;
			case 1: 
				// Index 0 means open; any other index makes the border closed.
				valueAsInteger = (Integer) value;
				if(valueAsInteger == 0)
				{
					if(!actualInterval.isLeftOpen())
						actualDialog.registerStateChange();
					actualInterval.setLeftOpen(true);
				}
				else 
				{
					if(actualInterval.isLeftOpen())
						actualDialog.registerStateChange();
					actualInterval.setLeftOpen(false);
				}
				break;
			case 2: 
				try{
					valueAsString = (String) value;
					// The change is registered before the setter runs, so it is recorded even if
					// the setter throws.
					if(!valueAsString.equals(actualInterval.getLeftBorder()))
						actualDialog.registerStateChange();
					actualInterval.setLeftBorder(valueAsString);
				} catch(IllegalIntervalException e){
					// The exception is caught here; its message is kept for display below.
					errorMsg = e.getMessage();
				} break;
			case 3: 
				try{
					valueAsString = (String) value;
					if(!Objects.equals(valueAsString, actualInterval.getRightBorder()))
						actualDialog.registerStateChange();
					actualInterval.setRightBorder((String)value);
				} catch(IllegalIntervalException e){
					errorMsg = e.getMessage();
				} break;
			case 4: 
				valueAsInteger = (Integer) value;
				if(valueAsInteger == 0)
				{
					if(!actualInterval.isRightOpen())
						actualDialog.registerStateChange();
					actualInterval.setRightOpen(true);
				}
				else 
				{
					if(actualInterval.isRightOpen())
						actualDialog.registerStateChange();
					actualInterval.setRightOpen(false);
				}
				break;
		}
		// Refresh and validation run after every edit, including a rejected one, and the setter's
		// error message is set only after validation.
		actualDialog.refreshTableViewer();
		actualDialog.validateTheInputData();
		if(errorMsg != null){
			actualDialog.setErrorMessage(errorMsg);
		}
	}

}
