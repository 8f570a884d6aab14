package com.zalnono.testona.qualitycenter.model;

import com.zalnono.shared.logging.Logger;
import com.zalnono.shared.qualitycenter.client.QCClient;
import com.zalnono.shared.qualitycenter.client.QualityCenterException;
import com.zalnono.synchronization.model.DiffDetails;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.MapDiffDetails;
import com.zalnono.synchronization.synchronizer.DiffCreator;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.synchronization.synchronizer.ElementDiffCreator;
import com.zalnono.synchronization.synchronizer.ElementFilter;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utilities.HtmlUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.ui.preferences.ScopedPreferenceStore;

/**
 * An {@link ElementDiffCreator} for HP QualityCenter models.
 *
 */
@SuppressWarnings("unchecked")
public class TestonaQCElementDiffCreator extends ElementDiffCreator {

	/**
	 * Keys are built as this prefix plus a 1-based position, e.g. "Design Step 1" for index 0.
	 */
	public static final String DESIGN_STEP_DIFF_NAME = "Design Step ";

	private AttributeMappingState attributeMappingState;
	private TestonaObject testonaObject;
	private QCClient qcClient;

	/**
	 * @param mapper The mapper from which some information is taken
	 *               (e.g. which {@link QCElement}s to differentiate).
	 */
	public TestonaQCElementDiffCreator(final QCAttributeMapper mapper) {
		super();


		attributeMappingState = mapper.getMappingState();
		testonaObject = mapper.getTestonaObject();
		qcClient = mapper.getQcClient();
		if (mapper.getMapQcTestToTestonaTestCase()) {
			addRemoteElementFilter(new ElementFilter() {
				
				@Override
				public boolean matches(Element element) {
					if (element instanceof QCTestStep) {
						return false;
					}
					return true;
				}
			});
		}
	}

	/* (non-Javadoc)
	 * @see com.zalnono.synchronization.synchronizer.DiffCreator
	 * #getElementDiffs(java.util.List, java.util.List)
	 */
	@Override
	public Map<DiffCreator.ElementDiffKey, ElementDiff> getElementDiffs(
			final List<Element> localElements,
			final List<Element> remoteElements) throws SynchronizationException {

		Map<DiffCreator.ElementDiffKey, ElementDiff> map =
			super.getElementDiffs(localElements, remoteElements);
		// Pruning runs before the design step diffs are added, so those added diffs are never
		// removed by it.
		removeWrongDiffs(map);
		if (attributeMappingState == null) {
			return map;
		}
		if (attributeMappingState.createDesignStepsForTestCaseMarks) {
			if (attributeMappingState.mappingType.equals(MappingType.TEST_CASE_TO_TEST)) {
				compareDesignStepsAndMarks(map);
			}
		}
		return map;

	}

	/**
	 * Remove all ElementDiffs which only differ by the attributes "Beschreibung" and/or "Description"(if applicable)
	 *  but either description is the same after converting to QualityCenter Format.
	 * @param map Map with all differing elements.
	 */
	private void removeWrongDiffs(Map<DiffCreator.ElementDiffKey, ElementDiff> map) {
		for (Map.Entry<DiffCreator.ElementDiffKey, ElementDiff> entry : map.entrySet()) {
			ElementDiff diff = entry.getValue();
			// Only diffs whose sole differing feature is checked here; diffs that also differ
			// elsewhere are kept as they are.
			if (diff.getDifferingFeatures().size() == 1) {
				DiffDetails df = diff.getDifferingFeatures().get("Attributes");
				if (df != null && df instanceof MapDiffDetails) {
					MapDiffDetails diffDetails = (MapDiffDetails) df;
					//erstelle Set aller Attribute, welche unterschiedlich sind
					Set<Object> keys = diffDetails.getDifferingKeys();
					if (keys.contains("Beschreibung") || keys.contains("Description")) {

						String localString = getDescription(diff.getLocalElement());
						String remoteString = getDescription(diff.getRemoteElement());
						//Konvertiere ins QualityCenter Format
						localString = HtmlUtils.convertToQCFormat(localString);
						remoteString = HtmlUtils.convertToQCFormat(remoteString);
						if (localString.equals(remoteString)) {

							Map<String, DiffDetails> differingFeatures = diff.getDifferingFeatures();
							MapDiffDetails mapDiffDetails = (MapDiffDetails) differingFeatures.get("Attributes");
							// Both language keys are removed, because getDescription reads
							// whichever key is present.
							mapDiffDetails.removeDifferingKey("Beschreibung");
							mapDiffDetails.removeDifferingKey("Description");
						}
					}

					//check the differing files
					checkFileDiffs(diff, diffDetails, keys);
				}
			}
		}
	}
	

