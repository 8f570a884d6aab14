/*
 * Steps a hierarchical state machine through test steps by keeping a tree of walkers, one per
 * active composite or parallel region, mirrored in a flat walkerList. Each walk round moves every
 * leaf walker along one transition picked by the coverage criterion, then rebuilds the walker tree
 * around the transition's target and reports the new configuration to the criterion. getStep turns
 * the current leaf positions into marks on the classification tree, looked up by id in treeItems.
 * The constructor or backToStart must run before walk or getStep.
 */
package com.zalnono.testona.testsequence.statechart.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testsequence.statechart.model.ParallelState;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.StateMachineElement;
import com.zalnono.testona.testsequence.statechart.model.Transition;
import com.zalnono.testona.testsequence.statechart.model.coverage.ArcPairCoverage;
import com.zalnono.testona.testsequence.statechart.model.coverage.ICoverageCriterion;
import com.zalnono.testona.testsequence.statechart.model.coverage.StatePairCoverage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.Stack;

import org.eclipse.emf.ecore.EObject;

public class FsmWalker {

	/**
	 * Root state of the machine; also searched by id when extra walkers are added.
	 */
	private State hcfsm;
	/**
	 * Root of the walker tree; getStep and print start here.
	 */
	private Walker walker;
	/**
	 * Every live walker, nested ones too; walkers are added here as soon as they are created, and
	 * a walker removed from it is skipped for the rest of a round.
	 */
	private List<Walker> walkerList;
	private ICoverageCriterion cover;

	/**
	 * Tracks the current substate (position) inside one composite state (state); nested composite
	 * or parallel positions get child walkers.
	 */
	private class Walker {
		public State state;
		public State position;
		public List<Walker> children = new ArrayList<Walker>();
		public Walker parent;

		/**
		 * backToStart already runs here, so child walkers are created and added to walkerList
		 * during construction.
		 */
		public Walker(State initialState, Walker parent) {
			this.state = initialState;
			this.parent = parent;
			this.backToStart();
		}

		/**
		 * Depth-first: this walker's position first, then each child's, all mapped through
		 * treeItems by state id.
		 */
		public List<TestonaClass> getPosition() {
			List<TestonaClass> result = new ArrayList<TestonaClass>();

			if (this.position != null) {
				result.add((TestonaClass) treeItems
						.get((this.position.getId())));
			}

			if (this.children.isEmpty()) {
				return result;
			}

			for (Walker w : this.children) {
				result.addAll(w.getPosition());
			}

			return result;
		}

		/**
		 * For a parallel pivot, one walker per substate; otherwise a walker only for the current
		 * position if that position is itself composite, and for a parallel position its regions
		 * are attached to this walker as well.
		 */
		private void attachChildWalker(State pivot) {
			if (pivot instanceof ParallelState) {
				if (((ParallelState) pivot).getSubStates() != null) {
					for (State sub : ((ParallelState) pivot).getSubStates()) {
						Walker subWalker = new Walker(sub, this);
						this.children.add(subWalker);
						walkerList.add(subWalker);
					}

				}
			} else if (pivot.getChildren() != null
					&& !pivot.getChildren().isEmpty()) {
				State child = this.position;
				if (child != null) {
					if (child.getChildren() != null
							&& !child.getChildren().isEmpty()) {
						Walker childWalker = new Walker(child, this);
						this.children.add(childWalker);
						walkerList.add(childWalker);
					}
					if (child instanceof ParallelState) {
						attachChildWalker(child);
					}

				}
			}
		}

		/**
		 * Drops children without removing them from walkerList; the outer backToStart replaces
		 * that list first.
		 */
		public void backToStart() {
			this.children.clear();
			this.position = this.state.getPosition();
			this.attachChildWalker(this.state);
		}

