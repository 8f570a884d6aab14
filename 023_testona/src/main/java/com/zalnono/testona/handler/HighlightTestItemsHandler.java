/*
 * Adds or removes highlight tags on the test items of a Testona model, choosing the items by their
 * mark state in the classes selected in the diagram. execute reads the command id, finds the model
 * from the first selected tree item, and checks each test item's VisualMarkState against every
 * selected TestonaClassEditPart. The exclusive variants first clear all highlights and then behave
 * like their normal counterpart, with both steps chained into one EMF command. The clear-all id
 * only removes highlights.
 */
package com.zalnono.testona.handler;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.AddHighlightTagCommand;
import com.zalnono.testona.edit.commands.RemoveHighlightTagCommand;
import com.zalnono.testona.edit.parts.TestonaClassEditPart;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IHandler;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class HighlightTestItemsHandler extends AbstractHandler implements
		IHandler {
	private static final String COMMAND_ID_WITH_MARK = "com.zalnono.testona.diagram.highlightTestItemsWithMark";
	private static final String COMMAND_ID_WITH_MARK_ALL = "com.zalnono.testona.diagram.highlightTestItemsWithMarkAll";
	private static final String COMMAND_ID_WITHOUT_MARK = "com.zalnono.testona.diagram.highlightTestItemsWithoutMark";
	private static final String COMMAND_ID_EXCLUSIVE_WITH_MARK = "com.zalnono.testona.diagram.highlightTestItemsWithMarkExclusive";
	private static final String COMMAND_ID_EXCLUSIVE_WITH_MARK_ALL = "com.zalnono.testona.diagram.highlightTestItemsWithMarkAllExclusive";
	private static final String COMMAND_ID_EXCLUSIVE_WITHOUT_MARK = "com.zalnono.testona.diagram.highlightTestItemsWithoutMarkExclusive";
	private static final String COMMAND_ID_CLEAR_ALL = "com.zalnono.testona.diagram.highlightClearAll";
	/**
	 * These hold the exclusive ids and map each one to its normal id. They are static but filled
	 * in the constructor, and refilling them on each new instance leaves the set and the map
	 * unchanged.
	 */
	private static final Set<String> EXCLUSIVE_COMMANDS = new HashSet<String>();
	private static final Map<String, String> EXCLUSIVE_TO_NORMAL = new HashMap<String, String>();
	
	public HighlightTestItemsHandler() {
		EXCLUSIVE_COMMANDS.add(COMMAND_ID_EXCLUSIVE_WITH_MARK);
		EXCLUSIVE_COMMANDS.add(COMMAND_ID_EXCLUSIVE_WITH_MARK_ALL);
		EXCLUSIVE_COMMANDS.add(COMMAND_ID_EXCLUSIVE_WITHOUT_MARK);
		EXCLUSIVE_TO_NORMAL.put(COMMAND_ID_EXCLUSIVE_WITH_MARK, COMMAND_ID_WITH_MARK);
		EXCLUSIVE_TO_NORMAL.put(COMMAND_ID_EXCLUSIVE_WITH_MARK_ALL, COMMAND_ID_WITH_MARK_ALL);
		EXCLUSIVE_TO_NORMAL.put(COMMAND_ID_EXCLUSIVE_WITHOUT_MARK, COMMAND_ID_WITHOUT_MARK);
	}

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection currentSelection = HandlerUtil.getCurrentSelection(event);
		if (!(currentSelection instanceof IStructuredSelection)) {
			Logger.error("HighlightTestItemsHandler: Wrong selection type: "
					+ currentSelection.getClass());
			return null;
		}
		IStructuredSelection selection = (IStructuredSelection) currentSelection;
		List<?> selectionList = selection.toList();
		TestonaObject testonaObject = null;
		for (Object object : selectionList) {
			// Only the first selected element that resolves to a TreeItem is used to find the
			// model.
			TreeItem t = DiagramHelper
					.getModelElementByEditPart(object, TreeItem.class);
			if (t != null) {
				testonaObject = ModelHelper.getTestonaObject(t);
				break;
			}
		}
		if (testonaObject == null) {
			Logger.error("HighlightTestItemsHandler: No GlobalSuperType in selection");
			return null;
		}
		List<TestItem> testItems = ModelHelper.getTestItems(testonaObject);
		if (testItems.isEmpty()) {
			Logger.debug("HighlightTestItemsHandler: No test items available. Exiting.");
			return null;
		}

		
		String id = event.getCommand().getId();		
		TransactionalEditingDomain domain = ModelHelper
				.getEditingDomain(testonaObject);
		// Mark states are read from the model's VisualMarkRepresentation tag, which is looked up
		// by its simple class name.
		VisualMarkRepresentation cteMarkManager = (VisualMarkRepresentation) testonaObject.getTagByType(VisualMarkRepresentation.class.getSimpleName());
		List<TestItem> highlightTestItems = new ArrayList<TestItem>();
		
		Command cmd = null;

		if(!COMMAND_ID_CLEAR_ALL.equals(id)) {
			
			// For an exclusive id, the clear command covers every test item and id is rewritten to
			// the normal id, so the matching below only ever sees the three normal ids.
			if(EXCLUSIVE_COMMANDS.contains(id)) {
				// first clear all highlights
				cmd = getClearHighlightCommand(testItems, domain);
				id = EXCLUSIVE_TO_NORMAL.get(id);
			}
			
			// doAdd is reset for each test item. If no class edit part is selected, it stays false
			// and nothing is highlighted.
			for (TestItem testItem : testItems) {
				boolean doAdd = false;
				for (Object object : selectionList) {
					if (!(object instanceof TestonaClassEditPart)) {
						continue;
					}
					TestonaClassEditPart testonaClassEditPart = (TestonaClassEditPart) object;
					TestonaClass testonaClass = DiagramHelper
							.getModelElementByEditPart(testonaClassEditPart,
									TestonaClass.class);
		
					// check and add marks
					VisualMarkState markState = cteMarkManager.getMarkState(testItem, testonaClass);
					
					// WITH_MARK is an any-match: a Marked, DontCare or Mixed state sets doAdd, and
					// the break after the switch ends the class loop, while other states continue
					// to the next class. With class A at NoMark and class B at Marked, A is
					// skipped and B adds the item.
					if(COMMAND_ID_WITH_MARK.equals(id)) {
						
						switch(markState) {
							
						case Marked:
						case DontCare:
						case Mixed:
							doAdd = true;
							break;
						default:
							continue;
						}
						
					} else if(COMMAND_ID_WITH_MARK_ALL.equals(id)) {
					
						// WITH_MARK_ALL is an all-match: a matching state continues to the next
						// class, while any other state clears doAdd and ends the loop. With A at
						// Marked and B at NoMark, the item is not added.
						switch(markState) {
							
						case Marked:
						case DontCare:
						case Mixed:
							doAdd = true;
							continue;
						default:
							doAdd = false;
							break;
						}
						
					} else if(COMMAND_ID_WITHOUT_MARK.equals(id)) {
						
						// WITHOUT_MARK works the same way but needs every selected class to be
						// DontKnow, DontCare or NoMark, so a single Marked or Mixed class excludes
						// the item.
						switch(markState) {
							
						case DontKnow:
						case DontCare:
						case NoMark:
							doAdd = true;
							continue;
						default:
							doAdd = false;
							break;
						}
						
					} else {
						
						Logger.error("HighlightTestItemsHandler: Invalid Command ID: " + id);
						continue;
						
					}
					break;
				}
				if (doAdd) {
					highlightTestItems.add(testItem);
				}
				
			}
			// When a clear command was built, chain runs it first and this add command second
			// within one command.
			AddHighlightTagCommand highlightCmd = new AddHighlightTagCommand(domain, highlightTestItems);
			if(cmd == null) {
				cmd = highlightCmd;
			} else {
				cmd = cmd.chain(highlightCmd);
			}
		} else {
			
			cmd = getClearHighlightCommand(testItems, domain);
			
		}
		
		ModelHelper.executeEMFCommand(domain, cmd); 
		
		return null;
	}
	
	/**
	 * Copies the items into a new list and wraps that list in a RemoveHighlightTagCommand for the
	 * given domain.
	 */
	private Command getClearHighlightCommand(List<TestItem> testItems, TransactionalEditingDomain domain) {
		List<TestItem> highlightTestItems = new ArrayList<TestItem>();
		for (TestItem testItem : testItems) {
			highlightTestItems.add(testItem);
		}
		return new RemoveHighlightTagCommand(domain, highlightTestItems);
	}

}
