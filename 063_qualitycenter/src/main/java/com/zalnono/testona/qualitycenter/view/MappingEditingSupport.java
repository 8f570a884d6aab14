package com.zalnono.testona.qualitycenter.view;

import com.zalnono.testona.qualitycenter.model.MappingEntry;

import java.util.Arrays;
import java.util.List;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnViewer;
import org.eclipse.jface.viewers.ComboBoxViewerCellEditor;
import org.eclipse.jface.viewers.EditingSupport;
import org.eclipse.jface.viewers.ICellEditorListener;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;

/**
 * Edits one column of the mapping table. cteColumn decides whether entry.cteTag or
 * entry.qcAttribute is read and written.
 */
public class MappingEditingSupport extends EditingSupport {
 private List<String> availableNames;
 private boolean cteColumn;
 private AttributeMappingPage mappingPage;

 public MappingEditingSupport(ColumnViewer viewer, List<String> availableNames, boolean cteColumn,
   AttributeMappingPage mappingPage) {
  super(viewer);
  this.availableNames = availableNames;
  this.cteColumn = cteColumn;
  this.mappingPage = mappingPage;
 }

 @Override protected CellEditor getCellEditor(Object element) {
  // A new combo is built for each edit, so its choices reflect availableNames and the attachment
  // name at that moment.
  return createCellEditor((MappingEntry) element);
 }

 /**
  * Create a comboboxviewercelleditor
  * @param element
  *         element for which we search value candidates
  * @return
  */
 private ComboBoxViewerCellEditor createCellEditor(final MappingEntry element) {
  ComboBoxViewerCellEditor cellEditor =
    new ComboBoxViewerCellEditor(((TableViewer) getViewer()).getTable(), SWT.READ_ONLY);
  cellEditor.setContentProvider(new ArrayContentProvider());
  cellEditor.setLabelProvider(new LabelProvider());
  cellEditor.setInput(getFilteredNames(element));
  ((CCombo) cellEditor.getControl()).setVisibleItemCount(10);
  cellEditor.addListener(new ICellEditorListener() {

   @Override public void editorValueChanged(boolean oldValidState, boolean newValidState) {
    //do nothing
   }

   @Override public void cancelEditor() {
    //do nothing
   }

   // Picking "File" in either column forces qcAttribute to the attachment name, which keeps a
   // "File" entry paired with that attachment. With no attachment name, nothing changes.
   @Override public void applyEditorValue() {
    //If the file type in CTE is selected, we always take the selected ALM file type
    if ("File".equals(cellEditor.getValue())
      && mappingPage.getQCAttachmentName() != null) {
     element.qcAttribute = mappingPage.getQCAttachmentName();
    }
   }
  });
  return cellEditor;
 }

 /**
  *
  * @param element
  *         the {@link MappingEntry} for which the list is retrieved
  * @return if CTE File is found, only the String value of qcAttachmentName attribute is returned, else whole
  *         availableNames list
  */
 private List<String> getFilteredNames(final MappingEntry element) {
  //If the file type in CTE is selected, show only the selected ALM file type
  if ("File".equals(element.cteTag) && !cteColumn
    && mappingPage.getQCAttachmentName() != null) {
   // A fixed-size single-element list.
   return Arrays.asList(mappingPage.getQCAttachmentName());

  }
  return availableNames;
 }

 @Override protected boolean canEdit(Object element) {
  return true;
 }

 @Override protected Object getValue(Object element) {
  MappingEntry entry = (MappingEntry) element;
  if (cteColumn) {
   return entry.cteTag;
  }
  else {
   return entry.qcAttribute;
  }
 }

 @Override protected void setValue(Object element, Object value) {
  MappingEntry entry = (MappingEntry) element;
  // A null value, with nothing selected, leaves the entry untouched.
  if (value == null) {
   return;
  }
  if (cteColumn) {
   entry.cteTag = (String) value;
  }
  else {
   entry.qcAttribute = (String) value;
  }
  // Refreshes the row so the new value shows.
  getViewer().update(element, null);
 }

 public List<String> getAvailableNames() {
  return availableNames;
 }

 public void setAvailableNames(List<String> availableNames) {
  this.availableNames = availableNames;
 }

 public void setCellEditorInput() {

 }

 /**
  * Editors already open keep their old choices; only editors created later use the new list.
  */
 public void setAvailableNamesOnly(List<String> availableNames) {
  this.availableNames = availableNames;
 }
}
