package com.zalnono.testona.edit.helpers;

/**
 * This edit helper is used to handle edit commands for the composition element.
 */
public class TestonaCompositionEditHelper extends TestonaBaseEditHelper {
	
}
