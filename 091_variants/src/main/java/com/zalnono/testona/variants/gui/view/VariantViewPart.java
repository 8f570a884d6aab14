/*
 * Shows variant coverage in a VisualMatrix whose GroupedCoverageModel is fed by a subscription to
 * a VariantCoverageModel pool. While the view exists, it listens for editor activation and binds
 * that editor's undo contexts to the view's action bars. Disposing the parent undoes this setup:
 * it removes the editor listener, unsubscribes from the pool and disposes the grouped model.
 */
package com.zalnono.testona.variants.gui.view;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utilities.matrix.gui.VisualMatrix;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoveragePool;
import com.zalnono.testona.utilities.matrix.model.MatrixLayoutAdapter;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;
import com.zalnono.testona.variants.Activator;
import com.zalnono.testona.variants.gui.matrix.VariantCoverageModel;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

public class VariantViewPart extends ViewPart {
	public static final String ID = "com.zalnono.testona.variants.gui.view.VariantViewPart";

	private VisualMatrix visualMatrix;
	
    private GroupedCoverageModel model;

	private ICoveragePool coverageModelPool;
	
	
	/**
	 * One instance is kept so that the same object added in createPartControl can later be
	 * removed.
	 */
	private final IEditorListener activeEditorListener = new ActiveEditorListener();
	
	@Override
	public void createPartControl(Composite parent) {
		// The dispose listener is attached first, so teardown is in place before any resource is
		// created.
		parent.addListener(SWT.Dispose, new ThisDisposeListener());
        model = new GroupedCoverageModel();
		MatrixLayoutAdapter layout = new MatrixLayoutAdapter(Activator.getDefault().getPreferenceStore());
		visualMatrix = new VisualMatrix(parent, SWT.NONE, layout);
		visualMatrix.setModel(model); 
		coverageModelPool = new VariantCoverageModel();
		// The pool's subscription result becomes the matrix model's data, and the dispose listener
		// pairs it with unsubscribe.
		model.setModel(coverageModelPool.subscribe(false));
		visualMatrix.setAllowableGrouping(new int[][]{{1, 2}, {0}});
		
		EditorListener.getInstance().addListener(activeEditorListener);
	}
	
	public VisualMatrix getvisualMatrix(){
		return visualMatrix;
	}
	
	@Override
	public void setFocus() {
	}
	
	private class ThisDisposeListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			
			EditorListener.getInstance().removeListener(activeEditorListener);

			// The null check covers disposal before the pool has been created.
			if (coverageModelPool != null) {
				coverageModelPool.unsubscribe();
			}
				
			model.dispose();
		}
	}
	
	private class ActiveEditorListener implements IEditorListener {
		
		@Override
		public void editorClosed(ITestonaEditor editor) {
		}

		@Override
		public void editorOpened(ITestonaEditor editor) {
		}
		
		@Override
		public void editorActivated(ITestonaEditor editor) {
			// Each activated editor's undo contexts are bound to this view's action bars.
			EditorHelper.initializeUndoContexts(editor, getViewSite().getActionBars());
		}
		
		@Override
		public void editorDeactivated(ITestonaEditor editor) {
		}
	}



}
