/*
 * Converts a tag permission to and from a nine-character digit string, one digit per model class
 * in a fixed order, with 0 for forbidden, 1 for allowed and 2 for required. serialize reads each
 * class's permission and joins the digits, and unserialize reads them back by position, so both
 * methods must list the classes in the same order.
 */
package com.zalnono.testona.util;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.HashMap;
import java.util.Map;

public class TestonaTagPermissionUtil
{
	public static String serialize(TestonaTagPermission tagPermission)
	{
		// A permission missing from this map makes get return null, which the concatenation below
		// writes as the text "null".
		Map<Permission, Integer> pmap = new HashMap<Permission, Integer>();
		pmap.put(Permission.FORBIDDEN, 0);
		pmap.put(Permission.ALLOWED, 1);
		pmap.put(Permission.REQUIRED, 2);

		// The leading empty string makes each plus a string join, not an Integer sum; forbidden,
		// allowed, required for the first three classes gives "012" and so on.
		return "" +
			pmap.get(tagPermission.getPermission(TestonaObject.class)) +
			pmap.get(tagPermission.getPermission(TestonaComposition.class)) +
			pmap.get(tagPermission.getPermission(TestonaClassification.class)) +
			pmap.get(tagPermission.getPermission(TestonaClass.class)) +
			pmap.get(tagPermission.getPermission(TestCase.class)) +
			pmap.get(tagPermission.getPermission(TestGroup.class)) +
			pmap.get(tagPermission.getPermission(TestStep.class)) +
			pmap.get(tagPermission.getPermission(TestonaTree.class)) +
			pmap.get(tagPermission.getPermission(TestSequence.class));
	}

	public static TestonaTagPermission unserialize(String permissionString)
	{
		// Each index equals the digit that serialize writes, so "2" maps back to REQUIRED.
		Permission[] pmap = { Permission.FORBIDDEN, Permission.ALLOWED, Permission.REQUIRED };

		char[] permArray = permissionString.toCharArray();
		TestonaTagPermission result = PermissionFactory.eINSTANCE.createTestonaTagPermission();

		// A string of any other length returns the new permission with no class set.
		if (permArray.length != 9) return result;

		// A non-digit character throws NumberFormatException, and a digit above 2 throws
		// ArrayIndexOutOfBoundsException.
		result.setPermission(TestonaObject.class,         pmap[Integer.parseInt(""+permArray[0])]);
		result.setPermission(TestonaComposition.class,    pmap[Integer.parseInt(""+permArray[1])]);
		result.setPermission(TestonaClassification.class, pmap[Integer.parseInt(""+permArray[2])]);
		result.setPermission(TestonaClass.class,          pmap[Integer.parseInt(""+permArray[3])]);
		result.setPermission(TestCase.class,              pmap[Integer.parseInt(""+permArray[4])]);
		result.setPermission(TestGroup.class,             pmap[Integer.parseInt(""+permArray[5])]);
		result.setPermission(TestStep.class,              pmap[Integer.parseInt(""+permArray[6])]);
		result.setPermission(TestonaTree.class,           pmap[Integer.parseInt(""+permArray[7])]);
		result.setPermission(TestSequence.class,          pmap[Integer.parseInt(""+permArray[8])]);

		return result;
	}
}
