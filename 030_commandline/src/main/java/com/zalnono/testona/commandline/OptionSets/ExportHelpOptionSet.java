/*
 * Handles the export-help switch. The constructor builds the "eh" option, which takes an optional
 * exporter name, and the "nq" option. The parent validate checks that only these options appear,
 * then calls validateArguments for each one. doRun either hands over to ListExportsOptionSet when
 * no name was given, or builds an example command plus the help text of each HelpOption listed for
 * that exporter and shows it in a MessageDialog. Unless -nq is present, it then calls
 * CommandLineUtil.closeApplication.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.eclipse.swt.widgets.Display;

/**
 * Handles options for export help.
 *
 */
public class ExportHelpOptionSet extends AbstractOptionSet {

   /**
    * Parsed options are matched against these instances with equals, which in commons-cli compares
    * the short and long names, so the parser's own copies still match.
    */
   private Option exportHelpOpt;
   private Option noquitOpt;

   /**
    * Exporter names accepted as the argument of -eh. Both validation and doRun compare them
    * ignoring case, so "HTML" selects the same help as "html".
    */
   private static final String EXCEL = "excel";
   private static final String HTML = "html";
   private static final String IMAGE = "image";
   private static final String MATLAB = "matlab";
   private static final String MESSINA = "messina";
   private static final String PDF_RTF = "pdf/rtf";
   private static final String TEXT = "text";
   protected static final List<String> SUPPORTED_EXPORTERS =
      Arrays.asList(EXCEL, HTML, IMAGE, MATLAB, MESSINA, PDF_RTF, TEXT);
   /**
    * Each list fixes the order in which option help paragraphs are appended for one exporter.
    * Shared entries such as HIDE_EMPTY_TAGS appear in several lists and are printed for every
    * exporter that lists them.
    */
   private static final List<HelpOption> excelOptions = Arrays.asList(HelpOption.EXCEL_FILENAME,
      HelpOption.EXCEL_FORMAT, HelpOption.HIDE_EMPTY_TAGS, HelpOption.NAMINGCONVENTION,
      HelpOption.ONLY_VALID_TESTCASES, HelpOption.TAGS, HelpOption.GLOBALTAGS,
      HelpOption.TESTCASES, HelpOption.TREEITEMS, HelpOption.QUALITYCENTER,
      HelpOption.TESTITEMS);
   private static final List<HelpOption> htmlOptions = Arrays.asList(HelpOption.HTML_FILENAME,
      HelpOption.HTML_HIDE_ALL_IMAGES, HelpOption.HIDE_EMPTY_TAGS, HelpOption.NAMINGCONVENTION, HelpOption.PAGES,
      HelpOption.TAGS, HelpOption.GLOBALTAGS, HelpOption.TESTCASES, HelpOption.TREEITEMS, HelpOption.TESTITEMS,
      HelpOption.COLUMNS);
   private static final List<HelpOption> imageOptions =
      Arrays.asList(HelpOption.IMAGE_FILENAME, HelpOption.IMAGE_FORMAT,
         HelpOption.PAGES, HelpOption.TESTCASES, HelpOption.TREEITEMS,
         HelpOption.TESTITEMS, HelpOption.COLUMNS);
   private static final List<HelpOption> matlabOptions = Arrays.asList(HelpOption.MATLAB_FILENAME,
      HelpOption.CREATE_SIMULINK, HelpOption.SAMPLINGPOINTS, HelpOption.TESTITEMS);
   private static final List<HelpOption> messinaOptions = Arrays.asList(HelpOption.ONLY_VALID_TESTCASES,
      HelpOption.MESSINA_FOLDER, HelpOption.MESSINA_TESTCASE);
   private static final List<HelpOption> pdfRtfOptions =
      Arrays.asList(HelpOption.PDF_RTF_FILENAME, HelpOption.PDF_RTF_FORMAT, HelpOption.PDF_RTF_HIDE_ALL_IMAGES,
         HelpOption.HIDE_EMPTY_TAGS, HelpOption.NAMINGCONVENTION, HelpOption.PAGES,
         HelpOption.TAGS, HelpOption.GLOBALTAGS, HelpOption.TESTCASES,
         HelpOption.TREEITEMS, HelpOption.TESTITEMS, HelpOption.COLUMNS);
   private static final List<HelpOption> textOptions =
      Arrays.asList(HelpOption.TEXT_FILENAME, HelpOption.HIDE_EMPTY_TAGS, HelpOption.NAMINGCONVENTION,
         HelpOption.TAGS, HelpOption.GLOBALTAGS, HelpOption.TESTCASES, HelpOption.TREEITEMS, HelpOption.TESTITEMS);

