package com.zalnono.testona.boundaryanalysis.dataModel;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalDataTypeException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalIntervalException;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalParameterException;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.dataformat.xml.annotation.JacksonXmlElementWrapper;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Iterator;

/****************************************************************************************************************************
* This class represents a parameter with a name, a data type, a step width and a set of intervals which may be filled
* with numeric or generic border values.
* This class can validate itself. The correctness of every single interval is checked, and no two intervals may reference
* the same CTE class or have the same borders.
* In addition to validation this class provides functionality to add, delete and replace intervals and to change the
* name of this parameter and its data type.
* The list of SingleInterval objects that this class holds is named "Interval" in the resulting XML-file and wrapped
* in an "Intervals" element.
* 
* EXCEPTIONS:
* This class throws IllegalIntervalException and IllegalParameterException which are used to perform validation-decisions.
******************************************************************************************************************************/
@JsonPropertyOrder(
{
   "dataType", "name", "stepWidth", "Intervals"
})
// Annotation for ignoring properties when reading and writing XML.
@JsonIgnoreProperties(
   ignoreUnknown = true, value =
   {
      "allIntervalsAsOneString", "testonaClassification","genericValuesAllowed","adeepCopy"
   }
)
public class SingleParameter implements BoundaryAnalysisConstants
{
   private String								name;		   // The name of the parameter.
   private TestonaClassification	testonaClassification;// Reference to the classification this parameter belongs to.
   private DataTypes.DATA_TYPE						   parameterDataType;	// All intervals of one parameter have to be of the same
                                                   // data type
   private BigDecimal		         stepWidthBD;	// This is the step-width which is used to enumerate all values
                                                   // within an interval.
                                                   // A flag whether this parameter allows "Generic" values.
                                                   // This parameter is not saved to file.
   private boolean							genericValuesAllowed = false;

   private ArrayList<SingleInterval> intervalCollection;	// ArrayList with all intervals of this parameter.

   // ------------------------------------------------------------------------
   public SingleParameter()
   {
      // Sets up everything to add intervals to this data model!
      this.name = "[No name set]";
      this.testonaClassification = null;
      this.parameterDataType = DataTypes.DEFAULT_DATA_TYPE;
      this.stepWidthBD = DataTypes.DEFAULT_STEP_INTEGRAL_BD;
      this.intervalCollection = new ArrayList<SingleInterval>();
   }

   // ----------------------------------------------------------------------------
   @JsonCreator
   public SingleParameter(
      @JsonProperty("dataType") DataTypes.DATA_TYPE dataType,
      @JsonProperty("name") String name,
      @JsonProperty("stepWidth") BigDecimal stepWidth)
   {
      // The values are stored as given, without the checks applied by setName and
      // setANewStepWidth. intervalCollection and testonaClassification stay null until they are
      // set.
      this.name = name;
      this.parameterDataType = dataType;
      this.stepWidthBD = stepWidth;
      this.genericValuesAllowed = false;
   }

   public SingleParameter(TestonaClassification newTestonaClassification)
   {
      // Constructor which initializes this parameter with a "TestonaClassification".

      this.name = newTestonaClassification.getName();

      this.testonaClassification = newTestonaClassification;
      this.parameterDataType = DataTypes.DEFAULT_DATA_TYPE;
      // This constructor starts with the minimum integral step width, while the no-argument
      // constructor starts with the default one.
      this.stepWidthBD = DataTypes.MIN_STEP_INTEGRAL_BD;
      this.intervalCollection = new ArrayList<SingleInterval>();
   }

