/*
 * Represents a project node in the database item tree. It asks the Communicator for every backend
 * fact and caches the child list, URL and delete permission after their first fetch. Children load
 * lazily in getChildren and are then kept in sync by forceReloadIfLoaded, which reuses existing
 * child objects by unique ID. addChild and deleteDatabaseItem edit the same cached list. Soft
 * delete and undelete change the backend first and only then flip the local flag, which setDeleted
 * pushes down through loaded children.
 */
package com.zalnono.shared.connector.doors.impl;

import com.zalnono.shared.connector.doors.connection.Communicator;
import com.zalnono.shared.database.ADatabaseItemAdapter;
import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseItemAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.ISoftDeletableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.exception.InvalidArgumentException;
import com.zalnono.shared.database.exception.UnknownErrorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Project extends ADatabaseItemAdapter implements IContainerAdapter, ISoftDeletableAdapter {
	
	private final Communicator comm;
	
	/**
	 * Null until first loaded, and null means not loaded: forceReloadIfLoaded and setDeleted skip
	 * their work in that state, while deleteDatabaseItem refuses.
	 */
	List<IDatabaseItemAdapter> children;
	private String url;
	
	private boolean isDeleted;
	/**
	 * Cached result of canDelete; null until first computed, and nothing in this class resets it
	 * afterwards.
	 */
	private Boolean canDelete = null;
	
	
	public Project(String name, String uniqueID, IDatabaseItemAdapter parent, boolean isDeleted, Communicator comm){
		super(name, uniqueID,parent);
		
		this.isDeleted = isDeleted;
		
		this.comm = comm;
	}
	

	@Override
	public List<IDatabaseItemAdapter> getChildren() throws ConnectionException {
		if(children == null)
			children = comm.getDatabaseChildElements(this);
		// The read-only view stops callers from editing the cache directly; changes go through
		// addChild, deleteDatabaseItem or forceReloadIfLoaded.
		return Collections.unmodifiableList(children);
	}

	public boolean canOpenMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
		// Null is tested after READ and WRITE; comparing null with == is harmless, so a null mode
		// reaches the explicit InvalidArgumentException.
		if(mode== IEditableAdapter.OpenMode.READ)
			return comm.canRead(this);
		else if(mode == IEditableAdapter.OpenMode.WRITE)
			return comm.canEdit(this);
		else if(mode == null)
			throw new InvalidArgumentException("Invalid argument: argument can't be null");
		else
			throw new InvalidArgumentException("ERROR in canOpenMode(): unknown not supported openMode for DOORS-backend. Unknown mode = "+mode.toString());
	}

	public boolean openMode(IEditableAdapter.OpenMode mode) throws ConnectionException {
		// Gives the same answer as canOpenMode, a permission check through the communicator, and
		// keeps no state here.
		if(mode== IEditableAdapter.OpenMode.READ)
			return comm.canRead(this);
		else if(mode== IEditableAdapter.OpenMode.WRITE)
			return comm.canEdit(this);
		else if(mode== null)
			throw new InvalidArgumentException("Invalid argument: argument can't be null");
		else
			throw new InvalidArgumentException("ERROR in canOpenMode(): unknown not supported openMode for DOORS-backend. Unknown mode = "+mode.toString());
	}

	
	@Override
	public boolean close(){
			// Holds no open resource of its own, so closing always succeeds.
			return true;
	}

	
	public void addChild(IDatabaseItemAdapter newTable) throws ConnectionException {
		// Loads the list first so the new entry is appended to the fetched children rather than to
		// a null list.
		if(children == null)
			getChildren();
		children.add(newTable);
	}

	
	public void softDelete() throws ConnectionException {
		// The check uses the cached canDelete result. The local flag changes only when the backend
		// reports success; a false result leaves the state unchanged and throws nothing.
		if(canSoftDelete()){
			if(comm.softDeleteItem(this))
				setDeleted(true);
		}
		else
			throw new UnknownErrorException("Object cannot be softdeleted");
	}
	
	public void undelete() throws ConnectionException {
		// No permission check is made here; a false result from the communicator leaves the flag
		// as it was.
		if(comm.undeleteItem(this))
			setDeleted(false);
	}
	
	public boolean isDeleted() {
		return isDeleted;
	}

	
	@Override
	public void forceReloadIfLoaded() throws ConnectionException {
		List<IDatabaseItemAdapter> newChilds = null;
		IDatabaseItemAdapter newChild = null;
		IDatabaseItemAdapter oldChild = null;
		List<IDatabaseItemAdapter> foundInNewChilds = new ArrayList<>();
		
		//if not loaded, do nothing
		if(children==null)
			return;
		
		//get a new List of Childs which automatically contains up-to-dated values
		newChilds = comm.getDatabaseChildElements(this);
		
		//add every element of newChilds to foundInNewChilds. if a new ChildElement is already in current Childs, use this and refresh it if it's a Container
		for(int i=0; i<newChilds.size(); i++){
			// Example: cached [A, B] and fetched [B2, C], where B2 has B's ID, gives [B, C]. B
			// keeps its identity, C is taken new, and A stays behind in children to be closed.
			newChild = newChilds.get(i);
			oldChild=null;
			if(!children.isEmpty()){
				for(IDatabaseItemAdapter child : children){
					if(child.getUniqueID().equals(newChild.getUniqueID())){
						oldChild = child;
						break;
					}
				}
			
				if(oldChild != null){
					foundInNewChilds.add(oldChild);
					// Removing each match leaves only the vanished children in the old list by the
					// end of the outer loop; removal is safe here because break has already left
					// the for-each.
					children.remove(oldChild);
				}
				else
					foundInNewChilds.add(newChild);
			}
			else
				foundInNewChilds.add(newChild);
			
		}
		
		
		//remove all no more existing children
		for(IDatabaseItemAdapter child : children)
			child.close();
		// The new order follows the fetched list, not the old one.
		children = foundInNewChilds;
		
		//run recursive through all children
		for(IDatabaseItemAdapter child : children){
			//only refresh container elements
			if(child instanceof IContainerAdapter)
				((IContainerAdapter)child).forceReloadIfLoaded();
		}
	}
	
	
	public boolean canSoftDelete() throws ConnectionException{
		return canDelete();
	}
	
	public String getURL() throws ConnectionException {
		if(url == null)
			url = comm.getDBItemURL(this);
		
		return url;
	}
	
	
	@Override
	public boolean canDelete() throws ConnectionException {
		if(canDelete!=null)
			return canDelete;
		
		boolean canDelete = comm.canDelete(this);
		
		// Walking the children loads them as a side effect. The loop stops at the first false, so
		// the item counts as deletable only if the backend allows it and every child, through its
		// own canDelete, does too.
		for(IDatabaseItemAdapter child : getChildren()){
			if(!canDelete)
				break;
			else
				canDelete = child.canDelete() && canDelete;
		}
		
		this.canDelete = canDelete;
		return canDelete;
	}

	
	void setDeleted(boolean isDeleted) {
		// The early return stops repeated cascades when a subtree already has the wanted state.
		if(this.isDeleted==isDeleted)
			return;
		
		this.isDeleted = isDeleted;
		if(children == null)
			return;
		
		for(IDatabaseItemAdapter curChild : children){
			// Only these four types receive the flag; a child of any other type is left as is.
			if(curChild instanceof Project)
				((Project)curChild).setDeleted(isDeleted);
			else if(curChild instanceof Module)
				((Module)curChild).setDeleted(isDeleted);
			else if(curChild instanceof LinkModule)
				((LinkModule)curChild).setDeleted(isDeleted);
			else if(curChild instanceof Folder)
				((Folder)curChild).setDeleted(isDeleted);
		}
		
	}
	
	
	public boolean deleteDatabaseItem(IDatabaseItemAdapter child) throws ConnectionException {
		// Both checks throw instead of returning false, so false means only that the backend
		// refused the delete.
		if(children==null)
			throw new InvalidArgumentException("Invalid Argument: children not found");
		
		if(!children.contains(child))
			throw new InvalidArgumentException("Invalid Argument: entry doesn't exist");
		
		if(comm.deleteItem(child)){
			children.remove(child);
			return true;
		}
		
		return false;
	}
}
