/*
 * Creates a help control in a two-column button row, then points it at a second page. It checks
 * what this left on the widgets: an extra layout column, a tool bar with one push item, and one
 * help listener on the shell. That listener is the object kept in the control's data, and it holds
 * the second page. Runs only where DISPLAY is set.
 */
package com.zalnono.testona.utilities.help;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.TypedListener;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * A dialog gets a "?" button whose help request goes to the shell's help listener, which shows the page that
 * was set last. Showing the page needs the workbench's help system, which runs only in the program.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class TestonaHelpUtilTest {

  @Test
  void helpButtonJoinsTheRowAndItsShellListenerFollowsTheResource() {
    Display display = Display.getDefault();
    Shell shell = new Shell(display);
    try {
      Composite buttons = new Composite(shell, SWT.NONE);
      buttons.setLayout(new GridLayout(2, false));

      Control help = TestonaHelpUtil.createHelpControl(buttons, "/help/topic/first.html");
      TestonaHelpUtil.updateHelpResource(help, "/help/topic/second.html");

      // The help control takes one more column of the row's grid layout, so 2 becomes 3.
      assertEquals(3, ((GridLayout) buttons.getLayout()).numColumns);
      ToolBar toolBar = (ToolBar) help;
      assertEquals(1, toolBar.getItemCount());
      assertEquals(SWT.PUSH, toolBar.getItem(0).getStyle() & SWT.PUSH);
      Listener[] shellHelp = shell.getListeners(SWT.Help);
      assertEquals(1, shellHelp.length);
      // SWT wraps the registered listener in a TypedListener, which is unwrapped here to reach it.
      TestonaHelpListener listener = (TestonaHelpListener) ((TypedListener) shellHelp[0]).getEventListener();
      assertSame(help.getData("CTE_HELP_LISTENER"), listener);
      assertEquals("/help/topic/second.html", listener.getHelpResource());
    } finally {
      // Disposing the shell in finally frees its widgets even when an assertion fails.
      shell.dispose();
    }
  }
}
