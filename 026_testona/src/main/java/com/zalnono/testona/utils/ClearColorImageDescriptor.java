package com.zalnono.testona.utils;

import org.eclipse.swt.graphics.RGB;

/**
 * The swatch of the "Clear" colour entry: white crossed by a red diagonal, meaning "no colour".
 */
public class ClearColorImageDescriptor extends ColorImageDescriptor {

	private static final RGB WHITE = new RGB(0xFF, 0xFF, 0xFF);

	private static final RGB RED = new RGB(0xFF, 0x00, 0x00);

	public ClearColorImageDescriptor() {
		super(WHITE);
	}

	/**
	 * The diagonal runs from the bottom left to the top right corner.
	 */
	@Override
	protected RGB getFill(int x, int y) {
		return x + y == SIZE - 1 ? RED : WHITE;
	}
}
