/*
 * Shows test elements in a JFace TreeViewer whose columns come from IColumn objects, each backed
 * by a movable, non-resizable SWT TreeColumn. Column changes rebuild the viewer's properties, cell
 * editors and cell modifier in refreshColumns. Content, filter, column, expand and resize changes
 * call correctWidth, which packs every column and stretches the head column over the free client
 * width. Each cell's image and text are drawn by doPaint from the per-column label providers and
 * an optional colour provider, and a Move listener puts the head column back to the far left. A
 * preference switches the widget to InternalTree, which keeps its own selection cache and returns
 * it as the tree's selection.
 */
package com.zalnono.testona.part.editor.testcasetree;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.impl.TestCaseImpl;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.ImageCombo;
import com.zalnono.testona.utils.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.CheckboxCellEditor;
import org.eclipse.jface.viewers.ColorCellEditor;
import org.eclipse.jface.viewers.ColumnViewerEditor;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationStrategy;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerRow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ControlEditor;
import org.eclipse.swt.events.ControlAdapter;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.events.TreeEvent;
import org.eclipse.swt.events.TreeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * Three index spaces must stay aligned: the insertion order of columns, the creation index of each
 * TreeColumn in tree.getColumns(), and the position in the label provider's list. They stay
 * aligned because addColumn appends to all three and removeColumn removes from all three.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "restriction" })
public class MultiColumnTree {

		
	// association
	private InternalTreeViewer treeViewer;
	// Answers text, image and colours for each cell, and is looked up by column creation index.
	private InternalLabelProvider labelProvider;
	
	// elements	
	private LinkedHashMap<IColumn, TreeColumn> columns = new LinkedHashMap<IColumn, TreeColumn>();
	
	// observer/events
	private final List<IColumnChangeVisibleListener> columnChangeVisibleListeners;
	
	// Set while correctWidth runs, so resize events raised by its own setWidth calls return at
	// once instead of nesting.
	private boolean recursiveCorrectWidth;
	// Kept in a field so setInput can detach and reattach the same instance.
	private ControlAdapter resizeListener;

	// Caches the italic fonts used for reference elements so the same font is not created for
	// every painted cell; its key is the font name joined with the height.
	private FontRegistry fontRegistry;

	// Attached to every TreeColumn's Move event. Each event sets runReorder and queues a runnable.
	// The first runnable to run does the refresh and clears the flag, so runnables queued behind
	// it skip refreshColumns unless another Move has set the flag again.
	private Listener columnReorderingListener = new Listener() {
			
		/* After moving any column, move the head column to the first position.
		 * Any other column is moved behind the head column (in the order of the column order).
		 * The reordering runs asynchronously (using asyncExec).
		 */
		
		boolean runReorder = false;
		
		/* (non-Javadoc)
		 * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
		 */
		public void handleEvent(Event event) {
			
			runReorder = true;
			// Deferred with asyncExec so the runnable reads the column order after the widget has
			// finished applying the user's drag.
			treeViewer.getTree().getDisplay().asyncExec(new Runnable() {
				public void run() {
						// The map is sorted by display position, so firstKey is the leftmost
						// column on screen.
						SortedMap<IColumn, TreeColumn> sortedMap = MultiColumnTree.this.getVisibleColumns();
						// Nothing to reorder when no column is shown, for example after the tree
						// is disposed.
						if(sortedMap.isEmpty()){return;}
						if(!sortedMap.firstKey().isHeadColumn()){
							// reorder
							Tree tree = treeViewer.getTree();
	
							// find the head column
							TreeColumn headColumn = null;
							for (Entry<IColumn, TreeColumn> entry : sortedMap.entrySet()) {
								if(entry.getKey().isHeadColumn()){
									headColumn = entry.getValue();
									break;
								}
							}
													
							// find index of head column
							TreeColumn[] columns = tree.getColumns();
							int headColumnPos = 0;
							// Takes the position in getColumns(), which is the creation index;
							// getColumnOrder is expressed in that index space.
							i:for(int i = 0; i < columns.length; i++){
								if(columns[i].equals(headColumn)){
									headColumnPos = i;
									break i;
								}
							}
													
							// move head column to first place
							int[] order = tree.getColumnOrder();
							// Builds the new order with the head first and the others in their
							// current relative order. Example: order [2,0,1] with the head at
							// creation index 1 gives [1,2,0].
							List<Integer> orderList = new LinkedList<Integer>();
							orderList.add(headColumnPos);
							for(int i = 0; i < order.length; i++){
								if( order[i] != headColumnPos){
									orderList.add(order[i]);
								}
							}
													
							// The head index is dropped once and prepended once, so the list has
							// exactly order.length entries.
							int[] newOrder = new int[order.length];
							for(int i = 0; i < newOrder.length; i++){
								newOrder[i] = orderList.get(i);
							}
													
							tree.setColumnOrder(newOrder);
						}
						
						// Column properties and editors are rebuilt once per burst of moves.
						if(runReorder){
							refreshColumns();
						}
						runReorder = false;
				}
			});
		}
	};
	
	
	///////////////////////////
	// construction
	///////////////////////////
	/**
	 * Constructor
	 * @param parent The parent composite
	 */
	public MultiColumnTree(Composite parent) {
		// The viewer must exist before the label provider is set, and doPaint later reads that
		// provider back through treeViewer.getLabelProvider().
		this.createTreeViewer(parent);
		labelProvider = new InternalLabelProvider();
		treeViewer.setLabelProvider(labelProvider);
		
		// create font registry
		fontRegistry = new FontRegistry(parent.getDisplay());
	
		// Created last; addColumn and removeColumn check it for null before notifying.
		columnChangeVisibleListeners = new ArrayList<IColumnChangeVisibleListener>();
	}
	
	///////////////////////////
	// observer
	///////////////////////////
	public void addColumnChangeVisibleListener(IColumnChangeVisibleListener listener){
		// Duplicates are allowed; each registration is notified once per change, in registration
		// order.
		this.columnChangeVisibleListeners.add(listener);
	}

