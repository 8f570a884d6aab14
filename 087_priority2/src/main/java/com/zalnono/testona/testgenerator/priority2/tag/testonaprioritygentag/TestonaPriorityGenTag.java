package com.zalnono.testona.testgenerator.priority2.tag.testonaprioritygentag;

import com.zalnono.testona.Tag;

/**
 * The priority weights of a class ("PriorityGen" tag): the probability that a test case holds the
 * class within its classification, the probability that it reveals an error, and the cost of that
 * error. On a test item the weights are those of its marked classes.
 * 
 * @model superTypes="com.zalnono.testona.Tag"
 * @generated
 */
public interface TestonaPriorityGenTag extends Tag {

	float getOccurrenceProbability();

	void setOccurrenceProbability(float value);

	float getErrorProbability();

	void setErrorProbability(float value);

	float getCost();

	void setCost(float value);
}