   // ----------------------------------------------------------------------
   public SingleParameter getADeepCopy()
   {
      /********************************************************
       * Returns a reference to a deep copy of this SingleParameter.
       * The TestonaClassification is shared, not copied.
       ********************************************************/


      SingleParameter newParameter = new SingleParameter();
      // This flag is copied outside the try, so it survives a failure in setName below.
      newParameter.setGenericValuesAllowed(this.genericValuesAllowed);


      ArrayList<SingleInterval> newIntervalCollection = new ArrayList<SingleInterval>();
      Iterator<SingleInterval> tempIterator = this.intervalCollection.iterator();

      // First setup a new intervalCollection!
      SingleInterval tempInterval = null;
      while (tempIterator.hasNext())
      {
         tempInterval = tempIterator.next();
         // Each interval is deep copied, so the copy's list holds new interval objects. Changes to
         // them do not reach this parameter.
         newIntervalCollection.add(tempInterval.getADeepCopy());
      }

      try
      {
         // The name is copied directly, so a name that setName would reject is kept as it is and
         // the lines below still run.
         newParameter.name = new String(this.name);
         newParameter.setTestonaClassification(this.testonaClassification);
         // The data type must be set before setIntervals, which rejects intervals whose type
         // differs from the parameter's. The copy has no intervals yet, so setDataType skips the
         // border range checks here.
         newParameter.setDataType(this.getDataType());
         // The step width is copied directly, after setDataType, because setDataType can swap in a
         // default step width. Assigning it afterwards keeps the source value, and it also skips
         // the range check in setANewStepWidth.
         newParameter.stepWidthBD = new BigDecimal(this.stepWidthBD.toString());
         newParameter.setIntervals(newIntervalCollection);
      } catch (IllegalParameterException e)
      {
         // Ignored; the copy keeps the values set so far.
      }

      return newParameter;

   }

   // ------------------------------------------------------------------------
   public boolean validateThisParameter() throws IllegalIntervalException, IllegalParameterException
   {

      // Iterates over all intervals, checks each of them on its own and then checks that
      // no two intervals have the same CTE class or the same borders.
      //
      // But before that we check whether this parameter has at least a name!
      if (this.name.equals("[No name set]") || this.name.equals(""))
      {
         // A parameter made with the no-argument constructor fails here until setName has been
         // called, because "[No name set]" is its default name.
         throw new IllegalParameterException("A parameter must have a name.");
      }

      Iterator<SingleInterval> firstIterator = this.intervalCollection.iterator();

      SingleInterval firstInterval = null;
      SingleInterval secondInterval = null;

      while (firstIterator.hasNext())
      {
         firstInterval = firstIterator.next();

         // First check whether this is a valid interval!
         // If not, throws an IllegalIntervalException "complaining" this interval!
         isThisAValidInterval(firstInterval);

         // Inner loop compares the current interval with every interval of the list.
         Iterator<SingleInterval> secondIterator = this.intervalCollection.iterator();

         while (secondIterator.hasNext())
         {
            secondInterval = secondIterator.next();

            // Check whether the firstInterval is the same reference as the 2nd Interval,
            // if this is the case, do nothing.
            if (firstInterval == secondInterval)
               continue;

            // Save the CTE class of this interval to display the name of this
            // class in the errorMessage!
            TestonaClass firstTestonaClass = firstInterval.getIntervalCTEClass();

            // Two intervals must not reference the same CTE class.
            if (haveEqualCTEClasses(firstInterval, secondInterval))
            {
               // firstTestonaClass is non-null here, because haveEqualCTEClasses returns true only
               // for two non-null, identical classes.
               throw new IllegalIntervalException("The set of intervals is not valid. Intervals " +
                  firstInterval.getName() + firstInterval.getIntervalString() + " and " +
                  secondInterval.getName() + secondInterval.getIntervalString() +
                  " have the same CTE-class " + firstTestonaClass.getName() + " associated.");
            }

            // check for equal borders!
            if (haveEqualBorders(firstInterval, secondInterval))
            {
               throw new IllegalIntervalException("The set of intervals is not valid. Intervals " +
                  firstInterval.getName() + firstInterval.getIntervalString() + " and " +
                  secondInterval.getName() + secondInterval.getIntervalString() +
                  " have the same borders.");
            }
         }
      }
      return true;
   }

