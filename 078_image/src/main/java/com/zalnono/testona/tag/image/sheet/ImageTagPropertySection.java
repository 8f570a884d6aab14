/*
 * Shows, in a tabbed property sheet, the image that an image tag of the selected model element
 * points to, and lets the user add a file or URL, remove the stored paths and choose how the image
 * is scaled. setInput finds the primary element's tag and the tags of every selected element,
 * moves the resource-set listener to that element's editing domain and calls update. update
 * rebuilds the label, resolves a URL through getPath (which checks the absolute and relative paths
 * and may ask the user to choose one) and loads the image, which setScaledImage then draws at the
 * chosen size. Changes to paths run as RecordingCommands on the editing domain, and the listener
 * calls update again when an image tag or path changes. createControls must run before the other
 * methods, since they use the widgets and actions it builds.
 */
package com.zalnono.testona.tag.image.sheet;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.tag.image.Activator;
import com.zalnono.testona.tag.image.ImageTagUtils;
import com.zalnono.testona.tag.image.imagetag.ImageTag;
import com.zalnono.testona.tag.image.imagetag.UriPath;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;

import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

/**
 * Lifecycle as driven by the tabbed property framework: createControls once, setInput on each
 * selection, aboutToBeShown and aboutToBeHidden around each display of the tab, then dispose.
 */
@SuppressWarnings("restriction")
public class ImageTagPropertySection extends AbstractPropertySection {

	/**
	 * Image tag of the primary selected element, used for display and for adding URLs; it is only
	 * replaced when the new tag is an image tag, directly or wrapped, and is null when the
	 * selection holds no GlobalSuperType.
	 */
	private ImageTag tag;
	/**
	 * Image tags of every selected element, rebuilt by initiateTagsList on each setInput; removing
	 * paths and adding files act on all of them, and more than one entry puts the section into the
	 * grayed multi-edit mode.
	 */
	private List<ImageTag> tags;
	private Composite content;
	private GlobalSuperType gst;
	/**
	 * Registered with at most one editing domain at a time, the one of gst; setInput and dispose
	 * remove it again.
	 */
	private final ResourceSetListener resourceSetListener;
	private final Map<String, Image> programIcons;
	/**
	 * Unscaled image loaded by update and owned by this section; update and dispose dispose it
	 * without clearing the field, so after a failed load it can be non-null but disposed, which
	 * the isDisposed checks cover.
	 */
	private Image orgImage;
	private Label imageLabel;
	private Button addImageButton;
	private Button addImageURLButton;
	/**
	 * The single path on display; the delete action does nothing while it is null.
	 */
	private UriPath currUriPath;
	/**
	 * Last resolved image URL, kept across update calls so an unchanged path is not resolved
	 * again.
	 */
	private URL imageUrl;
	private IActionBars actionBars;
	private IToolBarManager toolBarManager;
	private Action deleteAction;
	private Action fittedAction;
	private Action fittedHeightAction;
	private Action fittedWidthAction;
	private Action originalSizeAction;
	/**
	 * Dialog settings key for the last scaling mode, stored as an enum ordinal, so reordering
	 * ResizeType changes what stored values mean.
	 */
	private final static String RESIZE_TYPE = "LAST_USED_RESIZE_TYPE";
	private final static String LABEL_ADD_IMAGE = "Add Image";
	private final static String LABEL_ADD_URI = "Add Url";
	private final static String LABEL_DELETE_IMAGE = "delete";
	private final static String LABEL_ORIGINAL_SIZE = "original size";
	private final static String LABEL_FITTED = "fitted";
	private final static String LABEL_FITTED_WIDTH = "fitted width";
	private final static String LABEL_FITTED_HEIGHT = "fitted height";
	private final static String DELETE_ACTION_ID = "DELETE_ACTION";
	private final static String FITTED_ACTION_ID = "FITTED_ACTION";
	private final static String FITTED_HEIGHT_ACTION_ID = "FITTED_HEIGHT_ACTION";
	private final static String FITTED_WIDTH_ACTION_ID = "FITTED_WIDTH_ACTION";
	private final static String ORG_SIZE_ACTION_ID = "ORG_SIZE_ACTION";
	private final static String ALLOW_MULTIEDIT_ICON_PATH = "icons/text_edit.gif";
	private final static String ALLOW_MULTI_EDIT_ACTION_ID = "ALLOW_MULTI_EDIT_ACTION_ID";
	private ResizeType currResizeType = ResizeType.ORIGINALSIZE;
	/**
	 * Label of the selected tab, used as the tag type key for getTagByType on every selected
	 * element.
	 */
	private String tagtype;
	private Action allowMultiEditAction;
	private Composite parent;
	private Composite line;

	/**
	 * One filter entry listing every type, separated by semicolons, so the file dialog shows all
	 * supported images at once.
	 */
	private String[] extensionsForFilter = { "*.png; *.jpg; *.jpeg; *.gif; *.bmp; *.tif; *.tiff; *.ico" };

	/**
	 * Lowercase extensions with their dot; filePathIsImage lowercases the extension it finds
	 * before looking it up here.
	 */
	private List<String> extensionList = List.of(".png", ".jpg", ".jpeg", ".gif", ".bmp", ".tif", ".tiff", ".ico");

