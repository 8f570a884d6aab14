package com.zalnono.testona.dependency.bdd.checker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

/**
 * The engine under a table far too small for its work, so that it collects unreferenced nodes
 * and grows again and again: three classifications of three classes each, as the checker
 * encodes them, enumerated cube by cube as the checker lists test cases.
 */
class CustomBDDTest {

	@Test
	void referencedBddsSurviveCollectionAndEnumerationFindsEveryAssignmentOnce() {
		CustomBDD bdd = new CustomBDD(16, 0);
		int[] v = new int[9];
		for (int i = 0; i < v.length; i++) {
			v[i] = bdd.createVar();
		}
		int tree = bdd.ref(bdd.getOne());
		for (int g = 0; g < 9; g += 3) {
			int one = bdd.ref(bdd.getZero());
			for (int i = g; i < g + 3; i++) {
				int term = bdd.ref(v[i]);
				for (int j = g; j < g + 3; j++) {
					if (j != i) {
						int next = bdd.ref(bdd.and(term, bdd.not(v[j])));
						bdd.deref(term);
						term = next;
					}
				}
				int next = bdd.ref(bdd.or(one, term));
				bdd.deref(one);
				bdd.deref(term);
				one = next;
			}
			int next = bdd.ref(bdd.and(tree, one));
			bdd.deref(tree);
			bdd.deref(one);
			tree = next;
		}
		// garbage, and unreferenced operands that must outlive a collection at the start of and
		for (int k = 0; k < 200; k++) {
			bdd.xor(tree, bdd.nand(v[k % 9], v[(k + 4) % 9]));
			assertEquals(18.0, bdd.satCount(bdd.and(tree, bdd.not(v[k % 9]))));
		}
		assertEquals(27.0, bdd.satCount(tree));
		assertEquals(9.0, bdd.satCount(bdd.and(tree, v[4])));
		assertEquals(0.0, bdd.satCount(bdd.and(tree, bdd.and(v[0], v[1]))));
		assertEquals(27.0, bdd.satCount(bdd.and(tree, bdd.imp(v[0], bdd.not(v[1])))));

		Set<String> seen = new HashSet<>();
		int left = bdd.ref(tree);
		for (boolean twisted = false; left > 1; twisted = !twisted) {
			int cube = bdd.ref(twisted ? bdd.oneSatTwisted(left) : bdd.oneSat(left));
			int[] assignment = bdd.oneSat(cube, null);
			assertEquals(3, Arrays.stream(assignment).filter(x -> x == 1).count());
			assertTrue(seen.add(Arrays.toString(assignment)));
			int next = bdd.ref(bdd.and(left, bdd.not(cube)));
			bdd.deref(left);
			bdd.deref(cube);
			left = next;
		}
		assertEquals(27, seen.size());
		assertEquals(27.0, bdd.satCount(tree));
	}
}
