/*
 * Adapts the requirement tags of the active editor's model to the generic database view. It
 * reports which editors it serves, exposes offline modules (IndieModule) and their requirements
 * (IndieRequirement), matches them against database entries, and writes sync results back through
 * TagUtils. Only one editor is tracked at a time; onEditorChanged and removeEditor swap it, and
 * most lookups return empty or null while none is set. onSynchronizerChanged builds or drops the
 * highlighting managers and tree color provider, and onSynchronizerInputChanged then marks each
 * linked tree item with its pair's sync state. Model edits run as commands on the editor's editing
 * domain.
 */
package com.zalnono.testona.requirements;

import com.zalnono.shared.database.ITableEntryAdapter;
import com.zalnono.shared.database.ui.view.IDatabaseViewConfig;
import com.zalnono.shared.database.ui.view.sync.EntriesSynchronizer;
import com.zalnono.shared.database.ui.view.sync.TableEntryPair;
import com.zalnono.shared.utilities.TypeConverter;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.TestonaEditor;
import com.zalnono.testona.requirements.commands.RunnableCommand;
import com.zalnono.testona.requirements.tags.IndieModule;
import com.zalnono.testona.requirements.tags.IndieRequirement;
import com.zalnono.testona.requirements.tags.RequirementTag;
import com.zalnono.testona.requirements.tags.RequirementsListTag;
import com.zalnono.testona.requirements.ui.sync.HighlightingMgr;
import com.zalnono.testona.requirements.ui.sync.HighlightingMgrs;
import com.zalnono.testona.requirements.ui.sync.TestcaseTreeColorProvider;
import com.zalnono.testona.requirements.utils.TagUtils;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IEditorPart;

/**
 * Plugin specific config implementation for requirements plugin
 */
public class TestonaDatabaseViewConfig implements IDatabaseViewConfig
{
	/**
	 * Current editor, or null; set only through onEditorChanged.
	 */
	private ITestonaEditor editor;
	/**
	 * Created when a synchronizer arrives, disposed and nulled when it is cleared.
	 */
	private HighlightingMgrs highlightingMgrs;
	/**
	 * Rebuilt for each non-null synchronizer; added to the editor's tree only by
	 * setEnableLinkage(true).
	 */
	private TestcaseTreeColorProvider testTreeColorProvider;
	/**
	 * Last synchronizer handed in; while null, onSynchronizerInputChanged does nothing.
	 */
	private EntriesSynchronizer sync;

