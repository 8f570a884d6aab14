/*
 * Marks one test item kind as allowed on an existing tag, as a recording command that runs inside
 * the editing domain's transaction. doExecute maps the command's item type to its model class and
 * sets that class to ALLOWED, while the tag's other permissions keep their values.
 */
package com.zalnono.testona.qualitycenter.view;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.TestonaTagPermission;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class AddPermissionToTagCommand extends RecordingCommand {

 private final Tag tag;
 private CreateTagsDialog.Element.TestItemType type;

 public AddPermissionToTagCommand(TransactionalEditingDomain domain, CreateTagsDialog.Element.TestItemType type,
   Tag tag) {
  super(domain, "Add permission to Tag");
  this.tag = tag;
  this.type = type;
 }

 @Override
 public void doExecute() {
  TestonaTagPermission permissions = tag.getPermissions();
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
  // The permission object is set back on the tag in every case, including a type that matches none
  // of the four branches, which leaves the permissions unchanged.
  tag.setPermissions(permissions);
 }
}
