package com.zalnono.shared.database.ui.extension;

import org.eclipse.swt.graphics.Image;

/**
 * Data transfer object class which supports the generation of a new button and checkbox in the openTable view. If the
 * button or the checkbox is pressed, specific actions from implementations of the <code>IExtraFunctionalitiesHandler</code>
 * interface are invoked.
 */
public class ExtraFunctionalitiesButtonProperties {
    /**
     * Any of these fields may be null when the contribution leaves the attribute out or the
     * handler returns no image.
     */
    private String buttonLabel;
    private Image buttonImage;
    private String buttonTooltipText;
    private String checkboxLabel;

    /**
     * equals and hashCode are not overridden, so the factory's map keys these objects by identity:
     * two contributions with identical labels stay separate, and lookups need the exact instance
     * the factory returned.
     */
    public ExtraFunctionalitiesButtonProperties(String buttonLabel, Image buttonImage, String buttonTooltipText, String checkboxLabel) {
        this.buttonLabel = buttonLabel;
        this.buttonImage = buttonImage;
        this.buttonTooltipText = buttonTooltipText;
        this.checkboxLabel = checkboxLabel;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public Image getButtonImage() {
        return buttonImage;
    }

    public String getButtonTooltipText() {
        return buttonTooltipText;
    }

    public String getCheckboxLabel() {
        return checkboxLabel;
    }
}
