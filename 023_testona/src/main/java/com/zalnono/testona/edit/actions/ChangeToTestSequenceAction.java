/*
 * Turns a selected test case into a sequence with one step, or a test group made only of cases
 * into a sequence with one step per case. The new sequence takes the old item's position in the
 * parent group. The constructor enables the action only when every item is a case or a group whose
 * children are all cases. doRun chains one ChangeTypeCommand per item, executes the chain in the
 * editor's editing domain and returns the new sequences gathered in newTestItem. Marks are copied
 * with MarkUtils.copy rather than copyFlat, and tags move to the new step or sequence where
 * permitted.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ChangeToTestSequenceAction extends ChangeTestItemTypeAction {

	private static final String	ICON_FILE	= "obj16/ChangeToTestsequence.png";

	public ChangeToTestSequenceAction() {
		super();
	}

	@SuppressWarnings("unchecked")
	public ChangeToTestSequenceAction(List<TestItem> testItems) {
		super(testItems);

		setText("To Testsequence");
		setImageDescriptor(TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona.diagram/icons/" + ICON_FILE));
		this.setEnabled(false);

		// Every item must qualify. A case or an all-case group sets the action enabled, while any
		// other item or a group with a non-case child disables it and returns at once. For
		// example, [case, group of two cases] ends enabled and [case, sequence] ends disabled. An
		// empty group passes, and an empty selection stays disabled.
		for (TestItem item : this.oldTestItems) {
			if (item instanceof TestCase) {
				this.setEnabled(true);
			} else if (item instanceof TestGroup) {

				this.setEnabled(true);
				for (TestElement elem : ((TestGroup) item).getTestItems()) {
					if (!(elem instanceof TestCase)) {
						this.setEnabled(false);
						return;
					}
				}

			} else {
				this.setEnabled(false);
				return;
			}
		}

	}

	@Override
	public List<TestItem> doRun() {

		TransactionalEditingDomain domain = EditorHelper.getActiveTestonaEditor().getEditingDomain();

		Command command = null;

		for (TestItem item : this.oldTestItems) {

			ChangeTypeCommand cmd = new ChangeTypeCommand(domain, "Change To Test Sequence", item);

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

			if (!(this.selectedTestItem.eContainer() instanceof TestGroup)) {

				return;
			}

			TestGroup parent = (TestGroup) this.selectedTestItem.eContainer();

			TestSequence seq = TestonaFactory.eINSTANCE.createTestSequence();
			// The sequence joins the result as soon as it is created, before either branch below
			// runs.
			ChangeToTestSequenceAction.this.newTestItem.add(seq);
			seq.setName(this.selectedTestItem.getName());

			if (this.selectedTestItem instanceof TestCase) {

				TestStep step = TestonaFactory.eINSTANCE.createTestStep();
				step.setName(this.selectedTestItem.getName());
				// The step is added to the sequence before its tags are handled, so
				// moveTagsOrParent can find the sequence as the step's container.
				seq.addTestSequenceElement(step);

				List<Mark> oldMarks = ((TestCase) this.selectedTestItem).getMarks();
				for (Mark oldMark : oldMarks) {
					Mark newMark = MarkUtils.copy(oldMark);
					step.addMark(newMark);
				}

				// Tags the step may not carry fall back to the step's container, which is the new
				// sequence.
				this.moveTagsOrParent(this.selectedTestItem, step);

				// The index is read before removal so the sequence takes the case's old slot.
				int position = parent.getTestItems().indexOf(this.selectedTestItem);

				parent.removeTestItem((TestElement) this.selectedTestItem);

				parent.addTestItemAt(seq, position);

			} else if (this.selectedTestItem instanceof TestGroup) {

				List<TestElement> testItems = ((TestGroup) this.selectedTestItem).getTestItems();

				// Non-case children are skipped. Each case becomes one step in the group's order,
				// with its marks copied and its tags moved to that step.
				for (TestElement testElem : testItems) {

					if (!(testElem instanceof TestCase)) {
						continue;
					}

					TestStep step = TestonaFactory.eINSTANCE.createTestStep();
					step.setName(testElem.getName());
					seq.addTestSequenceElement(step);

					List<Mark> oldMarks = ((TestCase) testElem).getMarks();
					for (Mark oldMark : oldMarks) {
						Mark newMark = MarkUtils.copy(oldMark);
						step.addMark(newMark);
					}

					this.moveTags(testElem, step);
				}

				// The group's own tags go to the new sequence.
				this.moveTags(this.selectedTestItem, seq);

				int position = parent.getTestItems().indexOf(this.selectedTestItem);

				parent.removeTestItem((TestElement) this.selectedTestItem);

				parent.addTestItemAt(seq, position);
			}

		}

		/**
		 * Tries the destination first, then the destination's container; a tag that is FORBIDDEN
		 * on both stays on the source. The destination must already have a container, which
		 * doExecute ensures by adding the step to the sequence first.
		 */
		private void moveTagsOrParent(GlobalSuperType source, GlobalSuperType destination) {

			List<Tag> tagList = new ArrayList<>();
			tagList.addAll(source.getTags());

			for (Tag tag : tagList) {

				if (tag.getPermissions().getPermission(destination.getClass()) != Permission.FORBIDDEN) {
					source.removeTag(tag);
					destination.addTag((Tag) ModelHelper.copy(tag));
					continue;
				}

				if (tag.getPermissions().getPermission(destination.eContainer().getClass()) != Permission.FORBIDDEN) {
					source.removeTag(tag);
					((GlobalSuperType) destination.eContainer()).addTag((Tag) ModelHelper.copy(tag));

				}

			}

		}

		/**
		 * Variant without the container fallback: tags that are FORBIDDEN for the destination stay
		 * on the source.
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
