/*
 * Shows the imported sheet as a table on a JFace wizard page and lets the user mark rows and
 * columns with a RowColumnType through a context menu. The table's first row and first column are
 * headers. Each time the page becomes visible, it reads dimensions and presentation rows from the
 * model, creates a fresh selection manager from the factory and rebuilds the viewer columns.
 * Clicks on header cells feed that manager, whose indices are one less than the table's because of
 * the header row and column. Cell backgrounds are worked out on each refresh from the selection
 * manager and the model's attributes. Column widths change through a hand-made drag on the header
 * row, tracked across mouse down, move and up.
 */
package com.zalnono.testona.imports.excel.ui.pages.second;

import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.testona.imports.excel.activation.ActivatablePage;
import com.zalnono.testona.imports.excel.enums.CellRepresentationType;
import com.zalnono.testona.imports.excel.enums.RowColumnType;
import com.zalnono.testona.imports.excel.enums.RowOrColumn;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageModel;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageRow;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageSelectionManager;
import com.zalnono.testona.imports.excel.ui.pages.second.requiredInterfaces.ISecondPageSelectionManagerFactory;
import com.zalnono.testona.imports.excel.ui.pages.second.support.ColorResources;
import com.zalnono.testona.imports.excel.ui.pages.second.support.ColumnWidthDragState;
import com.zalnono.testona.imports.excel.ui.pages.second.support.CursorResources;
import com.zalnono.testona.imports.excel.ui.pages.second.support.ModifierState;
import com.zalnono.testona.imports.excel.ui.pages.second.support.Position;
import com.zalnono.testona.imports.excel.utils.Dimensions;

