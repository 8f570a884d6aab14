/*
 * Builds an SVG document from an open editor's classification tree figures and its test item
 * matrix, then writes it to a file and can open it in the default browser. The public entry point
 * stores the editor and export configuration in static fields, brings each requested subtree into
 * an editor, and calls the path-based exportToSVG once per output file. That method creates a DOM
 * document, lets createDiagramAndTestCases lay out the tree group and then the column bar,
 * highlighting, leaf lines and per-item rows, and serializes the result. Several static fields
 * carry state between these steps: createColumnBar fills the column x map that
 * createColumnContents reads, createTreeItemTagIcons sets the icon corner offsets that
 * createVerticalText reads, and the image cache is cleared at the start of each document.
 * createDiagram must run before the matrix because it collects the leaf edit parts whose columns
 * the marks and vertical lines use.
 */
package com.zalnono.testona.export.commands;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.MarkType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.edit.parts.TestonaTreeItemEditPart;
import com.zalnono.testona.edit.parts.TreeItemParentEditPart;
import com.zalnono.testona.export.util.TestItemSelectionUtil;
import com.zalnono.testona.iconmanager.IconManager;
import com.zalnono.testona.impl.TestCaseImpl;
import com.zalnono.testona.impl.TestStepImpl;
import com.zalnono.testona.managers.ThemeManager;
import com.zalnono.testona.marks.visuals.VisualMarkRepresentation;
import com.zalnono.testona.marks.visuals.VisualMarkState;
import com.zalnono.testona.part.editor.ITestonaDiagram;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.matrix.HighlightTag;
import com.zalnono.testona.styles.RotationStyle;
import com.zalnono.testona.styles.StylesFactory;
import com.zalnono.testona.styles.TextAlignmentStyle;
import com.zalnono.testona.tagmanager.Icon;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.transition.LineType;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.utils.DiagramHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.awt.Desktop;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.batik.svggen.SVGGraphics2D;
import org.eclipse.draw2d.Border;
import org.eclipse.draw2d.Connection;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.LineBorder;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.BasicEMap;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.gmf.runtime.draw2d.ui.figures.RoundedRectangleBorder;
import org.eclipse.gmf.runtime.notation.Edge;
import org.eclipse.gmf.runtime.notation.FontStyle;
import org.eclipse.gmf.runtime.notation.Node;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Exports the classification tree diagram and the test case matrix of a Testona editor
 * into an SVG file.
 *
 */
public class SVGExporter {

	private static final boolean ADD_JAVASCRIPT = false;
	private static final String CIRCLE = "circle";
	private static final String STROKE = "stroke";
	private static final String BLACK = "black";
	private static final String STROKE_WIDTH = "stroke-width";
	private static final String POLY = "polygon";
	private static final String POINTS = "points";
	private static final String WHITE = "white";
	private static final String FONT_WEIGHT = "font-weight";
	private static final String FONT_SIZE = "font-size";
	private static final String FONT_FAMILY = "font-family";
	private static final String WIDTH = "width";
	private static final String HEIGHT = "height";
	private static final String FILL = "fill";
	private static final String STROKE_DASHARRAY = "stroke-dasharray";
	/**
	 * Attribute name written on tree item and test item groups; its value is the simple runtime
	 * class name of the model object.
	 */
	private static final String TESTONA_CLASS = "testonaclass";
	/**
	 * Default SVG namespace and the XLink namespace; both are declared on the root element, and
	 * the XLink one is also used for the href of the use elements that reuse cached icons.
	 */
	private static final String NAME_SPACE_URI_1 = "http://www.w3.org/2000/svg";
	private static final String NAME_SPACE_URI_2 = "http://www.w3.org/1999/xlink";
	private static final String QUALIFIED_NAME = "xlink:href";
	private static final String MIDDLE = "middle";
	private static final String FILL_OPACITY = "fill-opacity";
	/**
	 * Holds the SVG named color "gainsboro"; it fills mixed-state marks, highlighted rows and the
	 * column caption bar.
	 */
	private static final String COLOR_DARK_GRAY = "gainsboro";
	private static final String COLOR_GRAY = "gray";
	
	/**
	 * Vertical distance between two test item rows; createHighlighting and
	 * createTestItemsAndMatrix both advance by it, so highlight bars and drawn rows stay aligned.
	 */
	private static final int TEST_CASE_ROW_HEIGHT = 18;
	/**
	 * Added to the name x position once per nesting level at the start of
	 * createTestItemsAndMatrix, so nested items shift right by 15 per level.
	 */
	private static final int TEST_CASE_INDENT = 15;
	
	/**
	 * Set from the active editor when the class loads; the public exportToSVG overwrites it, and
	 * nearly every method reads it.
	 */
	private static ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
	/**
	 * Maps each column caption to the x center of that column; rebuilt by createColumnBar, so the
	 * bar has to be created before any row contents are drawn.
	 */
	private static EMap<String, Integer> columnXLocations;
	
	/**
	 * These four hold, per tree item, the largest icon height or width placed in each corner.
	 * createVerticalText reads them so rotated names start clear of the icons. They are only valid
	 * for the item most recently processed by createTreeItemTagIcons.
	 */
	private static int upOffset;
	private static int downOffset;
	private static int leftOffset;
	private static int rightOffset;
	
	/**
	 * Replaced by the configuration passed to the public exportToSVG; the default instance is only
	 * used if other methods run before that.
	 */
	private static ExportConfiguration configuration = new ExportConfiguration();
	
	//holds all the images/icons which already got added to the final document
	private static HashMap<Icon, Element> bufferedImages = new HashMap<>();

	/**
	 * Draws the marks of one test item row, one symbol per visible leaf column, centered at x =
	 * leaf center + offset - minWidthOfRectangle and y = maxHeight. For example, bounds.x 120,
	 * width 40, offset 200 and minimum x 20 give cx = 120 + 20 + 200 - 20 = 320. The mark state
	 * chooses the shape: Mixed gives a gainsboro circle, Marked gives the mark's own symbol plus
	 * transition lines for atomic items or a gray circle for containers, DontCare a triangle and
	 * DontKnow a question mark.
	 */
	private static void drawMarks(Document doc, Element rootElement,
			TestItem testItem, ITestonaDiagram testonaDiagram, int minWidthOfRectangle, 
			int offset, int maxHeight, List<TestonaTreeItemEditPart> elementsWithoutChildren) {
		//Creating the marks
		VisualMarkRepresentation visualMarkRepresentation = ((VisualMarkRepresentation) EditorHelper.getActiveTestonaEditor().getTestonaObject()
				.getTagByType("VisualMarkRepresentation"));
		// Iterate through all elements which have no children and set the marks. Parents should inherit
		// the state from the children
		for(TestonaTreeItemEditPart editpart: elementsWithoutChildren) {
			
			//only draw the marks for visible elements
			if(!DiagramHelper.isVisible(editor, DiagramHelper.getModelElementByEditPart(editpart, TreeItem.class))) {
				continue;
			}
			
			TreeItem treeItem = DiagramHelper.getModelElementByEditPart(editpart, TreeItem.class);
			VisualMarkState markState = visualMarkRepresentation.getMarkState(testItem, treeItem);
			IFigure figure = editpart.getFigure();
			Rectangle bounds = figure.getBounds();
			if (markState == VisualMarkState.Mixed) {
				Element circle = doc.createElement(CIRCLE);
				circle.setAttribute("cx",
						Integer.toString(bounds.x + (bounds.width / 2) + offset
								- minWidthOfRectangle));
				circle.setAttribute("cy", Integer.toString(maxHeight));
				circle.setAttribute("r", "5");
				circle.setAttribute(STROKE, BLACK);
				circle.setAttribute(FILL, COLOR_DARK_GRAY);
				circle.setAttribute(STROKE_WIDTH, "2");
				rootElement.appendChild(circle);
			} else if (markState == VisualMarkState.Marked) {
				// Only atomic items hold marks; each mark that refers to this tree item as its
				// classification or as its class is drawn, so one column may receive more than one
				// symbol.
				if (testItem instanceof TestItemAtomic) {
					TestItemAtomic atomicTest = (TestItemAtomic) testItem;
					for (Mark m : atomicTest.getMarks()) {
						if (treeItem.equals(m.getClassificationRef())
								|| treeItem.equals(m.getClassRef())) {
							// Transition lines are appended before the mark symbol, and since
							// later SVG elements paint over earlier ones, the symbol stays on top
							// of the line ends.
							drawTransitions(m, testItem,
									visualMarkRepresentation, testonaDiagram,
									doc, minWidthOfRectangle, maxHeight, offset, rootElement, bounds);
							drawMarked(m.getMarkType(), doc, minWidthOfRectangle, offset, bounds, maxHeight,
									rootElement);
						}
					}

				} else {
					// Element is a Container, Valid/Invalid
					Element circle = doc.createElement(CIRCLE);
					circle.setAttribute("cx",
							Integer.toString(bounds.x + (bounds.width / 2)
									+ offset - minWidthOfRectangle));
					circle.setAttribute("cy", Integer.toString(maxHeight));
					circle.setAttribute("r", "5");
					circle.setAttribute(STROKE, BLACK);
					circle.setAttribute(FILL, "grey");
					circle.setAttribute(STROKE_WIDTH, "2");
					rootElement.appendChild(circle);
				}

			} else if (markState == VisualMarkState.DontCare) {
				// Draw Triangle
				Element polygon = doc.createElement(POLY);
				polygon.setAttribute(FILL, "grey");
				polygon.setAttribute(STROKE_WIDTH, "1");
				polygon.setAttribute(STROKE, BLACK);
				// Triangle with its apex 5 above the row center and a 12 wide base 5 below; with
				// cx 320 and maxHeight 106 the points are 320,101 314,111 326,111.
				polygon.setAttribute(POINTS, Integer.toString(bounds.x
						+ (bounds.width / 2) + offset - minWidthOfRectangle)
						+ ","
						+ Integer.toString(maxHeight - 5)
						+ " "
						+ Integer.toString(bounds.x + (bounds.width / 2)
								+ offset - minWidthOfRectangle - 6)
						+ ","
						+ Integer.toString(maxHeight + 5)
						+ " "
						+ Integer.toString(bounds.x + (bounds.width / 2)
								+ offset - minWidthOfRectangle + 6)
						+ ","
						+ Integer.toString(maxHeight + 5));
				rootElement.appendChild(polygon);
			} else if (markState == VisualMarkState.DontKnow) {
                Element text = doc.createElement("text");
                // The question mark starts 6 left of the column center and its baseline sits 7
                // below the row center, at font size 21 with a thin black outline over a white
                // fill.
                text.setAttribute("x", Integer.toString(bounds.x + (bounds.width / 2) + offset - minWidthOfRectangle - 6));
                text.setAttribute("y", Integer.toString(maxHeight +  7));
                text.setAttribute(FILL, WHITE);
                text.setAttribute(FONT_WEIGHT, "bold");
                text.setAttribute(STROKE, BLACK);
                text.setAttribute(STROKE_WIDTH, "0.6");
                text.setAttribute(FONT_SIZE, Integer.toString(21));
                text.setTextContent("?");
                rootElement.appendChild(text);
			}
			Node node = (Node) editpart.getModel();
			// A leaf part can still have model children when its first child is hidden, as
			// createTreeItem decides; the hidden chain's state is then drawn in this part's
			// column.
			if(!((TreeItem) node.getElement()).getChildren().isEmpty()){
				parentInheritMarksFromChildren(doc, rootElement, testonaDiagram, node, visualMarkRepresentation, bounds,
						testItem, minWidthOfRectangle, maxHeight, offset);	
			}
				
		}

	}

