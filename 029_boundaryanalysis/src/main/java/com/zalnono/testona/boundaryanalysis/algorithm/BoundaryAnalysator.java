package com.zalnono.testona.boundaryanalysis.algorithm;

import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryAnalysisConstants;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryValueSet;
import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes;
import com.zalnono.testona.boundaryanalysis.dataModel.GenerationSettingsGlobal;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.boundaryanalysis.exceptions.BoundaryAnalysisException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;

import java.math.BigDecimal;
import java.util.Iterator;

/**
 * The boundary analysator algorithm class. It transforms a set of parameters that is constructed by
 * the the boundary value analysis Wizard into a set of boundary values.
 */
public class BoundaryAnalysator implements BoundaryAnalysisConstants {
    /**
     * The actual generation settings of the boundary analysator.
     */
    private GenerationSettingsGlobal generationSettings;

    /**
     * Do the actual work of generating the boundary values for each interval in each parameter of
     * the parameter set.
     * 
     * @param newGenerationSettingsGlobal
     *            The actual generation settings for the whole parameter set.
     * @param actualParameterSet
     *            The parameter set which shall be analysed.
     * @throws BoundaryAnalysisException
     *             If parameter set is malformed to continue the analysis.
     */
    public void doTheAnalysis(ParameterSet actualParameterSet, GenerationSettingsGlobal newGenerationSettingsGlobal)
        throws BoundaryAnalysisException {
        // Get the actual generation settings for the parameter set.
        this.generationSettings = newGenerationSettingsGlobal;

        // Walk through all parameters of this parameter set.
        SingleParameter actualParameter = null;
        SingleInterval actualInterval = null;
        Iterator<SingleParameter> parameterIterator = actualParameterSet.getParameters().iterator();
        while (parameterIterator.hasNext()) {
            actualParameter = parameterIterator.next();

            // Walk through the additional values and add them if needed and allowed.
            try {
                // Additional intervals are added before the interval loop below starts, so they
                // receive boundary values like the user's intervals.
                generateAdditionalValues(actualParameter);
            } catch (BoundaryAnalysisException e) {
                throw new BoundaryAnalysisException("Can not add additional values to parameter: "
                        + actualParameter.getName() + ".(" + e.getMessage() + ")");
            }

            // Walk through all intervals of this parameter.
            Iterator<SingleInterval> intervalIterator = actualParameter.getIntervals().iterator();
            while (intervalIterator.hasNext()) {
                actualInterval = intervalIterator.next();

                try {
                    // Generate the boundary values for this interval.
                    calculateBoundaryValues(actualInterval, actualParameter);
                } catch (BoundaryAnalysisException e) {
                    // Rethrown unchanged; unlike the call above, the message is not prefixed with
                    // the parameter name.
                    throw e;
                }
            }
        }
    }

