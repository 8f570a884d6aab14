/*
 * Mark sanitizer that gives newly added atomic test items the default marks. On top of the base
 * handling of test item notifications, it collects the atomic items added to a test group's items
 * or to a test sequence's elements. It then chains a recording command that copies each default
 * mark onto those items that still have no marks.
 */
package com.zalnono.testona.markmanager.explicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.defaultclasses.DefaultClassUtils;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.marks.sanitizer.AbstractMarkSanitizer;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class ExplicitMarkManagerAdapter extends AbstractMarkSanitizer {

	private static final String ID = "com.zalnono.testona.markmanager.ExplicitMarkManagerAdapter";

	public ExplicitMarkManagerAdapter() {
		super(ID);
	}

	public List<String> validate() {
		return null;
	}

	public void convert(int option) {
	}

	@Override
	protected Command handleTestItemNotifications(List<Notification> notifications,
			TransactionalEditingDomain domain) {
		Command command = super.handleTestItemNotifications(notifications, domain);
		// A set, so an item reported by several ADD notifications is handled only once.
		Set<TestItemAtomic> addedTestItems = new HashSet<TestItemAtomic>();

		for (Notification notification : notifications) {
			Object notifier = notification.getNotifier();
			Object feature = notification.getFeature();
			switch (notification.getEventType()) {
			case Notification.ADD:
				if (notifier instanceof TestItem) {
					if (TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature)
							|| TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(feature)) {

						// Added values that are not atomic test items are ignored.
						if (notification.getNewValue() instanceof TestItemAtomic) {
							TestItemAtomic newValue = (TestItemAtomic) notification.getNewValue();
							addedTestItems.add(newValue);
						}
					}
				}
				break;
			default:
				break;
			}
		}

		if (!addedTestItems.isEmpty()) {
			// Chained after the base command; the default marks are looked up now, but copied only
			// when the chain executes.
			command = chain(command, new SetDefaultMarksCommand(domain, addedTestItems, DefaultClassUtils.getDefaultMarks(testonaObject)));
		}

		return command;
	}

	/**
	 * As a recording command it runs inside the editing domain's transaction, so the mark
	 * additions are recorded for undo.
	 */
	private static class SetDefaultMarksCommand extends RecordingCommand {

		private final Set<TestItemAtomic> testItems;
		private final Collection<Mark> marks;

		public SetDefaultMarksCommand(TransactionalEditingDomain domain, Set<TestItemAtomic> testItems,
				Collection<Mark> marks) {
			super(domain);
			this.testItems = testItems;
			this.marks = marks;
		}

		@Override
		protected void doExecute() {
			for (TestItemAtomic testItem : testItems) {
				// Items that already carry any mark keep their own marks and get no defaults.
				if (!testItem.getMarks().isEmpty()) {
					continue;
				}

				for (Iterator<Mark> markIter = this.marks.iterator(); markIter.hasNext(); /* nothing */) {
					// Each item receives fresh copies rather than the shared default mark objects.
					testItem.addMark(MarkUtils.copy(markIter.next()));
				}
			}
		}
	}
}
