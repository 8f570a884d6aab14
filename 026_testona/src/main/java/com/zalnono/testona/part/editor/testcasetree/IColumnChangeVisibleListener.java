/*
 * Callback that receives a column together with its new visibility value.
 */
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.part.editor.IColumn;

public interface IColumnChangeVisibleListener {

	public void visibleChanged(IColumn column, boolean newValue);
}