    /**
     * Walk through the additional values and add them if needed and allowed.
     * 
     * @param actualParameter
     *            The actual parameter to which the additional values shall be added.
     * @throws BoundaryAnalysisException
     *             If parameter set is malformed to continue the analysis.
     */
    private void generateAdditionalValues(SingleParameter actualParameter) throws BoundaryAnalysisException {
        DataTypes.DATA_TYPE actualParameterType = actualParameter.getDataType();

        // Create three new intervals with same border values.
        SingleInterval minValueInterval = new SingleInterval(actualParameterType);
        SingleInterval zeroValueInterval = new SingleInterval(actualParameterType);
        SingleInterval maxValueInterval = new SingleInterval(actualParameterType);

        // Set the names for the new intervals.
        minValueInterval.setName(ADDITIONAL_MIN_VALUE);
        zeroValueInterval.setName(ADDITIONAL_ZERO_VALUE);
        maxValueInterval.setName(ADDITIONAL_MAX_VALUE);

        // Try to set the borders of the new intervals. Exceptions are not expected, because min
        // value, 0, and max value represent valid values.
        try {
            // Borders are stored as strings, so the data type's limits go in as BigDecimal text.
            minValueInterval.setLeftBorder(DataTypes.getMinValueForADataType(actualParameterType).toString());
            minValueInterval.setRightBorder(DataTypes.getMinValueForADataType(actualParameterType).toString());

            zeroValueInterval.setLeftBorder("0");
            zeroValueInterval.setRightBorder("0");

            maxValueInterval.setLeftBorder(DataTypes.getMaxValueForADataType(actualParameterType).toString());
            maxValueInterval.setRightBorder(DataTypes.getMaxValueForADataType(actualParameterType).toString());

        } catch (IllegalIntervalException e) {
            throw new BoundaryAnalysisException(e.getMessage());
        }

        // A generic border is never allowed here. Therefore it is not checked.

        // Set the new intervals to be single value intervals.
        minValueInterval.setSingleValueInterval(true);
        zeroValueInterval.setSingleValueInterval(true);
        maxValueInterval.setSingleValueInterval(true);

        // Check which interval already exist, because it already represents one of the additional
        // values.
        boolean minValueExists = false;
        boolean zeroValueExists = false;
        boolean maxValueExists = false;
        SingleInterval actualInterval = null;
        Iterator<SingleInterval> intervalIterator = actualParameter.getIntervals().iterator();
        while (intervalIterator.hasNext()) {
            actualInterval = intervalIterator.next();

            // Matching is by borders, not by name. Any existing interval with the same borders
            // suppresses the matching additional interval.
            if (minValueExists == false && actualInterval.haveEqualBorders(minValueInterval)) {
                minValueExists = true;
            }
            if (zeroValueExists == false && actualInterval.haveEqualBorders(zeroValueInterval)) {
                zeroValueExists = true;
            }
            if (maxValueExists == false && actualInterval.haveEqualBorders(maxValueInterval)) {
                maxValueExists = true;
            }
        }

        // If the additional intervals are allowed and non-existent, add them.
        try {
            // The min interval is handled before the zero interval so the check below can see it.
            if (this.generationSettings.automaticallyUseMinValue == true && minValueExists == false) {
                actualParameter.addAnInterval(minValueInterval);
                // When the data type's minimum is 0, the min interval already covers zero, so zero
                // is not added a second time.
                if (zeroValueInterval.haveEqualBorders(minValueInterval)) {
                    zeroValueExists = true;
                }
            }

            if (this.generationSettings.automaticallyUseZero == true && zeroValueExists == false) {
                actualParameter.addAnInterval(zeroValueInterval);
            }

            if (this.generationSettings.automaticallyUseMaxValue == true && maxValueExists == false) {
                actualParameter.addAnInterval(maxValueInterval);
            }
        } catch (IllegalIntervalException e) {
            throw new BoundaryAnalysisException(e.getMessage());
        }
    }

