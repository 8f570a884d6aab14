package com.zalnono.testona.qualitycenter.model;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.synchronizer.ElementProvider;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.util.ElementHelper;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CancellationException;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.ui.PlatformUI;

/**
 * A TestonaTestElementProvider creates a tree model of a TESTONA repository,
 * which can be synchronized with a corresponding QC repository. TESTONA
 * repositories have the principle structure of folders containing test cases and
 * test case containing test steps.
 */
public class TestonaTestElementProvider implements ElementProvider, Serializable {

	private static final long serialVersionUID = 1L;

	/** The TESTONA editor. */
	private transient ITestonaEditor testonaEditor;

	/** The root elements of the tree model to be created. */
	private transient List<Element> rootElements;

	/** The QC attribute mapper. */
	private QCAttributeMapper mapper;

	private QCClient qcClient;

	private Map<String, String> requiredFields;

	private Map<String, List<String>> fieldValues;

	private MappingType selectedMappingType;

	/**
	 * Constructor.
	 * 
	 * @param testonaEditor
	 *            the TESTONA editor.
	 * @param client
	 *            the QC client.
	 * @param mappingType
	 *            the selected mapping type.
	 * @param requiredFields
	 *            the required fields.
	 */
	public TestonaTestElementProvider(final ITestonaEditor testonaEditor, final QCClient client,
			MappingType mappingType, Map<String, String> requiredFields) {
		this.testonaEditor = testonaEditor;
		this.rootElements = new ArrayList<Element>();
		this.qcClient = client;
		this.mapper = new QCAttributeMapper(client);
		this.selectedMappingType = mappingType;
		this.requiredFields = requiredFields;
	}

	/**
	 * @return the mapper
	 */
	public QCAttributeMapper getMapper() {
		return this.mapper;
	}

	/**
	 * @param mapper
	 *            the mapper to set
	 */
	public void setMapper(final QCAttributeMapper mapper) {
		this.mapper = mapper;
	}

