package com.zalnono.testona.boundaryanalysis.algorithm;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryAnalysisConstants;
import com.zalnono.testona.boundaryanalysis.dataModel.BoundaryValueSet;
import com.zalnono.testona.boundaryanalysis.dataModel.DataTypes;
import com.zalnono.testona.boundaryanalysis.dataModel.ParameterSet;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleInterval;
import com.zalnono.testona.boundaryanalysis.dataModel.SingleParameter;
import com.zalnono.testona.boundaryanalysis.exceptions.BoundaryAnalysisException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalParameterException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.ecp.EcpTag;
import com.zalnono.testona.util.ModelHelper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.regex.Matcher;

import org.eclipse.emf.common.util.EList;

/**
 * 
 * The class contains the functionality to read the existing Testona parameter set and represent it as instance of the internal data classes.
 * 
 * @see ParameterSet
 * @see SingleParameter
 * @see SingleInterval
 * 
 */
public class TestonaReader implements BoundaryAnalysisConstants {

	/**
	 * NONE stands for no numeric border at all; the other values follow from parsing.
	 */
	private enum EVALUATION_DATA_TYPES {
		NONE, INTEGRAL, FLOAT, DOUBLE
	};

	// error messages
	private final String ERR_MSG_CLOSE_A_STRING = ").";
	private final String ERR_MSG_WRONG_NUMBER_OF_VALUES = "There is a wrong number of boundary values attached to an interval border of an interval in the Testona tree (";
	private final String ERR_MSG_NO_EVALUATE_INTERVAL = "Can not evaluate an interval from a CTE tree item (";
	private final String ERR_MSG_NO_CREATE_PARAMETER = "Can not create a parameter from a CTE classification ";
	private final String ERR_MSG_NO_VALID_BV_MARKER = "This tree item is not a valid boundary value marker. ";

	// info logging messages
	private final String INFO_MSG_TREE_START_LOAD = "Start to load from CTE tree: ";
	private final String INFO_MSG_TREE_NO_LOAD = "\nNo CTE tree elements to be loaded.";
	private final String INFO_MSG_TREE_LOAD_FINISHED = "\nLoading finished.";
	private final String INFO_MSG_CLASSIFICATION_START_LOAD = "\n Start to load CTE Classification: ";
	private final String INFO_MSG_CLASSIFICATION_ALREADY_DONE = "\n CTE Classification already evaluated.";
	private final String INFO_MSG_BV_MARKER_TRY_LOAD = "\n  Trying it as boundary value marker.";
	private final String INFO_MSG_BV_MARKER_LOAD_FAILED = "\n  Loading as boundary value marker failed. ";
	private final String INFO_MSG_PARAM_TRY_LOAD = "\n  Trying it as parameter.";
	private final String INFO_MSG_PARAM_LOAD_SUCCESS = "\n  Loading as parameter successful.";
	private final String INFO_MSG_PARAM_LOAD_FAIL = "\n  Loading as parameter failed.";


	private ITestonaEditor actualCTEEditor;
	private TestonaTree actualCTETree;

	private StringBuffer logInformation = new StringBuffer();

	/**
	 * Only the log is replaced per load. Entries here persist for the life of the reader, so a
	 * second load on the same reader skips everything recorded by the first.
	 */
	private ArrayList<TreeItem> evaluatedCTEElements = new ArrayList<TreeItem>();

	/**
	 * Result of parsing one number. The type is always overwritten by a successful parse.
	 */
	private class DataTypeWithValue {
		BigDecimal valueAsBD = BigDecimal.ZERO;
		EVALUATION_DATA_TYPES evaluatedDataType = EVALUATION_DATA_TYPES.NONE;
	}

	/**
	 * Per-interval range and step width. A null width means none was derived, which the parameter
	 * check treats as compatible with any width.
	 */
	private class DataTypeEvaluationData {
		BigDecimal actualMinValue = DataTypes.getMinValueForADataType(DataTypes.DATA_TYPE.U_INT_64);
		BigDecimal actualMaxValue = DataTypes.getMinValueForADataType(DataTypes.DATA_TYPE.U_INT_64);
		BigDecimal stepWidth = null;
		EVALUATION_DATA_TYPES evaluatedDataType = EVALUATION_DATA_TYPES.NONE;
	}

	/**
	 * Working state for one interval class. The BD fields default to zero, and a null TestonaClass
	 * marks an unused boundary value slot.
	 */
	private class EvaluationInterval {
		String name = "";
		TestonaClass intervalTestonaClass = null;
		boolean singleValueInterval = true;
		DataTypeEvaluationData dataTypeInformation = new DataTypeEvaluationData();
		BigDecimal leftBorderBD = BigDecimal.ZERO;
		boolean leftOpen = false;
		BigDecimal rightBorderBD = BigDecimal.ZERO;
		boolean rightOpen = false;
		String genericLeft = null;
		String genericRight = null;
		TestonaClassification boundaryValueMarkerTestonaClassification = null;
		BigDecimal leftOneStepOutsideBD = BigDecimal.ZERO;
		TestonaClass leftOneStepOutsideTestonaClass = null;
		BigDecimal leftLastValidBD = BigDecimal.ZERO;
		TestonaClass leftLastValidTestonaClass = null;
		BigDecimal leftOneStepInsideBD = BigDecimal.ZERO;
		TestonaClass leftOneStepInsideTestonaClass = null;
		BigDecimal rightOneStepOutsideBD = BigDecimal.ZERO;
		TestonaClass rightOneStepOutsideTestonaClass = null;
		BigDecimal rightLastValidBD = BigDecimal.ZERO;
		TestonaClass rightLastValidTestonaClass = null;
		BigDecimal rightOneStepInsideBD = BigDecimal.ZERO;
		TestonaClass rightOneStepInsideTestonaClass = null;
	}

	/*
	 * #########################################################
	 * # Loading operations start here
	 *
	 * #########################################################
	 */
	public ParameterSet loadTheExistingCTEParameterSet(ITestonaEditor newCTEEditor) {

		// Builds a parameter set from the editor's tree. Each leaf classification is tried first
		// as a boundary value marker, whose grandparent is then loaded as a parameter, and
		// otherwise as a parameter itself. Failures are logged and skipped, so the result holds
		// only the parameters that loaded.
		actualCTEEditor = newCTEEditor;
		// Replaced per load, so it holds only the last load's log.
		logInformation = new StringBuffer();
		ParameterSet importedParameterSet = new ParameterSet();

		actualCTETree = actualCTEEditor.getTestonaObject().getTree();

		logInformation.append(INFO_MSG_TREE_START_LOAD + actualCTETree.getName()); //$NON-NLS-1$

		Collection<TestonaClassification> leafClassifications = ModelHelper.getLeafClassifications(actualCTETree
				.getRootNode());

		if (leafClassifications.isEmpty()) {
			logInformation.append(INFO_MSG_TREE_NO_LOAD);
		}

		Iterator<TestonaClassification> classificationIterator = leafClassifications.iterator();

		while (classificationIterator.hasNext()) {
			TestonaClassification actualClassification = classificationIterator.next();
			logInformation.append(INFO_MSG_CLASSIFICATION_START_LOAD + actualClassification.getName()); //$NON-NLS-1$

			// ignore every classification that is already handled
			if (!evaluatedCTEElements.contains(actualClassification)) {
				// first try to interpret the classification as boundary value marker
				try {
					logInformation.append(INFO_MSG_BV_MARKER_TRY_LOAD); //$NON-NLS-1$

					// Throws for any classification not named exactly like a marker, which sends
					// most leaf classifications to the parameter path.
					isValidBoundaryValueMarker(actualClassification);

					logInformation.append("\n   Trying to get a possible parent parameter classification."); //$NON-NLS-1$

					// try to get the belonging parent
					TestonaClassification associatedParameterClassification = getTheParameterClassification(actualClassification);

					// now we have a parameter
					// let's see if we can create from the classification a parameter
					SingleParameter associatedParameter = evaluateTestonaParameter(associatedParameterClassification);

					// at this place we have a valid parameter and can add it to the set
					importedParameterSet.addAParameter(associatedParameter);
					logInformation.append("\n   Loading of the parent parameter classification successful."); //$NON-NLS-1$

				} catch (IllegalParameterException | BoundaryAnalysisException e) {
					logInformation.append(INFO_MSG_BV_MARKER_LOAD_FAILED + e.getMessage()); //$NON-NLS-1$

					// Now try to interpret the classification as parameter
					logInformation.append(INFO_MSG_PARAM_TRY_LOAD); //$NON-NLS-1$

					try {
						// If this check does not lead to an exception,
						// then we may have a parameter
						isValidParameterName(actualClassification.getName());

						SingleParameter associatedParameter = evaluateTestonaParameter(actualClassification);

						// at this place we have a valid parameter and can add it to the set
						importedParameterSet.addAParameter(associatedParameter);
						logInformation.append(INFO_MSG_PARAM_LOAD_SUCCESS); //$NON-NLS-1$

					} catch (IllegalParameterException | BoundaryAnalysisException e1) {
						logInformation.append(INFO_MSG_PARAM_LOAD_FAIL + e1.getMessage()); //$NON-NLS-1$
					}
				}
			} else {
				logInformation.append(INFO_MSG_CLASSIFICATION_ALREADY_DONE); //$NON-NLS-1$
			}
		}

		logInformation.append(INFO_MSG_TREE_LOAD_FINISHED); //$NON-NLS-1$

		return importedParameterSet;
	}

	private void isValidParameterName(String elementName) throws BoundaryAnalysisException {
		// The match is exact and case-sensitive. "Boundary Values" is reserved so that a marker
		// classification can never be loaded as a parameter in the fallback path. A name of only
		// spaces passes this check.
		if (elementName.equals("Boundary Values") || elementName.equals("[No name set]") || elementName.equals("")) {
			throw new BoundaryAnalysisException(
					"This tree item can not be a parameter. It has a reserved string as name (" + elementName + ")."); //$NON-NLS-1$//$NON-NLS-2$
		}

	}

	/**
	 * A marker must be a TestonaClassification named exactly "Boundary Values" with at most six
	 * children. The name is read before the type check, for use in both messages.
	 */
	private void isValidBoundaryValueMarker(TreeItem actualTestonaElement) throws BoundaryAnalysisException {
		String elementName = actualTestonaElement.getName();

		// check the type of the element
		if (!(actualTestonaElement instanceof TestonaClassification)) {
			throw new BoundaryAnalysisException(ERR_MSG_NO_VALID_BV_MARKER
							+ "It is not a TestonaClassification. (" + elementName + ")."); //$NON-NLS-1$//$NON-NLS-2$
		}

		// check the name of the element
		if (!elementName.equals("Boundary Values")) { //$NON-NLS-1$
			throw new BoundaryAnalysisException(ERR_MSG_NO_VALID_BV_MARKER
							+ "It has a wrong name (" + elementName + ")."); //$NON-NLS-1$//$NON-NLS-2$
		}

		// check the children count of the element
		EList<TreeItem> children = actualTestonaElement.getChildren();
		// Six matches the largest count the evaluators handle: three values per border.
		if (children.size() > 6) {
			throw new BoundaryAnalysisException(ERR_MSG_NO_VALID_BV_MARKER
							+ "It has a more than 6 possible boundary values attached."); //$NON-NLS-1$
		}
	}

