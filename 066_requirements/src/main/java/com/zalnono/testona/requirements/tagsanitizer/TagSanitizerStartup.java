package com.zalnono.testona.requirements.tagsanitizer;

import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IStartup;
import org.eclipse.ui.IWindowListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Registers the requirement tag sanitizers on the editing domain of every Testona editor, as the
 * editor registers its mark sanitizer on its own domain: on the editors open at start and on each
 * one opened later; a closed editor's domain loses them.
 */
public class TagSanitizerStartup implements IStartup, IPartListener {

	/** Shared by all editors, so a closing editor removes exactly the instances it got. */
	static final ResourceSetListener[] SANITIZERS = { new RequirementTablesTagSanitizer(), new RequirementTagSanitizer() };

	/**
	 * Adds the sanitizers to the editing domain, or removes them from it.
	 */
	public static void register(TransactionalEditingDomain domain, boolean add) {
		if (domain == null) {
			return;
		}
		for (ResourceSetListener sanitizer : SANITIZERS) {
			if (add) {
				domain.addResourceSetListener(sanitizer);
			} else {
				domain.removeResourceSetListener(sanitizer);
			}
		}
	}

	@Override
	public void earlyStartup() {
		PlatformUI.getWorkbench().getDisplay().asyncExec(() -> {
			for (IWorkbenchWindow window : PlatformUI.getWorkbench().getWorkbenchWindows()) {
				window.getPartService().addPartListener(this);
			}
			PlatformUI.getWorkbench().addWindowListener(new IWindowListener() {
				@Override
				public void windowOpened(IWorkbenchWindow window) {
					window.getPartService().addPartListener(TagSanitizerStartup.this);
				}

				@Override
				public void windowActivated(IWorkbenchWindow window) {
				}

				@Override
				public void windowDeactivated(IWorkbenchWindow window) {
				}

				@Override
				public void windowClosed(IWorkbenchWindow window) {
				}
			});
			for (ITestonaEditor editor : EditorHelper.getAllOpenTestonaEditors()) {
				register(editor.getEditingDomain(), true);
			}
		});
	}

	@Override
	public void partOpened(IWorkbenchPart part) {
		if (part instanceof ITestonaEditor) {
			register(((ITestonaEditor) part).getEditingDomain(), true);
		}
	}

	@Override
	public void partClosed(IWorkbenchPart part) {
		if (part instanceof ITestonaEditor) {
			register(((ITestonaEditor) part).getEditingDomain(), false);
		}
	}

	@Override
	public void partActivated(IWorkbenchPart part) {
	}

	@Override
	public void partBroughtToTop(IWorkbenchPart part) {
	}

	@Override
	public void partDeactivated(IWorkbenchPart part) {
	}
}
