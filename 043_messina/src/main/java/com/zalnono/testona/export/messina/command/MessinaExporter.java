/*
 * Exports the trees and test cases selected in the editor as a Messina campaign XML file in the
 * project's Campaigns folder. export stores the editor and configuration in fields and derives the
 * test file name and package name from the configured paths. It then builds a DOM whose root
 * Campaign holds nested Campaign elements for groups and test elements for test cases, typing each
 * parameter from the project's Parameters.xml. writeToFile serializes the DOM to a file name that
 * does not yet exist. extractMessinaProjectPaths must run before any test case is exported,
 * because exportTestcase reads the file and package names it sets.
 */
package com.zalnono.testona.export.messina.command;

import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.export.commands.IConfigurationProperty;
import com.zalnono.testona.export.configproperties.ExportOnlyValidTestCasesProp;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.messina.configproperties.MessinaProjectFolderProp;
import com.zalnono.testona.export.messina.configproperties.MessinaTestCaseFileProp;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Stateful exporter: the four fields below are filled by export and read by the helper methods, so
 * one instance serves one export at a time.
 */
public final class MessinaExporter extends AbstractExporter {

    /**
     * Kept so exportTestGroup can reach the tree root and writeToFile can read the editor input
     * name.
     */
    private ITestonaEditor editor;
    private MessinaExportConfiguration configuration;
    /**
     * Test file name including its extension, e.g. "AssistedTest.java"; it becomes the Name of
     * every exported test element.
     */
    private String messinaTCFileName;
    /**
     * Dot-separated package path below the first folder under the project folder; it stays
     * unchanged when the test file lies outside that folder.
     */
    private String messinaPackageName;

    @Override
    public boolean export(ITestonaEditor editor, Map<String, String> configuration) throws Exception {
        // Validation runs before any field is overwritten, so an invalid map leaves the previous
        // state untouched.
        validateConfiguration(configuration);
        this.editor = editor;
        this.configuration = new MessinaExportConfiguration(editor, configuration);
        Document xmlDoc = null;
        xmlDoc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        String messinaTestcaseFileName = this.configuration.getMessinaTestFile();
        String messinaProjectFolderName = this.configuration.getMessinaProjectFolder();
        // Only these local copies are converted to backslashes; the configuration still returns
        // the original project folder, which is used for Parameters.xml and the output path.
        messinaProjectFolderName = messinaProjectFolderName.replace('/', '\\');
        messinaTestcaseFileName = messinaTestcaseFileName.replace('/', '\\');
        // Must precede the test case export, since every test element copies the file and package
        // names set here.
        extractMessinaProjectPaths(messinaTestcaseFileName, messinaProjectFolderName);

        if (xmlDoc != null) {
            String parametersFile = this.configuration.getMessinaProjectFolder() + File.separatorChar + Strings.PARAMETER_FILE;
            // A missing or malformed Parameters.xml makes the parse throw, so export aborts before
            // anything is written.
            Map<String, String> parameterTypes = getParameterTypes(parametersFile);
            Element campaign;
            // The returned element is the root campaign's elements container, not the campaign
            // itself, so top-level groups and cases nest inside it.
            campaign = exportRootTestGroup(editor, xmlDoc);
            for (TestItem ti : ExporterUtil.getTestItemsToExport(this.configuration)) {
                if (ti instanceof TestGroup) {
                    // Groups pass a non-null container, so each becomes a nested Campaign named
                    // after the group.
                    exportTestGroup((TestGroup) ti, campaign, xmlDoc, this.configuration.isExportOnlyValidTestCases(), parameterTypes);
                }

                if (ti instanceof TestCase) {
                    exportTestcase((TestCase) ti, campaign, parameterTypes);
                }
            }
            // Called only after every selected item has been added, so the file holds the whole
            // campaign.
            this.writeToFile(xmlDoc);

            return true;
        }

        return true;
    }

