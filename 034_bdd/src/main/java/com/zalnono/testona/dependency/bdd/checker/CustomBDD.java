package com.zalnono.testona.dependency.bdd.checker;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UncheckedIOException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The checker's BDD engine: reduced ordered binary decision diagrams in a node table. A BDD is
 * the int id of its root node; 0 and 1 are the false and true terminals. Variables are ordered
 * by creation. Nodes carry reference counts; nodes that no referenced node reaches are
 * collected when the table is nearly full, before an operation starts, so the operands of that
 * operation and the nodes it makes stay. Variables and saturated nodes are never collected.
 */
public class CustomBDD {

	private static final int SATURATED = Integer.MAX_VALUE;

	private static final int FREE = -1;

	private static final int AND = 0, OR = 1, XOR = 2, NAND = 3, NOR = 4, IMP = 5, BIIMP = 6, NOT = 7;

	/**
	 * The truth table of each binary operation: bit 2 * a + b holds its value on terminals a, b.
	 */
	private static final int[] TRUTH = { 0b1000, 0b1110, 0b0110, 0b0111, 0b0001, 0b1011, 0b1001 };

	private int[] var, low, high, refs, next, buckets;

	/** Nodes in use below this index; the free list holds the collected ones. */
	private int used = 2, free = -1, live = 2, numVars = 0;

	private int[] cacheOp, cacheA, cacheB, cacheResult;

	/**
	 * A cache below 1024 entries is raised to that size.
	 */
	public CustomBDD(int nodeTableSize, int cacheSize) {
		int size = Math.max(nodeTableSize, 16);
		var = new int[size];
		low = new int[size];
		high = new int[size];
		refs = new int[size];
		next = new int[size];
		buckets = new int[size];
		Arrays.fill(buckets, -1);
		var[0] = var[1] = SATURATED;
		refs[0] = refs[1] = SATURATED;
		low[1] = high[1] = 1;
		int cache = Math.max(cacheSize, 1024);
		cacheOp = new int[cache];
		cacheA = new int[cache];
		cacheB = new int[cache];
		cacheResult = new int[cache];
		Arrays.fill(cacheOp, -1);
	}

	public int getZero() {
		return 0;
	}

	public int getOne() {
		return 1;
	}

	/**
	 * A new variable after all existing ones; its node is never collected.
	 */
	public int createVar() {
		collectIfFull(0, 0);
		return saturate(mk(numVars++, 0, 1));
	}

	public int ref(int bdd) {
		if (bdd > 1 && refs[bdd] != SATURATED) {
			refs[bdd]++;
		}
		return bdd;
	}

	/**
	 * Releases one reference; a count never drops below zero.
	 */
	public void deref(int bdd) {
		if (bdd > 1 && refs[bdd] != SATURATED && refs[bdd] > 0) {
			refs[bdd]--;
		}
	}

	/**
	 * Releases one reference of a node that is still in the table, and nothing else.
	 */
	public void deRef(int bdd) {
		if (isValid(bdd)) {
			deref(bdd);
		}
	}

	/**
	 * Keeps the node and all it reaches for the engine's lifetime.
	 */
	public int saturate(int bdd) {
		refs[bdd] = SATURATED;
		return bdd;
	}

	/**
	 * @return true for a terminal or a node in the table; false after cleanup
	 */
	public boolean isValid(int bdd) {
		return var != null && bdd >= 0 && bdd < used && var[bdd] != FREE;
	}

	/**
	 * @return true when the BDD is a single variable
	 */
	public boolean isVariable(int bdd) {
		return bdd > 1 && low[bdd] == 0 && high[bdd] == 1;
	}

	public int and(int a, int b) {
		return binary(AND, a, b);
	}

	public int or(int a, int b) {
		return binary(OR, a, b);
	}

	public int xor(int a, int b) {
		return binary(XOR, a, b);
	}

	public int nand(int a, int b) {
		return binary(NAND, a, b);
	}

	public int nor(int a, int b) {
		return binary(NOR, a, b);
	}

	public int imp(int a, int b) {
		return binary(IMP, a, b);
	}