	/*
	 * check attachments for consistance
	 */
	private void checkFileDiffs(ElementDiff diff, MapDiffDetails diffDetails, Set<Object> keys) {
		IPreferenceStore prefs = new ScopedPreferenceStore(InstanceScope.INSTANCE, "com.zalnono.testona.requirements");	
	    boolean diffFiles = prefs.getBoolean("compareFilesWhenSyncing");
	    QCElement localElement = (QCElement) diff.getLocalElement();
		QCElement remoteElement = (QCElement) diff.getRemoteElement();
		if (localElement == null || remoteElement == null) {
			return;
		}
		for (String attribute : localElement.getFileAttributes()) {
			if (keys.contains(attribute)) {	
				//files in local project
				String localFilePath = localElement.getAttribute(attribute) == null ? "" : localElement.getAttribute(attribute);
				// The attribute holds newline-separated file entries; an empty value yields a
				// single empty entry.
				List<String> localFiles = new ArrayList<String>(Arrays.asList(localFilePath.split("\n")));	
				//files in remote project
				String remoteFilesAsString = remoteElement.getAttribute(attribute) == null ? "" : remoteElement.getAttribute(attribute);
				ArrayList<String> remoteFiles = new ArrayList<String>(Arrays.asList(remoteFilesAsString.split("\n")));
				
				
				List<String> sameFiles = new ArrayList<String>();
				for (String remoteFile : remoteFiles) {
					for (String localFile : localFiles) {
						// Containment pairs a local path with a remote name, e.g. local
						// "C:/att/a.txt" contains remote "a.txt". Both are recorded so that the
						// removals below clear both lists. Empty remote entries never pair.
						if (localFile.contains(remoteFile) && !remoteFile.isEmpty()) {
							sameFiles.add(localFile);
							sameFiles.add(remoteFile);
						}
					}
				}
				for (String sameFile : sameFiles) {
					localFiles.remove(sameFile);
					remoteFiles.remove(sameFile);
				}
				// The attribute is dropped only when every entry on both sides was paired, and, if
				// content comparison is enabled, the contents also agree.
				if (localFiles.isEmpty() && remoteFiles.isEmpty()) {
					if (diffFiles) {
						if (diffFileContent(sameFiles, remoteElement, localElement)) {
							diffDetails.removeDifferingKey(attribute);
						}
					} else {
						diffDetails.removeDifferingKey(attribute);
					}
				}				
			}
		}
		// Only "Attributes" differed when this method was reached, so no remaining keys means the
		// whole diff is cleared.
		if (diffDetails.getDifferingKeys().isEmpty()) {
			diff.setDifferingFeatures(new HashMap<String, DiffDetails>());
		}		
	}

