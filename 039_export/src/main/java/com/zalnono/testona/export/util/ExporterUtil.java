package com.zalnono.testona.export.util;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.ValidityType;
import com.zalnono.testona.export.commands.ExportConfiguration;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.TestonaDeserializer;
import com.zalnono.testona.util.TestonaSerializer;
import com.zalnono.testona.utils.EditorHelper;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.osgi.framework.Version;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * <code>ExporterUtil</code> is a utility class that supplies useful functionality for export operations.
 */
public final class ExporterUtil {
    /**
     * Stays null when the class cannot be loaded or instantiated; the failure is only logged.
     */
    public static Object REQUIREMENT_TAG_DUMMY = null;
    static {
        Class<?> requirementTagClass;
        try {
            // Loaded by name, so this class has no compile-time reference to the requirements tag
            // implementation.
            requirementTagClass = Class.forName("com.zalnono.testona.requirements.tags.impl.RequirementTagImpl");
            REQUIREMENT_TAG_DUMMY = requirementTagClass.newInstance();
        } catch (Exception e) {
            Logger.error(e);
        }
    }

    /**
     * Private constructor to prevent instantiation.
     */
    private ExporterUtil() {
        // not instantiatable
    }

    /**
     * Returns the author of the dumped model, usually the Windows user name of the system user that created the dump.
     *
     * @return the model author
     */
    public static String getAuthor() {
        // Reads the USERNAME environment variable (Windows); where it is unset, the Java user name.
        return System.getenv().getOrDefault("USERNAME", System.getProperty("user.name"));
    }

    /**
     * Returns the current date and time.
     *
     * @return the current date and time.
     */
    public static String getDate() {
        // Uses Date.toString, which follows the default time zone and the format "EEE MMM dd
        // HH:mm:ss zzz yyyy".
        return new Date().toString();
    }

    /**
     * Return the product name and about information.
     *
     * @return the product name and about information.
     */
    public static String getAbout() {
        StringBuilder about = new StringBuilder();
        about.append(Platform.getProduct().getName());
        about.append(' ');
        // Only major.minor.micro is written and the qualifier is left out, giving for example
        // "Name 1.2.3".
        Version version = Platform.getProduct().getDefiningBundle().getVersion();
        about.append(version.getMajor());
        about.append('.');
        about.append(version.getMinor());
        about.append('.');
        about.append(version.getMicro());
        return about.toString();
    }

    /**
     * Collects the export text of the Requirement tags reached through the requirements info of
     * gst, one per line. Requires an active editor, whose model is used for the lookup.
     */
    public static String getIndirectRequirements(GlobalSuperType gst, boolean hasDirectRequirements) {
        String content = "";

        HashSet<Object> reqsInfo = new HashSet<>();
        TestonaObject testonaObject = EditorHelper.getActiveTestonaEditor().getTestonaObject();
        Class<?> tagUtils = null;
        Class<?> requirementsInfoClass = null;
        Class<?> globalSuperTypeClass = null;
        Method getRequirementsInfoMethod = null;
        Method getGstMethod = null;
        Method getTagByTypeMethod = null;
        Object requirementsInfoObject = null;
		// Every lookup goes through reflection. If any of them fails, the error is logged and the
		// info object stays null, so "" is returned.
		try {
			tagUtils = Class.forName("com.zalnono.testona.requirements.utils.TagUtils");
	        requirementsInfoClass = Class.forName("com.zalnono.testona.requirements.utils.RequirementsInfo");
	        globalSuperTypeClass = Class.forName("com.zalnono.testona.GlobalSuperType");
			    getRequirementsInfoMethod = tagUtils.getMethod("getRequirementsInfo", 
					 TestonaObject.class, GlobalSuperType.class);
							getGstMethod = requirementsInfoClass.getMethod("getGst");
							getTagByTypeMethod = globalSuperTypeClass.getMethod("getTagByType", String.class);
							requirementsInfoObject = getRequirementsInfoMethod.invoke(tagUtils, testonaObject, gst);
		} catch (Exception e) {
			Logger.error(e);
		}
		
		if (tagUtils != null && requirementsInfoClass != null 
				&& requirementsInfoObject != null && requirementsInfoClass != null	) {	
			// The result is treated as a collection and copied into a set, so duplicates are
			// dropped and the output order is unspecified.
			reqsInfo.addAll((Collection<Object>) requirementsInfoObject);
            if (reqsInfo.isEmpty()) return content;

            
			for (Object info : reqsInfo) {
				Object tag = null;
				try {
					Object gstValue = getGstMethod.invoke(info);
					tag = getTagByTypeMethod.invoke(gstValue, "Requirement");
				} catch (Exception e) {
					Logger.error(e.getMessage());
				}
				Tag t = (Tag) tag;
				
				// A single info without a Requirement tag makes the whole result empty.
				if (t == null) return "";
				
				ITestonaExportSource exportSource = t.getAdapter(ITestonaExportSource.class);
			    String exportContent = exportSource.getStringRepresentation();
			    // Each part is preceded by '\n', so parts "A" and "B" give "\nA\nB".
			    content = content + "\n" + exportContent;
			}
	    // Without direct requirements the leading newline is cut, giving "A\nB". With direct
	    // requirements it is kept as a separator.
	    return hasDirectRequirements ? content : content.substring(1); 
		}
		return content;
	}

