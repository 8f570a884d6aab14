/*
 * Answers an expression property test that passes only when the active editor's matrix has a
 * selection with a mark on a test step that is not a reference element.
 */
package com.zalnono.testona.part.editor.matrix.tester;

import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.expressions.PropertyTester;

public class TransitionPropertyTester extends PropertyTester {

	@Override
	public boolean test(Object receiver, String property, Object[] args, Object expectedValue) {
		
		// Each missing link in the chain of editor, matrix and selection ends the test with false
		// instead of failing.
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor() ;
		if(editor==null)
			return false ;
		ITestMatrix matrix = editor.getTestMatrix();
		if(matrix==null)
			return false ;
		TestMatrixSelection selection = matrix.getSelection();
		if(selection==null)
			return false ;
		
		if(selection.getMark()==null)
			return false ;
		
		// The instanceof check also yields false for a null test item, so the cast below cannot
		// fail.
		if(!(selection.getTestItem() instanceof TestStep))
			return false ;
		
		if(((TestStep)selection.getTestItem()).isReferenceElement())
			return false ;
			
			
		return true ;
		
	}

	
	
}
