/*
 * Maps the ten supported numeric types to display names, list indices, value limits and minimum
 * step widths, and checks user-entered values and step widths against them. Limits are held as
 * BigDecimal so unsigned 64-bit and floating-point extremes compare exactly with parsed text. Both
 * validators pick a parser by type, convert the text to BigDecimal, compare it against the limits
 * from the lookup switches, and report any failure as an IllegalDataTypeException. The name array,
 * the index switches and the enum order must stay aligned, since one index stands for both an
 * array position and an enum constant.
 */
package com.zalnono.testona.boundaryanalysis.dataModel;

import com.zalnono.testona.boundaryanalysis.Activator;
import com.zalnono.testona.boundaryanalysis.exceptions.IllegalDataTypeException;

import java.math.BigDecimal;
import java.math.BigInteger;

import org.eclipse.jface.dialogs.IDialogSettings;

public class DataTypes implements BoundaryAnalysisConstants{

	/**
	 * Position i holds the name of the type that getTheIndexOfADataType maps to i; inserting or
	 * reordering an entry shifts the name shown for every later index.
	 */
	public final static String[] DATA_TYPE_STRINGS = {
		/** unsigned 8-bit = byte */"Unsigned Byte (8 Bit)",
		/** unsigned 16-bit = short */"Unsigned Short (16 Bit)",
		/** unsigned 32-bit = integer */"Unsigned Integer (32 Bit)",
		/** unsigned 64-bit = long */"Unsigned Long (64 Bit)",
		/** signed 8-bit = byte */"Signed Byte (8 Bit)",
		/** signed 16-bit = short */"Signed Short (16 Bit)",
		/** signed 32-bit = integer; the default */"Signed Integer (32 Bit)",
		/** signed 64-bit = long */"Signed Long (64 Bit)",
		/** float */"Float",
		/** double */"Double",
	};

	// The data type chosen by default
	public final static DATA_TYPE DEFAULT_DATA_TYPE = DATA_TYPE.INT_32;
	/**
	 * The switches below list each constant explicitly rather than using ordinals, so adding a
	 * constant needs a case in each of them.
	 */
	public static enum DATA_TYPE {
		/** unsigned 8-bit = byte */U_INT_08,
		/** unsigned 16-bit = short */U_INT_16,
		/** unsigned 32-bit = integer */U_INT_32,
		/** unsigned 64-bit = long */U_INT_64,
		/** signed 8-bit = byte */BYTE_08,
		/** signed 16-bit = short */SHORT_16,
		/** signed 32-bit = integer; the default */INT_32,
		/** signed 64-bit = long */LONG_64,
		/** float */FLOAT,
		/** double */DOUBLE,
	};

	// min and max values of the supported data types
	public static final BigDecimal MIN_U_BYTE8_BD = BigDecimal.valueOf(0);
	/**
	 * 2^8 − 1 = 255; the unsigned maxima are built as BigDecimal powers because 2^64 − 1 does not
	 * fit in a long.
	 */
	public static final BigDecimal MAX_U_BYTE8_BD = (new BigDecimal("2").pow(8)).subtract(BigDecimal.ONE);

	public static final BigDecimal MIN_U_SHORT16_BD = BigDecimal.valueOf(0);
	public static final BigDecimal MAX_U_SHORT16_BD = (new BigDecimal("2").pow(16)).subtract(BigDecimal.ONE);

	public static final BigDecimal MIN_U_INT32_BD = BigDecimal.valueOf(0);
	public static final BigDecimal MAX_U_INT32_BD = (new BigDecimal("2").pow(32)).subtract(BigDecimal.ONE);

	public static final BigDecimal MIN_U_LONG64_BD = BigDecimal.valueOf(0);
	/**
	 * 2^64 − 1 = 18446744073709551615, which is twice Long.MAX_VALUE plus one.
	 */
	public static final BigDecimal MAX_U_LONG64_BD = (new BigDecimal("2").pow(64)).subtract(BigDecimal.ONE);

	/**
	 * Shifting 1L rather than an int keeps 1L<<31 from overflowing; for example -(1L<<7) = -128
	 * and (1L<<7) - 1 = 127.
	 */
	public static final BigDecimal MIN_BYTE8_BD = BigDecimal.valueOf(-(1L<<7));
	public static final BigDecimal MAX_BYTE8_BD = BigDecimal.valueOf((1L<<7 ) - 1);

	public static final BigDecimal MIN_SHORT16_BD = BigDecimal.valueOf(-(1L<<15));
	public static final BigDecimal MAX_SHORT16_BD = BigDecimal.valueOf((1L<<15) - 1);

