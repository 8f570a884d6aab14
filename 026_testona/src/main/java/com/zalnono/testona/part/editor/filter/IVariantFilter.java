/*
 * Declares the filter type known by the instance name variantFilter, exposing a collection of
 * draw2d figures, an active flag and a size.
 */
package com.zalnono.testona.part.editor.filter;

import com.zalnono.testona.part.editor.ITestonaFilter;

import java.util.Collection;

import org.eclipse.draw2d.IFigure;

public interface IVariantFilter extends ITestonaFilter{
	public static final String instanceName = "variantFilter";
	
	public Collection<IFigure> getDiagramVariantFigures();
	/**
	 * 
	 * @return If a filter is active
	 */
	public boolean isActive();
	
	public int getSize();
}