	private String errorMessage = "The file paths in the image tag do not point to a image file.";

	private String differentFilePathsErrorMessage = "There are two different file paths saved for the image you are trying to display, which one do you want to use?";

	public ImageTagPropertySection() {
		tag = null;
		gst = null;
		resourceSetListener = new MyResourceSetListener();
		programIcons = new HashMap<String, Image>();
	}

	@Override
	public void createControls(Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
		super.createControls(parent, aTabbedPropertySheetPage);

		tagtype = aTabbedPropertySheetPage.getSelectedTab().getLabel();
		this.parent = parent;

		// The stored ordinal indexes ResizeType.values(); with no stored value the section starts
		// at original size.
		if (Activator.getDefault().getDialogSettings().get(RESIZE_TYPE) != null) {
			int rtOrdinal = Activator.getDefault().getDialogSettings().getInt(RESIZE_TYPE);
			currResizeType = ResizeType.values()[rtOrdinal];
		} else {
			currResizeType = ResizeType.ORIGINALSIZE;
		}

		actionBars = aTabbedPropertySheetPage.getSite().getActionBars();
		toolBarManager = actionBars.getToolBarManager();

		deleteAction = new Action(LABEL_DELETE_IMAGE, IAction.AS_PUSH_BUTTON) {
			@Override
			public void run() {
				if (currUriPath != null) {
					removePath();
				}

			}
		};
		deleteAction.setImageDescriptor(Activator.getImageDescriptor("icons/delete.gif"));
		deleteAction.setId(DELETE_ACTION_ID);

		// The four size actions are check boxes that updateButtonState turns into a radio group;
		// each first rescales, which also persists the mode.
		fittedAction = new Action(LABEL_FITTED, IAction.AS_CHECK_BOX) {

			@Override
			public void run() {

				setScaledImage(ResizeType.FITTED);
				updateButtonState(this);
			}

		};
		fittedAction.setImageDescriptor(Activator.getImageDescriptor("icons/fitted.png"));
		fittedAction.setId(FITTED_ACTION_ID);

		fittedHeightAction = new Action(LABEL_FITTED_HEIGHT, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {

				setScaledImage(ResizeType.FITTEDHEIGHT);
				updateButtonState(this);
			}
		};
		fittedHeightAction.setImageDescriptor(Activator.getImageDescriptor("icons/fittedheight.png"));
		fittedHeightAction.setId(FITTED_HEIGHT_ACTION_ID);

		fittedWidthAction = new Action(LABEL_FITTED_WIDTH, IAction.AS_CHECK_BOX) {
			@Override
			public void run() {

				setScaledImage(ResizeType.FITTEDWIDTH);
				updateButtonState(this);
			}
		};
		fittedWidthAction.setImageDescriptor(Activator.getImageDescriptor("icons/fittedwidth.png"));
		fittedWidthAction.setId(FITTED_WIDTH_ACTION_ID);

		// Toggles whether the grayed multi-selection panel can be edited; when an image is loaded,
		// changeButtonStates is rerun, which reads this action's checked state to decide whether
		// the size and delete actions stay off for more than one tag.
		allowMultiEditAction = new Action("Edit for all instances", IAction.AS_CHECK_BOX) {
			@Override
			public void run() {
				parent.setEnabled(!parent.getEnabled());
				if (parent.getEnabled()) {
					parent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					content.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					if (line != null && !line.isDisposed()) {
						line.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
					}
					if (orgImage != null && !orgImage.isDisposed()) {
						changeButtonStates(true);
					}
				} else {
					parent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
					content.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
					if (line != null && !line.isDisposed()) {
						line.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
					}
					if (orgImage != null && !orgImage.isDisposed()) {
						changeButtonStates(true);
					}

				}
			}
		};

		allowMultiEditAction.setId(ALLOW_MULTI_EDIT_ACTION_ID);
		allowMultiEditAction
				.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(ALLOW_MULTIEDIT_ICON_PATH));
		allowMultiEditAction.setChecked(false);

		originalSizeAction = new Action(LABEL_ORIGINAL_SIZE, IAction.AS_CHECK_BOX) {

			@Override
			public void run() {

				setScaledImage(ResizeType.ORIGINALSIZE);
				updateButtonState(this);
			}
		};
		originalSizeAction.setImageDescriptor(Activator.getImageDescriptor("icons/originalsize.png"));
		originalSizeAction.setId(ORG_SIZE_ACTION_ID);

		// Two columns: the add buttons stack in the left column while content takes the right one
		// and spans seven rows.
		parent.setLayout(new GridLayout(2, false));
		parent
				.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

		addImageButton = new Button(parent, SWT.NONE);
		addImageButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		addImageButton.setText(LABEL_ADD_IMAGE);
		addImageButton.addListener(SWT.Selection, new AddPathListener());

		content = new Composite(parent, SWT.NONE);

