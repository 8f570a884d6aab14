package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.utilities.ValidationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;

/**
 * This class is the parent class of all available command line option sets.
 * When a command is given all options are validated by this parent class and
 * then by custom option checks from the implementing classes before the
 * command is run.
 *
 */
public abstract class AbstractOptionSet implements IOptionSet {

   /**
    * Validates the command line.
    *
    * @param cmdLine
    * @throws ValidationException Thrown if the validation failed.
    */
   @Override
   public void validate(CommandLine cmdLine) throws ValidationException {
      // get the first required option
      Option keyOpt = getRequiredOptions().get(0);

      // Allowed means required plus optional options. Matching uses Option.equals, which compares
      // short and long names, not identity.
      List<Option> allowedOptions = getOptions();

      // check if all other used options are allowed for this option suite
      for (Option o : cmdLine.getOptions()) {
         // The first disallowed option aborts validation; the message names the first required
         // option as the key switch.
         if (!allowedOptions.contains(o)) {
            throw new ValidationException("The option -" + o.getOpt() + "/--" + o.getLongOpt() +
               " is not available along with -" + keyOpt.getOpt() + "/--" + keyOpt.getLongOpt() + ".");
         }
      }

      // get the arguments and check if they're valid
      for (Option o : cmdLine.getOptions()) {
         // Argument checks run before the required-option check, so a bad argument is reported
         // ahead of a missing option.
         validateArguments(o, cmdLine);
      }

      // make sure all required options are set
      for (Option requiredOpt : getRequiredOptions()) {
         boolean found = false;

         for (Option o : cmdLine.getOptions()) {
            if (requiredOpt.equals(o)) {
               found = true;
            }
         }
         if (!found) {
            throw new ValidationException("The option -" + requiredOpt.getOpt() + "/--" + requiredOpt.getLongOpt()
               + " is is required when using -" + keyOpt.getOpt() + "/--" + keyOpt.getLongOpt() + ".");
         }
      }

      // check for unrecognized argument or options
      if (cmdLine.getArgs().length > 0) {
         // Leftover tokens are rejected only after all options have passed; each one is listed on
         // its own line.
         StringBuffer sb = new StringBuffer();
         for (String s : cmdLine.getArgs()) {
            sb.append("\tUnrecognized option or argument: " + s + "\n");
         }
         throw new ValidationException("Some arguments or options could not be recognized:\n" + sb.toString());
      }
   }

   /**
    * Validates the arguments of the given option.
    *
    * @param opt The option to be validated.
    * @param cmdLine
    * @throws ValidationException Thrown if the validation failed.
    */
   protected abstract void validateArguments(Option opt, CommandLine cmdLine) throws ValidationException;

   /**
    * Doesn't do much more than running {@link #doRun(CommandLine)}. But this
    * can be overridden to do more fancy stuff when running a command in
    * subclasses.
    *
    * @param cmdLine
    */
   @Override
   public void executeCommand(CommandLine cmdLine) {
      doRun(cmdLine);
   }

   /**
    * Parses a String key-value pair and returns it.
    *
    * @param s
    * @return A Map with parsed values.
    * @throws IllegalArgumentException Thrown if the given string can't be
    *            split.
    */
   protected static Map<String, String> parseKeyValArgs(String s) {
      Map<String, String> result = new HashMap<String, String>();
      // Pairs are separated by ";" and key from value by "=". "a=1;b=2" gives {a=1, b=2}. "a=1=2",
      // "a=" and the empty string all throw, because split drops trailing empty strings. Keys and
      // values cannot contain ";" or "=", and quotes stay part of the value.
      String[] pairs = s.split(";");

      for (String pair : pairs) {
         String[] keyWithValue = pair.split("=");

         if (keyWithValue.length != 2) {
            throw new IllegalArgumentException("The input \"" + s + "\" cannot be split into key-value pairs.");
         }

         // For a duplicate key, the later value wins.
         result.put(keyWithValue[0], keyWithValue[1]);
      }

      return result;
   }

   /**
    * This method executes the command. It needs to be overridden in subclasses.
    * A call to this method finally "does something".
    *
    * @param cmdLine
    */
   protected abstract void doRun(CommandLine cmdLine);

   /**
    * Returns a textual representation of the syntax, available options, and examples of the given IOptionSets.
    *
    * @param optionSets
    * @return A textual representation.
    */
   public static String printHelp(List<IOptionSet> optionSets) {
      StringBuffer sb = new StringBuffer();

      for (int i = 0; i < optionSets.size(); i++) {
         IOptionSet optionSet = optionSets.get(i);
         String id = optionSet.getIdentifier();
         Option opt = null;

         // A set whose required options have no short name equal to its identifier (ignoring case)
         // is left out of the help.
         for (Option o : optionSet.getRequiredOptions()) {
            if (o.getOpt().equalsIgnoreCase(id)) {
               opt = o;
               break;
            }
         }

         if (opt != null) {
            String s = "-" + optionSet.getIdentifier();

            if (!opt.getLongOpt().equals("")) {
               s += " | --" + opt.getLongOpt();
            }

            sb.append("SWITCH:\n");
            sb.append("\t" + s + "\n");
            sb.append("DESCRIPTION:\n");
            sb.append("\t" + optionSet.getDescription() + "\n");
            sb.append("SYNTAX:\n");

            for (String syntax : optionSet.getSyntax()) {
               sb.append("\t" + syntax + "\n");
            }

            List<String> examples = optionSet.getExamples();
            // "EXAMPLE" is used for exactly one example, "EXAMPLES" otherwise, including zero.
            sb.append("EXAMPLE" + (examples.size() == 1 ? "" : "S") + ": " + "\n");

            for (String example : examples) {
               sb.append("\t" + example + "\n");
            }

            // The blank-line separator goes only after sets that are not last in the list.
            if (i + 1 < optionSets.size()) {
               sb.append("\n\n");
            }
         }
      }

      return sb.toString();
   }

   /**
    * Returns the possible options for the given option suite.
    *
    * @return The possible options.
    */
   @Override
   public List<Option> getOptions() {
      // Required options come first, so index 0 in validate is the key switch.
      List<Option> result = new ArrayList<Option>();

      result.addAll(getRequiredOptions());
      result.addAll(getOptionalOptions());

      return result;
   }
}
