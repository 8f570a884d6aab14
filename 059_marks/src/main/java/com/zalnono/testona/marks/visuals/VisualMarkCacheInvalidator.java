/*
 * Listens for committed changes to test items, tree items and marks, and removes the affected
 * entries from the mark cache of one visual representation so they are computed again.
 * resourceSetChanged walks every notification and, by event type, chooses which test item and tree
 * item pairs to invalidate. These cases are a mark's class or classification reference being set,
 * a tree item being moved or collapsed, marks or test elements being added or removed, and
 * children being removed from a classification. getAffectedTreeItems widens one tree item to the
 * set of tree items whose column state may depend on it. Each VisualMarkCache.invalidate call also
 * clears the matching entries of the test items above.
 */
package com.zalnono.testona.marks.visuals;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;

/**
 * This class takes care about refreshing the {@link VisualMarkCache} so it contains
 * up-to-date information about {@link VisualMarkState} which have to be presented in
 * the testing tree.
 *
 */
public class VisualMarkCacheInvalidator implements ResourceSetListener {

	/**
	 * The cache that the representation returned when this listener was created; entries are
	 * removed from it and never added here.
	 */
	private VisualMarkCache cache;
	/**
	 * Its test element is the root used for tree-wide invalidations.
	 */
	private TestonaObject testonaObject;
	
	public VisualMarkCacheInvalidator(VisualMarkRepresentation visualMarkRepresentation, TestonaObject testonaObject){
		this.cache = visualMarkRepresentation.getCache();
		this.testonaObject = testonaObject;
	}
	
	public NotificationFilter getFilter() {
		
		// Only notifications whose notifier is a TestItem, TreeItem or Mark reach
		// resourceSetChanged.
		NotificationFilter filter = 
				NotificationFilter.createNotifierTypeFilter(TestItem.class).
				or(NotificationFilter.createNotifierTypeFilter(TreeItem.class).
						or(NotificationFilter.createNotifierTypeFilter(Mark.class)));
		return filter;
	}

	public boolean isAggregatePrecommitListener() {
		return false;
	}

	public boolean isPrecommitOnly() {
		return false;
	}

