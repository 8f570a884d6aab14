/*
 * Copies tag values between a Testona model object and a Quality Center (ALM) element in either
 * direction, using one map from tag type to attribute name for each element class. mapElement is
 * the entry point. When exporting, it clears every mapped attribute and then writes each tag's
 * value into it. Several tags sharing the description or comments attribute get one "-- type"
 * block each, and HTML-enabled attributes are wrapped in a body and have their newlines turned
 * into <br>. When importing, it first adds any mapped tags that are missing, then copies or parses
 * the blocks back into the tags, downloads attachments, and rebuilds marks from test
 * specifications or design steps. The mapping tables, the client and the model root set through
 * setTestonaObject are shared by all of these steps.
 */
package com.zalnono.testona.qualitycenter.model;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.enumtag.EnumTag;
import com.zalnono.testona.file.tag.filetag.FileTag;
import com.zalnono.testona.file.tag.filetag.UriPath;
import com.zalnono.testona.qualitycenter.view.AttributeMappingPage;
import com.zalnono.testona.tag.file.FileTagUtils;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.testresult.ResultType;
import com.zalnono.testona.testresult.TestResult;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.HtmlUtils;
import com.zalnono.testona.utils.EditorHelper;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

public class QCAttributeMapper implements Serializable
{
	/**
	 * These two attribute names are the only ones isSimpleMapping lets several tags share; every
	 * other attribute maps to exactly one tag.
	 */
	private static final String QC_ATT_COMMENTS = "Kommentare";
	private static final String QC_ATT_DESCRIPTION = "Beschreibung";
	private static final char NEW_LINE = '\n';
	private static final String TAB_TO_8_SPACES = "        ";
	private static final String HTML_START = "<html><body>";
	private static final String HTML_END = "</body></html>";
	private static final String HMTL_TAG_BR = "<br>";
	
	/**
	 * A single character that stands in for CRLF line breaks when a test specification is
	 * exported, and is split on again in getReferencedClassesFromTestSpec.
	 */
	private static final String TESTSPEC_SEPARATOR = Character.toString('\u00BB');

	private TestCaseSpecification.ParamValue dataStructure;
	private static final long serialVersionUID = 1L;

	/**
	 * Each tag block inside a shared attribute starts with this delimiter followed by the tag type
	 * and a newline, for example "-- Notes\n".
	 */
	private static final String TAG_LINE_DELIMITER = "-- ";

	/**
	 * Keyed by the exact runtime class of the element, because mapElement looks it up with
	 * element.getClass(); a subclass does not fall back to a mapping registered for its
	 * superclass.
	 */
	private Map<Class<? extends QCElement>, Map<String, String>> tagToAttributeMaps = new HashMap<Class<? extends QCElement>, Map<String,String>>();
	/**
	 * Attribute names, per element class, whose exported value is wrapped in the HTML body
	 * markers; isAttributeHtmlEnabled reads this without a null check.
	 */
	private Map<Class<? extends QCElement>, Set<String>> htmlEnabledAttributes = new HashMap<Class<? extends QCElement>, Set<String>>();
	
	private boolean mapQcTestToTestonaTestCase;
	private String qcTestToTestonaTestCaseTagName;
	private QCClient qcClient;
	
	@SuppressWarnings("unused")
	private QCAttributeNameMapper attributeNameMapper;
	
	private AttributeMappingState attributeMappingState;
	
	/**
	 * Model root used to find leaf classes when marks are rebuilt and to locate the model file's
	 * directory for attachments; it must be set before mapElement imports test specs, design steps
	 * or attachments.
	 */
	private TestonaObject testonaObject;
	
	public QCAttributeMapper(QCClient qcClient)
	{
		this.qcClient = qcClient;
	}

	public boolean getMapQcTestToTestonaTestCase()
	{
		return mapQcTestToTestonaTestCase;
	}
	
	public void setMapQcTestToTestonaTestCase(boolean mapQcTestToTestonaTestCase)
	{
		this.mapQcTestToTestonaTestCase = mapQcTestToTestonaTestCase;
	}
	
	public String getQcTestToTestonaTestCaseTagName()
	{
		return qcTestToTestonaTestCaseTagName;
	}
	
	public void setQcTestToTestonaTestCaseTagName(String qcTestToTestonaTestCaseTagName)
	{
		this.qcTestToTestonaTestCaseTagName = qcTestToTestonaTestCaseTagName;
	}
	
	/**
	 * Maps a tag type to an ALM attribute for the given QC element class
	 * @param clazz the QC element class
	 * @param tagType the tag type
	 * @param attributeName the name of the ALM attribute of the qcElement of clazz
	 */
	public void setMapping(Class<? extends QCElement> clazz, String tagType, String attributeName) 
	{
		// The inner map is created on first use; calling again with the same tagType replaces the
		// earlier attribute name.
		Map<String, String> tagToAttributeMap = tagToAttributeMaps
				.get(clazz);
		
		if(tagToAttributeMap == null)
		{
			//Creates a new mapping
			tagToAttributeMap = new HashMap<String, String>();
			tagToAttributeMaps.put(clazz, tagToAttributeMap);
		}
		tagToAttributeMap.put(tagType, attributeName);
	}
	
