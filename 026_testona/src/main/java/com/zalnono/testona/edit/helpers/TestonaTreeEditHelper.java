package com.zalnono.testona.edit.helpers;

/**
 * This edit helper is used to handle edit commands for the tree element.
 */
public class TestonaTreeEditHelper extends TestonaBaseEditHelper {
	
}
