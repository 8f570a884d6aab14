/*
 * Receives each phase of a grid drag, getting both the SWT event and the ids of the dragged
 * entries.
 */
package com.zalnono.testona.utilities.ui.grid;

import org.eclipse.swt.dnd.DragSourceEvent;

public interface ITestonaGridDragListener {

  void onDragStart(DragSourceEvent event, TestonaGridDragEvent modelDragEvent);

  void onSetData(DragSourceEvent event, TestonaGridDragEvent modelDragEvent);

  void onDragFinished(DragSourceEvent event, TestonaGridDragEvent modelDragEvent);
}
