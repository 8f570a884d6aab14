package com.zalnono.testona.printing.pagesettings;

import java.util.EnumSet;
import java.util.Set;

import org.eclipse.swt.graphics.Point;

/**
 * The page setup of a print: what is printed, the margins in their unit, the orientation, the
 * scaling (to a number of pages or to a percentage, kept as a factor: 1 is actual size) and
 * whether a header or a footer is printed on each page.
 */
public class PagePrintSettings {

	/** The parts of an editor that can be printed. */
	public enum PrintSelection {
		Diagram, TestcaseTable, TestSpecification
	}

	/** The unit of the margins. */
	public enum Unit {
		Millimeters, Inch
	}

	public enum Orientation {
		Portrait, Landscape
	}

	/** How the printout is scaled: to fit a number of pages, or by a percentage. */
	public enum Scale {
		ScaleToPages, ScaleToPercentage
	}

	private final Set<PrintSelection> printSelection = EnumSet.noneOf(PrintSelection.class);

	private Unit unit = Unit.Millimeters;

	private float leftMargin;

	private float rightMargin;

	private float topMargin;

	private float bottomMargin;

	private Orientation orientation = Orientation.Portrait;

	private Scale scale = Scale.ScaleToPercentage;

	private Point pageScale = new Point(1, 1);

	private float percentageScale = 1f;

	private boolean printHeader;

	private boolean printFooter;

	/**
	 * @return the selected parts; callers add to it
	 */
	public Set<PrintSelection> getPrintSelection() {
		return printSelection;
	}

	public Unit getUnit() {
		return unit;
	}

	public void setUnit(Unit unit) {
		this.unit = unit;
	}

	public float getLeftMargin() {
		return leftMargin;
	}

	public void setLeftMargin(float leftMargin) {
		this.leftMargin = leftMargin;
	}

	public float getRightMargin() {
		return rightMargin;
	}

	public void setRightMargin(float rightMargin) {
		this.rightMargin = rightMargin;
	}

	public float getTopMargin() {
		return topMargin;
	}

	public void setTopMargin(float topMargin) {
		this.topMargin = topMargin;
	}

	public float getBottomMargin() {
		return bottomMargin;
	}

	public void setBottomMargin(float bottomMargin) {
		this.bottomMargin = bottomMargin;
	}

	public Orientation getOrientation() {
		return orientation;
	}

	public void setOrientation(Orientation orientation) {
		this.orientation = orientation;
	}

	public Scale getScale() {
		return scale;
	}

	public void setScale(Scale scale) {
		this.scale = scale;
	}

	/**
	 * @return the number of pages across (x) and down (y) to scale to
	 */
	public Point getPageScale() {
		return pageScale;
	}

	public void setPageScale(Point pageScale) {
		this.pageScale = pageScale;
	}

	public float getPercentageScale() {
		return percentageScale;
	}

	public void setPercentageScale(float percentageScale) {
		this.percentageScale = percentageScale;
	}

	public boolean getPrintHeader() {
		return printHeader;
	}

	public void setPrintHeader(boolean printHeader) {
		this.printHeader = printHeader;
	}

	public boolean getPrintFooter() {
		return printFooter;
	}

	public void setPrintFooter(boolean printFooter) {
		this.printFooter = printFooter;
	}
}
