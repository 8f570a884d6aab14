/*
 * Shows a coverage matrix in an Eclipse view: a VisualMatrix displays a GroupedCoverageModel whose
 * data comes from one of two shared coverage pools. createPartControl builds a checkbox, the
 * matrix and a "Bind All Editors" item in the matrix's context menu, then calls loadPrefs.
 * loadPrefs and that menu item both go through updateBindAllEditors, which swaps the pool
 * subscription and stores the bind flag in the preference store. The checkbox resubscribes to the
 * current pool, and disposing the parent releases the editor listener, the subscription and the
 * model.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.matrix;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.requirements.visualization.Activator;
import com.zalnono.testona.requirements.visualization.data.shared.SharedActiveCoverageModel;
import com.zalnono.testona.requirements.visualization.data.shared.SharedAllCoverageModel;
import com.zalnono.testona.requirements.visualization.preferences.RequirementsMatrixPreferences;
import com.zalnono.testona.utilities.matrix.gui.VisualMatrix;
import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoveragePool;
import com.zalnono.testona.utilities.matrix.model.MatrixLayoutAdapter;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.part.ViewPart;

public class MatrixView extends ViewPart {
  public static final String VIEWID = "com.zalnono.testona.requirements.gui.coverage.MatrixView";

  private VisualMatrix visualMatrix;
  private GroupedCoverageModel model;
  private MenuItem bindAllMenuItem;
  private ICoveragePool coverageModelPool;
  private final IEditorListener activeEditorListener = new ActiveEditorListener();
  private Button button;

  public void createPartControl(Composite parent) {
    final GridLayout gOut = new GridLayout();
    gOut.numColumns = 1;
    parent.setLayout(gOut);

    // Toggle restricting requirements to the current requirements view
    button = new Button(parent, SWT.CHECK);
    button.setText("Show requirements only from the current requirements view");
    button.addSelectionListener(new SelectionAdapter() {
      @Override
      public void widgetSelected(SelectionEvent e) {
        // Drops the subscription on the current pool before subscribing again with the new
        // checkbox state; the pool is already set here because loadPrefs assigns it before
        // createPartControl returns, and so before the user can click.
        coverageModelPool.unsubscribe();
        model.setModel(coverageModelPool.subscribe(button.getSelection()));
        visualMatrix.setModel(model);
      }
    });
    // Cleanup is tied to disposal of the parent composite; see ThisDisposeListener.
    parent.addListener(SWT.Dispose, new ThisDisposeListener());

    model = new GroupedCoverageModel();
    final MatrixLayoutAdapter layout =
            new MatrixLayoutAdapter(Activator.getDefault().getPreferenceStore());
    visualMatrix = new VisualMatrix(parent, SWT.NONE, layout);
    GridData gridData = new GridData();
    gridData.horizontalAlignment = SWT.FILL;
    gridData.verticalAlignment = SWT.FILL;
    gridData.grabExcessHorizontalSpace = true;
    gridData.grabExcessVerticalSpace = true;
    visualMatrix.setLayoutData(gridData);
    visualMatrix.setModel(model);
    // The bind item is appended to the matrix's existing context menu, and that menu is then set
    // back on the matrix.
    final Menu menu = visualMatrix.getMenu();

    bindAllMenuItem = new MenuItem(menu, SWT.CHECK);
    bindAllMenuItem.setText("Bind All Editors");
    bindAllMenuItem.addListener(SWT.Selection, new BindAllListener());
    visualMatrix.setMenu(menu);

    // Must come after the widgets are built, because updateBindAllEditors reads button and
    // bindAllMenuItem and writes to model and visualMatrix.
    loadPrefs();
    EditorListener.getInstance().addListener(activeEditorListener);
  }

  private void loadPrefs() {
    final IPreferenceStore store = Activator.getDefault().getPreferenceStore();
    bindAllMenuItem.setSelection(store.getBoolean(RequirementsMatrixPreferences.ID_BIND_ALL_EDITORS));
    updateBindAllEditors();
  }

  public void setFocus() {
  }

  private void updateBindAllEditors() {
    if (coverageModelPool != null) {
      coverageModelPool.unsubscribe();
    }

    // A checked menu item selects the pool shared across all editors, otherwise the pool for the
    // active editor; the checkbox state is passed to subscribe, and its result becomes the grouped
    // model's data.
    coverageModelPool = bindAllMenuItem.getSelection()
        ? SharedAllCoverageModel.getInstance() : SharedActiveCoverageModel.getInstance();
    model.setModel(coverageModelPool.subscribe(button.getSelection()));

    // The groups {1, 2} and {0} are the same index arrays used for the default x and y header
    // models in RequirementsMatrixPreferences.
    visualMatrix.setAllowableGrouping(new int[][] { { 1, 2 }, { 0 }
    });

    // Writing the flag back on every change is what lets the next loadPrefs restore the last
    // choice.
    Activator.getDefault().getPreferenceStore().setValue(RequirementsMatrixPreferences.ID_BIND_ALL_EDITORS, bindAllMenuItem.getSelection());
  }

  private class BindAllListener implements Listener {
    public void handleEvent(Event event) {
      updateBindAllEditors();
    }
  }

  private class ThisDisposeListener implements Listener {
    @Override
    public void handleEvent(Event event) {
      // Unsubscribes only if a pool was ever chosen, then disposes the grouped model.
      EditorListener.getInstance().removeListener(activeEditorListener);
      if(coverageModelPool != null) {
        coverageModelPool.unsubscribe();
      }
      model.dispose();
    }
  }

  private class ActiveEditorListener implements IEditorListener {
    @Override
    public void editorClosed(final ITestonaEditor editor) {

    }

    @Override
    public void editorOpened(final ITestonaEditor editor) {

    }

    @Override
    public void editorActivated(final ITestonaEditor editor) {
      // Only activation does any work: it sets up undo contexts for the activated editor on this
      // view's action bars.
      EditorHelper.initializeUndoContexts(editor, getViewSite().getActionBars());
    }

    @Override
    public void editorDeactivated(final ITestonaEditor editor) {
    }
  }

}
