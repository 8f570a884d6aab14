/*
 * Builds the SWT panel in which the generation rules of one TestonaObject are listed, edited,
 * renamed, applied and run. The rules come from the object's TestCaseGeneratorTag. loadData fills
 * the rules combo with the user rules sorted by name, followed by the predefined rules.
 * updateEditor then shows the selected rule's term in the RuleEditor and enables controls
 * according to whether that rule is predefined. Edited text is parsed by
 * GeneratorExpressionParser, checked for tree nodes outside a root composition, and stored through
 * EMF RecordingCommands on the editor's transactional domain. A ResourceSetListener reloads the
 * combo after changes to the tag or its rule map entries. handleGenerate and the Externalize
 * button run a generator with the selected rule and the advanced options, which are also kept in
 * the plug-in's dialog settings.
 */
package com.zalnono.testona.testgenerator.bdd.ui;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.dependency.util.RuleEditor;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.testgenerator.bdd.Activator;
import com.zalnono.testona.testgenerator.bdd.generator.TestonaBDDTestCaseGenerator;
import com.zalnono.testona.testgenerator.bdd.generator.TransmitRequirements;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser.Rule;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.model.impl.StringToRuleMapEntryImpl;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule.Expression;
import com.zalnono.testona.testgenerator.external.ExternalGenerator;
import com.zalnono.testona.testgenerator.external.PICT;
import com.zalnono.testona.testgenerator.handlers.GenerateHandler;
import com.zalnono.testona.testgenerator.interfaces.ITestCaseSorter;
import com.zalnono.testona.testgenerator.manager.TestGeneratorManager;
import com.zalnono.testona.testgenerator.sorter.DefaultSorter;
import com.zalnono.testona.testgenerator.utils.TestGeneratorHelper;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.utils.DragDropHelper;
import com.zalnono.testona.utils.TestonaRuleDropTargetAdapter;

import java.io.StringReader;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.wb.swt.ResourceManager;

/**
 * The dialog body for the generation rule editor
 */
public class GeneratorEditor extends Composite {
	  
	private static final boolean SHOW_EXPERIMENTAL_STUFF = false;

	
	/**
	 * Preference key for the word wrap toggle in the plug-in preference store; initComposite sets
	 * its default to true.
	 */
	private static final String WORD_WRAP_SETTING = "com.zalnono.testona.testgenerator.bdd_WORD_WRAP"; //$NON-NLS-1$

	/**
	 * Dialog settings keys for the advanced options. initComposite reads them to preset the radio
	 * buttons, and saveDialogSettings writes them after each successful apply.
	 */
	private static final String LAST_CREATE_NEW_TESTGROUP = "LAST_CREATE_NEW_TESTGROUP"; //$NON-NLS-1$
	private static final String LAST_SKIP_UNREF_CLASSIFICATIONS = "LAST_SKIP_UNREF_CLASSIFICATIONS"; //$NON-NLS-1$
	private static final String LAST_ADDITIONAL_VARIATION = "LAST_ADDITIONAL_VARIATION"; //$NON-NLS-1$
	private static final String LAST_TRANSMIT = "LAST_TRANSMIT"; //$NON-NLS-1$
	
	/**
	 * Bounds of the test-cases-per-group spinner; the default is used when no value has been
	 * stored yet.
	 */
	private static final int MINIMUM_NUMBER_TESTCASE_PER_GROUP = 1;
	private static final int MAXIMUM_NUMBER_TESTCASES_PER_GROUP = 30000;
	private static final int DEFAULT_NUMBER_TESTCASES_PER_GROUP = 20000;
	
	/**
	 * Dialog settings key for the spinner value; a missing entry falls back to
	 * DEFAULT_NUMBER_TESTCASES_PER_GROUP.
	 */
	private static final String LAST_NUMBER_OF_TESTCASES_PER_GROUP = "LAST_NUMBER_OF_TESTCASES_PER_GROUP"; //$NON-NLS-1$

	/**
	 * Operator button labels in display order, and the text each button inserts. Indices matter:
	 * initComposite gives no drop target to 4 and 5, the parentheses, and ButtonDropAdapter
	 * switches on 0, 1, 2, 3 and 6.
	 */
	private static final String OPERATORS[] = new String[] { "*", "+", "pairwise", "threewise", "(", ")", "," };
	/**
	 * Tooltips paired by index with OPERATORS, so both arrays must keep the same length and order.
	 */
	private static final String TOOLTIPS[] = new String[] { "All possible combinations", "Mark each element at least once", "Fully combines all pairs of the specified elements", "Fully combines all tiples of the specified elements", "Left parenthesis: In order to combine statements", "Right parenthesis: In order to combine statements", "Differentiate between individual elements concerning pairwise and threewise" };
	
	/**
	 * One push button per OPERATORS entry, at the same index; updateEditor enables them only while
	 * an editable user rule is shown.
	 */
	private Button[] opButtons;
	
	private final TestonaObject testonaObject;
	private final ITestonaEditor testonaEditor;
	/**
	 * Set from the object's tag found by the type name in initData and set again by the delete
	 * action; loadData, updateEditor and the command helpers read it directly.
	 */
	private TestCaseGeneratorTag generatorTag;

	/**
	 * Text editor for the selected rule's term; applyRule checks its content widget's enabled and
	 * editable states before saving.
	 */
	private RuleEditor ruleEditor;

	private Combo rulesComboBox; //$SWT-DONT_TRANSLATE$
	private Combo namingComboBox;
	private Button newTCGroupButton;
	private Button complementTCGroupButton;

	/**
	 * Editor text captured at the end of updateEditor; isModified compares against it to detect
	 * unsaved edits.
	 */
	private String originalRule;
	
	/**
	 * Name and index of the rule selected when the combo last gained focus or a selection;
	 * focusLost compares the typed text against them to detect a rename.
	 */
	private String selectedRuleName;
	/**
	 * True when the shown rule was found only among the predefined rules. It makes the editor read
	 * only, and it lets changeRuleName create a copy instead of replacing a stored rule.
	 */
	private Boolean isPreDefRule = false;
	
	private int indexOfSelectedRule;
	
	private Combo sorterCombo;
	
	private Button skippedButton;
	private Button simpleButton;
	private Button variationYesButton;
	private Button variationNoButton;
	private Button requirementsYesButton;
	private Button requirementsNoButton;
	private Button ctrlDeleteButton;
	private Button ctrlApplyButton;
	private Button ctrlExternalButton;
	private Button ctrlNewButton;

	/**
	 * Registered on the editing domain in the constructor and removed by DisposeListener, so model
	 * changes stop calling loadData once the widget is gone.
	 */
	private final ResourceSetListener resourceSetListener;
	private ToolItem tltmWordwrap;
	private ToolItem tltmAutolayoutplain;
	private ToolItem tltmAutolayoutnewline;
	private Label numberOfTestcasesPerGroupLabel;
	/**
	 * Its value is passed to the generator as the group size and stored in the dialog settings.
	 */
	private Spinner numberOfTestCasesPerGroupSpinner;

	
	/**
	 * The order of the calls below matters: initData must set generatorTag before loadData reads
	 * it, and loadData needs the rules combo and editor built by initComposite.
	 */
	public GeneratorEditor(ITestonaEditor testonaEditor, Composite tab) {
		super(tab, SWT.NONE);
		
		this.testonaEditor = testonaEditor;
		testonaObject = testonaEditor.getTestonaObject();

		
		// The listener reloads the combo whenever rule data of the tag changes, including changes
		// made by this editor's own commands.
		resourceSetListener = new MyResourceSetListener();
		this.testonaEditor.getEditingDomain().addResourceSetListener(resourceSetListener);
		
		addListener(SWT.Dispose, new DisposeListener());
		
		initData();
		initComposite();
		loadData();
	}

	
	// Initialize Data
	private void initData() {
	      // A missing tag leaves generatorTag null.
	      generatorTag = (TestCaseGeneratorTag) testonaObject.getTagByType("TestcaseGeneratorClassic"); //$NON-NLS-1$
	      if( generatorTag == null) {
	          return;
	      }
	}

