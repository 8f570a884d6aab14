package com.zalnono.shared.database.ui.extension;

import com.zalnono.shared.database.ITableAdapter;

import java.util.List;

import org.eclipse.swt.graphics.Image;

/**
 * The implementations of this interface supports the user of this database generic plugin to implement individual
 * functionalities in a specific implementation.
 */
public interface IExtraFunctionalitiesHandler {
    /**
     * The factory asks for this once per contribution and stores the result in the button
     * properties.
     */
    public Image getButtonImage();
    public Object handleCheckboxSelectionEvent(ITableAdapter table);
    public Object handleButtonSelectionEvent(List<ITableAdapter> tables);
}
