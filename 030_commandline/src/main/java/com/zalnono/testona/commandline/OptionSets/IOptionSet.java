package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.utilities.ValidationException;

import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

/**
 * This interface defines an option set usable on the TESTONA commandline.
 * 
 */
public interface IOptionSet {

	/**
	 * Validates a given command line for the functionality of this option set.
	 * 
	 * @param cmdLine
	 *            The command line to be validated.
	 * @throws ValidationException
	 *             Thrown if the options of this option set are invalid.
	 */
	void validate(CommandLine cmdLine) throws ValidationException;

	/**
	 * Executes an option of the command line.
	 * 
	 * @param cmdLine
	 *            The command line to be executed.
	 */
	void executeCommand(CommandLine cmdLine);

	/**
	 * Returns a list of all available options of this option set so that
	 * Commons CLI can process the command line.
	 * 
	 * @return The list of available options.
	 */
	List<Option> getOptions();

	/**
	 * Returns the list of required options.
	 * 
	 * @return The list of required options.
	 */
	List<Option> getRequiredOptions();

	/**
	 * Returns the list of optional options.
	 * 
	 * @return The list of optional options.
	 */
	List<Option> getOptionalOptions();

	/**
	 * Returns the unique identifier for this option set.
	 * 
	 * @return The unique identifier of this option set.
	 */
	String getIdentifier();

	/**
	 * Returns the description of this option set.
	 * 
	 * @return The description of this option set.
	 */
	String getDescription();

	/**
	 * Returns the syntax examples of this option set.
	 * 
	 * @return The syntax examples.
	 */
	List<String> getSyntax();

	/**
	 * Returns the example usages of this option set.
	 * 
	 * @return The example usages.
	 */
	List<String> getExamples();
}
