/*
 * Sends three messages to the message service, one of them empty, and checks the rows of the
 * dialog that appears, then closes it and checks that the next message opens a dialog holding only
 * that one row. The dialog is found by its visible shell title and the first Tree below it. The
 * display queue is drained after each step, so any work the service posts to the display has run
 * before the test looks.
 */
package com.zalnono.shared.database.ui.dialog.msg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.shared.database.msg.DbMsgService;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.condition.EnabledIfEnvironmentVariable;

/**
 * The messages of the sources appear in one non-blocking dialog, newest last, and a closed
 * dialog starts empty again.
 */
@EnabledIfEnvironmentVariable(named = "DISPLAY", matches = ".+")
class MsgDialogServiceTest {

	/**
	 * Only a visible shell with this title counts, so a dialog that was closed is not found again.
	 */
	private static Shell messagesShell(Display display) {
		for (Shell shell : display.getShells()) {
			if (shell.isVisible() && "Database messages".equals(shell.getText())) {
				return shell;
			}
		}
		return null;
	}

	/**
	 * Searches depth first through nested composites and gives back the first Tree found, or null
	 * when there is none.
	 */
	private static Tree tree(Composite parent) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Tree) {
				return (Tree) child;
			}
			if (child instanceof Composite && tree((Composite) child) != null) {
				return tree((Composite) child);
			}
		}
		return null;
	}

	/**
	 * readAndDispatch returns false once nothing is pending, so the loop ends there; it does not
	 * wait for work posted later.
	 */
	private static void flush(Display display) {
		while (display.readAndDispatch()) {
			// run the pending messages
		}
	}

	@Test
	void messagesOfTheSourcesAreListedInOneDialog() {
		final Display display = Display.getDefault();
		MsgDialogService.INSTANCE.init(DbMsgService.INSTANCE);
		try {
			DbMsgService.INSTANCE.putMsg("Module 'Specs' could not be opened", DbMsgService.ERROR);
			// The empty message must add no row, as the count of two below shows.
			DbMsgService.INSTANCE.putMsg("", DbMsgService.INFO);
			DbMsgService.INSTANCE.putMsg("Reconnected", DbMsgService.INFO);
			flush(display);

			Shell shell = messagesShell(display);
			assertNotNull(shell);
			Tree tree = tree(shell);
			assertEquals(2, tree.getItemCount());
			// Each row has some text before ": ", so only the end of the row is compared.
			assertTrue(tree.getItem(0).getText().endsWith(": Module 'Specs' could not be opened"));
			assertTrue(tree.getItem(1).getText().endsWith(": Reconnected"));

			shell.close();
			flush(display);
			// Sent after the close, this message must open a dialog without the earlier rows.
			DbMsgService.INSTANCE.putMsg("Connection closed", DbMsgService.INFO);
			flush(display);
			shell = messagesShell(display);
			assertEquals(1, tree(shell).getItemCount());
			shell.close();
			flush(display);
		} finally {
			// Detaches the dialog service from the shared message service even when an assertion
			// fails.
			DbMsgService.INSTANCE.removeListener(MsgDialogService.INSTANCE);
		}
	}
}
