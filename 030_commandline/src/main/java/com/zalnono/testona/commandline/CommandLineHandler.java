package com.zalnono.testona.commandline;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.commandline.OptionSets.ExportHelpOptionSet;
import com.zalnono.testona.commandline.OptionSets.ExportOptionSet;
import com.zalnono.testona.commandline.OptionSets.HelpOptionSet;
import com.zalnono.testona.commandline.OptionSets.IOptionSet;
import com.zalnono.testona.commandline.OptionSets.ImportHelpOptionSet;
import com.zalnono.testona.commandline.OptionSets.ImportOptionSet;
import com.zalnono.testona.commandline.OptionSets.ListExportsOptionSet;
import com.zalnono.testona.commandline.OptionSets.ListImportsOptionSet;
import com.zalnono.testona.commandline.OptionSets.NewFileOptionSet;
import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.CommandLineParser;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.cli.PosixParser;
import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PlatformUI;

/**
 * This class is used for processing command line arguments.
 * 
 */
public class CommandLineHandler {

   /**
    * Contains the available option sets.
    */
   static List<IOptionSet> optionSets = new ArrayList<IOptionSet>();

   /**
    * Parses and processes the command line arguments asynchronously on the
    * display thread.
    * 
    * @throws Exception
    */
   public static void handleCommandLineArguments() throws Exception {
      // Everything in this runnable touches the workbench, so it must run on the display thread;
      // exceptions thrown in it never reach the caller.
      Runnable runnable = new Runnable() {
         public void run() {
            String[] args = getCommandLineArgs();

            // With no arguments, or while unit testing, nothing happens at all.
            if (args.length >= 1 && !CommandLineUtil.isUnitTesting()) {
               // check if we have no switches (an argument passed from outside)
               if (!args[0].startsWith("-")) {
                  // A first argument without a leading "-" makes every argument, including any
                  // later switches, a file path to open.
                  openWith(args);
               } else {
                  String firstSwitch = args[0];
                  // This switch as the first argument ends handling before any editor is closed;
                  // all following arguments are ignored.
                  if (firstSwitch.equals("-restrictdirectlinking")) {
                     // nothing to handle for this switch
                     return;
                  }
                  // close all currently opened editors
                  PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);

                  // create possible option sets
                  List<IOptionSet> optionSets = createOptionSets();

                  // parse the command line
                  CommandLine cmdLine = null;

                  // Parse errors and failures from validation or from running the command all end
                  // in the same handler below.
                  try {
                     cmdLine = parse(args, optionSets);
                     // process the command line
                     processCommandLine(cmdLine, optionSets);
                  } catch (Exception e) {
                     if (CommandLineUtil.isUnitTesting()) {
                        Logger.error(e);
                     } else { // display a nice error dialog if not in unit tests
                        displayErrorMessage(e);
                     }
                  }
               }
            }
         }
      };

