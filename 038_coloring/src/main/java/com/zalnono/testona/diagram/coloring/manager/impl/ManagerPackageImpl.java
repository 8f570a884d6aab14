/*
 * Builds and registers the Ecore metadata for the manager package: one abstract interface class,
 * IColoring, with two int-valued operations, getColor and getAlpha. init creates or reuses the
 * package object, then runs the two build phases for both this package and the tag package,
 * freezes the result and registers it under its namespace URI. The isCreated and isInitialized
 * flags turn repeated calls of either phase into no-ops.
 */
package com.zalnono.testona.diagram.coloring.manager.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.diagram.coloring.manager.IColoring;
import com.zalnono.testona.diagram.coloring.manager.ManagerFactory;
import com.zalnono.testona.diagram.coloring.manager.ManagerPackage;
import com.zalnono.testona.diagram.coloring.tag.TagPackage;
import com.zalnono.testona.diagram.coloring.tag.impl.TagPackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class ManagerPackageImpl extends EPackageImpl implements ManagerPackage {

    private EClass iColoringEClass = null;

    private ManagerPackageImpl() {
        super("http://www.zalnono.com/cte/diagram/coloring/manager", ManagerFactory.eINSTANCE);
    }

    private static boolean isInited = false;

    public static ManagerPackage init() {
        // After the first call, init only returns whatever the registry holds for this URI.
        if (isInited) return (ManagerPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.zalnono.com/cte/diagram/coloring/manager");

        ManagerPackageImpl theManagerPackage = (ManagerPackageImpl)(EPackage.Registry.INSTANCE.get("http://www.zalnono.com/cte/diagram/coloring/manager") instanceof ManagerPackageImpl ? EPackage.Registry.INSTANCE.get("http://www.zalnono.com/cte/diagram/coloring/manager") : new ManagerPackageImpl());

        // The flag is set before the other packages are touched, so a nested call to init takes
        // the early-return path instead of building again.
        isInited = true;

        // Touching eINSTANCE makes the Testona package initialize before this one is built.
        TestonaPackage.eINSTANCE.eClass();

        // Reuses a tag package already registered under its URI, otherwise takes
        // TagPackage.eINSTANCE; the cast assumes either one is a TagPackageImpl.
        TagPackageImpl theTagPackage = (TagPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://www.zalnono.com/cte/diagram/coloring/tag") instanceof TagPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.zalnono.com/cte/diagram/coloring/tag") : TagPackage.eINSTANCE);

        // Both create steps run before either initialize step, so every EClass of both packages
        // exists before any of them is initialized.
        theManagerPackage.createPackageContents();

        theTagPackage.createPackageContents();

        theManagerPackage.initializePackageContents();

        theTagPackage.initializePackageContents();

        // Freezing marks the metadata as complete, so it has to follow both initialize steps.
        theManagerPackage.freeze();

        EPackage.Registry.INSTANCE.put("http://www.zalnono.com/cte/diagram/coloring/manager", theManagerPackage);
        return theManagerPackage;
    }

    public EClass getIColoring() {
        return iColoringEClass;
    }

    public ManagerFactory getManagerFactory() {
        return (ManagerFactory)getEFactoryInstance();
    }

    private boolean isCreated = false;

    public void createPackageContents() {
        if (isCreated) return;
        isCreated = true;

        iColoringEClass = createEClass(ICOLORING);
    }

    private boolean isInitialized = false;

    public void initializePackageContents() {
        if (isInitialized) return;
        isInitialized = true;

        setName("manager");
        setNsPrefix("manager");
        setNsURI("http://www.zalnono.com/cte/diagram/coloring/manager");

        initEClass(iColoringEClass, IColoring.class, "IColoring", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // Both operations return an int with bounds 0..1, meaning an optional single value.
        addEOperation(iColoringEClass, ecorePackage.getEInt(), "getColor", 0, 1, IS_UNIQUE, IS_ORDERED);
        addEOperation(iColoringEClass, ecorePackage.getEInt(), "getAlpha", 0, 1, IS_UNIQUE, IS_ORDERED);

        createResource("http://www.zalnono.com/cte/diagram/coloring/manager");
    }

}
