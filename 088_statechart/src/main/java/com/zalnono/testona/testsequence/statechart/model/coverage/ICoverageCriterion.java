package com.zalnono.testona.testsequence.statechart.model.coverage;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.testsequence.statechart.model.State;
import com.zalnono.testona.testsequence.statechart.model.StateMachineElement;

import java.util.List;

/**
 * Coverage criterion interface to provide unified handling of different coverage methods.
 */
public interface ICoverageCriterion {
	
	/**
	 * Initialization method to be called initially with StateChart root state to identify all targets of this coverage.
	 * @param state Root state
	 */
	public void init(State state);
	
	/**
	 * Return <code>true</code> if full coverage is reached
	 */
	public boolean isFinished();
	
	/**
	 * Get completion of coverage as a ratio
	 * @return completion ratio
	 */
	public float getCompletion();
	
	/**
	 * Update coverage with list of informative elements
	 * @param results
	 */
	public void update(List<StateMachineElement> results);
	
	/**
	 * Rate a candidate for the next step
	 * @param candidate One possible next element
	 * @return success rating
	 */
	public float rate(StateMachineElement candidate);

	/**
	 * Print missing targets, using the given test object to describe them
	 */
	public void printMissing(TestonaObject testObject);
	
	
	/**
	 * Give information on parameters of this coverage criterion.
	 */
	public String getParams();
}