    /**
     * Returns a list of the test items to be exported according to the filtering selected in the export wizard. In case
     * {@code exportValidTestCasesOnly} configuration parameter is activated, this method copies <code>testItems</code>
     * to a new list to filter valid {@link TestItem}s from the input.
     *
     * @param configuration the {@link ExportConfiguration} of the export
	 * @return a list of the test items to be exported in accordance to the filter selected in the Wizard
     *         section.
     */
    public static List<TestItem> getTestItemsToExport(ExportConfiguration configuration) {

        // Nothing is exported when test-case export is off or no active editor with a model
        // exists.
        if (configuration == null || !configuration.isExportTestCases
                || EditorHelper.getActiveTestonaEditor() == null
                || EditorHelper.getActiveTestonaEditor().getTestonaObject() == null) {
            return new ArrayList<>();
        }

        // Without the validity filter, the configured list itself is returned, not a copy.
        if (!configuration.isExportOnlyValidTestCases) {
            return configuration.testItems;
            
        } else {
        	
	        // cache the dirty state of the editor
	        boolean editorModified = EditorHelper.getActiveTestonaEditor().isDirty();
	
            // Filtering works on copies because the filter helpers remove children in place, which
            // leaves the model's own items untouched. The copies are made through editing-domain
            // commands, so the dirty state cached above is restored afterwards.
            List<TestItem> copiedTestItems = copyTestItems(
            		EditorHelper.getActiveTestonaEditor().getTestonaObject(), configuration.testItems);
	
	        List<TestItem> testItemsToExport = new ArrayList<>();
	
	        for (TestItem ti: copiedTestItems) {
	        	// Atomic items pass unless they are INVALID. Groups and sequences pass only if
	        	// something remains after filtering.
	        	if (ti instanceof TestItemAtomic && ti.getValidity() != ValidityType.INVALID) {
		        	testItemsToExport.add(ti);
	        	}
	        	if (ti instanceof TestGroup) {
	                TestGroup filteredTestGroup = filterValidTestItemsFromTestGroup((TestGroup) ti);
	                if (!filteredTestGroup.getTestItems().isEmpty()) {
	                	testItemsToExport.add(filteredTestGroup);
					}
	        	} 
	        	if (ti instanceof TestSequence) {	
	        	    TestSequence filteredTestSequence = filterValidTestItemsFromTestSequence((TestSequence) ti);
	                if (!filteredTestSequence.getTestSequenceElements().isEmpty()) {
	                	testItemsToExport.add(filteredTestSequence);
					}
	        	}
	        }
	        // reset dirty flag to the cached value
	        EditorHelper.getActiveTestonaEditor().getTestonaObject().eResource().setModified(editorModified);
	        return testItemsToExport;
        }
    }

