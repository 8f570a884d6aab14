/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.provider.spec;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.util.ResourceLocator;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.edit.provider.ComposedImage;

/**
 * Puts the mark of a difference's kind (added, deleted, changed, moved) over an image. The marks
 * are the locator's images full/ovr16/add_ov, del_ov, chg_ov and mov_ov: 16x16 pictures that
 * are transparent outside their bottom-right corner.
 */
public class OverlayImageProvider {
	private final ResourceLocator resourceLocator;

	public OverlayImageProvider(ResourceLocator resourceLocator) {
		this.resourceLocator = resourceLocator;
	}

	/**
	 * The image (a URL or anything EMF's image registry takes) with the mark of the difference's
	 * kind on top.
	 */
	public Object getComposedImage(Diff diff, Object image) {
		List<Object> images = new ArrayList<Object>();
		images.add(image);
		images.add(resourceLocator.getImage("full/ovr16/" + overlayName(diff)));
		return new ComposedImage(images);
	}

	private static String overlayName(Diff diff) {
		switch (diff.getKind()) {
			case ADD:
				return "add_ov.png";
			case DELETE:
				return "del_ov.png";
			case MOVE:
				return "mov_ov.png";
			default:
				return "chg_ov.png";
		}
	}
}