   // ------------------------------------------------------------------------
   private void isThisAValidInterval(SingleInterval firstInterval) throws IllegalIntervalException
   {
      // Checks whether the entered interval is valid at its own, without comparing it to other intervals.
      // Also updates the generic flags of both borders.

      if (firstInterval.getName().equals("[No name set]") || firstInterval.getName().equals(""))
      {
         throw new IllegalIntervalException("The set of intervals is not valid. All intervals must have a name.");
      }


      // These stay null for a generic border. The checks below rely on hasGenericBorder to keep
      // them from being read.
      BigDecimal actualLeftBorder = null;
      BigDecimal actualRightBorder = null;

      // First try and catch the conversion of the current left border of the current interval from a String to BigDecimal.
      // ( Use BigDecimal, because if double is used the correct value-differentiation between two different values
      // at the end of the range of this datatype would not be possible. )
      try
      {
         // The BigDecimal parse decides what counts as generic. " 5" (with a space) is generic,
         // while "1e3" is numeric (1000).
         actualLeftBorder = new BigDecimal(firstInterval.getLeftBorder());
         firstInterval.setLeftGeneric(false);
      } catch (NumberFormatException e)
      {
         // A border that is not a number is a generic border.
         firstInterval.setLeftGeneric(true);
      }

      // now do the same for the right border:
      try
      {
         actualRightBorder = new BigDecimal(firstInterval.getRightBorder());
         firstInterval.setRightGeneric(false);
      } catch (NumberFormatException e)
      {
         firstInterval.setRightGeneric(true);
      }

      // -----------------------------------------------------------------------------------

      if (!firstInterval.hasGenericBorder())
      {
         // Equal borders pass this check, e.g. [3, 3].
         if (actualLeftBorder.compareTo(actualRightBorder) > 0)
         {
            throw new IllegalIntervalException("The set of intervals is not valid. In all intervals the lower " +
               "border must be less or equal than the upper border. (" + firstInterval.getIntervalString() + ")");
         }
         else
         if (firstInterval.isASingleValueInterval() &&                 // Single value interval
            (actualLeftBorder.compareTo(actualRightBorder) != 0 // with left border unequal to the right one
               || firstInterval.isLeftOpen() || firstInterval.isRightOpen()))    // or one (or both) is open
         // then the firstInterval is an invalid single interval!
         {
            // A single value interval must be [x, x]. For example, [5, 6] and (5, 5] are both
            // rejected.
            throw new IllegalIntervalException("The set of intervals is not valid. Interval: " +
               firstInterval.getIntervalString() + " is a single value interval. " +
               "Both borders have to be included.");
         }
      }// END: firstInterval has no generic borders

      return; // The firstInterval is a valid interval.
   }

