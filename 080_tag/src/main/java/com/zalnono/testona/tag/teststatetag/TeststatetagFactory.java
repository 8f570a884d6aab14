package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.tag.teststatetag.impl.TeststatetagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * 
 * @see com.zalnono.testona.tag.teststatetag.TeststatetagPackage
 * @generated
 */
public interface TeststatetagFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 */
	TeststatetagFactory eINSTANCE = TeststatetagFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Teststate Tag</em>'.
	 * 
	 * @generated
	 */
	TeststateTag createTeststateTag();

	/**
	 * Returns the package supported by this factory.
	 * 
	 * @generated
	 */
	TeststatetagPackage getTeststatetagPackage();
}
