package com.zalnono.testona.providers;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.ListenerList;
import org.eclipse.jface.viewers.IPostSelectionProvider;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * The selection provider of the Testona editor's site, standing for the editor's viewers (the
 * diagram, the test case tree): it gives the selection of the viewer registered last or selected
 * in last, and tells its listeners of every selection change in any of them.
 */
public class TestonaSelectionProviderIntermediate implements IPostSelectionProvider {

	private final ListenerList<ISelectionChangedListener> selectionListeners = new ListenerList<>();

	private final ListenerList<ISelectionChangedListener> postSelectionListeners = new ListenerList<>();

	private final List<ISelectionProvider> providers = new ArrayList<>();

	private ISelectionProvider delegate;

	private final ISelectionChangedListener selectionListener = event -> {
		delegate = event.getSelectionProvider();
		fireSelectionChanged(selectionListeners, event.getSelection());
	};

	private final ISelectionChangedListener postSelectionListener = event -> {
		delegate = event.getSelectionProvider();
		fireSelectionChanged(postSelectionListeners, event.getSelection());
	};

	/**
	 * Makes the provider the one whose selection is given; from now on its selection changes are
	 * passed on as well.
	 */
	public void setSelectionProviderDelegate(ISelectionProvider newDelegate) {
		if (!providers.contains(newDelegate)) {
			providers.add(newDelegate);
			newDelegate.addSelectionChangedListener(selectionListener);
			// A provider without post selections (the diagram viewer) has its selections passed on as
			// post selections too, as the workbench's selection service does.
			if (newDelegate instanceof IPostSelectionProvider) {
				((IPostSelectionProvider) newDelegate).addPostSelectionChangedListener(postSelectionListener);
			} else {
				newDelegate.addSelectionChangedListener(postSelectionListener);
			}
		}
		delegate = newDelegate;
		fireSelectionChanged(selectionListeners, newDelegate.getSelection());
		fireSelectionChanged(postSelectionListeners, newDelegate.getSelection());
	}

	private void fireSelectionChanged(ListenerList<ISelectionChangedListener> listeners, ISelection selection) {
		SelectionChangedEvent event = new SelectionChangedEvent(this, selection);
		for (ISelectionChangedListener listener : listeners) {
			listener.selectionChanged(event);
		}
	}

	@Override
	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	@Override
	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.remove(listener);
	}

	@Override
	public void addPostSelectionChangedListener(ISelectionChangedListener listener) {
		postSelectionListeners.add(listener);
	}

	@Override
	public void removePostSelectionChangedListener(ISelectionChangedListener listener) {
		postSelectionListeners.remove(listener);
	}

	@Override
	public ISelection getSelection() {
		return delegate == null ? StructuredSelection.EMPTY : delegate.getSelection();
	}

	@Override
	public void setSelection(ISelection selection) {
		if (delegate != null) {
			delegate.setSelection(selection);
		}
	}
}
