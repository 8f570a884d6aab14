package com.zalnono.testona.testsequence.statechart.tags;

import com.zalnono.testona.testsequence.statechart.tags.impl.ArcsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

/**
 * <!-- begin-user-doc -->
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.testsequence.statechart.tags.ArcsPackage
 * @generated
 */
public interface ArcsFactory extends EFactory {
	/**
	 * The singleton instance of the factory.
	 * @generated
	 */
	ArcsFactory eINSTANCE = ArcsFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>Arcs</em>'.
	 * @generated
	 */
	Arcs createArcs();

	/**
	 * Returns the package supported by this factory.
	 * @generated
	 */
	ArcsPackage getArcsPackage();

} //ArcsFactory
