/*
 * Creates a new document from the new option's file name and, if the quit option is present,
 * closes the resulting editor and then the application. Options are built once in the constructor.
 * Both per-option validation and the run later match parsed options against them by equals.
 * Validation requires exactly one value for the new option and none for quit. Unlike the
 * list-imports set, quitting is off by default here.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.ValidationException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;

public class NewFileOptionSet extends AbstractOptionSet {

	private Option newOpt;
	private Option quitOpt;

	public NewFileOptionSet() {

		OptionBuilder.withLongOpt("new");
		OptionBuilder.withArgName("filename");
		// hasArgs(1) lets the parser take at most one value, and validateNewOption then insists on
		// exactly one.
		OptionBuilder.hasArgs(1);
		OptionBuilder.withDescription("new document");
		newOpt = OptionBuilder.create("n");

		OptionBuilder.withLongOpt("quit");
		OptionBuilder.withDescription("quit after performing the action");
		quitOpt = OptionBuilder.create("q");

	}

	@Override
	protected void doRun(final CommandLine cmdLine) {

		String filename = null;
		boolean quit = false;

		for (final Option opt : cmdLine.getOptions()) {
			if (opt.equals(newOpt)) {
				// A relative name is resolved against the process working directory, so
				// "abc.testona" started in C:\work becomes "C:\work\abc.testona".
				filename = new File(opt.getValue()).getAbsolutePath();
			} else if (opt.equals(quitOpt)) {
				quit = true;
			}
		}

		EditorHelper.createTestonaEditor(filename, true);

		if (quit) {
			// The editor just created is expected to be the active one, so that is the one closed;
			// a null result skips straight to closing the application.
			final ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
			if (editor != null) {
				EditorHelper.closeEditor(editor);
			}

			CommandLineUtil.closeApplication();
		}

	}

	@Override
	protected void validateArguments(final Option opt, final CommandLine cmdLine) throws ValidationException {

		if (opt.equals(newOpt)) {
			validateNewOption(opt);
		} else if (opt.equals(quitOpt)) {
			validateQuitOption(opt);
		}

	}

	private void validateNewOption(final Option opt) throws ValidationException {

		// This one check rejects both a missing file name (size 0) and any extra value.
		if (opt.getValuesList().size() != 1) {
			throw new ValidationException("The option -" + newOpt.getOpt() + "/--" + newOpt.getLongOpt()
					+ " must have exactly one argument, " + "the filename of the new TESTONA file.");
		}

	}

	private void validateQuitOption(final Option opt) throws ValidationException {

		if (!opt.getValuesList().isEmpty()) {
			throw new ValidationException(
					"The option -" + quitOpt.getOpt() + "/--" + quitOpt.getLongOpt() + " takes no arguments.");
		}

	}

	@Override
	public List<Option> getRequiredOptions() {

		final List<Option> result = new ArrayList<Option>();
		result.add(newOpt);

		return result;
	}

	@Override
	public List<Option> getOptionalOptions() {

		final List<Option> result = new ArrayList<Option>();
		result.add(quitOpt);

		return result;
	}

	@Override
	public String getIdentifier() {

		// The short name "n" is the key identifying this option set.
		return newOpt.getOpt();
	}

	@Override
	public String getDescription() {

		return "Create a new file. If the --quit option is provided, TESTONA exits after executing the command.";
	}

	@Override
	public List<String> getSyntax() {

		final List<String> result = new ArrayList<String>();
		result.add("testona.exe -n filename [-q]");
		result.add("testona.exe --new filename [--quit]");

		return result;
	}

	@Override
	public List<String> getExamples() {

		final List<String> result = new ArrayList<String>();
		result.add("testona.exe -n \"C:\\Documents and Settings\\user\\abc.testona\"");
		result.add("testona.exe -n \"C:\\Documents and Settings\\user\\abc.testona\" -q");

		return result;
	}

}
