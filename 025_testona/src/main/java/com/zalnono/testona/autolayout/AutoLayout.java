package com.zalnono.testona.autolayout;

import com.zalnono.testona.Tag;

/**
 * The tag of a tree element that tells how its children are laid out: the layout type, the
 * alignment of the children under it, the gaps between them and to it, and whether the element
 * keeps its position.
 */
public interface AutoLayout extends Tag {

	String TAG_TYPE = "AutoLayout";

	/**
	 * The style values of the position: index 0 free, index 1 fixed.
	 */
	String[] VALUE_FIXED = {"static", "fixed"};

	/**
	 * Returns the alignment of the children, from -1.0 to 1.0.
	 */
	float getAlignment();

	void setAlignment(float value);

	/**
	 * Returns the vertical gap between the element and its children.
	 */
	int getDistParent();

	void setDistParent(int value);

	/**
	 * Returns the horizontal gap between siblings.
	 */
	int getDistX();

	void setDistX(int value);

	/**
	 * Returns the vertical offset between siblings.
	 */
	int getDistY();

	void setDistY(int value);

	/**
	 * Returns the layout type, from 1.
	 */
	int getType();

	void setType(int value);

	boolean isFixed();

	void setFixed(boolean value);

} // AutoLayout
