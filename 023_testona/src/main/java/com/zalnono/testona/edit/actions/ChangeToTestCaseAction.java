/*
 * Turns each selected test sequence into a test case at the same position in its parent test
 * group. The constructor enables the action only for a non-empty selection in which every item is
 * a sequence whose chain of single-element references ends in a test step. doRun chains one
 * ChangeTypeCommand per item into a single EMF command, executes it on the active editor's editing
 * domain, and returns the cases the commands collected in newTestItem. Each new case takes the
 * sequence's name, flat copies of the step's marks and those step tags that the case type permits.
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
import com.zalnono.testona.TestSequenceElement;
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
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ChangeToTestCaseAction extends ChangeTestItemTypeAction {

	private static final String	ICON_FILE	= "obj16/ChangeToTestcase.png";

	public ChangeToTestCaseAction() {
		super();
	}

	@SuppressWarnings("unchecked")
	public ChangeToTestCaseAction(List<TestItem> testItems) {
		super(testItems);

		setText("To Testcase");
		setImageDescriptor(TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona.diagram/icons/" + ICON_FILE));
		this.setEnabled(false);

		// anyItem keeps the action disabled for an empty selection. convertible turns false on the
		// first failing item, and the loop still visits the rest.
		boolean anyItem = false;
		boolean convertible = true;
		for (TestItem item : this.oldTestItems) {
			anyItem = true;
			if (!(item instanceof TestSequence) || !this.checkTScanConvertToTC((TestSequence) item)) {
				convertible = false;
			}
		}

		this.setEnabled(anyItem && convertible);

	}

	/**
	 * Returns true when the sequence has exactly one element and it is a step, or exactly one
	 * referenced sequence that passes the same check. For example, a sequence holding one
	 * reference to a sequence with one step gives true, while two steps or an empty sequence give
	 * false.
	 */
	private boolean checkTScanConvertToTC(TestSequence ts) {

		EList<TestSequenceElement> testSequenceElements = ts.getTestSequenceElements();

		if (testSequenceElements.size() == 1 && testSequenceElements.get(0) instanceof TestStep) {

			return true;
		}

		if (testSequenceElements.size() == 1 && testSequenceElements.get(0) instanceof TestSequence
				&& testSequenceElements.get(0).isReferenceElement()) {
			return this.checkTScanConvertToTC((TestSequence) testSequenceElements.get(0));
		}

		return false;
	}

	@Override
	public List<TestItem> doRun() {

		TransactionalEditingDomain domain = EditorHelper.getActiveTestonaEditor().getEditingDomain();

		Command command = null;

		for (TestItem item : this.oldTestItems) {

			ChangeTypeCommand cmd = new ChangeTypeCommand(domain, "Change To Testcase", item);

			// The first command is used as is and each later one is chained to it, so three items
			// give cmd1 chained with cmd2 and then cmd3, executed and undone as one unit.
			if (command == null) {
				command = cmd;
			} else {
				command = command.chain(cmd);
			}
		}

		ModelHelper.executeEMFCommand(domain, command);

		return this.newTestItem;
	}

	/**
	 * Records the replacement of one item so the editing domain can undo it, and writes its result
	 * into the enclosing action's newTestItem list.
	 */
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

			// Items that are not held directly by a test group are left unchanged and add nothing
			// to the result.
			if (!(this.selectedTestItem.eContainer() instanceof TestGroup)) {

				return;
			}

			TestGroup parent = (TestGroup) this.selectedTestItem.eContainer();

			TestCase testCase = TestonaFactory.eINSTANCE.createTestCase();
			testCase.setName(this.selectedTestItem.getName());

			if (this.selectedTestItem instanceof TestSequence) {

				// The model changes only when the first element resolves to a step; otherwise the
				// new case is discarded and the sequence stays.
				TestSequenceElement elem = this.getFirstTestStep((TestSequence) this.selectedTestItem);

				if (elem instanceof TestStep) {

					TestStep step = (TestStep) elem;

					List<Mark> oldMarks = step.getMarks();
					for (Mark oldMark : oldMarks) {
						Mark newMark = MarkUtils.copyFlat(oldMark);
						testCase.addMark(newMark);
					}

					this.moveTags(elem, testCase);

					// The index is read before removal so the new case takes the sequence's old
					// slot.
					int position = parent.getTestItems().indexOf(this.selectedTestItem);

					parent.removeTestItem((TestElement) this.selectedTestItem);

					parent.addTestItemAt(testCase, position);

					ChangeToTestCaseAction.this.newTestItem.add(testCase);
				}

			}

		}

		/**
		 * Follows the first element through referenced sequences until it finds a step, and
		 * returns null for any other element. Expects at least one element, which the
		 * constructor's single-element check guarantees for an enabled action.
		 */
		private TestSequenceElement getFirstTestStep(TestSequence ts) {

			TestSequenceElement elem = ts.getTestSequenceElements().get(0);

			if (elem instanceof TestStep) {

				return elem;

			} else if (elem instanceof TestSequence && elem.isReferenceElement()) {
				return this.getFirstTestStep((TestSequence) elem);
			}

			return null;
		}

		/**
		 * Iterates over a copy of the source's tags because removeTag changes the list being read.
		 * A tag that is FORBIDDEN for the destination's class stays on the source; every other tag
		 * is removed from the source and a copy is added to the destination.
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
