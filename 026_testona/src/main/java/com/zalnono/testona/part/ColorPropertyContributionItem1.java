package com.zalnono.testona.part;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.gmf.runtime.diagram.ui.actions.internal.l10n.DiagramUIActionsMessages;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.properties.Properties;
import org.eclipse.gmf.runtime.diagram.ui.preferences.IPreferenceConstants;
import org.eclipse.gmf.runtime.diagram.ui.requests.ChangePropertyValueRequest;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * A tool bar drop-down and a menu that set a colour property (e.g. fill or font colour) of the
 * selected diagram elements: a colour of the inventory, the default colour, or one picked in the
 * colour dialog. The button applies the colour chosen last. The change goes to the selected edit
 * parts as a {@link ChangePropertyValueRequest}; their commands run on the diagram's command
 * stack.
 * 
 * @generated
 */
public class ColorPropertyContributionItem1 extends ContributionItem {

	/**
	 * A colour of the inventory.
	 * 
	 * @generated
	 */
	private static class ColorEntry {

		final String name;

		final RGB rgb;

		ColorEntry(String name, RGB rgb) {
			this.name = name;
			this.rgb = rgb;
		}
	}

	/**
	 * @generated
	 */
	private static final ColorEntry[] INVENTORY = { //
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_white, new RGB(255, 255, 255)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_black, new RGB(0, 0, 0)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_lightGray, new RGB(192, 192, 192)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_gray, new RGB(128, 128, 128)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_darkGray, new RGB(64, 64, 64)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_red, new RGB(227, 164, 156)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_green, new RGB(166, 193, 152)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_blue, new RGB(152, 168, 191)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_yellow, new RGB(225, 225, 135)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_magenta, new RGB(184, 151, 192)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_cyan, new RGB(155, 199, 204)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_pink, new RGB(228, 179, 229)),
			new ColorEntry(DiagramUIActionsMessages.ColorPropertyChangeAction_orange, new RGB(237, 201, 122)) };

	/**
	 * @generated
	 */
	private final IWorkbenchPage page;

	/**
	 * @generated
	 */
	private final String propertyId;

	/**
	 * @generated
	 */
	private final String propertyName;

	/**
	 * @generated
	 */
	private final String toolTipText;

	/**
	 * @generated
	 */
	private final ImageData basicImageData;

	/**
	 * @generated
	 */
	private final ImageData disabledBasicImageData;

	/**
	 * The colour the button applies; null until one is chosen.
	 * 
	 * @generated
	 */
	private RGB lastColor;

	/**
	 * @generated
	 */
	private ToolItem toolItem;

	/**
	 * The drop-down menu shown last; the next drop-down disposes it with its colour images.
	 */
	private Menu dropDownMenu;

	/**
	 * @generated
	 */
	private final List<Image> images = new ArrayList<Image>();

	/**
	 * @generated
	 */
	private final ISelectionListener selectionListener = new ISelectionListener() {

		public void selectionChanged(IWorkbenchPart part, ISelection selection) {
			refresh();
		}
	};

	/**
	 * @generated
	 */
	public ColorPropertyContributionItem1(IWorkbenchPage page, String id, String propertyId, String propertyName,
			String toolTipText, ImageData basicImageData, ImageData disabledBasicImageData) {
		super(id);
		this.page = page;
		this.propertyId = propertyId;
		this.propertyName = propertyName;
		this.toolTipText = toolTipText;
		this.basicImageData = basicImageData;
		this.disabledBasicImageData = disabledBasicImageData;
		page.addSelectionListener(selectionListener);
	}

	/**
	 * @generated
	 */
	public void fill(ToolBar parent, int index) {
		toolItem = index < 0 ? new ToolItem(parent, SWT.DROP_DOWN) : new ToolItem(parent, SWT.DROP_DOWN, index);
		toolItem.setToolTipText(toolTipText);
		toolItem.setImage(createImage(basicImageData));
		toolItem.setDisabledImage(createImage(disabledBasicImageData));
		toolItem.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				if (event.detail == SWT.ARROW || lastColor == null) {
					Rectangle bounds = toolItem.getBounds();
					Point location = toolItem.getParent().toDisplay(bounds.x, bounds.y + bounds.height);
					if (dropDownMenu != null) {
						dropDownMenu.dispose();
					}
					dropDownMenu = new Menu(toolItem.getParent());
					fillColorMenu(dropDownMenu);
					dropDownMenu.setLocation(location);
					dropDownMenu.setVisible(true);
				} else {
					applyColor(lastColor);
				}
			}
		});
		toolItem.addListener(SWT.Dispose, new Listener() {

			public void handleEvent(Event event) {
				toolItem = null;
			}
		});
		refresh();
	}

	/**
	 * @generated
	 */
	public void fill(Menu parent, int index) {
		createMenuItem(parent, index);
	}

	/**
	 * Adds a cascading item whose menu holds the colours.
	 * 
	 * @return the item
	 * @generated
	 */
	protected MenuItem createMenuItem(Menu parent, int index) {
		MenuItem item = index < 0 ? new MenuItem(parent, SWT.CASCADE) : new MenuItem(parent, SWT.CASCADE, index);
		item.setText(propertyName);
		item.setImage(createImage(basicImageData));
		Menu menu = new Menu(parent);
		fillColorMenu(menu);
		item.setMenu(menu);
		return item;
	}

	/**
	 * @generated
	 */
	private void fillColorMenu(Menu menu) {
		for (final ColorEntry entry : INVENTORY) {
			addColorItem(menu, entry.name, entry.rgb);
		}
		new MenuItem(menu, SWT.SEPARATOR);
		RGB defaultColor = getDefaultColor();
		if (defaultColor != null) {
			addColorItem(menu, DiagramUIActionsMessages.ColorPropertyChangeAction_default, defaultColor);
		}
		MenuItem moreItem = new MenuItem(menu, SWT.PUSH);
		moreItem.setText(DiagramUIActionsMessages.ColorPropertyChangeAction_moreColors);
		moreItem.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				ColorDialog dialog = new ColorDialog(Display.getCurrent().getActiveShell());
				if (lastColor != null) {
					dialog.setRGB(lastColor);
				}
				RGB rgb = dialog.open();
				if (rgb != null) {
					applyColor(rgb);
				}
			}
		});
	}

	/**
	 * @generated
	 */
	private void addColorItem(Menu menu, String name, final RGB rgb) {
		MenuItem item = new MenuItem(menu, SWT.PUSH);
		item.setText(name);
		final Image image = createColorImage(rgb);
		item.setImage(image);
		item.addListener(SWT.Selection, new Listener() {

			public void handleEvent(Event event) {
				applyColor(rgb);
			}
		});
		item.addListener(SWT.Dispose, new Listener() {

			public void handleEvent(Event event) {
				images.remove(image);
				image.dispose();
			}
		});
	}

	/**
	 * @return the preference of the default colour of the property; null where it has none
	 * @generated
	 */
	private RGB getDefaultColor() {
		String preference = null;
		if (Properties.ID_FILLCOLOR.equals(propertyId)) {
			preference = IPreferenceConstants.PREF_FILL_COLOR;
		} else if (Properties.ID_FONTCOLOR.equals(propertyId)) {
			preference = IPreferenceConstants.PREF_FONT_COLOR;
		}
		if (preference == null || TestonaDiagramEditorPlugin.getInstance() == null) {
			return null;
		}
		return PreferenceConverter.getColor(TestonaDiagramEditorPlugin.getInstance().getPreferenceStore(), preference);
	}

	/**
	 * @generated
	 */
	private Image createImage(ImageData data) {
		if (data == null) {
			return null;
		}
		Image image = new Image(Display.getCurrent(), data);
		images.add(image);
		return image;
	}

	/**
	 * @generated
	 */
	private Image createColorImage(RGB rgb) {
		Image image = new Image(Display.getCurrent(), 16, 16);
		GC gc = new GC(image);
		org.eclipse.swt.graphics.Color color = new org.eclipse.swt.graphics.Color(Display.getCurrent(), rgb);
		gc.setBackground(color);
		gc.fillRectangle(1, 1, 14, 14);
		gc.setForeground(Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY));
		gc.drawRectangle(1, 1, 13, 13);
		gc.dispose();
		color.dispose();
		images.add(image);
		return image;
	}

	/**
	 * Sets the colour on the selected elements and keeps it for the button.
	 * 
	 * @generated
	 */
	protected void applyColor(RGB rgb) {
		lastColor = rgb;
		List<?> operationSet = getOperationSet();
		if (operationSet.isEmpty()) {
			return;
		}
		Command command = getCommand(new ChangePropertyValueRequest(propertyName, propertyId, FigureUtilities.RGBToInteger(rgb)));
		if (command == null || !command.canExecute()) {
			return;
		}
		EditPart editPart = (EditPart) operationSet.get(0);
		CommandStack commandStack = editPart.getViewer().getEditDomain().getCommandStack();
		commandStack.execute(command);
	}

	/**
	 * @return the commands of the edit parts of the operation set for the request, together
	 * @generated
	 */
	protected Command getCommand(Request request) {
		CompoundCommand command = new CompoundCommand(propertyName);
		for (Object editPart : getOperationSet()) {
			Command c = ((EditPart) editPart).getCommand(request);
			if (c != null) {
				command.add(c);
			}
		}
		return command;
	}

	/**
	 * @return the objects selected in the active part of the page
	 * @generated
	 */
	protected List<?> getSelectedObjects() {
		ISelection selection = page.getSelection();
		if (selection instanceof IStructuredSelection) {
			return ((IStructuredSelection) selection).toList();
		}
		return new ArrayList<Object>();
	}

	/**
	 * @return the selected diagram elements whose property this item sets
	 * @generated
	 */
	protected List<?> getOperationSet() {
		List<Object> result = new ArrayList<Object>();
		for (Object o : getSelectedObjects()) {
			if (o instanceof IGraphicalEditPart) {
				result.add(o);
			}
		}
		return result;
	}

	/**
	 * @generated
	 */
	private void refresh() {
		if (toolItem != null && !toolItem.isDisposed()) {
			toolItem.setEnabled(!getOperationSet().isEmpty());
		}
	}

	/**
	 * @generated
	 */
	public void dispose() {
		page.removeSelectionListener(selectionListener);
		if (dropDownMenu != null) {
			dropDownMenu.dispose();
		}
		for (Image image : images) {
			image.dispose();
		}
		images.clear();
		super.dispose();
	}
}
