/*
 * Workbench action bound to one preset color and label that writes that color as the fill of the
 * first style of each selected tree item's notation node. Targets come from the outline's
 * selection, from a selection handed in, or, with neither, from the active diagram's selected edit
 * parts; in the diagram case an empty selection does nothing. The action's icon is generated as a
 * 16x16 swatch of the color with a grey border. Enablement needs exactly one tree item edit part
 * selected in the active diagram.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gmf.runtime.common.ui.action.AbstractActionHandler;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.ShapeStyle;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.ui.IWorkbenchPage;

public class ColorItemAction extends AbstractActionHandler {
	
	private final TestonaOutline outline;
	/**
	 * Fixed fill color, applied on every run and drawn in the icon.
	 */
	private final RGB color;
	private final String text;
	
	/**
	 * Target selection: refilled from the outline on each run when an outline is set, otherwise
	 * fixed by the constructor or null.
	 */
	private IStructuredSelection sel;


	public ColorItemAction(TestonaOutline outline, RGB color, String text, IWorkbenchPage page) {
		super(page);
		
		this.outline = outline;
		this.color = color;
		this.text = text;
	}
	
	public ColorItemAction(IStructuredSelection sel, RGB color, String text, IWorkbenchPage page) {
		super(page);
		
		this.outline = null;
		this.color = color;
		this.text = text;
		this.sel = sel;
	}
	
	public ColorItemAction(RGB color, String text, IWorkbenchPage page) {
		super(page);
		
		this.outline = null;
		this.color = color;
		this.text = text;
	}
	
	@Override
	public ImageDescriptor getImageDescriptor() {
		// Text and icon come from these overrides rather than from setText or setImageDescriptor;
		// a new descriptor is built on each call.
		return new ColorBoxImageDescriptor(color);
	}

	@Override
	public String getText() {
		return text;
	}

	public void doRun(IProgressMonitor progressMonitor) {
		TestonaTreeItemEditPart ep = null;
		
		// The outline's selection is read at run time, so the current selection is colored, not
		// the one at construction.
		if (outline != null)
			sel = (TreeSelection) outline.getSelection();
		
		if (sel != null)
			ep = (TestonaTreeItemEditPart)sel.getFirstElement();
		
		if (ep != null) {
			// Runs through the first element's editing domain; every tree item edit part in the
			// selection is colored inside this one recording command, so all of them change
			// together.
			ModelHelper.executeEMFCommand(ep.getEditingDomain(), new RecordingCommand(ep.getEditingDomain(),"Color") {
				@Override
				protected void doExecute() {
					for (Object o : sel.toArray()) {
						if (o instanceof TestonaTreeItemEditPart) 
						{
							TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) o;
							((ShapeStyle) ((Node) ep.getModel()).getStyles().get(0)).setFillColor(FigureUtilities.RGBToInteger(color));
						} 
					}
				}
			});
		}
		
		if (sel == null && outline == null) {
			List<TestonaTreeItemEditPart> eps = EditorHelper.getActiveTestonaEditor().getTestonaDiagram().getSelectedEditParts();
			// An empty diagram selection leaves ep null, and the run then does nothing.
			if (!eps.isEmpty())
				ep = eps.get(0);
			if (ep != null) {
				ModelHelper.executeEMFCommand(ep.getEditingDomain(), new RecordingCommand(ep.getEditingDomain(),"Color") {
					@Override
					protected void doExecute() {
						for (Object o : eps) {
							if (o instanceof TestonaTreeItemEditPart) {
								TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) o;
								((ShapeStyle) ((Node) ep.getModel()).getStyles().get(0)).setFillColor(FigureUtilities.RGBToInteger(color));
							} 
						}
					}
				});
			}
		}
	}
	
	private static class ColorBoxImageDescriptor extends ImageDescriptor {
		
		/**
		 * A 1-bit depth allows exactly two palette entries: the fill and the outline.
		 */
		private static final Point ICON_SIZE = new Point(16, 16);
		private static final RGB OUTLINE_COLOR = new RGB(192, 192, 192);
		
		private RGB rgb;
		
		public ColorBoxImageDescriptor(RGB rgb) {
			this.rgb = rgb;
		}
		
		@Override
		public ImageData getImageData() {
			// Palette index 0 is the action color and index 1 the grey outline. A new ImageData
			// starts with all pixels 0, so the square is solid color until the loops below set its
			// edge pixels to 1.
			final ImageData data = new ImageData(ICON_SIZE.x, ICON_SIZE.y, 1,
					new PaletteData(new RGB[] { rgb, OUTLINE_COLOR }));
			// The left column x=0, the right column x=15, the top row y=0 and the bottom row y=15
			// become outline grey, leaving a 14x14 interior in the action color.
			for (int i = 0; i < ICON_SIZE.y; i++)
				data.setPixel(0, i, 1);
			for (int i = 0; i < ICON_SIZE.y; i++)
				data.setPixel(ICON_SIZE.x - 1, i, 1);
			for (int i = 0; i < ICON_SIZE.x; i++)
				data.setPixel(i, 0, 1);
			for (int i = 0; i < ICON_SIZE.x; i++)
				data.setPixel(i, ICON_SIZE.y - 1, 1);
			return data;
		}
	}

	public void refresh() {
		setEnabled(calculateEnabled());
	}

	/**
	 * Enabled only when the active editor has a diagram whose viewer selection is exactly one tree
	 * item edit part; any exception counts as disabled.
	 */
	private boolean calculateEnabled() {
		try {
			if (EditorHelper.getActiveTestonaEditor() == null)
				return false;
			if (EditorHelper.getActiveTestonaEditor().getTestonaDiagram() == null)
				return false;
			final ITestonaDiagram diagram = EditorHelper.getActiveTestonaEditor().getTestonaDiagram();
			final IStructuredSelection selection = (IStructuredSelection) diagram.getDiagramGraphicalViewer().getSelection();
			if (selection.size() != 1
					|| !(selection.getFirstElement() instanceof TestonaTreeItemEditPart))
				return false;
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * True registers the handler for selection changes, so refresh recomputes enablement.
	 */
	protected boolean isSelectionListener() {
		return true;
	}
}
