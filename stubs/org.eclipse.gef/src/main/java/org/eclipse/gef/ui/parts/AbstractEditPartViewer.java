/*
 * Stand-in for GEF's ui.parts.AbstractEditPartViewer, written for this project: the edit part
 * registries, selection (through its SelectionManager) with its listeners, focus, root and
 * contents, factory, key handler and context menu of a viewer, and the wiring of its control's
 * mouse, key and focus events to the edit domain.
 */
package org.eclipse.gef.ui.parts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.gef.EditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.EditPartViewer;
import org.eclipse.gef.KeyHandler;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.SelectionManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.widgets.Control;

public abstract class AbstractEditPartViewer implements EditPartViewer {

	private final Map editPartRegistry = new HashMap();

	private final Map visualPartMap = new HashMap();

	private final List<ISelectionChangedListener> selectionListeners = new ArrayList<>();

	private final SelectionManager selectionManager = SelectionManager.createDefault();

	private Control control;

	private EditDomain domain;

	private EditPartFactory factory;

	private RootEditPart rootEditPart;

	private EditPart focusPart;

	private KeyHandler keyHandler;

	private MenuManager contextMenu;

	public AbstractEditPartViewer() {
		selectionManager.internalInitialize(this, this::fireSelectionChanged);
	}

	public Control getControl() {
		return control;
	}

	public void setControl(Control control) {
		this.control = control;
		if (control != null) {
			hookControl();
		}
	}

	/**
	 * Passes the control's events to the edit domain and gives it the context menu.
	 */
	protected void hookControl() {
		// Events go straight from the control to the domain here; in GEF they reach the domain
		// through the LightweightSystem's event dispatcher.
		control.addMouseListener(new MouseListener() {

			public void mouseDown(MouseEvent e) {
				if (domain != null) {
					domain.mouseDown(e, AbstractEditPartViewer.this);
				}
			}

			public void mouseUp(MouseEvent e) {
				if (domain != null) {
					domain.mouseUp(e, AbstractEditPartViewer.this);
				}
			}

			public void mouseDoubleClick(MouseEvent e) {
				if (domain != null) {
					domain.mouseDoubleClick(e, AbstractEditPartViewer.this);
				}
			}
		});
		control.addMouseMoveListener(e -> {
			if (domain == null) {
				return;
			}
			if ((e.stateMask & SWT.BUTTON_MASK) != 0) {
				domain.mouseDrag(e, this);
			} else {
				domain.mouseMove(e, this);
			}
		});
		control.addKeyListener(new KeyAdapter() {

			@Override
			public void keyPressed(KeyEvent e) {
				if (domain != null) {
					domain.keyDown(e, AbstractEditPartViewer.this);
				}
			}
		});
		control.addFocusListener(new FocusAdapter() {

			@Override
			public void focusLost(FocusEvent e) {
				if (domain != null) {
					domain.focusLost(e, AbstractEditPartViewer.this);
				}
			}
		});
		control.addDisposeListener(e -> {
			if (rootEditPart != null && rootEditPart.isActive()) {
				rootEditPart.deactivate();
			}
		});
		if (contextMenu != null) {
			control.setMenu(contextMenu.createContextMenu(control));
		}
	}

	public EditDomain getEditDomain() {
		return domain;
	}

	public void setEditDomain(EditDomain domain) {
		this.domain = domain;
	}

	public EditPartFactory getEditPartFactory() {
		return factory;
	}

	public void setEditPartFactory(EditPartFactory factory) {
		this.factory = factory;
	}

	public RootEditPart getRootEditPart() {
		return rootEditPart;
	}

	public void setRootEditPart(RootEditPart root) {
		if (rootEditPart != null) {
			if (rootEditPart.isActive()) {
				rootEditPart.deactivate();
			}
			rootEditPart.setViewer(null);
		}
		rootEditPart = root;
		if (root != null) {
			root.setViewer(this);
			// The root is activated at once, even before the viewer has a control; GEF activates
			// it here only when a control already exists.
			root.activate();
		}
	}

	public EditPart getContents() {
		return rootEditPart == null ? null : rootEditPart.getContents();
	}

	public void setContents(EditPart editpart) {
		rootEditPart.setContents(editpart);
	}

	public void setContents(Object contents) {
		// With no factory set this throws a NullPointerException; GEF asserts first that a factory
		// is set.
		setContents(factory.createEditPart(null, contents));
	}

	public Map getEditPartRegistry() {
		return editPartRegistry;
	}

	public Map getVisualPartMap() {
		return visualPartMap;
	}

	public EditPart findObjectAt(Point location) {
		return findObjectAtExcluding(location, Collections.EMPTY_LIST);
	}

	public void addSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.add(listener);
	}

	public void removeSelectionChangedListener(ISelectionChangedListener listener) {
		selectionListeners.remove(listener);
	}

	protected void fireSelectionChanged() {
		SelectionChangedEvent event = new SelectionChangedEvent(this, getSelection());
		for (ISelectionChangedListener l : new ArrayList<>(selectionListeners)) {
			l.selectionChanged(event);
		}
	}

	public ISelection getSelection() {
		return selectionManager.getSelection();
	}

	public void setSelection(ISelection selection) {
		selectionManager.setSelection(selection);
	}

	public SelectionManager getSelectionManager() {
		return selectionManager;
	}

	public List getSelectedEditParts() {
		return selectionManager.getSelectedEditParts();
	}

	public void select(EditPart editpart) {
		setSelection(new StructuredSelection(editpart));
	}

	public void appendSelection(EditPart editpart) {
		selectionManager.appendSelection(editpart);
	}

	public void deselect(EditPart editpart) {
		selectionManager.deselect(editpart);
	}

	public void deselectAll() {
		setFocus(null);
		selectionManager.deselectAll();
	}

	/**
	 * The part set as focus, else the primary selection, else the contents.
	 */
	public EditPart getFocusEditPart() {
		if (focusPart != null) {
			return focusPart;
		}
		List selected = getSelectedEditParts();
		// With nothing selected and no contents this gives null; GEF falls back to the root edit
		// part.
		return selected.isEmpty() ? getContents() : (EditPart) selected.get(selected.size() - 1);
	}

	public void setFocus(EditPart part) {
		if (focusPart == part) {
			return;
		}
		if (focusPart != null) {
			focusPart.setFocus(false);
		}
		focusPart = part;
		if (part != null) {
			part.setFocus(true);
		}
	}

	public void reveal(EditPart editpart) {
	}

	public void flush() {
	}

	public MenuManager getContextMenu() {
		return contextMenu;
	}

	public void setContextMenu(MenuManager menu) {
		contextMenu = menu;
		if (control != null && menu != null) {
			control.setMenu(menu.createContextMenu(control));
		}
	}

	public KeyHandler getKeyHandler() {
		return keyHandler;
	}

	public void setKeyHandler(KeyHandler handler) {
		keyHandler = handler;
	}
}
