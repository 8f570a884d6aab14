/*
 * Builds the compare editor input for Testona models, choosing a text viewer for single-valued
 * string differences and a model content viewer otherwise, and supplying custom structure and
 * content panes. At construction it hooks a listener onto the workspace command stack of each side
 * of the first match, which renames undo entries labelled "Do Command" to "Merge"; the map of
 * stack to listener is kept so handleDispose can detach them again.
 */
package com.zalnono.testona.compare.ui;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.compare.ui.diffStructureViewer.StructureSwitchingPane;
import com.zalnono.testona.compare.ui.modelContentViewer.ContentSwitchingPane;
import com.zalnono.testona.compare.ui.modelContentViewer.ModelContentViewer;
import com.zalnono.testona.util.ModelHelper;

import java.util.EventObject;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.compare.CompareViewerPane;
import org.eclipse.compare.CompareViewerSwitchingPane;
import org.eclipse.compare.Splitter;
import org.eclipse.compare.structuremergeviewer.ICompareInput;
import org.eclipse.core.commands.operations.IOperationHistory;
import org.eclipse.core.commands.operations.IUndoableOperation;
import org.eclipse.emf.common.command.CommandStackListener;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.Match;
import org.eclipse.emf.compare.domain.impl.EMFCompareEditingDomain;
import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.emf.compare.ide.ui.internal.editor.ComparisonEditorInput;
import org.eclipse.emf.compare.ide.ui.internal.structuremergeviewer.provider.TreeNodeCompareInput;
import org.eclipse.emf.compare.rcp.ui.internal.structuremergeviewer.nodes.DiffNode;
import org.eclipse.emf.compare.scope.FilterComparisonScope;
import org.eclipse.emf.compare.utils.MatchUtil;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.emf.workspace.EMFCommandOperation;
import org.eclipse.emf.workspace.IWorkspaceCommandStack;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * A custom editor input for the content/structure-comparison.
 * It provides custom structure and content viewers and relabels
 * merge commands on the command stacks of the compared models.
 */
public class CustomEditorInput extends ComparisonEditorInput {

    /**
     * Keys are the command stacks a listener was added to, and values are those listeners; the map
     * stays null when the comparison has no matches.
     */
    private HashMap<IWorkspaceCommandStack, CommandStackListener> cmdStackListenerMap;
    
