package com.zalnono.testona.managers;

import com.zalnono.testona.part.TestonaDiagramEditorPlugin;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Path;
import org.eclipse.gmf.runtime.diagram.ui.editpolicies.DecorationEditPolicy;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Singleton Manager responsible for tagIcons associated with a {@link DecorationEditPolicy.DecoratorTarget}
 * and an {@link Image}. Images are loaded from the given url or created dynamically when needed.
 * Multiple {@link DecorationEditPolicy.DecoratorTarget} share same {@link Image}.
 * Images are disposed if they are not used anymore by any {@link DecorationEditPolicy.DecoratorTarget}.
 */
public class TestonaTagIconManager {

	/**
	 * Created on the first getInstance call and kept for the rest of the session.
	 */
	private static TestonaTagIconManager testonaTagIconManager = null;

	/**
	 * Maps a path or url to its image. Several keys may point to the same image.
	 */
	private Map<String, Image> imageMap = new HashMap<>();

	/**
	 * One entry per target and image pairing. removeAllIconImageUsedByTarget uses these entries to
	 * decide when an image may be disposed.
	 */
	private List<TargetImage> targetList = new ArrayList<>();

	/**
	 * Returns always the same instance of this class.
	 * 
	 * @return instance of TestonaTagIconManager
	 */
	public static TestonaTagIconManager getInstance() {
		if (testonaTagIconManager == null) {
			testonaTagIconManager = new TestonaTagIconManager();
		}
		return testonaTagIconManager;
	}

	/**
	 * Associates the given {@link Image}, stored under the url {@link String},
	 * with the given {@link DecorationEditPolicy.DecoratorTarget}.
	 * 
	 * @param decoratorTarget
	 * @param url
	 * @param img
	 */
	public void addIconImage(DecorationEditPolicy.DecoratorTarget decoratorTarget, String url, Image img) {
		TargetImage targetImage = new TargetImage();
		targetImage.image = img;
		targetImage.target = decoratorTarget;
		targetList.add(targetImage);
		imageMap.put(url, img);
	}

	/**
	 * Receives an {@link Image} from the stored {@link Image}s or creates it from the path.
	 * 
	 * @param path
	 * @return {@link Image}
	 */
	public Image getImage(String path) {

		// Images created here are cached but have no entry in targetList. They are disposed only
		// if they are also registered through addIconImage.
		Image image = imageMap.get(path);

		if (image == null) {
			image = createImage(path);
			imageMap.put(path, image);
		}
		return image;

	}

	/**
	 * Creates a {@link Image} out of the file
	 * 
	 * @param file
	 * @return {@link Image}
	 */
	public static Image createImage(String file) {
		Image image;

		if (file == null) {
			return null;
		}
		Path path = new Path(file);

		// Absolute paths are loaded from the file system. Relative paths are resolved inside the
		// diagram editor plugin's bundle.
		if (path.isAbsolute()) {
			image = new Image(Display.getCurrent(), file);
		} else {

			URL url = FileLocator.find(TestonaDiagramEditorPlugin.getInstance().getBundle(), path, null);
			ImageDescriptor imgDescr = ImageDescriptor.createFromURL(url);
			image = imgDescr.createImage();
		}

		return image;
	}

	/**
	 * Disposes all {@link Image} which are used only by the given {@link DecorationEditPolicy.DecoratorTarget}.
	 * 
	 * @param decoratorTarget
	 */
	public void removeAllIconImageUsedByTarget(DecorationEditPolicy.DecoratorTarget decoratorTarget) {
		// An image is disposed only when no other target still uses it. Before that, all of its
		// targetList entries and map keys are removed, so getImage cannot return a disposed image.
		List<Image> foundImages = new ArrayList<>();

		for (TargetImage targetImage : targetList) {
			// Targets and images are compared by identity, not equals.
			if (targetImage.target == decoratorTarget) {
				foundImages.add(targetImage.image);
			}
		}

		for (Image i : foundImages) {
			boolean delete = true;
			for (TargetImage targetImage : targetList) {
				if (targetImage.image == i && targetImage.target != decoratorTarget) {
					delete = false;
					break;
				}
			}
			if (!delete) {
				for (int n = targetList.size() - 1; n >= 0; n--) {
					TargetImage targetImage = targetList.get(n);
					if (targetImage.image == i && targetImage.target == decoratorTarget) {
						targetList.remove(n);
					}
				}
			}
			if (delete) {
				ArrayList<TargetImage> delTargetImage = new ArrayList<>();
				for (TargetImage targetImage : targetList) {
					if (targetImage.image == i) {
						delTargetImage.add(targetImage);
					}
				}
				for (TargetImage targetImage : delTargetImage) {
					targetList.remove(targetImage);
				}
				ArrayList<String> delKeys = new ArrayList<>();
				for (String s : imageMap.keySet()) {
					if (imageMap.get(s) == i) {
						delKeys.add(s);
					}
				}
				for (String key : delKeys) {
					imageMap.remove(key);
				}

				if (i != null && !i.isDisposed()) {
					i.dispose();

				}
			}
		}
	}

	private static class TargetImage {
		public Image image;
		public DecorationEditPolicy.DecoratorTarget target;
	}
}