   /**
    * OptionBuilder keeps its settings in static state and create resets them, so each group of
    * with/has calls must come directly before its own create call to apply only to that option.
    */
   public ExportHelpOptionSet() {
      OptionBuilder.withLongOpt("export-help");
      OptionBuilder.withDescription("export options help");
      // With an optional argument, a bare "-eh" parses without a value and leads to the exporter
      // list in doRun.
      OptionBuilder.hasOptionalArg();
      exportHelpOpt = OptionBuilder.create("eh");

      OptionBuilder.withLongOpt("noquit");
      OptionBuilder.withDescription("don't quit after performing the action");
      noquitOpt = OptionBuilder.create("nq");
   }

   @Override
   protected void doRun(CommandLine cmdLine) {
      // Quitting is the default; only the presence of -nq turns it off, whichever branch runs
      // below.
      boolean quit = true;
      String exporterName = null;

      for (Option opt : cmdLine.getOptions()) {
         if (opt.equals(noquitOpt)) {
            quit = false;
         } else if (opt.equals(exportHelpOpt)) {
            // getValue yields null when -eh was given without an exporter name.
            exporterName = opt.getValue();
         }
      }

      if (exporterName == null) {
         // The same command line is passed on, so that set's own handling of its options applies
         // to it.
         new ListExportsOptionSet().doRun(cmdLine);
      } else {
         StringBuilder sb = new StringBuilder();

         // validateExportHelpOption has already rejected names outside SUPPORTED_EXPORTERS, so
         // exactly one branch matches. A name matching none of them would leave the dialog body
         // empty.
         if (exporterName.equalsIgnoreCase(EXCEL)) {
            getExcelHelp(sb);

         } else if (exporterName.equalsIgnoreCase(HTML)) {
            getHtmlHelp(sb);

         } else if (exporterName.equalsIgnoreCase(IMAGE)) {
            getImageHelp(sb);

         } else if (exporterName.equalsIgnoreCase(MATLAB)) {
            getMatlabHelp(sb);

         } else if (exporterName.equalsIgnoreCase(MESSINA)) {
            getMessinaHelp(sb);

         } else if (exporterName.equalsIgnoreCase(PDF_RTF)) {
            getPdfRtfHelp(sb);

         } else if (exporterName.equalsIgnoreCase(TEXT)) {
            getTextHelp(sb);

         }
         // The title repeats the name as typed, e.g. "-eh Image" gives "Export Options for Image".
         new MessageDialog(Display.getDefault().getActiveShell(),
            "Export Options for " + exporterName, sb.toString()).open();
      }
      if (quit) {
         CommandLineUtil.closeApplication();
      }
   }

   private void getExcelHelp(StringBuilder sb) {
      // The example command comes first, followed by one help paragraph per entry of excelOptions
      // in list order.
      sb.append(HelpOptionUtils.getExampleHelp(
         "testona.exe -e excel \"c:\\file.testona\" -eo filename=\"c:\\file.xls\";format=xls;hideemptytags=true;onlyvalidtestcases=true;tags=description,requirement;testcases=true;treeitems=true;testitems=1-4,8")); //$NON-NLS-1$
      excelOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
   }

   private void getHtmlHelp(StringBuilder sb) {
      sb.append(HelpOptionUtils.getExampleHelp(
         "testona.exe -e html \"c:\\file.testona\" -eo filename=\"c:\\file.html\";hideallimages=false;hideemptytags=true;namingconvention=short;pages=-1,107,235;tags=description,requirement;testcases=true;treeitems=true"));//$NON-NLS-1$
      htmlOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
   }

   private void getImageHelp(StringBuilder sb) {
      sb.append(HelpOptionUtils.getExampleHelp(
         "testona.exe -e image \"c:\\file.testona\" -eo filename=\"c:\\file.bmp\";format=bmp;pages=-1,107,235;testcases=true;treeitems=true"));//$NON-NLS-1$
      imageOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
   }

   private void getMessinaHelp(StringBuilder sb) {
      sb.append(HelpOptionUtils.getExampleHelp(
         "testona.exe -e messina \"c:\\file.testona\" -eo onlyvalidtestcases=true;messinafolder=\"c:\\messinaproject\";messinatestcase=\"c:\\messinaproject\\test_cases\\signalbase\\test0.java\""));//$NON-NLS-1$
      messinaOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
   }

