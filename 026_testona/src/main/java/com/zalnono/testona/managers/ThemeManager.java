/*
 * Switches the backgrounds and name label colors of tree item edit parts in the active editor
 * between light and dark to follow the platform dark-mode setting. At startup it applies the
 * current setting on the UI thread and registers a part listener that reapplies it whenever one of
 * this plugin's editors opens or is activated. Two static flags record whether dark mode was last
 * enabled and whether an export is running. While exporting, activation does not darken the
 * editor, and setBeeingExported switches to light colors for the export and back afterwards. The
 * static setter works through the single shared instance.
 */
package com.zalnono.testona.managers;

import com.zalnono.testona.edit.parts.TestonaClassNameEditPart;
import com.zalnono.testona.edit.parts.TestonaClassificationNameEditPart;
import com.zalnono.testona.edit.parts.TestonaCompositionNameEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TestonaTreeItemNameEditPart;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.part.editor.testcasetree.TestonaTestCaseTree;
import com.zalnono.testona.utils.EditorHelper;
import com.mirono.shared.themeswitching.ThemeSwitching;

import java.util.List;

import org.eclipse.gmf.runtime.common.ui.util.PartListenerAdapter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;

public class ThemeManager implements IStartup {

	private static boolean isDarkModeEnabled = false;
	private static boolean isBeeingExported = false;

	/**
	 * Instance through which the static setter repaints; the flags are static, so every instance
	 * sees the same state.
	 */
	private static final ThemeManager INSTANCE = new ThemeManager();

	public static ThemeManager getINSTANCE() {
		return INSTANCE;
	}

	@Override
	public void earlyStartup() {

		// Eclipse calls earlyStartup off the UI thread, so the setup is posted to the display
		// thread, where widgets and the workbench page may be accessed.
		Display.getDefault().asyncExec(new Runnable() {
			@Override
			public void run() {

				// init theme manager with default theme
				setDarkModeEnabled(ThemeSwitching.isDarkModeActive());

				TestonaEditor editor = (TestonaEditor) EditorHelper.getActiveTestonaEditor();
				if (editor != null) {
					editor.refreshOutline();
				}

				// The listener is attached only to the page active at startup, so parts in other
				// pages or windows do not trigger it.
				IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
				activePage.addPartListener(new PartListenerAdapter() {

					public void partOpened(IWorkbenchPart part) {
						if (part instanceof ITestonaEditor) {
							setDarkModeEnabled(ThemeSwitching.isDarkModeActive());
						}
					}

					public void partActivated(IWorkbenchPart part) {

						if (part instanceof ITestonaEditor) {
							// During an export the dark theme is not reapplied on activation, so
							// the exported editor stays light. In light mode colors are reset
							// instead, and in every case the outline is refreshed.
							if (ThemeSwitching.isDarkModeActive()) {
								// set dark theme if current editor is not exported
								if (!isBeeingExported) {
									TestonaTestCaseTree t = (TestonaTestCaseTree) EditorHelper.getActiveTestonaEditor().getTestCaseTree();
									t.toggleDarkTheme(true);
									ThemeManager.this.repaintBackground();
								}
							} else {
								ThemeManager.this.resetFontColor();
							}
							((TestonaEditor) EditorHelper.getActiveEditor()).refreshOutline();
						}
					}
				});
			}
		});
	}

	public static boolean isBeeingExported() {
		return isBeeingExported;
	}

	/**
	 * Entering an export resets colors and turns the test case tree's dark theme off. Leaving it
	 * reapplies the dark theme only while dark mode is active. The flag is updated last.
	 */
	public void setBeeingExported(boolean isBeeingExported) {
		TestonaTestCaseTree t = (TestonaTestCaseTree) EditorHelper.getActiveTestonaEditor().getTestCaseTree();
		if (isBeeingExported) {
			this.resetFontColor();
			t.toggleDarkTheme(false);
		} else {
			if (ThemeSwitching.isDarkModeActive()) {
				t.toggleDarkTheme(true);
				this.repaintBackground();
				((TestonaEditor) EditorHelper.getActiveEditor()).refreshOutline();
			}
		}
		ThemeManager.isBeeingExported = isBeeingExported;
	}

	public static boolean isDarkModeEnabled() {
		return isDarkModeEnabled;
	}

	/**
	 * Repaints before storing the flag; repaintBackground and resetFontColor check
	 * ThemeSwitching's current state, not this flag.
	 */
	public static void setDarkModeEnabled(boolean isDarkModeEnabled) {

		if (isDarkModeEnabled) {
			INSTANCE.repaintBackground();
		} else {
			INSTANCE.resetFontColor();
		}
		ThemeManager.isDarkModeEnabled = isDarkModeEnabled;
	}

