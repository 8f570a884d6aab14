/*
 * Stand-in for GMF's Service (bundle org.eclipse.gmf.runtime.common.core), written for this project: a service
 * whose providers come from an extension point (when the extension registry runs, i.e. under OSGi) and from
 * addProvider (with or without OSGi). Providers are asked in order of priority, highest first; among equal
 * priorities, in the order they were added. Provider classes of the extension point are made on first use.
 */
package org.eclipse.gmf.runtime.common.core.service;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.RegistryFactory;

public abstract class Service implements IProvider {

	private static final class Entry {
		final ProviderPriority priority;

		final IConfigurationElement element;

		IProvider provider;

		boolean failed;

		Entry(ProviderPriority priority, IConfigurationElement element, IProvider provider) {
			this.priority = priority;
			this.element = element;
			this.provider = provider;
		}

		IProvider getProvider() {
			if (provider == null && !failed) {
				try {
					Object created = element.createExecutableExtension("class"); //$NON-NLS-1$
					if (created instanceof AbstractProvider) {
						((AbstractProvider) created).setConfiguration(element);
					}
					provider = (IProvider) created;
				} catch (CoreException | RuntimeException | LinkageError e) {
					failed = true;
					System.err.println("Provider " + element.getAttribute("class") //$NON-NLS-1$ //$NON-NLS-2$
							+ " of " + element.getDeclaringExtension().getExtensionPointUniqueIdentifier() //$NON-NLS-1$
							+ " could not be made: " + e); //$NON-NLS-1$
				}
			}
			return provider;
		}
	}

	private final List<Entry> entries = new ArrayList<>();

	private final String extensionPointId;

	private boolean configured;

	protected Service() {
		this(null);
	}

	/**
	 * @param extensionPointId the full id of the extension point whose elements (attribute <code>class</code>,
	 *            child <code>Priority name="..."</code>) name the providers, or <code>null</code>
	 */
	protected Service(String extensionPointId) {
		this.extensionPointId = extensionPointId;
	}

	/**
	 * Adds a provider, e.g. where no extension registry runs.
	 */
	public synchronized void addProvider(ProviderPriority priority, IProvider provider) {
		insert(new Entry(priority == null ? ProviderPriority.MEDIUM : priority, null, provider));
	}

	public synchronized void removeProvider(IProvider provider) {
		entries.removeIf(e -> e.provider == provider);
	}

	private void insert(Entry entry) {
		int i = 0;
		while (i < entries.size() && entries.get(i).priority.compareTo(entry.priority) >= 0) {
			i++;
		}
		entries.add(i, entry);
	}

	private synchronized List<Entry> entries() {
		if (!configured) {
			configured = true;
			if (extensionPointId != null) {
				try {
					for (IConfigurationElement element : configurationElements(extensionPointId)) {
						if (element.getAttribute("class") == null) { //$NON-NLS-1$
							continue;
						}
						insert(new Entry(priorityOf(element), element, null));
					}
				} catch (LinkageError e) {
					// no extension registry on the class path: only added providers
				}
			}
		}
		return new ArrayList<>(entries);
	}

	private static ProviderPriority priorityOf(IConfigurationElement element) {
		for (IConfigurationElement child : element.getChildren()) {
			if ("Priority".equalsIgnoreCase(child.getName())) { //$NON-NLS-1$
				return ProviderPriority.parse(child.getAttribute("name")); //$NON-NLS-1$
			}
		}
		return ProviderPriority.parse(element.getAttribute("priority")); //$NON-NLS-1$
	}

	/**
	 * @return the elements contributed to the extension point; none where no extension registry runs
	 * @throws LinkageError where the extension registry's classes are not on the class path
	 */
	public static IConfigurationElement[] configurationElements(String extensionPointId) {
		try {
			IExtensionRegistry registry = RegistryFactory.getRegistry();
			if (registry != null) {
				return registry.getConfigurationElementsFor(extensionPointId);
			}
		} catch (LinkageError e) {
			// no extension registry on the class path
		}
		return new IConfigurationElement[0];
	}

	/**
	 * @return the providers, highest priority first
	 */
	protected List<IProvider> getProviders() {
		List<IProvider> result = new ArrayList<>();
		for (Entry entry : entries()) {
			IProvider provider = entry.getProvider();
			if (provider != null) {
				result.add(provider);
			}
		}
		return result;
	}

	public boolean provides(IOperation operation) {
		for (IProvider provider : getProviders()) {
			if (safeProvides(provider, operation)) {
				return true;
			}
		}
		return false;
	}

	private static boolean safeProvides(IProvider provider, IOperation operation) {
		try {
			return provider.provides(operation);
		} catch (RuntimeException e) {
			System.err.println("Provider " + provider.getClass().getName() + " failed: " + e); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
	}

	/**
	 * @return the answer of the first provider (highest priority first) that provides the operation and answers
	 *         something other than <code>null</code>
	 */
	protected Object executeUnique(IOperation operation) {
		for (IProvider provider : getProviders()) {
			if (safeProvides(provider, operation)) {
				Object result = operation.execute(provider);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}

	/**
	 * @return the answers, other than <code>null</code>, of all providers that provide the operation, highest
	 *         priority first
	 */
	protected List execute(IOperation operation) {
		List<Object> results = new ArrayList<>();
		for (IProvider provider : getProviders()) {
			if (safeProvides(provider, operation)) {
				Object result = operation.execute(provider);
				if (result != null) {
					results.add(result);
				}
			}
		}
		return results;
	}
}