   private void getMatlabHelp(StringBuilder sb) {
      sb.append(HelpOptionUtils.getExampleHelp(
         "testona.exe -e matlab \"c:\\file.testona\" -eo filename=\"c:\\file.m\";createsimulink=true;samplingpoints=20"));//$NON-NLS-1$
      matlabOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
   }

   private void getPdfRtfHelp(StringBuilder sb) {
      sb.append(HelpOptionUtils.getExampleHelp(
         "testona.exe -e pdf/rtf \"c:\\file.testona\" -eo filename=\"c:\\file.pdf\";format=pdf;hideallimages=false;hideemptytags=true;namingconvention=short;pages=-1,107,235;tags=description,requirement;testcases=true;treeitems=true"));//$NON-NLS-1$
      pdfRtfOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
   }

   private void getTextHelp(StringBuilder sb) {
      sb.append(HelpOptionUtils.getExampleHelp(
         "testona.exe -e text \"c:\\file.testona\" -eo filename=\"c:\\file.txt\";hideemptytags=true;namingconvention=short;tags=description,requirement;testcases=true;treeitems=true"));//$NON-NLS-1$
      textOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
   }

   @Override
   protected void validateArguments(Option opt, CommandLine cmdLine) throws ValidationException,
      NullPointerException {
      // The parent validate only passes options taken from the parsed command line; the null check
      // makes any other caller fail early with a clear message.
      Objects.requireNonNull(opt, "The Option cannot be null!");

      // Options other than these two cannot reach this point, because the parent validate rejects
      // anything outside getOptions before calling validateArguments.
      if (opt.equals(exportHelpOpt)) {
         validateExportHelpOption(opt);
      } else if (opt.equals(noquitOpt)) {
         validateNoquitOption(opt);
      }
   }

   private void validateExportHelpOption(Option opt) throws ValidationException {
      // This passes for zero or one value and rejects only two or more values on the option.
      if (!opt.getValuesList().isEmpty() && opt.getValuesList().size() != 1) {
         throw new ValidationException("The option -" + exportHelpOpt.getOpt() + "/--" + exportHelpOpt.getLongOpt()
            + " can take either no argument or alternatively the name of an exporter.");
      }

      String arg = opt.getValue();
      // A null argument means "list all exporters", so there is no name to check.
      if (arg != null) {
         boolean found = false;

         for (String exporterName : SUPPORTED_EXPORTERS) {
            if (arg.equalsIgnoreCase(exporterName)) {
               found = true;
               break;
            }
         }
         if (!found) {
            throw new ValidationException(arg + " is not a valid exporter name.");
         }
      }
   }

   private void validateNoquitOption(Option opt) throws ValidationException {
      // -nq is a plain flag; any attached value makes the command invalid.
      if (!opt.getValuesList().isEmpty()) {
         throw new ValidationException("The option -" + noquitOpt.getOpt() + "/--" + noquitOpt.getLongOpt()
            + " takes no arguments.");
      }
   }

   @Override
   public List<Option> getRequiredOptions() {
      // The parent validate takes the first required option as the key switch for its error
      // messages. printHelp looks here for the option whose short name equals getIdentifier.
      return Arrays.asList(exportHelpOpt);
   }

   @Override
   public List<Option> getOptionalOptions() {
      return Arrays.asList(noquitOpt);
   }

   @Override
   public String getIdentifier() {
      // This must equal exportHelpOpt's short name. CommandLineHandler.processCommandLine compares
      // the first parsed option's short name with this value to pick the set to validate and run.
      return "eh";
   }

   @Override
   public String getDescription() {
      return "Display the available export options for the given exporter. If no exporter "
         + "is specified, a list of exporter names is displayed. If the --noquit option is "
         + "provided, TESTONA does not exit after executing the command.";
   }

   @Override
   public List<String> getSyntax() {
      // printHelp prints these lines under SYNTAX, one per tab-indented line.
      return Arrays.asList("testona.exe -eh [exportername] [-nq]",
         "testona.exe --export-help [exportername] [--noquit]");
   }

   @Override
   public List<String> getExamples() {
      // With two entries, printHelp writes the heading as "EXAMPLES:".
      return Arrays.asList("testona.exe -eh", "testona.exe -eh image -nq");
   }
}