	// Load Data into composite
	private void loadData() {
		// Remembers the selected name so the same rule stays selected after the reload, even if
		// sorting moves it.
		String selectedItem = null;
		int index = rulesComboBox.getSelectionIndex();
		if( index > -1 ) {
			selectedItem = rulesComboBox.getItem(index);
            }
		rulesComboBox.removeAll();
		// Fill Composite with Data
		List<String> entries = new ArrayList<String>();
		// User rule names are sorted by StringComparator over the plain string value.
		entries.addAll( generatorTag.getRules() );
		Collections.sort(entries, new StringComparator<String>() {
			@Override
			public String getValue(String arg) {
				return arg;
			}
		});
		// Predefined rules are appended after the sorted user rules in tag order, so the tail of
		// the combo holds them; sortRulesComboBox relies on that.
		entries.addAll(generatorTag.getPreDefRules());
		
        for( String rule: entries ) {
                rulesComboBox.add( rule );
        }
        
        // Looks the remembered name up again. Example: 'B' selected at index 1 is found at index 2
        // after a user rule 'A' is stored; a name no longer listed gives -1.
        if( selectedItem != null ) {
        	index = rulesComboBox.indexOf(selectedItem);
        }
        
        // Falls back to the first entry; an empty combo keeps -1, which select ignores.
        if( index == -1 && rulesComboBox.getItemCount() > 0 ) {
            index = 0;
        }
        rulesComboBox.select(index);
		
        // Refreshes editor text and control states for the selection just made.
        updateEditor();
	}
	
	
	
	/**
	 * Re-sorts only the leading user part of the combo and treats the last getPreDefRules().size()
	 * items as predefined. Example: five items with two predefined sorts items 0 to 2 and leaves 3
	 * and 4 in place.
	 */
	private void sortRulesComboBox() {
		int preDefRuleSize = generatorTag.getPreDefRules().size();
		int comboItemSize = rulesComboBox.getItems().length;
		// Nothing to sort when there are no user rules in front of the predefined ones.
		if (comboItemSize <= preDefRuleSize)
				return;
		List<String> itemList; 
		// Arrays.asList gives a fixed-size list backed by the array, so sorting its subList
		// reorders itemList itself.
		itemList= Arrays.asList(rulesComboBox.getItems());
		Collections.sort(itemList.subList(0, comboItemSize - preDefRuleSize), new StringComparator<String>() {
			@Override
			public String getValue(String arg) {
				return arg;
			}
		});
		// removeAll also clears the selection, so callers select an item again afterwards.
		rulesComboBox.removeAll();
		for (String str : itemList ) {          
            rulesComboBox.add(str);
        }
	}



	// Set up layout of composite and add controls
	private void initComposite() {
		// The last option values are read before any widget is built so the radio buttons can be
		// preset while they are created.
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		
		// Create New defaults to true when never stored; the other three booleans read a missing
		// key as false.
		boolean createNewTestGroup = dialogSettings.get(LAST_CREATE_NEW_TESTGROUP)==null ? true : dialogSettings.getBoolean(LAST_CREATE_NEW_TESTGROUP);
		boolean skipUnrefClassifications = dialogSettings.getBoolean(LAST_SKIP_UNREF_CLASSIFICATIONS);
		boolean performAdditionalVariation = dialogSettings.getBoolean(LAST_ADDITIONAL_VARIATION);
		boolean transmitRequirements = dialogSettings.getBoolean(LAST_TRANSMIT);
		
		// The spinner falls back to 20000 on first use; getInt is only called once a stored value
		// exists.
		int lastNumberOfTestCasesPerGroup = dialogSettings.get(LAST_NUMBER_OF_TESTCASES_PER_GROUP)==null ? DEFAULT_NUMBER_TESTCASES_PER_GROUP : dialogSettings.getInt(LAST_NUMBER_OF_TESTCASES_PER_GROUP);
		
		
		// ***** MAIN LAYOUT *****
		GridLayout mainlayout = new GridLayout();
		mainlayout.numColumns = 1;
		mainlayout.makeColumnsEqualWidth = true;
		setLayout(mainlayout);
		setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());
		
