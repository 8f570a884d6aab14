/*
 * Checks tag permissions per model type. A permission is looked up by an object's runtime class.
 * The util class writes the permissions as one digit per model type, nine digits here, and reads
 * such a string back.
 */
package com.zalnono.testona.util.permission;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.util.TestonaTagPermissionUtil;

import org.junit.jupiter.api.Test;

class TestonaTagPermissionTest {

	@Test
	void permissionOfAModelTypeAppliesToItsObjectsOnly() {
		TestonaTagPermission permission = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		// Before anything is set, a new permission answers ALLOWED.
		assertEquals(Permission.ALLOWED, permission.getPermission(TestStep.class));

		permission.setPermissionForAll(Permission.FORBIDDEN);
		permission.setPermission(TestCase.class, Permission.REQUIRED);
		permission.setPermission(TestStep.class, Permission.ALLOWED);
		// The implementation class the factory makes still finds the permission set for its
		// interface.
		assertEquals(Permission.REQUIRED, permission.getPermission(TestonaFactory.eINSTANCE.createTestCase().getClass()));
		assertEquals(Permission.ALLOWED, permission.getPermission(TestonaFactory.eINSTANCE.createTestStep().getClass()));
		assertEquals(Permission.FORBIDDEN, permission.getPermission(TestonaFactory.eINSTANCE.createTestGroup().getClass()));
		// marks have no permission of their own
		assertEquals(Permission.FORBIDDEN, permission.getPermission(TestonaFactory.eINSTANCE.createMark().getClass()));
	}

	@Test
	void permissionsAreStoredAsOneDigitPerModelType() {
		TestonaTagPermission permission = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		permission.setPermission(TestonaObject.class, Permission.REQUIRED);
		permission.setPermission(TestStep.class, Permission.FORBIDDEN);
		permission.setPermission(TestonaTree.class, Permission.REQUIRED);
		// Unset types stay ALLOWED as 1, REQUIRED is 2 and FORBIDDEN is 0. So the first digit here
		// is TestonaObject, the seventh TestStep and the eighth TestonaTree.
		assertEquals("211111021", TestonaTagPermissionUtil.serialize(permission));

		TestonaTagPermission read = TestonaTagPermissionUtil.unserialize("211111021");
		// The round trip keeps every flag, compared as the whole flag set.
		assertEquals(permission.getPermissionFlags(), read.getPermissionFlags());

		// a string of another length leaves everything allowed
		assertEquals(Permission.ALLOWED, TestonaTagPermissionUtil.unserialize("21").getPermission(TestonaObject.class));
		// A digit of 3 has no permission value and makes unserialize throw, even though the length
		// is right.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> TestonaTagPermissionUtil.unserialize("311111111"));
	}
}
