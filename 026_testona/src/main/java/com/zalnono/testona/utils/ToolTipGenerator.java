package com.zalnono.testona.utils;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.textualtag.TextualTag;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.jface.preference.IPreferenceStore;

public class ToolTipGenerator 
{
	/**
	 * Generate a tooltip for a given GlobalSuperType element
	 * , based on its Tags, in consideration of the user preferences.
	 * Standard tags (attributes and textual) and custom tags are only shown
	 * when the corresponding preference is enabled.
	 * 
	 * @param actualElement Is the element for which the tooltip should be 
	 * generated, based on its Tags.
	 */
	@SuppressWarnings("nls")
	public static String getAToolTipString(GlobalSuperType actualElement)
	{
		Tag actualTag = null ;
		CustomTagWrapper tempWrappedTag = null ;
		Tag tempDataTag = null ;
		TextualTag tempTextualTag = null ;
		AttributesTag tempAttributesTag = null ;
		EList<Tag> allTags = null ;
		String descriptionTagText = null ;
		String attributesTagText = null ;
		String customTagName = null ;
		String customTagValue = null ;
		StringBuilder customToolTipPart = null ;
		boolean useStandardTags = false ;
		boolean useCustomTags = false ;
		String resultToolTipString = null ;
		
		/* Read preferences */
		IPreferenceStore  preferenceStore = TestonaDiagramEditorPlugin.getInstance().
																getPreferenceStore() ;
		// When both preferences are off, no tag is read at all and the result is null.
		useStandardTags = preferenceStore.getBoolean("StandardToolTip") ;
		useCustomTags = preferenceStore.getBoolean("CustomToolTip") ;
		
		/* Read Tags of the element. */
		allTags = actualElement.getTags() ;
		
		Iterator<Tag> tagIterator = allTags.iterator() ;
		while (tagIterator.hasNext())
		{
			// Each AttributesTag or TextualTag overwrites the previous text, so only the last of
			// each kind is shown. Custom tags accumulate in list order.
			actualTag = tagIterator.next() ;
				/* Process AttributesTag only when the user prefer the standard tags. */
				if (useStandardTags && (actualTag instanceof AttributesTag))
				{
					tempAttributesTag = (AttributesTag) actualTag ;
					attributesTagText = evaluateAnAttributeTag(tempAttributesTag) ;
				}
				/* Process TextualTag only when the user prefer the standard tags. */
				
				else if (useStandardTags && (actualTag instanceof TextualTag))
				{
					tempTextualTag = (TextualTag) actualTag ;
					descriptionTagText = tempTextualTag.getTextContent() ;
				}
				/* Custom Tags. */
				/* Process CustomTagWrapper only when the user prefer the CustomTags. */
				else if (useCustomTags && (actualTag instanceof CustomTagWrapper))
				{
					/* Read the type and value within the wrapped tag. */
					tempWrappedTag = (CustomTagWrapper) actualTag ;
					
					/* Get the values of the wrapped datatag. */
					customTagName = tempWrappedTag.getCustomType() ;
					// Reset for each tag, so a data tag of neither kind leaves an empty value and
					// that custom entry is skipped.
					customTagValue = "" ;
					tempDataTag = tempWrappedTag.getDataTag() ;
					
					/* Evaluate the datatag value. It can be a TextualTag or an AttributesTag. */
					if (tempDataTag instanceof TextualTag) 
					{
						tempTextualTag = (TextualTag) tempDataTag ;
						customTagValue = tempTextualTag.getTextContent() ;
					}
					else if (tempDataTag instanceof AttributesTag) 
					{
						tempAttributesTag = (AttributesTag) tempDataTag ;
						customTagValue = evaluateAnAttributeTag(tempAttributesTag) ;
					}
					
					/* Check values. Custom tag are only put, if the
					 * both type and value are non-empty. */
					if ((customTagName != null) && (!customTagName.isEmpty()) &&
						(customTagValue != null) && (!customTagValue.isEmpty()))
					{
						/* Check if a previous custom tag part already exists.
						 * If no custom tag part exists create a new one. */
						if ((customToolTipPart == null) || (customToolTipPart.length() == 0))
						{
							// For example, type "Owner" with value "QA" gives "Owner:\n\tQA", and
							// further entries follow on new lines.
							customToolTipPart = new StringBuilder(customTagName + ":\n\t" + customTagValue) ;
						}
						/* Extend the existing custom tag part by a new entry. */
						else
						{
							customToolTipPart.append("\n" + customTagName + ":\n\t" + customTagValue) ;
						}						
					}
				}
		}
		
		/* Generate the final tooltip with all available information. */
		{
			 /* No information by default -> tooltip will be empty. */
			resultToolTipString = null ;
			 /* Check the description text and attach it, if one exist. */
			if ((descriptionTagText != null) && (!descriptionTagText.isEmpty()))
			{
				// Sections always come in the order description, attributes, custom tags, joined
				// by single newlines.
				resultToolTipString = "Description:\n\t" + descriptionTagText ;
			}
			 /* Check the attributes text and attach it, if one exist. */
			if ((attributesTagText != null) && (!attributesTagText.isEmpty()))
			{
				if ((resultToolTipString == null) || (resultToolTipString.isEmpty()))
				{
					resultToolTipString = "Attributes:\n\t" + attributesTagText ;
				}
				else
				{
					resultToolTipString = resultToolTipString + "\n" +
							"Attributes:\n\t" + attributesTagText ;
				}
			}
			 /* Check the custom information tags and attach them, if one exist. */
			if ((customToolTipPart != null) && (customToolTipPart.length() != 0))
			{
				/* If tooltip already contains not empty information string -> add with new line.. */
				if ((resultToolTipString != null) && (!resultToolTipString.isEmpty()))
				{
					resultToolTipString = resultToolTipString + "\n" + customToolTipPart.toString() ;
				}
				else
				{
					resultToolTipString = customToolTipPart.toString() ;
				}
				
			}
		}
		
		// Null rather than an empty string when no section has content.
		return resultToolTipString ;
	}
	
