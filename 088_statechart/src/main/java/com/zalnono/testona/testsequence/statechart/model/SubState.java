/*
 * A State subtype with no members of its own; ParallelState's subStates hold it.
 */
package com.zalnono.testona.testsequence.statechart.model;

public class SubState extends State {

	public SubState() {
		super();
	}
	
}
