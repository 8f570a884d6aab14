/*
 * Sorts the test case tree of the active Testona editor according to which sort command was
 * invoked. execute compares the command id with each known id and picks the matching
 * TestonaSortAction type. It then runs a new sort action of that type on the editor's test case
 * tree.
 */
package com.zalnono.testona.handler;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.testcasetree.TestonaSortAction;
import com.zalnono.testona.part.editor.testcasetree.TestonaSortAction.Type;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;

public class SortTestitemsHandler extends AbstractHandler {
	/**
	 * Each of these ids is compared with the invoked command id in execute. The HighlightDown id
	 * selects BY_HIGHLIGHT_BOTTOM.
	 */
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_HIGHLIGHT_DOWN = "com.zalnono.testona.diagram.SortTestitemsByHighlightDown";
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_HIGHLIGHT_TOP = "com.zalnono.testona.diagram.SortTestitemsByHighlightTop";
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_VALIDITY = "com.zalnono.testona.diagram.SortTestitemsByValidity";
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_MARK = "com.zalnono.testona.diagram.SortTestitemsByMark";
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_NAME = "com.zalnono.testona.diagram.SortTestitemsByName";
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_Risk_Weights = "com.zalnono.testona.diagram.SortTestitemsByRiskWeights";
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_Error_Weights = "com.zalnono.testona.diagram.SortTestitemsByErrorWeights";
	private static final String COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_Occurrence_Weights = "com.zalnono.testona.diagram.SortTestitemsByOccurrenceWeights";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {

		ITestonaEditor testonaEditor = EditorHelper.getActiveTestonaEditor();
		
		String id = event.getCommand().getId();				
		Type type = null;

		// The checks are independent ifs rather than else-if, so every id is tested. Because the
		// ids all differ, at most one matches and type keeps that match.
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_NAME)){
			type = Type.BY_NAME;
		}
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_MARK)){
			type = Type.BY_MARKS;
		}
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_VALIDITY)){
			type = Type.BY_VALIDITY;
		}
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_HIGHLIGHT_TOP)){
			type = Type.BY_HIGHLIGHT_TOP;
		}
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_HIGHLIGHT_DOWN)){
			type = Type.BY_HIGHLIGHT_BOTTOM;
		}
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_Risk_Weights)){
			type = Type.BY_RISK_WEIGHTS;
		}
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_Error_Weights)){
			type = Type.BY_ERROR_WEIGHTS;
		}
		if(id.equals(COM_ZALNONO_CTE_DIAGRAM_SORT_TESTITEMS_BY_Occurrence_Weights)){
			type = Type.BY_OCCURRENCE_WEIGHTS;
		}
		
		// An id that matches none of the constants leaves type null, and the command returns
		// without sorting.
		if(type !=null){
			new TestonaSortAction(type, testonaEditor.getTestCaseTree()).run();
		}
		
		return null;
	}
	
}
