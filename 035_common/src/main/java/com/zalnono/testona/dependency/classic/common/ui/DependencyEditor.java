/*
 * Shows a resizable dialog for editing one named rule of a classic dependency manager attached to
 * a TestonaObject. The user builds the rule term in a RuleEditor by typing, pressing operator
 * buttons, dropping items onto those buttons, or using the toolbar's layout and naming-convention
 * tools. Each text change runs applyRule(true), which only refreshes the semicolon warning and
 * parses silently. OK and Apply call applyRule(false), which stores the term through a
 * RecordingCommand on the editing domain's command stack, and then
 * updateRuleToDependencyRuleManager, which handles a changed rule name. setRuleName must be called
 * before open, because the shell title and the name field are filled from ruleName, and open and
 * close add and remove the resource set listener as a pair.
 */
package com.zalnono.testona.dependency.classic.common.ui;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.dependency.classic.common.Activator;
import com.zalnono.testona.dependency.classic.common.api.DependencyManagerClassicTag;
import com.zalnono.testona.dependency.classic.common.api.DependencyRule;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionLexer;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParser;
import com.zalnono.testona.dependency.classic.common.model.DependencyExpressionParserRule;
import com.zalnono.testona.dependency.interfaces.InvalidTreeItemException;
import com.zalnono.testona.dependency.util.DependencyHelper;
import com.zalnono.testona.dependency.util.RuleEditor;
import com.zalnono.testona.lib.classic.exceptions.APIMisuseException;
import com.zalnono.testona.lib.classic.exceptions.KilledObjectException;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.RepresentationStyle;
import com.zalnono.testona.utilities.help.TestonaHelpUtil;
import com.zalnono.testona.utils.DragDropHelper;
import com.zalnono.testona.utils.EditorHelper;
import com.zalnono.testona.utils.TestonaRuleDropTargetAdapter;

import java.io.StringReader;
import java.util.List;
import java.util.Objects;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.FontRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.ui.part.ResourceTransfer;
import org.eclipse.wb.swt.ResourceManager;

/**
 * This is the editor for the rule in the classic dependency manager.
 */

public class DependencyEditor extends TitleAreaDialog {

    /**
     * Preference key for the word wrap state. createComboBox seeds it and the toolbar check item
     * toggles it; createDialogArea reads it to set up the editor.
     */
    private static final String WORD_WRAP_SETTING = "com.zalnono.testona.dependency.classic.common_WORD_WRAP";

    /**
     * Set as a title-area warning by applyRule when text follows the first semicolon. It is also
     * compared by value so the same warning is not set again.
     */
    private static final String WARNING_MESSAGE_SEMICOLON = "Terms after ; will not be saved.";

    /**
     * Help location passed to TestonaHelpUtil by createHelpControl.
     */
    private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/tools/tool_dep_logical.htm#Setting_up_a_rule:dependency";

    public static final int CANCEL_BUTTON = 1;

    public static final int OK_BUTTON = 2;

    /**
     * Object whose tags hold the dependency manager tag; the name of its resource also appears in
     * the shell title.
     */
    protected TestonaObject testobject;

    /**
     * Every model change made here runs as a RecordingCommand on this domain's command stack. The
     * resource set listener is registered on it between open and close.
     */
    protected TransactionalEditingDomain domain;

    /**
     * Created in the constructor with this dialog as its argument, added in open and removed in
     * close.
     */
    private ClassicDependencyResourceSetListener resourceSetListener;

    /**
     * Created in createDialogArea, so isModified, setFocus and the listeners can only be used once
     * the dialog area exists.
     */
    protected RuleEditor editor;

    private Combo representationCombobox;

    /**
     * Indexed in step with BUTTON_TEXT. Slot 5 stays null while DISABLE_DONT_CARE is true, because
     * no button is created for it.
     */
    private Button[] operatorButton;

    /**
     * The order matters: indices 5 ("%"), 8 ("NOT"), 9 and 10 (the parentheses) are referred to by
     * number in createOperatorButtonPanel and ButtonDropAdapter. Each label is also the text
     * inserted into the editor.
     */
    private static final String[] BUTTON_TEXT = {"AND", "NAND", "OR", "NOR", "XOR", "%", "=>", "<=>", "NOT", "(", ")"};

    /**
     * While true, no button is created for "%" at index 5.
     */
    private static final boolean DISABLE_DONT_CARE = true;

    private static final String EDIT_TEXT = "Edit Dependency Rule";

    private static final String ERROR_TEXT = "Error";

    /**
     * Name used in the shell title, the name field and rule lookups. A successful rename inside
     * updateRuleToDependencyRuleManager replaces it.
     */
    protected String ruleName;

    /**
     * Rule being edited. It is null for a new rule until addRule creates one, and a rename
     * replaces it with the newly created rule.
     */
    private DependencyRule rule;

    private Composite composite;

    /**
     * Holds the name the user typed; updateRuleToDependencyRuleManager treats any difference from
     * ruleName as a rename.
     */
    private Text ruleNameTextfield;

