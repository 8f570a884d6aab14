package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TreeItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.rules.ICharacterScanner;
import org.eclipse.jface.text.rules.IToken;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.swt.widgets.Event;

public class AutoTreeItemStrategy extends NumericRule {

	/**
	 * Only the initial capacity of the update list; more updates still fit.
	 */
	private static final int EXPECTED_MAX_UPDATES = 10;
	
	/**
	 * Initializes the strategy for the given source viewer.
	 * 
	 * @param numericViewer
	 * 			source viewer
	 */
	public AutoTreeItemStrategy(final NumericSourceViewer numericViewer) {
		super(numericViewer);
	}

	/**
	 * If user has entered a value which relates to a testona tree item, change
	 * user input to label representation of the item.
	 */
	public void run(final Event event) {
		int length = event.text.length();
		// Acts only on an insertion of exactly one space, newline or tab with no selection (start
		// equals end); pastes and replacements pass through unchanged.
		if(length==0 || event.start != event.end)
			return;
		char c = event.text.charAt(0);
		if(length != 1 || (c != ' ' && c != '\n' && c != '\t'))
			return;
		try {
			// Only the text before the caret is scanned, so the word just finished is the last one
			// checked; the caret then moves to the returned position, which counts labels that
			// changed the text length.
			event.start = event.end = cleanup(viewer.getDocument().get(0, event.end));
		} catch(BadLocationException e) {
			Logger.error(e);
		}
	}
	
	/**
	 * Check document for words which match the names of testona items and
	 * replace these words with the labels of the items.
	 * 
	 * @param doc
	 * 			The document to check
	 * @return The last valid position inside the document.
	 * @throws BadLocationException
	 */
	public int cleanup(final String doc) throws BadLocationException {
		ScannerWrapper scanner = new ScannerWrapper(doc);
		List<ItemUpdate> updates = new ArrayList<ItemUpdate>(EXPECTED_MAX_UPDATES);
		IToken token = Token.UNDEFINED;
		// length counts the characters of the current word (a run of undefined tokens); offset is
		// the position in the text as it will read after earlier replacements, so the updates can
		// be applied in list order.
		int length = 0;
		int offset = 0;
		while(token != Token.EOF) {
			int pos = scanner.getTokenOffset();
			token = evaluate(scanner);
			int tokenLength = scanner.getTokenOffset() - pos;
			if(length > 0) {
				if(token == Token.UNDEFINED) {
					scanner.read();
					length++;
				} else if(token == IGNORE_TOKEN || token == Token.EOF) {
					// pos - length + 1 is the first character of the word, e.g. pos 7 and length 3
					// give characters 5 to 7.
					TreeItem item = getItem(scanner.getSubstring(pos - length + 1, length));
					if(item != null) {
						String label = this.viewer.getNamingConvention().getLabel(item);
						updates.add(new ItemUpdate(item, label, offset, length));
						// Later offsets shift by the label length, not the name length, because
						// the name is replaced by the label.
						offset += label.length() + tokenLength;
					} else {
						offset += length + tokenLength;
					}
					length = 0;
				} else {
					length += tokenLength;
				}
			} else if(token == Token.UNDEFINED) {
				scanner.read();
				length = 1;
			} else {
				offset += tokenLength;
			}
		}
		for(ItemUpdate update : updates) {
			// The mapper is updated first and replaceNoCheck skips the handleDocumentUpdate call
			// that replace makes, so the label is not also recorded as typed text.
			this.viewer.getItemMapper().insert(update.item, update.label, update.offset, update.offset + update.length);
			if (!this.viewer.getDocument().get(update.offset, update.length).equals(update.label))
				this.viewer.getDocument().replaceNoCheck(update.offset, update.length, update.label);
		}
		return (offset - 1);
	}
	
	/**
	 * Returns the first tree item whose name equals the word exactly, or null.
	 */
	private TreeItem getItem(final String name) {
		for(TreeItem item : this.viewer.getTestonaObject().getTree().getItems())
			if(item.getName().equals(name))
				return item;
		return null;
	}

	@Override
	protected int getTokenOffset(final ICharacterScanner scanner) {
		return ((ScannerWrapper)scanner).getTokenOffset();
	}
	
	private final static class ItemUpdate {
		
		private final TreeItem item;
		
		private final String label;
		
		private final int offset;
		
		private final int length;
		
		private ItemUpdate(final TreeItem item, final String lable, final int offset, final int length) {
			this.item = item;
			this.label = lable;
			this.offset = offset;
			this.length = length;
		}
	}

}
