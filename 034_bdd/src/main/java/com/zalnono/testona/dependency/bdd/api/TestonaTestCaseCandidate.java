package com.zalnono.testona.dependency.bdd.api;

import com.zalnono.testona.TestonaClass;

import java.util.ArrayList;
import java.util.List;

/**
 * A valid test case the checker built from tuples, with the tuples it covers.
 */
public class TestonaTestCaseCandidate {

	public final List<BDDTestonaTuple> tuples = new ArrayList<BDDTestonaTuple>();

	public final List<TestonaClass> tc = new ArrayList<TestonaClass>();
}
