/*
 * Shows, updates or hides a field decoration so that it reflects a validation message.
 */
package com.zalnono.shared.ui.utils;

import java.util.Objects;

import org.eclipse.jface.fieldassist.ControlDecoration;
import org.eclipse.jface.fieldassist.FieldDecorationRegistry;
import org.eclipse.swt.graphics.Image;

public class ControlDecorationHelper {

	/**
	 * A non-null message shows the decoration with the standard error or warning image and uses
	 * the message as its description; null hides it. Each setter is called only when its value
	 * differs, so repeated calls with the same status leave the decoration untouched.
	 */
	public static void setDecoratorStatus(ControlDecoration decor, String message, boolean isError) {
		if (message != null) {
			if (!Objects.equals(decor.getDescriptionText(), message)) {
				decor.setDescriptionText(message);
			}
			Image image;
			if (isError) {
				image = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_ERROR).getImage();
			} else {
				image = FieldDecorationRegistry.getDefault().getFieldDecoration(FieldDecorationRegistry.DEC_WARNING).getImage();
			}
			if (decor.getImage() != image) {
				decor.setImage(image);
			}
			if (!decor.isVisible()) {
				decor.show();
			}
		} else {
			if (decor.isVisible()) {
				decor.hide();
			}
		}
	}
	
}
