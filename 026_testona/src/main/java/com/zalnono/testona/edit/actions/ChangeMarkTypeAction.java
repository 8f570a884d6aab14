/*
 * UI action, labelled and given an icon from a mark type, that sets that mark type on one test
 * item and tree item cell of the editor's test matrix. The change is wrapped in a RecordingCommand
 * on the editor's transactional editing domain, so it runs inside a write transaction and the
 * command records the model changes it makes.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.MarkType;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;

public class ChangeMarkTypeAction extends Action {
  private final MarkType newMarkType;
  private final ITestonaEditor testonaEditor;
  private final TreeItem treeItem;
  private final TestItem testItem;

  public ChangeMarkTypeAction(ITestonaEditor testonaEditor, TestItem testItem, TreeItem treeItem, MarkType newMarkType) {
    super(newMarkType.getName(), newMarkType.getIconDescriptor());
    
    this.testonaEditor = testonaEditor;
    this.newMarkType = newMarkType;
    this.treeItem = treeItem;
    this.testItem = testItem;
  }

  @Override
  public void run() {
    TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
    // A new command is built for each run, bound to the editor's current editing domain.
    Command command =  new ChangeTypeCommand(domain);
    ModelHelper.executeEMFCommand(domain, command);
  }
  
  private class ChangeTypeCommand extends RecordingCommand {
    public ChangeTypeCommand(TransactionalEditingDomain domain) {
      super(domain, "Change Mark Type");
    }

    @Override
    protected void doExecute() {
        // Runs inside the transaction, so the click handler's model edits are recorded by this
        // command.
        testonaEditor.getTestMatrix().getClickHandler().setMarkType(testItem, treeItem, newMarkType);
    }
  }
}