	public Map<String, String> getMapping(Class<? extends QCElement> clazz)
	{
		// Also creates and stores an empty map when none exists, so the returned map is the live
		// one and edits made through it change what mapElement uses.
		Map<String, String> mapping = tagToAttributeMaps
				.get(clazz);
		if (mapping == null)
		{
			mapping = new HashMap<String, String>();
			tagToAttributeMaps.put(clazz, mapping);
		}
		return mapping;
	}

	public void clearMappings()
	{
		// The HTML-enabled attribute sets are kept; only the tag mappings and the test-case flag
		// and tag name are reset.
		tagToAttributeMaps.clear();
		qcTestToTestonaTestCaseTagName = null;
		mapQcTestToTestonaTestCase = false;
	}
	
	private boolean containsTag(EList<Tag> tags, String tagName)
	{
		// Matches by tag type, so a tag counts as present if any tag of that type exists.
		for (Tag tag : tags)
		{
			if(tag.getTagType().equals(tagName))
			{
				return true;
			}
		}
		return false;
	}

	private boolean isSimpleMapping(Map<String, String> tagToAttributeMap, String attributeName)
	{
		// Determine if this is a simple mapping: Tag <-> Custom Attribute, or
		// some more complicated mapping. Only description and comments can be
		// shared by more than one tag.
		int count = 0;
		// Returns true as soon as attributeName is found as a non-shared attribute, and false once
		// a shared attribute is found twice. For example, with A and B both mapped to
		// "Beschreibung" the result is false, but with only A mapped there it is true. A null or
		// unmapped name also gives true.
		for (String attribute : tagToAttributeMap.values())
		{
			if (attribute.equals(attributeName))
			{
				if (!attribute.equals(QC_ATT_DESCRIPTION) && !attribute.equals(QC_ATT_COMMENTS))
				{
					return true;
				}
				count++;
			}
			if (count > 1)
			{
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Takes the block of one tag out of a shared attribute. The block starts at "-- type" and ends
	 * at the next "-- ", or else before the last HTML end marker, or else at the end of the text.
	 * Example: "<html><body>-- A<br>x<br><br>-- B<br>y</body></html>" with type A yields "--
	 * A<br>x<br><br>", which trimming reduces to "x".
	 */
	private void parseTagContentFromAttribute(TextualTag tag, String tagType, String content) 
	{
		boolean lastAttribute = false;
		int tagStartIndex = content.indexOf(TAG_LINE_DELIMITER+tagType);
		if(tagStartIndex == -1)
		{
			return;
		}
		int tagEndIndex = content.indexOf(TAG_LINE_DELIMITER, tagStartIndex
				+ TAG_LINE_DELIMITER.length());
		if (tagEndIndex == -1)
		{
			// the current tag is the last one in the attribute, so its
			// content ends at HTML_END or at the end of the attribute
			tagEndIndex = content.lastIndexOf(HTML_END);
			lastAttribute = true;
			if (tagEndIndex == -1)
				tagEndIndex = content.length();
		}

		String tagContent;
		if (!lastAttribute)
		{
			// The next block starts at tagEndIndex; the separating <br>s are trimmed below.
			tagContent = content.substring(tagStartIndex, tagEndIndex);
		}
		else
		{
			tagContent = content.substring(tagStartIndex, tagEndIndex);
		}

		// delete tag name
		tagContent = tagContent
				.replaceFirst(TAG_LINE_DELIMITER+tagType, "");

		// trim new lines of the realTag start end
		tagContent = tagContent.replaceFirst(
				NEW_LINE + "<br />", "");
		while (tagContent.startsWith(HMTL_TAG_BR))
		{
			tagContent = tagContent.replaceFirst(HMTL_TAG_BR,
					"");
		}
		// At most two trailing <br> are removed, matching the two newlines that export writes
		// between blocks before they become <br>.
		for (int i = 0; i < 2; ++i)
		{
			if (tagContent.endsWith(HMTL_TAG_BR))
			{
				tagContent = tagContent.substring(0,
						tagContent.lastIndexOf(HMTL_TAG_BR));
			}
		}
		// Plain-text attributes keep real newlines, so the newline after the header and up to two
		// separator newlines are trimmed instead.
		if (tagContent.startsWith(Character.toString(NEW_LINE)))
		{
			tagContent = tagContent.substring(1);
		}
		for (int i = 0; i < 2; ++i)
		{
			if (tagContent.endsWith(Character.toString(NEW_LINE)))
			{
				tagContent = tagContent.substring(0, tagContent.length() - 1);
			}
		}
		tag.setTextContent(tagContent);
		
	}

	/**
	 * Uses the same block extraction as the textual overload, then looks up the trimmed remainder
	 * as a ResultType name.
	 */
	private void parseTagContentFromAttribute(TestResult tag, String tagType, String content) 
	{
		int tagStartIndex = content.indexOf(TAG_LINE_DELIMITER+tagType);
		if(tagStartIndex == -1)
		{
			return;
		}
		int tagEndIndex = content.indexOf(TAG_LINE_DELIMITER, tagStartIndex
				+ TAG_LINE_DELIMITER.length());
		if (tagEndIndex == -1)
		{
			// the current tag is the last one in the attribute, so its
			// content ends at HTML_END or at the end of the attribute
			tagEndIndex = content.lastIndexOf(HTML_END);
			if (tagEndIndex == -1)
				tagEndIndex = content.length();
		}
		String tagContent = content.substring(tagStartIndex, tagEndIndex);

		// delete tag name
		tagContent = tagContent
				.replaceFirst(TAG_LINE_DELIMITER+tagType, "");
		
		// trim new lines of the realTag start end
		while (tagContent.startsWith(HMTL_TAG_BR))
		{
			tagContent = tagContent.replaceFirst(HMTL_TAG_BR,
					"");
		}
		for (int i = 0; i < 2; ++i)
		{
			if (tagContent.endsWith(HMTL_TAG_BR))
			{
				tagContent = tagContent.substring(0,
						tagContent.lastIndexOf(HMTL_TAG_BR));
			}
		}
		tag.setResult(ResultType.get(tagContent.trim()));
		
	}

	/**
	 * Locates and trims the block for tagType in the same way as the other overloads.
	 */
	private void parseTagContentFromAttribute(TestCaseSpecification tag, String tagType, String content) 
	{
		int tagStartIndex = content.indexOf(TAG_LINE_DELIMITER+tagType);
		if(tagStartIndex == -1)
		{
			return;
		}
		int tagEndIndex = content.indexOf(TAG_LINE_DELIMITER, tagStartIndex
				+ TAG_LINE_DELIMITER.length());
		if (tagEndIndex == -1)
		{
			// the current tag is the last one in the attribute, so its
			// content ends at HTML_END or at the end of the attribute
			tagEndIndex = content.lastIndexOf(HTML_END);
			if (tagEndIndex == -1)
				tagEndIndex = content.length() - 1;
		}
		String tagContent = content.substring(tagStartIndex, tagEndIndex);

		// delete tag name
		tagContent = tagContent
				.replaceFirst(TAG_LINE_DELIMITER+tagType, "");

		// trim new lines of the realTag start end
		while (tagContent.startsWith(HMTL_TAG_BR))
		{
			tagContent = tagContent.replaceFirst(HMTL_TAG_BR,
					"");
		}
		for (int i = 0; i < 2; ++i)
		{
			if (tagContent.endsWith(HMTL_TAG_BR))
			{
				tagContent = tagContent.substring(0,
						tagContent.lastIndexOf(HMTL_TAG_BR));
			}
		}
	}

	/**
	 * Returns the block text after the "-- type" header, with every <br> removed and whitespace
	 * trimmed, or "" when no such block exists. For example, "-- Spec<br>K1 : C1<br>" gives "K1 :
	 * C1".
	 */
	private String getTestSpecFromAttribute(String tagType, String content)
	{
		int tagStartIndex = content.indexOf(TAG_LINE_DELIMITER+tagType);
		if(tagStartIndex == -1)
		{
			return "";
		}
		int tagEndIndex = content.indexOf(TAG_LINE_DELIMITER, tagStartIndex
				+ TAG_LINE_DELIMITER.length());
		if (tagEndIndex == -1)
		{
			tagEndIndex = content.lastIndexOf(HTML_END);
			if (tagEndIndex == -1)
				tagEndIndex = content.length();
		}
		return content.substring(tagStartIndex + (TAG_LINE_DELIMITER+tagType).length(), tagEndIndex)
				.replaceAll(HMTL_TAG_BR, "").trim();
	}

	private boolean isAttributeHtmlEnabled(QCElement element, String attribute)
	{
		// setHtmlEnabledAttributes must have been called for the element's class before mapElement
		// reaches a matching tag.
		Set<String> enabledAttributes = htmlEnabledAttributes.get(element.getClass());
		return enabledAttributes.contains(attribute);
	}
	
	/**
	 * Asks the root's tag manager for a new tag of each mapped type the object lacks. It adds only
	 * result tags, file tags, and tags whose CustomTagWrapper data tag is textual (emptied first)
	 * or an enum, so that the import loop has a tag to fill for each of these.
	 */
	private void addMissingTag(Map<String, String> tagToAttributeMap, EList<Tag> tags, QCElement element, GlobalSuperType cteObject) {
		TestonaObject root = (TestonaObject) EcoreUtil.getRootContainer(cteObject);
		TagManagerTag tagManagerTag = root.getTagManager();
		Set<String> tagNames = new HashSet<String>(tagToAttributeMap.keySet());
		for (String tagName : tagNames)
		{
			if(!containsTag(tags, tagName)){
				Tag tag = tagManagerTag.getNewTagForName(tagName);
				Tag realTag = null;
				if (tag instanceof TestResult)
				{
					cteObject.addTag(tag);
				}else{
					if (tag instanceof CustomTagWrapper)
						realTag = ((CustomTagWrapper) tag).getDataTag();
						
					if (realTag instanceof TextualTag) {
						((TextualTag) realTag).setTextContent("");
						cteObject.addTag(tag);
					}
					if (realTag instanceof EnumTag) {
						cteObject.addTag(tag);
					}
					else if (tag instanceof FileTag) {
						cteObject.addTag(tag);
					}
				}
			}
		}
	}
	
	/**
	 * Map the tags of CTE to Quality Center
	 * and vice-versa
	 * @param cteObject The given CTE object
	 * @param element The corresponding QC element
	 * @param cteToQC True if cte to qc, false otherwise
	 * @throws QualityCenterException 
	 * @throws IOException 
	 */
	public void mapElement(GlobalSuperType cteObject, QCElement element, boolean cteToQC) throws QualityCenterException, IOException
	{
		// No mapping for the element's class means nothing is changed on either side; the miss is
		// only logged.
		Map<String, String> tagToAttributeMap = tagToAttributeMaps
		.get(element.getClass());

		if (tagToAttributeMap == null)
		{
			Logger
					.info("QCAttributeMapper: No mapping found for "
							+ element.getPath() + " (" + element.getClass()
							+ ")");
			return;
		}
		EList<com.zalnono.testona.Tag> tags = cteObject.getTags();
		
		if (cteToQC)
		{
			// Export clears every mapped attribute first, so that the appending below for shared
			// attributes starts from empty and only collects blocks written during this call.
			Collection<String> attributeNames = tagToAttributeMap.values();
			for (String attributeName : attributeNames)
			{
				element.setAttribute(attributeName, "");
			}
		}
		else
		{
			// Import creates the missing tags before the loop, which is why the tag list is read
			// again on the next line.
			addMissingTag(tagToAttributeMap, tags, element, cteObject);
		}
		tags = cteObject.getTags();
		// The bound is kept in a local variable because the loop can remove the current tag; i and
		// count_tags are then decremented together so the next tag is not skipped.
		int count_tags = tags.size();
		Tag tag = null;
		for(int i=0; i<count_tags ;i++)
		{
			tag = tags.get(i);
			Tag realTag = null;
			// Textual and enum tags may sit inside a CustomTagWrapper; the type checks accept
			// either level, while the attribute lookup always uses the outer tag's type.
			if (tag instanceof CustomTagWrapper)
				realTag = ((CustomTagWrapper) tag).getDataTag();
			else
				realTag = tag;
			
			if(tag instanceof TextualTag || realTag instanceof TextualTag ||
					tag instanceof TestCaseSpecification ||
					tag instanceof TestResult ||
					tag instanceof FileTag ||
					realTag instanceof EnumTag )
			{
				// The result is null when the tag type has no mapping; the two flags below are
				// still computed, but nothing is written unless the check that follows passes.
				String mappedAttribute = tagToAttributeMap.get(tag
						.getTagType());
				
				boolean isAttributeHtmlEnabled = isAttributeHtmlEnabled(element, mappedAttribute);
				
				// Determine if this is a simple mapping: Tag <-> Custom Attribute, or some more complicated mapping
				boolean isSimpleMapping = isSimpleMapping(tagToAttributeMap, mappedAttribute);

				if (mappedAttribute != null)
				{
					if (cteToQC)
					{
						String newAttributeValue = "";
						if (tag instanceof TextualTag)
						{
							newAttributeValue = ((TextualTag) tag)
									.getTextContent();
						}
						else if (realTag instanceof TextualTag)
						{
							newAttributeValue = ((TextualTag) realTag)
							.getTextContent();
						}
						else if (realTag instanceof EnumTag)
						{
							// Enum values are exported through their ITestonaExportSource string,
							// with each tab widened to eight spaces.
							newAttributeValue = tag
									.getAdapter(ITestonaExportSource.class)
									.getStringRepresentation();
							// tabs are replaced by spaces
							newAttributeValue = newAttributeValue.replaceAll(
										"\t",
										TAB_TO_8_SPACES);
						}
						else if (tag instanceof TestCaseSpecification)
						{	
							newAttributeValue = tag.getAdapter(ITestonaExportSource.class).getStringRepresentation();
							// Joins the specification's CRLF lines into one value with the
							// separator character.
							newAttributeValue = newAttributeValue.replaceAll("\r\n", TESTSPEC_SEPARATOR);
						}
						else if (tag instanceof TestResult)
						{	
							newAttributeValue = ((TestResult) tag).getResult().toString();
						}
						else if (tag instanceof FileTag)
						{
							EList<UriPath> paths = ((FileTag) tag).getPaths();
							
							int pathCount = paths.size();
							if( pathCount >= 2)
							{
								pathCount--;
							}
							
							element.setFileAttribute(mappedAttribute);
							
							for(UriPath uriPath : paths)
							{
								String absolutPath = uriPath.getAbsolutePath();
								// URL paths are written unchanged, one path per line.
								if(absolutPath.startsWith("http"))
								{
									newAttributeValue += absolutPath + "\n";
								}								
								else
								{
									// Non-URL paths are rebuilt from the second and third
									// ":/"-separated parts when the path contains ":/" at least
									// twice, else from the text after the first ":". Example:
									// "file:/C:/dir/a.txt" gives "C:/dir/a.txt".
									String[] partPath = absolutPath.split(":/");
									String path;
									// With fewer than three parts the text after the first ":" is
									// kept, so "file:/x/y" gives "/x/y"; a path without ":/" is
									// kept whole, because indexOf returns -1 and the substring
									// starts at 0.
									if (partPath.length < 3)
									{
										path = absolutPath.substring(absolutPath.indexOf(":/") + 1);
									}
									else
									{
										path = partPath[1] + ":/" + partPath[2];
										String[] splittedPath = partPath[2].split("/");
									}
									newAttributeValue += path + "\n";
								}
							}
						}
						
						// Applies to every tag kind, so any "%20" in enum, text, result or file
						// values also becomes a space.
						newAttributeValue = newAttributeValue.replaceAll("%20", " ");
						
						// An empty value writes nothing, not even a block header, so the attribute
						// stays as cleared at the start of the export.
						if (!newAttributeValue.isEmpty())
						{
							
							/**
							 *  Get the currently used quality center attribute value
							 */
							String oldAttributeValue = element.getAttribute(mappedAttribute);
							
							// Worked example: tags A="x" and B="y" share an HTML-enabled
							// description. After A the attribute is "<html><body>--
							// A<br>x</body></html>". For B the end marker is cut off, then "\n\n--
							// B\ny" is appended and the newlines become <br>, which gives
							// "<html><body>-- A<br>x<br><br>-- B<br>y</body></html>".
							StringBuilder sb = new StringBuilder();
							
							// For a shared attribute, text written by earlier tags in this call is
							// kept and the new block is appended after a blank line. The HTML end
							// marker is removed first so the new block lands inside the body.
							if (oldAttributeValue != null && !oldAttributeValue.isEmpty() && !isSimpleMapping)
							{
								if ((!oldAttributeValue.startsWith(HTML_START)) && isAttributeHtmlEnabled && !isSimpleMapping)
									sb.append(HTML_START);
									
								if (oldAttributeValue.endsWith(HTML_END))
									oldAttributeValue = oldAttributeValue.substring(0, oldAttributeValue.lastIndexOf(HTML_END));
										
								sb.append(oldAttributeValue);
								sb.append(NEW_LINE).append(NEW_LINE);
							}
							else if (isAttributeHtmlEnabled && !isSimpleMapping)
							{
								sb.append(HTML_START);
							}

							// Only shared attributes get the "-- type" header; a simple mapping
							// writes the bare value.
							if (!isSimpleMapping)
							{
								sb.append(TAG_LINE_DELIMITER);
								sb.append(tag.getTagType());
								sb.append(NEW_LINE);
							}
							
							sb.append(newAttributeValue.trim());
							
							String sbString = sb.toString();
							
							// Once the HTML start marker is present, every newline in the whole
							// value becomes <br>, and the end marker is appended if it is missing.
							if(sbString.contains(HTML_START))
							{
								sb = new StringBuilder(sbString.replaceAll(Character
										.toString(NEW_LINE), "<br>"));
								
								if (!sbString.endsWith(HTML_END))
								{
									sb.append(HTML_END);
								}
							}
							
							element.setAttribute(mappedAttribute, sb.toString());
						}
					}
					else
					{
						// qcToCte
						writeALMAttributeToTag(realTag, isSimpleMapping, element, mappedAttribute, tag, cteObject);
						
						if(realTag instanceof TestResult)
						{
							if(isSimpleMapping)
							{
								// A simple mapping may still carry the HTML wrapper, so it is
								// stripped before the value is looked up as a result name.
								String attributeContent = element.getAttribute(mappedAttribute);
								if (attributeContent.startsWith(HTML_START))
									attributeContent = attributeContent.replaceFirst(HTML_START, "");
								  
								if (attributeContent.endsWith(HTML_END))
									attributeContent = attributeContent.substring(0, attributeContent.lastIndexOf(HTML_END));
								
								ResultType resultType =  ResultType.get(attributeContent);
								
								// Remove the tag on invalid results
								if(resultType == null)
								{
									// A value that names no result removes the tag; the index and
									// bound step back so the loop continues with the tag that
									// moved into this position.
									cteObject.removeTag(tag);
									i--;
									count_tags--;
								}
								else{
									((TestResult) realTag).setResult(resultType);
								}
								
								
							}
							else
							{
								parseTagContentFromAttribute(
										(TestResult)realTag, tag.getTagType(), element
												.getAttribute(mappedAttribute));
							}
						}
					}
				}
			}
		}		
		// Design steps become marks only on import, for a test case, when both the page-level
		// static option and this mapper's flag are on.
		if(!cteToQC && AttributeMappingPage.createDesignStepsForTestCaseMarks &&  cteObject instanceof TestCase && mapQcTestToTestonaTestCase){
			mapDesignStepsToTestCaseMarks((TestCase)cteObject, element);
		}
	}

	private void writeALMAttributeToTag(Tag realTag,
			boolean isSimpleMapping, QCElement element,
			String mappedAttribute, Tag tag, GlobalSuperType cteObject) throws QualityCenterException, IOException {
		
		// The raw attribute value, including any HTML wrapper, is passed as the enum selection.
		if (realTag instanceof EnumTag){
				EnumTag enumtag = (EnumTag) realTag;
				enumtag.setSelection(element.getAttribute(mappedAttribute));
				return;
		}
		
		if (realTag instanceof TextualTag)
		{
			// A simple mapping copies the whole attribute text into the tag unchanged.
			if (isSimpleMapping)
			{
				String attributeContent = element
						.getAttribute(mappedAttribute);

				((TextualTag) realTag).setTextContent(attributeContent);
			}
			else
			{
				parseTagContentFromAttribute((TextualTag)realTag, tag.getTagType(),
						element.getAttribute(mappedAttribute));}
		}

		// Marks are rebuilt from the specification text. For a test step, the step's container is
		// then mapped to the element's parent in the export direction, which rewrites the parent's
		// attributes from the container's tags.
		if (realTag instanceof TestCaseSpecification)
		{
			String attributeContent = element
					.getAttribute(mappedAttribute);

			if (!isSimpleMapping)
			{
				attributeContent = getTestSpecFromAttribute(tag.getTagType(), attributeContent);
			}

			addMarksFromTestSpec(cteObject, attributeContent);
			
			if(cteObject instanceof TestStep)
			{
				mapElement((GlobalSuperType)cteObject.eContainer(), (QCElement)element.getParent(), true);
			}
			
		}
		
		//Download the attachments that are not yet referenced by the file tag
		if (realTag instanceof FileTag)
		{
			FileTag fileTag = (FileTag)realTag;
			String elemId = element.getId();
			String elemType = "";
			
			// Anything that is neither a test folder nor a test is treated as a design step in
			// every client call below.
			if(element instanceof TestFolder)
			{
				elemType = "test-folder";
			}
			else if(element instanceof Test)
			{
				elemType = "test";
			}
			else
			{
				elemType = "design-step";
			}
			
			if( qcClient.hasFileAttachment(elemId, elemType) )
			{
				String[] attachment = qcClient.getFilesAttachmentNames(elemId, elemType);
				String[] pathAttachment = qcClient.getFilesAttachmentAttribute(elemId, elemType, "description");
				
				// The names and the description attribute are read as two arrays and paired by
				// index.
				for( int i = 0; i < attachment.length; i++ )
				{
					String pathWithoutHTML = HtmlUtils.removeHtml(pathAttachment[i]);
					boolean nextAttachment = false;
					// An attachment counts as already referenced when some file-tag path equals
					// its description with the HTML removed.
					for(UriPath path : fileTag.getPaths() )
					{
						if(path.getAbsolutePath().equals(pathWithoutHTML))
						{
							nextAttachment = true;
						}
					}
					if(!nextAttachment)
					{
						// The name is used directly as a file name in the target directory, so
						// names with separators, colons, dot entries or absolute forms are
						// skipped.
						if(!isPlainFileName(attachment[i]))
						{
							Logger.info("QCAttributeMapper: Skipping attachment with invalid file name: " + attachment[i]);
							continue;
						}
						IPreferenceStore prefs =
								new ScopedPreferenceStore(
								InstanceScope.INSTANCE,
								"com.zalnono.testona.requirements");
						String path = "";
						 
						// With this preference set, files go to the model file's directory, found
						// by removing the file name from the resource path; this needs
						// testonaObject. Otherwise they go to the configured synchronization
						// directory with a backslash appended.
						if(prefs.getBoolean("TestonaFileDirectory"))
						{
							path = testonaObject.eResource().getURI().devicePath().toString().replace(EditorHelper.getFileName(testonaObject), "");
						}
						else
						{
							path = prefs.getString("file_synchronization_directory") + "\\";
						}
						qcClient.saveAttachmentFile(element.getId(), attachment[i], path, elemType, false);
						// A description that starts with "http" is added as a URL; otherwise the
						// saved local file is added, unless the tag already contains that path.
						if(pathWithoutHTML.startsWith("http"))
						{
							FileTagUtils.addURL(pathWithoutHTML, fileTag);
						}
						else if(!FileTagUtils.containsPath(path + attachment[i], fileTag, cteObject))
						{
							FileTagUtils.addPath(path + attachment[i], fileTag, cteObject);
						}
					}
				}
			}
		}
	}
	
	private static boolean isPlainFileName(String name)
	{
		// For example, "a.txt" passes, while "../a.txt", "C:x" and ".." are rejected.
		return name != null && !name.isEmpty() && !name.equals(".") && !name.equals("..")
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0 && name.indexOf(':') < 0
				&& !new File(name).isAbsolute();
	}
	
	private void addMarksFromTestSpec(GlobalSuperType cteObject, String testSpec)
	{
		// Only atomic items other than sequences receive marks from a specification.
		if(!(cteObject instanceof TestItemAtomic)){
			return;
		}
		
		if(cteObject instanceof TestSequence){
			return;
		}
		
		TestItemAtomic testItem = (TestItemAtomic)cteObject;
		// The marks are copied first because removeMark changes the live list while it is being
		// iterated.
		ArrayList<Mark> marksList = new ArrayList<Mark>(testItem.getMarks());
		
		//this is the simple way deleting all, and setting new
		for(Mark m:marksList){
			testItem.removeMark(m);
		}
		
		//setting new Marks
		List<TestonaClass> classList = ModelHelper.searchLeafClasses(getTestonaObject().getTree());
		// Needs testonaObject; every existing mark has already been removed, so the new marks
		// fully replace the old ones.
		ArrayList<TestonaClass> refClasses = getReferencedClassesFromTestSpec(testSpec, classList);
		
		for(TestonaClass referencedClass: refClasses){
			Mark newMark = TestonaFactory.eINSTANCE.createMark();
			
			// The classification reference is the class's parent, cast to TestonaClassification.
			newMark.setClassificationRef((TestonaClassification) referencedClass.getParent());
			newMark.setClassRef(referencedClass);	
			testItem.addMark(newMark);
		}
	}
	
	private ArrayList<TestonaClass> getReferencedClassesFromTestSpec(String testSpec, List<TestonaClass> classList)
	{	
		ArrayList<String> refClassNames = new ArrayList<String>();
		// Each separator-delimited line yields the text after its last " : ", so "K1 : C1" gives
		// "C1" and a line without " : " is used whole. Every leaf class with a matching name is
		// returned, in tree order rather than specification order.
		String[] splittedTestSpec = testSpec.split(TESTSPEC_SEPARATOR);
		for(int i=0; i<splittedTestSpec.length; i++)
		{
			String[] furtherSplittedTestSpec = splittedTestSpec[i].split(" : ");
			String refClassName = furtherSplittedTestSpec[furtherSplittedTestSpec.length-1];
			refClassNames.add(refClassName);
		}
		
		ArrayList<TestonaClass> refClasses = new ArrayList<TestonaClass>();
		
		for(TestonaClass testonaClass: classList){
			if(refClassNames.contains(testonaClass.getName())){
				refClasses.add(testonaClass);
			}
		}	
		return refClasses;
	}
	public Set<String> getHtmlEnabledAttributes(Class<? extends QCElement> clazz)
	{
		// Returns null for a class that was never configured.
		return htmlEnabledAttributes.get(clazz);
	}

	public void setHtmlEnabledAttributes(Class<? extends QCElement> clazz, Set<String> attributes)
	{
		htmlEnabledAttributes.put(clazz, attributes);
	}

	public void setMappingState(AttributeMappingState attributeMappingState)
	{
		this.attributeMappingState = attributeMappingState;
	}

	public AttributeMappingState getMappingState()
	{
		// When no state has been set, a fresh state is returned but not stored, so changes to it
		// are lost unless it is passed to setMappingState.
		return attributeMappingState == null ? new AttributeMappingState() : attributeMappingState;
	}
	
	public void setTestonaObject(TestonaObject testonaObject)
	{
		this.testonaObject = testonaObject;
	}
	
	public TestonaObject getTestonaObject()
	{
		return testonaObject;
	}
	
	public QCClient getQcClient(){
		return qcClient;
	}
	
	/**
	 * Map the design steps to test case marks
	 * @param matchedTestItem testcase to set the marks from the design steps on
	 * @param element corresponding QC Element
	 */
	
	public void mapDesignStepsToTestCaseMarks(TestCase matchedTestItem, QCElement element){
		
		// Every attribute whose key contains "Design Step " is treated as one mark description.
		Collection<String> keys = element.getAttributes().keySet();
		
		for(String key: keys){
			if(key.contains("Design Step ")){
				String markAsString = element.getAttribute(key);
				setStringAsMark(markAsString, matchedTestItem);
				}
		}
	}

	/**
	 * Sets the mark described by the given design step content on the test case
	 * @param markAsString content of the design step
	 * @param matchedTestItem test case to set the mark on
	 * @return if the string is buildable out of a mark
	 */
	private boolean setStringAsMark(String markAsString, TestCase matchedTestItem) {
		// After the wrapper is stripped, the last two ":"-separated parts name the classification
		// and the class, so "K1:C1" gives classification "K1" and class "C1". Both sides are
		// compared through HtmlUtils.convertToQCFormat.
		markAsString = parseTestSpecContentFromDesignStep(markAsString);
		String[] splittedMarkString = markAsString.split(":");
		if(splittedMarkString.length<2)
		{
			//there is no mark in the content
			return false;
		}
		String nameOfRefClass =(splittedMarkString[splittedMarkString.length-1]);
		String nameOfRefClassification = (splittedMarkString[splittedMarkString.length-2]);
		
		ArrayList<Mark> marksList = new ArrayList<Mark>(matchedTestItem.getMarks());
		TestonaClass referencedClass = null; 
		
		// An existing mark with the same classification and class leaves everything unchanged. If
		// the class differs and that classification has a child class with the new name, the old
		// mark is removed and a new one is added below.
		for(Mark mark: marksList)
		{
			if(HtmlUtils.convertToQCFormat(mark.getClassificationRef().getName()).equals(HtmlUtils.convertToQCFormat(nameOfRefClassification)))
			{
			//if classificationref is same as qc suggest, check classref
				if(HtmlUtils.convertToQCFormat(mark.getClassRef().getName()).equals(HtmlUtils.convertToQCFormat(nameOfRefClass)))
				{
					//nothing to do, mark is the same
					return true;
				}
				TestonaClassification referencedClassification = mark.getClassificationRef(); 
				referencedClass = getReferencedClass(referencedClassification, nameOfRefClass);
				if(referencedClass!=null){
					//new classref is found in the tree
					matchedTestItem.removeMark(mark);
				}
			}
		}
		//now we have found out, that there is no mark section matching the 
		//found out mark in the test design step
		if(referencedClass==null){
			// If no existing mark leads to the class, all leaf classes are searched for the first
			// one whose parent and own name match.
			List<TestonaClass> classList = ModelHelper.searchLeafClasses(getTestonaObject().getTree());
			
			for(TestonaClass testClass: classList){
				if(HtmlUtils.convertToQCFormat(testClass.getParent().getName()).equals(HtmlUtils.convertToQCFormat(nameOfRefClassification)) 
						&&
						HtmlUtils.convertToQCFormat(testClass.getName()).equals(HtmlUtils.convertToQCFormat(nameOfRefClass))){
					referencedClass = testClass;
					break;
				}
			}
		}
		//checking last possible
		if(referencedClass == null){
			//mark is neither found in the testitem or in the tree
			return false;
		}
		TestonaClassification referencedClassification = (TestonaClassification) referencedClass.getParent();
		Mark newMark = TestonaFactory.eINSTANCE.createMark();
		
		newMark.setClassificationRef(referencedClassification);
		newMark.setClassRef(referencedClass);	
		matchedTestItem.addMark(newMark);
		return true;
	}

	private TestonaClass getReferencedClass(TestonaClassification referencedClassification, String nameOfRefClass) {
		// Returns the first child of the classification that has a matching converted name and is
		// a TestonaClass, or null.
		EList<TreeItem> classList = referencedClassification.getChildren();
		for (TreeItem returnClass: classList){
			if(HtmlUtils.convertToQCFormat(returnClass.getName()).equals(HtmlUtils.convertToQCFormat(nameOfRefClass)) &&
					returnClass instanceof TestonaClass){
				return (TestonaClass) returnClass;
			}
		}
		return null;
	}
	
	private String parseTestSpecContentFromDesignStep(String content)
	{
		// Removes one HTML start marker, the first newline, one end marker and the next newline.
		// For example, "<html><body>\nK1:C1\n</body></html>" gives "K1:C1".
		content = content.replaceFirst(HTML_START,"");
		content = content.replaceFirst("\n","");
		content = content.replaceFirst(HTML_END,"");
		content = content.replaceFirst("\n","");	
		return content;
	}
}
