/*
 * Eclipse view that shows how many required tuples the active test editor's object covers, plus
 * duplicates, for a chosen coverage rule, tag filter, test items and validity option. Each widget
 * change builds a CoverageModelKey from the current selections, stores it per TestonaObject in
 * editorSettings, and asks the shared CoverageCache to load or recompute it. The cache answers
 * through onModelLoad or onModelUpdate, which accept a model only if its key equals the stored key
 * and then redraw on the display thread. Switching editors moves the model and tree listeners to
 * the new editor, refills the combos and then restores the stored key. Model edits bump the cache
 * time, which shows the obsolete link. Pinning keeps the current editor.
 */
package com.zalnono.testona.testcoverage.gui.view;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.part.editor.ITestonaTestCaseTree;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.testcoverage.actions.PinAction;
import com.zalnono.testona.testcoverage.actions.UpdateAction;
import com.zalnono.testona.testcoverage.model.CoverageCache;
import com.zalnono.testona.testcoverage.model.CoverageJobFamily;
import com.zalnono.testona.testcoverage.model.CoverageModel;
import com.zalnono.testona.testcoverage.model.CoverageModelKey;
import com.zalnono.testona.testcoverage.model.ICoverageCacheListener;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.EditorListener;
import com.zalnono.testona.utils.IEditorListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.part.ViewPart;

/**
 * Shows coverage of rule based test cases compared to all possible combination
 * of categories and classes.
 */
public class CoverageViewPart extends ViewPart implements ICoverageCacheListener {
	public static final String VIEW_ID = "com.zalnono.testona.testcoverage.gui.viewpart";

	/**
	 * Entries are ordered to match TAG_DISABLED, TAG_REQUIRED and TAG_NOTREQUIRED, because the
	 * combo's selection index is compared directly against those constants.
	 */
	private static final String[] TAG_FILTER_NAMES = new String[] { "Disabled", "Contains", "Not Contains" };
	private static final short TAG_DISABLED = 0;
	private static final short TAG_REQUIRED = 1;
	private static final short TAG_NOTREQUIRED = 2;

	/**
	 * updateValidOnly appends this to the checkbox text when the box is checked but the editor's
	 * object has no active rule checker.
	 */
	private static final String HINT_RULE_CHECKER = "Filter only applies with activated rule checker.";
	private static final String VALID_ONLY = "Valid Testcases Only.";

	/* Widgets */
	private CoverageBar coverage;
	/**
	 * Filled by updateRules with custom rules sorted by name, followed by predefined rules.
	 */
	private Combo coverageRules;
	private Button allTestItems;
	private Button selectedTestItems;
	private Button validTestCases;
	private Combo tags;
	private Combo requiresTag;
	private Label covLabel;
	private Label absLabel;
	private Label dupLabel;
	private Label absValue;
	private Label dupValue;
	private Link obsolete;
	private IEditorListener activeEditorListener;

	/* Model */
	private CoverageModel model;
	/**
	 * Editor whose object is shown, or null, which hides the whole composite. It changes only
	 * through setContent.
	 */
	private ITestonaEditor editor;
	/**
	 * Last key per object. getUpdateCoverageKey writes it, restoreSettings reads it to reselect
	 * widgets when the object is shown again, and getCoverageKey uses it to filter cache
	 * callbacks. The entry is removed once no editor has that input open.
	 */
	private final Map<TestonaObject, CoverageModelKey> editorSettings = new HashMap<TestonaObject, CoverageModelKey>();

	/* Actions */
	private PinAction pinAction;
	private UpdateAction updateAction;
	private Composite composite;
	/**
	 * Attached only to the current editor's editing domain and moved along with the editor in
	 * setContent.
	 */
	private final ResourceSetListener resourceSetListener = new MyResourceSetListener();
	/**
	 * Registered with the global job manager. It only reacts to jobs that belong to this view.
	 */
	private final IJobChangeListener jobListener = new MyJobListener();
	/**
	 * Derived font owned by this view and disposed in the composite's dispose listener.
	 */
	private Font boldLabelFont;
	private DependencyManagerManager.StatusListener ruleCheckerStatusListener;
	private ITestonaTestCaseTree.ITestCaseTreeSelectionListener treeListener = new TestCaseTreeListener();