    /**
    ||  Extract testcase file name and package name.
    ||
    ||  @param messinaTestcaseFileName full path of the testcase
    ||  @param messinaProjectFolderName full path to the Project folder
    */
    private void extractMessinaProjectPaths(String messinaTestcaseFileName, String messinaProjectFolderName) {
        // Search the last back slash to get the file name
        int lastSplit = messinaTestcaseFileName.lastIndexOf('\\');

        // Without any backslash the whole string is used as the file name and the package name is
        // left unchanged.
        if (lastSplit != -1) {
            // Get the file name from the substring
            messinaTCFileName = messinaTestcaseFileName.substring(lastSplit + 1);

            // Check if the path starts with the project folder
            if (messinaTestcaseFileName.startsWith(messinaProjectFolderName)) {
                // Get substring between the project folder and the testcase file name
                messinaPackageName = lastSplit > messinaProjectFolderName.length()
                        ? messinaTestcaseFileName.substring(messinaProjectFolderName.length() + 1, lastSplit) : "";

                // Search first back slash
                int firstSplit = messinaPackageName.indexOf('\\');

                // If no back slash, then no subpackage available
                if (firstSplit == -1) {
                    // Example: project "C:\p" and file "C:\p\Tests\AssistedTest.java" give
                    // "Tests", which has no backslash, so the package is empty.
                    messinaPackageName = "";
                } else {
                    // Drop the first folder and turn the remaining path into a package name
                    messinaPackageName = messinaPackageName.substring(firstSplit + 1);
                    // Example: project "C:\p" and file "C:\p\Tests\Station\Sub\A.java" give
                    // "Tests\Station\Sub", then "Station\Sub", then "Station.Sub".
                    messinaPackageName = messinaPackageName.replace('\\', '.');

                }

            }
        } else {
            // A bare file name yields no folder part to derive a package from.
            messinaTCFileName = messinaTestcaseFileName;
        }

    }

    /**
    ||  Exports the root test group.
    ||
    ||  @param editor the editor
    ||  @param xmlDoc the xml document
    ||  @return the element
    */
    private Element exportRootTestGroup(ITestonaEditor editor, Document xmlDoc) {
        // Builds the document root with children in the order Name, elements, paramValues; the
        // campaign-level paramValues stays empty.
        Element campaign = xmlDoc.createElement(Strings.MESSINA_CAMPAIGN_TAG);
        xmlDoc.appendChild(campaign);

        Element campaignNameElement = xmlDoc.createElement(Strings.MESSINA_NAME_TAG);
        TestonaObject cteObj = editor.getTestonaObject();
        // The campaign is named after the root node of the editor's tree.
        String campaignName = cteObj.getTree().getRootNode().getName();
        campaignNameElement.setTextContent(campaignName);
        campaign.appendChild(campaignNameElement);

        Element childElements = xmlDoc.createElement(Strings.MESSINA_ELEMENTS_TAG);
        campaign.appendChild(childElements);

        Element campaignParamValues = xmlDoc.createElement(Strings.MESSINA_PARAM_VALUES_TAG);
        campaign.appendChild(campaignParamValues);
        // Callers append groups and test cases to this container.
        return childElements;
    }

