/*
 * Lists the diagram's interaction modes, set through ITestonaDiagram.setEditMode.
 */
package com.zalnono.testona.part.editor.diagram;

public enum EditMode {
	SELECT,
	CONNECT,
	INSERT_CLASS,
	INSERT_CLFN,
	INSERT_COMP
}
