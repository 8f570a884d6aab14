/*
 * Shows a dialog listing the exporter names from ExportHelpOptionSet.SUPPORTED_EXPORTERS, one
 * bulleted lower-case line each, followed by a pointer to export-help. Validation only checks that
 * neither option carries an argument. After the dialog, doRun closes the application unless noquit
 * is on the command line.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.eclipse.swt.widgets.Display;

	public class ListExportsOptionSet extends AbstractOptionSet
	{
	  private Option listExportsOpt;
	  private Option noquitOpt;
	  
	  /**
	   * OptionBuilder keeps pending settings in static state until create, so each option's
	   * builder calls stay grouped directly before its create call.
	   */
	  @SuppressWarnings("static-access")
	  public ListExportsOptionSet()
	  {
	    OptionBuilder.withLongOpt("list-exports");
	    OptionBuilder.withDescription("list exports");
	    this.listExportsOpt = OptionBuilder.create("le");
	    
	    OptionBuilder.withLongOpt("noquit");
		OptionBuilder.withDescription("don't quit after performing the action");
		this.noquitOpt = OptionBuilder.create("nq");
	  }

	  @Override
	  protected void doRun(CommandLine cmdLine) 
	  { 	  
		  // Closing is the default; noquit is the only way to keep the application open.
		  boolean quit = true;
		  for (Option opt : cmdLine.getOptions()) 
		  {
			  if (opt.equals(this.noquitOpt)) 
			  {
				  quit = false;
			  }
		  }
	    
	    StringBuilder sb = new StringBuilder();
	    
        // The names are read from ExportHelpOptionSet, so an exporter added to that list also
        // appears here.
        List<String> exporterNames = ExportHelpOptionSet.SUPPORTED_EXPORTERS;           
        
        sb.append("The following exporters are available:\n\n");
        
        for (int i = 0; i < exporterNames.size(); i++)
        {  
        	String exporterName = exporterNames.get(i);
            
        	sb.append("\t- " + exporterName.toLowerCase());
        	
        	// A newline goes between entries but not after the last, so ["A", "B"] yields "\t-
        	// a\n\t- b" before the appended "\n\n" and the hint line.
        	if(i+1 < exporterNames.size()) sb.append("\n");
        }
        
        sb.append("\n\n");
        sb.append("Use \"testona.exe --export-help [exportername]\" to get help for an exporter. \n");
        
	    new MessageDialog(Display.getDefault().getActiveShell(), "Exporter List", sb.toString()).open();
	    
	    if (quit) 
	    {
			CommandLineUtil.closeApplication();
		}
	  }
	  
	  @Override
	  protected void validateArguments(Option opt, CommandLine cmdLine) throws ValidationException
	  {
	    // Options other than these two are accepted without checks.
	    if (opt.equals(this.listExportsOpt))
	    {
	      validateListExports(opt);
	    }
	    else if (opt.equals(this.noquitOpt)) 
	    {
	    	validateNoquitOption(opt);
	    }
	  }
	  
	  /**
	   * Both options are plain flags; any value attached to them is rejected.
	   */
	  private void validateListExports(Option opt) throws ValidationException
	  {
	    if( !opt.getValuesList().isEmpty()) 
	    {
	    	throw new ValidationException("The option -" + this.listExportsOpt.getOpt() + "/--"
	    			+ this.listExportsOpt.getLongOpt() + " takes no arguments.");
	    }
	  }
	  
	  private void validateNoquitOption(Option opt) throws ValidationException
	  {
	    if (!opt.getValuesList().isEmpty())
	    {
	      throw new ValidationException("The option -" + this.noquitOpt.getOpt() + "/--"
	    	          + this.noquitOpt.getLongOpt() + " takes no arguments.");
	    }
	  }

	  @Override
	  public List<Option> getRequiredOptions()
	  {
	    // List-exports selects this set and is required; noquit is the only optional option.
	    List<Option> result = new ArrayList<Option>();
	    result.add(this.listExportsOpt);
	    return result;
	  }

	  @Override
	  public List<Option> getOptionalOptions()
	  {
	    List<Option> result = new ArrayList<Option>();
	    result.add(this.noquitOpt);
	    return result;
	  }

	  @Override
	  public String getIdentifier()
	  {
	    return "le";
	  }

	  @Override
	  public String getDescription()
	  {
	    return "List the the available exports. If the --noquit option is provided, TESTONA does not exit after executing the command.";
	  }

	  @Override
	  public List<String> getSyntax()
	  {
	    List<String> result = new ArrayList<String>();
	    result.add("testona.exe -le [-nq]");
	    result.add("testona.exe --list-exports [--noquit]");

	    return result;
	  }

	  @Override
	  public List<String> getExamples()
	  {
	    List<String> result = new ArrayList<String>();
	    result.add("testona.exe -le");
	    result.add("testona.exe -le -nq");
	    
	    return result;
	  }

	}
