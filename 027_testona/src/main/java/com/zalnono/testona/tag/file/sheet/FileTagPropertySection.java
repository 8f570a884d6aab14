/*
 * Lists the paths and URLs held in the "File" tag of the selected model element in a tabbed
 * property section, one row each with a program icon, a link that launches the target and a delete
 * label. setInput stores the element and its tag, moves the resource set listener to that
 * element's editing domain and rebuilds the rows through update. Adding and removing run as
 * recording commands on the domain's command stack; the listener then sees the model notifications
 * and calls update, so rows are never edited by hand. createControls must run before setInput,
 * because setInput enables the buttons and update fills the content composite.
 */
package com.zalnono.testona.tag.file.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.UriPath;
import com.zalnono.testona.tag.file.Activator;
import com.zalnono.testona.tag.file.FileTagUtils;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.CommonPlugin;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class FileTagPropertySection extends AbstractPropertySection {
	/*
	 * Statics
	 */
	/**
	 * Resolves the path to launch for the given uri path.
	 * @param gst the element owning the file tag
	 * @param filePath filePath
	 * @return the path to launch, or null if it cannot be resolved.
	 */
	public static String getExistingPath(final GlobalSuperType gst, final UriPath filePath) {
		/*
		 * Determine if the uri points to a web resource or a local resource.
		 */
		URI uri = URI.createURI(filePath.getAbsolutePath());
		if (!uri.isFile()){
			return filePath.getAbsolutePath();
		}
			
		/*
		 * If it is a local resource, retrieve the file handle and
		 * determine if the file exists at the given location.
		 */
		File file = new File(uri.toFileString());
		// A file that exists at the stored absolute location wins over the relative path.
		if (file.exists()){
			return file.getPath();
		}
		
		/*
		 * If the file was not found, and we have a relative
		 * path, apply the relative path to the folder of the
		 * model resource.
		 */
		if (filePath.getRelativePath() == null) {
			return null;
		}
		
		// FileTagUtils.addPath stores the relative path as a file URI string, so it is turned back
		// into a file-system path here.
		Path rel = new Path(URI.createURI(filePath.getRelativePath()).toFileString());
		
		// Only a relative path can be resolved against the model folder; an absolute one leaves no
		// fallback.
		if (rel.isAbsolute()) {
			return null;
		}
				
		// the model object of the project
		uri = ModelHelper.getTestonaObject(gst).eResource().getURI();
		if (uri == null) {
			return null;
		}
		// trimSegments(1) drops the model file name and keeps its folder, so a model at
		// /ws/proj/model.x with relative path docs/a.pdf resolves to /ws/proj/docs/a.pdf.
		final Path base = new Path(CommonPlugin.resolve(uri).trimSegments(1).toFileString());
		file = base.append(rel).makeAbsolute().toFile();
		// Null when the resolved file is missing as well, so callers launch nothing.
		return file.exists() ? file.getPath() : null;
	}
	
	private class DeleteListener implements Listener {
		public void handleEvent(final Event anEvent) {
			// The widget data is the UriPath that update attached to the delete label.
			removePath((UriPath) anEvent.widget.getData());
		}
	}

	private class LaunchListener implements Listener {
		public void handleEvent(final Event anEvent) {

			// update attaches the UriPath to each link; a widget without data does nothing.
			UriPath filePath = (UriPath) anEvent.widget.getData();
			if (filePath == null) {
				return;
			}
			
            // Resolves against the section's current element at click time, not the one present
            // when the row was built.
            final String absPath = getExistingPath(gst, filePath);
            if (absPath == null){
            	return;
            }
			Program.launch(absPath);
		}
	}

	private class AddPathListener implements Listener {
		public void handleEvent(final Event anEvent) {
			addPath();
		}
	}

	private class AddUrlListener implements Listener {
		public void handleEvent(final Event anEvent) {
			addUrl();
		}
	}

	// Member
	public Button addFileButton;
	public Button addURLButton;
	/**
	 * Null together with gst whenever the selection is not a GlobalSuperType; it may also be null
	 * when the element has no "File" tag.
	 */
	private FileTag tag = null;
	private Composite content;
	private GlobalSuperType gst = null;
	/**
	 * One instance for the section's lifetime; the same object must be removed from a domain as
	 * was added, or stale domains keep calling update.
	 */
	private final ResourceSetListener resourceSetListener = new MyResourceSetListener();
	/**
	 * Keyed by file extension, or "html" for non-file URIs; the section owns these images and
	 * disposes them in dispose.
	 */
	private final Map<String,Image> programIcons = new HashMap<String,Image>();

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.views.properties.tabbed.ISection#createControls(org.eclipse
	 * .swt.widgets.Composite,
	 * org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage)
	 */
	@Override
	public void createControls(final Composite aParent,
			final TabbedPropertySheetPage aTabbedPropertySheetPage) {

		super.createControls(aParent, aTabbedPropertySheetPage);

		/* Set Layout for property tab */
		GridLayout layout = new GridLayout(2, false);
		// Two columns filled row by row: Add File takes row one, column one; content takes column
		// two spanning two rows; Add URL lands in row two, column one, so creation order fixes the
		// layout.
		aParent.setLayout(layout);
		
		// create "Add File" button
		GridData buttonfileData = new GridData();
		buttonfileData.horizontalAlignment = GridData.FILL;
		addFileButton = new Button(aParent, SWT.FLAT);
		addFileButton.setText("Add File");
		addFileButton.setLayoutData(buttonfileData);
		addFileButton.addListener(SWT.Selection, new AddPathListener());
		
		// create view for added files
		GridData contentData = new GridData();
		contentData.grabExcessHorizontalSpace = true;
		contentData.horizontalAlignment = GridData.FILL;
		contentData.grabExcessVerticalSpace = true;
		contentData.verticalAlignment = GridData.FILL;
		contentData.verticalSpan = 2;
		
		// Holds one row composite per path; update disposes and recreates its children.
		content = new Composite(aParent, SWT.TRANSPARENT);
		content.setBackgroundMode(SWT.INHERIT_NONE);
		content.setLayout(new GridLayout(1, false));
		content.setLayoutData(contentData);
		
		// create "Add URL" button
		GridData buttonurlData = new GridData();
		buttonurlData.verticalAlignment = GridData.BEGINNING;
		buttonurlData.horizontalAlignment = GridData.FILL;
		addURLButton = new Button(aParent, SWT.FLAT);
		addURLButton.setText("Add URL");
		addURLButton.setLayoutData(buttonurlData);
		addURLButton.addListener(SWT.Selection, new AddUrlListener());
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.ui.views.properties.tabbed.ISection#setInput(org.eclipse.ui
	 * .IWorkbenchPart, org.eclipse.jface.viewers.ISelection)
	 */
	@Override
	public void setInput(final IWorkbenchPart aPart, final ISelection aSelection) {
		Object sel = SelectionTransformationUtil.transformSelection(aSelection);
		// The listener leaves the previous element's domain; a deleted element may have none.
		if (this.gst != null && ModelHelper.getEditingDomain(this.gst) != null) {
			// Removal has to happen before gst is reassigned below, otherwise the listener stays
			// on the old domain.
			ModelHelper.getEditingDomain(this.gst).removeResourceSetListener(this.resourceSetListener);
		}
		if (sel instanceof GlobalSuperType) {
			final GlobalSuperType theGst = (GlobalSuperType) sel;
				this.gst = theGst;
			// The tag looked up by type "File" is cast to FileTag; if it is null, update shows no
			// rows and the add methods return early.
			this.tag = (FileTag) theGst.getTagByType("File");
			final boolean isReference = theGst instanceof TestSequenceElement &&
									   ((TestSequenceElement)theGst).isReferenceElement();
			// Elements that are references cannot get new paths from this section.
			addURLButton.setEnabled(!isReference);
			addFileButton.setEnabled(!isReference);
		} else {
			this.gst = null;
			this.tag = null;
		}
		if (this.gst != null){
			// Registered only after gst is set, so dispose and the next setInput remove it from
			// the same domain.
			ModelHelper.getEditingDomain(this.gst).addResourceSetListener(this.resourceSetListener);
		}
		update();
	}

	@Override
	public void dispose() {
		if (this.gst != null)
			ModelHelper.getEditingDomain(this.gst).removeResourceSetListener(this.resourceSetListener);
		
		// These images were created by getImage and belong to this section, so they are freed
		// here.
		for (Image img : this.programIcons.values())
			img.dispose();
		
		super.dispose();
	}

	/*
	 * Methods
	 */
	/**
	 * @param absolutePath the path to an uri resource
	 * @return the icon of the program attached to the given uri resource
	 */
	private Image getImage(final String absolutePath) {
		final URI uri = URI.createURI(absolutePath);
		
		String key;
		// All non-file URIs share one key, so web links get the icon of the program registered for
		// "html".
		if (!uri.isFile()) {
			key = "html";
		} else {
			// A file name without an extension yields null, and the row shows no icon.
			key = uri.fileExtension();
			if (key == null)
				return null;
		}
		
		Image res = this.programIcons.get(key);

		if (res != null)
			return res;
		
		// An unknown extension, or a program without an icon, leaves the label without an image and
		// caches nothing, so the lookup runs again on the next update.
		final Program program = Program.findProgram(key);
		if (program == null) {
			return null;
		}
		final ImageData imgData = program.getImageData();
		if (imgData == null) {
			return null;
		}
		res = new Image(PlatformUI.getWorkbench().getDisplay(), imgData);
		this.programIcons.put(key, res);
		return res;
	}

	/**
	 * Updates the widget: Clear and refresh the list widget.
	 */
	public void update() {
		/*
		 * Clear the widget.
		 */
		for (final Control child : this.content.getChildren()) {
			// Rows are rebuilt from scratch on every setInput and every relevant model change.
			child.dispose();
		}

		// One listener serves every delete label, since it reads the UriPath from the widget that
		// fired.
		DeleteListener deleteListener = new DeleteListener();
		
		RowLayout layout = new RowLayout();
		layout.center = true;
		
		// Registered under "delete" by Activator.initializeImageRegistry.
		Image buttonImage = 
			Activator.getDefault().getImageRegistry().get("delete");
		
		/* Add all elements of the list */
		for (final UriPath filePath : this.tag == null ? Collections.<UriPath>emptyList() : this.tag.getPaths()) {
			
			final Composite row = new Composite(this.content, SWT.TRANSPARENT);
			row.setLayout(layout);
			
			final Label icon = new Label(row, SWT.TRANSPARENT);
			icon.setImage(getImage(filePath.getAbsolutePath()));
			icon.setBackground(this.content.getParent().getBackground());
			
			final Link itemLabel = new Link(row, SWT.NONE);
			itemLabel.setBackground(this.content.getParent().getBackground());
			// Wrapping the name in an anchor makes the whole text a link that fires SWT.Selection
			// for LaunchListener.
			itemLabel.setText("<a>" + getName(filePath.getAbsolutePath()) + "</a>");
			if (filePath.getAbsolutePath() != null)
			{
				itemLabel.setToolTipText(filePath.getAbsolutePath());
			}
			// LaunchListener reads this UriPath back from the event's widget.
			itemLabel.setData(filePath);
			itemLabel.addListener(SWT.Selection, new LaunchListener());

			final Label button = new Label(row, SWT.NONE);
			button.setBackground(this.content.getParent().getBackground());
			button.setImage(buttonImage);
			button.addListener(SWT.MouseUp, deleteListener);							
			button.setData(filePath);			
			final boolean isReference = this.gst instanceof TestSequenceElement &&
			   ((TestSequenceElement)this.gst).isReferenceElement();
			// Rows of a reference element are shown but cannot be deleted.
			button.setEnabled(!isReference);
		}
				
		/* Do layout with updated list */
		this.content.getParent().getParent().layout(true, true);
	}
	
	private static String getName(final String path) {
		final URI uri = URI.createURI(path);
		if (uri == null)
			return "";
		// File URIs show only their last segment, e.g. file:/tmp/a.txt shows "a.txt"; other URIs
		// show in full.
		if (uri.isFile())
			return uri.lastSegment();
		else
			return uri.toString();
	}

	/**
	 * Opens a dialog to add files to the file tag. If the user cancels or enters no filenames, nothing happens.
	 */
	private void addPath() {
		// Without a selected element and tag there is nowhere to add paths.
		if (this.tag == null || this.gst == null) {
			return;
		}
		
		final FileDialog dialog = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.MULTI);
		// open returns null when the user cancels.
		if (dialog.open() == null) {
			return;
		}

		final String[] fileNames = dialog.getFileNames();
		if (fileNames.length == 0) {
			return;
		}
		// addPaths concatenates this prefix with each name, e.g. "/home/u" + separator + "a.txt".
		final RecordingCommand rc = new AddPathRecordingCommand(dialog.getFilterPath() + File.separator, fileNames);
			
		// Running through the command stack makes the change undoable and wraps it in a
		// transaction whose notifications trigger update.
		ModelHelper.getEditingDomain(this.gst).getCommandStack().execute(rc);
	}
	
	/**
	 * Reads the enclosing tag and gst when executed, not when constructed.
	 */
	private class AddPathRecordingCommand extends RecordingCommand {

		private final String path;
		private final String[] fileNames;

		public AddPathRecordingCommand(String path, String[] fileNames) {
			super(ModelHelper.getEditingDomain(gst), "Add File");
			this.fileNames = fileNames;
			this.path = path;
		}
		
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
		 */
		@Override
		protected void doExecute() {
			// Files whose relative path cannot be computed are skipped by FileTagUtils.addPath.
			FileTagUtils.addPaths(this.path, this.fileNames, tag, gst);
		}

	}

	/**
	 * Opens a dialog to add an url to the file tag.
	 */
	private void addUrl() {
		if (this.tag == null || this.gst == null) {
			return;
		}

		final UrlDialog dialog = new UrlDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
		dialog.setBlockOnOpen(true);
		final int res = dialog.open();

		if (res != Window.OK) {
			return;
		}
		final String url = dialog.getURL();

		/*
		 * Check if the URL is valid.
		 */
		try {
			new URL(url);
		} catch (final MalformedURLException e) {
			MessageDialog.open(MessageDialog.ERROR, Display.getCurrent()
					.getActiveShell(), "Error", e.getMessage(),
					MessageDialog.NONE);
			return;
		}

		// The validated url string is captured and added inside the transaction.
		final RecordingCommand rc = new RecordingCommand(ModelHelper.getEditingDomain(this.gst), "Add File") {
				/*
				 * (non-Javadoc)
				 * @see org.eclipse.emf.transaction.RecordingCommand#doExecute()
				 */
				@Override
				protected void doExecute() {
					FileTagUtils.addURL(url, tag);
				}
			};
			
		ModelHelper.getEditingDomain(this.gst).getCommandStack().execute(rc);
	}

	/**
	 * Removes the path from the tag. 
	 * @param path the path to remove.
	 */
	private void removePath(final UriPath path) {
        if (this.tag == null || this.gst == null) {
            return;
        }
                
        final RecordingCommand rc = new RecordingCommand(ModelHelper.getEditingDomain(this.gst), "Remove File") {
            @Override
			protected void doExecute() {
                // Removes the same UriPath instance that the delete label carried.
                tag.getPaths().remove(path);
            }
        };
                                
        ModelHelper.getEditingDomain(this.gst).getCommandStack().execute(rc);
    }

	private class UrlDialog extends TitleAreaDialog {
		private Text text;
		private String url;

		public UrlDialog(final Shell parentShell) {
			super(parentShell);
		}

		@Override
		protected Control createContents(final Composite parent) {
			final Control contents = super.createContents(parent);

			final Shell shell = parent.getShell();
			shell.setText("Add URL");
			super.setTitle("Add URL");
			super.setMessage("Enter the URL that should be added to the file tag.");

			return contents;
		}

		@Override
		protected Control createDialogArea(final Composite aParent) {
			GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 6;
			layout.marginWidth = 6;
			final Composite area = new Composite(aParent, SWT.NONE);
			area.setLayout(layout);
			final GridData areaGridData = new GridData(GridData.FILL_BOTH);
			area.setLayoutData(areaGridData);

			final Label text = new Label(area, SWT.NONE);
			text.setText("URL");

			final GridData textLayout = new GridData();
			textLayout.grabExcessHorizontalSpace = true;
			textLayout.horizontalAlignment = GridData.FILL;

			this.text = new Text(area, SWT.BORDER);
			this.text.setLayoutData(textLayout);
			// Prefilled so the user only types the rest of an HTTP address.
			this.text.setText("http://");
			this.text.setFocus();

			return area;
		}

		@Override
		protected void okPressed() {
			// The text is copied before super.okPressed closes the dialog and disposes the Text
			// widget; getURL only returns this copy afterwards.
			this.url = this.text.getText();
			super.okPressed();
		}

		public String getURL() {
			return this.url;
		}
	}

	private class MyResourceSetListener implements ResourceSetListener {
		/*
		 * (non-Javadoc)
		 * @see org.eclipse.emf.transaction.ResourceSetListener#getFilter()
		 */
		@Override
		public NotificationFilter getFilter() {
			// No filter, so every notification reaches resourceSetChanged and is filtered there.
			return null;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.emf.transaction.ResourceSetListener#isAggregatePrecommitListener()
		 */
		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.emf.transaction.ResourceSetListener#isPostcommitOnly()
		 */
		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.emf.transaction.ResourceSetListener#isPrecommitOnly()
		 */
		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		@SuppressWarnings("unchecked")
		public void resourceSetChanged(final ResourceSetChangeEvent aEvent) {
			final List<Notification> events = aEvent.getNotifications();
			for (final Notification event : events) {
				// Reacts to changed paths, a changed tag, or a FileTag being added to or removed
				// from an element; break limits it to one update per event.
				if (event.getNotifier() instanceof UriPath || event.getNotifier() instanceof FileTag
						|| event.getNewValue() instanceof FileTag || event.getOldValue() instanceof FileTag) {
					update();
					break;
				}
			}
		}

		/*
		 * (non-Javadoc)
		 * @see org.eclipse.emf.transaction.ResourceSetListener#transactionAboutToCommit(org.eclipse.emf.transaction.ResourceSetChangeEvent)
		 */
				public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
					// Makes no changes before commit; only the post-commit update matters.
					return null;
				}
	}
}
