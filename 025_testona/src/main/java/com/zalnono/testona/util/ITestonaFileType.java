package com.zalnono.testona.util;

import java.io.IOException;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Strategy for reading and writing an EMF Resource in one file format; canLoad lets callers test a
 * format before calling loadResource.
 */
public interface ITestonaFileType {
	/**
	 * Serialize resource.
	 * @param res Resource
	 * @throws IOException thrown on an IO Error
	 */
	public void saveResource(Resource res) throws IOException;

	/**
	 * DeSerialize resource.
	 * @param res
	 * @throws IOException thrown on an IO Error
	 */
	public void loadResource(Resource res) throws IOException;

	/**
	 * Test if file could be loaded
	 * @param res Resource
	 * @return true if resource could be seralized
	 * @throws IOException thrown on an IO error
	 */
	public boolean canLoad(Resource res) throws IOException;
}
//end of interface
