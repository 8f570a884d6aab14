/*
 * Edits a rule term, which is a string of numeric element IDs and operator characters, by showing
 * it in a styled text widget where each ID is replaced by a one-line representation of the model
 * element it names. Two parallel structures link the display to the term: posMap gives the term
 * offset for each display offset, and the widget's position-content mapping gives the element (or
 * null) for each display character. Typing, drops, operator insertion and element deletion change
 * ruleTerm, then call buildTextFromTerm() to regenerate the text, posMap and mapping together. The
 * verify listener instead patches posMap in place for plain typed edits.
 */
package com.zalnono.testona.dependency.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.StringUtils;
import com.zalnono.testona.utils.DragDropHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.TestonaRuleDropTargetAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyleRange;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.custom.VerifyKeyListener;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.VerifyEvent;
import org.eclipse.swt.events.VerifyListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ResourceTransfer;

public class RuleEditor {
	
	/**
	 * Model object that numeric IDs in the term are resolved against, both for display and for
	 * dropped data.
	 */
	private TestonaObject testobject = null;
	
	private HyperStyledText theContent;
	
	/**
	 * The term being edited and the only source the display is rebuilt from. Every edit path must
	 * keep it in step with posMap.
	 */
	StringBuilder ruleTerm;
	
	/**
	 * Baseline term that isModified() compares against. setRule and apply replace it, and typed
	 * edits do not.
	 */
	private String orgTerm;
	
	/**
	 * Display offset to term offset. It has one entry more than the displayed text, so a caret at
	 * the end still maps. The entry is null until the constructor's final rebuild.
	 */
	private int[] posMap;
	
	private RepresentationStyle representation = RepresentationStyle.SHORT;
	
	/**
	 * True only while buildTextFromTerm() calls setText, so the verify listener does not mirror
	 * that programmatic text back into ruleTerm.
	 */
	private boolean isBuilding = false;

	public RuleEditor(final TestonaObject theTestObject, Composite parent) {
		this(theTestObject, parent, false);
	}

