/*
 * Creates and owns the SWT colors used on the second page. initColors builds each color on a
 * display, most from a packed 0xRRGGBB value and the highlight from three components. The getters
 * hand out these shared instances, and disposeColors releases them. The getters return null until
 * initColors runs, and disposeColors calls dispose on each color with no null check, so it must
 * follow initColors.
 */
package com.zalnono.testona.imports.excel.ui.pages.second.support;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class ColorResources
{
    private Color color1;
    private Color color2;
    private Color color3;
    private Color color5;
    private Color color4;
    private Color color6;
    private Color color7;
    private Color color8;
    private Color color9;
    private Color color10;
    private Color colorWhite;
    private Color colorGrey;
    private Color colorHighlight;

    public Color getColor1()
    {
        return color1;
    }

    public Color getColor2()
    {
        return color2;
    }

    public Color getColor3()
    {
        return color3;
    }

    public Color getColor5()
    {
        return color5;
    }

    public Color getColor4()
    {
        return color4;
    }

    public Color getColor6()
    {
        return color6;
    }

    public Color getColor7()
    {
        return color7;
    }

    public Color getColor8()
    {
        return color8;
    }

    public Color getColor9()
    {
        return color9;
    }

    public Color getColor10()
    {
        return color10;
    }

    public Color getColorWhite()
    {
        return colorWhite;
    }

    public Color getColorGrey()
    {
        return colorGrey;
    }

    public Color getColorHighlight()
    {
        return colorHighlight;
    }

    /**
     * Each call builds new Color objects and overwrites the fields with them.
     */
    public void initColors(Display display)
    {
        color1 = new Color(display, rgb(0xffeded));
        color2 = new Color(display, rgb(0xdccfcf));
        color3 = new Color(display, rgb(0xcf8c8c));
        color4 = new Color(display, rgb(0xfff4f4));
        color5 = new Color(display, rgb(0xfffafa));
        color6 = new Color(display, rgb(0xe6f8e6));
        color7 = new Color(display, rgb(0xc9d6c9));
        color8 = new Color(display, rgb(0x88c988));
        color9 = new Color(display, rgb(0xf3fef3));
        color10 = new Color(display, rgb(0xf9fef9));
        colorWhite = new Color(display, rgb(0xffffff));
        colorGrey = new Color(display, rgb(0xddb1c9));
        // Given as separate components; rgb(0xaabfe6) would give the same color, since 170 = 0xaa,
        // 191 = 0xbf and 230 = 0xe6.
        colorHighlight = new Color(display, rgb(170, 191, 230));
    }

    public void disposeColors()
    {
        getColor1().dispose();
        getColor2().dispose();
        getColor3().dispose();
        getColor4().dispose();
        getColor5().dispose();
        getColor6().dispose();
        getColor7().dispose();
        getColor8().dispose();
        getColor9().dispose();
        getColor10().dispose();
        getColorWhite().dispose();
        getColorGrey().dispose();
        getColorHighlight().dispose();
    }

    private RGB rgb(int r, int g, int b)
    {
        return new RGB(r, g, b);
    }

    /**
     * Unpacks a 0xRRGGBB int. For 0xcf8c8c, masking with 0xff0000 and shifting by 16 gives r =
     * 0xcf = 207. The 0xff00 mask with a shift of 8 gives g = 0x8c = 140, and the low byte gives b
     * = 140. The masks drop any bits above 23, so each component stays within 0 to 255.
     */
    private RGB rgb(int i)
    {
        int r = (i & 0xff0000) >> 16;
        int g = (i & 0xff00) >> 8;
        int b = i & 0xff;

        return new RGB(r, g, b);
    }
}
