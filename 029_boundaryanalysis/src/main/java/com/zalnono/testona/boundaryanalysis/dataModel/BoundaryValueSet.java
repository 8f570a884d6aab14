/*
 * Holds the six boundary values of one range (a left and a right side, each with one step inside,
 * last valid and one step outside). Each slot stores a created flag, a string and a TestonaClass
 * reference. Setting a slot's string marks it created, while the NotCreated calls clear only the
 * flag and keep the string, so callers check the flag before trusting a value. The TestonaClass
 * setters never touch the flag. getADeepCopy rebuilds a separate set whose flags and strings match
 * this one.
 */
package com.zalnono.testona.boundaryanalysis.dataModel;

import com.zalnono.testona.TestonaClass;

public class BoundaryValueSet {

	/**
	 * Each of the six slots is a triple of created flag, value text and TestonaClass; the flag is
	 * the only sign that a value was set, since an unset slot still reads as "0".
	 */
	private boolean leftOneStepInsideCreated;
	private String leftOneStepInsideValue;
	private TestonaClass leftOneStepInsideTestonaClass;
	private boolean leftLastValidCreated;
	private String leftLastValidValue;
	private TestonaClass leftLastValidTestonaClass;
	private boolean leftOneStepOutsideCreated;
	private String leftOneStepOutsideValue;
	private TestonaClass leftOneStepOutsideTestonaClass;
	private boolean rightOneStepInsideCreated;
	private String rightOneStepInsideValue;
	private TestonaClass rightOneStepInsideTestonaClass;
	private boolean rightLastValidCreated;
	private String rightLastValidValue;
	private TestonaClass rightLastValidTestonaClass;
	private boolean rightOneStepOutsideCreated;
	private String rightOneStepOutsideValue;
	private TestonaClass rightOneStepOutsideTestonaClass;

	/**
	 * Starts every slot not created, with text "0" and no TestonaClass, so reading an unset slot's
	 * string returns "0" rather than null.
	 */
	public BoundaryValueSet() {
		this.leftOneStepInsideCreated = false;
		this.leftOneStepInsideValue = "0";
		this.leftOneStepInsideTestonaClass = null;
		this.leftLastValidCreated = false;
		this.leftLastValidValue = "0";
		this.leftLastValidTestonaClass = null;
		this.leftOneStepOutsideCreated = false;
		this.leftOneStepOutsideValue = "0";
		this.leftOneStepOutsideTestonaClass = null;

		this.rightOneStepInsideCreated = false;
		this.rightOneStepInsideValue = "0";
		this.rightOneStepInsideTestonaClass = null;
		this.rightLastValidCreated = false;
		this.rightLastValidValue = "0";
		this.rightLastValidTestonaClass = null;
		this.rightOneStepOutsideCreated = false;
		this.rightOneStepOutsideValue = "0";
		this.rightOneStepOutsideTestonaClass = null;
	}

	/**
	 * A created flag is true only after the matching string setter ran and no later NotCreated
	 * call cleared it.
	 */
	public boolean isLeftOneStepInsideCreated() {
		return leftOneStepInsideCreated;
	}

	public boolean isRightOneStepInsideCreated() {
		return rightOneStepInsideCreated;
	}

	public boolean isLeftLastValidCreated() {
		return leftLastValidCreated;
	}

	public boolean isRightLastValidCreated() {
		return rightLastValidCreated;
	}

	public boolean isLeftOneStepOutsideCreated() {
		return leftOneStepOutsideCreated;
	}

	public boolean isRightOneStepOutsideCreated() {
		return rightOneStepOutsideCreated;
	}

	/**
	 * Clears only the flag; the stored string and TestonaClass remain and are still returned by
	 * their getters.
	 */
	public void setLeftLastValidNotCreated() {
		this.leftLastValidCreated = false;
	}

	public void setRightLastValidNotCreated() {
		this.rightLastValidCreated = false;
	}