   // ------------------------------------------------------------------------
   private boolean haveEqualBorders(SingleInterval firstInterval, SingleInterval intervalToCompareWith)
   {
      // The second interval may lie later in the list and not have passed isThisAValidInterval
      // yet, so the generic flags of both intervals are refreshed here before they are read.
      firstInterval.setGenericBorders();
      intervalToCompareWith.setGenericBorders();

      BigDecimal actualLeftBorder = null;
      BigDecimal actualRightBorder = null;
      BigDecimal tempLeftBorder = null;
      BigDecimal tempRightBorder = null;

      // Two generic borders match only on exact, case-sensitive string equality. A generic border
      // never equals a numeric one.
      if (firstInterval.isLeftGeneric() && intervalToCompareWith.isLeftGeneric())
      {
         // If both left borders are generic, they are compared as strings.
         if (!firstInterval.getLeftBorder().equals(intervalToCompareWith.getLeftBorder()))
            return false;
      }
      else
      if (firstInterval.isLeftGeneric() || intervalToCompareWith.isLeftGeneric())
      {
         return false;
      }
      else
      // Both left borders must be numeric!
      {
         actualLeftBorder = new BigDecimal(firstInterval.getLeftBorder());
         tempLeftBorder = new BigDecimal(intervalToCompareWith.getLeftBorder());
         // compareTo ignores scale, so "1.0" and "1" count as the same border. BigDecimal.equals
         // would treat them as different.
         if (tempLeftBorder.compareTo(actualLeftBorder) != 0)
            return false;
      }

      // now check right borders equal!
      if (firstInterval.isRightGeneric() && intervalToCompareWith.isRightGeneric())
      {
         if (!firstInterval.getRightBorder().equals(intervalToCompareWith.getRightBorder()))
            return false;
      }
      else
      if (firstInterval.isRightGeneric() || intervalToCompareWith.isRightGeneric())
      {
         return false;
      }
      else
      {
         actualRightBorder = new BigDecimal(firstInterval.getRightBorder());
         tempRightBorder = new BigDecimal(intervalToCompareWith.getRightBorder());
         if (tempRightBorder.compareTo(actualRightBorder) != 0)
            return false;
      }

      // If we are here, both intervals have equal borders!
      return true;
   }

   // ------------------------------------------------------------------------
   private boolean haveEqualCTEClasses(SingleInterval firstInterval, SingleInterval intervalToCompareWith)
   {
      // Here it is only checked whether two equal TestonaClass-objects are referenced in two intervals!

      if (firstInterval.getIntervalCTEClass() != null &&
            intervalToCompareWith.getIntervalCTEClass() != null)
      {
         // This is reference identity, not equals. Intervals without a CTE class never clash with
         // each other.
         if (firstInterval.getIntervalCTEClass() == intervalToCompareWith.getIntervalCTEClass())
         {
            return true;
         }
         else
            return false;
      }
      else
         return false;
   }

   // ------------------------------------------------------------------------
   // Just try to add the entered interval. If any error occurs an exception is thrown.
   public void addAnInterval(SingleInterval newInterval) throws IllegalIntervalException
   {
      // Do only check whether this interval is already contained and has the right data type!

      if (this.intervalCollection.contains(newInterval))
         throw new IllegalIntervalException(
            "Can not add an interval. The interval is already contained in this parameter.");

      // All intervals must have the same data type as their containing parameter:
      if (newInterval.getDataType() != this.parameterDataType)
            throw new IllegalIntervalException(
               "Can not add an interval. The interval must be of the same data type as the parameter.");

      // Borders and names are not checked on adding. Only validateThisParameter checks them.
      this.intervalCollection.add(newInterval);

   } // END addAnInterval

   // ------------------------------------------------------------------------
   public void addAnIntervalAtPosition(int positionToAddAt, SingleInterval newInterval) throws IllegalIntervalException
   {

      // Do only check whether this interval is already contained and has the right data type!

      if (this.intervalCollection.contains(newInterval))
         throw new IllegalIntervalException(
            "Can not add an interval. The interval is already contained in this parameter.");

      // All intervals must have the same data type as their containing parameter:
      if (newInterval.getDataType() != this.parameterDataType)
            throw new IllegalIntervalException(
               "Can not add an interval. The interval must be of the same data type as the parameter.");

      // ArrayList.add(index, ...) accepts 0..size, with size appending. Other positions throw
      // IndexOutOfBoundsException after the checks above have passed.
      this.intervalCollection.add(positionToAddAt, newInterval);

   }

   // ------------------------------------------------------------------------
   public void deleteAnInterval(SingleInterval intervalToDelete) throws IllegalIntervalException
   {
      Iterator<SingleInterval> tempIterator = this.intervalCollection.iterator();
      SingleInterval tempInterval = null;
      while (tempIterator.hasNext())
      {
         tempInterval = tempIterator.next();
         // Matching is by reference, and only the first occurrence is removed. Removing through
         // the iterator avoids a ConcurrentModificationException.
         if (tempInterval == intervalToDelete)
         // Delete the interval at tempInterval, the intervalToDelete from the collection:
         {
            tempIterator.remove();
            return;
         }
      }
      // If we are here, the searched interval does not exist in this parameter:
      throw new IllegalIntervalException("Can not delete an interval. Such an interval does not exist.");
   }

