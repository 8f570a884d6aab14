/*
 * Checks the tag survey of Enable Code Generation and the command it runs once its dialog is
 * confirmed. state condenses each survey result into the tag type, exists or missing, and the
 * right-type and right-permission flags, so a whole survey compares in one assertion; states
 * surveys the model's tag manager afresh each time. One test starts from no tags and checks where
 * the five tags are created and that a single undo removes them. The other starts with a Code tag
 * of the right type but too narrow a permission, and an EachPost tag of another type.
 */
package com.zalnono.testona.export.codegen.handler;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.export.codegen.CodeGenFixture;
import com.zalnono.testona.export.codegen.handler.EnableCodeGen.TagCheckResult;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import java.util.List;

import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.emf.workspace.ResourceUndoContext;
import org.junit.jupiter.api.Test;

/**
 * Edit > Enable Code Generation on a file with four test cases, behind the licence check:
 * the tags it finds, and what its command creates or repairs once the dialog is confirmed.
 */
class EnableCodeGenTest extends CodeGenFixture {

	/**
	 * For example, a textual Code tag required on classes only reads "Code:exists,type", without
	 * ",perm".
	 */
	private static String state(TagCheckResult state) {
		return state.tagType + ":" + (state.exists ? "exists" : "missing") + (state.rightType ? ",type" : "") + (state.rightPerm ? ",perm" : "");
	}

	private List<String> states() {
		return new EnableCodeGen().collectTagStates(model.getTagManager()).stream().map(EnableCodeGenTest::state).toList();
	}

	@Test
	void theFiveTagsAreCreatedRequiredOnClassesClassificationsAndTheTreeInOneUndoStep() throws Exception {
		// The returned states were taken before the command ran, so all five are missing, in the
		// order Code, GlobalPre, GlobalPost, EachPre, EachPost.
		assertEquals(List.of("Code:missing", "GlobalPre:missing", "GlobalPost:missing", "EachPre:missing", "EachPost:missing"),
				enableCodeGeneration().stream().map(EnableCodeGenTest::state).toList());

		assertEquals(List.of("Code:exists,type,perm", "GlobalPre:exists,type,perm", "GlobalPost:exists,type,perm",
				"EachPre:exists,type,perm", "EachPost:exists,type,perm"), states());
		// Code is created with empty text on classes and classifications, but not on the root node
		// or the test cases.
		assertEquals("", code(fast, "Code"));
		assertEquals("", code(speed, "Code"));
		assertNull(code(tree.getRootNode(), "Code"));
		assertNull(code(first, "Code"));
		// The four global tags exist, empty, on the tree only, never on a class.
		for (String global : List.of("GlobalPre", "GlobalPost", "EachPre", "EachPost")) {
			assertEquals("", code(tree, global));
			assertNull(code(fast, global));
		}

		// Undoing once through the resource's undo context reverts the whole command, so Code is
		// missing again and fast loses its tag.
		OperationHistoryFactory.getOperationHistory().undo(new ResourceUndoContext(domain, model.eResource()), null, null);
		assertEquals("Code:missing", states().get(0));
		assertNull(code(fast, "Code"));
	}

	@Test
	void aCodeTagThatIsNotRequiredEverywhereGetsItsPermissionsFixedAndAnotherTypeIsReported() throws Exception {
		final TestonaTagPermission onClasses = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		onClasses.setPermission(TestonaClass.class, Permission.REQUIRED);
		final TestonaTagPermission onTree = PermissionFactory.eINSTANCE.createTestonaTagPermission();
		onTree.setPermission(TestonaTree.class, Permission.REQUIRED);
		edit(() -> {
			model.getTagManager().addCustomTag("Code", "TextualTagImpl", onClasses, null, null);
			model.getTagManager().addCustomTag("EachPost", "EnumTagImpl", onTree, null, null);
		});
		// Code has the right type but lacks a permission; EachPost has the permission on the tree
		// but the enumeration type, so it counts as the wrong type.
		assertEquals(List.of("Code:exists,type", "GlobalPre:missing", "GlobalPost:missing", "EachPre:missing", "EachPost:exists,perm"), states());

		// with EachPost of another type the dialog blocks; once renamed, the rest is done
		edit(() -> model.getTagManager().removeCustomTag("EachPost"));
		// The command now creates EachPost and the other missing tags and widens Code's
		// permissions in the same run.
		enableCodeGeneration();

		assertEquals(List.of("Code:exists,type,perm", "GlobalPre:exists,type,perm", "GlobalPost:exists,type,perm",
				"EachPre:exists,type,perm", "EachPost:exists,type,perm"), states());
		// Code becomes required on classifications as well, yet still not on the tree.
		assertTrue(model.getTagManager().isRequired("Code", TestonaClassification.class));
		assertFalse(model.getTagManager().isRequired("Code", TestonaTree.class));
	}
}
