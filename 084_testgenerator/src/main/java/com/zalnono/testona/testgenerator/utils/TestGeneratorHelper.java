package com.zalnono.testona.testgenerator.utils;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.testgenerator.Activator;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.util.EList;
import org.eclipse.swt.graphics.Image;

public class TestGeneratorHelper {

	/**
	 * Returns the title icon from the plug-in's image registry.
	 * 
	 * @return title icon image.
	 */
	public static Image getIcon() {
		return Activator.getDefault().getImageRegistry().get("title");
	}

	/**
	 * Build a map with all available classifications and non-root classes of
	 * the tree. The key for the map is the reverse path representation of the
	 * node and the value is the node.
	 * 
	 * @return Map with the nodes and its paths.
	 */
	public static Map<String, TreeItem> getNodeMap(TestonaObject testonaObject) {
		Map<String, TreeItem> _nodeMap = new HashMap<String, TreeItem>();
		EList<TreeItem> nodes = null;
		TreeItem node = null;

		// An empty item list yields an empty map.
		nodes = testonaObject.getTree().getItems();

		int node_count = nodes.size();

		for (int j = 0; j < node_count; j++) {
			node = nodes.get(j);
			// Classes without a parent, the root, are skipped. containsValue scans every entry, so
			// each check costs time linear in the nodes collected so far.
			if (((node instanceof TestonaClassification) || (node instanceof TestonaClass && node
					.getParent() != null)) && !_nodeMap.containsValue(node)) {
				// Nodes with equal reverse paths share one key, so the later node in the list
				// replaces the earlier one.
				_nodeMap.put(ModelHelper.buildRepresentation(node,
						RepresentationStyle.REVERSE_PATH), node);
			}
		}
		return _nodeMap;
	}
}
