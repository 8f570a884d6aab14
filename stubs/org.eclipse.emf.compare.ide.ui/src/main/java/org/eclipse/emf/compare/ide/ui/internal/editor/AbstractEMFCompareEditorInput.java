/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.ide.ui.internal.editor;

import org.eclipse.compare.CompareEditorInput;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.compare.domain.ICompareEditingDomain;
import org.eclipse.emf.compare.ide.ui.internal.configuration.EMFCompareConfiguration;
import org.eclipse.emf.edit.provider.IDisposable;

/**
 * A compare editor input on models: it hands its editing domain and adapter factory to its
 * configuration, and disposes both with the editor.
 */
public abstract class AbstractEMFCompareEditorInput extends CompareEditorInput {
	private final ICompareEditingDomain editingDomain;
	private final AdapterFactory adapterFactory;

	public AbstractEMFCompareEditorInput(EMFCompareConfiguration configuration, ICompareEditingDomain editingDomain,
			AdapterFactory adapterFactory) {
		super(configuration);
		this.editingDomain = editingDomain;
		this.adapterFactory = adapterFactory;
		configuration.setEditingDomain(editingDomain);
		configuration.setAdapterFactory(adapterFactory);
	}

	@Override
	public EMFCompareConfiguration getCompareConfiguration() {
		return (EMFCompareConfiguration)super.getCompareConfiguration();
	}

	public ICompareEditingDomain getEditingDomain() {
		return editingDomain;
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	@Override
	protected void handleDispose() {
		super.handleDispose();
		if (editingDomain != null) {
			editingDomain.dispose();
		}
		if (adapterFactory instanceof IDisposable) {
			((IDisposable)adapterFactory).dispose();
		}
	}
}
