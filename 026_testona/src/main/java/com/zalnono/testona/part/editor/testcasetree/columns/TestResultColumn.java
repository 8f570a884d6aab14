/*
 * Shows and edits the test result tag of tree elements as an icon column with a combo editor. The
 * label provider maps each ResultType to an icon created once into a static map. getComboBoxValues
 * lists a blank entry first and then one entry per ResultType in declaration order, so combo index
 * 0 means no result and index i+1 means values()[i]. elementToCellEditorValue turns an element's
 * tag into that index and apply turns a chosen index back into adding, changing or removing the
 * tag through RecordingCommands on the editor's command stack. Whether an element may carry the
 * tag is decided by the tag manager's isAllowed check.
 */
package com.zalnono.testona.part.editor.testcasetree.columns;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testresult.TestresultFactory;
import com.zalnono.testona.util.TestonaTagManager;
import com.zalnono.testona.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.jdt.annotation.Nullable;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class TestResultColumn implements IColumn {

	/**
	 * Provides the results.
	 */
	private static class TestResultLabelProvider implements ILabelProvider {

		/**
		 * Map images to ResultTypes.
		 */
		static Map<ResultType, Image> images = new HashMap<ResultType, Image>();
		static {
			// Runs once when the class loads; the images are shared by every provider and by
			// getComboBoxValues. NA is shown with the unknown icon and NOT_COMPLETED with the
			// aborted icon.
			ImageDescriptor unknownDescriptor = TestonaDiagramEditorPlugin.findImageDescriptor(
					"/com.zalnono.testona.diagram/icons/testresult/unknown.gif"); //$NON-NLS-1$
			images.put(ResultType.NA, unknownDescriptor.createImage());
			ImageDescriptor successfulDescriptor = TestonaDiagramEditorPlugin.findImageDescriptor(
					"/com.zalnono.testona.diagram/icons/testresult/successful.gif"); //$NON-NLS-1$
			images.put(ResultType.PASSED, successfulDescriptor.createImage());
			ImageDescriptor abortedDescriptor = TestonaDiagramEditorPlugin.findImageDescriptor(
					"/com.zalnono.testona.diagram/icons/testresult/aborted.gif"); //$NON-NLS-1$
			images.put(ResultType.NOT_COMPLETED, abortedDescriptor.createImage());
			ImageDescriptor failedDescriptor = TestonaDiagramEditorPlugin.findImageDescriptor(
					"/com.zalnono.testona.diagram/icons/testresult/failed.gif"); //$NON-NLS-1$
			images.put(ResultType.FAILED, failedDescriptor.createImage());
			ImageDescriptor noRunDescriptor = TestonaDiagramEditorPlugin.findImageDescriptor(
					"/com.zalnono.testona.diagram/icons/testresult/norun.gif"); //$NON-NLS-1$
			images.put(ResultType.NO_RUN, noRunDescriptor.createImage());

		}

		@Override
		public void addListener(final @Nullable ILabelProviderListener listener) {
		}

		/**
		 * Empty, so the shared static images outlive any single provider.
		 */
		@Override
		public void dispose() {
		}

		@Override
		public boolean isLabelProperty(final @Nullable Object element, final @Nullable String property) {
			return false;
		}

		@Override
		public void removeListener(final @Nullable ILabelProviderListener listener) {
		}

		@Override
		public @Nullable Image getImage(final @Nullable Object element) {
			// Elements that are not GlobalSuperType, or carry no TestResult tag, get no icon.
			if (element instanceof GlobalSuperType) {
				GlobalSuperType item = (GlobalSuperType) element;
				TestResult tag = (TestResult) item.getTagByType("TestResult"); //$NON-NLS-1$
				if (tag != null) {
					ResultType resultType = tag.getResult();
					return images.get(resultType);
				}
			}
			return null;
		}

		@Override
		public @Nullable String getText(final @Nullable Object element) {
			// The cell shows only the icon, never text.
			return null;
		}

	}

	private final ITestonaEditor editor;

	private final ILabelProvider labelProvider;

	public TestResultColumn(final ITestonaEditor editor) {
		this.editor = editor;
		labelProvider = new TestResultLabelProvider();
	}

	@Override
	public void apply(final @Nullable Object element, final @Nullable Object newValue) {
		// Only Integer values, the combo indices, are handled; any other value leaves the model
		// unchanged.
		if (newValue instanceof Integer) {
			boolean isAllowed = false;
			GlobalSuperType gst = (GlobalSuperType) element;
			// If the tag manager does not allow a TestResult for the element's class, the edit is
			// ignored.
			isAllowed = TestonaTagManager.getInstance().isAllowed("TestResult", gst.getClass()); //$NON-NLS-1$
			if (isAllowed) {
				GlobalSuperType item = (GlobalSuperType) element;
				final TestResult tag = (TestResult) item.getTagByType("TestResult"); //$NON-NLS-1$
				int index = (Integer) newValue;
				ResultType oldResultType;
				ResultType newResultType;
				// Without a tag, index 0 keeps the element untagged and a positive index creates
				// one; index 2 becomes fromIndex(1), the second ResultType.
				if (tag == null) {
					if (index > 0) {
						oldResultType = null;
						// The decrement skips the blank entry at combo position 0.
						index--;
						newResultType = fromIndex(index);
						// oldResultType is null on this path, so only the null check matters: it
						// drops indices past the last ResultType.
						if (newResultType != oldResultType && newResultType != null) {
							final TestResult newTag = TestresultFactory.eINSTANCE.createTestResult();
							newTag.setResult(newResultType);
							// The model change is recorded inside a RecordingCommand and executed
							// on the editing domain's command stack.
							RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(), "Add TestResult") { //$NON-NLS-1$
										@Override
										protected void doExecute() {
											item.addTag(newTag);
										}
									};
							editor.getEditingDomain().getCommandStack().execute(rc);
						}
					}
				} else {
					oldResultType = tag.getResult();
					// With an existing tag, a positive index changes the result only when it
					// differs from the stored one, and index 0 removes the tag.
					if (index > 0) {
						index--;
						newResultType = fromIndex(index);
						if (newResultType != oldResultType && newResultType != null) {
							RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(),
									"Modify TestResult") { //$NON-NLS-1$
										@Override
										protected void doExecute() {
											tag.setResult(newResultType);
										}
									};
							editor.getEditingDomain().getCommandStack().execute(rc);
						}
					} else {
						// Choosing the blank entry removes the tag entirely instead of storing an
						// empty result.
						RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(),
								"Remove TestResult") { //$NON-NLS-1$
									@Override
									protected void doExecute() {
										item.removeTag(tag);
									}
								};
						editor.getEditingDomain().getCommandStack().execute(rc);
					}
				}
			}
		}
	}

	/**
	 * Returns null for any index outside 0 to length-1, which apply treats as no change.
	 */
	private static @Nullable ResultType fromIndex(final int index) {
		ResultType[] values = ResultType.values();
		if (index < 0 || index >= values.length) {
			return null;
		}
		return values[index];
	}

	@Override
	public Alignment getAlignment() {
		return Alignment.Center;
	}

	@Override
	public String getName() {
		return "TestResult"; //$NON-NLS-1$
	}

	@Override
	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	@Override
	public boolean isEditable() {
		return true;
	}

	@Override
	public EditorType getEditorType() {
		return EditorType.Combo;
	}

	@Override
	public List<Pair<Image, String>> getComboBoxValues() {
		List<Pair<Image, String>> items = new ArrayList<Pair<Image, String>>();
		ResultType[] values = ResultType.values();
		// The blank entry gets as many spaces as the longest name plus 4; a longest toString of 13
		// characters yields 17 spaces.
		int maxLength = 0;
		for (ResultType value : values) {
			int length = value.toString().length();
			if (length > maxLength) {
				maxLength = length;
			}
		}
		maxLength += 4;
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < maxLength; i++) {
			sb.append(' ');
		}
		// The blank entry has no image and sits at index 0, which is the offset apply and
		// elementToCellEditorValue rely on.
		Pair<Image, String> blank = new Pair<Image, String>(null, sb.toString());
		items.add(blank);
		// Entries follow values() order, the same order fromIndex and elementToCellEditorValue
		// use.
		for (int i = 0; i < values.length; i++) {
			Image firstValue = TestResultLabelProvider.images.get(values[i]);
			String secondValue = values[i].toString();
			Pair<Image, String> item = new Pair<Image, String>(firstValue, secondValue);
			items.add(item);
		}
		return items;
	}

	@Override
	public @Nullable Object elementToCellEditorValue(final @Nullable Object element) {
		ResultType resultType = null;
		boolean isAllowed = false;
		if (element instanceof GlobalSuperType) {
			GlobalSuperType gst = (GlobalSuperType) element;
			isAllowed = TestonaTagManager.getInstance().isAllowed("TestResult", gst.getClass()); //$NON-NLS-1$
		}
		// Elements that are not allowed, or have no tag, fall through to 0.
		if (isAllowed) {
			GlobalSuperType item = (GlobalSuperType) element;
			TestResult tag = (TestResult) item.getTagByType("TestResult"); //$NON-NLS-1$
			if (tag != null) {
				resultType = tag.getResult();
			}
		}
		if (resultType != null) {
			ResultType[] values = ResultType.values();
			// Returns the position shifted by one; the first ResultType maps to 1.
			for (int i = 0; i < values.length; i++) {
				if (resultType.equals(values[i])) {
					return i + 1;
				}
			}
		}
		return 0;
	}

	@Override
	public boolean canModify(final @Nullable Object element) {
		// Uses the same isAllowed check as apply, so only elements that may carry the tag can be
		// edited.
		if (element instanceof GlobalSuperType) {
			GlobalSuperType gst = (GlobalSuperType) element;
			return TestonaTagManager.getInstance().isAllowed("TestResult", gst.getClass()); //$NON-NLS-1$
		}
		return false;
	}

	@Override
	public boolean isHeadColumn() {
		return false;
	}

	@Override
	public ITestonaEditor getEditor() {
		return editor;
	}
}
