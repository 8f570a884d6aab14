/*
 * Holds the colors and sizes used to draw the bars as a lazily created singleton backed by the
 * plugin preference store. The constructor registers default preference values and then loads
 * them. loadPrefs and loadDefaultPrefs dispose the current SWT colors before building new ones and
 * notify layout listeners, while savePrefs writes the current colors back as packed RGB integers.
 * setColor and setIndicatorColor dispose the color they replace, so colors handed to them become
 * the adapter's to dispose, and dispose releases what it holds.
 */
package com.zalnono.testona.requirements.visualization.gui.viewparts.visualization.bars;

import com.zalnono.testona.requirements.visualization.Activator;
import com.zalnono.testona.requirements.visualization.utils.Converter;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.ui.PlatformUI;

public class BarsLayoutAdapter extends ABarsLayoutAdapter {
	private ArrayList<Color> indicatorColors;
	/**
	 * Indexed by BACKGROUND, STRACE, CTRACE, LINKS and FONT, and filled by loadPrefs or
	 * loadDefaultPrefs.
	 */
	private final Color[] colors=new Color[5];
	private int barHeight=30;
	
	private int minTickWidth=1;
	/**
	 * Tick width has no upper limit by default.
	 */
	private int maxTickWidth=Integer.MAX_VALUE;
	
	private int linesOpacity=180;
	private int barsOpacity=255;
	private boolean drawAllLinks=true;
	
	/**
	 * Set on the first getInstance call and reused by every later call.
	 */
	public static BarsLayoutAdapter _instance;
	
	public static BarsLayoutAdapter getInstance() {
		if(_instance==null)
			_instance=new BarsLayoutAdapter();
		return _instance;
	}
	
