package com.zalnono.testona.styles;

import org.eclipse.gmf.runtime.notation.TextStyle;

/**
* A TextAlignmentStyle defines the Alignment of a given text within its parent. By default, the text
* is centered
* */
public interface TextAlignmentStyle extends TextStyle
{

}
