/*
 * Stand-in for GMF's ColorsAndFontsPropertySection (bundle org.eclipse.gmf.runtime.diagram.ui.properties), written
 * for this project: the appearance section: buttons for the font, line and fill colour of the selected edit parts.
 * A button opens a colour dialog; the chosen colour is set on every selected part's view in one command. The
 * buttons show the current colours of the primary selection.
 */
package org.eclipse.gmf.runtime.diagram.ui.properties.sections.appearance;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.gmf.runtime.common.core.command.ICommand;
import org.eclipse.gmf.runtime.diagram.ui.editparts.IGraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.internal.properties.Properties;
import org.eclipse.gmf.runtime.diagram.ui.properties.sections.AbstractNotationPropertiesSection;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.emf.core.util.PackageUtil;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.jface.resource.CompositeImageDescriptor;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.ColorDialog;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Shows Font, Line and Fill buttons. refresh reads the primary selection's three colours in a read
 * transaction (black where no integer is stored) and disables the buttons when no editing domain
 * is found. A colour chosen in the dialog is set on every selected edit part's view in one
 * composite command.
 */
public class ColorsAndFontsPropertySection extends AbstractNotationPropertiesSection {

	/** An image with a bar of a colour across its bottom. */
	protected static class ColorOverlayImageDescriptor extends CompositeImageDescriptor {

		private static final int BAR_HEIGHT = 4;

		private final ImageData basicImgData;

		private final RGB rgb;

		public ColorOverlayImageDescriptor(ImageData basicImgData, RGB rgb) {
			this.basicImgData = basicImgData;
			this.rgb = rgb;
		}

		@Override
		protected void drawCompositeImage(int width, int height) {
			if (basicImgData != null) {
				drawImage(basicImgData, 0, 0);
			}
			if (rgb != null) {
				ImageData bar = new ImageData(width, BAR_HEIGHT, 1,
						new org.eclipse.swt.graphics.PaletteData(new RGB[] { rgb, rgb }));
				drawImage(bar, 0, height - BAR_HEIGHT);
			}
		}

		@Override
		protected Point getSize() {
			return basicImgData == null ? new Point(16, 16) : new Point(basicImgData.width, basicImgData.height);
		}
	}

	protected static final RGB DEFAULT_PREF_COLOR = new RGB(0, 0, 0);

	protected static final String FONT_COLOR_COMMAND_NAME = "Font Color"; //$NON-NLS-1$

	protected static final String LINE_COLOR_COMMAND_NAME = "Line Color"; //$NON-NLS-1$

	protected static final String FILL_COLOR_COMMAND_NAME = "Fill Color"; //$NON-NLS-1$

	protected Button fontColorButton;

	protected Button lineColorButton;

	protected Button fillColorButton;

	protected RGB fontColor;

	protected RGB lineColor;

	protected RGB fillColor;

	protected Integer previousColor;

	private Composite composite;

	public ColorsAndFontsPropertySection() {
		super();
	}

	@Override
	protected void initializeControls(Composite parent) {
		composite = getWidgetFactory().createFlatFormComposite(parent);
		composite.setLayout(new FormLayout());
		Composite fontsGroup = createFontsGroup(composite);
		fontsGroup.setLayoutData(new FormData());
	}

	/**
	 * @return the tool bar of the colour buttons
	 */
	protected Composite createFontsGroup(Composite parent) {
		// Unlike GMF's section, this stub makes no font name, size or style controls, and its Fill
		// button gets no listener, so pressing it changes nothing.
		Composite toolBar = getWidgetFactory().createComposite(parent, SWT.SHADOW_NONE);
		toolBar.setLayout(new GridLayout(7, false));
		fontColorButton = getWidgetFactory().createButton(toolBar, "Font", SWT.PUSH); //$NON-NLS-1$
		fontColorButton.addListener(SWT.Selection, e -> fontColor = changeColor(null, fontColorButton,
				"Appearance.fontColor", Properties.ID_FONTCOLOR, FONT_COLOR_COMMAND_NAME, null)); //$NON-NLS-1$
		lineColorButton = getWidgetFactory().createButton(toolBar, "Line", SWT.PUSH); //$NON-NLS-1$
		lineColorButton.addListener(SWT.Selection, e -> lineColor = changeColor(null, lineColorButton,
				"Appearance.lineColor", Properties.ID_LINECOLOR, LINE_COLOR_COMMAND_NAME, null)); //$NON-NLS-1$
		fillColorButton = getWidgetFactory().createButton(toolBar, "Fill", SWT.PUSH); //$NON-NLS-1$
		return toolBar;
	}

	/**
	 * Lets the user choose a colour and sets it as the property (a qualified notation feature name) of every
	 * selected part.
	 *
	 * @return the colour chosen, else the one the button had
	 */
	protected RGB changeColor(SelectionEvent event, Button button, String preferenceId, String propertyId,
			String commandName, ImageDescriptor imageDescriptor) {
		// The event and image descriptor arguments are ignored and a plain colour dialog opens,
		// whereas GMF shows a colour palette pop-up and redraws the button's colour bar.
		ColorDialog dialog = new ColorDialog(button.getShell());
		RGB current = propertyId.equals(Properties.ID_FILLCOLOR) ? fillColor
				: propertyId.equals(Properties.ID_LINECOLOR) ? lineColor : fontColor;
		if (current != null) {
			dialog.setRGB(current);
		}
		final RGB chosen = dialog.open();
		if (chosen == null) {
			return current;
		}
		final EStructuralFeature feature = (EStructuralFeature) PackageUtil.getElement(propertyId);
		List<ICommand> commands = new ArrayList<>();
		for (Object o : getInput()) {
			if (o instanceof IGraphicalEditPart) {
				final IGraphicalEditPart part = (IGraphicalEditPart) o;
				commands.add(createCommand(commandName, part.getNotationView().eResource(),
						() -> part.setStructuralFeatureValue(feature, FigureUtilities.RGBToInteger(chosen))));
			}
		}
		executeAsCompositeCommand(commandName, commands);
		return chosen;
	}

	/**
	 * Reads the colours of the primary selection.
	 */
	protected void updateColorCache() {
		executeAsReadAction(() -> {
			Object o = getSingleInput();
			if (o instanceof IGraphicalEditPart) {
				IGraphicalEditPart part = (IGraphicalEditPart) o;
				fontColor = rgb(part, NotationPackage.eINSTANCE.getFontStyle_FontColor());
				lineColor = rgb(part, NotationPackage.eINSTANCE.getLineStyle_LineColor());
				fillColor = rgb(part, NotationPackage.eINSTANCE.getFillStyle_FillColor());
			}
		});
	}

	private static RGB rgb(IGraphicalEditPart part, EStructuralFeature feature) {
		Object value = part.getStructuralFeatureValue(feature);
		return value instanceof Integer ? FigureUtilities.integerToRGB((Integer) value) : DEFAULT_PREF_COLOR;
	}

	@Override
	public void setInput(IWorkbenchPart part, ISelection selection) {
		super.setInput(part, selection);
	}

	@Override
	public void refresh() {
		super.refresh();
		if (isDisposed()) {
			return;
		}
		updateColorCache();
		boolean editable = !isReadOnly();
		for (Button b : new Button[] { fontColorButton, lineColorButton, fillColorButton }) {
			if (b != null && !b.isDisposed()) {
				b.setEnabled(editable);
			}
		}
	}

	protected void disposeImage(Image image) {
		if (image != null && !image.isDisposed()) {
			image.dispose();
		}
	}
}
