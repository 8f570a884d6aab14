package com.zalnono.testona.dependency.numeric.tags.impl;

import com.zalnono.testona.dependency.numeric.tags.NumericRule;
import com.zalnono.testona.dependency.numeric.tags.TagsFactory;
import com.zalnono.testona.dependency.numeric.tags.TagsPackage;

import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model <b>Factory</b>.
 * <!-- end-user-doc -->
 * @generated
 */
public class TagsFactoryImpl extends EFactoryImpl implements TagsFactory {
    /**
     * Creates the default factory implementation.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public static TagsFactory init() {
        try {
            TagsFactory theTagsFactory = (TagsFactory)EPackage.Registry.INSTANCE.getEFactory(TagsPackage.eNS_URI);
            if (theTagsFactory != null) {
                return theTagsFactory;
            }
        } catch (Exception exception) {
            EcorePlugin.INSTANCE.log(exception);
        }
        return new TagsFactoryImpl();
    }

    /**
     * Creates an instance of the factory.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public TagsFactoryImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public EObject create(final EClass eClass) {
        switch (eClass.getClassifierID()) {
            case TagsPackage.STRING_TO_RULE_MAP_ENTRY:
                return (EObject)createStringToRuleMapEntry();
            default:
                throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
        }
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    public Map.Entry<String, NumericRule> createStringToRuleMapEntry() {
        final StringToRuleMapEntryImpl stringToRuleMapEntry = new StringToRuleMapEntryImpl();
        return stringToRuleMapEntry;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    @Override
    public TagsPackage getTagsPackage() {
        return (TagsPackage)this.getEPackage();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @deprecated
     * @generated
     */
    @Deprecated
    public static TagsPackage getPackage() {
        return TagsPackage.eINSTANCE;
    }

} //TagsFactoryImpl
