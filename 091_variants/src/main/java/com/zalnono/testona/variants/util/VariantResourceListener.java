/*
 * Watches the editing domain's transactions for one variants manager. Before a commit it finds
 * tree items newly added under other tree items and returns commands that tag them with variants,
 * based on the parent's Variant tag and the manager's active filter. After a commit it turns
 * variant-related notifications into a bit mask, passes it to registered IVariantListener
 * instances, and then updates the manager's test tree or visualization.
 */
package com.zalnono.testona.variants.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.variants.variant.datamodel.Variant;
import com.zalnono.testona.variants.variant.tag.VariantListTag;
import com.zalnono.testona.variants.variant.tag.VariantTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

public class VariantResourceListener implements ResourceSetListener{
		
	/**
	 * Notified in registration order by fireChanges; the same listener may be added more than
	 * once.
	 */
	private final List<IVariantListener> listeners;
	private final VariantsManager manager;
	
	
	VariantResourceListener(VariantsManager manager) {
		this.manager = manager;
		this.listeners = new LinkedList<IVariantListener>();		
	}
	
	public void addListener(IVariantListener listener) {
		listeners.add(listener);
	}
	
	public void removeListener(IVariantListener listener) {
		listeners.remove(listener);
	}

	public NotificationFilter getFilter() {
		return null;
	}
	
	/**
	 * Joins two optional commands: a null side yields the other command, and two nulls yield null,
	 * so no trigger command is returned.
	 */
	private Command chain(Command cmdA, Command cmdB){
		if (cmdB == null) {
			return cmdA;
		}
		if (cmdA == null) {
			return cmdB;
		}
		return cmdA.chain(cmdB);
	}
	
	/**
	 * True when any notification in the whole event, not just the current one, adds a TextualTag.
	 */
	private boolean isRegularAdded (List<Notification> notifications){
		for(Notification notification : notifications){
			if(notification.getNewValue() instanceof TextualTag)
				return true;
		}
		return false;
	}

	/**
	 * The returned command runs inside the same transaction before it commits; null means nothing
	 * is added.
	 */
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
		Command command = null;
		final List<GlobalSuperType> treeItemIncludeVariantNotifications = new ArrayList<GlobalSuperType>();
		final List<GlobalSuperType> treeItemExcludeVariantNotifications = new ArrayList<GlobalSuperType>();
		
		
		for(Notification notification : event.getNotifications()) {
			Object newValue = notification.getNewValue();
			Object notifier = notification.getNotifier();
			// Matches ADD notifications whose new value is a tree item added either under a tree
			// item, or to the tree when the same event also adds a TextualTag.
			if( 
				newValue instanceof TreeItem 
				&& notification.getEventType() == Notification.ADD
				&& (
					notifier instanceof TreeItem 
					|| (
						notification.getNotifier() instanceof TestonaTree 
						&& isRegularAdded(event.getNotifications())
						)
				)
			){
			     if (notifier instanceof TestonaComposition && ((TestonaComposition) notifier).isRoot()) continue; // do not copy treeItems that are added to the testonaComposition as the rootNode.
			     // Nothing is tagged while the active filter is named Generic, compared ignoring
			     // case.
			     if(!manager.getVariantFilter().getName().equalsIgnoreCase("Generic")) {
			     		
			      GlobalSuperType treeItem = (GlobalSuperType)notification.getNotifier();
			     	// Example: with variants A, B and C, filter B and a parent whose tag holds B's
			     	// id, the new item is queued for exclusion and later gets A, B and C. With an
			     	// untagged parent it gets A and C. With a parent holding only A's id it gets
			     	// nothing. The contains checks keep each item queued once.
			     	if(treeItem.getTagByType("Variant") != null){
			     		VariantTag varTag = (VariantTag)treeItem.getTagByType("Variant");
			     		VariantListTag listTag = VariantTagManager.getVariantListTag(manager.getEditor());
			     		boolean isExcludedFromCurrentVariant = false;
			     		// The parent counts as excluded when any of its variant ids resolves to a
			     		// variant named exactly like the active filter.
			     		for(String id : varTag.getVariantIds()){
			     			if(listTag.getVariantById(id).getVariantName().equals(manager.getVariantFilter().getName()))
			     				isExcludedFromCurrentVariant = true;
			     		}
			     		if(isExcludedFromCurrentVariant){
			  				if(!treeItemExcludeVariantNotifications.contains(newValue)) treeItemExcludeVariantNotifications.add((TreeItem)notification.getNewValue());
				     		continue;
			     		}
					}
					else if(!treeItemIncludeVariantNotifications.contains(newValue)) 
						treeItemIncludeVariantNotifications.add((TreeItem)newValue);
				}
			}
		}
			// An item added below an excluded parent is queued for inclusion too when its addition
			// to the tree is matched above; it is only excluded.
			treeItemIncludeVariantNotifications.removeAll(treeItemExcludeVariantNotifications);
			TransactionalEditingDomain editingDomain = event.getEditingDomain();
				
