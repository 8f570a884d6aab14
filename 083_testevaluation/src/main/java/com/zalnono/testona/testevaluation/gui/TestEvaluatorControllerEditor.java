package com.zalnono.testona.testevaluation.gui;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testevaluation.evaluator.ITestEvaluator;
import com.zalnono.testona.testevaluation.evaluator.ITestEvaluatorController;
import com.zalnono.testona.testevaluation.evaluator.PassFailPair;
import com.zalnono.testona.testevaluation.evaluator.QuotientBasedEvaluator;
import com.zalnono.testona.testevaluation.evaluator.SumBasedEvaluator;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.draw2d.RectangleFigure;
import org.eclipse.swt.graphics.Color;

/**
 * Evaluates the test results of one editor's file and frames the rated classes in its diagram: by
 * pass/fail quotient from red (all failed) to green (all passed), or by failure sum from orange
 * (the fewest failures) to red (the most), green where a passed item reaches the class.
 */
public class TestEvaluatorControllerEditor implements ITestEvaluatorController {

	private final ITestonaEditor editor;

	private ITestEvaluator evaluator;

	private final Map<TreeItem, Color> colors = new LinkedHashMap<TreeItem, Color>();

	private final Collection<RectangleFigure> figures = new ArrayList<RectangleFigure>();

	public TestEvaluatorControllerEditor(ITestonaEditor editor) {
		this.editor = editor;
	}

	public ITestEvaluator getEvaluator() {
		return evaluator;
	}

	/**
	 * Rates the classes from the results of all test items of the file with a new evaluator and
	 * highlights them in their colours.
	 */
	public void evaluate(boolean quotientBased) {
		removeHighlight();
		evaluator = quotientBased ? new QuotientBasedEvaluator(editor) : new SumBasedEvaluator(editor);
		evaluator.addTestItems(ModelHelper.getTestItems(editor.getTestonaObject()));
		evaluator.evaluate();
		Map<TestonaClass, Integer> sums = new HashMap<TestonaClass, Integer>();
		for (Map.Entry<TestonaClass, Object> entry : evaluator.getResult().entrySet()) {
			if (entry.getValue() instanceof Integer) {
				sums.put(entry.getKey(), (Integer) entry.getValue());
			}
		}
		int min = evaluator.getMinClassRate(sums);
		int max = evaluator.getMaxClassRate(sums);
		for (Map.Entry<TestonaClass, Object> entry : evaluator.getResult().entrySet()) {
			double share;
			if (entry.getValue() instanceof PassFailPair) {
				PassFailPair pair = (PassFailPair) entry.getValue();
				share = (double) pair.getFail() / (pair.getPass() + pair.getFail());
				colors.put(entry.getKey(), new Color((int) Math.round(255 * share), (int) Math.round(200 * (1 - share)), 0));
			} else if ((Integer) entry.getValue() == 0) {
				colors.put(entry.getKey(), new Color(0, 200, 0));
			} else {
				share = max == min ? 1 : (double) ((Integer) entry.getValue() - min) / (max - min);
				colors.put(entry.getKey(), new Color(255, (int) Math.round(200 * (1 - share)), 0));
			}
		}
		// an editor whose diagram is not shown has no figures to frame
		if (editor.getTestonaDiagram() != null) {
			DiagramHelper.highlightTreeItemsColor(editor, colors, figures);
		}
	}

	/**
	 * The colour of a class in the last evaluation, null for a class it did not rate.
	 */
	public Color getColor(TestonaClass testonaClass) {
		return colors.get(testonaClass);
	}

	public void removeHighlight() {
		if (!figures.isEmpty()) {
			DiagramHelper.removelHighlightFormTreeItems(figures);
		}
		colors.clear();
	}
}
