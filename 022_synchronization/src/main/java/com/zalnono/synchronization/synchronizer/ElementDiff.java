package com.zalnono.synchronization.synchronizer;

import com.zalnono.synchronization.model.DiffDetails;
import com.zalnono.synchronization.model.Element;

import java.util.HashMap;
import java.util.Map;

/**
 * Represents the diff of elements.
 * If element A and/or element B are {@code null} These elements have been added / removed.
 */
public final class ElementDiff {

	private Element localElement;
	private Element remoteElement;
	private Map<String, DiffDetails> differingFeatures;
	
	/**
	 * @param localElement This elment has been added, if {@code remoteElement} is {@code null}
	 * @param remoteElement This element has been added, if {@code localElement} is {@code null}
	 */
	public ElementDiff(Element localElement, Element remoteElement) {
		// Starts with an empty feature map, as used for elements present on one side only.
		this(localElement, remoteElement, new HashMap<String, DiffDetails>());
	}
	
	public ElementDiff(Element localElement, Element remoteElement, Map<String, DiffDetails> differingFeatures) {
		this.localElement = localElement;
		this.remoteElement = remoteElement;
		// The map is kept by reference, so later changes by the caller show up here.
		this.differingFeatures = differingFeatures;
	}
	
	public Element getLocalElement() {
		return localElement;
	}
	
	public void setLocalElement(Element localElement) {
		this.localElement = localElement;
	}
	
	public Element getRemoteElement() {
		return remoteElement;
	}
	
	public void setRemoteElement(Element remoteElement) {
		this.remoteElement = remoteElement;
	}
	
	public Map<String, DiffDetails> getDifferingFeatures() {
		// Returns a copy, so callers cannot change this diff's features through the returned map.
		return new HashMap<String, DiffDetails>(differingFeatures);
	}
	
	public void setDifferingFeatures(Map<String, DiffDetails> differingFeatures) {
		this.differingFeatures = differingFeatures;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		return String.format("Local: %s | Remote: %s | Differing Features: %s", localElement, remoteElement, differingFeatures);
	}
}
