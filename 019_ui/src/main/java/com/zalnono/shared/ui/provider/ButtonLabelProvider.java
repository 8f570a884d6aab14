/*
 * Draws a clickable image label in column 0 of each table row and routes its clicks to an
 * ITableButtonPressedListener. Each update builds a fresh TableEditor and Label for the cell and
 * remembers it in editorMap, so a repeat update for that cell, or refresh, can dispose the old
 * widgets. Elements of the class type get the given image and report pressed(viewer, element). Any
 * other element, such as the plain Object row that ArrayContentProviderWithDummy can add when T is
 * narrower than Object, gets the shared new-wizard image and reports addPressed(viewer).
 */
package com.zalnono.shared.ui.provider;

import com.zalnono.shared.ui.listener.ITableButtonPressedListener;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerCell;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.TableEditor;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * LabelProvider for Tables that draws buttons in the cells.
 */
public class ButtonLabelProvider<T> extends CellLabelProvider {
    /**
     * Editors created per cell; the owner of each Label and TableEditor until refresh or a repeat
     * update disposes it.
     */
    protected Map<ViewerCell, TableEditor> editorMap = new HashMap<ViewerCell, TableEditor>();
    protected ITableButtonPressedListener listener;
    protected Viewer viewer;
	private Class<T> type;
	private Image image;

    /**
     * The image may be null, and then elements of type T show a label without an image.
     */
    public ButtonLabelProvider(Class<T> type, Viewer viewer, ITableButtonPressedListener listener, Image image) {
        this.listener = listener;
        this.viewer = viewer;
        this.type = type;
        this.image = image;
    }

    @Override
    public void update(ViewerCell cell) {
        // cleanup
        if (editorMap.containsKey(cell)) {
            // Disposes the previous widgets before new ones are made, so repeated updates do not
            // stack labels.
            cleanupEditor(editorMap.get(cell));
        }

        // get table information
        TableItem item = (TableItem) cell.getItem();
        Table table = item.getParent();
        TableEditor editor = new TableEditor(table);
        editor.grabHorizontal = true;

        // create button
        final Label button = new Label((Composite) cell.getControl(), SWT.NONE);
        button.setBackground(null);
        // An element counts as "real" when its runtime class is T or a subtype; all others take
        // the add branch below.
        if(type.isAssignableFrom(cell.getElement().getClass())){
			if (image != null)
				button.setImage(image);
        }else{
        	 button.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_TOOL_NEW_WIZARD));
        }

        button.pack();
        button.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

        // set editor position and size
        editor.minimumWidth = button.getSize().x;
        editor.horizontalAlignment = SWT.LEFT;
        // Column 0 is fixed, so the button is always placed in the first column, whichever column
        // this provider serves.
        editor.setEditor(button, item, 0);

        // save map, so old values can be be cleaned
        editorMap.put(cell, editor);

        // connect button
        if(type.isAssignableFrom(cell.getElement().getClass())){
        	final ViewerCell finalCell = cell;
            button.addMouseListener(new MouseListener() {
            	// Captures the element once at creation, so the click reports the element the
            	// label was built for.
            	Object object = finalCell.getElement();
                public void mouseUp(MouseEvent e) {
                    listener.pressed(viewer, object);
                }

                public void mouseDown(MouseEvent e) {
                }

                public void mouseDoubleClick(MouseEvent e) {
                }
            });
        }else{
        	button.addMouseListener(new MouseListener() {

				public void mouseUp(MouseEvent e) {
					listener.addPressed(viewer);					
				}

				public void mouseDown(MouseEvent e) {
				}

				public void mouseDoubleClick(MouseEvent e) {
				}
			});
        }
    }

    /**
     * Disposes every label and editor and empties the map.
     */
    public void refresh() {
        // cleanup
        for (TableEditor editor : editorMap.values()) {
            cleanupEditor(editor);
        }

        editorMap.clear();
    }

    /**
     * Disposes the label before the editor that positions it.
     */
    protected void cleanupEditor(TableEditor editor) {
        editor.getEditor().dispose();
        editor.dispose();
    }

}
