package com.zalnono.testona.edit.parts;

/**
 * Interface for edit parts that provide a primary rotatable figure.
 */
public interface IRotatableFigureEditPart {
    
    /**
     * Gets the primary rotatable figure for this edit part.
     * @return the RotatableRectangleFigure
     */
    RotatableRectangleFigure getPrimaryShape();
}
