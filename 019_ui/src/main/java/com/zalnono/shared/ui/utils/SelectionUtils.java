/*
 * Converts between JFace selections and typed Java lists. Reading goes through
 * TypeFilteredIterator, so only elements that are instances of the requested class come back and
 * all others are skipped. Building wraps a collection or a single object in a StructuredSelection.
 */
package com.zalnono.shared.ui.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;

public class SelectionUtils {

	/**
	 * Empty selections and selections that are not structured both yield an empty iterator rather
	 * than null.
	 */
	public static <T> TypeFilteredIterator<T> getFilteredIterator(ISelection selection, Class<T> clazz) {
		if (selection.isEmpty()) {
			return new TypeFilteredIterator<T>(Collections.emptyIterator(), clazz);
		}
		if (!(selection instanceof IStructuredSelection)) {
			return new TypeFilteredIterator<T>(Collections.emptyIterator(), clazz);
		}
		return new TypeFilteredIterator<T>(((IStructuredSelection) selection).iterator(), clazz);
	}

	/**
	 * Returns the first element of the requested type, or null when there is none. For example, a
	 * selection of ["a", 3] with Integer.class gives 3.
	 */
	public static <T> T getItem(ISelection selection, Class<T> clazz) {
		TypeFilteredIterator<T> iter = getFilteredIterator(selection, clazz);
		if (iter.hasNext()) {
			return iter.next();
		}
		return null;
	}

	public static List<Object> getItems(ISelection selection) {
		return getItems(selection, Object.class);
	}
	
	public static <T> List<T> getItems(ISelection selection, Class<T> clazz) {
		TypeFilteredIterator<T> iter = getFilteredIterator(selection, clazz);
		return getListFromIterator(iter);
	}

	public static <T> List<T> getListFromIterator(Iterator<T> iter) {
		List<T> list = new ArrayList<>();
		while (iter.hasNext()) {
			list.add(iter.next());
		}
		return list;
	}

	public static ISelection getSelection(Collection<?> selectedEntries) {
		// The entries are copied into a new list before they are wrapped.
		return new StructuredSelection(new ArrayList<>(selectedEntries));
	}
	
	public static ISelection getSelection(Object object) {
		return new StructuredSelection(Arrays.asList(object));
	}
	
}
