/*
 * GMF text style subclass whose instances start centered and report the styles package's
 * TextAlignmentStyle class as their EMF type.
 */
package com.zalnono.testona.styles.impl;

import com.zalnono.testona.styles.StylesPackage;
import com.zalnono.testona.styles.TextAlignmentStyle;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.gmf.runtime.notation.TextAlignment;
import org.eclipse.gmf.runtime.notation.impl.TextStyleImpl;

public class TextAlignmentStyleImpl extends TextStyleImpl implements TextAlignmentStyle
{
	protected TextAlignmentStyleImpl()
	{
		// Set in the constructor so every new instance starts centered.
		this.setTextAlignment(TextAlignment.CENTER_LITERAL);
	}

	@Override
	protected EClass eStaticClass()
	{
		return StylesPackage.Literals.TEXT_ALIGNMENT_STYLE;
	}
}
