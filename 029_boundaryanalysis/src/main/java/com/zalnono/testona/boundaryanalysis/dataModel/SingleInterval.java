package com.zalnono.testona.boundaryanalysis.dataModel;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.boundaryanalysis.Activator;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalDataTypeException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;
import com.zalnono.testona.boundaryanalysis.gui.GuiConstantsAndStrings;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.math.BigDecimal;

import org.eclipse.jface.dialogs.IDialogSettings;

/**
 * SingleIntervals are parts of the data model for boundary value analysis.
 * A SingleInterval consists of an arbitrary name, a data type field, two border fields for the left and right
 * border values as well as a {@link BoundaryValueSet} which defines boundary values of the interval. 
 */
@JsonPropertyOrder({ "dataType", "name", "leftOpen", "leftBorder", "rightBorder", "rightOpen", "singleValueInterval" })
@JsonIgnoreProperties(ignoreUnknown = true,
        value = { "genericValuesAllowed","boundaryValueMarkerTestonaClassification","leftGeneric", "rightGeneric", "adeepCopy",
    		      "boundaryValueSet","intervalStringForCTE", "intervalCTEClass", "intervalString",
    		      "atestonaIntervalAssociated", "rightOpenString", "leftOpenString", "leftOpenBoolean", "rightOpenBoolean"}) /*ignore certain values for jackson serialization/deserialization */
public class SingleInterval implements GuiConstantsAndStrings {
	
	/**
	 * Creates a new SingleInterval with default values and the given data type.
	 *
	 * @param newDataType DataType of the new SingleInterval
	 */
	public SingleInterval(DataTypes.DATA_TYPE newDataType) {
		//set some default values
		this.name = "[No name set]";
		// With both borders "0", the defaults start out as a consistent single value interval.
		this.intervalTestonaClass = null;
		this.singleValueInterval = true;
		this.dataType = newDataType;
		this.leftBorder = "0";
		this.leftOpen = false;
		this.rightBorder = "0";
		this.rightOpen = false;
		this.leftGeneric = false;
		this.rightGeneric = false;
		// A missing ALLOW_GENERIC_VALUES setting means generic borders are not allowed on this
		// path.
		IDialogSettings mySettings = Activator.getDefault().getDialogSettings();
		if (mySettings.get("ALLOW_GENERIC_VALUES") != null){
			this.genericValuesAllowed  = mySettings.getBoolean("ALLOW_GENERIC_VALUES");
		}else{
			//default
			this.genericValuesAllowed = false;
		}
		this.boundaryValueMarkerTestonaClassification = null;
		this.boundaryValues = new BoundaryValueSet();
	}

	// genericValuesAllowed is not set here, so deserialized intervals keep the field's initial
	// value true. The TestonaClass and marker classification stay null.
	@JsonCreator
	public SingleInterval(@JsonProperty("dataType") DataTypes.DATA_TYPE dataType,
						  @JsonProperty("name") String name,
						  @JsonProperty("leftOpen") boolean leftOpen, @JsonProperty("leftBorder") String leftBorder,
						  @JsonProperty("rightBorder") String rightBorder, @JsonProperty("rightOpen") boolean rightOpen,
						  @JsonProperty("singleValueInterval") boolean singleValueInterval) {
		//set some default values
		this.intervalTestonaClass = null;
		this.boundaryValues = new BoundaryValueSet();

		//fill data from deserialized text representation
		this.singleValueInterval = singleValueInterval;
		this.dataType = dataType;
		this.name = name;
		this.leftOpen = leftOpen;
		this.leftBorder = leftBorder;
		this.rightBorder = rightBorder;
		this.rightOpen = rightOpen;

		// The generic flags are excluded from serialization, so they are derived again from the
		// border strings.
		setGenericBorders();
	}

