/*
 * Runs a file import from the command line: the import option names the importer and the input
 * file, the optional import-options string overrides settings, and quit closes the application
 * afterwards. Validation builds the full configuration and asks the chosen importer to check it,
 * so bad keys or values are reported before doRun. doRun builds the configuration again through
 * createImportConfiguration, which starts from the importer's defaults, derives the output path
 * from the input file, applies key/value pairs for mindmap or cta, and decides between importing
 * into an existing output file and writing a new one. getImporterName maps the typed name to the
 * registered spelling for all of these.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;
import com.zalnono.testona.imports.FileAlreadyExistsHandling;
import com.zalnono.testona.imports.IImporter;
import com.zalnono.testona.imports.ImportUtil;
import com.zalnono.testona.imports.configproperties.ConnectWithRootProp;
import com.zalnono.testona.imports.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.imports.configproperties.ImportStyleProp;
import com.zalnono.testona.imports.configproperties.InputFileNameProp;
import com.zalnono.testona.imports.configproperties.OutputFileNameProp;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.eclipse.swt.widgets.Display;

public class ImportOptionSet extends AbstractOptionSet
{
  /**
   * Takes exactly two values, importer name then input file path; other methods find it by
   * scanning the parsed options with equals.
   */
  private Option importOpt;
  /**
   * One string holding all importer settings, which parseKeyValArgs turns into a key/value map.
   */
  private Option importOptionsOpt;
  private Option quitOpt;
  
  /**
   * Each builder sequence must end with its own create call because OptionBuilder holds pending
   * settings in static state.
   */
  @SuppressWarnings("static-access")
  public ImportOptionSet()
  {
    OptionBuilder.withLongOpt("import");
    OptionBuilder.withDescription("import document");
    OptionBuilder.hasArgs(2);
    this.importOpt = OptionBuilder.create("i");
    
    OptionBuilder.withLongOpt("import-options");
    OptionBuilder.withArgName("import options");
    OptionBuilder.hasArgs(1);
    OptionBuilder.withDescription("import options");
    OptionBuilder.withValueSeparator();
    this.importOptionsOpt = OptionBuilder.create("io");
    
    OptionBuilder.withLongOpt("quit");
	OptionBuilder.withDescription("quit after performing the action");
	this.quitOpt = OptionBuilder.create("q");
  }
  
  @Override
  protected void doRun(CommandLine cmdLine)
  {
	  String importerName = null;
	  Map<String, Serializable> configuration = null;
	  // Unlike the help sets, the default here is to stay open; only quit closes.
	  boolean quit = false;
	  
	  for(Option opt : cmdLine.getOptions()) 
	  {
	      if(opt.equals(this.importOpt))
	      {
	    	  try
	          {
	              // A bad importer name is only logged here; createImportConfiguration repeats the
	              // lookup, and its failure then ends the run before any importer is fetched.
	              importerName = getImporterName(cmdLine);
	          } catch (ValidationException e)
	          {
	              Logger.error(e);
	          }
	      }
	      else if(opt.equals(this.importOptionsOpt))
	      {
	          try
			  {
				  configuration = createImportConfiguration(opt, cmdLine);
			  } catch (ValidationException e)
	          {
	        	  Logger.error(e);
	        	  return;
	          }
	      }
	      else if(opt.equals(this.quitOpt)) 
		  {
	    	  quit = true;
		  }
      }
	
    	
		// Without an import-options argument the configuration comes from defaults alone, passing
		// null so no key/value pairs are applied.
		if(configuration == null)
		{
			try 
			{
				configuration = createImportConfiguration(null, cmdLine);
			} catch (ValidationException e)
	        {
	        	Logger.error(e);
	        	return;
	        }
		}
		    	
		IImporter importer = ImportUtil.getImporter(importerName);
		
		try
		{
			importer.runImport(configuration);
		}
		catch (Exception e)
		{
		    // An import failure is reported in a dialog and the log, then the application is
		    // closed.
		    StringBuffer sb = new StringBuffer();
		    sb.append("An exception occurred during the import:\n\n");
		    sb.append("\t" + e.getMessage() + "\n\n");
		    sb.append("For more information, use \"testona.exe --help\".");

		    new MessageDialog(Display.getDefault().getActiveShell(), "Import Error", sb.toString()).open();
      Logger.error(e);
		    CommandLineUtil.closeApplication();
		}
		
		if(quit) 
		{
			// With quit, the active editor, if any, is saved and closed before shutdown.
			ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
			
			if(editor != null) 
			{
				EditorHelper.saveEditor(EditorHelper.getActiveTestonaEditor());
				EditorHelper.closeEditor(editor);
			}
			
			CommandLineUtil.closeApplication();
		}
	}
  
  @Override
  protected void validateArguments(Option opt, CommandLine cmdLine) throws ValidationException
  {
    // Options other than these three are accepted without checks.
    if (opt.equals(this.importOpt))
    {
      validateImportOption(opt, cmdLine);
    }
    else if (opt.equals(this.importOptionsOpt))
    {
      validateImportOptionsOption(opt, cmdLine);
    }
    else if (opt.equals(this.quitOpt))
    {
      validateQuitOptions(opt);
    }
  }
  
  
  private void validateImportOption(Option opt, CommandLine cmdLine)
      throws ValidationException
  {
    String[] args = opt.getValues();
    
    if(args.length != 2) 
    {
    	throw new ValidationException("The option -" + this.importOpt.getOpt() + "/--"
    			+ this.importOpt.getLongOpt() + " must have the name of a valid importer and the file to be imported as arguments.");
    }

    // Called only for its exception: it throws when the first value is not a registered importer
    // name.
    getImporterName(cmdLine);
  }
  
  private void validateImportOptionsOption(Option opt, CommandLine cmdLine)
      throws ValidationException
  {
	  // Building the configuration already rejects unknown keys and non-boolean values; the
	  // importer's validateConfiguration then checks the result, and its IllegalArgumentException
	  // is rethrown as a ValidationException so callers handle one exception type.
	  Map<String, Serializable> configuration = createImportConfiguration(opt, cmdLine);
	  
	  String importerName = this.getImporterName(cmdLine);
	  
	  List<String> importers = ImportUtil.getImporterNames();
	  
	  for(String name : importers) {
		  if(name.equalsIgnoreCase(importerName)) {
			  IImporter importer = ImportUtil.getImporter(name);
			  
			  try 
			  {
				  importer.validateConfiguration(configuration);
			  }
			  catch (IllegalArgumentException e) 
			  {
				  throw new ValidationException(e.getMessage());
			  }
		  }
	  }
  }
  
  /**
   * opt is null when no import-options argument was given; argMap then stays empty and only
   * defaults and derived file names apply. Importers other than mindmap and cta keep their default
   * configuration unchanged, and supplied pairs are not applied to them.
   */
  private Map<String, Serializable> createImportConfiguration(Option opt, CommandLine cmdLine) throws ValidationException {
	  Map<String, String> argMap = new HashMap<String, String>();
	  
	  if(opt != null) {
	      String[] args = opt.getValues();
	      	    
		    if(args.length != 1) 
		    {
		    	throw new ValidationException("The option -" + this.importOptionsOpt.getOpt() + "/--"
		    			+ this.importOptionsOpt.getLongOpt() + " must provide the import options as its argument.");
		    }
		    
		    String optionsString = args[0];
		    
		    argMap = parseKeyValArgs(optionsString);
	  }
    
    
    String importerName = getImporterName(cmdLine);
    IImporter importer = ImportUtil.getImporter(importerName);
    
    Map<String, Serializable> configuration = importer.getDefaultConfiguration();
    
    String fileToImport = null;
    
    for(Option o : cmdLine.getOptions()) 
    {
    	if(o.equals(this.importOpt))
    	{
    		// The second value of the import option is the input file, made absolute against the
    		// working directory, e.g. "domain.cta" run from c:\data becomes "c:\data\domain.cta".
    		fileToImport = new File(o.getValue(1)).getAbsolutePath();
    		break;
    	}
    }
    
    if(importerName.equalsIgnoreCase("mindmap")) {
    	fillMindMapImportConfig(argMap, configuration, fileToImport);
    }
    else if(importerName.equalsIgnoreCase("cta")) {
    	fillCtaImportConfig(argMap, configuration, fileToImport);
    }

    
    return configuration;
  }
  
  /**
   * Defaults are set first so pairs in argMap can override them: output is the input path with a
   * .testona extension and style import is off. Keys and boolean values match ignoring case; any
   * key other than filename or importstyle raises a ValidationException.
   */
  private void fillMindMapImportConfig(Map<String, String> argMap, Map<String, Serializable> configuration, String fileToImport) throws ValidationException {
	  InputFileNameProp.set(configuration, fileToImport);
	  OutputFileNameProp.set(configuration, createFileName(fileToImport));
	  ImportStyleProp.set(configuration, false);
	  InputFileNameProp.set(configuration, fileToImport);
	  
	      
		for(Map.Entry<String, String> argEntry : argMap.entrySet()) {
	        if(argEntry.getKey().equalsIgnoreCase("filename")) 
	        {
	        	String fileName = argEntry.getValue();
	        	// A relative filename is resolved against the working directory, not against the
	        	// input file's folder.
	        	String fullFileName = new File(fileName).getAbsolutePath();
	        	OutputFileNameProp.set(configuration, fullFileName);
	        }
	        else if(argEntry.getKey().equalsIgnoreCase("importstyle")) 
	        {
	        	// Only true or false pass, so a value such as "yes" is rejected instead of
	        	// silently becoming false through Boolean.valueOf.
	        	if(argEntry.getValue().equalsIgnoreCase("true") || argEntry.getValue().equalsIgnoreCase("false")) 
	        	{
		        	boolean importStyle = Boolean.valueOf(argEntry.getValue());
		        	ImportStyleProp.set(configuration, importStyle);
	        	}
	        	else throw new ValidationException("The " + argEntry.getKey() +" argument must be either true or false.");
	        }
	        else 
	        {
	        	throw new ValidationException(argEntry.getKey() + " is not a valid argument name for the mindmap importer.");
	        }
		}
	  // An existing target .testona file (after any filename pair) is imported into rather than
	  // replaced. Otherwise a new file is written.
	  if(new File(OutputFileNameProp.get(configuration)).exists()) {
		  FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.ImportIntoFile);
	  } else {
		  FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.Overwrite);
	  }
  }
  
