package com.zalnono.testona.testsequence.statechart.model;

import java.util.List;

/**
 * A state of the state machine read from the tree: one per tree item, known by the item's id. It
 * holds its parent, its child states (null when it has none), the transitions leaving and
 * entering it (null until the first one is added), and its position: the child state a walk
 * starts in.
 */
public class State extends StateMachineElement {

	private int id;
	private String name;
	private State parent;
	private List<State> children;
	private List<Transition> outgoing;
	private List<Transition> incoming;
	private State position;

	public State() {
		super();
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public State getParent() {
		return parent;
	}

	public void setParent(State parent) {
		this.parent = parent;
	}

	public List<State> getChildren() {
		return children;
	}

	public void setChildren(List<State> children) {
		this.children = children;
	}

	public List<Transition> getOutgoing() {
		return outgoing;
	}

	public void setOutgoing(List<Transition> outgoing) {
		this.outgoing = outgoing;
	}

	public List<Transition> getIncoming() {
		return incoming;
	}

	public void setIncoming(List<Transition> incoming) {
		this.incoming = incoming;
	}

	public State getPosition() {
		return position;
	}

	public void setPosition(State position) {
		this.position = position;
	}

	/**
	 * States are the same when they stand for the same tree item.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (!(obj instanceof State))
			return false;
		return id == ((State) obj).id;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return name + " (" + id + ")";
	}
}