	/**
	 * Acts only when the active editor is this plugin's editor and dark mode is active. Only
	 * colors still at their light defaults are replaced: a white content pane gets the dark
	 * background and a black name label turns white, so other colors stay. Only composition,
	 * classification and class name labels are handled.
	 */
	public void repaintBackground(){
		
		if (!(EditorHelper.getActiveEditor() instanceof TestonaEditor)) {
			return;
		}
		TestonaEditor editor = (TestonaEditor) EditorHelper.getActiveEditor();
		if (editor == null) {
			return;
		}

		List<TestonaTreeItemEditPart> treeItemEditParts = editor.getTreeItemEditParts(false, true);

		for (TestonaTreeItemEditPart testonaTreeItemEditPart : treeItemEditParts) {
			if (ThemeSwitching.isDarkModeActive()) {
				// set backgroundColor to dark mode color
				if (testonaTreeItemEditPart.getContentPane().getBackgroundColor().equals(Display.getDefault().getSystemColor(SWT.COLOR_WHITE))) {
					testonaTreeItemEditPart.getContentPane().setBackgroundColor(ThemeSwitching.DARK_MODE_BG_COLOR);
				}
				//set font color to white
				if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaCompositionNameEditPart) {
					if (((TestonaCompositionNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.BLACK)) {
						((TestonaCompositionNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.WHITE);
					}
				} else if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaClassificationNameEditPart) {
					if (((TestonaClassificationNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.BLACK)) {
						((TestonaClassificationNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.WHITE);
					}
				} else if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaClassNameEditPart) {
					if (((TestonaClassNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.BLACK)) {
						((TestonaClassNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.WHITE);
					}
				}
			}
		}
	}

	/**
	 * Counterpart of repaintBackground for the active editor: white name labels become black. In
	 * light mode a pane with the dark background or white is set to white, while dark mode is
	 * active only the dark background is replaced, so the two branches differ only in that
	 * background test.
	 */
	public void resetFontColor() {

		if (!(EditorHelper.getActiveEditor() instanceof TestonaEditor)) {
			return;
		}
		TestonaEditor editor = (TestonaEditor) EditorHelper.getActiveEditor();
		if (editor == null) {
			return;
		}

		List<TestonaTreeItemEditPart> treeItemEditParts = editor.getTreeItemEditParts(false, true);

		for (TestonaTreeItemEditPart testonaTreeItemEditPart : treeItemEditParts) {
			if (!ThemeSwitching.isDarkModeActive()) {
				// reset backgroundColor to white
				if (testonaTreeItemEditPart.getContentPane().getBackgroundColor().equals(ThemeSwitching.DARK_MODE_BG_COLOR) ||
					testonaTreeItemEditPart.getContentPane().getBackgroundColor().equals(ThemeSwitching.WHITE)) {
					testonaTreeItemEditPart.getContentPane().setBackgroundColor(ThemeSwitching.WHITE);
				}
				//set font color to black
				if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaCompositionNameEditPart) {
					if (((TestonaCompositionNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.WHITE)) {
						((TestonaTreeItemNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.BLACK);
					}
				} else if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaClassificationNameEditPart) {
					if (((TestonaClassificationNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.WHITE)) {
						((TestonaClassificationNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.BLACK);
					}
				} else if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaClassNameEditPart) {
					if (((TestonaClassNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.WHITE)) {
						((TestonaClassNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.BLACK);
					}
				}
			} else if (ThemeSwitching.isDarkModeActive()) {
				// reset backgroundColor to white
				if (testonaTreeItemEditPart.getContentPane().getBackgroundColor().equals(ThemeSwitching.DARK_MODE_BG_COLOR)) {
					testonaTreeItemEditPart.getContentPane().setBackgroundColor(ThemeSwitching.WHITE);
				}
				//set font color to black
				if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaCompositionNameEditPart) {
					if (((TestonaCompositionNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.WHITE)) {
						((TestonaTreeItemNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.BLACK);
					}
				} else if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaClassificationNameEditPart) {
					if (((TestonaClassificationNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.WHITE)) {
						((TestonaClassificationNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.BLACK);
					}
				} else if (testonaTreeItemEditPart.getPrimaryChildEditPart() instanceof TestonaClassNameEditPart) {
					if (((TestonaClassNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().getForegroundColor().equals(ThemeSwitching.WHITE)) {
						((TestonaClassNameEditPart) testonaTreeItemEditPart.getPrimaryChildEditPart()).getFigure().setForegroundColor(ThemeSwitching.BLACK);
					}
				}
			}
		}
	}
}
