package com.zalnono.testona.graph;

/**
 * Every edge leads to a node (the common <code>target</code>) and a replica set of the incoming edges.
 * 
 */
interface JointEdges {

	/**
	 * @return the (original) edge that leads up along the replica path towards the original.
	 */
	public Edge getLeadingEdge();

	/**
	 * @return the <code>BorderNode</code> at which all edges combine
	 */
	public BorderNode getJoint();

}