    /**
     * Creates a new dependency editor dialog without a rule.
     *
     * @param cteObj       cte class
     * @param domain       transactional editing domain
     * @param shell        client shell
     */
    public DependencyEditor(TestonaObject cteObj, TransactionalEditingDomain domain, Shell shell) {
        // Passes a null rule, so the editor starts empty and the first saving apply creates the
        // rule through addRule.
        this(null, cteObj, domain, shell);
    }

    /**
     * Creates a new dependency editor dialog with a given rule.
     *
     * @param rule       The rule to edit, possibly <code>null</code>.
     * @param cteObj     cte class
     * @param domain     transactional editing domain
     * @param shell      The shell which serves as the parent shell for this
     *                   dialog.
     */
    public DependencyEditor(DependencyRule rule, TestonaObject cteObj, TransactionalEditingDomain domain,
                            Shell shell) {
        // The parent shell only serves as the dialog's parent; the contents are built later in
        // createContents and createDialogArea.
        super(shell);

        // shell style is close, resize, title
        setShellStyle(SWT.CLOSE | SWT.TITLE | SWT.RESIZE);

        this.testobject = cteObj;
        this.domain = domain;
        this.rule = rule;

        // Only created here. It is attached in open, so constructing the dialog without opening it
        // leaves the domain untouched.
        this.resourceSetListener = new ClassicDependencyResourceSetListener(this);

        // Shows the help button; createHelpControl supplies the control behind it.
        setHelpAvailable(true);
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#open()
     */
    @Override
    public int open() {

        // Registered before super.open so the listener is active for as long as the dialog is
        // shown.
        this.domain.addResourceSetListener(this.resourceSetListener);

        return super.open();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.window.Window#close()
     */
    @Override
    public boolean close() {

        // Closing can be vetoed. When the user picks Cancel, or when saving fails, the dialog
        // stays open and the listener stays registered.
        if (!confirmModified()) {
            return false;
        }

        // Removed only on a real close, as the counterpart of the registration in open.
        this.domain.removeResourceSetListener(this.resourceSetListener);
        return super.close();
    }

    /**
     * Delegates to the RuleEditor, so this may only be called after createDialogArea has run.
     */
    public boolean isModified() {
        return this.editor.isModified();
    }

    /**
     * Pops up a MessageDialog to confirm changes on the rule.
     *
     * @return <code>true</code> if everything went ok
     */
    public boolean confirmModified() {
        // The answer is the button index: 0 (Yes) saves through applyRule(false), 1 (No) discards
        // the changes and 2 (Cancel) keeps the dialog open. Any other return value falls through
        // to true.
        if (this.isModified()) {

            final String[] ok = {"Yes", "No", "Cancel"};
            MessageDialog confirmDialog = new MessageDialog(this.getShell(), "Rule Changed", null,
                    "The rule has changed.\nDo you want to save the changes?", MessageDialog.CONFIRM, ok, 0);
            final int answer = confirmDialog.open();

            // applyRule(false) reports parse errors and empty rules itself, so a false result
            // keeps the dialog open after the user has seen the reason.
            if (answer == 0) {
                return this.applyRule(false);
            } else if (answer == 1) {
                return true;
            } else if (answer == 2) {
                return false;
            }
        }

        return true;
    }

    /*
     * (non-JavaDoc)
     *
     * @see
     * org.eclipse.jface.window.Window#configureShell(org.eclipse.swt.widgets
     * .Shell)
     */
    @Override
    protected void configureShell(Shell newShell) {
        // The minimum size keeps the operator panel and the rule editor usable when the window is
        // shrunk.
        super.configureShell(newShell);

        // set minimum size
        newShell.setMinimumSize(300, 400);
    }

    /*
     * (non-javadoc)
     * @see org.eclipse.jface.dialogs.TrayDialog#createContents(org.eclipse.swt.widgets.Composite)
     */
    @Override
    protected Control createContents(Composite parent) {

        // Calls super first so the shell and the title area exist before the image, title and
        // message are set.
        final Control contents = super.createContents(parent);
        final Image icon = DependencyHelper.getDepIcon();
        parent.getShell().setImage(icon);
        // The icon is disposed together with the shell, so it lives as long as the dialog.
        parent.getShell().addDisposeListener(e -> icon.dispose());

        this.setTitle("Dependency Rule");

        // Builds a shell title such as "Dependency Rule (R1: my file.xml)" for ruleName "R1" and a
        // last URI segment of "my%20file.xml". URI.decode turns the escaped segment back into
        // readable text.
        URI fileUri = this.testobject.eResource().getURI();
        this.getShell().setText(
                new StringBuilder("Dependency Rule (").append(ruleName).append(": ")
                        .append(URI.decode(fileUri.lastSegment())).append(")").toString());

        this.setMessage(EDIT_TEXT, IMessageProvider.NONE);

        this.setTitleImage(ResourceManager.getPluginImage("com.zalnono.testona.dependency",
                "icons/DependencyRules_Wizban.png"));

        // Add this EditorPart as undo context
        ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
        // The undo context is added only when the active editor shows this same object; the check
        // compares identity, not equality.
        if (editor.getTestonaObject() == this.testobject) {
            EditorHelper.addUndoContext(editor, this.getShell());
        }

        return contents;
    }

    /**
     * Supplies the help control for the help button enabled in the constructor, pointing at
     * HELP_RESOURCE.
     */
    protected Control createHelpControl(Composite parent) {
        return TestonaHelpUtil.createHelpControl(parent, HELP_RESOURCE);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.jface.dialogs.TitleAreaDialog#createDialogArea(org.eclipse
     * .swt.widgets.Composite)
     */
    @Override
    protected Control createDialogArea(Composite parent) {

        // Uses the composite created by super, then gives it a grid layout that fills the dialog
        // in both directions. The same GridLayout instance is set on both parent and composite.
        this.composite = (Composite) super.createDialogArea(parent);

        // Build layout:
        GridLayout glComposite = new GridLayout();
        glComposite.marginHeight = 3;
        glComposite.marginWidth = 3;

        parent.setLayout(glComposite);
        this.composite.setLayout(glComposite);
        GridData d = new GridData(GridData.FILL_BOTH);
        d.grabExcessHorizontalSpace = true;
        d.grabExcessVerticalSpace = true;
        this.composite.setLayoutData(d);
        // Build Rule naming panel
        this.createComboBoxPanel();
        // Build Operator Button Panel:
        this.createOperatorButtonPanel(composite);

        // Build editor group and widgets :
        final Composite editorPane = this.createEditorPane(composite);
        // The RuleEditor is created after the name and operator panels, inside the group returned
        // by createEditorPane, so its text area sits below the toolbar. setRule is called only
        // when an existing rule was passed in.
        this.editor = new RuleEditor(this.testobject, editorPane);

        if (this.rule != null) {
            this.editor.setRule(this.rule.getTerm());
        }

        // Restores word wrap from the preference. createComboBox has already run inside
        // createEditorPane and seeded a default of true, so an unset key yields wrapping.
        IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();
        this.editor.getContent().setWordWrap(preferenceStore.getBoolean(WORD_WRAP_SETTING));

        // The combo was filled in RepresentationStyle.values() order, so its selection index is
        // also the enum ordinal; it starts at 0.
        this.editor.setRepresentation(RepresentationStyle.values()[this.representationCombobox.getSelectionIndex()]);

        // Add content listener
        this.editor.getContent().addModifyListener(new RuleModifyListener());

        // Set focus to editor
        this.setFocus();

        // Fill rulename in editor
        ruleNameTextfield.setText(ruleName);

        // The modify listener is attached after setRule, so filling in the existing term does not
        // trigger applyRule(true); every later edit does. ruleNameTextfield.setText needs a
        // non-null ruleName, because SWT rejects null text.
        return this.composite;
    }

    /**
     * Scans the tags and returns the first DependencyManagerClassicTag, or null when the object
     * has none.
     */
    private DependencyManagerClassicTag getDependencyTag(TestonaObject cteObj) {
        DependencyManagerClassicTag dependencyTag = null;
        for (Tag t : cteObj.getTags()) {
            if (t instanceof DependencyManagerClassicTag) {
                dependencyTag = (DependencyManagerClassicTag) t;
                break;
            }
        }
        return dependencyTag;
    }

    /**
     * Builds the rule naming panel
     */
    private void createComboBoxPanel() {

        // Two-column row holding the "Rule Name" label and the editable name field.
        Composite nameComposite = new Composite(this.composite, SWT.NONE);
        nameComposite.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, false, 1, 1));
        nameComposite.setLayout(new GridLayout(2, false));
        Label nameLabel = new Label(nameComposite, SWT.NONE);
        nameLabel.setText("Rule Name");
        this.ruleNameTextfield = new Text(nameComposite, SWT.BORDER);
        this.ruleNameTextfield.setEditable(true);
        // Fixed size hint of 189 by 16 pixels for the name field.
        this.ruleNameTextfield.setLayoutData(new GridData(189, 16));

    }

