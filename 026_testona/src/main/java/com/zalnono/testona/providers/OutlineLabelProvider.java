/*
 * Gives the outline's labels, icons and colors for tree item edit parts. Text and icon come from
 * the model TreeItem. The foreground comes from the item's name figure, and the background from
 * the notation node's fill style, adjusted when dark mode is active. Other elements get a generic
 * workbench icon, black text and a white background.
 */
package com.zalnono.testona.providers;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemNameEditPart;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.utils.DiagramHelper;
import com.mirono.shared.themeswitching.ThemeSwitching;

import org.eclipse.gmf.runtime.diagram.ui.l10n.DiagramColorRegistry;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class OutlineLabelProvider extends LabelProvider implements IColorProvider {
	boolean darkModeEnabled = ThemeManager.isDarkModeEnabled();
	
	/**
	 * Returns the cteElement's name if that is a TreeItem or null
	 * otherwise.
	 */
	public String getText(Object obj) {
		if (obj != null) {
			TreeItem ti = DiagramHelper.getModelElementByEditPart(obj, TreeItem.class);
			if (ti != null) {
				String desc = ti.getName();
				if (desc != null) {
					// Line separators in a multi-line name become spaces, so the label fits on one
					// row.
					return desc.replaceAll(System.getProperty("line.separator"), " ");
				} else {
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Returns an icon to the element corresponding to the CTE
	 * EditPart's model element.
	 */
	public Image getImage(Object obj) {
		
		if (obj instanceof TestonaTreeItemEditPart) {
			// The icon is chosen by the TreeItem's EClass, so all items of one model type share an
			// image.
			return TestonaElementTypes.getImage(DiagramHelper.getModelElementByEditPart(obj, TreeItem.class).eClass());
		}

		return PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_ELEMENT);
	}

    private static final Color white;
    private static final Color black;
    
    static {
        // figure out what display we are running against
        Display display = Display.getCurrent();
        if (display == null) {
            display = Display.getDefault();
        }

        // initialize caches
        white = display.getSystemColor(SWT.COLOR_WHITE);
        black = display.getSystemColor(SWT.COLOR_BLACK);
    }

    @Override
	public Color getForeground(Object element) {
        if (element instanceof TestonaTreeItemEditPart) {
            TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) element;
            if (editPart.getChildren().isEmpty())
                return black;
            // The first child of an item edit part is taken as its name edit part, and the label
            // copies that figure's current foreground color.
            TestonaTreeItemNameEditPart nameEditPart = (TestonaTreeItemNameEditPart) editPart.getChildren().get(0);
            return nameEditPart.getFigure().getForegroundColor();
        } else {
            return black;
        }
	}

	@Override
	public Color getBackground(Object element) {
		if (!(element instanceof TestonaTreeItemEditPart))
			return white;
		TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) element;
		Node node = (Node) editPart.getModel();

		FillStyle style = (FillStyle)node.getStyle(NotationPackage.eINSTANCE.getFillStyle());
		if (style == null)
			return white;
		// A fill style with transparency 0 gets white, or the dark-mode background when dark mode
		// is active, instead of its own fill color.
		if (style.getTransparency() == 0) {
			if(ThemeSwitching.isDarkModeActive())
				return ThemeSwitching.DARK_MODE_BG_COLOR_2;
			else
				return white;
		}
	
		// In dark mode a fill color of 0x00FFFFFF is swapped for the dark background; other fill
		// colors are looked up in GMF's color registry.
		if(ThemeSwitching.isDarkModeActive() && style.getFillColor() == 0x00FFFFFF) {
			return ThemeSwitching.DARK_MODE_BG_COLOR_2;
		}
		return DiagramColorRegistry.getInstance().getColor(style.getFillColor());
	}
}
