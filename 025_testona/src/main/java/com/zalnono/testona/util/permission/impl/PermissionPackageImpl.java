/*
 * Builds and registers the runtime EMF metadata for the permission model: one class with an int
 * flags attribute and four operations, and the Permission enum with three literals. init reuses or
 * creates the instance and runs content creation for this package and the main model package. It
 * then initializes both, freezes this one and puts it into the global package registry. Every
 * creation step runs before any initialization because initializing this package looks up the main
 * package's GlobalSuperType for a parameter bound. The isCreated and isInitialized flags make each
 * phase run at most once per instance.
 */
package com.zalnono.testona.util.permission.impl;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.impl.TestonaPackageImpl;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.PermissionPackage;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EOperation;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class PermissionPackageImpl extends EPackageImpl implements PermissionPackage {
	/**
	 * Stays null until createPackageContents runs, and every getter below depends on that having
	 * happened.
	 */
	private EClass cteTagPermissionEClass = null;

	private EEnum permissionEEnum = null;

	/**
	 * Private, so instances come only from init, and the factory's shared instance is bound to the
	 * package here.
	 */
	private PermissionPackageImpl() {
		super(eNS_URI, PermissionFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	public static PermissionPackage init() {
		// Later calls skip all building and return whatever the registry holds under this
		// namespace.
		if (isInited) return (PermissionPackage)EPackage.Registry.INSTANCE.getEPackage(PermissionPackage.eNS_URI);

		// An implementation already registered under the namespace is reused, and otherwise a new
		// one is made.
		PermissionPackageImpl thePermissionPackage = (PermissionPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof PermissionPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new PermissionPackageImpl());

		// The flag is set before the main package is touched, so a nested call to init returns
		// early instead of building a second instance.
		isInited = true;

		// The main package is taken from the registry when it is the implementation class there,
		// and otherwise from its own eINSTANCE.
		TestonaPackageImpl theTestonaPackage = (TestonaPackageImpl)(EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona") instanceof TestonaPackageImpl ? EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona") : TestonaPackage.eINSTANCE);

		thePermissionPackage.createPackageContents();

		theTestonaPackage.createPackageContents();

		thePermissionPackage.initializePackageContents();
		theTestonaPackage.initializePackageContents();

		// Freezing happens only after both packages are initialized, so no metadata is changed
		// after this point.
		thePermissionPackage.freeze();

		EPackage.Registry.INSTANCE.put(PermissionPackage.eNS_URI, thePermissionPackage);
		return thePermissionPackage;
	}

	public EClass getTestonaTagPermission() {
		return this.cteTagPermissionEClass;
	}

	public EAttribute getTestonaTagPermission_PermissionFlags() {
		// Index 0 matches both the attribute id used in createPackageContents and the feature id
		// constant in the interface.
		return (EAttribute)this.cteTagPermissionEClass.getEStructuralFeatures().get(0);
	}

	public EEnum getPermission() {
		return this.permissionEEnum;
	}

	public PermissionFactory getPermissionFactory() {
		return (PermissionFactory)getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (this.isCreated) return ;
		this.isCreated = true;

		// The ids given here, 0 for the class and the attribute and 1 for the enum, must match the
		// constants in PermissionPackage.
		this.cteTagPermissionEClass = createEClass(0);
		createEAttribute(this.cteTagPermissionEClass, 0);

		this.permissionEEnum = createEEnum(1);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (this.isInitialized) return ;
		this.isInitialized = true;

		setName("permission");
		setNsPrefix("permission");
		setNsURI("http://www.berner-mattner.com/cte/util/permission");

		// The main package is needed only for GlobalSuperType, the upper bound of setPermission's
		// class parameter.
		TestonaPackage theTestonaPackage = (TestonaPackage)EPackage.Registry.INSTANCE.getEPackage("http://www.berner-mattner.com/testona");

		initEClass(this.cteTagPermissionEClass, TestonaTagPermission.class, "TestonaTagPermission", false, false, true);
		// Declares permissionFlags as a single optional int with no default literal, matching the
		// field in the implementation.
		initEAttribute(getTestonaTagPermission_PermissionFlags(), this.ecorePackage.getEInt(), "permissionFlags", null, 0, 1, TestonaTagPermission.class, false, false, true, false, false, true, false, true);

		EOperation op = addEOperation(this.cteTagPermissionEClass, null, "copyFrom", 0, 1, true, true);
		addEParameter(op, getTestonaTagPermission(), "tagPermission", 0, 1, true, true);

		op = addEOperation(this.cteTagPermissionEClass, null, "setPermissionForAll", 0, 1, true, true);
		addEParameter(op, getPermission(), "perm", 0, 1, true, true);

		op = addEOperation(this.cteTagPermissionEClass, getPermission(), "getPermission", 0, 1, true, true);

		// Builds the generic type Class<?> for getPermission's clazz parameter: a Java-class type
		// with one unbounded type argument.
		EGenericType classType = createEGenericType(this.ecorePackage.getEJavaClass());
		EGenericType typeArgument = createEGenericType();
		classType.getETypeArguments().add(typeArgument);
		addEParameter(op, classType, "clazz", 0, 1, true, true);

		op = addEOperation(this.cteTagPermissionEClass, null, "setPermission", 0, 1, true, true);
		classType = createEGenericType(this.ecorePackage.getEJavaClass());
		typeArgument = createEGenericType();
		classType.getETypeArguments().add(typeArgument);

		// Giving the type argument this upper bound turns the parameter into Class<? extends
		// GlobalSuperType>.
		EGenericType upperBound = createEGenericType(theTestonaPackage.getGlobalSuperType());
		typeArgument.setEUpperBound(upperBound);
		addEParameter(op, classType, "clazz", 0, 1, true, true);

		addEParameter(op, getPermission(), "permisssion", 0, 1, true, true);

		// The literals are added in the order REQUIRED, ALLOWED, FORBIDDEN.
		initEEnum(this.permissionEEnum, Permission.class, "Permission");
		addEEnumLiteral(this.permissionEEnum, Permission.REQUIRED);
		addEEnumLiteral(this.permissionEEnum, Permission.ALLOWED);
		addEEnumLiteral(this.permissionEEnum, Permission.FORBIDDEN);
	}
}