			//ADD TAG TO TREEITEMS
			if(treeItemExcludeVariantNotifications.size() > 0) {
				command = chain(command, handleTreeItemExcludesCurrentVariantCommand(treeItemExcludeVariantNotifications, editingDomain));
			}
			if(treeItemIncludeVariantNotifications.size() > 0) {
				command = chain(command, handleTreeItemIncludesCurrentVariantCommand(treeItemIncludeVariantNotifications, editingDomain));
			}
			
		return command;
	}
		
	private Command handleTreeItemExcludesCurrentVariantCommand(
				final List<GlobalSuperType> treeItemNotifications, TransactionalEditingDomain editingDomain) {
		// Built here but executed later by the transaction, so the variant list is read at
		// execution time.
		return new RecordingCommand(editingDomain) {
					@Override
					protected void doExecute() {
							Collection<Variant> variants = manager.getVariants();
							Collection<Variant> vars = new Vector<Variant>();
							for (Variant variant : variants) {
								vars.add(variant);
							}
							// Every variant of the manager, including the active one, is added to
							// each queued item; nothing happens when there are no variants.
							if(vars.size() > 0)			
								VariantTagManager.addVariantsToNodes(manager.getEditor(), vars, treeItemNotifications);
								
						}
				};
		}

	private Command handleTreeItemIncludesCurrentVariantCommand(
			final List<GlobalSuperType> treeItemNotifications, TransactionalEditingDomain editingDomain) {
		return new RecordingCommand(editingDomain) {
				@Override
				protected void doExecute() {
						Collection<Variant> variants = manager.getVariants();
						Collection<Variant> vars = new Vector<Variant>();
						for (Variant variant : variants) {
							// Skips the variant named like the active filter, ignoring case, so
							// the item gets every other variant.
							if(!variant.getVariantName().equalsIgnoreCase(manager.getVariantFilter().getName())){
								vars.add(variant);}
						}
						if(vars.size() > 0)
							VariantTagManager.addVariantsToNodes(manager.getEditor(), vars, treeItemNotifications);
						
				}
		};
	}
	

	public void resourceSetChanged(ResourceSetChangeEvent event) {
		// Bit mask of IVariantListener flags, to which each notification adds at most one flag.
		// Example: one VariantTag added to a tree item and one change on a VariantListTag give
		// TREE | VARIANT, which is 1 | 4 = 5.
		int changes = 0;
		for(Notification notification : event.getNotifications()) {
			Object oldValue = notification.getOldValue();
			Object newValue = notification.getNewValue();
			Object notifier = notification.getNotifier();
			if(notifier instanceof TestElement && (oldValue instanceof VariantTag || newValue instanceof VariantTag)){
				changes = changes | IVariantListener.TEST;
			}
			else if(notifier instanceof TreeItem && (newValue instanceof VariantTag || oldValue instanceof VariantTag)){
				changes = changes | IVariantListener.TREE;
			}
			else if(notifier instanceof VariantTag){
				// A tag still contained in a model object is classified by its container; a
				// detached tag falls back to the notification's old value.
				if(((VariantTag)notifier).eContainer() != null){
					if(((VariantTag)notifier).eContainer() instanceof TestElement) 
						changes = changes | IVariantListener.TEST;
					else
						changes = changes | IVariantListener.TREE;
				}
				else{
					if(oldValue instanceof TestElement) 
						changes = changes | IVariantListener.TEST;
					else if(oldValue instanceof TreeItem)
						changes = changes | IVariantListener.TREE;
				}
			}
			else if(notifier instanceof VariantListTag || newValue instanceof VariantListTag || oldValue instanceof VariantListTag || notifier instanceof Variant){
				changes = changes | IVariantListener.VARIANT;
			}
		}
		
		// Listeners are told before the manager refreshes, and they are called even when no flag
		// is set; the VARIANT flag alone triggers neither update below.
		fireChanges(changes);
		
		//update variant tree and visualization
		if((changes & IVariantListener.TEST) > 0){
			this.manager.updateTestTree();
		}
		if((changes & IVariantListener.TREE) > 0){
			this.manager.updateVisualization();
		}
	}

	protected void fireChanges(int changes) {
		for(IVariantListener listener : listeners) {
			// Each listener decides from the whole mask, not from single notifications.
			if(!listener.isFiltered(changes, manager)){
				listener.onUpdate(changes, manager);
			}
		}
	}

	public boolean isAggregatePrecommitListener() {
		return false;
	}

	/**
	 * With both flags false, this listener receives both the pre-commit and the post-commit
	 * callbacks.
	 */
	public boolean isPrecommitOnly() {
		return false;
	}

	public boolean isPostcommitOnly() {
		return false;
	}

	
}
