/*
 * Checks the dependency rule and tag services as a remote client sees them, then reads the file's
 * model directly to confirm each change took effect there. Remote calls run inside client, using
 * the active editor from the workbench service. After client returns, the test reads the fixture's
 * model and group on its own thread.
 */
package com.zalnono.testona.server;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.remoteclient.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.IGlobalSuperType;
import com.zalnono.testona.remoteclient.model.dependency.IDependencyRule;
import com.zalnono.testona.remoteclient.model.diagram.ITestonaClass;
import com.zalnono.testona.remoteclient.model.tags.ITextualTag;
import com.zalnono.testona.remoteclient.model.tags.Permission;
import com.zalnono.testona.remoteclient.model.testitems.ITestCase;
import com.zalnono.testona.remoteclient.model.testitems.ITestGroup;
import com.zalnono.testona.remoteclient.service.IDependencyService;
import com.zalnono.testona.remoteclient.service.ITagService;
import com.zalnono.testona.remoteclient.service.IWorkbenchService;
import com.zalnono.testona.tagmanager.TagManagerTag;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * Behind the licence check: a client adds, lists, switches and removes the
 * dependency rules of the open file and switches its rule checker; it creates tag types and reads
 * and sets where they are allowed.
 */
class RulesAndTagsServiceTest extends ServerFixture {

	@Test
	void rulesAreAddedAsAskedListedSwitchedAndRemoved() throws Exception {
		IDependencyService rules = lookup(IDependencyService.class);
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		client(() -> {
			ITestonaEditor car = workbench.getActiveTestonaEditor();
			// A rule added without an active flag comes back active.
			IDependencyRule rain = rules.addDependencyRule(car, "rain is slow", "rain => slow");
			assertTrue(rain.isActive());
			// a name that is taken gives no rule
			assertNull(rules.addDependencyRule(car, "rain is slow", "sun => slow"));
			// The overload with a boolean adds the rule switched off.
			assertFalse(rules.addDependencyRule(car, "sun is fast", false, "sun => fast").isActive());
			List<String> names = new ArrayList<String>();
			for (IDependencyRule rule : rules.getDependencyRules(car)) {
				names.add(rule.getName());
			}
			// The fixture's rule comes first, then the added rules in the order they were added;
			// the refused duplicate is absent.
			assertEquals(List.of("red needs fast", "rain is slow", "sun is fast"), names);
			rules.setAllRulesActive(car, false);
			// Removal reports true for a rule that was present.
			assertTrue(rules.removeDependencyRule(car, rain));

			// The fixture starts with the rule checker on.
			assertTrue(rules.isRuleCheckerActive(car));
			rules.setRuleCheckerActive(car, false);
			assertFalse(rules.isRuleCheckerActive(car));
			return null;
		});
		// Read from the model once client has returned, so every remote change is already applied.
		DependencyManagerClassicTag tag = (DependencyManagerClassicTag) model.getTagByType(DependencyManagerClassicTag.TAG_TYPE);
		List<DependencyRule> left = tag.getRules();
		assertEquals(List.of("red needs fast", "sun is fast"), left.stream().map(DependencyRule::getName).toList());
		// switched off in the file too, where the rule checker reads them
		assertFalse(left.stream().anyMatch(rule -> rule.isActive() || tag.isActive(rule)));
	}

	@Test
	void aRuleTextThatDoesNotParseIsRefusedAndTheRuleKeepsItsText() throws Exception {
		IDependencyService rules = lookup(IDependencyService.class);
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		client(() -> {
			IDependencyRule rain = rules.addDependencyRule(workbench.getActiveTestonaEditor(), "rain is slow", "rain => slow");
			String text = rain.getRuleText();
			// "rain =>" does not parse, so the call throws and the stored text is left as it was.
			assertThrows(RemoteException.class, () -> rain.setRuleText("rain =>"));
			assertEquals(text, rain.getRuleText());
			return null;
		});
	}

	@Test
	void tagTypesAreCreatedOnceAllowedEverywhereAndNarrowedPerType() throws Exception {
		ITagService tags = lookup(ITagService.class);
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		Map<Class<? extends IGlobalSuperType>, Permission> permissions = client(() -> {
			ITestonaEditor car = workbench.getActiveTestonaEditor();
			// True only when the type is new; a second create of the same name gives false.
			assertTrue(tags.createCustomTextualTagType(car, "Owner"));
			assertFalse(tags.createCustomTextualTagType(car, "Owner"));
			assertTrue(tags.createCustomAttributesTagType(car, "Setup"));
			// A type name that does not exist gives an empty map rather than an error.
			assertTrue(tags.getPermissions(car, "Unknown").isEmpty());
			// A new type starts allowed on test cases.
			assertEquals(Permission.ALLOWED, tags.getPermissions(car, "Setup").get(ITestCase.class));
			tags.setPermission(car, "Owner", ITestCase.class, Permission.FORBIDDEN);
			tags.setPermission(car, "Owner", ITestonaClass.class, Permission.REQUIRED);
			return tags.getPermissions(car, "Owner");
		});
		// The map has an entry for each of 9 element types; the two set here changed, and the
		// others, such as ITestGroup, stay allowed.
		assertEquals(9, permissions.size());
		assertEquals(Permission.FORBIDDEN, permissions.get(ITestCase.class));
		assertEquals(Permission.REQUIRED, permissions.get(ITestonaClass.class));
		assertEquals(Permission.ALLOWED, permissions.get(ITestGroup.class));
		// Both new types are listed in the file's tag manager tag.
		assertTrue(((TagManagerTag) model.getTagByType("TagManager")).getAvailableTags().containsAll(List.of("Owner", "Setup")));
	}

	@Test
	void aCustomTagThatAClientAddsComesBackWithItsValueAndIsRemovedAgain() throws Exception {
		ITagService tags = lookup(ITagService.class);
		IWorkbenchService workbench = lookup(IWorkbenchService.class);
		client(() -> {
			ITestonaEditor car = workbench.getActiveTestonaEditor();
			// True here as well, so the type created in the test above does not carry over between
			// tests.
			assertTrue(tags.createCustomTextualTagType(car, "Owner"));
			ITestGroup root = car.getTestonaObject().getRootTestGroup();
			assertEquals("Anna", ((ITextualTag) root.addCustomTextualTag("Owner", "Anna")).getValue());
			// Removal gives true, and afterwards the list is empty.
			assertTrue(root.removeCustomTag(root.getCustomTags().get(0)));
			assertTrue(root.getCustomTags().isEmpty());
			return null;
		});
		// The removal reaches the model too: no tag of the fixture's group is a CustomTagWrapper.
		assertFalse(group.getTags().stream().anyMatch(CustomTagWrapper.class::isInstance));
	}
}
