/*
 * Exposes a model test step to remote clients: its marks, the transition tag a mark may carry, and
 * its step property tag. Mark stubs from clients are resolved through ModelCache, and model
 * objects go back to clients as remote wrappers. addTransition and removeTransition first check
 * that the mark belongs to this step. getTransition does no such check, so it reads the transition
 * of any mark. A transition is stored as a "Transition" tag on the mark, and addTransition keeps
 * at most one per mark.
 */
package com.zalnono.testona.server.remoteimpls.model.testitems;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.remoteclient.model.tags.ITag;
import com.zalnono.testona.remoteclient.model.testitems.IMark;
import com.zalnono.testona.remoteclient.model.testitems.ITestStep;
import com.zalnono.testona.remoteclient.model.testitems.ITransition;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.RgbColor;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.transition.TransitionFactory;
import com.zalnono.testona.transition.TransitionType;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class TestStepImpl extends TestSequenceElementImpl implements ITestStep{
	

	private static final long serialVersionUID = 8294526924807085124L;

	public TestStepImpl(TestStep testStep) throws RemoteException{
		super(testStep);
	}
	

	/**
	 * Copies the marks produced by the getMarks overload that takes a model element into a new
	 * ArrayList, which is what the client receives.
	 */
	public List<IMark> getMarks() throws RemoteException{
		
		Dispatcher disp = new Dispatcher() {
			
			@Override
			public Object doRun() throws Exception{
				List<IMark> result = new ArrayList<IMark>(); 
				result.addAll(getMarks(getModelElement()));
				return result;
			}		
		};
		return (List<IMark>) disp.run();
	}


	/**
	 * Resolves the mark stub and returns whether the model step's removeMark reports a removal.
	 */
	public boolean removeMark(final IMark m) throws RemoteException{
				
		CommandDispatcher disp = new CommandDispatcher("Remove Mark", getModelElement()){
			
			protected Object doExecute() throws Exception{
				Mark modelMark = (Mark)ModelCache.getModelForStub(m);
				
				TestStep modelTestStep = (TestStep)getModelElement();
				return modelTestStep.removeMark(modelMark);
			}						  
		};
		return (Boolean) disp.execute();
	}
	
	
	/**
	 * Only marks of this step may get a transition. A mark of any other item raises
	 * RemoteException inside the command. A transition the mark already has is replaced.
	 */
	public ITransition addTransition(final IMark m) throws RemoteException{
		
		CommandDispatcher disp = new CommandDispatcher("Add Transition", getModelElement()){
			
			protected Object doExecute() throws Exception{
				Mark modelMark = (Mark)ModelCache.getModelForStub(m);
				
				TestStep modelTestStep = (TestStep)getModelElement();
				if (! modelTestStep.getMarks().contains(modelMark)) throw new RemoteException("Cannot set transitions for marks of other test items.");				
				
				// Each new transition starts as a solid, linear line in pure red, with RGB values
				// 255, 0, 0.
				Transition tag = TransitionFactory.eINSTANCE.createTransition();
				tag.setLine(LineType.SOLID);
				tag.setTransition(TransitionType.LINEAR);
			
				RgbColor rgbColor = TransitionFactory.eINSTANCE.createRgbColor();
				rgbColor.setRed(255);
				rgbColor.setGreen(0);
				rgbColor.setBlue(0);
							
				tag.setColor(rgbColor);
		
				// The mark keeps a single transition: one it already has is removed first.
				Transition oldTransition = (Transition) modelMark.getTagByType("Transition");
				if (oldTransition != null){
					modelMark.removeTag(oldTransition);
				}
				modelMark.addTag(tag);		
				
				// The wrapper is built from the new tag, not the one that was removed, and is cast
				// to ITransition on return.
				ITag remoteTag = (ITag)TestonaRemoteFactory.createRemoteModelElement(tag);
				return remoteTag;
			}						  
		};
		return (ITransition) disp.execute();
	}

	
	/**
	 * Returns true only when the mark has a "Transition" tag and the model's removeTag reports
	 * success. A mark without a transition gives false, and a mark of another item raises
	 * RemoteException inside the command.
	 */
	public boolean removeTransition(final IMark m) throws RemoteException{
		
		CommandDispatcher disp = new CommandDispatcher("Remove Transition", getModelElement()){
			
			protected Object doExecute() throws Exception{
				Mark modelMark = (Mark) ModelCache.getModelForStub(m);
				
				TestStep modelTestStep = (TestStep)getModelElement();
				if (! modelTestStep.getMarks().contains(modelMark)) throw new RemoteException("Cannot remove transitions for marks of other test items.");				
				
				Transition modelTransition = (Transition) modelMark.getTagByType("Transition");
				if (modelTransition != null){
					return modelMark.removeTag(modelTransition);
				}
				return false;				
			}						  
		};
		return (Boolean) disp.execute();
		
	}


	/**
	 * Unlike the add and remove methods, this read does not check that the mark belongs to this
	 * step. It returns a remote wrapper of the mark's transition, or null if the mark has none.
	 */
	public ITransition getTransition(final IMark mark) throws RemoteException {
		Dispatcher disp = new Dispatcher(){
			
			protected Object doRun() throws Exception {
				Mark modelMark = (Mark)ModelCache.getModelForStub(mark);
				Transition modelTransition = (Transition) modelMark.getTagByType("Transition");
				if (modelTransition != null){
					ITransition remoteTransition = (ITransition)TestonaRemoteFactory.createRemoteModelElement(modelTransition);
					return remoteTransition;
				}
				return null;			
			}			
		};
		return (ITransition) disp.run();
	}

	/**
	 * Writes the value into the step's existing "TestStepProperty" tag. Unlike setTestResult, it
	 * creates no tag, so the step must already carry one.
	 */
	public void setTestStepProperty(final String value) throws RemoteException {
		CommandDispatcher disp = new CommandDispatcher("Set TestStepProperty", getModelElement()) {
			protected Object doExecute() throws Exception {
				TestStep modelTestStep = (TestStep)getModelElement();
				TestStepProperty tag = (TestStepProperty)modelTestStep.getTagByType("TestStepProperty");				
				tag.setValue(value);
				return null;
			}
		};
		disp.execute();
	}
}
