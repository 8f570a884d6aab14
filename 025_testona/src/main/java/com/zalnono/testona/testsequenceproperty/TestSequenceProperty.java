package com.zalnono.testona.testsequenceproperty;

import com.zalnono.testona.Tag;

import org.eclipse.emf.common.util.EList;

/**
 * <!-- begin-user-doc --> A representation of the model object
 * '<em><b>Test Sequence Property</b></em>'. <!-- end-user-doc -->
 * 
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 * <li>{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getMeasure
 * <em>Measure</em>}</li>
 * </ul>
 * 
 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage#getTestSequenceProperty()
 * @model
 * @generated
 */
public interface TestSequenceProperty extends Tag {
	static final String TAG_TYPE = "TestSequenceProperty";

	static final String MEASURE_SERIALISATION = "measure";
	static final String REPRESENTATION_SERIALISATION = "representation";
	static final String UNIT_SERIALISATION = "unit";

	/**
	 * Returns the value of the '<em><b>Measure</b></em>' attribute. The literals
	 * are from the enumeration
	 * {@link com.zalnono.testona.testsequenceproperty.Measure}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Measure</em>' attribute.
	 * @see com.zalnono.testona.testsequenceproperty.Measure
	 * @see #setMeasure(Measure)
	 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage#getTestSequenceProperty_Measure()
	 * @model required="true"
	 * @generated
	 */
	Measure getMeasure();

	/**
	 * Sets the value of the
	 * '{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getMeasure
	 * <em>Measure</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Measure</em>' attribute.
	 * @see com.zalnono.testona.testsequenceproperty.Measure
	 * @see #getMeasure()
	 * @generated
	 */
	void setMeasure(Measure value);

	/**
	 * Returns the value of the '<em><b>Representation</b></em>' attribute. The
	 * literals are from the enumeration
	 * {@link com.zalnono.testona.testsequenceproperty.Representation}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Representation</em>' attribute.
	 * @see com.zalnono.testona.testsequenceproperty.Representation
	 * @see #setRepresentation(Representation)
	 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage#getTestSequenceProperty_Representation()
	 * @model required="true"
	 * @generated
	 */
	Representation getRepresentation();

	/**
	 * Sets the value of the
	 * '{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getRepresentation
	 * <em>Representation</em>}' attribute. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Representation</em>' attribute.
	 * @see com.zalnono.testona.testsequenceproperty.Representation
	 * @see #getRepresentation()
	 * @generated
	 */
	void setRepresentation(Representation value);

	/**
	 * Returns the value of the '<em><b>Unit</b></em>' attribute. The literals are
	 * from the enumeration
	 * {@link com.zalnono.testona.testsequenceproperty.Unit}. <!--
	 * begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @return the value of the '<em>Unit</em>' attribute.
	 * @see com.zalnono.testona.testsequenceproperty.Unit
	 * @see #setUnit(Unit)
	 * @see com.zalnono.testona.testsequenceproperty.TestsequencepropertyPackage#getTestSequenceProperty_Unit()
	 * @model required="true"
	 * @generated
	 */
	Unit getUnit();

	/**
	 * Sets the value of the
	 * '{@link com.zalnono.testona.testsequenceproperty.TestSequenceProperty#getUnit
	 * <em>Unit</em>}' attribute. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @param value the new value of the '<em>Unit</em>' attribute.
	 * @see com.zalnono.testona.testsequenceproperty.Unit
	 * @see #getUnit()
	 * @generated
	 */
	void setUnit(Unit value);

	/**
	 * <!-- begin-user-doc --> <!-- end-user-doc -->
	 * 
	 * @model unique="false"
	 * @generated
	 */
	@SuppressWarnings("javadoc")
	EList<Unit> getAllowedUnits(Measure measure);

	@SuppressWarnings("javadoc")
	Unit getDefaultUnit(Measure measure);

	@SuppressWarnings("javadoc")
	Representation getDefaultRepresentation();

	@SuppressWarnings("javadoc")
	Measure getDefaultMeasure();

} // TestSequenceProperty
