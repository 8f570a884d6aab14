package com.zalnono.testona.export.matlab.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestItemAtomic;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.export.commands.AbstractExporter;
import com.zalnono.testona.export.commands.FileAlreadyExistsHandling;
import com.zalnono.testona.export.commands.IConfigurationProperty;
import com.zalnono.testona.export.configproperties.ExportOnlyValidTestCasesProp;
import com.zalnono.testona.export.configproperties.ExtendFilenameProp;
import com.zalnono.testona.export.configproperties.FileAlreadyExistsHandlingProp;
import com.zalnono.testona.export.configproperties.OutputFilenameProp;
import com.zalnono.testona.export.configproperties.TestItemsProp;
import com.zalnono.testona.export.matlab.configproperties.NumSamplingPointsProp;
import com.zalnono.testona.export.matlab.configproperties.WriteSimulationProp;
import com.zalnono.testona.export.util.ExporterUtil;
import com.zalnono.testona.export.wizard.OverwriteDialog;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.tag.testspec.TestCaseSpecification;
import com.zalnono.testona.testsequenceproperty.Representation;
import com.zalnono.testona.testsequenceproperty.TestSequenceProperty;
import com.zalnono.testona.teststepproperty.TestStepProperty;
import com.zalnono.testona.transition.Transition;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.runtime.Platform;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.Version;

/**
 * This class exports {@link TestSequence}s into *.m-Files, one file per
 * sequence. The behaviour of the exporter can be customized by the
 * {@link #configuration} field.
 */
public final class MatlabExporter extends AbstractExporter {
	private static final String COMMENT = "%%";
	private static final String NEWLINE = System.getProperty("line.separator");
	private List<TestonaClassification> inputClassifications;

	private ITestonaEditor editor;

	private MatlabExportConfiguration configuration;

	/**
	 * This function executes the export. It returns true when at least one
	 * file was written.
	 */
	public boolean export(ITestonaEditor activeEditor, Map<String, String> passedConfiguration)
			throws Exception {
		validateConfiguration(passedConfiguration);
		this.configuration = new MatlabExportConfiguration(activeEditor, passedConfiguration);

		// Nimm den aktiven Editor
		this.editor = activeEditor;

		boolean checkValidationMatlabExport = false;

		Collection<TestItem> childrenTestItems = ModelHelper.getAllTestChildren(EditorHelper
				.getActiveTestonaEditor().getTestonaObject().getTestElement());
		for (TestItem item : childrenTestItems) {
			if (item instanceof TestSequence) {
				checkValidationMatlabExport = true;
				break;
			}
		}
		if (checkValidationMatlabExport == false) {
			throw new Exception("No Testsequence is available for the matlab export.");
		}

		// Bereite den Output vor
		String folder = this.configuration.getOutputFolder();
		prepareOutputFolder(folder);

		// Erzeuge Liste der bearbeiteten Elemente
		inputClassifications = Util.getInputClassifications(activeEditor.getTestonaObject().getTree()
				.getRootNode(), true, activeEditor);

		// Ist die Liste der zu exportierenden TestItems bekannt?
		List<TestItem> testItems = ExporterUtil.getTestItemsToExport(this.configuration);

		// Filter erstellen und TestItems die mehrere TestSequences enthalten
		// auseinander nehmen
		List<TestSequence> testSequences = new ArrayList<TestSequence>();
		while (!testItems.isEmpty()) {
			TestItem testItem = testItems.remove(0);
			if (testItem instanceof TestSequence)
				testSequences.add((TestSequence) testItem);
			else if (testItem instanceof TestGroup)
				testItems.addAll(0, ((TestGroup) testItem).getTestItems());
		}

		String matlabFileName = this.configuration.getBaseOutputFilename();

		// add '.m', if not existing
		if (this.configuration.isExtendFilename() && !matlabFileName.contains(".")) {
			String extension = "m";
			if (!matlabFileName.toLowerCase().endsWith("." + extension))
				this.configuration.setBaseOutputFilename(this.configuration.getBaseOutputFilename()
						+ "." + extension);
		}

		Map<TestSequence, String> fileNames = filesToOverwrite(testSequences, this.configuration
				.getFileAlreadyExistsHandling(), this.configuration.getOutputFolder(),
				this.configuration.getBaseOutputFilename());

		if (fileNames != null && !fileNames.isEmpty()) {
			// Exportiere die Datei(en)
			int i = 0;
			for (Entry<TestSequence, String> entry : fileNames.entrySet()) {
				writeSequenceToFile(entry.getKey(), entry.getValue(), i);
				i++;
			}
			return true;
		}

		return false;
	}