/**
 * Same steps as the mindmap variant plus connectwithroot, which defaults to true and accepts only
 * true or false.
 */
private void fillCtaImportConfig(Map<String, String> argMap, Map<String, Serializable> configuration, String fileToImport) throws ValidationException {
	  InputFileNameProp.set(configuration, fileToImport);
	  OutputFileNameProp.set(configuration, createFileName(fileToImport));
	  ImportStyleProp.set(configuration, false);
	  ConnectWithRootProp.set(configuration, true);
	  
	      
		for(Map.Entry<String, String> argEntry : argMap.entrySet()) {
	        if(argEntry.getKey().equalsIgnoreCase("filename")) 
	        {
	        	String fileName = argEntry.getValue();
	        	String fullFileName = new File(fileName).getAbsolutePath();
	        	OutputFileNameProp.set(configuration, fullFileName);
	        }
	        else if(argEntry.getKey().equalsIgnoreCase("importstyle")) 
	        {
	        	if(argEntry.getValue().equalsIgnoreCase("true") || argEntry.getValue().equalsIgnoreCase("false")) 
	        	{
		        	boolean importStyle = Boolean.valueOf(argEntry.getValue());
		        	ImportStyleProp.set(configuration, importStyle);
	        	}
	        	else throw new ValidationException("The " + argEntry.getKey() +" argument must be either true or false.");
	        }
	        else if(argEntry.getKey().equalsIgnoreCase("connectwithroot")) 
	        {
	        	if(argEntry.getValue().equalsIgnoreCase("true") || argEntry.getValue().equalsIgnoreCase("false")) 
	        	{
		        	boolean connectWithRoot = Boolean.valueOf(argEntry.getValue());
		        	ConnectWithRootProp.set(configuration, connectWithRoot);
	        	}
	        	else throw new ValidationException("The " + argEntry.getKey() +" argument must be either true or false.");
	        }
	        else 
	        {
	        	throw new ValidationException(argEntry.getKey() + " is not a valid argument name for the cta importer.");
	        }
		}
	  // As for mindmap, the check runs after the loop, so the output name after any filename
	  // override is the one tested.
	  if(new File(OutputFileNameProp.get(configuration)).exists()) {
		  FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.ImportIntoFile);
	  } else {
		  FileAlreadyExistsHandlingProp.set(configuration, FileAlreadyExistsHandling.Overwrite);
	  }
}
  
  private void validateQuitOptions(Option opt) throws ValidationException
  {
    if (!opt.getValuesList().isEmpty())
    {
      throw new ValidationException("The option -" + this.quitOpt.getOpt() + "/--"
  	          + this.quitOpt.getLongOpt() + " takes no arguments.");
    }
  }
  
  /**
   * Returns the absolute parent folder with a trailing separator, e.g. "c:\data\domain.cta" gives
   * "c:\data\".
   */
  private static String getFolderName(String fileName) {
	  // Making the path absolute before getParentFile matters: a bare name such as "domain.cta"
	  // has no parent as given, but its absolute form has the working directory as parent.
	  File f = new File(fileName);
	  return new File(f.getAbsolutePath()).getParentFile().getAbsolutePath() + File.separator;
  }
  
  /**
   * Builds the default output path: the input's folder plus its name with everything from the
   * first dot replaced by .testona. Example: "c:\data\my.model.cta" gives "c:\data\my.testona"; a
   * name without a dot is kept with no extension.
   */
  private static String createFileName(String fileName) {
	    File f = new File(fileName);
	    String result = getFolderName(fileName);
	    result += f.getName().replaceAll("\\..+$", ".testona");
	    return result;
  }
  
  @Override
  public List<Option> getRequiredOptions()
  {
    List<Option> result = new ArrayList<Option>();
    result.add(this.importOpt);
    return result;
  }

  @Override
  public List<Option> getOptionalOptions()
  {
    List<Option> result = new ArrayList<Option>();
    result.add(this.importOptionsOpt);
    result.add(this.quitOpt);
    return result;
  }

  @Override
  public String getIdentifier()
  {
    return "i";
  }

  @Override
  public String getDescription()
  {
    return "Import a file into TESTONA. If the --quit option is provided, TESTONA exits after executing the command.";
  }

  @Override
  public List<String> getSyntax()
  {
    List<String> result = new ArrayList<String>();
    result.add("testona.exe -i importtype inputfilename -io importoptions [-q]");
    result.add("testona.exe --import importtype inputfilename --import-options importoptions [--quit]");

    return result;
  }

  @Override
  public List<String> getExamples()
  {
    List<String> result = new ArrayList<String>();
    result.add("testona.exe -i cta domain.cta -io -q");
    result.add("testona.exe -i mindmap domain.mmap -io filename=import.testona");
    
    return result;
  }
  
  /**
   * Finds the import option among the parsed options and returns the registered spelling of its
   * first value, matched ignoring case. An unknown name yields a message listing all names in
   * lower case; a command line without the import option gets an IllegalStateException instead.
   */
  private String getImporterName(CommandLine cmdLine)
      throws ValidationException
  {
    Option opt = null;
    
    for(Option o : cmdLine.getOptions()) 
    {
    	if(o.equals(this.importOpt))
    	{
    		opt = o;
    		break;
    	}
    }
    
    if(opt != null) 
    {
    	String paramImporterName = opt.getValues()[0];
    	List<String> importerNames = ImportUtil.getImporterNames();

    	if(paramImporterName != null) 
        {
        	for(String importerName : importerNames) 
        	{
        		if(importerName.equalsIgnoreCase(paramImporterName)) 
        			return importerName;
        	}
        }  
        
        StringBuilder sb = new StringBuilder();
        sb.append("The importer name " + paramImporterName + " is not valid. Valid importer names are ");
        
        for (int i = 0; i < importerNames.size(); i++)
        {
        	sb.append(importerNames.get(i).toLowerCase());
        	
        	// A comma follows every name but the last two, " and " follows the second to last: for
        	// [A, B, C], i=0 adds ", ", i=1 adds " and ", i=2 adds nothing, giving "a, b and c".
        	if(i + 2 < importerNames.size()) sb.append(", ");
        	else if(i + 1 < importerNames.size()) sb.append(" and ");
        }
          
        sb.append(".");
        
        throw new ValidationException(sb.toString());
    }
    else throw new IllegalStateException();
  }
}
