/*
 * Fills a composite with a background image stretched to its current size, taking the dark or
 * regular image from the plug-in's image registry according to the active theme. Every resize
 * makes a new scaled copy, sets it as the background and disposes the previous copy, and the last
 * copy is disposed along with the composite. The registry images themselves are never disposed
 * here.
 */
package com.zalnono.testona.welcome.ui;

import com.zalnono.testona.welcome.Activator;
import com.mirono.shared.themeswitching.ThemeSwitching;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class BackgroundComposite extends Composite {

	private Image resizedBackgroundImage;

	public BackgroundComposite(Composite parent, int style) {
		super(parent, style);

		addListener(SWT.Resize, new Listener() {
			@Override
			public void handleEvent(Event event) {
				redrawBackgroundImage();	
			}});
		addListener(SWT.Dispose, new Listener() {
			@Override
			public void handleEvent(Event event) {
				if (resizedBackgroundImage != null) {
					resizedBackgroundImage.dispose();
					resizedBackgroundImage = null;
				}
			}});
	}
	
	public void redrawBackgroundImage() {
		Image backgroundImage;
		if (ThemeSwitching.isDarkModeActive()) {
			backgroundImage = Activator.getDefault().getImageRegistry().get("backgroundDark");
		} else {
			backgroundImage = Activator.getDefault().getImageRegistry().get("background");
		}
			
		// The old copy is disposed only after the new one is set, so the composite never shows a
		// disposed image.
		Image oldImage = resizedBackgroundImage;
		resizedBackgroundImage = getResizedBackgroundImage(backgroundImage);
		setBackgroundImage(resizedBackgroundImage);
		if (oldImage != null) {
			oldImage.dispose();
		}
	}

	/**
	 * Allocates a new Image of the composite's current size on every call; a zero width or height
	 * is raised to one pixel.
	 */
	public Image getResizedBackgroundImage(Image backgroundImage) {
		// A 0x300 composite gives a 1x300 image, because SWT rejects images with a zero width or
		// height.
		int w = Math.max(1, getSize().x);
		int h = Math.max(1, getSize().y);
		Image newImage = new Image(Display.getDefault(), w, h);
		GC gc = new GC(newImage);
		
		// set rendering options
		gc.setAntialias(SWT.ON);
		gc.setInterpolation(SWT.HIGH);
		
		// draw scaled image
        gc.drawImage(backgroundImage,
            0, 0, backgroundImage.getBounds ().width, backgroundImage.getBounds ().height, 
            0, 0, w, h);
        // The caller owns the returned image and must dispose it.
        gc.dispose();
        
        return newImage;
	}
	
}
