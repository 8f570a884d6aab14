/*
 * Accepts an object for a property sheet section only if, after selection transformation, it is a
 * GlobalSuperType carrying a ParameterTag under the "Parameter" key.
 */
package com.zalnono.testona.variants.gui.sheet.filter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.variants.variant.tag.ParameterTag;

import org.eclipse.jface.viewers.IFilter;

public class ParamterTagFilter implements IFilter{

	public boolean select(Object toTest) {
		Object obj = SelectionTransformationUtil.transformSelection(toTest);	
			
		if(!(obj instanceof GlobalSuperType)){
			return false;
		}
		
		Tag tag = ((GlobalSuperType)obj).getTagByType("Parameter");
	
		// A null lookup result or any tag that is not a ParameterTag fails instanceof, so the
		// object is rejected.
		if(!(tag instanceof ParameterTag)){
			return false;
		}
	
		return true;
	}
}
