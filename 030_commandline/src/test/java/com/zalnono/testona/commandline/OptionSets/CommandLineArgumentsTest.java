/*
 * Tests the command-line rules by calling CommandLineHandler's private parse and
 * processCommandLine through reflection. The calls use option sets whose doRun only appends a
 * token to a shared list, so a test sees which set ran and with what value, without opening or
 * writing anything. handle clears that list, parses, processes and rethrows the real cause of any
 * failure, and error also checks that nothing ran. The remaining tests call AbstractOptionSet's
 * static helpers for the help text and key=value parsing, and ImportOptionSet's private methods
 * that build output names and import configurations.
 */
package com.zalnono.testona.commandline.OptionSets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalnono.testona.commandline.CommandLineHandler;
import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.MissingArgumentException;
import org.apache.commons.cli.UnrecognizedOptionException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The argument rules of the command line: parsing over the merged option sets, the option set the
 * first switch picks, its validation and error messages. The built-in option sets record their
 * run instead of touching the workbench.
 */
class CommandLineArgumentsTest {

   /**
    * Shared by every recording option set and by handle; handle clears it before each run, so a
    * result holds only that call's tokens.
    */
   private final List<String> ran = new ArrayList<String>();

   private List<IOptionSet> recordingOptionSets() {
      // The tokens for -n and -eh carry the option value, which lets a test check the value that
      // reached doRun as well as which set ran.
      return Arrays.<IOptionSet>asList(
         new HelpOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("h"); } },
         new NewFileOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("n " + c.getOptionValue("n")); } },
         new ImportOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("i"); } },
         new ImportHelpOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("ih"); } },
         new ListImportsOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("li"); } },
         new ExportOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("e"); } },
         new ExportHelpOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("eh " + c.getOptionValue("eh")); } },
         new ListExportsOptionSet() { @Override protected void doRun(CommandLine c) { ran.add("le"); } });
   }

   /** Parses and processes the arguments the way CommandLineHandler does after its switch check. */
   private List<String> handle(String... args) throws Exception {
      ran.clear();
      List<IOptionSet> sets = recordingOptionSets();
      // The same list goes to parse and to process, so processing picks among exactly the sets
      // whose options were parsed.
      Method parse = CommandLineHandler.class.getDeclaredMethod("parse", String[].class, List.class);
      Method process = CommandLineHandler.class.getDeclaredMethod("processCommandLine", CommandLine.class, List.class);
      parse.setAccessible(true);
      process.setAccessible(true);
      try {
         // Both methods are static, hence the null receiver; parse's CommandLine is handed
         // straight to processCommandLine.
         process.invoke(null, parse.invoke(null, args, sets), sets);
      } catch (InvocationTargetException e) {
         // Method.invoke wraps every thrown exception in InvocationTargetException; unwrapping
         // lets assertThrows match the parser's own exception types.
         throw (Exception) e.getCause();
      }
      // This is the shared list itself, not a copy, so callers compare it at once before the next
      // handle call clears it.
      return ran;
   }

   private String error(String... args) {
      Exception e = assertThrows(Exception.class, () -> handle(args));
      // Runs after the throw, proving processing stopped before any doRun.
      assertTrue(ran.isEmpty(), "nothing runs after an error");
      return e.getMessage();
   }

   @Test
   void theFirstSwitchPicksTheOptionSetThatRuns() throws Exception {
      // A new file, short and long form, optionally quitting
      assertEquals(List.of("n new.testona"), handle("-n", "new.testona", "-q"));
      assertEquals(List.of("n new.testona"), handle("--new", "new.testona", "--quit"));
      // Help and the lists, with or without -nq
      assertEquals(List.of("h"), handle("--help", "-nq"));
      assertEquals(List.of("eh image"), handle("-eh", "image", "-nq"));
      // With no value after -eh, getOptionValue yields null, which the token records as "eh null".
      assertEquals(List.of("eh null"), handle("-eh"));
      assertEquals(List.of("ih"), handle("-ih"));
      assertEquals(List.of("li"), handle("-li"));
      assertEquals(List.of("le"), handle("--list-exports", "--noquit"));
      // The exporter name is accepted in upper case here.
      assertEquals(List.of("e"), handle("-e", "IMAGE", "a.testona", "-nq"));
      // a first switch that is no option set's own runs nothing
      assertEquals(List.of(), handle("-nq", "-h"));
   }

   @Test
   void invalidArgumentsGiveTheirMessageAndRunNothing() {
      assertThrows(UnrecognizedOptionException.class, () -> handle("-x"));
      assertThrows(MissingArgumentException.class, () -> handle("-n"));
      // A switch that belongs to another option set, given after the first switch, is rejected
      // with a message naming both switches.
      assertEquals("The option -n/--new is not available along with -h/--help.", error("-h", "-n", "a.testona"));
      assertEquals("The option -q/--quit is not available along with -eh/--export-help.", error("-eh", "-q"));
      // file arguments after a switch are not files to open
      assertTrue(error("-h", "/tmp/a.testona").contains("Unrecognized option or argument: /tmp/a.testona"));
      // -n takes exactly one file name, so the second one is left over as an unrecognized
      // argument.
      assertTrue(error("-n", "a.testona", "b.testona").contains("Unrecognized option or argument: b.testona"));
      assertEquals("foo is not a valid exporter name.", error("-eh", "foo"));
      assertEquals("The exporter name foo is not valid. Valid exporter names are excel, html, image, matlab, "
         + "messina, pdf/rtf and text.", error("-e", "foo", "a.testona"));
      // An exporter name with no file after it is rejected.
      assertTrue(error("-e", "image").startsWith("The option -e/--export must have the name of a valid exporter"));
   }

   @Test
   void helpListsEverySwitchWithItsSyntax() {
      // Uses the real option sets; producing the help text runs none of them.
      String help = AbstractOptionSet.printHelp(CommandLineHandler.createOptionSets());
      for (String sw : List.of("-h | --help", "-n | --new", "-i | --import", "-ih | --import-help",
         "-li | --list-imports", "-e | --export", "-eh | --export-help", "-le | --list-exports")) {
         // Each switch pair must appear on its own line, starting with a tab and ending with a
         // newline.
         assertTrue(help.contains("\t" + sw + "\n"), sw);
      }
      assertTrue(help.contains("testona.exe -n filename [-q]"));
   }

   @Test
   void importAndExportOptionsAreKeyValuePairs() throws Exception {
      assertEquals(Map.of("filename", "a.png", "format", "png"),
         AbstractOptionSet.parseKeyValArgs("filename=a.png;format=png"));
      assertThrows(IllegalArgumentException.class, () -> AbstractOptionSet.parseKeyValArgs("filename"));
      // A pair with no '=' or with two of them throws IllegalArgumentException.
      assertThrows(IllegalArgumentException.class, () -> AbstractOptionSet.parseKeyValArgs("a=1=2"));

      // The import writes <input name up to its first dot>.testona beside the input
      Method createFileName = ImportOptionSet.class.getDeclaredMethod("createFileName", String.class);
      createFileName.setAccessible(true);
      // For data/domain.v2.cta the expected result is domain.testona in the same data directory.
      File input = new File(System.getProperty("java.io.tmpdir"), "data/domain.v2.cta");
      // Compared with an absolute path, so createFileName returns the name in absolute form.
      assertEquals(new File(input.getParentFile(), "domain.testona").getAbsolutePath(),
         createFileName.invoke(null, input.getPath()));
   }

   @Test
   void anImportGoesIntoTheOutputFileOnlyWhenThatFileExists(@TempDir File dir) throws Exception {
      // A .testona beside the input decides nothing once filename= names another output
      File input = new File(dir, "bike.mm");
      // createNewFile returns true only when the file did not exist before, so this also checks
      // that the fresh temporary directory holds no such file.
      assertTrue(new File(dir, "bike.testona").createNewFile());
      File named = new File(dir, "out/bike.testona");
      Method fill = ImportOptionSet.class.getDeclaredMethod("fillMindMapImportConfig", Map.class, Map.class, String.class);
      Method fillCta = ImportOptionSet.class.getDeclaredMethod("fillCtaImportConfig", Map.class, Map.class, String.class);
      fill.setAccessible(true);
      fillCta.setAccessible(true);
      // The mind-map and the CTA import must follow the same rule.
      for (Method m : List.of(fill, fillCta)) {
         Map<String, Serializable> configuration = new HashMap<String, Serializable>();
         m.invoke(new ImportOptionSet(), Map.of("filename", named.getPath()), configuration, input.getPath());
         assertEquals(named.getAbsolutePath(), OutputFileNameProp.get(configuration));
         // An explicit filename= output gets Overwrite, even though bike.testona already exists
         // beside the input.
         assertEquals(FileAlreadyExistsHandling.Overwrite, FileAlreadyExistsHandlingProp.get(configuration));
         // The same configuration map is filled again with no options; the existing bike.testona
         // beside the input now makes the handling ImportIntoFile.
         m.invoke(new ImportOptionSet(), Map.of(), configuration, input.getPath());
         assertEquals(FileAlreadyExistsHandling.ImportIntoFile, FileAlreadyExistsHandlingProp.get(configuration));
      }
   }
}
