/*
 * Exposes a model test sequence to remote clients: listing its elements, adding steps or
 * references to other sequences, removing elements and reading its property tag. Each element
 * returned to a client is wrapped by TestonaRemoteFactory. Each stub a client passes in is
 * resolved to its model object through ModelCache inside the command. Changes go through a
 * labelled CommandDispatcher and reads go through a Dispatcher, and the caller casts the result of
 * the anonymous class. The positional overloads pass the index unchanged to the model's
 * addTestSequenceElementAt, so the model decides which positions are valid.
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.remoteclient.model.testitems.ITestSequence;
import com.zalnono.testona.remoteclient.model.testitems.ITestSequenceElement;
import com.zalnono.testona.remoteclient.model.testitems.ITestSequenceProperty;
import com.zalnono.testona.remoteclient.model.testitems.ITestStep;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class TestSequenceImpl extends TestItemImpl implements ITestSequence {
	
	private static final long serialVersionUID = 520791859721514388L;

	public TestSequenceImpl(TestSequence testSequence) throws RemoteException{
		super(testSequence);
	}


	
	
	/**
	 * Returns a new list of remote wrappers in the model's element order. An empty sequence gives
	 * an empty list.
	 */
	public List<ITestSequenceElement> getElements() throws RemoteException {
		
		Dispatcher disp = new Dispatcher() {
			
			protected Object doRun() throws Exception {
				TestSequence testSeq =  (TestSequence) getModelElement();
				return getElements(testSeq);
			}
		};
		return (List<ITestSequenceElement>) disp.run();
	}
	

	/**
	 * The command label names the kind of element, so a step stub gives "Delete Test Step". The
	 * boolean result is whatever the model's removeTestSequenceElement reports.
	 */
	public boolean remove(final ITestSequenceElement element) throws RemoteException{		
		String elementType = null;
		if (element instanceof ITestSequence)
			elementType = "Test Sequence";
		else if (element instanceof ITestStep)
			elementType = "Test Step";
		
		CommandDispatcher disp = new CommandDispatcher("Delete " + elementType, getModelElement()) {
			
			protected Object doExecute() throws Exception {
				TestSequenceElement modelTestSequenceElement = (TestSequenceElement) ModelCache.getModelForStub(element);
				TestSequence modelTestSequence = (TestSequence) getModelElement();
				return modelTestSequence.removeTestSequenceElement(modelTestSequenceElement);
			}
		};
		return (Boolean) disp.execute();
	}
	
	
	
	
	/**
	 * Helper that runs inside a dispatcher. Each model element, in order, is wrapped by
	 * TestonaRemoteFactory and cast to ITestSequenceElement.
	 */
	private List<ITestSequenceElement> getElements(TestSequence sequence) throws RemoteException{
		List<ITestSequenceElement> result = new ArrayList<ITestSequenceElement>();
		for (TestSequenceElement element : sequence.getTestSequenceElements()){
			ITestSequenceElement remoteItem = (ITestSequenceElement)TestonaRemoteFactory.createRemoteModelElement(element);
			result.add(remoteItem);
		}
		return result;
	}
	
	
	
	/**
	 * Creates a new model step with the given name, appends it to this sequence and returns its
	 * remote wrapper.
	 */
	public ITestStep addTestStep(final String name) throws RemoteException {
		
		CommandDispatcher disp = new CommandDispatcher("Add Test Step", getModelElement()){
			
			protected Object doExecute() throws Exception{
				TestStep modelTestStep = TestonaFactory.eINSTANCE.createTestStep();				
				modelTestStep.setName(name);
				
				TestSequence thisElement = (TestSequence)getModelElement();
				thisElement.addTestSequenceElement(modelTestStep);
				
				return (ITestStep)TestonaRemoteFactory.createRemoteModelElement(modelTestStep);
			}						  
		};
		return (ITestStep) disp.execute();
	}


	/**
	 * Works like the one-argument version, but inserts the new step at the given position through
	 * addTestSequenceElementAt.
	 */
	public ITestStep addTestStep(final String name, final int position) throws RemoteException {
		
		CommandDispatcher disp = new CommandDispatcher("Add Test Step", getModelElement()){
			
			protected Object doExecute() throws Exception{
				TestStep modelTestStep = TestonaFactory.eINSTANCE.createTestStep();				
				modelTestStep.setName(name);
				
				TestSequence thisElement = (TestSequence)getModelElement();
				thisElement.addTestSequenceElementAt(modelTestStep, position);
				
				return (ITestStep)TestonaRemoteFactory.createRemoteModelElement(modelTestStep);
			}						  
		};
		return (ITestStep) disp.execute();
	}
	

	/**
	 * Adds the model sequence behind the stub itself as an element of this sequence, not a new
	 * element. Returns the result of the model's add call.
	 */
	public boolean addTestSequenceReference(final ITestSequence sequence)	throws RemoteException {
		CommandDispatcher disp = new CommandDispatcher("Add Test Sequence", getModelElement()){
			
			protected Object doExecute() throws Exception{				
				TestSequence modelSequence = (TestSequence)ModelCache.getModelForStub(sequence);
				
				TestSequence thisElement = (TestSequence)getModelElement();
				return thisElement.addTestSequenceElement(modelSequence);				
			}						  
		};
		return (Boolean) disp.execute();
	}


	/**
	 * Works like the one-argument version, but inserts the sequence at the given position and
	 * returns the result of addTestSequenceElementAt.
	 */
	public boolean addTestSequenceReference(final ITestSequence sequence, final int position) throws RemoteException {
		CommandDispatcher disp = new CommandDispatcher("Add Test Sequence Reference", getModelElement()){
			
			protected Object doExecute() throws Exception{				
				TestSequence modelSequence = (TestSequence)ModelCache.getModelForStub(sequence);
				
				TestSequence thisElement = (TestSequence)getModelElement();
				return thisElement.addTestSequenceElementAt(modelSequence, position);				
			}						  
		};
		return (Boolean) disp.execute();
	}
	

	/**
	 * Returns a remote wrapper of the "TestSequenceProperty" tag, or null when the sequence has no
	 * such tag.
	 */
	public ITestSequenceProperty getTestSequenceProperty() throws RemoteException{
		Dispatcher disp = new Dispatcher(){			
			protected Object doRun() throws Exception {
				TestSequenceProperty tag = (TestSequenceProperty)getModelElement().getTagByType("TestSequenceProperty");
				if (tag != null){
					ITestSequenceProperty remoteTag = (ITestSequenceProperty)TestonaRemoteFactory.createRemoteModelElement(tag);
					return remoteTag;
				}
				return null;
			}			
		};
		return (ITestSequenceProperty) disp.run();
	}
}
