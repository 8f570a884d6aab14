/*
 * Shows a test result tag as a centered table column, with labels from a TestWeightLabelProvider
 * built from the column name. apply turns an integer choice into a ResultType and then adds,
 * changes or removes the element's "TestResult" tag. Each change runs as a RecordingCommand on the
 * editor's editing domain command stack. The column reports itself as neither editable nor
 * modifiable, and it offers no combo values, cell editor type or cell editor value.
 */
package com.zalnono.testona.part.editor.testcasetree.columns;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;
import com.zalnono.testona.util.TestonaTagManager;
import com.zalnono.testona.utils.Pair;

import java.util.List;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.swt.graphics.Image;

public class TestWeightColumn implements IColumn {

	private final ITestonaEditor editor;
	private final ILabelProvider labelProvider;
	private final String name;

	public TestWeightColumn(final ITestonaEditor editor, final String name) {
		this.editor = editor;
		// The label provider gets the same name that getName returns.
		this.labelProvider = new TestWeightLabelProvider(name);
		this.name = name;
	}

	@Override
	public boolean isEditable() {
		return false;
	}

	@Override
	public void apply(final Object element, Object newValue) {
		
		// Values that are not Integer are ignored. The element is cast to GlobalSuperType without
		// a check, so any other element type throws ClassCastException.
		if (newValue instanceof Integer) {
			boolean isAllowed = false;
			GlobalSuperType gst = (GlobalSuperType) element;
			// The tag manager must allow a "TestResult" tag on the element's concrete class; if it
			// does not, the model stays unchanged.
			isAllowed = TestonaTagManager.getInstance().isAllowed("TestResult", gst.getClass());
			if (isAllowed) {

				final GlobalSuperType item = (GlobalSuperType) element;
				TestResult tag = (TestResult) item.getTagByType("TestResult");
				// Index 0 stands for "undefined", and n > 0 selects ResultType.values()[n-1]. For
				// example, index 1 picks the first constant and index 0 picks none.
				int index = (int) newValue;
				// Without an existing tag, index 0 or below does nothing, because there is nothing
				// to remove.
				if(tag==null) {
					if(index > 0) {
						// Also include one entry for "undefined"
						//and result types start at 0!
						index--;
						ResultType newResultType = fromIndex(index); 
						
						// An index beyond the last constant makes fromIndex return null, so no tag
						// is created.
						if (newResultType != null) {
							final TestResult newTag = TestresultFactory.eINSTANCE.createTestResult();
							newTag.setResult(newResultType);
							// The tag is added inside a RecordingCommand so the change runs as a
							// transaction on the editing domain and goes onto its command stack.
							RecordingCommand rc = new RecordingCommand(this.editor.getEditingDomain(), "Add TestResult") {
								
								@Override
								protected void doExecute() {
									item.addTag(newTag);
								}
							};
							this.editor.getEditingDomain().getCommandStack().execute(rc);	
						}
					}
					
				} else {
					ResultType oldResultType = tag.getResult();
					if (index > 0) {
											
						// Also include one entry for "undefined"
						//and result types start at 0!
						ResultType newResultType = fromIndex(index - 1); 
						// When the chosen result equals the current one, no command is executed,
						// so no empty step lands on the stack.
						if (newResultType != null && oldResultType != newResultType) {

							RecordingCommand rc = new RecordingCommand(this.editor.getEditingDomain(), "Modify TestResult") {
								
								@Override
								protected void doExecute() {
									tag.setResult(newResultType);
								}
							};
							this.editor.getEditingDomain().getCommandStack().execute(rc);	
						}
					} else {
						// Index 0 or below removes the existing tag instead of setting a result.
						RecordingCommand rc = new RecordingCommand(this.editor.getEditingDomain(), "Remove TestResult") {
							
							@Override
							protected void doExecute() {
								item.removeTag(tag);
							}
						};
						this.editor.getEditingDomain().getCommandStack().execute(rc);
						
					}
					
				}
			}
		}
	}

	@Override
	public EditorType getEditorType() {
		return null;
	}

	@Override
	public ITestonaEditor getEditor() {
		return this.editor;
	}

	@Override
	public Alignment getAlignment() {
		return Alignment.Center;
	}

	@Override
	public String getName() {
		return this.name;
	}

	@Override
	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	@Override
	public List<Pair<Image, String>> getComboBoxValues() {
		return null;
	}

	@Override
	public Object elementToCellEditorValue(final Object element) {
		return null;
	}

	@Override
	public boolean canModify(Object element) {
		return false;
	}

	@Override
	public boolean isHeadColumn() {
		return false;
	}

	/**
	 * Returns the constant whose ordinal is index, or null for any index outside 0 to
	 * values.length - 1, for example -1 or values.length.
	 */
	private static ResultType fromIndex(int index) {
		ResultType[] values = ResultType.values();

		if (index >= 0 && index < values.length) {
			return values[index];
		}
		return null;

	}
}
