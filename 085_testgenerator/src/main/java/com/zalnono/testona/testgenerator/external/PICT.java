/*
 * Generates test cases by running the external PICT tool on a tree of classifications and classes.
 * run writes each classification with the ids of its child classes to a problem file in the temp
 * directory. It then runs PICT with output redirected to a result file and reads each result line
 * as a list of class ids. Inside a recording command on the editing domain, each line becomes a
 * test case whose marks point at the matching classes of objForResult. The cases are added to
 * seedingGroup, and the group is added to the result object's test element.
 */
package com.zalnono.testona.testgenerator.external;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.Mark;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TestonaClassificationImpl;
import com.zalnono.testona.util.ModelHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;

/**
 * Interfaces with the PICT program to generate testcases from a model
 */
public class PICT extends ExternalGenerator {

	/**
	 * The system property that holds PICT's command line, the words before the model file; by
	 * default PICT at its Windows path, run through cmd.exe.
	 */
	public static final String COMMAND_PROPERTY = "com.zalnono.testona.testgenerator.pict.command";

	/**
	 * This is the editing domain the recording command runs in, so model changes happen inside its
	 * transaction.
	 */
	private TransactionalEditingDomain domain;

	public PICT(TestonaObject obj, TransactionalEditingDomain domain) {
		this.obj = obj;
		// The result object starts as the working object; the superclass's setSkipUnrefed(boolean,
		// TestonaObject) can point it elsewhere.
		this.objForResult = obj;
		this.domain = domain;
	}

	@Override
	public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
		// Maps each class id to its tree item so that the ids PICT writes back can be turned into
		// classes again.
		Map<Integer, TreeItem> testonaClasses = new HashMap<Integer, TreeItem>();

		List<Class> clazz = new ArrayList<Class>();
		clazz.add(TestonaClassification.class);
		clazz.add(TestonaClassificationImpl.class);

		TreeItem rootNode = obj.getTree().getRootNode();
		List<TreeItem> classifications = ModelHelper.getDescendants(rootNode, clazz);

		StringBuilder pictProblemDescription = new StringBuilder();
		for (TreeItem classification : classifications) {
			// A nested classification is only printed; it is still written to the problem file
			// like the others.
			if (classification.getParent() != rootNode) {
				System.out.println("FOUND " + classification.getName());
			}
			// Each classification becomes one line of the form "id:childId,childId". For example,
			// classification 5 with classes 7 and 8 gives "5:7,8".
			pictProblemDescription.append(classification.getId());
			pictProblemDescription.append(':');
			for (TreeItem child : classification.getChildren()) {
				testonaClasses.put(child.getId(), child);
				pictProblemDescription.append(child.getId());
				pictProblemDescription.append(',');
			}

			// Remove last ',' and create Newline
			if (classification.getChildren().size() > 0) {
				// This drops the trailing comma; a classification with no children keeps the bare
				// line "5:".
				pictProblemDescription.delete(pictProblemDescription.length() - 1, pictProblemDescription.length());
			}
			pictProblemDescription.append("\r\n");
		}

		// Both files use fixed names in the temp directory, and FileOutputStream truncates the
		// problem file on every run.
		String pictProblemFile = new File(System.getProperty("java.io.tmpdir"), "PICT_PROBLEM.TXT").getPath();
		String pictResultFile = new File(System.getProperty("java.io.tmpdir"), "PICT_RESULT.TXT").getPath();

		// This default PICT path is used only when the command property is not set.
		String msg = "C:\\Programme\\PICT\\PICT.EXE";
		try (
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(pictProblemFile), "UTF-8"))) {
			writer.append(pictProblemDescription.toString());
		} catch (IOException e1) {
			Logger.error(e1);
			throw new InvocationTargetException(e1);
		}

		try {
			// cmd.exe interprets the ">" redirect; a command run without a shell gets ">" and the
			// result file as its last two arguments. The exit code is printed but not checked.
			List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty(COMMAND_PROPERTY, "cmd.exe /C " + msg).split(" ")));
			cmd.addAll(Arrays.asList(pictProblemFile, ">", pictResultFile));
			Process p = Runtime.getRuntime().exec(cmd.toArray(new String[0]));
			// waitFor blocks until PICT exits, so the result file is complete before it is read.
			System.out.println(p.waitFor());
		} catch (IOException e) {
			Logger.error(e);
			throw new InvocationTargetException(e);
		}

		List<List<TestonaClass>> generatedCases = new ArrayList<List<TestonaClass>>();
		try (
			FileInputStream fis = new FileInputStream(pictResultFile);
			BufferedInputStream bis = new BufferedInputStream(fis);
			BufferedReader br = new BufferedReader(new InputStreamReader(bis))) {
			boolean eof = false;
			// The first line is read and discarded; only the lines after it are turned into cases.
			String line = br.readLine();

			List<TestonaClass> testCase = null;
			while (eof == false) {
				testCase = new ArrayList<TestonaClass>();
				line = br.readLine();
				// Reading stops at end of file or at the first empty line. A line such as "7\t12"
				// yields the classes with ids 7 and 12.
				if (line != null) {
					// Format of a line is : [id1]\t[id2]\t[id3]\t[id4]\t....
					String[] ids = line.split("\t");
					for (String id : ids) {
						testCase.add((TestonaClass) testonaClasses.get(new Integer(id)));
					}
					generatedCases.add(testCase);
				} else
					line = "";
				if (line.equals("")) {
					eof = true;
				}
			}
		} catch (IOException e) {
			// A read error is only logged, so generation goes on with whatever cases were read
			// before it.
			Logger.error(e);
		}

		RecordingCommand c = new RecordingCommand(domain, "Test Case Generation") {

			private List<TestItem> createdTestItems = new LinkedList<TestItem>();

			@Override
			protected void doExecute() {
				// If no group was assigned, a new group named after the rule is created.
				if (seedingGroup == null) {
					seedingGroup = TestonaFactory.eINSTANCE.createTestGroup();
					seedingGroup.setName(rulename);
				}
				// Numbering continues after the group's existing items: a group holding 3 items
				// names its first new case "Testcase 4".
				int tcCounter = seedingGroup.getTestItems().size() + 1;

				Map<TestonaClass, TestonaClass> workToResult = new HashMap<TestonaClass, TestonaClass>();
				for (TreeItem t : obj.getTree().getItems()) {
					if (t instanceof TestonaClass) {
						if (obj == objForResult) {
							workToResult.put((TestonaClass)t, (TestonaClass)t);// same object!
						} else {
							// Classes of the working object are matched to the result object's
							// classes by id.
							workToResult.put((TestonaClass)t, (TestonaClass) ModelHelper.getElementById(objForResult, t.getId()));
						}
					}
				}
				for (List<TestonaClass> gentc : generatedCases) {
					TestCase tc = TestonaFactory.eINSTANCE.createTestCase();
					tc.setName(rulename + " Testcase " + (tcCounter++));
					for (TestonaClass clazz : gentc) {
						Mark m = TestonaFactory.eINSTANCE.createMark();
						// The class is swapped for its counterpart in the result object, and its
						// parent becomes the mark's classification.
						clazz = workToResult.get(clazz);

						m.setClassRef(clazz);
						m.setClassificationRef(((TestonaClassification) clazz.getParent()));
						tc.addMark(m);
					}
					createdTestItems.add(tc);
					seedingGroup.addTestItem(tc);
				}

				((TestGroup) objForResult.getTestElement()).addTestItem(seedingGroup);

			}
		};

		// The command runs through the domain, so every model change above is recorded as one
		// command.
		ModelHelper.executeEMFCommand(domain, c);

	}

}
