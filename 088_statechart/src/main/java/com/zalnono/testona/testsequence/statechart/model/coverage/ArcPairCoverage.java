/*
 * Tracks pairwise coverage of transitions taken together in parallel substates. init builds one
 * target tuple for each pairing of a transition in one substate's child states with a transition
 * in another substate's. update marks a tuple finished when both its transitions arrive in the
 * same update call. rate always returns 0, so choosing a transition goes through rateComplex. That
 * method scores a position's transitions against the other active regions and the transitions
 * already fixed, then falls back to a lookahead and then to the parent state.
 */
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

public class ArcPairCoverage implements ICoverageCriterion {

	/**
	 * The pair is ordered by source id and then by target id, so ArcTuple(x, y) normally equals
	 * ArcTuple(y, x). For example, with source ids 5 and 2 the id-2 transition is stored as a.
	 * equals compares both members by identity.
	 */
	public class ArcTuple {
		Transition a, b;
		
		public ArcTuple (Transition a, Transition b) {
			if (a.getSource().getId() < b.getSource().getId()) {
				this.a = a;
				this.b = b;
			} else {
				if (a.getSource().getId() == b.getSource().getId()) {
					if (a.getTarget().getId() < b.getTarget().getId()) {
						this.a = a;
						this.b = b;
					} else {
						this.a = b;
						this.b = a;
					}
				} else {
					this.a = b;
					this.b = a;
				}
			}
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + a.hashCode();
			result = prime * result + b.hashCode();
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (obj.getClass() != getClass())
				return false;
			ArcTuple other = (ArcTuple) obj;
			if (other.a != this.a || other.b != this.b) {
				return false;
			}
			return true;
		}
	}

	/**
	 * Tuples still to cover, read by rateComplex, ratePartial and printMissing.
	 */
	public List<ArcTuple> targetTuples = new ArrayList<ArcTuple>();
	public List<ArcTuple> finishedTuples = new ArrayList<ArcTuple>();

	/**
	 * Recursion depth for ratePartial; 0 turns the lookahead stage off.
	 */
	private int lookAhead = 0;

	public ArcPairCoverage(int lookAhead) {
		this.lookAhead = lookAhead;
	}

	private List<ArcTuple> combineSubStates(List<Transition> arcs) {
		List<ArcTuple> result = new ArrayList<ArcPairCoverage.ArcTuple>();
		// Builds every unordered pair with i < j, so n arcs give n(n-1)/2 tuples; 3 arcs give 3,
		// and fewer than two give none.
		for (int i = 0; i<arcs.size()-1; i++) {
			for (int j = i+1; j<arcs.size(); j++) {
				Transition a = arcs.get(i);
				Transition b = arcs.get(j);
				ArcTuple t = new ArcTuple (a, b);
				result.add(t);
			}
		}
		return result;
	}

