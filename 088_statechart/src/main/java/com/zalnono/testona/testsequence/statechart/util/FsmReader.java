/*
 * Turns a TestonaObject's tree into a statechart State hierarchy. init first copies the tree with
 * the non-root compositions flattened away. build then turns each item into a state, and a class
 * or composition with several children becomes a ParallelState. Each item's Arcs tag sets start
 * positions and creates transitions. Arcs whose ends cannot be found under the item that carries
 * them are queued in unhandledArcs and tried once more against the finished root.
 */
package com.zalnono.testona.testsequence.statechart.util;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testsequence.statechart.model.ParallelState;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.SubState;
import com.zalnono.testona.testsequence.statechart.model.Transition;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;
import com.zalnono.testona.testsequence.statechart.tags.ArcsFactory;

import java.util.ArrayList;
import java.util.List;

public class FsmReader {

  private TestonaObject testonaObject;
  /**
   * Holds [fromId, toId] pairs that failed on their first attempt during build; init reads them
   * only after build returns.
   */
  private List<Integer[]> unhandledArcs = new ArrayList<Integer[]>();

  public FsmReader(final TestonaObject testonaObject) {
    this.testonaObject = testonaObject;
  }

  /**
   * Returns a copy of t as a list. A root composition, a classification or a class gives one fresh
   * item with the same id and name and with copied children. A non-root composition is replaced by
   * its children's copies, which lifts them into its parent. Only classifications keep their Arcs
   * tag, copied through serialize and unserialize; items of other types give an empty list.
   */
  private List<TreeItem> getTreeItemWithoutCompositions(final TreeItem t) {
    List<TreeItem> result = new ArrayList<>();

    TreeItem clone = null;

    if (t instanceof TestonaComposition) {
      if (((TestonaComposition) t).isRoot()) {
        clone = TestonaFactory.eINSTANCE.createTestonaComposition();
        clone.setId(t.getId());
        clone.setName(t.getName());

        for (final TreeItem child : t.getChildren()) {
          clone.getChildren().addAll(getTreeItemWithoutCompositions(child));
        }

        result.add(clone);
      } else {
        for (final TreeItem child : t.getChildren()) {
          result.addAll(getTreeItemWithoutCompositions(child));
        }
      }
    }

    if (t instanceof TestonaClassification) {
      clone = TestonaFactory.eINSTANCE.createTestonaClassification();
      clone.setId(t.getId());
      clone.setName(t.getName());

      for (final TreeItem child : t.getChildren()) {
        clone.getChildren().addAll(getTreeItemWithoutCompositions(child));
      }

      Arcs orgArcs = ((Arcs) t.getTagByType("Arcs"));
      if (orgArcs != null) {
        Arcs newArcs = ArcsFactory.eINSTANCE.createArcs();
        newArcs.unserialize(orgArcs.serialize());
        clone.addTag(newArcs);
      }

      result.add(clone);
    }

    if (t instanceof TestonaClass) {
      clone = TestonaFactory.eINSTANCE.createTestonaClass();
      clone.setId(t.getId());
      clone.setName(t.getName());

      for (final TreeItem child : t.getChildren()) {
        clone.getChildren().addAll(getTreeItemWithoutCompositions(child));
      }

      result.add(clone);
    }

    return result;

  }

  /**
   * Returns null when the object, its tree or its root node is missing. If copying the root yields
   * an empty list, get(0) throws IndexOutOfBoundsException.
   */
  public State init() {
    if ((testonaObject != null) && (testonaObject.getTree() != null) && (testonaObject.getTree().getRootNode() != null)) {
      TreeItem root = testonaObject.getTree().getRootNode();
      TreeItem newRoot = getTreeItemWithoutCompositions(root).get(0);

      final State result = build(newRoot);

      // arcs whose endpoints were not yet built get a second chance on the full tree
      for (Integer[] arc : unhandledArcs) {
        // Passing false means an arc that still fails is only reported and is not queued again, so
        // the list is never added to while this loop iterates over it.
        addArc(result, arc[0], arc[1], false);
      }

      return result;
    }
    return null;
  }

