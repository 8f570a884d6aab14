/*
 * Adapts an SWT mouse event to IModifierState by copying the event's modifier bit mask at
 * construction, so later changes to the event do not affect it. It then tests that mask for the
 * Shift and Ctrl bits.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.support;

import com.zalnono.testona.imports.excel.selection.requiredInterfaces.IModifierState;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;

public class ModifierState implements IModifierState
{
    private final int stateMask;

    public ModifierState(MouseEvent _e)
    {
        stateMask = _e.stateMask;
    }

    @Override
    public boolean isShiftKeyPressed()
    {
        // A nonzero AND means the bit is set, whatever other keys or mouse buttons are held too.
        if ((stateMask & SWT.SHIFT) != 0) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isControlKeyPressed()
    {
        if ((stateMask & SWT.CTRL) != 0) {
            return true;
        }

        return false;
    }
}
