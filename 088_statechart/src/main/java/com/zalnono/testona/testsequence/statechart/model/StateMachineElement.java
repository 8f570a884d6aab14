package com.zalnono.testona.testsequence.statechart.model;

/**
 * base class for states and transitions
 *
 * @model
 */
public abstract class StateMachineElement {

} // StateMachineElement
