/*
 * Handles the command that prepares the open model for code generation by making sure five tags
 * exist with the right type and permissions. After a license check, execute takes the tag manager
 * of the active editor's object and runs checkHasCodeTag for each tag name through
 * collectTagStates. The results fill the table of EnableConGenDialog. A tag of the wrong type
 * blocks the run. Otherwise, once the user confirms, a RecordingCommand creates missing tags and
 * resets wrong permissions, driven by the same TagCheckResult list as the table.
 */
package com.zalnono.testona.export.codegen.handler;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.export.codegen.Activator;
import com.zalnono.testona.impl.tags.DefaultTag;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.placeholders.ProfessionalFeatureDialog;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.util.permission.PermissionFactory;
import com.zalnono.testona.util.permission.TestonaTagPermission;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableItem;

public class EnableCodeGen extends AbstractHandler {

	private static final String CODE_TAG = "Code"; //$NON-NLS-1$
	private static final String GLOBAL_PRE_TAG = "GlobalPre"; //$NON-NLS-1$
	private static final String GLOBAL_POST_TAG = "GlobalPost"; //$NON-NLS-1$
	private static final String EACH_PRE_TAG = "EachPre"; //$NON-NLS-1$
	private static final String EACH_POST_TAG = "EachPost"; //$NON-NLS-1$

	/**
	 * Outcome of checking one tag name; every flag starts false, so a missing tag reports only its
	 * name.
	 */
	public class TagCheckResult {
		public String tagType = ""; //$NON-NLS-1$
		public boolean exists = false;
		public boolean rightType = false;
		public boolean rightPerm = false;

		public TagCheckResult(final String tagType) {
			this.tagType = tagType;
		}
	}

	/**
	 * Lists the element types a tag must be required for: TestonaClass and TestonaClassification
	 * for the Code tag, and only TestonaTree for every other name.
	 */
	private List<Class<?>> getDefaultPerms(final String tagType) {

		List<Class<?>> requiredFor = new ArrayList<Class<?>>();
		if (tagType.equals(CODE_TAG)) {
			requiredFor.add(TestonaClass.class);
			requiredFor.add(TestonaClassification.class);
		} else
			requiredFor.add(TestonaTree.class);
		return requiredFor;
	}

	/**
	 * Builds a new permission object marking each type from getDefaultPerms as REQUIRED;
	 * asSubclass narrows each Class so setPermission accepts it.
	 */
	private TestonaTagPermission createPermission(final TagCheckResult tagState) {
		final List<Class<?>> requiredFor = getDefaultPerms(tagState.tagType);
		TestonaTagPermission p = PermissionFactory.eINSTANCE.createTestonaTagPermission();

		for (final Class<?> type : requiredFor) {
			p.setPermission(type.asSubclass(GlobalSuperType.class), Permission.REQUIRED);
		}
		return p;
	}

	private TagCheckResult checkHasCodeTag(final TagManagerTag tagManager, final String tagType) {
		TagCheckResult result = new TagCheckResult(tagType);

		Tag codeTagPrototype = tagManager.getNewTagForName(tagType);
		// A DefaultTag for the name is read as no such tag, so the result is returned with all
		// flags false.
		if (codeTagPrototype instanceof DefaultTag)
			return result;

		// Only a CustomTagWrapper counts as existing, and its type is right only when the wrapped
		// data tag has type Description.
		if (codeTagPrototype instanceof CustomTagWrapper) {
			result.exists = true;
			final Tag dataTag = ((CustomTagWrapper) codeTagPrototype).getDataTag();
			if (dataTag.getTagType().equals("Description")) //$NON-NLS-1$
				result.rightType = true;
		}

		final List<Class<?>> requiredFor = getDefaultPerms(tagType);
		final TestonaTagPermission permissions = codeTagPrototype.getPermissions();
		// rightPerm starts true and turns false at the first required type whose permission is not
		// REQUIRED; for Code, both of its types must pass.
		result.rightPerm = true;
		for (final Class<?> type : requiredFor)
			if (!permissions.getPermission(type).equals(Permission.REQUIRED)) {
				result.rightPerm = false;
				break;
			}

		return result;
	}

	public List<TagCheckResult> collectTagStates(final TagManagerTag tagManager) {
		List<TagCheckResult> results = new ArrayList<TagCheckResult>();
		results.add(checkHasCodeTag(tagManager, CODE_TAG));
		results.add(checkHasCodeTag(tagManager, GLOBAL_PRE_TAG));
		results.add(checkHasCodeTag(tagManager, GLOBAL_POST_TAG));
		results.add(checkHasCodeTag(tagManager, EACH_PRE_TAG));
		results.add(checkHasCodeTag(tagManager, EACH_POST_TAG));
		return results;
	}

