/*
 * Renders the editor's tree, or chosen subtrees of it, into BMP, JPG or PNG files or into an
 * output stream, and hands SVG to a separate exporter. export turns the configuration into file
 * names and keeps only those the already-exists handling allows. It then draws each image on the
 * display thread under a cancellable progress dialog. Every raster image goes through the
 * depth-taking createPicture, which may open and activate a temporary editor for a subtree, paints
 * it into an SWT image and leaves the pixel data in an ImageLoader for the caller to save. The
 * theme manager's export flag is set for the paint and cleared before each return statement.
 */
package com.zalnono.testona.export.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.configproperties.ColumnsProp;
import com.zalnono.testona.export.configproperties.ExportProperties;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.ImageFormatProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.SubtreeRootIDsProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.export.util.TestItemSelectionUtil;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.ImageLoader;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;

@SuppressWarnings("nls")
public final class ImageExporter extends AbstractExporter {

	/**
	 * Set by export before any image is drawn; the instance createPicture paints through this
	 * field, so it must not run before export has set it.
	 */
	private ITestonaEditor editor;

	@Override
	public boolean export(ITestonaEditor editor, Map<String, String> configuration)
			throws Exception {
		validateConfiguration(configuration);

		this.editor = editor;

		final ExportConfiguration config = new ExportConfiguration(editor, configuration);

		// One image per subtree root ID; the ID list and the file name list built below are
		// matched by index.
		final int numberOfImages = config.subtreeRootIDs.size();

		final TestonaObject cteObj = editor.getTestonaObject();

		// extend baseOutputFilename by the image format if it has no suffix yet
		String imageFileName = config.baseOutputFilename;

		// The suffix is added only when extension is enabled and the name has no dot at all, e.g.
		// "diagram" with PNG becomes "diagram.png" while "diagram.v2" is left as it is.
		if (config.isExtendFilename) {
			if (!imageFileName.contains(".")) {
				final String extension = config.imageFormat.toString().toLowerCase();
				if (!imageFileName.toLowerCase().endsWith("." + extension)) {
					config.baseOutputFilename = config.baseOutputFilename
							+ "." + extension;
				}
			}
		}

		// createFileNames gives one name per subtree root; filesToOverwrite gives the subset the
		// already-exists handling lets through, and only those are drawn.
		final List<String> fileNames = createFileNames(config.outputFolder, config.baseOutputFilename, config.subtreeRootIDs);

		final List<String> filePaths = filesToOverwrite(
				config.fileAlreadyExistsHandling, config.outputFolder,
				config.baseOutputFilename, config.subtreeRootIDs);

		// A null or empty list means nothing may be written, so export reports false without
		// preparing the folder.
		if (filePaths != null && !filePaths.isEmpty()) {
			prepareOutputFolder(config.outputFolder);
		} else {
			return false;
		}

		// SVG skips raster drawing; the test items are resolved into config.testItems before the
		// configuration is handed to the SVG exporter.
		if (config.imageFormat.equals(ImageFormat.SVG)){
			config.testItems = ExporterUtil.getTestItemsToExport(config);
			return SVGExporter.exportToSVG(editor, config, fileNames);
		}

		// An AtomicBoolean is used because the UI-thread runnable sets it and the calling thread
		// reads it after the dialog returns. It is set once any image is drawn and saved.
		final AtomicBoolean isCreated = new AtomicBoolean(false);
		// Set whenever a createPicture call returns false; a single failure makes export return
		// false even when other images were written.
		final AtomicBoolean isFailed = new AtomicBoolean(false);
		// Synchronized because the display thread adds to it while the calling thread reads it
		// once the dialog has returned.
		final List<String> createdPaths = Collections.synchronizedList(new ArrayList<String>());

		// show a progress monitor while the images are created; the drawing itself
		// is done in the UI thread
		IRunnableWithProgress op = new IRunnableWithProgress() {
			@Override
			public void run(IProgressMonitor monitor)
					throws InvocationTargetException, InterruptedException {
				try {
					String progressMonitorDescription = numberOfImages > 1 ? "Exporting Images"
							: "Exporting Image";
					// Total work equals the image count, and worked(1) is reported for every
					// index, skipped ones included, so the bar ends full.
					monitor.beginTask(progressMonitorDescription, numberOfImages);
					// loop invariant: Create all required images
					for(int i = 0; i < numberOfImages; i++){
						final int id = config.subtreeRootIDs.get(i);
						final TreeItem item = getRoot(cteObj, id);
						final String fileName = fileNames.get(i);
						// Filepath is only provided when pictures should be created
						if(filePaths.contains(fileName)){
							// syncExec blocks this worker thread until drawing on the display
							// thread finishes, so images are made one at a time in ID order.
							PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
								@Override
								public void run() {
									if (createPicture(fileName, item, config)) {
										createdPaths.add(fileName);
										isCreated.set(true);
									} else {
										isFailed.set(true);
									}
								}
							});
						}
						// Cancellation is checked only after an image is finished, so files
						// already written stay on disk.
						monitor.worked(1);
						// abort if the user cancels the operation
						if (monitor.isCanceled())
							return;
					}
				} finally {
					monitor.done();
				}
			}
		};
		try {
			// fork true runs op off the UI thread and cancelable true lets the user stop it;
			// anything thrown inside comes back wrapped in InvocationTargetException.
			new ProgressMonitorDialog(PlatformUI.getWorkbench().getDisplay().getActiveShell()).run(true, true, op);
		} catch (InvocationTargetException e) {
			// Unwraps the wrapper so the caller sees the original cause inside a plain Exception.
			throw new Exception(e.getCause());
		}
		// Every path actually written is opened once isCreated holds.
		if(isCreated.get() && config.isOpenRightAway){
			for(String fullFileName : createdPaths) {
				performOpening(fullFileName);
			}
		}
		// Opening happens before this check, so files from a partly failed run are still opened;
		// the result is true only if at least one image was made and none failed.
		if(!isCreated.get() || isFailed.get()){
			return false;
		}
		return true;
	}

	/**
	 * Uses depth 32, which takes the device-dependent image path in the overload below.
	 */
	private static boolean createPicture(ImageLoader imageLoader,
			TreeItem treeItem, ITestonaEditor editor,
			boolean exportDiagram, boolean exportTestCases, List<String> columns, List<TestItem> testItems, ExportConfiguration config) {
		return createPicture(imageLoader, treeItem, editor,
				exportDiagram, exportTestCases, columns, testItems, config, 32);
	}

	/**
	 * Draws treeItem, or the whole tree when it is null, and stores the pixels in imageLoader; it
	 * returns false only for a too-wide BMP in editor mode. Saving is left to the caller, which
	 * reads config.imageFormat afterwards, so a switch to PNG made here takes effect.
	 */
	private static boolean createPicture(ImageLoader imageLoader,
			TreeItem treeItem, ITestonaEditor editor,
			boolean exportDiagram, boolean exportTestCases, List<String> columns,  List<TestItem> testItems, ExportConfiguration config, int depth) {

			ThemeManager.getINSTANCE().setBeeingExported(true);// needed by paintToGraphics

			final IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();

			// Counted before any editor is opened, so the later comparison can tell whether this
			// call added a temporary editor.
			int numberOfEditors = activePage.getEditorReferences().length;

			// A null treeItem on an editor that shows a subtree still needs a fresh editor, this
			// time for the whole tree.
			boolean isSubTree = treeItem != null || editor.getTestonaDiagram().isSubtree();
			if (isSubTree ) {
				if( treeItem == null ) {
					// case for the whole tree
					editor = EditorHelper.openEditor(EditorHelper.getFullFileName(editor));
				} else {
					// cases for subtrees
					editor = EditorHelper.openEditor(EditorHelper.getFullFileName(editor), treeItem.getId());
				}
				// activate the editor to let it draw itself
				activePage.activate(editor);

				// process the events that are queued waiting
				while(activePage.getWorkbenchWindow().getShell().getDisplay().readAndDispatch());
			}

			// Asked only after the queued events were handled, so a newly opened and activated
			// editor has processed them before it is measured.
			Point size = editor.getPaintSize(exportDiagram, exportTestCases, columns, testItems);

			Image bimage;
			// Any depth other than 32 builds the image from ImageData with a direct palette of
			// red, green and blue masks; its pixels start at zero, which is why it is filled white
			// before painting.
			if(depth != 32){
				ImageData imageData = new ImageData(size.x, size.y, depth, new PaletteData(0xFF, 0xFF00, 0xFF0000));
				bimage = new Image(PlatformUI.getWorkbench().getDisplay(), imageData);
			} else {
				bimage = new Image(PlatformUI.getWorkbench().getDisplay(), size.x, size.y);
			}
			GC gc = new GC(bimage);
			gc.setAntialias(SWT.ON);
			SWTGraphics graphics = new SWTGraphics(gc);

			if( depth != 32 ){
				gc.setBackground(new Color(gc.getDevice(), new RGB(255, 255, 255)));
				gc.fillRectangle(0, 0, size.x, size.y);
			}

			editor.paintToGraphics(graphics, exportDiagram, exportTestCases, columns, testItems);

			// cope with bitmaps that are too big...
			ImageData imageData = bimage.getImageData();
			// The check uses width times bit depth, e.g. 8200 pixels wide at depth 32 gives
			// 262400, which reaches the limit.
			if( ImageFormat.BMP.equals(config.imageFormat) ) {
				if( (imageData.width * imageData.depth) >= 261400 ) { // size limit for BMP export
					// Editor mode tells the user, releases the three graphics resources and the
					// export flag and returns false; CLI mode instead switches config.imageFormat
					// to PNG and carries on, and the caller's save then uses PNG.
					if (!config.isEditorCliMode) {
						// editor mode
						MessageBox dialog = new MessageBox(activePage.getWorkbenchWindow().getShell(), 256);
						dialog.setText("Error");
						dialog.setMessage("Image too big to export as BMP.\nPlease choose PNG to export.");
						dialog.open();
						graphics.dispose();
						gc.dispose();
						bimage.dispose();
						ThemeManager.getINSTANCE().setBeeingExported(false);
						return false;
					}else{
						// CLI mode
						config.imageFormat = ImageFormat.PNG;
						Logger.warn("Image too big to export as BMP! Format was changed to PNG!");
					}
				}
			}
			// The data is taken before the image is disposed below; getImageData returns a
			// separate copy, so the loader keeps valid pixels.
			imageLoader.data = new ImageData[] { imageData };

			// Closes only when this call raised the editor count, so an editor that was already
			// open stays open.
			if (treeItem != null
					&& numberOfEditors < activePage.getEditorReferences().length) {
				// temp editor who was created to export the subtree will be
				// closed
				activePage.closeEditor(editor, false);
			}

			graphics.dispose();
			gc.dispose();
			bimage.dispose();

			// we are no longer in the export process
			ThemeManager.getINSTANCE().setBeeingExported(false);

			return true;
	}

	public static boolean exportToStream(OutputStream outStream,
			TreeItem treeItem, ExportConfiguration config, ITestonaEditor editor) {
		return exportToStream(outStream, treeItem, config, editor, 32);
	}

	public static boolean exportToStream(OutputStream outStream,
			TreeItem treeItem, Map<String, String> config, ITestonaEditor editor, int depth) {
		// Builds an ExportConfiguration from the raw map so map-based callers reach the same
		// drawing path.
		return exportToStream(outStream, treeItem, new ExportConfiguration(editor, config), editor, depth);
	}

	public static boolean exportToStream(OutputStream outStream,
					TreeItem treeItem, ExportConfiguration config, ITestonaEditor editor, int depth) {
		ImageLoader imageLoader = new ImageLoader();

		// Unlike the file path, items here also go through the editor's "variantFilter" after
		// expansion.
		List<TestItem> testItems = ExporterUtil.getTestItemsToExport(config);
		testItems = TestItemSelectionUtil.expand(testItems);

		testItems = editor.getFilterManager().filterElements(testItems,
				"variantFilter");

		// Writes to the stream only when drawing succeeded; the format is read after
		// createPicture, so a CLI switch from BMP to PNG is honoured.
		if (createPicture(imageLoader, treeItem, editor, config.isExportDiagram, config.isExportTestCases, config.columns, testItems, config, depth)) {
			imageLoader
					.save(outStream, imageFormat2SwtFileFormat(config.imageFormat));
			return true;
		}
		return false;
	}

	/**
	 * <b>Returns:</b> ".bmp", ".jpg", ".png" or ".svg"
	 */
	static String getFileTypeExtension(ImageFormat format) {
		// For example JPG gives ".jpg".
		return "." + format.toString().toLowerCase();
	}

	/**
	 * Creates an image of the given tree item and saves it to the given file.
	 */
	private boolean createPicture(String fileString, TreeItem treeItem,
			ExportConfiguration configuration) {
		// A fresh loader per file, so no image data carries over between images.
		ImageLoader imageLoader = new ImageLoader();

		boolean exportDiagram = configuration.isExportDiagram;
		boolean exportTestCases = configuration.isExportTestCases;

		List<TestItem> testItems = ExporterUtil.getTestItemsToExport(configuration);
		testItems = TestItemSelectionUtil.expand(testItems);

		List<String> columns = configuration.columns;

		// Paints through the editor field rather than a parameter; the save format is read only
		// after drawing, for the same reason as in exportToStream.
		if (createPicture(imageLoader, treeItem, editor, exportDiagram, exportTestCases, columns, testItems, configuration)) {
			imageLoader
					.save(fileString, imageFormat2SwtFileFormat(configuration.imageFormat));
			return true;
		}
		return false;
	}

	/**
	 * SVG falls through to -1; export sends SVG to its own exporter before any raster save.
	 */
	private static int imageFormat2SwtFileFormat(ImageFormat imageFormat) {
		switch (imageFormat) {
		case BMP:
			return SWT.IMAGE_BMP;
		case PNG:
			return SWT.IMAGE_PNG;
		case JPG:
			return SWT.IMAGE_JPEG;
		default:
			return -1;
		}
	}

	/**
	 * -1 selects the tree's root node. Any other ID is looked up; one that does not name a
	 * TreeItem gives null, so the whole tree is drawn.
	 */
	private static TreeItem getRoot(TestonaObject cteObj, int id) {
		TreeItem item;
		if (id == -1) {
			item = cteObj.getTree().getRootNode();
		} else {
			item = getTreeItem(cteObj, id);
		}
		return item;
	}

	@Override
	public List<IConfigurationProperty> getConfigurationProperties() {
		List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
		properties.add(new OutputFilenameProp());
		properties.add(new ImageFormatProp());
		properties.add(new FileAlreadyExistsHandlingProp());
		// diagram and test cases (if any existend)
		properties.add(ExportProperties.ExportDiagram);
		properties.add(ExportProperties.ExportTestCases);
		// extend filename
		properties.add(ExportProperties.ExtendFilename);
		// open file
		properties.add(ExportProperties.OpenRightAway);
		// command line mode
		properties.add(ExportProperties.CliMode);
		// list of subtrees to export
		properties.add(new SubtreeRootIDsProp());
		// active columns
		properties.add(new ColumnsProp());
		// test items
		properties.add(new TestItemsProp());
		return properties;
	}

	@Override
	public Map<String, String> getDefaultConfiguration(ITestonaEditor editor){
		// A default name "model" with format PNG becomes "model.png"; the name is extended here
		// without the dot check that export applies.
		Map<String, String> result = super.getDefaultConfiguration(editor);
		String fullFileName = new OutputFilenameProp().get(result);
		ImageFormat formatName = new ImageFormatProp().get(result);
		new OutputFilenameProp().set(result, fullFileName + "." + formatName.toString().toLowerCase());
		return result;
	}
}
