/*
 * Supplies text, icons and colors for the variant tree so that each row mirrors how the tree item
 * is drawn in the diagram. Icons are created once in the static initializer and shared by every
 * instance, chosen by the kind of edit part. The foreground color comes from the item's name
 * figure, and the background from the fill style of the item's notation node. Any other element
 * gets black text on white.
 */
package com.zalnono.testona.variants.gui;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaClassEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemNameEditPart;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class VariantTreeLabelProvider extends LabelProvider implements IColorProvider {

	/**
	 * Filled once in the static initializer and only read afterwards, so all instances hand out
	 * the same Image objects.
	 */
	private static final Map<Icon, Image> outlineIcons = new HashMap<Icon, Image>();

	private static final Color white;
	private static final Color black;
	
	private enum Icon {
		Class, Classification, Composition, Tree
	}

	static {
		outlineIcons.put(Icon.Class, TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/generic_element.gif").createImage());
		outlineIcons.put(Icon.Classification, TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/generic_elements.gif").createImage());
		outlineIcons.put(Icon.Composition, TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/keygroups_obj.gif").createImage());
		// Compositions and trees load the same image file, but each gets its own Image instance.
		outlineIcons.put(Icon.Tree, TestonaDiagramEditorPlugin
				.findImageDescriptor("/com.zalnono.testona/img/keygroups_obj.gif").createImage());
		
		Display display = Display.getCurrent();
		
		// When the class is first loaded outside the UI thread there is no current display, so the
		// workbench display supplies the system colors.
		if (display == null) { display = PlatformUI.getWorkbench().getDisplay(); }
		
		white = display.getSystemColor(SWT.COLOR_WHITE);
		
		black = display.getSystemColor(SWT.COLOR_BLACK);
	}
	
	public String getText(Object obj) {
		if (obj != null) {
			final TreeItem item = DiagramHelper.getModelElementByEditPart(obj, TreeItem.class);
			
			if (item != null) {
				String name = item.getName();
				// Collapses multi-line names onto one line: with a line separator of \n, the name
				// "Start\nEnd" shows as "Start End". The separator is used as a regular
				// expression, which matches literally for \n and \r\n.
				return name.replaceAll(System.getProperty("line.separator"), " ");
			}
		}

		return null;
	}
	
	/**
	 * The checks run in order and the first matching edit part type wins. Any other object gets
	 * the workbench's shared generic element image.
	 */
	public Image getImage(Object obj) {
		if (obj instanceof TestonaClassEditPart)
			return outlineIcons.get(Icon.Class);
		else if (obj instanceof TestonaClassificationEditPart)
			return outlineIcons.get(Icon.Classification);
		else if (obj instanceof TestonaCompositionEditPart)
			return outlineIcons.get(Icon.Composition);
		else if(obj instanceof TestonaTreeEditPart)
			return outlineIcons.get(Icon.Tree);
		else
			return PlatformUI.getWorkbench().getSharedImages().getImage(
					ISharedImages.IMG_OBJ_ELEMENT);
	}

	@Override
	public Color getForeground(Object element) {
		if (element instanceof TestonaTreeItemEditPart) {
			TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) element;
			// Takes the first child edit part of a tree item to be its name part, so the text
			// color in the tree follows the name's color in the diagram.
			TestonaTreeItemNameEditPart nameEditPart = (TestonaTreeItemNameEditPart)editPart.getChildren().get(0);
			
			return nameEditPart.getFigure().getForegroundColor();
		}
		else return black;
	}

	@Override
	public Color getBackground(Object element) {
		if (element instanceof TestonaTreeItemEditPart) {
			TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) element;
			// The edit part's model is a GMF notation Node, and only the first FillStyle found
			// among its styles is used.
			Node tdp = (Node)editPart.getModel();
			Iterator<?> it = tdp.getStyles().iterator();
			
			
			Object obj;
			
			while (it.hasNext()) {
				obj = it.next();
				
				if (obj instanceof FillStyle) {
					FillStyle style = (FillStyle) obj;
					// The notation color int holds red in the lowest byte, then green, then blue.
					// For example, 0x0000FF gives r=255, g=0, b=0, which is pure red.
					int color = style.getFillColor();
					
					// convert GMF notation color int to Eclipse RGB 
					int r = color >> 0 & 0xFF;
					int g = color >> 8 & 0xFF;
					int b = color >> 16 & 0xFF;
					
					// The Color comes from the GMF ColorRegistry rather than being allocated here,
					// so this provider never disposes it.
					return ColorRegistry.getInstance().getColor(new RGB(r, g, b));
				}
			}
			
			// A node without any fill style falls back to white, the same as an element that is
			// not a tree item.
			return white;
		} else {
			return white;	
		}
	}
}
