/*
 * Collects database messages into a non-modal, resizable window that lists each one with its
 * arrival time and a severity icon, and shows the selected message's full text below the list.
 * addMessage appends to the messages list, which is also the tree's input, then refreshes the
 * viewer so the content and label providers read it again. Selecting a row fires
 * TreeViewerSelectionListener, which copies that message into the details box. The widgets exist
 * only after createDialogArea runs, so the dialog must be opened before addMessage is called.
 * close empties the list, so a reopened dialog starts blank.
 */
package com.zalnono.shared.database.ui.dialog.msg;

import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.ui.utils.SelectionUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class DbMessageDialog extends Dialog {
	/**
	 * The viewer gets this same list instance as its input, so adding to it and refreshing is all
	 * it takes to show a new row.
	 */
	private final List<DbMsg> messages = new ArrayList<DbMsg>();

	private TreeViewer treeViewer;
	private Text detailsText;

	protected DbMessageDialog(final Shell parentShell) {
		super(parentShell);
		setShellStyle(SWT.DIALOG_TRIM | SWT.RESIZE | getDefaultOrientation() | SWT.DIALOG_TRIM);
		// open returns at once instead of running an event loop, so callers can keep adding
		// messages while the window is up.
		setBlockOnOpen(false);
	}

	public void addMessage(final String msg, final int type) {
		// Null and empty text are dropped without adding a row.
		if (msg == null || msg.isEmpty()) {
			return;
		}

		final DbMsg dbMsg = new DbMsg(msg, type);
		messages.add(dbMsg);
		// refresh calls getElements again, which copies the current list; treeViewer is null until
		// the dialog area has been created.
		treeViewer.refresh();
	}

	private DbMsg getSelectedMsg() {
		return SelectionUtils.getItem(treeViewer.getSelection(), DbMsg.class);
	}

	/**
	 * Create contents of the dialog.
	 * 
	 * @param parent
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		final Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(1, false));

		treeViewer = new TreeViewer(container);
		treeViewer.getTree().addListener(SWT.Selection, new TreeViewerSelectionListener());
		treeViewer.getTree().setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		treeViewer.setContentProvider(new MsgContentProvider());
		treeViewer.setLabelProvider(new MsgLabelProvider());
		treeViewer.setInput(messages);

		detailsText = new Text(container, SWT.BORDER | SWT.V_SCROLL | SWT.MULTI | SWT.WRAP);
		detailsText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		return container;
	}

	/**
	 * Return the initial size of the dialog.
	 */
	@Override
	protected Point getInitialSize() {
		return new Point(600, 300);
	}

	@Override
	protected void configureShell(final Shell newShell) {
		super.configureShell(newShell);
		newShell.setText(Messages.msgDialogServiceTitle);
	}

	@Override
	protected void createButtonsForButtonBar(final Composite parent) {
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
	}

	@Override
	public boolean close() {
		// Clears the list before the widgets are disposed, so the next open shows only messages
		// added after it.
		messages.clear();
		return super.close();
	}

	/**
	 * Gives a flat list: the top-level elements are the list entries, and no node has children.
	 */
	private static class MsgContentProvider implements ITreeContentProvider {
		@Override
		public void dispose() {
		}

		@Override
		public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput) {
		}

		@Override
		public Object[] getElements(final Object inputElement) {
			if (inputElement instanceof List<?>) {
				// Copies the list to an array on each call; any input that is not a list gives an
				// empty tree.
				return ((List<?>) inputElement).toArray();
			}

			return new Object[0];
		}

		@Override
		public Object[] getChildren(final Object parentElement) {
			return new Object[0];
		}

		@Override
		public Object getParent(final Object element) {
			return null;
		}

		@Override
		public boolean hasChildren(final Object element) {
			return false;
		}

	}

	private static class MsgLabelProvider extends LabelProvider {
		/**
		 * Keeps only hours, minutes and seconds, so a message received at 14:03:07 shows as
		 * "14:03:07: " followed by its text.
		 */
		private static final DateFormat df = new SimpleDateFormat("HH:mm:ss");

		@Override
		public Image getImage(final Object element) {
			if (element instanceof DbMsg) {
				return getImage((DbMsg) element);
			}

			return super.getImage(element);
		}

		private Image getImage(final DbMsg dbMsg) {
			// ERROR gets the error icon, and every other value gets the info icon.
			if (dbMsg.getType() == DbMsgService.ERROR) {
				return MessageDialog.getImage(Dialog.DLG_IMG_MESSAGE_ERROR);
			}

			return MessageDialog.getImage(Dialog.DLG_IMG_MESSAGE_INFO);
		}

		@Override
		public String getText(final Object element) {
			if (element instanceof DbMsg) {
				return getText((DbMsg) element);
			}

			return super.getText(element);
		}

		private String getText(final DbMsg dbMsg) {
			final StringBuilder sb = new StringBuilder();
			sb.append(df.format(dbMsg.getTime()));
			sb.append(": ");
			sb.append(dbMsg.getMsg());

			return sb.toString();
		}

	}

	private static class DbMsg {
		private final String msg;
		private final int type;
		private final Date time;

		public DbMsg(final String msg, final int type) {
			this.msg = msg;
			this.type = type;
			// The time is taken once, when the message is added, not when it is shown.
			this.time = Calendar.getInstance().getTime();
		}

		public String getMsg() {
			return msg;
		}

		public int getType() {
			return type;
		}

		public Date getTime() {
			return time;
		}

	}

	private class TreeViewerSelectionListener implements Listener {
		@Override
		public void handleEvent(final Event event) {
			final DbMsg dbMsg = getSelectedMsg();
			// An empty selection clears the details box instead of leaving the previous text in
			// it.
			if (dbMsg == null) {
				detailsText.setText("");
				return;
			}

			detailsText.setText(dbMsg.getMsg());
		}

	}
}