	public int biimp(int a, int b) {
		return binary(BIIMP, a, b);
	}

	public int not(int a) {
		collectIfFull(a, a);
		return negate(a);
	}

	/**
	 * One satisfying cube of the BDD, taking the false branch where it can; 0 when there is none.
	 */
	public int oneSat(int bdd) {
		collectIfFull(bdd, bdd);
		return cube(bdd, false);
	}

	/**
	 * One satisfying cube of the BDD, taking the true branch where it can, so it finds other
	 * test cases than oneSat.
	 */
	public int oneSatTwisted(int bdd) {
		collectIfFull(bdd, bdd);
		return cube(bdd, true);
	}

	/**
	 * The assignment along the path that oneSat(bdd) takes: per variable 1, 0, or -1 where the
	 * path leaves it open. The buffer is filled when given, else a new array.
	 */
	public int[] oneSat(int bdd, int[] buffer) {
		return assignment(bdd, buffer, false);
	}

	public int[] oneSatTwisted(int bdd, int[] buffer) {
		return assignment(bdd, buffer, true);
	}

	/**
	 * The number of assignments of all variables that satisfy the BDD.
	 */
	public double satCount(int bdd) {
		return Math.pow(2, level(bdd)) * count(bdd, new HashMap<Integer, Double>());
	}

	/**
	 * Releases the tables; the engine is not used afterwards.
	 */
	public void cleanup() {
		var = low = high = refs = next = buckets = null;
		cacheOp = cacheA = cacheB = cacheResult = null;
	}