   // ------------------------------------------------------------------------
   // Getter for the intervalCollection in this parameter; returns the collection itself, not a copy.
   @JsonGetter("Interval")
   @JacksonXmlElementWrapper(useWrapping = true, localName = "Intervals")
   public ArrayList<SingleInterval> getIntervals()
   {
      // Intervals added through this list bypass the data type check in addAnInterval.
      return this.intervalCollection;
   }

   // --------------------------------------------------------------------------
   // This setter accepts a complete set of intervals if all of them have the data type of this parameter.
   // If the intervals are rejected, the reason is reported in the thrown IllegalParameterException.
   public void setIntervals(ArrayList<SingleInterval> newIntervals) throws IllegalParameterException
   {
      // This is the only null check. A null element in the list makes getDataType throw
      // NullPointerException.
      if (newIntervals == null)
         throw new IllegalParameterException(
            "Can not set new intervals. There was null passed into the function to do the job.");

      Iterator<SingleInterval> intervalIterator = newIntervals.iterator();

      // Check that all new intervals have the data type of this parameter and of each other.

      // initDone is false until the first value
      // of "newDataType" is stored in "oldDataType"!
      boolean initDone = false;

      DataTypes.DATA_TYPE oldDataType = DataTypes.DATA_TYPE.INT_32; // Start with INT_32
      DataTypes.DATA_TYPE newDataType = DataTypes.DATA_TYPE.INT_32;

      SingleInterval tempInterval = null;

      while (intervalIterator.hasNext())
      {
         tempInterval = intervalIterator.next();

         newDataType = tempInterval.getDataType();

         // Checking every interval against the parameter's type already makes all intervals share
         // one type.
         if (newDataType != this.parameterDataType)
            throw new IllegalParameterException(
               "Can not set new intervals to this parameter. All intervals must be of the same data type as the parameter.");

         // From the second iteration on we check whether:
         // newDataType == oldDataType
         // Otherwise an exception is thrown!
         if (initDone)
         {
            if (newDataType != oldDataType)
               throw new IllegalParameterException(
                  "Can not set new intervals to this parameter. All intervals must be of the same data type");
         }
         else
         {
            initDone = true;
         }

         oldDataType = newDataType;

      } // End while-loop, no errors if we are here!

      // Borders are not checked here!
      this.intervalCollection = newIntervals;
   }

   // --------------------------------------------------------------------------
   /*
    * Sets the trimmed name. Empty names and reserved names are rejected.
    */
   public void setName(String newName) throws IllegalParameterException
   {
      // Trimming comes first, so "   " is rejected as empty and " Boundary Values " as reserved.
      // The comparisons are case-sensitive, and a null name throws NullPointerException.
      newName = newName.trim();

      if (newName.equals("[No name set]"))
      {
         throw new IllegalParameterException("Can not set the name of this parameter to: " + newName + ". " +
                                             "A parameter must have a name.");
      }
      else
      if (newName.equals("Boundary Values"))
      {
         throw new IllegalParameterException("Can not set the name of this parameter to: " + newName + ". " +
                                             "A parameter shall not have a reserved string as name.");
      }
      else
      if (newName.equals(""))
      {
         throw new IllegalParameterException("Can not set the name of this parameter to: " + " nothing. " +
                                             "A parameter must have a name.");
      }
      else
         this.name = newName;

   }

   // --------------------------------------------------------------------------
   public String getName()
   {
      return name;
   }

   // --------------------------------------------------------------------------
   public void setTestonaClassification(TestonaClassification newClassification)
   {
      this.testonaClassification = newClassification;
   }

