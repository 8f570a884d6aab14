/*
 * Reads the export command line (-e with an exporter name and a file, optional -eo with key/value
 * settings, optional -nq), validates it and runs the chosen exporter on an editor for that file.
 * Both validation and execution build the export configuration through createExportConfiguration,
 * which takes the exporter's defaults for the editor and overlays the -eo values. The editor is
 * opened by whichever of them needs it first and kept in the editor field, so later calls reuse
 * it. After the export, unless -nq was given, editors this object opened itself are closed on the
 * UI thread and the application is shut down.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;
import com.zalnono.testona.export.commands.IExporter;
import com.zalnono.testona.export.commands.ImageExporter;
import com.zalnono.testona.export.configproperties.EditorCliModeProp;
import com.zalnono.testona.export.util.ExportExtensionPointUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.eclipse.swt.widgets.Display;

/**
 * This class is responsible for reading the export option.
 *
 */
public class ExportOptionSet extends AbstractOptionSet {

	/**
	 * Collects the exporter name and the file; its short name "e" equals getIdentifier(), so
	 * cmdLine.getOptionValue(getIdentifier()) yields the exporter name.
	 */
	private Option exportOpt;
	/**
	 * Carries the single -eo string of key=value settings.
	 */
	private Option exportOptionsOpt;
	/**
	 * A bare flag; its presence keeps the application running after the export.
	 */
	private Option noquitOpt;
	/**
	 * Editor for the file named by -e, opened on first need by doRun or createExportConfiguration
	 * and then shared by both.
	 */
	private ITestonaEditor editor;
	/**
	 * Holds only editors that were not open before openEditor ran, so only these are closed on
	 * quit and editors the user already had open stay open.
	 */
	private List<ITestonaEditor> openedEditors = new ArrayList<ITestonaEditor>();

	/**
	 * Creates a new object of the option set.
	 */
	@SuppressWarnings("static-access")
	public ExportOptionSet() {
		// OptionBuilder keeps its settings in static state that each create call consumes, so each
		// option's settings must come directly before its own create call.
		OptionBuilder.withLongOpt("export");
		OptionBuilder.withDescription("export document");
		// hasArgs(2) lets -e take up to two values; validateExportOption then requires exactly
		// two.
		OptionBuilder.hasArgs(2);
		exportOpt = OptionBuilder.create("e");

		OptionBuilder.withLongOpt("export-options");
		OptionBuilder.withArgName("export options");
		OptionBuilder.hasArgs(1);
		OptionBuilder.withDescription("export options");
		exportOptionsOpt = OptionBuilder.create("eo");

		OptionBuilder.withLongOpt("noquit");
		OptionBuilder.withDescription("don't quit after performing the action");
		// No hasArg call, so -nq takes no value.
		noquitOpt = OptionBuilder.create("nq");
	}

	@Override
	protected void doRun(CommandLine cmdLine) {
		String exporterName = null;
		Map<String, String> configuration = null;
		boolean quit = true;

		// createExportConfiguration may already have opened the editor during validation; opening
		// again here is skipped in that case.
		if (editor == null) {
			editor = openEditor(cmdLine);
		}

		for (Option opt : cmdLine.getOptions()) {
			if (opt.equals(exportOpt)) {
				// Matches case-insensitively but keeps the registered spelling, so a typed "Image"
				// selects an exporter registered as "image"; without a match exporterName stays
				// null.
				List<String> exporterNames = ExportExtensionPointUtil.getExporterNames();
				for (String name : exporterNames) {
					if (name.equalsIgnoreCase(opt.getValues()[0])) {
						exporterName = name;
						break;
					}
				}
			} else if (opt.equals(exportOptionsOpt)) {
				try {
					// A ValidationException here ends the run after logging, with no export and no
					// quit.
					configuration = createExportConfiguration(opt, cmdLine);
				} catch (ValidationException e) {
					Logger.error(e);
					return;
				}
			} else if (opt.equals(noquitOpt)) {
				quit = false;
			}
		}

		// Without -eo the configuration is the exporter's defaults for the editor, plus the
		// CLI-mode flag for image exports.
		if (configuration == null) {
			try {
				configuration = createExportConfiguration(null, cmdLine);
			} catch (ValidationException e) {
				Logger.error(e);
				return;
			}
		}

		IExporter exporter = ExportExtensionPointUtil.getExporter(exporterName);
		try {
			// Any exception from the exporter is shown in a dialog, logged, and followed by
			// closing the application.
			exporter.export(editor, configuration);
		} catch (Exception e) {
			StringBuffer sb = new StringBuffer();
			sb.append("An exception occurred during the export:\n\n");
			sb.append("\t" + e.getMessage() + "\n\n");
			sb.append("For more information, use \"testona.exe --help\".");
			new MessageDialog(Display.getDefault().getActiveShell(), "Export Error", sb.toString()).open();
			Logger.error(e);
			CommandLineUtil.closeApplication();
		}

		if (quit) {
			// Each close is queued with asyncExec so it runs on the SWT UI thread.
			for (final ITestonaEditor e : openedEditors) {
				Runnable r = new Runnable() {

					@Override
					public void run() {
						EditorHelper.closeEditor(e);
					}

				};
				Display.getDefault().asyncExec(r);
			}
			CommandLineUtil.closeApplication();
		}
	}

