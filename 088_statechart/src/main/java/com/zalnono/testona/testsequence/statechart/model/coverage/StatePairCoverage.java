package com.zalnono.testona.testsequence.statechart.model.coverage;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.testsequence.statechart.model.ParallelState;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.StateMachineElement;
import com.zalnono.testona.testsequence.statechart.model.SubState;
import com.zalnono.testona.testsequence.statechart.model.Transition;
import com.zalnono.testona.testsequence.statechart.util.FsmHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Targets are the pairs of states of two different sub-states (regions) that can be active at
 * once; a pair is covered when both states are reported in the same update. Shaped as
 * {@link ArcPairCoverage}, over states instead of transitions.
 */
public class StatePairCoverage implements ICoverageCriterion {

	/**
	 * Unordered pair of states; the constructor sorts by id, so both argument orders give the same
	 * tuple.
	 */
	public class StateTuple {
		State a, b;

		public StateTuple(State a, State b) {
			if (a.getId() <= b.getId()) {
				this.a = a;
				this.b = b;
			} else {
				this.a = b;
				this.b = a;
			}
		}

		@Override
		public int hashCode() {
			return 31 * a.hashCode() + b.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null || obj.getClass() != getClass())
				return false;
			StateTuple other = (StateTuple) obj;
			return a.equals(other.a) && b.equals(other.b);
		}
	}

	public List<StateTuple> targetTuples = new ArrayList<StateTuple>();
	public List<StateTuple> finishedTuples = new ArrayList<StateTuple>();

	private int lookAhead = 0;

	public StatePairCoverage(int lookAhead) {
		this.lookAhead = lookAhead;
	}

	private List<StateTuple> combineStates(List<State> states) {
		List<StateTuple> result = new ArrayList<StateTuple>();
		for (int i = 0; i < states.size() - 1; i++) {
			for (int j = i + 1; j < states.size(); j++) {
				result.add(new StateTuple(states.get(i), states.get(j)));
			}
		}
		return result;
	}

	/**
	 * Pairs every state under one sub-state with every state under another; states under the same
	 * sub-state are never paired.
	 */
	private Collection<StateTuple> combineSubStateChildren(List<SubState> states) {
		List<StateTuple> result = new ArrayList<StateTuple>();
		for (int i = 0; i < states.size() - 1; i++) {
			for (int j = i + 1; j < states.size(); j++) {
				List<State> bList = FsmHelper.findChildStates(states.get(j));
				for (State aChild : FsmHelper.findChildStates(states.get(i))) {
					for (State bChild : bList) {
						result.add(new StateTuple(aChild, bChild));
					}
				}
			}
		}
		return result;
	}

	@Override
	public void init(State hcfsm) {
		List<SubState> subStates = new ArrayList<SubState>();
		if (hcfsm instanceof ParallelState) {
			subStates.addAll(((ParallelState) hcfsm).getSubStates());
		} else {
			subStates.add((SubState) hcfsm);
			if (hcfsm.getChildren() != null) {
				for (State c : hcfsm.getChildren()) {
					if (c instanceof ParallelState) {
						subStates.addAll(((ParallelState) c).getSubStates());
					}
				}
			}
		}
		if (subStates.size() < 2) return;

		targetTuples.addAll(combineSubStateChildren(subStates));
	}

	@Override
	public boolean isFinished() {
		return targetTuples.isEmpty();
	}

	@Override
	public float getCompletion() {
		float finished = finishedTuples.size();
		float total = targetTuples.size() + finishedTuples.size();
		if (total == 0) return 1f;
		return finished / total;
	}

	/**
	 * The states reported in the same update are active together, so each pair of them counts as
	 * covered.
	 */
	@Override
	public void update(List<StateMachineElement> update) {
		List<State> states = new ArrayList<State>();
		for (StateMachineElement sme : update) {
			if (sme instanceof State) states.add((State) sme);
		}
		for (StateTuple t : combineStates(states)) {
			if (targetTuples.remove(t)) {
				finishedTuples.add(t);
			}
		}
	}

	@Override
	public float rate(StateMachineElement candidate) {
		// Always 0; this criterion scores candidates in rateComplex.
		return 0f;
	}

	@Override
	public void printMissing(TestonaObject testObject) {
		for (StateTuple s : targetTuples) {
			System.out.println("  MISSING: (" + s.a + ", " + s.b + ")");
		}
	}

	/**
	 * Picks the transition from position whose target forms the most target tuples with the
	 * states the other atomic sub-states can be in next and with the fixed states; if nothing
	 * scores, it tries look-ahead and then the parent.
	 */
	public Transition rateComplex(State position, List<StateMachineElement> sme, List<StateMachineElement> fixedElements) {
		List<SubState> atomic = new ArrayList<SubState>();
		for (StateMachineElement e : sme) {
			if (e instanceof SubState) {
				boolean atomicState = true;
				if (((SubState) e).getChildren() != null) {
					for (State child : ((SubState) e).getChildren()) {
						if (sme.contains(child)) {
							atomicState = false;
							break;
						}
					}
				}
				if (atomicState) atomic.add((SubState) e);
			}
		}
		List<State> fixed = new ArrayList<State>();
		for (StateMachineElement e : fixedElements) {
			if (e instanceof State) fixed.add((State) e);
		}

		List<Transition> candidates = new ArrayList<Transition>();
		Transition selfTrans = new Transition(position, position);
		if (position.getOutgoing() != null) {
			candidates.addAll(position.getOutgoing());
		}
		if (!candidates.contains(selfTrans)) candidates.add(0, selfTrans);

		Transition result = selfTrans;
		if (fixed.isEmpty() && sme.size() == 1 && sme.get(0) == position && position.getOutgoing() != null
				&& position.getOutgoing().size() == 1) return position.getOutgoing().get(0);
		int maxRating = 0;
		for (Transition p : candidates) {
			int rating = 0;
			for (SubState a : atomic) {
				if (a == position) continue;
				List<State> otherCandidates = new ArrayList<State>();
				otherCandidates.add(a);
				if (a.getOutgoing() != null) {
					for (Transition t : a.getOutgoing()) {
						if (!otherCandidates.contains(t.getTarget())) otherCandidates.add(t.getTarget());
					}
				}
				for (State s : otherCandidates) {
					if (targetTuples.contains(new StateTuple(p.getTarget(), s))) {
						rating += 10;
					}
				}
			}
			for (State f : fixed) {
				if (f == position) continue;
				if (targetTuples.contains(new StateTuple(p.getTarget(), f))) {
					rating += 10;
				}
			}
			if (rating > maxRating) {
				maxRating = rating;
				result = p;
			}
		}

		if (maxRating == 0 && lookAhead > 0) {
			if (position.getOutgoing() != null) candidates = position.getOutgoing();
			for (Transition p : candidates) {
				int rating = ratePartial(p, lookAhead, fixed);
				if (rating > maxRating) {
					maxRating = rating;
					result = p;
				}
			}
		}
		if (maxRating == 0 && position.getParent() != null) {
			List<StateMachineElement> smeWithoutSelf = new ArrayList<StateMachineElement>();
			for (StateMachineElement s : sme) {
				if (s instanceof State && !s.equals(position)) smeWithoutSelf.add(s);
			}
			return rateComplex(position.getParent(), smeWithoutSelf, fixedElements);
		}
		return result;
	}

	/**
	 * Scores the open tuples holding a state that a walker entering the target of l can be in
	 * after its next step (the target or one of its successors, as {@link ArcPairCoverage} scores
	 * the transitions leaving the target): 80 if the partner is a fixed state, else 8; then
	 * recurses limit-1 levels deep along the target's outgoing transitions.
	 */
	private int ratePartial(Transition l, int limit, List<State> fixed) {
		int result = 0;
		State s = l.getTarget();
		List<State> next = new ArrayList<State>();
		next.add(s);
		if (s.getOutgoing() != null) {
			for (Transition t : s.getOutgoing()) {
				next.add(t.getTarget());
			}
		}
		for (StateTuple tuple : targetTuples) {
			if (next.contains(tuple.a)) {
				result += fixed.contains(tuple.b) ? 80 : 8;
			}
			if (next.contains(tuple.b)) {
				result += fixed.contains(tuple.a) ? 80 : 8;
			}
		}
		if (limit > 1 && s.getOutgoing() != null) {
			for (Transition inner : s.getOutgoing()) {
				result += ratePartial(inner, limit - 1, fixed);
			}
		}
		return result;
	}

	@Override
	public String getParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("Look Ahead: ");
		sb.append(this.lookAhead);
		return sb.toString();
	}

}
