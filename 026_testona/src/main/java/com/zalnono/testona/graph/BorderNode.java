package com.zalnono.testona.graph;

/**
 * Node on the border of a subtree at which joint edges combine (see JointEdges).
 */
class BorderNode extends Node {
}
