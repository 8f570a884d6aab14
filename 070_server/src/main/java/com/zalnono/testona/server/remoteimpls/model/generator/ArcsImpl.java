/*
 * Lets remote clients read and change the allowed-arcs and start-state strings of an Arcs tag.
 * Reads run inside a Dispatcher and return the model's string as it is. Writes run inside a
 * CommandDispatcher and store the given string unchanged, with no parsing or checking in this
 * class.
 */
package com.zalnono.testona.server.remoteimpls.model.generator;

import com.zalnono.testona.remoteclient.model.generator.IArcs;
import com.zalnono.testona.server.remoteimpls.model.tags.TagImpl;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;

import java.rmi.RemoteException;

public class ArcsImpl extends TagImpl implements IArcs{

	private static final long serialVersionUID = -3647479647055636448L;

	public ArcsImpl(Arcs arcs) throws RemoteException {
		super(arcs);
	}
	
	/**
	 * Narrows the return type to Arcs, so the anonymous dispatchers can call getArcs, setArcs,
	 * getStarts and setStarts without casts.
	 */
	@Override
	public Arcs getModelElement() {
		return (Arcs) super.getModelElement();
	}

	@Override
	public String getAllowedArcs() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				return getModelElement().getArcs();
			}};
		return (String) d.run();
	}

	@Override
	public void setAllowedArcs(final String allowedArcs) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Set Allowed Arcs", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				getModelElement().setArcs(allowedArcs);
				return null;
			}
			
		};
		d.execute();
	}

	@Override
	public String getStartStates() throws RemoteException {
		Dispatcher d = new Dispatcher(){
			@Override
			protected Object doRun() throws Exception {
				return getModelElement().getStarts();
			}};
		return (String) d.run();
	}

	@Override
	public void setStartStates(final String startStates) throws RemoteException {
		CommandDispatcher d = new CommandDispatcher("Set Allowed Arcs", getModelElement()){
			@Override
			protected Object doExecute() throws Exception {
				getModelElement().setStarts(startStates);
				return null;
			}
			
		};
		d.execute();
	}

}