		// ** RULES AND NAMING Panel ***
		Group ruleNamingPanel = new Group(this, SWT.NONE);
		ruleNamingPanel.setText("Rules and Naming");
		GridLayout ruleNamingPanelLayout = new GridLayout();
		ruleNamingPanelLayout.numColumns = 2;
		ruleNamingPanelLayout.makeColumnsEqualWidth = true;
		ruleNamingPanel.setLayout(ruleNamingPanelLayout);
		ruleNamingPanel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// Editable drop-down, so the user can type over the selected name; the focus listener
		// below turns that text into a rename.
		rulesComboBox = new Combo(ruleNamingPanel, SWT.DROP_DOWN);
		rulesComboBox.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).create());
        rulesComboBox.addSelectionListener(new SelectionListener() {			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// Keeps the index and name that a later rename starts from.
				indexOfSelectedRule = rulesComboBox.getSelectionIndex();
				selectedRuleName = rulesComboBox.getItem(indexOfSelectedRule);
				updateEditor();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
        rulesComboBox.addFocusListener(new FocusListener() {			
			@Override
			public void focusLost(FocusEvent e) {
				// Runs when the user leaves the combo after possibly typing a new name; text equal
				// to the current name means no rename.
				final String name = rulesComboBox.getText();
				
				if (name.equals(selectedRuleName))
					return;
				
				// An empty name or a single blank is rejected and the rule keeps its old name, which
				// the combo shows again as it does after a taken name.
				if (name.length() != 0 && !name.equals(" ")) { //$NON-NLS-1$
					boolean isPrimaryName = true;
					// indexOf finds exact item matches, so only an identical existing name is
					// rejected; selecting the old index puts the old name back in the text field.
					if (rulesComboBox.indexOf(name) != -1) {
						String[] dialogButtonLabels = { "OK" };
						MessageDialog error = new MessageDialog(getShell(), "Error", null, //$NON-NLS-1$
								"A rule with name '" + name + "' already exists.", MessageDialog.ERROR, dialogButtonLabels, 0); //$NON-NLS-1$ //$NON-NLS-2$
						error.open();
						isPrimaryName = false;
						rulesComboBox.select(indexOfSelectedRule);
					}

					if (isPrimaryName) {
						// Persists the rename first. The model commit can make the listener reload
						// the combo, so the steps below put the new name at indexOfSelectedRule
						// whether or not that reload happened. A renamed predefined rule stays
						// listed after the reload, which adds its copy among the user rules ahead
						// of it; the copy then keeps the place the reload gave it. A rule that
						// keeps its old name gets it back in the combo, and the editor keeps the
						// text that failed.
						if (!changeRuleName(name, indexOfSelectedRule)) {
							rulesComboBox.select(indexOfSelectedRule);
							return;
						}
						// Example after a reload for a predefined rename of P to Q: the combo [A,
						// P] has become [A, Q, P]. Both names are found, so the index moves to Q
						// at 1, and the steps below change nothing.
						if (rulesComboBox.indexOf(name) != -1 && rulesComboBox.indexOf(selectedRuleName) != -1)
							indexOfSelectedRule = rulesComboBox.indexOf(name);
						// Example without a reload, renaming B to C in [A, B, P] at index 1: B is
						// removed and C is inserted at 1, giving [A, C, P].
						if (rulesComboBox.indexOf(selectedRuleName) == indexOfSelectedRule)
							rulesComboBox.remove(indexOfSelectedRule); 
						if (rulesComboBox.indexOf(name) == -1)
							rulesComboBox.add(name, indexOfSelectedRule);
						if (rulesComboBox.indexOf(name) != indexOfSelectedRule) {
							rulesComboBox.remove(rulesComboBox.indexOf(name));
							rulesComboBox.add(name, indexOfSelectedRule);
						}
						rulesComboBox.select(indexOfSelectedRule);
						updateEditor();
					}
				} else {
					String[] dialogButtonLabels = { "OK" };
					MessageDialog error = new MessageDialog( getShell(), "Error", null, "Please enter a rule name", MessageDialog.ERROR, dialogButtonLabels, 0); //$NON-NLS-1$ //$NON-NLS-2$
					error.open();
					rulesComboBox.select(indexOfSelectedRule);
				}
			}
			
			@Override
			public void focusGained(FocusEvent e) {
				// Captures the current rule before typing starts, so focusLost can tell the typed
				// text from the old name.
				indexOfSelectedRule = rulesComboBox.getSelectionIndex();
				selectedRuleName = rulesComboBox.getItem(indexOfSelectedRule);
			}
		});
		
		// Read-only list of RepresentationStyle values in enum order, so the selection index maps
		// straight back to the enum in NamingConventionsListener.
		namingComboBox = new Combo(ruleNamingPanel, SWT.READ_ONLY | SWT.H_SCROLL);
		for (RepresentationStyle style : RepresentationStyle.values()) {
			namingComboBox.add(style.getUserFriendly());
		}
		namingComboBox.select(0);
		namingComboBox.setLayoutData(GridDataFactory.swtDefaults().align(SWT.FILL, SWT.CENTER).grab(true, false).create());
		namingComboBox.addSelectionListener(new NamingConventionsListener());
		
		// ** OPERATORS **
		Group operatorPanel = new Group (this, SWT.NONE);
		operatorPanel.setText("Operators");
		operatorPanel.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		GridLayout operatorPanelLayout = new GridLayout();
		// Four equal columns lay the seven operator buttons out in two rows, without spacing.
		operatorPanelLayout.numColumns = 4;
		operatorPanelLayout.makeColumnsEqualWidth = true;
		operatorPanelLayout.verticalSpacing = 0;
		operatorPanelLayout.horizontalSpacing = 0;
		operatorPanel.setLayout(operatorPanelLayout);
		
		SelectionListener opListener = new OperatorButtonListener();
		
		// A new FontRegistry supplies the bold font used for the operator labels.
		FontRegistry fontRegistry = new FontRegistry();
		GridData gridData = new GridData(GridData.FILL_BOTH);
		
		opButtons = new Button[OPERATORS.length];
		
		// A single drop adapter serves every droppable button; it works out from the event which
		// button received the drop.
		ButtonDropAdapter buttonDrop = new ButtonDropAdapter();
		
		for( int i=0;i < OPERATORS.length; i++) {
			opButtons[i] = new Button(operatorPanel, SWT.PUSH);
			opButtons[i].setLayoutData(gridData);
			opButtons[i].setText(OPERATORS[i]);
			opButtons[i].setToolTipText(TOOLTIPS[i]);
			opButtons[i].addSelectionListener(opListener);
            opButtons[i].setFont( fontRegistry.getBold("") );
            
			// parentheses accept no drops
			if (i!=4 && i!=5) {
				// Accepts resources or plain text dragged onto the button; ButtonDropAdapter joins
				// the dropped items' IDs with that operator.
				DropTarget target = new DropTarget(opButtons[i], DND.DROP_MOVE | DND.DROP_COPY | DND.DROP_LINK | DND.DROP_DEFAULT);
				target.setTransfer(new Transfer[] { ResourceTransfer.getInstance(), TextTransfer.getInstance() });
				target.addDropListener(buttonDrop);
			}
		}
		
		// ** RULE **
		Group editorPane = new Group(this, SWT.NONE);
		editorPane.setText("Rule");
		editorPane.setLayoutData(GridDataFactory .fillDefaults().grab(true, true).minSize(0, 50).create());
		GridLayout layout = new GridLayout();
		editorPane.setLayout(layout);
		
		final IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();

		// Toolbar above the rule text holding the two auto-layout actions and the word wrap
		// toggle.
		final ToolBar toolBar = new ToolBar(editorPane, SWT.FLAT | SWT.RIGHT); //$SWT-DONT_TRANSLATE$
		toolBar.setLayoutData(new GridData(SWT.RIGHT, SWT.TOP, false, false, 1, 1));

		tltmAutolayoutplain = new ToolItem(toolBar, SWT.NONE);
		tltmAutolayoutplain.setToolTipText("Auto Layout Plain");
		tltmAutolayoutplain.setImage(ResourceManager.getPluginImage("com.zalnono.testona.dependency.classic.common", "icons/plain.png"));
		tltmAutolayoutplain.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// A text that trims to ';' counts as an empty rule and is left unchanged.
				String text = ruleEditor.getText();
				if (text.trim().equals(";"))
					return;
				
				Rule rule;
				try {
					// Malformed text makes the parser throw; its message is shown and the text
					// stays as typed.
					rule = parseRule(text);
				} catch (Exception exception) {
					MessageDialog.openError(getShell(), "Error", exception.getMessage());
					return;
				} 
				
				// Plain layout replaces the text with the term as the parser rebuilt it.
				ruleEditor.apply(rule.term);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		tltmAutolayoutnewline = new ToolItem(toolBar, SWT.NONE);
		tltmAutolayoutnewline.setToolTipText("Auto Layout New Line");
		tltmAutolayoutnewline.setImage(ResourceManager.getPluginImage("com.zalnono.testona.dependency.classic.common", "icons/indent.png"));
		tltmAutolayoutnewline.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String text = ruleEditor.getText();
				if (text.trim().equals(";"))
					return;
				
				Rule rule;
				try {
					rule = parseRule(text);
				} catch (Exception exception) {
					MessageDialog.openError(getShell(), "Error", exception.getMessage());
					return;
				} 
				
				// Same as plain layout, but the term is reformatted by DependencyHelper before it
				// replaces the text.
				String rulePlain = DependencyHelper.ruleFormaterNewLine(rule.term);
				
				ruleEditor.apply(rulePlain);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		
		new ToolItem(toolBar, SWT.SEPARATOR);
		
		tltmWordwrap = new ToolItem(toolBar, SWT.CHECK);
		tltmWordwrap.setToolTipText("WordWrap");
		tltmWordwrap.setImage(ResourceManager.getPluginImage("com.zalnono.testona.diagram", "icons/wordwrap.png"));

		// The default is true, and the first run writes that value so later runs read it back as
		// stored.
		boolean wordWrapSetting = true;
		preferenceStore.setDefault(WORD_WRAP_SETTING, true);
		if (!preferenceStore.contains(WORD_WRAP_SETTING))
			preferenceStore.setValue(WORD_WRAP_SETTING, wordWrapSetting);
		else
			wordWrapSetting = preferenceStore.getBoolean(WORD_WRAP_SETTING);
		
		tltmWordwrap.setSelection(wordWrapSetting);
		
		tltmWordwrap.addSelectionListener(new SelectionListener() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				// toggle word wrap
				boolean oldValue = preferenceStore.getBoolean(WORD_WRAP_SETTING);
				boolean newValue = !oldValue;
				ruleEditor.getContent().setWordWrap(newValue);
				// and save this setting
				preferenceStore.setValue(WORD_WRAP_SETTING, newValue);
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				widgetSelected(e);
			}
		});
		
		// Built after the toolbar so it sits below it in the pane's single-column layout; its wrap
		// state comes from the preference read above.
		ruleEditor = new RuleEditor(testonaObject, editorPane, true);
		ruleEditor.getContent().setWordWrap(preferenceStore.getBoolean(WORD_WRAP_SETTING));
		
		// ** ADVANCED OPTIONS **
		ToggleAdvancedListener toggleAdvaListener = new ToggleAdvancedListener();
		
		// Shows or hides every group registered with toggleAdvaListener; it starts unselected, so
		// the options begin hidden.
		Button advaButton = new Button(this, SWT.TOGGLE);
		advaButton.addListener (SWT.Selection, toggleAdvaListener);
		advaButton.setText("Advanced Options");
		
		Group group = new Group(this, SWT.NONE);
		layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		group.setLayout(layout);
		group.setText("Testcase Group");
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// Create New or Complement Existing decides whether generation makes a new test group or
		// adds to the group selected in the test case tree.
		newTCGroupButton = new Button(group, SWT.RADIO );
		newTCGroupButton.setText("Create New");
		newTCGroupButton.setSelection(createNewTestGroup);
		newTCGroupButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		complementTCGroupButton = new Button(group, SWT.RADIO);
		complementTCGroupButton.setText("Complement Existing");
		complementTCGroupButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		toggleAdvaListener.addComposite(group);
		complementTCGroupButton.setSelection(!createNewTestGroup);
		
		group = new Group(this, SWT.NONE);
		layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		group.setLayout(layout);
		group.setText("Unreferenced Classifications should be");
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// Skipped makes handleGenerate read from a copy of the object and pass true as the skip
		// flag to the generator; Filled Simple passes false.
		skippedButton = new Button(group, SWT.RADIO);
		skippedButton.setText("Skipped");
		skippedButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		skippedButton.setSelection(skipUnrefClassifications);
		simpleButton = new Button(group, SWT.RADIO);
		simpleButton.setText("Filled Simple");
		simpleButton.setSelection(!skipUnrefClassifications);
		simpleButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		toggleAdvaListener.addComposite(group);

		group = new Group(this, SWT.NONE);
		layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		group.setLayout(layout);
		group.setText("Perform additional variation on already covered classes");
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());

		// Read by handleGenerate and passed to the generator through setAdditionalVariation.
		variationYesButton = new Button(group, SWT.RADIO);
		variationYesButton.setText("Yes");
		variationYesButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		variationYesButton.setSelection(performAdditionalVariation);
		
		variationNoButton = new Button(group, SWT.RADIO );
		variationNoButton.setText("No");
		variationNoButton.setSelection(!performAdditionalVariation);
		variationNoButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		toggleAdvaListener.addComposite(group);
		
		group = new Group(this, SWT.NONE);
		layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		group.setLayout(layout);
		group.setText("Transmit requirements from tree items into testcases");
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		// Yes adds a TransmitRequirements listener to the generate handler in handleGenerate.
		requirementsYesButton = new Button(group, SWT.RADIO);
		requirementsYesButton.setText("Yes");
		requirementsYesButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		requirementsYesButton.setSelection(transmitRequirements);
		
		requirementsNoButton = new Button(group, SWT.RADIO);
		requirementsNoButton.setText("No");
		requirementsNoButton.setSelection(!transmitRequirements);
		requirementsNoButton.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		toggleAdvaListener.addComposite(group);
		
		group = new Group(this, SWT.NONE);
		layout = GridLayoutFactory.swtDefaults().numColumns(2).equalWidth(true).create();
		group.setLayout(layout);
		group.setText("Split test cases into groups");
		group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		
		numberOfTestcasesPerGroupLabel = new Label(group, SWT.NONE);
		numberOfTestcasesPerGroupLabel.setText("Testcases per group: ");
		
		// Range 1 to 30000, step 1 and page step 100; the value preset here is the stored one or
		// the default.
		numberOfTestCasesPerGroupSpinner = new Spinner (group, SWT.BORDER);
		numberOfTestCasesPerGroupSpinner.setMinimum(MINIMUM_NUMBER_TESTCASE_PER_GROUP);
		numberOfTestCasesPerGroupSpinner.setMaximum(MAXIMUM_NUMBER_TESTCASES_PER_GROUP);
		numberOfTestCasesPerGroupSpinner.setSelection (lastNumberOfTestCasesPerGroup);
		numberOfTestCasesPerGroupSpinner.setIncrement(1);
		numberOfTestCasesPerGroupSpinner.setPageIncrement(100);
		
		toggleAdvaListener.addComposite(group);
		
		// The sorter row is built only when TestGeneratorManager offers sorters; otherwise
		// sorterCombo stays null and handleGenerate uses DefaultSorter.
		Set<String> sorterSet = TestGeneratorManager.getInstance().getSorter();
		if (!sorterSet.isEmpty()) {
			Composite sorterPanel = new Composite(this, SWT.NONE);
			layout = new GridLayout(3, false);
			sorterPanel.setLayout(layout);
			
			Label label = new Label(sorterPanel, SWT.NONE);
			label.setText("Testcase sorter:");
			
			gridData = new GridData();
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalAlignment = SWT.FILL;
			
			sorterCombo = new Combo(sorterPanel, SWT.READ_ONLY | SWT.H_SCROLL);
			sorterCombo.add("<NO SORTER>");
			for (String s : sorterSet)
				sorterCombo.add(s);
			sorterCombo.setLayoutData(gridData);
			sorterCombo.select(0);
			
			Button button = new Button(sorterPanel, SWT.PUSH);
			button.setText("Configure");
			
			label = new Label(sorterPanel, SWT.NONE);
			label.setText("Details:");
			
			gridData = new GridData();
			gridData.horizontalSpan = 2;
			gridData.grabExcessHorizontalSpace = true;
			gridData.horizontalAlignment = SWT.FILL;
			Text sorterConfigDetails = new Text(sorterPanel, SWT.READ_ONLY|SWT.BORDER);
			sorterConfigDetails.setLayoutData(gridData);
			sorterConfigDetails.pack();
			
			// Every composite given to ToggleAdvancedListener needs GridData layout data, because
			// setVisible casts it to set exclude.
			gridData = new GridData();
			gridData.horizontalAlignment = SWT.FILL;
			sorterPanel.setLayoutData(gridData);
			
			toggleAdvaListener.addComposite(sorterPanel);
		}
		
		
		
		// Applies the initial hidden state to every registered group.
		toggleAdvaListener.setVisible(advaButton.getSelection());
		
		// *** CONTROL AREA ***
		Composite localButtons = new Composite(this, SWT.NONE);
		localButtons.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
		layout = new GridLayout();
		layout.numColumns = 6;
		localButtons.setLayout(layout);
		
		ctrlNewButton = new Button(localButtons, SWT.PUSH);
		ctrlNewButton.setText("New");
		ctrlNewButton.addSelectionListener(new NewButtonListener());
		ctrlNewButton.setToolTipText("Create new Generation Rule");
		
		ctrlApplyButton = new Button(localButtons, SWT.PUSH);
		ctrlApplyButton.setText("Apply");
		ctrlApplyButton.addSelectionListener(new ApplyButtonListener());
		ctrlApplyButton.setToolTipText("Check and save Generation Rule");
		
		ctrlDeleteButton = new Button(localButtons, SWT.PUSH);
		ctrlDeleteButton.setText("Delete");
		ctrlDeleteButton.addSelectionListener(new DeleteButtonListener());
		ctrlDeleteButton.setToolTipText("Delete selected Generation Rule");
		
		ctrlExternalButton = new Button(localButtons, SWT.PUSH);
		ctrlExternalButton.setText("Externalize");
		ctrlExternalButton.addListener (SWT.Selection, new GenerateExternalListener());
		ctrlExternalButton.setToolTipText("Generate Test Cases");
		// Shown only where a PICT command is set up.
		ctrlExternalButton.setVisible(System.getProperty(PICT.COMMAND_PROPERTY) != null);
	}
	
	
	// Operator Actions
	private class OperatorButtonListener implements SelectionListener {
		public OperatorButtonListener() {
		}

		public void actionPerformed(SelectionEvent e) {
			// The button's label is the operator text, so one listener serves all seven buttons;
			// focus goes back to the editor so typing can continue.
			String action = ((Button) e.getSource()).getText();
			ruleEditor.insertOperator(action);
			returnFocus();
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		public void widgetSelected(SelectionEvent e) {
			actionPerformed(e);
		}
	}

	// Delete Button Action
	private class DeleteButtonListener implements SelectionListener {
		public void actionPerformed() {
			// Button 0 is Yes; any other result leaves the rule in place and only returns focus.
			String[] dialogButtonLabels = { "Yes", "No" };
			MessageDialog Confirm = new MessageDialog(getShell(), "Delete Rule", null, "Delete Rule?", MessageDialog.CONFIRM, dialogButtonLabels, 0);
			int answer = Confirm.open();

			if (answer == 0) {
				// The name leaves the combo first and the tag afterwards; the delete command's
				// change reaches the listener, which reloads the combo from the tag.
				int si = rulesComboBox.getSelectionIndex();
				String name = rulesComboBox.getItem(si);
				rulesComboBox.remove(name);
				// Takes the first TestCaseGeneratorTag among the object's tags; if there is none,
				// generatorTag keeps its previous value.
				for (Tag t : testonaObject.getTags()) {
					if (t instanceof TestCaseGeneratorTag) {
						generatorTag = (TestCaseGeneratorTag) t;
						break;
					}
				}
				if (generatorTag != null)
					deleteRule(name);
				// Selects the entry above the deleted one, or the first entry when the deleted one
				// was at the top. Example: deleting index 2 selects index 1.
				if (si >= 1)
					rulesComboBox.select(si-1);
				else
					rulesComboBox.select(0);

				updateEditor();
			}
			returnFocus();
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed();
		}

		public void widgetSelected(SelectionEvent e) {
			actionPerformed();
		}
	}

	// New Button Action
	// Create and save new generation rule entry
	private class NewButtonListener implements SelectionListener {
		public void actionPerformed() {
			// Unsaved edits are offered for apply first; Cancel or a failed apply stops the New
			// action.
			if( confirmApply() ) {
				
				String name = null;
				
				// ask user for name
				while( name == null) {
					// Keeps asking until the user gives a non-empty, unused name or cancels.
					InputDialog nameDialog = new InputDialog(getShell(), "Create new rule",
							"Name for new rule", "", null) {
						
						@Override
						protected Control createContents(Composite parent) {
							Control c =  super.createContents(parent);
							parent.getShell().setImage(TestGeneratorHelper.getIcon());
							return c;
						}
					};
					int dialogResult = nameDialog.open();
					name = nameDialog.getValue();
					
					// Result 1 is Cancel. The value then is the empty initial text, which the
					// check after the loop treats as nothing to do.
					if( dialogResult == 1)
						break;

					if( name.length() == 0) {
						String[] dialogButtonLabels = { "OK" };
						MessageDialog error = new MessageDialog(
								getShell(), "Error", null, "Please enter a name", MessageDialog.ERROR, dialogButtonLabels, 0); //$NON-NLS-1$ //$NON-NLS-2$
						error.open();
						name = null;
						continue;
					}

					// Exact comparison against every combo item, the predefined names included.
					for( int i = 0; i < rulesComboBox.getItemCount(); i++) {
						try {
                                if( name.equals(rulesComboBox.getItem(i))) {
                                        String[] dialogButtonLabels = { "OK" };
                                        MessageDialog error = new MessageDialog(
                                                        getShell(), "Error", null, "A rule with name '" + name + "' already exists.", MessageDialog.ERROR, dialogButtonLabels, 0); //$NON-NLS-1$ //$NON-NLS-2$
                                        error.open();
                                        name = null;
                                        break;
                                }
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
					}
					
				}
				
				// Also reached on Cancel, where the name is empty.
				if( name == null || name.length() == 0 ) {
					// Nothing to do
				} else {
					// The name is only added to the combo here. It reaches the tag when the user
					// applies, since applyRule creates any rule it cannot find.
					int index = rulesComboBox.getSelectionIndex()+1;
					
					rulesComboBox.add(name, index);
					// Sorting clears the selection, so the new name is selected by lookup.
					// updateEditor then shows empty text because the tag has no rule of that name
					// yet.
					if (rulesComboBox.getItemCount() > 1)
						sortRulesComboBox();
					rulesComboBox.select(rulesComboBox.indexOf(name));
					updateEditor();
				}
			}
			returnFocus();
		}
		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed();
		}
		
		public void widgetSelected(SelectionEvent e) {
			actionPerformed();
		}
	}
	
	
	// Apply Button Action
	// Check and apply generation rule entry
	private class ApplyButtonListener implements SelectionListener {
		public void actionPerformed() {
			// Apply goes through the same applyRule path that Generate and Externalize run before
			// generating.
			applyRule();
		}
		
		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed();
		}
		
		public void widgetSelected(SelectionEvent e) {
			actionPerformed();
		}
	}
	
	/**
	 * Re-stores the rule under newName using the current editor text. A user rule is deleted and
	 * re-created because rules are keyed by name. A predefined rule is left as is and only a copy
	 * is created, which is how predefined rules become editable. Returns false when the text fails
	 * to parse and a stored or predefined rule therefore keeps its old name; a rule added by New and
	 * never applied lives in the combo alone and is renamed there all the same.
	 */
	public boolean changeRuleName(String newName, int index) {
		GeneratorExpressionLexer lexer;
		
		String name = rulesComboBox.getItem(index);
		
		String text = ruleEditor.getText();
		lexer = new GeneratorExpressionLexer(new StringReader(text));
		GeneratorExpressionParser parser = new GeneratorExpressionParser(lexer, testonaObject, TestGeneratorHelper.getNodeMap(testonaObject));
		
		try {
			// Only the first rule of the parsed list is used.
			Rule parsedRule= (Rule) parser.ruleList().get(0);
			
			
			// Violations are shown in a dialog here, and the rename still goes ahead.
			List<String> violations = checkRuleItemViolations(parsedRule.rule);
			
			if (!violations.isEmpty()) {
				StringBuilder msg = new StringBuilder("Error!\n");
				for(String str : violations)
					msg.append(str);
				String[] ok = { "OK" };
				new MessageDialog(getShell(), "Error", null, msg.toString(), MessageDialog.ERROR, ok, 0).open();
			}
			
			// name is the old name at index. A stored rule is replaced by deleting it and creating
			// it again under the new name, in two separate commands.
			GeneratorRule selectedRule = generatorTag.getRule(name);
			
			if( selectedRule != null) {
				deleteRule(name);
				createRule(newName, parsedRule.term, parsedRule.rule);
			}
			
			else if( isPreDefRule == true ) {
				createRule(newName, parsedRule.term, parsedRule.rule);
			}
			// A rule that is neither stored nor predefined exists only in the combo, so no model
			// change is needed.
			return true;
		} catch (TokenStreamException e) {
			String[] ok = { "OK" };
			new MessageDialog(getShell(), "Error", null, e.getMessage(),
					MessageDialog.ERROR, ok, 0).open();
		} catch (RecognitionException e) {
			String[] ok = { "OK" };
			new MessageDialog(getShell(), "Error", null, e.getMessage(),
					MessageDialog.ERROR, ok, 0).open();
		} catch (Exception e) {
			String[] ok = { "OK" };
			new MessageDialog(getShell(), "Error", null, e.getMessage(),
					MessageDialog.ERROR, ok, 0).open();
		}
		// Reached only after an exception. Example: for a rule added by New and never applied,
		// getRule is null and isPreDefRule is false, so the result is true.
		return generatorTag.getRule(name) == null && !isPreDefRule;
	}
	
	/**
	 * Builds a new lexer and parser per call, with the object's node map, and returns the first
	 * parsed rule; ANTLR errors propagate to the callers, which show them in dialogs.
	 */
	private Rule parseRule(String text) throws RecognitionException, TokenStreamException {
		GeneratorExpressionLexer lexer = new GeneratorExpressionLexer(new StringReader(text));
		GeneratorExpressionParser parser = new GeneratorExpressionParser(lexer, testonaObject, TestGeneratorHelper.getNodeMap(testonaObject));
		Rule parsedRule= (Rule) parser.ruleList().get(0); 
		return parsedRule;
	}
	
	/**
	 * Returns true without saving when the editor is disabled or read only, as for predefined
	 * rules. Returns false when nothing is selected, the rule is empty, parsing fails or the check
	 * finds violations; all but the first show a dialog.
	 */
	public boolean applyRule() {
		if( ruleEditor.getContent().isEnabled() == false )
			return true;
		if( ruleEditor.getContent().getEditable() == false )
			return true;
		
		int index= rulesComboBox.getSelectionIndex();
		
		if( index < 0)
			return false;
		
		String name = rulesComboBox.getItem(index);
		
		String text = ruleEditor.getText();
		// A text that trims to ';' counts as an empty rule and is refused.
		if (text.trim().equals(";")) {
			MessageDialog.openInformation(getShell(), "Information", "Empty rules cannot be saved.");
			return false;
		}	
		
		try {
			Rule parsedRule = parseRule(text);
			
			// The stored term is the parsed term adjusted by DependencyHelper against the raw
			// text.
			parsedRule.term = DependencyHelper.fixRecognizedTerm(parsedRule.term, text);
		
			List<String> violations = checkRuleItemViolations(parsedRule.rule);
			
			if (!violations.isEmpty()) {
				StringBuilder msg = new StringBuilder("Error!\n");
				for(String str : violations)
					msg.append(str);
				String[] ok = { "OK" };
				new MessageDialog(getShell(), "Error", null, msg.toString(), MessageDialog.ERROR, ok, 0).open();
				return false;
			}
			
			// Rules are keyed by name: an existing rule is edited in place, otherwise a new one is
			// created, which covers names added by New.
			GeneratorRule selectedRule = generatorTag.getRule(name);
			
			if( selectedRule != null) {				
				editRule(name, parsedRule.term, parsedRule.rule);
			}
			
			else
				createRule(name, parsedRule.term, parsedRule.rule);
		} catch (Exception e) {
			String[] ok = { "OK" };
			new MessageDialog(getShell(), "Error", null, e.getMessage(),
					MessageDialog.ERROR, ok, 0).open();
			return false;
		} finally {
			// Runs on success and on failure, so focus always returns to the editor.
			returnFocus();
		}
		
		// Options are stored only on this path; the early returns for a disabled or read-only
		// editor skip it.
		saveDialogSettings();
		return true;
			
	}

	private void saveDialogSettings() {
		IDialogSettings dialogSettings = Activator.getDefault().getDialogSettings();
		dialogSettings.put(LAST_CREATE_NEW_TESTGROUP, newTCGroupButton.getSelection());
		dialogSettings.put(LAST_SKIP_UNREF_CLASSIFICATIONS,skippedButton.getSelection());
		dialogSettings.put(LAST_ADDITIONAL_VARIATION,variationYesButton.getSelection());
		dialogSettings.put(LAST_TRANSMIT,requirementsYesButton.getSelection());
		dialogSettings.put(LAST_NUMBER_OF_TESTCASES_PER_GROUP, numberOfTestCasesPerGroupSpinner.getSelection());
	}
	
	/**
	 * Walks the expression tree recursively. An operation of 0 is handled as a leaf naming a tree
	 * node; any other value has its operands checked in turn. Returns one message per failing
	 * leaf, or an empty list when all pass.
	 */
	private List<String> checkRuleItemViolations(Expression expr) {
		List<String> violations = new ArrayList<String>();		
		if (expr.getOperation() != 0) {
			for (Object operand : expr.getOperands())
				violations.addAll(checkRuleItemViolations((Expression) operand));
			return violations;
		}
		
		StringBuilder msg = null;
		
		// The leaf's node UID is resolved against the whole object; an unknown ID gives a 'not
		// found' message.
		TreeItem node = (TreeItem) ModelHelper.getElementById(testonaObject, expr.getTreeNodeUID());
		
		if(node == null) {
			msg = new StringBuilder();
			msg.append("Node with ID ");
			msg.append(expr.getTreeNodeUID());
			msg.append(" not found\n");
		}
		else {
			TreeItem parent = node;
			// Climbs to the topmost ancestor; the leaf passes only if that ancestor is a
			// TestonaComposition whose isRoot is true.
			while(parent.getParent() != null)
				parent = parent.getParent();
			
			if(!(parent instanceof TestonaComposition) || !((TestonaComposition)parent).isRoot()) {
				msg = new StringBuilder();
				msg.append("Node ");
				msg.append(node.getName());
				msg.append(" with ID ");
				msg.append(node.getId());
				msg .append("does not belong to a root node!\n");
			}
		}
		
		if( msg != null )
			violations.add(msg.toString());
		return violations;
	}

	public boolean isModified()
	{
		// Compares the whole editor text with the snapshot from updateEditor, so any change, even
		// in whitespace, counts.
		return !ruleEditor.getText().equals(originalRule);
	}
	
	// Ask user if ignoring changes to rule
	private boolean confirmApply() 
	{
		// Yes applies and passes on its result, No discards the edits, and Cancel aborts; any
		// other return value falls through to true.
		if (isModified()) {
			String[] ok = { "Yes", "No", "Cancel" };
			MessageDialog confirmDialog = new MessageDialog(getShell(), "Confirm", null, "Rule Modified", MessageDialog.CONFIRM, ok, 0);
			int answer = confirmDialog.open();
			if (answer == 0)
				return applyRule();
			else if (answer == 1)
				return true;
			else if (answer == 2)
				return false;
		}
		return true;
	}
	
	// Called upon change of selected item in rules dropdown menu
	private void updateEditor() {
		// The text is cleared first, so a name without a rule, such as one just added by New,
		// leaves the editor empty.
		boolean hasRule= rulesComboBox.getItemCount() > 0;
		ruleEditor.getContent().replaceTextRange(0,  ruleEditor.getContent().getText().length(),"");

		if( hasRule ) {
			int index= rulesComboBox.getSelectionIndex();
			if (index > -1) {
				String name= rulesComboBox.getItem(index);
				// A user rule wins over a predefined rule of the same name. isPreDefRule is set
				// only when a name is looked up, so with no selection it keeps its last value.
				GeneratorRule rule= generatorTag.getRule(name);
				if (rule == null) {
					rule= generatorTag.getPreDefRule(name);
					isPreDefRule = rule != null;
				} else
					isPreDefRule = false;
				if (rule != null)
					ruleEditor.setRule(rule.getTerm());
			}
		}

		// Taken after setRule, so isModified compares against the text as shown and not against
		// the stored term.
		originalRule= ruleEditor.getText();
	
		// disable controls in case of no rules
		
		rulesComboBox.setEnabled(hasRule);
		namingComboBox.setEnabled(hasRule);
		
			for( int i=0; i < OPERATORS.length; i++) {
				opButtons[i].setEnabled(hasRule && !isPreDefRule);
			}
		
		String message = ""; //$NON-NLS-1$
		int messageType= IMessageProvider.NONE;
		if (isPreDefRule) {
			message = "Pre-defined rules are read only, rename for editing."; //$NON-NLS-1$
			messageType = IMessageProvider.INFORMATION;
		}
		// When the shell's data is a TitleAreaDialog, its message line shows the read-only hint or
		// is cleared.
		Object data = getShell().getData();
		if (data instanceof TitleAreaDialog)
			((TitleAreaDialog) data).setMessage(message, messageType);
		
		// Predefined rules and an empty list make the editor read only; applyRule then returns
		// early without saving.
		ruleEditor.getContent().setEditable(hasRule && !isPreDefRule);

		newTCGroupButton.setEnabled(hasRule);
		complementTCGroupButton.setEnabled(hasRule);
		
		ctrlDeleteButton.setEnabled(hasRule && !isPreDefRule);
		ctrlApplyButton.setEnabled(hasRule && !isPreDefRule);
		ctrlExternalButton.setEnabled(hasRule);
		
		variationNoButton.setEnabled(hasRule);
		variationYesButton.setEnabled(hasRule);
		skippedButton.setEnabled(hasRule);
		simpleButton.setEnabled(hasRule);
		
		requirementsYesButton.setEnabled(hasRule);
		requirementsNoButton.setEnabled(hasRule);
		
		tltmWordwrap.setEnabled(hasRule);
		
		tltmAutolayoutplain.setEnabled(hasRule && !isPreDefRule);
		tltmAutolayoutnewline.setEnabled(hasRule && !isPreDefRule);
	}
	
	// Keeps keyboard focus in the editor
	private void returnFocus() {
		ruleEditor.getContent().setFocus();
	}

	public RuleEditor getRuleEditor() {
		return ruleEditor;
	}
	
	// Naming conversions combo box listener
	private class NamingConventionsListener implements SelectionListener {
		public void actionPerformed(SelectionEvent evt){
			// The index maps to RepresentationStyle.values() because the combo was filled in that
			// same order.
			ruleEditor.setRepresentation(RepresentationStyle.values()[namingComboBox.getSelectionIndex()]);
		}

		public void widgetDefaultSelected(SelectionEvent e) {
			actionPerformed(e);
		}

		public void widgetSelected(SelectionEvent e) {
			actionPerformed(e);
		}
	}

	/**
	 * The rule of that name, a user rule or a predefined one (whose expression is parsed on first use), or
	 * <code>null</code>. Generate and Externalize take the rule from here.
	 */
	private GeneratorRule findRule(String name) throws KilledObjectException {
		GeneratorRule rule = generatorTag.getRule(name);
		if (rule == null) {
			rule = generatorTag.getPreDefRule(name);
			// The expression is parsed once and kept on the rule through setExpression, so later
			// lookups skip the parse.
			if (rule != null && rule.getExpression() == null) {
				// necessary for pre defined rules
				try {
					String term = rule.getTerm();
					// The parser is given a terminating ';', which is added when the stored term
					// lacks one. Example: 'a * b' is parsed as 'a * b;'.
					if (!term.endsWith(";")) //$NON-NLS-1$
						term = term + ';';
					rule.setExpression(parseRule(term).rule);
				} catch (RecognitionException | TokenStreamException | KilledObjectException e1) {
					Logger.error(e1);
					// On failure the error is logged and null is returned, and the callers then
					// run without setting a rule.
					rule = null;
				}
			}
		}
		return rule;
	}

	// Generates Test Cases
	private class GenerateExternalListener implements Listener {
		public void actionPerformed() {
			try {
				// Saves the editor first; a failed apply cancels the run.
				if( applyRule() == false)
					return;
				
				// A PICT generator bound to the object and to the editor's editing domain.
				ExternalGenerator tcg= new PICT(testonaObject, testonaEditor.getEditingDomain());
				
				// Skipping is set only when Skipped is chosen; with Filled Simple the generator
				// keeps its own setting.
				if(skippedButton.getSelection())
					tcg.setSkipUnrefed(skippedButton.getSelection(),testonaObject);
				
				variationYesButton.getSelection();

				// Complement Existing needs exactly one selected test group in the test case tree;
				// anything else shows an error and stops.
				if( complementTCGroupButton.getSelection()) {
					List< TestItem > selectedTestItems= testonaEditor.getTestCaseTree().getSelectedTestItems();
					if (selectedTestItems.size() == 1 && selectedTestItems.get(0) instanceof TestGroup) {
						TestGroup testGroup = (TestGroup) selectedTestItems.get(0);
						tcg.setTestCaseGroup(testGroup);
					}
					else {
						String[] dialogButtonLabels = { "OK" };
						MessageDialog error = new MessageDialog(
								getShell(), "Complement Existing Testcase Group", null, "Please select a testcase group.", MessageDialog.ERROR, dialogButtonLabels, 0);
						error.open();
						return;
					}
				}
				
				String name = rulesComboBox.getItem(rulesComboBox.getSelectionIndex());
				
				GeneratorRule rule = findRule(name);
				
				if( rule != null)
					tcg.setRule(rule);
				
				try
				{
					// Runs the generator through the workbench progress service in the UI thread,
					// fork false, with cancel allowed; failures are only printed.
					PlatformUI.getWorkbench().getProgressService().run(
							false,
							true,
							tcg
					);	
				}
				catch (InvocationTargetException e)
				{
					e.printStackTrace();
				}
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			} catch (KilledObjectException e) {
				e.printStackTrace();
			}
		}

		public void handleEvent(Event event) {
			actionPerformed();
		}

	}
		
	// Show or hide advanced options
	private class ToggleAdvancedListener implements Listener {
		/**
		 * Composites in the order they were registered; each one must carry GridData layout data.
		 */
		private final List<Composite> composites = new LinkedList<Composite>(); 
		
		void addComposite(Composite widget) {
			composites.add(widget);
		}
		
		public void setVisible(boolean visible) {
			for (Composite composite : composites) {
				// exclude takes a hidden group out of the layout, so it leaves no gap.
				composite.setVisible(visible);
				((GridData)composite.getLayoutData()).exclude = !visible;
			}
		}
		
		public void handleEvent (Event event) {
			setVisible(((Button)event.widget).getSelection());
			// Lays the editor out again so the space freed or needed takes effect; false keeps
			// cached sizes.
			GeneratorEditor.this.layout(false);
		}
	}
	
	/**
	 * Each model change is wrapped in a RecordingCommand and handed to
	 * ModelHelper.executeEMFCommand on the editor's transactional domain, which takes model writes
	 * inside a transaction.
	 */
	private void deleteRule(String name) {
		TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		RecordingCommand command = new DeleteRuleCommand(domain, generatorTag, name);
		ModelHelper.executeEMFCommand(domain, command);
	}
	
	/**
	 * Holds the tag and name given at construction, so the command acts on the values current when
	 * it was made.
	 */
	private class DeleteRuleCommand extends RecordingCommand {
		private final TestCaseGeneratorTag generatorTag;
		private final String name;
		
		public DeleteRuleCommand(TransactionalEditingDomain domain, TestCaseGeneratorTag generatorTag, String name) {
			super(domain, "Delete Rule");
			this.generatorTag = generatorTag;
			this.name = name;
		}

		@Override
		protected void doExecute() {
			generatorTag.deleteRule(name);
		}		
	}
	
	private void createRule(String name, String term, GeneratorRule.Expression rule) {
		TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		RecordingCommand command = new CreateRuleCommand(domain, generatorTag, name, term, rule);
		ModelHelper.executeEMFCommand(domain, command);
	}
	
	/**
	 * Stores the parsed expression together with its source term under the given name.
	 */
	private class CreateRuleCommand extends RecordingCommand {
		private final TestCaseGeneratorTag generatorTag;
		private final String name;
		private final String term;
		private final GeneratorRule.Expression rule;
		
		public CreateRuleCommand(TransactionalEditingDomain domain, TestCaseGeneratorTag generatorTag, String name, String term, GeneratorRule.Expression rule) {
			super(domain, "Create Rule");
			this.generatorTag = generatorTag;
			this.name = name;
			this.term = term;
			this.rule = rule;
		}

		@Override
		protected void doExecute() {
			generatorTag.createNewRule(name, term , rule);
		}		
	}
	
	private void editRule(String name, String term, GeneratorRule.Expression rule) {
		TransactionalEditingDomain domain = testonaEditor.getEditingDomain();
		RecordingCommand command = new EditRuleCommand(domain, generatorTag, name, term, rule);
		ModelHelper.executeEMFCommand(domain, command);
	}
	
	/**
	 * Replaces the term and expression of the rule with the given name.
	 */
	private class EditRuleCommand extends RecordingCommand {
		private final TestCaseGeneratorTag generatorTag;
		private final String name;
		private final String term;
		private final GeneratorRule.Expression rule;
		
		public EditRuleCommand(TransactionalEditingDomain domain, TestCaseGeneratorTag generatorTag, String name, String term, GeneratorRule.Expression rule) {
			super(domain, "Edit Rule");
			this.generatorTag = generatorTag;
			this.name = name;
			this.term = term;
			this.rule = rule;
		}

		@Override
		protected void doExecute() {
			generatorTag.editRule(name, term , rule);
		}		
	}

	private class MyResourceSetListener implements ResourceSetListener {
		
		/**
		 * Calls loadData once for every notification from the tag or a rule map entry, so one
		 * commit can reload several times; loadData keeps the selection by name.
		 */
		public void resourceSetChanged(ResourceSetChangeEvent event) {
			for (Notification notification : event.getNotifications()) {
				if (notification.getNotifier() instanceof TestCaseGeneratorTag
						|| notification.getNotifier() instanceof StringToRuleMapEntryImpl) {
					loadData();
				}
			}

		}

		public NotificationFilter getFilter() {
			// No filter is given; the loop above picks notifications by their notifier type.
			return null;
		}

		public boolean isAggregatePrecommitListener() {
			return false;
		}

		/**
		 * Both flags false, so the listener takes part before and after commits;
		 * transactionAboutToCommit returns null and adds no command.
		 */
		public boolean isPostcommitOnly() {
			return false;
		}

		public boolean isPrecommitOnly() {
			return false;
		}

		public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException 
		{
			return null;
		}		
	}
	
	
	private class DisposeListener implements Listener {
		public void handleEvent(Event event) {
			testonaEditor.getEditingDomain().removeResourceSetListener(resourceSetListener);
		}
	}


	/**
	 * Runs the generator for the selected rule with the advanced options. Nothing happens without
	 * rules, and a failed apply stops here.
	 */
	public void handleGenerate() {
		boolean hasRule= rulesComboBox.getItemCount() > 0;
		if( hasRule == false )
			return;
		
		try {
			if( applyRule() == false )
				return;
			
			TestonaObject to = testonaObject;
			
			// With Skipped, generation reads from a copy of the object, with any active rule
			// checker cloned onto it, while results go to the original through setObjForResult.
			if( skippedButton.getSelection() ) {	// generate test cases from a copy of the object
				to = (TestonaObject)ModelHelper.copy(testonaObject);
				DependencyManagerManager man = DependencyManagerManager.getInstance();
				if (man.hasActiveRuleChecker(testonaObject))
					man.cloneActiveRuleChecker(testonaObject, to);
			}
			
			
			TestonaBDDTestCaseGenerator generator = new TestonaBDDTestCaseGenerator(to);
			generator.setObjForResult(testonaObject);
			
			generator.setAdditionalVariation( variationYesButton.getSelection());
			
			TestGroup selectedTestGroup = null;
			// The chosen group's item count is taken before generation to tell afterwards whether
			// anything was added.
			int numOfTestItemsBeforeGen = 0;
			if( complementTCGroupButton.getSelection()) {
				// check if a testgroup is selected
				List< TestItem > selectedTestItems= testonaEditor.getTestCaseTree().getSelectedTestItems();
				
				if (selectedTestItems.size() == 1 && selectedTestItems.get(0) instanceof TestGroup) {
					selectedTestGroup = (TestGroup) selectedTestItems.get(0);
					numOfTestItemsBeforeGen = selectedTestGroup.getTestItems().size();
					generator.setTestCaseGroup(selectedTestGroup);
				}
				else {
					String[] dialogButtonLabels = { "OK" };
					MessageDialog error = new MessageDialog(
							getShell(), "Complement Existing Testcase Group", null, "Please select a testcase group.", MessageDialog.ERROR, dialogButtonLabels, 0);
					error.open();
					return;
				}
			}
			
			String name = rulesComboBox.getItem(rulesComboBox.getSelectionIndex());
			
			GeneratorRule rule = findRule(name);
			if( rule != null)
				generator.setRuleAndSkipUnreferencedClassifications(rule, skippedButton.getSelection());
			
			ITestCaseSorter sorter = null;
			
			// The combo text is passed to the manager; a null result, or no combo at all, falls
			// back to DefaultSorter.
			if (sorterCombo != null)
				sorter = TestGeneratorManager.getInstance().getSorter(sorterCombo.getText());
			
			if (sorter == null)
				sorter  = new DefaultSorter();
			
			// The sorter works on the same object the generator reads, which is the copy when
			// Skipped is chosen.
			sorter.setTestonaObject(to);
			
			generator.setTestCaseSorter(sorter);
			
			generator.setNumberOfTestCasesPerGroup(numberOfTestCasesPerGroupSpinner.getSelection());
			
			GenerateHandler handler = new GenerateHandler(generator);
			
			if( requirementsYesButton.getSelection()) {
				handler.addListener(new TransmitRequirements());
			}
			
			try {
				// The handler runs the generator with a null event; an ExecutionException is
				// logged and the group check below still runs.
				handler.execute(null);
			} catch (ExecutionException e) {
				Logger.error(e);
			}
					
			if( complementTCGroupButton.getSelection()) {
				// Example: a group of 12 items that still holds 12 after generation gets the 'No
				// new Testcases' dialog.
				int numOfTestItemsAfterGen = selectedTestGroup.getTestItems().size();
				if( numOfTestItemsBeforeGen == numOfTestItemsAfterGen ) {
					String[] dialogButtonLabels = { "OK" };
					MessageDialog info = new MessageDialog( getShell(), "Complement Existing Testcase Group", null, "No new Testcases were generated!", MessageDialog.INFORMATION, dialogButtonLabels, 0);
					info.open();
				}
			}
			
		} catch (KilledObjectException e) {
			e.printStackTrace();
		}
	}	
	
	private class ButtonDropAdapter extends TestonaRuleDropTargetAdapter {
		
		
		@Override
		public void drop(DropTargetEvent e) {
			// Turns the dragged data into model items of the object; their IDs make up the
			// inserted text.
			List<GlobalSuperType> items = DragDropHelper.parseDragData(e.data, testonaObject);

			String spacer = " ";
			
			// findButton returns an index into opButtons, matching OPERATORS, or -1, which ends
			// the drop.
			int foundOperator = findButton(e, opButtons);
			if (foundOperator==-1)
				return;
			
			// Prepares the inherited prefix and suffix strings that the cases below extend.
			fillGlobalStartAndStop();

			switch (foundOperator) {
			// For '*' and '+' the IDs are joined by the operator, and with surroundWithOperators
			// the operator also goes at both ends. Example: two IDs dropped on '*' give ' * x * y
			// * ' around the prefix and suffix.
			case 0: //*
				spacer = " * ";
				if (surroundWithOperators) {
					globalStart = spacer + globalStart;
					globalStop = globalStop + spacer;
				}
				break;
			case 1: //+
				spacer = " + ";
				if (surroundWithOperators) {
					globalStart = spacer + globalStart;
					globalStop = globalStop + spacer;
				}
				break;
			// pairwise and threewise wrap the comma-joined IDs in a call. Example: prefix +
			// 'pairwise(' + 'x, y' + ')' + suffix.
			case 2: // pairwise
				globalStart += "pairwise(";
				globalStop = ')' + globalStop;
				spacer = ", ";
				break;
			case 3: //threewise
				globalStart += "threewise(";
				globalStop = ')' + globalStop;
				spacer = ", ";
				break;
			// The comma joins the IDs with ', ' and, with surroundWithOperators, also puts it at
			// both ends.
			case 6: //,
				spacer = ", ";
				if (surroundWithOperators) {
					globalStart = spacer + globalStart;
					globalStop = globalStop + spacer;
				}
			}
			
			// The joined text is passed to insertOperator in the same way as an operator button's
			// label.
			String content = globalStart + DragDropHelper.getIDs(items, spacer) + globalStop;
			ruleEditor.insertOperator(content);
			
		}
	}
	
}
