/*
 * Answers an expression property test from the active editor's matrix selection. It returns false
 * when there is no active editor, matrix or selection, and otherwise reports whether the selected
 * tree item is collapsed. The receiver, property, args and expected value are never consulted.
 */
package com.zalnono.testona.part.editor.matrix.tester;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.expressions.PropertyTester;

public class AltViewPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor() ;
		if(editor==null)
			return false ;
		ITestMatrix matrix = editor.getTestMatrix();
		if(matrix==null)
			return false ;
		TestMatrixSelection selection = matrix.getSelection();
		if(selection==null)
			return false ;
		
		
		return selection.getTreeItem().isCollapsed();
		
		
		
	}

	
	
}
