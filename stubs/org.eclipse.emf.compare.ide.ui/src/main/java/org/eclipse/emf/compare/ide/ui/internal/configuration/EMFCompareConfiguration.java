/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.ide.ui.internal.configuration;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.emf.common.notify.AdapterFactory;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.domain.ICompareEditingDomain;

/**
 * A compare configuration that also carries the comparison shown, the editing domain merges run
 * in and the adapter factory that labels the compared objects. It takes the preferences and the
 * editable sides of the configuration it is made from.
 */
public class EMFCompareConfiguration extends CompareConfiguration {
	private Comparison comparison;
	private ICompareEditingDomain editingDomain;
	private AdapterFactory adapterFactory;

	public EMFCompareConfiguration(CompareConfiguration compareConfiguration) {
		super(compareConfiguration.getPreferenceStore());
		setLeftEditable(compareConfiguration.isLeftEditable());
		setRightEditable(compareConfiguration.isRightEditable());
	}

	public Comparison getComparison() {
		return comparison;
	}

	public void setComparison(Comparison comparison) {
		this.comparison = comparison;
	}

	public ICompareEditingDomain getEditingDomain() {
		return editingDomain;
	}

	public void setEditingDomain(ICompareEditingDomain editingDomain) {
		this.editingDomain = editingDomain;
	}

	public AdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	public void setAdapterFactory(AdapterFactory adapterFactory) {
		this.adapterFactory = adapterFactory;
	}
}
