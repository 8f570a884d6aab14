package com.zalnono.testona.part.editor;

/**
 * Callback registered through ITestonaDiagram.addDiagramListener and called on each diagram
 * refresh.
 */
public interface IDiagramListener {
	/**
	 * This method gets executed every time the diagram is refreshed.
	 */
	public void onRefresh();
}