	private ITestonaEditor openEditor(CommandLine cmdLine) {
		String cteFile = null;
		for (Option o : cmdLine.getOptions()) {
			if (o.equals(exportOpt)) {
				// The second -e value is the file; making it absolute resolves a relative name
				// against the working directory before the editor lookup and open.
				cteFile = new File(o.getValue(1)).getAbsolutePath();
				break;
			}
		}
		// Checked before openEditor so it reflects whether the file was open before this call.
		boolean isAlreadyOpen = EditorHelper.isEditorOpen(cteFile);
		ITestonaEditor result = EditorHelper.openEditor(cteFile);
		if (!isAlreadyOpen) {
			openedEditors.add(result);
		}
		return result;
	}

	@Override
	protected void validateArguments(Option opt, CommandLine cmdLine) throws ValidationException {
		// Options belonging to other option sets fall through without a check.
		if (opt.equals(exportOpt)) {
			validateExportOption(opt);
		} else if (opt.equals(exportOptionsOpt)) {
			validateExportOptionsOption(opt, cmdLine);
		} else if (opt.equals(noquitOpt)) {
			validateNoquitOptions(opt);
		}
	}

	private void validateExportOption(Option opt) throws ValidationException {
		String[] args = opt.getValues();
		// Exactly two values are needed: the exporter name first, the file second.
		if (args.length != 2) {
			throw new ValidationException("The option -" + exportOpt.getOpt() + "/--" + exportOpt.getLongOpt()
			        + " must have the name of a valid exporter and the TESTONA file to be exported as arguments.");
		} else {
			// Names are checked against ExportHelpOptionSet.SUPPORTED_EXPORTERS, ignoring case,
			// not against the registered exporters used in doRun.
			List<String> exporterNames = ExportHelpOptionSet.SUPPORTED_EXPORTERS;
			boolean found = false;
			for (String exporterName : exporterNames) {
				if (exporterName.equalsIgnoreCase(args[0])) {
					found = true;
					break;
				}
			}
			if (!found) {
				StringBuilder sb = new StringBuilder();
				sb.append("The exporter name " + args[0] + " is not valid. Valid exporter names are ");
				// Joins the names in lowercase; for three names a, b, c: index 0 adds ", " (2<3),
				// index 1 adds " and " (2<3), index 2 adds nothing, giving "a, b and c.".
				for (int i = 0; i < exporterNames.size(); i++) {
					sb.append(exporterNames.get(i).toLowerCase());
					if (i + 2 < exporterNames.size()) {
						sb.append(", ");
					} else if (i + 1 < exporterNames.size()) {
						sb.append(" and ");
					}
				}
				sb.append(".");
				throw new ValidationException(sb.toString());
			}
		}
	}

	private void validateExportOptionsOption(Option opt, CommandLine cmdLine) throws ValidationException {
		// Building the configuration already checks the -eo value count and the exporter name, and
		// may open the editor as a side effect.
		Map<String, String> configuration = createExportConfiguration(opt, cmdLine);
		String exporterName = null;
		for (Option o : cmdLine.getOptions()) {
			if (o.equals(exportOpt)) {
				exporterName = o.getValues()[0];
				break;
			}
		}
		// If -e is absent or no registered name matches, no exporter-specific check of the
		// configuration is made here.
		if (exporterName != null) {
			for (String name : ExportExtensionPointUtil.getExporterNames()) {
				if (name.equalsIgnoreCase(exporterName)) {
					IExporter exporter = ExportExtensionPointUtil.getExporter(name);
					try {
						exporter.validateConfiguration(configuration);
					} catch (IllegalArgumentException e) {
						// The exporter's IllegalArgumentException is turned into a
						// ValidationException carrying the same message.
						throw new ValidationException(e.getMessage());
					}
					break;
				}
			}
		}
	}

