package com.zalnono.testona.graph;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.draw2d.graph.DirectedGraph;
import org.eclipse.draw2d.graph.Edge;
import org.eclipse.draw2d.graph.Node;
import org.junit.jupiter.api.Test;

/**
 * The first step of the tree layout: the copy of the graph and its ranks by depth.
 */
class BuildRanksTest {

	@Test
	void ranksNodesByTheirDepthInTheTree() {
		// edges run from parent to child, as the layout provider builds them
		DirectedGraph g = new DirectedGraph();
		Node root = node(g, "root");
		Node a = node(g, "a");
		Node b = node(g, "b");
		Node a1 = node(g, "a1");
		Node other = node(g, "other root");
		g.edges.add(new Edge("root-a", root, a));
		g.edges.add(new Edge("root-b", root, b));
		g.edges.add(new Edge("a-a1", a, a1));

		TestonaDirectedGraph cteG = new TestonaDirectedGraph(g);
		new BuildRanks().visit(cteG);

		assertEquals(List.of(List.of("root", "other root"), List.of("a", "b"), List.of("a1")), data(cteG));
		assertEquals("a", cteG.getNode(2, 0).incoming.get(0).source.getData());
	}

	private static Node node(DirectedGraph g, String data) {
		Node node = new Node(data);
		g.nodes.add(node);
		return node;
	}

	private static List<List<Object>> data(TestonaDirectedGraph g) {
		List<List<Object>> result = new ArrayList<>();
		for (Rank rank : g.ranks) {
			List<Object> names = new ArrayList<>();
			for (com.zalnono.testona.graph.Node n : rank) {
				names.add(n.getData());
			}
			result.add(names);
		}
		return result;
	}
}
