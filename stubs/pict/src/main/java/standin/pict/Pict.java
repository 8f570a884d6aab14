package standin.pict;

import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in (stubs/pict) for Microsoft PICT, the combinatorial test case tool that "Externalize" of
 * the conventional test generator runs. Usage: pict &lt;model file&gt; [/o:N] [&gt; &lt;result file&gt;].
 * The model holds a parameter a line, "name: value, value, ..."; blank lines and lines starting
 * with # are skipped. It writes the parameters' names, then a test case a line, the values
 * separated by tabs, such that each combination of values of any N parameters (N = 2 by default:
 * all pairs) stands in some test case; N at or above the number of parameters gives all
 * combinations. The test cases are chosen greedily, each one covering as many combinations not yet
 * covered as it can. Where no shell interprets "&gt; file", the result goes to that file, else to
 * standard output.
 */
public final class Pict {

	private Pict() {
	}

	public static void main(String[] args) throws IOException {
		String model = null;
		String result = null;
		int order = 2;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals(">") && i + 1 < args.length) {
				result = args[++i];
			} else if (args[i].toLowerCase().startsWith("/o:")) {
				order = Integer.parseInt(args[i].substring(3));
			} else {
				model = args[i];
			}
		}
		if (model == null) {
			System.err.println("Usage: pict <model file> [/o:N] [> <result file>]");
			System.exit(1);
		}
		List<String> names = new ArrayList<String>();
		List<String[]> values = new ArrayList<String[]>();
		for (String line : Files.readAllLines(Paths.get(model), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			int colon = line.indexOf(':');
			String[] parameterValues = colon < 0 ? new String[0]
					: Arrays.stream(line.substring(colon + 1).split(",")).map(String::trim).filter(v -> !v.isEmpty())
							.toArray(String[]::new);
			if (parameterValues.length == 0) {
				System.err.println("Input Error: Parameter without values: " + line);
				System.exit(2);
			}
			names.add(line.substring(0, colon).trim());
			values.add(parameterValues);
		}
		StringBuilder text = new StringBuilder(String.join("\t", names)).append('\n');
		for (int[] row : generate(values, Math.min(order, values.size()))) {
			for (int p = 0; p < row.length; p++) {
				text.append(p > 0 ? "\t" : "").append(values.get(p)[row[p]]);
			}
			text.append('\n');
		}
		if (result == null) {
			new PrintStream(System.out, true, "UTF-8").print(text);
		} else {
			Files.write(Paths.get(result), text.toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Test cases, a value index per parameter, that cover every combination of the values of any t parameters. */
	static List<int[]> generate(List<String[]> values, int t) {
		List<int[]> subsets = new ArrayList<int[]>();
		subsets(values.size(), t, 0, new int[t], 0, subsets);
		// a combination to cover: its parameter subset's index, then a value index for each parameter
		Set<List<Integer>> uncovered = new LinkedHashSet<List<Integer>>();
		for (int s = 0; s < subsets.size(); s++) {
			combinations(values, subsets.get(s), new ArrayList<Integer>(List.of(s)), uncovered);
		}
		List<int[]> rows = new ArrayList<int[]>();
		while (!uncovered.isEmpty()) {
			int[] row = new int[values.size()];
			Arrays.fill(row, -1);
			List<Integer> seed = uncovered.iterator().next();
			int[] seedSubset = subsets.get(seed.get(0));
			for (int i = 0; i < seedSubset.length; i++) {
				row[seedSubset[i]] = seed.get(i + 1);
			}
			for (int p = 0; p < row.length; p++) {
				if (row[p] >= 0) {
					continue;
				}
				int best = 0;
				int bestGain = -1;
				for (int v = 0; v < values.get(p).length; v++) {
					row[p] = v;
					int gain = covered(row, subsets, uncovered, p).size();
					if (gain > bestGain) {
						best = v;
						bestGain = gain;
					}
				}
				row[p] = best;
			}
			uncovered.removeAll(covered(row, subsets, uncovered, -1));
			rows.add(row);
		}
		return rows;
	}

	/** The uncovered combinations the row's set values cover (those with the parameter, unless it is -1). */
	private static List<List<Integer>> covered(int[] row, List<int[]> subsets, Set<List<Integer>> uncovered, int parameter) {
		List<List<Integer>> covered = new ArrayList<List<Integer>>();
		for (int s = 0; s < subsets.size(); s++) {
			List<Integer> combination = new ArrayList<Integer>(List.of(s));
			boolean hasParameter = parameter < 0;
			for (int p : subsets.get(s)) {
				combination.add(row[p]);
				hasParameter |= p == parameter;
			}
			if (hasParameter && !combination.contains(-1) && uncovered.contains(combination)) {
				covered.add(combination);
			}
		}
		return covered;
	}

	private static void subsets(int n, int t, int from, int[] subset, int size, List<int[]> subsets) {
		if (size == t) {
			subsets.add(subset.clone());
			return;
		}
		for (int p = from; p < n; p++) {
			subset[size] = p;
			subsets(n, t, p + 1, subset, size + 1, subsets);
		}
	}

	private static void combinations(List<String[]> values, int[] subset, List<Integer> prefix,
			Set<List<Integer>> combinations) {
		if (prefix.size() == subset.length + 1) {
			combinations.add(new ArrayList<Integer>(prefix));
			return;
		}
		for (int v = 0; v < values.get(subset[prefix.size() - 1]).length; v++) {
			prefix.add(v);
			combinations(values, subset, prefix, combinations);
			prefix.remove(prefix.size() - 1);
		}
	}
}
