package com.zalnono.testona.dependency.util;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Composite;

/**
 * A StyledText that shows a rule term with its element ids as element names. It knows for each
 * display offset the tree item shown there (null for plain characters), so a click can select the
 * item. Copy, cut and paste carry the term with its ids, not the names shown; the owner turns a
 * selection into a term and applies pasted term text.
 */
abstract class HyperStyledText extends StyledText {

	private List<TreeItem> positionContentMapping = new ArrayList<TreeItem>();

	HyperStyledText(Composite parent, int style) {
		super(parent, style);
	}

	/**
	 * @return the term of the selected text, with element ids
	 */
	abstract Object getSelectionAsTerm();

	/**
	 * Called after term text was inserted in front of the caret; rebuilds the display.
	 * @return the caret offset after the inserted text as it is shown now
	 */
	abstract int applyCallBack(String text);

	abstract TestonaObject getTestonaObject();

	public List<TreeItem> getPositionContentMapping() {
		return positionContentMapping;
	}

	public void setPositionContentMapping(List<TreeItem> positionContentMapping) {
		this.positionContentMapping = positionContentMapping;
	}

	@Override
	public void copy() {
		checkWidget();
		if (getSelectionCount() == 0)
			return;
		Clipboard clipboard = new Clipboard(getDisplay());
		clipboard.setContents(new Object[] { String.valueOf(getSelectionAsTerm()) },
				new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	@Override
	public void cut() {
		checkWidget();
		if (!getEditable() || getSelectionCount() == 0)
			return;
		copy();
		insert("");
	}

	@Override
	public void paste() {
		checkWidget();
		if (!getEditable())
			return;
		Clipboard clipboard = new Clipboard(getDisplay());
		String text = (String) clipboard.getContents(TextTransfer.getInstance());
		clipboard.dispose();
		if (text == null || text.isEmpty())
			return;
		int start = getSelection().x;
		insert(text);
		setCaretOffset(start + text.length());
		setCaretOffset(applyCallBack(text));
		showSelection();
	}
}