import java.util.ArrayList;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TableViewerColumn;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseMoveListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class SecondWizardPage extends WizardPage {
	private final ISecondPageModel model;
	/**
	 * Replaced on every setVisible(true) with one sized to the current dimensions, and null until
	 * the page is first shown. The label providers, mouse handler, radio handlers and menu actions
	 * all call it.
	 */
	private       ISecondPageSelectionManager rowColumnSelectionManager;
	private final ISecondPageSelectionManagerFactory rowColumnSelectionManagerFactory;
	private       Table                          table;
	private 	  TableViewer 					 tableViewer;
	/**
	 * One viewer column per sheet column, plus the leading row-name column at index 0. They are
	 * kept here so they can be disposed before the next rebuild.
	 */
	private final ArrayList<TableViewerColumn>   columns;
	/**
	 * Table row and column of the last mouse-down, where 0 is the header; -1 means nothing clicked
	 * yet or a point outside any cell. The context menu reads them to decide which actions to
	 * offer.
	 */
	private 	  int 								activeRow;
	private 	  int 								activeColumn;
	private Group grpLayout;

	/**
	 * Non-null only from a mouse-down near a header column boundary until the next mouse-up; while
	 * it is set, mouse moves resize that column.
	 */
	private ColumnWidthDragState columnWidthDragState;
	private final CursorResources cursors ;
	private final ColorResources colors ;
	/**
	 * If this page still reports active when this page becomes visible, the wizard is moving
	 * forward from it, and the model is re-initialized.
	 */
	private final ActivatablePage firstPage;
	private Button btnRowsRepresentTest;
	private Button btnColumnsRepresentTest;

	public SecondWizardPage(
			final ISecondPageModel model
			,final ISecondPageSelectionManagerFactory rowColumnSelectionManagerFactory
			,final ActivatablePage firstPage
			) {
		super("");
		// Cursors and colors are only allocated later, in createControl, once a Display is
		// current.
		cursors = new CursorResources();
		colors = new ColorResources();
		activeRow = -1;
		activeColumn = -1;
		setTitle("Sheet");
		setDescription("Adjust the interpretation of the tabular data.");
		this.model 							= model;
		this.rowColumnSelectionManagerFactory = rowColumnSelectionManagerFactory;
		columns = new ArrayList<TableViewerColumn>();
		this.firstPage = firstPage;
	}

	@Override
	public void setVisible(boolean visible) {
	    super.setVisible(visible);
	    if(visible) {
	        // Fetch and show the new elements!
            if(this.isArrivingFromFirstPage()) {
                model.initializeForPreviousPageSettings();

                this.btnRowsRepresentTest.setSelection(true);
                this.btnColumnsRepresentTest.setSelection(false);
            }
            // The selection manager and columns must match the new dimensions before setInput and
            // refresh, because the label providers query the selection manager for every visible
            // cell.
            Dimensions dimensions = this.model.getDimensions();
            this.rowColumnSelectionManager = this.rowColumnSelectionManagerFactory.create(dimensions);
            this.rebuildColumns(dimensions);
            this.tableViewer.setInput( this.model.getPresentationRows() );
            this.tableViewer.refresh();
            model.activatePage();
	    }
	}

	private boolean isArrivingFromFirstPage() {
        return this.firstPage.isActive();
    }
	
    private void rebuildColumns(Dimensions dimensions) {
        for (TableViewerColumn column : this.columns) {
            column.getColumn().dispose();
        }
        this.columns.clear();
        // One extra column, index 0, holds the row names; for example, 5 sheet columns give 6
        // table columns.
        for (int i = 0; i < dimensions.getNumberOfColumns() + 1; i++) {
            this.columns.add(makeColumn(tableViewer, i));
        }
    }

    public void createControl(Composite parent) {
        // Cursors and colors are tied to this Display and released in dispose.
        Display d = Display.getCurrent();
        cursors.initCursors(d);
        colors.initColors(d);

        Composite container = new Composite(parent, SWT.NONE);
        setControl(container);
        container.setLayout(new GridLayout(1, false));

        grpLayout = new Group(container, SWT.NONE);
        grpLayout.setText("Layout");

        btnRowsRepresentTest = new Button(grpLayout, SWT.RADIO);
        btnRowsRepresentTest.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
            }
        });
        btnRowsRepresentTest.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                // An SWT radio group also fires widgetSelected for the button being deselected, so
                // only the newly selected button goes on.
                if (!btnRowsRepresentTest.getSelection()) {
                    return;
                }
                model.setTestCasesRepresentationMode(RowOrColumn.ROW);
                tableViewer.setInput(model.getPresentationRows());

                // After the mode switch the input is set again, so the rows for the new
                // orientation are shown, and the selection is cleared before the table repaints.
                rowColumnSelectionManager.reset();
                tableViewer.refresh();
            }
        });
        btnRowsRepresentTest.setSelection(true);
        btnRowsRepresentTest.setBounds(53, 13, 180, 16);
        btnRowsRepresentTest.setText("Rows represent test cases");

        btnColumnsRepresentTest = new Button(grpLayout, SWT.RADIO);
        btnColumnsRepresentTest.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                if (!btnColumnsRepresentTest.getSelection()) {
                    return;
                }
                model.setTestCasesRepresentationMode(RowOrColumn.COLUMN);
                tableViewer.setInput(model.getPresentationRows());

                rowColumnSelectionManager.reset();
                tableViewer.refresh();
            }
        });
        btnColumnsRepresentTest.setBounds(248, 13, 180, 16);
        btnColumnsRepresentTest.setText("Columns represent test cases");

        Group grpSheet = new Group(container, SWT.NONE);
        grpSheet.setLayout(new GridLayout(1, false));
        GridData gd_grpSheet = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_grpSheet.widthHint = 451;
        grpSheet.setLayoutData(gd_grpSheet);
        grpSheet.setText("Sheet");

        // With VIRTUAL, the table requests labels lazily. Highlighting comes from the label
        // providers' backgrounds, not from native selection.
        tableViewer = new TableViewer(grpSheet, SWT.BORDER | SWT.FULL_SELECTION | SWT.NO_FOCUS | SWT.VIRTUAL);
        tableViewer.setContentProvider(ArrayContentProvider.getInstance());
        this.setupTable();
        this.setupMenu();
	}

	private void setupTable() {
		table = tableViewer.getTable();
		disableSelection(tableViewer);
		table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
	
		table.setLinesVisible(true);
		table.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseDown(MouseEvent e) {
				// The position is stored before anything else, because the context menu shown
				// after a right-click reads activeRow and activeColumn.
				final Position position = findCellPosition(table,e);
                activeRow = position.getRowIndex();
                activeColumn = position.getColumnIndex();
				final boolean button3 = e.button == 3;
				// A right-click on a row or column header that is already selected returns early,
				// keeping the current selection for the menu actions; this also skips the refresh
				// below.
				if(button3 && (
						(activeRow > 0 && rowColumnSelectionManager.isRowSelected(activeRow-1))
						|| (activeRow == 0 && activeColumn > 0 && rowColumnSelectionManager.isColumnSelected(activeColumn-1))
							)
						) {
							return ;
					}
				// Clicks are shifted by one into selection-manager indices: table row 3 becomes
				// clickRow(2), and a header click on table column 4 becomes clickColumn(3). The
				// top-left corner selects nothing.
				if(!(activeRow == 0 && activeColumn == 0))  { // not top left corner
						if(activeRow == 0){ 
								if(activeColumn > 0){
									rowColumnSelectionManager.clickColumn(activeColumn-1,new ModifierState(e));
								}
						}else if(activeRow > 0){
								rowColumnSelectionManager.clickRow(activeRow-1,new ModifierState(e));
						}
				}	
				// A press in the header row near a column edge starts a drag that remembers the
				// press x, the column chosen by findColumnForResize, and that column's width at
				// the moment of the press.
				if(activeRow == 0 && closeToColumnVerticalBoundary(table, e) ) {
					TableViewerColumn column = columns.get(findColumnForResize(table,e));
					columnWidthDragState = new ColumnWidthDragState(
					        e.x, 
					        column, 
					        column.getColumn().getWidth()
					        );
				}
			// Repaints so the new selection shows up as cell backgrounds.
			tableViewer.refresh();
			}
	
			@Override
			public void mouseUp(MouseEvent e) {
				// Releasing the button anywhere over the table ends the drag.
				columnWidthDragState = null;
			}
		});
	}

	private void disableSelection(TableViewer tableViewer) {
		// Any native selection is cleared at once, so the only visible highlight is the background
		// set by the label providers.
		tableViewer.addSelectionChangedListener(new ISelectionChangedListener() {		
			public void selectionChanged(SelectionChangedEvent event) {
				if(!event.getSelection().isEmpty()){
					tableViewer.setSelection(StructuredSelection.EMPTY);
				}
			}
		});
	}

	private void setupMenu() {
		MenuManager menuManager = new MenuManager();
		// The menu is emptied before each showing and rebuilt from the current mode and the last
		// clicked cell.
		menuManager.setRemoveAllWhenShown(true);
		menuManager.addMenuListener(new IMenuListener() {		
			public void menuAboutToShow(IMenuManager manager) {
				// The mode decides which types each axis may receive. With rows as test cases,
				// rows offer excluded, heading and test case, while columns offer excluded,
				// parameter and test-case name; column mode swaps the two lists.
				switch(model.getTestCasesRepresentationMode()) {
					case ROW:addMenusForRowWise(manager);
							 break;
					case COLUMN:
					default:addMenusForColumnWise(manager);
					        break;
				}
			}

			private void addMenusForRowWise(IMenuManager manager) {
				if(showRowMenus()) {
					addRowAction(manager, RowColumnType.EXCLUDED, false);
					addRowAction(manager, RowColumnType.HEADING, true);
					addRowAction(manager, RowColumnType.TEST_CASE, false);
				}
				if(showRowMenus() && showColumnMenus()) {
					manager.add(new Separator());
				}
				if(showColumnMenus()){
					addColumnAction(manager, RowColumnType.EXCLUDED, false);
					addColumnAction(manager, RowColumnType.PARAMETER, false);
					addColumnAction(manager, RowColumnType.TEST_CASE_NAME, true);
				}				
			}

			private void addMenusForColumnWise(IMenuManager manager) {
				if(showRowMenus()) {
					addRowAction(manager, RowColumnType.EXCLUDED, false);
					addRowAction(manager, RowColumnType.PARAMETER, false);				
					addRowAction(manager, RowColumnType.TEST_CASE_NAME, true);
				}
				if(showRowMenus() && showColumnMenus()) {
					manager.add(new Separator());
				}
				if(showColumnMenus()){
					addColumnAction(manager, RowColumnType.EXCLUDED, false);
					addColumnAction(manager, RowColumnType.HEADING, true);
					addColumnAction(manager, RowColumnType.TEST_CASE, false);
				}
			}

			private void addRowAction(IMenuManager manager, final RowColumnType type, boolean single) {
				Action action = new Action(String.format("row %s", type)) {
					@Override
					public void run() {
						// Applies the type to every selected index; these are already in model
						// coordinates without the header offset. The refresh recolors the header
						// cells.
						for (Integer rowIndex : rowColumnSelectionManager.getSelectedRows()) {	
							model.getAttributes(RowOrColumn.ROW).set(rowIndex, type);		
						}
						tableViewer.refresh();
					}
				};
				// Actions flagged single (heading and test-case name) are disabled unless the
				// selection manager reports exactly one selected row or column.
				if(single && !rowColumnSelectionManager.isRowSingleSelection()) {
					action .setEnabled(false);
				}
				manager.add(action);
			}
		
			private void addColumnAction(IMenuManager manager, final RowColumnType type, boolean single) {
				Action action = new Action(String.format("column %s", type)) {
					@Override
					public void run() {
						for (Integer columnIndex : rowColumnSelectionManager.getSelectedColumns()) {		
							model.getAttributes(RowOrColumn.COLUMN).set(columnIndex, type);
						}
						tableViewer.refresh();		
					}
				};
				if(single && !rowColumnSelectionManager.isColumnSingleSelection()) {
					action .setEnabled(false);
				}
				manager.add(action);					
			}

			// Row actions appear after a click on any non-header row. Column actions appear only
			// after a click on a column header cell other than the corner.
			private boolean showRowMenus() {
				if(activeRow > 0) {
					return true;
				}
				return false;
			}

			private boolean showColumnMenus() {
				if(activeColumn > 0 && activeRow == 0) {
					return true;
				}
				return false;
			}		
		});

		tableViewer.getControl().setMenu(menuManager.createContextMenu(tableViewer.getControl()));

		table.addMouseMoveListener(new MouseMoveListener() {		
			public void mouseMove(MouseEvent e) {
				if(columnWidthDragState != null) {
					// Width follows the pointer relative to the press: with an initial width of
					// 100, a press at x 250 and the pointer now at x 280, the column becomes 130
					// wide.
					int  resizeBoundaryTranslation = e.x - columnWidthDragState.getX() ;
					TableColumn column = columnWidthDragState.getColumn().getColumn();
					column.setWidth(columnWidthDragState.getInitialWidth() + resizeBoundaryTranslation);
					table.setCursor(cursors.getResizeCursor());
				} else {
					// Without a drag, the cursor only hints where a resize could start: over the
					// header row, within a few pixels of a column edge.
					final Position position = findCellPosition(table,e);
					if(position.getRowIndex() == 0 && closeToColumnVerticalBoundary(table, e) ) {	
						table.setCursor(cursors.getResizeCursor());
					} else {
						table.setCursor(cursors.getArrowCursor());
					}
				}
			}
		});
	}

	private TableViewerColumn makeColumn(TableViewer viewer, final int columnIndex) {
		TableViewerColumn column = new TableViewerColumn(viewer, SWT.NONE);
		// Row-name column 0 starts at 133 pixels wide; every data column starts at 100.
		column.getColumn().setWidth((columnIndex == 0) ? 133 : 100);
		column.setLabelProvider(new ColumnLabelProvider() {
			@Override
			public Color getBackground(Object element) {
				ISecondPageRow row = (ISecondPageRow)element;
				// The selection highlight wins over any type color.
				if(isCellSelectedAt(columnIndex, row)) {
					return colors.getColorHighlight();
				}
				final CellRepresentationType cellType = row.getType(columnIndex);
				switch(cellType) {
					// Header cells take their color from the model's attribute for that column or
					// row, shifted by one for the header; for example, table column 3 reads column
					// attribute 2.
					case COLUMN_NAME:
						final RowColumnType rowColumnType2 = model.getAttributes(RowOrColumn.COLUMN).get(columnIndex-1);
						switch(rowColumnType2){
							case EXCLUDED:
								return colors.getColor2();
							case TEST_CASE_NAME:
								return colors.getColor8();
							default: return colors.getColorWhite();
						}
					case ROW_NAME:
						final RowColumnType rowColumnType = model.getAttributes(RowOrColumn.ROW).get(row.getRowIndex()-1);
						switch(rowColumnType){
							case EXCLUDED:
								return colors.getColor2();							
							case HEADING:
								return colors.getColor3();
							default: return colors.getColorWhite();
						}					
					default:
						return colorForCellType(cellType);
				}

			}


			private boolean isCellSelectedAt(final int columnIndex,
					ISecondPageRow row) {
				// Converts table indices to selection indices. Cells in the header row or the
				// row-name column give a negative index and are never highlighted.
				final int rowIndex = row.getRowIndex() - 1;
				final int columnIndexWithoutFirstColumn = columnIndex - 1; 
				if(rowIndex < 0) {
					return false;
				} 
				if(columnIndexWithoutFirstColumn < 0) {
					return false;
				}
				return rowColumnSelectionManager.isCellSelected(rowIndex, columnIndexWithoutFirstColumn);
			}

			// Cell types not listed fall to the default color.
			private Color colorForCellType(final CellRepresentationType cellType) {
				switch(cellType){
					case EXCLUDED: 
						return colors.getColor2();
					case TEST_CASE_NAME: 
						return colors.getColor8();
					case PARAMETER_NAME: 
						return colors.getColor3();
					case ROW_COLUMN_HEADER_CROSS:
						return colors.getColorWhite();
					case COLUMN_NAME:
						return colors.getColorWhite();
					case ROW_NAME:
						return colors.getColorWhite();
					default: 
						return colors.getColor5();
				}
			}

			@Override
			public String getText(Object element) {
				ISecondPageRow presentationRow = (ISecondPageRow)element;
				try {
					// On a ConnectionException the cell shows an empty string after the stack
					// trace is printed, so one failing cell does not stop the table from
					// rendering.
					return presentationRow.getContent(columnIndex);
				} catch (ConnectionException e) {
					e.printStackTrace();
					System.out.println("Failed to get txt!");
					return "";
				}
			}
		});
		return column;
	}


	/**
	 * Returns (-1, -1) when the point is not over an item, or is over an item but outside every
	 * column. The row index is the item's index in the table, so the header row is 0.
	 */
	private Position findCellPosition(Table table, MouseEvent e) {
		int rowIndex = -1;
		int columnIndex = -1;
		Point point = new Point(e.x,e.y);
		final TableItem item = table.getItem(point);
		if (item != null) {
			for (int j = 0; j < table.getColumnCount(); j++) {
				Rectangle r = item.getBounds(j);
				if (r.contains(point)) {
					rowIndex = table.indexOf(item);
					columnIndex = j;
					break;
				}
			}
		}
		return new Position(rowIndex, columnIndex);
	}

	private boolean closeToColumnVerticalBoundary(Table table, MouseEvent e) {
		Point point = new Point(e.x,e.y);
		// Measures against item 0, the header row; callers only ask when the pointer is in row 0,
		// so the header's y range matches.
		final TableItem item = table.getItem(0);
		Rectangle target = null;
		final Rectangle item0bounds = item.getBounds(0);
		// The left half of the row-name column never counts as a boundary, so no resize starts at
		// the table's left edge.
		if (item0bounds.contains(point) && point.x < item0bounds.width / 2) {
			return false;
		} else {
			for (int j = 0; j < table.getColumnCount(); j++) {
				Rectangle bounds = item.getBounds(j);
				if (bounds.contains(point)) {
					target = bounds;
					break;
				}
			}
		}
		if(target == null) { return false; }
		// Builds a 12-pixel strip centered on x. If it does not fit inside the cell under the
		// pointer, x is within 6 pixels of that cell's left or right edge. For example, a cell
		// spanning x 133 to 233 and a press at x 230 give a strip from 224 to 236, which sticks
		// out, so the result is true.
		final Rectangle pointRect = new Rectangle(e.x - 6,e.y, 12, 0);
		return !target.intersection(pointRect).equals(pointRect);
	}

	/**
	 * Picks the column to the left of the nearest boundary by testing, for each adjacent pair, the
	 * strip from the middle of the left column to the middle of the right one. With column 0 at x
	 * 0 and width 133, and column 1 at width 100, that strip runs from 66 to 182, so a press at x
	 * 135 resizes column 0. A point past every strip resizes the last column.
	 */
	private int findColumnForResize(Table table, MouseEvent e) {
		Point point = new Point(e.x,e.y);
		int columnCount = table.getColumnCount();
		if(columnCount < 2) { return 0; }
		// A point inside the area returned by item 0's index-free getBounds() resizes column 0.
		if(table.getItem(0).getBounds().contains(point)) { return 0; }
		for (int index = 0; index < columnCount-1; index++) {
			Rectangle leftBounds = table.getItem(0).getBounds(index);
			Rectangle rightBounds = table.getItem(0).getBounds(index+1);
			Rectangle middle = middleRectangle(leftBounds,rightBounds);
			if (middle.contains(point)) {
				return index;
			} 
		}
		return columnCount-1;
	}

	private Rectangle middleRectangle(Rectangle leftBounds,
			Rectangle rightBounds) {
		return new Rectangle( leftBounds.x+leftBounds.width/2, leftBounds.y
				, (leftBounds.width + rightBounds.width)/2, leftBounds.height);
	}

	@Override
	public void dispose() {
		// Cursors and colors were allocated in createControl for the current Display and are
		// released here, after the page's own disposal.
		super.dispose();
		cursors.disposeCursors();
		colors.disposeColors();
	}
}
