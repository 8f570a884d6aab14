/*
 * Uses JDK dynamic proxies in place of a workbench page and editor. The page's getActivePart
 * returns the fake editor, and asking the editor for ZoomManager.class gives a real ZoomManager
 * over a standalone layered pane. Every other proxied call returns null. Events are sent straight
 * to the widgets with notifyListeners, so no real input is needed.
 */
package com.zalnono.testona.part;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.draw2d.FreeformViewport;
import org.eclipse.draw2d.ScalableFreeformLayeredPane;
import org.eclipse.gef.editparts.ZoomManager;
import org.eclipse.gmf.runtime.diagram.ui.internal.properties.Properties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The zoom combo of the tool bar lists the zoom levels, follows the zoom of the active
 * editor however it changes, and zooms to a level typed into it once Enter is pressed. The
 * colour item beside it keeps only the drop-down menu it shows last.
 */
class TestonaZoomContributionItemTest {

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void theComboListsFollowsAndTakesATypedLevelOnEnter() {
		ZoomManager zoom = new ZoomManager(new ScalableFreeformLayeredPane(), new FreeformViewport());
		IWorkbenchPart editor = (IWorkbenchPart) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPart.class }, (p, m, a) -> a != null && a[0] == ZoomManager.class ? zoom : null);
		IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPage.class }, (p, m, a) -> m.getName().equals("getActivePart") ? editor : null);
		Shell shell = new Shell(Display.getDefault());
		try {
			ToolBar toolBar = new ToolBar(shell, SWT.NONE);
			// Index -1 appends to the empty tool bar, so the combo is the control of item 0.
			new TestonaZoomContributionItem(page).fill(toolBar, -1);
			Combo combo = (Combo) toolBar.getItem(0).getControl();
			assertArrayEquals(new String[] { "50%", "75%", "100%", "150%", "200%", "250%", "300%", "400%" },
					combo.getItems());

			// From 100% the manager steps to the next level in the list, 150%. The combo shows it
			// without being told.
			zoom.zoomIn(); // Ctrl+=
			assertEquals("150%", combo.getText());

			// typing "50%": each key but Enter leaves the zoom as it is
			combo.setText("5");
			// A key other than Enter leaves the zoom at 1.5, although the combo's text has
			// changed.
			key(combo, '0');
			assertEquals(1.5, zoom.getZoom());
			combo.setText("50%");
			// Enter applies the typed 50%, so the zoom becomes 0.5.
			key(combo, SWT.CR);
			assertEquals(0.5, zoom.getZoom());
			assertEquals("50%", combo.getText());
		} finally {
			shell.dispose();
		}
	}

	@Test
	@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
	void eachDropDownOfTheColourItemDisposesTheMenuShownBefore() {
		IWorkbenchPage page = (IWorkbenchPage) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { IWorkbenchPage.class }, (p, m, a) -> null);
		AtomicInteger disposedMenus = new AtomicInteger();
		// Only Menu disposals are counted; other widgets add 0.
		Listener counter = e -> disposedMenus.addAndGet(e.widget instanceof Menu ? 1 : 0);
		Shell shell = new Shell(Display.getDefault());
		// A display filter sees the Dispose event of every widget, including menus the item
		// disposes itself.
		Display.getDefault().addFilter(SWT.Dispose, counter);
		try {
			ToolBar toolBar = new ToolBar(shell, SWT.NONE);
			new ColorPropertyContributionItem1(page, "fontColorContributionItem", Properties.ID_FONTCOLOR, "Font Color",
					"Select Font Color", null, null).fill(toolBar, -1);
			// Three drop-downs show three menus. The second and the third each dispose the one
			// before, which gives 2. The last menu stays alive until the shell is disposed.
			for (int i = 0; i < 3; i++) {
				Event arrow = new Event();
				arrow.detail = SWT.ARROW;
				toolBar.getItem(0).notifyListeners(SWT.Selection, arrow);
			}
			assertEquals(2, disposedMenus.get());
		} finally {
			// The filter is removed before the shell is disposed, so the disposals done by cleanup
			// are not counted.
			Display.getDefault().removeFilter(SWT.Dispose, counter);
			shell.dispose();
		}
	}

	private static void key(Combo combo, char character) {
		// Only the character is set, which is all the combo's key handling is given here.
		Event event = new Event();
		event.character = character;
		combo.notifyListeners(SWT.KeyDown, event);
	}
}
