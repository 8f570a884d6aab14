/*
 * Shows search results in a two-column table of file name and element name, and a double-click
 * opens the file and selects the element. setInput moves the result listener to the new
 * SearchResult. Changes are applied on the UI thread, where the "Search.Selection" preference may
 * select all rows or select and open the first one. Column widths are saved to the plugin's dialog
 * settings on resize and read back when the table is built. Clicking a header sets the table's
 * sort column and direction and installs a comparator that reads them. createControl must run
 * before setInput, which uses the viewer it creates.
 */
package com.zalnono.testona.search;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.text.Collator;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerComparator;
import org.eclipse.search.ui.ISearchResult;
import org.eclipse.search.ui.ISearchResultListener;
import org.eclipse.search.ui.ISearchResultPage;
import org.eclipse.search.ui.ISearchResultViewPart;
import org.eclipse.search.ui.SearchResultEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.Page;

public class SearchResultPage extends Page implements ISearchResultPage {
    /**
     * Dialog-settings keys for the saved widths of the first and second column.
     */
    private static final String COLUMN0_WIDTH = "Column0Width";
    private static final String COLUMN1_WIDTH = "Column1Width";
    private String ID;
    private String label = "TESTONA Search";
    private Table resultsList;
    private TableViewer resultsListViewer;
    /**
     * The result shown and the listener registered on it; they are kept together so setInput can
     * unregister the old listener.
     */
    private ISearchResult currentSearch;
    private ISearchResultListener searchListener;

    /**
     * Opens the result's file, looks the element up by id and selects it in the diagram or test
     * case tree; silent suppresses the error dialogs.
     */
    private void performSelection(final SearchResultItem resultItem, boolean silent) {
        String path = resultItem.getFileStore().toURI().getPath();

        ITestonaEditor editor = EditorHelper.openEditor(path);

        if (editor == null && !silent) {
            MessageDialog.openError(getControl().getShell(), "Error", "Could not open editor: " + resultItem.getFileStore().getName());
            return;
        }

        GlobalSuperType modelElement = DiagramHelper.getModelElementById(editor, resultItem.getId());

        // Tags and Marks are replaced by their container, so the owning TreeItem or TestItem gets
        // selected.
        if (modelElement instanceof Tag || modelElement instanceof Mark) {
            modelElement = (GlobalSuperType) modelElement.eContainer();
        }

        // The tree root has nothing to select, so it returns without a message.
        if (modelElement instanceof TestonaTree) {
            return;
        } else if (modelElement instanceof TreeItem) {
            editor.getTestonaDiagram().selectTreeItems(Arrays.asList((TreeItem) modelElement));
        } else if (modelElement instanceof TestItem) {
            editor.getTestCaseTree().selectTestItems(Arrays.asList((TestItem) modelElement));
        } else {
            if (!silent) {
                MessageDialog.openError(getControl().getShell(), "Error",
                    String.format("Could not find item [id=%d, name=%s].", resultItem.getId(), resultItem.getName()));
            }
        }
    }