	private BarsLayoutAdapter() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();
		store.setDefault("vb_indicatorecolors", "15072450;10346669;4566440;5536128;5853007");
		store.setDefault("vb_selectioncolor", 0x373737);
		// The checked-color default follows the platform's list selection color, converted to a
		// packed RGB int.
		store.setDefault("vb_checkedcolor", Converter.rgbToInt(PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_LIST_SELECTION).getRGB()));
		store.setDefault("vb_backgroundcolor", 0xFFFFFF);
		store.setDefault("vb_linkscolor", 0xDEDEDE);
		store.setDefault("vb_fontcolor", 0x000000);
		// The event fired inside loadPrefs reaches nobody here, since no listener can be
		// registered before construction ends.
		loadPrefs();
	}
	

	@Override
	public Color getTickColor(int dataSetIndex, int linksCount) {
		// Looks up the palette by link count and clamps to the last entry: with five colors,
		// linksCount 0 gives the first and 7 gives the fifth. dataSetIndex is not used, and
		// linksCount must not be negative.
		if(indicatorColors.isEmpty()) {
			return PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLUE);
		} else if(linksCount>=indicatorColors.size()) {
			return indicatorColors.get(indicatorColors.size()-1);
		} else {
			return indicatorColors.get(linksCount);
		}
	}

	@Override
	public int getBarHeight(int dataSetIndex) {
		return barHeight;
	}
	
	public int getMinGapHeight() {
		return 50;
	}
	


	@Override
	public int getMinTickWidth(int dataSetIndex) {
		return minTickWidth;
	}

	@Override
	public int getMaxTickWidth(int dataSetIndex) {
		return maxTickWidth;
	}

	@Override
	public boolean drawAllLinks() {
		return drawAllLinks;
	}


	@Override
	public Color getColor(int id) {
		return colors[id];
	}


	@Override
	public int getLinesOpacity() {
		return linesOpacity;
	}


	@Override
	public int getBarsOpacity() {
		return barsOpacity;
	}
	
	public Iterator<Color> indicatorColorIterator() {
		return indicatorColors.iterator();
	}


	@Override
	public void dispose() {
		unloadPrefs();
	}
	
	private void unloadPrefs() {
		// A null list means nothing has been loaded yet, as on the first call from the
		// constructor, when the colors array still holds nulls; returning here keeps the loop from
		// touching those nulls.
		if(indicatorColors==null)
			return;
		for(Color color:indicatorColors)
			color.dispose();
		// Nulled so a second unload, such as dispose followed by loadPrefs, returns early instead
		// of disposing the same colors twice.
		indicatorColors=null;
		for(Color color:colors)
			color.dispose();		
	}
	
	public void loadPrefs() {
		// The old colors are disposed first because SWT colors hold native resources; replacing
		// them without disposing would leak those resources.
		unloadPrefs();
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		String value=store.getString("vb_indicatorecolors");
		String[] colors=value.split(";");
		indicatorColors=new ArrayList<Color>(colors.length);
		// Splitting an empty string still yields one element, so this guard keeps that element
		// away from parseInt. Each entry is a packed RGB int.
		if(!value.isEmpty()) {
			for(int i=0;i<colors.length;i++) {
				indicatorColors.add(new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(Integer.parseInt(colors[i]))));
			}
		}
		// Keeps the palette non-empty so that getTickColor's clamp always has an entry to fall
		// back on.
		if(indicatorColors.isEmpty())
			indicatorColors.add(PlatformUI.getWorkbench().getDisplay().getSystemColor(SWT.COLOR_BLUE));
		
		this.colors[STRACE]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getInt("vb_selectioncolor")));
		this.colors[CTRACE]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getInt("vb_checkedcolor")));
		this.colors[BACKGROUND]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getInt("vb_backgroundcolor")));
		this.colors[LINKS]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getInt("vb_linkscolor")));
		this.colors[FONT]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getInt("vb_fontcolor")));
		
		fireEvent();
	}
	
	public void loadDefaultPrefs() {
		unloadPrefs();
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		// Reads the registered defaults instead of the stored values; the store itself stays
		// unchanged until savePrefs runs.
		String value=store.getDefaultString("vb_indicatorecolors");
		String[] colors=value.split(";");
		indicatorColors=new ArrayList<Color>(colors.length);
		for(int i=0;i<colors.length;i++) {
			indicatorColors.add(new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(Integer.parseInt(colors[i]))));
		}
		
		this.colors[STRACE]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getDefaultInt("vb_selectioncolor")));
		this.colors[CTRACE]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getDefaultInt("vb_checkedcolor")));
		this.colors[BACKGROUND]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getDefaultInt("vb_backgroundcolor")));
		this.colors[LINKS]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getDefaultInt("vb_linkscolor")));
		this.colors[FONT]=new Color(PlatformUI.getWorkbench().getDisplay(),Converter.intToRgb(store.getDefaultInt("vb_fontcolor")));
		fireEvent();
	}
	
	public void savePrefs() {
		IPreferenceStore store = Activator.getDefault().getPreferenceStore();

		// Each color is written as a packed int followed by ';'; split drops the trailing
		// separator again when the string is loaded.
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<indicatorColors.size();i++) {
			sb.append(Converter.rgbToInt(indicatorColors.get(i).getRGB()));
			sb.append(';');
		}
		store.setValue("vb_indicatorecolors", sb.toString());

		store.setValue("vb_selectioncolor", Converter.rgbToInt(colors[STRACE].getRGB()));
		store.setValue("vb_checkedcolor", Converter.rgbToInt(colors[CTRACE].getRGB()));
		store.setValue("vb_backgroundcolor", Converter.rgbToInt(colors[BACKGROUND].getRGB()));
		store.setValue("vb_linkscolor", Converter.rgbToInt(colors[LINKS].getRGB()));
		store.setValue("vb_fontcolor", Converter.rgbToInt(colors[FONT].getRGB()));
		
	}

	public void setColor(int id, Color color) {
		// The replaced color is disposed, so a caller must not pass the color already stored at id
		// or use the old color afterwards.
		colors[id].dispose();
		colors[id]=color;
		fireEvent();
	}


	public void setIndicatorColor(int i,Color color) {
		indicatorColors.get(i).dispose();
		indicatorColors.set(i, color);
		fireEvent();
	}

	/**
	 * Unlike the setters, adding a color fires no layout event.
	 */
	public void addIndicatorColor(Color color) {
		indicatorColors.add(color);
	}


	public boolean removeIndicator(int index) {
		// ArrayList.remove(int) throws for an out-of-range index rather than returning null; the
		// removed color is disposed.
		Color removed=indicatorColors.remove(index);
		if(removed!=null) {
			removed.dispose();
			return true;
		}
		return false;
	}
}
