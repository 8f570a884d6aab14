package com.zalnono.testona.graph;

import java.util.ArrayList;
import java.util.List;

/** 
 * Graph Layout Algorithm for doing a layout of the complete diagram
 * but keep the selection on it's relative position 
 *
 */
public class TestonaDirectedGraphLayoutArrangeSelection {
	List<GraphVisitor> steps = new ArrayList<GraphVisitor>();
	
	/**
	 * Runs the same steps as the full layout without CenterDiagram.
	 */
	public TestonaDirectedGraphLayoutArrangeSelection(List selectedObjects) {
		super();
		init();
		// MoveDiagramTo is added after init, so it visits last and revisits first, moving the
		// finished layout so the selection keeps its relative position.
		steps.add(new MoveDiagramTo(selectedObjects));
	}
	
	
	/**
	 * Setup all steps/visitors for that layout algorithm in execution order
	 */
	void init() {
		steps.add(new BuildRanks());
		steps.add(new SortByModel());
		steps.add(new RankVertical());
		steps.add(new RankHorizontal());
		steps.add(new LayoutStyler());
		steps.add(new AlignParents());
		steps.add(new PreventOverlap());
		steps.add(new AlignParents());
		steps.add(new ReleaseFoldingSpace());
		steps.add(new ParentAlignment());
	}
	
	
	public void visit(TestonaDirectedGraph graph) {
		if (graph.nodes.isEmpty()) return;

		for(int i = 0; i < steps.size(); i++) {
			GraphVisitor visitor = steps.get(i);
    		visitor.visit(graph);
        }
		
		for(int i = steps.size () - 1; i >= 0; i--) {
			GraphVisitor visitor = steps.get(i);
			visitor.revisit(graph);
		}
	}
}