		content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 7));
		content.setLayout(new FillLayout());
		content.setBackground(parent.getBackground());

		addImageURLButton = new Button(parent, SWT.FLAT);
		addImageURLButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
		addImageURLButton.setText(LABEL_ADD_URI);
		addImageURLButton.addListener(SWT.Selection, new AddUrlListener());

		// Rescales with the current mode whenever the ancestor four levels above parent is
		// resized; this is the same control getVisibleSize measures, so the widget nesting of the
		// property page must keep that depth.
		parent.getParent().getParent().getParent().getParent().addListener(SWT.Resize, e -> {
			if (orgImage != null)
				setScaledImage(currResizeType);
		});

	}

	/**
	 * The order of the constants is persisted through ordinal().
	 */
	private enum ResizeType {
		ORIGINALSIZE, FITTED, FITTEDWIDTH, FITTEDHEIGHT
	}

	/**
	 * Unchecks all four size actions and checks only the one just run, so exactly one mode shows
	 * as active.
	 */
	private void updateButtonState(Action action) {
		fittedAction.setChecked(false);
		fittedHeightAction.setChecked(false);
		fittedWidthAction.setChecked(false);
		originalSizeAction.setChecked(false);
		action.setChecked(true);

	}

	/**
	 * Reapplies the current mode, e.g. after the sheet was shown again at another size.
	 */
	@Override
	public void refresh() {
		setScaledImage(currResizeType);
		super.refresh();
	}

	/**
	 * The actions are added each time the tab is shown and removed by ID in aboutToBeHidden, so
	 * the two calls must stay paired to avoid duplicate toolbar entries.
	 */
	@Override
	public void aboutToBeShown() {
		super.aboutToBeShown();

		toolBarManager.add(deleteAction);
		toolBarManager.add(originalSizeAction);
		toolBarManager.add(fittedHeightAction);
		toolBarManager.add(fittedWidthAction);
		toolBarManager.add(fittedAction);
		toolBarManager.add(allowMultiEditAction);

		// Restores the check mark of the mode read in createControls or last chosen, since the
		// radio state is not kept by the toolbar.
		switch (currResizeType) {
		case ORIGINALSIZE:
			originalSizeAction.setChecked(true);
			break;
		case FITTED:
			fittedAction.setChecked(true);
			break;
		case FITTEDWIDTH:
			fittedWidthAction.setChecked(true);
			break;
		case FITTEDHEIGHT:
			fittedHeightAction.setChecked(true);
			break;
		default:
			break;
		}
		toolBarManager.update(false);
		actionBars.updateActionBars();
	}

	/**
	 * Removes by ID exactly the six actions aboutToBeShown added, so other sections' toolbar items
	 * stay.
	 */
	@Override
	public void aboutToBeHidden() {
		super.aboutToBeHidden();

		toolBarManager.remove(DELETE_ACTION_ID);
		toolBarManager.remove(FITTED_ACTION_ID);
		toolBarManager.remove(FITTED_HEIGHT_ACTION_ID);
		toolBarManager.remove(FITTED_WIDTH_ACTION_ID);
		toolBarManager.remove(ORG_SIZE_ACTION_ID);
		toolBarManager.remove(ALLOW_MULTI_EDIT_ACTION_ID);
		toolBarManager.update(false);
		actionBars.updateActionBars();
	}

	/**
	 * Content's parent is parent, so this is the same ancestor that the resize listener in
	 * createControls watches.
	 */
	private Point getVisibleSize() {

		return content.getParent().getParent().getParent().getParent().getParent().getSize();

	}

	/**
	 * Disposes the image the label showed before unless it is orgImage or the new image itself, so
	 * scaled copies are freed while the original survives; passing null just releases the current
	 * scaled copy.
	 */
	private void setLabelImage(Image image) {
		Image oldImage = imageLabel.getImage();
		imageLabel.setImage(image);
		if (oldImage != null && oldImage != orgImage && oldImage != image) {
			oldImage.dispose();
		}
	}

	/**
	 * Computes the label size for a mode from the visible area minus margins of 38 pixels wide and
	 * 15 high and the original aspect ratio, then draws a scaled copy. With a visible area of 538
	 * by 415 and a 1000 by 500 image, FITTED and FITTEDWIDTH give 538 by 269, and FITTEDHEIGHT
	 * gives 830 by 415.
	 */
	private void setScaledImage(ResizeType type) {

		// Nothing to scale before a successful load or after the widgets are gone.
		if (imageLabel == null || orgImage == null || imageLabel.isDisposed() || orgImage.isDisposed()) {
			return;
		}

		Image scaledImage = null;
		int visibleHeight = getVisibleSize().y - 15;
		int visibleWidth = getVisibleSize().x - 38;
		double originalWidth = orgImage.getBounds().width;
		double originalHeight = orgImage.getBounds().height;
		double ratioWidth = originalWidth / originalHeight;
		double ratioHeight = originalHeight / originalWidth;
		int newWidth = 0;
		int newHeight = 0;
		// The mode is stored and persisted even if the resulting size falls back to the original.
		currResizeType = type;

		Activator.getDefault().getDialogSettings().put(RESIZE_TYPE, currResizeType.ordinal());

		switch (type) {
		// Original size shows orgImage itself, so no copy is created and setLabelImage frees any
		// earlier scaled copy.
		case ORIGINALSIZE:
			setLabelImage(orgImage);
			imageLabel.setSize((int) originalWidth, (int) originalHeight);
			return;
		// Fits the width first and falls back to the height if that overflows: a 500 by 1000 image
		// in 538 by 415 would need a height of 1076, so it becomes 207 by 415.
		case FITTED:
			newHeight = (int) Math.floor(visibleWidth * ratioHeight);
			newWidth = visibleWidth;

			if (newHeight > visibleHeight) {
				newHeight = visibleHeight;
				newWidth = (int) Math.floor(visibleHeight * ratioWidth);
			}
			break;
		case FITTEDWIDTH:
			newHeight = (int) Math.floor(visibleWidth * ratioHeight);
			newWidth = visibleWidth;
			break;
		case FITTEDHEIGHT:
			newHeight = visibleHeight;
			newWidth = (int) Math.floor(visibleHeight * ratioWidth);
			break;
		default:
			break;
		}

		// A zero or negative dimension, such as the floored height of a very wide image or an area
		// smaller than the margins, falls back to the unscaled image.
		if (newWidth <= 0 || newHeight <= 0) {
			imageLabel.setSize((int) originalWidth, (int) originalHeight);
			setLabelImage(orgImage);
		} else {

			imageLabel.setSize(newWidth, newHeight);
			// A new scaled image is drawn on every call, and every resize triggers a call; the
			// previous one is disposed when the label takes the new one.
			scaledImage = new Image(Display.getDefault(), newWidth, newHeight);
			// The GC is disposed right after drawing; only the scaled image stays, owned by the
			// label until the next setLabelImage.
			GC gc = new GC(scaledImage);
			gc.setAntialias(SWT.ON);
			gc.setInterpolation(SWT.HIGH);
			gc.drawImage(orgImage, 0, 0, orgImage.getBounds().width, orgImage.getBounds().height, 0, 0, newWidth,
					newHeight);
			gc.dispose();
			setLabelImage(scaledImage);
			// Packing resizes content to the new label size so the scrolled area follows.
			content.pack();
		}

	}

	/**
	 * Switches the section to a new selection: moves the listener to the new element's domain,
	 * picks the tags and sets the enabled and colored state before rebuilding the view.
	 */
	public void setInput(IWorkbenchPart part, ISelection selection) {

		Object obj = SelectionTransformationUtil.transformSelection(selection);
		// The listener leaves the previous element's domain; a deleted element may have none.
		if (gst != null && ModelHelper.getEditingDomain(gst) != null) {
			ModelHelper.getEditingDomain(gst).removeResourceSetListener(resourceSetListener);
		}
		// The tag is taken either directly or from a CustomTagWrapper whose data tag is an image
		// tag.
		if (obj instanceof GlobalSuperType) {
			gst = (GlobalSuperType) obj;
			Tag t = gst.getTagByType(tagtype);
			if (t instanceof ImageTag) {
				tag = (ImageTag) t;
			}
			if (t instanceof CustomTagWrapper && ((CustomTagWrapper) t).getDataTag() instanceof ImageTag) {
				tag = (ImageTag) ((CustomTagWrapper) t).getDataTag();
			}
		} else {
			gst = null;
			tag = null;
		}
		if (gst != null) {
			ModelHelper.getEditingDomain(gst).addResourceSetListener(resourceSetListener);
		}
		initiateTagsList(selection);
		// Each new input starts locked when several tags are selected: the panel is disabled and
		// gray until the user checks the multi-edit action, while a single tag leaves it enabled
		// and white.
		allowMultiEditAction.setChecked(false);
		if (tags.size() > 1) {
			allowMultiEditAction.setEnabled(true);
			parent.setEnabled(false);
			parent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
			content.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
			if (line != null && !line.isDisposed()) {
				line.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
			}

		} else {
			allowMultiEditAction.setEnabled(false);
			parent.setEnabled(true);
			parent.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			content.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			if (line != null && !line.isDisposed()) {
				line.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
			}
		}

		update();
	}

	/**
	 * Turns the four size actions and the delete action on or off together.
	 */
	private void enableActions(boolean enableActions) {

		deleteAction.setEnabled(enableActions);
		fittedAction.setEnabled(enableActions);
		fittedHeightAction.setEnabled(enableActions);
		fittedWidthAction.setEnabled(enableActions);
		originalSizeAction.setEnabled(enableActions);

	}

	/**
	 * Collects the image tags of every selected GlobalSuperType with the same tab label, including
	 * wrapped ones; selected objects of other types or without such a tag add nothing.
	 */
	private void initiateTagsList(ISelection selection) {
		tags = new ArrayList<>();
		Object[] multiSelection = SelectionTransformationUtil.transformMultiSelection(selection);
		for (Object o : multiSelection) {
			if (o instanceof GlobalSuperType) {
				GlobalSuperType multiGst = (GlobalSuperType) o;
				Tag t = multiGst.getTagByType(tagtype);
				if (t instanceof ImageTag) {
					tags.add((ImageTag) t);
				}
				if (t instanceof CustomTagWrapper && ((CustomTagWrapper) t).getDataTag() instanceof ImageTag) {
					tags.add((ImageTag) ((CustomTagWrapper) t).getDataTag());
				}
			}
		}
	}

	/**
	 * Releases in order: the listener on gst's domain, the cached icons, the label's scaled copy,
	 * the controls, then the original image.
	 */
	@Override
	public void dispose() {
		// The listener is registered only on the editing domain of the element last given to setInput.
		if (gst != null) {
			ModelHelper.getEditingDomain(gst).removeResourceSetListener(resourceSetListener);
		}
		for (final Image image : programIcons.values()) {
			image.dispose();
		}
		if (imageLabel != null && !imageLabel.isDisposed()) {
			setLabelImage(null);
		}
		super.dispose();
		if (orgImage != null) {

			orgImage.dispose();

		}
	}

	/**
	 * Rebuilds the image area from scratch: frees the scaled copy, disposes the row composite and
	 * label inside content, disposes the old original, and builds new widgets only when the tag
	 * holds exactly one path.
	 */
	public void update() {

		if (imageLabel != null && !imageLabel.isDisposed()) {
			setLabelImage(null);
		}
		for (final Control child : content.getChildren()) {

			child.dispose();

		}
		if (orgImage != null) {

			orgImage.dispose();

		}

		RowLayout rowLayout = new RowLayout();
		rowLayout.center = true;

		// Zero or several paths leave the add buttons visible and the actions disabled; exactly
		// one path hides the buttons even before loading, so on a failed load the error text shows
		// with the delete action still available.
		if (tag != null && tag.getPaths().size() == 1) {
			changeButtonStates(true);
			currUriPath = tag.getPaths().get(0);
			line = new Composite(content, SWT.NONE);
			line.setLayout(rowLayout);
			line.setBackground(content.getBackground());
			imageLabel = new Label(line, SWT.NONE);
			try {
				// getPath can make network requests or open a chooser dialog, so a cached URL
				// matching either the absolute path or the relative path prefixed with "file:/" is
				// reused instead.
				if (imageUrl == null) {
					imageUrl = new URL(getPath(currUriPath));

				} else {
					String fixedAbsolutePath = fixSpacesInPath(currUriPath.getAbsolutePath());
					String fixedRelativePath = fixSpacesInPath("file:/" + currUriPath.getRelativePath());
					String imageUrlString = imageUrl.toString();
					if (!fixedAbsolutePath.equals(imageUrlString) && !fixedRelativePath.equals(imageUrlString)) {

						imageUrl = new URL(getPath(currUriPath));

					}

				}

				// The stream is closed in the finally block whether or not SWT can decode it.
				URLConnection connection = imageUrl.openConnection();
				InputStream inputStream = connection.getInputStream();
				try {
					orgImage = new Image(Display.getCurrent(), inputStream);
				} finally {
					inputStream.close();
				}

			} catch (UnknownHostException e) {
				imageLabel.setText("Error: invalid URL, unknown host");
			} catch (SWTException e) {
				// SWT wraps a missing local file as the cause of its exception, which gets its own
				// message naming the absolute path.
				if (e.getCause() instanceof FileNotFoundException) {
					imageLabel.setText("Error: Specified File \"" + currUriPath.getAbsolutePath() + "\" not found");
				} else if (e.getLocalizedMessage().equals("Unsupported or unrecognized format")) {
					imageLabel.setText("Error: Unsupported or unrecognized format");

				} else {
					imageLabel.setText("Error: " + e.getMessage());
					Logger.error(e);
				}
			} catch (final ConnectException e) {
				imageLabel.setText("Error: Couldn't connect to provided URL!");
			} catch (final IOException e) {
				imageLabel.setText("Error: invalid URL");
			} catch (IllegalArgumentException e) {
				imageLabel.setText("Error: " + e.getMessage());
			}
			if (orgImage == null || orgImage.isDisposed()) {

			} else {
				imageLabel.setImage(orgImage);
				changeButtonStates(true);
			}

		} else {
			changeButtonStates(false);
		}

		// Relayouts two levels up because the add buttons may have been hidden or excluded and the
		// label size changed.
		content.getParent().pack();
		content.getParent().getParent().layout(true, true);
	}

	/**
	 * Resolves the tag's stored paths to a URL string after turning "%20" into spaces: both empty
	 * throws, only one usable path returns that one (the relative one as a file URL), and both
	 * present are compared by compareFilePaths.
	 */
	private String getPath(final UriPath imageTagUriPath) throws IOException {

		String filePrefix = "file:/";
		String absolutefilePath = imageTagUriPath.getAbsolutePath();
		String relativefilePath = imageTagUriPath.getRelativePath();

		absolutefilePath = fixSpacesInPath(absolutefilePath);
		relativefilePath = fixSpacesInPath(relativefilePath);

		if ((absolutefilePath == null && relativefilePath == null)
				|| ("".equals(absolutefilePath) && ("".equals(relativefilePath)))) {
			throw new IOException("The file paths in the image tag are empty.");
		} else if (absolutefilePath == null || "".equals(absolutefilePath)) {

			if (filePathIsImage(relativefilePath, filePrefix)) {
				return relativeFileUrl(relativefilePath);
			} else {
				throw new IOException(errorMessage);
			}

		} else if (relativefilePath == null || "".equals(relativefilePath)) {

			if (filePathIsImage(absolutefilePath, filePrefix)) {
				return absolutefilePath;
			} else {
				throw new IOException(errorMessage);
			}

		}

		return compareFilePaths(absolutefilePath, relativefilePath, filePrefix);

	}

	/**
	 * Only "%20" is replaced here; filePathIsImage URL-decodes the whole path later when checking
	 * it.
	 */
	private String fixSpacesInPath(String path) {
		if (path != null && path.contains("%20")) {
			path = path.replace("%20", " ");
		}
		return path;
	}

	/**
	 * When both paths point to images, a different extension or different pixel data makes the
	 * user choose, while identical images return the absolute path; when only one path passes, it
	 * wins, and when neither does, an IOException is raised.
	 */
	private String compareFilePaths(String absolutefilePath, String relativefilePath, String filePrefix)
			throws IOException {
		boolean absolutefilePathCorrect = filePathIsImage(absolutefilePath, filePrefix);
		boolean relativefilePathCorrect = filePathIsImage(relativefilePath, filePrefix);

		if (absolutefilePathCorrect && relativefilePathCorrect) {
			String fileExtensionAbsolute = FilenameUtils.getExtension(absolutefilePath);
			String fileExtensionRelative = FilenameUtils.getExtension(relativefilePath);

			if (!fileExtensionAbsolute.equals(fileExtensionRelative)) {
				return filePathChooserPopup(absolutefilePath, relativefilePath, filePrefix);

			} else {
				File fileAbsolute = new File(deleteFilePathPrefix(absolutefilePath, filePrefix));
				// The relative path is used as given, so it resolves against the process working
				// directory; if either file cannot be read, compareImage returns false and the
				// user is asked.
				File fileRelative = new File(relativefilePath);

				if (compareImage(fileAbsolute, fileRelative)) {
					return absolutefilePath;
				} else {
					return filePathChooserPopup(absolutefilePath, relativefilePath, filePrefix);
				}

			}
		} else if (absolutefilePathCorrect) {
			return absolutefilePath;
		} else if (relativefilePathCorrect) {
			return relativeFileUrl(relativefilePath);
		} else {
			throw new IOException(errorMessage);
		}
	}

	/**
	 * The relative path is the first button and the default, so return code 0 gives its file URL;
	 * any other return code gives the absolute path unchanged.
	 */
	private String filePathChooserPopup(String filepath1, String filepath2, String filePrefix) throws IOException {
		String fixedpath1 = deleteFilePathPrefix(filepath1, filePrefix);
		String fixedpath2 = deleteFilePathPrefix(filepath2, filePrefix);

		MessageDialog dialog = new MessageDialog(parent.getShell(), "Image File Path Error", null,
				differentFilePathsErrorMessage, MessageDialog.ERROR, new String[] { fixedpath2, fixedpath1 }, 0);

		int returnCode = dialog.open();
		return returnCode == 0 ? relativeFileUrl(filepath2) : filepath1;
	}

	/**
	 * The relative path as a file URL that new URL takes, for the file filePathIsImage found: decoded
	 * and resolved against the process working directory, e.g. "img/a.png" in /w gives
	 * "file:/w/img/a.png".
	 */
	private String relativeFileUrl(String relativefilePath) throws IOException {
		return new File(URLDecoder.decode(relativefilePath, "utf8")).toURI().toString();
	}

	/**
	 * Two images match only when their raster data buffers have the same size and every element of
	 * the default bank is equal; any failure while reading, such as ImageIO.read returning null
	 * for an unreadable file, counts as different.
	 */
	private boolean compareImage(File fileA, File fileB) {
		try {
			// take buffer data from both image files
			BufferedImage biA = ImageIO.read(fileA);
			DataBuffer dbA = biA.getData().getDataBuffer();
			int sizeA = dbA.getSize();
			BufferedImage biB = ImageIO.read(fileB);
			DataBuffer dbB = biB.getData().getDataBuffer();
			int sizeB = dbB.getSize();
			if (sizeA == sizeB) {
				for (int j = 0; j < sizeA; j++) {
					if (dbA.getElem(j) != dbB.getElem(j)) {
						return false;
					}
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * A path counts as an image when, after stripping "file:/" and URL-decoding, it is an existing
	 * local file or a reachable http, https or ftp URL, and its extension, lowercased, is in
	 * extensionList; for example "file:/C:/My%20Pics/A.PNG" becomes "C:/My Pics/A.PNG" and matches
	 * ".png".
	 */
	private boolean filePathIsImage(String path, String filePrefix) {
		if (path != null && !path.equals("")) {
			path = deleteFilePathPrefix(path, filePrefix);

			try {
				// URLDecoder also turns "+" into a space, so a local file name containing "+" is
				// looked up under a different name.
				path = URLDecoder.decode(path, "utf8");
			} catch (UnsupportedEncodingException e) {
				return false;
			}

			File expectedFile;
			try {
				expectedFile = new File(path);
			} catch (Exception e) {
				return false;
			}

			if (!isURL(path)) {
				if (!expectedFile.exists()) {
					return false;
				}
			} else {
				boolean validUrl = checkValidUrl(path);
				if (!validUrl) {
					return false;
				}
			}

			String fileExtension = "." + FilenameUtils.getExtension(path);
			if (extensionList.indexOf(fileExtension.toLowerCase()) != -1) {
				return true;
			}

		} else {
			return false;
		}

		return false;
	}

	/**
	 * Only these three schemes count as remote; a "file:" URL or plain path is checked on disk
	 * instead.
	 */
	public static boolean isURL(String path) {
		if (path == null)
			return false;

		if (path.startsWith("http://") || path.startsWith("https://") || path.startsWith("ftp://")) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * An http or https URL must answer a HEAD request with 200 exactly; other schemes pass if a
	 * stream can be opened. Any exception, including a malformed URL or a timeout, gives false.
	 */
	public static boolean checkValidUrl(String path) {
		try {
			URL url = new URL(path);

			if (path.startsWith("http")) {
				HttpURLConnection huc = (HttpURLConnection) url.openConnection();
				huc.setRequestMethod("HEAD");

				int responseCode = huc.getResponseCode();
				if (responseCode == HttpURLConnection.HTTP_OK) {
					return true;
				} else {
					return false;
				}
			} else {
				URLConnection conn = url.openConnection();
				InputStream inputStream = conn.getInputStream();

				if (inputStream != null) {
					inputStream.close();
					return true;
				} else {
					return false;
				}
			}

		} catch (Exception e) {
			return false;
		}
	}

	private String deleteFilePathPrefix(String path, String filePrefix) {
		if (path != null && path.startsWith(filePrefix)) {
			path = path.replaceFirst(filePrefix, "");
			// "file:/C:/a.png" leaves "C:/a.png"; "file:/tmp/a.png" keeps its root "/tmp/a.png"
			if (!new File(path).isAbsolute()) {
				path = "/" + path;
			}
		}
		return path;

	}

	/**
	 * With an image set, the add buttons are hidden and excluded from the grid so content takes
	 * their space, and the actions are enabled; with several tags and multi-edit unchecked, the
	 * actions are turned off again regardless.
	 */
	private void changeButtonStates(boolean isImageSet) {

		addImageButton.setVisible(!isImageSet);
		addImageURLButton.setVisible(!isImageSet);
		((GridData) addImageButton.getLayoutData()).exclude = isImageSet;
		((GridData) addImageURLButton.getLayoutData()).exclude = isImageSet;
		deleteAction.setEnabled(isImageSet);
		fittedAction.setEnabled(isImageSet);
		fittedHeightAction.setEnabled(isImageSet);
		fittedWidthAction.setEnabled(isImageSet);
		originalSizeAction.setEnabled(isImageSet);
		if (tags.size() > 1) {
			if (!allowMultiEditAction.isChecked()) {
				enableActions(false);
			}
		}

	}

	/**
	 * Clears the paths of every selected tag in one undoable command; the resource-set listener
	 * then sees the change and rebuilds the view through update.
	 */
	private void removePath() {
		if (tag == null || gst == null) {
			return;
		}

		final RecordingCommand rc = new RecordingCommand(ModelHelper.getEditingDomain(gst), "Remove Image") {
			@Override
			protected void doExecute() {
				for (ImageTag imageTag : tags) {
					imageTag.getPaths().clear();
				}
			}
		};

		ModelHelper.getEditingDomain(gst).getCommandStack().execute(rc);
	}

	/**
	 * Adds a URL to the primary tag only, through an undoable command on gst's editing domain.
	 */
	private class AddUrlListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			addUrl();
		}

		private void addUrl() {
			if (tag == null || gst == null) {
				return;
			}

			UrlDialog dialog = new UrlDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
			dialog.setBlockOnOpen(true);

			int status = dialog.open();

			if (status != Dialog.OK) {
				return;
			}

			final String url = dialog.getURL();

			// Only text containing "http" is parsed before saving; anything else is passed to
			// ImageTagUtils.addURL without this check.
			if (url.contains("http")) {
				try {
					new URL(url);
				} catch (final MalformedURLException e) {
					MessageDialog.open(MessageDialog.ERROR, Display.getCurrent().getActiveShell(), "Error",
							e.getMessage(), SWT.NONE);
					return;
				}
			}

			final RecordingCommand rc = new RecordingCommand(ModelHelper.getEditingDomain(gst), LABEL_ADD_IMAGE) {
				@Override
				protected void doExecute() {
					ImageTagUtils.addURL(url, tag);

				}

			};

			ModelHelper.getEditingDomain(gst).getCommandStack().execute(rc);
		}
	}

	/**
	 * Lets the user pick one image file and adds it to every selected tag.
	 */
	private class AddPathListener implements Listener {

		@Override
		public void handleEvent(Event event) {
			addPath();
		}

		private void addPath() {
			if (tag == null || gst == null) {
				return;
			}

			FileDialog dialog = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(),
					SWT.SINGLE);

			dialog.setFilterExtensions(extensionsForFilter);

			if (dialog.open() == null) {
				return;
			}
			final String[] fileNames = dialog.getFileNames();
			if (fileNames.length == 0) {
				return;
			}

			// The dialog's folder plus a separator is passed with the bare file names, which
			// ImageTagUtils.addPaths combines.
			final RecordingCommand rc = new AddPathRecordingCommand(dialog.getFilterPath() + File.separator, fileNames);

			ModelHelper.getEditingDomain(gst).getCommandStack().execute(rc);
		}
	}

	/**
	 * Captures the editing domain of gst at construction and applies the same folder and names to
	 * each tag in tags when executed.
	 */
	private class AddPathRecordingCommand extends RecordingCommand {

		private final String path;
		private final String[] fileNames;

		public AddPathRecordingCommand(final String path, final String[] fileNames) {
			super(ModelHelper.getEditingDomain(gst), "Add Img");

			this.fileNames = fileNames;
			this.path = path;
		}

		@Override
		protected void doExecute() {

			for (ImageTag imageTag : tags) {
				ImageTagUtils.addPaths(path, fileNames, imageTag, gst);
			}
		}
	}

	/**
	 * Listens to every change in the domain (null filter) and, after each commit, rebuilds the
	 * view when a path or image tag changed or an image tag was added or removed; the pre-commit
	 * hook contributes no command.
	 */
	private class MyResourceSetListener implements ResourceSetListener {

		@Override
		public NotificationFilter getFilter() {
			return null;
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {
			return null;
		}

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (final Notification notification : event.getNotifications()) {
				if (notification.getNotifier() instanceof UriPath || notification.getNotifier() instanceof ImageTag
						|| notification.getNewValue() instanceof ImageTag
						|| notification.getOldValue() instanceof ImageTag) {

					// One rebuild per event is enough, however many notifications match.
					update();
					break;

				}
			}
		}
	}

	/**
	 * Modal dialog asking for a URL; getURL stays null unless OK was pressed.
	 */
	private class UrlDialog extends TitleAreaDialog {

		private Text text;
		private String url;

		public UrlDialog(final Shell parentShell) {
			super(parentShell);
		}

		@Override
		protected Control createContents(final Composite parent) {
			final Control control = super.createContents(parent);

			parent.getShell().setText("Add URL");
			super.setTitle("Add URL");

			super.setMessage("Enter the URL that should be added to the img tag.");

			return control;
		}

		@Override
		protected Control createDialogArea(final Composite parent) {
			final GridLayout layout = new GridLayout(2, false);
			layout.marginHeight = 6;
			layout.marginWidth = 6;

			final Composite composite = new Composite(parent, SWT.NONE);
			composite.setLayout(layout);
			composite.setLayoutData(new GridData(GridData.FILL_BOTH));

			final Label label = new Label(composite, SWT.NONE);
			label.setText("URL");

			final GridData gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalAlignment = GridData.FILL;

			text = new Text(composite, SWT.BORDER);
			text.setLayoutData(gridData);
			text.setText("http://");
			text.setFocus();

			return composite;
		}

		@Override
		protected void okPressed() {
			// The text must be read before super.okPressed closes the dialog and disposes the
			// widget.
			url = text.getText();
			super.okPressed();
		}

		public String getURL() {
			return url;
		}
	}

	/**
	 * Returns a path for the given UriPath. A non-file URI or an existing
	 * absolute file path is returned unchanged; otherwise the relative path is
	 * resolved against the folder of the model resource.
	 *
	 * @param gst  the element whose resource is used to resolve the relative
	 *             path
	 * @param path The path of an image. If it is a file, both absolute and
	 *             relative paths are checked.
	 * @return either the absolute path, the resolved relative path, or null if
	 *         no relative path can be resolved.
	 */
	public static String getExistingPath(GlobalSuperType gst, UriPath path) {
		URI uri = URI.createURI(path.getAbsolutePath());
		if (!uri.isFile()) {
			// only use absolute uri if it is not a file
			return path.getAbsolutePath();
		} else {
			// check if file exists
			File file = new File(path.getAbsolutePath());
			if (file.exists()) {
				return path.getAbsolutePath();
			}
		}
		if (path.getRelativePath() == null) {
			// no relative path available
			return null;
		}

		// Eclipse's Path counts a leading separator or a device such as "C:" as absolute, and such
		// paths are rejected here.
		Path pathPath = new Path(path.getRelativePath());
		if (pathPath.isAbsolute()) {
			// relative paths must be relative
			return null;
		}
		// create absolute path from relative path
		uri = ModelHelper.getTestonaObject(gst).eResource().getURI();
		if (uri == null) {
			return null;
		}
		// Dropping the last segment, the resource's file name, makes the relative path resolve
		// against the resource's folder; makeAbsolute then adds a leading separator if the joined
		// path has none.
		Path basePath = new Path(uri.trimSegments(1).toString());
		File file = basePath.append(pathPath).makeAbsolute().toFile();
		return file.getPath();
	}
}
