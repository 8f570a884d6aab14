/*
 * Describes one column of the test case table as registered through
 * ITestonaTestCaseTree.registerColumn: its name, alignment, label provider and cell editor kind,
 * plus per-row edit rules, where canModify gates editing and apply writes a value back.
 */
package com.zalnono.testona.part.editor;

import com.zalnono.testona.utils.Pair;

import java.util.List;

import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

public interface IColumn {
	public enum EditorType {
		Text, Combo, CheckBox, Color
	}

	public enum Alignment {
		Left, Center, Right
	}

	public boolean isEditable();

	public void apply(Object object, Object value);

	public EditorType getEditorType();

	public ITestonaEditor getEditor();

	public Alignment getAlignment();

	public String getName();

	public ILabelProvider getLabelProvider();

	public List<Pair<Image, String>> getComboBoxValues();

	public Object elementToCellEditorValue(Object object);

	public boolean canModify(Object element);

	public boolean isHeadColumn();
}
