/*
 * Property-sheet filter that unwraps the selection first and then accepts it only when it is a
 * GlobalSuperType whose tag of the image type is an ImgTag.
 */
package com.zalnono.testona.tag.img.sheet.filter;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.util.SelectionTransformationUtil;

import imgtag.ImgTag;

import org.eclipse.jface.viewers.IFilter;

public class ImgTagFilter implements IFilter {

  /********************************************************************************
   * 
   * Methods
   * 
   ********************************************************************************/

  /*
   * (non-Javadoc)
   * 
   * @see org.eclipse.jface.viewers.IFilter#select(java.lang.Object)
   */
  public boolean select(Object toTest) {

    toTest = SelectionTransformationUtil.transformSelection(toTest);

    if (!(toTest instanceof GlobalSuperType))
      return false;

    // Rejects both a missing tag and a tag of another class.
    Tag bdt = ((GlobalSuperType) toTest).getTagByType(ImgTag.TAG_TYPE);
    if (!(bdt instanceof ImgTag))
      return false;

    return true;
  }

}