	/*
	 * Compare a remote file with a local file.
	 * This works by saving the remote file in a local temp directory,
	 * compare its size to the local one, create inputstreams for both,
	 * read them byte per byte and compare the results
	 * delete the temp file at the end and return true when the files are identical
	 */
	private boolean diffFileContent(List<String> sameFiles, QCElement remoteElement, QCElement localElement) {
		//candidates for diff
		ArrayList<File> remoteFiles = new ArrayList<File>();
		ArrayList<File> localFiles = new ArrayList<File>();
		
		//make a temporary directory in userspace
		String tempDiffDirPath = System.getProperty("user.home") + "\\TESTONA\\tempDiffDir\\";		
		File tempDiffDir = new File(tempDiffDirPath);
		tempDiffDir.mkdirs();
		
		//get the actual remote file and put it into the temp dir, so we can diff it
		for (String file : sameFiles) {
			File f = new File(file);
			// An entry that exists on disk is a local file. A missing entry containing '/' is a
			// missing local file and stops the comparison. Any other entry is treated as a remote
			// attachment name and downloaded.
			if (!f.exists()) {
				if (file.contains("/")) {
					//the local file is missing
					Logger.error("File: " + file + " could not be found");
					return false;
				} else {
					//it's the remote version, so load it and add it to the temp dir
					try {
						qcClient.saveAttachmentFile(remoteElement.getId(), file, tempDiffDirPath, remoteElement instanceof TestFolder ? "test-folder" : remoteElement instanceof Test ? "test" : "design-step", false);
						File remoteFile = new File(tempDiffDirPath + file);
						// A download that leaves no file is skipped, so that file takes no part in
						// the comparison.
						if (remoteFile.exists()) {
							//add it as a remote version for later diff
							remoteFiles.add(remoteFile);
						}
					} catch (QualityCenterException e) {
						Logger.error(e);
						deleteFiles(tempDiffDirPath, remoteFiles);
						return false;
					}
				}
			} else {
				localFiles.add(f);
			}
		}
		
		for (File local : localFiles) {
			for (File remote : remoteFiles) {
				// Local and downloaded files are paired by file name only.
				if (local.getName().equals(remote.getName())) {
					if (!compareFiles(local, remote)) {
						//there is a difference
						deleteFiles(tempDiffDirPath, remoteFiles);
						return false;
					}
				}
			}
		}
		
		// Downloaded files are removed on every return after downloading begins. The directory
		// delete succeeds only if the directory is empty.
		deleteFiles(tempDiffDirPath, remoteFiles);
		return true;
	}

	private void deleteFiles(String tempDiffDirPath, ArrayList<File> remoteFiles) {
		for (File file : remoteFiles) {
			file.delete();
			// Registered as a fallback in case the immediate delete did not succeed.
			file.deleteOnExit();
		}
		File tempDir = new File(tempDiffDirPath);
		tempDir.delete();
	}