	public RuleEditor(final TestonaObject theTestObject, Composite parent, boolean enhancedDnD) {
		super();
		testobject = theTestObject;
		
		theContent = new HyperStyledText(parent, SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER) {

			@Override
			Object getSelectionAsTerm() {
				Point selection = RuleEditor.this.theContent.getSelection();
				int start = selection.x;
				int stop = selection.y;
				// posMap may be indexed at selection.y because it holds a sentinel entry after the
				// last displayed character.
				int termStart = posMap[start];
				int termStop = posMap[stop];
				return ruleTerm.toString().substring(termStart, termStop);
			}

			@Override
			int applyCallBack(String text) {
				// New caret is the old caret, minus the raw length of text, plus its rendered
				// display length. For example, caret 10 and a two-character ID rendered as five
				// characters gives 10 - 2 + 5 = 13.
				int oldPos = RuleEditor.this.theContent.getCaretOffset();
				int termLength = buildTextFromTerm(text, theTestObject).length();
				buildTextFromTerm();
				return oldPos - text.length() + termLength;
			}

			@Override
			TestonaObject getTestonaObject() {
				return testobject;
			}
		};
		GridData gridData = new GridData(GridData.FILL_BOTH);
		gridData.heightHint = 100;
		gridData.widthHint = 500;
		theContent.setLayoutData(gridData);
		DropTarget target = new DropTarget(theContent, DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
		target.setTransfer(new Transfer[] { ResourceTransfer.getInstance(), TextTransfer.getInstance() });
		target.addDropListener(new TestonaRuleDropTargetAdapter() {

			@Override
			public void dragEnter(DropTargetEvent e) {
				// Refusing the drag here gives the user feedback. drop() checks the same condition
				// again because a drop can still arrive.
				if (!theContent.getEditable())
					e.detail = DND.DROP_NONE;
				super.dragEnter(e);
			}

			@Override
			public void drop(DropTargetEvent e) {
				if (!theContent.getEditable())
					return;
				List<GlobalSuperType> items = DragDropHelper.parseDragData((String) e.data, testobject);
				String spacer = " ";
				int caretOffset = theContent.getCaretOffset();
				if (enhancedDnD) {
					// The spacer depends on the last non-blank character before the caret. After
					// '(' or ',' the IDs are joined with ", ", and after '*' or '+' they are
					// joined with that operator. Anything else keeps a single space.
					if (caretOffset > 0 && caretOffset <= theContent.getText().length()) {
						String textBeforeCursor = theContent.getTextRange(0, caretOffset).trim();
						int length = textBeforeCursor.length();
						if (length > 0) {
							char indicator = textBeforeCursor.charAt(textBeforeCursor.length() - 1);
							switch (indicator) {
							case '(':
							case ',':
								spacer = ", ";
								break;
							case '*':
								spacer = " * ";
								break;
							case '+':
								spacer = " + ";
								break;
							default:
								break;
							}
						}
					}
					fillGlobalStartAndStop();
				} else {
					initGlobalStartAndStop();
				}
				String content = String.valueOf(globalStart) + ' ' + DragDropHelper.getIDs(items, spacer) + ' '
						+ globalStop;
				if (surroundWithOperators)
					content += spacer;
				// The insertion happens at the term offset for the caret. The caret is then placed
				// at the first display offset whose term offset reaches the end of the inserted
				// content.
				int oldPos = getTermPosition(caretOffset);
				ruleTerm.insert(oldPos, content);
				buildTextFromTerm();
				theContent.setCaretOffset(getCaretPosition(oldPos + content.length()));
				theContent.setFocus();
				theContent.showSelection();
			}
		});
		theContent.addMouseListener(new MouseListener() {

			public void mouseDoubleClick(MouseEvent e) {
			}

			private void button1down(MouseEvent e) {
				StyledText text = (StyledText) e.getSource();
				int caret = text.getCaretOffset();
				// Clicking past the last mapped character, or having no active editor, selects
				// nothing. A click on a plain character (null item) is also ignored.
				if (caret < ((HyperStyledText) text).getPositionContentMapping().size()
						&& EditorHelper.getActiveTestonaEditor() != null) {
					List<TreeItem> list = new LinkedList<TreeItem>();
					TreeItem treeItem = ((HyperStyledText) text).getPositionContentMapping().get(caret);
					if (treeItem != null) {
						list.add(treeItem);
						EditorHelper.getActiveTestonaEditor().getTestonaDiagram().selectTreeItems(list);
					}
				}
			}

			public void mouseDown(MouseEvent e) {
				switch (e.button) {
				case 1:
					button1down(e);
					break;
				}
			}

			public void mouseUp(MouseEvent e) {
			}
		});
		theContent.addVerifyKeyListener(new VerifyKeyListener() {

			private final int[] ALLOWED_KEYS = { SWT.ARROW_UP, SWT.ARROW_DOWN, SWT.ARROW_LEFT, SWT.ARROW_RIGHT, SWT.PAGE_UP,
					SWT.PAGE_DOWN, SWT.HOME, SWT.END };

			public void verifyKey(VerifyEvent e) {
				if (e.character == '\001' && e.stateMask == SWT.CTRL && e.keyCode == 97) {
					theContent.selectAll();
					return;
				}
				// The select-all shortcut above is handled before this check, so it still works in
				// read-only mode.
				if (!theContent.getEditable())
					return;

				if (theContent.getCaretOffset() > 0) {
					// inside a displayed element only navigation keys are allowed
					if (getTermPosition(theContent.getCaretOffset()) == getTermPosition(theContent.getCaretOffset() - 1)) {
						e.doit = false;
						for (int key : ALLOWED_KEYS) {
							if (key == e.keyCode) {
								e.doit = true;
								break;
							}
						}
					}
					// Backspace after an element character, or Delete on one (below), removes the
					// whole element through doDelete. It does not remove just one character.
					if (theContent.getPositionContentMapping().size() > (theContent.getCaretOffset() - 1)
							&& theContent.getPositionContentMapping().get(theContent.getCaretOffset() - 1) != null
							&& e.character == SWT.BS) {
						e.doit = false;
						doDelete(theContent.getCaretOffset() - 1);
					}
				}
				if (theContent.getPositionContentMapping().size() > (theContent.getCaretOffset())
						&& theContent.getPositionContentMapping().get(theContent.getCaretOffset()) != null
						&& e.character == SWT.DEL) {
					e.doit = false;
					doDelete(theContent.getCaretOffset());
				}
			}
		});
		theContent.addVerifyListener(new VerifyListener() {
			public void verifyText(VerifyEvent e) {
				if (isBuilding)
					return;
				// An empty range means a pure insertion. Otherwise the replaced display range is
				// mapped to its term range, and posMap is then cut or shifted by the difference in
				// length.
				if (e.start == e.end) {
					ruleTerm.insert(getTermPosition(e.start), e.text);
					shiftRight(e.start, e.text.length());
				} else {
					int start = getTermPosition(e.start);
					int end = getTermPosition(e.end);
					ruleTerm.replace(start, end, e.text);
					int delta = (e.end - e.start);
					// When the lengths match, entry count and term offsets stay aligned, so posMap
					// is left unchanged.
					if (delta == e.text.length())
						return;
					if (delta > e.text.length()) {
						int overlap = (e.end - e.start) - e.text.length();
						cutLeft(e.start, overlap);
						return;
					}
					if (delta < e.text.length()) {
						int overlap = (e.text.length()) - (e.end - e.start);
						shiftRight(e.start, overlap);
						return;
					}
				}
			}
		});

		// Building an empty term last gives posMap and the position-content mapping their first
		// values. They are needed before any listener fires.
		ruleTerm = new StringBuilder();
		orgTerm = ruleTerm.toString();
		buildTextFromTerm();
	}

	/**
	 * Deletes a display range widened to whole elements, then rebuilds. With no selection the
	 * range is the single character at caret. With a selection it is selection.x to selection.y -
	 * 1 inclusive, and caret is ignored.
	 */
	private void doDelete(int caret) {
		if (theContent.getPositionContentMapping().size() <= caret)
			return;

		int start;
		int stop;
		if (theContent.getSelectionText().isEmpty()) {
			start = caret;
			stop = caret;
		} else {
			start = theContent.getSelection().x;
			stop = theContent.getSelection().y - 1;
		}
		TreeItem caretItem = theContent.getPositionContentMapping().get(start);
		// Elements are compared by identity, so the range grows while neighbouring characters map
		// to the same TreeItem. Plain characters (null) are never widened.
		while (caretItem != null && start > 0) {
			TreeItem nextItem = theContent.getPositionContentMapping().get(start - 1);
			if (nextItem == caretItem)
				start--;
			else
				break;
		}
		if (stop >= theContent.getPositionContentMapping().size()) {
			stop = theContent.getPositionContentMapping().size() - 1;
		}
		caretItem = theContent.getPositionContentMapping().get(stop);
		while (caretItem != null && stop < theContent.getPositionContentMapping().size() - 1) {
			TreeItem nextItem = theContent.getPositionContentMapping().get(stop + 1);
			if (nextItem == caretItem)
				stop++;
			else
				break;
		}
		caret = start;
		start = posMap[start];
		// Example: display "Ab+C" with posMap [0,0,2,3,4] and index 1. The range widens to 0..1
		// and maps to term range 0..getTermPosition(2)=2, which deletes the two-digit ID.
		stop = getTermPosition(stop + 1);
		ruleTerm.delete(start, stop);
		buildTextFromTerm();
		theContent.setCaretOffset(caret);
		theContent.showSelection();
	}

	/**
	 * Drops overlap display entries at start from posMap and the content mapping. Later entries
	 * move down by the term length those entries covered. Example: posMap [0,1,2,3,4], start 1,
	 * overlap 2 gives clientOverlap 3-1=2 and a new posMap [0,1,2].
	 */
	private void cutLeft(int start, int overlap) {
		int clientOverlap = posMap.length > (start + overlap) ? (posMap[start + overlap] - posMap[start]) : 0;
		int[] posMapNew = new int[posMap.length - overlap];
		int j = 0;
		for (int i = 0; i < start; i++) {
			posMapNew[i] = posMap[j];
			j++;
		}
		for (int i = 0; i < overlap; i++) {
			theContent.getPositionContentMapping().remove(start);
			j++;
		}
		for (int i = start; i < posMapNew.length; i++) {
			posMapNew[i] = posMap[j] - clientOverlap;
			j++;
		}
		posMap = posMapNew;
	}

	/**
	 * Opens length entries at start for inserted plain characters. The new entries map to
	 * consecutive term offsets from posMap[start], and all later entries move up by length.
	 * Example: [0,1,2,3] with start 1 and length 2 gives [0,1,2,3,4,5].
	 */
	private void shiftRight(int start, int length) {
		int[] posMapNew = new int[posMap.length + length];
		int j = 0;
		for (int i = 0; i < start; i++) {
			posMapNew[i] = posMap[j];
			j++;
		}
		for (int i = 0; i < length; i++) {
			posMapNew[i + start] = (posMap.length > j ? posMap[j] : j) + i;
			// Inserted characters are plain text, so their mapping entry is null.
			theContent.getPositionContentMapping().add(start, null);
		}
		for (int i = start + length; i < posMapNew.length; i++) {
			posMapNew[i] = (posMap.length > 0 ? posMap[j] : 0) + length;
			j++;
		}
		posMap = posMapNew;
	}

	/**
	 * Returns 0 for a negative caret or an empty term. A caret past the map returns one beyond the
	 * last term offset.
	 */
	private int getTermPosition(int caret) {
		if (caret < 0 || posMap.length == 0)
			return 0;
		if (caret < posMap.length)
			return posMap[caret];
		return posMap[posMap.length - 1] + 1;
	}

	/**
	 * Returns the first display offset whose term offset is at least termPos. When none qualifies
	 * it falls back to 0, not to the end.
	 */
	private int getCaretPosition(int termPos) {
		for (int i = 0; i < posMap.length; i++) {
			if (posMap[i] >= termPos)
				return i;
		}
		return 0;
	}

	public StyledText getContent() {
		return theContent;
	}

	public boolean isLink(int position) {
		return false;
	}

	public boolean isModified() {
		return !(orgTerm.equals(ruleTerm.toString()));
	}

	/**
	 * A trailing ';' is added only when the term lacks one. ruleTerm itself is not changed.
	 */
	public String getText() {
		String text = ruleTerm.toString();
		if (!text.endsWith(";"))
			text += ";";
		return text;
	}

	/**
	 * Scans the term and collects digit runs as IDs. Each ID is replaced by its element's
	 * representation, or by the raw digits when no element has that ID; those digits get null
	 * mapping entries and so behave like plain text. Every output character of an ID maps to the
	 * ID's first term offset. Example: "12+3" with renderings "Ab" and "C" gives "Ab+C", posMap
	 * [0,0,2,3,4], and items [e12,e12,null,e3].
	 */
	private String buildTextFromTerm(String ruleTerm, TestonaObject testonaObject, List<TreeItem> positionContentMapping,
			List<Integer> posMapList) {
		StringBuilder idCollector = new StringBuilder();
		StringBuilder resultText = new StringBuilder();
		for (int i = 0; i < ruleTerm.length(); i++) {
			char c = ruleTerm.charAt(i);
			if (c >= '0' && c <= '9') {
				idCollector.append(c);
			} else {
				if (idCollector.length() > 0) {
					String idString = idCollector.toString();
					TreeItem treeItem = (TreeItem) ModelHelper.getElementById(testonaObject, new Integer(idString));
					String visualRep;
					if (treeItem != null)
						visualRep = StringUtils.toSingleLine(ModelHelper.buildRepresentation(treeItem, getRepresentation()));
					else
						visualRep = idString;
					resultText.append(visualRep);
					for (int j = 0; j < visualRep.length(); j++) {
						positionContentMapping.add(treeItem);
						posMapList.add(i - idString.length());
					}
					idCollector.delete(0, idCollector.length());
				}
				resultText.append(c);
				posMapList.add(i);
				positionContentMapping.add(null);
			}
		}
		if (idCollector.length() > 0) {
			String idString = idCollector.toString();
			TreeItem treeItem = (TreeItem) ModelHelper.getElementById(testonaObject, new Integer(idString));
			String visualRep;
			if (treeItem != null)
				visualRep = StringUtils.toSingleLine(ModelHelper.buildRepresentation(treeItem, getRepresentation()));
			else
				visualRep = idString;
			resultText.append(visualRep);
			for (int j = 0; j < visualRep.length(); j++) {
				positionContentMapping.add(treeItem);
				posMapList.add(ruleTerm.length() - idString.length());
			}
			// Adds the sentinel entry for the caret after the last character. It is skipped when
			// the term is empty, which leaves posMap empty.
			if (!posMapList.isEmpty())
				posMapList.add(posMapList.get(posMapList.size() - 1) + idCollector.length());
			idCollector.delete(0, idCollector.length());
		} else {
			if (!posMapList.isEmpty())
				posMapList.add(posMapList.get(posMapList.size() - 1) + 1);
		}
		return resultText.toString();
	}

	/**
	 * Renders term only to measure its display length. The scratch lists are thrown away, and the
	 * editor's state is untouched.
	 */
	private String buildTextFromTerm(String term, TestonaObject testonaObject) {
		return buildTextFromTerm(term, testonaObject, new ArrayList<TreeItem>(), new ArrayList<Integer>());
	}

	private void buildTextFromTerm() {
		theContent.setPositionContentMapping(new ArrayList<TreeItem>());
		List<Integer> posMapList = new ArrayList<Integer>();
		String content = buildTextFromTerm(ruleTerm.toString(), testobject, theContent.getPositionContentMapping(), posMapList);
		posMap = new int[posMapList.size()];
		for (int i = 0; i < posMapList.size(); i++) {
			posMap[i] = posMapList.get(i);
		}
		isBuilding = true;
		theContent.setText(content);
		isBuilding = false;
		// One style range is made per character. Element characters are blue and underlined, and
		// all other characters are black and bold.
		StyleRange[] ranges = new StyleRange[theContent.getText().length()];
		int i = 0;
		for (TreeItem item : theContent.getPositionContentMapping()) {
			if (item == null) {
				ranges[i] = new StyleRange(i, 1, theContent.getDisplay().getSystemColor(SWT.COLOR_BLACK), null);
				ranges[i].fontStyle = SWT.BOLD;
			} else {
				ranges[i] = new StyleRange(i, 1, theContent.getDisplay().getSystemColor(SWT.COLOR_BLUE), null);
				ranges[i].underline = true;
			}
			i++;
		}
		theContent.replaceStyleRanges(0, i, ranges);
	}

	public void setRule(String rule) {
		ruleTerm = new StringBuilder(rule);
		orgTerm = ruleTerm.toString();
		buildTextFromTerm();
	}

	public void insertOperator(String operator) {
		// Any selection is removed first, widened to whole elements, so the caret read next is
		// where doDelete left it.
		if (!theContent.getSelectionText().isEmpty()) {
			doDelete(theContent.getSelection().x);
		}
		int start = theContent.getOffsetAtLine(0);
		int position = theContent.getCaretOffset();
		String text = null;
		// "(" and the pairwise/threewise openers get no leading space at the start of the text.
		// ")" and "," only get a trailing space. Any other operator is padded on both sides.
		if (operator.equals("("))
			if (position == start)
				text = "(";
			else
				text = " ( ";
		else if (operator.equals("pairwise") || operator.equals("threewise"))
			if (position == start)
				text = operator + "(";
			else
				text = " " + operator + "(";
		else if (operator.equals(")"))
			text = ") ";
		else if (operator.equals(","))
			text = ", ";
		else
			text = " " + operator + " ";
		ruleTerm.insert(getTermPosition(position), text);
		buildTextFromTerm();
		String addedText = buildTextFromTerm(text, testobject);
		// The caret advances by the rendered length of the inserted text, so an operator
		// containing digits is measured as displayed.
		theContent.setCaretOffset(position + addedText.length());
		theContent.showSelection();
	}

	public RepresentationStyle getRepresentation() {
		return representation;
	}

	public void setRepresentation(RepresentationStyle representation) {
		this.representation = representation;
		buildTextFromTerm();
	}

	/**
	 * Like setRule, this replaces both the term and the baseline, so isModified() is false
	 * afterwards.
	 */
	public void apply(String term) {
		orgTerm = term;
		ruleTerm = new StringBuilder(term);
		buildTextFromTerm();
	}
}