	private Map<String, String> createExportConfiguration(Option opt, CommandLine cmdLine) throws ValidationException {
		Map<String, String> argMap = new HashMap<String, String>();
		// With a null option no overrides are parsed and argMap stays empty.
		if (opt != null) {
			String[] args = opt.getValues();
			if (args.length != 1) {
				throw new ValidationException("The option -" + exportOptionsOpt.getOpt() + "/--"
				        + exportOptionsOpt.getLongOpt() + " must provide the export options as its argument.");
			}
			String optionsString = args[0];
			// As in getExamples, the string holds key=value pairs separated by ';', for example
			// filename=abc.jpg;imageformat=png.
			argMap = parseKeyValArgs(optionsString);
		}

		// The first -e value, i.e. the exporter name exactly as typed.
		String exporterName = cmdLine.getOptionValue(getIdentifier());
		IExporter exporter = null;
		if (exporterName != null) {
			// This lookup uses the typed name directly, without the case-insensitive matching done
			// in doRun.
			if (ExportExtensionPointUtil.getExporter(exporterName) == null) {
				throw new ValidationException("\"" + exporterName + "\" is not the name of a TESTONA exporter.");
			} else {
				exporter = ExportExtensionPointUtil.getExporter(exporterName);
				if (editor == null) {
					editor = openEditor(cmdLine);
				}
				// Defaults depend on the editor's contents, which is why the editor is opened
				// before this call.
				Map<String, String> configuration = exporter.getDefaultConfiguration(editor);
				// Each parsed -eo pair replaces the default of the same key through the exporter's
				// setRawProperty.
				for (Map.Entry<String, String> entry : argMap.entrySet()) {
					exporter.setRawProperty(configuration, entry.getKey(), entry.getValue());
				}

				if (exporter instanceof ImageExporter) {
					// Image exports are additionally marked as running in editor CLI mode.
					new EditorCliModeProp().set(configuration, true);
				}

				return configuration;
			}
		} else {
			throw new ValidationException("The name of an exporter was expected.");
		}
	}

	private void validateNoquitOptions(Option opt) throws ValidationException {
		// -nq must come without values.
		if (!opt.getValuesList().isEmpty()) {
			throw new ValidationException("The option -" + noquitOpt.getOpt() + "/--" + noquitOpt.getLongOpt()
			        + " takes no arguments.");
		}
	}

	@Override
	public List<Option> getRequiredOptions() {
		List<Option> result = new ArrayList<Option>();
		// Only -e is required; -eo and -nq are listed as optional.
		result.add(exportOpt);
		return result;
	}

	@Override
	public List<Option> getOptionalOptions() {
		List<Option> result = new ArrayList<Option>();
		result.add(noquitOpt);
		result.add(exportOptionsOpt);
		return result;
	}

	@Override
	public String getIdentifier() {
		// Must equal exportOpt's short name, because createExportConfiguration reads the exporter
		// name through this identifier.
		return "e";
	}

	@Override
	public String getDescription() {
		return "Export a TESTONA file. "
		        + "If the --noquit option is provided, TESTONA does not exit after executing the command.";
	}

	@Override
	public List<String> getSyntax() {
		List<String> result = new ArrayList<String>();
		// Help text only; these strings are not used to parse the command line.
		result.add("testona.exe -e exporttype testonafilename -eo exportoptions [-nq]");
		result.add("testona.exe --export exporttype testonafilename --export-options exportoptions [--noquit]");
		return result;
	}

	@Override
	public List<String> getExamples() {
		List<String> result = new ArrayList<String>();
		// Shows that file names with spaces are quoted, settings are separated by ';' and list
		// values such as columns by ','.
		result.add("testona.exe -e image \"C:\\Documents and Settings\\users\\me\\abc.testona\" -eo filename=\"C:\\Documents and Settings\\users\\me\\abc.jpg\";imageformat=png;columns=testresult,\"testsequence property\"");
		result.add("testona.exe -e pdf/rtf \"C:\\Documents and Settings\\users\\me\\abc.testona\" -eo filename=\"C:\\Documents and Settings\\users\\me\\abc.pdf\";format=pdf;namingconvention=short");
		result.add("testona.exe -e excel \"C:\\Documents and Settings\\users\\me\\abc.testona\" -eo filename=\"C:\\Documents and Settings\\users\\me\\abc.xls\";format=xls;onlyvalidtestcases=true -nq");
		return result;
	}

}
