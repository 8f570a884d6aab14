/*
 * Wizard page where the user picks a spreadsheet file and then one of its sheets; all state lives
 * in the IFirstPageModel and the page only mirrors it. A path that is typed or chosen in the file
 * dialog goes to setDatabasePath. updatePage then reloads the sheet tree from model.getDatabase()
 * and copies the model's error message and completion flag onto the page. Selecting a tree item
 * passes it to selectSheet, and a default selection moves to the next page once the page is
 * complete.
 */
package com.zalnono.testona.imports.excel.ui.pages.first;

import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.ui.filter.DatabaseViewerFilter;
import com.zalnono.shared.database.ui.provider.DatabaseLabelProvider;
import com.zalnono.shared.database.ui.provider.DatabaseLazyContentProvider;
import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.ui.utils.SelectionUtils;
import com.zalnono.testona.imports.excel.ui.pages.first.requiredInterfaces.IFirstPageModel;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class FirstWizardPage extends WizardPage {
    private final IFirstPageModel model;

    private TreeViewer treeViewer;
    private Group selectExcelFileGroup;
    private Text filePathInput;
    private Button selectFileButton;

    public FirstWizardPage(IFirstPageModel model) {
        super("");
        setTitle("Select");
        setDescription("Select Excel file and sheet.");
        this.model = model;
    }

    public void createControl(final Composite parent) {
        Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        container.setLayout(new GridLayout(1, false));

        selectExcelFileGroup = new Group(container, SWT.NONE);
        selectExcelFileGroup.setLayoutData(new GridData(SWT.FILL, SWT.LEFT, true, false, 2, 1));
        selectExcelFileGroup.setText("Select Excel file");
        selectExcelFileGroup.setLayout(new GridLayout(2, false));

        filePathInput = new Text(selectExcelFileGroup, SWT.BORDER | SWT.SINGLE);
        // Runs on every edit, including the setText from the file dialog, so each keystroke sets
        // the path and reloads the sheet tree.
        filePathInput.addModifyListener(new ModifyListener()
        {
            public void modifyText(ModifyEvent e)
            {
                model.setDatabasePath(filePathInput.getText());
                updatePage();
            }
        });
        filePathInput.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, true, 1, 1));

        selectFileButton = new Button(selectExcelFileGroup, SWT.NONE);
        selectFileButton.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));
        selectFileButton.setText("Select file");
        selectFileButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                FileDialog fileDialog = new FileDialog(getShell(), SWT.OPEN);
                // Names and extensions pair by index; the first pattern matches any extension
                // starting with xls, such as .xls and .xlsx.
                String[] filterNames = new String[] { "Excel (*.xls*)", "Any (*)" };
                String[] filterExtensions = new String[] { "*.xls*", "*" };

                fileDialog.setFilterNames(filterNames);
                fileDialog.setFilterExtensions(filterExtensions);

                String selection = fileDialog.open();
                // open returns null when the dialog is cancelled, which leaves the current path
                // and the model untouched.
                if (selection != null) {
                    filePathInput.setText(selection);
                }
            }
        });

        Group selectSheetGroup = new Group(container, SWT.NONE);
        selectSheetGroup.setLayout(GridLayoutFactory.fillDefaults().margins(6, 6).numColumns(1).create());
        selectSheetGroup.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
        selectSheetGroup.setText("Select sheet");

        treeViewer = new TreeViewer(selectSheetGroup, SWT.BORDER);
        // Hash lookup speeds up mapping elements to tree items and relies on the elements' equals
        // and hashCode.
        treeViewer.setUseHashlookup(true);
        treeViewer.addFilter(new DatabaseViewerFilter());
        treeViewer.getTree().addListener(SWT.Selection, new Listener()
        {
            @Override
            public void handleEvent(Event event)
            {
                ISelection selection = treeViewer.getSelection();

                // The page does not judge the chosen item itself; the model decides what error
                // text and completion state follow from it.
                ITableAdapter selectedSheet = SelectionUtils.getItem(selection, ITableAdapter.class);

                model.selectSheet(selectedSheet);
                setErrorMessage(model.getErrorMessage());
                setPageComplete(model.isPageComplete());
            }
        });

        // Children are fetched from the IDatabaseAdapter that updateSheetList sets as the tree
        // input.
        treeViewer.setContentProvider(new DatabaseLazyContentProvider(treeViewer, false));
        treeViewer.setLabelProvider(new DatabaseLabelProvider());
        // A default selection is a double-click or Enter on a tree item.
        treeViewer.getTree().addListener(SWT.DefaultSelection, new TreeDefaultSelectionListener());
        treeViewer.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
    }

    @Override
    public void setVisible(boolean visible) {
        // The model is activated before updatePage reads its database and flags, so the page shows
        // the state prepared on entry.
        super.setVisible(visible);
        if (visible) {
            model.activatePage();

            updatePage();
        }
    }

    private void updatePage()
    {
        // The tree is rebuilt before the model's error message and completion flag are copied onto
        // the page.
        updateSheetList();

        setErrorMessage(model.getErrorMessage());
        setPageComplete(model.isPageComplete());
    }

    private void updateSheetList()
    {
        IDatabaseAdapter database = model.getDatabase();

        if (database != null) {
            try {
                // Forces a fresh read if the adapter was already loaded; a ConnectionException is
                // only logged, and the tree still receives the adapter as input.
                database.forceReloadIfLoaded();
            } catch (ConnectionException e) {
                Logger.error(e);
            }
        }

        // A null database gives the tree no input, so the sheet list is emptied when the model has
        // no database.
        treeViewer.setInput(database);
        treeViewer.refresh();
    }

    private class TreeDefaultSelectionListener implements Listener {
        @Override
        public void handleEvent(Event event)
        {
            // Advances only when the page is complete, so a default selection never skips past an
            // incomplete first page.
            if (isPageComplete()) {
                getContainer().showPage(getNextPage());
            }
        }
    }
}
