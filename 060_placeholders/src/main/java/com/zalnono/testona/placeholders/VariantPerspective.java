/*
 * Defines a perspective with the editor area in the middle, the outline to its left, and a folder
 * below it holding the property sheet, a variants view and a marker view. It also adds a shortcut
 * to another perspective. A static check reports whether this perspective is the one shown in the
 * active page.
 */
package com.zalnono.testona.placeholders;

import com.zalnono.testona.application.DiagramEditorPerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.PlatformUI;

public class VariantPerspective extends DiagramEditorPerspective {

	public static final String VARIANT_PERSPECTIVE = "com.zalnono.testona.CteVariantPerspective"; //$NON-NLS-1$

	@Override
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(true);

		layout.addPerspectiveShortcut("com.zalnono.testona.TestonaPerspective"); //$NON-NLS-1$

		IFolderLayout left = layout.createFolder("left", //$NON-NLS-1$
				IPageLayout.LEFT, (float) 0.10, layout.getEditorArea());
		left.addView(IPageLayout.ID_OUTLINE);

		IFolderLayout bottomRight = layout.createFolder(
				"bottomRight2", IPageLayout.BOTTOM, (float) 0.70, //$NON-NLS-1$
				layout.getEditorArea());
		bottomRight.addView(IPageLayout.ID_PROP_SHEET);
		bottomRight.addView("com.zalnono.testona.variants.VariantsView"); //$NON-NLS-1$
		bottomRight.addView("com.zalnono.testona.TestonaMarker");
	}

	/**
	 * Returns false when there is no active window or page. Otherwise it compares the current
	 * perspective's id with VARIANT_PERSPECTIVE, ignoring case.
	 */
	public static boolean isVariantPerspectiveActive() {
		if (PlatformUI.getWorkbench().getActiveWorkbenchWindow() != null
				&& PlatformUI.getWorkbench().getActiveWorkbenchWindow()
				.getActivePage() != null) {
			return PlatformUI.getWorkbench().getActiveWorkbenchWindow()
					.getActivePage().getPerspective().getId()
					.equalsIgnoreCase(VARIANT_PERSPECTIVE);
		}
		return false;
	}
}
