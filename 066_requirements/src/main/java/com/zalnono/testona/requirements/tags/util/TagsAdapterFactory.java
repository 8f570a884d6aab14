package com.zalnono.testona.requirements.tags.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.requirements.tags.IIndieRequirementMap;
import com.zalnono.testona.requirements.tags.IIndieViewsMap;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsConnectionsTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.tags.RequirementsViewsTag;
import com.zalnono.testona.requirements.tags.TagsPackage;

import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc -->
 * The <b>Adapter Factory</b> for the model.
 * It provides an adapter <code>createXXX</code> method for each class of the model.
 * <!-- end-user-doc -->
 * @see com.zalnono.testona.requirements.tags.TagsPackage
 * @generated
 */
public class TagsAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected static TagsPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TagsAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = TagsPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object.
	 * <!-- begin-user-doc -->
	 * This implementation returns <code>true</code> if the object is either the model's package or is an instance object of the model.
	 * <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			return ((EObject)object).eClass().getEPackage() == modelPackage;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected TagsSwitch<Adapter> modelSwitch =
		new TagsSwitch<Adapter>() {
			@Override
			public Adapter caseRequirementTag(RequirementTag object) {
				return createRequirementTagAdapter();
			}

			@Override
			public Adapter caseRequirementsListTag(RequirementsListTag object) {
				return createRequirementsListTagAdapter();
			}

			@Override
			public Adapter caseRequirementsViewsTag(RequirementsViewsTag object) {
				return createRequirementsViewsTagAdapter();
			}

			@Override
			public Adapter caseRequirementsConnectionsTag(RequirementsConnectionsTag object) {
				return createRequirementsConnectionsTagAdapter();
			}

			@Override
			public Adapter caseIntToIndieModuleMapEntry(Map.Entry<Integer, IndieModule> object) {
				return createIntToIndieModuleMapEntryAdapter();
			}

			@Override
			public Adapter caseStringToStringListMapEntry(Map.Entry<String, EList<String>> object) {
				return createStringToStringListMapEntryAdapter();
			}

			@Override
			public Adapter caseStringToIndieRequirementMapEntry(Map.Entry<String, IndieRequirement> object) {
				return createStringToIndieRequirementMapEntryAdapter();
			}

			@Override
			public Adapter caseIndieRequirement(IndieRequirement object) {
				return createIndieRequirementAdapter();
			}

			@Override
			public Adapter caseIndieModule(IndieModule object) {
				return createIndieModuleAdapter();
			}

			@Override
			public Adapter caseIIndieRequirementMap(IIndieRequirementMap object) {
				return createIIndieRequirementMapAdapter();
			}

			@Override
			public Adapter caseIIndieViewsMap(IIndieViewsMap object) {
				return createIIndieViewsMapAdapter();
			}

			@Override
			public Adapter caseGlobalSuperType(GlobalSuperType object) {
				return createGlobalSuperTypeAdapter();
			}

			@Override
			public Adapter caseIAdaptableType(IAdaptable object) {
				return createIAdaptableTypeAdapter();
			}

			@Override
			public Adapter caseTag(Tag object) {
				return createTagAdapter();
			}

			@Override
			public Adapter defaultCase(EObject object) {
				return createEObjectAdapter();
			}
		};

	/**
	 * Creates an adapter for the <code>target</code>.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject)target);
	}


	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.RequirementTag <em>Requirement Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.RequirementTag
	 * @generated
	 */
	public Adapter createRequirementTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.RequirementsListTag <em>Requirements List Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.RequirementsListTag
	 * @generated
	 */
	public Adapter createRequirementsListTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.RequirementsViewsTag <em>Requirements Views Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.RequirementsViewsTag
	 * @generated
	 */
	public Adapter createRequirementsViewsTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.RequirementsConnectionsTag <em>Requirements Connections Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.RequirementsConnectionsTag
	 * @generated
	 */
	public Adapter createRequirementsConnectionsTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>Int To Indie Module Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createIntToIndieModuleMapEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>String To String List Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createStringToStringListMapEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link java.util.Map.Entry <em>String To Indie Requirement Map Entry</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see java.util.Map.Entry
	 * @generated
	 */
	public Adapter createStringToIndieRequirementMapEntryAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.IndieRequirement <em>Indie Requirement</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.IndieRequirement
	 * @generated
	 */
	public Adapter createIndieRequirementAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.IndieModule <em>Indie Module</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.IndieModule
	 * @generated
	 */
	public Adapter createIndieModuleAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.IIndieRequirementMap <em>IIndie Requirement Map</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.IIndieRequirementMap
	 * @generated
	 */
	public Adapter createIIndieRequirementMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.requirements.tags.IIndieViewsMap <em>IIndie Views Map</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.requirements.tags.IIndieViewsMap
	 * @generated
	 */
	public Adapter createIIndieViewsMapAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.GlobalSuperType <em>Global Super Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.GlobalSuperType
	 * @generated
	 */
	public Adapter createGlobalSuperTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.core.runtime.IAdaptable <em>IAdaptable Type</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.core.runtime.IAdaptable
	 * @generated
	 */
	public Adapter createIAdaptableTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link com.zalnono.testona.Tag <em>Tag</em>}'.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null so that we can easily ignore cases;
	 * it's useful to ignore a case when inheritance will catch all the cases anyway.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see com.zalnono.testona.Tag
	 * @generated
	 */
	public Adapter createTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case.
	 * <!-- begin-user-doc -->
	 * This default implementation returns null.
	 * <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //TagsAdapterFactory
