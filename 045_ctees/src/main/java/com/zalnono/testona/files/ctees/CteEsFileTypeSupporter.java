/*
 * Detects and imports files in the CTE/ES format into an EMF resource. canLoad checks a three-line
 * header. loadResource parses the file with EsLoader into a model kept as the resource's first
 * content, then appends any diagram, named after the file's last URI segment. Saving always
 * throws.
 */
package com.zalnono.testona.files.ctees;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.util.DeserializationResult;
import com.zalnono.testona.util.ITestonaFileType;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.gmf.runtime.notation.Diagram;

/**
 * Supports the CTE/ES-Variant of the Testona-Files
 * This is basically to import old CTE/ES Files
 */
public class CteEsFileTypeSupporter implements ITestonaFileType
{
	/**
	 * Returns true only if the lines read are "#", then a line starting with "# CTE-File", then
	 * "#". A file with fewer lines passes the checks it reaches, so an empty file yields true.
	 */
	public boolean canLoad(Resource emfResource) throws IOException
	{
		FileReader fileReader = new FileReader(emfResource.getURI().toFileString());
		BufferedReader buf = new BufferedReader(fileReader);
		
		try
		{
			String line = "";
			int counter = 0;
			while((line = buf.readLine()) != null)
			{
				if(counter == 0 && !line.equals("#"))
				{
					buf.close();
					return false;
				}
				if(counter == 1 && !line.startsWith("# CTE-File"))
				{
					buf.close();
					return false;
				}
				if(counter == 2 && !line.equals("#"))
				{
					buf.close();
					return false;
				}
				// counter is the index of the next line, so reaching 3 means all three header
				// lines matched.
				if(++counter == 3)
				{
					break;
				}
			}
		}
		finally
		{
			fileReader.close();
			buf.close();
		}
		
		return true;
	}

	public void loadResource(Resource resource) throws IOException
	{
		URI diagramURI = resource.getURI();
		String diagramName = diagramURI.lastSegment();
			BufferedReader buf = null;
			try
			{
				buf = new BufferedReader(new FileReader(diagramURI.toFileString()));
				EsLoader loader = new EsLoader();
				DeserializationResult deserializationResult = loader.deserializeToInternal(buf);
				
				TestonaObject model = (TestonaObject)deserializationResult.model;
				// Replacing entry 0 keeps the model first, ahead of the diagram appended below.
				if(resource.getContents().size() > 0)
					resource.getContents().set(0, model);
				else
					resource.getContents().add(model);
				model.updateChildIdsAndTags();
				
				Diagram diagram = loader.deserializeToDiagram(deserializationResult);
				if (diagram != null)
				{
					resource.getContents().add(diagram);
					diagram.setName(diagramName);
				}
			}
			finally 
			{
				if(buf != null)
					buf.close();
			}
	}

	public void saveResource(Resource resource) throws IOException
	{
		// Callers get an unchecked exception here, not an IOException.
		throw new RuntimeException("NOT SUPPORTED");
	}
}
