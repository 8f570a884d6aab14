/*
 * Builds an "Orientation" cascade in a context menu. Its four push items rotate the selected tree
 * items of the active Testona editor. fill creates the items, and all of them share one
 * SetOrientationListener. When an item is clicked, the listener maps its label to an angle,
 * collects the selected TreeItems and their edit parts, runs one RotationCommand through the EMF
 * editing domain, and then re-lays out and repaints each affected figure. Nothing is kept between
 * clicks; the selection is read again from the workbench on every click.
 */
package com.zalnono.testona.edit.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPartSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class RotationMenuContributionItem extends ContributionItem {

	/**
	 * The label strings also serve as lookup keys, because getOrientation switches on exactly the
	 * text shown in the menu.
	 */
	private static final String NORMAL_ORIENTATION = "Normal";
	private static final String CLOCKWISE_ORIENTATION = "Clockwise";
	private static final String HEADFIRST_ORIENTATION = "Headfirst";
	private static final String COUNTERCLOCKWISE_ORIENTATION = "Counterclockwise";

	public RotationMenuContributionItem(String customId, TestonaEditor editor) {
	}

	@Override
	public void fill(Menu menu, int orientation) {
		// The int passed to fill is the position at which the cascade item is inserted in the
		// parent menu.
		MenuItem menuItem = new MenuItem(menu, SWT.CASCADE, orientation);
		menuItem.setText("Orientation");
		menuItem.setImage(TestonaDiagramEditorPlugin.getInstance().getBundledImage("icons/orientationD.png"));

		Menu subMenu = new Menu(menu);
		menuItem.setMenu(subMenu);
		// One listener serves all sub-items and tells them apart by label text, so each label must
		// match a constant handled in getOrientation.
		Listener orientationListener = new SetOrientationListener();
		// The order of creation sets the visible order of the sub-items: counterclockwise, normal,
		// clockwise, headfirst.
		createOrientationMenuItem(subMenu, COUNTERCLOCKWISE_ORIENTATION, null, orientationListener, "icons/orientationB.png");
		createOrientationMenuItem(subMenu, NORMAL_ORIENTATION, null, orientationListener, "icons/orientationA.png");
		createOrientationMenuItem(subMenu, CLOCKWISE_ORIENTATION, null, orientationListener, "icons/orientationD.png");
		createOrientationMenuItem(subMenu, HEADFIRST_ORIENTATION, null, orientationListener, "icons/orientationC.png");
	}

	private static void createOrientationMenuItem(Menu menu, String text, ImageDescriptor imageDescr, Listener orientationListener, String imagePath) {
		MenuItem menuItem = new MenuItem(menu, SWT.PUSH);
		menuItem.setText(text);

		menuItem.setImage(TestonaDiagramEditorPlugin.getInstance().getBundledImage(imagePath));
		menuItem.addListener(SWT.Selection, orientationListener);
	}

	private class SetOrientationListener implements Listener {
		public void handleEvent(Event event) {
			// The widget is always a MenuItem, because this listener is registered only on items
			// built by createOrientationMenuItem.
			setOrientation(((MenuItem) event.widget).getText());
		}

		private void setOrientation(String text) {
			int orientation = getOrientation(text);

			// A null result means no Testona editor or selection provider is active, so nothing is
			// rotated.
			final List<GlobalSuperType> selection = getSelection();
			if (selection == null) return;

			List<TreeItem> treeItems = new ArrayList<>();
			List<TestonaTreeItemEditPart> editParts = new ArrayList<>();
			for (GlobalSuperType gsp : selection) {
				if (gsp instanceof TreeItem) {
					treeItems.add((TreeItem) gsp);
					// The edit part is looked up in the active editor's diagram so that its figure
					// can be refreshed after the model change.
					EditPart t = DiagramHelper.getEditPartByModelElement(EditorHelper.getActiveTestonaEditor().getTestonaDiagram(), gsp);
					editParts.add((TestonaTreeItemEditPart) t);
				}
			}
			// A selection that contains no TreeItem ends here, and no command runs.
			if (treeItems.isEmpty()) return;

			// All items are rotated by one command, run in the editing domain of the first item,
			// so the change executes as a single command.
			TransactionalEditingDomain editingDomain = ModelHelper.getEditingDomain(treeItems.get(0));
			ModelHelper.executeEMFCommand(editingDomain, new RotationCommand(editingDomain, "Set Rotation", orientation, treeItems));

			// The layout is invalidated before refresh so the figure recomputes its layout for the
			// new angle; repaint then redraws it.
			for (TestonaTreeItemEditPart t : editParts) {
				t.getFigure().getLayoutManager().invalidate();
				t.refresh();
				t.getFigure().repaint();
			}
		}

		private int getOrientation(String text) {
			// Maps a label to an angle in degrees: "Clockwise" gives 90, "Headfirst" gives 180 and
			// "Counterclockwise" gives 270. Any other text, including "Normal", gives 0.
			return switch (text) {
				case NORMAL_ORIENTATION -> 0;
				case CLOCKWISE_ORIENTATION -> 90;
				case HEADFIRST_ORIENTATION -> 180;
				case COUNTERCLOCKWISE_ORIENTATION -> 270;
				default -> 0;
			};
		}

		private List<GlobalSuperType> getSelection() {
			// Any link in the workbench chain can be absent; a missing link, or an active editor
			// that is not a TestonaEditor, yields null rather than an empty list.
			IWorkbenchWindow workbenchWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			if (workbenchWindow == null) return null;

			IWorkbenchPage page = workbenchWindow.getActivePage();
			if (page == null) return null;

			IEditorPart editorPart = page.getActiveEditor();
			if (!(editorPart instanceof TestonaEditor)) return null;

			IWorkbenchPartSite site = editorPart.getSite();
			if (site == null) return null;

			ISelectionProvider selectionProvider = site.getSelectionProvider();
			if (selectionProvider == null) return null;

			ISelection selection = selectionProvider.getSelection();
			// The selected elements come back as GlobalSuperType instances for the filtering loop
			// in setOrientation.
			return SelectionTransformationUtil.transformMultiSelection(selection, GlobalSuperType.class);
		}
	}


}