		/**
		 * With a pair criterion the choice is delegated to rateComplex; otherwise the greedy
		 * search below runs, and null means no transition rated above zero.
		 */
		public Transition walk(List<Transition> excludeList) {
			if (cover instanceof StatePairCoverage) {
				List<StateMachineElement> stateMachineElements = new ArrayList<StateMachineElement>();
				List<StateMachineElement> fixedElements = new ArrayList<StateMachineElement>();

				// Walkers that already moved this round are passed as fixed, the others as still
				// open.
				for (Walker walk : walkerList) {
					if (finished.contains(walk)) {
						fixedElements.add(walk.position);
					} else {
						stateMachineElements.add(walk.position);
					}
				}

				return ((StatePairCoverage) cover).rateComplex(this.position,
						stateMachineElements, fixedElements);
			}

			if (cover instanceof ArcPairCoverage) {
				List<StateMachineElement> stateMachineElements = new ArrayList<StateMachineElement>();
				List<StateMachineElement> fixedElements = new ArrayList<StateMachineElement>();

				for (Walker walk : walkerList) {
					// A walker that moved is represented by the transition it took rather than its
					// position.
					if (arcs.containsKey(walk))
						fixedElements.add(arcs.get(walk));
					else {
						if (walk.position != null) {
							stateMachineElements.add(walk.position);
						}
					}
				}

				return ((ArcPairCoverage) cover).rateComplex(this.position,
						stateMachineElements, fixedElements);
			}

			// possible transitions toward upper layers
			Transition transitionSelected = null;
			State oldPosition = this.position;
			float bestRating = 0f;
			float candidateRating = 0f;

			// Searches outward from the current position; the first level with any positive rating
			// wins, so a transition of an inner state beats a better-rated one further out.
			List<State> path = FsmHelper.getInversePath(oldPosition);
			for (State state : path) {
				if (state.getOutgoing() == null) {
					continue;
				}
				if (state.getOutgoing() != null) {
					for (Transition t : state.getOutgoing()) {
						candidateRating = cover.rate(t);
						if (candidateRating > bestRating) {
							transitionSelected = t;
							bestRating = candidateRating;
						}
					}
				}
				if (bestRating > 0) {
					break;
				}
			}

			return transitionSelected;
		}

		/**
		 * Renders the tree as "state: position(child, child)".
		 */
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();

			sb.append(this.state.getName());
			if (this.position != null) {
				sb.append(": ");
				sb.append(this.position.getName());
			}
			if (!this.children.isEmpty()) {
				sb.append('(');
				for (Walker w : this.children) {
					if (this.children.get(0) != w) {
						sb.append(", ");
					}
					sb.append(w.toString());
				}
				sb.append(')');
			}

