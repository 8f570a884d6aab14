package com.zalnono.testona.handler;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.TestMatrixSelection;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.part.editor.matrix.shared.TestMatrixAlterViewTag;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.handlers.HandlerUtil;

/**
 * Toggles the alternative view tag ("TestMatrixAltView") across the whole tree of the active
 * editor.
 */
public class ToggleAlternativeViewAllHandler extends AbstractHandler {

	public Object execute(final ExecutionEvent event) throws ExecutionException {
		final IEditorPart editor = HandlerUtil.getActiveEditor(event);
		if (!(editor instanceof ITestonaEditor)) {
			return null;
		}

		final ITestonaEditor testonaEditor = (ITestonaEditor) editor;
		final ITestMatrix testMatrix = testonaEditor.getTestMatrix();
		if (testMatrix == null) {
			return null;
		}

		// Nothing happens unless the test matrix has a selection, although the selection itself is
		// not used.
		final TestMatrixSelection selection = testMatrix.getSelection();
		if (selection == null) {
			return null;
		}
		
		TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		
		final TreeItem root = testonaEditor.getTestonaObject().getTree().getRootNode();
		if(root == null) {
			return null;
		}
		
		// we have to check if all elements are tagged with TestMatrixAltView and we have to do this recursively, so give the method full access to the tree
		doExecute(domain, root, new ArrayList<TreeItem>(), new ArrayList<TreeItem>());
		
		return null;
	}
	
	/**
	 * Both lists must start empty, because collectTreeItems only appends. If any collapsed item
	 * lacks the tag, all collapsed items get it. Example: collapsed {A,B}, tagged {A} gives add,
	 * and only B changes. Otherwise every tagged item loses the tag, expanded ones too. With no
	 * collapsed items but some tags, containsAll is true, so the tags are removed.
	 */
	protected void doExecute(final TransactionalEditingDomain domain, final TreeItem root, List<TreeItem> itemsWithTag, List<TreeItem> collapsedItems) {
		collectTreeItems(root, itemsWithTag, collapsedItems);
		if(itemsWithTag.size() == 0)
			// add alternative view tag to all collapsed elements
			addAlternativeViewTags(domain, collapsedItems);
		else if(!itemsWithTag.containsAll(collapsedItems)) {
			// add alternative view tag to all collapsed elements
			addAlternativeViewTags(domain, collapsedItems);			
		} else {
			// alle eingeklappten Elemente besitzen bereits einen alternativen View Filter => jetzt sollen alle diese Eigenschaft wieder verlieren
			removeAlternativeViewTags(domain, itemsWithTag);
		}
	};
		
	protected void removeAlternativeViewTags(final TransactionalEditingDomain domain, final List<TreeItem> itemsWithTag) {
		// Remove alternative view tags on all items in the tree that contain alternative view tags
		ModelHelper.executeEMFCommand(domain, new RemoveAlternativeViewTagsCommand(domain,itemsWithTag));
	};
		
	protected void addAlternativeViewTags(final TransactionalEditingDomain domain, final List<TreeItem> collapsedItems) {
		ModelHelper.executeEMFCommand(domain, new AddAlternativeViewTagsCommand(domain,collapsedItems));
	};

	/**
	 * Iterating recursively through the tree of TreeItems, because we have to search for all items containing "TestMatrixAltView"
	 * 
	 * @param actualTreeItem the current TreeItem of the recursion
	 * @param itemsWithTag a reference to a list where all items with this tag will be added (allows to have one call where the initial list can be empty)
	 * @param collapsedItems a reference to a list where all collapsed items will be added (allows to have one call where the initial list can be empty)
	 */
	protected void collectTreeItems(final TreeItem actualTreeItem, List<TreeItem> itemsWithTag, List<TreeItem> collapsedItems) {
		// check if this item is already tagged
		final Tag tempTag = actualTreeItem.getTagByType("TestMatrixAltView");
		// Visits the item before its children, so recursion depth equals tree depth.
		if(tempTag != null) {
			itemsWithTag.add(actualTreeItem);
		}
		if(actualTreeItem.isCollapsed())
			collapsedItems.add(actualTreeItem);
		
		// getting all children
		final List<TreeItem> childItems = actualTreeItem.getChildren();
		for (Iterator<TreeItem> childItemIterator = childItems.iterator(); childItemIterator.hasNext();) {
			
			// processing the children using recursion
			final TreeItem actualChildItem = childItemIterator.next();
			collectTreeItems(actualChildItem, itemsWithTag, collapsedItems);
		}
			
	}
	
	/**
	 * Adds the tag to each listed item once; items already tagged are skipped, so repeated runs
	 * add no duplicates. The list is read when the command executes, not copied.
	 */
	protected static class AddAlternativeViewTagsCommand extends RecordingCommand {
		private final List<TreeItem> treeItems;
		
        @Override
		public String getLabel() {
			return "Enable Alternative View";
		}

		public AddAlternativeViewTagsCommand(TransactionalEditingDomain domain, List<TreeItem> treeItems) {
            super(domain);
            this.treeItems = treeItems;
        }
		
		@Override
		public void doExecute() {
			
			for (TreeItem actualTreeItem : this.treeItems) {
				// check if actual item is tagged
				Tag tempTag = actualTreeItem.getTagByType("TestMatrixAltView");
				if(tempTag == null)
					actualTreeItem.addTag(new TestMatrixAlterViewTag());
			}
			
		}		
	}
	
	/**
	 * Removes the tag found by type from each listed item; items without it are left alone.
	 */
	protected static class RemoveAlternativeViewTagsCommand extends RecordingCommand {
		private final List<TreeItem> treeItems;
		
        @Override
		public String getLabel() {
			return "Disable Alternative View";
		}

		public RemoveAlternativeViewTagsCommand(TransactionalEditingDomain domain, List<TreeItem> treeItems) {
            super(domain);
            this.treeItems = treeItems;
        }
		
		@Override
		public void doExecute() {
			
			for (TreeItem actualTreeItem : this.treeItems) {
				Tag tempTag = actualTreeItem.getTagByType("TestMatrixAltView");
				if(tempTag != null)
					actualTreeItem.removeTag(tempTag);
			}
			
		}		
	}
}
