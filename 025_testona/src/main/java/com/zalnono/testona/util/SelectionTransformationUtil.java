package com.zalnono.testona.util;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.gef.EditPart;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;

/**
 * Maps UI selections such as edit parts, notation views and adaptables to the model elements
 * behind them.
 */
public class SelectionTransformationUtil {
    /**
     * Only the first element of a structured selection is used. Each step works on the result of
     * the step before it.
     */
    public static Object transformSelection(final Object selected) {
        Object o = selected;
        if (selected instanceof IStructuredSelection) {
            // Get first object of selection
            o = ((IStructuredSelection) selected).getFirstElement();
        }
        // An edit part whose model is not a View maps to null, not to the edit part itself.
        if (o instanceof EditPart) {
            // Get view or direct object
            final Object model = ((EditPart) o).getModel();
            // Either one, nothing or unknown object
            o = model instanceof View ? ((View) model).getElement() : null;
        }
        if (o instanceof View) {
            // Get element at View
            o = ((View) o).getElement();
        }
        // Adaptables without a View adapter are returned unchanged.
        if (o instanceof IAdaptable) {
            // Get serializeable object
            final View view = ((IAdaptable) o).getAdapter(View.class);
            if (view != null) {
                // Get element at View
                o = view.getElement();
            }
        }
        return o;
    }

    /**
     * Anything but an IStructuredSelection gives an empty array. Elements that map to null stay as
     * null entries, so the array is as long as the selection.
     */
    public static Object[] transformMultiSelection(final Object selected) {
        Object o = selected;
        final LinkedList<Object> result = new LinkedList<>();
        if (selected instanceof IStructuredSelection) {
            // Iterate over all selected objects
            final Iterator<?> iter = ((IStructuredSelection) selected).iterator();
            while (iter.hasNext()) {
                o = iter.next();
                if (o instanceof EditPart) {
                    // Get view or direct object
                    final Object model = ((EditPart) o).getModel();
                    // Either one, nothing or unknown object
                    o = model instanceof View ? ((View) model).getElement() : null;
                }
                if (o instanceof View) {
                    // Get element at View
                    o = ((View) o).getElement();
                }
                if (o instanceof IAdaptable) {
                    // Get serializeable object
                    final View view = ((IAdaptable) o).getAdapter(View.class);
                    if (view != null) {
                        // Get element at View
                        o = view.getElement();
                    }
                }
                result.add(o);
            }
        }
        return result.toArray();
    }

    /**
     * Transform Current ISelection into an array of selected elements.
     *
     * @param selection ISelection, e.g. Treestructure in Comment dialog.
     * @param type Descriptor of return type of transformed elements.
     * @return List with selection as transformed element list.
     */
    public static <T> List<T> transformMultiSelection(final ISelection selection, final Class<T> type) {
        // A non-structured selection, including null, gives an empty immutable list.
        if (selection instanceof IStructuredSelection strucSelection) {
            return transformMultiSelection(strucSelection.toList(), type);
        }
        else {
            return Collections.<T>emptyList();
        }
    }

    /**
     * Transform Current ISelection into an array of selected elements.
     *
     * @param selection ISelection, e.g. Treestructure in Comment dialog.
     * @param type Descriptor of return type of transformed elements.
     * @return List with selection as transformed element list.
     */
    public static <T> List<T> transformMultiSelection(final List<?> selection, final Class<T> type) {
        // Elements that map to null or to another type are dropped, so the list can be shorter
        // than the selection.
        final LinkedList<T> result = new LinkedList<>();
        for (final Object obj : selection) {
            final T item = transformSelection(obj, type);
            if (item != null) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Only one branch applies here, so a View's element is not unwrapped a second time through
     * IAdaptable.
     */
    private static <T> T transformSelection(final Object obj, final Class<T> type) {
        Object newObj = obj;
        if (obj instanceof EditPart) {
            // Get view or direct object
            final Object model = ((EditPart) obj).getModel();
            // Either one, nothing or unknown object
            newObj = model instanceof View ? ((View) model).getElement() : null;
        }
        else if (obj instanceof View) {
            // Get element at View
            newObj = ((View) obj).getElement();
        }
        else if (obj instanceof IAdaptable) {
            // Get serializeable object
            final View view = ((IAdaptable) obj).getAdapter(View.class);
            if (view != null) {
                // Get element at View
                newObj = view.getElement();
            }
        }

        return cast(newObj, type);
    }

    private static <T> T cast(final Object o, final Class<T> clazz) {
        try {
            // Class.cast accepts null, so unmapped elements come back as null; elements of the
            // wrong type also give null.
            return clazz.cast(o);
        }
        catch (final ClassCastException e) {
            return null;
        }
    }
}
//end of class
