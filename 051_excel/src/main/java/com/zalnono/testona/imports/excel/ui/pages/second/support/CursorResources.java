/*
 * Holds the two cursors the second page switches between: a standard arrow and a west-east resize
 * cursor. initCursors creates both on a display. disposeCursors releases them, and it needs both
 * to be set because it calls dispose on each with no null check.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.support;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Cursor;
import org.eclipse.swt.widgets.Display;

public class CursorResources
{
    private Cursor arrowCursor;
    private Cursor resizeCursor;

    public Cursor getArrowCursor()
    {
        return arrowCursor;
    }

    public void setArrowCursor(Cursor _arrowCursor)
    {
        arrowCursor = _arrowCursor;
    }

    public Cursor getResizeCursor()
    {
        return resizeCursor;
    }

    public void setResizeCursor(Cursor _resizeCursor)
    {
        resizeCursor = _resizeCursor;
    }

    public void disposeCursors()
    {
        getArrowCursor().dispose();
        getResizeCursor().dispose();
    }

    public void initCursors(Display display)
    {
        setArrowCursor(new Cursor(display, SWT.CURSOR_ARROW));
        setResizeCursor(new Cursor(display, SWT.CURSOR_SIZEWE));
    }
}
