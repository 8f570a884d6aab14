/*
 * Tracks state coverage. init lists every state in the hierarchy, children and parallel substates
 * included, as a target. update marks the states on FsmHelper.getPath of a reported state, or of a
 * transition's target, as finished. rate scores a candidate by a breadth-first search of the
 * states it leads to, weighting nearer uncovered states more. printMissing looks each remaining
 * state up by id in the test object and prints its path.
 */
package com.zalnono.testona.testsequence.statechart.model.coverage;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testsequence.statechart.model.ParallelState;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.StateMachineElement;
import com.zalnono.testona.testsequence.statechart.model.Transition;
import com.zalnono.testona.testsequence.statechart.util.FsmHelper;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class StateCoverage implements ICoverageCriterion {

	public List<State> targetStates = new ArrayList<State>();
	public List<State> finishedStates = new ArrayList<State>();
	
	/**
	 * Per-expansion weight factor for rateInternal; the constructor overwrites this default.
	 */
	private float punish = 0.95f;
	
	@Override
	public void init(State state) {
		targetStates.add(state);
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

	private void update(StateMachineElement up) {
		if (up == null) return;
		if (up instanceof State) {
			// Every state on the path getPath returns is marked, not just the reached state.
			for (State s : FsmHelper.getPath((State)up)) {
				if (targetStates.remove(s)) {
					finishedStates.add(s);
				}
			}
		}
		if (up instanceof Transition) {
			update(((Transition)up).getTarget());
		}
	}

	@Override
	public boolean isFinished() {
		return targetStates.isEmpty();
	}

	@Override
	public float getCompletion() {
		float finished = finishedStates.size();
		float total = targetStates.size()+finishedStates.size();
		return finished/total;
	}

	/**
	 * Breadth-first search over states from candidate: each newly seen targeted state adds 10
	 * times its queued weight. With punish 0.95, an uncovered candidate adds 10 and each uncovered
	 * direct successor adds 9.5. The origin's path is preloaded as seen, so those states never
	 * score.
	 */
	private float rateInternal(State origin, State candidate) {
		Queue<State> queue = new LinkedList<State>();
		Queue<Float> punishQueue = new LinkedList<Float>();
		List<State> seenAlready = new ArrayList<State>();
		
		if (origin != null) {
			for (State s : FsmHelper.getPath(origin)) seenAlready.add(s);
		}
		
		float punishment = 1;
		queue.add(candidate);
		punishQueue.add(punishment);
		float result = 0f;
		float localPunish = 0f;
		while (!queue.isEmpty()) {
			State node = queue.poll();
			localPunish = punishQueue.poll();
			// This check comes before seenAlready, which already holds origin. Each return to
			// origin adds 100, but only after something has scored.
			if (node == origin) {
				if (result > 0) //We found a loop back to the origin
					result += 100;
				continue;
			}
			
			if (seenAlready.contains(node)) continue;
			seenAlready.add(node);
			
			if (targetStates.contains(node)){
				result += 10.0f*localPunish;
			} else {
				result += 0.0f;
			}
			
			if (node.getOutgoing() != null) {
				// The weight shrinks once per dequeued state that has outgoing transitions;
				// children and substates queued afterwards get the same reduced weight.
				punishment *= punish;
				
				for (Transition t : node.getOutgoing()) {
					queue.add(t.getTarget());
					punishQueue.add(punishment);
				}
			}
			if (node.getChildren() != null) {
				for (State s : node.getChildren()) {
					queue.add(s);
					punishQueue.add(punishment);
				}
			}
			if (node instanceof ParallelState && ((ParallelState)node).getSubStates() != null) {
				for (State s : ((ParallelState)node).getSubStates()) {
					queue.add(s);
					punishQueue.add(punishment);
				}
			}
		}
		return result;
	}

	/**
	 * @param candidate 
	 * @return
	 */
	@Override
	public float rate(StateMachineElement candidate) {
		if (candidate instanceof State) {
			return rateInternal(null, (State) candidate);
		}
		if (candidate instanceof Transition) {
			// A self-loop reaches no new state, so it scores 0.
			if (((Transition)candidate).getSource() == ((Transition)candidate).getTarget()) {
				return 0; //This is not new...
			}
			// The search starts at the target and treats the source as origin, so loops back to
			// the source earn the bonus.
			return rateInternal(((Transition)candidate).getSource(), ((Transition)candidate).getTarget());
		}
		return 0;
	}

	@Override
	public void printMissing(TestonaObject testObject) {
		for (State s : targetStates) {
			// Each missing state is printed as the path of the model element with the same id.
			System.out.println("  MISSING: "+ModelHelper.buildRepresentation((TreeItem)ModelHelper.getElementById(testObject, s.getId()), RepresentationStyle.PATH));
		}
	}
	
	public StateCoverage(float punish) {
		this.punish = punish;
	}

	@Override
	public void update(List<StateMachineElement> update) {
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
