/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.postprocessor;

import java.util.regex.Pattern;

/**
 * Describes a given post processor with given patterns.
 */
public class BasicPostProcessorDescriptorImpl implements IPostProcessor.Descriptor {
	private final IPostProcessor postProcessor;
	private final Pattern nsURI;
	private final Pattern resourceURI;

	public BasicPostProcessorDescriptorImpl(IPostProcessor postProcessor, Pattern nsURI, Pattern resourceURI) {
		this.postProcessor = postProcessor;
		this.nsURI = nsURI;
		this.resourceURI = resourceURI;
	}

	@Override
	public IPostProcessor getPostProcessor() {
		return postProcessor;
	}

	@Override
	public Pattern getNsURI() {
		return nsURI;
	}

	@Override
	public Pattern getResourceURI() {
		return resourceURI;
	}
}