	public static final BigDecimal MIN_INT32_BD = BigDecimal.valueOf(-(1L<<31));
	public static final BigDecimal MAX_INT32_BD = BigDecimal.valueOf((1L<<31) - 1);

	public static final BigDecimal MIN_LONG64_BD = BigDecimal.valueOf( Long.MIN_VALUE );
	public static final BigDecimal MAX_LONG64_BD = BigDecimal.valueOf( Long.MAX_VALUE );

	public static final BigDecimal MIN_FLOAT_BD = BigDecimal.valueOf(-3.40282346638528860E38);
	public static final BigDecimal MAX_FLOAT_BD = BigDecimal.valueOf( 3.40282346638528860E38);

	public static final BigDecimal MIN_DOUBLE_BD = BigDecimal.valueOf(-1.79769313486231570E308);
	public static final BigDecimal MAX_DOUBLE_BD = BigDecimal.valueOf( Double.MAX_VALUE );

	// step width min and default values for the numeric types
	public static final BigDecimal MIN_STEP_INTEGRAL_BD = BigDecimal.valueOf( 1 );
	public static final BigDecimal DEFAULT_STEP_FLOATING_BD = new BigDecimal("0.1");
	public static final BigDecimal DEFAULT_STEP_INTEGRAL_BD = MIN_STEP_INTEGRAL_BD;
	/**
	 * Must stay declared above MIN_STEP_FLOAT_BD, which reads it while the class's static fields
	 * initialize in text order.
	 */
	private static float tempminfloat = Float.MIN_VALUE;
	/**
	 * Going through String.valueOf(float) gives the float's short decimal form 1.4E-45 instead of
	 * the long exact binary expansion a double-based BigDecimal constructor would produce.
	 */
	public static final BigDecimal MIN_STEP_FLOAT_BD = new BigDecimal( String.valueOf(tempminfloat));
	/**
	 * BigDecimal.valueOf(double) goes through Double.toString, giving 4.9E-324.
	 */
	public static final BigDecimal MIN_STEP_DOUBLE_BD = BigDecimal.valueOf( Double.MIN_VALUE );

	/**
	 * Returns "f" for FLOAT, "d" for DOUBLE and an empty string for every integral type, and also
	 * for null, since only == comparisons are made.
	 */
	public static String getDataTypeStringAppendix(final DATA_TYPE actualDataType){
		String dataTypeIdentifier;

		if(actualDataType == DATA_TYPE.FLOAT){
			dataTypeIdentifier = "f";
		}
		else if(actualDataType == DATA_TYPE.DOUBLE){
			dataTypeIdentifier = "d";
		}
		else{
			dataTypeIdentifier = "";
		}

		return dataTypeIdentifier;
	}

	public static BigDecimal getMinValueForADataType(final DATA_TYPE dataType){
		// Every current constant has a case, so the default throws only for a constant that lacks
		// one; a null type throws NullPointerException at the switch.
		switch(dataType){
			case U_INT_08 : return MIN_U_BYTE8_BD;
			case U_INT_16 : return MIN_U_SHORT16_BD;
			case U_INT_32 : return MIN_U_INT32_BD;
			case U_INT_64 : return MIN_U_LONG64_BD;
			case BYTE_08 : return MIN_BYTE8_BD;
			case SHORT_16 : return MIN_SHORT16_BD;
			case INT_32 : return MIN_INT32_BD;
			case LONG_64 : return MIN_LONG64_BD;
			case FLOAT : return MIN_FLOAT_BD;
			case DOUBLE : return MIN_DOUBLE_BD;
		default:
			throw new RuntimeException("Tried to get a min value for a non existing data type.");
		}
	}

	public static BigDecimal getMinStepWidthForADataType(final DATA_TYPE dataType){
		// Integral types share the step 1; FLOAT and DOUBLE use their smallest positive values,
		// which the validators treat as the smallest nonzero magnitude allowed.
		switch(dataType){
			case U_INT_08 : return MIN_STEP_INTEGRAL_BD;
			case U_INT_16 : return MIN_STEP_INTEGRAL_BD;
			case U_INT_32 : return MIN_STEP_INTEGRAL_BD;
			case U_INT_64 : return MIN_STEP_INTEGRAL_BD;
			case BYTE_08 : return MIN_STEP_INTEGRAL_BD;
			case SHORT_16 : return MIN_STEP_INTEGRAL_BD;
			case INT_32 : return MIN_STEP_INTEGRAL_BD;
			case LONG_64 : return MIN_STEP_INTEGRAL_BD;
			case FLOAT : return MIN_STEP_FLOAT_BD;
			case DOUBLE : return MIN_STEP_DOUBLE_BD;
		default:
			throw new RuntimeException("Tried to get a min value for a non existing data type.");
		}
	}

