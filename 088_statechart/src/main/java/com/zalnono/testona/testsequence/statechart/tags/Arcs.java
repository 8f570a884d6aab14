package com.zalnono.testona.testsequence.statechart.tags;

import com.zalnono.testona.Tag;

/**
 * <!-- begin-user-doc -->
 * A representation of the model object '<em><b>Arcs</b></em>': the "Arcs" tag of a
 * classification, the allowed transitions between its classes as comma-separated
 * "from-to" pairs of item ids, and its start and stop classes as comma-separated ids.
 * <!-- end-user-doc -->
 *
 * <p>
 * The following features are supported:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.testsequence.statechart.tags.Arcs#getArcs <em>Arcs</em>}</li>
 *   <li>{@link com.zalnono.testona.testsequence.statechart.tags.Arcs#getStarts <em>Starts</em>}</li>
 *   <li>{@link com.zalnono.testona.testsequence.statechart.tags.Arcs#getStops <em>Stops</em>}</li>
 * </ul>
 *
 * @see com.zalnono.testona.testsequence.statechart.tags.ArcsPackage#getArcs()
 * @model
 * @generated
 */
public interface Arcs extends Tag {

	/**
	 * @model default=""
	 * @generated
	 */
	String getArcs();

	/**
	 * @generated
	 */
	void setArcs(String value);

	/**
	 * @model default=""
	 * @generated
	 */
	String getStarts();

	/**
	 * @generated
	 */
	void setStarts(String value);

	/**
	 * @model default=""
	 * @generated
	 */
	String getStops();

	/**
	 * @generated
	 */
	void setStops(String value);

	void addStart(int value);

	void removeStart(int value);

	void addStop(int value);

	void removeStop(int value);

	void addArc(int source, int target);

	void removeArc(int source, int target);

	boolean hasStart(int value);

	boolean hasStop(int value);

	boolean hasArc(int source, int target);

} // Arcs
