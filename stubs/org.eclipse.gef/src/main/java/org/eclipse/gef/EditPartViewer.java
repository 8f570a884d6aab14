/*
 * Stand-in for GEF's EditPartViewer, written for this project: shows a tree of edit parts in an SWT
 * control, keeps the registry of edit parts by model and by figure, their selection and focus, and
 * passes the control's events to its edit domain.
 */
package org.eclipse.gef;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.draw2d.geometry.Point;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public interface EditPartViewer extends ISelectionProvider {

	Control createControl(Composite parent);

	Control getControl();

	void setControl(Control control);

	EditDomain getEditDomain();

	void setEditDomain(EditDomain domain);

	EditPartFactory getEditPartFactory();

	void setEditPartFactory(EditPartFactory factory);

	RootEditPart getRootEditPart();

	void setRootEditPart(RootEditPart root);

	EditPart getContents();

	void setContents(EditPart editpart);

	void setContents(Object contents);

	Map getEditPartRegistry();

	Map getVisualPartMap();

	EditPart findObjectAt(Point location);

	EditPart findObjectAtExcluding(Point location, Collection exclusionSet);

	void select(EditPart editpart);

	void appendSelection(EditPart editpart);

	void deselect(EditPart editpart);

	void deselectAll();

	List getSelectedEditParts();

	SelectionManager getSelectionManager();

	EditPart getFocusEditPart();

	void setFocus(EditPart focus);

	void reveal(EditPart editpart);

	void flush();

	MenuManager getContextMenu();

	void setContextMenu(MenuManager contextMenu);

	KeyHandler getKeyHandler();

	void setKeyHandler(KeyHandler handler);
}