	/**
	 * Builds a four-column grid in which each row's cells must add up to four columns. Row ends
	 * are filled with empty labels where needed.
	 */
	@Override
	public void createPartControl(Composite parent) {
		composite = parent;

		final GridLayout layout = new GridLayout(4, false);
		layout.marginWidth = 15;
		layout.marginHeight = 15;
		parent.setLayout(layout);

		covLabel = new Label(parent, SWT.NONE);
		covLabel.setText("Coverage:");

		coverage = new CoverageBar(parent, SWT.NONE);
		// The bar spans the remaining three columns, so the label and the bar make one full row.
		GridData layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		coverage.setLayoutData(layoutData);

		// Coverage Detailed Info
		parent.setLayout(layout);

		absLabel = new Label(parent, SWT.NONE);
		absLabel.setText("Absolute Coverage:");

		absValue = new Label(parent, SWT.NONE);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1);
		absValue.setLayoutData(layoutData);

		dupLabel = new Label(parent, SWT.NONE);
		dupLabel.setText("Duplicates:");

		dupValue = new Label(parent, SWT.NONE);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false, 3, 1);
		dupValue.setLayoutData(layoutData);

		Label label = new Label(parent, SWT.NONE);
		// Grabs the spare vertical space across all four columns, pushing the obsolete link and
		// the filter controls below the numbers.
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, true, 4, 1);
		label.setLayoutData(layoutData);

		obsolete = new Link(parent, SWT.NONE);
		obsolete.setText("Calculation obsolete, please <a>refresh</a>.");
		// Copies the link's font data, one point larger and bold. A new Font must be created
		// because the existing one cannot be changed.
		FontData fontData = obsolete.getFont().getFontData()[0];
		fontData.setHeight(fontData.getHeight() + 1);
		fontData.setStyle(SWT.BOLD);
		boldLabelFont = new Font(Display.getDefault(), fontData);
		obsolete.setFont(boldLabelFont);
		// Clicking the link runs the same update action as the toolbar button.
		obsolete.addListener(SWT.Selection, new Listener() {
			@Override
			public void handleEvent(Event event) {
				updateAction.run();
			}
		});
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false, 4, 1);
		obsolete.setLayoutData(layoutData);

		label = new Label(parent, SWT.NONE);
		label.setText("Coverage Rule:");

		this.coverageRules = new Combo(parent, SWT.READ_ONLY);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false, 2, 1);
		this.coverageRules.setLayoutData(layoutData);
		// A rule change only reloads from the cache with the new key. It does not force a
		// recalculation.
		this.coverageRules.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				loadValuesFromCache();
			}
		});

		// Fills the fourth column after the label and the two-column rule combo, so "Test Items"
		// starts a new row.
		new Label(parent, SWT.NONE);
		label = new Label(parent, SWT.NONE);
		label.setText("Test Items: ");

		// SWT radio buttons send Selection to both the deselected and the newly selected button,
		// so one click can run loadValuesFromCache twice.
		Listener radioListener = new Listener() {
			@Override
			public void handleEvent(Event event) {
				loadValuesFromCache();
			}
		};

		allTestItems = new Button(parent, SWT.RADIO);
		allTestItems.setText("All");
		allTestItems.addListener(SWT.Selection, radioListener);

		selectedTestItems = new Button(parent, SWT.RADIO);
		selectedTestItems.setText("Selected");
		selectedTestItems.addListener(SWT.Selection, radioListener);

		// Display label
		new Label(parent, SWT.NONE);
		label = new Label(parent, SWT.NONE);
		label.setText("Tag Filter: ");

		requiresTag = new Combo(parent, SWT.READ_ONLY);
		layoutData = new GridData(SWT.LEFT, SWT.CENTER, false, false);
		requiresTag.setLayoutData(layoutData);
		requiresTag.setItems(TAG_FILTER_NAMES);
		// The tag combo is usable only when the filter mode is Contains or Not Contains.
		requiresTag.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				tags.setEnabled(requiresTag.getSelectionIndex() != TAG_DISABLED);
				loadValuesFromCache();
			}
		});

		tags = new Combo(parent, SWT.READ_ONLY);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, false, false);
		tags.setLayoutData(layoutData);
		tags.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				loadValuesFromCache();
			}
		});

		// Display label
		new Label(parent, SWT.NONE);
		label = new Label(parent, SWT.NONE);
		label.setText("Rule Checker:");

		validTestCases = new Button(parent, SWT.CHECK | SWT.WRAP);
		layoutData = new GridData(SWT.FILL, SWT.CENTER, true, false, 3, 1);
		validTestCases.setLayoutData(layoutData);
		// Starts a recalculation for the key with the new checkbox state, refreshes the hint text,
		// then asks the cache for that key. Both calls rebuild the key through
		// getUpdateCoverageKey.
		validTestCases.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				updateValues();
				updateValidOnly();
				loadValuesFromCache();
			}
		});

		// The actions must exist before setContent runs at the end of this method, because
		// setContent reads pinAction and updateActionBar enables both actions.
		final IToolBarManager toolBar = getViewSite().getActionBars().getToolBarManager();
		pinAction = new PinAction(this);
		toolBar.add(pinAction);
		updateAction = new UpdateAction(this);
		toolBar.add(updateAction);

		// Each registration here is undone in the dispose listener below.
		activeEditorListener = new ActiveEditorListener();
		EditorListener.getInstance().addListener(activeEditorListener);
		CoverageCache.INSTANCE.addListener(this);
		ruleCheckerStatusListener = new RuleCheckerStatusListener();
		DependencyManagerManager.getInstance().addStatusListener(ruleCheckerStatusListener);

		// Editor-bound listeners are removed only when an editor is attached. The font is disposed
		// here because this view created it.
		composite.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				DependencyManagerManager.getInstance().removeStatusListener(ruleCheckerStatusListener);
				CoverageCache.INSTANCE.removeListener(CoverageViewPart.this);
				EditorListener.getInstance().removeListener(activeEditorListener);

				if (editor != null) {
					editor.getTestCaseTree().removeSelectionListener(treeListener);
					editor.getEditingDomain().removeResourceSetListener(resourceSetListener);
				}
				Job.getJobManager().removeJobChangeListener(jobListener);
				boldLabelFont.dispose();
			}
		});

		Job.getJobManager().addJobChangeListener(jobListener);

		// init
		setContent(EditorHelper.getActiveTestonaEditor(), true);

	}

	/**
	 * Updates the checkbox text, then re-lays out the parent, since the text length changes the
	 * size the wrapping button needs.
	 */
	private void updateValidOnly() {
		if (this.editor == null) {
			return;
		}
		if (this.validTestCases.getSelection()
				&& !DependencyManagerManager.getInstance().hasActiveRuleChecker(this.editor.getTestonaObject())) {
			this.validTestCases.setText(VALID_ONLY + " " + HINT_RULE_CHECKER);
		} else {
			this.validTestCases.setText(VALID_ONLY);
		}

		this.validTestCases.getParent().layout();
	}

	/**
	 * Clears the combo first, so having no editor or no TagManager tag leaves it empty.
	 */
	private void updateTags() {
		this.tags.removeAll();
		if (this.editor == null) {
			return;
		}

		TagManagerTag tagMgrTag = (TagManagerTag) this.editor.getTestonaObject().getTagByType("TagManager");
		if (tagMgrTag == null) {
			return;
		}

		Collection<String> allTagNames = tagMgrTag.getAvailableTags();
		List<String> tagNames = new ArrayList<String>();
		for (String tagName : allTagNames) {
			Tag tag = tagMgrTag.getNewTagForName(tagName);

			// Skips a tag only when it is allowed on neither test cases nor test steps. A tag
			// allowed on either one is kept.
			if (tag.getPermissions().getPermission(TestCase.class) != Permission.ALLOWED
					&& tag.getPermissions().getPermission(TestStep.class) != Permission.ALLOWED) {
				continue;
			}

			tagNames.add(tagName);
		}
		Collections.sort(tagNames);

		this.tags.setItems(tagNames.toArray(new String[tagNames.size()]));
	}

	/**
	 * Custom rules are sorted through StringComparator, whose getValue returns the string itself.
	 * Predefined rules are then appended unsorted, so they always come last.
	 */
	private void updateRules() {
		List<String> ruleNames = new ArrayList<String>();

		this.coverageRules.removeAll();
		if (this.editor == null) {
			return;
		}

		TestCaseGeneratorTag tag = (TestCaseGeneratorTag) this.editor.getTestonaObject().getTagByType(
				"TestcaseGeneratorClassic");
		if (tag == null) {
			return;
		}

		ruleNames.addAll(tag.getRules());
		Collections.sort(ruleNames, new StringComparator<String>() {

			@Override
			public String getValue(String arg) {
				return arg;
			}

		});
		// add predefs at end of lst
		ruleNames.addAll(tag.getPreDefRules());

		this.coverageRules.setItems(ruleNames.toArray(new String[ruleNames.size()]));

	}

	/**
	 * Shows numbers only when a model exists and showValues is true. Otherwise the labels are
	 * disabled, read "no data", and the bar is zero.
	 */
	private void redrawValues(boolean showValues) {
		boolean valide = (this.model != null && showValues);

		if (isDisposed()) {
			return;
		}

		covLabel.setEnabled(valide);
		dupLabel.setEnabled(valide);
		absLabel.setEnabled(valide);
		absValue.setEnabled(valide);
		dupValue.setEnabled(valide);
		coverage.setEnabled(valide);

		if (!valide) {
			this.absValue.setText("no data");
			this.dupValue.setText("no data");
			this.coverage.setValue(0);
		} else {
			coverage.setMaxValue(this.model.getNbrOfRequiredTuples());
			coverage.setValue(this.model.getNbrOfCoveredTuples());

			StringBuilder sb = new StringBuilder();
			sb.append(this.model.getNbrOfCoveredTuples());
			sb.append(" of ");
			sb.append(this.model.getNbrOfRequiredTuples());
			sb.append(" tuples");
			this.absValue.setText(sb.toString());
			this.coverage.setToolTipText(sb.toString());

			sb.setLength(0);
			sb.append(this.model.getNbrOfDuplicateTuples());
			sb.append(" tuples (");
			// The duplicate percentage is relative to the required tuples and is truncated by the
			// int cast. For example, 7 duplicates of 40 required gives 700 / 40 = 17.5, shown as
			// 17%.
			sb.append((int) (100f * this.model.getNbrOfDuplicateTuples() / this.model.getNbrOfRequiredTuples()));
			sb.append("%)");
			this.dupValue.setText(sb.toString());
		}
	}

	/**
	 * Returns null when no tag is selected, which is also the case when the combo is empty.
	 */
	private String getSelectedTag() {
		int index = tags.getSelectionIndex();
		return (index < 0) ? null : tags.getItem(index);
	}

	private String getSelectedRule() {
		int index = coverageRules.getSelectionIndex();
		return (index < 0) ? null : coverageRules.getItem(index);
	}

	/**
	 * "Selected" uses the tree's current selection. "All" uses a one-element list holding the root
	 * test element, the same shape restoreSettings checks to reselect the All radio.
	 */
	private Collection<TestItem> getSelectedTestItems(TestonaObject cteObj) {
		if (this.selectedTestItems.getSelection()) {
			return editor.getTestCaseTree().getSelectedTestItems();
		}

		Collection<TestItem> items = new LinkedList<TestItem>();
		items.add(cteObj.getTestElement());
		return items;
	}

	/**
	 * Tri-state value: null for Disabled, true for Contains, false for Not Contains.
	 */
	private Boolean isTagRequired() {
		if (requiresTag.getSelectionIndex() == TAG_DISABLED) {
			return null;
		}
		return (requiresTag.getSelectionIndex() == TAG_REQUIRED);

	}

	/**
	 * True only when the box is checked and the rule checker is active, so the key records false
	 * while the checker is off even if the box is checked. Requires a non-null editor.
	 */
	private boolean isValidOnly() {
		if (this.validTestCases.getSelection()
				&& DependencyManagerManager.getInstance().hasActiveRuleChecker(this.editor.getTestonaObject())) {
			return true;
		}

		return false;
	}

	/**
	 * Sets the editor used for input
	 * 
	 * @param editor
	 */
	private void setContent(ITestonaEditor editor, boolean forceUpdate) {
		// A forced call still passes this check for the same editor, but a pinned view ignores
		// every call.
		if (!forceUpdate && this.editor == editor) {
			return;
		}

		if (pinAction.isChecked()) {
			return;
		}

		// Dropped so that a model from the previous editor is never drawn for the new one.
		this.model = null;

		if (this.editor != null) {
			this.editor.getEditingDomain().removeResourceSetListener(resourceSetListener);
			this.editor.getTestCaseTree().removeSelectionListener(treeListener);
		}
		this.editor = editor;
		if (this.editor != null) {
			this.editor.getEditingDomain().addResourceSetListener(resourceSetListener);
			this.editor.getTestCaseTree().addSelectionListener(treeListener);
		}

		// updateGui refills the combos before restoreSettings, because restoreSettings looks up
		// stored rule and tag names with indexOf in those combos.
		updateGui();
		restoreSettings();
	}

	/**
	 * With no editor the whole composite is hidden instead of cleared widget by widget.
	 */
	private void updateGui() {
		if (isDisposed()) {
			return;
		}

		updateActionBar();
		if (editor == null) {
			composite.setVisible(false);
		} else {
			composite.setVisible(true);
			redrawObsolete();
			redrawValues(true);
			updateTags();
			updateRules();
			updateValidOnly();
		}
	}

	private boolean isDisposed() {
		return composite.isDisposed();
	}

	private void updateActionBar() {
		updateAction.setEnabled((editor != null));
		pinAction.setEnabled((editor != null));
	}

	/**
	 * With a stored key it reselects every widget and loads that key from the cache. When the
	 * stored rule is gone, or no key exists, it selects defaults and shows "no data" without
	 * loading.
	 */
	private void restoreSettings() {
		int index;
		CoverageModelKey key = null;
		boolean loadValues = true;

		if (isDisposed()) {
			return;
		}

		if (editor != null) {
			key = this.editorSettings.get(editor.getTestonaObject());
			if (key != null) {

				if (key.getRuleName() != null) {
					index = this.coverageRules.indexOf(key.getRuleName());
				} else {
					index = -1;
				}

				// Example: the stored rule "R" was deleted, so indexOf returns -1. The first rule
				// is selected and loadValues becomes false, because the stored key no longer
				// matches the widgets.
				if (index < 0) {
					if (this.coverageRules.getItemCount() > 0) {
						index = 0;
						loadValues = false;
					} else {
						index = -1;
					}
				}
				this.coverageRules.select(index);

				if (key.requiresTag() == null) {
					this.requiresTag.select(TAG_DISABLED);
				} else if (key.requiresTag()) {
					this.requiresTag.select(TAG_REQUIRED);
				} else {
					this.requiresTag.select(TAG_NOTREQUIRED);
				}

				if (key.getTagName() != null) {
					this.tags.select(this.tags.indexOf(key.getTagName()));
				} else {
					this.tags.select(-1);
				}

				this.tags.setEnabled(this.requiresTag.getSelectionIndex() != TAG_DISABLED);

				// The All radio is chosen exactly when the key's items are only the root test
				// element, the same list getSelectedTestItems builds for All.
				if (key.getTestItems().size() == 1
						&& key.getTestItems().contains(editor.getTestonaObject().getTestElement())) {
					this.allTestItems.setSelection(true);
					this.selectedTestItems.setSelection(false);
				} else {
					this.allTestItems.setSelection(false);
					this.selectedTestItems.setSelection(true);
				}

			}
		}

		// Defaults apply with no editor or no stored key. Values are never loaded on this path.
		if (editor == null || key == null) {
			this.requiresTag.select(TAG_DISABLED);
			this.tags.setEnabled(false);
			this.allTestItems.setSelection(true);
			this.selectedTestItems.setSelection(false);
			if (this.coverageRules.getItemCount() > 0) {
				this.coverageRules.select(0);
				loadValues = false;
			} else {
				this.coverageRules.select(-1);
			}
			loadValues = false;
			this.tags.select(-1);
		}

		if (loadValues) {
			loadValuesFromCache();
		} else {
			// Called only to record a key for the current widget state, so later cache callbacks
			// for the current selection match it in onModelUpdate.
			if (editor != null) {
				getUpdateCoverageKey();
			}
			redrawObsolete();
			redrawValues(false);
		}

	}

	/**
	 * Loads the values from cache
	 */
	private void loadValuesFromCache() {
		// Clearing the model first hides the obsolete link and stops stale values from being
		// accepted. The result arrives through onModelLoad.
		this.model = null;
		redrawObsolete();

		if (editor != null) {
			CoverageCache.INSTANCE.loadFromCache(getUpdateCoverageKey(), this, editor);
		}
	}

	/**
	 * Updates the values
	 */
	public void updateValues() {
		// Same as loadValuesFromCache but asks the cache to recompute. MyJobListener disables the
		// update action while jobs belonging to this view are scheduled.
		this.model = null;
		redrawObsolete();

		if (editor != null) {
			CoverageCache.INSTANCE.update(getUpdateCoverageKey(), new CoverageJobFamily(editor, this));
		}
	}

	/**
	 * @return The key to update coverage for different occasions
	 */
	private CoverageModelKey getUpdateCoverageKey() {
		// The key captures every filter plus the cache's current time for the object. That time
		// later lets redrawObsolete tell that the model was computed before an edit. Storing the
		// key replaces the object's previous key.
		TestonaObject cteObj = this.editor.getTestonaObject();
		CoverageModelKey key = new CoverageModelKey(cteObj, getSelectedRule(), isTagRequired(), isValidOnly(),
				getSelectedTag(), getSelectedTestItems(cteObj), getDependencyRules(cteObj),
				CoverageCache.INSTANCE.getTime(cteObj));
		this.editorSettings.put(cteObj, key);
		return key;
	}

	/**
	 * 
	 * @return The key of current coverage model
	 */
	private CoverageModelKey getCoverageKey() {
		// May return null when no key has been stored for the object. Requires a non-null editor.
		return this.editorSettings.get(this.editor.getTestonaObject());
	}

	/**
	 * With no active rule checker the dependency rules are empty, so turning the checker on or off
	 * changes the key.
	 */
	private List<DependencyRule> getDependencyRules(TestonaObject cteObj) {
		if (!DependencyManagerManager.getInstance().hasActiveRuleChecker(cteObj)) {
			return new ArrayList<DependencyRule>();
		}
		DependencyManagerClassicTag tag = (DependencyManagerClassicTag) cteObj
				.getTagByType("DependencyManagerClassic");
		return tag.getRules();
	}

	@Override
	public void onModelLoad(CoverageModel model, CoverageModelKey key) {
		onModelUpdate(model, key);
	}

	@Override
	public void onModelUpdate(CoverageModel model, CoverageModelKey key) {
		// Only results for the key last stored for the current object are accepted. Results for
		// older selections or other editors are dropped. The model is set on the calling thread
		// and drawing is posted to the display thread. A null model shows the refresh link.
		if ((this.editor != null) && (key.equals(getCoverageKey()))) {
			this.model = model;
			Display.getDefault().asyncExec(new Runnable() {

				@Override
				public void run() {
					if (CoverageViewPart.this.model == null) {
						redrawObsolete(true);
					} else {
						redrawObsolete();
					}
					redrawValues(true);
				}
			});
		}
	}

	@Override
	public void setFocus() {
	}

	/**
	 * Closing the shown editor either unpins, which then shows the active editor, or clears the
	 * view. Stored settings are dropped only when no other editor has the same input.
	 */
	private class ActiveEditorListener implements IEditorListener {

		@Override
		public void editorClosed(ITestonaEditor editor) {
			if (CoverageViewPart.this.editor == editor) {
				if (pinAction.isChecked()) {
					pinAction.setChecked(false);
					updatePinEditor();
				} else {
					setContent(null, false);
				}
			}

			// delete coverage for not existing editors
			if (!editor.getTestonaDiagram().existEditorWithSameInput()) {
				editorSettings.remove(editor.getTestonaObject());
			}
		}

		@Override
		public void editorOpened(ITestonaEditor editor) {

		}

		@Override
		public void editorActivated(ITestonaEditor editor) {
			if (CoverageViewPart.this.editor != editor) {
				setContent(editor, false);
			}
		}

		@Override
		public void editorDeactivated(ITestonaEditor editor) {
		}

	}

	/**
	 * When pinned, the description names the shown editor. When unpinned, the description is
	 * cleared and the view jumps to the active editor.
	 */
	public void updatePinEditor() {
		if (pinAction.isChecked()) {
			if (editor == null) {
				setContentDescription("Pinned to <no editor>");
			} else {
				setContentDescription("Pinned to " + editor.getTitle());
			}
		} else {
			setContentDescription("");
			setContent(EditorHelper.getActiveTestonaEditor(), false);
		}
	}

	/**
	 * Advancing the cache time makes the current model's key time older, so the obsolete link
	 * appears.
	 */
	private void updateModelTime() {
		if (editor != null) {
			CoverageCache.INSTANCE.updateTime(editor.getTestonaObject());
		}
		redrawObsolete();
	}

	/**
	 * Visible only when a model exists and its key time is behind the cache time. Example: a model
	 * keyed at time 5 after an edit moved the cache to 6 gives 5 < 6, so the link shows.
	 */
	private void redrawObsolete() {
		redrawObsolete((editor == null || model == null) ? false : (model.getKey().getTime() < CoverageCache.INSTANCE
				.getTime(editor.getTestonaObject())));
	}

	private void redrawObsolete(boolean visible) {
		if (isDisposed()) {
			return;
		}
		obsolete.setVisible(visible);
	}

	/**
	 * A generator tag change reloads rules and a tag manager change reloads tags. Either one
	 * reselects the stored settings, since refilling a combo drops its selection. Changes to test
	 * items, tree items or marks only mark the result obsolete.
	 */
	private class MyResourceSetListener implements ResourceSetListener {

		@Override
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			boolean updateRules = false;
			boolean updateTags = false;
			boolean modelChanged = false;

			for (Notification notification : event.getNotifications()) {
				Object notifier = notification.getNotifier();

				if (notifier instanceof TestCaseGeneratorTag) {
					updateRules = true;
				} else if (notifier instanceof TagManagerTag) {
					updateTags = true;
				} else if (notifier instanceof TestItem) {
					modelChanged = true;
				} else if (notifier instanceof TreeItem) {
					modelChanged = true;
				} else if (notifier instanceof Mark) {
					modelChanged = true;
				}
			}

			if (updateRules) {
				updateRules();
			}
			if (updateTags) {
				updateTags();
			}

			if (updateRules || updateTags) {
				restoreSettings();
			}

			if (modelChanged) {
				updateModelTime();
			}
		}

		@Override
		public Command transactionAboutToCommit(ResourceSetChangeEvent arg0) throws RollbackException {
			// not needed
			return null;
		}

		@Override
		public NotificationFilter getFilter() {
			// no filter used
			return null;
		}

		@Override
		public boolean isAggregatePrecommitListener() {
			return false;
		}

		@Override
		public boolean isPostcommitOnly() {
			return false;
		}

		@Override
		public boolean isPrecommitOnly() {
			return false;
		}

	}

	private class TestCaseTreeListener implements ITestonaTestCaseTree.ITestCaseTreeSelectionListener {

		@Override
		public void handleSelectionChanged(List<TestItem> selectedItems) {
			updateValues();
		}
	}

	/**
	 * Keeps the update action disabled from scheduling until completion of any job that belongs to
	 * this view.
	 */
	private class MyJobListener implements IJobChangeListener {

		@Override
		public void aboutToRun(IJobChangeEvent event) {
		}

		@Override
		public void awake(IJobChangeEvent event) {
		}

		@Override
		public void running(IJobChangeEvent event) {
		}

		@Override
		public void sleeping(IJobChangeEvent event) {
		}

		@Override
		public void scheduled(IJobChangeEvent event) {
			if (event.getJob().belongsTo(CoverageViewPart.this)) {
				updateAction.setEnabled(false);
			}
		}

		@Override
		public void done(IJobChangeEvent event) {
			if (event.getJob().belongsTo(CoverageViewPart.this)) {
				updateAction.setEnabled(true);
			}
		}

	}

	/**
	 * Activation and deactivation are handled the same way, because isValidOnly and
	 * getDependencyRules both depend on the checker state and so change the key.
	 */
	private class RuleCheckerStatusListener implements DependencyManagerManager.StatusListener {

		@Override
		public void activated() {
			deactivated();
		}

		@Override
		public void deactivated() {
			updateValidOnly();
			loadValuesFromCache();
		}

	}
}
