/*
 * Wizard that stores a Testona diagram, together with its domain model, in a new file next to the
 * model. The constructor proposes a folder and a file name from the model URI and preselects the
 * given root element. The first page edits the file location; the second edits the root element,
 * which must be one a Testona diagram view can be made for. performFinish runs a transactional
 * command in the shared editing domain that builds the diagram and moves the model's root
 * container into the new resource, then saves that resource and opens it in the editor.
 */
package com.zalnono.testona.part;

import com.zalnono.testona.application.WizardNewFileCreationPage;
import com.zalnono.testona.edit.parts.TestonaTreeEditPart;

import java.io.IOException;
import java.util.LinkedList;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.operations.OperationHistoryFactory;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.common.core.command.CommandResult;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.services.view.CreateDiagramViewOperation;
import org.eclipse.gmf.runtime.emf.commands.core.command.AbstractTransactionalCommand;
import org.eclipse.gmf.runtime.emf.core.util.EObjectAdapter;
import org.eclipse.gmf.runtime.notation.Diagram;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PartInitException;

public class TestonaNewDiagramFileWizard extends Wizard
{

	/**
	 * First page; on finish its container path and file name form the path of the diagram file.
	 */
	private WizardNewFileCreationPage myFileCreationPage;

	/**
	 * Second page; the element chosen here is read inside the finish command, so it must hold a
	 * value before performFinish runs.
	 */
	private ModelElementSelectionPage diagramRootElementSelectionPage;

	/**
	 * Domain received from the caller; the new diagram resource is created in its resource set and
	 * the command runs in it.
	 */
	private TransactionalEditingDomain myEditingDomain;

	private static class DiagramRootElementSelectionPage extends ModelElementSelectionPage
	{

		protected DiagramRootElementSelectionPage( String pageName )
		{
			super( pageName );
		}

		@Override
		protected String getSelectionTitle()
		{
			return Messages.CteNewDiagramFileWizard_RootSelectionPageSelectionTitle;
		}

		/**
		 * Accepts a selection only when the view service has a provider that can create a
		 * "Testona" diagram view for it; no selection and a refused selection each show their own
		 * error and return false, while success clears the error.
		 */
		@Override
		protected boolean validatePage()
		{
			if ( selectedModelElement == null )
			{
				setErrorMessage( Messages.CteNewDiagramFileWizard_RootSelectionPageNoSelectionMessage );
				return false;
			}
			boolean result = ViewService.getInstance( ).provides(	new CreateDiagramViewOperation( new EObjectAdapter( selectedModelElement ),
																									"Testona", TestonaDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT ) ); //$NON-NLS-1$
			setErrorMessage( result ? null : Messages.CteNewDiagramFileWizard_RootSelectionPageInvalidSelectionMessage );
			return result;
		}

	}

	public TestonaNewDiagramFileWizard( URI domainModelURI,
			EObject diagramRoot,
			TransactionalEditingDomain editingDomain )
	{
		// Assertions are checked only when the JVM runs with them enabled; otherwise null
		// arguments pass these lines.
		assert domainModelURI != null : "Domain model uri must be specified"; //$NON-NLS-1$
		assert diagramRoot != null : "Doagram root element must be specified"; //$NON-NLS-1$
		assert editingDomain != null : "Editing domain must be specified"; //$NON-NLS-1$
		this.myFileCreationPage = new WizardNewFileCreationPage( Messages.CteNewDiagramFileWizard_CreationPageName, StructuredSelection.EMPTY );
		this.myFileCreationPage.setTitle( Messages.CteNewDiagramFileWizard_CreationPageTitle );
		this.myFileCreationPage.setDescription( NLS.bind( Messages.CteNewDiagramFileWizard_CreationPageDescription, "Testona" ) ); //$NON-NLS-1$
		// Example: ".../models/my%20tree.xml" loses its extension and last-segment decoding gives
		// the base name "my tree".
		String fileName = URI.decode( domainModelURI.trimFileExtension( ).lastSegment( ) );
		IPath filePath;
		// The folder is the URI without its last segment: "platform:/resource/p/models/a.xml"
		// becomes workspace path "/p/models" and "file:/tmp/a.xml" becomes "/tmp"; any other
		// scheme is rejected.
		if ( domainModelURI.isPlatformResource( ) )
		{
			filePath = new Path( domainModelURI.trimSegments( 1 ).toPlatformString( true ) );
		}
		else if ( domainModelURI.isFile( ) )
		{
			filePath = new Path( domainModelURI.trimSegments( 1 ).toFileString( ) );
		}
		else
		{
			throw new IllegalArgumentException( "Unsupported URI: " + domainModelURI ); //$NON-NLS-1$
		}
		this.myFileCreationPage.setContainerFullPath( filePath );
		// The proposed name comes from the utility call using the folder, the model's base name
		// and the "cte" extension.
		this.myFileCreationPage.setFileName( TestonaDiagramEditorUtil.getUniqueFileName(	filePath, fileName,
																						"cte" ) ); //$NON-NLS-1$
		this.diagramRootElementSelectionPage = new DiagramRootElementSelectionPage( Messages.CteNewDiagramFileWizard_RootSelectionPageName );
		this.diagramRootElementSelectionPage.setTitle( Messages.CteNewDiagramFileWizard_RootSelectionPageTitle );
		this.diagramRootElementSelectionPage.setDescription( Messages.CteNewDiagramFileWizard_RootSelectionPageDescription );
		// Starts the selection page on the element the caller passed in.
		this.diagramRootElementSelectionPage.setModelElement( diagramRoot );
		this.myEditingDomain = editingDomain;
	}