      // Returns at once; the runnable runs later on the display thread.
      Display.getDefault().asyncExec(runnable);
   }

   /**
    * Returns the command line arguments, without a leading "XL" argument.
    * 
    * @return
    */
   private static String[] getCommandLineArgs() {
      String[] args = Platform.getApplicationArgs();

      // Only a single leading "XL" is dropped. For example, {"XL", "-eh"} becomes {"-eh"}, and
      // {"XL"} becomes an empty array, so nothing is handled.
      if (args.length > 0 && args[0].equals("XL")) {
         String[] shifted = new String[args.length - 1];
         System.arraycopy(args, 1, shifted, 0, args.length - 1);
         args = shifted;
      }

      return args;
   }

   /**
    * Parses the command line arguments
    * 
    * @param args
    * @param optionSets
    * @return The parsed command line.
    * @throws ParseException Thrown if something goes wrong during the parsing with commons-cli.
    */
   private static CommandLine parse(String[] args, List<IOptionSet> optionSets) throws ParseException {
      CommandLine cmdLine = null;

      Options options = mergeOptionSets(optionSets);
      // Unknown switches make parse throw ParseException; tokens that are not options end up in
      // CommandLine.getArgs().
      CommandLineParser parser = new PosixParser();

      cmdLine = parser.parse(options, args); // the parsing

      return cmdLine;
   }

   /**
    * Merges the options of the given option sets and returns it.
    * 
    * @param optionSets The option sets.
    * @return The merged options.
    */
   private static Options mergeOptionSets(List<IOptionSet> optionSets) {
      // Options equal by commons-cli equals (same short and long name) from different sets are
      // merged into one entry here.
      Set<Option> opts = new HashSet<Option>();
      Options options = new Options();

      for (IOptionSet optSet : optionSets) {
         for (Option opt : optSet.getOptions()) {
            opts.add(opt);
         }
      }
      for (Option opt : opts) {
         options.addOption(opt);
      }

      return options;
   }

   /**
    * <p>
    * This method creates the known suites of command line options. If option
    * sets were added via {@link #addOptionSet(IOptionSet)}, those are
    * returned instead.
    * </p>
    * 
    * @return The list of option sets.
    */
   public static List<IOptionSet> createOptionSets() {
      List<IOptionSet> result;

      // While nothing was registered, a fresh default list is built on every call; afterwards the
      // shared static list itself is returned.
      if (optionSets.isEmpty()) {
         result = new ArrayList<IOptionSet>();
         result.add(new HelpOptionSet());
         result.add(new NewFileOptionSet());
         result.add(new ImportOptionSet());
         result.add(new ImportHelpOptionSet());
         result.add(new ListImportsOptionSet());
         result.add(new ExportOptionSet());
         result.add(new ExportHelpOptionSet());
         result.add(new ListExportsOptionSet());

         return result;
      } else {
         return optionSets;
      }
   }

   /**
    * <p>
    * Adds the given <code>IOptionSet</code> to the static <code>optionSets</code> list
    * which is used in {@link #createOptionSets()}.
    * </p>
    * 
    * 
    * @param option
    */
   public static void addOptionSet(IOptionSet option) {
      // make sure optionSets is initialized:
      if (optionSets.isEmpty()) {
         // Seeding with the defaults first means an added set extends the eight built-in sets
         // instead of replacing them; after one call the list holds nine.
         optionSets = createOptionSets();
      }

      optionSets.add(option);
   }

   /**
    * This method validates and executes the command line.
    * 
    * @param cmdLine The command line.
    * @param optionSets The available option sets.
    * @throws ValidationException Thrown if the command line is not valid.
    */
   private static void processCommandLine(CommandLine cmdLine, List<IOptionSet> optionSets) throws ValidationException {
      // Only the first switch on the command line picks the option set. "-eh -nq" is routed to the
      // set whose identifier is "eh".
      Option[] opts = cmdLine.getOptions();

      if (opts.length > 0) {
         String keyOpt = opts[0].getOpt();

         for (IOptionSet optSet : optionSets) {
            // Every set with a matching identifier validates and then runs; a failed validation
            // throws before its command runs. If no identifier matches, nothing happens.
            if (keyOpt.equals(optSet.getIdentifier())) {
               optSet.validate(cmdLine);
               optSet.executeCommand(cmdLine);
            }
         }
      }
   }

   /**
    * Display an error message dialog if errors occur during the processing of
    * the command line arguments.
    * 
    * @param e
    */
   private static void displayErrorMessage(Exception e) {
      StringBuffer sb = new StringBuffer();
      sb.append("An exception occurred while validating the command line arguments:\n\n");
      sb.append("\t" + e.getMessage() + "\n\n");
      sb.append("For more information use \"testona.exe --help\".");
      sb.append(e.toString());

      Logger.error(e);
      new MessageDialog(Display.getDefault().getActiveShell(), "Invalid Command Line Arguments", sb.toString()).open();
   }

   /**
    * Opens the given command line arguments as files in editors.
    * 
    * @param args
    */
   private static void openWith(final String[] args) {
      Display display = PlatformUI.getWorkbench().getDisplay();
      final String[] finalArgs = args;
      // Posted again, so the editors open after the current runnable has finished, in argument
      // order, one per argument.
      display.asyncExec(new Runnable() {
         public void run() {
            for (String s : finalArgs) {
               EditorHelper.openEditor(s);
            }
         }
      });
   }
}
