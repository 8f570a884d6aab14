/*
 * Builds a grid preference page over the diagram editor plugin's store and offers static readers
 * for the values it edits. The two enums turn a stored string back into a constant; if the key is
 * missing or the store is null they fall back to the initializer defaults. When the mark-mode
 * combo changes, a listener gathers every open Testona editor and runs one conversion dialog per
 * editor. It then either vetoes the change or gives each editor its new sanitizer, in the order
 * the editors were collected.
 */
package com.zalnono.testona.preferences;

import com.zalnono.testona.marks.sanitizer.IMarkSanitizer;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerConfiguration;
import com.zalnono.testona.marks.sanitizer.MarkSanitizerManager;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.eclipse.gmf.runtime.common.ui.preferences.CheckBoxFieldEditor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

public class DiagramEditPreferencePage extends FieldEditorPreferencePage
		implements IWorkbenchPreferencePage {
	/**
	 * Shown only when at least one editor will have its marks converted; accepting it lets the
	 * listener install the new sanitizers.
	 */
	private static final String UNDO_WARNING_TITLE = "Converting mark types";
	private static final String UNDO_WARNING = "Changing the mark mode will delete your command stack. Converting the marks can not be undone!";

	public enum RemovePolicy {
		Node, Subtree;

		/**
		 * If the stored string matches no constant (valueOf is case-sensitive, so "node" fails),
		 * the key is reset to its default and this call still returns the initializer default.
		 */
		public static RemovePolicy getRemovePolicyPreference() {
			RemovePolicy style = DiagramEditPreferenceInitializer.DEFAULT_REMOVE_POLICY;
			IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin
					.getInstance().getPreferenceStore();
			if (preferenceStore != null
					&& preferenceStore
							.contains("TreeItemEditPolicy")) {
				try {
					style = RemovePolicy.valueOf(preferenceStore
							.getString("TreeItemEditPolicy"));
				} catch (IllegalArgumentException e) {
					// Resetting here lets later reads find a valid value; the assignment to style
					// never happened, so the initializer default is returned.
					preferenceStore
							.setToDefault("TreeItemEditPolicy");
				}
			}
			return style;
		}
	}

	public enum ParentDefinitionStyle {
		ClickByClick, ClickAndDrag;

		/**
		 * Same lookup as the remove policy, keyed by "ParentDefinition.Style"; the radio group
		 * below stores enum names via toString, so valueOf reads them back.
		 */
		public static ParentDefinitionStyle getParentEditStylePreference() {
			ParentDefinitionStyle style = DiagramEditPreferenceInitializer.DEFAULT_PARENT_DEFINITION_STYLE;
			IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin
					.getInstance().getPreferenceStore();
			if (preferenceStore != null
					&& preferenceStore
							.contains("ParentDefinition.Style")) {
				try {
					style = ParentDefinitionStyle.valueOf(preferenceStore
							.getString("ParentDefinition.Style"));
				} catch (IllegalArgumentException e) {
					preferenceStore
							.setToDefault("ParentDefinition.Style");
				}
			}
			return style;
		}
	}

	public DiagramEditPreferencePage() {
		super(FieldEditorPreferencePage.GRID);
		IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin
				.getInstance().getPreferenceStore();
		setPreferenceStore(preferenceStore);
	}

	protected void createFieldEditors() {
		Composite parent = getFieldEditorParent();
		CheckBoxFieldEditor autoArrangeAll = new CheckBoxFieldEditor(
				"AutoArrange",
				"Auto-Arrange All After Insert", parent);
		addField(autoArrangeAll);

		IntegerFieldEditor undoHistorySize = new IntegerFieldEditor(
				"UndoHistory.Size", "Undo history size",
				parent, 5);
		// The editor is five characters wide, which fits the upper bound 99999; entries outside
		// 0..99999 are rejected by the field editor.
		undoHistorySize.setValidRange(0, 99999);
		addField(undoHistorySize);

		IntegerFieldEditor pasteOffset = new IntegerFieldEditor(
				"DiagramPasteCommand.Offset",
				"Offset for Paste Operations", parent, 2);
		// No range is set, so any integer the field editor accepts is stored.
		addField(pasteOffset);

		// Stored values are the enum constant names, which getParentEditStylePreference parses
		// with valueOf.
		RadioGroupFieldEditor hasParentEditStyle = new RadioGroupFieldEditor(
				"ParentDefinition.Style", "Parent Definition", 2,
				new String[][] {
						{ "Click by click",
								ParentDefinitionStyle.ClickByClick.toString() },
						{ "Click and drag",
								ParentDefinitionStyle.ClickAndDrag.toString() } },
				parent, true);
		addField(hasParentEditStyle);

		RadioGroupFieldEditor removePolicy = new RadioGroupFieldEditor(
				"TreeItemEditPolicy",
				"Choose how to Delete Items", 2,
				new String[][] { { "Node only", RemovePolicy.Node.toString() },
						{ "Node and all children",
								RemovePolicy.Subtree.toString() } }, parent,
				true);
		addField(removePolicy);

		// Each combo entry pairs a sanitizer configuration's name with its id, as built by
		// getMarkManagerAdapterIds.
		ComboFieldEditor markMode = new ComboFieldEditor(
				"ImplicitMarkMode", "Mode for Marks",
				getMarkManagerAdapterIds(), parent);
		addField(markMode);
		// The listener reports a rejected change by setting event.doit to false.
		markMode.setValueChangedListener(new MarkModeChangedListener());
		
		CheckBoxFieldEditor clickProtection = new CheckBoxFieldEditor(
				"click_protection",
				"Allow one click editing of Test Groups and Test Sequences", 
				parent);
		addField(clickProtection);
		
	}
	
	/**
	 * Runs on a mark-mode change with the new mode id in event.text; nothing is applied to any
	 * editor until every dialog and the undo warning have been accepted.
	 */
	private class MarkModeChangedListener implements Listener {
		@Override
		public void handleEvent(Event event) {
			List<ITestonaEditor> editors = getOpenedEditors();
			// With no open Testona editors the change passes without any dialog.
			if(editors.isEmpty()) {
				return;
			}
			Queue<IMarkSanitizer> sanitizers = new LinkedList<IMarkSanitizer>();
			Queue<Integer> options = new LinkedList<Integer>();
			// Holds the last dialog result; because the loop breaks on CANCELED, it equals
			// CANCELED after the loop only if some editor's dialog was cancelled.
			int option = -1;
			for(ITestonaEditor editor : editors) {
				// Each editor gets its own sanitizer for the new mode, built for that editor's
				// object.
				IMarkSanitizer sanitizer = MarkSanitizerManager.getInstance().getSanitizer(event.text, editor.getTestonaObject());
				MarkModeConversionDialog dialog = new MarkModeConversionDialog(sanitizer, editor.getTitle());
				option = dialog.open();
				// Cancelling for one editor stops the remaining editors from being asked.
				if(option == MarkModeConversionDialog.CANCELED) {
					break;
				}
				sanitizers.add(sanitizer);
				options.add(option);
			}
			if(option == MarkModeConversionDialog.CANCELED) {
				// Vetoes the mode change; no editor has been changed yet, since sanitizers are
				// only installed in the final loop.
				event.doit = false;
				return;
			}
			// The undo warning is skipped only when every editor reported NOTHINGTODO. Otherwise,
			// declining the warning vetoes the change.
			boolean converts = false;
			// Example: options [-2, -1] gives converts = true, because DEFAULT (-1) differs from
			// NOTHINGTODO (-2).
			for(Integer queued : options) {
				if(queued.intValue() != MarkModeConversionDialog.NOTHINGTODO) {
					converts = true;
				}
			}
			if(converts && !MessageDialog.open(MessageDialog.CONFIRM, getShell(), UNDO_WARNING_TITLE, UNDO_WARNING, SWT.NONE)) {
				event.doit = false;
				return;
			}
			// Both queues were filled in the editors' order with one entry per editor, so each
			// poll pairs an editor with its own sanitizer and option.
			for(ITestonaEditor editor : editors) {
				editor.setMarkSanitizer(sanitizers.poll(), options.poll().intValue());
			}
		}
		
		/**
		 * getPart(true) restores editors that have not been instantiated yet, so open Testona
		 * editors in every window and page are included.
		 */
		private List<ITestonaEditor> getOpenedEditors() {
			List<ITestonaEditor> editors = new LinkedList<ITestonaEditor>();
			for (IWorkbenchWindow window :  PlatformUI.getWorkbench().getWorkbenchWindows()) {
				for (IWorkbenchPage page : window.getPages()) {
					for(IEditorReference editorRef : page.getEditorReferences()) {
						IWorkbenchPart part = editorRef.getPart(true);
						if(part instanceof ITestonaEditor) {
							editors.add((ITestonaEditor) part);
						}
					}
				}
			}
			return  editors;
		}
	}

	/**
	 * Rows follow the collection's iteration order; an empty collection yields a zero-length array
	 * and so an empty combo.
	 */
	private static String[][] getMarkManagerAdapterIds() {
		Collection<MarkSanitizerConfiguration> configs = MarkSanitizerManager
				.getInstance().getAdapterConfigs();
		String[][] entries = new String[configs.size()][2];
		int i = 0;
		for (MarkSanitizerConfiguration config : configs) {
			entries[i][0] = config.getName();
			entries[i][1] = config.getId();
			i++;
		}
		return entries;
	}

	public void init(IWorkbench workbench) {
	}

	/**
	 * Read straight from the plugin store; getInt yields 0 when the key has neither a value nor a
	 * default.
	 */
	public static int getPasteOffset() {
		return getIntegerPreference("DiagramPasteCommand.Offset");
	}

	public static int getUndoHistorySize() {
		return getIntegerPreference("UndoHistory.Size");
	}

	/**
	 * Unlike the enum readers, this has no null check on the store.
	 */
	private static int getIntegerPreference(String prefKey) {
		IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin
				.getInstance().getPreferenceStore();
		return preferenceStore.getInt(prefKey);
	}
}
