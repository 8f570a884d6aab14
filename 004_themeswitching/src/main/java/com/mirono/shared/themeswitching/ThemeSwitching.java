package com.mirono.shared.themeswitching;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.e4.ui.css.swt.theme.IThemeEngine;
import org.eclipse.e4.ui.css.swt.theme.IThemeManager;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;

/**
 * Tells registered listeners whether the dark theme {@link ThemeSwitching#ID_DARK_THEME} or another theme such as the light theme {@link ThemeSwitching#ID_DEFAULT_THEME} is active.
 *
 * Usage: Call {@link ThemeSwitching#setTheme()} somewhere in your code. Call {@link ThemeSwitching#addListener(IThemeChangedListener)} on a component where you need to call an update function if the theme changes and implement the {@link IThemeChangedListener}
 */
public class ThemeSwitching {

    public static final String ID_DEFAULT_THEME = "com.zalnono.testona.diagram.default";
    public static final String ID_DARK_THEME = "com.zalnono.testona.diagram.dark_theme";


    /**
     * Display.getCurrent() is only non-null on a UI thread, so these colors depend on which thread
     * first loads this class.
     */
    public static final Color DARK_MODE_BG_COLOR = new Color(Display.getCurrent(),81,86,88);
    public static final Color WHITE = new Color(Display.getCurrent(), 255,255,255);
    public static final Color BLACK = new Color(Display.getCurrent(), 0,0,0);
    public static final Color LIGHT_GREY = new Color(Display.getCurrent(), 240, 240, 240);
    public static final Color DARK_MODE_BG_COLOR_2 = new Color(Display.getCurrent(), 47, 47, 47);

    /**
     * Adding the same listener twice notifies it twice.
     */
    private static List<IThemeChangedListener> listeners = new LinkedList<IThemeChangedListener>();


    /**
     * reads the currently active theme and notifies all listeners so they can adjust their colors
     */
    public static void setTheme(){
        // Nothing is stored; each listener reads the active theme from the engine when notified.
        notifyListeners();
    }

    private static void notifyListeners(){
        for(IThemeChangedListener iThemeChangedListener : listeners){
            // The dark mode check runs once per listener, repeating the service lookup each time.
            iThemeChangedListener.onThemeChange(isDarkModeActive());
        }
    }

    private static IThemeEngine getEngine(){
        BundleContext context = FrameworkUtil.getBundle(ThemeSwitching.class).getBundleContext();

        ServiceReference<?> serviceRef = context.getServiceReference(IThemeManager.class.getName());
        IThemeManager themeManager = (IThemeManager) context.getService(serviceRef);
        // The engine is looked up for the calling thread's current display.
        IThemeEngine engine = themeManager.getEngineForDisplay(Display.getCurrent());
        context.ungetService(serviceRef);
        return engine;
    }

    public static boolean isDarkModeActive(){
        // No active theme counts as light mode.
        if(getEngine().getActiveTheme() == null){
            return false;
        }
        // Any theme other than the dark id, including the default, gives false.
        return getEngine().getActiveTheme().getId().equals(ID_DARK_THEME);
    }

    public static void addListener(IThemeChangedListener listener){
        listeners.add(listener);
    }

    public static void removeListener(IThemeChangedListener listener){
        listeners.remove(listener);
    }
}
