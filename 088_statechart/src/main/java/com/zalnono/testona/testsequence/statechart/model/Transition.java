package com.zalnono.testona.testsequence.statechart.model;

/**
 * An allowed step from a source state to a target state; a transition from a state to itself
 * stands for staying there.
 */
public class Transition extends StateMachineElement {

	private final State source;
	private final State target;

	public Transition(State source, State target) {
		super();
		this.source = source;
		this.target = target;
	}

	public State getSource() {
		return source;
	}

	public State getTarget() {
		return target;
	}

	/**
	 * Transitions are the same when they join the same states in the same direction.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof Transition))
			return false;
		Transition other = (Transition) obj;
		return source.equals(other.source) && target.equals(other.target);
	}

	@Override
	public int hashCode() {
		return 31 * source.hashCode() + target.hashCode();
	}

	@Override
	public String toString() {
		return source + " -> " + target;
	}
}