	/**
	 * Follows only the first child at each level, starting from the given node, and draws that
	 * child's mark state at the position of the original visible column given by bounds. Because
	 * every level appends its own symbol at the same point, a chain of several hidden levels
	 * stacks several symbols on one spot, and recursion stops at the first item without children.
	 */
	private static void parentInheritMarksFromChildren(Document doc,
			Element rootElement, ITestonaDiagram testonaDiagram, Node node, VisualMarkRepresentation visualMarkRepresentation,
			Rectangle bounds, TestItem testItem, int minWidthOfRectangle, int maxHeight, int offset) {
		
		TreeItem child = ((TreeItem) node.getElement()).getChildren().get(0);
		// The child's edit part is looked up from the diagram, since the passed node only gives
		// access to model children.
		TestonaTreeItemEditPart editpart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, child);
		TreeItem treeItem = DiagramHelper.getModelElementByEditPart(editpart, TreeItem.class);
		VisualMarkState markState = visualMarkRepresentation.getMarkState(testItem, treeItem);
		if (markState == VisualMarkState.Mixed) {
			Element circle = doc.createElement(CIRCLE);
			circle.setAttribute("cx",
					Integer.toString(bounds.x + (bounds.width / 2) + offset
							- minWidthOfRectangle));
			circle.setAttribute("cy", Integer.toString(maxHeight));
			circle.setAttribute("r", "5");
			circle.setAttribute(STROKE, BLACK);
			circle.setAttribute(FILL, COLOR_DARK_GRAY);
			circle.setAttribute(STROKE_WIDTH, "2");
			rootElement.appendChild(circle);
		} else if (markState == VisualMarkState.Marked) {
			if (testItem instanceof TestItemAtomic) {
				TestItemAtomic atomicTest = (TestItemAtomic) testItem;
				for (Mark m : atomicTest.getMarks()) {
					if (treeItem.equals(m.getClassificationRef())
							|| treeItem.equals(m.getClassRef())) {
						drawTransitions(m, testItem,
								visualMarkRepresentation, testonaDiagram,
								doc, minWidthOfRectangle, maxHeight, offset, rootElement, bounds);
						drawMarked(m.getMarkType(), doc, minWidthOfRectangle, offset, bounds, maxHeight,
								rootElement);
					}
				}

			} else {
				// Element is a Container, Valid/Invalid
				Element circle = doc.createElement(CIRCLE);
				circle.setAttribute("cx",
						Integer.toString(bounds.x + (bounds.width / 2)
								+ offset - minWidthOfRectangle));
				circle.setAttribute("cy", Integer.toString(maxHeight));
				circle.setAttribute("r", "5");
				circle.setAttribute(STROKE, BLACK);
				circle.setAttribute(FILL, "grey");
				circle.setAttribute(STROKE_WIDTH, "2");
				rootElement.appendChild(circle);
			}

		} else if (markState == VisualMarkState.DontCare) {
			// Draw Triangle
			Element polygon = doc.createElement(POLY);
			polygon.setAttribute(FILL, "grey");
			polygon.setAttribute(STROKE_WIDTH, "1");
			polygon.setAttribute(STROKE, BLACK);
			polygon.setAttribute(POINTS, Integer.toString(bounds.x
					+ (bounds.width / 2) + offset - minWidthOfRectangle)
					+ ","
					+ Integer.toString(maxHeight - 5)
					+ " "
					+ Integer.toString(bounds.x + (bounds.width / 2)
							+ offset - minWidthOfRectangle - 6)
					+ ","
					+ Integer.toString(maxHeight + 5)
					+ " "
					+ Integer.toString(bounds.x + (bounds.width / 2)
							+ offset - minWidthOfRectangle + 6)
					+ ","
					+ Integer.toString(maxHeight + 5));
			rootElement.appendChild(polygon);
		} else if (markState == VisualMarkState.DontKnow) {
            Element text = doc.createElement("text");
            text.setAttribute("x", Integer.toString(bounds.x + (bounds.width / 2) + offset - minWidthOfRectangle - 6));
            text.setAttribute("y", Integer.toString(maxHeight +  7));
            text.setAttribute(FILL, WHITE);
            text.setAttribute(FONT_WEIGHT, "bold");
            text.setAttribute(STROKE, BLACK);
            text.setAttribute(STROKE_WIDTH, "0.6");
            text.setAttribute(FONT_SIZE, Integer.toString(21));
            text.setTextContent("?");
            rootElement.appendChild(text);
		}
		// Moves the descent one level down so the next call reads the child's children.
		node = (Node) editpart.getModel();
		if(!((TreeItem) node.getElement()).getChildren().isEmpty()){
			parentInheritMarksFromChildren(doc, rootElement, testonaDiagram, node, visualMarkRepresentation, bounds,
					testItem, minWidthOfRectangle, maxHeight, offset);
			
		}
	}

	/**
	 * Chooses the symbol of a single mark by its mark type id: "circle" draws a white circle,
	 * "solidsquare" a gray square, "square" a white square, and any other id or a null type a gray
	 * circle.
	 */
	private static void drawMarked(MarkType markType, Document doc,
	int minWidthOfRectangle, int offset, Rectangle bounds, int maxHeight,
			Element rootElement) {
		if (markType != null && markType.getId().equals(CIRCLE)) {
			Element circle = doc.createElement(CIRCLE);
			circle.setAttribute("cx",
					Integer.toString(bounds.x + (bounds.width / 2) + offset
							- minWidthOfRectangle));
			circle.setAttribute("cy", Integer.toString(maxHeight));
			circle.setAttribute("r", "5");
			circle.setAttribute(STROKE, BLACK);
			circle.setAttribute(FILL, WHITE);
			circle.setAttribute(STROKE_WIDTH, "2");
			rootElement.appendChild(circle);
		} else if (markType != null && markType.getId().equals("solidsquare")) {
			Element rect = doc.createElement("rect");
			// The 10 by 10 square starts 5 left of and 5 above the center, so it is centered on
			// the same point as the circles.
			rect.setAttribute("x",
					Integer.toString(bounds.x + (bounds.width / 2) + offset
							- minWidthOfRectangle - 5));
			rect.setAttribute("y", Integer.toString(maxHeight - 5));
			rect.setAttribute("r", "5");
			rect.setAttribute(WIDTH, "10");
			rect.setAttribute(HEIGHT, "10");
			rect.setAttribute(FILL, "grey");
			rect.setAttribute(STROKE_WIDTH, "1");
			rect.setAttribute(STROKE, BLACK);
			rootElement.appendChild(rect);
		} else if (markType != null && markType.getId().equals("square")) {
			Element rect = doc.createElement("rect");
			rect.setAttribute("x",
					Integer.toString(bounds.x + (bounds.width / 2) + offset
							- minWidthOfRectangle - 5));
			rect.setAttribute("y", Integer.toString(maxHeight - 5));
			rect.setAttribute(WIDTH, "10");
			rect.setAttribute(HEIGHT, "10");
			rect.setAttribute(FILL, WHITE);
			rect.setAttribute(STROKE_WIDTH, "1");
			rect.setAttribute(STROKE, BLACK);
			rootElement.appendChild(rect);
		} else {
			Element circle = doc.createElement(CIRCLE);
			circle.setAttribute("cx",
					Integer.toString(bounds.x + (bounds.width / 2) + offset
							- minWidthOfRectangle));
			circle.setAttribute("cy", Integer.toString(maxHeight));
			circle.setAttribute("r", "5");
			circle.setAttribute(STROKE, BLACK);
			circle.setAttribute(FILL, "grey");
			circle.setAttribute(STROKE_WIDTH, "2");
			rootElement.appendChild(circle);
		}		
	}

	/**
	 * Draws lines from this mark's column to the marks of the same classification in the next
	 * element of the enclosing sequence, using the color and line type of the mark's Transition
	 * tag. Lines start at the row center and end 20 lower, reaching into the next row. The method
	 * assumes the item's container is a TestSequence and the following element is a TestStep,
	 * since both casts are unchecked.
	 */
	private static void drawTransitions(Mark m, TestItem testItem,
			VisualMarkRepresentation visualMarkRepresentation,
			ITestonaDiagram testonaDiagram, Document doc, int minWidthOfRectangle, int maxHeight, int offset, Element rootElement,
			Rectangle bounds) {
		boolean transitionPresent = (m.getTagByType("Transition") != null);

		// Marks without a Transition tag draw no lines.
		if (!transitionPresent) return;

		TestonaClassification classification = m.getClassificationRef();
		TestSequence testSequence = (TestSequence) testItem.eContainer();
		int positionOfStepInSequence = testSequence.getTestSequenceElements()
				.indexOf(testItem);
		// The last element of the sequence has no successor, so no lines are drawn for it.
		if (positionOfStepInSequence < testSequence.getTestSequenceElements()
				.size() - 1) {
			TestSequenceElement testSequenceElement = testSequence
					.getTestSequenceElements()
					.get(positionOfStepInSequence + 1);
			for (Mark mark : ((TestStep) testSequenceElement).getMarks()) {
				// Classifications are compared by identity, so only the very same model object
				// matches.
				if (mark.getClassificationRef() == classification) {
					if (mark.getClassRef() != null) {
						// A mark on a class connects to exactly that class's column, and it is
						// skipped when that class is hidden.
						TestonaTreeItemEditPart otherEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, mark.getClassRef());
						if(!DiagramHelper.isVisible(editor, DiagramHelper.getModelElementByEditPart(otherEditPart, TreeItem.class))) {
							continue;
						}
						IFigure otherFigure = otherEditPart.getFigure();
						Rectangle otherBounds = otherFigure.getBounds();
						Element line = doc.createElement("line");
						line.setAttribute(
								"x1",
								Integer.toString(bounds.x + (bounds.width / 2)
										+ offset - minWidthOfRectangle));
						line.setAttribute("y1", Integer.toString(maxHeight));
						line.setAttribute("x2", Integer.toString(otherBounds.x
								+ (otherBounds.width / 2) + offset
								- minWidthOfRectangle));
						line.setAttribute("y2", Integer.toString(maxHeight
								+ 20));
						// The stroke is written as rgb(r, g, b) from the transition color, for
						// example rgb(255, 0, 0) for pure red.
						line.setAttribute(
								STROKE,
								"rgb("
										+ ((Transition) m
												.getTagByType("Transition"))
												.getColor().getRed()
										+ ", "
										+ ((Transition) m
												.getTagByType("Transition"))
												.getColor().getGreen()
										+ ", "
										+ ((Transition) m
												.getTagByType("Transition"))
												.getColor().getBlue() + ")");
						line.setAttribute(STROKE_WIDTH, "1");
						setLineType(line,
								((Transition) m.getTagByType("Transition"))
										.getLine());
						rootElement.appendChild(line);
					} else {
						// A mark on a classification without a class connects to the column of
						// every child of that classification.
						for (TreeItem m3 : mark.getClassificationRef()
								.getChildren()) {
							IFigure otherFigure = ((TestonaTreeItemEditPart)DiagramHelper.getEditPartByModelElement(testonaDiagram, m3)).getFigure();
							Rectangle otherBounds = otherFigure.getBounds();
							Element line = doc.createElement("line");
							line.setAttribute("x1", Integer.toString(bounds.x
									+ (bounds.width / 2) + offset - minWidthOfRectangle));
							line.setAttribute("y1", Integer
									.toString(maxHeight ));
							line.setAttribute("x2", Integer
									.toString(otherBounds.x
											+ (otherBounds.width / 2) + offset
											- minWidthOfRectangle));
							line.setAttribute("y2", Integer.toString(maxHeight
									+ 20));
							line.setAttribute(STROKE, "rgb("
									+ ((Transition) m.getTagByType("Transition"))
											.getColor().getRed()
									+ ", "
									+ ((Transition) m.getTagByType("Transition"))
											.getColor().getGreen()
									+ ", "
									+ ((Transition) m.getTagByType("Transition"))
											.getColor().getBlue() + ")");
							line.setAttribute(STROKE_WIDTH, "1");
							setLineType(line, ((Transition) m.getTagByType("Transition")).getLine());
							rootElement.appendChild(line);
						}
					}
				}
			}
		}
	}

	/**
	 * Set the line type (Dashed, ...)
	 * 
	 * @param line
	 *            the line to be drawn
	 * @param lineType
	 *            the type of the line
	 */
	private static void setLineType(Element line, LineType lineType) {
		// Maps the line type to an SVG dash pattern of dash and gap lengths; any other type leaves
		// the attribute unset, which renders a solid line.
		switch (lineType) {
		case DASHED:
			line.setAttribute(STROKE_DASHARRAY, "10, 5");
			break;
		case DOTTED:
			line.setAttribute(STROKE_DASHARRAY, "2, 3");
			break;
		case DASH_DOT:
			line.setAttribute(STROKE_DASHARRAY, "5, 5, 1, 5");
			break;
		default:
			break;
		}
	}

	/**
	 * The paint size of the test case part for the rows drawn here: the configured test items with
	 * their descendants, as in ImageExporter's file path. No column names are passed, so no column
	 * is shown as a side effect and the width counts the visible columns.
	 */
	private static Point getTestsSize() {
		return editor.getPaintSize(false, true, new ArrayList<String>(), TestItemSelectionUtil.expand(configuration.testItems));
	}

	/**
	 * Sets the canvas size and the horizontal offset that shifts the diagram, then draws the tree
	 * group and, if requested, the matrix. With both parts and a test width of 900 against a
	 * diagram width of 600, offset is 300, so the diagram moves right over the matrix area and the
	 * canvas is 904 wide and testsY + diagramY + 35 high.
	 */
	private static void createDiagramAndTestCases(Document doc, Element rootElement) {
		Point diagramSize = editor.getPaintSize(true, false);
		Point testsSize = getTestsSize();
		int offset = 0;
		if (configuration.isExportDiagram && configuration.isExportTestCases) {
			offset = testsSize.x - diagramSize.x;
			rootElement.setAttribute(HEIGHT, Integer.toString(testsSize.y + diagramSize.y + 35));
			rootElement.setAttribute(WIDTH, Integer.toString(testsSize.x + 4));
		}

		// With only the diagram, a 1 unit offset is used and the canvas fits the diagram plus a
		// small margin.
		if (configuration.isExportDiagram && !configuration.isExportTestCases) {
			offset = 1;
			rootElement.setAttribute(HEIGHT, Integer.toString(diagramSize.y + 35));
			rootElement.setAttribute(WIDTH, Integer.toString(diagramSize.x + 4));
		}

		// With only the matrix, the offset is computed as in the combined case so leaf columns
		// stay at the same x, while 55 is added to the height instead of the diagram height.
		if (!configuration.isExportDiagram && configuration.isExportTestCases) {
			offset = testsSize.x - diagramSize.x;
			rootElement.setAttribute(HEIGHT, Integer.toString(testsSize.y + 55));
			rootElement.setAttribute(WIDTH, Integer.toString(testsSize.x + 4));
		}

		ITestonaDiagram testonaDiagram = editor.getTestonaDiagram();
		int minWidthOfRectangle = -1;
		int minHeightOfRectangle = -1;
		// Finds the smallest x and y over visible tree item figures; every coordinate later
		// subtracts them so the diagram starts near the origin. -1 marks "not yet set", and if no
		// item is visible both values stay -1.
		for (Object editPart : testonaDiagram.getDiagramEditPart()
				.getChildren()) {
			if (editPart instanceof TestonaTreeItemEditPart) {
				if(!DiagramHelper.isVisible(editor, DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class))) {
					continue;
				}
				Rectangle bounds = ((TestonaTreeItemEditPart) editPart)
						.getFigure().getBounds();
				if (minWidthOfRectangle == -1 || minWidthOfRectangle > bounds.x)
					minWidthOfRectangle = bounds.x;
				if (minHeightOfRectangle == -1
						|| minHeightOfRectangle > bounds.y)
					minHeightOfRectangle = bounds.y;
			}

		}

		EList<TreeItem> list = new BasicEList<TreeItem>();
		// The theme manager's export flag is set only while the diagram elements are being created
		// and reset right after.
		ThemeManager.getINSTANCE().setBeeingExported(true);
		Element tree = doc.createElement("g");
		tree.setAttribute("id", "tree");
		// The tree group is always filled because createDiagram also collects the leaf edit parts,
		// but it is attached to the document only when the diagram is exported.
		if(configuration.isExportDiagram) {
			rootElement.appendChild(tree);			
		}
		//create the diagram
		List<TestonaTreeItemEditPart> elementsWithoutChildren = createDiagram(testonaDiagram, offset, minWidthOfRectangle, minHeightOfRectangle,
				tree);
		
		ThemeManager.getINSTANCE().setBeeingExported(false);
		
		if(configuration.isExportTestCases) {
			//--create test case matrix
			List<String> visibleColumnsReorganized = reorganizeOrderOfColumns();
			Element stuff = doc.createElement("g");
			rootElement.appendChild(stuff);
			stuff.setAttribute("id", "Columnbar_VerticalLines_Highlighting");
			// Without the diagram, the column bar is placed as if the diagram were 20 high, and
			// the leaf figures' y and height are set to zero in place so their vertical lines
			// begin at the top. These changes act on the live figures; refreshChildren is called
			// at the end of this block.
			if(!configuration.isExportDiagram) {
				//overwrite values if the diagram is not exported
				diagramSize = new Point(diagramSize.x, 20);
				elementsWithoutChildren
						.forEach((TestonaTreeItemEditPart editpart) -> {
							editpart.getSize().setHeight((0));
							editpart.getFigure().getBounds().setY((0));
						editpart.getFigure().getBounds().setHeight((0));
				});
			}
			// Create Columnbar, vertical Lines and highlighting
			createColumnBar(visibleColumnsReorganized, doc, stuff, offset, diagramSize);
			// Rows start 10 below the diagram height, the same start that createTestItemsAndMatrix
			// receives, so highlight bars line up with the rows.
			createHighlighting(configuration.testItems, doc, 10 + diagramSize.y, testsSize, stuff);
			// The last argument is true when at least one column caption is shown, which makes the
			// lines end 20 higher.
			createVerticalLinesForLeafs(elementsWithoutChildren, doc, stuff, offset, minWidthOfRectangle,
					minHeightOfRectangle, diagramSize, testsSize, visibleColumnsReorganized.size() > 0);
			// Base x for test item names before indentation; createTestItemsAndMatrix adds 15 on
			// entry, so top-level names start at 45, their children at 60 and so on.
			int maxFloating = 30;
			int maxWidthOfTestCases = testsSize.x;
					
			Element tests = doc.createElement("g");
			rootElement.appendChild(tests);
			tests.setAttribute("id", "tests");
					
			createTestItemsAndMatrix(doc, tests, 10 + diagramSize.y, testsSize, maxFloating, visibleColumnsReorganized, offset,
					maxWidthOfTestCases, testonaDiagram, minWidthOfRectangle, configuration.testItems, elementsWithoutChildren);
					
			editor.getTestonaDiagram().refreshChildren();			
		}
	}

	/**
	 * Returns the configured column captions in the on-screen order of the test case tree's
	 * columns. Reordering only happens when the tree has exactly one more column than are
	 * configured and the column order array covers all columns; otherwise the list stays empty and
	 * null is returned unless the configuration itself was empty. For example, tree columns
	 * TestCases, Active, Cost with order 0, 2, 1 and configured Active, Cost give the result Cost,
	 * Active.
	 */
	private static List<String> reorganizeOrderOfColumns() {
		List<String> visibleColumns = configuration.columns;
		List<String> newVisibleColumns = new ArrayList<>();
		int indexOfTestCases = -1;
		TreeColumn[] columns = editor.getTestCaseTree().getTreeViewer().getTree().getColumns();
		int[] columnOrder = editor.getTestCaseTree().getTreeViewer().getTree().getColumnOrder();
		if (columns.length - 1 == visibleColumns.size() && columns.length == columnOrder.length) {
			for (int i = 0; i < columnOrder.length; i++) {
				String columnActText = columns[columnOrder[i]].getText();
				if (visibleColumns.contains(columnActText)) {
					newVisibleColumns.add(columnActText);
				}
			}
		}

		// A size mismatch also occurs when a configured caption has no matching tree column, or
		// when a caption is configured twice.
		if (visibleColumns.size() != newVisibleColumns.size()) {
			return null;
		}

		for (int i = 0; i < newVisibleColumns.size(); i++) {
			if (newVisibleColumns.get(i).equals("TestCases")) {
				indexOfTestCases = i;
			}
		}
		// The "TestCases" caption is removed only when it is not the first entry; at index 0 it
		// stays in the result.
		if (indexOfTestCases > 0) {
			newVisibleColumns.remove(indexOfTestCases);
		}
		
		return newVisibleColumns;
	}

	//creates the background highlighting for the test cases
	private static void createHighlighting(List<TestItem> testItems,
			Document doc, int maxHeight, 
			Point testsSize, Element rootElementGTestCases) {
		for (TestItem testItem : testItems) {

			if (HighlightTag.isHighlight(testItem)) {
				Element rect = doc.createElement("rect");
				rect.setAttribute("x", Integer.toString(0));
				rect.setAttribute("y", Integer.toString(maxHeight - 1));
				rect.setAttribute(WIDTH, Integer.toString(testsSize.x));
				rect.setAttribute(HEIGHT, "15");
				rect.setAttribute(FILL, COLOR_DARK_GRAY);
				rect.setAttribute(STROKE_WIDTH, "1");
				rect.setAttribute(STROKE, COLOR_GRAY);
				rootElementGTestCases.appendChild(rect);
			}
			maxHeight += TEST_CASE_ROW_HEIGHT;

			ArrayList<TestItem> testItemChildren = new ArrayList<>();
			if(testItem instanceof TestGroup) {
				testItemChildren.addAll(((TestGroup) testItem).getTestItems());
			}
			if(testItem instanceof TestSequence) {
				testItemChildren.addAll(((TestSequence) testItem).getTestSequenceElements());
			}
			
			// The recursive call does not return its end position, so after drawing the children
			// this level skips their rows by counting them. For a group at y 100 with two
			// children, the children rows are 118 and 136 and the next sibling starts at 100 + 18
			// + 2 * 18 = 154.
			if (!testItemChildren.isEmpty()) {
				createHighlighting(testItemChildren, doc, maxHeight, testsSize, rootElementGTestCases);
				maxHeight += countTestItemRows(testItemChildren) * TEST_CASE_ROW_HEIGHT;
			}
		}
	}

	//counts the rows of the given test items including all nested children
	private static int countTestItemRows(List<? extends TestItem> testItems) {
		int rows = 0;
		for (TestItem testItem : testItems) {
			rows++;
			if(testItem instanceof TestGroup) {
				rows += countTestItemRows(((TestGroup) testItem).getTestItems());
			}
			if(testItem instanceof TestSequence) {
				rows += countTestItemRows(((TestSequence) testItem).getTestSequenceElements());
			}
		}
		return rows;
	}
	
	
	/**
	 * Creates one group per test item with its column contents, validity icon, name, horizontal
	 * row line and marks, nesting child groups inside the parent's group. Positions derive from
	 * the row top maxHeight and the indented x maxFloating, and the return value is the y below
	 * the last row drawn, descendants included. For row top 100 and x 45 the name is at 45,110,
	 * the circle center at 35,106 and the row line at y 107.
	 */
	private static int createTestItemsAndMatrix(Document doc, Element rootElementGTestCases, 
			int maxHeight, Point testsSize, int maxFloating,
			List<String> visibleColumns, int offset, int maxWidthOfTestCases, 
			ITestonaDiagram testonaDiagram, int minWidthOfRectangle, List<TestItem> testList,
			List<TestonaTreeItemEditPart> elementsWithoutChildren) {
		// Names use the test case tree's font; only its first FontData entry supplies the family
		// name and the height.
		Font itemFont = editor.getTestCaseTree().getTreeViewer().getTree()
				.getFont();
		FontData fontData = null;
		maxFloating += TEST_CASE_INDENT;
		for (TestItem testItem : testList) {
			//calculate positions
			int xForCircle = maxFloating - 10;
			int yForCircle = maxHeight + 6;
			int yForHorizontalLine = maxHeight + 7;
			int xForText = maxFloating;
			int yForText = maxHeight + 10;
			int xForSquare = maxFloating - 14;
			int yForSquare = maxHeight + 2;
			int xForTriangle = maxFloating - 15;
			int yForTriangle = maxHeight + 2;
			fontData = itemFont.getFontData()[0];
			
			Element test = doc.createElement("g");
			rootElementGTestCases.appendChild(test);
			// The group id is the item's id, and TESTONA_CLASS records its class name for tools
			// reading the SVG.
			test.setAttribute("id", String.valueOf(testItem.getId()));
			test.setAttribute(TESTONA_CLASS, ((Object) testItem).getClass().getSimpleName());
			
			Element columnContents = doc.createElement("g");
			columnContents.setAttribute("id", "columnContents_horizontallines");
			test.appendChild(columnContents);
			createColumnContents(visibleColumns, testItem, doc, fontData, yForText, columnContents);
			
			//Create validity icon
			createValidityIcon(testItem, doc, columnContents, xForTriangle, yForTriangle,
					xForCircle, yForCircle, xForSquare, yForSquare, maxHeight, maxFloating);
			
			//create test case name text
			Element text = doc.createElement("text");
			text.setAttribute("x", Integer.toString(xForText));
			text.setAttribute("y", Integer.toString(yForText));
			text.setAttribute(FONT_FAMILY, fontData.getName());
			text.setAttribute(FONT_SIZE, Integer.toString(fontData.getHeight()));
			text.setTextContent(testItem.getName());
			test.appendChild(text);
			
			Element line = doc.createElement("line");
			// The row line runs from the offset, the left edge of the diagram columns, to the full
			// matrix width.
			line.setAttribute("x1", Integer.toString(offset));
			line.setAttribute("y1", Integer.toString(yForHorizontalLine));
			line.setAttribute("x2", Integer.toString(maxWidthOfTestCases));
			line.setAttribute("y2", Integer.toString(yForHorizontalLine));
			line.setAttribute(STROKE, BLACK);
			// Test cases and steps get a thin row line; every other item type, such as groups and
			// sequences, gets a 3 wide line to separate its block.
			if ((testItem instanceof TestStepImpl)
					|| (testItem instanceof TestCaseImpl)) {
				line.setAttribute(STROKE_WIDTH, "1");
			} else {
				line.setAttribute(STROKE_WIDTH, "3");
			}
			columnContents.appendChild(line);
			
			
			Element marks = doc.createElement("g");
			marks.setAttribute("id", "marks");
			test.appendChild(marks);
			
			// Marks are centered 6 below the row top, the same y as the validity circle.
			drawMarks(doc, marks, testItem, testonaDiagram,
					minWidthOfRectangle, offset, maxHeight + 6, elementsWithoutChildren);
			
			maxHeight += TEST_CASE_ROW_HEIGHT;
			ArrayList<TestItem> testItemChildren = new ArrayList<>();
			if(testItem instanceof TestGroup) {
				testItemChildren.addAll(((TestGroup) testItem).getTestItems());
			}
			if(testItem instanceof TestSequence) {
				testItemChildren.addAll(((TestSequence) testItem).getTestSequenceElements());
			}
			
			if (!testItemChildren.isEmpty()) {
				// The recursive call returns the y after all descendants, so the next sibling
				// starts below them instead of directly below its previous sibling.
				maxHeight = createTestItemsAndMatrix(doc, test, maxHeight, testsSize, maxFloating, visibleColumns, offset,
						maxWidthOfTestCases, testonaDiagram, minWidthOfRectangle, testItemChildren, elementsWithoutChildren);
			}
		}
		
		return maxHeight;
	}

	/**
	 * Writes the value of every shown column for one item at that column's x center taken from
	 * columnXLocations. Known captions produce text or a result icon, and any caption ending in "
	 * Icon" also draws the icon of the matching tag type when the item has that tag.
	 */
	private static void createColumnContents(List<String> visibleColumns, GlobalSuperType testItem, Document doc, FontData fontData,
			int yForText, Element rootElementGTestCases) {
        Class<?> prioGenTag = null;
        
		try {
			// The priority tag class is looked up by name on each call; the probability and cost
			// columns then call its getters through reflection.
			prioGenTag = Class.forName("com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag.TestonaPriorityGenTag");
		} catch (ClassNotFoundException e1) {
			Logger.error(e1);
		}
		
		
		for(String columnName : visibleColumns) {
			int xLocation = columnXLocations.get(columnName);
			switch(columnName) {
				case "Active":
					Tag teststateTag = testItem.getTagByType("TeststateTag");
					if(!(testItem instanceof TestGroup || testItem instanceof TestSequence)) {
						// Shows "yes" when the item has no TeststateTag and "no" when it has one;
						// groups and sequences get no entry.
						String isActive = (teststateTag == null) ? "yes" : "no" ;
						createTextAndAppend(isActive, doc, xLocation, yForText, fontData, rootElementGTestCases);
					}
					break;
                case "Occurence Probability":
                	Method getOccurrenceProbability = null;
                    try {
                        getOccurrenceProbability = prioGenTag.getMethod("getOccurrenceProbability");
					} catch (Exception e) {
						Logger.error(e);
					}
                    // Class.cast returns null for a null tag, so items without a PriorityGen tag
                    // leave these columns empty.
                    Object priorityGenTag = prioGenTag.cast(testItem.getTagByType("PriorityGen"));
                    if (priorityGenTag != null) {
                    	try {
                            // The reflective result is written with String.valueOf, so a numeric
                            // value appears in its default Java string form.
                            createTextAndAppend(String.valueOf(getOccurrenceProbability.invoke(priorityGenTag)), doc, xLocation, yForText, fontData, rootElementGTestCases);
						} catch (Exception e) {
							Logger.error(e);
						}
                    }
                	break;
                case "Error Probability": 	
                    Method getErrorProb = null;
                    try {
                        getErrorProb = prioGenTag.getMethod("getErrorProbability");
					} catch (Exception e) {
						Logger.error(e);
					}
                    Object priorityGenTag2 = prioGenTag.cast(testItem.getTagByType("PriorityGen"));
                    if (priorityGenTag2 != null) {
                    	try {
                            createTextAndAppend(String.valueOf(getErrorProb.invoke(priorityGenTag2)), doc, xLocation, yForText, fontData, rootElementGTestCases);
						} catch (Exception e) {
							Logger.error(e);
						}
                    }
                	break;
                case "Cost":
                    Method getCost = null;
                    try {
                        getCost = prioGenTag.getMethod("getCost");
					} catch (Exception e) {
						Logger.error(e);
					}
                    Object priorityGenTag3 = prioGenTag.cast(testItem.getTagByType("PriorityGen"));
                    if (priorityGenTag3 != null) {
                    	try {
                            createTextAndAppend(String.valueOf(getCost.invoke(priorityGenTag3)), doc, xLocation, yForText, fontData, rootElementGTestCases);
						} catch (Exception e) {
							Logger.error(e);
						}
                    }
                	break;
				case "TestResult":
					TestResult testResult = (TestResult) testItem.getTagByType("TestResult");
					if(testResult != null) {
						// The result icon is centered 4 above the text baseline, near the middle
						// of the row.
						drawTestResult(testResult, doc, xLocation, yForText - 4, fontData, rootElementGTestCases);
					}
					break;
				case "TestSequence Property":
					TestSequenceProperty testSequenceProperty = (TestSequenceProperty) testItem.getTagByType("TestSequenceProperty");
					if(testSequenceProperty != null) {
						// A sequence property is shown as its measure literal followed by the unit
						// literal in brackets, while a step property shows its raw value in the
						// same column.
						String property = testSequenceProperty.getMeasure().getLiteral() + " [" + testSequenceProperty.getUnit().getLiteral() + "]";
						createTextAndAppend(property, doc, xLocation, yForText, fontData, rootElementGTestCases);
					}
					TestStepProperty testStepProperty = (TestStepProperty) testItem.getTagByType("TestStepProperty");
					if(testStepProperty != null) {
						String value = testStepProperty.getValue();
						createTextAndAppend(value, doc, xLocation, yForText, fontData, rootElementGTestCases);
					}
					break;
				default:
					break;
			}
            //If the column name ends with the word "Icon", it probably stands for a TestonaTag which has an image
            //attached. As we are unable to evaluate which tag the column represents correctly, we do it here.
            if (columnName.endsWith(" Icon")) {
                // The caption minus its trailing " Icon" is the tag type; an item without that
                // tag, or an icon with no readable image, leaves the cell empty.
                String tagTypeName = columnName.substring(0, columnName.lastIndexOf(" Icon"));
                if (testItem.getTagByType(tagTypeName) == null) continue;

                Icon iconToPaint = editor.getTestonaObject().getTagManager()
                                         .getIcons().get(tagTypeName);
                BufferedImage img = getIconImage(iconToPaint);
                if (img == null) continue;
                
                // Centers the image on the column x and on the same y used for result icons.
                int imageX = xLocation - img.getWidth() / 2;
                int imageY = (yForText - 4) - img.getHeight() / 2;
                
                Element image;
                // The first time an icon appears, the full image is stored under an id; later
                // cells add a use element pointing at it. Because use offsets the referenced
                // element, x and y hold the difference: a stored image at 200,110 reused at
                // 200,128 gives x 0 and y 18. This relies on the stored element having integer x
                // and y attributes.
                if(bufferedImages.containsKey(iconToPaint)) {
                	Element imageElement = bufferedImages.get(iconToPaint);
                	image = doc.createElementNS(NAME_SPACE_URI_1, "use");
                	image.setAttributeNS(NAME_SPACE_URI_2, QUALIFIED_NAME, "#" + imageElement.getAttribute("id"));
                	image.setAttribute("x", Integer.toString(imageX - Integer.valueOf(imageElement.getAttribute("x"))));
                	image.setAttribute("y", Integer.toString(imageY - Integer.valueOf(imageElement.getAttribute("y"))));
                }
                else {
                    image = getImageElement(img, imageX, imageY, doc);
                    image.setAttribute("id", "imgOf" + rootElementGTestCases.getAttribute("id") + columnName.getBytes());
                    // Registers the attribute as the element's ID in the DOM, and the element is
                    // cached so later cells of the same icon can point to it.
                    image.setIdAttribute("id", true);
                    bufferedImages.put(iconToPaint, image);
                }
                
                rootElementGTestCases.appendChild(image);
            }
		}
	}
	
	/**
	 * Appends black text centered on the given x through text-anchor middle, in the tree font's
	 * family and height.
	 */
	private static void createTextAndAppend(String text, Document doc, int xLocation, int yForText, FontData fontData,
			Element element) {
        Element textElement = doc.createElement("text");
        textElement.setAttribute("x", Integer.toString(xLocation));
        textElement.setAttribute("y", Integer.toString(yForText));
        textElement.setAttribute(FONT_FAMILY, fontData.getName());
        textElement.setAttribute(FONT_SIZE, Integer.toString(fontData.getHeight()));
        textElement.setAttribute(FILL, BLACK);
        textElement.setAttribute("text-anchor", MIDDLE);
        textElement.setTextContent(text);
        element.appendChild(textElement);
	}

	/**
	 * Draws the icon of the result centered on the given point; when no image can be read nothing
	 * is drawn.
	 */
	private static void drawTestResult(TestResult testResult, Document doc, int xLocation, int yForText,
			FontData fontData, Element rootElementGTestCases) {
		BufferedImage img = getIconImage(testResult.getResult());
		if (img == null) return;

		Element image = getImageElement(img, xLocation - img.getWidth() / 2,
		        yForText - img.getHeight() / 2, doc);

		rootElementGTestCases.appendChild(image);		
	}

	/**
	 * Draws a shape whose fill shows validity: green for valid, red for invalid, yellow for any
	 * other value. The shape follows the item type, checked in order test case, group, step,
	 * sequence: a circle of radius 5, a 9 by 9 square, an arrow polygon or a downward triangle. An
	 * item of none of these types gets no icon.
	 */
	private static void createValidityIcon(TestItem testItem, Document doc, 
			Element rootElementGTestCases, 
			int xForTriangle, int yForTriangle,int xForCircle, int yForCircle, int xForSquare, int yForSquare,
			int maxHeight, int floatingLevel) {
		String color = "yellow";
		if (testItem.getValidity() == ValidityType.VALID) {
			color = "green";
		} else if (testItem.getValidity() == ValidityType.INVALID) {
			color = "red";
		}
		
		Element element = null;
		
		
		if(testItem instanceof TestCase) {
			//Create Circle
			element = doc.createElement(CIRCLE);
			element.setAttribute("cx", Integer.toString(xForCircle));
			element.setAttribute("cy", Integer.toString(yForCircle));
			element.setAttribute("r", "5");
		}
		else if(testItem instanceof TestGroup) {
			//Create Rectangle
			element = doc.createElement("rect");
			element.setAttribute("x", Integer.toString(xForSquare));
			element.setAttribute("y", Integer.toString(yForSquare));
			element.setAttribute(WIDTH, "9");
			element.setAttribute(HEIGHT, "9");
		}
		else if(testItem instanceof TestStep) {
			//Create Trapezoid
			element = doc.createElement(POLY);
			// Seven point arrow pointing right: with floatingLevel 45 and maxHeight 100 the points
			// are 29,104 29,108 36,108 36,111 41,106 36,101 36,104, a shaft from x 29 to 36 and a
			// head ending at x 41.
			element.setAttribute(POINTS, Integer.toString(floatingLevel - 16)
					+ "," + Integer.toString(maxHeight + 4)
					+ " " + Integer.toString(floatingLevel - 16) + "," 
					+ Integer.toString(maxHeight + 8) + " " 
					+ Integer.toString(floatingLevel - 9) + "," 
					+ Integer.toString(maxHeight + 8)+ " " 
					+ Integer.toString(floatingLevel - 9) + "," 
					+ Integer.toString(maxHeight + 11) + " " 
					+ Integer.toString(floatingLevel - 4) + "," 
					+ Integer.toString(maxHeight + 6) + " " 
					+ Integer.toString(floatingLevel - 9) + ","
					+ Integer.toString(maxHeight + 1) + " " 
					+ Integer.toString(floatingLevel - 9) + ","
					+ Integer.toString(maxHeight + 4));
		}
		else if(testItem instanceof TestSequence) {
			//Create Triangle
			element = doc.createElement(POLY);
			// With xForTriangle 30 and yForTriangle 102 the points are 35,111 30,102 40,102, a
			// triangle 10 wide and 9 high pointing down.
			element.setAttribute(POINTS, Integer.toString(xForTriangle + 5)
					+ "," + Integer.toString(yForTriangle + 9)
					+ " " + Integer.toString(xForTriangle) + "," + Integer.toString(yForTriangle)
					+ " " + Integer.toString(xForTriangle + 10) + ","
					+ Integer.toString(yForTriangle));	
		}
		if(element != null) {
			element.setAttribute(FILL, color);
			element.setAttribute(STROKE_WIDTH, "1");
			element.setAttribute(STROKE, BLACK);
			rootElementGTestCases.appendChild(element);
		}		
	}

	/**
	 * Creates all tree items of the diagram. Tree items carrying a coloring tag get a background 
	 * shape that surrounds their children, then every item gets its filled rectangle.
	 * @param testonaDiagram
	 * @param offset
	 * @param minWidthOfRectangle
	 * @param minHeightOfRectangle
	 * @param tree
	 * @return the edit parts of the elements without visible children
	 */
	private static List<TestonaTreeItemEditPart> createDiagram(ITestonaDiagram testonaDiagram, int offset,
			int minWidthOfRectangle, int minHeightOfRectangle, Element tree) {
		List<TestonaTreeItemEditPart> elementsWithoutChildren = new ArrayList<>();
		
		List<TestonaTreeItemEditPart> children = new ArrayList<TestonaTreeItemEditPart>();
		EList<TreeItem> list = new BasicEList<TreeItem>();
		// Only tree item edit parts are taken from the diagram's children; connection parts and
		// other children are ignored.
		for (Object object : testonaDiagram.getDiagramEditPart().getChildren()) {
			if(object instanceof TestonaTreeItemEditPart) {
				children.add((TestonaTreeItemEditPart) object);
			}
		}
		//generate list of first generation containers
		for(TestonaTreeItemEditPart editPart: children) {
			TreeItem treeItem = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
			list.add(treeItem);
		}
		
		//create the background of the parent containers   
		createChildrenBackground(list, testonaDiagram, minWidthOfRectangle, offset, minHeightOfRectangle, tree);
		
		// Create Elements
		for(TestonaTreeItemEditPart editPart: children) {
			//create the full tree items with all children
			createTreeItemFull(tree, editPart, minWidthOfRectangle, offset, minHeightOfRectangle, testonaDiagram, elementsWithoutChildren);
		}
		return elementsWithoutChildren;
	}

	/**
	 * Builds the group of one root tree item, marked with root="true", draws the root when visible
	 * and the diagram is exported, then adds its visible descendants. The group is removed again
	 * when neither the root nor any descendant is visible, and the shared leaf list is returned
	 * for convenience.
	 */
	private static  List<TestonaTreeItemEditPart> createTreeItemFull(Element tree,
			TestonaTreeItemEditPart editPart, int minWidthOfRectangle,
			int offset, int minHeightOfRectangle, ITestonaDiagram testonaDiagram, List<TestonaTreeItemEditPart> elementsWithoutChildren) {
		TreeItem treeItem = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		if(treeItem.getParent() != null){
			return elementsWithoutChildren;
		}
		Document doc = tree.getOwnerDocument();
		Element containingElement = doc.createElement("g");
		tree.appendChild(containingElement);
		containingElement.setAttribute("id", String.valueOf(treeItem.getId()));
		containingElement.setAttribute("root", "true");
		containingElement.setAttribute(TESTONA_CLASS, ((Object) treeItem).getClass().getSimpleName());
		
		boolean isVisible = DiagramHelper.isVisible(editor, treeItem);
		if(isVisible && configuration.isExportDiagram){
			createTreeItem(editPart, minWidthOfRectangle, offset,
					minHeightOfRectangle, doc, containingElement, elementsWithoutChildren);						
		}
		
		boolean hasVisibleChild = createTreeItemsHierarchic(treeItem.getChildren(), testonaDiagram, minWidthOfRectangle, offset,
				minHeightOfRectangle, containingElement, elementsWithoutChildren);
		
		if(!isVisible && !hasVisibleChild) {
			tree.removeChild(containingElement);
		}
		
		return elementsWithoutChildren;
	}

	/**
	 * For each child, creates and fills a group, recurses into the grandchildren and attaches the
	 * group only when the child is visible or has visible descendants. createTreeItem runs even
	 * for hidden children, so hidden leaves also enter the leaf list and later loops filter them
	 * by visibility. The result is true exactly when at least one child group was attached,
	 * because any visible child sets hasVisibleChild; an empty list gives false.
	 */
	private static boolean createTreeItemsHierarchic(EList<TreeItem> children, ITestonaDiagram testonaDiagram,
				int minWidthOfRectangle, int offset, int minHeightOfRectangle, Element containingElement, 
				List<TestonaTreeItemEditPart> elementsWithoutChildren) {
		Document doc = containingElement.getOwnerDocument();
		boolean hasVisibleChild = false;
		boolean isVisible = false;
		for(TreeItem treeItem : children) {
			Element childElement = doc.createElement("g");
			TestonaTreeItemEditPart editPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, treeItem);
			childElement.setAttribute("id", String.valueOf(treeItem.getId()));
			childElement.setAttribute(TESTONA_CLASS, ((Object) treeItem).getClass().getSimpleName());
			createTreeItem(editPart, minWidthOfRectangle, offset, minHeightOfRectangle, doc, childElement, elementsWithoutChildren);
			boolean childHasVisibleChilds = createTreeItemsHierarchic(treeItem.getChildren(), testonaDiagram, minWidthOfRectangle, offset,
					minHeightOfRectangle, childElement, elementsWithoutChildren);
			hasVisibleChild  = hasVisibleChild || childHasVisibleChilds;
			isVisible = DiagramHelper.isVisible(editor, treeItem);
			if(isVisible || childHasVisibleChilds){
				containingElement.appendChild(childElement);
				hasVisibleChild = true;
			}
		}
		if(!hasVisibleChild && !isVisible) {
			return false;
		}
		return true;
	}
	
	/**
	 * Creates the background shapes of the given visible tree items. 
	 * @param children
	 * @param testonaDiagram
	 * @param minWidthOfRectangle
	 * @param offset
	 * @param minHeightOfRectangle
	 * @param rootElementG
	 */
	private static void createChildrenBackground(EList<TreeItem> children, ITestonaDiagram testonaDiagram, 
			int minWidthOfRectangle, int offset, int minHeightOfRectangle, Element rootElementG) {
		
		// Runs once over the given list, which createDiagram fills with all diagram tree items, so
		// no recursion is needed here; hidden items get no background.
		for(TreeItem child : children) {
			if(!DiagramHelper.isVisible(editor, child)){
				continue;
			}
			EList<TreeItem> nextChilds = child.getChildren();
			if(!child.getChildren().isEmpty()){
				// Parents pass their children for the bounds calculation, while leaves pass null
				// and end up in the single item bounds case.
				createTreeItemBackground((TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, child), minWidthOfRectangle, offset, 
						minHeightOfRectangle, rootElementG, nextChilds, testonaDiagram);
			} else {
				createTreeItemBackground((TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, child), minWidthOfRectangle, offset, 
						minHeightOfRectangle, rootElementG, null, null);
			}				
		}
	}
	
	/**
	 * Draws one tree item rectangle with its icons, name and outgoing edge lines, translating
	 * figure bounds so the diagram starts at the left of the matrix area: bounds.x 150, minimum x
	 * 20 and offset 300 give x 430, and bounds.y 60 with minimum y 10 gives y 52. It also records
	 * the part in elementsWithoutChildren before the diagram export check, so the matrix gets its
	 * columns even when the diagram is not drawn.
	 */
	private static void createTreeItem(TestonaTreeItemEditPart editPart, int minWidthOfRectangle,
			int offset, int minHeightOfRectangle, Document doc, Element rootElementG, List<TestonaTreeItemEditPart> elementsWithoutChildren) {
		
		Rectangle bounds = editPart.getFigure().getBounds();
		
		int xValue = bounds.x - minWidthOfRectangle + offset;
		int yValue = bounds.y - minHeightOfRectangle + 2;
				
		RGB editBack = editPart.getContentPane().getBackgroundColor().getRGB();
		// Formats the content pane background as #rrggbb, for example red 255, green 128, blue 0
		// become "#ff8000".
		String backgroundColor = String.format("#%02x%02x%02x", editBack.red, editBack.green, editBack.blue) ;
		
		Border border = editPart.getContentPane().getBorder();
	    String borderWidth = "0";
	    String arcWidth = "0";
	    String arcHeight = "0";

	    // Rounded borders supply the stroke width and the corner radii; plain line borders supply
	    // only the width, and other borders keep width and radii at 0.
	    if (border instanceof RoundedRectangleBorder) 
	    {
	        RoundedRectangleBorder rrBorder = (RoundedRectangleBorder) border;

	        borderWidth = Integer.toString(rrBorder.getWidth());
	        arcWidth = Integer.toString(rrBorder.getArcWidth());
	        arcHeight = Integer.toString(rrBorder.getArcHeight());
	    } 
	    else if (border instanceof LineBorder) 
	    {
	        borderWidth = Integer.toString(((LineBorder) border).getWidth());
	    }
		
	    Node node = (Node) editPart.getModel();
	    // A part counts as a matrix column when its item has no children, or when its first child
	    // is hidden, as happens with a collapsed parent.
	    if(((TreeItem) (node.getElement())).getChildren().isEmpty()){
	    	elementsWithoutChildren.add(editPart);
	    }
	    else if(!DiagramHelper.isVisible(editor, ((TreeItem) (node.getElement())).getChildren().get(0))) {
	    	//consider the case where a parent only contains an invisible child
	    	elementsWithoutChildren.add(editPart);
	    }
		
	    //return if diagram should not be exported
		if(!configuration.isExportDiagram) {
			return;
		}
		
		Element rect = doc.createElement("rect");
		rect = doc.createElement("rect");
		rect.setAttribute("x", Integer.toString(xValue));
		rect.setAttribute("y", Integer.toString(yValue));
		rect.setAttribute(WIDTH, Integer.toString(bounds.width));
		rect.setAttribute(HEIGHT, Integer.toString(bounds.height));
		rect.setAttribute(FILL, backgroundColor);
		rect.setAttribute(FILL_OPACITY, "1.0");
		rect.setAttribute(STROKE_WIDTH, borderWidth);
		rect.setAttribute(STROKE, BLACK);
		rect.setAttribute("rx", arcWidth);
		rect.setAttribute("ry", arcHeight);
		rootElementG.appendChild(rect);
		
		//creating the TagIcons
		createTreeItemTagIcons(editPart, rootElementG, doc, xValue, yValue, borderWidth, bounds);
		//creating the name
		createTreeItemName(node, doc, xValue, yValue, borderWidth, rootElementG, bounds);
		
		//create a line for every edge that is going out of this container
		List<?> targetConnections = editPart.getSourceConnections();
		for (Object o: targetConnections) {
			if (o instanceof TreeItemParentEditPart) {
				TreeItemParentEditPart parentEditPart = (TreeItemParentEditPart) o;
				Connection figure = (Connection) parentEditPart.getFigure();
				Edge edge = ((Edge) parentEditPart.getModel());
				if(!DiagramHelper.isVisible(editor, (TreeItem) edge.getTarget().getElement())){
					continue;
				}
				Element line = doc.createElement("line");
				line.setAttribute("x1", Integer.toString(figure.getPoints().getPoint(0).x - minWidthOfRectangle + offset));
				line.setAttribute("y1", Integer.toString(figure.getPoints().getPoint(0).y - minHeightOfRectangle + 2));
				line.setAttribute("x2", Integer.toString(figure.getPoints().getPoint(1).x - minWidthOfRectangle + offset));
				line.setAttribute("y2", Integer.toString(figure.getPoints().getPoint(1).y - minHeightOfRectangle + 2));
				line.setAttribute(STROKE, BLACK);
				line.setAttribute(STROKE_WIDTH, "1");
				rootElementG.appendChild(line);
			}
		}
		
	}
	

	/**
	 * Creates the background of a tree item carrying a coloring tag. This is a single rectangle which surrounds
	 * every child of this tree item.
	 * @param editPart 
	 * @param minWidthOfRectangle
	 * @param offset
	 * @param minHeightOfRectangle
	 * @param rootElementG
	 * @param nextChilds
	 * @param testonaDiagram 
	 */
	private static void createTreeItemBackground(TestonaTreeItemEditPart editPart, 
			int minWidthOfRectangle, int offset, int minHeightOfRectangle, Element rootElementG, EList<TreeItem> nextChilds, ITestonaDiagram testonaDiagram) {
		
		// Starts as a parent case when the item has children; a single child switches to the
		// child-based bounds path, and a leaf, passed with null children, also takes that path.
		boolean isParent = !DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class).getChildren().isEmpty();
		boolean isParentWithOneChild = false;
		Document doc = rootElementG.getOwnerDocument();
		Rectangle bounds = null;
		
		if(nextChilds != null && nextChilds.size() == 1){
			isParent = false;
			isParentWithOneChild = true;
		}
		
		if(isParent) {
			bounds = getTreeItemBoundsForParent(editPart, minWidthOfRectangle, offset, minHeightOfRectangle, nextChilds, testonaDiagram);
		} else {
			bounds = getTreeItemBoundsForChild(isParentWithOneChild, editPart, 
					minWidthOfRectangle, minHeightOfRectangle, offset,
					nextChilds, testonaDiagram);
		}
		Element rect = doc.createElement("rect");
		
		GlobalSuperType mainSelection = DiagramHelper.getModelElementByEditPart(editPart, GlobalSuperType.class);
		
		// The bounds are computed for every item, but a rectangle is appended only when the item
		// carries a Coloring tag.
		Tag tag = mainSelection.getTagByType("Coloring");
		
		if (tag != null) {
			// Color and alpha are read as int features named "color" and "alpha"; alpha in 0 to
			// 255 becomes fill-opacity, so 128 gives about 0.502 and 255 gives 1.0.
			int value = (int) tag.eGet(tag.eClass().getEStructuralFeature("color"));
			int alpha = (int) tag.eGet(tag.eClass().getEStructuralFeature("alpha"));
			float toHex = alpha / 255f;
			String bckgrndColor = convertColorToHex(value);

			// The rounded background is shifted 5 left and 7 up from the computed bounds and uses
			// a corner radius of 20.
			rect.setAttribute("x", Integer.toString(bounds.x - 5));
			rect.setAttribute("y", Integer.toString(bounds.y - 7));
			rect.setAttribute(WIDTH, Integer.toString(bounds.width));
			rect.setAttribute(HEIGHT, Integer.toString(bounds.height));
			rect.setAttribute(FILL, bckgrndColor);
			rect.setAttribute(FILL_OPACITY, String.valueOf(toHex));
			rect.setAttribute("rx", "20");
			rect.setAttribute("ry", "20");
			rootElementG.appendChild(rect);	
		}
	}
	/**
	 * Get the bounds for the background shaped tree item parent case. 
	 * @param editPart
	 * @param minWidthOfRectangle
	 * @param offset
	 * @param minHeightOfRectangle
	 * @param nextChilds
	 * @param testonaDiagram
	 * @return bounds
	 */
	private static Rectangle getTreeItemBoundsForParent(
			TestonaTreeItemEditPart editPart, int minWidthOfRectangle,
			int offset, int minHeightOfRectangle, EList<TreeItem> nextChilds, ITestonaDiagram testonaDiagram) {
		Rectangle bounds = null;
		Rectangle finalBounds =  new Rectangle();
		
		TestonaTreeItemEditPart firstEditPart = null;
		TestonaTreeItemEditPart lastEditPart = null;
		TestonaTreeItemEditPart highestChildEditPart = null;
		
		TreeItem element = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		// The first child decides the case: when it is hidden the parent is treated like a single
		// collapsed item.
		TreeItem firstChild = element.getChildren().get(0);
		//if parent only has a single invisible child
		if(!DiagramHelper.isVisible(editor, firstChild)) {
			bounds = editPart.getFigure().getBounds();
			finalBounds.x = bounds.x - minWidthOfRectangle + offset;
			finalBounds.y = bounds.y - minHeightOfRectangle + 2;
			finalBounds.width = bounds.width + 12;
			Point testsSize = getTestsSize();
			Point diagramSize = editor.getPaintSize(true, false);

			// The background reaches down to the bottom of the matrix: the combined diagram and
			// matrix height minus the background's top.
			finalBounds.height = (diagramSize.y + testsSize.y) - finalBounds.y;
		} 
		//normal case where a group has at least one visible child
		else {
			bounds = editPart.getFigure().getBounds();
			finalBounds.x = bounds.x - minWidthOfRectangle + offset;
			finalBounds.y = bounds.y - minHeightOfRectangle + 2;
			// Starting from the parent's own x and y, the helpers search the children for the
			// leftmost, rightmost and highest figures, and each falls back to the parent when no
			// child lies further out.
			firstEditPart = getChildFarLeft(nextChilds, testonaDiagram, minWidthOfRectangle, offset, minHeightOfRectangle, finalBounds.x, editPart);
			lastEditPart = getChildFarRight(nextChilds, testonaDiagram, minWidthOfRectangle, offset, minHeightOfRectangle, finalBounds.x, editPart);
			highestChildEditPart = getHighestChild(nextChilds, testonaDiagram, offset, minHeightOfRectangle, finalBounds.y, editPart);
			
			finalBounds.x = firstEditPart.getFigure().getBounds().x
					- minWidthOfRectangle + offset;
			finalBounds.y = highestChildEditPart.getFigure().getBounds().y
					- minHeightOfRectangle + 2;
			double x1 = finalBounds.x;
			double x2 = lastEditPart.getFigure().getBounds().x
					- minWidthOfRectangle + offset;
			double y1 = finalBounds.y;
			double y2 = finalBounds.y;
			// The square root term is the horizontal distance between the leftmost and rightmost
			// figure because both y values are equal; with left x 100, right x 300 and right width
			// 40 the width is 40 + 12 + 200 = 252.
			finalBounds.width = lastEditPart.getFigure().getBounds().width
					+ 12
					+ (int) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1)
							* (y2 - y1));

			Point testsSize = getTestsSize();
			
			Point diagramSize = editor.getPaintSize(true, false);

			finalBounds.height = (diagramSize.y + testsSize.y) - finalBounds.y;
		}
		return finalBounds;
	}

	/**
	* Calculate the highest Child
	* @param nextChilds
	* @param testonaDiagram
	* @param offset
	* @param minHeightOfRectangle
	* @param yValue
	* @param parent
	* @return the highest child, or the parent if no child lies higher
	*/
	private static TestonaTreeItemEditPart getHighestChild(
			EList<TreeItem> nextChilds, ITestonaDiagram testonaDiagram,  
			int offset, int minHeightOfRectangle, int yValue, TestonaTreeItemEditPart parent) {
		// Keeps the child with the smallest y that is strictly above yValue, so an equal y never
		// replaces the current best.
		TestonaTreeItemEditPart childToReturn = null;
		for(TreeItem child: nextChilds){					
			TestonaTreeItemEditPart childEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, child);
			int yValue2 = childEditPart.getFigure().getBounds().y - minHeightOfRectangle + 2;
			if(yValue > yValue2){
				yValue = yValue2;
				// When the chosen child has a visible first child, the search goes on among its
				// children with the child's y as the new bound, and the deepest result found there
				// wins.
				if(!child.getChildren().isEmpty() && DiagramHelper.isVisible(editor, child.getChildren().get(0)))
					childToReturn = getHighestChild(child.getChildren(), testonaDiagram, offset, minHeightOfRectangle, 
							yValue2, childEditPart);
				else 
					childToReturn = childEditPart;
			}			
		}
		if(childToReturn != null){
			return childToReturn;
		} else {
			return parent;
		}
	}
	
	/**
	 * Calculate the child which possess the smallest x-Value
	 * @param nextChilds
	 * @param testonaDiagram
	 * @param minWidthOfRectangle
	 * @param offset
	 * @param minHeightOfRectangle
	 * @param xValue
	 * @param parent
	 * @return the child farthest to the left, or the parent if no child lies further left
	 */
	private static TestonaTreeItemEditPart getChildFarLeft(
			EList<TreeItem> nextChilds, ITestonaDiagram testonaDiagram, 
			int minWidthOfRectangle, int offset, int minHeightOfRectangle,
			int xValue, TestonaTreeItemEditPart parent) {
		// Same search as getHighestChild but along x: a child only wins when its shifted x is
		// strictly smaller than the current best.
		TestonaTreeItemEditPart childToReturn = null;
		for(TreeItem child: nextChilds){			
			
			TestonaTreeItemEditPart childEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, child);
			int xValue2 = childEditPart.getFigure().getBounds().x - minWidthOfRectangle + offset;
			if(xValue > xValue2){
				xValue = xValue2;
				if(!child.getChildren().isEmpty() && DiagramHelper.isVisible(editor, child.getChildren().get(0)))
					childToReturn = getChildFarLeft(child.getChildren(), testonaDiagram, minWidthOfRectangle, offset, minHeightOfRectangle, 
							xValue2, childEditPart);
				else 
					childToReturn = childEditPart;
			}				
		}
		if(childToReturn != null){
			return childToReturn;
		} else {
			return parent;
		}
	}

	/**
	 * Calculate the child which possess the largest x-Value
	 * @param nextChilds
	 * @param testonaDiagram
	 * @param minWidthOfRectangle
	 * @param offset
	 * @param minHeightOfRectangle
	 * @param xValue
	 * @param parent
	 * @return the child farthest to the right, or the parent if no child lies further right
	 */
	private static TestonaTreeItemEditPart getChildFarRight(
			EList<TreeItem> nextChilds, ITestonaDiagram testonaDiagram, 
			int minWidthOfRectangle, int offset, int minHeightOfRectangle,
			int xValue, TestonaTreeItemEditPart parent) {
		// Mirror of getChildFarLeft: a child only wins when its shifted x is strictly larger than
		// the current best.
		TestonaTreeItemEditPart childToReturn = null;
		for(TreeItem child: nextChilds){			
			
			TestonaTreeItemEditPart childEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, child);
			int xValue2 = childEditPart.getFigure().getBounds().x - minWidthOfRectangle + offset;
			if(xValue < xValue2){
				xValue = xValue2;
				if(!child.getChildren().isEmpty() && DiagramHelper.isVisible(editor, child.getChildren().get(0)))
					childToReturn = getChildFarRight(child.getChildren(), testonaDiagram, minWidthOfRectangle, offset, minHeightOfRectangle, 
							xValue2, childEditPart);
				else 
					childToReturn = childEditPart;
			}				
		}
		if(childToReturn != null){
			return childToReturn;
		} else {
			return parent;
		}
	}


	private static Rectangle getTreeItemBoundsForChild(
			boolean isParentWithOneChild, 
			TestonaTreeItemEditPart editPart,
			int minWidthOfRectangle, int minHeightOfRectangle, int offset,
			EList<TreeItem> nextChilds, ITestonaDiagram testonaDiagram) {
		// Three cases: a leaf and a parent whose single child is hidden both use their own bounds
		// widened by 12, while a parent with one visible child spans from the left one of the two
		// figures to 12 past the right one.
		Rectangle bounds = editPart.getFigure().getBounds();
		Rectangle finalBounds = new Rectangle();
		if(!isParentWithOneChild){
			finalBounds.x = bounds.x - minWidthOfRectangle + offset;
			finalBounds.y = bounds.y - minHeightOfRectangle + 2;
			finalBounds.width = bounds.width + 12;
			Point testsSize = getTestsSize();
			
			Point diagramSize = editor.getPaintSize(true, false);

			finalBounds.height = (diagramSize.y + testsSize.y) - finalBounds.y;
		} else if(!DiagramHelper.isVisible(editor, nextChilds.get(0))) {
			finalBounds.x = bounds.x - minWidthOfRectangle + offset;
			finalBounds.y = bounds.y - minHeightOfRectangle + 2;
			finalBounds.width = bounds.width + 12;
			Point testsSize = getTestsSize();
			
			Point diagramSize = editor.getPaintSize(true, false);

			finalBounds.height = (diagramSize.y + testsSize.y) - finalBounds.y;
		} else {
			TreeItem firstChild = nextChilds.get(0);
			TestonaTreeItemEditPart firstEditPart = (TestonaTreeItemEditPart) DiagramHelper.getEditPartByModelElement(testonaDiagram, firstChild);
			finalBounds.x = bounds.x - minWidthOfRectangle + offset;
			finalBounds.y = bounds.y - minHeightOfRectangle + 2;
			int xValue2 = firstEditPart.getFigure().getBounds().x - minWidthOfRectangle + offset;
			int yValue2 = firstEditPart.getFigure().getBounds().y - minHeightOfRectangle + 2;
			double x1 = 0;
			int x2 = 0;
			int y1 = 0;
			int y2 = 0;
			// Child to the left: parent x 200 and width 60 with child x 150 give x 150 and width
			// 60 + 12 + 50 = 122, ending 12 past the parent.
			if(finalBounds.x > xValue2){
				finalBounds.x = xValue2;
				x1 = firstEditPart.getFigure().getBounds().x
						- minWidthOfRectangle + offset;
				y1 = finalBounds.y;
				x2 = editPart.getFigure().getBounds().x - minWidthOfRectangle
						+ offset;
				y2 = finalBounds.y;
				finalBounds.width = editPart.getFigure().getBounds().width+ 12
						+ (int) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1)
								* (y2 - y1));
			}else {
				x1 = editPart.getFigure().getBounds().x - minWidthOfRectangle
						+ offset;
				y1 = finalBounds.y;
				x2 = firstEditPart.getFigure().getBounds().x
						- minWidthOfRectangle + offset;
				y2 = finalBounds.y;
				finalBounds.width = firstEditPart.getFigure().getBounds().width
						+ 12
						+ (int) Math.sqrt((x2 - x1) * (x2 - x1) + (y2 - y1)
								* (y2 - y1));
			}
			// The top is the higher of the parent and the child, so the background encloses both.
			if(finalBounds.y > yValue2){
				finalBounds.y = yValue2;
			}
			Point testsSize = getTestsSize();
			
			Point diagramSize = editor.getPaintSize(true, false);

			finalBounds.height = (diagramSize.y + testsSize.y) - finalBounds.y;			
		}
		
		return finalBounds;
	}
	/**
	 * This method creates icons inside of tree items.
	 * 
	 * @param editPart
	 * @param rootElementG
	 * @param doc
	 * @param xValue
	 * @param yValue
	 * @param borderWidth
	 * @param bounds
	 */
	private static void createTreeItemTagIcons(TestonaTreeItemEditPart editPart, Element rootElementG, Document doc, int xValue,
			int yValue, String borderWidth, Rectangle bounds) {
		// Offsets are reset first, then the fold or anchor overlay may set the right offset to 10,
		// and each tag icon can raise a corner value to its own size; the order keeps the
		// overlay's 10 as a minimum.
		resetIconOffsets();	
		TreeItem treeitem = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		// The overlay sits 10 left of the inner right edge and 5 above the vertical middle of the
		// item.
		createFoldAnchorIcons(editPart, doc, rootElementG, xValue + bounds.width - Integer.parseInt(borderWidth) - 10,
				yValue + bounds.height / 2 - 5);
		EMap<String, Icon> icons = editor.getTestonaObject().getTagManager().getIcons();

		for (Tag tag : treeitem.getTags()) {
			Icon icon = icons.get(tag.getTagType());
			// Tags without a registered icon or icon path, and icons whose image cannot be read,
			// are skipped.
			if (icon == null || icon.getPath() == null) continue;

			BufferedImage img = getIconImage(icon);
			if (img == null) continue;
			
			int imageX = 0;
			int imageY = 0;
            
			// A cached icon is added as a use element whose x and y are the difference from the
			// stored image position; a stored image at 50,20 reused at 300,40 gives x 250 and y
			// 20.
			if(bufferedImages.containsKey(icon)) {
            	Element imageElement = bufferedImages.get(icon);
    			switch (icon.getDirection()) {
    			case "North-East":
    				// Each corner keeps the largest icon size seen for this item, which
    				// createVerticalText uses to keep rotated names clear of the icons.
    				upOffset = upOffset > img.getHeight() ? upOffset : img.getHeight();
    				rightOffset = rightOffset > img.getWidth() ? rightOffset : img.getWidth();
    				imageX = xValue + bounds.width - Integer.parseInt(borderWidth) - img.getWidth();
    				imageY = yValue + Integer.parseInt(borderWidth);
    				break;
    			case "South-East":
    				downOffset = downOffset > img.getHeight() ? downOffset : img.getHeight();
    				rightOffset = rightOffset > img.getWidth() ? rightOffset : img.getWidth();
    				imageX = xValue + bounds.width - Integer.parseInt(borderWidth) - img.getWidth();
    				imageY = yValue + bounds.height - Integer.parseInt(borderWidth) - img.getHeight();
    				break;
    			case "South-West":
    				downOffset = downOffset > img.getHeight() ? downOffset : img.getHeight();
    				leftOffset = leftOffset > img.getWidth() ? leftOffset : img.getWidth();
    				imageX = xValue + Integer.parseInt(borderWidth);
    				imageY = yValue + bounds.height - Integer.parseInt(borderWidth) - img.getHeight();
    				break;
    			case "North-West":
    			default:
    				upOffset = upOffset > img.getHeight() ? upOffset : img.getHeight();
    				leftOffset = leftOffset > img.getWidth() ? leftOffset : img.getWidth();
    				imageX = xValue + Integer.parseInt(borderWidth);
    				imageY = yValue + Integer.parseInt(borderWidth);
    				break;
    			}
                
            	Element image = doc.createElementNS(NAME_SPACE_URI_1, "use");
            	image.setAttributeNS(NAME_SPACE_URI_2, QUALIFIED_NAME, "#" + imageElement.getAttribute("id"));
            	image.setAttribute("x", Integer.toString(imageX - Integer.valueOf(imageElement.getAttribute("x"))));
            	image.setAttribute("y", Integer.toString(imageY - Integer.valueOf(imageElement.getAttribute("y"))));
            	rootElementG.appendChild(image);
            }
            else {
    			Element image;
    			// First use of this icon: the corner placement is the same as in the cached
    			// branch, and the full image element is created at that position.
    			switch (icon.getDirection()) {
    			case "North-East":
    				upOffset = upOffset > img.getHeight() ? upOffset : img.getHeight();
    				rightOffset = rightOffset > img.getWidth() ? rightOffset : img.getWidth();
    				imageX = xValue + bounds.width - Integer.parseInt(borderWidth) - img.getWidth();
    				imageY = yValue + Integer.parseInt(borderWidth);
    				image = getImageElement(img, imageX, imageY, doc);
    				break;
    			case "North-West":
    				upOffset = upOffset > img.getHeight() ? upOffset : img.getHeight();
    				leftOffset = leftOffset > img.getWidth() ? leftOffset : img.getWidth();
    				imageX = xValue + Integer.parseInt(borderWidth);
    				imageY = yValue + Integer.parseInt(borderWidth);
    				image = getImageElement(img, imageX, imageY, doc);
    				break;
    			case "South-East":
    				downOffset = downOffset > img.getHeight() ? downOffset : img.getHeight();
    				rightOffset = rightOffset > img.getWidth() ? rightOffset : img.getWidth();
    				imageX = xValue + bounds.width - Integer.parseInt(borderWidth) - img.getWidth();
    				imageY = yValue + bounds.height - Integer.parseInt(borderWidth) - img.getHeight();
    				image = getImageElement(img, imageX, imageY, doc);
    				break;
    			case "South-West":
    				downOffset = downOffset > img.getHeight() ? downOffset : img.getHeight();
    				leftOffset = leftOffset > img.getWidth() ? leftOffset : img.getWidth();
    				imageX = xValue + Integer.parseInt(borderWidth);
    				imageY = yValue + bounds.height - Integer.parseInt(borderWidth) - img.getHeight();
    				image = getImageElement(img, imageX, imageY, doc);
    				break;
    			default:
    				upOffset = upOffset > img.getHeight() ? upOffset : img.getHeight();
    				leftOffset = leftOffset > img.getWidth() ? leftOffset : img.getWidth();
                	imageX = xValue + Integer.parseInt(borderWidth);
                	imageY = yValue + Integer.parseInt(borderWidth);
                	image = getImageElement(img, imageX, imageY, doc);
                }
    			// The id is built from the containing group's id, and the element is cached so
    			// later items with the same icon reuse it through use elements.
    			image.setAttribute("id", "imgOf" + rootElementG.getAttribute("id"));
                image.setIdAttribute("id", true);
                bufferedImages.put(icon, image);
            	
            	rootElementG.appendChild(image);
        	}
		}
	}

	/**
	 * Adds the overlay image of an anchor item, or otherwise of a collapsed item, and sets the
	 * right offset to 10 so rotated names stay clear of it. Items that are neither get no overlay
	 * and keep the right offset unchanged.
	 */
	private static void createFoldAnchorIcons(TestonaTreeItemEditPart editPart, Document doc, Element treeItemElement,
				int xValue, int yValue) {
		InputStream imageSrc = null;
		TreeItem treeitem = DiagramHelper.getModelElementByEditPart(editPart, TreeItem.class);
		if(editPart.isAnchor()) {
			rightOffset = 10;
			imageSrc = ITestonaEditor.class.getClassLoader().getResourceAsStream("icons/unfold_overlay.png");
		}
		else if(treeitem.isCollapsed()) {
			rightOffset = 10;
			imageSrc = ITestonaEditor.class.getClassLoader().getResourceAsStream("icons/fold_overlay.png");
		}
		else {
			return;
		}
		BufferedImage img;
		// The stream is closed by try-with-resources; on a read error the stack trace is printed
		// and no overlay is added, and an unreadable format also makes ImageIO return null.
		try (InputStream src = imageSrc) {
			img = ImageIO.read(imageSrc);
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		if(img == null) {
			return;
		}
		
		Element image = getImageElement(img, xValue, yValue, doc);
		treeItemElement.appendChild(image);
		
	}

	private static void resetIconOffsets() {
		upOffset = 0;
		downOffset = 0;
		leftOffset = 0;
		rightOffset = 0;
	}

	/**
	 * Maps each result to a bundled gif and any other result to the unknown icon; a missing
	 * resource or a read error gives null, which callers treat as "draw nothing".
	 */
	private static BufferedImage getIconImage(ResultType result) {
		InputStream imageSrc;
		switch (result) {
		case PASSED:
			imageSrc = ITestonaEditor.class.getClassLoader().getResourceAsStream("icons/testresult/successful.gif");
			break;
		case FAILED:
			imageSrc = ITestonaEditor.class.getClassLoader().getResourceAsStream("icons/testresult/failed.gif");
			break;
		case NOT_COMPLETED:
			imageSrc = ITestonaEditor.class.getClassLoader().getResourceAsStream("icons/testresult/aborted.gif");
			break;
		case NO_RUN:
			imageSrc = ITestonaEditor.class.getClassLoader().getResourceAsStream("icons/testresult/norun.gif");
			break;
		default:
			imageSrc = ITestonaEditor.class.getClassLoader().getResourceAsStream("icons/testresult/unknown.gif");
		}
		if (imageSrc != null) {
			try (InputStream src = imageSrc) {
				return ImageIO.read(imageSrc);
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		return null;
	}
	
	/**
	 * Looks for the icon path first as a class path resource and otherwise as a custom icon,
	 * asking the icon manager for a URL and reading that file. A null URL, an I/O error or a
	 * malformed URI gives null.
	 */
	private static BufferedImage getIconImage(Icon icon) {
		InputStream imageSrc = TestonaTreeItemEditPart.class.getClassLoader().getResourceAsStream(icon.getPath());
		try (InputStream src = imageSrc) {
			if (imageSrc != null) {
				return ImageIO.read(imageSrc);
			} else {
				IconManager iconManager = getIconManager();
				String url = iconManager.getCustomIconUrl(icon.getPath());
				if (url == null) return null;
				return ImageIO.read(new File(new URI(url)));
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		} catch (URISyntaxException e1) {
			e1.printStackTrace();
			return null;
		}
	}
	
    /**
     * Get the <code>IconManager</code> from the Testona-object
     *
     * @return the IconManager instance or <code>null</code> if not found
     */
    private static IconManager getIconManager() {
		// Returns the first direct content of the editor's object that is an IconManager.
		for (EObject obj : editor.getTestonaObject().eContents()) {
			if (obj instanceof IconManager) {
				return (IconManager) obj;
			}
		}
		return null;
	}
	
	/**
     * Creates an SVG compatible image element for the given
     * BufferedImage
     *
     * @param img - the image to be present in the SVG
     * @param xLocation - the x location of the image in the document
     * @param yLocation - the y location of the image in the document
     * @param doc - the svg document to which the image will be added
     * @return the image element which holds the image information
     */
	private static Element getImageElement(BufferedImage img, int xLocation,
			int yLocation, Document doc) {
		// Batik's SVGGraphics2D uses the given document as its element factory and records
		// drawImage into its top-level group. The code takes the first child of that group's first
		// child as the image element, and a placeholder element named "empty" when that nesting is
		// missing.
		SVGGraphics2D graphics = new SVGGraphics2D(doc);
		graphics.drawImage(img, xLocation, yLocation, null);
		Element toplevelgroup = graphics.getTopLevelGroup();
		if(toplevelgroup == null || toplevelgroup.getFirstChild() == null || toplevelgroup.getFirstChild().getFirstChild() == null)
			return doc.createElement("empty");
		return (Element) (toplevelgroup.getFirstChild().getFirstChild());
	}

	private static void createTreeItemName(Node node, Document doc, int x, int y, String borderWidth, Element rootElementG, Rectangle bounds) {
		TreeItem t = ((TreeItem) node.getElement());
		FontStyle fontStyle = null;
		RotationStyle rotationStyle = null;
		TextAlignmentStyle textAlignmentStyle = StylesFactory.eINSTANCE.createTextAlignmentStyle();;
		// When a node has several styles of one kind, the last one found is used; without a text
		// alignment style a fresh default one from the factory is used.
		for(Object style: node.getStyles()) {
			if(style instanceof FontStyle) {
				fontStyle = ((FontStyle) style);
			}
			if(style instanceof RotationStyle) {
				rotationStyle = ((RotationStyle) style);
			}
			if(style instanceof TextAlignmentStyle) {
				textAlignmentStyle = ((TextAlignmentStyle) style);
			}
		}
		boolean createdVerticalText = false;
		if(rotationStyle != null) {
			// Rotations of 90, 180 and 270 degrees are drawn as text along a path and end the
			// method; any other value, or no rotation style, falls through to horizontal lines.
			switch(rotationStyle.getRotation()) {
				case 90 :
				case 180 : 
				case 270 :
					createVerticalText(rotationStyle, t, x, bounds, y, doc, fontStyle, rootElementG, Integer.parseInt(borderWidth));
					createdVerticalText = true;
					break;
				default:
					break;
			}			
		}
		if(createdVerticalText) {
			return;
		}
		
		String fontName = (fontStyle == null) ? "" : fontStyle.getFontName();
		
		double fontSize = (fontStyle == null) ? 0 : fontStyle.getFontHeight();
		// lineHeight is 1.6 times the font height: 10 + (10 - 4) = 16 for a height of 10.
		double lineHeight = fontSize + ((fontSize - (fontSize / 2.5)));
		int fontColor = (fontStyle == null) ? 0 : fontStyle.getFontColor();
		int i = 1;
		// The name is split only on "\r\n"; a bare "\n" stays inside one line.
		for (String line: t.getName().split("\r\n")) {
			Element text = doc.createElement("text");
			text.setAttribute(FONT_FAMILY, fontName);
			text.setAttribute(FONT_SIZE, Double.toString(fontSize + 4));//Font lower in SVG export
			text.setAttribute(FILL, convertColorToHex(fontColor));
			text.setAttribute("x", Integer.toString(x +(bounds.width/2)));
			//first line is positioned right below the tree item node
			if (i==1){
				text.setAttribute("y", Double.toString(y+fontSize*i + Integer.parseInt(borderWidth)));				
			} else {
				text.setAttribute("y", Double.toString(y-fontSize+lineHeight*i + Integer.parseInt(borderWidth)));
			}
			text.setTextContent(line);
			setTextAlignment(text, textAlignmentStyle, x, y, bounds);
			if(fontStyle != null && fontStyle.isBold()) {
				text.setAttribute(FONT_WEIGHT, "bold");
			}
			if(fontStyle != null && fontStyle.isItalic()) {
				text.setAttribute("font-style", "italic");
			}
			rootElementG.appendChild(text);
			i++;
		}
	}
	
	/**
	 * Left alignment anchors the text start at the item's left x, right alignment anchors its end
	 * at the right edge, and "Center" or any other name keeps the middle anchor at the center x
	 * set by the caller.
	 */
	private static void setTextAlignment(Element text,
			TextAlignmentStyle style, int xValue, int yValue, Rectangle bounds) {
		String alignment = MIDDLE;
		switch(style.getTextAlignment().getName()){
			case "Left" : {
				alignment = "start";
				text.setAttribute("x", 
						(new StringBuilder()).append(xValue).toString());
			break;
			}
			case "Right" : {
				alignment = "end";
				text.setAttribute("x", 
						(new StringBuilder()).append(xValue + bounds.width).toString());
			break;
			}
			case "Center" : {alignment = MIDDLE;}
		}
		text.setAttribute("text-anchor", alignment);
	}
	private static void createVerticalText(RotationStyle rotationStyle, GlobalSuperType t, int x, Rectangle bounds, int y, Document doc, FontStyle fontStyle, Element rootElementG, int borderwidth) {
		int i = 1;
		for (String line: t.getName().split("\r\n")) {
			Element path = doc.createElement("path");
			double fontSize = (fontStyle == null) ? 0 : fontStyle.getFontHeight();
			double lineHeight = fontSize + ((fontSize - (fontSize / 2.5)));
			if (rotationStyle != null) {
				path.setAttribute("id", (new StringBuilder()).append(t.getId())
						.append(i).toString());
				int correctSpace = borderwidth + 10;
				switch (rotationStyle.getRotation()) {
					case 90: {
						path.setAttribute("d",
								(new StringBuilder())
										.append("M ")
										.append(x + lineHeight * (t.getName()
												.split("\r\n").length - i)
										+ (fontSize / 2)).append(" ")
										.append(y + correctSpace+ upOffset)
										.append(" L ")
										.append(x + lineHeight
												* (t.getName().split("\r\n").length - i)
												+ (fontSize / 2)).append(" ")
										.append(y + bounds.height).toString());
						break;
					}
					case 180: {
						path.setAttribute("d",
								(new StringBuilder())
										.append("M ")
										.append(x + bounds.width - rightOffset - correctSpace)
										.append(" ")
										.append(y
												+ lineHeight
												* (t.getName().split("\r\n").length - i)
												+ (fontSize / 2)).append(" L ")
										.append(x - bounds.width).append(" ").append(y
										+ lineHeight
												* (t.getName().split("\r\n").length - i)
												+ (fontSize / 2)).toString());
						break;
					}
					case 270: {
						path.setAttribute("d",
								(new StringBuilder())
										.append("M ")
										.append(x 
												+ lineHeight
												* (i) 
												- (fontSize / 2)).append(" ")
										.append(y + bounds.height - correctSpace - downOffset).append(" L ")
										.append(x + lineHeight
												* i - (fontSize / 2)).append(" ")
										.append(y).toString());
						break;
					}
					default:
						break;
				}
			}
			String fontName = (fontStyle == null) ? "" : fontStyle.getFontName();
			int fontColor = (fontStyle == null) ? 0 : fontStyle.getFontColor();
			Element text = doc.createElement("text");
			text.setAttribute(FONT_FAMILY, fontName);
			text.setAttribute(FONT_SIZE, Double.toString(fontSize + 4));//Font lower in SVG export
			text.setAttribute(FILL, convertColorToHex(fontColor));
			
			rootElementG.appendChild(path);
			Element textPath = doc.createElement("textPath");
			textPath.setAttribute("xlink:href", (new StringBuilder()).append("#")
					.append(t.getId()).append(i).toString());
			textPath.setTextContent(line);
			text.appendChild(textPath);
			rootElementG.appendChild(text);
			i++;
		}

	}
	/**
	 * Draws one vertical line per visible leaf column, from the bottom of the leaf's shifted
	 * figure down to the matrix bottom. With a column bar present the lines stop at testsY +
	 * diagramY + 15, otherwise 20 lower, at + 35.
	 */
	private static void createVerticalLinesForLeafs(List<TestonaTreeItemEditPart> elementsWithoutChildren, 
			Document doc, Element rootElement,
			int offset, int minWidthOfRectangle, int minHeightOfRectangle,
			Point diagramSize, Point testsSize, boolean extraSpaceForMenuBar) {
		for(TestonaTreeItemEditPart editpart: elementsWithoutChildren) {
			if(!DiagramHelper.isVisible(editor, DiagramHelper.getModelElementByEditPart(editpart, TreeItem.class))) {
				continue;
			}
			Rectangle bounds = editpart.getFigure().getBounds();
			Element line = doc.createElement("line");
			line.setAttribute("x1", Integer.toString(bounds.x + (bounds.width / 2)
					+ offset - minWidthOfRectangle));
			line.setAttribute("y1", Integer.toString(bounds.y + bounds.height - minHeightOfRectangle + 2));
			line.setAttribute("x2", Integer.toString(bounds.x + (bounds.width / 2)
					+ offset - minWidthOfRectangle));
			if(extraSpaceForMenuBar) {
				line.setAttribute("y2", Integer.toString(testsSize.y + diagramSize.y + 15));
			} else {
				line.setAttribute("y2", Integer.toString(testsSize.y + diagramSize.y + 35));				
			}
			line.setAttribute(STROKE, BLACK);
			line.setAttribute(STROKE_WIDTH, "1");
			rootElement.appendChild(line);
		}
	}
	
	/**
	 * Places the column captions from right to left, ending at the offset where the diagram
	 * columns begin, and records each column's center x. Each column is 6 units per caption
	 * character wide: with offset 300, "Cost" gets x 276 and center 288, then "Active" gets x 240
	 * and center 258.
	 */
	private static void createColumnBar(List<String> visibleColumns, Document doc,
			Element rootElement, int offset, Point diagramSize) {
		Boolean columnBarPainted = false;

		int x = offset;
		// Calculate the x-positions and add the column captions above the matrix
		// create the columns from the right to the left
		columnXLocations = new BasicEMap<>();
		for (int i = visibleColumns.size() - 1; i >= 0; i--) {
			String columnName = visibleColumns.get(i);
			// The gray caption bar and the "TestCases" label are drawn once, on the first column,
			// so an empty column list draws neither.
			if (Boolean.FALSE.equals(columnBarPainted)) {
				Element rectMenu = doc.createElement("rect");
				rectMenu.setAttribute("x", Integer.toString(0));
				rectMenu.setAttribute("y", Integer.toString(diagramSize.y - 10));
				rectMenu.setAttribute(WIDTH, Integer.toString(offset));
				rectMenu.setAttribute(HEIGHT, "15");
				rectMenu.setAttribute(FILL, COLOR_DARK_GRAY);
				rectMenu.setAttribute(STROKE_WIDTH, "1");
				rectMenu.setAttribute(STROKE, COLOR_GRAY);
				rootElement.appendChild(rectMenu);

				Element textCases = doc.createElement("text");
				textCases.setAttribute("x", Integer.toString(25));
				textCases.setAttribute("y", Integer.toString(diagramSize.y));
				textCases.setAttribute(FONT_FAMILY, "Segoe UI");
				textCases.setAttribute(FONT_SIZE, "9");
				textCases.setTextContent("TestCases");
				rootElement.appendChild(textCases);

				columnBarPainted = true;
			}

			int columnWidth = columnName.length() * 6;
			x -= columnWidth;
			columnXLocations.put(columnName, x + columnWidth / 2);
			
			Element text = doc.createElement("text");
			text.setAttribute("x", Integer.toString(x));
			text.setAttribute("y", Integer.toString(diagramSize.y));
			text.setAttribute(FONT_FAMILY, "Segoe UI");
			text.setAttribute(FONT_SIZE, "9");
			text.setTextContent(" | " + columnName);
			rootElement.appendChild(text);
		}
	}

	/**
	 * Creates a fresh document, fills it through createDiagramAndTestCases and writes it indented
	 * by 4 spaces to outputPath; it returns true whenever no exception is thrown.
	 */
	public static boolean exportToSVG(String outputPath, boolean firstSVGFlag)
			throws ParserConfigurationException, TransformerException,
			IOException, URISyntaxException {
		DocumentBuilderFactory docFactory = DocumentBuilderFactory
				.newInstance();
		DocumentBuilder docBuilder = null;
		docBuilder = docFactory.newDocumentBuilder();
		Document doc = docBuilder.newDocument();
		// The icon cache is cleared for each document, so use elements only point at images of the
		// same document.
		bufferedImages.clear();
		
		
		//create root element
		Element rootElement = doc.createElement("svg");
		doc.appendChild(rootElement);
		rootElement.setAttribute("xmlns", NAME_SPACE_URI_1);
		rootElement.setAttribute("xmlns:xlink", NAME_SPACE_URI_2);
		rootElement.setAttribute("style","margin:auto; padding-top:20");
		
		createDiagramAndTestCases(doc, rootElement);
		

		TransformerFactory transformerFactory = TransformerFactory
				.newInstance();
		Transformer transformer = transformerFactory.newTransformer();
		transformer.setOutputProperty(OutputKeys.INDENT, "yes");
		transformer.setOutputProperty(
				"{http://xml.apache.org/xslt}indent-amount", "4");
		DOMSource source = new DOMSource(doc);
		File file = new File(outputPath);
		StreamResult result = new StreamResult(file);
		
		transformer.transform(source, result);
		
		//open the file if OpenRightAway checkbox is active
		if (configuration.isOpenRightAway) {			
			// Opens the written file with the desktop's default browser; only after the first file
			// of a batch does the thread then wait 500 milliseconds.
			Desktop.getDesktop().browse(file.toURI());
			
			if(firstSVGFlag) {
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}		
		
		return true;
	}

	/**
	 * Exports one file per configured subtree root id, pairing each id with the file name at the
	 * same list index, so a repeated id maps to the file name of its first occurrence. For each id
	 * it opens and activates an editor showing that subtree, or the whole tree when the id
	 * resolves to nothing while a subtree is shown, then calls the path-based export.
	 */
	public static boolean exportToSVG(ITestonaEditor editorForExport,
			ExportConfiguration imageConfiguration, List<String> fileNames)
			throws ParserConfigurationException, TransformerException,
			IOException, URISyntaxException {
		
		configuration  = imageConfiguration;
		editor = editorForExport;
		
		boolean firstSVGFlag = true;
		
		for(int ID : configuration.subtreeRootIDs) {
			IWorkbenchPage activePage = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
			int numberOfEditors = activePage.getEditorReferences().length;
			
			// Id -1 stands for the whole tree's root node.
			TreeItem treeItem = getRoot(editor.getTestonaObject(), ID);	
			// Bring the editor back to root if null   (editor is always displaying the root)
			if (treeItem != null || editor.getTestonaDiagram().isSubtree()) {
				if (treeItem == null)
					editor = EditorHelper.openEditor(EditorHelper.getFullFileName(editor));
				else
					editor = EditorHelper.openEditor(EditorHelper.getFullFileName(editor), treeItem.getId());
				activePage.activate(editor);
				while (activePage.getWorkbenchWindow().getShell().getDisplay().readAndDispatch()) ;
			}
			exportToSVG(fileNames.get(configuration.subtreeRootIDs.indexOf(ID)), firstSVGFlag);
			firstSVGFlag = false;
			// An editor opened only for this subtree, detected by a grown editor count, is closed
			// without saving and the original editor is restored for the next id.
			if (treeItem != null && numberOfEditors < activePage.getEditorReferences().length) {
				// temp editor who was created to export the subtree will be closed
				activePage.closeEditor(editor, false);
				editor = editorForExport;
			}
		}
		
		return true;
	}
	
    private static TreeItem getRoot(TestonaObject cteObj, int id) {
        if (id == -1) return cteObj.getTree().getRootNode();
        return AbstractExporter.getTreeItem(cteObj, id);
    }
	
    /**
	 * Converts a color to a hexadecimal string
	 * @param color the actual color
	 * @return the hexadecimal representation of the color
	 */
	private static String convertColorToHex(int color) {
		// Converts the packed color integer with GMF's FigureUtilities and formats it as #rrggbb,
		// for example 255, 0, 128 as "#ff0080".
		RGB rgb = FigureUtilities.integerToRGB(color);
		return String.format("#%02x%02x%02x", rgb.red, rgb.green, rgb.blue);
	}
}