  /**
   * Children are built first, so a child's arcs can only resolve inside its own subtree; arcs that
   * point into a sibling go to unhandledArcs.
   */
  private State build(final TreeItem t) {

    State s = treeItemToState(t);

    List<State> children = new ArrayList<>();

    for (TreeItem child : t.getChildren()) {
      State childState = build(child);
      childState.setParent(s);
      children.add(childState);
    }

    boolean addChildren = !children.isEmpty();

    // With two or more children, the state is replaced by a ParallelState whose sub-states are the
    // children that are SubState instances. Its parent is still null at this point, because the
    // caller sets parents only after build returns. With exactly one child that has children, that
    // child is collapsed: its children and its start position are taken over directly.
    if ((t instanceof TestonaClass) || (t instanceof TestonaComposition)) {
      if (t.getChildren().size() > 1) {
        addChildren = false;
        ParallelState p = new ParallelState();
        p.setName(s.getName());
        p.setId(s.getId());
        p.setParent(s.getParent());
        s = p;

        List<SubState> subs = new ArrayList<>();
        for (State child : children) {
          if (child instanceof SubState) {
            subs.add((SubState) child);
            child.setParent(p);
          }
        }

        p.setSubStates(subs);
      } else if ((t.getChildren().size() == 1) && (children.get(0).getChildren() != null)) {
        addChildren = false;

        State child = children.get(0);
        s.setChildren(child.getChildren());
        for (State sub : s.getChildren()) {
          sub.setParent(s);
        }
        s.setPosition(child.getPosition());
      }
    }

    if (addChildren) {
      s.setChildren(children);
    }

    // Arcs are read after the structure is final, so findChild searches the ParallelState or the
    // adopted grandchildren that may have replaced the original state.
    readArcs(t, s);

    return s;
  }

  private State treeItemToState(final TreeItem t) {
    State result = new SubState();
    result.setId(t.getId());
    result.setName(t.getName());
    return result;
  }

  /**
   * When both ends are found, one Transition is added to the source's outgoing list and the
   * target's incoming list, and each list is created on first use. Both ids are looked up under s,
   * so both ends must lie inside s. On a miss, the first attempt queues the pair, and a later miss
   * only prints a marker.
   */
  private void addArc(final State s, final int fromId, final int toId, final boolean first) {
    State source = FsmHelper.findChild(s, fromId);
    State target = FsmHelper.findChild(s, toId);
    if ((source != null) && (target != null)) {
      Transition t = new Transition(source, target);
      if (source.getOutgoing() == null) {
        source.setOutgoing(new ArrayList<>());
      }
      source.getOutgoing().add(t);
      if (target.getIncoming() == null) {
        target.setIncoming(new ArrayList<>());
      }
      target.getIncoming().add(t);
    } else {
      if (first) {
        Integer[] arc = new Integer[2];
        arc[0] = fromId;
        arc[1] = toId;
        unhandledArcs.add(arc);
      } else {
        System.out.println("BAM");
      }
    }
  }

  private void readArcs(final TreeItem t, final State s) {
    Arcs tag = (Arcs) t.getTagByType("Arcs");
    if (tag == null) {
      return;
    }

    // Each non-empty start id sets the position to the matching state below s. With several ids
    // the last one wins, and an id that is not found sets the position to null.
    for (String start : tag.getStarts().split(",")) {
      if (!start.isEmpty()) {
        int id = Integer.parseInt(start);
        s.setPosition(FsmHelper.findChild(s, id));
      }
    }

    // Entries have the form from-to, with spaces allowed around each id. Entries with fewer than
    // two parts are skipped, and a non-numeric id throws NumberFormatException.
    for (String arc : tag.getArcs().split(",")) {
      // id-id
      String[] tuple = arc.split("-");
      if (tuple.length >= 2) {
        int fromId = Integer.parseInt(tuple[0].trim());
        int toId = Integer.parseInt(tuple[1].trim());
        addArc(s, fromId, toId, true);
      }
    }

  }
}