    /**
     * Builds one Panel which contains buttons wich represented the operator in
     * one expression
     *
     * @param parent The parent containing the operator button Panel
     */
    private void createOperatorButtonPanel(Composite parent) {

        // Tooltips line up index for index with BUTTON_TEXT, so a new operator needs an entry in
        // both arrays.
        String[] buttonToolTips = {"Logical And (A AND B)", "Negated And (NOT (A AND B))", "Logical Or (A OR B)",
                "Negated Or (NOT(A OR B))", "Exclusive Or (A XOR B) ", "Don't Care-Operator", "From A Follows B",
                "A is Equivalent to B", "NOT-Operator: Negates the Statement",
                "Left Parenthesis: In Order to Combine Statements", "Right Parenthesis: In Order to Combine Statements"};

        Group group = new Group(parent, SWT.NONE);
        group.setText("Operators");
        group.setLayoutData(GridDataFactory.fillDefaults().grab(true, false).create());
        // Five equal-width columns with no spacing. With ten buttons created, the panel has two
        // full rows.
        GridLayout layout = new GridLayout(5, true);
        layout.verticalSpacing = 0;
        layout.horizontalSpacing = 0;
        group.setLayout(layout);

        SelectionListener listener = new OperatorButtonListener();
        FontRegistry fontRegistry = JFaceResources.getFontRegistry();

        // Drag and drop from the tree onto the operator buttons
        ButtonDropAdapter buttonDrop = new ButtonDropAdapter();

        // Sized to all labels, including the skipped index 5, so indices match BUTTON_TEXT.
        operatorButton = new Button[BUTTON_TEXT.length];

        for (int i = 0, count = BUTTON_TEXT.length; i < count; i++) {
            // Skipped before anything is created, so "%" gets no button, no listener and no drop
            // target.
            if (DependencyEditor.DISABLE_DONT_CARE && i == 5) {
                // The Dont-Care Operator is no longer available:
                continue;
            }
            operatorButton[i] = new Button(group, SWT.PUSH);
            GridData gridData = new GridData(GridData.FILL_BOTH);
            operatorButton[i].setLayoutData(gridData);
            operatorButton[i].setText(BUTTON_TEXT[i]);
            operatorButton[i].setToolTipText(buttonToolTips[i]);
            operatorButton[i].addSelectionListener(listener);
            operatorButton[i].setFont(fontRegistry.getBold(""));

            // Java reads this as (DISABLE_DONT_CARE && i == 5) || i == 9 || i == 10. The
            // parentheses at 9 and 10 get no drop target.
            if (DependencyEditor.DISABLE_DONT_CARE && i == 5 || i == 9 || i == 10) {
                continue; // this Buttons do not receive Drag and Drop
            }

            // Each operator button except the parentheses accepts dropped workspace resources or
            // plain text; ButtonDropAdapter handles the drop.
            DropTarget target = new DropTarget(operatorButton[i],
                    DND.DROP_DEFAULT | DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
            target.setTransfer(new Transfer[]{ResourceTransfer.getInstance(), TextTransfer.getInstance()});
            target.addDropListener(buttonDrop);
        }
    }

    /**
     * Creates the editor pane.
     *
     * @param comp The editor pane.
     * @return the composite
     */
    private Composite createEditorPane(Composite comp) {

        // The store is passed on to createComboBox, which reads and writes the word wrap setting.
        IPreferenceStore preferenceStore = Activator.getDefault().getPreferenceStore();

        Group group = new Group(comp, SWT.NONE);
        GridLayout glGroup = new GridLayout();
        group.setLayout(glGroup);
        group.setLayoutData(new GridData(GridData.FILL_BOTH));
        group.setText("Rule");

        // The toolbar is built into the group first, so it sits above the editor text the
        // RuleEditor later adds to this group.
        createComboBox(preferenceStore, group);

        return group;
    }

    private void createComboBox(final IPreferenceStore preferenceStore, Group group) {
        // Toolbar order: the naming label, the naming convention combo, a separator, the two auto
        // layout items, another separator and the word wrap toggle.
        ToolBar toolBar = new ToolBar(group, SWT.FLAT);
        toolBar.setLayoutData(new GridData(SWT.LEFT, SWT.TOP, true, false, 1, 1));

        Composite naming = new Composite(toolBar, SWT.NONE);
        GridLayout glNaming = new GridLayout(1, false);
        glNaming.marginHeight = 0;
        glNaming.marginWidth = 0;
        glNaming.verticalSpacing = 0;
        glNaming.horizontalSpacing = 0;
        naming.setLayout(glNaming);
        Label namingLabel = new Label(naming, SWT.NONE);
        namingLabel.setLayoutData(new GridData(SWT.LEFT, SWT.CENTER, true, true, 1, 1));
        namingLabel.setAlignment(SWT.LEFT);
        namingLabel.setText("Naming Convention");

        // A SEPARATOR ToolItem with a fixed width of 120 can host a control, which is how the
        // label and the combo are placed in the toolbar.
        ToolItem labelItem = new ToolItem(toolBar, SWT.SEPARATOR);
        labelItem.setWidth(120);
        labelItem.setControl(naming);

        // Build naming convetions combobox:
        this.representationCombobox = new Combo(toolBar, SWT.READ_ONLY);
        ToolItem comboItem = new ToolItem(toolBar, SWT.SEPARATOR);
        comboItem.setControl(this.representationCombobox);
        comboItem.setWidth(120);

        // Fills the combo in values() order, which lets every listener map the selection index
        // straight back to the enum.
        for (RepresentationStyle style : RepresentationStyle.values()) {
            this.representationCombobox.add(style.getUserFriendly());
        }
        // Starts with the first style; createDialogArea reads this selection to set the initial
        // representation.
        this.representationCombobox.select(0);
        this.representationCombobox.addSelectionListener(new NamingConventionsListener());

        // Separator only:
        new ToolItem(toolBar, SWT.SEPARATOR);

        ToolItem tltmAutolayoutplain = new ToolItem(toolBar, SWT.NONE);
        tltmAutolayoutplain.setToolTipText("Auto Layout Plain");
        tltmAutolayoutplain.setImage(ResourceManager.getPluginImage("com.zalnono.testona.dependency.classic.common",
                "icons/plain.png"));
        // Plain auto layout parses the current text and replaces it with the parsed term as-is.
        tltmAutolayoutplain.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {

                String text = DependencyEditor.this.editor.getText();

                // Text that is only ";" around whitespace counts as empty. A wholly empty string
                // is not caught here and goes to parseRule without a terminator.
                if (text.trim().equals(";")) {
                    // Ignore empty rules:
                    return;
                }

                DependencyExpressionParserRule rule;
                try {
                    rule = DependencyEditor.this.parseRule(text);
                } catch (Exception exception) {
                    MessageDialog.openError(DependencyEditor.this.getShell(), ERROR_TEXT, exception.getMessage());
                    return;
                }

                // Replaces the editor text with the term taken from the parsed rule.
                DependencyEditor.this.editor.apply(rule.fTerm);

            }

            public void widgetDefaultSelected(SelectionEvent e) {
                this.widgetSelected(e);
            }
        });