    /**
    ||  Exports a test group.
    ||
    ||  @param group the group
    ||  @param elements the elements
    ||  @param xmlDoc the xml document
    ||  @param onlyValidTestcases the only valid testcases
    ||  @param parameterTypes the parameter types
    */
    private void exportTestGroup(TestGroup group, Element elements, Document xmlDoc, boolean onlyValidTestcases,
            Map<String, String> parameterTypes) {

        // Creates the same Campaign structure as exportRootTestGroup, either as the document root
        // when no container is given or nested in the parent's elements.
        Element campaign = xmlDoc.createElement(Strings.MESSINA_CAMPAIGN_TAG);

        if (elements == null) {
            xmlDoc.appendChild(campaign);
        } else {
            elements.appendChild(campaign);
        }

        Element campaignNameElement = xmlDoc.createElement(Strings.MESSINA_NAME_TAG);
        TestonaObject cteObj = editor.getTestonaObject();
        // A root-level campaign takes the tree root's name; a nested one takes the group's own
        // name.
        String campaignName = (elements == null) ? cteObj.getTree().getRootNode().getName() : group.getName();

        campaignNameElement.setTextContent(campaignName);
        campaign.appendChild(campaignNameElement);

        Element childElements = xmlDoc.createElement(Strings.MESSINA_ELEMENTS_TAG);
        campaign.appendChild(childElements);

        Element campaignParamValues = xmlDoc.createElement(Strings.MESSINA_PARAM_VALUES_TAG);
        campaign.appendChild(campaignParamValues);

        // Fetched again on every recursive call; it holds the items selected for export.
        List<TestItem> testItems = ExporterUtil.getTestItemsToExport(configuration);
        for (TestElement childItem : group.getTestItems()) {
            // Selection filtering happens only on the editor's top test element: its children are
            // skipped unless a selected item has the same id, while deeper groups export all their
            // children.
            if (group.equals(cteObj.getTestElement())
                    && testItems.stream().noneMatch(ti -> ti.getId() == childItem.getId())) {
                continue;
            }
            if (childItem instanceof TestGroup) {
                TestGroup childGroup = (TestGroup) childItem;
                // The validity option filters only subgroups, dropping those with no valid test
                // case anywhere below them; test cases here are exported without a validity check.
                if (!onlyValidTestcases || containsValidTestcase(childGroup)) {
                    exportTestGroup(childGroup, childElements, xmlDoc, onlyValidTestcases, parameterTypes);
                }
            }

            if (childItem instanceof TestCase) {
                exportTestcase((TestCase) childItem, childElements, parameterTypes);
            }
        }
    }

