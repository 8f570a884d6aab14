/*
 * Toggles the alternative-view tag on the tree item selected in the active editor's test matrix.
 * execute walks from editor to matrix to selection to tree item and returns null at the first
 * missing link. It then runs an add or a remove recording command through the editor's editing
 * domain, depending on whether the item already carries a "TestMatrixAltView" tag.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.part.editor.matrix.shared.TestMatrixAlterViewTag;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

public class ToggleAlternativeViewHandler extends AbstractHandler {

	@Override
	public boolean isEnabled() {
		// Always enabled; the null checks in execute cover a missing editor, matrix, selection or
		// item.
		return true;
	}
	
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		IEditorPart editor = HandlerUtil.getActiveEditor(event);
		if (!(editor instanceof ITestonaEditor)) {
			return null;
		}

		ITestonaEditor testonaEditor = (ITestonaEditor) editor;
		ITestMatrix testMatrix = testonaEditor.getTestMatrix();
		if (testMatrix == null) {
			return null;
		}

		TestMatrixSelection selection = testMatrix.getSelection();
		if (selection == null) {
			return null;
		}
		
		TreeItem treeItem = selection.getTreeItem();
		if(treeItem == null) {
			return null;
		}
		TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		
		// The current tag decides the direction, so repeated invocations alternate between adding
		// and removing.
		Tag tag = treeItem.getTagByType("TestMatrixAltView");
		if(tag == null) {
			ModelHelper.executeEMFCommand(domain, new AddAlterViewTag(domain,treeItem));
		} else {
			ModelHelper.executeEMFCommand(domain, new RemoveAlterViewTag(domain,treeItem));
		}
		return null;
	}
	
	private static class AddAlterViewTag extends RecordingCommand {
		private final TreeItem treeItem;
		
        @Override
		public String getLabel() {
			return "Enable Alternative View";
		}

		public AddAlterViewTag(TransactionalEditingDomain domain, TreeItem treeItem) {
            super(domain);            
            this.treeItem = treeItem;
        }
		
		@Override
		protected void doExecute() {
			// Adds a new tag without checking; execute creates this command only after the lookup
			// found no tag.
			treeItem.addTag(new TestMatrixAlterViewTag());
		}		
	};
	
	private static class RemoveAlterViewTag extends RecordingCommand {
		private final TreeItem treeItem;
		
        @Override
		public String getLabel() {
			return "Disable Alternative View";
		}

		public RemoveAlterViewTag(TransactionalEditingDomain domain, TreeItem treeItem) {
            super(domain);            
            this.treeItem = treeItem;
        }
		
		@Override
		protected void doExecute() {
			// Looks the tag up again at execution time instead of reusing the one found in
			// execute.
			final Tag tag = treeItem.getTagByType("TestMatrixAltView");			
            treeItem.removeTag(tag);
		}		
	}
}
