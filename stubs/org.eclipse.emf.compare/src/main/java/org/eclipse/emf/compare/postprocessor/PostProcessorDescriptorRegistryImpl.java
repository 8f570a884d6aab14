/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.postprocessor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.eclipse.emf.compare.scope.IComparisonScope;

/**
 * Post processor descriptors by key, in the order they were put.
 */
public class PostProcessorDescriptorRegistryImpl<K> implements IPostProcessor.Descriptor.Registry<K> {
	private final Map<K, IPostProcessor.Descriptor> descriptors = new LinkedHashMap<K, IPostProcessor.Descriptor>();

	public PostProcessorDescriptorRegistryImpl() {
		super();
	}

	@Override
	public IPostProcessor.Descriptor put(K key, IPostProcessor.Descriptor descriptor) {
		return descriptors.put(key, descriptor);
	}

	@Override
	public IPostProcessor.Descriptor remove(K key) {
		return descriptors.remove(key);
	}

	@Override
	public List<IPostProcessor> getPostProcessors(IComparisonScope scope) {
		List<IPostProcessor> postProcessors = new ArrayList<IPostProcessor>();
		for (IPostProcessor.Descriptor descriptor : descriptors.values()) {
			if (matchesAny(descriptor.getNsURI(), scope.getNsURIs())
					|| matchesAny(descriptor.getResourceURI(), scope.getResourceURIs())) {
				postProcessors.add(descriptor.getPostProcessor());
			}
		}
		return postProcessors;
	}

	private static boolean matchesAny(Pattern pattern, Iterable<String> uris) {
		if (pattern == null) {
			return false;
		}
		for (String uri : uris) {
			if (pattern.matcher(uri).matches()) {
				return true;
			}
		}
		return false;
	}
}