	public static BigDecimal getMaxValueForADataType(final DATA_TYPE dataType){
		switch(dataType){
			case U_INT_08 : return MAX_U_BYTE8_BD;
			case U_INT_16 : return MAX_U_SHORT16_BD;
			case U_INT_32 : return MAX_U_INT32_BD;
			case U_INT_64 : return MAX_U_LONG64_BD;
			case BYTE_08 : return MAX_BYTE8_BD;
			case SHORT_16 : return MAX_SHORT16_BD;
			case INT_32 : return MAX_INT32_BD;
			case LONG_64 : return MAX_LONG64_BD;
			case FLOAT : return MAX_FLOAT_BD;
			case DOUBLE : return MAX_DOUBLE_BD;
		default:
			throw new RuntimeException("Tried to get a max value for a non existing data type.");
		}
	}

	/**
	 * Throws an IllegalDataTypeException if the passed value is not valid.
	 * Otherwise returns nothing.
	 * @param dataTypeToEvaluate
	 */
	public static void isAValueInValidRange(final String valueToEvaluate, final DATA_TYPE dataTypeToEvaluate) throws IllegalDataTypeException{
		// Stays null only on the generic-text path, where textualValue is set and all range checks
		// are skipped.
		BigDecimal resultBorder;
		final BigDecimal actualMinValue = getMinValueForADataType(dataTypeToEvaluate);
		final BigDecimal actualMaxValue = getMaxValueForADataType(dataTypeToEvaluate);
		final BigDecimal actualMinStep = getMinStepWidthForADataType(dataTypeToEvaluate);

		String textualValue = null;
		// The primitive parse checks the syntax, then BigDecimal holds the exact value; text that
		// Float accepts but BigDecimal does not, such as "1.5f" or "NaN", throws inside the same
		// try and is reported as invalid.
		if(dataTypeToEvaluate == DATA_TYPE.FLOAT){
			try{
				Float.parseFloat(valueToEvaluate);
				resultBorder = new BigDecimal(valueToEvaluate);
			}
			catch(NumberFormatException e){
				throw new IllegalDataTypeException("The value is not valid for the data type float.");
			}
		}
		else if(dataTypeToEvaluate == DATA_TYPE.DOUBLE){
			try{
				Double.parseDouble(valueToEvaluate);
				resultBorder = new BigDecimal(valueToEvaluate);
			}
			catch(NumberFormatException e){
				throw new IllegalDataTypeException("The value is not valid for the data type double.");
			}
		}
		else{
			try{
				// BigInteger accepts only whole numbers, so "2.5" or "1e3" fail here for integral
				// types.
				new BigInteger(valueToEvaluate);
				resultBorder = new BigDecimal(valueToEvaluate);
			}
			catch(NumberFormatException e){
				boolean isGenericAllowed = false;
				// Text that is not a whole number passes only when the dialog settings hold
				// ALLOW_GENERIC_VALUES as true; an absent key keeps it rejected.
				final IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
				if(dialogSettings.get("ALLOW_GENERIC_VALUES") != null){
					isGenericAllowed = dialogSettings.getBoolean("ALLOW_GENERIC_VALUES");
				}

				if(!isGenericAllowed){
					throw new IllegalDataTypeException("The value is not valid for an integral data type.");
				}
				else{
					resultBorder = null;
					textualValue = valueToEvaluate;
				}
			}
		}

		// Range checks run only on numeric input; for FLOAT, "3.5E38" parses to infinity as a
		// float but as BigDecimal exceeds MAX_FLOAT_BD and is rejected as too big.
		if(textualValue == null){
			if(resultBorder.compareTo(actualMinValue) < 0){
				throw new IllegalDataTypeException("The value is smaller than the valid range of this data type.");
			}
			else if(resultBorder.compareTo(actualMaxValue) > 0){
				throw new IllegalDataTypeException("The value is bigger than the valid range of this data type.");
			}
			else if((resultBorder.compareTo(BigDecimal.ZERO) != 0) && (resultBorder.abs().compareTo(actualMinStep) < 0)){
				throw new IllegalDataTypeException("The value is smaller than the valid range of this data type.");
			}
		}
	}