	/**
	 * The listener runs only after a transaction commits, so transactionAboutToCommit adds no
	 * command and returns null.
	 */
	public boolean isPostcommitOnly() {
		return true;
	}

	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		return null;
	}
	
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		for(Iterator<Notification> iterator = event.getNotifications().iterator();iterator.hasNext();){
			Notification notification = iterator.next();
			Object notifier = notification.getNotifier();
			Object feature = notification.getFeature();
			switch (notification.getEventType()){
			case Notification.SET: {
				
				//a mark reference was set
				if(notifier instanceof Mark &&
						(TestonaPackage.Literals.MARK__CLASS_REF.equals(feature) || 
								TestonaPackage.Literals.MARK__CLASSIFICATION_REF.equals(feature))){
					Mark mark = (Mark)notifier;
					// A mark not held by a test item is skipped; break leaves the whole switch for
					// this notification.
					if(!(mark.eContainer() instanceof TestItem)) break;
					TestItem testItem = (TestItem) mark.eContainer();
					// Both the new and, if replaced, the previous classification reference are invalidated.
					Set<TreeItem> affectedTreeItems = new HashSet<TreeItem>();
					if(mark.getClassificationRef() != null){
						affectedTreeItems.addAll(getAffectedTreeItems(mark.getClassificationRef()));
					}
					// The old value is added only when the classification reference itself
					// changed. For example, if a mark moves from classification A to B, the set
					// holds the items affected by B and by A, so both columns are cleared for this
					// test item and its ancestors.
					if(TestonaPackage.Literals.MARK__CLASSIFICATION_REF.equals(feature) &&
							notification.getOldValue() instanceof TreeItem){
						affectedTreeItems.addAll(getAffectedTreeItems((TreeItem) notification.getOldValue()));
					}
					for(TreeItem treeItem : affectedTreeItems){
						cache.invalidate((TestItem) testItem.eContainer(), testItem, treeItem);
					}
				}
				
				//moving a TreeItem in the Tree
				if(notifier instanceof TreeItem && 
						(TestonaPackage.Literals.TREE_ITEM__PARENT.equals(feature) ||
						 TestonaPackage.Literals.TREE_ITEM__COLLAPSED.equals(feature))){
					// Moving or collapsing a tree item can change which columns test items show,
					// so the affected tree items are cleared for every test item below the root.
					Set<TreeItem> affectedTreeItems = getAffectedTreeItems((TreeItem)notifier);
					if(!affectedTreeItems.isEmpty()){
						// The root test element is removed from the list, so only items below it
						// are invalidated, once per affected tree item.
						List<TestItem> allTestChildren = ModelHelper.getAllTestChildren(testonaObject.getTestElement());
						allTestChildren.remove(testonaObject.getTestElement());
						for(TestItem ti : allTestChildren){
							for(TreeItem treeItem : affectedTreeItems){
								cache.invalidate((TestItem) ti.eContainer(), ti, treeItem);
							}
						}
					}
				}
			}break;
			case Notification.ADD:
			case Notification.ADD_MANY: {
				// add mark
				if(notification.getNotifier() instanceof TestItemAtomic){
					if (TestonaPackage.Literals.TEST_ITEM_ATOMIC__MARKS.equals(feature)) {
						TestItem testItem = (TestItem)notifier;
						// Adding marks clears every entry of the atomic item (no tree item given)
						// and the matching entries of its ancestors.
						cache.invalidate((TestItem) testItem.eContainer(), testItem);
					}
				} else 
					//testelement is inserted
					if(notification.getNotifier() instanceof TestItem &&
					(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature) || 
							TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(feature))){
						// A test element was inserted into a group or sequence, so the container's
						// entries are no longer valid.
						EObject eContainer = ((TestItem)notification.getNotifier()).eContainer();
						if(eContainer instanceof TestItem){
						cache.invalidate((TestItem)eContainer,
									(TestItem)notification.getNotifier());
						}
						// Only a single added atomic item passes this check; for ADD_MANY the new
						// value is a list and this step is skipped.
						if(notification.getNewValue() instanceof TestItemAtomic){
							TestItemAtomic newValue = (TestItemAtomic) notification.getNewValue();
							EObject eContainerContainer = newValue.eContainer().eContainer();
							if(eContainerContainer instanceof TestItem){
								cache.invalidate((TestItem) eContainerContainer, 
										(TestItem) newValue.eContainer());
							}
						}
					}
			}break;
			case Notification.REMOVE:
			case Notification.REMOVE_MANY: {
				// remove mark
				if(notification.getNotifier() instanceof TestItemAtomic){
					if (TestonaPackage.Literals.TEST_ITEM_ATOMIC__MARKS.equals(feature)) {
						TestItem testItem = (TestItem)notifier;
						EObject parent = testItem.eContainer();
						if(parent != null && parent instanceof TestItem){
							cache.invalidate((TestItem) testItem.eContainer(), testItem);
						}
					}
				} else if (notification.getNotifier() instanceof TestonaClassification){
					// Removing children from a classification changes the columns, so the affected
					// tree items are cleared for every test item below the root.
					if (TestonaPackage.Literals.TREE_ITEM__CHILDREN == feature) {
						Set<TreeItem> affectedTreeItems = getAffectedTreeItems((TreeItem)notifier);
						List<TestItem> allTestChildren = ModelHelper.getAllTestChildren(testonaObject.getTestElement());
						allTestChildren.remove(testonaObject.getTestElement());
						for(TestItem ti : allTestChildren){
							for(TreeItem treeItem : affectedTreeItems){
								cache.invalidate((TestItem) ti.eContainer(), ti, treeItem);
							}
						}
					}
				} 
				//testelement is deleted
				else if(notification.getNotifier() instanceof TestItem &&
						(TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature) || 
								TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(feature))){
					// REMOVE carries one removed item and REMOVE_MANY a list. Each removed item is
					// invalidated with the group as parent, which also drops its children's
					// entries and the group's ancestors' entries.
					Object oldValue = notification.getOldValue();
					if(oldValue instanceof TestItem){
						cache.invalidate(
								(TestItem)notification.getNotifier(), 
								(TestItem)oldValue);
					} else if(oldValue instanceof List<?>){
						List<TestItem> oldValues = (List<TestItem>)oldValue;
						for(TestItem object : oldValues){
							cache.invalidate(
									(TestItem)notification.getNotifier(), 
									object);
						}
					}
				}
			} break;
		}
		}
	}
	
	/**
	 * For a {@link TreeItem} on the testing tree determine its nearest enclosing classification and
	 * collect all descendants of it, the siblings of its ancestor classes and the classification
	 * descendants of those siblings.
	 */
	private Set<TreeItem> getAffectedTreeItems(TreeItem treeItem) {
		// The path is scanned from its last element back toward its first, and the first
		// TestonaClassification found replaces treeItem; if there is none, the given item itself
		// is used.
		List<TreeItem> path = ModelHelper.getTreePath(treeItem);
		TreeItem candidate = null;
		while(!path.isEmpty()){
			candidate = path.remove(path.size()-1);
			if(candidate instanceof TestonaClassification){
				treeItem = candidate;
				break;
			}
			candidate = null;
		}
		// A set is used so that a tree item reached by more than one of the three routes is kept
		// only once.
		Set<TreeItem> affectedTreeItems = new HashSet<TreeItem>();
		List<TreeItem> descendants = ModelHelper.getDescendants(treeItem);
		affectedTreeItems.addAll(descendants);
		List<TreeItem> ancestorClassSiblings = ModelHelper.findAncestorClassSiblings(treeItem);
		List<TreeItem> classificationDescendants = ModelHelper.findClassificationDescendants(ancestorClassSiblings);
		affectedTreeItems.addAll(ancestorClassSiblings);
		affectedTreeItems.addAll(classificationDescendants);
		return affectedTreeItems;
	}

}