	/**
	 * Creates a deep copy of this SingleInterval.
	 * 
	 * @return a deep copy of this SingleInterval.
	 */
	public SingleInterval getADeepCopy () {
		// This constructor reads the dialog settings, but every field it sets is overwritten
		// below.
		SingleInterval newInterval = new SingleInterval(dataType);
		
		newInterval.setName(new String(this.name));
		// The TestonaClass and the marker classification are shared with the original, while the
		// boundary values are deep copied.
		newInterval.setIntervalTestonaClass(this.intervalTestonaClass);
		newInterval.setSingleValueInterval(this.singleValueInterval);
		newInterval.dataType = this.dataType;
		newInterval.leftBorder = new String(this.leftBorder);
		newInterval.setLeftOpen(this.leftOpen);
		newInterval.rightBorder = new String(this.rightBorder);
		newInterval.setRightOpen(this.rightOpen);
		newInterval.setBoundaryValueMarkerTestonaClassification(this.boundaryValueMarkerTestonaClassification);
		newInterval.boundaryValues = this.boundaryValues.getADeepCopy();
		newInterval.setLeftGeneric(this.leftGeneric);
		newInterval.setRightGeneric(this.rightGeneric);
		newInterval.setGenericValuesAllowed(this.genericValuesAllowed);
		// The generic flags copied just above are recomputed from the border strings, so only the
		// borders decide them.
		newInterval.setGenericBorders();

		return newInterval;
	}
	
	/**
	 * Gets the name of this SingleInterval.
	 *
	 * @return name of this SingleInterval.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Sets the name of this SingleInterval.
	 *
	 * @param newName new name of this SingleInterval
	 */
	public void setName(String  newName) {
		// The name is stored trimmed. Example: "  A " becomes "A".
		name = newName.trim();
	}

	/**
	 * Gets the dataType of this SingleInterval.
	 * @return dataType of this SingleInterval.
     */
	@JsonGetter("dataType")
	public DataTypes.DATA_TYPE getDataType() {
		return dataType;
	}
	
	/**
	 * Sets whether this SingleInterval should be interpreted as single value interval or not.
	 *
	 * @param newSingleValueInterval true if this SingleInterval should be interpreted as single value interval
	 */
	public void setSingleValueInterval (boolean newSingleValueInterval) {
		this.singleValueInterval = newSingleValueInterval;
	}
	
	/**
	 * Gets whether this SingleInterval should be interpreted as single value interval or not.
	 *
	 * @return true if this SingleInterval should be interpreted as single value interval
	 */
	@JsonGetter("singleValueInterval")
	public boolean isASingleValueInterval () {
		return this.singleValueInterval;
	}
	
	/**
	 * Gets true if the left interval border of the SingleInterval is open, false if not
	 * @return true if the left interval border is open
	 */
	public boolean isLeftOpen () {
		return leftOpen;
	}
	
	/**
	 *Sets whether the left interval border of the SingleInterval should be open or not.
	 *
	 * @param newLeftOpen new value if the left interval border should be regarded
	 * as open or closed
	 */
	public void setLeftOpen(boolean newLeftOpen) {
		leftOpen = newLeftOpen;
	}
	
	/**
	 * Gets true if the right interval border of the SingleInterval is open, false if not
	 * @return true if the right interval border is open
	 */
	public boolean isRightOpen () {
		return rightOpen;
	}
	
	/**
	 *Sets whether the right interval border of the SingleInterval should be open or not.
	 *
	 * @param newRightOpen new value if the right interval border should be regarded
	 * as open or closed
	 */
	public void setRightOpen(boolean newRightOpen) {
		rightOpen = newRightOpen;
	}
	
	/**
	 * Gets the left border string of this SingleInterval.
	 *
	 * @return left border of this interval
	 */
	public String getLeftBorder() {
		return leftBorder;
	}
	
