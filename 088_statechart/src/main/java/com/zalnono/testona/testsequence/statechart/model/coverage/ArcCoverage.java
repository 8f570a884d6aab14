/*
 * Tracks transition coverage. init walks the state tree through children and parallel substates
 * and collects every outgoing transition as a target. update moves each reported transition from
 * targetTrans to finishedTrans. rate scores candidate transitions for the next step, so init has
 * to run before rating or updating. The score comes from a breadth-first search from the
 * candidate, so a transition that opens up several uncovered transitions nearby scores higher.
 */
package com.zalnono.testona.testsequence.statechart.model.coverage;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.testsequence.statechart.model.ParallelState;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.StateMachineElement;
import com.zalnono.testona.testsequence.statechart.model.Transition;
import com.zalnono.testona.testsequence.statechart.util.FsmHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Set;

public class ArcCoverage implements ICoverageCriterion {

	/**
	 * Transitions not yet taken; isFinished is true once this list is empty.
	 */
	public List<Transition> targetTrans = new ArrayList<Transition>();
	public List<Transition> finishedTrans = new ArrayList<Transition>();
	
	/**
	 * Factor applied to the weight per expanded transition in rateInternal; the constructor
	 * overwrites this default.
	 */
	private float punish = 0.1f;
	
	@Override
	public void init(State state) {
		if (state.getOutgoing() != null) {
			for (Transition t : state.getOutgoing()) {
				targetTrans.add(t);
			}
		}
		if (state.getChildren() != null) {
			for (State child : state.getChildren()) {
				init(child);
			}
		}
		if (state instanceof ParallelState && ((ParallelState)state).getSubStates() != null) {
			for (State sub : ((ParallelState)state).getSubStates()) {
				init(sub);
			}
		}
	}

	@Override
	public boolean isFinished() {
		return targetTrans.isEmpty();
	}

	@Override
	public float getCompletion() {
		float finished = finishedTrans.size();
		// The total stays the same as transitions move between lists; with no targets at all, the
		// coverage is full.
		float total = targetTrans.size()+finishedTrans.size();
		if (total == 0) return 1f;
		return finished/total;
	}

	private void update(StateMachineElement update) {
		if (update == null) return;
		if (update instanceof Transition) {
			// Only a transition still in targetTrans moves, so a repeat of an already finished
			// transition changes nothing.
			if (targetTrans.remove(update)) {
				finishedTrans.add((Transition)update);
			}
		}
	}

	/**
	 * @param candidate 
	 * @return
	 */
	@Override
	public float rate(StateMachineElement candidate) {
		
		// States always score 0; only transitions are rated.
		if (candidate instanceof State) return 0;
		if (candidate instanceof Transition) {
			// An uncovered self-loop gets a flat 100 without any search.
			if (targetTrans.contains(candidate) && ((Transition)candidate).getSource() == ((Transition)candidate).getTarget()) {
				return 100; //we want this Transition!
			}
			return rateInternal((Transition) candidate);
		}
		return 0;
	}

	@Override
	public void printMissing(TestonaObject testObject) {
		for (Transition t : targetTrans) {
			System.out.println("  MISSING: "+t);
		}
	}

	/**
	 * @param candidate
	 * @return
	 */
	private float rateInternal(Transition candidate) {
		// Breadth-first search over transitions, starting at the candidate: each newly dequeued
		// transition that is still targeted adds 10 times the weight it was queued with. With
		// punish 0.1, a targeted candidate adds 10 and each targeted successor queued after its
		// expansion adds 1.
		Queue<Transition> queue = new LinkedList<Transition>();
		Queue<Float> punishQueue = new LinkedList<Float>();
		Set<Transition> seenAlready = new HashSet<Transition>();
		
		Set<State> origin = new HashSet<State>();
		// The search does not expand transitions that lead into the states FsmHelper.getPath gives
		// for the candidate's source, so paths returning there go no further.
		for (State s : FsmHelper.getPath(candidate.getSource())) origin.add(s);
		
		float punishment = 1;
		queue.add(candidate);
		punishQueue.add(punishment);
		float result = 0f;
		float localPunish = 0f;
		while (!queue.isEmpty()) {
			Transition trans = queue.poll();
			localPunish = punishQueue.poll();
			// A transition can be queued from several states before it is dequeued, so duplicates
			// are dropped here.
			if (seenAlready.contains(trans)) continue;
			seenAlready.add(trans);
			
			if (targetTrans.contains(trans)){
				result += 10.0f*localPunish;
			} else {
				result += 0.0f;
			}
			
			if (origin.contains(trans.getTarget())) continue;
			
			// The weight shrinks once per expanded transition, not per depth. With punish 0.1, the
			// successors of the first expanded successor get 0.01 and those of the next one get
			// 0.001.
			punishment *= punish;
			if (trans.getTarget().getOutgoing() != null) {
				for (Transition t : trans.getTarget().getOutgoing()) {
					if (!seenAlready.contains(t)) {
						queue.add(t);
						punishQueue.add(punishment);
					}
				}
			}
			// Transitions leaving the target's child states are queued too, so entering a
			// composite state reaches the moves out of its children.
			if (trans.getTarget().getChildren() != null) {
				for (State s : trans.getTarget().getChildren()) {
					if (s.getOutgoing() != null) {
						for (Transition t : s.getOutgoing()) {
							if (!seenAlready.contains(t)) {
								queue.add(t);
								punishQueue.add(punishment);
							}
						}
					}
				}
			}			
			// For a parallel target, the search queues the transitions of each substate and of
			// each substate's direct children.
			if (trans.getTarget() instanceof ParallelState) {
				for (State s : ((ParallelState)trans.getTarget()).getSubStates()) {
					if (s.getOutgoing() != null) {
						for (Transition t : s.getOutgoing()) {
							if (!seenAlready.contains(t)) {
								queue.add(t);
								punishQueue.add(punishment);
							}
						}
					}
					if (s.getChildren() != null) {
						for (State child : s.getChildren()) {
							if (child.getOutgoing() != null) {
								for (Transition t : child.getOutgoing()) {
									if (!seenAlready.contains(t)) {
										queue.add(t);
										punishQueue.add(punishment);
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	
	public ArcCoverage(float punish) {
		this.punish = punish;
	}

	/* (non-Javadoc)
	 * @see com.zalnono.testona.testsequence.statechart.model.coverage.ICoverageCriterion#update(java.util.List)
	 */
	@Override
	public void update(List<StateMachineElement> update) {
		// Elements are applied in order; nulls and states leave the lists unchanged.
		for (StateMachineElement sme : update) {
			update(sme);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.zalnono.testona.testsequence.statechart.model.coverage.ICoverageCriterion#getParams()
	 */
	@Override
	public String getParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("Punishment: ");
		sb.append(this.punish);
		return sb.toString();
	}	

}
