/*
 * Keeps the implicit marks on atomic test items consistent with explicit marks and default class
 * tags. Two notification hooks collect the atomic items whose marks may need recomputing. They
 * return a RecordingCommand that, for each such item, computes the dominating marks from the
 * tree's leaf classifications and drains an ImplicitMarksCleanup walk starting there. validate
 * offers the two conversion choices when any mark has neither an explicit nor an implicit type,
 * and convert then runs the chosen whole-tree delete or replace cleanup directly. Both paths read
 * the testonaObject field of the base class.
 */
package com.zalnono.testona.markmanager.implicitadapter;

import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;
import com.zalnono.testona.defaultclass.DefaultclassPackage;
import com.zalnono.testona.marks.sanitizer.AbstractMarkSanitizer;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestItemsAtomicIterator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Adapter for the implicit test object support.
 */
/**
 * 
 * @see IMMAUtils
 */
public class ImplicitMarkManagerAdapter extends AbstractMarkSanitizer {
	private static final String ID = "com.zalnono.testona.markmanager.ImplicitMarkManagerAdapter";

	/**
	 * Option indices for convert; they match the positions of the texts in CONVERT_OPTIONS, so
	 * index 0 deletes and index 1 converts.
	 */
	public static final int CONVERT_OPTION_DELETE = 0;
	public static final int CONVERT_OPTION_CONVERT = 1;

	/**
	 * Texts returned by validate; the list is unmodifiable, so callers cannot alter the offered
	 * choices.
	 */
	private static final List<String> CONVERT_OPTIONS;

	static {
		List<String> options = new ArrayList<String>();
		options.add("Delete marks with non-standard mark types");
		options.add("Convert marks with non-standard mark types to explicit marks");
		CONVERT_OPTIONS = Collections.unmodifiableList(options);
	}

	private static final int DEFAULT_CONVERTER_OPTION = 0;

	/**
	 * Set by the last convert call and kept afterwards; starts as delete.
	 */
	private int convertOption = DEFAULT_CONVERTER_OPTION;

	public ImplicitMarkManagerAdapter() {
		super(ID);
	}

