/*
 * Defines the initial layout of the variant perspective and reports whether that perspective is
 * the active one.
 */
package com.zalnono.testona.variants.perspective;

import com.zalnono.testona.application.DiagramEditorPerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;

public class TestonaVaraiantPerspective extends DiagramEditorPerspective {

	public static final String VARIANT_PERSPECTIVE = "com.zalnono.testona.TestonaVariantPerspective";

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);
		layout.addPerspectiveShortcut("com.zalnono.testona.TestonaPerspective");

		// Outline on the left side of the perspective
		IFolderLayout left = layout.createFolder("left", IPageLayout.LEFT, 0.10f, layout.getEditorArea());
		left.addView(IPageLayout.ID_OUTLINE);

		// Properties on the bottom
		IFolderLayout bottomRight = layout.createFolder("bottomRight2", IPageLayout.BOTTOM, 0.70f, layout.getEditorArea());
		bottomRight.addView(IPageLayout.ID_PROP_SHEET);
		bottomRight.addView("com.zalnono.testona.variants.VariantsView");
		bottomRight.addView("com.zalnono.testona.TestonaMarker");

	}

	/**
	 * Returns false when there is no active window or page, and otherwise compares the perspective
	 * id with VARIANT_PERSPECTIVE, ignoring case.
	 */
	public static boolean isVariantPerspectiveActive() {
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null
				|| PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage() == null)
			return false;
		return PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().getPerspective().getId().equalsIgnoreCase(VARIANT_PERSPECTIVE);
	}

}
