/*
 * Hosts a TestonaDatabaseComposite built with a TestonaDatabaseViewConfig and keeps it pointed at
 * the page's active editor through a part listener, which is added once the control exists and
 * removed on dispose.
 */
package com.zalnono.testona.requirements.ui.view;

import com.zalnono.shared.database.ui.view.TableComposite;
import com.zalnono.testona.requirements.TestonaDatabaseViewConfig;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.part.ViewPart;

/**
 * The requirements view: the requirement modules of the active Testona editor's file and their
 * entries (TestonaDatabaseComposite). It follows the active editor.
 */
public class TestonaDatabaseView extends ViewPart {

	public static final String ID = "com.zalnono.shared.database.ui.view.DatabaseView";

	private TestonaDatabaseComposite databaseComp;

	/**
	 * Only editor parts reach the composite, so activating another view keeps the editor it works
	 * with.
	 */
	private final IPartListener partListener = new IPartListener() {
		@Override
		public void partActivated(IWorkbenchPart part) {
			if (part instanceof IEditorPart) {
				databaseComp.setEditor((IEditorPart) part);
			}
		}

		@Override
		public void partBroughtToTop(IWorkbenchPart part) {
			partActivated(part);
		}

		@Override
		public void partClosed(IWorkbenchPart part) {
			if (part instanceof IEditorPart) {
				final IEditorPart active = getSite().getPage().getActiveEditor();
				// If the page still reports the closing editor as active, the composite gets null
				// and empties; otherwise it moves to the active editor.
				databaseComp.setEditor(active == part ? null : active);
			}
		}

		@Override
		public void partDeactivated(IWorkbenchPart part) {
		}

		@Override
		public void partOpened(IWorkbenchPart part) {
		}
	};

	@Override
	public void createPartControl(Composite parent) {
		databaseComp = new TestonaDatabaseComposite(parent, SWT.NONE, new TestonaDatabaseViewConfig());
		// The editor already active when the view opens is shown at once; null or a non-Testona
		// editor leaves the view empty.
		databaseComp.setEditor(getSite().getPage().getActiveEditor());
		getSite().getPage().addPartListener(partListener);
	}

	/**
	 * The composite of the entries of the module shown.
	 */
	public TableComposite getTableComp() {
		// Null until createPartControl has run.
		return databaseComp == null ? null : databaseComp.getTableComposite();
	}

	@Override
	public void setFocus() {
		databaseComp.setFocus();
	}

	@Override
	public void dispose() {
		getSite().getPage().removePartListener(partListener);
		super.dispose();
	}
}
