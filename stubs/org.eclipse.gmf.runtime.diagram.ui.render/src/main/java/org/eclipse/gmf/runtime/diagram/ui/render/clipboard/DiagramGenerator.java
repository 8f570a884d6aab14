/*
 * Stand-in for GMF's DiagramGenerator (bundle org.eclipse.gmf.runtime.diagram.ui.render), written for this project:
 * paints edit parts of a diagram into an image: the figures of the parts, translated so that their joint bounds
 * start at the image's origin.
 */
package org.eclipse.gmf.runtime.diagram.ui.render.clipboard;

import java.util.List;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.widgets.Display;

public abstract class DiagramGenerator {

	private static final int MARGIN = 10;

	private final DiagramEditPart diagramEditPart;

	protected DiagramGenerator(DiagramEditPart diagramEditPart) {
		this.diagramEditPart = diagramEditPart;
	}

	protected DiagramEditPart getDiagramEditPart() {
		return diagramEditPart;
	}

	/**
	 * @return the bounds of the parts' figures together, with a margin
	 */
	protected Rectangle calculateImageRectangle(List editParts) {
		Rectangle result = null;
		for (Object o : editParts) {
			if (o instanceof GraphicalEditPart) {
				IFigure figure = ((GraphicalEditPart) o).getFigure();
				if (figure.isVisible()) {
					result = result == null ? figure.getBounds().getCopy() : result.getUnion(figure.getBounds());
				}
			}
		}
		if (result == null) {
			return new Rectangle(0, 0, 1, 1);
		}
		return result.expand(MARGIN, MARGIN);
	}

	/**
	 * @return the parts painted into an SWT image data (white background)
	 */
	protected ImageData createImageData(List editParts) {
		Rectangle area = calculateImageRectangle(editParts);
		Display display = Display.getDefault();
		Image image = new Image(display, Math.max(1, area.width), Math.max(1, area.height));
		GC gc = new GC(image);
		try {
			gc.setBackground(display.getSystemColor(org.eclipse.swt.SWT.COLOR_WHITE));
			gc.fillRectangle(0, 0, area.width, area.height);
			SWTGraphics graphics = new SWTGraphics(gc);
			graphics.translate(-area.x, -area.y);
			for (Object o : editParts) {
				if (o instanceof GraphicalEditPart) {
					IFigure figure = ((GraphicalEditPart) o).getFigure();
					if (figure.isVisible()) {
						graphics.pushState();
						figure.paint(graphics);
						graphics.popState();
					}
				}
			}
			graphics.dispose();
			return image.getImageData();
		} finally {
			gc.dispose();
			image.dispose();
		}
	}

	/**
	 * @return the parts painted into an AWT image
	 */
	public java.awt.Image createAWTImageForParts(List editParts) {
		ImageData data = createImageData(editParts);
		java.awt.image.BufferedImage result = new java.awt.image.BufferedImage(data.width, data.height,
				java.awt.image.BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < data.height; y++) {
			for (int x = 0; x < data.width; x++) {
				org.eclipse.swt.graphics.RGB rgb = data.palette.getRGB(data.getPixel(x, y));
				result.setRGB(x, y, (rgb.red << 16) | (rgb.green << 8) | rgb.blue);
			}
		}
		return result;
	}
}