	public void setLeftOneStepInsideNotCreated() {
		this.leftOneStepInsideCreated = false;
	}

	public void setRightOneStepInsideNotCreated() {
		this.rightOneStepInsideCreated = false;
	}

	public void setLeftOneStepOutsideNotCreated() {
		this.leftOneStepOutsideCreated = false;
	}

	public void setRightOneStepOutsideNotCreated() {
		this.rightOneStepOutsideCreated = false;
	}

	/**
	 * Returns the stored text whether or not the slot is created, so an unset slot yields the
	 * constructor's "0".
	 */
	public String getLeftOneStepInsideString() {
		return leftOneStepInsideValue;
	}

	public String getRightOneStepInsideString() {
		return rightOneStepInsideValue;
	}

	public String getLeftLastValidString() {
		return leftLastValidValue;
	}

	public String getRightLastValidString() {
		return rightLastValidValue;
	}

	public String getLeftOneStepOutsideString() {
		return leftOneStepOutsideValue;
	}

	public String getRightOneStepOutsideString() {
		return rightOneStepOutsideValue;
	}

	/**
	 * Stores the text and marks the slot created in one step; a null argument is stored as given
	 * and still counts as created.
	 */
	public void setLeftOneStepInsideString(final String newStringValue) {
		this.leftOneStepInsideValue = newStringValue;
		this.leftOneStepInsideCreated = true;
	}

	public void setRightOneStepInsideString(final String newStringValue) {
		this.rightOneStepInsideValue = newStringValue;
		this.rightOneStepInsideCreated = true;
	}

	public void setLeftLastValidString(final String newStringValue) {
		this.leftLastValidValue = newStringValue;
		this.leftLastValidCreated = true;
	}

	public void setRightLastValidString(final String newStringValue) {
		this.rightLastValidValue = newStringValue;
		this.rightLastValidCreated = true;
	}

	public void setLeftOneStepOutsideString(final String newStringValue) {
		this.leftOneStepOutsideValue = newStringValue;
		this.leftOneStepOutsideCreated = true;
	}

	public void setRightOneStepOutsideString(final String newStringValue) {
		this.rightOneStepOutsideValue = newStringValue;
		this.rightOneStepOutsideCreated = true;
	}

	/**
	 * Can be null, since the constructor leaves every TestonaClass unset.
	 */
	public TestonaClass getLeftOneStepInsideTestonaClass() {
		return leftOneStepInsideTestonaClass;
	}

	public TestonaClass getRightOneStepInsideTestonaClass() {
		return rightOneStepInsideTestonaClass;
	}

	public TestonaClass getLeftLastValidTestonaClass() {
		return leftLastValidTestonaClass;
	}

	public TestonaClass getRightLastValidTestonaClass() {
		return rightLastValidTestonaClass;
	}

	public TestonaClass getLeftOneStepOutsideTestonaClass() {
		return leftOneStepOutsideTestonaClass;
	}

	public TestonaClass getRightOneStepOutsideTestonaClass() {
		return rightOneStepOutsideTestonaClass;
	}

	/**
	 * Sets only the reference; the slot's created flag is unchanged, so a class can be attached to
	 * a slot that is not created.
	 */
	public void setLeftOneStepInsideTestonaClass(final TestonaClass newCTEClass) {
		this.leftOneStepInsideTestonaClass = newCTEClass;
	}

	public void setRightOneStepInsideTestonaClass(final TestonaClass newCTEClass) {
		this.rightOneStepInsideTestonaClass = newCTEClass;
	}

	public void setLeftLastValidTestonaClass(final TestonaClass newCTEClass) {
		this.leftLastValidTestonaClass = newCTEClass;
	}

	public void setRightLastValidTestonaClass(final TestonaClass newCTEClass) {
		this.rightLastValidTestonaClass = newCTEClass;
	}

	public void setLeftOneStepOutsideTestonaClass(final TestonaClass newTestonaClass) {
		this.leftOneStepOutsideTestonaClass = newTestonaClass;
	}