	public void removeColumnChangeVisibleListener(IColumnChangeVisibleListener listener){
		this.columnChangeVisibleListeners.remove(listener);
	}

	
	///////////////////////////
	// delegation methods
	///////////////////////////
	private void createTreeViewer(Composite parent) {

		// When the boolean preference "FastTestCaseTree" is set, the viewer is built on an
		// InternalTree through the (style, parent) constructor; otherwise JFace creates a plain
		// Tree.
		if( TestonaDiagramEditorPlugin.getInstance().getPreferenceStore().getBoolean( "FastTestCaseTree" ) ){
			treeViewer = new InternalTreeViewer(
						SWT.MULTI | SWT.FULL_SELECTION | SWT.VIRTUAL,			
						parent);

		} else {
			treeViewer = new InternalTreeViewer(parent,SWT.FULL_SELECTION|SWT.MULTI | SWT.VIRTUAL);
		}

		// With hash lookup the viewer maps elements to items through a hash table, so model
		// elements need consistent equals and hashCode.
		treeViewer.setUseHashlookup(true);
		
		this.enableRenamingItems();
		this.enableCustomPainting();
				
		// Every resize of the tree control refits the column widths.
		resizeListener = new ControlAdapter() {
			public void controlResized(ControlEvent e) {
				correctWidth();
			}
		};

		treeViewer.getTree().addControlListener(resizeListener);
		
		treeViewer.getTree().addTreeListener(new TreeListener() {
					
			public void treeCollapsed(TreeEvent e) {
				// SWT sends Expand and Collapse events before it changes the item's state, so the
				// state is set here first and correctWidth packs columns against the new set of
				// visible rows.
				TreeItem item = (TreeItem) e.item;
				item.setExpanded(false);
				correctWidth();
			}
						
			public void treeExpanded(TreeEvent e) {
				TreeItem item = (TreeItem) e.item;
				item.setExpanded(true);
				correctWidth();
			}
		});
		
		// assure that the dispose-method is called
		treeViewer.getTree().addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				// Ties this object's dispose hook to the lifetime of the tree widget.
				MultiColumnTree.this.dispose();
			}
		});
		
	}
	
	// Runs for every PaintItem event and draws the cell's image and text itself, because the
	// EraseItem listener turns off native foreground drawing. The IColumn is found by matching the
	// painted TreeColumn against the map, and it decides the alignment; text and image come from
	// the label provider at the same column index.
	protected void doPaint(Event event) {
		TreeItem item = (TreeItem)event.item;
		Object element = item.getData();
		// Items of the virtual tree that the viewer has not filled yet carry no data and are left
		// blank.
		if (element == null) return;
		
		
		// event.index is the creation index of the column, the same index the label provider list
		// uses.
		int columnIndex = event.index;

		final TreeColumn treeColumn = treeViewer.getTree().getColumn(columnIndex);
		IColumn column = null;
		for(Entry<IColumn, TreeColumn> entry : columns.entrySet() ) {
			if( treeColumn.equals( entry.getValue() ) ) {
				column = entry.getKey();
				break;
			}
		}
		// Both casts hold because the constructor installs InternalLabelProvider, which implements
		// both interfaces.
		ITableLabelProvider labelProvider = (ITableLabelProvider)treeViewer.getLabelProvider();
		IColorProvider colorProvider = (IColorProvider)treeViewer.getLabelProvider();
		
		String text = labelProvider.getColumnText(element, columnIndex);
		Image image = labelProvider.getColumnImage(element, columnIndex);
		int imageWidth = 0;
		int imageMargin = 0;
		// Gap in pixels between the cell edge or the image and the text.
		int textMargin = 6;
				
		Color foregroundColor = colorProvider.getForeground(element);
		Color backgroundColor = colorProvider.getBackground(element);
		
		boolean isSelected = false;
		// With InternalTree, getSelection returns the cached selection, so the highlighted rows
		// follow that cache.
		for (TreeItem selectedItem : treeViewer.getTree().getSelection()) {
			if (selectedItem == item) {
				isSelected = true;
				break;
			}
		}
		
		// Selected rows also get the provider's background on the GC; unselected rows keep the
		// background the widget already painted.
		if (isSelected) {
			event.gc.setBackground(backgroundColor);
			event.gc.setForeground(foregroundColor);
		} else {
			event.gc.setForeground(foregroundColor);						
		}		
		
		// set font to italic
		if(item.getData() instanceof TestSequenceElement &&
				((TestSequenceElement)item.getData()).isReferenceElement()){

			// Reference elements are drawn in italics. The registry key is the font name followed
			// by the point height, for example name "Sans" and height 9 give "Sans9", and the
			// italic font it returns is owned and reused by the registry.
			Font font = event.gc.getFont();
			FontData[] fontData = font.getFontData();

			//check FontRegistry
			int height = fontData[0].getHeight();
			String fontName = fontData[0].getName();
			String key = fontName + height;
			if (!fontRegistry.hasValueFor(key)) {
				fontRegistry.put(key, fontData);  
			}

			event.gc.setFont(fontRegistry.getItalic(key));
		}

		// Example for Center with column width 100, text width 40, image width 16: the image goes
		// to event.x + (100-40-16-6)/2 = event.x+19 and the text to event.x+19+16+6 = event.x+41.
		// With row height 20 and image height 16, y is event.y+2. An image taller than the row is
		// not drawn in any alignment.
		switch(column.getAlignment() ) {
			// left
			case Left:
				// Left: image at the cell's left edge, text after the image plus the margin.
				if(image!=null) {					
					imageWidth = image.getBounds().width;
					int imageHeight = image.getBounds().height;
					int cellHeight = treeViewer.getTree().getItemHeight();					
					int y = event.y + (cellHeight-imageHeight+1)/2;
					int x = 0;
										
					x = event.x + imageMargin;
										
					if(imageHeight <= cellHeight) {event.gc.drawImage(image,x,y);}
				}
				if(text!=null && !text.equals("")) {
					event.gc.drawText(text, event.x+imageWidth+imageMargin + textMargin, event.y + 1, true);
				}				
				break;
			// center
			case Center:
				if(image!=null) {
					imageWidth = image.getBounds().width;
					int imageHeight = image.getBounds().height;
					int cellHeight = treeViewer.getTree().getItemHeight();					
					int y = event.y + (cellHeight-imageHeight+1)/2;
					int x = 0;
									
					if(text != null && !text.equals("")){
						int textWidth = event.gc.stringExtent(text).x;
						x = event.x + (treeColumn.getWidth() - textWidth - imageWidth - textMargin)/2;
					} else {
						x = event.x + (treeColumn.getWidth()  - imageWidth)/2;
					}

						
					if(imageHeight <= cellHeight) {event.gc.drawImage(image,x,y);}						
				}
					
				if(text!=null && !text.equals("")) {
					int textWidth = event.gc.stringExtent(text).x;
					int x = event.x + (treeColumn.getWidth() - textWidth - imageWidth - textMargin)/2 + imageWidth+textMargin;
					event.gc.drawText(text, x, event.y + 1 , true);
				}
				break;
			// right
			case Right:
				// Right: the text ends textMargin from the right edge and the image sits just left
				// of it. With width 100, text 40 and image 16, the image starts at event.x+38 and
				// the text at event.x+54.
				if(image!=null) {
					imageWidth = image.getBounds().width;
					int imageHeight = image.getBounds().height;
					int cellHeight = treeViewer.getTree().getItemHeight();
					int textWidth = text != null ? event.gc.stringExtent(text).x : 0;
					int y = event.y + (cellHeight-imageHeight+1)/2;
					int x = event.x + treeColumn.getWidth() - imageWidth - imageMargin - textWidth - textMargin;
					if(imageHeight <= cellHeight) {event.gc.drawImage(image,x,y);}
				}
				if(text!=null && !text.equals("")) {					
					int textWidth = event.gc.stringExtent(text).x;
					event.gc.drawText(text, event.x + treeColumn.getWidth() - textMargin - textWidth, event.y + 1, true);
				}
				break;
		}
	}
		
	/**
	 * Installs the custom painters
	 */
	private void enableCustomPainting() {
		// Add in a paint listener to do extra custom work
		treeViewer.getTree().addListener(SWT.PaintItem, new Listener() {
			public void handleEvent(Event event) {
				doPaint(event);
			}
		});
		
		// the foreground is drawn by doPaint
		treeViewer.getTree().addListener(SWT.EraseItem, new Listener() {
			public void handleEvent(Event event) {
				// Removing FOREGROUND stops the native text and image drawing so doPaint's output
				// is not drawn twice; background and selection are still painted natively.
				event.detail &= ~SWT.FOREGROUND;
			}
		});
	}
	
	
	/**
	 * Enable the editing of items
	 */
	private void enableRenamingItems() {
		
		// Only event type 2, or event type 1 together with the F2 key code, opens a cell editor;
		// every other trigger is ignored.
		ColumnViewerEditorActivationStrategy activationSupport = new ColumnViewerEditorActivationStrategy(treeViewer) {		     

			@Override
			protected boolean isEditorActivationEvent( ColumnViewerEditorActivationEvent event ) {
				boolean result = false;
				if( event.eventType == 2 ) {
					result = true;
				} else if( event.eventType == 1 && event.keyCode == SWT.F2 ) {
					result = true;
				}
				return result;
		     }
		};

		// Installs InternalTreeViewerEditor as the viewer's editor, so editor controls are placed
		// by InternalTreeEditor.
		InternalTreeViewerEditor.create( treeViewer, activationSupport, ColumnViewerEditor.DEFAULT );

		
		// F2 starts editing the first column of a single selected item
		treeViewer.getTree().addKeyListener( new KeyAdapter() {
			public void keyPressed( KeyEvent e ) {
				if( e.keyCode == SWT.F2 ) {
					TreeItem[] selectedItems = treeViewer.getTree().getSelection();
					// Nothing happens for an empty selection or a selection of several items.
					if( selectedItems.length == 1 ) {
						ViewerRow row = treeViewer.getViewerRowFromItem(selectedItems[0]);
						if( row != null ) {			
							//first column
							ViewerCell focusCell = row.getCell(0);
							// The activation event is built from the key event, so it carries
							// keyCode F2 and is judged by the strategy above.
							ColumnViewerEditorActivationEvent currentEvent = new ColumnViewerEditorActivationEvent(focusCell,e);
							treeViewer.triggerEditorActivationEvent( currentEvent );
						} 
					}
				}
			}
		});
	}
	
	
	// Unlike setContentProvider and the filter methods, this does not call correctWidth, so widths
	// stay as they were until the next resize, expand, refresh or update.
	public void setInput(Object input) {
		// the resize listener is detached while the input changes
		treeViewer.getTree().removeControlListener(resizeListener);
		treeViewer.setInput(input);
		treeViewer.getTree().addControlListener(resizeListener);
	}
	
	public void setContentProvider(IContentProvider contentProvider) {
		treeViewer.setContentProvider(contentProvider);
		// Packing depends on the rows the new provider supplies, so the widths are refit.
		this.correctWidth();
	}
		
	public void setColorProvider(IColorProvider colorProvider) {
		// The new colours show on the next paint; no refresh is triggered here.
		labelProvider.setColorProvider(colorProvider);
	}
	
	public void resetColorProvider() {
		// Afterwards every row falls back to black text on white.
		labelProvider.resetColorProvider();
	}
	
	// Filtering changes which rows are visible and so the packed widths.
	public void addFilter(ViewerFilter filter) {
		treeViewer.addFilter(filter);
		this.correctWidth();
	}
	
	public void removeFilter(ViewerFilter filter) {
		treeViewer.removeFilter(filter);
		this.correctWidth();
	}
	
	// The label provider is appended first so its list position equals the creation index of the
	// TreeColumn made next. The column is not user-resizable because correctWidth owns the widths,
	// but it is movable, which is why the reordering listener is attached.
	protected void addColumn(IColumn column) {

		labelProvider.addColumn(column.getLabelProvider());
		
		int swtAlignment = MultiColumnTree.alignment2SwtAlignment(column.getAlignment());
		
		TreeColumn _column = new TreeColumn(treeViewer.getTree(),swtAlignment);
		_column.setText(column.getName());
		_column.setResizable(false);
		_column.setMoveable(true);
		
		_column.pack();
		
		columns.put(column, _column);
		
		_column.addListener(SWT.Move, columnReorderingListener);
		
		this.refreshColumns();
		this.correctWidth();
		
		if(this.columnChangeVisibleListeners != null){
			for(IColumnChangeVisibleListener listener : this.columnChangeVisibleListeners){
				listener.visibleChanged(column, true);
			}
		}
	}
	
	// Expects a column that is currently shown. Disposing its TreeColumn lowers the creation index
	// of every later column by one, which matches the removal from the label provider list and
	// from the map.
	protected void removeColumn(IColumn column) {

		TreeColumn treeColumn = columns.get(column);
		treeColumn.removeListener(SWT.Move, columnReorderingListener);
		treeColumn.dispose();
		labelProvider.removeColumn(column.getLabelProvider());
		columns.remove(column);
		
		this.refreshColumns();
		this.correctWidth();
		
		if(this.columnChangeVisibleListeners != null){
			for(IColumnChangeVisibleListener listener : this.columnChangeVisibleListeners){
				listener.visibleChanged(column, false);
			}
		}
	}
		
	// Rebuilds column properties, cell editors and the cell modifier from the columns map in
	// insertion order; sortedColumns only sizes the arrays and decides whether the header is
	// shown.
	private void refreshColumns() {
		
		SortedMap<IColumn,TreeColumn> sortedColumns = getVisibleColumns();

		String[] columnNames = new String[sortedColumns.size()];
		CellEditor[] cellEditors = new CellEditor[sortedColumns.size()];
		List<IColumn> c = new ArrayList<IColumn>();
		
		int i = 0;
		// i follows insertion order, which equals creation order, and JFace picks cellEditors[i]
		// by creation index.
		for(Entry<IColumn, TreeColumn> entry : columns.entrySet() ) {
			
			IColumn column = entry.getKey();
			// Column names double as viewer property names; InternalCellModifier matches on them.
			columnNames[i] = column.getName();
			
			c.add(column);
			
			// change editors to cell editors
			if( column.isEditable() ) {
				switch(column.getEditorType()) {
					case Text:
						cellEditors[i] = new TextCellEditor(treeViewer.getTree());
						break;
					case Combo:
						// The combo edits an Integer index into getComboBoxValues, converted by
						// the column's elementToCellEditorValue and apply.
						cellEditors[i] = new InternalComboBoxCellEditor(
								treeViewer.getTree(), 
								column.getComboBoxValues(),
								column);  
						break;
					case CheckBox:
						cellEditors[i] = new InternalCheckboxCellEditor(treeViewer.getTree(),column);
						break;
					case Color:
						cellEditors[i] = new InternalColorCellEditor(treeViewer.getTree(),column);
						break;
				}
			}
			i++;
		}
		
		treeViewer.setColumnProperties(columnNames);
		treeViewer.setCellEditors(cellEditors);
		
		// A new modifier is built with the list just collected, so it sees exactly the current
		// columns.
		treeViewer.setCellModifier( new InternalCellModifier(c));
		// A single column is shown without a header.
		treeViewer.getTree().setHeaderVisible(sortedColumns.size()>1);
		treeViewer.refresh();
	}
	
	// A column counts as visible exactly when it has a TreeColumn in the map.
	protected boolean isColumnVisible(IColumn column){
		return this.columns.containsKey(column);
	}
	
	public boolean hasFocus(){
		return treeViewer.getTree().isFocusControl();
	}

	public void selectAll(){
		treeViewer.selectAll();
	}
	
	public void expandAll(){
		treeViewer.expandAll();
	}
	
	// Packs every column, sums the widths, and when the total is below the client width gives the
	// head column all the remaining space. Example: client width 500, head packed to 120, others
	// 80 and 60: total 260 < 500, so the head becomes 500-140 = 360. When the total already fills
	// the width, the packed widths stay and the horizontal bar handles overflow.
	protected void correctWidth() {
		
		// guard against re-entry through the resize events caused below
		if ( recursiveCorrectWidth) return;
		recursiveCorrectWidth = true;

		// Read first so focus can be given back once the redraw and packing are done.
		boolean hadFocus = treeViewer.getTree().isFocusControl();
		
		// Painting is suspended so the pack and setWidth steps do not flicker one by one.
		treeViewer.getTree().setRedraw(false);
		
		int width = 0;
		TreeColumn headColumn = null;

		// damit alles korrekt berechnet wird, zuvor jede Spalte neu berechnen
		for (Map.Entry<IColumn, TreeColumn> entry : columns.entrySet()) {
			TreeColumn treeColumn = entry.getValue();
			treeColumn.pack();
		}
		
		int colWidth_1plus = 0; // for 1..n columns
		
		for (Map.Entry<IColumn, TreeColumn> entry : columns.entrySet()) {
			TreeColumn treeColumn = entry.getValue();
			int currWidth = treeColumn.getWidth();
			
			width += currWidth;
			
			if(!entry.getKey().isHeadColumn())  { 
				colWidth_1plus += currWidth; // for all column which are not the headcolumn
			}
			else { // get headcolumn
				headColumn = treeColumn;
				
			}
		}
		
		int clientW = 0;	
		// Without a head column the packed widths stay as they are and the scroll bar is left
		// alone.
		if (headColumn != null) {
		
			
			// if real width is smaller than visible width -> resize headColumn
			if( width < (clientW = treeViewer.getTree().getClientArea().width)  ) {
				// the headcolumn relies on all other columns
				// e.g. when we have no other columns the headColumn should have full size
				if (colWidth_1plus == 0) {
					headColumn.setWidth(clientW);
				} else {
					headColumn.setWidth(clientW - colWidth_1plus);
				}
			}

			// read the scroll bar state before changing it
			boolean isVisible = treeViewer.getTree().getHorizontalBar().getVisible();
			int thumb = treeViewer.getTree().getHorizontalBar().getThumb();
			int maximum = treeViewer.getTree().getHorizontalBar().getMaximum();

			if (!isVisible) {
				treeViewer.getTree().getHorizontalBar().setVisible(true);
			}

			// Thumb equal to maximum means the whole width fits, so the bar is shown but disabled.
			if (thumb != maximum) {
				treeViewer.getTree().getHorizontalBar().setEnabled(true);
			} else {
				treeViewer.getTree().getHorizontalBar().setEnabled(false);
			}
			
		}

		// Cleared before redraw is turned back on, so resize events from here on refit normally.
		recursiveCorrectWidth = false;
		treeViewer.getTree().redraw();
		treeViewer.getTree().setRedraw(true);
		treeViewer.getTree().redraw();
		
		if( hadFocus ) {
			// Deferred so focus returns after the events queued by this pass have run.
			Display.getDefault().asyncExec( new Runnable() {
			@Override
			public void run() {
					treeViewer.getTree().setFocus();
				}
			});
		}
	}
		
	public TreeViewer getTreeViewer() {
		return treeViewer;	
	}


	// Hook run when the tree widget is disposed; subclasses can release resources here.
	protected void dispose() {
	}		
		
	// A refresh can change row texts, so the packed widths are recomputed.
	public void refresh() {
		treeViewer.refresh();
		this.correctWidth();
	}
	
	public void update(Object element) {
		// A null property array makes the viewer update every label of the element.
		treeViewer.update(element, null);
		this.correctWidth();
	}

	
   
	// Returns a new map of all shown columns, ordered by their position on screen. Example:
	// creation order A,B,C with column order [2,0,1] gives C, A, B. A disposed tree yields an
	// empty map.
	protected SortedMap<IColumn,TreeColumn> getVisibleColumns(){
		
		if( this.getTreeViewer().getTree().isDisposed() ) {
			return new TreeMap<IColumn,TreeColumn>();
		}
		// sort columns
		// sort by order inside the widget, sort by name if they are inside the not visible context
		SortedMap<IColumn, TreeColumn> sortedMap = new TreeMap<IColumn, TreeColumn>(new Comparator<IColumn>() {

			@Override
			public int compare(IColumn o1, IColumn o2) {
				// Every key put into this map comes from columns, so this branch decides the
				// order; the name comparison only applies to a column not in the map.
				if( MultiColumnTree.this.columns.containsKey(o1) && MultiColumnTree.this.columns.containsKey(o2) ) {
					Tree tree = MultiColumnTree.this.treeViewer.getTree();						
					int i1 = getIndex( MultiColumnTree.this.columns.get(o1), tree );
					int i2 = getIndex( MultiColumnTree.this.columns.get(o2), tree );
					if( i1 > i2 ) {					
						return 1;
					} else if( i1 < i2 ) {
						return -1;
					} else {
						return 0;
					}
				} else {
					return o1.getName().compareTo(o2.getName());
				}
			}

			// Turns a TreeColumn into its display position: its creation index is looked up in
			// getColumnOrder. The result is -1 if the column is not found.
			int getIndex(TreeColumn column, Tree tree ) {
				// find index of column
				TreeColumn[] columns = tree.getColumns();					
				int index = Arrays.asList(columns).indexOf(column);
				
				// return not the index, return the position where it's inserted
				int pos = -1;
				i:for(int i = 0; i < tree.getColumnOrder().length; i++){
					if( index == tree.getColumnOrder()[i] ) {
						pos = i;
						break i;
					}
				}
				return pos;
			}
		
		} );
		sortedMap.putAll(columns);
		
		return sortedMap;
	}
	
	
	///////////////////////////
	// helper
	///////////////////////////
	
	/**
	 * Maps a column alignment to the SWT alignment style
	 * @param alignment Alignment
	 * @return SWT-alignment
	 */
	private static int alignment2SwtAlignment(IColumn.Alignment alignment) {
		// Returns SWT.DEFAULT for any alignment value without a case here.
		switch(alignment) {
			case Left:
				return SWT.LEFT;
			case Center:
				return SWT.CENTER;
			case Right:
				return SWT.RIGHT;
		}
		return SWT.DEFAULT;
	}

	
	/**
	 * Set TestResult of item's parent
	 * 
	 * @param parent Item to be checked
	 * @param column column to be applied
	 * @param value value to apply
	 */
	@SuppressWarnings("unused")
	private static void adjustParentStatus(TreeItem parent,IColumn column,int value){

		TreeItem[] children = parent.getItems();

		// set failing result to parent if any of the test steps has a state different then PASSED
		if( value == ResultType.PASSED.getValue() ) {

			boolean isChildrenTestResultPassed = true;
			ResultType result = null;
			
			for( TreeItem child : children ) {
				TestCaseImpl item = (TestCaseImpl) child.getData();				
			    EList<Tag> tags = item.getTags();
		    	for( Tag tag : tags ) {
		    		if( tag.getTagType() != "TestResult" ) {
		    			continue;
		    		}
		    		TestResult testResult = (TestResult)tag;
		    		if( testResult.getResult() != ResultType.PASSED ) { 
                        isChildrenTestResultPassed = false;
                        result = testResult.getResult();
                        break;
                    }
		    	}
			}

			column.apply( parent.getData(), isChildrenTestResultPassed ? value : result.getValue() );

		} else {
			column.apply( parent.getData(), value );

		}
	}
	
	
	
	////////////////////////////////////////
	// enable editing items
	private static class InternalTreeViewerEditor extends ColumnViewerEditor {

		private InternalTreeEditor treeEditor;
		
		public InternalTreeViewerEditor( TreeViewer viewer, ColumnViewerEditorActivationStrategy editorActivationStrategy, int feature ) {
			super( viewer, editorActivationStrategy, feature );
			treeEditor = new InternalTreeEditor(viewer.getTree());
		}
		
		
		/**
		 * Create a ViewerEditor to edit the contents of a Tree viewer.
		 *
		 * @param viewer the TreeViewer 
		 * @param editorActivationStrategy the EditorActivationStrategy defining the 
		 * conditions under which editing is activated
		 * @param feature a bitwise or of the desired feature flags
		 */
		public static void create( TreeViewer viewer, ColumnViewerEditorActivationStrategy editorActivationStrategy, int feature ) {
			InternalTreeViewerEditor editor = new InternalTreeViewerEditor(viewer,editorActivationStrategy,feature);
			viewer.setColumnViewerEditor(editor);
		}	
		
		protected void setEditor(Control w, Item item, int fColumnNumber) {
			treeEditor.setEditor(w, (TreeItem) item, fColumnNumber);
		}

		protected void setLayoutData(CellEditor.LayoutData layoutData) {
			treeEditor.grabHorizontal = layoutData.grabHorizontal;
			treeEditor.horizontalAlignment = layoutData.horizontalAlignment;
			treeEditor.minimumWidth = layoutData.minimumWidth;
			treeEditor.verticalAlignment = layoutData.verticalAlignment;
			// SWT.DEFAULT means no minimum height was requested, so the tree editor keeps its own
			// value.
			if (layoutData.minimumHeight != SWT.DEFAULT) {
				treeEditor.minimumHeight = layoutData.minimumHeight;
			}
		}
		
		@Override
		public ViewerCell getFocusCell(){
			return super.getFocusCell();
		}
				
		/**
		 * Only for event types 4 and 5: if the focused cell's element is not in the widget
		 * selection, its tree path is selected and revealed, so the edited row is also the
		 * selected one.
		 */
		@SuppressWarnings("deprecation")
		protected void updateFocusCell( ViewerCell focusCell, ColumnViewerEditorActivationEvent event ) {
			if( event.eventType == 4 ||
					event.eventType == 5 ) {

				List<?> l = ((InternalTreeViewer) getViewer()).getSelectionFromWidget();
				if( !l.contains(focusCell.getElement())) {					
					getViewer().setSelection( new TreeSelection(focusCell.getViewerRow().getTreePath()),true);
				}
			}
		}
	}

	
	// A TreeViewer that clears the selection on clicks in empty space and replaces the editing
	// mouse hook. With the InternalTree constructor, fastTree is set and getSelection reads items
	// straight from the widget.
	class InternalTreeViewer extends TreeViewer {

		private boolean fastTree = false;

		public InternalTreeViewer( Composite parent, int style ) {
			super(parent,style);
			addListeners();
		}

    	// používáme ten neoficiální strom
		public InternalTreeViewer( int style, Composite parent ) {
			super( new InternalTree( parent, style ) );
		    fastTree = true;
		    addListeners();
		}

		private void addListeners() {
		    getControl().addListener(SWT.MeasureItem, new Listener() {
	    		public void handleEvent(Event event) {
	    	  	}
	    	});
		    getControl().addMouseListener(new MouseAdapter() {
				public void mouseDown(MouseEvent e) {
					handleSelectionMouseDown(e);
				}});
		}

		/**
		 * A click where no item is found is retried 16 pixels to the right; only if that also
		 * misses is the selection cleared.
		 */
		private void handleSelectionMouseDown(MouseEvent e) {
			Point point = new Point (e.x, e.y);
			TreeItem itemAt = getTree().getItem(point);
			if (itemAt == null){
				point = new Point (point.x + 16, point.y);
				itemAt = getTree().getItem(point);
				if (itemAt == null) {
					setSelection(TreeSelection.EMPTY, true);
				}
			}
		}

		/**
		 * Opens an editor for the cell under the mouse; a click outside any cell does nothing.
		 */
		void handleEditingMouseDown(MouseEvent e) {
			ViewerCell cell = getCell(new Point(e.x, e.y));
			
			
			if (cell != null) {
				triggerEditorActivationEvent(new ColumnViewerEditorActivationEvent(
						cell, e));
			}
		}

		@Override
		public void setExpanded(Item node, boolean expand) {
			super.setExpanded(node, expand);
		};

		protected void hookEditingSupport(Control control) {
			// replaces the default editing support listener
			control.addMouseListener(new TreeMouseClickListener(this));
		}

		/**
		 * For the InternalTree the selection is built from the cached items in their cache order.
		 * Disposed items and items whose data is not yet set are left out.
		 */
		@Override
		public ISelection getSelection() {
			if (!fastTree)
				return super.getSelection();

			if (getTree().isDisposed())
				return TreeSelection.EMPTY;
			TreeItem[] items = getTree().getSelection();
			if (items.length == 0)
				return TreeSelection.EMPTY;

			List<Object> list = new ArrayList<Object>(items.length);
			for (TreeItem ti : items) {
				if (!ti.isDisposed() && ti.getData() != null) {
					list.add(ti.getData());
				}
			}
			return new StructuredSelection(list);
		}

		@Override
		protected ViewerRow getViewerRowFromItem( Widget item ) {
			return super.getViewerRowFromItem(item);
		}
		

		@Override
		protected ColumnViewerEditor createViewerEditor() {
			return new InternalTreeViewerEditor(this,new ColumnViewerEditorActivationStrategy(this),ColumnViewerEditor.DEFAULT);
		}
		
		@Override
	    protected void triggerEditorActivationEvent( ColumnViewerEditorActivationEvent event ) {
			super.triggerEditorActivationEvent(event);
	    }

		@Override
	    protected List<?> getSelectionFromWidget() {
	    	return super.getSelectionFromWidget();
	    }
		
		/**
		 * handleSelect makes the viewer read the new widget selection and notify its selection
		 * listeners.
		 */
		public void selectAll() {
			getTree().selectAll();
			handleSelect(null);
		}
		
		/**
		 * Refreshes through the owning MultiColumnTree too, so the widths are refit afterwards.
		 */
		public void refreshAll() {
			treeViewer.refresh();
			MultiColumnTree.this.refresh();
		}	}

	/**
	 * Control editor that places the editing control over the cell of the
	 * first selected tree item in the edited column.
	 */
	private static class InternalTreeEditor extends ControlEditor {
	    /** The row/column location at which the control is to be placed.*/
		private TreeItem item;
		/**
		 * Index of the edited column; -1 means no valid column, and only then is no column
		 * listener attached.
		 */
		private int column = 0;
	    Control editor;
	    
	    /** The area in which the widget to display is located*/
	    Tree tree;
		private ControlListener columnListener;
		private TreeListener treeListener;
		private Runnable timer;
		/**
		 * Delay of the second layout that resize schedules after the immediate one.
		 */
		private static final int TIMEOUT = 1500; // milliseconds
	
	    /**
	     * Creates a TreeEditor for the specified Tree.
	     * 
	     * @param tree the tree to be edited
	     */
		public InternalTreeEditor (Tree tree) {
			super (tree);
			this.tree = tree;
			// Keeps the editor over its cell when the edited column moves or changes width.
			this.columnListener = new ControlListener() {
				public void controlMoved(ControlEvent e) {layout();}
				public void controlResized(ControlEvent e) {layout();}
			};
			this.timer = new Runnable() {
				public void run() {layout();}
			};			
			// Hides the editor while rows expand or collapse and lays it out again on a later
			// event-loop turn, once the item bounds have settled.
			this.treeListener = new TreeListener() {
			 	final Runnable runnable = new Runnable() {
					public void run() {
						editor = getEditor();
						if (editor == null || editor.isDisposed())
							return;
						if (InternalTreeEditor.this.tree.isDisposed())
							return;
						layout();
						editor.setVisible(true);
					}
				};
			 		 	
				public void treeCollapsed (TreeEvent treeEvent) {
					editor = getEditor();
					if (editor == null || editor.isDisposed())
						return;
					editor.setVisible(false);
					treeEvent.display.asyncExec(runnable);
				}
				public void treeExpanded (TreeEvent treeEvent) {
					editor = getEditor();
					if (editor == null || editor.isDisposed())
						return;
					editor.setVisible(false);
					treeEvent.display.asyncExec(runnable);
				}
			};
		 	tree.addTreeListener(treeListener);
		 	// The editor always fills at least the row height.
		 	grabVertical = true;
		 	
		}

		/**
		 * Places the editor over the cell, in the current column, of the first item of
		 * tree.getSelection(), not over the stored item. Example: cell x=100, width 80,
		 * minimumWidth 50, no horizontal grab, centre alignment: x = 100+(80-50)/2 = 115, width
		 * 50. With no tree or no selection the editor gets an empty rectangle.
		 */
		private Rectangle modifiedComputeBounds() {
			if( tree == null ) return new Rectangle(0, 0, 0, 0);
			if( tree.getSelection() == null || tree.getSelection().length == 0 ) return new Rectangle(0, 0, 0, 0);
			if(tree.getSelection()[0] ==null) return new Rectangle(0, 0, 0, 0);
			
			Rectangle clientArea = tree.getSelection()[0].getBounds(column);
			Rectangle rect = new Rectangle(clientArea.x, clientArea.y, minimumWidth, minimumHeight);
			
				if (grabHorizontal) {
					rect.width = Math.max(clientArea.width, minimumWidth);
				}
				if (grabVertical) {
					rect.height = Math.max(clientArea.height, minimumHeight);
				}
				switch (horizontalAlignment) {
					case SWT.LEFT: {
						// always left align
						break;
					}
					case SWT.RIGHT: {
						rect.x += (clientArea.width - rect.width);
						break;
					}
					case SWT.CENTER:
					default: {
						rect.x += (clientArea.width - rect.width) / 2;
						break;
					}
				}
				switch (verticalAlignment) {
				case SWT.TOP: {
					break;
				}
				case SWT.BOTTOM: {
					rect.y += clientArea.height - rect.height;
					break;
				}
				case SWT.CENTER:
				default: {
					rect.y += (clientArea.height - rect.height) / 2;
					break;
				}
			}
			return rect;
			
		}
		
		/**
		 * Releases the Editor and all its resources (the GUI control), and removes all listeners.  
		 * <br>NOTE: The contents of the managed control is not disposed.  
		 * However, its reference to the tree is removed.
		 */
		public void dispose () {
			// Removes the column listener only while the stored index is still a valid column.
			if (this.tree != null && !this.tree.isDisposed()) {
				if (column > -1 && column < tree.getColumnCount()) {
					TreeColumn tc = this.tree.getColumn (column);
					tc.removeControlListener (this.columnListener);
				}
				if (treeListener != null) tree.removeTreeListener(treeListener);
			}
			this.columnListener = null;
			this.treeListener = null;			
			this.tree = null;
			this.item = null;			
			this.column = 0;
			this.timer = null;			
			super.dispose ();
		}

		/**
		 * Lays out now and again after TIMEOUT; timerExec(-1) cancels the pending run first, so
		 * only one delayed layout is ever queued.
		 */
		private void resize() {
			layout ();
			if (this.tree != null) {
				final Display display = tree.getDisplay();
				display.timerExec(-1, timer);
				display.timerExec(TIMEOUT, timer);
			}
		}

		/**
		 * Specifies the column number where the control must appear, upon the next call to <code>layout()</code>.  
		 * The composite will be moved to appear in the specified column of the specified item.
		 * 
		 * @param column the zero-relative index of the column where the editor appears.
		 */
		public void setColumn (int column) {
			// With no columns only index 0 is kept (anything else becomes -1). Otherwise the
			// listener moves from the old column to the new one; an out-of-range index returns
			// early with no listener and no layout.
			int columnCount = this.tree.getColumnCount ();
			
			// sometimes there are no columns
			if (columnCount == 0) {
				this.column = column == 0 ? 0 : -1;
				resize ();
				return;
			}
					
			if (this.column > -1 && this.column < columnCount) {
				TreeColumn tc = this.tree.getColumn (this.column);
				tc.removeControlListener (this.columnListener);
				this.column = -1;
			}
			if (column < 0 || column >= this.tree.getColumnCount ()) return;
			this.column = column;
			TreeColumn tc = this.tree.getColumn (this.column);
			tc.addControlListener (this.columnListener);
			
			resize ();
		}
		
		
		/**
		 * Specifies the TreeItem where the control must be placed, upon the next call to <code>layout()</code>.  
		 * 
		 * @param item the TreeItem for the control.
		 */
		public void setItem (TreeItem item) {
			this.item = item;
			resize();
		}
		
		/**
		 * Specifies the editor control, and the location it should appear.
		 * 
		 * @param editor the Control that is displayed on top of the tree's cell
		 * @param item the TreeItem for the control.
		 * @param column the zero-relative index of the column where the editor appears.
		 */
		public void setEditor (Control editor, TreeItem item, int column) {
			// Item and column are stored before the control, so the resize from setEditor lays it
			// out at the new place.
			setItem(item);
			setColumn(column);
			setEditor(editor);
		}
		
		/**
		 * Specifies the editor control, and the location it should appear.
		 * <code>setEditor()</code> should be called after <code>setColumn()</code> and <code>setItem()</code> to specify
		 * the location before assigning the control.
		 * 
		 * @param editor the Control that is displayed on top of the tree's cell
		 */
		@Override
		public void setEditor (Control editor) {
			super.setEditor(editor);
			resize ();
		}
		
		/**
		 * Positions the editor to be in the correct location over the cell being edited.
		 * <code>layout()</code> should be called when the control is resized - e.g. by overriding the 
		 * <code>controlResized()</code> event of <code>ControlAdapter()</code>
		 */
		public void layout () {
			// Does nothing unless the tree, the item and the editor control are live and the
			// column index fits the column count. Focus is restored after setBounds if the visible
			// editor had it.
			int columnCount;
			if (tree == null || tree.isDisposed())
				return;
					
			if (item == null ||  item.isDisposed())
				return;
			columnCount = this.tree.getColumnCount ();
			if (columnCount == 0 && column != 0) 
				return;
			if (columnCount > 0 && (column < 0 || column >= columnCount))
				return;
			editor = getEditor();
			if (editor == null || editor.isDisposed())
				return;
			boolean hadFocus = false;
			if (editor.getVisible()) {
				hadFocus = editor.isFocusControl();
			}
			editor.setBounds(modifiedComputeBounds());
			if (hadFocus) {
				if (editor == null || editor.isDisposed())
					return;
				editor.setFocus();
			}
		}
	}
	
	
	// Tree that keeps a LinkedHashSet of selected items and returns it from getSelection instead
	// of the native selection. select, deselect, setSelection and selectAll update the cache along
	// with the widget, and the selection listener adjusts it for shift-arrow extension,
	// shift-click, ctrl or command toggling, and plain clicks.
	static class InternalTree extends Tree {
		
		LinkedHashSet<TreeItem> cachedSelection = new LinkedHashSet<TreeItem>();
		/**
		 * Holds SWT.ARROW_UP or SWT.ARROW_DOWN while that key is down and 0 after it is released;
		 * the selection listener uses it to tell keyboard extension from shift-clicks.
		 */
		int key = 0;
		
		public InternalTree(Composite parent, int style) {
			super (parent, style);
			setParent(parent);
			addKeyListener(new KeyListener() {
								
				@Override
				public void keyReleased(KeyEvent e) {
					if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
						key = 0;
					}
				}
				
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.keyCode == SWT.ARROW_DOWN || e.keyCode == SWT.ARROW_UP) {
						key = e.keyCode;						
					}					
				}
			});
			

			SelectionListener listener = new SelectionListener(){ 

				public void widgetSelected(SelectionEvent e) {
					TreeItem item;
					if (e.item instanceof TreeItem) {
						item = (TreeItem)e.item;
					}else{
						return;
					}
					// Neither CTRL nor COMMAND is held: this is a range or single selection, not a
					// toggle.
					if (((e.stateMask & SWT.CTRL) == 0) && ((e.stateMask & SWT.COMMAND) == 0)){

						//checks if SWT.SHIFT is pressed
						if ((e.stateMask & SWT.SHIFT) != 0) {
							//checks if key pressed is SWT.ARROW_UP or SWT.ARROW_DOWN
							if ((key != SWT.ARROW_UP) && (key != SWT.ARROW_DOWN)) {
								// Shift without an arrow key, such as a shift-click: the cache is
								// replaced by the widget's own range.
								cachedSelection.clear();
								for (TreeItem item2 : getOriginalSelection()) {
									cachedSelection.add(item2);
								}	
							}else{
								//checks if the item is not cached yet
								if (!cachedSelection.contains(item)) {
									//checks if cachedSelection holds more items than the widget selection
									if((cachedSelection.size()>0)&&(cachedSelection.size()>getTree().getSelectionCount())){
										TreeItem item2 = null;
										if (key == SWT.ARROW_DOWN) {
											item2 = cachedSelection.iterator().next();
										}else if (key == SWT.ARROW_UP){
											item2 = (TreeItem) cachedSelection.toArray()[cachedSelection.size() -1];
										}
										if (item2 != null) {
											deselect(item2);
										}
									}
									cachedSelection.add(item);
									//checks if SWT.ARROW_UP used for selection
									if (key == SWT.ARROW_UP) {										
										sortCachedSelectedItems();
									}
								}else {
									//checks if cachedSelection holds more items than the widget selection
									if((cachedSelection.size()>0)&&(cachedSelection.size()>getTree().getSelectionCount())){
										TreeItem item2 = null;
										if (key == SWT.ARROW_DOWN) {
											item2 = cachedSelection.iterator().next();
										}else if (key == SWT.ARROW_UP){
											item2 = (TreeItem) cachedSelection.toArray()[cachedSelection.size() -1];
										}
										if (item2 != null) {
											deselect(item2);
										}
									}
								}
							}
						}else if ((e.stateMask & SWT.BUTTON1) == 0) {
							//checks if SWT.BUTTON1 is not pressed
							cachedSelection.clear();
							select(item);
						}else if ((e.stateMask & SWT.BUTTON1) != 0) {
							//checks if cachedSelection contains selected element
							if (!cachedSelection.contains(item)) {
								cachedSelection.clear();
							}
							select(item);
						}
					}else{
						//checks if cachedSelection contains selected element
						if (!cachedSelection.contains(item)) {
							cachedSelection.add(item);
							sortCachedSelectedItems();
						}else {
							cachedSelection.remove(item);
							sortCachedSelectedItems();
						}
						sortCachedSelectedItems();
					}
					// Each cached row is redrawn so its colours follow the updated cache.
					for (TreeItem trItem : cachedSelection) {
						getTree().redraw(
								trItem.getBounds().x,
								trItem.getBounds().y,
								trItem.getBounds().width,
								trItem.getBounds().height,
								false);
					}

				}

				public void widgetDefaultSelected(SelectionEvent e) {

				}
			};		
			addSelectionListener(listener);
			// GTK already narrows the widget to the pressed item when a selected item of a
			// multi-selection is pressed, and the cache keeps the others for a drag; a release
			// without a drag narrows the cache too and tells the selection listeners.
			addListener(SWT.MouseUp, e -> {
				if (getSelectionCount() == 1 && cachedSelection.size() > 1) {
					Event selection = new Event();
					selection.item = getOriginalSelection()[0];
					// The synthetic event has no state mask, so the listener above takes the
					// branch without a mouse button and narrows the cache to this item.
					notifyListeners(SWT.Selection, selection);
				}
			});
		}

		@Override
		public void setRedraw(boolean redraw){
			super.setRedraw(redraw);
			// Every redraw toggle also makes the tree visible.
			setVisible(true);
		}
		final Tree getTree () {
			return this;
		}
		
		/**
		 * Bubble-sorts the cache by each item's position in the list of all test children of the
		 * active editor's test element. Example: cached items with positions 5 and 2 end up as 2,
		 * 5. An item whose data is not in that list gets position -1 and sorts first.
		 */
		final void sortCachedSelectedItems() {
			if (cachedSelection.size() <= 1) {
				return;
			}
			TreeItem[] treeArray = cachedSelection.toArray(new TreeItem[cachedSelection.size()]);
			List<TreeItem> colItems = new Vector<TreeItem>();

			List<TestItem> testItems = ModelHelper
					.getAllTestChildren(EditorHelper
							.getActiveTestonaEditor()
							.getTestonaObject()
							.getTestElement());
			boolean isSorted = false;
			while(!isSorted){
				isSorted = true;
				for (int i = 0; i < (treeArray.length - 1); i++) {
					if (testItems.indexOf((TestItem)treeArray[i].getData()) > testItems.indexOf((TestItem)treeArray[i+1].getData()) ) {
						TreeItem temp = treeArray[i];
						treeArray[i] = treeArray[i+1];
						treeArray[i+1] = temp;
						isSorted = false;
					}
				}
			}
			for (TreeItem treeItem : treeArray) {
				colItems.add(treeItem);
			}
			cachedSelection.clear();
			cachedSelection.addAll(colItems);
		}

		/**
		 * Disposed items are dropped from the cache before it is returned, so getSelection leaves
		 * them out and keeps cache order.
		 */
		private TreeItem[] createTreeItemArray(){
			LinkedHashSet<TreeItem> removeItems = new LinkedHashSet<TreeItem>();
			for(Object obj : cachedSelection) {
				TreeItem treeItem =(TreeItem) obj;
				if (treeItem.isDisposed()) {
					removeItems.add(treeItem);
				}
			}
			cachedSelection.removeAll(removeItems);
			return cachedSelection.toArray(new TreeItem[cachedSelection.size()]);
		}

		@Override
		public void select(TreeItem item) {
			// The cache is updated before the widget so both agree once super.select returns.
			cachedSelection.add(item);
			super.select(item);
		}

		@Override
		public void deselect(TreeItem item) {
			cachedSelection.remove(item);
			super.deselect(item);
		}

		/**
		 * Caches the given items and, recursively, the children of expanded items only.
		 */
		private void addAllItems(TreeItem[] items){
			for(TreeItem item : items){
				cachedSelection.add(item);
				if (item.getExpanded() && (item.getItemCount()>0)){
					addAllItems(item.getItems());
				}
			}
		}

		@Override
		public void selectAll() {
			addAllItems(getItems());
			super.selectAll();
		}

		@Override
		public TreeItem[] getSelection() {
			return createTreeItemArray();
		}

		@Override
		public void deselectAll() {
			super.deselectAll();
		}

		@Override
		public void setSelection(TreeItem item) {
			// A single-item selection replaces the whole cache.
			cachedSelection.clear();
			cachedSelection.add(item);
			super.setSelection(item);
		}

		@Override
		public void setSelection(TreeItem[] items) {
			cachedSelection.clear();
			// An empty array leaves the cache empty.
			if (items.length>0) {
				for (TreeItem treeItem : items) {
					cachedSelection.add(treeItem);
				}
			}
			super.setSelection(items);
		}

		/**
		 * The widget's own selection, bypassing the cache; used where the cache must be rebuilt
		 * from it.
		 */
		final TreeItem[] getOriginalSelection () {
			return super.getSelection();
		}

		// allows subclassing of Tree
		@Override
		protected void checkSubclass () {
		}	
	}	

	// Delegates each column's text and image to the ILabelProvider at that column's creation
	// index, and colours to an optional IColorProvider. A missing provider or a null colour falls
	// back to black on white. The static initializer needs the workbench display, so the class can
	// only be loaded while the workbench is running.
	private static class InternalLabelProvider implements ITableLabelProvider, IColorProvider {
			private static final Color DEFAULT_BGCOLOR;
			private static final Color DEFAULT_FGCOLOR;

			static {
				Display display = PlatformUI.getWorkbench().getDisplay();
				DEFAULT_BGCOLOR = display.getSystemColor(SWT.COLOR_WHITE);
				DEFAULT_FGCOLOR = display.getSystemColor(SWT.COLOR_BLACK);
			}
			
		    /**
		     * Cached column label providers.
		     */
		    private List<ILabelProvider> labelProviders = new ArrayList<ILabelProvider>();
		    private IColorProvider colorProvider = null;
		    
		    
		    public InternalLabelProvider() {
		    }
	        /**
	         * Appended, so the list position equals the new column's creation index.
	         */
	        public void addColumn(ILabelProvider columnLabelProvider) {
	        	labelProviders.add(columnLabelProvider);
	        }
	        
		    public void removeColumn(ILabelProvider columnILabelProvider) {
		    	// Removes the first provider equal to the argument.
		    	labelProviders.remove(columnILabelProvider);
		    }
	 
		    public void addListener(ILabelProviderListener listener) {
		    }
		    
		    public void dispose() {
		    }

		    /**
		     * False means property-based updates never refresh labels through this provider;
		     * update(element, null) still does.
		     */
		    public boolean isLabelProperty(Object element, String property) {
		    	return false;
		    }
		    
		    public void removeListener(ILabelProviderListener listener) {
		    }

		    public Image getColumnImage(Object element, int columnIndex) {
		        // Out-of-range indexes and null providers give no image; getColumnText gives "" in
		        // the same cases.
		        if (columnIndex >= 0 && columnIndex < labelProviders.size()) {
		                final ILabelProvider columnLabelProvider = labelProviders.get(columnIndex);
		                if (columnLabelProvider != null) {

		                    return columnLabelProvider.getImage(element);
		                }
		        }
		        return null;
		    }

		    public String getColumnText(Object element, int columnIndex) {
		        if (columnIndex >= 0 && columnIndex < labelProviders.size()) {	                
		                final ILabelProvider columnLabelProvider = labelProviders.get(columnIndex);
		                if (columnLabelProvider != null) {
		                    return columnLabelProvider.getText(element);               
		                }
		        }
		        return ""; //$NON-NLS-1$
		    }

		    public Color getForeground(Object element) {

		    	if(colorProvider == null){
		    		// als Defaultwert annehmen wir Schwarz als Foregroundcolor
		    		return DEFAULT_FGCOLOR;
		    	}
		    	Color color = colorProvider.getForeground(element);
		    	if( color == null ) {
		    		return DEFAULT_FGCOLOR;
		    	}
		    	return color;
		    }

		    public Color getBackground(Object element) {
		    	if(colorProvider == null){
		    		// no color provider set yet: use white as background color
		    		return DEFAULT_BGCOLOR;
		    	}
		    		
		    	Color color = colorProvider.getBackground(element);
		    	if( color == null ) {
		    		return DEFAULT_BGCOLOR;
		    	}
		    	return color;
		    }
		    
		    public void setColorProvider(IColorProvider colorProvider){
		    	this.colorProvider = colorProvider;
		    }
		    
		    public void resetColorProvider(){
		    	this.colorProvider = null;
		    }
	}
	
	// Combo cell editor whose value is an Integer index into the (image, text) pairs. It uses
	// CellEditor's no-argument constructor, so the constructor stores column and items first and
	// then calls create itself, because createControl reads items.
	private static class InternalComboBoxCellEditor extends CellEditor {

		private IColumn column;
		private List<Pair<Image, String>> items;
		
		private ImageCombo imageCombo;

		
		int selectionIndex;
		
		public InternalComboBoxCellEditor(
				Composite parent,
				List<Pair<Image, String>> items,
				IColumn column) {
			
			// precondition check
			Assert.isTrue(column.getEditorType().equals(IColumn.EditorType.Combo));
			
			this.column = column;
			this.items = items;
			selectionIndex = 0;
	        this.create(parent);
		}
		
		@Override
		public Control getControl() {
			return imageCombo;
		}		
		
	    /**
	     * Converts the element through the column, then selects the index taken from value in the
	     * combo if it exists.
	     */
	    @Override
		protected void doSetValue(Object value) {
	        Object val = column.elementToCellEditorValue(value);

	        Assert.isTrue(val instanceof Integer);
	        
	        this.selectionIndex = (Integer) value; 

	        if(this.imageCombo!=null) {
	        	imageCombo.select(selectionIndex);
	        }
	    }
	        
		/*
		 * Set the contents of the combobox
		 */   
		@Override
	    protected Control createControl(Composite parent) {
	        // Entries are added in list order, so combo index i is items.get(i); the listener
	        // keeps selectionIndex in step with user choices.
	        ImageCombo imageCombo = new ImageCombo(parent,SWT.NONE);
			for(Pair<Image, String> item : items) {
	            imageCombo.add( item.firstValue, item.secondValue);
			}

			SelectionListener listener = new SelectionListener() {
				
				public void widgetSelected(SelectionEvent e) {
					selectionIndex = ((ImageCombo)e.getSource()).getSelectionIndex();
				}
				
				public void widgetDefaultSelected(SelectionEvent e) {
				}
			};
			imageCombo.addSelectionListener(listener);
			return imageCombo;
		}
	    
	    @Override
		public void create(Composite parent) {
	        imageCombo = (ImageCombo)this.createControl(parent);
	        int itemCount = column.getComboBoxValues().size();
	        // The drop-down is as tall as the number of values, so every entry shows without
	        // scrolling.
	        imageCombo.setVisibleItemCount(itemCount);
	        
	        // The combo starts hidden until the viewer editor shows it.
	        this.deactivate();
	    }			
	    
	    
	    @Override
		public void deactivate(){
	        if( imageCombo != null && !imageCombo.isDisposed()) {
	            imageCombo.setVisible(false);
	        }
	    }
		@Override
		public void activate(){
	        // The drop-down opens on a later event-loop turn, after the viewer editor has placed
	        // and shown the combo.
	        this.getControl().getDisplay().asyncExec( new Runnable() 
	        {
	            @Override
				public void run() 
	            {
	            	ImageCombo combo = (ImageCombo)MultiColumnTree.InternalComboBoxCellEditor.this.getControl();
	            	combo.dropDown(true);
	            }
	        });
		}
				
		
	    @Override
		public boolean isActivated() {
	        // Visibility of the combo is the activation state.
	        if( imageCombo != null && imageCombo.getVisible()) {
	            return true;
	        	}
	        return false;
	    }
	    
	    @Override
		public void dispose(){
	    	if(imageCombo != null && !imageCombo.isDisposed()) {
	    		imageCombo.dispose();
	    	}
	    	// After dispose getControl returns null.
	    	imageCombo = null;
	    }
	    
		@Override
		protected Object doGetValue() {
			// The Integer index that reaches ICellModifier.modify when editing ends.
			return this.selectionIndex;
		}
		
		@Override
		protected void doSetFocus() {
			this.imageCombo.setFocus();
		}	
	
	}
	
	// ColorCellEditor works on RGB values, so the column converts the element into one before it
	// is passed on.
	private static class InternalColorCellEditor extends ColorCellEditor {

			
		private IColumn column;
		
		public InternalColorCellEditor(Composite composite,IColumn column){
			super(composite);

			Assert.isTrue(column.getEditorType().equals(IColumn.EditorType.Color));
			this.column = column;
		}

		@Override
		protected void doSetValue(Object value) {
			if(this.column == null){
				super.doSetValue(value);
			} else {
		        Object val = column.elementToCellEditorValue(value);
		        super.doSetValue(val);
			}
		}
	}		

	// CheckboxCellEditor works on Boolean values; the column converts the element into one.
	private static class InternalCheckboxCellEditor extends CheckboxCellEditor {

		private IColumn column;
		
		public InternalCheckboxCellEditor(Composite composite, IColumn column) {
			super(composite);
			Assert.isTrue(column.getEditorType().equals(IColumn.EditorType.CheckBox));
			this.column = column;
		}

		@Override
		protected void doSetValue(Object value) {
			if(this.column == null){
				super.doSetValue(value);
			} else {
		        Object val = this.column.elementToCellEditorValue(value);
		        super.doSetValue(val);
			}
		}	
	}		

	// Routes edits by property name, which refreshColumns sets to the column name. canModify and
	// getValue use the first column with that name, while modify applies the value to every column
	// with that name.
	private static class InternalCellModifier implements ICellModifier {

		private List<IColumn> columns;

		public InternalCellModifier(List<IColumn> c) {
			this.columns = new ArrayList<IColumn>();
			this.columns = c;
		}

		// called to determine which properties can be modified
		@Override
		public boolean canModify(Object element, String property) {
			// Reference elements are never editable, whatever the column says.
			if (element instanceof TestSequenceElement
					&& ((TestSequenceElement) element).isReferenceElement()){
				return false;
			}
			for (IColumn c : columns) {
				if (c.getName().equals(property) && c.isEditable()
						&& c.canModify(element))
					return true;
			}
			return false;
		}

		// called to determine which value will be received by a CellEditor
		@Override
		public Object getValue(Object element, String property) {
			for (IColumn c : columns)
				if (c.getName().equals(property)) {
					return c.elementToCellEditorValue(element);
				}
			// No column with that name: the editor receives null.
			return null;
		}

		// called to determine which value the property will receive from the
		// cellEditor
		@Override
		public void modify(Object element, String property, Object value) {
			// JFace passes the widget item here rather than the element, so the model element is
			// read from getData.
			TreeItem item = (TreeItem) element;
			TreeItem parent = item.getParentItem();
			for (IColumn c : columns) {
				if (c.getName().equals(property)) {
					c.apply(item.getData(), value);
					if(parent != null){
						property.equals("TestResult");
					}
				}
			}

			Tree tree = item.getParent();
			// update() makes the tree process pending paints now, so the changed value shows at
			// once.
			tree.update();

		}
	}

	
}