	/**
	 * Sets the left border of this SingleInterval.
	 *
	 * @param newBorder new left border of this interval
	 * @throws IllegalIntervalException should be thrown if new left border has a value that can not be represented
	 *         by the data type of this interval or is not a valid border
	 */
	public void setLeftBorder(String newBorder) throws IllegalIntervalException {
		newBorder = newBorder.trim();

		// Without generic values, the border must be valid for the data type before anything is
		// stored.
		if (!genericValuesAllowed) {
			try {
				DataTypes.isAValueInValidRange(newBorder, dataType);
			} catch (IllegalDataTypeException e) {
				throw new IllegalIntervalException("Can not set a new left border for this interval. " + e.getMessage());
			}
			//value is allowed in scope of dataType
			leftBorder = newBorder;

			//set new border value, determine whether this is a single value interval or not.
			BigDecimal actualLeftBorder = null;
			// The current right border must be numeric at this point. A generic right border makes
			// this throw NumberFormatException.
			BigDecimal actualRightBorder = new BigDecimal(rightBorder);
			try {
				actualLeftBorder = new BigDecimal(leftBorder);
			} catch (NumberFormatException e) {
				setLeftGeneric(true);
				throw new IllegalIntervalException("Can not set a new left border for this interval.Generic values are not allowed. Generic values can be activated in Boundary Value Analysis Wizard advanced options.");
			}
			//check if border values are same
			if (actualRightBorder.compareTo(actualLeftBorder) == 0) {
				singleValueInterval = true;
			} else {
				singleValueInterval = false;
			}
		} else {
			//value not checked, can be anything
			if (newBorder == null || newBorder.equals("")) {
				throw new IllegalIntervalException("Can not set a new left border for this interval. Border cannot be empty.");
			}
			if (newBorder.contains(",") || newBorder.contains(";")) {
				throw new IllegalIntervalException("Can not set a new left border for this interval.Characters \",\" and \";\" may not be part of the name of an interval.");
			}
			leftBorder = newBorder;
			// In generic mode the interval is never a single value interval, even when both
			// borders are equal text.
			singleValueInterval = false;
		}

		// The flags are recomputed from the stored text, so a numeric border entered in generic
		// mode is still marked non-generic.
		setGenericBorders();
	}
	
	/**
	 * Gets the right border string of this SingleInterval.
	 *
	 * @return right border of the SingleInterval
	 */
	public  String getRightBorder() {
		return rightBorder;
	}
	
	/**
	 * Sets the right border of this SingleInterval.
	 *
	 * @param newBorder new right border of this interval.
	 * @throws IllegalIntervalException should be thrown if new right border has a value that can not be represented
	 *         by the data type of this interval or is not a valid border
	 */
	public void setRightBorder(String newBorder) throws IllegalIntervalException {
		newBorder = newBorder.trim();

		// This mirrors setLeftBorder, with the roles of the two borders swapped.
		if (!genericValuesAllowed) {
			try {
				DataTypes.isAValueInValidRange(newBorder, dataType);
			} catch (IllegalDataTypeException e) {
				throw new IllegalIntervalException("Can not set a new right border for this interval. " + e.getMessage());
			}
			//value is allowed in scope of dataType
			rightBorder = newBorder;

			//set new border value, determine whether this is a single value interval or not.
			BigDecimal actualRightBorder = null;
			// The current left border must be numeric here, or this throws NumberFormatException.
			BigDecimal actualLeftBorder = new BigDecimal(leftBorder);
			try {
				actualRightBorder = new BigDecimal(rightBorder);
			} catch (NumberFormatException e) {
				setRightGeneric(true);
				throw new IllegalIntervalException("Can not set a new right border for this interval.Generic values are not allowed. Generic values can be activated in Boundary Value Analysis Wizard advanced options.");
			}
			//check if border values are same
			if (actualRightBorder.compareTo(actualLeftBorder) == 0) {
				singleValueInterval = true;
			} else {
				singleValueInterval = false;
			}
		} else {
			//value not checked, can be anything
			if (newBorder == null || newBorder.equals("")) {
				throw new IllegalIntervalException("Can not set a new right border for this interval. Border cannot be empty.");
			}
			if (newBorder.contains(",") || newBorder.contains(";")) {
				throw new IllegalIntervalException("Can not set a new right border for this interval.Characters \",\" and \";\" may not be part of the name of an interval.");
			}
			rightBorder = newBorder;
			singleValueInterval = false;
		}

		setGenericBorders();
	}
	
	/**
	 * Gets the set of {@link BoundaryValue}s of this SingleInterval.
	 *
	 * @return boundaryValues the {@link BoundaryValueSet} of this SingleInterval
	 */
	public BoundaryValueSet getBoundaryValueSet() {
		return boundaryValues;
	}
	
	/**
	 * Gets the {@link TestonaClass} of this SingleInterval, if available. If there is no such
	 * {@link TestonaClass}, return null.
	 *
	 * @return intervalTestonaClass the {@link TestonaClass} of this interval or null.
	 */
	public TestonaClass getIntervalCTEClass () {
		return this.intervalTestonaClass;
	}
	
	/**
	 * Sets the {@link TestonaClass} for this interval.
	 *
	 * @param newTestonaClass new {@link TestonaClass} of this interval. Can be set to null to reset the association
	 */
	public void setIntervalTestonaClass (TestonaClass newTestonaClass) {
		this.intervalTestonaClass = newTestonaClass;
	}
	
