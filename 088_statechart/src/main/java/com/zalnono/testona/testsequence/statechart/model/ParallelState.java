/*
 * A State that keeps a mutable list of SubState entries, handed out and replaced directly by
 * getter and setter; toString appends them after the base text, bracketed and joined by " | ",
 * e.g. "[a | b]".
 */
package com.zalnono.testona.testsequence.statechart.model;

import java.util.ArrayList;
import java.util.List;

public class ParallelState extends State {
	
	private java.util.List<SubState> subStates = new ArrayList<SubState>();

	public ParallelState() {
		super();
	}
	
	public java.util.List<SubState> getSubStates() {
		return this.subStates;
	}

	public void setSubStates(java.util.List<SubState> subStates) {
		this.subStates = subStates;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());	
		if (subStates != null && !subStates.isEmpty()) {
			sb.append('[');
			for (State s : subStates) {
				// indexOf finds the first equal entry, so a separator goes before every entry not
				// equal to the first.
				if (subStates.indexOf(s) != 0) sb.append(" | ");
				sb.append(s.toString());
			}
			sb.append(']');
		}
		return sb.toString();
	}
	
}