	/**
	 * Stored by setEnableLinkage and only read back by getEnableLinkage.
	 */
	private boolean isLinkageEnabled;

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#checkEditor(org.eclipse.ui.IEditorPart)
	 */
	@Override
	public boolean checkEditor(IEditorPart editor) {
		return editor instanceof TestonaEditor;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#onEditorChanged(org.eclipse.ui.IEditorPart)
	 */
	@Override
	public void onEditorChanged(IEditorPart editor) {
		// Passing the same editor again returns early, so its color provider and highlighting stay
		// in place.
		if (this.editor == editor) {
			return;
		}

		// The old editor is detached even when the new part is not an accepted editor, which
		// leaves editor null.
		removeEditor();
		if (editor instanceof TestonaEditor) {
			this.editor = ((TestonaEditor)editor);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#removeEditor()
	 */
	@Override
	public void removeEditor() {
		if (editor == null) {
			return;
		}
		// The color provider is taken off the old editor's tree; highlightingMgrs is disposed but
		// the reference is kept, not nulled.
		if (testTreeColorProvider != null) {
			editor.getTestCaseTree().removeColorProvider(testTreeColorProvider);
		}
		if (highlightingMgrs != null) {
			highlightingMgrs.dispose();
		}
		editor = null;
	}

	/**
	 * Return the current testona object
	 */
	private TestonaObject getTestonaObject() {
		return editor == null ? null : editor.getTestonaObject();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getOfflineTables ()
	 */
	public Collection<?> getOfflineTables() {
		final TestonaObject testonaObj = getTestonaObject();
		if (testonaObj == null) {
			// With no editor there are no offline tables to list.
			return Collections.emptyList();
		}
		return TagUtils.getIndieTables(testonaObj);
	}


	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getOfflineTableEntries
	 * (java.lang.Object)
	 */
	public List<IndieRequirement> getOfflineTableEntries(Object offlineTable) {
		// Only modules have entries; any other input, null included, yields an empty list.
		if (!(offlineTable instanceof IndieModule)) {
			return Collections.emptyList();
		}
		return TagUtils.getRequirements((IndieModule)offlineTable);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getDialogSettings()
	 */
	@Override
	public IDialogSettings getDialogSettings() {
		// Settings come from the plug-in instance, so they are the same whichever editor is
		// active.
		return Activator.getDefault().getDialogSettings();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getId(java.lang.Object)
	 */
	@Override
	public String getId(Object offlineItem) {
		// Only requirements carry an id; modules and other objects give null.
		if (offlineItem instanceof IndieRequirement) {
			return ((IndieRequirement)offlineItem).getId();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getUrl(java.lang.Object)
	 */
	public String getUrl(Object offlineItem) {
		// Only modules carry a URL here.
		if (offlineItem instanceof IndieModule) {
			return ((IndieModule)offlineItem).getUrl();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#equals
	 * (com.zalnono.shared.database.ITableEntryAdapter, java.lang.Object)
	 */
	@Override
	public boolean equals(ITableEntryAdapter tableEntry, Object offlineTableEntry) {
		// Anything that is not a requirement never matches a table entry; the actual comparison is
		// left to TagUtils.equals.
		if (!(offlineTableEntry instanceof IndieRequirement)) {
			return false;
		}
		return TagUtils.equals(tableEntry, (IndieRequirement)offlineTableEntry);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getPreferencePageId()
	 */
	@Override
	public String getPreferencePageId() {
		return "com.zalnono.testona.requirements.TestonaRequirementsPreferencePage";
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getOfflineTableEntries
	 * (java.lang.Object, java.lang.Object)
	 */
	@Override
	public Collection<Object> getOfflineTableEntries(Object linkedItem, Object offlineTable) {
		if (!(linkedItem instanceof GlobalSuperType)) {
			return Collections.emptyList();
		}
		final GlobalSuperType gst = (GlobalSuperType)linkedItem;
		if (!(offlineTable instanceof IndieModule)) {
			return Collections.emptyList();
		}
		final IndieModule indieModule = (IndieModule)offlineTable;
		final TestonaObject testonaObj = getTestonaObject();
		if (testonaObj == null) {
			return Collections.emptyList();
		}

		// The list tag is looked up by its type name; without it there is nothing to resolve
		// requirement ids against.
		final RequirementsListTag reqListTag =
			(RequirementsListTag)testonaObj.getTagByType("RequirementsList");
		if (reqListTag == null) {
			return Collections.emptyList();
		}

		// A LinkedList keeps the results in the order the ids are returned for the element.
		final Collection<Object> offlineEntries = new LinkedList<Object>();
		// Each full id stored on the element is resolved in the list tag; unresolved ids are
		// skipped and only requirements of the given module are kept, e.g. ids resolving to module
		// numbers 3, 3 and 5 with module 3 give two entries.
		for (String fullId : TagUtils.getRequirementIds(gst)) {
			final IndieRequirement indieReq = TagUtils.getRequirement(reqListTag, fullId);
			if (indieReq != null &&
				indieReq.getModuleNbr() == indieModule.getModuleNbr().intValue()) {
				offlineEntries.add(indieReq);
			}
		}
		return offlineEntries;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getLinkedItems
	 * (java.util.List, java.lang.Object)
	 */
	@Override
	public Map<?, Collection<?>> getLinkedItems(List<?> offlineEntries, Object offlineTable) {
		if (!(offlineTable instanceof IndieModule)) {
			return Collections.emptyMap();
		}

		// The map from TagUtils is copied into a new HashMap, so the caller receives a map it may
		// change.
		final Map<Object, Collection<?>> result = new HashMap<Object, Collection<?>>();

		// The model object is found from the module itself rather than from the editor.
		result.putAll(TagUtils.getLinkedGsts(
			ModelHelper.getTestonaObject((IndieModule)offlineTable),
			TypeConverter.toList(offlineEntries, IndieRequirement.class)));

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#syncTableEntry
	 * (com.zalnono.shared.database.ui.view.sync.TableEntryPair)
	 */
	public void syncTableEntry(TableEntryPair syncPair) {
		// The pair's offline entry must be an IndieRequirement or the cast throws; after the
		// update the sync state is reset so the pair stops showing a difference.
		TagUtils.updateRequirement(
			getTestonaObject(),
			(IndieRequirement)syncPair.getOfflineEntry(),
			syncPair.getTableEntry());
		syncPair.resetSyncState();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#syncViews(java.lang.Object)
	 */
	@Override
	public void syncViews(Object offlineTable) {
		if (!(offlineTable instanceof IndieModule)) {
			return;
		}
		// Non-module input is ignored above; for a module, TagUtils reloads the requirement views
		// of the current model.
		TagUtils.loadRequirementViews(getTestonaObject(), (IndieModule)offlineTable);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#isOffline(java.lang.Object)
	 */
	@Override
	public boolean isOffline(Object item) {
		// Modules and requirements are the offline items; anything else, null included, is not.
		if (item instanceof IndieModule || item instanceof IndieRequirement) {
			return true;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#onSynchronizerChanged
	 * (com.zalnono.shared.database.ui.view.sync.EntriesSynchronizer)
	 */
	@Override
	public void onSynchronizerChanged(EntriesSynchronizer sync) {
		// Stored first so the onSynchronizerInputChanged call at the end sees the new value.
		this.sync = sync;
		if (sync != null) {
			if (highlightingMgrs == null) {
				// Existing managers are reused across synchronizers; only the color provider is
				// rebuilt for the new one.
				highlightingMgrs = new HighlightingMgrs();
			}
			testTreeColorProvider = new TestcaseTreeColorProvider(sync);
		} else if (highlightingMgrs != null) {
			// Clearing the synchronizer disposes the managers and drops both references.
			highlightingMgrs.dispose();
			highlightingMgrs = null;
			testTreeColorProvider = null;
		}
		// Repaints right away so the tree reflects the new synchronizer or its absence.
		onSynchronizerInputChanged();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#onSynchronizerInputChanged()
	 */
	@Override
	public void onSynchronizerInputChanged() {
		// Highlighting needs managers, an editor and a synchronizer; if any is missing nothing is
		// drawn.
		if (highlightingMgrs == null || editor == null || sync == null) {
			return;
		}
		final HighlightingMgr mgr = highlightingMgrs.getCreateMgr(editor);
		// Disposing the editor's manager first drops what was drawn for the previous input before
		// the provider is set and the tree refreshed.
		mgr.dispose();
		mgr.setTestcaseTreeColorProvider(testTreeColorProvider);
		editor.getTestCaseTree().getTreeViewer().refresh();

		// When the synchronizer is not online the tree is still refreshed, but no figures are set.
		if (!sync.isOnline()) {
			return;
		}
		for (TableEntryPair syncPair : sync.getSyncPairs()) {
			// Pairs lacking an offline entry are skipped; of the linked items only TreeItems get a
			// figure, drawn from the pair's sync state.
			if (syncPair.getOfflineEntry() == null) {
				continue;
			}
			for (Object linkedItem : syncPair.getLinkedItems()) {
				if (linkedItem instanceof TreeItem) {
					mgr.setFigure((TreeItem)linkedItem, syncPair.getSyncState());
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getEditingDomain()
	 */
	@Override
	public TransactionalEditingDomain getEditingDomain() {
		// Null when no editor is set.
		return editor == null ? null : editor.getEditingDomain();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#dispose()
	 */
	@Override
	public void dispose() {
		// Only the highlighting managers are released; editor and color provider are left as they
		// are.
		if (highlightingMgrs == null) {
			return;
		}
		highlightingMgrs.dispose();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getImage(java.lang.Object)
	 */
	@Override
	public Image getImage(Object element) {
		// Modules always show the disconnected icon and requirements the item icon; other objects
		// get no image.
		if (element instanceof IndieModule) {
			return Images.DISCONNECTED;
		}
		if (element instanceof IndieRequirement) {
			return Images.ITEM;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getLabel(java.lang.Object)
	 */
	@Override
	public String getLabel(Object offlineItem) {
		// Modules are labelled by URL, requirements by getValue_2, and model elements by name.
		if (offlineItem instanceof IndieModule) {
			return ((IndieModule)offlineItem).getUrl();
		}
		if (offlineItem instanceof IndieRequirement) {
			return ((IndieRequirement)offlineItem).getValue_2();
		}
		if (offlineItem instanceof GlobalSuperType) {
			return ((GlobalSuperType)offlineItem).getName();
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#hasRessourceChanged
	 * (org.eclipse.emf.transaction.ResourceSetChangeEvent)
	 */
	@Override
	public boolean hasRessourceChanged(ResourceSetChangeEvent event) {
		// The first notification whose new or old value is a RequirementTag, or whose notifier is
		// a requirement tag, list tag or requirement, returns true; e.g. adding a RequirementTag
		// to an element carries the tag as new value.
		for (Notification notification : event.getNotifications()) {
			Object value = notification.getNewValue();
			if (value instanceof RequirementTag) {
				return true;
			}
			value = notification.getOldValue();
			if (value instanceof RequirementTag) {
				return true;
			}
			value = notification.getNotifier();
			if (value instanceof RequirementTag ||
				value instanceof RequirementsListTag ||
				value instanceof IndieRequirement) {
				return true;
			}
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getOfflineChildren(java.lang.Object)
	 */
	@Override
	public List<?> getOfflineChildren(Object parent) {
		// Only modules have children; requirements and other objects are leaves.
		if (parent instanceof IndieModule) {
			return getChildren((IndieModule)parent);
		}
		return Collections.emptyList();
	}

	/**
	 * Get all children of an indie module
	 */
	private List<?> getChildren(IndieModule indieModule) {
		// The model is taken from the module, so this works without an active editor.
		final TestonaObject testonaObj = ModelHelper.getTestonaObject(indieModule);
		if (testonaObj == null) {
			return Collections.emptyList();
		}

		return TagUtils.getRequirements(testonaObj, indieModule);
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getProgressMonitor()
	 */
	@Override
	public IProgressMonitor getProgressMonitor() {
		return ModelHelper.getCurrentMonitor();
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#performModelChange
	 * (java.lang.String, java.lang.Runnable)
	 */
	@Override
	public void performModelChange(String label, Runnable runnable) {
		// Without an editor the change is dropped silently and the runnable never runs.
		if (editor == null) {
			return;
		}
		// The runnable is wrapped in a RunnableCommand and handed to ModelHelper on the editor's
		// editing domain, so the change runs as a command there.
		ModelHelper.executeEMFCommandInJob(
			editor.getEditingDomain(), new RunnableCommand(
				editor, label, runnable));
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#replaceUrl
	 * (java.lang.Object, java.lang.String)
	 */
	@Override
	public void replaceUrl(Object tableObj, final String newUrl) {
		// Only modules have a URL; other objects are ignored.
		if (tableObj instanceof IndieModule) {
			final IndieModule indieTable = (IndieModule)tableObj;
			final TransactionalEditingDomain editingDomain = getEditingDomain();
			ModelHelper.executeEMFCommand(
				editingDomain, new RecordingCommand(editingDomain) {
					@Override
					protected void doExecute() {
						indieTable.setUrl(newUrl);
					}
				});
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#setEnableLinkage(boolean)
	 */
	@Override
	public void setEnableLinkage(boolean enable) {
		// On enable the color provider is attached and highlighting redrawn; on disable it is
		// detached and the managers disposed, but their reference is kept so a later enable can
		// draw again through onSynchronizerInputChanged.
		isLinkageEnabled = enable;

		if (enable) {
			if (testTreeColorProvider != null && editor != null) {
				editor.getTestCaseTree().addColorProvider(testTreeColorProvider);
			}
			onSynchronizerInputChanged();
		} else {
			if (testTreeColorProvider != null && editor != null) {
				editor.getTestCaseTree().removeColorProvider(testTreeColorProvider);
			}
			if (highlightingMgrs != null) {
				highlightingMgrs.dispose();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.zalnono.shared.database.ui.view.IDatabaseViewConfig#getEnableLinkage()
	 */
	@Override
	public boolean getEnableLinkage() {
		return isLinkageEnabled;
	}

}
