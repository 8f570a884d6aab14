/*
 * Text viewer for editing a numeric expression in which tree items appear as readable labels. The
 * expression is kept in two forms: the document holds the displayed text, and the ItemMapper
 * records which text ranges stand for which TreeItem. getExpr and setExpr convert between the id
 * form and the labelled text. Labels come from the current naming convention, and changing it
 * re-derives mapper and document from the widget text. Ctrl+Space opens content assist.
 */
package com.zalnono.testona.dependency.numeric.gui.editor;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.numeric.interpreter.decomposer.IdsDecomposer;
import com.zalnono.testona.dependency.numeric.model.naming.INamingConvention;
import com.zalnono.testona.dependency.numeric.model.naming.NamingConventions;
import com.zalnono.testona.dependency.numeric.utils.Expression;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.IDocumentPartitioner;
import org.eclipse.jface.text.rules.FastPartitioner;
import org.eclipse.jface.text.rules.Token;
import org.eclipse.jface.text.source.IVerticalRuler;
import org.eclipse.jface.text.source.SourceViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class NumericSourceViewer extends SourceViewer{

	/**
	 * Written before, between and after inserted item labels.
	 */
	public static final char ITEM_SPACER=' ';
	public static final String ITEM_SPACER_STRING= String.valueOf(ITEM_SPACER);
	
	/**
	 * The FastPartitioner built in the constructor assigns all text to this single type.
	 */
	static final String PARTITION_TYPE = "ruleToken";
	private static final String[] PARTITION_TYPES = new String[]{PARTITION_TYPE};	
	private final ItemDocument document;	
	private final TestonaObject cteObj;
	private final ItemMapper itemMapper;
	private INamingConvention namingConvention;	

	public NumericSourceViewer(Composite parent, IVerticalRuler ruler,
			IMessageOut msgOut, TestonaObject cteObj) {
		// During this call the JFace viewer builds its widget through createTextWidget, before any
		// field of this class is assigned.
		super(
				parent, 
				ruler, 
				null, 
				true, 
				33555200
				);
		this.cteObj = cteObj;
		this.itemMapper=new ItemMapper();
		this.namingConvention = NamingConventions.getDefault();
		// itemMapper and namingConvention are already set when the ItemDocument receives this
		// viewer.
		this.document = new ItemDocument(this);
		this.setDocument(document,new NumericAnnotationModel(this));
		this.configure(new NumericSourceViewerConfiguration(msgOut));		
		IDocumentPartitioner partitioner =       
	               new FastPartitioner(new SinglePartitionScanner(new Token(PARTITION_TYPE)),        
					                  PARTITION_TYPES);       
		document.setDocumentPartitioner(partitioner);
	    // A JFace partitioner must be connected to its document before partitions can be queried.
	    partitioner.connect(document);
	    getTextWidget().addListener(SWT.KeyDown, new KeyDownListener());
		
		this.setEditable(true);
	}

	@Override
	public ItemDocument getDocument() {
		return document;
	}

	public TestonaObject getTestonaObject() {
		return cteObj;
	}

	public ItemMapper getItemMapper() {
		return itemMapper;
	}

	INamingConvention getNamingConvention() {
		return namingConvention;
	}

	/**
	 * A null convention is ignored. Otherwise the widget text is split into plain text and items
	 * through the mapper, labels are recomputed, and mapper and document are rebuilt from the same
	 * labels so their ranges match.
	 */
	public void setNamingConvention(INamingConvention newNamingConvention) {
		if (newNamingConvention == null)
			return;
		this.namingConvention = newNamingConvention;
		final ItemMapperDecomposer decomp= 
				itemMapper.getItemMapperDecomposer(getTextWidget().getText());
		decomp.run();
		final List<String> labels=
				namingConvention.getLabels(decomp.getItems());
		itemMapper.set(decomp.getText(), decomp.getItems(), labels);
		getDocument().set(Expression.getHRExpr(
				decomp.getText(), labels));
	}

	/**
	 * The mapper turns the displayed labelled text back into the stored expression form.
	 */
	public String getExpr() {
		return itemMapper.serialize(getDocument().get());
	}

	/**
	 * IdsDecomposer splits the expression into text and ids. The ids are resolved to TreeItems of
	 * cteObj, labelled, and mapper and document are set from the same labels.
	 */
	public void setExpr(final String expr) {
		final IdsDecomposer decomp= 
				new IdsDecomposer(expr);
		decomp.run();
		final List<TreeItem> items= Expression.getTreeItems(
				cteObj, 
				decomp.getIds());
		final List<String> labels=
				namingConvention.getLabels(items);
		itemMapper.set(decomp.getText(), items, labels);		
		getDocument().set(Expression.getHRExpr(
				decomp.getText(), labels));
	}

	public List<TreeItem> getSelectedItems() {
		// SWT returns the selection start in x and its end offset in y.
		final Point selectedRange= getTextWidget().getSelection();
		return itemMapper.getItems(selectedRange.x, selectedRange.y);
	}

	/**
	 * Appends ItemLabels to both itemMapper and document. Start and length
	 * specify the pertinent region within the viewers document, where the
	 * item labels are inserted.
	 * 
	 * @param items
	 * @param start
	 * @param length
	 */
	public void addItems(List<TreeItem> items, int start, int length) {
		final List<String> itemLabels=
				namingConvention.getLabels(items);
		// Interleaves spacers and labels: labels [a, b] give [" ", a, " ", b, " "], size 2*2+1.
		final List<String> labels =new ArrayList<String>(itemLabels.size()*2 +1);
		for (final String label : itemLabels){
			labels.add(ITEM_SPACER_STRING);
			labels.add(label);
		}
		labels.add(ITEM_SPACER_STRING);		
		// The requested range is replaced by the bounds getValidPositions returns, and length is
		// recomputed from them.
		final ItemMapper.Indices newInd = getItemMapper().getValidPositions(
				start, 
				start + length);
		start = newInd.getStart();
		final int end = newInd.getEnd();
		length = end - start;

		try
		{
// add mapping objects first
			itemMapper.insert(items, labels, start, end);

// insert text into document only if mapping was successful
			final String con = itemLabelsToString(itemLabels);
			document.replaceNoCheck(start, length, con);

// place the caret behind the inserted labels
			getTextWidget().setCaretOffset(start + con.length());
		} catch (final BadLocationException e)
		{
			// Failure is logged, not rethrown. If the mapper insert threw, the document is left
			// unchanged.
			Logger.error(e.getMessage());
		}
	}

	/**
	 * Each label is preceded by a spacer, and one spacer closes the string: [x, yz] gives " x yz
	 * ", and an empty list gives " ". With start 4 the caret then lands at 4 + 6 = 10.
	 */
	private static String itemLabelsToString(List<String> labels)
	{
		final StringBuilder b = new StringBuilder();
		for (final String s : labels)
		{
			b.append(ITEM_SPACER);
			b.append(s);
		}
		b.append(ITEM_SPACER);
		return b.toString();
	}

	/**
	 * Keeps the mapper's offsets in step with a document edit by passing the inserted text length,
	 * the edit offset and the replaced length.
	 */
	void handleDocumentUpdate(int offset, int replace, String text)
			throws BadLocationException {
		itemMapper.insert(text.length(), offset, replace);
	}


	/**
	 * Runs inside the superclass constructor, so this viewer's fields are still null here. The
	 * left margin is raised to at least 2 pixels.
	 */
	protected StyledText createTextWidget(Composite parent, int styles) {
		final ItemStyledText textWidget = new ItemStyledText(this,
				parent, styles);
		textWidget
				.setLeftMargin(Math.max(textWidget.getLeftMargin(), 2));
		return textWidget;
	}

	private class KeyDownListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			// Only Ctrl held together with the space key opens the proposal popup of the assistant
			// set up by configure.
			if ((event.stateMask & SWT.CTRL) != 0 && event.keyCode == ' ') {
				fContentAssistant.showPossibleCompletions();
			}
		}
	}

}
