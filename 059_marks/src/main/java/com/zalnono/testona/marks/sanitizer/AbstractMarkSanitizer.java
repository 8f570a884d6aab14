/*
 * Keeps marks consistent while an EMF transaction is about to commit. The incoming notifications
 * are sorted by notifier kind, and each group is turned into recording commands that are chained
 * and run before the commit. Changes to the marks of a non-reference test step are mirrored onto
 * the step at the same index in every sequence that references the step's sequence. When a class,
 * classification or composition gets a new tree parent, marks that now conflict are collected for
 * removal, and some marks are re-pointed to a new classification. The handlers read testonaObject,
 * so setTestonaObject must be called before any commit reaches this listener.
 */
package com.zalnono.testona.marks.sanitizer;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaClassImpl;
import com.zalnono.testona.impl.TestonaClassificationImpl;
import com.zalnono.testona.marks.MarkUtils;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaResourceImplNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public abstract class AbstractMarkSanitizer implements IMarkSanitizer{

	/**
	 * Model root whose test element and tags the handlers search. It stays null until
	 * setTestonaObject is called, and the handlers use it without a null check.
	 */
	protected TestonaObject testonaObject;
	final String id;
	
	/**
	 * Detaches each given mark from its container. A mark whose container is already null, for
	 * example one detached earlier in the same transaction, is skipped instead of failing.
	 */
	protected static class RemoveMarksCommand extends RecordingCommand{
		private final Set<Mark> toBeRemovedMarks;
		
		protected RemoveMarksCommand(TransactionalEditingDomain domain,
				Set<Mark> toBeRemovedMarks) {
			super(domain);
			this.toBeRemovedMarks = toBeRemovedMarks;
		}

		@Override
		protected void doExecute() {
			for(Mark mark : toBeRemovedMarks){
				if(mark.eContainer() != null){
					((TestItemAtomic)mark
							.eContainer()).removeMark(mark);
				}
			}
		}
	}
	
	/**
	 * For each given tree item, creates one new mark per classification found under it, on every
	 * atomic test item that is not a reference sequence element. For example, 2 classifications
	 * and 3 eligible test items give 6 new marks.
	 */
	protected static class AddDontCareMarksCommand extends RecordingCommand{
		private final Set<TreeItem> treeItems; 
		private final TestonaObject testonaObject;
		
		protected AddDontCareMarksCommand(TransactionalEditingDomain domain,
				Set<TreeItem> treeItems,
				TestonaObject testonaObject) {
			super(domain);
			this.treeItems = treeItems;
			this.testonaObject = testonaObject;
		}

		@Override
		protected void doExecute() {
			List<TestItem> allTestChildren = ModelHelper.getAllTestChildren(testonaObject.getTestElement());
			List<Class> list = new ArrayList<Class>();
			list.add(TestonaClassificationImpl.class);
			for(TreeItem treeItem : treeItems){
				List<TreeItem> classifications = ModelHelper.getDescendants(treeItem,list);
				// New mark ids come from the tree item's resource counter, so each mark gets the
				// next id of that resource.
				TestonaResourceImplNew res = (TestonaResourceImplNew) treeItem.eResource();
				for(TestItem testItem : allTestChildren){
					// Reference sequence elements are left out because the notification handlers
					// below fill their marks by copying from the original step.
					if(testItem instanceof TestItemAtomic && !(testItem instanceof TestSequenceElement && ((TestSequenceElement)testItem).isReferenceElement())){
						for(TreeItem classification : classifications){
							Mark newMark = TestonaFactory.eINSTANCE.createMark();
							newMark.setClassificationRef((TestonaClassification)classification);
							newMark.setId(res.nextID());
							((TestItemAtomic)testItem).addMark(newMark);
						}
					}
				}
			}
			
		}

	}
	
	public AbstractMarkSanitizer(String id) {
		this.id = id;
	}

	public void setTestonaObject(TestonaObject testonaObject){
		this.testonaObject = testonaObject;
	}
	
	public String getId(){
		return id;
	}
	
	@Override
	public NotificationFilter getFilter(){
		NotificationFilter filter = NotificationFilter.createNotifierTypeFilter(TestItem.class)
				.or(NotificationFilter.createNotifierTypeFilter(TreeItem.class)
						.or(NotificationFilter.createNotifierTypeFilter(Mark.class)
								.or(NotificationFilter.createNotifierTypeFilter(Tag.class))));
		return filter;
	}
	
	/**
	 * Either argument may be null, so a handler can return null to mean "nothing to do". Two nulls
	 * give null.
	 */
	protected Command chain(Command cmdA, Command cmdB) {
		if(cmdB == null) return cmdA;
		if(cmdA == null) return cmdB;
		return cmdA.chain(cmdB);
	}
	/**
	 * Hook that receives every filtered notification. By default it adds no command.
	 */
	protected Command handleNotifications(List<Notification> notifications, TransactionalEditingDomain domain) {
		return null;
	}
	
	/**
	 * Empty, because isPrecommitOnly returns true and all the work happens in
	 * transactionAboutToCommit.
	 */
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		
	}

	/**
	 * Each notification goes into at most one typed list, checked in the order TreeItem, TestItem,
	 * Mark, and it always goes into the full list as well. The handlers' commands are chained in
	 * that same order, so tree-move fixes run before mark mirroring. The result may be null.
	 */
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		Command command = null;
		List<Notification> treeItemNotifications = new ArrayList<Notification>();
		List<Notification> testItemNotifications = new ArrayList<Notification>();
		List<Notification> markNotifications = new ArrayList<Notification>();
		List<Notification> notifications = new ArrayList<Notification>();
		for(Notification notification : event.getNotifications()){
			Object notifier = notification.getNotifier();
			if(notifier instanceof TreeItem){
				treeItemNotifications.add(notification);
			}else if(notifier instanceof TestItem){
				testItemNotifications.add(notification);
			}else if(notifier instanceof Mark){
				markNotifications.add(notification);
			}
			notifications.add(notification);
		}
		
		TransactionalEditingDomain editingDomain = event.getEditingDomain();
		command = chain(command, handleTreeItemNotifications(treeItemNotifications, editingDomain));
		command = chain(command, handleTestItemNotifications(testItemNotifications, editingDomain));
		command = chain(command, handleMarkNotifications(markNotifications, editingDomain));
		command = chain(command, handleNotifications(notifications, editingDomain));
		return command;
	}
	

	/**
	 * Always returns a command, even for an empty list. A mark change is considered only when its
	 * container is a non-reference TestStep and the changed feature is the classification ref,
	 * class ref, mark type or tags. The reference steps of every collected step then get all their
	 * marks replaced with copies of the original step's marks.
	 */
	protected Command handleMarkNotifications(List<Notification> markNotifications, TransactionalEditingDomain editingDomain) {
		return new RecordingCommand(editingDomain) {

			@Override
			protected void doExecute() {
				Set<TestItemAtomic> modifiedTestItems = new HashSet<TestItemAtomic>();
				for(Notification notification : markNotifications){
					Object feature = notification.getFeature();
					// The cast holds because markNotifications only gets notifications whose
					// notifier is a Mark.
					Mark originalMark = (Mark) notification.getNotifier();
					if(originalMark.eContainer() instanceof TestStep){
						if(((TestStep)originalMark.eContainer()).isReferenceElement()){
							continue;
						}
						if(feature.equals(TestonaPackage.Literals.MARK__CLASSIFICATION_REF) 
								|| feature.equals(TestonaPackage.Literals.MARK__CLASS_REF)
								|| feature.equals(TestonaPackage.Literals.MARK__MARK_TYPE)
								|| feature.equals(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS)){
							TestStep originalStep = (TestStep)originalMark.eContainer();
							modifiedTestItems.add(originalStep);
						}
					}
					// This copy pass sits inside the notification loop. It therefore runs after
					// each notification, over every step collected so far.
					if(!modifiedTestItems.isEmpty()){
						for(TestItemAtomic originalStep : modifiedTestItems){
							// The cast assumes a test step's container is always a TestSequence.
							TestSequence originalSequence = (TestSequence) originalStep.eContainer();
							List<TestSequence> referenceSequences = ModelHelper.getReferencesForSpecificSequenceElement(originalSequence , testonaObject);
							for(TestSequence referenceSequence : referenceSequences){
								// Steps are matched by position. An original step at index 2 maps
								// to element 2 of each reference sequence, which is cast to
								// TestStep.
								int originalStepIndex = originalSequence.getTestSequenceElements().indexOf(originalStep);
								TestStep referenceStep = (TestStep) referenceSequence.getTestSequenceElements().get(originalStepIndex);
								// The marks are copied into a new list first, because removeMark
								// changes the live list during the loop.
								List<Mark> referenceMarks = new ArrayList<Mark>(referenceStep.getMarks());
								for(Mark mark : referenceMarks){
									referenceStep.removeMark(mark);
								}
								// The original marks are snapshotted the same way before the
								// copies are added.
								List<Mark> originalMarks = new ArrayList<Mark>(originalStep.getMarks());
								for(Mark mark : originalMarks){
									referenceStep.addMark(MarkUtils.copy(mark));
								}
							}
						}
					}
				}
			}

		};
		
	}
	
	/**
	 * On ADD of a mark to a non-reference TestStep, a copy is queued for the same-index step in
	 * each referencing sequence. On REMOVE, the mark at the notification's position in each
	 * reference step is queued for removal. Returns null when nothing is queued; otherwise
	 * removals are chained before additions.
	 */
	protected Command handleTestItemNotifications(List<Notification> notifications, TransactionalEditingDomain domain) {
		final Set<Mark> toBeRemovedMarks = new HashSet<Mark>();
		// Marks are grouped by reference step, so several marks added to one original step are
		// applied to each reference step in one pass.
		final Map<TestStep , Set<Mark>> toBeAddedMarks = new HashMap<TestStep , Set<Mark>>();
		
		for(Notification notification : notifications){
			Object feature = notification.getFeature();
			Object notifier = notification.getNotifier();
			switch(notification.getEventType()){
				case Notification.ADD:{
					if(TestonaPackage.Literals.TEST_ITEM_ATOMIC__MARKS.equals(feature) && notification.getNewValue() instanceof Mark){
						Mark m = (Mark) notification.getNewValue();
						if(notifier instanceof TestStep){
							TestStep originalStep = (TestStep) notifier;
							if(!originalStep.isReferenceElement()){
								TestSequence originalSequence = (TestSequence) originalStep.eContainer();
								List<TestSequence> referenceSequences = ModelHelper.getReferencesForSpecificSequenceElement(originalSequence , testonaObject);
								for(TestSequence ref : referenceSequences){
									int originalIndex = originalSequence.getTestSequenceElements().indexOf(originalStep);
									TestStep refStep = (TestStep) ref.getTestSequenceElements().get(originalIndex);
									Set<Mark> marks = toBeAddedMarks.get(refStep);
									if(marks == null){
										marks =new HashSet<Mark>();
										toBeAddedMarks.put(refStep , marks);
									}
									// The copy is made now, while the notifications are handled,
									// but it is attached only when the returned command runs.
									marks.add(MarkUtils.copy(m));
								}
							}
						}
					}
					break;
				}
				case Notification.REMOVE:{
					if(TestonaPackage.Literals.TEST_ITEM_ATOMIC__MARKS.equals(feature) && notifier instanceof TestStep && notification.getOldValue() instanceof Mark){
						TestStep originalStep = (TestStep) notifier;
						if(!originalStep.isReferenceElement() && originalStep.eContainer() instanceof TestSequence){
							TestSequence originalSequence = (TestSequence) originalStep.eContainer();
							List<TestSequence> referenceSequences = ModelHelper.getReferencesForSpecificSequenceElement(originalSequence , testonaObject);
							for(TestSequence referenceSequence : referenceSequences){
								int originalStepIndex = originalSequence.getTestSequenceElements().indexOf(originalStep);
								TestStep referenceStep = (TestStep) referenceSequence.getTestSequenceElements().get(originalStepIndex);
								EList<Mark> marks = referenceStep.getMarks();
								// The removed mark is located by its former index in the original
								// step's list. This relies on the reference step's marks being
								// kept in the same order, so removing original mark 1 removes
								// reference mark 1.
								int position = notification.getPosition();
								// If the reference step has fewer marks than that position,
								// nothing is removed from it.
								if (position < marks.size()) {
									toBeRemovedMarks.add(marks.get(position));
								}
							}
						}
					}
					break;
				}	
			}
		}
		
		Command command = null;
		if (!toBeRemovedMarks.isEmpty()) {
			command = chain(command, new RemoveMarksCommand(domain, toBeRemovedMarks));
		}
		if (!toBeAddedMarks.isEmpty()) {
			command = chain(command, new RecordingCommand(domain) {

				@Override
				protected void doExecute() {
					Set<java.util.Map.Entry<TestStep, Set<Mark>>> entrySet = toBeAddedMarks.entrySet();
					for(java.util.Map.Entry<TestStep, Set<Mark>> entry : entrySet){
						TestStep referenceStep = entry.getKey();
						Set<Mark> referenceMarks = entry.getValue();
						for(Mark mark : referenceMarks){
							referenceStep.addMark(mark);
						}
					}
				}
				
			});
		}
		
		return command;
	}

	/**
	 * Only SET notifications on the TreeItem parent feature count. A class is handled even when
	 * its new parent is null (detached). A classification or composition is handled only when it
	 * gets a non-null parent. The collected removals run first, then the classification
	 * re-pointing.
	 */
	protected Command handleTreeItemNotifications(List<Notification> notifications, TransactionalEditingDomain domain) {
		final Map<Mark, TestonaClassification> marksToClassificationRefs = new HashMap<Mark, TestonaClassification>();
		final Set<Mark> toBeRemovedMarks = new HashSet<Mark>();
		
		for(Notification notification : notifications){
			Object feature = notification.getFeature();
			if(notification.getEventType() != Notification.SET){
				continue;
			}
			if(!TestonaPackage.Literals.TREE_ITEM__PARENT.equals(feature)){
				continue;
			}
			
			final TreeItem child = (TreeItem) notification.getNotifier();
			final TreeItem newParent = (TreeItem) notification.getNewValue();
			
			if(child instanceof TestonaClass){
				handleClassGetsNewClassificationParent(marksToClassificationRefs,
						toBeRemovedMarks, child, newParent);
			}else if((child instanceof TestonaClassification || child instanceof TestonaComposition) && newParent != null){
				handleClassificationCompositionGetsNewParent(toBeRemovedMarks,
						child, newParent);
			}
		}
		
		Command command = null;
		if(!toBeRemovedMarks.isEmpty()){
			command  = chain(command, new RemoveMarksCommand(domain , toBeRemovedMarks));
		}
		if(!marksToClassificationRefs.isEmpty()){
			final Set<java.util.Map.Entry<Mark, TestonaClassification>> entrySet = marksToClassificationRefs.entrySet();
			command = chain(command, new RecordingCommand(domain) {

				@Override
				protected void doExecute() {
					for(java.util.Map.Entry<Mark, TestonaClassification> entry : entrySet){
						entry.getKey().setClassificationRef(entry.getValue());
					}
				}

			});
		}
		
		return command;
	}

	private void handleClassificationCompositionGetsNewParent(Set<Mark> toBeRemovedMarks, TreeItem child,
			TreeItem newParent) {
		// The cast assumes the tag found under that type name is a VisualMarkRepresentation. It is
		// only used when the new parent is a class.
		VisualMarkRepresentation representation = (VisualMarkRepresentation) testonaObject.getTagByType("VisualMarkRepresentation");
		if(newParent instanceof TestonaClass){
			handleClassificationCompositionGetsNewClassParent(toBeRemovedMarks,
					child, newParent, representation);
		}else{
			handleClassificationCompositionGetsNewClassificationCompositionParent(
					toBeRemovedMarks, child, newParent);
		}
	}

	/**
	 * For each atomic test item: if any class sibling of newParent's ancestors carries a mark, the
	 * marks under the moved item are dropped. Otherwise, if the moved item has marks, the marks on
	 * newParent's ancestors are dropped instead.
	 */
	private void handleClassificationCompositionGetsNewClassificationCompositionParent(
			Set<Mark> toBeRemovedMarks, TreeItem child,
			TreeItem newParent) {
		List<TestItem> allTestChildren = ModelHelper.getAllTestChildren(testonaObject.getTestElement());
		for(TestItem testItem : allTestChildren){
			if(!(testItem instanceof TestItemAtomic)){
				continue;
			}
			List<Mark> childMarks = ModelHelper.getMarksRecursive(child,(TestItemAtomic) testItem);
			List<Mark> ancestorClassSiblingMarks = getAncestorClassSiblingMarks(newParent, testItem);
			List<Mark> ancestorMarks = ModelHelper.getAncestorMarks(newParent, (TestItemAtomic) testItem);
			if(!ancestorClassSiblingMarks.isEmpty()){
				toBeRemovedMarks.addAll(childMarks);
			}else{
				if(!childMarks.isEmpty()){
					toBeRemovedMarks.addAll(ancestorMarks);
				}
			}
		}
	}

	/**
	 * Same sibling rule as above. When no ancestor class sibling is marked, the leaf-parent or
	 * refined-parent check runs first, and then newParent's ancestor marks are dropped if the
	 * moved item has marks.
	 */
	private void handleClassificationCompositionGetsNewClassParent(
			Set<Mark> toBeRemovedMarks, TreeItem child,
			TreeItem newParent, VisualMarkRepresentation representation) {
		List<TestItem> allTestChildren = ModelHelper.getAllTestChildren(testonaObject.getTestElement());
		for(TestItem testItem : allTestChildren){
			if(!(testItem instanceof TestItemAtomic)){
				continue;
			}
			List<Mark> childMarks = ModelHelper.getMarksRecursive(child,(TestItemAtomic) testItem);
			List<Mark> ancestorClassSiblingMarks = getAncestorClassSiblingMarks(newParent, testItem);
			List<Mark> ancestorMarks = ModelHelper.getAncestorMarks(newParent, (TestItemAtomic) testItem);
			if(ancestorClassSiblingMarks.isEmpty()){
				// True when the moved item is newParent's only child, i.e. newParent was a leaf
				// class before the move.
				if(isLeafWithoutSelf(newParent, child)){
					handleClassificationCompositionGetsNewLeafClassParent(
							toBeRemovedMarks, child, newParent,
							representation, testItem, childMarks);
				}else{
					handleClassificationCompositionGetsNewRefinedClassParent(
							toBeRemovedMarks, child, newParent,
							representation, testItem, childMarks);
				}
				if(!childMarks.isEmpty()){
					toBeRemovedMarks.addAll(ancestorMarks);
				}
			}else{
				toBeRemovedMarks.addAll(childMarks);
			}
		}
	}

	/**
	 * Looks at the class descendants of newParent, leaving out newParent itself and the moved
	 * item's own class descendants. If every one of them shows NoMark for this test item, the
	 * moved item's marks are dropped. For example, if parent P has classes A and B besides the
	 * moved C, and both A and B show NoMark, C's marks go.
	 */
	private void handleClassificationCompositionGetsNewRefinedClassParent(
			Set<Mark> toBeRemovedMarks, TreeItem child,
			TreeItem newParent, VisualMarkRepresentation representation,
			TestItem testItem, List<Mark> childMarks) {
		List<Class> classList = new ArrayList<Class>();
		classList.add(TestonaClassImpl.class); 
		List<TreeItem> parentDescendants = ModelHelper.getDescendants(newParent , classList);
		List<TreeItem> childDescendants = ModelHelper.getDescendants(child , classList);
		parentDescendants.remove(newParent);
		parentDescendants.removeAll(childDescendants);
		boolean allDescendantsNoMark = true;
		for(TreeItem treeItem : parentDescendants){
			VisualMarkState descendantMarkState = representation.getMarkState(testItem, treeItem);
			if(descendantMarkState != VisualMarkState.NoMark){
				allDescendantsNoMark = false;
				break;
			}
		}
		if(allDescendantsNoMark){
			toBeRemovedMarks.addAll(childMarks);
		}
	}

	/**
	 * Finds newParent's mark state as it was without the moved child by briefly detaching the
	 * child. NoMark drops the child's marks. Marked drops newParent's other marks. DontCare, when
	 * the child has marks, drops the other marks under newParent's parent.
	 */
	private void handleClassificationCompositionGetsNewLeafClassParent(
			Set<Mark> toBeRemovedMarks, TreeItem child,
			TreeItem newParent, VisualMarkRepresentation representation,
			TestItem testItem, List<Mark> childMarks) {
		// The cached state for this test item is cleared first, so getMarkState recomputes the
		// state from the temporary tree.
		representation.getCache().invalidate((TestItem) testItem.eContainer(), testItem);
		// Delivery is switched off on both objects, so the detach and re-attach send no
		// notifications to adapters. The child is newParent's only child, so re-adding it restores
		// the same children list.
		newParent.eSetDeliver(false);
		child.eSetDeliver(false);
		newParent.getChildren().remove(child);
		VisualMarkState newParentMarkState = representation.getMarkState(testItem, newParent);
		newParent.getChildren().add(child);
		newParent.eSetDeliver(true);
		child.eSetDeliver(true);
		if(newParentMarkState == VisualMarkState.NoMark){
			toBeRemovedMarks.addAll(childMarks);
		}else if(newParentMarkState == VisualMarkState.Marked || newParentMarkState == VisualMarkState.DontCare){
			List<Mark> newParentMarks = null;
			if(newParentMarkState == VisualMarkState.Marked){
				newParentMarks = ModelHelper.getMarksRecursive(newParent, (TestItemAtomic) testItem);
			}else{
				if(!childMarks.isEmpty()){
					newParentMarks = ModelHelper.getMarksRecursive(newParent.getParent(), (TestItemAtomic) testItem);
				}
			}
			// The child's own marks are taken out of the candidate list, so they survive. When
			// DontCare applies and the child has no marks, newParentMarks stays null and nothing
			// is removed.
			if(newParentMarks != null && !childMarks.isEmpty()){
				newParentMarks.removeAll(childMarks);
				toBeRemovedMarks.addAll(newParentMarks);
			}
		}	
	}

	/**
	 * A class detached with no new parent loses its marks only if it has no children. Otherwise,
	 * the child's marks are dropped when an ancestor class sibling or newParent itself carries
	 * other marks. If neither does, newParent's ancestor marks are dropped when the child has
	 * marks, and a leaf child's marks are re-pointed to newParent.
	 */
	private void handleClassGetsNewClassificationParent(
			final Map<Mark, TestonaClassification> marksToClassificationRefs,
			final Set<Mark> toBeRemovedMarks, TreeItem child,
			TreeItem newParent) {
		List<TestItem> allTestChildren = ModelHelper.getAllTestChildren(testonaObject.getTestElement());
		for(TestItem testItem : allTestChildren){
			if(!(testItem instanceof TestItemAtomic)){
				continue;
			}
			List<Mark> childMarks = ModelHelper.getMarksRecursive(child,(TestItemAtomic) testItem);
			if(newParent == null){
				if(isLeaf(child)){
					toBeRemovedMarks.addAll(childMarks);
				}
				continue;
			}
			List<Mark> newParentMarks = ModelHelper.getMarksRecursive(newParent,(TestItemAtomic) testItem);
			List<Mark> ancestorClassSiblingMarks = getAncestorClassSiblingMarks(newParent, testItem);
			List<Mark> ancestorMarks = ModelHelper.getAncestorMarks(newParent, (TestItemAtomic) testItem);
			// Removing the child's own marks leaves only marks newParent held before the move.
			newParentMarks.removeAll(childMarks);
			if(!ancestorClassSiblingMarks.isEmpty() || !newParentMarks.isEmpty()){
				toBeRemovedMarks.addAll(childMarks);
			}else{
				if(!childMarks.isEmpty()){
					toBeRemovedMarks.addAll(ancestorMarks);
				}
				if(isLeaf(child)){
					for(Mark mark : childMarks){
						// The cast assumes newParent is a TestonaClassification in this case.
						marksToClassificationRefs.put(mark, (TestonaClassification) newParent);
					}
				}
			}
		}
	}

	/**
	 * Gathers, for this test item, the marks under every tree item that
	 * ModelHelper.findAncestorClassSiblings returns for newParent.
	 */
	private List<Mark> getAncestorClassSiblingMarks(TreeItem newParent,
			TestItem testItem) {
		List<Mark> ancestorClassSiblingMarks = new ArrayList<Mark>();
		List<TreeItem> parentAncestorClassSiblings = ModelHelper.findAncestorClassSiblings(newParent);
		for(TreeItem ancestorClassSibling : parentAncestorClassSiblings){
			ancestorClassSiblingMarks.addAll(ModelHelper.getMarksRecursive(ancestorClassSibling, (TestItemAtomic) testItem));
		}
		return ancestorClassSiblingMarks;
	}

	public boolean isAggregatePrecommitListener() {
		return false;
	}

	/**
	 * Pre-commit only, so the editing domain calls transactionAboutToCommit and not
	 * resourceSetChanged.
	 */
	public boolean isPrecommitOnly() {
		return true;
	}

	public boolean isPostcommitOnly() {
		return false;
	}
	
	private boolean isLeaf(TreeItem treeItem){
		if(treeItem.getChildren().size() == 0){
			return true;
		}
		return false;
	}
	
	private boolean isLeafWithoutSelf(TreeItem treeItem, TreeItem self){
		// True only when self is treeItem's single child, matched by id.
		if(treeItem.getChildren().size() == 1 && treeItem.getChildren().get(0).getId() == self.getId()){
			return true;
		}
		return false;
	}

}