	/**
	 * Writes the BDD as a Graphviz graph: dashed edges to the false child, solid to the true.
	 */
	public void printDot(String filename, int bdd) {
		try (PrintWriter out = new PrintWriter(new FileWriter(filename))) {
			out.println("digraph BDD {");
			out.println(" 0 [shape=box, label=\"0\"];");
			out.println(" 1 [shape=box, label=\"1\"];");
			printNodes(out, bdd, new boolean[used]);
			out.println("}");
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private void printNodes(PrintWriter out, int n, boolean[] seen) {
		if (n < 2 || seen[n]) {
			return;
		}
		seen[n] = true;
		out.println(" " + n + " [label=\"v" + var[n] + "\"];");
		out.println(" " + n + " -> " + low[n] + " [style=dashed];");
		out.println(" " + n + " -> " + high[n] + ";");
		printNodes(out, low[n], seen);
		printNodes(out, high[n], seen);
	}

	private int level(int n) {
		return n < 2 ? numVars : var[n];
	}

	private double count(int n, Map<Integer, Double> memo) {
		if (n < 2) {
			return n;
		}
		Double known = memo.get(n);
		if (known == null) {
			known = count(low[n], memo) * Math.pow(2, level(low[n]) - var[n] - 1)
					+ count(high[n], memo) * Math.pow(2, level(high[n]) - var[n] - 1);
			memo.put(n, known);
		}
		return known;
	}

	private int[] assignment(int bdd, int[] buffer, boolean twisted) {
		int[] result = buffer != null && buffer.length >= numVars ? buffer : new int[numVars];
		Arrays.fill(result, -1);
		for (int n = bdd; n > 1;) {
			boolean takeHigh = twisted ? high[n] != 0 : low[n] == 0;
			result[var[n]] = takeHigh ? 1 : 0;
			n = takeHigh ? high[n] : low[n];
		}
		return result;
	}

	private int cube(int n, boolean twisted) {
		if (n < 2) {
			return n;
		}
		boolean takeHigh = twisted ? high[n] != 0 : low[n] == 0;
		return takeHigh ? mk(var[n], 0, cube(high[n], twisted)) : mk(var[n], cube(low[n], twisted), 0);
	}

	private int binary(int op, int a, int b) {
		collectIfFull(a, b);
		return apply(op, a, b);
	}

	private int apply(int op, int a, int b) {
		if (a < 2 && b < 2) {
			return (TRUTH[op] >> (2 * a + b)) & 1;
		}
		if (op == AND && (a == 0 || b == 0) || op == OR && (a == 1 || b == 1)) {
			return op == AND ? 0 : 1;
		}
		int slot = slot(op, a, b);
		if (cacheOp[slot] == op && cacheA[slot] == a && cacheB[slot] == b) {
			return cacheResult[slot];
		}
		int v = Math.min(level(a), level(b));
		int l = apply(op, level(a) == v ? low[a] : a, level(b) == v ? low[b] : b);
		int h = apply(op, level(a) == v ? high[a] : a, level(b) == v ? high[b] : b);
		int result = mk(v, l, h);
		store(slot, op, a, b, result);
		return result;
	}

	private int negate(int a) {
		if (a < 2) {
			return 1 - a;
		}
		int slot = slot(NOT, a, a);
		if (cacheOp[slot] == NOT && cacheA[slot] == a) {
			return cacheResult[slot];
		}
		int result = mk(var[a], negate(low[a]), negate(high[a]));
		store(slot, NOT, a, a, result);
		return result;
	}

	private int slot(int op, int a, int b) {
		return (int) (((op * 31L + a) * 1000003L + b) & 0x7fffffff) % cacheOp.length;
	}

	private void store(int slot, int op, int a, int b, int result) {
		cacheOp[slot] = op;
		cacheA[slot] = a;
		cacheB[slot] = b;
		cacheResult[slot] = result;
	}

	private int bucket(int v, int l, int h) {
		return (int) (((v * 12582917L + l * 4256249L + h * 741457L) & 0x7fffffffL) % buckets.length);
	}

	/**
	 * The node (v, l, h), made once: equal children give the child itself.
	 */
	private int mk(int v, int l, int h) {
		if (l == h) {
			return l;
		}
		int b = bucket(v, l, h);
		for (int n = buckets[b]; n != -1; n = next[n]) {
			if (var[n] == v && low[n] == l && high[n] == h) {
				return n;
			}
		}
		int n;
		if (free != -1) {
			n = free;
			free = next[n];
		} else {
			if (used == var.length) {
				grow();
				b = bucket(v, l, h);
			}
			n = used++;
		}
		var[n] = v;
		low[n] = l;
		high[n] = h;
		refs[n] = 0;
		next[n] = buckets[b];
		buckets[b] = n;
		live++;
		return n;
	}

	private void grow() {
		int size = var.length * 2;
		var = Arrays.copyOf(var, size);
		low = Arrays.copyOf(low, size);
		high = Arrays.copyOf(high, size);
		refs = Arrays.copyOf(refs, size);
		next = Arrays.copyOf(next, size);
		buckets = new int[size];
		rehash();
	}

	private void rehash() {
		Arrays.fill(buckets, -1);
		for (int n = 2; n < used; n++) {
			if (var[n] != FREE) {
				int b = bucket(var[n], low[n], high[n]);
				next[n] = buckets[b];
				buckets[b] = n;
			}
		}
	}

	/**
	 * When nine tenths of the table are taken, frees the nodes that neither a referenced node
	 * nor the operands a, b reach; the table doubles when more than half stays taken.
	 */
	private void collectIfFull(int a, int b) {
		if (live * 10L < var.length * 9L) {
			return;
		}
		boolean[] marked = new boolean[used];
		mark(a, marked);
		mark(b, marked);
		for (int n = 2; n < used; n++) {
			if (var[n] != FREE && refs[n] > 0) {
				mark(n, marked);
			}
		}
		free = -1;
		for (int n = used - 1; n > 1; n--) {
			if (var[n] != FREE && !marked[n]) {
				var[n] = FREE;
				live--;
			}
			if (var[n] == FREE) {
				next[n] = free;
				free = n;
			}
		}
		Arrays.fill(cacheOp, -1);
		if (live * 2L > var.length) {
			grow();
		} else {
			rehash();
		}
	}

	private void mark(int n, boolean[] marked) {
		if (n < 2 || marked[n]) {
			return;
		}
		marked[n] = true;
		mark(low[n], marked);
		mark(high[n], marked);
	}
}