	/**
	 * This method will be called during deserialization.
	 * 
	 * @param in
	 *            the object input stream.
	 * @throws IOException
	 * @throws ClassNotFoundException
	 */
	private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		// The root list is transient, so defaultReadObject leaves it null; it is recreated empty
		// here so init and getRootElements work after deserialization. The editor is also
		// transient and stays null until setTestonaEditor is called.
		rootElements = new ArrayList<Element>();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnono.synchronization.synchronizer.ElementProvider#init(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void init(final IProgressMonitor monitor) throws SynchronizationException, QualityCenterException {
		// init runs again after every add, remove and update, so the list is cleared first to
		// avoid duplicate roots.
		rootElements.clear();
		monitor.beginTask("Creating TESTONA test synchronization model", 1);
		// Only the direct children of the editor's global test group become root elements.
		final TestGroup globalTestGroup = (TestGroup) testonaEditor.getTestonaObject().getTestElement();
		final EList<TestElement> rootItems = globalTestGroup.getTestItems();
		for (final TestElement testElement : rootItems) {
			final String testElementName = testElement.getName();
			try {
				if (testElement instanceof TestGroup) {
					final TestFolder testFolder = new TestFolder(testElementName);
					mapper.mapElement(testElement, testFolder, true);
					rootElements.add(testFolder);
					addChildren(testFolder, (TestGroup) testElement);
				} else if (testElement instanceof TestSequence) {
					// When QC tests map to TESTONA test cases, sequences are left out of the
					// model. Otherwise the final branch leaves out test cases, so each mode
					// exposes only one kind of test.
					if (mapper.getMapQcTestToTestonaTestCase()) {
						continue;
					}
					final QCElement element = new Test(testElementName);
					mapper.mapElement(testElement, element, true);
					rootElements.add(element);
					addChildren(element, (TestSequence) testElement);
				} else {
					if (mapper.getMapQcTestToTestonaTestCase()) {
						final Test test = new Test(testElementName);
						// In test-case mode the TESTONA id is stored on the QC test.
						test.setTestElementID(testElement.getId());
						mapper.mapElement(testElement, test, true);
						rootElements.add(test);
					}
				}
			} catch (QualityCenterException e) {
				throw e;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		monitor.worked(1);
		monitor.done();
	}

	private void addChildren(final TestFolder node, final TestGroup tg) throws QualityCenterException {
		final EList<TestElement> testItems = tg.getTestItems();
		for (final TestElement testElement : testItems) {
			try {
				final String testElementName = testElement.getName();
				if (testElement instanceof TestGroup) {
					final TestFolder testFolder = new TestFolder(testElementName);
					mapper.mapElement(testElement, testFolder, true);
					node.add(testFolder);
					addChildren(testFolder, (TestGroup) testElement);
				} else {
					try {
						if (testElement instanceof TestSequence) {
							if (mapper.getMapQcTestToTestonaTestCase()) {
								continue;
							}
							final QCElement element = new Test(testElementName);
							mapper.mapElement(testElement, element, true);
							node.add(element);
							addChildren(element, (TestSequence) testElement);
						} else {
							if (mapper.getMapQcTestToTestonaTestCase()) {
								final Test test = new Test(testElementName);
								test.setTestElementID(testElement.getId());
								mapper.mapElement(testElement, test, true);
								node.add(test);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	private void addChildren(final QCElement node, final TestSequence ts) throws QualityCenterException {
		final EList<TestSequenceElement> testSteps = ts.getTestSequenceElements();
		for (final TestSequenceElement testStep : testSteps) {
			try {
				// Reference elements are skipped, so only the sequence's own steps are
				// synchronized.
				if (testStep.isReferenceElement()) {
					continue;
				}
				QCElement element;
				// Under a folder, a sequence element becomes a QC test. Under any other node it
				// becomes a QC test step.
				if (node instanceof TestFolder) {
					element = new Test(testStep.getName());
				} else {
					element = new QCTestStep(testStep.getName());
				}
				mapper.mapElement(testStep, element, true);
				node.add(element);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalnono.synchronization.synchronizer.ElementProvider#getRootElements()
	 */
	@Override
	public List<Element> getRootElements() throws SynchronizationException {
		return rootElements;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zalnono.synchronization.synchronizer.ElementProvider#addElement(
	 * com.zalnono.synchronization.model.Element, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void addElement(final Element element, final IProgressMonitor monitor) throws SynchronizationException {
		// syncExec blocks until the UI thread has run the change. The change is made inside a
		// RecordingCommand on the editor's editing domain, which records it as one command. A
		// failure to create the parents or the element is thrown on once syncExec returns.
		final Exception[] failure = new Exception[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				ModelHelper.executeEMFCommand(testonaEditor.getEditingDomain(), new RecordingCommand(
						testonaEditor.getEditingDomain(), String.format("Add Test Element (%s)", element.getName())) {
					@Override
					protected void doExecute() {
						try {
							monitor.beginTask(String.format("Adding test element %s", element.getName()), 1);
							final TestGroup globalTestGroup = (TestGroup) testonaEditor.getTestonaObject()
									.getTestElement();
							final TestItem parentItem = createMissingParents(element, globalTestGroup, monitor);
							add(element, parentItem, false, monitor);
							try {
								// The tree is rebuilt from the editor model after the change, so
								// getRootElements reflects the new state. A failure here is only
								// logged, and the add still counts as done.
								init(new NullProgressMonitor());
							} catch (SynchronizationException | QualityCenterException e) {
								Logger.error(e);
							}
							monitor.worked(1);
						} catch (final QualityCenterException e1) {
							failure[0] = e1;
						} catch (final IOException e1) {
							failure[0] = e1;
						} finally {
							monitor.done();
						}
					}
				});
			}
		});
		if (failure[0] != null) {
			throw new SynchronizationException(failure[0]);
		}
	}

	/**
	 * Creates parent test items for a test element, if they do not yet exist.
	 * 
	 * @param element
	 *            test element to be added.
	 * @param globalTestGroup
	 *            the global test group.
	 * @param monitor
	 *            progress monitor.
	 * @return the parent test item.
	 * @throws QualityCenterException
	 * @throws IOException
	 */
	private TestItem createMissingParents(final Element element, final TestGroup globalTestGroup,
			final IProgressMonitor monitor) throws QualityCenterException, IOException {
		TestItem currentParent = globalTestGroup;
		final List<Element> pathFromRoot = ElementHelper.getPathFromRoot(element);
		// The path from the root includes the element itself; it is removed so that only its
		// ancestors are matched or created here, and the caller then adds the element under the
		// returned parent.
		pathFromRoot.remove(element);
		List<TestItem> testElements = new ArrayList<TestItem>(globalTestGroup.getTestItems());
		for (final Element pathElement : pathFromRoot) {
			TestItem matchedTestElement = getMatchedTestElement(testElements, pathElement);
			if (matchedTestElement == null) {
				matchedTestElement = add(pathElement, currentParent, false, monitor);
			}
			currentParent = matchedTestElement;
			if (currentParent instanceof TestGroup) {
				// A fresh copy of the direct children of the current parent is taken at each
				// level, so matching never looks deeper than one level.
				testElements = new ArrayList<TestItem>(((TestGroup) currentParent).getTestItems());
			} else {
				// Descent stops at the first item that is not a group. Any remaining path elements
				// are not created, and the element is attached to that item.
				break;
			}
		}
		return currentParent;
	}

	/**
	 * Follows the path from the root to an element through a test group and
	 * returns the test item matched last.
	 * 
	 * @param parent
	 *            the parent test group.
	 * @param element
	 *            the element to be matched.
	 * @return the test item matched last, or null, if a path element could not be
	 *         matched.
	 */
	private TestItem getMatchedTestElement(final TestGroup parent, final Element element) {
		TestItem matchedItem = parent;
		final List<Element> pathFromRoot = ElementHelper.getPathFromRoot(element);
		List<TestItem> testElements = new ArrayList<TestItem>(parent.getTestItems());
		// Unlike createMissingParents, this path keeps the element itself, so a full walk returns
		// the element's own match. The walk returns null as soon as one level has no match.
		for (final Element pathElement : pathFromRoot) {
			matchedItem = getMatchedTestElement(testElements, pathElement);
			if (matchedItem == null) {
				break;
			} else if (matchedItem instanceof TestGroup) {
				testElements = new ArrayList<TestItem>(((TestGroup) matchedItem).getTestItems());
			} else if (matchedItem instanceof TestSequence) {
				// The walk descends into sequence elements so that a QC test step can be matched
				// to a TESTONA test step.
				testElements = new ArrayList<TestItem>(((TestSequence) matchedItem).getTestSequenceElements());
			} else {
				// For any other item type the walk stops and returns that item, even if path
				// elements remain.
				break;
			}
		}
		return matchedItem;
	}

	/**
	 * Searches a test element in a list of test elements and returns the matching
	 * TestElement. The match is based on the names and Element type.
	 * 
	 * @param testItems
	 *            the list of test elements to be scanned.
	 * @param element
	 *            the element to be found.
	 * @return the matched TestElement, or null, if no match could be found.
	 */
	private TestItem getMatchedTestElement(final List<TestItem> testItems, final Element element) {
		TestItem matchedTestElement = null;
		for (final TestItem testElement : testItems) {
			// Names are compared with equals, so matching is exact and case-sensitive.
			if (!testElement.getName().equals(element.getName())) {
				continue;
			}
			// Folders match groups in both mapping modes.
			if (element instanceof TestFolder && testElement instanceof TestGroup) {
				matchedTestElement = testElement;
				break;
			}
			// In test-case mode, a QC test matches only a TESTONA test case. A sequence with the
			// same name is passed over and scanning goes on.
			if (mapper.getMapQcTestToTestonaTestCase()) {
				if (element instanceof Test && testElement instanceof TestCase) {
					matchedTestElement = testElement;
				} else {
					continue;
				}
			} else {
				if (element instanceof Test && testElement instanceof TestSequence) {
					matchedTestElement = testElement;
				} else if (element instanceof QCTestStep && testElement instanceof TestStep) {
					matchedTestElement = testElement;
				} else {
					continue;
				}
			}
			// The first item that passes both the name check and the type check wins, so later
			// duplicates are never matched.
			break;
		}
		return matchedTestElement;
	}

	/**
	 * Checks if the user has canceled the operation.
	 * 
	 * @param monitor
	 *            progress monitor.
	 */
	private void checkCanceled(final IProgressMonitor monitor) {
		if (monitor.isCanceled()) {
			throw new CancellationException();
		}
	}

	/**
	 * Adds a new test element to the parent TestItem.
	 * 
	 * @param element
	 *            test element to be added.
	 * @param parentItem
	 *            the parent test item.
	 * @param addChildren
	 *            true, if child elements of the test element are to be added.
	 * @param monitor
	 *            progress monitor.
	 * @throws QualityCenterException
	 */
	private TestItem add(final Element element, final TestItem parentItem, boolean addChildren,
			final IProgressMonitor monitor) throws QualityCenterException, IOException {
		// Cancellation throws an unchecked CancellationException. It is not caught by the
		// checked-exception handlers in addElement, but the finally block there still calls done
		// on the monitor.
		checkCanceled(monitor);
		if (parentItem instanceof TestGroup) {
			Object created = null;
			if (element instanceof Test) {
				try {
					if (mapper.getMapQcTestToTestonaTestCase()) {
						created = TestonaFactory.eINSTANCE.createTestCase();
						// Test cases hold no children, so child elements are never added in
						// test-case mode.
						addChildren = false;
					} else {
						created = TestonaFactory.eINSTANCE.createTestSequence();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				created = TestonaFactory.eINSTANCE.createTestGroup();
			}
			((TestElement) created).setName(element.getName());
			((TestGroup) parentItem).addTestItem((TestElement) created);
			mapper.mapElement((GlobalSuperType) created, (QCElement) element, false);
			if (addChildren) {
				try {
					final List<Element> children = element.getChildren();
					for (final Element childElement : children) {
						add(childElement, (TestItem) created, addChildren, monitor);
					}
					return (TestItem) created;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return (TestItem) created;
		} else {
			// A parent that is neither a group nor a sequence, such as a test case, holds no
			// steps, so nothing is added to it. Otherwise the new item is always a test step.
			if (!(parentItem instanceof TestSequence)) {
				return parentItem;
			}
			final TestStep newItem = TestonaFactory.eINSTANCE.createTestStep();
			newItem.setName(element.getName());
			((TestSequence) parentItem).addTestSequenceElement(newItem);
			mapper.mapElement(newItem, (QCElement) element, false);
			return newItem;
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnono.synchronization.synchronizer.ElementProvider#
	 * removeElement(com.zalnono.synchronization.model.Element, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void removeElement(final Element element, final IProgressMonitor monitor) throws SynchronizationException {
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				ModelHelper.executeEMFCommand(testonaEditor.getEditingDomain(), new RecordingCommand(
						testonaEditor.getEditingDomain(), String.format("Remove Test Element (%s)", element.getName())) {
					@Override
					protected void doExecute() {
						monitor.beginTask(String.format("Removing test element %s", element.getName()), 1);
						try {
							final TestGroup globalTestGroup = (TestGroup) testonaEditor.getTestonaObject()
									.getTestElement();
							final TestItem matchedTestItem = getMatchedTestElement(globalTestGroup, element);
							if (matchedTestItem != null) {
								// The owning object decides which removal method is used. If the
								// owner is neither a group nor a sequence, nothing is removed.
								final TestItem parent = (TestItem) matchedTestItem.eContainer();
								if (parent instanceof TestGroup) {
									((TestGroup) parent).removeTestItem((TestElement) matchedTestItem);
								} else if (parent instanceof TestSequence) {
									((TestSequence) parent).removeTestSequenceElement((TestSequenceElement) matchedTestItem);
								}
							}

							try {
								init(new NullProgressMonitor());
							} catch (SynchronizationException | QualityCenterException e) {
								Logger.error(e);
							}

							monitor.worked(1);
						} finally {
							monitor.done();
						}

					}
				});
			}
		});
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnono.synchronization.synchronizer.ElementProvider#
	 * updateElement(com.zalnono.synchronization.model.Element, boolean, org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	public void updateElement(final Element element, final boolean replace, final IProgressMonitor monitor)
			throws SynchronizationException {
		// As in addElement, a failure to map the attributes is thrown on once syncExec returns.
		final Exception[] failure = new Exception[1];
		PlatformUI.getWorkbench().getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				ModelHelper.executeEMFCommand(testonaEditor.getEditingDomain(), new RecordingCommand(
						testonaEditor.getEditingDomain(), String.format("Update Test Element (%s)", element.getName())) {
					@Override
					protected void doExecute() {
						monitor.beginTask(String.format("Updating test element %s", element.getName()), 1);
						try {
							final TestGroup globalTestGroup = (TestGroup) testonaEditor.getTestonaObject()
									.getTestElement();
							final TestItem matchedTestItem = getMatchedTestElement(globalTestGroup, element);

							if (matchedTestItem != null) {
								// An update only re-maps attributes onto an existing item. When no
								// match is found, nothing is created.
								mapper.mapElement(matchedTestItem, (QCElement) element, false);
							}
							try {
								init(new NullProgressMonitor());
							} catch (SynchronizationException e) {
								Logger.error(e);
							}
							monitor.worked(1);
						} catch (QualityCenterException e) {
							failure[0] = e;
						} catch (IOException e) {
							failure[0] = e;
						} finally {
							monitor.done();
						}

					}
				});
			}
		});
		if (failure[0] != null) {
			throw new SynchronizationException(failure[0]);
		}
	}

	/**
	 * @return the testonaEditor
	 */
	public ITestonaEditor getTestonaEditor() {
		return this.testonaEditor;
	}

	/**
	 * @param testonaEditor
	 *            the testonaEditor to set
	 */
	public void setTestonaEditor(final ITestonaEditor testonaEditor) {
		this.testonaEditor = testonaEditor;
	}

	public void reInit(NullProgressMonitor nullProgressMonitor) throws SynchronizationException {

	}

}
