/*
 * Reads file type contributions from the Eclipse extension registry and creates each contributed
 * class, keeping only those that implement ITestonaFileType. One method lists their names, and the
 * other returns the instance registered under a given name.
 */
package com.zalnono.testona.util;

import com.zalnono.shared.logging.Logger;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.Platform;

public class FileTypes
{
	public static final String FILE_TYPE_EXTENSION_NAME = "Name";
	public static final String FILE_TYPE_EXTENSION_CLASS = "TestonaFileTypeClass";
	public static final String FILE_TYPE_READ_ONLY = "readOnly";

	public static final String CTE_FILE_TYPE_EXTENSION = "com.zalnono.testona.TestonaFileType";
	public static final String FILE_DIALOG_DESCRIPTION = "FileDialogDescription";
	public static final String FILE_EXTENSION = "FileExtension";

	
	public static List<String> getFileTypes()
	{
		List<String> result = new ArrayList<String>();
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
				CTE_FILE_TYPE_EXTENSION);
		try

		{
			for (IConfigurationElement e : config)

			{
				// Creates a new instance for every contribution on every call, even when only the
				// names are needed.
				Object o = e.createExecutableExtension(FILE_TYPE_EXTENSION_CLASS);

				String name = e.getAttribute(FILE_TYPE_EXTENSION_NAME);

				if (o instanceof ITestonaFileType)

				{
					// Contributions with an empty name are skipped.
					if(!name.isEmpty())
					{
						result.add(name);
					}
				}
			}
			return result;
		} 
		catch (CoreException e1) 
		{
			// A CoreException stops the loop, but the names gathered before it are still returned.
			Logger.error(e1);
		}
		
		return result;
	}
	
	
	public static ITestonaFileType getFileType(String query)
	{
		IConfigurationElement[] config = Platform.getExtensionRegistry().getConfigurationElementsFor(
				CTE_FILE_TYPE_EXTENSION);
		try

		{
			for (IConfigurationElement e : config)

			{
				Object o = e.createExecutableExtension(FILE_TYPE_EXTENSION_CLASS);

				String name = e.getAttribute(FILE_TYPE_EXTENSION_NAME);

				if (o instanceof ITestonaFileType)

				{
					// The first match in registry order wins, so later contributions with the same
					// name are never reached.
					if((!name.isEmpty()) && name.equals(query))
					{
						return (ITestonaFileType)o;
					}
				}
			}
			return null;
		} 
		catch (CoreException e1) 
		{
			Logger.error(e1);
		}
		
		return null;
	}
	
}
