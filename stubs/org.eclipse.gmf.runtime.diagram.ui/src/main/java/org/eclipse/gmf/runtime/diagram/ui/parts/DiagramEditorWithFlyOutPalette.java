/*
 * Stand-in for GMF's DiagramEditorWithFlyOutPalette (bundle org.eclipse.gmf.runtime.diagram.ui), written for this
 * project: a diagram editor that keeps a palette root (filled by createPaletteRoot). The palette itself is not
 * shown: this stand-in has no creation tools.
 */
package org.eclipse.gmf.runtime.diagram.ui.parts;

import org.eclipse.gef.palette.PaletteRoot;
import org.eclipse.swt.widgets.Composite;

public abstract class DiagramEditorWithFlyOutPalette extends DiagramEditor {

	private PaletteRoot paletteRoot;

	public DiagramEditorWithFlyOutPalette() {
		super();
	}

	/**
	 * @return the palette root, filled; the existing one or a new one
	 */
	protected PaletteRoot createPaletteRoot(PaletteRoot existingPaletteRoot) {
		return existingPaletteRoot != null ? existingPaletteRoot : new PaletteRoot();
	}

	protected PaletteRoot getPaletteRoot() {
		return paletteRoot;
	}

	@Override
	public void createPartControl(Composite parent) {
		paletteRoot = createPaletteRoot(paletteRoot);
		super.createPartControl(parent);
	}
}
