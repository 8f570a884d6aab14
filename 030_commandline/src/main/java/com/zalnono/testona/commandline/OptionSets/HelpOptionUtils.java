package com.zalnono.testona.commandline.OptionSets;

import java.util.Objects;

/**
 * This class provides utility methods to create commandline help Strings.
 * 
 */
public class HelpOptionUtils {

	private HelpOptionUtils() {
		// Empty constructor to avoid instantiation
	}

	private static final String NEW_LINE = "\n"; //$NON-NLS-1$
	private static final String TAB = "\t"; //$NON-NLS-1$
	private static final String EXAMPLE_HEADING = "EXAMPLE:"; //$NON-NLS-1$
	private static final String DESCRIPTION_HEADING = "DESCRIPTION:"; //$NON-NLS-1$
	private static final String KEY_HEADING = "KEY:"; //$NON-NLS-1$
	private static final String DEFAULT_HEADING = "DEFAULT:"; //$NON-NLS-1$

	/**
	 * Returns the help for one example the option document.
	 * 
	 * @param example
	 *            The example String.
	 * @return The help String.
	 * @throws NullPointerException if the example is <code>null</code>.
	 */
	public static String getExampleHelp(String example) throws NullPointerException {
		Objects.requireNonNull(example, "The example cannot be null!");
		
		StringBuilder sb = new StringBuilder();
		sb.append(EXAMPLE_HEADING);
		sb.append(NEW_LINE);
		sb.append(TAB);
		sb.append(example);
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);
		return sb.toString();
	}

	/**
	 * Returns the help String for an export option.
	 * 
	 * @param option
	 *            The export option.
	 * @return The help String.
	 * @throws NullPointerException if the Option is <code>null</code>.
	 */
	public static String getOptionHelp(HelpOption option) throws NullPointerException {
		Objects.requireNonNull(option, "The HelpOption cannot be null!");
		
		return getOptionHelp(option.getName(), option.getDescription(), option.getDefaultValue());
	}

	/**
	 * Returns the help String for an option of the export option argument.
	 * 
	 * @param optionName
	 *            The option key.
	 * @param description
	 *            The description of the option.
	 * @param defaultValue
	 *            The default value of the option.
	 * @return The help String.
	 * @throws NullPointerException if one of the Strings is <code>null</code>.
	 */
	public static String getOptionHelp(String optionName, String description, String defaultValue)
			throws NullPointerException {
		Objects.requireNonNull(optionName, "The option name cannot be null!");
		Objects.requireNonNull(description, "The description name cannot be null!");
		Objects.requireNonNull(defaultValue, "The default value name cannot be null!");
		
		StringBuilder sb = new StringBuilder();
		sb.append(KEY_HEADING);
		sb.append(NEW_LINE);
		sb.append(TAB);
		sb.append(optionName);
		sb.append(NEW_LINE);
		sb.append(DESCRIPTION_HEADING);
		sb.append(NEW_LINE);
		sb.append(TAB);
		sb.append(description);
		sb.append(NEW_LINE);
		sb.append(DEFAULT_HEADING);
		sb.append(NEW_LINE);
		sb.append(TAB);
		sb.append(defaultValue);
		sb.append(NEW_LINE);
		sb.append(NEW_LINE);
		return sb.toString();
	}

}