   // --------------------------------------------------------------------------
   public TestonaClassification getTestonaClassification()
   {
      return testonaClassification;
   }

   // --------------------------------------------------------------------------
   public BigDecimal getStepWidth()
   {
      return stepWidthBD;
   }

   // --------------------------------------------------------------------------

   // This function generates a string containing the names and the intervals of this parameter. The name of each
   // interval is followed by the interval itself.
   // So the final result will look like this: "I1, (-3, -2]; I2, [2, 3); I3, (45, 58]; I4, [20, 30)"
   public String getAllIntervalsAsOneString()
   {
      StringBuffer result = new StringBuffer();
      boolean isInitialized = false;

      Iterator<SingleInterval> tempIterator = this.intervalCollection.iterator();
      SingleInterval tempInterval = null;
      while (tempIterator.hasNext())
      {
         tempInterval = tempIterator.next();
         if (isInitialized)
            result.append("; ");
         result.append(tempInterval.getName());
         result.append(", ");
         result.append(tempInterval.getIntervalString());
         isInitialized = true;
      }

      // The buffer is empty only when there are no intervals, because every interval appends at
      // least ", ".
      if (result.length() == 0)
         result.append("[No intervals created]");

      return result.toString();
   }

   // --------------------------------------------------------------------------
   public DataTypes.DATA_TYPE getDataType()
   {
      return parameterDataType;
   }

   // --------------------------------------------------------------------------
   /*
    * newDataType is the new dataType for this parameter and its included intervals. All numeric borders of the
    * intervals must lie in the range of the new data type, and decimal values are only allowed for FLOAT and DOUBLE.
    * There are no changes made if an exception is thrown.
    */
   public void setDataType(DataTypes.DATA_TYPE newDataType) throws IllegalParameterException
   {
      // Setting the same type returns before the step width check, so an existing step width is
      // kept as is.
      if (this.parameterDataType == newDataType)
         return; // Nothing is changed.

      if (areIntervalsExisting())
      {
         BigDecimal leftValue = BigDecimal.ZERO;
         BigDecimal tempMinValue = BigDecimal.ZERO;

         BigDecimal rightValue = BigDecimal.ZERO;
         BigDecimal tempMaxValue = BigDecimal.ZERO;

         boolean decimalPointFound = false;

         // to figure out whether a new dataType matches the actual values of this parameter,
         // the minimum and maximum values stored in the intervals have to be fetched.
         // This loop does that for all intervals.
         Iterator<SingleInterval> intervalIterator = this.intervalCollection.iterator();
         SingleInterval tempInterval = null;
         while (intervalIterator.hasNext())
         {
            tempInterval = intervalIterator.next();

            // This relies on the generic flags being current. A non-numeric border whose flag is
            // unset makes this BigDecimal constructor throw NumberFormatException, which is not
            // caught here.
            if (!tempInterval.isLeftGeneric())
            {
               leftValue = new BigDecimal(tempInterval.getLeftBorder());

               // Check whether this is just an integer or whether it is a decimal number:
               try
               {
                  // BigInteger rejects any fraction or exponent, so "3.0" and "1E3" count as
                  // decimal values even though they are whole numbers.
                  new BigInteger(tempInterval.getLeftBorder());
               } catch (NumberFormatException e)
               {
                  decimalPointFound = true;
               }

               // The minimum starts at zero and the maximum at zero, so zero always has to fit the
               // new type. For example, borders 5..10 are checked as 0..10.
               tempMinValue = tempMinValue.min(leftValue);
            }

            if (!tempInterval.isRightGeneric())
            {
               // For a single value interval, the left border also stands for the maximum.
               if (tempInterval.isASingleValueInterval())
               {
                  rightValue = new BigDecimal(tempInterval.getLeftBorder());
               }
               else
               {
                  rightValue = new BigDecimal(tempInterval.getRightBorder());
               }

               // Check whether this is just an integer or whether it is a decimal number:
               try
               {
                  new BigInteger(tempInterval.getRightBorder());
               } catch (NumberFormatException e)
               {
                  decimalPointFound = true;
               }

               tempMaxValue = tempMaxValue.max(rightValue);
            }
         }

         // A decimal(floating point) value can not be stored if the new data type is no double/float
         BigDecimal dataTypeMin = DataTypes.getMinValueForADataType(newDataType);
         BigDecimal dataTypeMax = DataTypes.getMaxValueForADataType(newDataType);

         // The check runs before anything is assigned, so on rejection the parameter, its step
         // width and its intervals are left untouched.
         if (tempMinValue.compareTo(dataTypeMin) < 0 || tempMaxValue.compareTo(dataTypeMax) > 0 ||
            (decimalPointFound && newDataType != DataTypes.DATA_TYPE.FLOAT && newDataType != DataTypes.DATA_TYPE.DOUBLE))
         {
            // A value does not fit into the new data type.
            throw new IllegalParameterException(
               "Can not change the data type of this parameter. Not all intervals match the new data type.");
         }
      }

      // Actually do the change of the data type. now nothing more can go wrong!

      this.parameterDataType = newDataType;

      // In case the stepWidth is not valid for the new dataType, replace it with the default step width
      // of the new data type.
      try
      {
         // Unlike the border check, an out-of-range step width does not abort the change. It is
         // replaced with the default step width for integral or floating types.
         DataTypes.isAStepWidthInValidRange(this.stepWidthBD.toString(), this.parameterDataType);
      } catch (IllegalDataTypeException e)
      {
         // The step width does not fit into the range of the new data type, change it!
         if (newDataType != DataTypes.DATA_TYPE.DOUBLE && newDataType != DataTypes.DATA_TYPE.FLOAT)
         {
            this.stepWidthBD = DataTypes.DEFAULT_STEP_INTEGRAL_BD;
         }
         else
         {
            this.stepWidthBD = DataTypes.DEFAULT_STEP_FLOATING_BD;
         }
      }

      // Now change the data type of the intervals to the new value:
      Iterator<SingleInterval> intervalIterator = this.intervalCollection.iterator();
      while (intervalIterator.hasNext())
      {
         SingleInterval tempInterval = intervalIterator.next();
         // Interval types are updated last, so every interval matches the parameter again and
         // later addAnInterval and setIntervals checks pass.
         tempInterval.setDataType(newDataType);
      }
      return;
   }

