package com.zalnono.testona.imports.excel.selection.requiredInterfaces;

/**
 * Reports which modifier keys were held during a selection click.
 */
public interface IModifierState
{
	public boolean isShiftKeyPressed();
	public boolean isControlKeyPressed();
}
