/*
 * Each execution calls the static switchShowMarkChanges on TestCaseTablePaintListener, toggling
 * the marking of changed marks in the test case table; the handler keeps no state.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.part.editor.matrix.TestCaseTablePaintListener;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

/**
 * Handler for toggling the visual marking of changed marks.
 */
public class ShowChangedMarksHandler extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		TestCaseTablePaintListener.switchShowMarkChanges();
		return null;
	}

}
