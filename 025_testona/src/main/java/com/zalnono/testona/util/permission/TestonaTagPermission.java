/*
 * Model object that keeps one Permission per model element type, packed into a single int with two
 * bits per type. FLAG_POSITION gives each type's bit offset. The offsets are the even numbers 0 to
 * 16, so the nine types fill bits 0 to 17. Callers read or write one type's permission by class,
 * set every type at once, or copy another object's whole flags value.
 */
package com.zalnono.testona.util.permission;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EObject;

public interface TestonaTagPermission extends EObject {

	final Map<Class<? extends GlobalSuperType>, Integer> FLAG_POSITION = 
		Collections.unmodifiableMap(new HashMap<Class<? extends GlobalSuperType>, Integer>() {
			private static final long serialVersionUID = -4904591091105612876L;
			{
				put(TestonaObject.class, 0);

				put(TestonaComposition.class, 2);
				put(TestonaClassification.class, 4);
				put(TestonaClass.class, 6);

				put(TestCase.class, 8);
				put(TestGroup.class, 10);
				put(TestStep.class, 12);

				put(TestonaTree.class, 14);
				put(TestSequence.class, 16);
			}
	});


	int getPermissionFlags();

	void setPermissionFlags(int value);

	public void copyFrom(TestonaTagPermission tagPermission);

	void setPermissionForAll(Permission perm);

	/**
	 * Accepts any class, while setPermission is restricted to subtypes of GlobalSuperType.
	 */
	Permission getPermission(Class<?> clazz);

	void setPermission(Class<? extends GlobalSuperType> clazz, Permission perm);

}
