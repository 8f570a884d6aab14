/*
 * Stand-in for Draw2d's ImageFigure, written for this project: one image, centred in the client
 * area; its preferred size is the image's.
 */
package org.eclipse.draw2d;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.swt.graphics.Image;

public class ImageFigure extends Figure {

	/**
	 * The image is fixed here and always centred; Draw2d's ImageFigure can replace it with
	 * setImage and align it otherwise.
	 */
	private final Image image;

	public ImageFigure(Image image) {
		this.image = image;
	}

	public Image getImage() {
		return image;
	}

	@Override
	public Dimension getPreferredSize(int wHint, int hHint) {
		if (prefSize != null) {
			return prefSize;
		}
		Insets insets = getInsets();
		Dimension d = image == null ? new Dimension() : new Dimension(image.getBounds().width, image.getBounds().height);
		return d.expand(insets.getWidth(), insets.getHeight());
	}

	@Override
	protected void paintFigure(Graphics graphics) {
		super.paintFigure(graphics);
		if (image == null) {
			return;
		}
		Rectangle area = getClientArea();
		org.eclipse.swt.graphics.Rectangle size = image.getBounds();
		graphics.drawImage(image, area.x + (area.width - size.width) / 2, area.y + (area.height - size.height) / 2);
	}
}
