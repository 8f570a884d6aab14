/*
 * Turns each selected test sequence into a test group that holds one test case per test step found
 * in the sequence, placed at the sequence's old position in its parent group. The action is
 * enabled when at least one selected item is a sequence; commands for the other items change
 * nothing. doRun chains one ChangeTypeCommand per item, runs the chain on the active editor's
 * editing domain and returns the groups collected in newTestItem.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ChangeToTestGroupAction extends ChangeTestItemTypeAction {

	private static final String	ICON_FILE	= "obj16/ChangeToTestgroup.png";

	public ChangeToTestGroupAction() {
		super();
	}

	@SuppressWarnings("unchecked")
	public ChangeToTestGroupAction(List<TestItem> testItems) {
		super(testItems);

		this.setText("To Testgroup");
		this.setImageDescriptor(TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona.diagram/icons/" + ICON_FILE));
		this.setEnabled(false);

		// Enabled as soon as any one item is a sequence, unlike the sequence-to-case action, which
		// needs every item to qualify.
		for (TestItem item : this.oldTestItems) {
			if (item instanceof TestSequence) {
				this.setEnabled(true);
			}
		}

	}

	@Override
	public List<TestItem> doRun() {

		ITestonaEditor activeTestonaEditor = EditorHelper.getActiveTestonaEditor();
		TransactionalEditingDomain domain = activeTestonaEditor.getEditingDomain();

		Command command = null;

		for (TestItem item : this.oldTestItems) {

			ChangeTypeCommand cmd = new ChangeTypeCommand(domain, "Change To Test Group", item);

			if (command == null) {
				command = cmd;
			} else {
				command = command.chain(cmd);
			}
		}

		ModelHelper.executeEMFCommand(domain, command);

		return this.newTestItem;
	}

	public class ChangeTypeCommand extends RecordingCommand {

		private TestItem selectedTestItem;

		/**
		 * Change Testitem Type
		 *
		 * @param domain
		 * @param label
		 * @param slectedTestItem
		 */
		public ChangeTypeCommand(TransactionalEditingDomain domain, String label, TestItem slectedTestItem) {
			super(domain, label);
			this.selectedTestItem = slectedTestItem;

		}

		@Override
		protected void doExecute() {

			// Items not held by a test group are skipped and add nothing to the result.
			if (!(this.selectedTestItem.eContainer() instanceof TestGroup)) {

				return;
			}

			if (this.selectedTestItem instanceof TestSequence) {
				this.testSequenceToTestgroup((TestSequence) this.selectedTestItem,
						(TestGroup) this.selectedTestItem.eContainer());
			}

		}

		private void testSequenceToTestgroup(TestSequence selectedTestItem, TestGroup parent) {

			TestGroup testGroup = TestonaFactory.eINSTANCE.createTestGroup();
			// The group is added to the result before it is filled, and it keeps the sequence's
			// name and id.
			ChangeToTestGroupAction.this.newTestItem.add(testGroup);
			testGroup.setName(selectedTestItem.getName());
			testGroup.setId(selectedTestItem.getId());

			// Each step returned by getAllTestSteps becomes its own case, in that list's order;
			// for example, a sequence with steps A and B yields a group with cases A then B.
			List<TestStep> steps = ModelHelper.getAllTestSteps(selectedTestItem);
			for (TestStep testStep : steps) {
				this.addTestStepsAsTestcasesToGroup(testGroup, testStep);
			}

			// This moves only the sequence's own tags to the group; step tags are moved per case
			// in addTestStepsAsTestcasesToGroup.
			this.moveTags(selectedTestItem, testGroup);

			// The index is taken before removal. If the sequence is not found (-1), the group is
			// appended at the end instead.
			int position = parent.getTestItems().indexOf(selectedTestItem);

			parent.removeTestItem(selectedTestItem);

			if (position > -1) {
				parent.addTestItemAt(testGroup, position);
			} else {
				parent.addTestItem(testGroup);
			}

		}

		/**
		 * The case copies the step's name and id and is attached to the group first. It then
		 * receives flat copies of the step's marks, and the step's tags are moved to it where
		 * permitted.
		 */
		private void addTestStepsAsTestcasesToGroup(TestGroup testGroup, TestStep testStep) {

			TestCase testCase = TestonaFactory.eINSTANCE.createTestCase();
			testCase.setName(testStep.getName());
			testCase.setId(testStep.getId());
			testGroup.addTestItem(testCase);

			List<Mark> oldMarks = testStep.getMarks();
			for (Mark oldMark : oldMarks) {
				Mark newMark = MarkUtils.copyFlat(oldMark);
				testCase.addMark(newMark);
			}

			this.moveTags(testStep, testCase);
		}

		/**
		 * Copies the tag list before iterating because removeTag changes it. Tags that are
		 * FORBIDDEN for the destination's class stay on the source.
		 */
		private void moveTags(GlobalSuperType source, GlobalSuperType destination) {

			List<Tag> tagList = new ArrayList<>();
			tagList.addAll(source.getTags());

			for (Tag tag : tagList) {

				if (tag.getPermissions().getPermission(destination.getClass()) != Permission.FORBIDDEN) {
					source.removeTag(tag);
					destination.addTag((Tag) ModelHelper.copy(tag));
				}
			}
		}

	}

}