	private Collection<ArcTuple> combineSubStateChildren(
			List<SubState> states) {
		// For each pair of distinct substates, pairs every outgoing transition of the states
		// FsmHelper.findChildStates returns for the first with every one for the second. For
		// example, 2 and 3 transitions give 6 tuples for that pair.
		List<ArcTuple> result = new ArrayList<ArcPairCoverage.ArcTuple>();
		for (int i = 0; i<states.size()-1; i++) {
			for (int j = i+1; j<states.size(); j++) {
				State a = states.get(i);
				State b = states.get(j);
				
				List<State> bList = FsmHelper.findChildStates(b);
				for (State aChild : FsmHelper.findChildStates(a)) {
					if (aChild.getOutgoing() != null) {
						for (Transition aTrans : aChild.getOutgoing()) {
							for (State bChild : bList) {
								if (bChild.getOutgoing() != null) {
									for (Transition bTrans : bChild.getOutgoing()) {
										ArcTuple t = new ArcTuple (aTrans, bTrans);
										result.add(t);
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

	@Override
	public void init(State hcfsm) {
		List<SubState> subStates = new ArrayList<SubState>();
		if (hcfsm instanceof ParallelState) {
			for (SubState s : ((ParallelState)hcfsm).getSubStates()) {
				subStates.add(s);
			}
		} else {
			// A non-parallel root is cast to SubState and counted together with the substates of
			// its direct ParallelState children.
			subStates.add((SubState)hcfsm);
			if (hcfsm.getChildren() != null) {
				for (State c : hcfsm.getChildren()){
					if (c instanceof ParallelState) {
						for (SubState s : ((ParallelState)c).getSubStates()) {
							subStates.add(s);
						}
					}
				}
			}
		}
		// With fewer than two substates there are no targets, so isFinished is true at once and
		// getCompletion reports 1.
		if (subStates.size()<2) return;
		
		targetTuples.addAll(combineSubStateChildren(subStates));
		System.out.println("Number of tuples found: "+targetTuples.size());
	}

	@Override
	public boolean isFinished() {
		return targetTuples.isEmpty();
	}

	@Override
	public float getCompletion() {
		float finished = finishedTuples.size();
		// As in ArcCoverage, the coverage is full when nothing was targeted.
		float total = targetTuples.size()+finishedTuples.size();
		if (total == 0) return 1f;
		return finished/total;
	}

	@Override
	public void update(List<StateMachineElement> update) {
		// Only transitions that arrive in the same batch are paired with each other; every
		// resulting tuple still targeted moves to finishedTuples.
		List<Transition> arcs = new ArrayList<Transition>();
		for (StateMachineElement sme : update) {
			if (sme instanceof Transition) arcs.add((Transition)sme);
		}
		if (arcs.isEmpty()) return;
		
		List<ArcTuple> tuplesFound = combineSubStates(arcs);
		for (ArcTuple t : tuplesFound) {
			if (targetTuples.remove(t)) {
				finishedTuples.add(t);
			}
		}
	}

	@Override
	public float rate(StateMachineElement candidate) {
		return 0f;
	}

	@Override
	public void printMissing(TestonaObject testObject) {
		for (ArcTuple s : targetTuples) {
			System.out.println("  MISSING: ("+s.a+", "+s.b+")");
		}
	}
	
/**
 * Chooses the transition to take from position. sme holds the other elements of the current
 * configuration and fixedElements the transitions already chosen; the result is the
 * highest-scoring candidate, or a lookahead or parent-level choice when none scores.
 */
public Transition rateComplex(State position, List<StateMachineElement> sme, List<StateMachineElement> fixedElements) {
		
		// Extract atomic sub-states from complex list 
		List<SubState> atomic = new ArrayList<SubState>();
		// A SubState counts as atomic if it has no children or if none of its children is also in
		// sme, so only the innermost active level of each region is compared.
		for (StateMachineElement e : sme) {
			if (e instanceof SubState) {
				if (((SubState)e).getChildren() == null) {
					atomic.add((SubState) e);
				} else {
					boolean nonAtomicHandleAnyway = true;
					for (State child : ((SubState)e).getChildren()) {
						if (sme.contains(child)) {
							nonAtomicHandleAnyway = false;
							break;
						}
					}
					if (nonAtomicHandleAnyway) atomic.add((SubState)e);
				}
			}
		}
		List<Transition> fixed = new ArrayList<Transition>();
		for (StateMachineElement e : fixedElements) {
			if (e instanceof Transition) fixed.add((Transition) e);
		}

		List<Transition> candidates = new ArrayList<Transition>();
		// A synthetic self-transition stands for staying in position. It goes first unless an
		// equal one is already outgoing, and it is the result while every score is 0.
		Transition selfTrans = new Transition(position, position);
		if (position.getOutgoing() != null) {
			candidates.addAll(position.getOutgoing());
		}
		if (!candidates.contains(selfTrans)) candidates.add(0, selfTrans);
		
		Transition result = selfTrans;
		// A lone position with nothing fixed and exactly one outgoing transition takes that
		// transition directly.
		if (fixedElements.isEmpty() && sme.size() == 1 &&
				sme.get(0) == position && position.getOutgoing() != null && position.getOutgoing().size() == 1) return position.getOutgoing().get(0);
		int maxRating = 0;
		for (Transition p : candidates) {
			int rating = 0;
			
			//Check compatibility with atomic substates 
			for (SubState a : atomic) {
				if (a == position) continue;
				List<Transition> otherCandidates = new ArrayList<Transition>();
				if (a.getOutgoing() != null) {
					otherCandidates.addAll(a.getOutgoing());
				}
				Transition aself = new Transition (a, a);
				if (!otherCandidates.contains(aself)) otherCandidates.add(aself);
				for (Transition t : otherCandidates) {
					// Adds 10 for each remaining tuple that pairs p with any move of another
					// atomic substate, its staying put included; two such tuples give 20.
					if (targetTuples.contains(new ArcTuple(p, t))) {
						rating += 10;
					}
				}
			}
			//Check compatibility with already chosen transition 
			for (Transition a : fixed) {
				// Fixed transitions that enter position are skipped.
				if (a.getTarget() == position) continue;
				if (targetTuples.contains(new ArcTuple(p, a))) {
					rating += 10;
				}
			}
			// The comparison is strict, so on ties the earliest candidate wins.
			if (rating > maxRating) {
				maxRating = rating;
				result = p;
			}
		}

		if (maxRating == 0 && lookAhead > 0) {
			// The lookahead rates only position's real outgoing transitions and drops the
			// self-transition; if position has none, the earlier candidate list stays.
			if (position.getOutgoing() != null) candidates = position.getOutgoing();
			int rating = 0;
			for (Transition p : candidates) {
				List<State> fixedStates = new ArrayList<State>();
				for (Transition f : fixed) {
					fixedStates.add(f.getTarget());
				}				
				rating = ratePartial(p, lookAhead, fixedStates);
				if (rating > maxRating) {
					maxRating = rating;
					result = p;
				}
			}
		}
		// If nothing has scored yet, the method retries from the parent with only the other states
		// of sme and returns a transition of the parent. The recursion ends at a state with no
		// parent.
		if (maxRating == 0 && position.getParent() != null) {
			
			//Retry at the parent...
			List<StateMachineElement> smeWithoutSelf = new ArrayList<StateMachineElement>();
			for (StateMachineElement s : sme) {
				if (s instanceof State && !s.equals(position)) smeWithoutSelf.add(s);
			}
			return rateComplex(position.getParent(), smeWithoutSelf, fixedElements);	
		}
		return result;
	}
	
	/**
	 * Scores the target state s of l. Each remaining tuple whose a or b transition starts at s's
	 * id adds 8, or 80 when the partner's source is in fixed. For example, one partner in a fixed
	 * state plus one outside it gives 88.
	 */
	private int ratePartial(Transition l, int limit, List<State> fixed) {
		int result = 0;

		State s = l.getTarget();
		int weight = 8;
		for (ArcTuple tuple : targetTuples) {
			if (tuple.a.getSource().getId() == s.getId()) {
				if (fixed.contains(tuple.b.getSource())) {
					weight = 80;
				} else {
					weight = 8;
				}
				result += weight;
			}
			if (tuple.b.getSource().getId() == s.getId()) {
				if (fixed.contains(tuple.a.getSource())) {
					weight = 80;
				} else {
					weight = 8;
				}
				result += weight;					
			}
		}
		// With limit above 1, the scores of each transition leaving s are added at limit - 1, so
		// limit 2 rates s and its direct successors.
		if (limit > 1 && l.getTarget().getOutgoing() != null) {
			for (Transition inner : l.getTarget().getOutgoing()) {
				result += ratePartial(inner, limit -1, fixed);
			}
		}

		return result;
	}
	/* (non-Javadoc)
	 * @see com.zalnono.testona.testsequence.statechart.model.coverage.ICoverageCriterion#getParams()
	 */
	@Override
	public String getParams() {
		StringBuilder sb = new StringBuilder();
		sb.append("Look Ahead: ");
		sb.append(this.lookAhead);
		return sb.toString();
	}	

}
