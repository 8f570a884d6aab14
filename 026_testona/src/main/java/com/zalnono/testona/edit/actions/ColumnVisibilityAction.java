/*
 * UI action named after a column that shows or hides that column in a test case tree, as chosen at
 * construction, and records the change in the tree's state tag when one exists.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.testcasetree.state.tag.TestCaseTreeStateTag;
import com.zalnono.testona.utils.DiagramHelper;

import org.eclipse.jface.action.Action;

public class ColumnVisibilityAction extends Action {
  private ITestonaTestCaseTree testCaseTree;
  private IColumn column;
  private boolean show;
  
  public ColumnVisibilityAction(ITestonaTestCaseTree testCaseTree, IColumn column, boolean show) {
    super(column.getName());
    
    this.testCaseTree = testCaseTree;
    this.column = column;
    this.show = show;
    // An action that hides the column is shown checked, and one that shows it unchecked.
    this.setChecked(! show);
  }
  
  @Override
  public void run() {
    if (show) testCaseTree.showColumn(column.getName());
    else      testCaseTree.hideColumn(column.getName());

    // The tag is updated after the tree, with the same column name and direction.
    bookKeeping(column.getName(), show);    
  }
  
  private void bookKeeping(String column, boolean show) {
    TestCaseTreeStateTag tag = DiagramHelper.getTastCaseStateTag(testCaseTree);
    // Without a state tag the column still changes; only the record is skipped.
    if (tag != null) tag.visibilityChange(column, show);
  }
}
