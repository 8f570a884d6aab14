/*
 * JFace action whose constructor only calls the default Action constructor and whose run method
 * does nothing.
 */
package com.zalnono.testona.testevaluation.actions;

import com.zalnono.testona.testevaluation.gui.TestEvaluationView;

import org.eclipse.jface.action.Action;

public class ReportAction extends Action {

	private TestEvaluationView view;
	
	public ReportAction(TestEvaluationView testEvaluationView){
		super();
	}
	public void run(){
	}
}