	/**
	 * Sets the Testona-{@link TestonaClassification} to mark boundary values for this SingleInterval.
	 *
	 * @param newBoundaryValueMarkerTestonaClassification new Testona-{@link TestonaClassification} to mark boundary values
	 */
	public void setBoundaryValueMarkerTestonaClassification (TestonaClassification newBoundaryValueMarkerTestonaClassification) {
		boundaryValueMarkerTestonaClassification = newBoundaryValueMarkerTestonaClassification;
	}
	
	/**
	 * Gets the Testona-{@link TestonaClassification} to mark boundary values for this SingleInterval, if available.
	 *
	 * @return boundaryValueMarkerTestonaClassification the {@link TestonaClassification} to mark boundary values
	 *         or null if no such {@link TestonaClassification} exists.
	 */
	public TestonaClassification getBoundaryValueMarkerTestonaClassification () {
		return boundaryValueMarkerTestonaClassification;
	}
	
	/**
	 * Returns true if a {@link TestonaClass} is associated to this interval.
	 *
	 * @return true if a {@link TestonaClass} is associated to this interval.
	 */
	public boolean isATestonaIntervalAssociated() {
		if (this.intervalTestonaClass != null) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Gets the String representation of the borders of the SingleInterval.
	 *
	 * @return the String representation of the borders of the SingleInterval
	 */
	public String getIntervalString(){
		// Example: left open, borders "0" and "10", right closed gives "(0, 10]".
		String result = "";
		if (this.isLeftOpen()) {
			result = "(";
		} else {
			result = "[";
		}
		
		result += leftBorder + ", " + rightBorder;
		
		if (this.isRightOpen()) {
			result += ")";
		} else {
			result += "]";
		}

		return result;
	}
	
	/**
	 * Sets the dataType of this SingleInterval.
	 * @param newDataType the new dataType of this SingleInterval
	 */
	protected void setDataType(DataTypes.DATA_TYPE newDataType){
		dataType = newDataType;
	}

	/**
	 * Gets the String representation that specifies this SingleInterval in the scope of a CTE tree
	 *
	 * @return the String representation that specifies this SingleInterval in the scope of a CTE
	 */
	public String getIntervalStringForCTE() {
		// The data type appendix follows each border. Example: for name "A", a closed left border,
		// and borders "0" and "5", the result is "A [0" + appendix + ", 5" + appendix + "]".
		String result = name + " ";
		String dataTypeIdentifier = DataTypes.getDataTypeStringAppendix(dataType);

		if (this.isLeftOpen()) {
			result += "(";
		} else {
			result +=  "[";
		}
		
		result += leftBorder + dataTypeIdentifier + ", " + rightBorder + dataTypeIdentifier;
		
		if (this.isRightOpen()) {
			result += ")";
		} else {
			result +=  "]";
		}
		return result;
	}

	/* Gets the string that is used for open or closed values in Testona CTEs.
	*/
	public String getLeftOpenString(){
		String result = "";
		if (this.isLeftOpen()) {
			// Index 0 of INTERVAL_CLOSURE_STRINGS stands for open and index 1 for closed.
			result = INTERVAL_CLOSURE_STRINGS[0];
		} else {
			result = INTERVAL_CLOSURE_STRINGS[1];
		}
		return result;
	}

	/* Gets whether the left border is open.
	*/
	public boolean getLeftOpenBoolean(){
		return leftOpen;
	}

	/* Gets the string that is used for open or closed values in Testona CTEs.
	*/
	public String getRightOpenString() {
		String result = "";
		if (this.isRightOpen()) {
			result = INTERVAL_CLOSURE_STRINGS[0];
		} else {
			result =  INTERVAL_CLOSURE_STRINGS[1];
		}
		return result;
	}

	/* Gets whether the right border is open.
	*/
	public boolean getRightOpenBoolean(){
		return rightOpen;
	}

	/**
	 * Compares the borders of this interval with the borders of another interval.
	 * @param intervalToCompareWith the interval where the value of the left / right border of this interval
	 *                              should be compared with.
	 * @return true if the values of the left / right border are equal, i.e. generic borders are equal strings and
	 *         numerical borders have equal numerical values. In other case return false.
	 */
	public boolean haveEqualBorders (SingleInterval intervalToCompareWith) {
		//left borders
		if (intervalToCompareWith.isLeftGeneric() && this.isLeftGeneric()) {
			//compare strings
			if (!intervalToCompareWith.getLeftBorder().equals(this.getLeftBorder())) {
				// Two generic borders are equal only as identical strings.
				return false;
			}
		} else if (intervalToCompareWith.isLeftGeneric() != this.isLeftGeneric()) {
			// A generic border never equals a numeric one.
			return false;
		} else {
			// The generic flags must match the border text here, or parsing can throw. Numeric
			// borders compare by value, so "2" equals "2.00".
			BigDecimal actualLeftBorder = new BigDecimal(leftBorder);
			BigDecimal tempLeftBorder = new BigDecimal(intervalToCompareWith.getLeftBorder());

			if (tempLeftBorder.compareTo(actualLeftBorder) != 0) {
				return false;
			}
		}
		
		//right borders
		if (intervalToCompareWith.isRightGeneric() && this.isRightGeneric()) {
			//compare strings
			if (!intervalToCompareWith.getRightBorder().equals(this.getRightBorder())) {
				return false;
			}
		} else if (intervalToCompareWith.isRightGeneric() != this.isRightGeneric()) {
			return false;
		} else {
			BigDecimal actualRightBorder = new BigDecimal(rightBorder);
			BigDecimal tempRightBorder = new BigDecimal(intervalToCompareWith.getRightBorder());

			if (tempRightBorder.compareTo(actualRightBorder) != 0) {
				return false;
			}
		}
		
		return true; 
	}

	/**
	 * Returns true if one of the borders is a generic value, i.e. a char or String sequence
	 * Basically returns the values of the leftGeneric and rightGeneric booleans.
	 *
	 * @return true if we have a generic interval.
	 */
	public boolean hasGenericBorder() {
		if (this.leftGeneric || this.rightGeneric) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Sets the values of the generic boolean values.
	 * The left/right border is generic if it can not be parsed to a number
	 */
	public void setGenericBorders() {
		// A border counts as generic only if BigDecimal cannot parse it. "1E3" therefore counts as
		// numeric, and "abc" as generic.
		try {
			new BigDecimal(this.getLeftBorder());
			this.setLeftGeneric(false);
		} catch (NumberFormatException e) {
			this.setLeftGeneric(true);
		}
		try {
			new BigDecimal(this.getRightBorder());
			this.setRightGeneric(false);
		} catch (NumberFormatException e) {
			this.setRightGeneric(true);
		}
	}

	public boolean isLeftGeneric() {
		return leftGeneric;
	}

	public boolean isRightGeneric() {
		return rightGeneric;
	}

	public void setLeftGeneric(boolean leftGeneric) {
		this.leftGeneric = leftGeneric;
	}

	public void setRightGeneric(boolean rightGeneric) {
		this.rightGeneric = rightGeneric;
	}

	public void setGenericValuesAllowed(boolean genericValuesAllowed) {
		this.genericValuesAllowed = genericValuesAllowed;
	}

	// This overloads rather than overrides equals(Object), so collections and hashing do not use
	// it. Borders are compared as text, so "1" and "1.0" differ here, unlike in haveEqualBorders.
	public boolean equals(SingleInterval toCompareWith) {
		if (toCompareWith.getName().equals(this.getName()) &&
			toCompareWith.isASingleValueInterval() == this.isASingleValueInterval() &&
			toCompareWith.getDataType() == this.getDataType() &&
			toCompareWith.isLeftOpen() == this.isLeftOpen() &&
			toCompareWith.isRightOpen() == this.isRightOpen() &&
			toCompareWith.getLeftBorder().equals(this.getLeftBorder()) &&
			toCompareWith.getRightBorder().equals(this.getRightBorder())) {
			return true;
		} else {
			return false;
		}
	}

	private String  name;
	private TestonaClass intervalTestonaClass;
	private boolean singleValueInterval;
	private DataTypes.DATA_TYPE dataType;
	private String leftBorder;
	private boolean leftOpen;
	private boolean leftGeneric;
	private String rightBorder;
	private boolean rightOpen;
	private boolean rightGeneric;
	private TestonaClassification boundaryValueMarkerTestonaClassification; 
	private BoundaryValueSet boundaryValues;
	//generic values like char sequences may be allowed
	private boolean genericValuesAllowed = true;
}
