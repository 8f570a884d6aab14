package com.zalnono.testona.edit.commands;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.IEditorPart;

/**
 * Folds or unfolds tree items in the diagram. The label ("Fold" or "Unfold") comes from the target
 * state.
 */
public class ChangeFoldStateCommand extends RecordingCommand {

	private final List<TestonaTreeItemEditPart> editParts;
	private final TargetState targetState;
	private final ITestonaEditor editor;

	/**
	 * Indicates whether the tree branches should be collapsed (folded) or expanded (unfolded).
	 *
	 */
	public enum TargetState {

		Folded, Unfolded;

		public String toString() {
			if (this == Folded)
				return "Fold";
			return "Unfold";
		}

	}

	/**
	 * Creates a new {@code ChangeFoldStateCommand}, which changes fold state of
	 * the {@code TreeItem} represented by the given {@code editPart} to the given {@code targetState}.
	 *
	 * @param editPart the edit part representing the {@code TreeItem} whose fold state is changed
	 * @param targetState
	 */
	public ChangeFoldStateCommand(TestonaTreeItemEditPart editPart, TargetState targetState, TransactionalEditingDomain domain, ITestonaEditor editor) {
		// Wraps the single edit part in a fixed-size list.
		this(Arrays.asList(editPart), targetState, domain, editor);
	}

	/**
	 * Creates a new {@code ChangeFoldStateCommand}, which changes fold state of
	 * the {@code TreeItem}s represented by the given {@code editParts} to the given {@code targetState}.
	 *
	 * @param editParts the edit parts representing the {@code TreeItem}s whose fold state is changed
	 * @param targetState
	 */
	public ChangeFoldStateCommand(List<TestonaTreeItemEditPart> editParts, TargetState targetState, TransactionalEditingDomain domain, ITestonaEditor editor) {
		super(domain, targetState.toString());
		this.editor = editor;
		this.editParts = editParts;
		this.targetState = targetState;
	}

	/**
	 * Change the fold state of the {@code TreeItem}s represented
	 * by the edit parts managed by this Command.
	 */
	protected void doExecute() {
		// Every item gets the same collapsed flag, whatever its current state.
		for (TestonaTreeItemEditPart editPart : editParts) {
			TreeItem item = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
			if (targetState == TargetState.Folded)
				item.setCollapsed(true);
			else
				item.setCollapsed(false);
		}
	}

	/**
	 * Reports the editor that is active when called, which need not be the editor passed in. The
	 * list is empty when there is none.
	 */
	public Collection<?> getAffectedObjects() {
		ArrayList<IEditorPart> result = new ArrayList<IEditorPart>();
		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		if (testonaEditor != null)
			result.add(testonaEditor);
		return result;
	}

	public String getLabel() {
		return targetState.toString();
	}
	
	/* (non-Javadoc)
	 * @see org.eclipse.emf.common.command.Command#canExecute()
	 */
	public boolean canExecute() {
		// A null list is treated as executable.
		if(editParts == null) {
			return true;
		}
		// One blocked item blocks the whole command: the subtree node shown in the editor and a
		// root composition cannot be folded.
		for(TestonaTreeItemEditPart editPart : editParts) {
			TreeItem item = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
			if(editor.getTestonaDiagram().getSubtreeNodeID() == item.getId())
				return false;
			if(item instanceof TestonaComposition composition) {
				if(composition.isRoot()) 
					return false;			
			}
		}
		return true;
	}

}
