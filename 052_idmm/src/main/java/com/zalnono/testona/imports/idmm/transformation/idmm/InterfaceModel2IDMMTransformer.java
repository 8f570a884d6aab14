package com.zalnono.testona.imports.idmm.transformation.idmm;

import com.zalnono.shared.testing.iftest.model.Domain;

/**
 * Transformers of this type transform an {@link InterfaceModel} (so a
 * non-standardized, proprietary interface description) into a {@link Domain} (so
 * a standardized {@link Domain}).<br>
 * Depending on where such a proprietary format comes from, it may be arbitrarily
 * complicated. So in order to limit their scope, any such transformer may need
 * to specify, which model items they are expected to transform (by means of an
 * {@link InterfaceModelSelection}.
 * 
 */
public interface InterfaceModel2IDMMTransformer<S extends InterfaceModel, T> {
	public Domain transform(S interfaceModel);
	/**
	 * The importer calls this before transform and may pass null; the base class then transforms
	 * every item.
	 */
	public void setInterfaceModelSelection(InterfaceModelSelection<T> modelItemIncludeCondition);
}
