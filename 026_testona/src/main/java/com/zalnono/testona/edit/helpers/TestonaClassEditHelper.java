package com.zalnono.testona.edit.helpers;

/**
 * This edit helper is used to handle edit commands for the class element.
 */
public class TestonaClassEditHelper extends TestonaBaseEditHelper {
	
}
