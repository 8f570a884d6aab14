package com.zalnono.testona.export.configproperties;

import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.export.commands.AbstractConfigurationProperty;
import com.zalnono.testona.export.util.TestItemSelectionUtil;
import com.zalnono.testona.part.editor.ITestonaEditor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * {@link AbstractConfigurationProperty} implementation that handles test-item selection.
 */
public final class TestItemsProp extends AbstractConfigurationProperty<String> {
    private static final String KEY = "TestItems";
    private static final String DEFAULT_VALUE = "";

    /**
     * The selected test cases for export.
     */
    private static List<TestItem> testCaseList = new ArrayList<>();

    @Override
    public void createDefault(Map<String, String> configuration, ITestonaEditor editor) {
    	// The default selection is built from the editor's root test element. The cast requires
    	// that element to be a TestGroup.
    	String testItemSelection = TestItemSelectionUtil.buildTestItemSelectionString(
    			(TestGroup) editor.getTestonaObject().getTestElement());
    	configuration.put(KEY, testItemSelection);
    }

    @Override
    public String get(Map<String, String> configuration) {
        if (configuration == null) return getDefaultValue();
        String testItemString = configuration.get(KEY);
        // An absent key yields the empty default string.
        return testItemString == null ? getDefaultValue() : testItemString;
    }

    /**
     * Returns a list of all the selected {@link TestItem}s in a {@link ITestonaEditor}. If <code>testCaseList</code>
     * is empty then <code>parseTestItemSelectionString</code> method of {@link TestItemSelectionUtil} is called.
     *
     * @param configuration
     *            the map containing the configuration defaults and overrides
     * @param editor
     * 			  the editor of the tcs model from which test cases/items will be exported
     * @return the list of selected {@link TestItem}s. Can be empty in case the editor is <code>null</code>
     *
     * @see TestItemSelectionUtil
     */
    public List<TestItem> get(Map<String, String> configuration, ITestonaEditor editor) {
    	// testCaseList is static and shared by all instances. Once it is filled through any
    	// instance, it takes precedence here over the configuration string and the editor.
    	if (testCaseList.isEmpty()) {
    	    if (editor != null) {
    	    	TestGroup rootGroup = (TestGroup) editor.getTestonaObject().getTestElement();

    	        // With no configuration or no key, the empty default string is parsed against the
    	        // root group.
    	        if (configuration == null || configuration.get(KEY) == null) {
    	    		return TestItemSelectionUtil.parseTestItemSelectionString(getDefaultValue(), rootGroup);
    	        }
    	        return TestItemSelectionUtil.parseTestItemSelectionString(configuration.get(KEY), rootGroup);
    	    }
    	    // With no editor and no cached selection, a fresh empty list is returned.
    	    return new ArrayList<>();
    	}
    	return testCaseList;
    }

    @Override
    public void set(Map<String, String> configuration, String testItems) {
        configuration.put(KEY, testItems);
    }

    /**
     * Updates <tt>testCaseList</tt>. If the given list is empty, all test items of the root group are taken; otherwise
     * <tt>parseLists</tt> of {@link TestItemSelectionUtil} determines the list.
     *
     * @param deSelectedTestCases
     *            the list of selected elements from the tree viewer
     *            or
     *            an empty list to take all test items.
     * @param testonaObject
     * 			  the testona object whose test items are used
     */
    public void setTestCaseList(List<TestItem> deSelectedTestCases, TestonaObject testonaObject) {
    	// Cleared first so that a call with no usable model leaves the list empty rather than
    	// holding the previous selection.
    	testCaseList.clear();

        // Nothing is added when the model, its root element or the root's item list is missing or
        // empty.
        if (testonaObject != null && (TestGroup) testonaObject.getTestElement() != null
        		&& !((TestGroup) testonaObject.getTestElement()).getTestItems().isEmpty()) {
	    	// Only an empty, non-null list means all items of the root group. A null list is
	    	// passed on to parseLists.
	    	if (deSelectedTestCases != null && deSelectedTestCases.isEmpty()) {
	    		testCaseList.addAll(((TestGroup) testonaObject.getTestElement()).getTestItems());
	    	} else {
	        	testCaseList.addAll(TestItemSelectionUtil.parseLists(deSelectedTestCases, testonaObject));
	        }
        }
    }

    /**
     * @return the {@link List} of selected {@link TestItem}s
     */
    public List<TestItem> get() {
    	// Returns the shared list itself, so a later setTestCaseList call changes what earlier
    	// callers hold.
    	return testCaseList;
    }

    @Override
    public String getMainKey() {
        return KEY;
    }

    /**
     * Returns the default value of this property.
     *
     * @return the default value of this property
     */
    public static String getDefaultValue() {
        return DEFAULT_VALUE;
    }
}
