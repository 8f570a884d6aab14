/*
 * An Eclipse command handler that prints every open Testona editor's title, then each tree item
 * that carries an Arcs tag, with that item's start items and its arcs. The ids in the tag are
 * resolved against the editor's own tree items, and any id that matches no item is skipped.
 * Nothing is changed, and the output goes to standard output.
 */
package com.zalnono.testona.testsequence.statechart.util;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testsequence.statechart.tags.Arcs;
import com.zalnono.testona.utils.EditorHelper;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.core.commands.IHandlerListener;

public class BuildTransistions implements IHandler {
  @Override
  public void addHandlerListener(final IHandlerListener handlerListener) {
  }

  @Override
  public void dispose() {
  }

  /**
   * Formats an item as its name followed by its id in parentheses, so the name Idle with id 7
   * gives "Idle (7)".
   */
  private String getNice(final TreeItem t) {
    return t.getName() + " (" + t.getId() + ")";
  }

  @Override
  public Object execute(final ExecutionEvent event) throws ExecutionException {
    for (final ITestonaEditor e : EditorHelper.getAllOpenTestonaEditors()) {
      System.out.println("===========================");
      System.out.println(e.getTitle());
      final TestonaObject o = e.getTestonaObject();
      // The id index is filled in a separate first pass, so a tag can refer to any item in the
      // tree, even one listed later; if two items share an id, the later one wins.
      final Map<Integer, TreeItem> map = new HashMap<Integer, TreeItem>();
      for (final TreeItem t : o.getTree().getItems()) {
        map.put(t.getId(), t);
      }
      for (final TreeItem t : o.getTree().getItems()) {
        final Arcs tag = (Arcs) t.getTagByType("Arcs");
        if (tag != null) {
          System.out.print(getNice(t));
          System.out.print("[S: ");
          // Starts are a comma-separated list of ids. Splitting an empty string yields one empty
          // entry, which the isEmpty check skips. A non-numeric entry makes parseInt throw
          // NumberFormatException out of execute.
          for (final String start : tag.getStarts().split(",")) {
            if (!start.isEmpty()) {
              final int id = Integer.parseInt(start);
              if (map.containsKey(id)) {
                System.out.print(getNice(map.get(id)));
              }
            }
          }
          System.out.print("]: ");
          // Each arc has the form from-to. Entries with fewer than two parts, such as an empty
          // string, are ignored, and any parts after the second are dropped. The parts are not
          // trimmed here, so a space around an id makes parseInt throw.
          for (final String arc : tag.getArcs().split(",")) {
            // id-id
            final String[] tuple = arc.split("-");
            if (tuple.length >= 2) {
              final int fromId = Integer.parseInt(tuple[0]);
              final int toId = Integer.parseInt(tuple[1]);
              if (map.containsKey(fromId) && map.containsKey(toId)) {
                System.out.print("(");
                System.out.print(getNice(map.get(fromId)));
                System.out.print(" -> ");
                System.out.print(getNice(map.get(toId)));
                System.out.print(") ");
              }
            }

          }
          System.out.println();
        }
      }
    }
    return null;
  }

  @Override
  public boolean isEnabled() {
    return true;
  }

  @Override
  public boolean isHandled() {
    return true;
  }

  @Override
  public void removeHandlerListener(final IHandlerListener handlerListener) {
  }

}