	public void addPages()
	{
		addPage( myFileCreationPage );
		addPage( diagramRootElementSelectionPage );
	}

	public boolean performFinish()
	{
		LinkedList<IFile> affectedFiles = new LinkedList<IFile>( );
		// The diagram file path is the chosen folder plus the file name, turned into a file URI.
		IPath diagramModelPath = myFileCreationPage.getContainerFullPath( ).append( myFileCreationPage.getFileName( ) );
		URI diagramModelURI = URI.createFileURI( diagramModelPath.toString( ) );
		final ResourceSet resourceSet = myEditingDomain.getResourceSet( );
		// The resource is only created in the resource set here; it gets contents inside the
		// command and reaches disk with the save below.
		final Resource diagramResource = resourceSet.createResource( diagramModelURI );
		// affectedFiles is still empty when handed to the command.
		AbstractTransactionalCommand command = new AbstractTransactionalCommand(myEditingDomain, Messages.CteNewDiagramFileWizard_InitDiagramCommand, affectedFiles){

			protected CommandResult doExecuteWithResult( IProgressMonitor monitor, IAdaptable info ) throws ExecutionException
			{
				// Only a TestonaTree element maps to the tree diagram visual ID, so any other root
				// ends the command with an error result before the resource is touched.
				int diagramVID = TestonaVisualIDRegistry.getDiagramVisualID( diagramRootElementSelectionPage.getModelElement( ) );
				if ( diagramVID != TestonaTreeEditPart.VISUAL_ID )
				{
					return CommandResult.newErrorCommandResult( Messages.CteNewDiagramFileWizard_IncorrectRootError );
				}
				Diagram diagram = ViewService.createDiagram( diagramRootElementSelectionPage.getModelElement( ),
																"Testona", //$NON-NLS-1$
																TestonaDiagramEditorPlugin.DIAGRAM_PREFERENCES_HINT );
				// The root container of the domain element goes first and the diagram after it, as
				// a Testona file holds them. Adding the container to this resource's contents
				// removes it from the model's resource, so the model is stored in the diagram file.
				diagramResource.getContents( ).add( diagram );
				//create the root container to hold the model
				diagramResource.getContents( ).add( 0, EcoreUtil.getRootContainer( diagram.getElement() ) );
				
				return CommandResult.newOKCommandResult( );
			}
			
		};

		try
		{
			// Order matters: the command must fill the resource before save writes it, and the
			// editor opens the saved resource. An ExecutionException skips saving and opening; an
			// IOException skips opening.
			OperationHistoryFactory.getOperationHistory( ).execute(	command, new NullProgressMonitor(),
																	null );
			diagramResource.save( TestonaDiagramEditorUtil.getSaveOptions( ) );
			TestonaDiagramEditorUtil.openDiagram( diagramResource );
		}
		catch ( ExecutionException e )
		{
			TestonaDiagramEditorPlugin.getInstance( ).logError( "Unable to create model and diagram", e ); //$NON-NLS-1$
		}
		catch ( IOException ex )
		{
			TestonaDiagramEditorPlugin.getInstance( ).logError( "Save operation failed for: " + diagramModelURI, ex ); //$NON-NLS-1$
		}
		catch ( PartInitException ex )
		{
			TestonaDiagramEditorPlugin.getInstance( ).logError( "Unable to open editor", ex ); //$NON-NLS-1$
		}
		// The wizard reports finish in every case; the failures above are only logged.
		return true;
	}

}