	/**
	 * Compare a File with another File Byte for Byte
	 * @param local File1
	 * @param remote File2
	 * @return true if the files are the same, else false
	 */
	private boolean compareFiles(File local, File remote) {
		try {
			// Equal sizes are checked first, so the byte loop never reads past the end of the
			// remote stream.
			if (Files.size(local.toPath()) != Files.size(remote.toPath())) {
				return false;
			} else {
				int data;
				//use Input Streams for a byte per byte comparison
				InputStream localInputStream = Files.newInputStream(local.toPath());
				InputStream remoteInputStream = Files.newInputStream(remote.toPath());
				while ((data = localInputStream.read()) != -1) {
					if (data != remoteInputStream.read()) {
						//files have differing content
						localInputStream.close();
						remoteInputStream.close();
						return false;
					}
				}
				localInputStream.close();
				remoteInputStream.close();
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		// An IOException falls through to false, so the attribute counts as changed.
		return false;
	}

	/**
	 * Compare design steps and marks of the elementdiff map and create attributeDiffs for them
	 * 
	 * @param map the map containing all diffs
	 */
	private void compareDesignStepsAndMarks(Map<DiffCreator.ElementDiffKey, ElementDiff> map) {
		//iterate over all elements
		for (Map.Entry<DiffCreator.ElementDiffKey, ElementDiff> element : map.entrySet()) {

			ElementDiff elementDiff = element.getValue();

			// Only remote Tests whose local side is a Test or absent are compared.
			if (elementDiff.getRemoteElement() instanceof Test &&
				(elementDiff.getLocalElement() instanceof Test || elementDiff.getLocalElement() == null)) {

				//if the local element doesn't exist there have to be diffs for every design step
				if (elementDiff.getLocalElement() == null) {
					String[] ids = getDesignStepIDs((Test) elementDiff.getRemoteElement());
					if (ids == null) {continue;}
					createDesignStepDiffsForMissingMarks(elementDiff, ids, 0);
					continue;
				}

				EList<Mark> marks = getMarks((Test) elementDiff.getLocalElement());
				// A local Test that does not resolve to a TestCase is skipped.
				if (marks == null) {continue;}

				String[] ids = getDesignStepIDs((Test) elementDiff.getRemoteElement());
				if (ids == null) {continue;}

				//there have to be diffs for every mark
				if (ids.length == 0 && !marks.isEmpty()) {
					createDesignStepDiffsForMissingDesignSteps(elementDiff, marks, 0);
					continue;
				}

				//there have to be diffs for every design step
				if (ids.length > 0 && marks.isEmpty()) {
					createDesignStepDiffsForMissingMarks(elementDiff, ids, 0);
					continue;
				}

				compareValuesAndAddDiffs(ids, marks, elementDiff);
			}
		}
	}

	/**
	 * Iterate over the design steps and marks, compare their values and add diffs for unequal ones
	 *
	 * @param ids the ids of the design steps
	 * @param marks the marks of the local test
	 * @param elementDiff the element diff
	 */
	private void compareValuesAndAddDiffs(String[] ids, EList<Mark> marks, ElementDiff elementDiff) {

		// The ids are copied into a BasicEList so that add and move by index are available. The
		// marks are already a sorted copy from getMarks, so reordering them leaves the model
		// untouched.
		BasicEList<String> idsList = new BasicEList(Arrays.asList(ids));

		// Both bounds are re-read on every pass, so an inserted placeholder extends the loop by
		// one position.
		for (int i = 0; i < idsList.size() && i < marks.size(); i++) {

			String remoteValue;
			try {
				// If the value cannot be read, position i is skipped without any diff.
				remoteValue = qcClient.getDesignStepValue(idsList.get(i), "design-step", "description");
			} catch (QualityCenterException e) {
				e.printStackTrace();
				continue;
			}
			Mark mark = marks.get(i);
			boolean diff = true;
			//compare values if the value is not modified
			if (remoteValue.contains(":")) {
				String classification = HtmlUtils.convertToQCFormat(remoteValue.split(":", -1)[0]);
				String clazz = HtmlUtils.convertToQCFormat(remoteValue.split(":", -1)[1]);
				if (classification.equals(HtmlUtils.convertToQCFormat(mark.getClassificationRef().getName())) && clazz.equals(HtmlUtils.convertToQCFormat(mark.getClassRef().getName()))) {
					diff = false;
				}
			}
			if (!diff) {
				continue;
			}

			// Look ahead from i+1: localIndex ends as the last later mark matching the remote
			// value, remoteIndex as the last later design step matching the current mark. Neither
			// loop breaks, so the last match wins.
			int localIndex = -1;
			int remoteIndex = -1;
			String[] remoteParts = remoteValue.split(":");
			String classification = remoteParts.length > 0 ? HtmlUtils.convertToQCFormat(remoteParts[0]) : "";
			//a remote value without class part matches no mark
			String clazz = remoteParts.length > 1 ? HtmlUtils.convertToQCFormat(remoteParts[1]) : null;
			//check the next elements of the lists
			for (int j = i + 1; j < Math.max(idsList.size(), marks.size()); j++) {
				//check marks
				if (j < marks.size()) {
					Mark curMark = marks.get(j);
					if (clazz != null && classification.equals(HtmlUtils.convertToQCFormat(curMark.getClassificationRef().getName())) && clazz.equals(HtmlUtils.convertToQCFormat(curMark.getClassRef().getName()))) {
						localIndex = j;
					}
				}

				//check design steps
				if (j < idsList.size()) {
					String curRemoteValue = "";
					try {
						// On failure the value stays "", which contains no ':' and so never counts
						// as a match.
						curRemoteValue = qcClient.getDesignStepValue(idsList.get(j), "design-step", "description");
					} catch (QualityCenterException e) {
						e.printStackTrace();
					}
					if (curRemoteValue.contains(":")) {
						String curClassification = HtmlUtils.convertToQCFormat(curRemoteValue.split(":", -1)[0]);
						String curClazz = HtmlUtils.convertToQCFormat(curRemoteValue.split(":", -1)[1]);
						if (curClassification.equals(HtmlUtils.convertToQCFormat(mark.getClassificationRef().getName())) && curClazz.equals(HtmlUtils.convertToQCFormat(mark.getClassRef().getName()))) {
							remoteIndex = j;
						}
					}
				}
			}

			// Only the current mark reappears later among the design steps. A null placeholder is
			// inserted into the marks so that mark shifts to the next index, and design step i is
			// reported as having no local counterpart.
			if (localIndex == -1 && remoteIndex != -1) {
				//replace classification and class in local
				marks.add(i, null);
				addDesignStepDiff(elementDiff, DESIGN_STEP_DIFF_NAME + (i + 1), "", remoteValue);
			}

			// Only the remote value reappears later among the marks. A null placeholder is
			// inserted into the ids, and the mark is reported as having no remote counterpart.
			if (localIndex != -1 && remoteIndex == -1) {
				//replace classification and class in remote
				idsList.add(i, null);
				addDesignStepDiff(elementDiff, DESIGN_STEP_DIFF_NAME + (i + 1), mark.getClassificationRef().getName() + ":" + mark.getClassRef().getName(), "");
			}

			if (localIndex == -1 && remoteIndex == -1) {
				//replace classification and class in local and remote
				addDesignStepDiff(elementDiff, DESIGN_STEP_DIFF_NAME + (i + 1), mark.getClassificationRef().getName() + ":" + mark.getClassRef().getName(), remoteValue);
			}

			// Both sides match further on, so the nearer match is moved forward to position i and
			// no diff is recorded for this position.
			if (localIndex != -1 && remoteIndex != -1) {
				if (localIndex < remoteIndex) {
					//move mark
					marks.move(i, localIndex);
				} else {
					//move design step
					idsList.move(i, remoteIndex);
				}
			}
		}

		int common = Math.min(idsList.size(), marks.size());
		if (idsList.size() > common) {
			createDesignStepDiffsForMissingMarks(elementDiff, idsList.subList(common, idsList.size()).toArray(new String[0]), common);
		}
		if (marks.size() > common) {
			createDesignStepDiffsForMissingDesignSteps(elementDiff, new BasicEList<Mark>(marks.subList(common, marks.size())), common);
		}
	}

	/**
	 * Returns the design step Ids of a given test
	 *
	 * @param remoteTest the remote test
	 * @return an array containing all design step ids
	 */
	private String[] getDesignStepIDs(Test remoteTest) {
		String qcTestID = remoteTest.getId();
		// On failure null is returned, and the caller skips the test.
		String[] ids = new String[0];
		try {
			ids = qcClient.getDesignStepsID(qcTestID);
		} catch (QualityCenterException e) {
			e.printStackTrace();
			return null;
		}
		return ids;
	}

	/**
	 * Returns the marks of a given test
	 *
	 * @param localTest the local test
	 * @return the sorted marks or null if the element is no test case
	 */
	private EList<Mark> getMarks(Test localTest) {
		GlobalSuperType gst = ModelHelper.getElementById(testonaObject, localTest.getTestElementID());
		if (!(gst instanceof TestCase)) {
			return null;
		}

		// The marks are copied before sorting so the TestCase's own list keeps its order.
		EList<Mark> marks = new BasicEList<Mark>(((TestCase) gst).getMarks());
		ModelHelper.sortMarks(marks);
		return marks;
	}

	/**
	 * Add a diff for every design step that is not existent in the local test
	 *
	 * @param elementDiff the element diff
	 * @param ids the design step ids
	 * @param position start adding the diff from this index
	 */
	private void createDesignStepDiffsForMissingMarks(ElementDiff elementDiff, String[] ids, int position) {
		for (int i = 0; i < ids.length; i++) {
			String remoteValue = "";
			try {
				remoteValue = qcClient.getDesignStepValue(ids[i], "design-step", "description");
				remoteValue = HtmlUtils.convertToQCFormat(remoteValue);
			} catch (QualityCenterException e) {
				e.printStackTrace();
				// A diff with an empty remote value is still added, so step numbering stays
				// contiguous.
				addDesignStepDiff(elementDiff, DESIGN_STEP_DIFF_NAME + (i + position + 1), "", remoteValue);
				continue;
			}
			addDesignStepDiff(elementDiff, DESIGN_STEP_DIFF_NAME + (i + position + 1), "", remoteValue);
		}
	}

	/**
	 * Add a diff for every local mark that has no remote equivalent
	 *
	 * @param elementDiff the element diff
	 * @param marks the local marks
	 * @param position start adding the diff from this index
	 */
	private void createDesignStepDiffsForMissingDesignSteps(ElementDiff elementDiff, EList<Mark> marks, int position) {
		for (int i = 0; i < marks.size(); i++) {
			Mark mark = marks.get(i);
			addDesignStepDiff(elementDiff, DESIGN_STEP_DIFF_NAME + (i + position + 1), mark.getClassificationRef().getName() + ":" + mark.getClassRef().getName(), "");
		}
	}

	/**
	 * Add a new attribute diff to the specified {@link ElementDiff}
	 *
	 * @param elementDiff the element diff
	 * @param diffKey the key of the attribute diff (e.g. design step name)
	 * @param localValue the local value of the attribute
	 * @param remoteValue the remote value of the attribute
	 */
	private void addDesignStepDiff(ElementDiff elementDiff, String diffKey, String localValue, String remoteValue) {
		Map<String, DiffDetails> differingFeatures = elementDiff.getDifferingFeatures();
		MapDiffDetails diffDetail = (MapDiffDetails) differingFeatures.get("Attributes");
		if (diffDetail == null) {
			diffDetail = new MapDiffDetails();
		}
		diffDetail.addDifferingKey(diffKey);
		diffDetail.setDiffers(true);
		differingFeatures.put("Attributes", diffDetail);
		elementDiff.setDifferingFeatures(differingFeatures);
		// The local element is null when the test exists only remotely; in that case only the
		// remote side receives the value.
		if (elementDiff.getLocalElement() != null) {
			((Test) elementDiff.getLocalElement()).setAttribute(diffKey, localValue);
		}
		((Test) elementDiff.getRemoteElement()).setAttribute(diffKey, remoteValue);
	}

	/**
	 * Returns the description of a given element. It searches first for the german
	 * description key and if not existent for the english key
	 *
	 * @param element the given element
	 * @return the description or an empty string
	 */
	private String getDescription(Element element) {
		if (element instanceof QCElement) {
			QCElement qcElement = (QCElement) element;
			// The German key takes precedence; the English one is used only when the German key is
			// absent.
			String name = "Beschreibung";
			String description = qcElement.getAttribute("Beschreibung");
			if (description == null) {
				name = "Description";
				description = qcElement.getAttribute(name);
			}
			return description==null?"":description;
		}
		return "";
	}
}
