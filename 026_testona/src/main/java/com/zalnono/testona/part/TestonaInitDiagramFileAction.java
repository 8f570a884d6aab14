/*
 * Lets the user pick an existing model file, then opens a wizard that builds a Testona diagram
 * file for it. run creates a fresh editing domain and loads the chosen model into it through the
 * editor utilities. It then hands the resource's URI, its first root object and the same domain to
 * TestonaNewDiagramFileWizard; the window stored by init supplies the shell for both dialogs.
 */
package com.zalnono.testona.part;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.emf.core.GMFEditingDomainFactory;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowActionDelegate;

public class TestonaInitDiagramFileAction implements IWorkbenchWindowActionDelegate
{
	private IWorkbenchWindow window;

	public void init( IWorkbenchWindow window )
	{
		this.window = window;
	}

	public void dispose()
	{
		window = null;
	}

	public void selectionChanged( IAction action,
			ISelection selection )
	{
		// do nothing
	}

	private Shell getShell()
	{
		return window.getShell( );
	}

	public void run( IAction action )
	{
		TransactionalEditingDomain editingDomain = GMFEditingDomainFactory.INSTANCE.createEditingDomain();
		Resource resource = TestonaDiagramEditorUtil.openModel( getShell(), Messages.InitDiagramFile_OpenModelFileDialogTitle, editingDomain );
		// A cancelled dialog (null) or a model with no root object ends the action without opening
		// a wizard.
		if ( resource == null || resource.getContents( ).isEmpty( ) )
		{
			return;
		}
		// The first content object becomes the proposed diagram root shown on the wizard's
		// selection page.
		EObject diagramRoot = resource.getContents( ).get( 0 );
		Wizard wizard = new TestonaNewDiagramFileWizard( resource.getURI(), diagramRoot, editingDomain );
		wizard.setWindowTitle( NLS.bind( Messages.InitDiagramFile_WizardTitle, "Testona" ) ); //$NON-NLS-1$
		TestonaDiagramEditorUtil.runWizard( getShell(), wizard, "InitDiagramFile" ); //$NON-NLS-1$
	}
}
