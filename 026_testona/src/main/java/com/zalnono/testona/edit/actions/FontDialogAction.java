/*
 * Opens a font dialog for the outline's selection, preset with the first selected node's font
 * name, height, bold and italic flags and font color. The chosen font and color are then written
 * to every selected tree-item node in one recorded EMF command named "Font". Cancelling the dialog
 * changes nothing.
 */
package com.zalnono.testona.edit.actions;

import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.outline.TestonaOutline;
import com.zalnono.testona.util.ModelHelper;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.gmf.runtime.notation.ShapeStyle;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.FontDialog;
import org.eclipse.swt.widgets.Shell;

public class FontDialogAction extends Action{
	
	private final TestonaOutline outline;
	private final Shell shell;

	/**
	 * The shell is taken from the outline's site here, so the outline must already have a site.
	 */
	public FontDialogAction(TestonaOutline outline) {
		setId("fontDialogAction");
		setText("Font...");
		this.shell = outline.getSite().getShell();
		this.outline = outline; 
	}
	
	@Override
	public void run() {
		FontDialog fontDialog = new FontDialog(shell);
		TreeSelection sel = (TreeSelection) outline.getSelection();
		// The casts assume the first selected element is a tree-item part whose model's first
		// style is a ShapeStyle.
		TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart) sel.getFirstElement();
		ShapeStyle shapeStyle = (ShapeStyle) ((Node) ep.getModel()).getStyles().get(0);

		boolean bold = shapeStyle.isBold();
		boolean italic = shapeStyle.isItalic();

		// Example: bold and italic give SWT.BOLD | SWT.ITALIC, and neither gives 0, a plain font.
		int style = (bold ? SWT.BOLD : 0) | (italic ? SWT.ITALIC : 0);

		FontData initFontData = new FontData(shapeStyle.getFontName(), shapeStyle.getFontHeight(), style );
		
		fontDialog.setFontList(new FontData[] { initFontData });

		int fontColor = shapeStyle.getFontColor();
		fontDialog.setRGB(FigureUtilities.integerToRGB(fontColor));
		
		final FontData fData = fontDialog.open();
		// open() returns null when the dialog is cancelled.
		if (fData == null) {
			return;
		}
		final RGB fColor = fontDialog.getRGB();
		ModelHelper.executeEMFCommand(ep.getEditingDomain(),
				new RecordingCommand(ep.getEditingDomain(),"Font"){

					@Override
					protected void doExecute() {
						
						for(Object o : sel.toArray()) {
							if(o instanceof TestonaTreeItemEditPart) {
								TestonaTreeItemEditPart ep = (TestonaTreeItemEditPart)o;
								ShapeStyle style = ((ShapeStyle)((Node)ep.getModel()).getStyles().get(0));
								style.setFontColor(FigureUtilities.RGBToInteger(fColor));
								style.setFontHeight(fData.getHeight());
								style.setFontName(fData.getName());
								// Bold and italic are read back from the chosen style bits; for
								// example, SWT.BOLD alone sets bold to true and italic to false.
								style.setBold((fData.getStyle() & SWT.BOLD) != 0);
								style.setItalic((fData.getStyle() & SWT.ITALIC) != 0);
							}
						}
					}
			});
	}

}
