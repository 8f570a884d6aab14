package com.zalnono.testona.part.editor;

import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.marks.sanitizer.IMarkSanitizer;
import com.zalnono.testona.part.editor.filter.manager.FilterManager;
import com.zalnono.testona.part.editor.matrix.shared.ITestMatrix;
import com.zalnono.testona.transition.Transition;

import java.util.List;

import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.zoom.ZoomListener;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gef.commands.CommandStack;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.IEditorPart;

/**
 * Editor for one TestonaObject that combines the diagram, the test case tree and the test matrix.
 * It is also a filter widget, and synchronizeEditor takes its filters into account.
 */
public interface ITestonaEditor extends IEditorPart, IFilteredCteWidget {
	public static final String ID = "com.zalnono.testona.part.TestonaDiagramEditorID";

	/**
	 * Returns {@link TestonaObject}.
	 */
	public TestonaObject getTestonaObject();

	/**
	 * Transactional editing domain holding the model; model writes run inside its transactions.
	 */
	public TransactionalEditingDomain getEditingDomain();

	/** Returns the {@link ITestonaTestCaseTree} of this {@link ITestonaEditor}. */
	public ITestonaTestCaseTree getTestCaseTree();

	/** Returns the {@link ITestMatrix} of this {@link ITestonaEditor}. */
	public ITestMatrix getTestMatrix();

	/**
	 * Diagram of this editor. For the active editor, EditorUndoContextFactory takes the undo
	 * context from this diagram's command stack.
	 */
	public ITestonaDiagram getTestonaDiagram();

	/**
	 * Synchronizes the {@link ITestMatrix}, the {@link ITestonaTestCaseTree} and the {@link ITestonaDiagram} of the
	 * {@link ITestonaEditor}.<br>
	 * Filters will be taken into account.
	 */
	public void synchronizeEditor();

	/**
	 * Paints the current test cases.
	 * 
	 * @param on
	 *            - The {@link Graphics} the test cases will be painted on.
	 * @param showOccurrenceProbability
	 *            - If true the Occurrence Probabilities will be shown as overlay on the test cases.
	 * @param showTestdataValidity
	 *            - If true the test data validity will be shown on the test cases.
	 * @param hiddenColumnProperties
	 *            - The name of the properties as list that should not be shown during painting.
	 * @param filteredTestCases
	 *            - The test cases that should be painted. Filters will not be considered.
	 */
	public void paintToGraphics(Graphics on, boolean showOccurrenceProbability, boolean showTestdataValidity, List<String> hiddenColumnProperties,
			List<TestItem> filteredTestCases);

	/**
	 * Paints all test cases.
	 * 
	 * @param on
	 *            - The {@link Graphics} the test cases will be painted on.
	 * @param showOccurrenceProbability
	 *            - If true the Occurrence Probabilities will be shown as overlay on the test cases.
	 * @param showTestdataValidity
	 *            - If true the test data validity will be shown on the test cases.
	 */
	public void paintToGraphics(Graphics on, boolean showOccurrenceProbability, boolean showTestdataValidity);

	/**
	 * Calculates the size used by the test case paint operation for the specified parameters.
	 * 
	 * @param showOccurrenceProbability
	 *            - If true the Occurrence Probabilities will be shown as overlay on the test cases.
	 * @param showTestdataValidity
	 *            - If true the test data validity will be shown on the test cases.
	 * @param hiddenColumnProperties
	 *            - The name of the properties as list that should not be shown during painting.
	 * @param filteredTestCases
	 *            - The test cases that should be painted. Filters will not be considered.
	 */
	public Point getPaintSize(boolean showOccurrenceProbability, boolean showTestdataValidity, List<String> hiddenColumnProperties,
			List<TestItem> filteredTestCases);

	/**
	 * Calculates the size needed by the paint operation for all test cases.
	 * 
	 * @param showOccurrenceProbability
	 *            - If true the Occurrence Probabilities will be shown as overlay on the test cases.
	 * @param showTestdataValidity
	 *            - If true the test data validity will be shown on the test cases.
	 */
	public Point getPaintSize(boolean showOccurrenceProbability, boolean showTestdataValidity);

	/**
	 * Setzt den Zoomfaktor.
	 * 
	 * @param zoom
	 *            Zoomfaktor.
	 */
	public void setZoom(double zoom);

	/**
	 * Gibt den Zoomfaktor zurück.
	 * 
	 * @return Zoomfaktor.
	 */
	public double getZoom();

	/**
	 * Adds an {@link ISaveListener} to this {@link ITestonaEditor}. It will not be checked if an identical {@link ISaveListener} was already added.<br>
	 * <br>
	 * Use {@link ITestonaEditor#removeSaveListener(ISaveListener)} to remove the {@link ISaveListener}.
	 * 
	 * @param saveListener
	 *            - The {@link ISaveListener}.
	 */
	public void addSaveListener(ISaveListener saveListener);

	/**
	 * Removes the {@link ISaveListener} from this {@link ITestonaEditor}.
	 * 
	 * @param saveListener
	 *            - The {@link ISaveListener}.
	 */
	public void removeSaveListener(ISaveListener saveListener);

	/**
	 * GEF command stack through which editor commands are executed and undone.
	 */
	public CommandStack getCommandStack();

	/**
	 * Sets the name of the part, which appears in the tab of the {@link ITestonaEditor}.
	 */
	public void setPartName(String partName);

	/**
	 * Marks the editor as having unsaved changes. DiagramResourceSetListener checks isDirty before
	 * it closes a subtree editor whose root item was removed.
	 */
	public void setEditorDirty();

	public void registerSelectionProvider(ISelectionProvider selectionProvider);

	/**
	 * @return The {@link IMarkSanitizer}.
	 */
	public IMarkSanitizer getMarkSanitizer();

	/**
	 * Sets the mark sanitizer.
	 * 
	 * @param markSanitizer
	 *            - the mark sanitizer
	 * @param existingInstanceSimilarity
	 *            - Defines, if instances have to be similar to findings to be taken over to newly created instances.
	 */
	public void setMarkSanitizer(IMarkSanitizer markSanitizer, int existingInstanceSimilarity);

	/**
	 * Returns the {@link FilterManager}.
	 */
	public FilterManager getFilterManager();

	/**
	 * Listeners for changes of the zoom factor that setZoom sets.
	 */
	public void addZoomListener(ZoomListener zoomListener);

	public void removeZoomListener(ZoomListener zoomListener);

	public void setLastTransition(Transition lastTransition);

	public Transition getLastTransition();
}
