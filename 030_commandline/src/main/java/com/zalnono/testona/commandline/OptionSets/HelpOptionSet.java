/*
 * Handles -h/--help and its optional -nq flag, both of which must come without values. When run,
 * it creates the full list of option sets through CommandLineHandler, renders their help into one
 * message and shows it in a dialog on the active shell. Afterwards it closes the application
 * unless -nq was given.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.CommandLineHandler;
import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.eclipse.swt.widgets.Display;

/**
 * This class is responsible for reading the help option.
 * 
 */
public class HelpOptionSet extends AbstractOptionSet {

	private Option helpOpt;
	/**
	 * Same long and short names as the -nq option of ExportOptionSet, but a separate Option
	 * object.
	 */
	private Option noquitOpt;
	
	/**
	 * Creates a new object of the option set.
	 */
	@SuppressWarnings("static-access")
	public HelpOptionSet() {
		OptionBuilder.withLongOpt("help");
		OptionBuilder.withDescription("help");
		// Without a hasArg call -h takes no value.
		helpOpt = OptionBuilder.create("h");

		OptionBuilder.withLongOpt("noquit");
		OptionBuilder.withDescription("don't quit after performing the action");
		noquitOpt = OptionBuilder.create("nq");
	}

	@Override
	protected void doRun(CommandLine cmdLine) {
		boolean quit = true;
		// Only the presence of -nq matters; its position among the options makes no difference.
		for (Option opt : cmdLine.getOptions()) {
			if (opt.equals(noquitOpt)) {
				quit = false;
			}
		}
		// Creates the help from a fresh list of every option set, so it covers all commands, not
		// just this one.
		List<IOptionSet> optionSets = CommandLineHandler.createOptionSets();
		String message = printHelp(optionSets);
		new MessageDialog(Display.getDefault().getActiveShell(), "Command Line Help", message).open();

		if (quit) {
			CommandLineUtil.closeApplication();
		}
	}

	@Override
	protected void validateArguments(Option opt, CommandLine cmdLine) throws ValidationException {
		// Options belonging to other option sets pass without a check.
		if (opt.equals(helpOpt)) {
			validateHelpOption(opt);
		} else if (opt.equals(noquitOpt)) {
			validateNoquitOption(opt);
		}
	}

	private void validateHelpOption(Option opt) throws ValidationException {
		// Any value given to -h makes the command line invalid.
		if (!opt.getValuesList().isEmpty()) {
			throw new ValidationException("The option -" + helpOpt.getOpt() + "/--" + helpOpt.getLongOpt()
			        + " takes no arguments.");
		}
	}

	private void validateNoquitOption(Option opt) throws ValidationException {
		// Any value given to -nq makes the command line invalid.
		if (!opt.getValuesList().isEmpty()) {
			throw new ValidationException("The option -" + noquitOpt.getOpt() + "/--" + noquitOpt.getLongOpt()
			        + " takes no arguments.");
		}
	}

	@Override
	public List<Option> getOptions() {
		List<Option> result = new ArrayList<Option>();
		result.add(helpOpt);
		result.add(noquitOpt);
		return result;
	}
	
	@Override
	public List<Option> getRequiredOptions() {
		List<Option> result = new ArrayList<Option>();
		result.add(helpOpt);
		return result;
	}

	@Override
	public List<Option> getOptionalOptions() {
		List<Option> result = new ArrayList<Option>();
		result.add(noquitOpt);
		return result;
	}

	@Override
	public String getIdentifier() {
		// Matches helpOpt's short name.
		return "h";
	}

	@Override
	public String getDescription() {
		return "Display the TESTONA commandline help. "
		        + "If the --noquit option is provided, TESTONA does not exit after executing the command.";
	}

	@Override
	public List<String> getSyntax() {
		List<String> result = new ArrayList<String>();
		// Help text only; parsing relies on the Option objects.
		result.add("testona.exe -h [-nq]");
		result.add("testona.exe --help [--noquit]");
		return result;
	}

	@Override
	public List<String> getExamples() {
		List<String> result = new ArrayList<String>();
		result.add("testona.exe -h");
		result.add("testona.exe -h -nq");
		return result;
	}
}