        ToolItem tltmAutolayoutnewline = new ToolItem(toolBar, SWT.NONE);
        tltmAutolayoutnewline.setToolTipText("Auto Layout New Line");
        tltmAutolayoutnewline.setImage(ResourceManager.getPluginImage("com.zalnono.testona.dependency.classic.common",
                "icons/indent.png"));
        tltmAutolayoutnewline.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {

                String text = DependencyEditor.this.editor.getText();

                if (text.trim().equals(";")) {
                    // Ignore empty rules:
                    return;
                }

                DependencyExpressionParserRule rule;
                try {
                    rule = DependencyEditor.this.parseRule(text);
                } catch (Exception exception) {
                    MessageDialog.openError(DependencyEditor.this.getShell(), ERROR_TEXT, exception.getMessage());
                    return;
                }

                // Same parse-and-replace flow as the plain layout, but the term is first passed
                // through DependencyHelper.ruleFormaterNewLine.
                String rulePlain = DependencyHelper.ruleFormaterNewLine(rule.fTerm);

                DependencyEditor.this.editor.apply(rulePlain);

            }

            public void widgetDefaultSelected(SelectionEvent e) {
                this.widgetSelected(e);
            }
        });

        // Separator only:
        new ToolItem(toolBar, SWT.SEPARATOR);

        // Word wrap ToolItem:
        ToolItem tltmWordwrap = new ToolItem(toolBar, SWT.CHECK);
        tltmWordwrap.setToolTipText("WordWrap");
        tltmWordwrap.setImage(ResourceManager.getPluginImage("com.zalnono.testona.diagram", "icons/wordwrap.png"));
        // The default is set to true first. If no value is stored yet, true is stored explicitly;
        // otherwise the stored value decides the toggle's initial state.
        boolean wordWrapSetting = true;

        preferenceStore.setDefault(WORD_WRAP_SETTING, true);
        if (!preferenceStore.contains(WORD_WRAP_SETTING)) {
            preferenceStore.setValue(WORD_WRAP_SETTING, true);
        } else {
            wordWrapSetting = preferenceStore.getBoolean(WORD_WRAP_SETTING);
        }
        tltmWordwrap.setSelection(wordWrapSetting);

        tltmWordwrap.addSelectionListener(new SelectionListener() {
            public void widgetSelected(SelectionEvent e) {
                // The new state is the negation of the stored preference, not the item's
                // selection. For example, stored true turns wrapping off in the editor and stores
                // false.
                boolean oldValue = preferenceStore.getBoolean(WORD_WRAP_SETTING);
                boolean newValue = !oldValue;
                DependencyEditor.this.editor.getContent().setWordWrap(newValue);
                preferenceStore.setValue(DependencyEditor.WORD_WRAP_SETTING, newValue);
            }

            public void widgetDefaultSelected(SelectionEvent e) {
                this.widgetSelected(e);
            }
        });
    }

    /**
     * Runs only when the name field differs from ruleName. An empty name is rejected, a name
     * already used by another rule is rejected and the field is reset, and otherwise the rule is
     * recreated under the new name in one command.
     */
    private void updateRuleToDependencyRuleManager() {
        if (!Objects.equals(this.ruleNameTextfield.getText(), this.ruleName)) {

            final DependencyManagerClassicTag dManagerTag = this.getDependencyTag(this.testobject);

            // Only an empty name or a single space is rejected; longer names made only of blanks
            // pass this check.
            if (this.ruleNameTextfield.getText().length() == 0 || this.ruleNameTextfield.getText().equals(" ")) {
                final String[] dialogButtonLabels = {"OK"};
                MessageDialog error = new MessageDialog(this.getShell(), DependencyEditor.ERROR_TEXT, null,
                        "Please enter a rule name", MessageDialog.ERROR, dialogButtonLabels, 0);
                error.open();
            } else {

                boolean isPrimaryName = true;
                // Exact, case-sensitive comparison against every stored rule name. The current
                // rule's own name equals ruleName, so it can never match here.
                for (int i = 0; i < dManagerTag.getRules().size(); i++) {
                    DependencyRule rule = dManagerTag.getRules().get(i);
                    if (rule.getName().equals(this.ruleNameTextfield.getText())) {
                        final String[] dialogButtonLabels = {"OK"};
                        MessageDialog error = new MessageDialog(this.getShell(), DependencyEditor.ERROR_TEXT, null,
                                new StringBuilder("A rule with name '").append(this.ruleNameTextfield.getText())
                                .append("' already exists.").toString(), MessageDialog.ERROR, dialogButtonLabels, 0);
                        // Resets the field to the old name before the error is shown, so the next
                        // OK or Apply does not try the same duplicate name again.
                        this.ruleNameTextfield.setText(this.ruleName);
                        error.open();
                        isPrimaryName = false;
                        break;
                    }
                }
                if (isPrimaryName) {
                    // Running the whole rename as one RecordingCommand makes it a single undoable
                    // step in a write transaction.
                    RecordingCommand rc = new RecordingCommand(this.domain, DependencyEditor.EDIT_TEXT) {
                        @Override
                        protected void doExecute() {
                            try {
                                String term = "";
                                // The rule is looked up under the old name. When none is stored,
                                // the editor text is used as the term instead.
                                DependencyRule rule = dManagerTag.getRule(ruleName);
                                if (rule != null) {
                                    // The new rule gets the new name, the term just saved in
                                    // this.rule, and the old rule as its last argument. this.rule
                                    // then points to the new rule.
                                    DependencyEditor.this.rule = dManagerTag.createNewRule(ruleNameTextfield.getText(), DependencyEditor.this.rule.getTerm(), rule);
                                    // An inactive rule stays inactive under its new name. The
                                    // state is read under the old name, as the new rule starts active.
                                    if (!dManagerTag.isActive(rule)) {
                                        dManagerTag.deactivateRule(DependencyEditor.this.rule);
                                    }
                                } else {
                                    term = editor.getText();
                                }

                                // ruleName is updated before apply and deleteRule, so later
                                // lookups and the shell title logic use the new name.
                                ruleName = ruleNameTextfield.getText();

                                // Shows the renamed rule's term, or the raw editor text when no
                                // stored rule existed.
                                editor.apply(DependencyEditor.this.rule == null ? term : DependencyEditor.this.rule.getTerm());

                                if (rule != null) {
                                    // The old rule is deleted last, after the new rule has been
                                    // built from it and its active state has been read.
                                    dManagerTag.deleteRule(rule);
                                }

                                DependencyEditor.this.setFocus();

                            } catch (APIMisuseException e) {
                                // Failures are only printed as stack traces; the user sees no
                                // dialog.
                                e.printStackTrace();
                            } catch (KilledObjectException e) {
                                e.printStackTrace();
                            } catch (InvalidTreeItemException e) {
                                e.printStackTrace();
                            }
                        }
                    };
                    // A RecordingCommand has to run through the transactional command stack to get
                    // its write transaction and undo entry.
                    this.domain.getCommandStack().execute(rc);
                }
            }
        }
    }

    /**
     * Adds the Apply button to the default OK and Cancel buttons.
     *
     * @param parent parent composite
     */
    @Override
    protected void createButtonsForButtonBar(Composite parent) {

        // super creates OK and Cancel first, so Apply is added after them in the button bar.
        super.createButtonsForButtonBar(parent);

        // Apply saves the term and then a changed name, as OK does, but keeps the dialog open. The
        // rename takes the saved term, so edits in the editor are not replaced by the old one.
        final ApplyButtonListener applyRuleListener = new ApplyButtonListener() {
            // This anonymous subclass replaces ApplyButtonListener.actionPerformed so that Apply
            // also handles a changed name after a successful save.
            @SuppressWarnings("synthetic-access")
            @Override
            public void actionPerformed(SelectionEvent evt) {
                if (applyRule(false)) {
                    updateRuleToDependencyRuleManager();
                }
            }
        };

        // Id -1 matches neither OK nor Cancel, so all of Apply's work comes from the listener
        // added next.
        Button applyButton = this.createButton(parent, -1, "Apply", false);
        applyButton.addSelectionListener(applyRuleListener);

    }

    /**
     * Return the rule editor instance.
     *
     * @return rule editor instance
     */
    public RuleEditor getRuleEditor() {
        return this.editor;
    }

    /**
     * Sets the focus.
     */
    protected void setFocus() {
        // Puts keyboard focus back into the rule text so the user can keep typing.
        this.editor.getContent().setFocus();
    }

    /**
     * Called inside the RecordingCommand from applyRule. It does nothing when the rule already
     * holds the same term, so saving an unchanged term never creates a duplicate.
     */
    protected void addRule(DependencyExpressionParserRule rule) throws InvalidTreeItemException {

        if (this.rule != null && this.rule.getTerm().equals(rule.fTerm)) {
            return;
        }

        // The tag is found by its type name here, not by the instanceof scan in getDependencyTag.
        // A missing tag is only logged, and this.rule is left as it was.
        DependencyManagerClassicTag dependencyTag = (DependencyManagerClassicTag) this.testobject
                .getTagByType("DependencyManagerClassic");
        if (dependencyTag == null) {
            Logger.error("The rule could not be saved because the dependency tag is not available.");
            return;
        }

        // The created rule becomes this.rule, so a second apply with the same term is skipped by
        // the check above.
        this.rule = dependencyTag.createNewRule(rule.fName, rule.fTerm, rule.fRule);
    }

    /**
     * Reloads this.rule from the tag by the current ruleName and shows its term. When there is no
     * tag or no rule with that name, the editor text is cleared.
     */
    protected void updateRule() {
        DependencyManagerClassicTag dependencyTag = (DependencyManagerClassicTag) this.testobject
                .getTagByType("DependencyManagerClassic");
        if (dependencyTag == null) {
            this.rule = null;
        } else {
            this.rule = dependencyTag.getRule(this.ruleName);
        }
        this.editor.apply(this.rule == null ? "" : this.rule.getTerm());
    }

    @Override
    protected void okPressed() {
        // OK saves the term first. Only if that succeeds is a rename handled and the dialog
        // closed.
        if (this.applyRule(false)) {
            this.updateRuleToDependencyRuleManager();
            super.okPressed();
        }
    }

    /**
     * Parsing text rule and returns parsed result. Throws exception if present rule structure is incorrect.
     *
     * @param text present rule in form of text which should be parsed
     * @return result of parsed text rule
     * @throws RecognitionException if present text rule is not valid
     * @throws TokenStreamException if present text rule cannot be tokenized
     */
    private DependencyExpressionParserRule parseRule(String text) throws RecognitionException, TokenStreamException {

        // Make sure the stream is terminated:
        if (text.length() > 0 && !text.endsWith(";")) {
            // Appends the terminator the grammar expects, so "A AND B" is parsed as "A AND B;". An
            // empty string is left as it is.
            text += ";";
        }

        DependencyExpressionLexer lexer = new DependencyExpressionLexer(new StringReader(text));
        DependencyExpressionParser parser = new DependencyExpressionParser(lexer, this.testobject,
                DependencyHelper.getNodeMap(this.testobject));
        // Node names are resolved through the object's node map, and only the first rule from the
        // parsed list is returned.
        DependencyExpressionParserRule rule = (DependencyExpressionParserRule) parser.ruleList().get(0);

        return rule;
    }

    /**
     * In case of <code>silent == false</code>, the method tries to add the rule in the text box to the truth table. If this works, the method returns true. If some problem
     * prevents this, the method returns false and reports the problem with a dialog. In case of <code>silent == true</code>, the method only parses the rule
     * without any error reporting and without adding it.
     *
     * @param silent Whether problems are reported and the rule is added
     * @return <code>true</code> if the rule was added
     */
    protected boolean applyRule(boolean silent) {

        // The result is true only on the non-silent path after the command has run; a silent call
        // returns false even for a valid rule.
        boolean result = false;

        final String text = this.editor.getText();
        String message = getMessage();

        // For "A AND B; C" the semicolon is at 7, which is below length-1 (9), so the warning is
        // set. For "A AND B;" the index 7 equals length-1, so the message is cleared.
        final int indexOfSemicolon = text.indexOf(';');
        if (indexOfSemicolon >= 0 && indexOfSemicolon < text.length() - 1) {
            // If there are text terms after the Semicolon, then issue warning:
            if (!WARNING_MESSAGE_SEMICOLON.equals(message)) {
                this.setMessage(WARNING_MESSAGE_SEMICOLON, IMessageProvider.WARNING);
            }
        } else {
            // Clears any message shown in the title area, including the initial EDIT_TEXT.
            this.setMessage(null);
        }

        // Ignore empty rules:
        if (text.trim().equals(";")) {
            // A term that is only ";" is refused. A dialog appears only when the call is not
            // silent.
            if (!silent) {
                MessageDialog.openInformation(this.getShell(), "Information", "Empty rules cannot be saved.");
            }
            return false;
        }

        DependencyExpressionParserRule rule = null;
        try {
            // A silent call swallows parse errors, so typing an unfinished expression shows no
            // dialog.
            rule = this.parseRule(text);
        } catch (Exception e) {
            if (!silent) {
                MessageDialog.openError(this.getShell(), ERROR_TEXT, e.getMessage());
            }
            return false;
        }

        if (rule != null) {

            // The name comes from ruleName, not from the text. The term is passed through
            // fixRecognizedTerm together with the original text.
            rule.fName = this.ruleName;
            rule.fTerm = DependencyHelper.fixRecognizedTerm(rule.fTerm, text);

            // If there are terms after the Semicolon, then they will be ignored here: (Rule.fTerm will only hold the terms before the Semicolon)
            if (indexOfSemicolon >= 0 && indexOfSemicolon < text.length() - 1) {
                // Cuts the term right after the semicolon position found in the editor text. For
                // example, cutting at index 7 keeps 8 characters, ending in ";".
                rule.fTerm = rule.fTerm.substring(0, indexOfSemicolon + 1); // Add one to keep the semicolon
            }

            // A final copy, because the anonymous command below can only capture effectively final
            // locals.
            final DependencyExpressionParserRule finalRule = rule;

            if (!silent) {
                // Saving inside a RecordingCommand makes the change undoable and gives addRule its
                // write transaction.
                RecordingCommand rc = new RecordingCommand(this.domain, DependencyEditor.EDIT_TEXT) {

                    @Override
                    protected void doExecute() {
                        try {
                            DependencyEditor.this.addRule(finalRule);
                        } catch (InvalidTreeItemException e) {
                            final String[] dialogButtonLabels = {"OK"};
                            MessageDialog error = new MessageDialog(DependencyEditor.this.getShell(),
                                    DependencyEditor.ERROR_TEXT, null, e.getMessage(), 1, dialogButtonLabels, 0);
                            error.open();
                        }
                    }
                };
                this.domain.getCommandStack().execute(rc);

                // result becomes true once the command has run. An InvalidTreeItemException is
                // reported inside the command and does not change this value.
                this.setFocus();
                result = true;
            }

        }

        return result;
    }

    /**
     * Must be called before open, because the shell title and the name field are filled from this
     * value.
     */
    public void setRuleName(String name) {
        this.ruleName = name;
    }

    /**
     * Drop adapter for the operator buttons.
     */
    private class ButtonDropAdapter extends TestonaRuleDropTargetAdapter {

        /**
         * Turns the dropped data into model items, finds the button the drop landed on, and builds
         * text joining the items with that operator.
         */
        public void drop(DropTargetEvent e) {

            final List<GlobalSuperType> items = DragDropHelper.parseDragData(e.data, DependencyEditor.this.testobject);

            // Returns early when the drop did not land on a known operator button; the dragged
            // data has already been parsed by then.
            int foundOperator = findButton(e, DependencyEditor.this.operatorButton);
            if (foundOperator == -1) {
                return;
            }

            // Called before globalStart, globalStop and surroundWithOperators are read below.
            this.fillGlobalStartAndStop();

            // The spacer is the operator padded with one space on each side, such as " AND " for
            // the AND button. It is passed to getIDs with the dropped items, and the result is
            // wrapped in globalStart and globalStop.
            String spacer = new StringBuilder(String.valueOf(' ')).append(BUTTON_TEXT[foundOperator]).append(' ').toString();
            String content = new StringBuilder(String.valueOf(this.globalStart)).append(DragDropHelper.getIDs(items, spacer)).append(this.globalStop)
                    .toString();

            // When set, the spacer also goes before and after the whole wrapped text.
            if (this.surroundWithOperators) {
                content = new StringBuilder(String.valueOf(spacer)).append(content).append(spacer).toString();
            }
            // NOT discards the content built above: it uses the spacer once as a prefix, two
            // spaces as the separator, and ignores surroundWithOperators.
            if (foundOperator == 8) { // NOT OPERATOR
                content = new StringBuilder(String.valueOf(spacer)).append(this.globalStart)
                        .append(DragDropHelper.getIDs(items, "  ")).append(this.globalStop).toString();
            }
            // The built text goes in through insertOperator, the same call the operator buttons
            // use.
            DependencyEditor.this.editor.insertOperator(content);

        }

    }

    private class OperatorButtonListener implements SelectionListener {

        public void actionPerformed(SelectionEvent e) {

            // The button label is inserted as-is, so each label in BUTTON_TEXT must be a valid
            // operator token.
            String action = ((Button) e.getSource()).getText();

            DependencyEditor.this.editor.insertOperator(action);

            // Focus returns to the editor after a button press so typing can continue.
            DependencyEditor.this.setFocus();
        }

        public void widgetDefaultSelected(SelectionEvent e) {
            this.actionPerformed(e);
        }

        public void widgetSelected(SelectionEvent e) {
            this.actionPerformed(e);
        }
    }

    /**
     * Action listener for the apply button.
     */
    private class ApplyButtonListener implements SelectionListener {

        /**
         * The base listener only saves the term; the subclass in createButtonsForButtonBar also
         * handles a rename.
         */
        public void actionPerformed(SelectionEvent evt) {
            DependencyEditor.this.applyRule(false);
        }

        public void widgetDefaultSelected(SelectionEvent e) {
            this.actionPerformed(e);
        }

        public void widgetSelected(SelectionEvent e) {
            this.actionPerformed(e);
        }
    }

    private class RuleModifyListener implements ModifyListener {

        /**
         * Modify text.
         */
        public void modifyText(ModifyEvent e) {
            // Runs on every edit. The silent apply only updates the semicolon warning and
            // test-parses the text; it never saves or shows dialogs.
            DependencyEditor.this.applyRule(true);
        }
    }

    /**
     * Listener for naming conventions combobox.
     */
    private class NamingConventionsListener implements SelectionListener {

        /**
         * Maps the selection index back to the enum, relying on the combo having been filled in
         * values() order.
         */
        public void actionPerformed(SelectionEvent evt) {
            DependencyEditor.this.editor
                    .setRepresentation(RepresentationStyle.values()[DependencyEditor.this.representationCombobox
                            .getSelectionIndex()]);
        }

        public void widgetDefaultSelected(SelectionEvent e) {
            this.actionPerformed(e);
        }

        public void widgetSelected(SelectionEvent e) {
            this.actionPerformed(e);
        }
    }

}