	private TestonaClassification getTheParameterClassification(TestonaClassification actualClassification)
			throws BoundaryAnalysisException {

		TreeItem parentIntervalItem = actualClassification.getParent();

		// check if we have a TestonaClass as parent
		if (parentIntervalItem instanceof TestonaClass) {
			// if so than we have one parent in the form of a parameter classification
			TreeItem parentParameterItem = parentIntervalItem.getParent();
			// A class lies below a classification, so the marker's grandparent is taken as the
			// parameter classification.
			return (TestonaClassification) parentParameterItem;
		} else // problem ==> can not get the parent parameter classification
		{
			throw new BoundaryAnalysisException(
					"Could not find a predecessor parameter classification for this treeItem (" + actualClassification.getName() + ")."); //$NON-NLS-1$//$NON-NLS-2$
		}
	}

	/**
	 * Builds a parameter from a classification whose children are interval classes. All intervals
	 * must agree on type and non-null step width, and the collected range must fit a known
	 * integral type.
	 */
	private SingleParameter evaluateTestonaParameter(TestonaClassification cteParameterClassification)
			throws BoundaryAnalysisException {

		logInformation.append("\n  Trying to load a parameter classification (" + cteParameterClassification.getName() + ")."); //$NON-NLS-1$//$NON-NLS-2$

		// The classification is recorded before its intervals are evaluated, so a parameter that
		// fails here stays recorded. A second marker under the same parameter then ends in
		// "already evaluated" rather than a retry.
		if (evaluatedCTEElements.contains(cteParameterClassification)) {
			throw new BoundaryAnalysisException(cteParameterClassification.getName() + " already evaluated."); //$NON-NLS-1$
		}
		evaluatedCTEElements.add(cteParameterClassification);

		ArrayList<EvaluationInterval> tempIntervals = new ArrayList<EvaluationInterval>();
		SingleParameter resultParameter = new SingleParameter(cteParameterClassification);

		// first try to evaluate all its intervals
		// the parameter classification
		// is seen as an "OR" SumChoice over all its intervals

		// get all possible intervals
		EList<TreeItem> possibleIntervalItems = cteParameterClassification.getChildren();

		// if there are no intervals to evaluate
		// than we know that we have a parameter which has no intervals, therefore no values are possible
		// in this case a parameter has to be generated which has no intervals and therefore no values
		if (possibleIntervalItems.isEmpty()) {
			// A parameter without intervals is returned with no data type, step width or intervals
			// set.
			return resultParameter;
		}

		// Else we have something to evaluate
		// Iterate over all possible intervals
		Iterator<TreeItem> intervalItemIterator = possibleIntervalItems.iterator();

		while (intervalItemIterator.hasNext()) {
			TreeItem tempIntervalItem = intervalItemIterator.next();
			// error handling and tree parsing rules
			// an already handled interval is an error
			if (evaluatedCTEElements.contains(tempIntervalItem)) {
				throw new BoundaryAnalysisException(tempIntervalItem.getName() + " already evaluated."); //$NON-NLS-1$
			}
			// we found a new and unhandled interval to evaluate
			evaluatedCTEElements.add(tempIntervalItem);

			// Try to evaluate the interval
			try {
				// Evaluation stops at the first bad interval, and that interval rejects the whole
				// parameter. Items already added to evaluatedCTEElements stay recorded.
				EvaluationInterval tempInterval = evaluateTestonaInterval(tempIntervalItem);
				tempIntervals.add(tempInterval);
			} catch (BoundaryAnalysisException e) {
				throw new BoundaryAnalysisException(ERR_MSG_NO_CREATE_PARAMETER
						+ cteParameterClassification.getName() + ". " + e.getMessage()); //$NON-NLS-1$
			}
		}

		EVALUATION_DATA_TYPES parameterDataType = EVALUATION_DATA_TYPES.NONE;
		EVALUATION_DATA_TYPES tempDataType = EVALUATION_DATA_TYPES.NONE;
		BigDecimal tempMinValue = BigDecimal.ZERO;
		BigDecimal tempMaxValue = BigDecimal.ZERO;
		BigDecimal tempStepWidth = null;
		
		// Now we have all intervals which may belong to the parameter
		// To see if we can represent the classification as a parameter
		// all the intervals shall represent the same data type.
		// Additionally there should be only one step width used for this parameter

		// check the intervals
		Iterator<EvaluationInterval> evaluationIntervalIterator = tempIntervals.iterator();

		while (evaluationIntervalIterator.hasNext()) {
			EvaluationInterval tempEvaluationInterval = evaluationIntervalIterator.next();

			// The accumulators start at zero, so the collected range always contains zero. An
			// interval spanning 5 to 10 still yields a minimum of at most 0. This matters for the
			// signed/unsigned choice below.
			tempMinValue = tempMinValue.min(tempEvaluationInterval.dataTypeInformation.actualMinValue);
			tempMaxValue = tempMaxValue.max(tempEvaluationInterval.dataTypeInformation.actualMaxValue);
			
			// The first non-null step width becomes the parameter width. Later intervals without a
			// width are given it. Intervals earlier in the list whose width is null are not
			// back-filled.
			if (tempStepWidth == null) {
				tempStepWidth = tempEvaluationInterval.dataTypeInformation.stepWidth;
			} else {
				// we know that tempStepWidth is not null
				if (tempEvaluationInterval.dataTypeInformation.stepWidth == null) {
					tempEvaluationInterval.dataTypeInformation.stepWidth = tempStepWidth;
				}
				// both step widths are set and can be compared
				else if (tempStepWidth.compareTo(tempEvaluationInterval.dataTypeInformation.stepWidth) != 0) {
					// Exception only if both values are set and are not equal
					throw new BoundaryAnalysisException(
							ERR_MSG_NO_CREATE_PARAMETER
									+ cteParameterClassification.getName()
									+ ". There are different step widths used for the boundary values within one parameter."); //$NON-NLS-1$
				}
			}

			// get the data type of the current interval
			tempDataType = tempEvaluationInterval.dataTypeInformation.evaluatedDataType;

			// Check the current evaluated datatype if it matches to the datatype of the parameter

			if (parameterDataType == EVALUATION_DATA_TYPES.NONE
					|| tempEvaluationInterval.genericRight != null
					|| tempEvaluationInterval.genericLeft != null) {
				// Take the data type of the current interval, when
				// a. no data type has been taken so far
				// or
				// b. When the interval is a generic interval which can not be evaluated due
				// to its border(s) which are not numbers
				parameterDataType = tempDataType;
			}

			// else check if the datatype of the current interval matches to the previous found intervals
			else if (parameterDataType != tempDataType) {
				throw new BoundaryAnalysisException(
						ERR_MSG_NO_CREATE_PARAMETER
								+ cteParameterClassification.getName()
								+ ". The data types of the attached intervals do not match each other."); //$NON-NLS-1$
			}
		}

		// step by step we may have a valid and consistent parameter which we try to complete now
		try {
			// set data type
			if (tempDataType == EVALUATION_DATA_TYPES.FLOAT) {
				resultParameter.setDataType(DataTypes.DATA_TYPE.FLOAT);
			} else if (tempDataType == EVALUATION_DATA_TYPES.DOUBLE) {
				resultParameter.setDataType(DataTypes.DATA_TYPE.DOUBLE);
			} else if (tempDataType == EVALUATION_DATA_TYPES.INTEGRAL) {
				BigDecimal zeroValueBD = DataTypes.MIN_U_LONG64_BD;
				BigDecimal maxUnsignedLongValueBD = DataTypes.MAX_U_LONG64_BD;
				BigDecimal minSignedLongValueBD = DataTypes.MIN_LONG64_BD;
				BigDecimal maxSignedLongValueBD = DataTypes.MAX_LONG64_BD;

				// Rejects three cases: a minimum below the signed 64-bit minimum, a maximum above
				// the unsigned 64-bit maximum, or a negative minimum together with a maximum above
				// the signed maximum. For example, -5 up to one above the signed maximum fits
				// neither LONG_64 nor U_INT_64.
				if (tempMinValue.compareTo(minSignedLongValueBD) < 0
						|| tempMaxValue.compareTo(maxUnsignedLongValueBD) > 0
						|| (tempMinValue.compareTo(zeroValueBD) < 0 && tempMaxValue.compareTo(maxSignedLongValueBD) > 0)) {
					throw new BoundaryAnalysisException(
							ERR_MSG_NO_CREATE_PARAMETER
									+ cteParameterClassification.getName()
									+ ". At least one of the attached borders or boundary values is not within the limits of the known data types (" //$NON-NLS-1$
									+ tempMinValue + ").");//$NON-NLS-1$
				}

				// After the check above, one of these two branches always matches. A negative
				// minimum implies a maximum within signed range; otherwise U_INT_64 covers the
				// rest. Signed is preferred, so a range of 0 to 100 becomes LONG_64.
				if (tempMinValue.compareTo(minSignedLongValueBD) >= 0
						&& tempMaxValue.compareTo(maxSignedLongValueBD) <= 0) {
					resultParameter.setDataType(DataTypes.DATA_TYPE.LONG_64);
				} else if (tempMinValue.compareTo(zeroValueBD) >= 0
						&& tempMaxValue.compareTo(maxUnsignedLongValueBD) <= 0) {
					resultParameter.setDataType(DataTypes.DATA_TYPE.U_INT_64);
				}
			}
		} catch (IllegalParameterException e) {
			throw new BoundaryAnalysisException(ERR_MSG_NO_CREATE_PARAMETER
					+ cteParameterClassification.getName() + ". " + e.getMessage()); //$NON-NLS-1$
		}

		// set step width
		if (tempStepWidth != null) {
			try {
				// BigDecimal.toString uses exponent form for small scales. A width derived from
				// values 0.0000001 apart is passed as "1E-7".
				resultParameter.setANewStepWidth(tempStepWidth.toString());
			} catch (IllegalParameterException e) {

				throw new BoundaryAnalysisException(ERR_MSG_NO_CREATE_PARAMETER
						+ cteParameterClassification.getName() + ". The evaluated step width is not valid. " //$NON-NLS-1$
						+ e.getMessage());
			}
		}

		// add intervals
		evaluationIntervalIterator = tempIntervals.iterator();

		while (evaluationIntervalIterator.hasNext()) {

			EvaluationInterval tempEvaluationInterval = evaluationIntervalIterator.next();
			try {

				resultParameter.addAnInterval(createAnInterval(tempEvaluationInterval, resultParameter.getDataType()));
			} catch (IllegalIntervalException e) {

				throw new BoundaryAnalysisException(ERR_MSG_NO_CREATE_PARAMETER
						+ cteParameterClassification.getName() + ". An interval could not be created. " //$NON-NLS-1$
						+ e.getMessage());
			}
		}

		return resultParameter;
	}