	@Override
	public Object execute(final ExecutionEvent event) throws ExecutionException {

		final Shell shell = Display.getDefault().getActiveShell();

		// Any exception while acquiring the license shows the professional feature dialog and ends
		// the command without touching the model.
		try {
			Activator.getDefault().aqcuireLicense("TESTONA_PRO", "com.zalnono.testona.export.codegen"); //$NON-NLS-1$ //$NON-NLS-2$
		} catch (final Exception e) {
			final ProfessionalFeatureDialog d = new ProfessionalFeatureDialog(
					shell);
			d.open();
			return null;
		}

		// Get active document
		final ITestonaEditor activeTestonaEditor = EditorHelper
				.getActiveTestonaEditor();
		// Without an active editor, object or tag manager there is nothing to check, so the
		// command returns null.
		if (activeTestonaEditor == null)
			return null;

		final TestonaObject obj = activeTestonaEditor.getTestonaObject();
		if (obj == null)
			return null;

		final TagManagerTag tagManager = obj.getTagManager();
		if (tagManager == null)
			return null;

		final List<TagCheckResult> tagStates = collectTagStates(tagManager);

		final EnableConGenDialog d = new EnableConGenDialog(shell);
		// create() must run before getTable or getButton, because the table and buttons are built
		// only while the dialog creates its contents.
		d.create();

		// The four row images are disposed right after the blocking open returns.
		final Image tagImage = TestonaDiagramEditorPlugin
				.imageDescriptorFromPlugin("com.zalnono.testona.diagram", //$NON-NLS-1$
						"icons/obj16/tags.gif").createImage(); //$NON-NLS-1$
		final Image okImage = TestonaDiagramEditorPlugin
				.imageDescriptorFromPlugin("com.zalnono.testona.diagram", //$NON-NLS-1$
						"icons/testresult/successful.gif").createImage(); //$NON-NLS-1$
		final Image errorImage = TestonaDiagramEditorPlugin
				.imageDescriptorFromPlugin("com.zalnono.testona.diagram", //$NON-NLS-1$
						"icons/testresult/failed.gif").createImage(); //$NON-NLS-1$
		final Image problemImage = TestonaDiagramEditorPlugin
				.imageDescriptorFromPlugin("com.zalnono.testona.diagram", //$NON-NLS-1$
						"icons/testresult/aborted.gif").createImage(); //$NON-NLS-1$

		boolean blocker = false;
		boolean somethingToDo = false;

		// Columns are 0 Tag, 1 Type, 2 Permission and 3 Action. Example: an existing Description
		// tag with a wrong permission shows Type ok, Permission wrong and Action will fix
		// permissions, and it sets somethingToDo.
		for (final TagCheckResult tagState : tagStates) {
			TableItem item = new TableItem(d.getTable(), SWT.NONE);
			item.setImage(0, tagImage);
			item.setText(0, tagState.tagType);

			if (tagState.exists) {
				if (tagState.rightType) {
					item.setText(1, "ok"); //$NON-NLS-1$
					item.setImage(1, okImage);

					item.setText(3, "-"); //$NON-NLS-1$
				} else {
					// This command cannot repair a wrong type, so it sets blocker. The permission
					// branch below writes column 3 only when the type is right, so please rename
					// stays.
					item.setText(1, "wrong"); //$NON-NLS-1$
					item.setImage(1, errorImage);

					item.setText(3, "please rename"); //$NON-NLS-1$
					item.setImage(3, errorImage);
					blocker = true;
				}

				if (tagState.rightPerm) {
					item.setText(2, "ok"); //$NON-NLS-1$
					item.setImage(2, okImage);
					if (tagState.rightType)
						item.setText(3, "-"); //$NON-NLS-1$
				} else {
					item.setText(2, "wrong"); //$NON-NLS-1$
					item.setImage(2, problemImage);

					if (tagState.rightType) {
						item.setText(3, "will fix permissions"); //$NON-NLS-1$
						item.setImage(3, okImage);
						somethingToDo = true;
					}
				}
			} else {
				item.setText(1, "missing"); //$NON-NLS-1$
				item.setText(2, "missing"); //$NON-NLS-1$
				item.setText(3, "will be created"); //$NON-NLS-1$
				item.setImage(3, okImage);
				somethingToDo = true;
			}
		}

		// With OK disabled, cancel is the only way out, and the check after open returns null for
		// a blocker in any case.
		if (blocker) {
			d.setErrorMessage("Some tags already exist with different type. Please rename existing tags."); //$NON-NLS-1$
			d.getButton(IDialogConstants.OK_ID).setEnabled(false);
		}

		final int dialogResult = d.open();

		okImage.dispose();
		problemImage.dispose();
		errorImage.dispose();
		tagImage.dispose();

		if (blocker || dialogResult == Window.CANCEL)
			return null;
		// When every tag is already in order, the dialog was only a report, so success is returned
		// without running a command.
		if (!somethingToDo)
			return "success"; //$NON-NLS-1$

		final TransactionalEditingDomain editingDomain = ModelHelper
				.getEditingDomain(obj);
		// A RecordingCommand on the object's editing domain records all tag changes as one
		// undoable change named Enable Code Generation.
		final RecordingCommand cmd = new RecordingCommand(editingDomain,
				"Enable Code Generation") { //$NON-NLS-1$

			@Override
			protected void doExecute() {
				// An existing tag has its permissions reset only when they were wrong. A missing
				// one is added as a custom tag of kind TextualTagImpl with the required
				// permissions.
				for (final TagCheckResult tagState : tagStates)
					if (tagState.exists) {
						// Holds because a tag of the wrong type set blocker, and the method
						// returned before reaching the command.
						Assert.isTrue(tagState.rightType);
						if (!tagState.rightPerm) {
							Tag tagForName = tagManager
									.getTagForName(tagState.tagType);
							// When getTagForName finds nothing, the tag is looked up by the same
							// name in the customized tags map.
							if (tagForName == null) {
								EMap<String, Tag> customizedTags = tagManager
										.getCustomizedTags();
								tagForName = customizedTags.get(tagState.tagType);
							}
							// Replaces the whole permission set with a new one rather than editing
							// the existing entries.
							tagForName
									.setPermissions(createPermission(tagState));
						}
					}

					else
						tagManager.addCustomTag(tagState.tagType,
								"TextualTagImpl", createPermission(tagState), //$NON-NLS-1$
								null, null);
			}

		};
		ModelHelper.executeEMFCommand(editingDomain, cmd);
		return "success"; //$NON-NLS-1$
	}
}
