package com.zalnono.synchronization.synchronizer;

import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;

import java.io.IOException;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;

/**
 * Provides {@link Element}s for local or remote repositories.
 */
public interface ElementProvider  
{	
	/**
	 * @return All root elements.
	 */
	List<Element> getRootElements() throws SynchronizationException;
	
	/**
	 * Initializes this element provider
	 * @param monitor
	 * @throws SynchronizationException
	 * @throws QualityCenterException 
	 */
	void init(IProgressMonitor monitor) throws SynchronizationException, QualityCenterException;

	/**
	 * Add the given Element
	 * @param e
	 * @param monitor 
	 * @throws SynchronizationException 
	 * @throws IOException 
	 */
	void addElement(Element e, IProgressMonitor monitor) throws SynchronizationException, IOException;

	/**
	 * Removes the given element.
	 * 
	 * @param e
	 * @param monitor 
	 * @throws SynchronizationException 
	 */
	void removeElement(Element e, IProgressMonitor monitor) throws SynchronizationException;

	/**
	 * Updates given Element. If the second parameter is {@code true}, the the 'create date' of the element is updated as well.
	 * 
	 * @param e
	 * @param updateCreateDate
	 * @param monitor 
	 * @throws SynchronizationException 
	 * @throws IOException 
	 */
	void updateElement(Element e, boolean updateCreateDate, IProgressMonitor monitor) throws SynchronizationException, IOException;

	/**
	 * (Re-)initializes this element provider.
	 * 
	 * @param monitor 
	 * @throws SynchronizationException 
	 */
	void reInit(NullProgressMonitor monitor) throws SynchronizationException;
}
