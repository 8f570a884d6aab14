/*
 * Shows the names of the available importers in a dialog when the list-imports option is given,
 * then shuts the application down unless the noquit option is also present. The constructor builds
 * the two options once and keeps them in fields. The validation, run and help methods all compare
 * incoming options against those same instances. Validation rejects any value on either option.
 * The run builds the lowercase importer list, blocks on the dialog until it is closed, and only
 * then may close the application.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;
import com.zalnono.testona.imports.ImportUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.eclipse.swt.widgets.Display;

public class ListImportsOptionSet extends AbstractOptionSet {

	private Option listImportsOpt;
	private Option noquitOpt;

	public ListImportsOptionSet() {

		// OptionBuilder keeps its settings in static state that create consumes and clears, so
		// each option's with-calls must come directly before its own create call.
		OptionBuilder.withLongOpt("list-imports");
		OptionBuilder.withDescription("list imports");
		listImportsOpt = OptionBuilder.create("li");

		OptionBuilder.withLongOpt("noquit");
		OptionBuilder.withDescription("don't quit after performing the action");
		noquitOpt = OptionBuilder.create("nq");
	}

	@Override
	protected void doRun(final CommandLine cmdLine) {

		// Quitting is the default here, and only the noquit option turns it off.
		boolean quit = true;

		for (final Option opt : cmdLine.getOptions()) {
			// Option.equals compares the short and long names, so parsed options match the
			// instances built in the constructor.
			if (opt.equals(noquitOpt)) {
				quit = false;
			}
		}

		final StringBuilder sb = new StringBuilder();
		final List<String> importerNames = ImportUtil.getImporterNames();

		sb.append("The following importers are available:\n\n");

		for (int i = 0; i < importerNames.size(); i++) {
			final String importerName = importerNames.get(i);

			sb.append("\t- " + importerName.toLowerCase());

			// The newline goes only between entries, so names "A" and "B" give "\t- a\n\t- b" with
			// no trailing newline; an empty list leaves just the header followed by the two
			// newlines below.
			if ((i + 1) < importerNames.size()) {
				sb.append("\n");
			}
		}

		sb.append("\n\n");
		sb.append("Use \"testona.exe --import-help [importername]\" to get help for an importer. \n");

		final MessageDialog md = new MessageDialog(Display.getDefault().getActiveShell(), "Importer List",
				sb.toString());
		// This blocks in the dialog's own event loop until the user closes it, so the application
		// is closed only afterwards.
		md.open();

		if (quit) {
			CommandLineUtil.closeApplication();
		}
	}

	@Override
	protected void validateArguments(final Option opt, final CommandLine cmdLine) throws ValidationException {

		if (opt.equals(listImportsOpt)) {
			validateListImports(opt);
		} else if (opt.equals(noquitOpt)) {
			validateNoquitOption(opt);
		}

	}

	private void validateListImports(final Option opt) throws ValidationException {

		// Flag options carry no values, so a non-empty value list means extra arguments were
		// attached.
		if (!opt.getValuesList().isEmpty()) {
			throw new ValidationException("The option -" + listImportsOpt.getOpt() + "/--" + listImportsOpt.getLongOpt()
					+ " takes no arguments.");
		}

	}

	private void validateNoquitOption(final Option opt) throws ValidationException {

		if (!opt.getValuesList().isEmpty()) {
			throw new ValidationException("The option -" + noquitOpt.getOpt() + "/--" + noquitOpt.getLongOpt()
					+ " takes no arguments.");
		}

	}

	@Override
	public List<Option> getRequiredOptions() {

		final List<Option> result = new ArrayList<Option>();
		result.add(listImportsOpt);

		return result;
	}

	@Override
	public List<Option> getOptionalOptions() {

		final List<Option> result = new ArrayList<Option>();
		result.add(noquitOpt);

		return result;
	}

	@Override
	public String getIdentifier() {

		// The short name "li" serves as the key for this option set.
		return listImportsOpt.getOpt();
	}

	@Override
	public String getDescription() {

		return "List the available imports. If the --noquit option is provided, TESTONA does not exit after executing the command.";
	}

	@Override
	public List<String> getSyntax() {

		final List<String> result = new ArrayList<String>();
		result.add("testona.exe -li [-nq]");
		result.add("testona.exe --list-imports [--noquit]");

		return result;
	}

	@Override
	public List<String> getExamples() {

		final List<String> result = new ArrayList<String>();
		result.add("testona.exe -li");
		result.add("testona.exe -li -nq");

		return result;
	}
}
