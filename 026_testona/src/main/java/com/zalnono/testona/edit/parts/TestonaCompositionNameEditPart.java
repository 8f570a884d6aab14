package com.zalnono.testona.edit.parts;

import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.parsers.MessageFormatParser;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.gmf.runtime.common.ui.services.parser.IParser;
import org.eclipse.gmf.runtime.notation.View;

/**
 * The name label of a composition; its figure is the name figure of the composition's shape. It works as
 * the class's label does and differs from it only in its parser.
 * 
 * @generated NOT
 */
public class TestonaCompositionNameEditPart extends TestonaClassNameEditPart {

	/**
	 * @generated
	 */
	public static final int VISUAL_ID = 5005;

	/**
	 * @generated
	 */
	private IParser parser;

	/**
	 * @generated
	 */
	public TestonaCompositionNameEditPart(View view) {
		super(view);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public IParser getParser() {
		if (parser == null) {
			parser = new MessageFormatParser(new EAttribute[] { TestonaPackage.eINSTANCE.getGlobalSuperType_Name() });
		}
		return parser;
	}
}
