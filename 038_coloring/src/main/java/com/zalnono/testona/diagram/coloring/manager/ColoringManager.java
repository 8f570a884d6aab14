package com.zalnono.testona.diagram.coloring.manager;

import com.zalnono.testona.diagram.coloring.adapter.IColoringAdapter;
import com.zalnono.testona.diagram.coloring.adapter.tag.TagColoringAdapter;
import com.zalnono.testona.diagram.coloring.utils.ColoringUtils;
import com.zalnono.testona.part.editor.IDiagramListener;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.LinkedList;
import java.util.List;

import org.eclipse.draw2d.FreeformLayer;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.editparts.ZoomListener;
import org.eclipse.gmf.runtime.diagram.ui.editparts.DiagramEditPart;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.graphics.ColorRegistry;
import org.eclipse.gmf.runtime.gef.ui.figures.NodeFigure;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Manages all coloring for a specific open TestonaEditor.
 * This has to be instantiated by the {@link ColoringManagerManager}.
 */
public class ColoringManager {

	/** Registered adapter. */
	private final List<IColoringAdapter> adapters; 
	
	/** For which editor are we responsible. */
	private final ITestonaEditor editor;
					
	/** 
	 * The tag coloring adapter. It is added first in {@link #init()}, so it comes
	 * first when looking up the background coloring.
	 */
	private final IColoringAdapter tagColoringAdapter;
	
	/* the Figure that contains all the background figures. */
	private final IFigure coloringLayer;
	
	/** The rootLayer of the tree. We add our coloringLayer there. */
	private IFigure rootLayer;  

	private final DiagramResizeListener resizeListener;
	
	private final ZoomListener zoomListener;	
	
	private final IDiagramListener diagramListener;

	/**
	 * Constructs a new manager for the given Editor.
	 * NOTE: This costructor is protected, since only the {@link ColoringManagerManager}
	 * must instantiate ColoringManagers.
	 * 
	 * @param editor
	 */
	protected ColoringManager(ITestonaEditor editor){
		this.editor = editor;
		adapters = new LinkedList<IColoringAdapter>();
		coloringLayer = new FreeformLayer();
		tagColoringAdapter = new TagColoringAdapter(editor);
		
		resizeListener = new DiagramResizeListener();
		zoomListener = new DiagramZoomListener();
		diagramListener= new DiagramListener();
	}

	/**
	 * To be called to initalize this ColoringManger _after_ its constructor
	 * was called.
	 */
	protected void init() {
		// Only a closed manager (no root layer) can be initialized. A second init() without
		// close() does nothing.
		if(!isClosed()){
			return;
		}
		
		DiagramEditPart diagramEditPart = editor.getTestonaDiagram().getDiagramEditPart();
		rootLayer = diagramEditPart.getLayer("Scalable Layers"); //$NON-NLS-1$
		// Index 0 paints the coloring layer beneath all other scalable layers, so the backgrounds
		// stay behind the tree.
		rootLayer.add(coloringLayer, 0);
		
		//listen to changes in the canvas size
		editor.getTestonaDiagram().getDiagramGraphicalViewer()
				.getControl().addListener(SWT.Resize, resizeListener);
		editor.addZoomListener(zoomListener);
		editor.getTestonaDiagram().addDiagramListener(diagramListener);
		
		// The adapter list is empty at this point after construction or close(), so the tag
		// adapter is always first and wins the background lookup.
		addAdapter(tagColoringAdapter);	
	}
	
	/**
	 * Change diagram background color based on the active adapter's
	 * background coloring.
	 */
	public void updateBackground(){
		IColoring coloring = getBackgroundColoring();
		if(coloring == null){
			// With no coloring the root layer goes transparent and only the default color is
			// recorded.
			rootLayer.setOpaque(false);
			rootLayer.setBackgroundColor(ColoringManagerManager.DEFAULT_BACKGROUND);
		}else{
			RGB rgb = FigureUtilities.integerToRGB(coloring.getColor());
			// Full alpha gives a factor of 0. Example: alpha 51 gives 1 - 51/255 = 0.8.
			rgb = ColoringUtils.getLightUpColor(rgb, 1 - coloring.getAlpha() / 255f);
			// The color comes from the shared ColorRegistry and is not disposed here.
			rootLayer.setBackgroundColor(ColorRegistry.getInstance().getColor(rgb));
			rootLayer.setOpaque(true);
		}		
	}

