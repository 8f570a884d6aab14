/*
 * Stand-in for GMF's AbstractViewFactory (bundle org.eclipse.gmf.runtime.diagram.ui), written for this project:
 * makes a notation view (createViewObject), gives it its type, element (where the element is not the container's),
 * styles (createStyles) and puts it into its container (decorateView); the fill, line and font colours of the
 * styles start from the diagram's preference store.
 */
package org.eclipse.gmf.runtime.diagram.ui.view.factories;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.diagram.core.preferences.PreferencesHint;
import org.eclipse.gmf.runtime.diagram.core.services.ViewService;
import org.eclipse.gmf.runtime.diagram.core.util.ViewUtil;
import org.eclipse.gmf.runtime.diagram.core.view.factories.ViewFactory;
import org.eclipse.gmf.runtime.diagram.ui.preferences.IPreferenceConstants;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.notation.FillStyle;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.LineStyle;
import org.eclipse.gmf.runtime.notation.NotationPackage;
import org.eclipse.gmf.runtime.notation.View;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.graphics.FontData;

public abstract class AbstractViewFactory implements ViewFactory {

	private PreferencesHint preferencesHint = PreferencesHint.USE_DEFAULTS;

	public View createView(IAdaptable semanticAdapter, View containerView, String semanticHint, int index,
			boolean persisted, PreferencesHint preferencesHint) {
		this.preferencesHint = preferencesHint == null ? PreferencesHint.USE_DEFAULTS : preferencesHint;
		View view = createViewObject();
		decorateView(containerView, view, semanticAdapter, semanticHint, index, persisted);
		return view;
	}

	/**
	 * @return a new notation object of the kind this factory makes
	 */
	protected abstract View createViewObject();

	/**
	 * Gives the view its type, element and styles and puts it into the container.
	 */
	protected void decorateView(View containerView, View view, IAdaptable semanticAdapter, String semanticHint,
			int index, boolean persisted) {
		if (semanticHint != null) {
			view.setType(semanticHint);
		}
		EObject element = semanticAdapter == null ? null : semanticAdapter.getAdapter(EObject.class);
		if (element != null && (containerView == null || containerView.getElement() != element)) {
			view.setElement(element);
		}
		List styles = createStyles(view);
		if (styles != null && !styles.isEmpty()) {
			view.getStyles().addAll(styles);
		}
		if (containerView != null) {
			ViewUtil.insertChildView(containerView, view, index, persisted);
		}
		initializeFromPreferences(view);
	}

	/**
	 * @return the styles of the new view; none by default
	 */
	protected List createStyles(View view) {
		return new ArrayList();
	}

	/**
	 * Sets the colours and font of the view's styles from the preference store of the hint.
	 */
	protected void initializeFromPreferences(View view) {
		IPreferenceStore store = getPreferencesHint().getPreferenceStore();
		if (store == null) {
			return;
		}
		LineStyle line = (LineStyle) view.getStyle(NotationPackage.eINSTANCE.getLineStyle());
		if (line != null && store.contains(IPreferenceConstants.PREF_LINE_COLOR)) {
			line.setLineColor(FigureUtilities.RGBToInteger(
					PreferenceConverter.getColor(store, IPreferenceConstants.PREF_LINE_COLOR)).intValue());
		}
		FillStyle fill = (FillStyle) view.getStyle(NotationPackage.eINSTANCE.getFillStyle());
		if (fill != null && store.contains(IPreferenceConstants.PREF_FILL_COLOR)) {
			fill.setFillColor(FigureUtilities.RGBToInteger(
					PreferenceConverter.getColor(store, IPreferenceConstants.PREF_FILL_COLOR)).intValue());
		}
		FontStyle font = (FontStyle) view.getStyle(NotationPackage.eINSTANCE.getFontStyle());
		if (font != null) {
			if (store.contains(IPreferenceConstants.PREF_DEFAULT_FONT)) {
				FontData data = PreferenceConverter.getFontData(store, IPreferenceConstants.PREF_DEFAULT_FONT);
				font.setFontName(data.getName());
				font.setFontHeight(data.getHeight());
				font.setBold((data.getStyle() & org.eclipse.swt.SWT.BOLD) != 0);
				font.setItalic((data.getStyle() & org.eclipse.swt.SWT.ITALIC) != 0);
			}
			if (store.contains(IPreferenceConstants.PREF_FONT_COLOR)) {
				font.setFontColor(FigureUtilities.RGBToInteger(
						PreferenceConverter.getColor(store, IPreferenceConstants.PREF_FONT_COLOR)).intValue());
			}
		}
	}

	protected PreferencesHint getPreferencesHint() {
		return preferencesHint;
	}

	protected ViewService getViewService() {
		return ViewService.getInstance();
	}
}
