/*
 * Renames each selected atomic test item after the classes it is marked with, keeping only marks
 * whose classification is selected in the diagram. Before changing anything, the handler checks
 * for an active editor, its test case tree, its diagram, a tree selection and a diagram selection,
 * in that order. At the first missing one it logs or shows a message and stops. The renaming then
 * runs inside one RecordingCommand, and class names are joined in left-to-right order of their
 * figures in the diagram.
 */
package com.zalnono.testona.handler;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.PlatformUI;

/**
 * This handler renames test case names based on the selected classifications in
 * a diagram.
 * <p>
 * Requirements: To get the new names for all selected test cases, all
 * classifications of all test cases must be selected in the diagram.
 */
public class RenameBySelected extends AbstractHandler {

	public Object execute(ExecutionEvent event) throws ExecutionException {
		ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
		if (editor == null) {
			Logger.debug("Rename by Selected Handler: Handler triggered without active Testona editor.");
			return null;
		}
		ITestonaTestCaseTree tree = editor.getTestCaseTree();
		if (tree == null) {
			Logger.error("Rename by Selected Handler: Active Testona editor does not have test case tree.");
			return null;
		}
		final ITestonaDiagram diagram = editor.getTestonaDiagram();
		if (diagram == null) {
			Logger.error("Rename by Selected Handler: Active Testona editor does not have diagram.");
			return null;
		}

		List<TestItem> testitemList = tree.getSelectedTestItems();
		if ((testitemList == null) || (testitemList.isEmpty())) {
			Logger.debug("Rename by Selected Handler: No items selected in test case tree.");
			return null;
		}

		List<TreeItem> selectedTreeItems = diagram.getSelectedTreeItems();
		if ((selectedTreeItems == null) || (selectedTreeItems.isEmpty())) {
			Logger.info("Rename by Selected Handler: No tree items selected in diagram.");
			MessageBox mb = new MessageBox(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					SWT.ICON_INFORMATION);
			mb.setText("Information");
			mb.setMessage("Please select some classifications before renaming test items.");
			mb.open();
			return null;
		}
		// Copied into a hash set because doExecute tests each mark's classification against it.
		final Set<TreeItem> treeItemSet = new HashSet<TreeItem>(selectedTreeItems);

		// The editing domain of the first selected item is used for the whole command, so every
		// item is changed inside that one domain's transaction.
		TransactionalEditingDomain domain = ModelHelper.getEditingDomain(testitemList.iterator().next());
		ModelHelper.executeEMFCommand(domain, new RecordingCommand(domain, "Rename By Selected Classifications") {
			// Caches each class's x coordinate for the life of this command, so the diagram lookup
			// runs once per class however often the sort compares it.
			Map<TestonaClass, Integer> positions = new HashMap<TestonaClass, Integer>();
			Comparator<TestonaClass> comp;
			{
				comp = new Comparator<TestonaClass>() {
					public int compare(TestonaClass o1, TestonaClass o2) {
						Integer p1 = getOrAdd(o1);
						Integer p2 = getOrAdd(o2);
						return p1-p2;
					}
					// Finds the class's edit part on first use and stores the x of its figure
					// bounds; the cast requires each class to be shown in the diagram as a
					// TestonaTreeItemEditPart.
					private Integer getOrAdd(TestonaClass key) {
						Integer position = positions.get(key);
						if (position == null) {
							EditPart editPart = DiagramHelper.getEditPartByModelElement(diagram, key);
							position = new Integer(((TestonaTreeItemEditPart) editPart).getFigure().getBounds().x());
							positions.put(key, position);
						}
						return position;
					}					
				};
			}
			@Override
			protected void doExecute() {
				List<TestonaClass> namingFragments = new ArrayList<TestonaClass>();
				for (TestItem t : testitemList) {
					// The fragment list is reused across items, so it is emptied first, also
					// before a non-atomic item is skipped.
					namingFragments.clear();
					// Only atomic test items carry marks; other selected items keep their names.
					if (!(t instanceof TestItemAtomic))
						continue;

					EList<Mark> marks = ((TestItemAtomic) t).getMarks();
					for (Mark m : marks) {
						// A mark contributes its class only if its classification is among the
						// selected tree items; marks in unselected classifications are left out of
						// the name.
						if (treeItemSet.contains(m.getClassificationRef()))
							namingFragments.add(m.getClassRef());					}
					Collections.sort(namingFragments, comp);
					StringBuilder sb = new StringBuilder();
					for (TestonaClass c : namingFragments) {
						sb.append(c.getName());
					}
					// Names are joined without separators, e.g. class Red at x=10 and class Small
					// at x=40 give RedSmall; an item with no marks in selected classifications
					// gets an empty name.
					t.setName(sb.toString());
				}
			}
		});
		return null;
	}

}
