package com.zalnono.testona.properties;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * A button image with a bar of the current colour over its bottom rows, as on the fill colour
 * button. Without a colour the image is the basic image alone.
 */
public class ColorOverlayImageDescriptor extends ImageDescriptor {

	private static final int BAR_HEIGHT = 3;

	private final ImageData basicImageData;

	private final RGB color;

	public ColorOverlayImageDescriptor(ImageData basicImageData, RGB color) {
		this.basicImageData = basicImageData;
		this.color = color;
	}

	/**
	 * Only the 100% zoom is drawn; JFace scales it for other zoom levels.
	 */
	@Override
	public ImageData getImageData(int zoom) {
		if (zoom != 100) {
			return null;
		}
		ImageData basic = basicImageData;
		ImageData data = new ImageData(basic.width, basic.height, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		// transparency of a GIF is a transparent pixel value; other images carry alpha data
		ImageData mask = basic.getTransparencyType() == SWT.TRANSPARENCY_PIXEL
				|| basic.getTransparencyType() == SWT.TRANSPARENCY_MASK ? basic.getTransparencyMask() : null;
		for (int x = 0; x < basic.width; x++) {
			for (int y = 0; y < basic.height; y++) {
				boolean bar = color != null && y >= basic.height - BAR_HEIGHT;
				RGB rgb = bar ? color : basic.palette.getRGB(basic.getPixel(x, y));
				data.setPixel(x, y, data.palette.getPixel(rgb));
				int alpha = bar ? 255 : mask != null ? (mask.getPixel(x, y) == 0 ? 0 : 255) : basic.getAlpha(x, y);
				data.setAlpha(x, y, alpha);
			}
		}
		return data;
	}
}