    /**
     * Create the boundary values for a single interval for a parameter.
     * 
     * @param actualInterval
     *            The actual interval.
     * @param actualParameter
     *            The parameter which includes the interval.
     * @throws BoundaryAnalysisException
     *             If parameter set is malformed to continue the analysis.
     */
    private void calculateBoundaryValues(SingleInterval actualInterval, SingleParameter actualParameter)
        throws BoundaryAnalysisException {

        // boudary values only appliable to intervals of the same data type.
        if (actualInterval.getDataType() != actualParameter.getDataType()) {
            throw new BoundaryAnalysisException("Can not generate boundary values for a parameter and an interval."
                    + " They have different data types.");
        }

        // Do not generate any boundary values if either lower or upper border has a generic value.
        if (actualInterval.hasGenericBorder()) {
            // Generic borders are not numeric. This return must stay ahead of the BigDecimal
            // parsing below, which would fail on them. The interval's boundary value set is left
            // untouched.
            return;
        }

        // The new special values generated from the min and max value of the data type has to of
        // that data type.
        BigDecimal actualMinValue = DataTypes.getMinValueForADataType(actualParameter.getDataType());
        BigDecimal actualMaxValue = DataTypes.getMaxValueForADataType(actualParameter.getDataType());

        // Get the stepWidth of the parameter. Boundary values one step inside or outside will be
        // generated.
        BigDecimal stepWidth = actualParameter.getStepWidth();

        // Either calculate the boundary values of one single value-interval or a normal interval.
        if (actualInterval.isASingleValueInterval()) {

            BoundaryValueSet singleBorderBoundaryValues = actualInterval.getBoundaryValueSet();
            String singleBorderString = actualInterval.getLeftBorder(); // == rightBorder
            BigDecimal singleBorder = new BigDecimal(singleBorderString);

            // The single border is the last valid value.
            singleBorderBoundaryValues.setLeftLastValidString(singleBorderString);

            boolean generateOneStepInsideLastValid = this.generationSettings.generateOneStepInsideLastValid;

            // Generate the boundary value one step outside a single value interval.
            if (singleBorder.subtract(stepWidth).compareTo(actualMinValue) >= 0) {
                singleBorderBoundaryValues.setLeftOneStepOutsideString(singleBorder.subtract(stepWidth).toString());
            } else {
                singleBorderBoundaryValues.setLeftOneStepOutsideNotCreated();
            }

            // Generate the boundary value one step inside a single value interval.
            if (singleBorder.add(stepWidth).compareTo(actualMaxValue) <= 0) {
                singleBorderBoundaryValues.setLeftOneStepInsideString(singleBorder.add(stepWidth).toString());
            } else {
                singleBorderBoundaryValues.setLeftOneStepInsideNotCreated();
            }
            singleBorderBoundaryValues.setRightOneStepInsideNotCreated();
            singleBorderBoundaryValues.setRightLastValidNotCreated();
            singleBorderBoundaryValues.setRightOneStepOutsideNotCreated();

        } else {

            BoundaryValueSet boundaryValues = actualInterval.getBoundaryValueSet();
            String leftLastValidString = actualInterval.getLeftBorder();
            String rightLastValidString = actualInterval.getRightBorder();

            BigDecimal leftLastValidBD = new BigDecimal(leftLastValidString);
            BigDecimal rightLastValidBD = new BigDecimal(rightLastValidString);
            // An open border is excluded, so the last valid value moves one step inward. Example:
            // (0,10] with step 1 gives left last valid 1 and right last valid 10.
            if (actualInterval.isLeftOpen() == true) {
                leftLastValidBD = leftLastValidBD.add(stepWidth);
            }
            if (actualInterval.isRightOpen() == true) {
                rightLastValidBD = rightLastValidBD.subtract(stepWidth);
            }

            // All four values are derived from the last valid values, not the raw borders.
            // Example: (0,10] with step 1 gives outside 0 and 11, inside 2 and 9.
            BigDecimal leftOneStepOutsideBD = leftLastValidBD.subtract(stepWidth);
            BigDecimal rightOneStepOutsideBD = rightLastValidBD.add(stepWidth);
            BigDecimal leftOneStepInsideBD = leftLastValidBD.add(stepWidth);
            BigDecimal rightOneStepInsideBD = rightLastValidBD.subtract(stepWidth);

            // Generate left boundary one step out.
            if (leftOneStepOutsideBD.compareTo(actualMinValue) >= 0) {
                boundaryValues.setLeftOneStepOutsideString(leftOneStepOutsideBD.toString());
            } else {
                boundaryValues.setLeftOneStepOutsideNotCreated();
            }
            // Generate right boundary one step out.
            if (rightOneStepOutsideBD.compareTo(actualMaxValue) <= 0) {
                boundaryValues.setRightOneStepOutsideString(rightOneStepOutsideBD.toString());
            } else {
                boundaryValues.setRightOneStepOutsideNotCreated();
            }

            // Check, if there is something inside the interval.
            if (leftLastValidBD.compareTo(rightLastValidBD) > 0) {
                boundaryValues.setLeftLastValidNotCreated();
                boundaryValues.setRightLastValidNotCreated();
                boundaryValues.setLeftOneStepInsideNotCreated();
                boundaryValues.setRightOneStepInsideNotCreated();
                return;
            } else {
                boundaryValues.setLeftLastValidString(leftLastValidBD.toString());
                // Equal last valid values mean a single valid value, stored only as the left last
                // valid. Example: (0,2) with step 1 gives 1 on both sides.
                if (rightLastValidBD.compareTo(leftLastValidBD) <= 0) {
                    boundaryValues.setRightLastValidNotCreated();
                    boundaryValues.setLeftOneStepInsideNotCreated();
                    boundaryValues.setRightOneStepInsideNotCreated();
                    return;
                }
                boundaryValues.setRightLastValidString(rightLastValidBD.toString());
            }

            // Generate boundaries inside the interval.
            if (this.generationSettings.generateOneStepInsideLastValid == true) {

                // Determine if left inside is possible.
                if (leftOneStepInsideBD.compareTo(rightLastValidBD) >= 0) {
                    boundaryValues.setLeftOneStepInsideNotCreated();
                    boundaryValues.setRightOneStepInsideNotCreated();
                    return;
                }

                // Generate left boundary one step in.
                boundaryValues.setLeftOneStepInsideString(leftLastValidBD.add(stepWidth).toString());

                // Determine if right inside is possible.
                if (rightOneStepInsideBD.compareTo(leftOneStepInsideBD) <= 0) {
                    boundaryValues.setRightOneStepInsideNotCreated();
                    return;
                }

                // Generate right boundary one step in.
                boundaryValues.setRightOneStepInsideString(rightOneStepInsideBD.toString());
            } else {
                boundaryValues.setLeftOneStepInsideNotCreated();
                boundaryValues.setRightOneStepInsideNotCreated();
            }
        }
    }
}
