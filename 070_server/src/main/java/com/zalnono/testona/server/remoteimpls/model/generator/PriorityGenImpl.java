/*
 * Gives remote clients read and write access to three float values of a priority generation tag:
 * occurrence probability, error probability and cost. Each getter reads its value inside a
 * Dispatcher and unboxes the Float that comes back. Each setter stores the value unchanged inside
 * a CommandDispatcher labelled after the property. No range checking happens in this class.
 */
package com.zalnono.testona.server.remoteimpls.model.generator;

import com.zalnono.testona.remoteclient.model.generator.IPriorityGen;
import com.zalnono.testona.server.remoteimpls.model.tags.TagImpl;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag;

import java.rmi.RemoteException;

public class PriorityGenImpl extends TagImpl implements IPriorityGen {
	
	private static final long serialVersionUID = 8974237294913406332L;

	public PriorityGenImpl(TestonaPriorityGenTag tag) throws RemoteException {
		super(tag);
	}	

	@Override
	public float getOccurrenceProbability() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				// The cast is needed because this class does not narrow getModelElement to the tag
				// type, unlike ArcsImpl.
				return ((TestonaPriorityGenTag)getModelElement()).getOccurrenceProbability();
			}};
		return (Float) d.run();
	}

	@Override
	public void setOccurrenceProbability(final float value) throws RemoteException {
		// The value is final so that the anonymous command can capture it. The label names the
		// property being changed.
		CommandDispatcher d = new CommandDispatcher("Set Occurrence Probability", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				((TestonaPriorityGenTag)getModelElement()).setOccurrenceProbability(value);
				return null;
			}};
		d.execute();
	}

	@Override
	public float getErrorProbability() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				return ((TestonaPriorityGenTag)getModelElement()).getErrorProbability();
			}};
		return (Float) d.run();
	}

	@Override
	public void setErrorProbability(final float value) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Set Error Probability", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				((TestonaPriorityGenTag)getModelElement()).setErrorProbability(value);
				return null;
			}};
		d.execute();
	}

	@Override
	public float getCost() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				return ((TestonaPriorityGenTag)getModelElement()).getCost();
			}};
		return (Float) d.run();
	}

	@Override
	public void setCost(final float value) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Set Cost", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				((TestonaPriorityGenTag)getModelElement()).setCost(value);
				return null;
			}};
		d.execute();
	}

}
