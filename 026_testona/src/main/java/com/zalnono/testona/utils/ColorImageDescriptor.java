package com.zalnono.testona.utils;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.PaletteData;
import org.eclipse.swt.graphics.RGB;

/**
 * A 16x16 colour swatch for colour menus: the colour framed by a one-pixel dark grey border.
 */
public class ColorImageDescriptor extends ImageDescriptor {

	protected static final int SIZE = 16;

	protected static final RGB BORDER = new RGB(0x40, 0x40, 0x40);

	private final RGB rgb;

	public ColorImageDescriptor(RGB rgb) {
		this.rgb = rgb;
	}

	/**
	 * Only the 100% zoom is drawn; JFace scales it for other zoom levels.
	 */
	@Override
	public ImageData getImageData(int zoom) {
		if (zoom != 100) {
			return null;
		}
		ImageData data = new ImageData(SIZE, SIZE, 24, new PaletteData(0xFF0000, 0x00FF00, 0x0000FF));
		for (int x = 0; x < SIZE; x++) {
			for (int y = 0; y < SIZE; y++) {
				boolean border = x == 0 || y == 0 || x == SIZE - 1 || y == SIZE - 1;
				data.setPixel(x, y, data.palette.getPixel(border ? BORDER : getFill(x, y)));
			}
		}
		return data;
	}

	/**
	 * The colour of an inner pixel.
	 */
	protected RGB getFill(int x, int y) {
		return rgb;
	}
}
