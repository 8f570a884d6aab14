package com.zalnono.shared.database.ui.provider;

import com.zalnono.shared.database.ISoftDeletableAdapter;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;

import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;

/**
 * A ViewerFilter to filter for
 * instances and instance of subclasses of the
 * given classes.
 * 
 */
public class DatabaseFilter extends ViewerFilter {
	private final Collection<Class<?>> classes;
	private final boolean hideClasses;
	private final boolean hideDeleted;
	
	/**
	 * A filter that only knows the loading placeholder classes
	 * @param hideDeleted 
	 * @param hideClasses 
	 */
	public DatabaseFilter(boolean hideClasses, boolean hideDeleted) {
		this(hideClasses, hideDeleted, new Class<?>[0]);
	}
	
	/**
	 * Creates a filter which filters
	 * object, deleted object and (sub)classes objects
	 * @param hideClasses
	 * @param hideDeleted
	 * @param classes
	 */
	public DatabaseFilter(boolean hideClasses, boolean hideDeleted, Class<?> ...classes) {
		// Copied into a mutable list so the loading placeholders and addSuperClass can extend it.
		this.classes = new LinkedList<Class<?>>(Arrays.asList(classes));
		this.classes.add(LoadingItem.class);
		this.classes.add(LoadingFailedItem.class);
		this.hideClasses = hideClasses;
		this.hideDeleted = hideDeleted;
	}

	public void addSuperClass(Class<?> clazz) {
		classes.add(clazz);
	}

	@Override
	public boolean select(Viewer viewer, Object parentElement, Object element) {
		// Deleted items are hidden before the class test, in either mode.
		if (hideDeleted && (element instanceof ISoftDeletableAdapter) && ((ISoftDeletableAdapter)element).isDeleted()) return false;
		// With hideClasses true, matching elements are hidden and others shown. With false, only
		// matching elements are shown. Loading placeholders always count as matching.
		return (isChildClass(element.getClass())) ^ hideClasses;
	}
	
	private boolean isChildClass(Class<?> clazz) {
		for (Class<?> superClass : classes) {
			if (superClass.isAssignableFrom(clazz)) 
				return true;
		}
		return false;
	}

}
