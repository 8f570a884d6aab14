package com.zalnono.testona.testevaluation.exporter;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.testevaluation.evaluator.PassFailPair;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * The texts of an evaluation report, shared by the exporters and the Test Evaluation view.
 */
public final class TestEvaluationExportUtil {

	private TestEvaluationExportUtil() {
	}

	/**
	 * The summary line of an evaluation, e.g. "4 evaluated test cases: 3 passed, 1 failed".
	 */
	public static String genInfoText(int passed, int failed) {
		return (passed + failed) + " evaluated test cases: " + passed + " passed, " + failed + " failed";
	}

	/**
	 * The table of a result: a header row, then one row per class sorted by its name in the given
	 * style. Pass/fail pairs give the passed and failed counts and the pass rate, failure sums
	 * (Integer values) the number of failures.
	 */
	public static List<String[]> genRows(Map<TestonaClass, Object> result, RepresentationStyle style) {
		boolean sums = result.values().stream().anyMatch(value -> value instanceof Integer);
		List<String[]> rows = new ArrayList<String[]>();
		for (Map.Entry<TestonaClass, Object> entry : result.entrySet()) {
			String name = ModelHelper.buildRepresentation(entry.getKey(), style);
			if (sums) {
				rows.add(new String[] { name, String.valueOf(entry.getValue()) });
			} else {
				PassFailPair pair = (PassFailPair) entry.getValue();
				long rate = Math.round(100.0 * pair.getPass() / (pair.getPass() + pair.getFail()));
				rows.add(new String[] { name, String.valueOf(pair.getPass()), String.valueOf(pair.getFail()), rate + " %" });
			}
		}
		rows.sort(Comparator.comparing((String[] row) -> row[0]));
		rows.add(0, sums ? new String[] { "Class", "Failures" } : new String[] { "Class", "Passed", "Failed", "Pass Rate" });
		return rows;
	}
}
