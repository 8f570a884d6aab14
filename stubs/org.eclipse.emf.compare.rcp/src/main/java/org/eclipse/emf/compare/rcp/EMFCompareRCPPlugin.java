/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.rcp;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.emf.compare.merge.AttributeChangeMerger;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.emf.compare.merge.ReferenceChangeMerger;
import org.osgi.framework.BundleContext;

/**
 * The activator of the EMF Compare RCP bundle; it holds the program-wide merger registry, which
 * starts with the stock attribute and reference change mergers.
 */
public class EMFCompareRCPPlugin extends Plugin {
	/**
	 * Ranking of the stock mergers.
	 */
	private static final int STOCK_RANKING = 10;

	private static EMFCompareRCPPlugin plugin;

	private IMerger.Registry mergerRegistry;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		plugin = this;
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		plugin = null;
		super.stop(context);
	}

	public static EMFCompareRCPPlugin getDefault() {
		return plugin;
	}

	public synchronized IMerger.Registry getMergerRegistry() {
		if (mergerRegistry == null) {
			mergerRegistry = new IMerger.RegistryImpl();
			IMerger attributeMerger = new AttributeChangeMerger();
			attributeMerger.setRanking(STOCK_RANKING);
			mergerRegistry.add(attributeMerger);
			IMerger referenceMerger = new ReferenceChangeMerger();
			referenceMerger.setRanking(STOCK_RANKING);
			mergerRegistry.add(referenceMerger);
		}
		return mergerRegistry;
	}
}
