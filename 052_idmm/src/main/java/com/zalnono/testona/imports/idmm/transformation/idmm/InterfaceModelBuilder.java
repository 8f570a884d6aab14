package com.zalnono.testona.imports.idmm.transformation.idmm;

/**
 * Any type that imports proprietary models into an {@link InterfaceModel} must
 * implement this interface. The implementation depends both on concrete
 * {@link InterfaceModel} type the proprietary model should be imported into and
 * on the proprietary formats, that will be imported.
 * 
 */
public interface InterfaceModelBuilder<T extends InterfaceModel> {
	/**
	 * This method does the actual import. It must load any needed files from the
	 * given {@code file} and return a newly constructed {@link InterfaceModel}.
	 */
	public T load(String file) throws InterfaceModelLoadException;
}
