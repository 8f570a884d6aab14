/*
 * Callback that ThemeSwitching.setTheme calls on each registered listener with the current
 * dark-mode state.
 */
package com.mirono.shared.themeswitching;

public interface IThemeChangedListener {
    /**
     * True only when the active theme's id equals ID_DARK_THEME, and false when no theme is
     * active.
     */
    void onThemeChange(boolean isDarkModeActive);
}
