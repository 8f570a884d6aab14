package com.zalnono.testona.edit.helpers;

/**
 * This edit helper is used to handle edit commands for the classification element.
 */
public class TestonaClassificationEditHelper extends TestonaBaseEditHelper {
	
}
