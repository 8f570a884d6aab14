/*
 * Pairs a deserialized model with its collected view containers, with equality and hashing keyed
 * on the model alone.
 */
package com.zalnono.testona.util;

import com.zalnono.testona.GlobalSuperType;

import java.util.List;

public class DeserializationResult {
	public GlobalSuperType model;
	public List<ViewContainer> styleCollector;

	public DeserializationResult(GlobalSuperType model, List<ViewContainer> styleCollector) {
		this.model = model;
		this.styleCollector = styleCollector;
	}

	/**
	 * Two results match when their models share a runtime class and name; styleCollector is
	 * ignored, which keeps this consistent with hashCode.
	 */
	@Override
	public boolean equals(Object other) {
		if (other instanceof DeserializationResult) {
			DeserializationResult otherResult = (DeserializationResult) other;
			if (otherResult.model.getClass() == model.getClass()) {
				if (otherResult.model.getName().equals(model.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Without a model, falls back to identity hashing.
		if (model == null) {
			return super.hashCode();
		} 
		return model.getClass().hashCode() + model.getName().hashCode();
	}
}