	/**
	 * Throws an IllegalDataTypeException if the passed value is not valid.
	 * Otherwise returns nothing.
	 * @param dataTypeForTheStepWidth
	 */
	public static void isAStepWidthInValidRange(final String stepWidthToEvaluate, final DATA_TYPE dataTypeForTheStepWidth) throws IllegalDataTypeException{
		BigDecimal actualStepWidth;
		// A width is bounded below by the type's minimum step, not its minimum value, so zero and
		// negative widths fail; for example U_INT_08 accepts 1 to 255 and rejects 0 and 256.
		final BigDecimal actualMinValue = getMinStepWidthForADataType(dataTypeForTheStepWidth);
		final BigDecimal actualMaxValue = getMaxValueForADataType(dataTypeForTheStepWidth);

		if(dataTypeForTheStepWidth == DATA_TYPE.FLOAT){
			try{
				Float.parseFloat(stepWidthToEvaluate);
				actualStepWidth = new BigDecimal(stepWidthToEvaluate);
			}
			catch(NumberFormatException e){
				throw new IllegalDataTypeException("The value is not valid for the data type float.");
			}
		}
		else if(dataTypeForTheStepWidth == DATA_TYPE.DOUBLE){
			try{
				Double.parseDouble(stepWidthToEvaluate);
				actualStepWidth = new BigDecimal(stepWidthToEvaluate);
			}
			catch(NumberFormatException e){
				throw new IllegalDataTypeException("The value is not valid for the data type double.");
			}
		}
		else{
			// Unlike value checking, there is no generic-text fallback: a width that is not a
			// whole number is rejected for every integral type.
			try{
				new BigInteger(stepWidthToEvaluate);
				actualStepWidth = new BigDecimal(stepWidthToEvaluate);
			}
			catch(NumberFormatException e){
				throw new IllegalDataTypeException("The value is not valid for an integral data type.");
			}
		}

		if(actualStepWidth.compareTo(actualMinValue) < 0){
			throw new IllegalDataTypeException("The value is smaller than the valid range of this data type.");
		}
		else if(actualStepWidth.compareTo(actualMaxValue) > 0){
			throw new IllegalDataTypeException("The value is bigger than the valid range of this data type.");
		}
	}

	public static String getTheStringOfADataType(final DATA_TYPE originalDataType){
		// Picks from DATA_TYPE_STRINGS at the same positions getTheIndexOfADataType returns.
		switch(originalDataType){
			case U_INT_08 : return DATA_TYPE_STRINGS[0];
			case U_INT_16 : return DATA_TYPE_STRINGS[1];
			case U_INT_32 : return DATA_TYPE_STRINGS[2];
			case U_INT_64 : return DATA_TYPE_STRINGS[3];
			case BYTE_08 :  return DATA_TYPE_STRINGS[4];
			case SHORT_16 : return DATA_TYPE_STRINGS[5];
			case INT_32 :   return DATA_TYPE_STRINGS[6];
			case LONG_64 :  return DATA_TYPE_STRINGS[7];
			case FLOAT :    return DATA_TYPE_STRINGS[8];
			case DOUBLE :   return DATA_TYPE_STRINGS[9];
		default:
			return "";
		}
	}

	public static int getTheIndexOfADataType(final DATA_TYPE dataType){
		// For every constant t, getTheDataTypeOfAnIndex(getTheIndexOfADataType(t)) returns t; no
		// current constant reaches the -1 default.
		switch(dataType){
			case U_INT_08 : return 0;
			case U_INT_16 : return 1;
			case U_INT_32 : return 2;
			case U_INT_64 : return 3;
			case BYTE_08 :  return 4;
			case SHORT_16 : return 5;
			case INT_32 :   return 6;
			case LONG_64 :  return 7;
			case FLOAT :    return 8;
			case DOUBLE :   return 9;
		default:
			return -1;
		}
	}

	public static DATA_TYPE getTheDataTypeOfAnIndex(final int index){
		// Indices 0 to 9 invert getTheIndexOfADataType; for example 6 gives INT_32.
		switch(index){
			case 0 : return DATA_TYPE.U_INT_08;
			case 1 : return DATA_TYPE.U_INT_16;
			case 2 : return DATA_TYPE.U_INT_32;
			case 3 : return DATA_TYPE.U_INT_64;
			case 4 : return DATA_TYPE.BYTE_08;
			case 5 : return DATA_TYPE.SHORT_16;
			case 6 : return DATA_TYPE.INT_32;
			case 7 : return DATA_TYPE.LONG_64;
			case 8 : return DATA_TYPE.FLOAT;
			case 9 : return DATA_TYPE.DOUBLE;
		default:
			// unknown indices (e.g. -1 for "not set") fall back to the default data type
			return DEFAULT_DATA_TYPE;
		}
	}
}