	public void setRightOneStepOutsideTestonaClass(final TestonaClass newTestonaClass) {
		this.rightOneStepOutsideTestonaClass = newTestonaClass;
	}

	/**
	 * Non-null strings become new String objects. The TestonaClass references are shared with the
	 * original, not cloned.
	 */
	public BoundaryValueSet getADeepCopy() {
		// Starts from default slots; each block below overwrites the flag, text and class of one
		// slot.
		BoundaryValueSet copiedBoundaryValues = new BoundaryValueSet();

		copiedBoundaryValues.leftOneStepInsideCreated = this.leftOneStepInsideCreated;
		// The string setter forces the copy's flag to true, overriding the assignment above, so
		// the following check must come after it to restore false; for an untouched source slot
		// the copy gets "0", briefly true, then false again.
		copiedBoundaryValues.setLeftOneStepInsideString(this.leftOneStepInsideValue == null ? null : new String(this.leftOneStepInsideValue));
		copiedBoundaryValues.setLeftOneStepInsideTestonaClass(this.leftOneStepInsideTestonaClass);

		if (!this.leftOneStepInsideCreated) {
			copiedBoundaryValues.setLeftOneStepInsideNotCreated();
		}

		copiedBoundaryValues.leftLastValidCreated = this.leftLastValidCreated;
		copiedBoundaryValues.setLeftLastValidString(this.leftLastValidValue == null ? null : new String(this.leftLastValidValue));
		copiedBoundaryValues.setLeftLastValidTestonaClass(this.leftLastValidTestonaClass);

		if (!this.leftLastValidCreated) {
			copiedBoundaryValues.setLeftLastValidNotCreated();
		}

		copiedBoundaryValues.leftOneStepOutsideCreated = this.leftOneStepOutsideCreated;
		copiedBoundaryValues.setLeftOneStepOutsideString(this.leftOneStepOutsideValue == null ? null : new String(this.leftOneStepOutsideValue));
		copiedBoundaryValues.setLeftOneStepOutsideTestonaClass(this.leftOneStepOutsideTestonaClass);

		if (!this.leftOneStepOutsideCreated) {
			copiedBoundaryValues.setLeftOneStepOutsideNotCreated();
		}

		// Right-side slots repeat the same order; putting the check before the setter would leave
		// uncreated slots marked created in the copy.
		copiedBoundaryValues.rightOneStepInsideCreated = this.rightOneStepInsideCreated;
		copiedBoundaryValues.setRightOneStepInsideString(this.rightOneStepInsideValue == null ? null : new String(this.rightOneStepInsideValue));
		copiedBoundaryValues.setRightOneStepInsideTestonaClass(this.rightOneStepInsideTestonaClass);

		if (!this.rightOneStepInsideCreated) {
			copiedBoundaryValues.setRightOneStepInsideNotCreated();
		}

		copiedBoundaryValues.rightLastValidCreated = this.rightLastValidCreated;
		copiedBoundaryValues.setRightLastValidString(this.rightLastValidValue == null ? null : new String(this.rightLastValidValue));
		copiedBoundaryValues.setRightLastValidTestonaClass(this.rightLastValidTestonaClass);

		if (!this.rightLastValidCreated) {
			copiedBoundaryValues.setRightLastValidNotCreated();
		}

		copiedBoundaryValues.rightOneStepOutsideCreated = this.rightOneStepOutsideCreated;
		copiedBoundaryValues.setRightOneStepOutsideString(this.rightOneStepOutsideValue == null ? null : new String(this.rightOneStepOutsideValue));
		copiedBoundaryValues.setRightOneStepOutsideTestonaClass(this.rightOneStepOutsideTestonaClass);

		if (!this.rightOneStepOutsideCreated) {
			copiedBoundaryValues.setRightOneStepOutsideNotCreated();
		}

		// Flags and strings now equal the source's, but a change made inside a shared TestonaClass
		// object is seen through both sets.
		return copiedBoundaryValues;
	}
}
