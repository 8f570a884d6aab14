package com.zalnono.testona.graph;

/**
 * Base for layout passes. Both phases do nothing by default, so a subclass overrides only the one
 * it needs.
 */
abstract class GraphVisitor {
	/**
	 * Analyses graph.</br>
	 * This is the first of two phases of a visitor.
	 * 
	 * @param graph
	 */
	public void visit(final TestonaDirectedGraph graph) {
	}

	/**
	 * Changes graph (only allowed to change the '<code>right</code>'-field of <code>Node</code>s).
	 * 
	 * @param graph
	 */
	public void revisit(final TestonaDirectedGraph graph) {
	}
}
