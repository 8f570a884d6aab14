/*
 * Exposes a model test item to remote clients and translates between the model's validity and
 * test-result enums and the remote enums. Reads run inside an anonymous Dispatcher, and the caller
 * casts the result of its doRun. Each change runs inside a CommandDispatcher built with a label
 * and this item's model element, and the result of its doExecute comes back through execute().
 * Stubs that clients pass in are turned back into model objects through ModelCache before use. The
 * test result is stored as a tag of type "TestResult" on the model item: setTestResult creates
 * that tag when needed and removes it for Undefined.
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.marks.handler.IMarkClickHandler;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClassification;
import com.zalnono.testona.remoteclient.model.diagram.ITreeItem;
import com.zalnono.testona.remoteclient.model.testitems.ITestItem;
import com.zalnono.testona.remoteclient.model.testitems.TestResultType;
import com.zalnono.testona.remoteclient.model.testitems.ValidityType;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.model.GlobalSuperTypeImpl;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;
import com.zalnono.testona.utilities.ModifierKeys;

import java.rmi.RemoteException;

public abstract class TestItemImpl extends GlobalSuperTypeImpl implements
		ITestItem {

	private static final long serialVersionUID = -7204748801044934854L;

	protected TestItemImpl(TestItem testItem) throws RemoteException{
		super(testItem);
	}

	/**
	 * Maps the model validity onto the remote ValidityType with the same name, so a model INVALID
	 * comes back as ValidityType.INVALID.
	 */
	public ValidityType getValidity() throws RemoteException {

		Dispatcher disp = new Dispatcher() {
			
			public Object doRun() throws Exception{
				TestItem testItem = (TestItem) getModelElement();
				com.zalnono.testona.ValidityType validity = testItem.getValidity();
				ValidityType remoteValidityType = null;	
				switch (validity){
				case VALID: 
					remoteValidityType = ValidityType.VALID;
					break;
				case INVALID: 
					remoteValidityType = ValidityType.INVALID;
					break;
				case UNKNOWN:
					remoteValidityType = ValidityType.UNKNOWN;
					break;
				}
					
				return remoteValidityType;
			}			
		};
		return (ValidityType) disp.run();
	}

	
	/**
	 * Both clickMark overloads call the same private setItemMark, so a class and a classification
	 * are handled the same way.
	 */
	public void clickMark(ITestonaClass cl) throws RemoteException {
		this.setItemMark(cl);		
	}

	
	public void clickMark(ITestonaClassification clf) throws RemoteException {
		this.setItemMark(clf);		
	}
	
	/**
	 * Places a mark where this item meets the given tree item, as a command labelled "Set Mark".
	 * The click is passed on with ModifierKeys.None, so no modifier keys are held.
	 */
	private void setItemMark(final ITreeItem item) throws RemoteException {
		CommandDispatcher disp = new CommandDispatcher("Set Mark", getModelElement()){
			
			protected Object doExecute() throws Exception{
				
				ITestonaEditor editor = getContainingEditor();
				
				// Resolves the client's stub to the model tree item it stands for. The cast to
				// TreeItem relies on the public overloads, which only pass classes or
				// classifications.
				TreeItem modelItem = (TreeItem) ModelCache.getModelForStub(item);
				TestItem modelTestItem = (TestItem) getModelElement();		
				
				//Marks are set through the editor's click handler, not on the model directly.
				IMarkClickHandler clickHandler = editor.getTestMatrix().getClickHandler();
				clickHandler.clickMark(modelTestItem, modelItem, ModifierKeys.None);
				return null;
			}						  
		};
		disp.execute();
	}

	
	/**
	 * Reads the "TestResult" tag. If the item has no such tag, the result is Undefined. Otherwise
	 * the model ResultType is renamed to the remote one, so NO_RUN becomes NoRun and NOT_COMPLETED
	 * becomes NotCompleted.
	 */
	public TestResultType getTestResult() throws RemoteException {
		Dispatcher disp = new Dispatcher() {
			
			@Override
			protected Object doRun() throws Exception {
				TestItem modelTestItem = (TestItem) getModelElement();
				TestResult testResult = (TestResult)modelTestItem.getTagByType("TestResult");
				if (testResult == null) return TestResultType.Undefined;
				
				switch(testResult.getResult()) {
					case NA: return TestResultType.NA;
					case FAILED: return TestResultType.Failed;
					case NO_RUN: return TestResultType.NoRun;
					case NOT_COMPLETED: return TestResultType.NotCompleted;
					case PASSED: return TestResultType.Passed;
				}
				return null;
			}
		};
		
		return (TestResultType)disp.run();
	}
	
	
	/**
	 * Stores a result by writing it to the item's "TestResult" tag. If the item has no such tag, a
	 * new one is first created with TestresultFactory and added to the item.
	 */
	public void setTestResult(final TestResultType result) throws RemoteException {
		CommandDispatcher disp = new CommandDispatcher("Set Test Result", getModelElement()) {
			protected Object doExecute() throws Exception {
				TestItem modelTestItem = (TestItem) getModelElement();
				TestResult testResult = (TestResult)modelTestItem.getTagByType("TestResult");				
						
				// Each defined result repeats the same create-if-missing step. A new result type
				// therefore needs its own case both here and in getTestResult.
				switch (result){
				case NA:
					if (testResult == null){
						testResult = TestresultFactory.eINSTANCE.createTestResult();						
						modelTestItem.addTag(testResult);
					}
					testResult.setResult(ResultType.NA);
					break;
				case Failed:
					if (testResult == null){
						testResult = TestresultFactory.eINSTANCE.createTestResult();						
						modelTestItem.addTag(testResult);
					}
					testResult.setResult(ResultType.FAILED);
					break;
				case NoRun:
					if (testResult == null){
						testResult = TestresultFactory.eINSTANCE.createTestResult();						
						modelTestItem.addTag(testResult);
					}
					testResult.setResult(ResultType.NO_RUN);
					break;
				case NotCompleted:
					if (testResult == null){
						testResult = TestresultFactory.eINSTANCE.createTestResult();						
						modelTestItem.addTag(testResult);
					}
					testResult.setResult(ResultType.NOT_COMPLETED);
					break;
				case Passed:
					if (testResult == null){
						testResult = TestresultFactory.eINSTANCE.createTestResult();						
						modelTestItem.addTag(testResult);
					}
					testResult.setResult(ResultType.PASSED);
					break;
				// Undefined is the reverse of the no-tag case in getTestResult: it removes the
				// tag, so a later read returns Undefined. If the item has no tag, nothing happens.
				case Undefined:
					if (testResult != null) modelTestItem.removeTag(testResult);
					break;
				}
				return null;				
			}			
		};
		disp.execute();
		
	}
}