    @Override
    public void createControl(Composite parent) {
        // FULL_SELECTION lets a click anywhere on a row select it.
        resultsList = new Table(parent, SWT.FULL_SELECTION | SWT.BORDER);
        resultsListViewer = new TableViewer(resultsList);
        // Initial comparator; it is replaced once a column header is clicked.
        resultsListViewer.setComparator(new ViewerComparator());
        resultsListViewer.setLabelProvider(new GlobalSuperTypeLabelProvider());
        resultsListViewer.setContentProvider(new SearchResultContentProvider());
        resultsList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseDoubleClick(MouseEvent e) {
                Table table = (Table) e.getSource();
                if (table.getSelectionCount() == 0) {
                    return;
                }

                // Only the first selected row is opened.
                TableItem selectedItem = table.getSelection()[0];
                if (selectedItem.getData() instanceof SearchResultItem) {
                    SearchResultItem resultItem = (SearchResultItem) selectedItem.getData();
                    performSelection(resultItem, false);
                }
            }

        });

        SelectionListener listener = new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent event) {
                // determine new sort column and direction
                TableColumn sortColumn = resultsList
                        .getSortColumn();
                TableColumn currentColumn = (TableColumn) event.widget;
                int dir = resultsList.getSortDirection();
                // Clicking the same header again flips the direction, e.g. Name UP then DOWN;
                // another header starts at UP.
                if (sortColumn == currentColumn) {
                    dir = dir == SWT.UP ? SWT.DOWN : SWT.UP;
                } else {
                    // sort new column in ascending order
                    resultsList.setSortColumn(currentColumn);
                    dir = SWT.UP;
                }

                resultsList.setSortDirection(dir);
                // A new comparator is installed on each click, which makes the viewer re-sort.
                resultsListViewer.setComparator(new GlobalSuperTypeViewerComparator(currentColumn));
            }
        };

        ControlListener cl = new ControlListener() {

            @Override
            public void controlResized(ControlEvent e) {
                int w = ((TableColumn) e.getSource()).getWidth();
                int pos = Arrays.asList(resultsList.getColumns())
                        .indexOf((TableColumn) e.getSource());
                String key;
                // Index 0 stores to the first key; any other index stores to the second.
                if (pos == 0) {
                    key = COLUMN0_WIDTH;
                } else {
                    key = COLUMN1_WIDTH;
                }
                Activator.getDefault().getDialogSettings().put(key, w);
            }

            @Override
            public void controlMoved(ControlEvent e) {
            }
        };
        TableColumn column = new TableColumn(resultsList, SWT.LEFT);
        column.setText("File");
        int w;
        // When no width is stored or it is not a number, 420 pixels is used.
        try {
            w = Activator.getDefault().getDialogSettings().getInt(COLUMN0_WIDTH);
        } catch (NumberFormatException e) {
            w = 420;
        }
        column.setWidth(w);
        // Added after setWidth, so the initial width is not written back as a resize.
        column.addControlListener(cl);
        column.addSelectionListener(listener);

        column = new TableColumn(resultsList, SWT.LEFT);
        column.setText("Name");
        try {
            w = Activator.getDefault().getDialogSettings().getInt(COLUMN1_WIDTH);
        } catch (NumberFormatException e) {
            w = 420;
        }
        column.setWidth(w);
        column.addControlListener(cl);
        column.addSelectionListener(listener);

        // The headers must be visible for the sort clicks to be possible.
        resultsList.setHeaderVisible(true);
    }

    public String getID() {
        return ID;
    }

    public void setID(String id) {
        this.ID = id;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Control getControl() {
        // Null until createControl has run.
        return resultsList;
    }

    public void setFocus() {
    }

    /**
     * A fresh placeholder; restoreState and saveState are empty, so no UI state carries over.
     */
    public Object getUIState() {
        return new Object();
    }

    public void restoreState(IMemento memento) {

    }

    public void saveState(IMemento memento) {

    }

    public void setInput(ISearchResult search, Object uiState) {
        // Detaching first stops events of the previous search from reaching this page.
        if (currentSearch != null && searchListener != null) {
            currentSearch.removeListener(searchListener);
        }
        currentSearch = search;
        searchListener = null;
        if (search != null) {
            searchListener = new ISearchResultListener() {

                @Override
                public void searchResultChanged(final SearchResultEvent e) {
                    // The query may run in the background, so the table is updated through the
                    // display's asyncExec on the UI thread.
                    PlatformUI.getWorkbench().getDisplay()
                            .asyncExec(new Runnable() {

                                @Override
                                public void run() {
                                    // Drops events queued for a search that setInput has since
                                    // replaced.
                                    if (e.getSearchResult() != currentSearch) {
                                        return;
                                    }
                                    SearchResult result = (SearchResult) e
                                            .getSearchResult();
                                    resultsListViewer.setInput(result);
                                    IPreferenceStore store = Activator
                                            .getDefault()
                                            .getPreferenceStore();

                                    // "Value.All" selects every result row.
                                    if (store.getString("Search.Selection").equals("Value.All")) {
                                        resultsListViewer
                                                .setSelection(new StructuredSelection(result
                                                        .getResults()
                                                        .toArray()));
                                    }

                                    // "Value.First" selects the top row in sorted order and opens
                                    // it silently; with no rows getElementAt returns null and
                                    // nothing opens.
                                    if (store.getString("Search.Selection").equals("Value.First")) {
                                        resultsListViewer.getTable().select(0);
                                        SearchResultItem selectedItem = (SearchResultItem) resultsListViewer.getElementAt(0);
                                        if (selectedItem != null) {
                                            performSelection(selectedItem, true);
                                            resultsListViewer.setSelection(new StructuredSelection(selectedItem));
                                        }
                                    }
                                }
                            });
                }
            };
            search.addListener(searchListener);

            // Shows results already present; the content provider casts this input to
            // SearchResult.
            resultsListViewer.setInput(search);
        } else {
            resultsListViewer.setInput(null);
        }
    }

    public void setViewPart(ISearchResultViewPart part) {
    }

    /**
     * Compares file names for column 0 and element names otherwise, using the default locale's
     * Collator; DOWN swaps the arguments, so "a.cte" before "b.cte" ascending becomes after.
     */
    private final class GlobalSuperTypeViewerComparator extends ViewerComparator {
        private final TableColumn sortColumn;

        private GlobalSuperTypeViewerComparator(final TableColumn sortColumn) {
            this.sortColumn = sortColumn;
        }

        @Override
        public int compare(Viewer viewer, Object e1, Object e2) {
            // Reads the direction from the table at each comparison rather than storing it.
            if (resultsList.getSortDirection() == SWT.UP) {
                if (sortColumn == resultsList
                        .getColumn(0)) {
                    return Collator.getInstance().compare(((SearchResultItem) e1).getFileStore().getName(), ((SearchResultItem) e2).getFileStore()
                            .getName());
                } else {
                    return Collator.getInstance().compare(((SearchResultItem) e1).getName(), ((SearchResultItem) e2).getName());
                }
            } else {
                if (sortColumn == resultsList
                        .getColumn(0)) {
                    return Collator.getInstance().compare(((SearchResultItem) e2).getFileStore().getName(), ((SearchResultItem) e1).getFileStore()
                            .getName());
                } else {
                    return Collator.getInstance().compare(((SearchResultItem) e2).getName(), ((SearchResultItem) e1).getName());
                }
            }
        }
    }

    private class SearchResultContentProvider implements
            IStructuredContentProvider {

        @Override
        public void dispose() {
        }

        @Override
        public Object[] getElements(Object inputElement) {
            // A null input or null result set yields an empty table.
            if (inputElement == null) {
                return new Object[0];
            }

            Set<SearchResultItem> results = ((SearchResult) inputElement).getResults();
            if (results == null) {
                return new Object[0];
            }

            return results.toArray();
        }

        @Override
        public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {

        }

    }

    /**
     * Icons are static, created once when the class loads and shared by all instances.
     */
    private static class GlobalSuperTypeLabelProvider implements ITableLabelProvider {
        private static Map<Class<?>, Image> icons = new HashMap<Class<?>, Image>();
        private static Image cteIcon = TestonaDiagramEditorPlugin
                .findImageDescriptor(
                        "/com.zalnono.testona.diagram/icons/obj16/CteDiagramFile.gif").createImage();

        static {
            icons.put(TestCase.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/Testcase_yellow.png").createImage());
            icons.put(TestStep.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/Teststep_yellow.png").createImage());
            icons.put(TestGroup.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/Testgroup_yellow.png").createImage());
            icons.put(TestSequence.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/Testsequence_yellow.png").createImage());
            icons.put(TestonaClass.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/generic_element.gif").createImage());
            icons.put(TestonaClassification.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/generic_elements.gif").createImage());
            icons.put(TestonaComposition.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/keygroups_obj.gif").createImage());
            icons.put(Tag.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona.diagram/icons/obj16/tags.gif").createImage());
            icons.put(Mark.class, TestonaDiagramEditorPlugin.findImageDescriptor(
                    "/com.zalnono.testona/img/Mark_circle_full.png").createImage());
        }

        @Override
        public void dispose() {
        }

        @Override
        public void addListener(ILabelProviderListener listener) {
        }

        /**
         * Returns a key type assignable from the item's type, or null if none, which gives no
         * icon; when several keys match, the one returned follows HashMap iteration order.
         */
        private Class<?> fromActualType(Class<?> type) {
            for (Class<?> superType : icons.keySet()) {
                if (superType.isAssignableFrom(type)) {
                    return superType;
                }
            }

            return null;
        }

        @Override
        public Image getColumnImage(Object element, int columnIndex) {
            SearchResultItem item = (SearchResultItem) element;

            switch (columnIndex) {
            case 0:
                // The file column shows the same diagram icon in every row.
                return cteIcon;
            case 1:
                return icons.get(fromActualType(item.getType()));
            default:
                return null;
            }

        }

        @Override
        public String getColumnText(Object element, int columnIndex) {
            SearchResultItem item = (SearchResultItem) element;
            switch (columnIndex) {
            case 0:
                return item.getFileStore().getName();
            case 1:
                return item.getName();
            default:
                return null;
            }
        }

        @Override
        public boolean isLabelProperty(Object element, String property) {
            // Every property change counts as affecting labels, so labels are refreshed.
            return true;
        }

        @Override
        public void removeListener(ILabelProviderListener listener) {
        }

    }
}
