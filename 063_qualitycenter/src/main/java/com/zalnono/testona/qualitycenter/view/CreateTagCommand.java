/*
 * Registers a new custom tag with the tag manager, with permissions that allow exactly one test
 * item kind. Running as a recording command on the given editing domain keeps the registration
 * inside an EMF transaction.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class CreateTagCommand extends RecordingCommand {

 private final Tag tag;
 private CreateTagsDialog.Element.TestItemType type;
 private TagManagerTag tagManager;

 public CreateTagCommand(TagManagerTag tagManager, TransactionalEditingDomain domain,
   CreateTagsDialog.Element.TestItemType type, Tag tag) {
  super(domain, "Create Tag");
  this.tag = tag;
  this.type = type;
  this.tagManager = tagManager;
 }

 @Override
 public void doExecute() {
  TestonaTagPermission permissions = PermissionFactory.eINSTANCE.createTestonaTagPermission();
  // Every kind starts as FORBIDDEN and only the chosen type is then allowed. For example, TESTSTEP
  // yields permissions that allow TestStep and forbid TestCase, TestGroup and TestSequence.
  permissions.setPermissionForAll(Permission.FORBIDDEN);
  if (type == CreateTagsDialog.Element.TestItemType.TESTCASE) {
   permissions.setPermission(TestCase.class, Permission.ALLOWED);
  }
  if (type == CreateTagsDialog.Element.TestItemType.TESTSTEP) {
   permissions.setPermission(TestStep.class, Permission.ALLOWED);
  }
  if (type == CreateTagsDialog.Element.TestItemType.TESTGROUP) {
   permissions.setPermission(TestGroup.class, Permission.ALLOWED);
  }
  if (type == CreateTagsDialog.Element.TestItemType.TESTSEQUENCE) {
   permissions.setPermission(TestSequence.class, Permission.ALLOWED);
  }
  // Only the tag's name and the runtime simple class name of the tag object are passed on, and the
  // last two arguments are null.
  tagManager.addCustomTag(tag.getName(), tag.getClass().getSimpleName(), permissions, null, null );
 }
}
