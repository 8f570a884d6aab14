/*
 * Runs a fixed pipeline of graph visitors over a TestonaDirectedGraph. Each step's visit is called
 * in the order that init registers, and then each step's revisit is called in reverse order, so
 * the last step to visit is the first to revisit. An empty graph is left untouched.
 */
package com.zalnono.testona.graph;

import java.util.ArrayList;
import java.util.List;

public class TestonaDirectedGraphLayout {

    List<GraphVisitor> steps = new ArrayList<GraphVisitor>();

    public TestonaDirectedGraphLayout() {
        super();
        init();
    }

    /**
     * Order matters here; AlignParents is added as two separate instances, one before and one
     * after PreventOverlap.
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
        steps.add(new CenterDiagram());
    }

    public void visit(TestonaDirectedGraph graph) {
        if (graph.nodes.isEmpty()) return;

    	for(int i = 0; i < steps.size(); i++) {
    		GraphVisitor visitor = steps.get(i);
    		visitor.visit(graph);
    	}

        for(int i = steps.size() - 1; i >= 0; i--) {
            GraphVisitor visitor = steps.get(i);
            visitor.revisit(graph);
        }
    }
}