	/**
	 * This function returns the default configuration, based on the working
	 * environment.
	 */
	public Map<String, String> getDefaultConfiguration(ITestonaEditor activeEditor) {
		Map<String, String> config = super.getDefaultConfiguration(activeEditor);
		String fullFileName = (new OutputFilenameProp()).get(config);
		(new OutputFilenameProp()).set(config, fullFileName + ".m");
		return config;
	}

	/**
	 * This function opens a *.m-File and writes the result of createOutput() to
	 * it.
	 */
	private void writeSequenceToFile(TestSequence item, String fileName, int sequenceNumber)
			throws Exception {
		// File erzeugen und öffnen
		BufferedOutputStream buf;
		try (FileOutputStream out = new FileOutputStream(fileName);
				BufferedOutputStream tmpBuf = new BufferedOutputStream(
						out); DataOutputStream dout = new DataOutputStream(tmpBuf);) {
			buf = tmpBuf;

			// Output erzeugen
			StringBuilder output = new StringBuilder();
			createOutput(output, item, sequenceNumber);

			// Output in File schreiben
			dout.writeBytes(output.toString());
			buf.flush();
			out.flush();
		}
	}

	/**
	 * This method creates a Matlab representation of the passed item.
	 */
	private void createOutput(StringBuilder sb, TestSequence item, int sequenceCounter) {
		// Header schreiben
		writeHeader(sb, item);

		// Klassifikationsbaum schreiben
		writeRoot(sb);

		// Klassifikationsbaum / Eingaenge schreiben
		writeInputs(sb);

		// Kombinationstabelle schreiben
		writeTestCaseTable(sb, item, sequenceCounter);

		// Simulation schreiben
		if (item instanceof TestSequence && configuration.isWriteSimulation() && Util.canSimulateModel(item))
			writeSimulation(sb, item);
	}

	private String getSpecification(TestItemAtomic currentTestItem) {
		StringBuilder specification = new StringBuilder();
		EList<Tag> tags = currentTestItem.getTags();
		for (Tag t : tags) {
			if (t.getClass().equals(TestCaseSpecification.class)) {
				ITestonaExportSource export = (ITestonaExportSource) ((TestCaseSpecification) t)
						.getAdapter(ITestonaExportSource.class);
				String rep = export.getStringRepresentation();
				if (rep.length() > 0) {
					String spec[] = rep.split("\n");
					for (String s : spec) {
						specification.append("'- ");
						specification.append(s.trim());
						specification.append("', ");
					}
				}
			}
		}
		if (specification.lastIndexOf(", ") != -1)
			specification.delete(specification.lastIndexOf(", "), specification.length() - 1);
		if (specification.length() == 0)
			specification.append("''");
		return specification.toString();
	}

