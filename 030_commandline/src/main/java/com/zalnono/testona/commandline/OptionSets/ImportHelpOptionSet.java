/*
 * Answers the import-help command: with an importer name it shows a dialog holding a usage example
 * and per-option help for that importer, and without one it hands the same command line to a new
 * ListImportsOptionSet. The base class drives the flow, calling validateArguments for each parsed
 * option and doRun to act. Both methods compare parsed options against the two Option fields built
 * in the constructor. Unless noquit is present, the application is closed once the help has been
 * shown.
 */
package com.zalnono.testona.commandline.OptionSets;

import com.zalnono.testona.commandline.utilities.CommandLineUtil;
import com.zalnono.testona.commandline.utilities.MessageDialog;
import com.zalnono.testona.commandline.utilities.ValidationException;
import com.zalnono.testona.imports.ImportUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.OptionBuilder;
import org.eclipse.swt.widgets.Display;

public class ImportHelpOptionSet extends AbstractOptionSet {
	private Option importHelpOpt;
	private Option noquitOpt;

	/**
	 * Help entries shown, in this order, when mindmap is requested; ctaOptions does the same for
	 * cta and adds the connect-with-root entry.
	 */
	private static final List<HelpOption> mindmapOptions = Arrays.asList(HelpOption.MINDMAP_FILENAME,
			HelpOption.MINDMAP_IMPORTSTYLE);
	
	private static final List<HelpOption> ctaOptions = Arrays.asList(HelpOption.CTA_FILENAME,
			HelpOption.CTA_IMPORTSTYLE,
			HelpOption.CONNECT_WITH_ROOT);


	/**
	 * OptionBuilder keeps pending settings in static state that create consumes and resets, so
	 * each group of builder calls must directly precede its own create call or the settings land
	 * on the wrong option.
	 */
	public ImportHelpOptionSet()
	{
		OptionBuilder.withLongOpt("import-help");
		OptionBuilder.withDescription("import options help");
		OptionBuilder.hasOptionalArg();
		this.importHelpOpt = OptionBuilder.create("ih");
		
		OptionBuilder.withLongOpt("noquit");
		OptionBuilder.withDescription("don't quit after performing the action");
		this.noquitOpt = OptionBuilder.create("nq");
	}
	
	@Override
	protected void doRun(CommandLine cmdLine) { 
		// Quitting is the default here; only noquit turns it off.
		boolean quit = true;
		String importerName = null;
		
		for (Option opt : cmdLine.getOptions()) {
			if(opt.equals(this.noquitOpt)) {
				quit = false;
			} else if (opt.equals(this.importHelpOpt)) {
				// Stays null when the option was given without an argument, which selects the
				// listing branch below.
				importerName = opt.getValue();
			}
		}
		
		StringBuilder sb = new StringBuilder();
		
		if(importerName == null) {
			ListImportsOptionSet listImportOptionSet = new ListImportsOptionSet();
			listImportOptionSet.doRun(cmdLine);
		}
		else {
			// Names are compared ignoring case, so "MindMap" takes this branch; an importer that
			// passed validation but is neither mindmap nor cta gets a dialog with an empty body,
			// since nothing is appended for it.
			if(importerName.equalsIgnoreCase("mindmap")) {
				sb.append(HelpOptionUtils.getExampleHelp("testona.exe -i mindmap \"c:\\file.mm\" -io filename=\"c:\\file.testona\";importstyle=true"));
				
				mindmapOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
			}
			else if(importerName.equalsIgnoreCase("cta")) {
				sb.append(HelpOptionUtils.getExampleHelp("testona.exe -i cta \"c:\\file.cta\" -io filename=\"c:\\file.testona\";importstyle=true;connectwithroot=false"));
				
				ctaOptions.forEach(o -> sb.append(HelpOptionUtils.getOptionHelp(o)));
			}

			new MessageDialog(Display.getDefault().getActiveShell(), "Import Options for " + importerName, sb.toString()).open();
		}
		
		if(quit) {
			CommandLineUtil.closeApplication();
		}
	}  
	  
	  @Override
	  protected void validateArguments(Option opt, CommandLine cmdLine) throws ValidationException, NullPointerException {
	    // A null option is rejected up front with a NullPointerException; options other than these
	    // two are accepted without checks.
	    Objects.requireNonNull(opt, "The Option cannot be null!");
	    
	    if (opt.equals(this.importHelpOpt))
	    {
	      validateImportHelpOption(opt);
	    }
	    else if (opt.equals(this.noquitOpt))
	    {
	      validateNoquitOption(opt);
	    }
	  }

	  
	  private void validateImportHelpOption(Option opt) throws ValidationException
	  {
	    // Accepts zero or one argument; with one, the value must equal a name from ImportUtil
	    // ignoring case, so "CTA" passes when "cta" is registered.
	    if (opt.getValuesList().isEmpty() || opt.getValuesList().size() == 1)
	    {
	    	String arg = opt.getValue();
	    	
	    	if(arg != null) {
	    		List<String> importerNames = ImportUtil.getImporterNames();
	    		
	    		boolean found = false;
	    		for(String importerName : importerNames) {
	    			if(arg.equalsIgnoreCase(importerName)) {
	    				found = true;
	    				break;
	    			}	    			
	    		}
	    		
	    		if(!found) {
	    			throw new ValidationException(arg + " is not a valid importer name.");
	    		}
	    	}
	    }
	    else
	    {
	      throw new ValidationException("The option -" + this.importHelpOpt.getOpt() + "/--"
	          + this.importHelpOpt.getLongOpt() + " can take either no argument or alternatively the name of an importer.");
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
	public List<Option> getRequiredOptions() {
		// Import-help is what selects this set, so it is required; noquit is the only optional
		// option.
		return Arrays.asList(this.importHelpOpt);
	}

	@Override
	public List<Option> getOptionalOptions() {
		return Arrays.asList(this.noquitOpt);
	}

	@Override
	public String getIdentifier() {
		return "ih";
	}

	@Override
	public String getDescription() {
		return "Display the available import options for the given importer."
				+ " If no exporter is specified, a list of importer names is displayed."
				+ " If the --noquit option is provided, TESTONA does not exit after executing the command.";
	}

	@Override
	public List<String> getSyntax() {
		return Arrays.asList(
				"testona.exe -ih [importername] [-nq]",
				"testona.exe --import-help [importername] [--noquit]");
	}

	@Override
	public List<String> getExamples() {
		return Arrays.asList(
				"testona.exe -ih",
				"testona.exe -ih mindmap -nq");
	}

}