    /**
     * Copy each test item from the list of testItems and add the copied test items into the copiedTestItems list.
     *
     * @param testonaObject
     *            the {@link TestonaObject} to which the copied test items will belong
     * @param testItems
     *            the input list of test items
     * @return A list of copies of the input testItems list.
     */
    public static List<TestItem> copyTestItems(TestonaObject testonaObject, List<TestItem> testItems) {

        // Without an active editor, an empty list is returned.
        if (EditorHelper.getActiveTestonaEditor() == null)
            return new LinkedList<>();

        final TestonaSerializer serializer = new TestonaSerializer();
        final TestonaDeserializer deserializer = new TestonaDeserializer();
        final List<TestItem> copiedTestItems = new ArrayList<>();

        TransactionalEditingDomain editingDomain = EditorHelper.getActiveTestonaEditor().getEditingDomain();

        for (TestItem ti : testItems) {
            // Null entries are kept, so the copies line up position by position with the input.
            if (ti == null) {
                copiedTestItems.add(ti);
                continue;
            }
            final TestItem fti = ti;

            // Each item is copied in its own recording command on the active editor's editing
            // domain.
            ModelHelper.executeEMFCommand(editingDomain, new RecordingCommand(editingDomain) {

                @Override
                protected void doExecute() {
                    Node serialized = serializer.serialize(fti);
                    // The copy is made by serializing to a DOM element and deserializing into
                    // testonaObject. It then gets the original's container without being added to
                    // that container's contents.
                    TestItem copiedTestItem = (TestItem) deserializer.deserialize((Element) serialized, testonaObject);
                    ((InternalEObject) copiedTestItem).eBasicSetContainer((InternalEObject) fti.eContainer(),
                        ((InternalEObject) fti).eContainerFeatureID(), null);
                    copiedTestItem.updateChildIdsAndTags();
                    copiedTestItems.add(copiedTestItem);
                }
            });
        }
        return copiedTestItems;
    }

    /**
     * Filters the group in place and returns that same group. It keeps valid atomic items and
     * non-empty filtered subgroups and sequences, in their original order.
     */
    private static TestGroup filterValidTestItemsFromTestGroup(TestGroup testGroup) {
		List<TestElement> testElementsToAdd = new ArrayList<>();
        for (TestElement ti: testGroup.getTestItems()) {
        	if (ti instanceof TestItemAtomic && ti.getValidity() != ValidityType.INVALID) {
	        	testElementsToAdd.add(ti);
        	}
        	if (ti instanceof TestGroup) {
            	TestGroup filteredTestGroup = filterValidTestItemsFromTestGroup((TestGroup) ti);
                if (!filteredTestGroup.getTestItems().isEmpty()) {
                	testElementsToAdd.add(filteredTestGroup);
				}
        	} 
        	if (ti instanceof TestSequence) {	
            	TestSequence filteredTestSequence = filterValidTestItemsFromTestSequence((TestSequence) ti);
                if (!filteredTestSequence.getTestSequenceElements().isEmpty()) {
                	testElementsToAdd.add(filteredTestSequence);
				}
        	}
        }
        // The children are copied to an array first, so removal does not run over the live list
        // being iterated.
        TestElement[] testElementsToRemove = testGroup.getTestItems().toArray(new TestElement[0]);
        for (TestElement ti: testElementsToRemove) {
            testGroup.removeTestItem(ti);
        }
        testGroup.addTestItems(testElementsToAdd);
        return testGroup;
	}

    /**
     * Applies the same rules to sequences, but only atomic items and nested sequences are kept;
     * other elements are dropped.
     */
    private static TestSequence filterValidTestItemsFromTestSequence(TestSequence testSequence) {
        List<TestSequenceElement> testSequenceElementsToAdd = new ArrayList<>();
        for (TestSequenceElement ti: testSequence.getTestSequenceElements()) {
        	if (ti instanceof TestItemAtomic && ti.getValidity() != ValidityType.INVALID) {
	        	testSequenceElementsToAdd.add(ti);
        	}
        	if (ti instanceof TestSequence) {
            	TestSequence filteredTestSequence = filterValidTestItemsFromTestSequence((TestSequence) ti);
                if (!filteredTestSequence.getTestSequenceElements().isEmpty()) {
                	testSequenceElementsToAdd.add(filteredTestSequence);
				}
        	}
        }
        TestSequenceElement[] testSequenceElementsToRemove = testSequence.getTestSequenceElements().toArray(new TestSequenceElement[0]);
        for (TestSequenceElement ti: testSequenceElementsToRemove) {
            testSequence.removeTestSequenceElement(ti);
        }
        testSequence.addTestSequenceElements(testSequenceElementsToAdd);
        return testSequence;
	}
}
