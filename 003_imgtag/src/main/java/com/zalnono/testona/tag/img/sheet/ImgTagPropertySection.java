/*
 * Shows the single image held by the "Image" tag of the selected model element in a tabbed
 * property section, loading it from a local path or over HTTP, and lets the user add a file or
 * URL, delete it, or pick one of four scaling modes. setInput picks the element and its tag, moves
 * the resource-set listener onto that element's editing domain and calls update, which rebuilds
 * the label and loads orgImage. Edits go through recording commands on the command stack, and
 * MyResourceSetListener answers them by calling update again. setScaledImage draws scaled copies
 * of orgImage, while the chosen mode is kept in the plugin's dialog settings and restored in
 * createControls.
 */
package com.zalnono.testona.tag.img.sheet;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.tag.img.Activator;
import com.zalnono.testona.tag.img.ImgTagUtils;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;

import imgtag.ImgTag;
import imgtag.UriPath;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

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
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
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
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class ImgTagPropertySection extends AbstractPropertySection {

    /**
     * Image tag of the current element, or null; update shows a picture only when it holds exactly
     * one path.
     */
    private ImgTag tag = null;
    private Composite content;
    /**
     * Selected element; besides giving the tag, it is the key for finding the editing domain that
     * runs commands and carries the listener.
     */
    private GlobalSuperType gst = null;

    /**
     * One listener instance is kept so that the removal in setInput and dispose detaches the same
     * object that was added.
     */
    private final ResourceSetListener resourceSetListener = new MyResourceSetListener();
    /**
     * Icons keyed by file extension ("html" for non-file URIs), filled by getImage and disposed in
     * dispose.
     */
    private final Map<String, Image> programIcons = new HashMap<String, Image>();

    /**
     * Unscaled image loaded by update and used as the source of every scaled copy; setLabelImage
     * never disposes it, only update and dispose do.
     */
    private Image orgImage;

    /**
     * Recreated by each update that finds one path, because update disposes all children of
     * content first.
     */
    private Label imageLabel;

    private Button addImageButton;

    private Button addImageURLButton;

    /**
     * Path shown by the label; deleteAction removes this object from the tag.
     */
    private UriPath currUriPath;

    private IActionBars actionBars;

    private IToolBarManager toolBarManager;

    private Action deleteAction;

    private Action fittedAction;

    private Action fittedHeightAction;

    private Action fittedWidthAction;

    private Action originalSizeAction;

    /**
     * Dialog-settings key whose value is the ResizeType ordinal, so reordering the enum constants
     * changes what stored values mean.
     */
    private final String RESIZE_TYPE = "LAST_USED_RESIZE_TYPE";

    private final String LABEL_ADD_IMAGE = "Add Image";

    private final String LABEL_ADD_URI = "Add Url";

    private final String LABEL_DELETE_IMAGE = "delete";

    private final String LABEL_OriginalSize = "original size";

    private final String LABEL_Fitted = "fitted";

    private final String LABEL_FittedWidth = "fitted width";

    private final String LABEL_FittedHeight = "fitted height";

    /**
     * Ids let aboutToBeHidden remove exactly these toolbar contributions.
     */
    private final String DELETE_ACTION_ID = "DELETE_ACTION";

    private final String FITTED_ACTION_ID = "FITTED_ACTION";

    private final String FITTED_HEIGHT_ACTION_ID = "FITTED_HEIGHT_ACTION";

    private final String FITTED_WIDTH_ACTION_ID = "FITTED_WIDTH_ACTION";

    private final String ORG_SIZE_ACTION_ID = "ORG_SIZE_ACTION";

    private ResizeType currResizeType = ResizeType.ORIGINALSIZE;

    /**
     * Ordinals are persisted: ORIGINALSIZE 0, FITTED 1, FITTEDWIDTH 2, FITTEDHEIGHT 3.
     */
    private enum ResizeType {
        ORIGINALSIZE, FITTED, FITTEDWIDTH, FITTEDHEIGHT
    }

    @Override
    public void createControls(Composite parent, TabbedPropertySheetPage tabbedPropertySheetPage) {
        super.createControls(parent, tabbedPropertySheetPage);

        // get returns null when the key was never stored; otherwise the stored ordinal indexes
        // values(), so it has to lie in 0..3.
        if (Activator.getDefault().getDialogSettings().get(RESIZE_TYPE) != null) {
            int rtOrdinal = Activator.getDefault().getDialogSettings().getInt(RESIZE_TYPE);
            currResizeType = ResizeType.values()[rtOrdinal];
        } else {
            currResizeType = ResizeType.ORIGINALSIZE;
        }

        // Actions go to the property page's own toolbar; they are only created here and added or
        // removed as the section is shown or hidden.
        actionBars = tabbedPropertySheetPage.getSite().getActionBars();
        toolBarManager = actionBars.getToolBarManager();

        // Deletion runs as a command; the listener then sees the removed UriPath and calls update,
        // which shows the add buttons again.
        deleteAction = new Action(LABEL_DELETE_IMAGE, IAction.AS_PUSH_BUTTON) {
            @Override
            public void run() {
                if (currUriPath != null) {
                    removePath(currUriPath);
                }
            }
        };

        deleteAction.setImageDescriptor(Activator.getImageDescriptor("icons/delete.gif"));
        deleteAction.setId(DELETE_ACTION_ID);

        // Each check-box action rescales and then unchecks the other three, so the four behave
        // like a radio group.
        fittedAction = new Action(LABEL_Fitted, IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                setScaledImage(ResizeType.FITTED);
                updateButtonState(this);
            }
        };

        fittedAction.setImageDescriptor(Activator.getImageDescriptor("icons/fitted.png"));
        fittedAction.setId(FITTED_ACTION_ID);

        fittedHeightAction = new Action(LABEL_FittedHeight, IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                setScaledImage(ResizeType.FITTEDHEIGHT);
                updateButtonState(this);
            }
        };

        fittedHeightAction.setImageDescriptor(Activator.getImageDescriptor("icons/fittedheight.png"));
        fittedHeightAction.setId(FITTED_HEIGHT_ACTION_ID);

        fittedWidthAction = new Action(LABEL_FittedWidth, IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                setScaledImage(ResizeType.FITTEDWIDTH);
                updateButtonState(this);
            }
        };

        fittedWidthAction.setImageDescriptor(Activator.getImageDescriptor("icons/fittedwidth.png"));
        fittedWidthAction.setId(FITTED_WIDTH_ACTION_ID);

        originalSizeAction = new Action(LABEL_OriginalSize, IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                setScaledImage(ResizeType.ORIGINALSIZE);
                updateButtonState(this);
            }
        };

        originalSizeAction.setImageDescriptor(Activator.getImageDescriptor("icons/originalsize.png"));
        originalSizeAction.setId(ORG_SIZE_ACTION_ID);

        // Two columns: the add buttons on the left, the image area on the right.
        parent.setLayout(new GridLayout(2, false));
        parent.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));

        addImageButton = new Button(parent, SWT.NONE);
        addImageButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        addImageButton.setText(LABEL_ADD_IMAGE);
        addImageButton.addListener(SWT.Selection, new AddPathListener());

        content = new Composite(parent, SWT.NONE);
        // Spanning seven rows lets the image area grow beside both buttons and take the free
        // space.
        content.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 7));
        content.setLayout(new FillLayout()); // SWT.HORIZONTAL
        content.setBackground(parent.getBackground());

        addImageURLButton = new Button(parent, SWT.FLAT);
        addImageURLButton.setLayoutData(new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1));
        addImageURLButton.setText(LABEL_ADD_URI);
        addImageURLButton.addListener(SWT.Selection, new AddUrlListener());

        // The listener sits on the fourth ancestor of parent, the same control getVisibleSize
        // measures, so resizing it rescales in the current mode; nothing happens until an image is
        // loaded.
        parent.getParent().getParent().getParent().getParent().addListener(SWT.Resize, new Listener() {
            @Override
            public void handleEvent(Event e) {
                if (orgImage != null) {
                    setScaledImage(currResizeType);
                }
            }
        });
    }

    /**
     * Clears all four check states and then checks the given action, leaving exactly one checked.
     */
    private void updateButtonState(Action action) {
        fittedAction.setChecked(false);
        fittedHeightAction.setChecked(false);
        fittedWidthAction.setChecked(false);
        originalSizeAction.setChecked(false);

        action.setChecked(true);
    }

    @Override
    public void refresh() {
        setScaledImage(currResizeType);
        super.refresh();
    }

    @Override
    public void aboutToBeShown() {
        // Contributions are added on every show, and the check state follows currResizeType, which
        // may have been restored from settings.
        super.aboutToBeShown();

        toolBarManager.add(deleteAction);
        toolBarManager.add(originalSizeAction);
        toolBarManager.add(fittedHeightAction);
        toolBarManager.add(fittedWidthAction);
        toolBarManager.add(fittedAction);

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

        // Both calls are needed for the toolbar to redraw with the added items.
        toolBarManager.update(false);
        actionBars.updateActionBars();
    }

    @Override
    public void aboutToBeHidden() {
        // Removal by id mirrors aboutToBeShown, so showing the section again does not add
        // duplicates.
        super.aboutToBeHidden();

        toolBarManager.remove(DELETE_ACTION_ID);
        toolBarManager.remove(FITTED_ACTION_ID);
        toolBarManager.remove(FITTED_HEIGHT_ACTION_ID);
        toolBarManager.remove(FITTED_WIDTH_ACTION_ID);
        toolBarManager.remove(ORG_SIZE_ACTION_ID);

        toolBarManager.update(false);
        actionBars.updateActionBars();

    }

    /**
     * content.getParent() is parent, so this measures parent's fourth ancestor, the control whose
     * resize events trigger rescaling.
     */
    private Point getVisibleSize() {
        return content.getParent().getParent().getParent().getParent().getParent().getSize();
    }

    /**
     * Disposes the previous label image only when it is neither orgImage nor the new image, so
     * just scaled copies are freed; passing null clears the label and frees the current copy.
     */
    private void setLabelImage(Image image) {
        Image oldImage = imageLabel.getImage();
        imageLabel.setImage(image);
        if (oldImage != null && oldImage != orgImage && oldImage != image) {
            oldImage.dispose();
        }
    }

    /**
     * Does nothing unless the label and orgImage are both live. Example: a visible area of 500x400
     * becomes 462x385 after the margins; for an 800x600 image ratioHeight is 0.75 and ratioWidth
     * 1.333, so FITTEDWIDTH gives 462x346, FITTEDHEIGHT 513x385, and FITTED keeps 462x346 because
     * 346 is not above 385.
     */
    private void setScaledImage(ResizeType type) {
        int visibleHeight;
        int visibleWidth;
        if (imageLabel != null && orgImage != null && !imageLabel.isDisposed() && !orgImage.isDisposed()) {
            Image scaledImage = null;
            visibleHeight = getVisibleSize().y - 15;
            visibleWidth = getVisibleSize().x - 38;

            double originalWidth = orgImage.getBounds().width;
            double originalHeight = orgImage.getBounds().height;
            double ratioWidth = originalWidth / originalHeight;
            double ratioHeight = originalHeight / originalWidth;

            int newWidth = 0;
            int newHeight = 0;

            // The mode is stored and persisted only here, so a call made while no image is loaded
            // leaves the saved mode unchanged.
            currResizeType = type;
            Activator.getDefault().getDialogSettings().put(RESIZE_TYPE, currResizeType.ordinal());

            switch (type) {
            // Returns early: no copy is drawn and content is not packed.
            case ORIGINALSIZE:
                setLabelImage(orgImage);
                imageLabel.setSize((int) originalWidth, (int) originalHeight);
                return;

            case FITTED:
                newHeight = (int) Math.floor(visibleWidth * ratioHeight);
                newWidth = visibleWidth;

                // When fitting to the width makes the image too tall, it is fitted to the height
                // instead, so the result lies inside both limits.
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

            // Zero or negative sizes appear when the visible area is smaller than the margins or
            // the floor yields 0; then the original is shown instead.
            if (newWidth > 0 && newHeight > 0) {
                imageLabel.setSize(newWidth, newHeight);
                // The GC draws the whole source scaled onto the new image and is disposed before
                // the image goes to the label.
                scaledImage = new Image(Display.getDefault(), newWidth, newHeight);

                GC gc = new GC(scaledImage);

                gc.setAntialias(SWT.ON);
                gc.setInterpolation(SWT.HIGH);
                gc.drawImage(orgImage, 0, 0, orgImage.getBounds().width, orgImage.getBounds().height, 0, 0, newWidth, newHeight);

                gc.dispose();

                setLabelImage(scaledImage);

                // Packing resizes content to the new label size.
                content.pack();
            } else {
                imageLabel.setSize((int) originalWidth, (int) originalHeight);
                setLabelImage(orgImage);
            }
        }
    }

    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        // The old domain is found from the old element before gst is replaced, so the listener is
        // removed from where it was added.
        Object obj = SelectionTransformationUtil.transformSelection(selection);
        // An element deleted meanwhile may have no editing domain any more.
        if (gst != null && ModelHelper.getEditingDomain(gst) != null) {
            ModelHelper.getEditingDomain(gst).removeResourceSetListener(resourceSetListener);
        }
        if (obj instanceof GlobalSuperType) {
            gst = (GlobalSuperType) obj;
            // Lookup is by the tag type name "Image"; tag stays null when the element has no such
            // tag.
            tag = (ImgTag) gst.getTagByType("Image");

            if (gst instanceof TestSequenceElement) {
                ((TestSequenceElement) gst).isReferenceElement();
            }
        }
        else {
            gst = null;
            tag = null;
        }

        // The listener is added only for a model element; any other selection leaves gst null, and
        // update then shows the add buttons.
        if (gst != null) {
            ModelHelper.getEditingDomain(gst).addResourceSetListener(resourceSetListener);
        }
        update();
    }

    @Override
    public void dispose() {
        if (gst != null) {
            ModelHelper.getEditingDomain(gst).removeResourceSetListener(resourceSetListener);
        }
        for (Image image : programIcons.values()) {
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
     * Icon of the program registered for the path's type: non-file URIs use the "html" program,
     * file paths use their extension, e.g. "a/b.png" looks up "png". Returns null for a file
     * without an extension or with no registered program; created icons are cached per extension.
     */
    private Image getImage(String path) {
        URI uri = URI.createURI(path);
        String extension;
        if (!uri.isFile()) {
            extension = "html";
        }
        else {
            extension = uri.fileExtension();
            if (extension == null) {
                return null;
            }
        }
        Image image = programIcons.get(extension);
        if (image != null) {
            return image;
        }
        Program program = Program.findProgram(extension);
        if (program == null) {
            return null;
        }
        ImageData imageData = program.getImageData();
        image = new Image(PlatformUI.getWorkbench().getDisplay(), imageData);
        programIcons.put(extension, image);
        return image;
    }

    /**
     * Reads the UriPath stored as widget data, resolves it with getExistingPath and opens the
     * result with the program the operating system associates with it.
     */
    private class LaunchListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            UriPath filePath = (UriPath) event.widget.getData();
            if (filePath == null) {
                return;
            }
            String absPath = getExistingPath(gst, filePath);
            if (absPath == null) {
                return;
            }
            Program.launch(absPath);
        }

    }

    /**
     * Rebuilds the image area from the tag: clears the label image, disposes the old widgets,
     * disposes orgImage, then loads again. When loading fails, orgImage keeps the disposed
     * reference, which is why later checks test isDisposed.
     */
    public void update() {
        if (imageLabel != null && !imageLabel.isDisposed()) {
            setLabelImage(null);
        }
        for (Control child : content.getChildren()) {
            child.dispose();
        }

        if (orgImage != null) {
            orgImage.dispose();
        }

        RowLayout rowLayout = new RowLayout();
        rowLayout.center = true;

        // Only exactly one path shows an image; no path or several paths show the add buttons
        // instead.
        if (tag != null && tag.getPaths().size() == 1) {
            // Buttons are hidden and actions enabled before loading, so a path that fails to load
            // can still be deleted.
            changeButtonStates(true);
            currUriPath = tag.getPaths().get(0);

            Composite line = new Composite(content, SWT.NONE);

            line.setLayout(rowLayout);
            line.setBackground(content.getBackground());

            imageLabel = new Label(line, SWT.NONE);

            // replace removes every occurrence of "file:/", not only the prefix.
            String imagePath = currUriPath.getAbsolutePath().replace("file:/", "");
            // "file:/C:/a.png" leaves "C:/a.png"; "file:/tmp/a.png" keeps its root "/tmp/a.png"
            if (currUriPath.getAbsolutePath().startsWith("file:/") && !new File(imagePath).isAbsolute()) {
                imagePath = "/" + imagePath;
            }

            // A "www" address has no protocol, so new URL throws MalformedURLException, an
            // IOException, and the label reads "Error: invalid URL".
            if (imagePath.startsWith("http://") || imagePath.startsWith("https://") || imagePath.startsWith("www")) {
                URL url;
                try {

                    url = new URL(imagePath);

                    // Connecting and reading each give up after 1500 ms.
                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                    connection.setConnectTimeout(1500);
                    connection.setReadTimeout(1500);
                    // The nested finally blocks close the stream and then disconnect, even when
                    // decoding the image throws.
                    try {
                        connection.connect();

                        InputStream inputStream = connection.getInputStream();
                        try {
                            orgImage = new Image(Display.getCurrent(), inputStream);
                        }
                        finally {
                            inputStream.close();
                        }
                    }
                    finally {
                        connection.disconnect();
                    }

                }
                catch (IllegalArgumentException e) {
                    imageLabel.setText("Error: invalid URL");
                }
                catch (UnknownHostException e) {
                    imageLabel.setText("Error: invalid URL, unkown host");
                }
                catch (SWTException e) {
                    imageLabel.setText("Error: invalid URL or the image has an unsupported/unrecognized format");
                }
                catch (IOException e) {
                    imageLabel.setText("Error: invalid URL");
                }
            }
            else {
                try {
                    // Only "%20" is turned back into a space; other percent escapes stay as they
                    // are.
                    orgImage = new Image(Display.getCurrent(), imagePath.replace("%20", " "));
                }
                catch (SWTException e) {
                    // A missing file and an unknown format become label text; any other
                    // SWTException is thrown on to the caller.
                    if (e.getCause() instanceof FileNotFoundException) {
                        imageLabel.setText("Error: Specified File \"" + imagePath + "\" not found");
                    }
                    else if (e.getLocalizedMessage().equals("Unsupported or unrecognized format")) {
                        imageLabel.setText("Error: Unsupported or unrecognized format");
                    }
                    else {
                        throw e;

                    }
                }
            }

            // The image goes onto the label unscaled; refresh or a resize event applies the
            // current mode later.
            if (orgImage != null && !orgImage.isDisposed()) {
                imageLabel.setImage(orgImage);
                changeButtonStates(true);
            }
        }
        else {
            changeButtonStates(false);
        }

        // layout(true, true) makes the grid take account of the new exclude flags and the new
        // children.
        content.getParent().pack();
        content.getParent().getParent().layout(true, true);
    }

    /**
     * Excluding the buttons from the grid as well as hiding them frees their column, since hidden
     * controls still take grid space; the five toolbar actions follow the opposite state.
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
    }

    /**
     * Returns without change when no element with an image tag is selected or the dialog is
     * cancelled.
     */
    private void addPath() {
        if (tag == null || gst == null) {
            return;
        }
        FileDialog dialog = new FileDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), SWT.MULTI);

        if (dialog.open() == null) {
            return;
        }

        // getFileNames gives names without folders, so the filter path plus a separator is passed
        // as their common folder.
        String[] fileNames = dialog.getFileNames();

        if (fileNames.length == 0) {
            return;
        }

        AddPathRecordingCommand rc = new AddPathRecordingCommand(dialog.getFilterPath() + File.separator, fileNames);
        // Running through the command stack makes the change undoable and reaches the listener,
        // which calls update.
        ModelHelper.getEditingDomain(gst).getCommandStack().execute(rc);

    }

    private void addUrl() {
        if (tag == null || gst == null) {
            return;
        }

        UrlDialog dialog = new UrlDialog(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell());
        dialog.setBlockOnOpen(true);

        int status = dialog.open();

        // 0 is the OK return code; a cancelled dialog adds nothing.
        if (status != 0) {
            return;
        }

        final String url = dialog.getURL();

        // Only text containing "http" is checked with new URL; any other text is added without
        // checking.
        if (url.contains("http")) {
            try {
                new URL(url);
            }
            catch (MalformedURLException e) {
                MessageDialog.open(MessageDialog.ERROR, Display.getCurrent().getActiveShell(), "Error", e.getMessage(), SWT.NONE);
                return;
            }
        }

        RecordingCommand rc = new RecordingCommand(ModelHelper.getEditingDomain(gst), LABEL_ADD_IMAGE) {

            @Override
            protected void doExecute() {
                ImgTagUtils.addURL(url, tag);
            }

        };

        ModelHelper.getEditingDomain(gst).getCommandStack().execute(rc);
    }

    private void removePath(final UriPath path) {
        if (tag == null || gst == null) {
            return;
        }

        // Removing the path object from the tag's list is what leaves the tag empty and brings
        // back the add buttons after update.
        RecordingCommand rc = new RecordingCommand(ModelHelper.getEditingDomain(gst), "Remove Image") {
            @Override
            protected void doExecute() {
                tag.getPaths().remove(path);
            }
        };

        ModelHelper.getEditingDomain(gst).getCommandStack().execute(rc);
    }

    /**
     * Returns the stored absolute path when it is not a file URI or names an existing file.
     * Otherwise the relative path, when present and not absolute, is joined onto the folder of the
     * URI of the resource holding the element; null when no route gives a path.
     */
    public static String getExistingPath(GlobalSuperType gst, UriPath path) {
        URI uri = URI.createURI(path.getAbsolutePath());

        // EMF treats relative URIs as well as "file" URIs as files, so plain paths take the
        // existence check.
        if (!uri.isFile()) {
            return path.getAbsolutePath();
        }
        else {
            File file = new File(path.getAbsolutePath());

            if (file.exists()) {
                return path.getAbsolutePath();
            }
        }

        if (path.getRelativePath() == null) {
            return null;
        }
        else {
            Path pathPath = new Path(path.getRelativePath());
            if (pathPath.isAbsolute()) {
                return null;
            }
            else {
                uri = ModelHelper.getTestonaObject(gst).eResource().getURI();
                if (uri == null) {
                    return null;
                }
                // trimSegments(1) drops the resource's own file name, keeping its folder as the
                // base.
                Path basePath = new Path(uri.trimSegments(1).toString());
                return basePath.append(pathPath).makeAbsolute().toFile().getPath();
            }
        }
    }

    /**
     * File URIs give their last segment, for example "a.png" for "dir/a.png"; other URIs give
     * their whole text.
     */
    private static String getName(String path) {
        URI uri = URI.createURI(path);
        if (uri == null) {
            return "";
        }
        else if (uri.isFile()) {
            return uri.lastSegment();
        }
        else {
            return uri.toString();
        }
    }

    private class UrlDialog extends TitleAreaDialog {
        private Text text;
        private String url;

        public UrlDialog(Shell parentShell) {
            super(parentShell);
        }

        @Override
        protected Control createContents(Composite parent) {
            Control control = super.createContents(parent);
            parent.getShell().setText("Add URL");
            super.setTitle("Add URL");
            super.setMessage("Enter the URL that should be added to the img tag.");

            return control;
        }

        @Override
        protected Control createDialogArea(Composite parent) {
            GridLayout layout = new GridLayout(2, false);
            layout.marginHeight = 6;
            layout.marginWidth = 6;
            Composite composite = new Composite(parent, SWT.NONE);
            composite.setLayout(layout);
            composite.setLayoutData(new GridData(GridData.FILL_BOTH));

            Label label = new Label(composite, SWT.NONE);
            label.setText("URL");
            GridData gridData = new GridData();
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
            // The text is read before super.okPressed closes the dialog, because the widgets are
            // disposed after closing.
            url = text.getText();
            super.okPressed();
        }

        public String getURL() {
            return url;
        }
    }

    /**
     * Adds the chosen files inside the editing domain's transaction; path is the folder ending in
     * a separator and fileNames are bare names.
     */
    private class AddPathRecordingCommand extends RecordingCommand {

        private final String path;
        private final String[] fileNames;

        public AddPathRecordingCommand(String path, String[] fileNames) {
            super(ModelHelper.getEditingDomain(gst), "Add Img");
            this.fileNames = fileNames;
            this.path = path;
        }

        @Override
        protected void doExecute() {
            ImgTagUtils.addPaths(path, fileNames, tag, gst);
        }
    }

    /**
     * Forwards button presses to addPath.
     */
    private class AddPathListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            addPath();

        }
    }

    /**
     * Forwards button presses to addUrl.
     */
    private class AddUrlListener implements Listener {

        @Override
        public void handleEvent(Event event) {
            addUrl();

        }
    }

    /**
     * After each committed change it calls update at most once per event, when any notification
     * comes from a UriPath or ImgTag or adds or removes an ImgTag.
     */
    private class MyResourceSetListener implements ResourceSetListener {

        @Override
        public void resourceSetChanged(ResourceSetChangeEvent event) {
            for (Notification notification : event.getNotifications()) {
                if (notification.getNotifier() instanceof UriPath || notification.getNotifier() instanceof ImgTag
                        || notification.getNewValue() instanceof ImgTag || notification.getOldValue() instanceof ImgTag) {
                    update();
                    break;
                }
            }
        }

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
        public Command transactionAboutToCommit(ResourceSetChangeEvent arg0) throws RollbackException {
            return null;
        }

    }

}