	/**
	 * Constructor
	 */
	public CustomEditorInput(EMFCompareConfiguration configuration,
			FilterComparisonScope comparisonScope, Comparison comparison) {
	    super(configuration, comparison, EMFCompareEditingDomain.create(comparisonScope.getLeft(), comparisonScope.getRight(), comparisonScope.getOrigin()), new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE));
        if(comparison.getMatches().isEmpty()) return;
        // Only the first match is used for the listener set-up, so stacks reachable solely through
        // later matches get no listener.
        addCommandStackListeners(comparison.getMatches().get(0));
	}

	@Override
	 public Viewer findContentViewer(Viewer oldViewer, ICompareInput input, Composite parent) {

	  if (input instanceof TreeNodeCompareInput){
	   // Only a DiffNode target carries a Diff to inspect; any other input falls through to the
	   // tree or model viewer below.
	   if (((TreeNodeCompareInput)input).getTarget() instanceof DiffNode){
	    
	    DiffNode diffNode = (DiffNode) ((TreeNodeCompareInput)input).getTarget();
	    
	    Diff diff = (Diff) diffNode.getData();
	    
	    Object value = MatchUtil.getValue(diff);
	    
	    // A text viewer is picked only for a String value of a single-valued feature; a string
	    // inside a many-valued list still goes to the model viewer.
	    if (value instanceof String && !MatchUtil.getStructuralFeature(diff).isMany()){
	     
	     // An existing TextContentViewer is returned as is instead of building a new one on each
	     // selection.
	     if(oldViewer instanceof TextContentViewer) {
	      return oldViewer;
	     } else {
	      return new TextContentViewer(parent, getCompareConfiguration());
	     }
	    }
	   }
	  }
	  
	  // Reuse the existing tree content viewer
    if (oldViewer != null && oldViewer.toString().equals("TESTONA_TREE_CONTENT_MERGE_VIEWER")) {
      // The tree viewer is recognised by its toString text rather than by type, so that marker
      // string must match what the viewer returns.
      return oldViewer;
    }
	  
	  // If this was a DiffNode or something else, return a ContentMergeViewer
	  return new ModelContentViewer(parent, getCompareConfiguration());
	 }
	
	/**
	 * 	Creates a bordered, flat structure pane.
	 * */
	@Override
	protected CompareViewerPane createStructureInputPane(Composite parent) {
	     return new StructureSwitchingPane(parent, SWT.BORDER | SWT.FLAT, true, this);
	}

	@Override
	protected CompareViewerSwitchingPane createContentViewerSwitchingPane(
			Splitter parent, int style, CompareEditorInput cei) {
		return new ContentSwitchingPane(parent, style, cei);
	}
	
    @Override
	protected void handleDispose() {
		// remove the command stack listener
	    removeCommandStackListeners();
	    // Listeners are detached before the superclass disposes the input.
	    super.handleDispose();
	}
    
	/**
	 * Registers command label changers on the command stacks of both sides of the match.
	 * 
	 * @param match 
	 */
	private void addCommandStackListeners(Match match) {
	    cmdStackListenerMap = new HashMap<IWorkspaceCommandStack, CommandStackListener>();
	    // Right side first, then left; if both sides yield the same command stack, the containsKey
	    // check in addCommandDescriptionChanger keeps it from getting two listeners.
	    if (match.getRight() != null && match.getRight()instanceof TestonaObject) {
            TransactionalEditingDomain domain = ModelHelper.getEditingDomain((TestonaObject)match.getRight());
            if (domain != null) {
                // The cast assumes the domain's stack is an IWorkspaceCommandStack; any other
                // stack type throws ClassCastException here.
                IWorkspaceCommandStack cmdstack = (IWorkspaceCommandStack)domain.getCommandStack();
                addCommandDescriptionChanger(cmdstack);
            }
	    }
        if (match.getLeft() != null && match.getLeft()instanceof TestonaObject) {
            TransactionalEditingDomain domain = ModelHelper.getEditingDomain((TestonaObject)match.getLeft());
            if (domain != null) {
                IWorkspaceCommandStack cmdstack = (IWorkspaceCommandStack)domain.getCommandStack();
                addCommandDescriptionChanger(cmdstack);
            }
        }
	}
	
	/**
	 * Renames the generic "Do Command" undo label to "Merge".
	 * @param cmdStack
	 */
    private void addCommandDescriptionChanger(IWorkspaceCommandStack cmdStack) {
        if (cmdStackListenerMap.containsKey(cmdStack)) {
            return;
        }
	    CommandStackListener cmdStackListener = new CommandStackListener() {
            
            @Override
            public void commandStackChanged(EventObject event) {
                if (!(event.getSource() instanceof IWorkspaceCommandStack)) {
                    return;
                }
                IWorkspaceCommandStack cmdstack = (IWorkspaceCommandStack)event.getSource();
                // The operation inspected is the top of the global undo history; it is null when
                // the stack has no operation history or that history is empty, and the instanceof
                // check below then returns early.
                IUndoableOperation op = ((cmdstack.getOperationHistory() != null && cmdstack.getOperationHistory().getUndoHistory(IOperationHistory.GLOBAL_UNDO_CONTEXT).length != 0) ? cmdstack.getOperationHistory().getUndoOperation(IOperationHistory.GLOBAL_UNDO_CONTEXT) : null);
                if (!(op instanceof EMFCommandOperation)) {
                    return;
                }
                EMFCommandOperation emfOp = (EMFCommandOperation)op;
                // Only the exact label is replaced, so operations that already carry their own
                // label, or were renamed earlier, keep it.
                if ("Do Command".equals(emfOp.getLabel())) {
                    emfOp.setLabel("Merge");
                }
            }
        };
        cmdStack.addCommandStackListener(cmdStackListener);
        // Recording the pair lets removeCommandStackListeners detach exactly this listener
        // instance later.
        cmdStackListenerMap.put(cmdStack, cmdStackListener);
	}

    private void removeCommandStackListeners() {
        // Null when the constructor returned before any match was processed.
        if (cmdStackListenerMap == null) {
            return;
        }
        for (Map.Entry<IWorkspaceCommandStack, CommandStackListener> entry : cmdStackListenerMap.entrySet()) {
            entry.getKey().removeCommandStackListener(entry.getValue());
        }
    }
}
