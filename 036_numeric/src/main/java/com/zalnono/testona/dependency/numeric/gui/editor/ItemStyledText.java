/*
 * A StyledText that rewrites each Verify event before its listeners see it. The edit range is
 * first widened so that it never cuts into a label, and then AutoTreeItemStrategy may turn a typed
 * item name into the item's label.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ST;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;

public class ItemStyledText extends StyledText {

	private final NumericSourceViewer sourceViewer;
	
	private final AutoTreeItemStrategy treeItemStrategy;
	
	public ItemStyledText(final NumericSourceViewer sourceViewer, final Composite parent, final int style) {
		super(parent, style);
		this.sourceViewer = sourceViewer;
		this.treeItemStrategy = new AutoTreeItemStrategy(this.sourceViewer);
		// Ctrl+A selects all text
		this.setKeyBinding(SWT.CTRL | 'a', ST.SELECT_ALL);
	}
	
	@Override
	public void notifyListeners(final int eventType, final Event event) {
		// Widening has to come first, because the strategy reads event.start and event.end and may
		// move both when a single whitespace character is typed.
		if(eventType == SWT.Verify) {
			ItemMapper.Indices indices = sourceViewer.getItemMapper().getValidPositions(event.start, event.end);
			event.start = indices.getStart();
			event.end = indices.getEnd();
			this.treeItemStrategy.run(event);
		}
		super.notifyListeners(eventType, event);
	}
	
}