	/**
	 * This function adds a header to the outputfile.
	 */
	private void writeHeader(StringBuilder sb, TestItem t) {
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " Matlab .m-File exported from TESTONA");
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " Matlab Version    : 5 (beta 4)");
		sb.append(NEWLINE);
		sb.append(COMMENT + " Simulink Version  : 2.3 (beta 4)");
		sb.append(NEWLINE);
		sb.append(COMMENT + " Stateflow Version :");
		sb.append(NEWLINE);
		sb.append(COMMENT + " TESTONA Version    : " + getTestonaAbout());
		sb.append(NEWLINE);
		sb.append(COMMENT + " Generation Date   : " + new Date().toString());
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " THIS FILE WAS AUTOMATICLY GENERATED BY TESTONA FOR MATLAB");
		sb.append(NEWLINE);
		sb.append(COMMENT + " DO NOT EDIT THIS FILE!");
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " File Name    : " + configuration.getBaseOutputFilename());
		sb.append(NEWLINE);
		sb.append(COMMENT + " Version      : ");
		sb.append(NEWLINE);
		sb.append(COMMENT + " Author       : " + System.getProperty("user.name"));
		sb.append(NEWLINE);
		sb.append(COMMENT + " Last Changed : ");
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " TestCase/TestSequence: " + t.getName());
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(NEWLINE);
	}

	/**
	 * This function adds the Classificationtree / Input section to the output
	 * file.
	 */
	private void writeInputs(StringBuilder sb) {
		int inputIndex = 1;

		// The section header.
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " Classification Tree / Inputs");
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);

		// Write an entry for every input.
		for (TestonaClassification classification : inputClassifications) {
			List<TestonaClass> children = Util.getSortedClasses(classification, editor);
			sb.append(NEWLINE);
			sb.append(COMMENT + " Classification Tree / Inputs / Input " + inputIndex);
			sb.append(NEWLINE);
			writeTreeNode(sb, classification, "testona.export.Input(" + inputIndex + ").");
			sb.append(NEWLINE);
			sb.append("testona.export.Input(" + inputIndex + ").NoOfClasses = " + children.size()
					+ ";");
			sb.append(NEWLINE);

			// Write an entry for every class of this input.
			int childIndex = 1;
			for (TestonaClass childClass : Util.getSortedClasses(classification, editor)) {
				sb.append(NEWLINE);
				writeTreeNode(sb, childClass, "testona.export.Input(" + inputIndex + ").Class("
						+ childIndex + ").");
				childIndex++;
			}

			inputIndex++;
		}
	}

	/**
	 * This function writes the Combination Table / Mark section to the output
	 * file.
	 */
	private void writeMarks(StringBuilder sb, TestSequence sequence) {
		int input = 1;
		int caseIndex = Util.getTestItemIndex(sequence);
		int stepIndex = 0;

		// For every input / classification...
		for (Iterator<TestonaClassification> classificationIterator = inputClassifications
				.iterator(); classificationIterator.hasNext();) {
			TestonaClassification classification = classificationIterator.next();

			// The section header
			sb
					.append(COMMENT + " Combination Table / TestSequence " + caseIndex
							+ " / TableMark " + classification.getName());
			sb.append(NEWLINE);

			// Write an entry for every TestStep.

			for (TestItem sItem : sequence.getTestSequenceElements()) {
				if (sItem instanceof TestStep) {
					TestStep step = (TestStep) sItem;
					stepIndex = Util.getTestItemIndex(step);
					String prefix = "testona.export.TestSeq.Table(" + input + "," + stepIndex + ").";
					int index = Util.getClassIndex(step, classification);
					Transition transition = Util.getTransition(step, classification);

					if (index > 0) {
						sb.append(prefix + "ClassNo = " + index + ";");
						sb.append(NEWLINE);
						String markType = "SolidCircle";

						List<Mark> marks = ModelHelper.getMarks(classification, step);
						if (marks.size() == 1 && marks.get(0).getMarkType() != null) {
							String mt = marks.get(0).getMarkType().getId();
							if (mt.equals("circle")) {
								markType = "Circle";
							} else if (mt.equals("solidsquare")) {
								markType = "SolidSquare";
							} else if (mt.equals("square")) {
								markType = "Square";
							}
						}

						sb.append(prefix + "MarkType = '" + markType + "';");
						sb.append(NEWLINE);
						if (transition != null) {
							sb.append(prefix + "TransitionType = '"
									+ transition.getTransition().toString() + "';");
							sb.append(NEWLINE);
							sb.append(prefix + "TransitionDescription = {''};");
							sb.append(NEWLINE);
							sb.append(prefix + "TransitionSpecification = {''};");
							sb.append(NEWLINE);
						} else {
							sb.append(prefix + "TransitionType = 'None';");
							sb.append(NEWLINE);
							sb.append(prefix + "TransitionDescription = {''};");
							sb.append(NEWLINE);
							sb.append(prefix + "TransitionSpecification = {''};");
							sb.append(NEWLINE);
						}
					} else {
						sb.append(prefix + "ClassNo = 0;");
						sb.append(NEWLINE);
						sb.append(prefix + "MarkType = 'None';");
						sb.append(NEWLINE);
						sb.append(prefix + "TransitionType = 'None';");
						sb.append(NEWLINE);
						sb.append(prefix + "TransitionDescription = {''};");
						sb.append(NEWLINE);
						sb.append(prefix + "TransitionSpecification = {''};");
						sb.append(NEWLINE);
					}

					// Schreibe die Daten für diese Variable.
					writeVariables(sb, step, prefix);
					sb.append(NEWLINE);
				}
			}
			input++;
		}
	}

	/**
	 * This function adds the Classificatontree / Root section to the output
	 * file.
	 */
	private void writeRoot(StringBuilder sb) {
		// The section header.
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " Classification Tree / Root Node");
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(NEWLINE);

		// Write the root node.
		writeTreeNode(sb,
				EditorHelper.getActiveTestonaEditor().getTestonaObject().getTree().getRootNode(),
				"testona.export.Root.");

		// Write the input count.
		sb.append(NEWLINE);
		sb.append("testona.export.NoOfInputs = " + inputClassifications.size() + ";");
		sb.append(NEWLINE);
	}

	/**
	 * This function writes the simmulation part to the output file.
	 */
	private void writeSimulation(StringBuilder sb, TestSequence sequence) {
		sb.append("%% Simulation" + NEWLINE);

		simWriteSamplingPoints(sb, sequence);

		// Write the constant parts of the inputs
		for (TestonaClassification inputClassification : inputClassifications)
			if (Util.isConstant(sequence, inputClassification))
				simWriteConstantInput(sb, inputClassification, sequence);

		// Write the nonconstant inputs
		for (TestonaClassification inputClassification : inputClassifications)
			if (!Util.isConstant(sequence, inputClassification))
				simWriteNonconstantInput(sb, inputClassification, sequence);

		// Write the code to run the simulation
		sb.append("% Run the simulation" + NEWLINE);
		sb.append("modelname = testona.export.Root.Name;" + NEWLINE);
		sb.append("load_system(modelname)" + NEWLINE);
		sb.append("sim(modelname)" + NEWLINE);
		sb.append("close_system(modelname)" + NEWLINE);
	}

	private void simWriteSamplingPoints(StringBuilder sb, TestSequence sequence) {
		// Get the time measures
		TestSequenceProperty tag = Util.getTestSequencePropertyTag(sequence);
		String measureName = tag.getMeasure().getName().toLowerCase();
		boolean isRelative = tag.getRepresentation() == Representation.RELATIVE;

		// Write a sequence of discrete time points for every interval between
		// test steps
		float positionInTime = 0;

		List<TestSequenceElement> sItem = sequence.getTestSequenceElements();
		List<String> timeVectorList = new ArrayList<String>();

		int i;
		for (i = 0; i < sItem.size() - 1; i++) {
			// Calculate the time
			float start = Util.getTestStepValue((TestStep) sItem.get(i));
			float end = Util.getTestStepValue((TestStep) sItem.get(i + 1));
			if (isRelative) {
				start += positionInTime;
				end += start;
				positionInTime = start;
			}
			float stepSize = (end - start) / configuration.getNumSamplingPoints();
			end = end - stepSize;

			String timeVector = measureName + "_" + (i + 1);
			timeVectorList.add(timeVector);
			sb.append(timeVector + " = (");
			sb.append(start + ":" + stepSize + ":" + end);
			sb.append(");" + NEWLINE);
		}

		// Write the last time point
		float measureVal = sItem.size() > 0 ? Util.getTestStepValue((TestStep) sItem.get(i)) : 1;
		if (isRelative)
			measureVal += positionInTime;

		String timeVector = measureName + "_" + (i + 1);
		timeVectorList.add(timeVector);
		sb.append(timeVector + " = (" + measureVal + ");" + NEWLINE);

		// Write a vector there all the array names are concentrated
		sb.append(measureName + " = [");
		for (int j = 0; j < i + 1; j++) {
			sb.append(timeVectorList.get(j) + "'");
			if (j < i)
				sb.append("; ");
		}
		sb.append("];" + NEWLINE + NEWLINE);

	}

	private void simWriteConstantInput(StringBuilder sb,
			TestonaClassification inputClassification, TestSequence sequence) {

		List<TestSequenceElement> steps = sequence.getTestSequenceElements();

		String inputName = inputClassification.getName().replaceAll(" ", "");
		if (inputName.isEmpty())
			inputName = "input" + inputClassification.getId();

		sb.append(inputName + " = ");
		if (steps.size() > 0)
			sb.append(Util.getSpecification((TestStep) steps.get(0), inputClassification));
		else
			sb.append("INVALID");
		sb.append("*ones(" + ((steps.size() - 1) * configuration.getNumSamplingPoints() + 1)
				+ ", 1);" + NEWLINE + NEWLINE);
	}

	private void simWriteNonconstantInput(StringBuilder sb,
			TestonaClassification inputClassification, TestSequence sequence) {
		List<TestSequenceElement> sItems = sequence.getTestSequenceElements();

		// get the time measures
		TestSequenceProperty tag = Util.getTestSequencePropertyTag(sequence);
		String measureName = tag.getMeasure().getName().toLowerCase();
		boolean isRelative = tag.getRepresentation() == Representation.RELATIVE;

		// Write the data and interpolation for every interval between test
		// steps
		float positionInTime = 0;
		String inputName = inputClassification.getName().replaceAll(" ", "");
		if (inputName.isEmpty())
			inputName = "input" + inputClassification.getId();

		List<String> namesList = new ArrayList<String>();

		int i;
		for (i = 0; i < sItems.size() - 1; i++) {
			// Calculate the time for the test steps
			float timeStart = Util.getTestStepValue((TestStep) sItems.get(i));
			float timeEnd = Util.getTestStepValue((TestStep) sItems.get(i + 1));
			if (isRelative) {
				timeStart += positionInTime;
				timeEnd += timeStart;
				positionInTime = timeStart;
			}

			// Write the points in time where the inputs are valid
			String stepPointsName = inputName + "_step_" + measureName + (i + 1);
			sb.append(stepPointsName + " = [" + timeStart + "; " + timeEnd + "];" + NEWLINE);

			// The values of the classifications at this points in time.
			String specStart = Util.getSpecification((TestStep) sItems.get(i), inputClassification);
			String specEnd = Util
					.getSpecification((TestStep) sItems.get(i + 1), inputClassification);

			String classificationSpecValuesName = inputName + "_spec" + "_" + (i + 1);
			sb.append(classificationSpecValuesName + " = [" + specStart + "; " + specEnd + "];"
					+ NEWLINE);

			// A list of discrete time points for the interval
			float stepSize = (timeEnd - timeStart) / configuration.getNumSamplingPoints();
			timeEnd = timeEnd - stepSize;
			String timeSamplingPointsName = inputName + "_" + measureName + "_" + "sampling_points_"
					+ (i + 1);
			sb.append(timeSamplingPointsName + " = (");
			sb.append(timeStart + ":" + stepSize + ":" + timeEnd);
			sb.append(")';" + NEWLINE);

			// Calculate the interpolated values at the discrete time points.
			String interpolationMethod = null;

			Transition transitionTag = Util.getTransition((TestStep) sItems.get(i),
					inputClassification);

			if (transitionTag != null)
				interpolationMethod = transitionTag.getTransition().toString().toLowerCase();
			else
				interpolationMethod = "";

			String name = inputName + "_interp" + (i + 1);
			sb.append(name);
			namesList.add(name);
			sb.append(" = interp1(");
			sb.append(stepPointsName);
			sb.append(", ");
			sb.append(classificationSpecValuesName);
			sb.append(", ");
			sb.append(timeSamplingPointsName);
			sb.append(", ");
			sb.append("'" + interpolationMethod + "'");
			sb.append(");" + NEWLINE + NEWLINE);
		}

		// Write the last interpolated value
		float measureVal = Util.getTestStepValue((TestStep) sItems.get(i));
		if (isRelative)
			measureVal += positionInTime;

		String lastValueName = inputName + measureName + (i + 1);
		sb.append(lastValueName + " = ("
				+ Util.getSpecification((TestStep) sItems.get(i), inputClassification) + ");"
				+ NEWLINE);

		// Write the full input array
		sb.append(inputName + " = [");
		for (int j = 0; j < i; j++) {
			sb.append(namesList.get(j));
			sb.append("; ");
		}
		sb.append(lastValueName + "];" + NEWLINE + NEWLINE);
	}

	/**
	 * This function writes the Combination Table section to the output file.
	 */
	private void writeTestCaseTable(StringBuilder sb, TestSequence item, int sequenceCounter) {
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);
		sb.append(COMMENT + " Combination Table");
		sb.append(NEWLINE);
		sb.append(COMMENT);
		sb.append(NEWLINE);

		// Write the included test sequences.
		writeTestSequence(sb, item, sequenceCounter);
	}

	/**
	 * This function writes the given {@link TestSequence} into the output file.
	 */
	private void writeTestSequence(StringBuilder sb, TestSequence sequence, int sequenceCounter) {
		TestSequenceProperty tag;
		String type = "";
		String unit = "";
		String representation = "None";

		// The section header.
		sb.append(NEWLINE);
		sb.append(COMMENT + " Combination Table / " + sequence.getName());
		sb.append(NEWLINE);
		sb.append("testona.export.TestSeq.No = " + sequenceCounter + ";");
		sb.append(NEWLINE);
		sb.append("testona.export.TestSeq.Name = '" + sequence.getName() + "';");
		sb.append(NEWLINE);
		sb.append("testona.export.TestSeq.Description = {'"
				+ Util.getDescriptionTagContent(sequence) + "'};");
		sb.append(NEWLINE);
		sb.append("testona.export.TestSeq.Specification = {'"
				+ Util.getSpecificationTagContent(sequence) + "'};");
		sb.append(NEWLINE);
		tag = Util.getTestSequencePropertyTag(sequence);
		if (tag != null) {
			type = tag.getMeasure().getName();
			unit = tag.getUnit().getName();
			representation = tag.getRepresentation().getName();
		}
		sb.append("testona.export.TestSeq.Type = '" + type + "';");
		sb.append(NEWLINE);
		sb.append("testona.export.TestSeq.Unit = '" + unit + "';");
		sb.append(NEWLINE);
		sb.append("testona.export.TestSeq.Representation = '" + representation + "';");
		sb.append(NEWLINE);
		sb.append("testona.export.TestSeq.NoOfTestSteps = "
				+ sequence.getTestSequenceElements().size() + ";");
		sb.append(NEWLINE);

		// Write an entry for every test step.
		for (TestItem item : sequence.getTestSequenceElements()) {
			if (item instanceof TestStep) {
				writeTestStep(sb, (TestStep) item);
			}
		}

		// Write the marks.
		writeMarks(sb, sequence);
	}

	/**
	 * This function writes the given {@link TestStep} into the output file.
	 */
	private void writeTestStep(StringBuilder sb, TestStep step) {

		TestStepProperty tag;
		int stepIndex = Util.getTestItemIndex(step);
		int parentIndex = Util.getTestItemIndex(Util.getTestItemParent(step));
		String prefix = "testona.export.TestSeq.TestStep(" + stepIndex + ").";
		String value = "";

		sb.append(NEWLINE);
		sb.append(COMMENT + " Combination Table / TestSequence " + parentIndex + " / TestStep "
				+ stepIndex);
		sb.append(NEWLINE);
		sb.append(prefix + "Name = '" + step.getName() + "';");
		sb.append(NEWLINE);
		sb.append(prefix + "Description = {'" + Util.getDescriptionTagContent(step) + "'};");
		sb.append(NEWLINE);
		sb.append(prefix + "Specification = {" + getSpecification(step) + "};");
		sb.append(NEWLINE);

		tag = Util.getTestStepPropertyTag(step);
		if (tag != null) {
			value = tag.getValue();
		}
		sb.append(prefix + "Value = '" + value + "';");
		sb.append(NEWLINE);

	}

	/**
	 * This function writes the given TESTONA {@link TreeItem} into the output
	 * file at the given place.
	 */
	private void writeTreeNode(StringBuilder sb, TreeItem node, String prefix) {
		node.getTags();
		sb.append(prefix + "Name = '" + node.getName() + "';");
		sb.append(NEWLINE);
		sb
				.append(prefix + "Description = {'" + Util.getDescriptionTagContent(node) + "'};");
		sb.append(NEWLINE);
		sb.append(prefix + "Specification = {'" + Util.getSpecificationTagContent(node) + "'};");

		// Write all attributes of this tree node.
		writeVariables(sb, node, prefix);

	}

	/**
	 * This function writes all the variables from the given TESTONA
	 * {@link TreeItem} node to the output file at the given location.
	 */
	@SuppressWarnings("unchecked")
	private void writeVariables(StringBuilder sb, GlobalSuperType taggable, String prefix) {
		AttributesTag tag;
		EMap<String, String> variables = null;
		tag = (AttributesTag) taggable.getTagByType("Attributes");
		if (tag != null)
			variables = tag.getAttributes();
		// The variable map is empty or not existing
		Set<String> names = variables == null ? null : variables.keySet();
		if (names == null || names.isEmpty())
			return;

		// Write the name-value pair of every variable to the output file.
		for (Iterator<String> i = names.iterator(); i.hasNext();) {
			String name = i.next();

			String value = variables.get(name);
			sb.append(NEWLINE);
			sb.append(prefix + "Attr." + name + " = '" + value + "';");
		}
	}

	private String getTestonaAbout() {
		StringBuilder about = new StringBuilder();
		about.append(Platform.getProduct().getName());
		about.append(' ');
		Version v = Platform.getProduct().getDefiningBundle().getVersion();
		about.append(v.getMajor());
		about.append('.');
		about.append(v.getMinor());
		about.append('.');
		about.append(v.getMicro());

		return about.toString();
	}

	@Override
	public List<IConfigurationProperty> getConfigurationProperties() {
		List<IConfigurationProperty> properties = new ArrayList<IConfigurationProperty>();
		properties.add(new OutputFilenameProp());
		properties.add(new FileAlreadyExistsHandlingProp());
		properties.add(new ExportOnlyValidTestCasesProp());
		properties.add(new TestItemsProp());
		properties.add(new NumSamplingPointsProp());
		properties.add(new WriteSimulationProp());
		properties.add(new ExtendFilenameProp());
		return properties;
	}

	/**
	 * Checks if files are already existing and asks the user what to do if this
	 * is the case.
	 * 
	 * This function filters out the TestSequences that will not be exported
	 * depending on the existence of the File and the value of
	 * <code>fileAlreadyExistsHandling</code>.
	 * 
	 * @param testSequences
	 *            the {@link List} of the {@link TestSequence}s that would be
	 *            exported to file
	 * @param fileAlreadyExistsHandling
	 *            the selected value of the property
	 * @param outputFolderName
	 *            the folder where the export files are created
	 * @param outputFileName
	 *            the base name of the export files
	 * @return a filtered {@link Map} of the {@link TestSequence}s that will be
	 *         exported to their file names, or <code>null</code> if the user
	 *         cancelled the overwrite dialog
	 */
	private Map<TestSequence, String> filesToOverwrite(List<TestSequence> testSequences,
			FileAlreadyExistsHandling fileAlreadyExistsHandling, String outputFolderName,
			String outputFileName) {
		Map<TestSequence, String> result = new LinkedHashMap<TestSequence, String>();

		Map<TestSequence, String> fileNames = createFileNames(testSequences, outputFolderName,
				outputFileName);

		switch (fileAlreadyExistsHandling) {
			case Ask:
				Map<TestSequence, String> existingFileNames = new LinkedHashMap<TestSequence, String>();
				for (Entry<TestSequence, String> entry : fileNames.entrySet()) {
					if ((new File(entry.getValue())).exists()) {
						existingFileNames.put(entry.getKey(), entry.getValue());
					} else {
						result.put(entry.getKey(), entry.getValue());
					}
				}

				if (existingFileNames.isEmpty()) {
					result.putAll(fileNames);
					break;
				}

				// Show the overwrite dialog
				OverwriteDialog owDialog = new OverwriteDialog(Display.getDefault().getActiveShell());
				for (String existingFilename : existingFileNames.values()) {
					owDialog.addFile(existingFilename);
				}

				// Evaluate the result and filter the map of file names
				int returnCode = owDialog.open();
				if (returnCode != OverwriteDialog.CANCEL) {
					List<String> selectedFiles = owDialog.getSelectedFiles();

					for (Entry<TestSequence, String> entry : fileNames.entrySet()) {
						if (selectedFiles.contains(entry.getValue())) {
							result.put(entry.getKey(), entry.getValue());
						}
					}
				} else {
					return null;
				}
				break;
			case Overwrite:
				result.putAll(fileNames);
				break;
		}

		return result;
	}

	private Map<TestSequence, String> createFileNames(List<TestSequence> sequences,
			String outputFolderName, String outputFileName) {
		Map<TestSequence, String> result = new LinkedHashMap<TestSequence, String>();

		for (int i = 0; i < sequences.size(); i++) {
			TestSequence sequence = sequences.get(i);

			String fileName = null;
			if (sequences.size() == 1) {
				fileName = outputFolderName + outputFileName;
			} else {
				if (outputFileName.contains(".")) {
					int index = outputFileName.lastIndexOf('.');
					String base = outputFileName.substring(0, index);
					String extension = outputFileName.substring(index);
					fileName = outputFolderName + base + "_" + (i + 1) + extension;
				} else {
					fileName = outputFolderName + outputFileName + "_" + (i + 1);
				}
			}

			result.put(sequence, fileName);
		}
		return result;
	}
}