   // --------------------------------------------------------------------------
   public boolean areIntervalsExisting()
   {
      if (this.intervalCollection.isEmpty())
         return false;
      else
         return true;
   }

   // --------------------------------------------------------------------------
   public void setANewStepWidth(String newStepWidthString) throws IllegalParameterException
   {
      try
      {
         // Parsing first makes a non-numeric input report as "not a valid numerical value" rather
         // than as out of range.
         BigDecimal newStepWidthBD = new BigDecimal(newStepWidthString);

         try
         {
            DataTypes.isAStepWidthInValidRange(newStepWidthString, this.parameterDataType);
         } catch (IllegalDataTypeException e)
         {
            throw new IllegalParameterException(
               "The entered step width value is not between the min. step width and the max. value of the selected data type (" +
               newStepWidthString + ").");
         }
         // No exception occurred, so assign the new value:
         this.stepWidthBD = newStepWidthBD;
      } catch (NumberFormatException e)
      {
         throw new IllegalParameterException("The entered step width value is not a valid numerical value." + e.getMessage());
      }
   }

   public void setGenericValuesAllowed(boolean genericValuesAllowed)
   {
      // Within this class, only the getter and getADeepCopy read this flag. It is excluded from
      // the XML and defaults to false.
      this.genericValuesAllowed = genericValuesAllowed;
   }

   public boolean isGenericValuesAllowed()
   {
      return genericValuesAllowed;
   }

}
