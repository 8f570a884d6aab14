package com.zalnono.testona.remoteclient.service;

import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This is the entry-level service, meaning that the functionality is available from the base package.
 * Generation of test cases is done by Ecp test case generation, i.e. combinatorial generation of
 * disjoint partitions of test cases.
 */
public interface IEcpTCGenService extends Remote {
	
	/**
	 * The user might select the base classes to be used within the Ecp tag on which further generation will
	 * be done. There are two options a user can select within the dialog: The default class, which is always
	 * the lowest classes with the lowest ordinal number; The Ecp tag, where you need to already have 
	 * added the tag to a test item and selected the classes you want to take into generation.
	 */
	public enum GenerationBasis {
		/**
		 * Passed to generate as generationBasis. With EcpTag, generation needs an Ecp tag already
		 * added to a test item with its classes selected. DefaultTag needs no such tag. Constants
		 * cross RMI by name, so renaming one breaks callers on the other side.
		 */
		DefaultTag,
		EcpTag
	}
	
	/**
	 * Generates a test plan item (test plan, test group, test sequence) based on the provides windows session and
	 * its previously selected (by marks) equivalence classes. The generated items are organized within the element
	 * with the given ID. Root, i.e. test plan, is not necessary to be provided, but can be done.
	 * 
	 * @param session - session containing the equivalence classes
	 * @param generationBasis - generation method, see: GenerationBasis
	 * @param prefixingTestItemId - ID of the test plan item root which is used to reference generated items
	 * @return Test plan item as a root for a sub structure of the newly generated test items
	 * 
	 * @throws RemoteException
	 */
	public ITestGroup generate(ITestonaEditor session, GenerationBasis generationBasis,
			String prefixingTestItemId)
					throws RemoteException;
}
