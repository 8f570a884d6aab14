/*
 * Lets the user pick a subset of test cases by coverage. Callers add test cases that each carry
 * two coverage values, and the list shows them in insertion order. A scale from 0 to 1000 (tenths
 * of a percent) selects the longest leading run of rows whose summed coverage stays within that
 * share of the total. The radio buttons choose which value is summed, and every widget event
 * reruns updateSelectedTestCases, which also decides whether OK is enabled. create() sets the
 * scale near 80% of the items, and okPressed turns the row states into two sets of integer IDs.
 */
package com.zalnono.testona.testgenerator.priority2.ui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Scale;
import org.eclipse.swt.widgets.Shell;

public class OptimizeDialog extends TitleAreaDialog {

	/**
	 * Keeps test cases in insertion order with running totals of both coverage values; that order
	 * is both the row order of the list and the order in which coverage is accumulated.
	 */
	private class TestcaseMap {
		private float wcSum = 0;
		private float eucSum = 0;
		private ArrayList<String> keyList = new ArrayList<String>();
		private HashMap<String, String> key2NameMap = new HashMap<String, String>();
		private HashMap<String, Float> key2EUCValueMap = new HashMap<String, Float>();
		private HashMap<String, Float> key2WCValueMap = new HashMap<String, Float>();

		/**
		 * A repeated ID gets a second keyList entry and counts twice in both sums, while the maps
		 * keep only its latest values; a null value fails when it is unboxed into a sum.
		 */
		public void addItem(String testcaseID, String testcaseName,
				Float eucValue, Float wcValue) {
			keyList.add(testcaseID);
			key2NameMap.put(testcaseID, testcaseName);
			key2EUCValueMap.put(testcaseID, eucValue);
			key2WCValueMap.put(testcaseID, wcValue);
			this.wcSum += wcValue;
			this.eucSum += eucValue;
		}

		/**
		 * Returns the live list, not a copy.
		 */
		public java.util.List<String> getTestCaseIDs() {
			return keyList;
		}

		public String getTestcaseName(String testcaseID) {
			return key2NameMap.get(testcaseID);
		}

		public Float getEucValue(String testcaseID) {
			return key2EUCValueMap.get(testcaseID);
		}
		
		public Float getWcValue(String testcaseID) {
			return key2WCValueMap.get(testcaseID);
		}

		public int getItemCount() {
			return keyList.size();
		}

		public float getWcSum() {
			return wcSum;
		}

		public float getEucSum() {
			return eucSum;
		}
	}

	private Button weightedCoverageButton;
	private Button eachUsedItemButton;
	private Scale percentageScale;
	private Label percentageLabel;
	private List testCasesList;
	private Label totalSelectedItemsLabel;
	private TestcaseMap testCases = new TestcaseMap();

	/**
	 * Both stay null until okPressed runs, so after Cancel the getters return null.
	 */
	private Set<Integer> selectedTestCases;
	private Set<Integer> unselectedTestCases;