	/**
	 * Returns the first not <code>null</code> Coloring of all active Adapters.
	 * 
	 * @return The first not <code>null</code> Coloring.
	 */
	private IColoring getBackgroundColoring() {
		for (IColoringAdapter adapter : adapters) {
			IColoring coloring = adapter.getBackgroundColoring();
			if (coloring != null) {
				return coloring;
			}
		}
		return null;
	}
	
	/**
	 * Closes the ColoringManager and all its adapters.
	 */
	protected void close(){
		if(isClosed()){
			return;
		}
		
		//don't listen to TestonaDiagram events anymore.
		editor.getTestonaDiagram().getDiagramGraphicalViewer()
				.getControl().removeListener(SWT.Resize, resizeListener);
		editor.removeZoomListener(zoomListener);
		editor.getTestonaDiagram().removeDiagramListener(diagramListener);
				
		for(IColoringAdapter adapter : adapters){
			adapter.close();
		}
		adapters.clear();
		
		rootLayer.remove(coloringLayer);
		// A null root layer is the closed state that isClosed() and init() rely on.
		rootLayer = null;
	}

	/**
	 * Returns <code>true</code> if {@link ColoringManager#close()} was called at least
	 * one time without initalizeing this manager again.
	 * @return <code>true</code> if {@link ColoringManager#close()} was called at least
	 * one time without initalizeing this manager again.
	 */
	private boolean isClosed() {
		if(rootLayer == null){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Returns the TestonaEditor for which we manage all the colorings.
	 * 
	 * @return TestonaEditor for which we manage all the colorings.
	 */
	public ITestonaEditor getEditor() {
		return editor;
	}

	/**
	 * Adds a new ColoringAdapter to this coloring manager.
	 * 
	 * @param adapter
	 *            ColoringAdapter.
	 */	
	public void addAdapter(IColoringAdapter adapter){
		// Adapters are queried in insertion order, so later adapters only color the background
		// when earlier ones return null.
		adapters.add(adapter);
		adapter.init(this);
		// Uses rootLayer, so the manager must be initialized before adapters are added.
		updateBackground();
	}
	
	
	/**
	 * Removes an ColoringAdapter from this coloring manager.
	 * 
	 * @param adapter
	 *            ColoringAdapter.
	 */
	public void removeAdapter(IColoringAdapter adapter){
		adapters.remove(adapter);
		adapter.close();
	}
	
	/**
	 * Should be called by ColoringAdapters if they changed something and need to be updated.
	 * 
	 * @param adapter
	 */
	public void needsUpdate(IColoringAdapter adapter){
		
	}

	/**
	 * Adds a new Figure at the first position of the coloring layer, so it is
	 * painted below the figures already in that layer.
	 */
	public void addFigure(IFigure figure){
		// Index 0 makes later figures paint below earlier ones.
		coloringLayer.add(figure, 0);
	}
	
	/**
	 * Removes a previous added Figure from the ColoringManger. 
	 */
	public void removeFigure(IFigure figure){
		coloringLayer.remove(figure);
	}
	
	/**
	 * Returns the bounds of the tree.
	 * @return The bounds of the tree.
	 */
	public Rectangle getTreeBounds(){
		// The union starts from an empty rectangle at the origin, so the result always contains
		// (0, 0).
		Rectangle bounds = new Rectangle();

		for (Object figure : editor.getTestonaDiagram().getDiagramEditPart()
				.getFigure().getChildren()) {
			// Only node figures count. Other children of the diagram figure are ignored.
			if (figure instanceof NodeFigure) {
				bounds.union(((IFigure) figure).getBounds());
			}
		}
		return bounds;
	}

	/**
	 * Pass changes in the resize of the diagram to all coloring adapters.
	 */
	private class DiagramResizeListener implements Listener{

		public void handleEvent(Event event) {
			for (IColoringAdapter adapter : adapters) {
				adapter.callbackDiagramResized();
			}
			// Adapters update first, then the layer lays out again so the figures pick up the new
			// canvas size.
			coloringLayer.revalidate();
		}						
	}
	
	/**
	 * Pass changes in the zoomfactor of the diagram to all coloring adapters. 
	 */
	private class DiagramZoomListener implements ZoomListener{

		public void zoomChanged(double zoom) {
			for(IColoringAdapter adapter : adapters){
				adapter.callbackDiagramScaled(zoom);				
			}
		}		
	}
	
	/**
	 * Pass changes in the diagram to all coloring adapters. 
	 */
	private class DiagramListener implements IDiagramListener{

		public void onRefresh() {
			for(IColoringAdapter adapter : adapters){
				adapter.callbackTreeItemShowHide();
			}
		}		
	}	
}
