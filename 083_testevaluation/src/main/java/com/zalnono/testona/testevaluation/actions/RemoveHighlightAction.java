/*
 * Toolbar action that, when the evaluation view is showing a TestEvaluationPage, removes the
 * highlighting in that page's controller editor and then turns off the page's report option.
 */
package com.zalnono.testona.testevaluation.actions;

import com.zalnono.testona.testevaluation.Activator;
import com.zalnono.testona.testevaluation.gui.TestEvaluationPage;
import com.zalnono.testona.testevaluation.gui.TestEvaluationView;

import org.eclipse.jface.action.Action;

public class RemoveHighlightAction extends Action {

	private TestEvaluationView view;
	
	public RemoveHighlightAction(TestEvaluationView testEvaluationView){
		super("Remove Highlight", Activator.imageDescriptorFromPlugin("com.zalnono.testona.testevaluation", "/icons/rem.gif"));
		this.view=testEvaluationView;
	}
	public void run(){
		// Any other kind of page makes the action do nothing.
		if(view.getCurrentPage() instanceof TestEvaluationPage){
			((TestEvaluationPage)view.getCurrentPage()).getTestEvaluatorControllerEditor().removeHighlight();
			((TestEvaluationPage)view.getCurrentPage()).setEnableReport(false);
		}
	}
}
