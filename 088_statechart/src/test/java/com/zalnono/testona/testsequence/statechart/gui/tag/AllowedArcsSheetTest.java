/*
 * Drives the sheet that draws a classification's classes and allowed transitions as a Zest graph.
 * It fakes right clicks on the graph and picks items from the menu that each click leaves there.
 * Before each test a fresh sheet is set up on the fixture's editor and the color classification.
 * Helpers find nodes by their "name (id)" label, turn a node or a node pair into a click point
 * from layout positions, and walk menus by item text. Results are read back from the color tag's
 * arcs and starts texts, whose entries come out in the order the edits made them.
 */
package com.zalnono.testona.testsequence.statechart.gui.tag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.testsequence.statechart.StatechartFixture;

import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.zest.core.widgets.Graph;
import org.eclipse.zest.core.widgets.GraphNode;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The Arcs tab of a classification draws its classes as nodes in tree order and its allowed
 * transitions as connections; the context menu of the graph, of a node and of a connection edits
 * the allowed transitions and the start class, each edit one undoable step, and the graph is
 * redrawn from the tag after each.
 */
class AllowedArcsSheetTest extends StatechartFixture {

	/**
	 * Made anew before each test, so graph and menu state do not carry over from one test to the
	 * next.
	 */
	private AllowedArcsSheet sheet;

	private Graph graph;

	@BeforeEach
	void sheet() {
		shell.setLayout(new FillLayout());
		Composite parent = new Composite(shell, SWT.NONE);
		parent.setLayout(new FillLayout());
		sheet = new AllowedArcsSheet();
		sheet.createControls(parent, null);
		// The graph is taken as the parent's first child, so createControls must add it there.
		graph = (Graph) parent.getChildren()[0];
		shell.setSize(700, 200);
		shell.open();
		// The sheet is given the color classification, and refresh then draws the nodes and
		// connections from that classification's tag.
		sheet.setInput((IWorkbenchPart) editor, new StructuredSelection(color));
		sheet.refresh();
	}

	private GraphNode node(TestonaClass clazz) {
		return graph.getNodes().stream().filter(n -> n.getText().equals(label(clazz))).findFirst().get();
	}

	/**
	 * A class named red with id 5 gives "red (5)". node() matches on this exact text, and its
	 * get() throws if no node carries it.
	 */
	private static String label(TestonaClass clazz) {
		return clazz.getName() + " (" + clazz.getId() + ")";
	}

	/** A right click at (x, y) of the graph: it selects what is there and gives its menu. */
	private Menu click(double x, double y) {
		Event press = new Event();
		press.x = (int) Math.round(x);
		press.y = (int) Math.round(y);
		// Button 3 is the right button. The menu that the graph holds after this press is the one
		// returned.
		press.button = 3;
		graph.notifyListeners(SWT.MouseDown, press);
		return graph.getMenu();
	}

	private Menu click(GraphNode node) {
		return click(node.getXInLayout() + node.getWidthInLayout() / 2, node.getYInLayout() + node.getHeightInLayout() / 2);
	}

	/** A click on the middle of the connection between the nodes side by side, bent below when it runs left. */
	private Menu click(GraphNode source, GraphNode destination) {
		double y = source.getYInLayout() + source.getHeightInLayout() / 2;
		double x0 = source.getXInLayout() + source.getWidthInLayout() / 2;
		double x2 = destination.getXInLayout() + destination.getWidthInLayout() / 2;
		// Rightward connections are clicked 15 pixels above the centre line and leftward ones 15
		// below. With centres at x 100 and 300 on y 50, the click lands at (200, 35); from 300
		// back to 100 it lands at (200, 65).
		return click((x0 + x2) / 2, y + (x2 > x0 ? -15 : 15));
	}

	private static void choose(Menu menu, String... path) {
		// Each step matches the first path entry among the menu's items and descends into its
		// submenu. The last entry gets the Selection event, and get() throws if a text is absent.
		MenuItem item = Stream.of(menu.getItems()).filter(i -> i.getText().equals(path[0])).findFirst().get();
		if (path.length > 1) {
			choose(item.getMenu(), Stream.of(path).skip(1).toArray(String[]::new));
		} else {
			item.notifyListeners(SWT.Selection, new Event());
		}
	}

	private static String arc(TestonaClass from, TestonaClass to) {
		return from.getId() + "-" + to.getId();
	}

	@Test
	void theMenusEditTheAllowedTransitionsShownAsAGraph() {
		assertEquals(List.of(label(red), label(blue), label(green)),
				graph.getNodes().stream().map(GraphNode::getText).collect(Collectors.toList()));
		assertTrue(node(red).getXInLayout() < node(blue).getXInLayout());
		assertEquals(node(red).getYInLayout(), node(green).getYInLayout());
		// The point (1, 1) lies on no node or connection, so the graph's own menu opens.
		Menu onGraph = click(1, 1);
		assertEquals(List.of("Connect All", "Connect None", "Connect Clockwise", "Connect Counter-Clockwise"),
				Stream.of(onGraph.getItems()).map(MenuItem::getText).collect(Collectors.toList()));

		choose(onGraph, "Connect None");
		assertEquals("", tag(color).getArcs());
		choose(click(1, 1), "Connect Clockwise");
		assertEquals(String.join(",", arc(blue, red), arc(green, blue), arc(red, green)), tag(color).getArcs());

		choose(click(node(blue), node(red)), "Reverse");
		// Reverse removes blue-red and appends red-blue at the end, not in the old place.
		assertEquals(String.join(",", arc(green, blue), arc(red, green), arc(red, blue)), tag(color).getArcs());
		choose(click(node(green), node(blue)), "Delete");
		assertEquals(String.join(",", arc(red, green), arc(red, blue)), tag(color).getArcs());

		Menu onRed = click(node(red));
		// Item 0 of a node's menu is a check item that shows whether the class is a start.
		assertTrue(onRed.getItem(0).getSelection(), "red is the start");
		choose(onRed, "Start Here");
		// Choosing it on a start class takes that class out, leaving no start at all.
		assertEquals("", tag(color).getStarts());
		choose(click(node(green)), "Start Here");
		assertEquals(String.valueOf(green.getId()), tag(color).getStarts());
		choose(click(node(green)), "Connect to", label(red));
		assertEquals(String.join(",", arc(red, green), arc(red, blue), arc(green, red)), tag(color).getArcs());

		// One undo takes back only the last connection, so each menu choice is its own command.
		domain.getCommandStack().undo();
		assertEquals(String.join(",", arc(red, green), arc(red, blue)), tag(color).getArcs());
	}

	@Test
	void connectAllAllowsEveryTransitionBetweenTheClasses() {
		// All six ordered pairs of the three classes are listed, and no class is connected to
		// itself.
		choose(click(1, 1), "Connect All");
		assertEquals(String.join(",", arc(red, green), arc(green, blue), arc(blue, red), arc(red, blue), arc(blue, green),
				arc(green, red)), tag(color).getArcs());
	}

	@Test
	void theMenuReplacedByAnotherIsFreed() {
		Menu onGraph = click(1, 1);
		Menu onRed = click(node(red));
		sheet.refresh();
		// The refresh replaces both menus, and they are checked only after the pending events have
		// run.
		while (graph.getDisplay().readAndDispatch()) {
			// dispatch
		}
		assertTrue(onGraph.isDisposed());
		assertTrue(onRed.isDisposed());
	}
}
