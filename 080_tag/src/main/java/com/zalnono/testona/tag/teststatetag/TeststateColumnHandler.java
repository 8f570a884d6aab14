/*
 * Toggles a test-state column in the active editor's test case tree and keeps the command's
 * checked mark in step. On its first run, execute creates the column and shows it. Later runs hide
 * or show it by its current visibility. Each run then inverts the command's "STYLE" state and
 * refreshes the command's UI elements. updateElement then marks them by the column's real
 * visibility, or by the stored state before any column exists.
 */
package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Map;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.Command;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.State;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.commands.IElementUpdater;
import org.eclipse.ui.menus.UIElement;

public class TeststateColumnHandler extends AbstractHandler implements IElementUpdater {
	
	/**
	 * Built once with the editor active at the first run; later runs use only its name against
	 * whichever editor is active then.
	 */
	private TestStateColumn column = null;
	private String commandId;

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
		commandId = event.getCommand().getId();
		if (editor instanceof ITestonaEditor ) {
			ITestonaTestCaseTree testCaseTree = editor.getTestCaseTree();
			if (column == null) {
				column = new TestStateColumn(editor);
				testCaseTree.showColumn(column.getName());
			} else if(testCaseTree.isColumnVisible(column.getName())) {
				testCaseTree.hideColumn(column.getName());
			} else{
				testCaseTree.showColumn(column.getName());
			}
		}
		
		// The state is inverted even when no editor was found, so the mark can drift from the
		// column's visibility.
		State state = event.getCommand().getState("STYLE");
		if (state == null) {
			throw new ExecutionException("State is needed! class=org.eclipse.jface.commands.ToggleState id=STYLE"); 
		}
		boolean currentState = (Boolean)state.getValue();
		boolean newState = !currentState;
		state.setValue(newState);
	
		commandService.refreshElements(event.getCommand().getId(), null);
		return null;
	}
	
	@Override
	public void updateElement(UIElement element, Map parameters) {
		// Stays null until execute has run, so elements are left unchanged before the first
		// toggle.
		if(commandId != null) {
			if(column != null) {
				ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
				if (editor != null) {
					ITestonaTestCaseTree testCaseTree = editor.getTestCaseTree();
					element.setChecked(testCaseTree.isColumnVisible(column.getName()));
				}
			} else {
				ICommandService commandService = PlatformUI.getWorkbench().getService(ICommandService.class);
				Command command = commandService.getCommand(commandId);
				State state = command.getState("STYLE");
				if (state != null) {
					element.setChecked((Boolean)state.getValue());
				}
			}
		}
	}

}