			return sb.toString();
		}
	}

	private Map<Integer, TreeItem> treeItems = new HashMap<Integer, TreeItem>();
	private int rotation = 0;
	/**
	 * Walkers that have moved in the current round, in move order.
	 */
	private Stack<Walker> finished = new Stack<Walker>();
	/**
	 * Transition each walker took this round; the value may be null when it found none.
	 */
	private Map<Walker, Transition> arcs = new HashMap<Walker, Transition>();

	public void print() {
		System.out.println(this.walker.toString());
	}

	/**
	 * A round: only leaf walkers move, each once, in rotated list order.
	 */
	public void walk() {
		Queue<Walker> queue = new LinkedList<Walker>();
		finished = new Stack<Walker>();

		// Rotates the persistent list, so the shift adds up across rounds; for example rotation 1
		// turns [a, b, c] into [c, a, b].
		Collections.rotate(walkerList, rotation);

		for (Walker w : walkerList) {
			if (!w.children.isEmpty()) {
				continue;
			}
			queue.offer(w);
		}

		Map<Walker, State> startPos = new HashMap<Walker, State>();
		arcs = new HashMap<Walker, Transition>();
		Map<Walker, List<Transition>> excludeLists = new HashMap<Walker, List<Transition>>();

		while (!queue.isEmpty()) {
			Walker w = queue.poll();

			// An earlier move in this round may already have removed this walker.
			if (!walkerList.contains(w)) {
				continue;
			}

			if (w.position == null) {
				continue;
			}

			List<Transition> exclude = excludeLists.get(w);
			if (exclude == null) {
				exclude = new LinkedList<Transition>();
			}

			startPos.put(w, w.position);
			Transition arc = w.walk(exclude);
			handleWalking(arc, w);
			finished.push(w);

			arcs.put(w, arc);
			excludeLists.put(w, exclude);
		}

		Set<State> states = new HashSet<>();
		List<StateMachineElement> stateMachineElements = new ArrayList<StateMachineElement>();

		for (Walker walk : walkerList) {
			stateMachineElements.add(walk.position);
			states.add(walk.state);
		}

		// Taken transitions are reported only when their target lies directly inside a state some
		// walker still covers.
		for (Walker walk : arcs.keySet()) {
			Transition t = arcs.get(walk);
			if (t != null && states.contains(t.getTarget().getParent()))
				stateMachineElements.add(t);
		}

		cover.update(stateMachineElements);

	}

	/**
	 * Applies a chosen transition to the walker tree; null or self-loop transitions change
	 * nothing.
	 */
	private void handleWalking(Transition arc, Walker w) {
		if (arc == null) {
			return;
		}

		State source = arc.getSource();
		State target = arc.getTarget();

		if (source == target) {
			return;
		}

		// A transition between two substates of this walker's own state only moves its position
		// and attaches walkers for the new target.
		if (source.getParent() == target.getParent()
				&& source.getParent() == w.state) {
			w.position = target;
			w.attachChildWalker(w.position);

			return;
		}

		List<State> sourceList = FsmHelper.getPath(source);
		List<State> targetList = FsmHelper.getPath(target);

		List<State> commonPart = new ArrayList<State>();

		// strip the common prefix of both paths
		State sourcePivot = null;
		State targetPivot = null;
		// Paths are compared by id; for source [A, B, C] and target [A, B, D] this leaves [C] and
		// [D].
		do {
			sourcePivot = sourceList.remove(0);
			targetPivot = targetList.remove(0);

			if (sourcePivot.getId() != targetPivot.getId()) {
				sourceList.add(0, sourcePivot);
				targetList.add(0, targetPivot);
				break;
			}

			commonPart.add(sourcePivot);
		} while (!(sourceList.isEmpty() || targetList.isEmpty()));

		// Removes walkers deepest first on the source side; getWalkerForState returns the walker
		// whose state contains s.
		for (int i = sourceList.size() - 1; i >= 0; --i) {
			State s = sourceList.get(i);

			Walker sourceWalker = getWalkerForState(s);
			if (sourceWalker != null) {
				removeWalker(sourceWalker);
			}
		}

		if (targetList.isEmpty()) {
			return;
		}

		// The remaining target chain is rebuilt and hung under the walker of the first differing
		// state's parent.
		Walker parentWalker = getWalkerForState(targetList.get(0).getParent());

		List<Integer> additionalWalker = new ArrayList<Integer>();
		Walker sub = buildTargetWalkers(targetList, additionalWalker);
		if (parentWalker == null) {
			parentWalker = getWalkerForState(sub.state.getParent());
		}

		parentWalker.children.add(sub);
		sub.parent = parentWalker;

		Walker pw;
		// Sibling classifications collected while building get their own walkers unless one
		// already exists.
		for (int i : additionalWalker) {
			State additionalState = FsmHelper.findChild(hcfsm, i);

			if (getWalkerForState(additionalState) != null) {
				continue;
			}

			State parent = additionalState.getParent();

			if (parent != null) {
				pw = getWalkerForState(parent);

				if (pw != null) {
					sub = new Walker(additionalState, pw);
					pw.children.add(sub);
					walkerList.add(sub);
				} else {
					System.out.println("BAHM");
				}

			} else {
				System.out.println("BAHM");
			}
		}
	}

	/**
	 * Removing w from walkerList first keeps the recursive calls from altering w.children while it
	 * is iterated.
	 */
	private void removeWalker(Walker w) {
		walkerList.remove(w);

		for (Walker child : w.children) {
			removeWalker(child);
		}

		for (Walker wl : walkerList) {
			wl.children.remove(w);
		}

		if (w.state instanceof ParallelState) {
			if (w.parent == null || w.parent.children == null) {
				return;
			}

			// Iterates a copy because the inner loop also removes siblings from w.parent.children;
			// leaving a parallel region drops all its sibling regions.
			for (Walker sibling : new ArrayList<Walker>(w.parent.children)) {
				walkerList.remove(sibling);
				for (Walker wl : walkerList) {
					wl.children.remove(sibling);
				}
			}
		}

	}

	/**
	 * Builds a chain of walkers, one per state in list, consuming the list from the front; ids of
	 * sibling classifications of a classification are added to additionalWalker.
	 */
	private Walker buildTargetWalkers(List<State> list, List<Integer> additionalWalker) {
		State local = list.remove(0);
		GlobalSuperType superType = (GlobalSuperType) treeItems.get(local.getId());

		// When the item is a classification, the next state in the list is taken in its place.
		if (superType instanceof TestonaClassification) {
			for (TreeItem t : ((TestonaClassification) superType)
					.getParent().getChildren()) {
				if (t == superType) {
					local = list.remove(0);
					superType = (GlobalSuperType) treeItems.get(local.getId());
				} else {
					additionalWalker.add(t.getId());
				}
			}
		}

		// The constructor has already attached default children; they are removed so only the
		// explicit chain remains.
		Walker result = new Walker(local.getParent(), null);
		for (Walker child : result.children) {
			removeWalker(child);
		}
		result.children.clear();
		result.position = local;

		// With an empty list the new walker becomes the root.
		if (walkerList.isEmpty()) {
			this.walker = result;
		}

		walkerList.add(result);

		Walker sub = null;
		if (!list.isEmpty()) {
			sub = buildTargetWalkers(list, additionalWalker);
		}

		if (sub != null) {
			result.children.add(sub);
			sub.parent = result;
		} else {
			// At the end of the chain, default child walkers are attached for the last position.
			result.attachChildWalker(local.getParent());
		}

		return result;
	}

	/**
	 * Finds the walker whose state is s's parent, or the root walker when s is its state; the
	 * first match in walkerList wins.
	 */
	private Walker getWalkerForState(State s) {
		if (s == null) {
			return null;
		}

		if (s == this.walker.state) {
			return this.walker;
		}

		int stateParentID;
		if (s.getParent() != null) {
			stateParentID = s.getParent().getId();
		} else {
			// A state without a parent falls back to its tree item's parent id.
			stateParentID = treeItems.get(s.getId()).getParent().getId();

		}

		for (Walker w : this.walkerList) {
			if (w.state == null) {
				continue;
			}
			if (w.state.getId() == stateParentID) {
				return w;
			}
		}

		return null;
	}

	/**
	 * The criterion is initialised and given the root plus initial positions before the id lookup
	 * map is filled.
	 */
	public FsmWalker(State hcfsm, ICoverageCriterion cover, TestonaObject cte) {
		this.hcfsm = hcfsm;
		this.cover = cover;
		this.cover.init(this.hcfsm);
		List<StateMachineElement> smes = new ArrayList<StateMachineElement>();
		smes.add(this.hcfsm);

		walkerList = new ArrayList<Walker>();

		// Child walkers enter walkerList during this construction, so the loop below sees them
		// before the root.
		this.walker = new Walker(this.hcfsm, null);
		walkerList.add(this.walker);

		for (Walker w : walkerList) {
			smes.add(w.position);
		}
		cover.update(smes);

		// The tree contains every item directly, nested ones too (children are references), so
		// eContents yields all items to look up by id.
		for (EObject eo : cte.getTree().eContents()) {
			if (eo instanceof TreeItem) {
				treeItems.put(((TreeItem) eo).getId(), (TreeItem) eo);
			}
		}
	}

	/**
	 * Only leaf classes yield marks, each with its parent classification as reference.
	 */
	public TestStep getStep() {
		TestStep result = TestonaFactory.eINSTANCE.createTestStep();

		for (TestonaClass c : this.walker.getPosition()) {
			if (!c.getChildren().isEmpty()) {
				continue;
			}

			Mark m = TestonaFactory.eINSTANCE.createMark();
			m.setClassRef(c);
			m.setClassificationRef((TestonaClassification) c.getParent());
			result.addMark(m);
		}

		return result;
	}

	/**
	 * Rebuilds the whole walker tree from the initial positions into a fresh walkerList and
	 * reports it to the criterion.
	 */
	public void backToStart() {
		walkerList = new ArrayList<FsmWalker.Walker>();
		this.walker.backToStart();
		walkerList.add(this.walker);

		List<StateMachineElement> smes = new ArrayList<StateMachineElement>();
		for (Walker w : walkerList) {
			smes.add(w.position);
		}
		cover.update(smes);
	}

	public int getRotation() {
		return rotation;
	}

	/**
	 * Takes effect on the next walk call.
	 */
	public void setRotation(int rotation) {
		this.rotation = rotation;
	}
}
