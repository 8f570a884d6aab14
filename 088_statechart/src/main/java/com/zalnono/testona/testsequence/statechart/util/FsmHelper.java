/*
 * Static helpers for walking a statechart State tree, in which a ParallelState has sub-states in
 * addition to ordinary children. getPath and getInversePath follow parent links upward. findChild
 * and the two find methods recurse depth-first downward through both children and sub-states.
 */
package com.zalnono.testona.testsequence.statechart.util;

import com.zalnono.testona.testsequence.statechart.model.ParallelState;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.SubState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class FsmHelper {

  /**
   * Returns the chain from the root down to the state itself; for C under B under root A, the
   * result is [A, B, C].
   */
  public static List<State> getPath(final State state) {
    final List<State> result = new ArrayList<>();
    if (state.getParent() != null) {
      result.addAll(getPath(state.getParent()));
    }
    result.add(state);
    return result;
  }

  /**
   * Returns the same chain as getPath, but starting from the state itself, so the example gives
   * [C, B, A].
   */
  public static List<State> getInversePath(final State state) {
    final List<State> result = new ArrayList<>();
    result.add(state);
    if (state.getParent() != null) {
      result.addAll(getInversePath(state.getParent()));
    }
    return result;
  }

  /**
   * Returns the first state with the given id in s or anywhere below it, searching parallel
   * sub-states before ordinary children, or null if no state matches.
   */
  public static State findChild(final State s, final int id) {
    if (s.getId() == id) {
      return s;
    }
    if (s instanceof ParallelState) {
      final List<SubState> subs = ((ParallelState) s).getSubStates();
      if ((subs != null) && !subs.isEmpty()) {
        for (final State c : subs) {
          final State candidate = findChild(c, id);
          if (candidate != null) {
            return candidate;
          }
        }
      }
    }
    if (s.getChildren() == null) {
      return null;
    }
    for (final State c : s.getChildren()) {
      final State candidate = findChild(c, id);
      if (candidate != null) {
        return candidate;
      }
    }
    return null;
  }

  /**
   * Collects the descendants whose children list is null, together with the same from parallel
   * sub-states; a state whose children list is empty but not null is not collected. getSubStates
   * must return a non-null list, because it is iterated without a check.
   */
  public static List<State> findInnerStates(final State pivot) {
    final List<State> result = new LinkedList<>();
    if (pivot.getChildren() != null) {
      for (final State child : pivot.getChildren()) {
        if (child.getChildren() == null) {
          result.add(child);
        }
        result.addAll(findInnerStates(child));
      }
    }
    if (pivot instanceof ParallelState) {
      final ParallelState parallelPivot = (ParallelState) pivot;
      for (final SubState sub : parallelPivot.getSubStates()) {
        result.addAll(findInnerStates(sub));
      }
    }
    return result;
  }

  /**
   * Like findInnerStates, but each direct child of pivot is also added whether or not it has
   * children; the direct sub-states of a parallel pivot are not added themselves, only their leaf
   * descendants.
   */
  public static List<State> findChildStates(final State pivot) {
    final List<State> result = new ArrayList<>();

    if (pivot.getChildren() != null) {
      for (final State child : pivot.getChildren()) {
        result.add(child);
        result.addAll(findInnerStates(child));
      }
    }
    if (pivot instanceof ParallelState) {
      final ParallelState parallelPivot = (ParallelState) pivot;
      for (final SubState sub : parallelPivot.getSubStates()) {
        result.addAll(findInnerStates(sub));
      }
    }
    return result;
  }

}