	/**
	 * Builds the interval with the parameter's type, not the interval's own. A generic border is
	 * written back as its original text, and a numeric border as BigDecimal.toString.
	 */
	private SingleInterval createAnInterval(EvaluationInterval evaluationInterval,
			DataTypes.DATA_TYPE parameterDataType) throws IllegalIntervalException {

		SingleInterval resultInterval = new SingleInterval(parameterDataType);

		resultInterval.setName(evaluationInterval.name);
		resultInterval.setIntervalTestonaClass(evaluationInterval.intervalTestonaClass);
		resultInterval.setSingleValueInterval(evaluationInterval.singleValueInterval);

		// set borders
		try {
			if (evaluationInterval.genericLeft != null) {
				// take the generic string
				resultInterval.setLeftBorder(evaluationInterval.genericLeft);
			} else {
				// take the numeric border
				resultInterval.setLeftBorder(evaluationInterval.leftBorderBD.toString());
			}

			if (evaluationInterval.genericRight != null) {
				// take the generic string
				resultInterval.setRightBorder(evaluationInterval.genericRight);
			} else {
				// take the numeric border
				resultInterval.setRightBorder(evaluationInterval.rightBorderBD.toString());
			}

		} catch (IllegalIntervalException e) {
			// we will not catch this exception, because the interval can not be created at all
			throw e;
		}

		resultInterval.setLeftOpen(evaluationInterval.leftOpen);
		resultInterval.setRightOpen(evaluationInterval.rightOpen);
		resultInterval.setBoundaryValueMarkerTestonaClassification(evaluationInterval.boundaryValueMarkerTestonaClassification);

		BoundaryValueSet boundaryValues = resultInterval.getBoundaryValueSet();

		// add the boundary values to the interval
		// first the left boundary values
		if (evaluationInterval.leftOneStepOutsideTestonaClass != null) {
			boundaryValues.setLeftOneStepOutsideTestonaClass(evaluationInterval.leftOneStepOutsideTestonaClass);
			boundaryValues.setLeftOneStepOutsideString(evaluationInterval.leftOneStepOutsideBD.toString());
		}

		if (evaluationInterval.leftLastValidTestonaClass != null) {
			boundaryValues.setLeftLastValidTestonaClass(evaluationInterval.leftLastValidTestonaClass);
			boundaryValues.setLeftLastValidString(evaluationInterval.leftLastValidBD.toString());
		}

		if (evaluationInterval.leftOneStepInsideTestonaClass != null) {
			boundaryValues.setLeftOneStepInsideTestonaClass(evaluationInterval.leftOneStepInsideTestonaClass);
			boundaryValues.setLeftOneStepInsideString(evaluationInterval.leftOneStepInsideBD.toString());
		}

		// then the right boundary values if the interval is not a single valued interval
		if (!resultInterval.isASingleValueInterval()) {

			if (evaluationInterval.rightOneStepOutsideTestonaClass != null) {
				boundaryValues.setRightOneStepOutsideTestonaClass(evaluationInterval.rightOneStepOutsideTestonaClass);
				boundaryValues.setRightOneStepOutsideString(evaluationInterval.rightOneStepOutsideBD.toString());
			}

			if (evaluationInterval.rightLastValidTestonaClass != null) {
				boundaryValues.setRightLastValidTestonaClass(evaluationInterval.rightLastValidTestonaClass);
				boundaryValues.setRightLastValidString(evaluationInterval.rightLastValidBD.toString());
			}

			if (evaluationInterval.rightOneStepInsideTestonaClass != null) {
				boundaryValues.setRightOneStepInsideTestonaClass(evaluationInterval.rightOneStepInsideTestonaClass);
				boundaryValues.setRightOneStepInsideString(evaluationInterval.rightOneStepInsideBD.toString());
			}
		}
		return resultInterval;
	}

	/**
	 * Accepts only a TestonaClass whose name parses as an interval and which carries at most one
	 * marker. Boundary values, step width and range come from that marker's children.
	 */
	private EvaluationInterval evaluateTestonaInterval(TreeItem tempIntervalItem) throws BoundaryAnalysisException {

		EvaluationInterval resultTempInterval = new EvaluationInterval();

		// error handling and tree parsing rules
		if (!(tempIntervalItem instanceof TestonaClass)) {
			// error
			throw new BoundaryAnalysisException(ERR_MSG_NO_EVALUATE_INTERVAL
							+ "The CTE tree item is not a CTE class " //$NON-NLS-1$
							+ tempIntervalItem.getName() + ").");//$NON-NLS-1$
		}

		resultTempInterval.intervalTestonaClass = (TestonaClass) tempIntervalItem;

		// the name of the interval contains already the values of several boundaries
		// so we need to parse this also to get some information
		try {
			// Parsing must come first. The boundary value checks read the borders, open flags,
			// type and single-value flag it sets.
			parseIntervalString(tempIntervalItem.getName(), resultTempInterval);

		} catch (BoundaryAnalysisException e) {
			throw new BoundaryAnalysisException(ERR_MSG_NO_EVALUATE_INTERVAL + tempIntervalItem.getName()
					+ ")." + e.getMessage());//$NON-NLS-1$
		}

		// get the classification which marks the classifications which contain the boundary values

		EList<TreeItem> intervalChildren = tempIntervalItem.getChildren();

		// check the number of childrens of the interval in the Testona tree

		int numberOfChildItems = intervalChildren.size();

		// With no marker attached, the interval has no boundary values and its step width stays
		// null.
		if (numberOfChildItems == 0) {
			// we have no boundary values attached
			// so there is nothing more to do
		} else {
			// Exactly one child is allowed, and it must be a marker. Two children are rejected
			// even if one of them is a marker.
			if (numberOfChildItems == 1) {
				// the only child has to be a valid boundary value marker classification
				TreeItem tempBoundaryValueItem = intervalChildren.get(0);
				try {
					isValidBoundaryValueMarker(tempBoundaryValueItem);

					// we have a valid boundary value marker
					resultTempInterval.boundaryValueMarkerTestonaClassification = (TestonaClassification) tempBoundaryValueItem;

					// the borders of the interval shall be described by the children of this classification
					evaluateTestonaBoundaryValues(resultTempInterval);
				} catch (BoundaryAnalysisException e) {
					throw new BoundaryAnalysisException(ERR_MSG_NO_EVALUATE_INTERVAL + tempBoundaryValueItem.getName() + ")." + e.getMessage()); //$NON-NLS-1$
				}
			} else {
				// there are more than one possible boundary value marker classifications attached
				// this can not be
				throw new BoundaryAnalysisException(ERR_MSG_NO_EVALUATE_INTERVAL + tempIntervalItem.getName()
						+ "). There are more than one possible boundary value marker classifications attached."); //$NON-NLS-1$
			}
		}

		return resultTempInterval;
	}

	/**
	 * Single-value intervals accept 0 to 3 values. Two-border intervals accept 0 or 2 to 6 values.
	 * A single value cannot describe two borders and is rejected.
	 */
	private void evaluateTestonaBoundaryValues(EvaluationInterval resultTempInterval) throws BoundaryAnalysisException {

		EList<TreeItem> possibleBoundaryValues = resultTempInterval.boundaryValueMarkerTestonaClassification
				.getChildren();

		// in some cases the TestonaClass which marks the boundary values has no children attached
		// we must consider this case too
		if (resultTempInterval.singleValueInterval) {
			switch (possibleBoundaryValues.size()) {
			case 0:
				break;
			case 1:
				evaluateBoundaryValuesSVI1Value(resultTempInterval, possibleBoundaryValues);
				break;
			case 2:
				evaluateBoundaryValuesSVI2Values(resultTempInterval, possibleBoundaryValues);
				break;
			case 3:
				evaluateBoundaryValuesSVI3Values(resultTempInterval, possibleBoundaryValues);
				break;
			default:
				// throw an exception
				throw new BoundaryAnalysisException(ERR_MSG_WRONG_NUMBER_OF_VALUES + resultTempInterval.name + ")."); //$NON-NLS-1$

			}
		} else {
			switch (possibleBoundaryValues.size()) {
			case 0:
				break;
			case 1:
				// throw an exception
				throw new BoundaryAnalysisException(ERR_MSG_WRONG_NUMBER_OF_VALUES + resultTempInterval.name + ")."); //$NON-NLS-1$
			case 2:
				evaluateBoundaryValuesTVI2Values(resultTempInterval, possibleBoundaryValues);
				break;
			case 3:
				evaluateBoundaryValuesTVI3Values(resultTempInterval, possibleBoundaryValues);
				break;
			case 4:
				evaluateBoundaryValuesTVI4Values(resultTempInterval, possibleBoundaryValues);
				break;
			case 5:
				evaluateBoundaryValuesTVI5Values(resultTempInterval, possibleBoundaryValues);
				break;
			case 6:
				evaluateBoundaryValuesTVI6Values(resultTempInterval, possibleBoundaryValues);
				break;
			default:
				// throw an exception
				throw new BoundaryAnalysisException(ERR_MSG_WRONG_NUMBER_OF_VALUES + resultTempInterval.name + ")."); //$NON-NLS-1$
			}
		}
	}

