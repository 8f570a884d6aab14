package com.zalnono.shared.database.ui.view;

import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.ui.view.sync.EntriesSynchronizer;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;

/**
 * What a plug-in supplies to the database view: the editor it works with, the offline copies of
 * tables and entries kept in that editor's model, the items of the model linked to them, and how
 * an offline entry is brought in line with its table entry.
 */
public interface IDatabaseViewConfig {

	/**
	 * True if the view works with the given editor.
	 */
	boolean checkEditor(IEditorPart editor);

	/**
	 * Called when another editor becomes active.
	 */
	void onEditorChanged(IEditorPart editor);

	/**
	 * Detaches the config from its current editor.
	 */
	void removeEditor();

	/**
	 * The offline tables of the current editor's model.
	 */
	Collection<?> getOfflineTables();

	/**
	 * The offline entries of an offline table.
	 */
	List<?> getOfflineTableEntries(Object offlineTable);

	/**
	 * The offline entries of an offline table that are linked to the given item.
	 */
	Collection<Object> getOfflineTableEntries(Object linkedItem, Object offlineTable);

	IDialogSettings getDialogSettings();

	/**
	 * The id of an offline entry, the same as the ID of its table entry.
	 */
	String getId(Object offlineItem);

	/**
	 * The URL of an offline table.
	 */
	String getUrl(Object offlineItem);

	/**
	 * True if the offline entry holds the current value of the table entry.
	 */
	boolean equals(ITableEntryAdapter tableEntry, Object offlineTableEntry);

	String getPreferencePageId();

	/**
	 * The items linked to each of the given offline entries, keyed by the entry.
	 */
	Map<?, Collection<?>> getLinkedItems(List<?> offlineEntries, Object offlineTable);

	/**
	 * Brings the offline entry of the pair in line with its table entry.
	 */
	void syncTableEntry(TableEntryPair syncPair);

	/**
	 * Loads the views stored for the offline table.
	 */
	void syncViews(Object offlineTable);

	/**
	 * True for offline tables and entries.
	 */
	boolean isOffline(Object item);

	/**
	 * Called when the view uses another synchronizer, or none (null).
	 */
	void onSynchronizerChanged(EntriesSynchronizer sync);

	/**
	 * Called when the synchronizer has paired a new input.
	 */
	void onSynchronizerInputChanged();

	TransactionalEditingDomain getEditingDomain();

	void dispose();

	Image getImage(Object element);

	String getLabel(Object offlineItem);

	/**
	 * True if the change touches the offline tables, entries or links.
	 */
	boolean hasRessourceChanged(ResourceSetChangeEvent event);

	/**
	 * The offline children of an offline element.
	 */
	List<?> getOfflineChildren(Object parent);

	IProgressMonitor getProgressMonitor();

	/**
	 * Runs the change of the model as one command with the given label.
	 */
	void performModelChange(String label, Runnable runnable);

	/**
	 * Gives an offline table a new URL.
	 */
	void replaceUrl(Object tableObj, String newUrl);

	void setEnableLinkage(boolean enable);

	boolean getEnableLinkage();
}