	public OptimizeDialog(Shell parentShell) {
		super(parentShell);
		setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);
	}

	/**
	 * The int ID is stored as a string key and parsed back to an int in okPressed.
	 */
	public void addTestcase(int id, String name, float wcValue, float eucValue) {
		testCases.addItem(id + "", name, eucValue, wcValue);
	}

	/**
	 * @return the IDs of the test cases that were selected when the dialog
	 *         was confirmed
	 */
	public Set<Integer> getSelectedTestCaseIds() {
		return selectedTestCases;
	}
	
	/**
	 * @return the IDs of the test cases that were not selected when the
	 *         dialog was confirmed
	 */
	public Set<Integer> getUnselectedTestCaseIds() {
		return unselectedTestCases;
	}

	private void updateSelectedTestCases() {
		// The dialog area is built before the button bar, so listeners that fire before every
		// widget and button exists return without doing anything.
		if (percentageScale == null
				|| testCasesList == null || percentageLabel == null || totalSelectedItemsLabel == null
				|| getButton(IDialogConstants.OK_ID) == null
				|| getButton(IDialogConstants.CANCEL_ID) == null) {
			return;
		}
		// Maps scale positions 0..1000 to the fraction 0.0..1.0; for example, 800 becomes 0.8.
		float percentage = (float) percentageScale.getSelection() / 1000;
		float caseCoverage;
		float totalCoverage;
		float coverageSum = 0;
		int currentItem = 0;
		// Greedy prefix: with values 5, 3, 2 (total 10) at 0.8 the limit is 8, so item 0 (sum 5)
		// and item 1 (sum 8) are selected and item 2 (sum 10) stops the loop. Later, smaller items
		// are never tried.
		for (String testCaseID : testCases.getTestCaseIDs()) {
			// When neither radio button is selected, the weighted values are used.
			if (eachUsedItemButton.getSelection()) {
				caseCoverage = testCases.getEucValue(testCaseID);
				totalCoverage = testCases.getEucSum();
			} else {
				caseCoverage = testCases.getWcValue(testCaseID);
				totalCoverage = testCases.getWcSum();
			}
			if (coverageSum + caseCoverage <= percentage * totalCoverage)
				testCasesList.select(currentItem++);
			else
				break;
			coverageSum += caseCoverage;
		}
		// Clears every row past the prefix, including rows selected by hand; a click in the list
		// also calls this method, so a manual selection is replaced by the computed prefix.
		for (int j = currentItem; j < testCasesList.getItemCount(); j++) {
			testCasesList.deselect(j);
		}
		// Truncates to tenths: 0.8 gives (int) 800 / 10f = 80.0, shown as "80.0%".
		String percString = (int) (percentage * 1000) / 10f + "";
		percentageLabel.setText(String.format("%s%%", percString));
		// The share of rows is rounded to two decimals: 2 of 3 rows gives round(6666.67) = 6667,
		// and 6667 / 100 = 66.67.
		totalSelectedItemsLabel.setText(""
				+ testCasesList.getSelection().length
				+ (testCasesList.getSelection().length == 1 ? " testcase"
						: " testCases") + " out of "
				+ testCasesList.getItemCount() + " selected ("
				+ (Math.round((float) 10000 * testCasesList.getSelection().length
						/ testCasesList.getItemCount()) / 100f) + "%)");

		// OK is enabled only when at least one row is selected and at least one is not, so both
		// returned sets are non-empty.
		if (testCasesList.getSelectionCount() == 0) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			setErrorMessage("At least one test case must be selected.");
		} else if (testCasesList.getSelectionCount() == testCasesList
				.getItemCount()) {
			getButton(IDialogConstants.OK_ID).setEnabled(false);
			setErrorMessage("Not all test cases may be selected.");
		} else {
			getButton(IDialogConstants.OK_ID).setEnabled(true);
			setErrorMessage(null);
		}
	}

	@Override
	protected Control createDialogArea(Composite parent) {
		// The GC measures sample strings for the width hints and is disposed before the method
		// returns.
		GC gc = new GC(getShell());
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 15;
		layout.marginHeight = 10;
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		weightedCoverageButton = new Button(composite, SWT.RADIO);
		weightedCoverageButton.setText("Weighted coverage");
		weightedCoverageButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateSelectedTestCases();
			}
		});
		eachUsedItemButton = new Button(composite, SWT.RADIO);
		eachUsedItemButton.setText("Each used test coverage");
		eachUsedItemButton.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateSelectedTestCases();
			}
		});

		Composite percentageComposite = new Composite(composite, SWT.NONE);
		GridLayout percentageLayout = new GridLayout();
		percentageLayout.numColumns = 2;
		percentageLayout.marginWidth = 20;
		percentageComposite.setLayout(percentageLayout);
		percentageComposite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		percentageScale = new Scale(percentageComposite, SWT.HORIZONTAL);
		percentageScale.setMinimum(0);
		percentageScale.setMaximum(1000);
		percentageScale.setPageIncrement(100);
		GridData gridData = new GridData(GridData.FILL_BOTH);
		percentageScale.setLayoutData(gridData);

		percentageLabel = new Label(percentageComposite, SWT.NONE);
		percentageLabel.setAlignment(SWT.RIGHT);
		GridData percentageGridData = new GridData();
		percentageGridData.widthHint = gc.textExtent("100.0%").x + 3;
		percentageLabel.setLayoutData(percentageGridData);

		percentageScale.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateSelectedTestCases();
			}
		});
		testCasesList = new List(composite, SWT.BORDER | SWT.MULTI
				| SWT.V_SCROLL | SWT.H_SCROLL | SWT.CHECK);

		// The colour is created here and disposed together with the parent composite.
		final Color black = new Color(parent.getDisplay(), 0, 0, 0);
		parent.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				if (black != null && !black.isDisposed())
					black.dispose();
			}
		});
		testCasesList.setForeground(black);
		testCasesList.setLayoutData(new GridData(GridData.FILL_BOTH));

		testCasesList.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				updateSelectedTestCases();
			}
		});
		// Rows are added in keyList order, so row i matches getTestCaseIDs().get(i) in okPressed.
		for (String testCaseID : testCases.getTestCaseIDs()) {
			testCasesList.add(testCases.getTestcaseName(testCaseID));
		}

		totalSelectedItemsLabel = new Label(composite, SWT.NONE);
		GridData totalSelectedItemsGridData = new GridData();
		// The hint is sized from a long sample of the summary text.
		totalSelectedItemsGridData.widthHint = gc.textExtent(
				"100000 testCases out of 100000 selected (100%)").x + 3;
		totalSelectedItemsLabel.setLayoutData(totalSelectedItemsGridData);

		gc.dispose();

		return composite;
	}

	@Override
	protected void createButtonsForButtonBar(Composite parent) {
		Button okButton = createButton(parent, IDialogConstants.OK_ID,
				"Ok", true);
		// OK starts disabled; updateSelectedTestCases enables it once the selection is valid.
		okButton.setEnabled(false);

		createButton(parent, IDialogConstants.CANCEL_ID,
				"Cancel", false);
	}

	@Override
	protected void okPressed() {
		selectedTestCases = new HashSet<Integer>();
		unselectedTestCases = new HashSet<Integer>();
		// Row i maps to the i-th stored ID because the list was filled in that same order.
		for (int i = 0; i < testCases.getItemCount(); i++) {
			if (testCasesList.isSelected(i)){
				selectedTestCases.add(Integer.parseInt(testCases.getTestCaseIDs().get(i)));
			}
			else{
				unselectedTestCases.add(Integer.parseInt(testCases.getTestCaseIDs().get(i)));
			}
		}
		super.okPressed();
	}

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		newShell.setText("Optimize Testcases");
		newShell.setMinimumSize(new Point(300, 400));
	}

	@Override
	public void create() {
		super.create();
		setTitle("Optimization Configuration");
		setMessage("Choose the optimization criterion and set the test case coverage percentage.");
		// The target count is 80% of the items rounded down, then clamped to between 1 and count-1
		// so the first selection is neither empty nor full: 5 items give 4, and 2 items give 1.
		int itemsPre80Percent = (int) Math.floor((double) testCases.getItemCount() * 80 / 100);
		if (itemsPre80Percent == 0) {
			itemsPre80Percent = 1;
		}
		if (itemsPre80Percent == testCases.getItemCount()) {
			itemsPre80Percent--;
		}
		float coveragePercent = 0;
		// Computes the share of weighted coverage held by the first target items; for example,
		// values 5, 3, 2 with a target of 2 give 8/10 = 0.8.
		for (int i = 0; i < itemsPre80Percent; i++){
			String key = testCases.getTestCaseIDs().get(i);
			coveragePercent += testCases.getWcValue(key);
		}
		coveragePercent /= testCases.getWcSum();
		// Rounds the scale position up when the product has a fraction, so the threshold does not
		// fall below the target items' summed coverage: 0.8 gives 800, and 0.8004 gives 801.
		if ((int) (coveragePercent * 1000) < coveragePercent * 1000)
			percentageScale.setSelection((int) Math
					.ceil((coveragePercent * 1000)));
		else
			percentageScale.setSelection((int) (coveragePercent * 1000));
		// Runs here because the buttons exist only after super.create().
		updateSelectedTestCases();
	}

	@Override
	public int open() {
		// With fewer than two test cases no selection can be both non-empty and incomplete, so the
		// dialog is not shown and CANCEL is returned.
		if (testCases.getItemCount() < 2)
			return CANCEL;
		else
			return super.open();
	}
}