	/**
	 * Generate a tooltip for a given AttributeTag.
	 * Example: attribute list [attribute1,value1], [attributes2,values2]...
	 * converted to string:  
	 *<pre>
	 * {@code 
	 * attribute1:    value1
	 * attribute2:    value2
	 * } 
	 *</pre>
	 * 
	 * @param attributesTag - attributes tags with the attribute list
	 * 
	 * @return the string with the newline separated attribute-value pairs.
	 */
	private static String evaluateAnAttributeTag(AttributesTag attributesTag)
	{
		String attributeName = "" ;
		String attributeValue = "" ;
		StringBuilder attributesString = null ;
		EMap<String, String> attributeValues = null ;
		
		// Entries are appended in the map's own order.
		attributeValues = attributesTag.getAttributes() ;
		Set<Map.Entry<String, String> > attributeMapSet = attributeValues.entrySet() ;
		
		/* Iterate over all attributes to add the attribute and value to the string. */
		for (Map.Entry<String, String> entry : attributeMapSet)
		{
			attributeName = entry.getKey() ;
			attributeValue = entry.getValue() ;
			
			/* Check values. Attributes are only put, if the
			 * both name and value are non-empty. */
			if ((attributeName == null) || (attributeName.isEmpty()) ||
				(attributeValue == null) || (attributeValue.isEmpty()))
			{
				// Empty or null names and values are dropped without a placeholder.
				continue ;
			}
			
			/* First entry in list -> Create the string object. */
			if ((attributesString == null) || (attributesString.length() == 0))
			{
				attributesString = new StringBuilder(attributeName + ":\t" + attributeValue) ;
			}
			/* Each further entry -> Extend the string object. */
			else
			{
				// For example, {a=1, b=2} gives "a:\t1\n\tb:\t2". The leading tab of later lines
				// lines them up under the caller's "\n\t" prefix.
				attributesString.append("\n\t" + attributeName + ":\t" + attributeValue) ;
			}
		}
			
		/* Provide list of attributes as string.
		 * Returns null if no attribute has been read. */
		if ((attributesString == null) || (attributesString.length() == 0))
		{
			// Null when the map is empty or every entry was skipped, so the caller omits the
			// attributes section.
			return null ;
		}
		else
		{
			return attributesString.toString() ;
		}
	}
	
}