    /**
    ||  Returns whether the test group contains at least one valid testcases. Subgroups will also be recursively tested
    ||
    ||  @param grp the group
    ||  @return whether the group contains a valid testcase.
    */
    private static boolean containsValidTestcase(TestGroup grp) {
        // Depth-first search that returns on the first VALID test case; an empty group, or one
        // whose cases are all not VALID, yields false.
        for (TestElement ti : grp.getTestItems()) {
            if (ti instanceof TestCase) {
                if (ValidityType.VALID == ti.getValidity()) {
                    return true;
                }
            }
            if (ti instanceof TestGroup) {
                if (containsValidTestcase((TestGroup) ti)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
    ||  Exports the test case.
    ||
    ||  @param tc the test case
    ||  @param elements the elements
    ||  @param parameterTypes the parameter types
    */
    private void exportTestcase(TestCase tc, Element elements, Map<String, String> parameterTypes) {
        // Takes the document from the container, so the caller need not pass it.
        Document xmlDoc = elements.getOwnerDocument();
        // Create the Test TAG
        Element testTag = xmlDoc.createElement(Strings.MESSINA_TEST_TAG);
        elements.appendChild(testTag);

        Element nameTag = xmlDoc.createElement(Strings.MESSINA_NAME_TAG);
        testTag.appendChild(nameTag);
        // Each test element gets the same name, the configured test file name, not the test case's
        // own name.
        nameTag.setTextContent(messinaTCFileName);

        Element packageTag = xmlDoc.createElement(Strings.MESSINA_PACKAGE_TAG);
        testTag.appendChild(packageTag);
        // With a null or empty package the package element is still written, but left without
        // text.
        if (messinaPackageName != null && !messinaPackageName.isEmpty()) {
            packageTag.setTextContent(messinaPackageName);
        }

        Element testFolderTag = xmlDoc.createElement(Strings.MESSINA_TEST_FOLDER_TAG);
        testTag.appendChild(testFolderTag);
        // The test folder is always the fixed Test_Cases folder name.
        testFolderTag.setTextContent(Strings.TEST_CASE_FOLDER);

        // Create Test case param
        Element paramValuesTag = xmlDoc.createElement(Strings.MESSINA_PARAM_VALUES_TAG);
        testTag.appendChild(paramValuesTag);

        // Write all the parameters and their related values
        for (Mark testcaseMark : tc.getMarks()) {
            // Marks without a class or without a parent classification are skipped, as neither a
            // name nor a value could be derived.
            if ((testcaseMark.getClassRef() != null) && (testcaseMark.getClassRef().getParent() != null)) {
                Element paramTag = xmlDoc.createElement(Strings.MESSINA_PARAM_TAG);
                paramValuesTag.appendChild(paramTag);

                Element nameOfParamTag = xmlDoc.createElement(Strings.MESSINA_NAME_TAG);
                paramTag.appendChild(nameOfParamTag);

                // The parameter name is the classification (the class's parent) and the value is
                // the marked class. Example: class "High" under classification "Speed" gives Name
                // "Speed", Value "High".
                String classificationName = testcaseMark.getClassRef().getParent().getName();
                nameOfParamTag.setTextContent(classificationName);

                Element typeTag = xmlDoc.createElement(Strings.MESSINA_TYPE_TAG);
                paramTag.appendChild(typeTag);

                String typeTagContent = null;
                // The type comes from Parameters.xml by classification name; unknown names fall
                // back to "string".
                if (parameterTypes.containsKey(classificationName)) {
                    typeTagContent = parameterTypes.get(classificationName);
                } else {
                    typeTagContent = Strings.MESSINA_DEFAULT_TYPE;
                }
                typeTag.setTextContent(typeTagContent);

                Element valueTag = xmlDoc.createElement(Strings.MESSINA_VALUE_TAG);
                paramTag.appendChild(valueTag);
                String value = testcaseMark.getClassRef().getName();
                valueTag.setTextContent(value);
            }

        }

    }

    /**
    ||  Gets the parameter types from the parameter file
    ||
    ||  @param parametersFilename the parameters file name
    ||  @return the parameter types
    ||  @throws ParserConfigurationException the parser configuration exception
    ||  @throws SAXException the SAX exception
    ||  @throws IOException Signals that an I/O exception has occurred.
    */
    private static Map<String, String> getParameterTypes(String parametersFilename) throws ParserConfigurationException, SAXException, IOException {
        // Builds a classification-name-to-type map from every param element in the file, at any
        // depth.
        Map<String, String> parameterTypes = new HashMap<>();
        File file = new File(parametersFilename);
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Disallow DOCTYPE declarations to prevent XXE
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document doc = db.parse(file);
        // Merges adjacent text nodes so getTextContent on Name and Type returns their whole text.
        doc.getDocumentElement().normalize();
        NodeList nlist = doc.getElementsByTagName(Strings.MESSINA_PARAM_TAG);
        for (int i = 0; i < nlist.getLength(); i++) {
            // With duplicate parameter names the later param overwrites the earlier one in the
            // map.
            extractGetParamType(parameterTypes, nlist, i);

        }
        return parameterTypes;
    }

    /**
    ||  Extract get param type.
    ||
    ||  @param parameterTypes the parameter types
    ||  @param nlist the nlist
    ||  @param i the i
    */
    @SuppressWarnings("PMD.NPathComplexity")
    private static void extractGetParamType(Map<String, String> parameterTypes, NodeList nlist, int i) {
        // getElementsByTagName returns only elements, so this check always holds in practice.
        if (nlist.item(i).getNodeType() == Node.ELEMENT_NODE) {
            Element paramNode = (Element) nlist.item(i);
            String name = null;
            String value = null;

            // Descendant search: a Name nested deeper inside the param also matches, and only the
            // first one counts.
            NodeList nameList = paramNode.getElementsByTagName(Strings.MESSINA_NAME_TAG);

            for (int ni = 0; ni < nameList.getLength(); ni++) {
                Node node = nameList.item(ni);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    name = node.getTextContent();
                    break;
                }
            }

            NodeList typeList = paramNode.getElementsByTagName(Strings.MESSINA_TYPE_TAG);

            for (int ti = 0; ti < typeList.getLength(); ti++) {
                Node node = typeList.item(ti);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    value = node.getTextContent();
                    break;
                }
            }

            // A param lacking either a Name or a Type is left out, so its classification falls
            // back to the default type.
            if (name != null && value != null) {
                parameterTypes.put(name, value);
            }

        }
    }

    /**
    ||  Doc to string.
    ||
    ||  @param doc the doc
    ||  @return the string
    ||  @throws TransformerException the transformer exception
    */
    private static String docToString(Document doc) throws TransformerException {
        // Serializes the DOM to a string with indentation of four spaces per level.
        TransformerFactory tFactory = TransformerFactory.newInstance();
        // Prevent XXE
        tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
        tFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_STYLESHEET, "");

        Transformer transformer = null;
        // No stylesheet is given, so this is an identity transform that only copies the DOM to
        // text.
        transformer = tFactory.newTransformer();

        DOMSource source = new DOMSource(doc);
        StringWriter sw = new StringWriter();
        StreamResult result = new StreamResult(sw);
        doc.setXmlStandalone(true);

        transformer.setOutputProperty(OutputKeys.INDENT, "yes");
        transformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");

        transformer.transform(source, result);
        return sw.toString();
    }

    private void writeToFile(Document doc) throws TransformerException {
        try {
            // Make sure XML is sane
            doc.normalize();
            doc.setXmlStandalone(true);

            // Get the cte file name
            String cteFilename = editor.getEditorInput().getName();

            // Remove the file extension
            String campaignName = cteFilename.substring(0, cteFilename.lastIndexOf('.'));

            // Get the campaign output file name
            String fileSeparator = "file.separator";
            // Output goes to <project folder>/Campaigns/<name>.xml, using the system separator
            // rather than the backslashes applied in export.
            String campaignFileName = configuration.getMessinaProjectFolder() + System.getProperty(fileSeparator)
                    + Strings.CAMPAIGNS_FOLDER + System.getProperty(fileSeparator) + campaignName + ".xml";

            if (new File(campaignFileName).exists()) {
                int i = 1;
                // Appends an increasing counter until a free name is found. Example: if Demo.xml
                // and Demo1.xml exist, Demo2.xml is written; an existing file is never
                // overwritten.
                while (new File(campaignFileName).exists()) {
                    campaignFileName = configuration.getMessinaProjectFolder() + System.getProperty(fileSeparator)
                            + Strings.CAMPAIGNS_FOLDER + System.getProperty(fileSeparator) + campaignName + (i++) + ".xml";
                }
            }

            // Writes UTF-8 through a buffered writer; try-with-resources closes all three streams
            // even when the write fails.
            try (FileOutputStream fos = new FileOutputStream(campaignFileName); OutputStreamWriter osw = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                    Writer writer = new BufferedWriter(osw)) {
                writer.write(docToString(doc));
            }
        } catch (IOException e) {
            // Wraps the checked I/O failure so that only TransformerException is declared.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Holds file, folder and XML tag names. Tags are case-sensitive, so "Name" and "Type" must
     * match Parameters.xml exactly when types are read.
     */
    public class Strings {
        public static final String FORMAT = "Messina Format";

        public static final String TEST_CASE_FOLDER = "Test_Cases";
        public static final String CAMPAIGNS_FOLDER = "Campaigns";
        public static final String PARAMETER_FILE = "Parameters.xml";

        public static final String MESSINA_ELEMENTS_TAG = "elements";
        public static final String MESSINA_CAMPAIGN_TAG = "Campaign";
        public static final String MESSINA_NAME_TAG = "Name";
        public static final String MESSINA_PARAM_VALUES_TAG = "paramValues";

        public static final String MESSINA_TEST_TAG = "test";
        public static final String MESSINA_PACKAGE_TAG = "package";
        public static final String MESSINA_TEST_FOLDER_TAG = "testFolder";
        public static final String MESSINA_PARAM_TAG = "param";

        public static final String MESSINA_TYPE_TAG = "Type";
        public static final String MESSINA_VALUE_TAG = "Value";
        public static final String MESSINA_DEFAULT_TYPE = "string";
        public static final String CTE_FILE_EXTENSION = "cte";

        /**
         * Prevents instantiation of this constants holder.
         */
        private Strings() {
            // Throws so that even reflective construction fails.
            throw new IllegalStateException("Utility class");
        }
    }

    /**
     * Lists the settings this exporter offers, in display order; each call returns a new list.
     */
    public List<IConfigurationProperty> getConfigurationProperties() {
        List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
        properties.add(new OutputFilenameProp());
        properties.add(new FileAlreadyExistsHandlingProp());
        properties.add(new MessinaProjectFolderProp());
        properties.add(new MessinaTestCaseFileProp());
        properties.add(new ExportOnlyValidTestCasesProp());
        properties.add(new TestItemsProp());
        return properties;
    }
}
