package com.zalnono.testona.handler;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public abstract class AbstractTestTreeHandler extends AbstractHandler {
	/** The list of all {@link TestItem}s that are in the selection */
	protected List<TestItem> selectedItems;
	protected ITestonaEditor editor;
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		// Fails the command when no editor is active, so execute() always sees a non-null editor.
		editor = EditorHelper.getActiveTestonaEditor();
		
		if (editor == null) {
			throw new ExecutionException("Could not retrieve the editor.");
		}
		
		// The current selection must be a structured selection, or the cast throws.
		IStructuredSelection selection = (IStructuredSelection) HandlerUtil.getCurrentSelection(event);
		
		// fill up the list
		Iterator<?> iter = selection.iterator();
		// The list is rebuilt on each run. Selected objects that are not TestItems are skipped, so
		// the list may be empty.
		selectedItems = new LinkedList<TestItem>();
		
		while (iter.hasNext()) {
			Object obj = iter.next();
			
			if (obj instanceof TestItem) {
				addItem((TestItem)obj);
			}
		}
		
		return execute();
	}
	
	/**
	 * Use this to add all necessary {@link TestItem}s to the selection list
	 * 
	 * @param item
	 */
	void addItem(TestItem item) {
		selectedItems.add(item);
	}
	
	/**
	 * Called only after editor and selectedItems have been set for this event.
	 */
	abstract Object execute() throws ExecutionException;
	
}
