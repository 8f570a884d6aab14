package com.zalnono.testona.imports.idmm.transformation.idmm;

/**
 * Marker interface for model aggregates (e.g. a set of model documents, that
 * constitutes a model in the end) that can be transformed into a
 * {@link Domain}.
 * 
 */
public interface InterfaceModel {
}
