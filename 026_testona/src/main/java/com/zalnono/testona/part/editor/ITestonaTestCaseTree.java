package com.zalnono.testona.part.editor;

import com.zalnono.testona.TestItem;

import java.util.List;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.graphics.Color;

/**
 * Tree view of the test cases. Columns are registered as IColumn objects and then addressed by
 * name to show, hide or unregister them.
 */
public interface ITestonaTestCaseTree {

	/**
	 * Adds a color provider.
	 * 
	 * @param colorProvider
	 *            - The color provider that will return the colors.
	 */
	public void addColorProvider(ITestItemColorProvider colorProvider);

	/**
	 * Removes a color provider. After being removed the color provider can not be used anymore and the {@link ITestItemColorProvider#dispose()} function will
	 * be called. If the color provider does not exist inside this {@link ITestonaEditor} the method will do nothing.
	 *
	 * @param colorProvider
	 *            - The color provider.
	 *
	 */
	public void removeColorProvider(ITestItemColorProvider colorProvider);

	/**
	 * Enables or disables the view updates.
	 * 
	 * @param enabled
	 *            - If true the updates will be enabled. Otherwise there won't be any updates.
	 */
	public void setUpdatesEnabled(boolean enabled);

	/**
	 * Enables or disables the automatic selection after test cases have been deleted.
	 */
	public void enableAutomaticSelectionAfterDeletion(boolean enabled);

	/**
	 * If an element changes but not where it will be inserted afterwards. Use this type of update instead of a complete refresh.
	 */
	public void update(TestItem modelElement);

	/**
	 * Refreshes the whole CTE-Table.
	 */
	public void refresh();

	/**
	 * A general refresh.
	 * 
	 * @param modelElement
	 *            the element which is needed for a fine-grained refresh
	 */
	public void refresh(TestItem modelElement);

	public boolean hasFocus();

	/**
	 * Selects the specified TestItems. Foreign TestItems will be deselected.
	 */
	public void selectTestItems(List<TestItem> testItemsToSelect);

	/**
	 * Selects the specified TestItems. Foreign TestItems will be deselected.
	 */
	public void selectTestItems(List<TestItem> testItemsToSelect, boolean expandOnSelect);

	/**
	 * Returns a list of selected TestItems in the correct order.
	 */
	public List<TestItem> getSelectedTestItems();

	/**
	 * Selects all TestItems.
	 */
	public void selectAll();

	public void registerColumn(IColumn column);

	/**
	 * The column is identified by the name returned from IColumn.getName.
	 */
	public void unregisterColumn(String columnName);

	public List<IColumn> getRegisteredColumns();

	public void showColumn(String columnName);

	public void hideColumn(String columnName);

	public boolean isColumnVisible(String columnName);

	public CellEditor[] getCellEditors();

	public void addSelectionListener(ITestCaseTreeSelectionListener testCaseTreeSelectionListener);

	public void removeSelectionListener(ITestCaseTreeSelectionListener testCaseTreeSelectionListener);

	public TreeViewer getTreeViewer();

	/**
	 * Receives the new selection, in tree order, whenever the selection of the tree changes.
	 */
	static interface ITestCaseTreeSelectionListener {
		/**
		 * Handles the ChangedEvent from the table.
		 */
		public void handleSelectionChanged(List<TestItem> newSelectedTestItems);
	}

	/**
	 * Supplies colors per test item; a null color keeps the default. The provider is disposed once
	 * it is removed from the tree.
	 */
	static interface ITestItemColorProvider {

		/**
		 * Returns the foreground color or null if the color shouldn't change.
		 */
		public Color getForegroundColor(TestItem testItem);

		/**
		 * Returns the background color or null if the color shouldn't change.
		 */
		public Color getBackgroundColor(TestItem testItem);

		/**
		 * Disposes the color provider.
		 */
		public void dispose();

		/**
		 * @return The alpha in the full range.
		 */
		public int getBackgroundAlpha();
	}
}