	@Override
	protected Command handleTestItemNotifications(List<Notification> notifications, TransactionalEditingDomain domain) {
		// The base class result is kept, and the cleanup is chained after it so both run together
		// when anything is dirty.
		Command command = super.handleTestItemNotifications(notifications, domain);
		Set<TestItem> dirtyTestItems = new HashSet<TestItem>();
		for (Notification notification : notifications) {		
			switch (notification.getEventType()) {
			case Notification.ADD:
				Object feature = notification.getFeature();
				if (TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature) ||
						TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(feature)) {
					if (notification.getNewValue() instanceof TestItemAtomic) {
						TestItemAtomic testItemsAtomic = (TestItemAtomic) notification.getNewValue();
						dirtyTestItems.add(testItemsAtomic);
					}
				}
				break;
			case Notification.REMOVE:
				feature = notification.getFeature();
				if (TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature) ||
						TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(feature)) {
					// On REMOVE the removed item is no longer in the list, so the child now at the
					// notification position is the following sibling, and the cleanup walk starts
					// from it. Example: removing index 2 of five children dirties the former index
					// 3. If the last child was removed, the size check finds nothing and no item
					// is dirtied.
					List<? extends TestItem> childs =
						TestItemsAtomicIterator.getChildItems((EObject)notification.getNotifier());
					if (childs != null && childs.size() > notification.getPosition()) {
						TestItem testItem = childs.get(notification.getPosition());
						if (testItem instanceof TestItemAtomic) {
							TestItemAtomic testItemsAtomic = (TestItemAtomic) testItem;
							dirtyTestItems.add(testItemsAtomic);
						}
					}
				}
				break;
			}
		}
		if (!dirtyTestItems.isEmpty()) {
			command = chain(command, new CleanupMarksCommand(domain, dirtyTestItems));
		}
		return command;
	}

	@Override
	protected Command handleNotifications(List<Notification> notifications, TransactionalEditingDomain domain) {
		Set<TestItem> dirtyTestItems = new HashSet<TestItem>();
		for (Notification notification : notifications) {
			int eventType = notification.getEventType();
			final Object feature = notification.getFeature();
			// Only an added mark of explicit type can change the implicit marks, so implicit
			// additions are ignored; any removal dirties the item, because the removed mark's type
			// is not inspected.
			if (TestonaPackage.Literals.TEST_ITEM_ATOMIC__MARKS.equals(feature)) {
				if (eventType == Notification.ADD) {
					Mark mark = (Mark)notification.getNewValue();
					if (IMMAUtils.isAnyExplicitType(mark.getMarkType())) {
						TestItemAtomic testItemAtomic = (TestItemAtomic)notification.getNotifier();
						dirtyTestItems.add(testItemAtomic);
					}
				}
				else if (eventType == Notification.REMOVE) {
					TestItemAtomic testItemAtomic = (TestItemAtomic)notification.getNotifier();
					dirtyTestItems.add(testItemAtomic);
				}
			}
			else if (TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS.equals(feature)) {
				if (eventType == Notification.ADD) {
					Object obj = notification.getNewValue();
					if (obj instanceof DefaultClassTag) {
						dirtyTestItems.add(testonaObject.getTestElement());
					}
				}
				else if (eventType == Notification.REMOVE) {
					Object obj = notification.getOldValue();
					if (obj instanceof DefaultClassTag) {
						dirtyTestItems.add(testonaObject.getTestElement());
					}
				}
			}
			else if (DefaultclassPackage.Literals.DEFAULT_CLASS_TAG__DEFAULT.equals(feature)) {
				eventType = notification.getEventType();
				if (eventType == Notification.SET) {
					dirtyTestItems.add(testonaObject.getTestElement());
				}
			}
			else if(TestonaPackage.Literals.MARK__CLASS_REF.equals(feature) ||
					TestonaPackage.Literals.MARK__CLASSIFICATION_REF.equals(feature) ||
					TestonaPackage.Literals.MARK__MARK_TYPE.equals(feature)) {
				if (eventType == Notification.SET) {
					Mark mark = (Mark)notification.getNotifier();
					// For a mark type change the old type is checked as well, so switching a mark
					// from explicit to implicit still dirties its item. The container cast relies
					// on marks being held by an atomic test item.
					if (IMMAUtils.isAnyExplicitType(mark.getMarkType()) ||
							(TestonaPackage.Literals.MARK__MARK_TYPE.equals(feature) &&
							IMMAUtils.isAnyExplicitType((MarkType)notification.getOldValue()))) {
						final TestItemAtomic testItemAtomic = (TestItemAtomic)mark.eContainer();
						dirtyTestItems.add(testItemAtomic);
					}
				}
			}
		}

		if (!dirtyTestItems.isEmpty()) {
			return new CleanupMarksCommand(domain, dirtyTestItems);
		}

		// null tells the caller that no cleanup command is needed.
		return null;
	}

	/** {@inheritDoc}. */
	public List<String> validate() {
		// Walks every atomic item and stops at the first mark of an unknown type; one such mark is
		// enough to offer both options.
		final TestItemsAtomicIterator iter = new TestItemsAtomicIterator(testonaObject.getTestElement());
		while (iter.hasNext()) {
			TestItemAtomic testItem = iter.next();
			Collection<Mark> marks = testItem.getMarks();
			for (Mark mark : marks) {
				final MarkType markType = mark.getMarkType();
				if (!IMMAUtils.isAnyExplicitType(markType) &&
						!IMMAUtils.isAnyImplicitType(markType)) {
					return CONVERT_OPTIONS;
				}
			}
		}
		return Collections.emptyList();
	}

	/** {@inheritDoc}. */
	public void convert(int option) {
		this.convertOption = option;
		// The cleanup runs directly here, not wrapped in a command as on the notification paths.
		cleanup();
	}

	private void cleanup() {
	    final TestItem testItem = testonaObject.getTestElement();
	    // Without a test element there is nothing to clean.
	    if (testItem == null) {
	    	return;
	    }
	    final TreeItem treeItem = testonaObject.getTree().getRootNode();
	    final Collection<TestonaClassification> classifications = ModelHelper.getLeafClassifications(treeItem);
	    final Set<Mark> domMarks = DominatingMarksUtils.getDominatingMarks(testItem, treeItem, classifications);
	    ImplicitMarksCleanup cleanup;
	    // Any option other than CONVERT_OPTION_DELETE falls through to the replace cleanup, so
	    // both 1 and 7 replace.
	    switch (convertOption) {
	    case CONVERT_OPTION_DELETE:
	    	cleanup = new CleanupAllDelete(testItem, classifications, domMarks);
	    	break;
	    default:
	    case CONVERT_OPTION_CONVERT:
	    	cleanup = new CleanupAllReplace(testItem, classifications, domMarks);
			break;
	    }

	    // Each cleanupNext call handles one item; the empty loop drains the walk until it reports
	    // null.
	    while (cleanup.cleanupNext() != null) {}
	}

	/**
	 * A recording command, so the mark changes made during doExecute are recorded in the editing
	 * domain's transaction and can be undone.
	 */
	private class CleanupMarksCommand extends RecordingCommand {

		private final Set<TestItem> testItems;

		public CleanupMarksCommand(TransactionalEditingDomain domain, Set<TestItem> testItems) {
			super(domain);
			this.testItems = testItems;
		}

		protected void doExecute() {
			// Leaf classifications are computed once per execution and shared by all dirty items,
			// while the dominating marks are recomputed for each item; the items are visited in
			// HashSet order.
			final TreeItem rootTreeItem = testonaObject.getTree().getRootNode();
			final Collection<TestonaClassification> classifications =
					ModelHelper.getLeafClassifications(rootTreeItem);
			for (TestItem testItem : testItems) {
				final Set<Mark> domMarks =
					DominatingMarksUtils.getDominatingMarks(testItem, rootTreeItem, classifications);

				cleanupChildren(testItem, classifications, domMarks);
			}
		}
	}

	private void cleanupChildren(final TestItem testItem, final Collection<TestonaClassification> classifications,
			final Set<Mark> domMarks) {
		// A fresh walk for each item: started at an atomic item, it continues through its later
		// siblings and their nested items until no dirty classification is left or the items run
		// out.
		final ImplicitMarksCleanup cleanup = new ImplicitMarksCleanup(testItem, classifications, domMarks);
	    while (cleanup.cleanupNext() != null) {}
	}

}