	/**
	 * Single-value interval with one attached value; the guard protects direct calls.
	 */
	private void evaluateBoundaryValuesSVI1Value(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {

		if (possibleBoundaryValueItems.size() != 1) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesSVI1Value(). The size of paramter list possibleBoundaryValueItems is not equal to 1."); //$NON-NLS-1$
		}

		// Must run before the casts and getValid calls below, since it guarantees a TestonaClass
		// with an EcpTag.
		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;

		// Get this value
		BigDecimal leftIntervalBorderBD = resultTempInterval.leftBorderBD;

		// Check the values against each other
		// Match with the border value of the left interval border
		// => the leftBorderValue shall match with a boundary value

		EcpTag firstECPTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		// A lone value must be valid and equal the border. No step width is derived, so the
		// interval takes the parameter's width from its siblings.
		if (firstECPTag.getValid()) {
			// valid value => Last valid value
			// first
			if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
				resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

				resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
						.min(firstBoundaryValueBD);
				resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
						.max(firstBoundaryValueBD);
			} else {
				throw new BoundaryAnalysisException(
						"Can not associate a boundary value to an interval border."); //$NON-NLS-1$
			}
		}
		// invalid value but single valued interval
		else {
			// throw exception
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value for the only valid value of a single valued interval is set to invalid. (" + firstBoundaryValueItem.getName() + ")."); //$NON-NLS-1$	 //$NON-NLS-2$		
		}
	}

	/**
	 * Single-value interval with two values. One value must equal the border and be valid, and the
	 * other must be invalid.
	 */
	private void evaluateBoundaryValuesSVI2Values(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {
		if (possibleBoundaryValueItems.size() != 2) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesSVI2Values(). The size of paramter list possibleBoundaryValueItems is not equal to 2."); //$NON-NLS-1$
		}

		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		TreeItem secondBoundaryValueItem = possibleBoundaryValueItems.get(1);

		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;
		BigDecimal secondBoundaryValueBD = boundaryValuesWithDataType.get(1).valueAsBD;

		// Get this value
		BigDecimal lastValidValueBD = resultTempInterval.leftBorderBD;

		// Now match the values with the border value of the interval
		// => the leftBorderValue shall match with one boundary value

		// Check which one has the same value as the border
		EcpTag tempTag;

		// Border and values are compared with compareTo, not equals, so "5" and "5.0" match.
		// Switching to equals would make such trees fail on scale alone.
		if (firstBoundaryValueBD.compareTo(lastValidValueBD) == 0) {
			// check if we are able to use this value to generate the list of intervals and the step width
			tempTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
			if (tempTag.getValid()) {
				// first boundary value is OK
				// Check if the second boundary value a boundary value one step outside the interval
				tempTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
				if (!tempTag.getValid()) {
					// the two BVs match to each other
					resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
					resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

					resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) secondBoundaryValueItem;
					resultTempInterval.leftOneStepInsideBD = secondBoundaryValueBD;
				} else {
					throw new BoundaryAnalysisException(
							"The ECPTag attached to a boundary value for the value one step outside of an interval is set to valid. (" + secondBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				throw new BoundaryAnalysisException(
						"The ECPTag attached to a boundary value for the last valid value of an interval is set to invalid. (" + firstBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else if (secondBoundaryValueBD.compareTo(lastValidValueBD) == 0) {
			// Check if the first boundary value a boundary value one step outside the interval
			tempTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
			if (!tempTag.getValid()) {
				// the first BV is the value one step outside the interval
				resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

				// check second tag
				tempTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
				if (tempTag.getValid()) {
					resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
					resultTempInterval.leftLastValidBD = secondBoundaryValueBD;
				} else {
					throw new BoundaryAnalysisException(
							"The ECPTag attached to a boundary value for the last valid value of an interval is set to invalid. (" + secondBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
				}
			} else {
				throw new BoundaryAnalysisException(
						"The ECPTag attached to a boundary value for the value one step outside of an interval is set to valid. (" + firstBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
			}
		} else {
			// throw an exception
			throw new BoundaryAnalysisException("There is no boundary value attached that matches the interval border (" + lastValidValueBD.toString() + ")."); //$NON-NLS-1$//$NON-NLS-2$			
		}

		// set the limits and the step width
		resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
				.min(firstBoundaryValueBD);
		resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
				.max(secondBoundaryValueBD);
		// For a border of 5, values 4 and 5 or 5 and 6 both give width 1.
		resultTempInterval.dataTypeInformation.stepWidth = secondBoundaryValueBD.subtract(firstBoundaryValueBD);
	}

	/**
	 * Single-value interval with three values: one below, the border, and one above.
	 */
	private void evaluateBoundaryValuesSVI3Values(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {

		if (possibleBoundaryValueItems.size() != 3) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesSVI3Values(). The size of paramter list possibleBoundaryValueItems is not equal to 3."); //$NON-NLS-1$
		}

		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		TreeItem secondBoundaryValueItem = possibleBoundaryValueItems.get(1);
		TreeItem thirdBoundaryValueItem = possibleBoundaryValueItems.get(2);

		EcpTag tempTag;

		// Check first that the first and the third boundary values are the boundary values one step outside
		// of the interval
		tempTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		// The tag pattern is fixed: invalid, valid, invalid.
		if (tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value one step outside of an interval is set to valid. (" + firstBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		tempTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (!tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value for the border of an interval is set to invalid. (" + secondBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		tempTag = (EcpTag) thirdBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value one step outside of an interval is set to valid. (" + thirdBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;
		BigDecimal secondBoundaryValueBD = boundaryValuesWithDataType.get(1).valueAsBD;
		BigDecimal thirdBoundaryValueBD = boundaryValuesWithDataType.get(2).valueAsBD;

		// check if the border of the interval can be generated
		if (secondBoundaryValueBD.compareTo(resultTempInterval.leftBorderBD) != 0) {
			throw new BoundaryAnalysisException("Between boundary value in the middle of three values does not match the interval border."); //$NON-NLS-1$
		}

		// The step widths shall be the same
		BigDecimal firstStepWidth = secondBoundaryValueBD.subtract(firstBoundaryValueBD);
		BigDecimal secondStepWidth = thirdBoundaryValueBD.subtract(secondBoundaryValueBD);

		if (firstStepWidth.compareTo(secondStepWidth) != 0) {
			throw new BoundaryAnalysisException(
					"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
		}

		// set the step width
		resultTempInterval.dataTypeInformation.stepWidth = firstStepWidth;

		resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
				.min(firstBoundaryValueBD);
		resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
				.max(thirdBoundaryValueBD);

		// Finally complete the interval settings
		resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
		resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

		resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
		resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

		resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
		resultTempInterval.leftOneStepInsideBD = thirdBoundaryValueBD;
	}

	/**
	 * Two values are split by their tag combination. Each combination fixes how the open and
	 * closed borders must relate to the values.
	 */
	@SuppressWarnings({ "null", "unused" })
	private void evaluateBoundaryValuesTVI2Values(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {

		if (possibleBoundaryValueItems.size() != 2) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesTVI2Values(). The size of paramter list possibleBoundaryValueItems is not equal to 2."); //$NON-NLS-1$
		}

		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		TreeItem secondBoundaryValueItem = possibleBoundaryValueItems.get(1);

		// get the values
		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;
		BigDecimal secondBoundaryValueBD = boundaryValuesWithDataType.get(1).valueAsBD;

		// Investigate the boundary values
		// we have two values 
		// It shall be possible to match the two boundary values to the borders of the interval

		BigDecimal tempStepWidth = null;
		boolean stepWidthAlreadyFound = false;

		// Get the boundary values of the intervals
		BigDecimal leftIntervalBorderBD = resultTempInterval.leftBorderBD;
		BigDecimal rightIntervalBorderBD = resultTempInterval.rightBorderBD;

		// handle the combinations of the ECPTag values
		EcpTag firstECPTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag secondECPTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$

		// Both values invalid. With open borders, each value equals its border, as in (4,11) with
		// values 4 and 11, and no width is derived. At a closed left border the first value must
		// lie below the border and their distance becomes the width.
		if (!firstECPTag.getValid() && !secondECPTag.getValid()) {
			// Border values
			// First we handle the left border
			if (resultTempInterval.leftOpen) {
				// in this case we do expect that the left border of the interval matches 
				// the value of the first boundary value, because this value shall point to one step outside at the left border
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
					// currently step width is not set. therefore no calculation possible
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// left border is closed
				// the first boundary value has to be less than the left border
				if (firstBoundaryValueBD.compareTo(leftIntervalBorderBD) < 0) {
					tempStepWidth = leftIntervalBorderBD.subtract(firstBoundaryValueBD);
					stepWidthAlreadyFound = true;
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Second we handle the right border analog to the left one
			if (resultTempInterval.rightOpen) {
				// in this case we do expect that the right border of the interval matches 
				// the value of the second boundary value, because this value shall point to one step outside at the right border
				if (secondBoundaryValueBD.compareTo(rightIntervalBorderBD) == 0) {
					// currently step width is not set. therefore no calculation possible

				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// right border is closed
				// the second boundary value has to be greater than the right border
				if (secondBoundaryValueBD.compareTo(rightIntervalBorderBD) > 0) {
					// a step width has to be found at the left border before
					if (!stepWidthAlreadyFound) {
						throw new BoundaryAnalysisException(
								"The step widths used between boundary values and/or interval borders are not consistent."); //$NON-NLS-1$
					}
					// When both borders produce a distance, the stored width is the right-hand
					// one.
					tempStepWidth = secondBoundaryValueBD.subtract(rightIntervalBorderBD);
					stepWidthAlreadyFound = true;
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// fill now the identified boundary values to their appropriate place
			// boundary values are only on the outside of the interval borders
			resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;
			resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.rightOneStepOutsideBD = secondBoundaryValueBD;

			// If no border produced a distance, the interval keeps a null width and takes the
			// parameter's width later.
			if (stepWidthAlreadyFound) {
				resultTempInterval.dataTypeInformation.stepWidth = tempStepWidth;
				stepWidthAlreadyFound = true;
			}

		} else if (!firstECPTag.getValid() && secondECPTag.getValid()) {
			// first border value is one step out the interval border => left interval
			// second border value is the last valid value at the left border of the interval

			// Left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value has the same value as the first boundary value
				// one step outside
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) != 0) {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the second boundary value
				// the last valid value at the left border
				if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) != 0) {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;
			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

			// the step width is the distance between both boundary values
			resultTempInterval.dataTypeInformation.stepWidth = secondBoundaryValueBD.subtract(firstBoundaryValueBD);

		} else if (firstECPTag.getValid() && secondECPTag.getValid()) {
			// the first boundary value is the last valid value at the left border
			// and the second boundary value is the last valid value at the right border
			// Check the border values

			// Left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value differs from the first boundary value at the left end
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) != 0) {

					tempStepWidth = firstBoundaryValueBD.subtract(leftIntervalBorderBD);
					stepWidthAlreadyFound = true;
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the first boundary value at the left end
				// the last valid value at the left border
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) != 0) {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Right interval border 
			if (resultTempInterval.rightOpen) {
				// we expect that the border value differs from the second boundary value at the right end
				if (rightIntervalBorderBD.compareTo(secondBoundaryValueBD) != 0) {
					// a step width has to be found at the left border before
					if (!stepWidthAlreadyFound) {
						throw new BoundaryAnalysisException(
								"The step widths used between boundary values and/or interval borders are not consistent."); //$NON-NLS-1$
					}
					tempStepWidth = rightIntervalBorderBD.subtract(secondBoundaryValueBD);
					stepWidthAlreadyFound = true;
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the second boundary value at the right end
				// the last valid value at the right border
				if (rightIntervalBorderBD.compareTo(secondBoundaryValueBD) != 0) {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// fill now the last valid boundary values at the left and right border
			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

			resultTempInterval.rightLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.rightLastValidBD = secondBoundaryValueBD;
			
			if (stepWidthAlreadyFound) {
				resultTempInterval.dataTypeInformation.stepWidth = tempStepWidth;
			}

		} else if (firstECPTag.getValid() && !secondECPTag.getValid()) {
			// the first boundary value is the last valid value at the left border
			// and the second boundary value is one step outside the right border

			// Left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value differs from the first boundary value at the left end
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) != 0) {

					tempStepWidth = firstBoundaryValueBD.subtract(leftIntervalBorderBD);
					stepWidthAlreadyFound = true;

				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the first boundary value at the left end
				// the last valid value at the left border
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) != 0) {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Right interval border 
			if (resultTempInterval.rightOpen) {
				// we expect that the border value has the same level as the second boundary value at the right end
				if (secondBoundaryValueBD.compareTo(rightIntervalBorderBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has smaller value as the second boundary value at the right end
				if (secondBoundaryValueBD.compareTo(rightIntervalBorderBD) > 0) {
					// a step width has to be found at the left border before
					if (!stepWidthAlreadyFound) {
						throw new BoundaryAnalysisException(
								"The step widths used between boundary values and/or interval borders are not consistent."); //$NON-NLS-1$
					}
					tempStepWidth = secondBoundaryValueBD.subtract(rightIntervalBorderBD);
					stepWidthAlreadyFound = true;
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// fill now the last valid boundary value at the left border
			// and the value one step outside at the right border
			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

			resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.rightOneStepOutsideBD = secondBoundaryValueBD;
			
			if (stepWidthAlreadyFound) {
				resultTempInterval.dataTypeInformation.stepWidth = tempStepWidth;
			}
		} else {
			// throw an exception
			throw new BoundaryAnalysisException("The ECPTags attached to boundary values are not set right."); //$NON-NLS-1$
		}

		// Finally we are able to set the minimum and maximum value of the interval for its border values

		resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
				.min(firstBoundaryValueBD);
		resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
				.max(secondBoundaryValueBD);

	}

	/**
	 * Three values; the tag combination decides which border gets two of them.
	 */
	private void evaluateBoundaryValuesTVI3Values(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {

		if (possibleBoundaryValueItems.size() != 3) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesTVI3Values(). The size of paramter list possibleBoundaryValueItems is not equal to 3."); //$NON-NLS-1$
		}

		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		TreeItem secondBoundaryValueItem = possibleBoundaryValueItems.get(1);
		TreeItem thirdBoundaryValueItem = possibleBoundaryValueItems.get(2);

		// get the values
		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;
		BigDecimal secondBoundaryValueBD = boundaryValuesWithDataType.get(1).valueAsBD;
		BigDecimal thirdBoundaryValueBD = boundaryValuesWithDataType.get(2).valueAsBD;

		// calculate the step widths between the neighboring boundary values
		BigDecimal firstStepWidth = secondBoundaryValueBD.subtract(firstBoundaryValueBD);
		BigDecimal secondStepWidth = thirdBoundaryValueBD.subtract(secondBoundaryValueBD);

		// Get the boundary values of the intervals
		BigDecimal leftIntervalBorderBD = resultTempInterval.leftBorderBD;
		BigDecimal rightIntervalBorderBD = resultTempInterval.rightBorderBD;

		EcpTag firstECPTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag secondECPTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag thirdECPTag = (EcpTag) thirdBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$

		// handle the combinations of the ECPTag values
		if (!firstECPTag.getValid() && secondECPTag.getValid() && !thirdECPTag.getValid()) {
			// the first boundary value is a boundary value one step outside
			// the second boundary value the last valid value at the left border
			// the third boundary value is one step outside the right border

			// Check if the borders of the interval are valid regarding the open or closed settings
			// Left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value has the same level as the first boundary value at the left end
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
					// everything ok
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the second boundary value at the left end
				// the last valid value at the left border
				if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) != 0) {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Right interval border 
			if (resultTempInterval.rightOpen) {
				// we expect that the border value has the same value as the third boundary value one step outside
				if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value is one step less than the third boundary value
				// the last valid value at the right border
				if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD.subtract(firstStepWidth)) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Fill the values
			resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

			resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
			resultTempInterval.rightOneStepOutsideBD = thirdBoundaryValueBD;

			// set the new step width
			resultTempInterval.dataTypeInformation.stepWidth = firstStepWidth;

		} else if (!firstECPTag.getValid() && secondECPTag.getValid() && thirdECPTag.getValid()) {

			// the first boundary value is a boundary value one step outside
			// the second boundary value the last valid value at the left border
			// and the third boundary value is the last valid value at the right border

			// For the left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value has the same value as the first boundary value one step outside the interval
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
					// everything ok
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the second boundary value 
				// the last valid value at the left border
				if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) == 0) {
					// everything ok
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Right interval border 
			if (resultTempInterval.rightOpen) {
				// we expect that the border value is one step greater than the third boundary value
				if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD.add(firstStepWidth)) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the third boundary value and therefore the last value at the right border
				if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Fill the values
			resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

			resultTempInterval.rightLastValidTestonaClass = (TestonaClass) thirdBoundaryValueItem;
			resultTempInterval.rightLastValidBD = thirdBoundaryValueBD;

			// set the new step width
			resultTempInterval.dataTypeInformation.stepWidth = firstStepWidth;

		} else if (firstECPTag.getValid() && secondECPTag.getValid() && thirdECPTag.getValid()) {
			// the first boundary value is the last valid value at the left border
			// the second boundary value is the value one step inside the interval
			// the third boundary value is the last valid value at the right border

			// For the left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value is one step less than the first boundary value
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD.subtract(firstStepWidth)) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the first boundary value 
				// the last valid value at the left border
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
					// everything ok
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Right interval border 
			if (resultTempInterval.rightOpen) {
				// we expect that the border value is one step greater than the third boundary value
				if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD.add(firstStepWidth)) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the third boundary value and therefore the last value at the right border
				if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Fill the values
			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

			resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.leftOneStepInsideBD = secondBoundaryValueBD;

			resultTempInterval.rightLastValidTestonaClass = (TestonaClass) thirdBoundaryValueItem;
			resultTempInterval.rightLastValidBD = thirdBoundaryValueBD;

			// set the new step width
			resultTempInterval.dataTypeInformation.stepWidth = firstStepWidth;

		} else if (firstECPTag.getValid() && secondECPTag.getValid() && !thirdECPTag.getValid()) {
			// the first boundary value is the last valid value at the left border
			// the second boundary value is the last valid value at the right border
			// the third boundary value is one step outside the right border

			// For the left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value is one step less than the first boundary value
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD.subtract(secondStepWidth)) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the first boundary value 
				// the last valid value at the left border => means closed
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Right interval border 
			if (resultTempInterval.rightOpen) {
				// we expect that the border value has the same value as the third boundary value one step outside
				if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the second boundary value and therefore the last value at the right border
				if (rightIntervalBorderBD.compareTo(secondBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Fill the values
			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

			resultTempInterval.rightLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.rightLastValidBD = secondBoundaryValueBD;

			resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
			resultTempInterval.rightOneStepOutsideBD = thirdBoundaryValueBD;

			// set the new step width
			resultTempInterval.dataTypeInformation.stepWidth = secondStepWidth;

		} else {
			// throw an exception
			throw new BoundaryAnalysisException("The ECPTags attached to boundary values are not set right."); //$NON-NLS-1$
		}

		// Finally we are able to set the minimum and maximum value of the interval for its border values
		// the boundary values are sorted, so the first is the minimum and the third the maximum
		resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
				.min(firstBoundaryValueBD);

		resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
				.max(thirdBoundaryValueBD);
	}

	/**
	 * Four values. The tag combination decides the slots, and each border's gap must match.
	 */
	private void evaluateBoundaryValuesTVI4Values(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {

		if (possibleBoundaryValueItems.size() != 4) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesTVI4Values(). The size of paramter list possibleBoundaryValueItems is not equal to 4."); //$NON-NLS-1$
		}

		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		TreeItem secondBoundaryValueItem = possibleBoundaryValueItems.get(1);
		TreeItem thirdBoundaryValueItem = possibleBoundaryValueItems.get(2);
		TreeItem fourthBoundaryValueItem = possibleBoundaryValueItems.get(3);

		// get the values
		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;
		BigDecimal secondBoundaryValueBD = boundaryValuesWithDataType.get(1).valueAsBD;
		BigDecimal thirdBoundaryValueBD = boundaryValuesWithDataType.get(2).valueAsBD;
		BigDecimal fourthBoundaryValueBD = boundaryValuesWithDataType.get(3).valueAsBD;

		// calculate the step widths between the neighboring boundary values
		BigDecimal firstStepWidth = secondBoundaryValueBD.subtract(firstBoundaryValueBD);
		BigDecimal secondStepWidth = thirdBoundaryValueBD.subtract(secondBoundaryValueBD);
		BigDecimal thirdStepWidth = fourthBoundaryValueBD.subtract(thirdBoundaryValueBD);

		// Get the boundary values of the intervals
		BigDecimal leftIntervalBorderBD = resultTempInterval.leftBorderBD;
		BigDecimal rightIntervalBorderBD = resultTempInterval.rightBorderBD;

		EcpTag firstECPTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag secondECPTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag thirdECPTag = (EcpTag) thirdBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag fourthECPTag = (EcpTag) fourthBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$

		// handle the combinations of the ECPTag values
		// Start with the case where all 4 values are considered valid
		if (firstECPTag.getValid() && secondECPTag.getValid() && thirdECPTag.getValid()
				&& fourthECPTag.getValid()) {

			// The step widths shall be the same at the both borders
			// if this is not the case than the interval can not be evaluated
			if (firstStepWidth.compareTo(thirdStepWidth) == 0) {

				// For the left interval border 
				if (resultTempInterval.leftOpen) {
					// we expect that the border value is one step less than the first boundary value
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD.subtract(firstStepWidth)) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the first boundary value as the last valid value at the left end
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Right interval border 
				if (resultTempInterval.rightOpen) {
					// we expect that the border value is one step greater than the fourth boundary value
					if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD.add(firstStepWidth)) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the fourth boundary value as the last valid value at the right end
					if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// fill the borders
				resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

				resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) secondBoundaryValueItem;
				resultTempInterval.leftOneStepInsideBD = secondBoundaryValueBD;

				resultTempInterval.rightOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.rightOneStepInsideBD = thirdBoundaryValueBD;

				resultTempInterval.rightLastValidTestonaClass = (TestonaClass) fourthBoundaryValueItem;
				resultTempInterval.rightLastValidBD = fourthBoundaryValueBD;

			} else {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
			}

		} else if (!firstECPTag.getValid() && secondECPTag.getValid()
				&& thirdECPTag.getValid() && !fourthECPTag.getValid()) {
			// The step widths shall be the same at the both borders
			// if this is not the case than the interval can not be evaluated
			if (firstStepWidth.compareTo(thirdStepWidth) == 0) {
				// we expect that the second and third value are last valid values

				// For the left interval border 
				if (resultTempInterval.leftOpen) {
					// we expect that the border value has the same value as the first boundary one step outside
					// which is on the left side
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the second boundary value 
					// the last valid value at the left border
					if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Right interval border 
				if (resultTempInterval.rightOpen) {
					// we expect that the border value has the same level as the fourth boundary value at the right end
					if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the last valid value at the right border
					// as the third boundary value and therefore the last value
					if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD) == 0) {
						// OK
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Fill the values
				resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

				resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
				resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

				resultTempInterval.rightLastValidTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.rightLastValidBD = thirdBoundaryValueBD;

				resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) fourthBoundaryValueItem;
				resultTempInterval.rightOneStepOutsideBD = fourthBoundaryValueBD;

			} else {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
			}

		} else if (!firstECPTag.getValid() && secondECPTag.getValid()
				&& thirdECPTag.getValid() && fourthECPTag.getValid()) {
			// The step widths at the left border shall be the same
			// if this is not the case than the interval can not be evaluated
			if (firstStepWidth.compareTo(secondStepWidth) == 0) {

				// For the left interval border 
				if (resultTempInterval.leftOpen) {
					// we expect that the border value has the same value as the first boundary value one step outside the interval
					// for a left open interval the first value is always the one step outside ECP
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
						// OK (the border has the same value as the first BV)
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the second boundary value 
					// the last valid value at the left border
					if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) == 0) {
						// OK (border has the same value as the second BV)
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Right interval border 
				if (resultTempInterval.rightOpen) {
					// we expect that the border value has the same level as the fourth boundary value at the right end + the used step width
					if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD.add(firstStepWidth)) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the last valid value at the right border
					// as the fourth boundary value and therefore the last value
					if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD) == 0) {
						// OK
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Fill the values
				resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

				resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
				resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

				resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.leftOneStepInsideBD = thirdBoundaryValueBD;

				resultTempInterval.rightLastValidTestonaClass = (TestonaClass) fourthBoundaryValueItem;
				resultTempInterval.rightLastValidBD = fourthBoundaryValueBD;

			} else {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
			}

		} else if (firstECPTag.getValid() && secondECPTag.getValid()
				&& thirdECPTag.getValid() && !fourthECPTag.getValid()) {
			// The step widths shall be the same at the both borders
			// if this is not the case than the interval can not be evaluated
			if (firstStepWidth.compareTo(thirdStepWidth) == 0) {
				// we expect that the first and third value are last valid values

				// For the left interval border 
				if (resultTempInterval.leftOpen) {
					// we expect that the border value has the same value as the first boundary value - the step width
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD.subtract(firstStepWidth)) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the first boundary value 
					// the last valid value at the left border
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Right interval border 
				if (resultTempInterval.rightOpen) {
					// we expect that the border value has the same level as the fourth boundary value at the right end
					if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the last valid value at the right border
					// as the third boundary value and therefore the last value
					if (rightIntervalBorderBD.compareTo(thirdBoundaryValueBD) == 0) {
						// OK
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Fill the values
				resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

				resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) secondBoundaryValueItem;
				resultTempInterval.leftOneStepInsideBD = secondBoundaryValueBD;

				resultTempInterval.rightLastValidTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.rightLastValidBD = thirdBoundaryValueBD;

				resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) fourthBoundaryValueItem;
				resultTempInterval.rightOneStepOutsideBD = fourthBoundaryValueBD;

			} else {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
			}

		} else {
			// throw an exception
			throw new BoundaryAnalysisException("The ECPTags attached to boundary values are not set right."); //$NON-NLS-1$
		}

		// set the step width 
		resultTempInterval.dataTypeInformation.stepWidth = firstStepWidth;

		// Finally we are able to set the minimum and maximum value of the interval for its border values
		// the boundary values are sorted, so the first is the minimum and the fourth the maximum
		resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
				.min(firstBoundaryValueBD);

		resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
				.max(fourthBoundaryValueBD);

	}


	/**
	 * Five values. One border gets three values and the other two, or the middle value is placed
	 * by its gaps.
	 */
	private void evaluateBoundaryValuesTVI5Values(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {

		if (possibleBoundaryValueItems.size() != 5) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesTVI5Values(). The size of paramter list possibleBoundaryValueItems is not equal to 5."); //$NON-NLS-1$
		}

		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		TreeItem secondBoundaryValueItem = possibleBoundaryValueItems.get(1);
		TreeItem thirdBoundaryValueItem = possibleBoundaryValueItems.get(2);
		TreeItem fourthBoundaryValueItem = possibleBoundaryValueItems.get(3);
		TreeItem fifthBoundaryValueItem = possibleBoundaryValueItems.get(4);

		// get the values
		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;
		BigDecimal secondBoundaryValueBD = boundaryValuesWithDataType.get(1).valueAsBD;
		BigDecimal thirdBoundaryValueBD = boundaryValuesWithDataType.get(2).valueAsBD;
		BigDecimal fourthBoundaryValueBD = boundaryValuesWithDataType.get(3).valueAsBD;
		BigDecimal fifthBoundaryValueBD = boundaryValuesWithDataType.get(4).valueAsBD;

		// calculate the step widths between the neighboring boundary values
		BigDecimal firstStepWidth = secondBoundaryValueBD.subtract(firstBoundaryValueBD);
		BigDecimal secondStepWidth = thirdBoundaryValueBD.subtract(secondBoundaryValueBD);
		BigDecimal thirdStepWidth = fourthBoundaryValueBD.subtract(thirdBoundaryValueBD);
		BigDecimal fourthStepWidth = fifthBoundaryValueBD.subtract(fourthBoundaryValueBD);

		// Get the boundary values of the intervals
		BigDecimal leftIntervalBorderBD = resultTempInterval.leftBorderBD;
		BigDecimal rightIntervalBorderBD = resultTempInterval.rightBorderBD;

		EcpTag firstECPTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag secondECPTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag thirdECPTag = (EcpTag) thirdBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag fourthECPTag = (EcpTag) fourthBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		EcpTag fifthECPTag = (EcpTag) fifthBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$

		// handle the combinations of the ECPTag values
		if (!firstECPTag.getValid() && secondECPTag.getValid()
				&& thirdECPTag.getValid() && fourthECPTag.getValid()
				&& fifthECPTag.getValid()) {
			// The step widths shall be the same at the both borders
			// if this is not the case than the interval can not be evaluated
			if (!(firstStepWidth.compareTo(secondStepWidth) == 0 && firstStepWidth
					.compareTo(fourthStepWidth) == 0)) {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
			} else {
				// Check if the borders of the interval are valid regarding the open or closed settings
				// Left interval border 
				if (resultTempInterval.leftOpen) {
					// we expect that the border value has the same level as the first boundary value at the left end
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the second boundary value at the left end
					// the last valid value at the left border
					if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Right interval border 
				if (resultTempInterval.rightOpen) {
					// we expect that the border value is one step greater than the fifth boundary value
					if (rightIntervalBorderBD.compareTo(fifthBoundaryValueBD.add(firstStepWidth)) == 0) {
						// OK
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the fifth boundary value and therefore the last value at the right border
					if (rightIntervalBorderBD.compareTo(fifthBoundaryValueBD) == 0) {
						// OK
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Fill the values
				resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

				resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
				resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

				resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.leftOneStepInsideBD = thirdBoundaryValueBD;

				resultTempInterval.rightOneStepInsideTestonaClass = (TestonaClass) fourthBoundaryValueItem;
				resultTempInterval.rightOneStepInsideBD = fourthBoundaryValueBD;

				resultTempInterval.rightLastValidTestonaClass = (TestonaClass) fifthBoundaryValueItem;
				resultTempInterval.rightLastValidBD = fifthBoundaryValueBD;
			}
		} else if (firstECPTag.getValid() && secondECPTag.getValid()
				&& thirdECPTag.getValid() && fourthECPTag.getValid()
				&& !fifthECPTag.getValid()) {
			// The step widths shall be the same at the both borders
			// if this is not the case than the interval can not be evaluated
			if (!(firstStepWidth.compareTo(thirdStepWidth) == 0 && thirdStepWidth
					.compareTo(fourthStepWidth) == 0)) {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
			} else {
				// we expect that the first and fourth value are last valid values

				// Check if the borders of the interval are valid regarding the open or closed settings
				// Left interval border 
				if (resultTempInterval.leftOpen) {
					// we expect that the border value is one step less than the first boundary value

					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD.subtract(firstStepWidth)) == 0) {

						// OK
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {

					// we expect that the border value has the same value as the first boundary value as the last valid value at the left side
					if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {

						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// Right interval border 
				if (resultTempInterval.rightOpen) {
					// we expect that the border value has the same value as the fifth boundary value one step outside
					if (rightIntervalBorderBD.compareTo(fifthBoundaryValueBD) == 0) {
						// everything ok
					} else {
						throw new BoundaryAnalysisException(
								"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
					}
				} else {
					// we expect that the border value has the same value as the fourth boundary value as the last valid value at the right end
					if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD) == 0) {
						// OK
					} else {
						throw new BoundaryAnalysisException(
								"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
					}
				}

				// fill the border values
				resultTempInterval.leftLastValidTestonaClass = (TestonaClass) firstBoundaryValueItem;
				resultTempInterval.leftLastValidBD = firstBoundaryValueBD;

				resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) secondBoundaryValueItem;
				resultTempInterval.leftOneStepInsideBD = secondBoundaryValueBD;

				resultTempInterval.rightOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.rightOneStepInsideBD = thirdBoundaryValueBD;

				resultTempInterval.rightLastValidTestonaClass = (TestonaClass) fourthBoundaryValueItem;
				resultTempInterval.rightLastValidBD = fourthBoundaryValueBD;

				resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) fifthBoundaryValueItem;
				resultTempInterval.rightOneStepOutsideBD = fifthBoundaryValueBD;

			}

		} else if (!firstECPTag.getValid()
				&& secondECPTag.getValid() && thirdECPTag.getValid()
				&& fourthECPTag.getValid() && !fifthECPTag.getValid()) {
			// values one step outside at both borders, the third value is one step inside at one of the borders

			// The step widths between the outside values and the last valid values shall be the same
			// if this is not the case than the interval can not be evaluated
			if (firstStepWidth.compareTo(fourthStepWidth) != 0) {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
			}

			// Check if the borders of the interval are valid regarding the open or closed settings
			// Left interval border 
			if (resultTempInterval.leftOpen) {
				// we expect that the border value has the same level as the first boundary value at the left end
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
					// everything ok
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the second boundary value at the left end
				// the last valid value at the left border
				if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) == 0) {
					// everything ok
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Right interval border 
			if (resultTempInterval.rightOpen) {
				// we expect that the border value has the same value as the fifth boundary value one step outside
				if (rightIntervalBorderBD.compareTo(fifthBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// we expect that the border value has the same value as the fourth boundary value and therefore the last value at the right border
				if (rightIntervalBorderBD.compareTo(fourthBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Fill the values
			resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

			resultTempInterval.rightLastValidTestonaClass = (TestonaClass) fourthBoundaryValueItem;
			resultTempInterval.rightLastValidBD = fourthBoundaryValueBD;

			resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) fifthBoundaryValueItem;
			resultTempInterval.rightOneStepOutsideBD = fifthBoundaryValueBD;

			// the step width decides at which border the third value is one step inside
			if (firstStepWidth.compareTo(secondStepWidth) == 0) {
				resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.leftOneStepInsideBD = thirdBoundaryValueBD;
			} else if (fourthStepWidth.compareTo(secondStepWidth) == 0) {
				resultTempInterval.rightOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
				resultTempInterval.rightOneStepInsideBD = thirdBoundaryValueBD;
			} else {
				// throw a problem
				throw new BoundaryAnalysisException(
						"Between the boundary values of an interval border are non consistent step widths used."); //$NON-NLS-1$
			}

		} else {
			// throw an exception
			throw new BoundaryAnalysisException("The ECPTags attached to boundary values are not set right."); //$NON-NLS-1$
		}

		// set the step width 
		resultTempInterval.dataTypeInformation.stepWidth = firstStepWidth;

		// Finally we are able to set the minimum and maximum value of the interval for its border values
		// the boundary values are sorted, so the first is the minimum and the fifth the maximum
		resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
				.min(firstBoundaryValueBD);

		resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
				.max(fifthBoundaryValueBD);
	}

	/**
	 * Six values: outside, last valid and one step inside at each border, in ascending order.
	 */
	@SuppressWarnings("unused")
	private void evaluateBoundaryValuesTVI6Values(EvaluationInterval resultTempInterval,
			EList<TreeItem> possibleBoundaryValueItems) throws BoundaryAnalysisException {

		if (possibleBoundaryValueItems.size() != 6) {
			throw new BoundaryAnalysisException(
					"Illegal call to function evaluateBoundaryValuesTVI6Values(). The size of paramter list possibleBoundaryValueItems is not equal to 6."); //$NON-NLS-1$
		}

		ArrayList<DataTypeWithValue> boundaryValuesWithDataType = validatePossibleBoundaryValues(
				possibleBoundaryValueItems, resultTempInterval);

		TreeItem firstBoundaryValueItem = possibleBoundaryValueItems.get(0);
		TreeItem secondBoundaryValueItem = possibleBoundaryValueItems.get(1);
		TreeItem thirdBoundaryValueItem = possibleBoundaryValueItems.get(2);
		TreeItem fourthBoundaryValueItem = possibleBoundaryValueItems.get(3);
		TreeItem fifthBoundaryValueItem = possibleBoundaryValueItems.get(4);
		TreeItem sixthBoundaryValueItem = possibleBoundaryValueItems.get(5);

		EcpTag tempTag;

		// Six values allow only one tag pattern: invalid, four valid, invalid.
		tempTag = (EcpTag) firstBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value one step outside the left last valid value of an interval is set to valid. (" + firstBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		tempTag = (EcpTag) secondBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (!tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value at the left last valid value of an interval is set to invalid. (" + secondBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		tempTag = (EcpTag) thirdBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (!tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value one step inside the left last valid value of an interval is set to invalid. (" + thirdBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		tempTag = (EcpTag) fourthBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (!tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value one step inside the right last valid value of an interval is set to invalid. (" + fourthBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		tempTag = (EcpTag) fifthBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (!tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value at the left last valid value of an interval is set to invalid. (" + fifthBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		tempTag = (EcpTag) sixthBoundaryValueItem.getTagByType("EcpTag"); //$NON-NLS-1$
		if (tempTag.getValid()) {
			throw new BoundaryAnalysisException(
					"The ECPTag attached to a boundary value one step outside the right last valid value of an interval is set to valid. (" + sixthBoundaryValueItem.getName() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		BigDecimal firstBoundaryValueBD = boundaryValuesWithDataType.get(0).valueAsBD;
		BigDecimal secondBoundaryValueBD = boundaryValuesWithDataType.get(1).valueAsBD;
		BigDecimal thirdBoundaryValueBD = boundaryValuesWithDataType.get(2).valueAsBD;
		BigDecimal fourthBoundaryValueBD = boundaryValuesWithDataType.get(3).valueAsBD;
		BigDecimal fifthBoundaryValueBD = boundaryValuesWithDataType.get(4).valueAsBD;
		BigDecimal sixthBoundaryValueBD = boundaryValuesWithDataType.get(5).valueAsBD;

		BigDecimal firstStepWidth = secondBoundaryValueBD.subtract(firstBoundaryValueBD);
		BigDecimal secondStepWidth = thirdBoundaryValueBD.subtract(secondBoundaryValueBD);
		BigDecimal fourthStepWidth = fifthBoundaryValueBD.subtract(fourthBoundaryValueBD);
		BigDecimal fifthStepWidth = sixthBoundaryValueBD.subtract(fifthBoundaryValueBD);

		// The left pair of gaps and the right pair of gaps must each be equal. The middle gap
		// spans the interval interior and is not checked. For example, [5,10] takes values
		// 4,5,6,9,10,11 with gaps 1,1,3,1,1.
		if (firstStepWidth.compareTo(secondStepWidth) == 0 && fourthStepWidth.compareTo(fifthStepWidth) == 0) {
			// Now check which one has the same value as the border
			BigDecimal leftIntervalBorderBD = resultTempInterval.leftBorderBD;
			BigDecimal rightIntervalBorderBD = resultTempInterval.rightBorderBD;

			// First we handle the left border
			if (resultTempInterval.leftOpen) {
				// in this case we do expect that the left border of the interval matches 
				// the value of the first boundary value, because this value shall point to one step outside at the left border
				if (leftIntervalBorderBD.compareTo(firstBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the left border of a left opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// left border is closed
				// in this case we do expect that the left border of the interval matches the value of the second boundary value
				// because we want test the border itself
				if (leftIntervalBorderBD.compareTo(secondBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the left border of a left closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			// Second we handle the right border analog to the left one
			if (resultTempInterval.rightOpen) {
				// in this case we do expect that the right border of the interval matches 
				// the value of the sixth boundary value, because this value shall point to one step outside at the right border
				if (rightIntervalBorderBD.compareTo(sixthBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The boundary value one step outside the right border of a right opened interval does not have the same value as the border."); //$NON-NLS-1$
				}
			} else {
				// right border is closed
				// in this case we do expect that the right border of the interval matches the value of the fifth boundary value
				// because we want test the border itself
				if (rightIntervalBorderBD.compareTo(fifthBoundaryValueBD) == 0) {
					// OK
				} else {
					throw new BoundaryAnalysisException(
							"The last valid boundary value at the right border of a right closed interval does not have the same value as the border."); //$NON-NLS-1$
				}
			}

			resultTempInterval.dataTypeInformation.stepWidth = firstStepWidth;
			resultTempInterval.dataTypeInformation.actualMinValue = resultTempInterval.dataTypeInformation.actualMinValue
					.min(firstBoundaryValueBD);
			resultTempInterval.dataTypeInformation.actualMaxValue = resultTempInterval.dataTypeInformation.actualMaxValue
					.max(sixthBoundaryValueBD);
							
			// fill now the identified boundary values to their appropriate place
			resultTempInterval.leftOneStepOutsideTestonaClass = (TestonaClass) firstBoundaryValueItem;
			resultTempInterval.leftOneStepOutsideBD = firstBoundaryValueBD;

			resultTempInterval.leftLastValidTestonaClass = (TestonaClass) secondBoundaryValueItem;
			resultTempInterval.leftLastValidBD = secondBoundaryValueBD;

			resultTempInterval.leftOneStepInsideTestonaClass = (TestonaClass) thirdBoundaryValueItem;
			resultTempInterval.leftOneStepInsideBD = thirdBoundaryValueBD;

			resultTempInterval.rightOneStepInsideTestonaClass = (TestonaClass) fourthBoundaryValueItem;
			resultTempInterval.rightOneStepInsideBD = fourthBoundaryValueBD;

			resultTempInterval.rightLastValidTestonaClass = (TestonaClass) fifthBoundaryValueItem;
			resultTempInterval.rightLastValidBD = fifthBoundaryValueBD;

			resultTempInterval.rightOneStepOutsideTestonaClass = (TestonaClass) sixthBoundaryValueItem;
			resultTempInterval.rightOneStepOutsideBD = sixthBoundaryValueBD;

		} else {
			throw new BoundaryAnalysisException(
					"Between the boundary values of an interval border are different step widths used."); //$NON-NLS-1$
		}
	}

	/**
	 * Returns the parsed values in child order. Every evaluator calls this before casting items to
	 * TestonaClass or reading their EcpTag. That order matters, because this is where non-classes,
	 * items with children and items without an EcpTag are rejected.
	 */
	private ArrayList<DataTypeWithValue> validatePossibleBoundaryValues(EList<TreeItem> possibleBoundaryValues,
			EvaluationInterval actualInterval) throws BoundaryAnalysisException {

		Iterator<TreeItem> possibleBoundaryValueIterator = possibleBoundaryValues.iterator();
		
		ArrayList<DataTypeWithValue> boundaryValueWithDataType = new ArrayList<DataTypeWithValue>();

		// This placeholder is never compared, because the first item takes the other branch.
		DataTypeWithValue lastDataTypeWithValue = new DataTypeWithValue();

		boolean firstBoundaryValueChecked = false;
		
		// Start loop over all values
		while (possibleBoundaryValueIterator.hasNext()) {
			TreeItem actualBoundaryValueItem = possibleBoundaryValueIterator.next();

			// check the validity of the boundary value
			isValidBoundaryValue(actualBoundaryValueItem);
			String actualBoundaryValueString = actualBoundaryValueItem.getName();

			// try to parse this string, this operation will throw a problem if anything fails
			DataTypeWithValue actualDataTypeWithValue = parseNumericalValueString(actualBoundaryValueString);

			// Only the first value is compared with the interval's border type. Each later value
			// is compared with its predecessor, so all values end up with the border's type.
			if (!firstBoundaryValueChecked) {

				// Check the matching between the data type of the boundary values and the borders of the interval
				if (actualDataTypeWithValue.evaluatedDataType != actualInterval.dataTypeInformation.evaluatedDataType) {
					// throw exception
					throw new BoundaryAnalysisException(
							"At least one of the attached boundary values has a different data type than the interval borders."); //$NON-NLS-1$
				}
				// remember that the first has been checked
				firstBoundaryValueChecked = true;
			} else {
				// from here on we know that the first value has passed its checks
				// the current value and the previous one are neighbors and must match to each other

				//Check the matching of the neighbors from a data type and a grading 
				if (actualDataTypeWithValue.evaluatedDataType != lastDataTypeWithValue.evaluatedDataType) {
					// throw exception
					throw new BoundaryAnalysisException(
							"At least one of the attached boundary values has a different data type than the other boundary values."); //$NON-NLS-1$
				}

				// the values are the same
				if (actualDataTypeWithValue.valueAsBD.compareTo(lastDataTypeWithValue.valueAsBD) == 0) {
					// Values must be strictly ascending in child order. Every width derived from
					// two neighbouring values is therefore positive, and the evaluators can take
					// the first value as minimum and the last as maximum.
					throw new BoundaryAnalysisException("Some of the attached boundary values have the same values. (" + lastDataTypeWithValue.valueAsBD.toString() + ")."); //$NON-NLS-1$ //$NON-NLS-2$
				}

				// a value lower than the previous value is out of order
				else if (actualDataTypeWithValue.valueAsBD.compareTo(lastDataTypeWithValue.valueAsBD) <= 0) {
					throw new BoundaryAnalysisException(
							"Some of the attached boundary values are not in the right order. The smallest must be to the left and the biggest to the right."); //$NON-NLS-1$
				}
			}

			// Copy the found data into the list and remember the last found value
			boundaryValueWithDataType.add(actualDataTypeWithValue);
			lastDataTypeWithValue = actualDataTypeWithValue;
		}
		// end of loop over all children
		
		return boundaryValueWithDataType;
	}

	/**
	 * Fills name, brackets, borders, type, range and single-value flag from an interval name. It
	 * throws only for a non-matching name, an empty or "[No name set]" name, mismatched numeric
	 * types, or borders in the wrong order.
	 */
	private void parseIntervalString(String nameToEvaluate, EvaluationInterval resultEvaluationInterval)
			throws BoundaryAnalysisException {

		String tempIntervalName = ""; //$NON-NLS-1$
		String tempLeftBorderValue = "0"; //$NON-NLS-1$
		BigDecimal leftBorderValueBD = null;
		String tempRightBorderValue = "0"; //$NON-NLS-1$
		BigDecimal rightBorderValueBD = null;

		Matcher intervalMatcher = INTERVAL_REGEXP_PATTERN.matcher(nameToEvaluate);

		// groupCount() depends only on the pattern, not on the input. This check ties the group
		// indices below to a five-group pattern: 1 name, 2 opening bracket, 3 left border, 4 right
		// border, 5 closing bracket. A pattern with a different group count makes every name fail
		// as an interval.
		if (intervalMatcher.matches() && intervalMatcher.groupCount() == 5) {

			tempIntervalName = intervalMatcher.group(1);
			tempIntervalName = tempIntervalName.trim();
			if (tempIntervalName.equals("[No name set]") //$NON-NLS-1$
					|| tempIntervalName.equals("")) { //$NON-NLS-1$
				// throw an exception
				throw new BoundaryAnalysisException(
						"Can not parse the name of a CTE treeItem as interval string. The name shall not be empty or [No name set]."); //$NON-NLS-1$
			}

			resultEvaluationInterval.name = tempIntervalName;

			// the second group contains the character which opens the interval at the left border
			String leftOpenString = intervalMatcher.group(2);
			leftOpenString = leftOpenString.trim();

			// Any opening character other than "(" is treated as closed, and likewise any closing
			// character other than ")".
			if (leftOpenString.equals("(")) { //$NON-NLS-1$
				resultEvaluationInterval.leftOpen = true;
			} else {
				resultEvaluationInterval.leftOpen = false;
			}

			// 3rd and 4th group contain the numerical values given in the string which represents an interval

			//Check the right border
			String rightOpenString = intervalMatcher.group(5);
			rightOpenString = rightOpenString.trim();

			if (rightOpenString.equals(")")) { //$NON-NLS-1$
				resultEvaluationInterval.rightOpen = true;
			} else {
				resultEvaluationInterval.rightOpen = false;
			}

			tempLeftBorderValue = intervalMatcher.group(3);
			tempLeftBorderValue = tempLeftBorderValue.trim();

			tempRightBorderValue = intervalMatcher.group(4);
			tempRightBorderValue = tempRightBorderValue.trim();

			// we have all information, now we must try to parse the numerical information contained in group 3 and 4

			DataTypeWithValue firstDataTypeWithValue = null;
			DataTypeWithValue secondDataTypeWithValue = null;

			// A border that fails to parse is kept as its trimmed text and is not an error. Only
			// the regular expression match decides whether the name is an interval at all.
			try {
				firstDataTypeWithValue = parseNumericalValueString(tempLeftBorderValue);
				leftBorderValueBD = firstDataTypeWithValue.valueAsBD;

			} catch (BoundaryAnalysisException e) {
				// if we end here that means that the left border of this interval was not parsable
				// I.e. the border value is replaced by a letter which represents in some cases zero or the maximum of the studied range
				resultEvaluationInterval.genericLeft = tempLeftBorderValue;
			}

			// Try the right border
			try {
				secondDataTypeWithValue = parseNumericalValueString(tempRightBorderValue);
				rightBorderValueBD = secondDataTypeWithValue.valueAsBD;
			} catch (BoundaryAnalysisException e) {
				//The value could not be parsed
				// I.e. the border value is replaced by a letter which represents in some cases zero or the maximum of the studied range
				resultEvaluationInterval.genericRight = tempRightBorderValue;
			}

			// Set the data type information
			EVALUATION_DATA_TYPES borderDataType = null;

			//Decide which is the data type of the interval data type object
			// The side which has values wins (NONE is set if there is no side with values)
			if (resultEvaluationInterval.genericLeft == null) {
				borderDataType = firstDataTypeWithValue.evaluatedDataType;
			} else if (resultEvaluationInterval.genericRight == null) {
				borderDataType = secondDataTypeWithValue.evaluatedDataType;
			} else {
				borderDataType = EVALUATION_DATA_TYPES.NONE;
			}

			resultEvaluationInterval.dataTypeInformation.evaluatedDataType = borderDataType;

			// Check if the two border values has equivalent data types
			if (resultEvaluationInterval.genericLeft == null
					&& resultEvaluationInterval.genericRight == null
					&& firstDataTypeWithValue.evaluatedDataType != secondDataTypeWithValue.evaluatedDataType) {
				//Throw an error if both border values are numbers of different data types
				throw new BoundaryAnalysisException(
						"Can not parse the name of a CTE treeItem as interval string. The borders are interpreted as to be of different data types (" + nameToEvaluate + ")."); //$NON-NLS-1$//$NON-NLS-2$
			}

			if (resultEvaluationInterval.genericLeft == null
					&& resultEvaluationInterval.genericRight == null) {
				// both parsing methods above have been successful

				//the right border must be greater than the left border
				if (leftBorderValueBD.compareTo(rightBorderValueBD) < 0) {
					// no problem
					resultEvaluationInterval.singleValueInterval = false;

					resultEvaluationInterval.dataTypeInformation.actualMinValue =
							resultEvaluationInterval.dataTypeInformation.actualMinValue.
							min(leftBorderValueBD);
					resultEvaluationInterval.dataTypeInformation.actualMaxValue =
							resultEvaluationInterval.dataTypeInformation.actualMaxValue.
							max(leftBorderValueBD);
					resultEvaluationInterval.dataTypeInformation.actualMinValue =
							resultEvaluationInterval.dataTypeInformation.actualMinValue.
							min(rightBorderValueBD);
					resultEvaluationInterval.dataTypeInformation.actualMaxValue =
							resultEvaluationInterval.dataTypeInformation.actualMaxValue.
							max(rightBorderValueBD);

				}
				// assume a single valued interval
				else if (leftBorderValueBD.compareTo(rightBorderValueBD) == 0) {
					// but no open brackets
					if (resultEvaluationInterval.leftOpen || resultEvaluationInterval.rightOpen) {
						throw new BoundaryAnalysisException(
								"Can not parse the name of a CTE treeItem as interval string. The borders values point to a single value interval but it is not closed on both sides (" + nameToEvaluate + ")."); //$NON-NLS-1$ //$NON-NLS-2$
					} else {
						resultEvaluationInterval.singleValueInterval = true;

						resultEvaluationInterval.dataTypeInformation.actualMinValue =
								resultEvaluationInterval.dataTypeInformation.actualMinValue.
								min(leftBorderValueBD);
						resultEvaluationInterval.dataTypeInformation.actualMaxValue =
								resultEvaluationInterval.dataTypeInformation.actualMaxValue.
								max(leftBorderValueBD);
					}
				} else {
					// the first value is bigger than the second one
					throw new BoundaryAnalysisException(
							"Can not parse the name of a CTE treeItem as interval string. The left border is not less or equal than the right border (" + nameToEvaluate + ")."); //$NON-NLS-1$//$NON-NLS-2$
				}

				resultEvaluationInterval.leftBorderBD = leftBorderValueBD;
				resultEvaluationInterval.rightBorderBD = rightBorderValueBD;

			} else {
				// We have one or two "parsing problems"
				if (resultEvaluationInterval.genericLeft == null) {
					// only the left side is parsable
					resultEvaluationInterval.leftBorderBD = leftBorderValueBD;
				}
				if (resultEvaluationInterval.genericRight == null) {
					// only the right border side is parsable
					resultEvaluationInterval.rightBorderBD = rightBorderValueBD;
				}

				// A generic interval is never single-valued, so its boundary values go through the
				// two-border evaluators. The unparsed border's BD stays at its default of zero
				// there.
				resultEvaluationInterval.singleValueInterval = false;

			}

		} else {
			throw new BoundaryAnalysisException(
					"Can not parse the name of a CTE treeItem as interval string. The string which describes the interval is not valid. (" + nameToEvaluate + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/**
	 * The first matching pattern decides the type: float, then the first double pattern, then the
	 * second, then integral. For the float and first double pattern only group 1 is parsed;
	 * otherwise the whole input is.
	 */
	private DataTypeWithValue parseNumericalValueString(String inputValue) throws BoundaryAnalysisException {
		DataTypeWithValue result = new DataTypeWithValue();
		String tempResult = ""; //$NON-NLS-1$

		Matcher dataTypeMatcher;

		// should we ensure the separator used to separate integral number is the same than 
		// the supported by the locale of the PC ?

		dataTypeMatcher = DATA_TYPE_FLOAT_REGEXP_PATTERN.matcher(inputValue);
		if (dataTypeMatcher.matches()) {
			tempResult = dataTypeMatcher.group(1);
			result.evaluatedDataType = EVALUATION_DATA_TYPES.FLOAT;
		}

		else {
			dataTypeMatcher = DATA_TYPE_DOUBLE_1_REGEXP_PATTERN.matcher(inputValue);
			if (dataTypeMatcher.matches()) {
				tempResult = dataTypeMatcher.group(1);
				result.evaluatedDataType = EVALUATION_DATA_TYPES.DOUBLE;
			}

			else {
				dataTypeMatcher = DATA_TYPE_DOUBLE_2_REGEXP_PATTERN.matcher(inputValue);
				if (dataTypeMatcher.matches()) {
					tempResult = inputValue;
					result.evaluatedDataType = EVALUATION_DATA_TYPES.DOUBLE;
				}

				else {

					//Now as last try the value will be checked if it is an integral data type
					try {
						@SuppressWarnings("unused")
						BigInteger testBI = new BigInteger(inputValue);
						tempResult = inputValue;
						result.evaluatedDataType = EVALUATION_DATA_TYPES.INTEGRAL;
					} catch (NumberFormatException e) {
						// the number can not be parsed
						// throw an exception
						throw new BoundaryAnalysisException(
								"The passed value is not in the format of a known data type. (" + inputValue + ")"); //$NON-NLS-1$ //$NON-NLS-2$
					}
				}
			}
		}

		try {
			// A pattern match can still hold text BigDecimal rejects. That case gets the same
			// message as no match at all. The scale is kept, so "1.50" stays "1.50" when written
			// back by createAnInterval.
			BigDecimal tempBigDecimal = new BigDecimal(tempResult);
			result.valueAsBD = tempBigDecimal;

		} catch (NumberFormatException e) {
			throw new BoundaryAnalysisException(
					"The passed value is not in the format of a known data type. (" + inputValue + ")"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		return result;
	}

	/**
	 * A boundary value must be a childless TestonaClass carrying an EcpTag. The evaluators rely on
	 * all three when they cast items and read getValid.
	 */
	private void isValidBoundaryValue(TreeItem actualTestonaElement) throws BoundaryAnalysisException {

		String elementName = actualTestonaElement.getName();

		// check type
		if (!(actualTestonaElement instanceof TestonaClass)) {
			// the passed value is not a boundary value element of the Testona tree
			throw new BoundaryAnalysisException("This tree item is not a valid boundary-value. It is not a TestonaClass (" + elementName + ")."); //$NON-NLS-1$//$NON-NLS-2$
		}

		// check for children
		if (!actualTestonaElement.getChildren().isEmpty()) {
			throw new BoundaryAnalysisException(
					"This tree item is not a valid boundary-value. It has children attached (" + elementName + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}

		Tag tempTag = actualTestonaElement.getTagByType("EcpTag"); //$NON-NLS-1$
		if (tempTag == null) {
			throw new BoundaryAnalysisException(
					"This tree item is not a valid boundary-value. It has no ECPTag attached. (" + elementName + ")."); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

}
