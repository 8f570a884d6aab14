/*
 * Shows and edits the text of one tag of the selected model element, picking the tag by the label
 * of the active property tab, either as raw text in a Text widget or rendered in a Browser,
 * switched through a stack layout. setInput resolves the tag, ties a resource-set listener and a
 * save listener to the editor and calls updateContent to fill the widgets. Key releases, the copy
 * action, the restore-default action and the editor's before-save hook all go through
 * executeModifyCommand, which writes one text to the tags of all selected elements in a single
 * recorded command. The resource-set listener refreshes the widgets when the shown tag changes.
 * createControls must run before setInput, aboutToBeShown or aboutToBeHidden, since it builds the
 * actions and widgets they use.
 */
package com.zalnono.testona.sheet;

import com.zalnono.shared.logging.Logger;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.defaultcontent.impl.DefaultContentTagManagerImpl;
import com.zalnono.testona.dialogs.CopyTagContentDialog;
import com.zalnono.testona.part.TestonaDiagramEditorPlugin;
import com.zalnono.testona.part.editor.ISaveListener;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.transaction.NotificationFilter;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListener;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.SubToolBarManager;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.browser.Browser;
import org.eclipse.swt.browser.LocationEvent;
import org.eclipse.swt.browser.LocationListener;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.graphics.Rectangle;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.views.contentoutline.ContentOutline;
import org.eclipse.ui.views.properties.tabbed.AbstractPropertySection;
import org.eclipse.ui.views.properties.tabbed.TabbedPropertySheetPage;

public class TextualTagPropertySection extends AbstractPropertySection   {
    private final static String WORD_WRAP_ICON_PATH = "icons/wordwrap.png";
    private final static String VIEW_HTML_ICON_PATH = "icons/html.gif";
    private final static String COPY_ICON_PATH = "icons/copy_edit.png";
    private final static String ALLOW_MULTIEDIT_ICON_PATH = "icons/text_edit.gif";
    private final static String SET_DEFAULT_CONTENT_ICON_PATH = "platform:/plugin/org.eclipse.ui.views/$nl$/icons/full/elcl16/defaults_ps.png";

    /**
     * Taken from the selected tab's label and used both as the tag type passed to getTagByType and
     * in the undo command name, so a tab label must equal a tag type name.
     */
    private String sectionType; //which content should be displayed
    private IToolBarManager toolBarManager; //editor toolbar for buttons in the sheet
    private IMenuManager menuManager; //global menu manager for buttons in the sheet
    private Composite parent; //the container ofthe sheet content
    private Action wordWrapAction, viewHtmlTextAction, allowMultiEditAction, copyTagContentAction, setDefaultAction;
    /**
     * The word-wrap and HTML-view action ids also serve as preference-store keys, so both toggles
     * persist across sessions under these names.
     */
    private final static String WORD_WRAP_ACTION_ID = "WORD_WRAP_ACTION";
    private final static String VIEW_HTML_TEXT_ACTION_ID = "VIEW_HTML_TEXT_ACTION_ID";
    private final static String ALLOW_MULTI_EDIT_ACTION_ID = "ALLOW_MULTI_EDIT_ACTION_ID";
    private final static String COPY_TAG_CONTENT_ACTION_ID = "COPY_TAG_ACTION";
    private final static String SET_DEFAULT_CONTENT_ACTION_ID = "defaults";
    private final static String VIEW_SEPARATOR_ID = "TEXTUAL_TAG_VIEW_SEPARATOR";
    private final static String COPY_SEPARATOR_ID = "TEXTUAL_TAG_COPY_SEPARATOR";

    /**
     * Its topControl decides whether the Text or the Browser is visible; all children share the
     * same bounds.
     */
    private BasicLayout stackLayout;
    /**
     * Recreated whenever word wrap is toggled, because the SWT.WRAP style can only be set when the
     * widget is built.
     */
    private Text text; //show source representation of TextualTags
    private Browser browser; //html browser if html should be rendered
    /**
     * Only replaced when setInput finds a textual tag for the new input; it is never cleared
     * there.
     */
    private TextualTag textualTag; //the current tag which will be represented ind the sheet
    /**
     * A single instance that registerListener moves from one editor's editing domain to the next.
     */
    private final ResourceSetListener resourceSetListener = new MyResourceSetListener();
    private ITestonaEditor testonaEditor;
    /**
     * Reassigned by every createText call, so it always refers to the listener of the current Text
     * widget.
     */
    private Listener textModifyListener;
    private ISaveListener saveListener;
    /**
     * Set for the duration of executeModifyCommand so that a nested call made while the command
     * runs returns at once.
     */
    private boolean modificationInProgress;

    //state of the sheet
    private boolean wordWrap;
    /**
     * Persisted in the preference store; when true the Browser is the top control and word wrap is
     * disabled.
     */
    private boolean viewHtmlText;
    private boolean allowMultiEdit;

    /**
     * Action bars of the tabbed property sheet page site; updateActionBars is called after every
     * add or remove so the bars redraw.
     */
    private IActionBars actionBars;

    // custom and default content for special-tags
    private CustomTagWrapper customTagWrapper;
    /**
     * Looked up in setInput as a tag of the editor's root object; null when no editor is
     * registered.
     */
    private DefaultContentTagManagerImpl defaultContentTagManager;

    /**
     * Reads both toggles from the preferences, builds the five actions, then creates the Text and
     * the Browser and shows whichever one the HTML toggle selects.
     */
    @Override
    public void createControls(final Composite parent, TabbedPropertySheetPage aTabbedPropertySheetPage) {
        super.createControls(parent, aTabbedPropertySheetPage);
        this.parent = parent;
        this.stackLayout = new BasicLayout();

        this.sectionType = aTabbedPropertySheetPage.getSelectedTab().getLabel();

        actionBars = aTabbedPropertySheetPage.getSite().getActionBars();
        toolBarManager = actionBars.getToolBarManager();
        menuManager = actionBars.getMenuManager();

        final IPreferenceStore preferenceStore = TestonaDiagramEditorPlugin.getInstance()
                .getPreferenceStore();

        // getBoolean yields false when the key was never stored, so word wrap starts off on first
        // use.
        this.wordWrap = preferenceStore.getBoolean(WORD_WRAP_ACTION_ID);
        wordWrapAction = new Action("Word Wrap", IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                // The new Text cannot simply take a new style, so text, selection, editability,
                // enabled state and background are copied out before the old widget is disposed
                // and restored on the replacement.
                wordWrap = !wordWrap;
                preferenceStore.setValue(WORD_WRAP_ACTION_ID, wordWrap);
                String oldText = text.getText();
                Point oldSelection = text.getSelection();
                boolean oldEditable = text.getEditable();
                boolean oldEnabled = text.getEnabled();
                Color oldBackground = text.getBackground();
                text.dispose();
                text = createText(parent, wordWrap);
                text.setEditable(oldEditable);
                text.setEnabled(oldEnabled);
                text.setBackground(oldBackground);
                // The new widget must become topControl, otherwise BasicLayout would hide it;
                // layout runs before setText so the text is laid out at the final size.
                stackLayout.topControl = text;
                parent.layout(true, true);
                text.setText(oldText);
                text.setSelection(oldSelection);
                text.setFocus();
            }
        };
        wordWrapAction.setId(WORD_WRAP_ACTION_ID);
        wordWrapAction.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(WORD_WRAP_ICON_PATH));
        wordWrapAction.setChecked(wordWrap);

        // this action will only be enabled if there is a custom and default content
        setDefaultAction  = new Action("Restore Default Value" ,IAction.AS_PUSH_BUTTON){
            @Override
            public void run() {
                    // setInput enables this action only when a wrapper is shown and the manager is
                    // non-null and has a default for the wrapper's type, so the manager is not
                    // null-checked here.
                    if(customTagWrapper!=null &&  defaultContentTagManager.hasDefaultContent(customTagWrapper.getTagType()))
                        {
                        String defaultContent = defaultContentTagManager.getDefaultContent(customTagWrapper.getTagType());
                        // A non-null content makes executeModifyCommand write the default text
                        // instead of the widget text; the widget then catches up through the
                        // resource-set listener.
                        executeModifyCommand(defaultContent);
                    }
            }
        };
        setDefaultAction.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(SET_DEFAULT_CONTENT_ICON_PATH));
        // Removes any item already carrying the "defaults" id from the shared bars before this
        // action takes that id, so two items never share it.
        menuManager.remove(SET_DEFAULT_CONTENT_ACTION_ID);
        toolBarManager.remove(SET_DEFAULT_CONTENT_ACTION_ID);
        setDefaultAction.setId(SET_DEFAULT_CONTENT_ACTION_ID);

        this.viewHtmlText = preferenceStore.getBoolean(VIEW_HTML_TEXT_ACTION_ID);
        this.viewHtmlTextAction = new Action("View as HTML", IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                viewHtmlText = !viewHtmlText;
                preferenceStore.setValue(VIEW_HTML_TEXT_ACTION_ID, viewHtmlText);
                // Only swaps the visible widget; the text itself is not touched.
                setButtonStatus(parent);
            }
        };
        this.viewHtmlTextAction.setId(VIEW_HTML_TEXT_ACTION_ID);
        this.viewHtmlTextAction.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(VIEW_HTML_ICON_PATH));
        this.viewHtmlTextAction.setChecked(this.viewHtmlText);

        this.allowMultiEditAction = new Action("Edit for all instances", IAction.AS_CHECK_BOX) {
            @Override
            public void run() {
                allowMultiEdit = !allowMultiEdit;
                // Flips the container's enabled state rather than deriving it from allowMultiEdit;
                // setInput disables the container for multi-selections, so checking this action
                // unlocks editing of all selected elements at once.
                parent.setEnabled(!parent.getEnabled());
                if (parent.getEnabled())
                    text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_WHITE));
                else text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
            }
        };
        this.allowMultiEditAction.setId(ALLOW_MULTI_EDIT_ACTION_ID);
        this.allowMultiEditAction.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(ALLOW_MULTIEDIT_ICON_PATH));
        this.allowMultiEditAction.setChecked(false);

        this.copyTagContentAction = new Action("Copy elsewhere") {

            @Override
            public void run() {
                // modify currently selected text
                executeModifyCommand(null);

                CopyTagContentDialog dlg = new CopyTagContentDialog(Display.getCurrent().getActiveShell());
                // The dialog opens only when it accepts the current tag as a source.
                if (dlg.setSourceTag(textualTag)) {
                    dlg.open();
                }
            }
        };
        this.copyTagContentAction.setId(COPY_TAG_CONTENT_ACTION_ID);
        this.copyTagContentAction.setImageDescriptor(TestonaDiagramEditorPlugin.getBundledImageDescriptor(COPY_ICON_PATH));

        // The layout must be set before the children are created, and the Text must exist before
        // setButtonStatus, which reads its text.
        parent.setLayout(stackLayout);
        // Detaches the listeners from the editor when the section's container goes away.
        parent.addListener(SWT.Dispose, new MyDisposeListener());
        text = createText(parent, wordWrap);
        browser = createHtmlText(parent);
        setButtonStatus(parent);
    }

    /**
     * set the button status and updates the view
     * @param parent
     */
    private void setButtonStatus(Composite parent)
    {
        // The Browser gets the widget text rather than the model text, so edits not yet committed
        // also show in the HTML view; word wrap is disabled there because it only affects the
        // Text.
        if (viewHtmlText) {
            browser.setText(text.getText());
            stackLayout.topControl = browser;
            parent.layout(true, true);
            wordWrapAction.setEnabled(false);
        } else {
            stackLayout.topControl = text;
            parent.layout(true, true);
            wordWrapAction.setEnabled(true);
        }

    }

    private Text createText(Composite parent, boolean wordWrap) {
        // Scrollbars in both directions and multiple lines; wrapping is added only when requested.
        int style = SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI;
        if (wordWrap) {
            style = style | SWT.WRAP;
        }
        Text text = this.getWidgetFactory().createText(parent, "", style); //$NON-NLS-1$
        // Ctrl+A is handled on key down, while commits happen on key up, so every key release can
        // push an undoable command.
        text.addListener(SWT.KeyDown, new SelectAllListener());
        textModifyListener = new ModifyTextListener();
        text.addListener(SWT.KeyUp, textModifyListener);
        return text;
    }

    private Browser createHtmlText(Composite parent) {
        Browser browser = new Browser(parent, SWT.NONE);
        browser.addLocationListener(new LocationListener() {
            public void changing(LocationEvent event) {
                String location = event.location;
                // Any navigation other than about:blank is cancelled and handed to the operating
                // system's program launcher, so a clicked link opens outside the sheet while
                // about:blank stays allowed for the browser's own content.
                if (location != null && !location.equals("about:blank")) { //$NON-NLS-1$
                    event.doit = false;
                    Program.launch(location);
                }
            }

            public void changed(LocationEvent event) {
            }
        });
        // Script in rendered tag text is not run.
        browser.setJavascriptEnabled(false);
        return browser;
    }

    private final class SaveListener implements ISaveListener {
        /**
         * Commits the widget text before the editor saves so the saved model includes edits not
         * yet committed; skipped once the widget is disposed.
         */
        public void beforeSave(ITestonaEditor editor) {
            if (text == null || text.isDisposed())
                return;
            executeModifyCommand(null);
        }

        public void afterSave(ITestonaEditor editor) { /* not needed */ }
    }

    private class ModifyTextListener implements Listener {
        public void handleEvent(Event event) {
            // Compares only with the single shown tag; when the text already equals its content no
            // command is created, for example after arrow keys or Ctrl+A.
            if (textualTag != null && text.getText().equals(textualTag.getTextContent()))
                return;
            executeModifyCommand(null);
        }

    }

    /**
     * Writes one text to every tag in its list inside a single recorded transaction, so one undo
     * reverts the change on all of them together.
     */
    private static class TextEditRecordingCommand extends RecordingCommand {
        private List<TextualTag> textualTags;
        private String newText;

        public TextEditRecordingCommand(TransactionalEditingDomain domain, String commandName, String newText, List<TextualTag> textualTags) {
            super(domain, commandName);
            this.newText = newText;
            this.textualTags = textualTags;
        }

        @Override
        protected void doExecute() {
            for (TextualTag textualTag :textualTags)
                textualTag.setTextContent(newText);
        }

        @Override
        public boolean canExecute() {
            // An empty or null list makes the command unexecutable, so executeModifyCommand never
            // puts it on the stack.
            if (textualTags == null || textualTags.isEmpty())
                return false;
            else return super.canExecute();
        }
    }

    private class SelectAllListener implements Listener {
        public void handleEvent(Event event) {
            // stateMask must equal SWT.CTRL exactly, so Ctrl+Shift+A does not select all; keyCode
            // is matched against lower-case 'a'.
            if (event.stateMask == SWT.CTRL && event.keyCode == 'a')
                text.selectAll();
        }
    }

    private static class BasicLayout extends StackLayout {
        @Override
        protected Point computeSize(Composite composite, int wHint, int hHint, boolean flushCache) {
            return new Point(wHint, hHint);
        }

        @Override
        protected void layout(Composite composite, boolean flushCache) {
            // Every child gets the full client area and only topControl stays visible, so
            // switching modes needs only a new topControl and a layout call.
            Rectangle rect = composite.getClientArea();
            Control[] children = composite.getChildren();
            for (int i = 0; i < children.length; i++) {
                children[i].setBounds(rect.x, rect.y, rect.width, rect.height);
                children[i].setVisible(children[i] == topControl);
            }
        }
    }

    /**
     * Tells the tabbed property sheet to give this section the remaining vertical space.
     */
    public boolean shouldUseExtraSpace() {
        return true;
    }

    /**
     * resets the edit buttons of the section,
     * implemented for that special to remove the  Restore Default Button.
     * This action is only set when a custom tag is chosen.
     */
    @Override
    public void aboutToBeShown() {
        // The restore-default action is removed and re-added here because aboutToBeHidden only
        // disables it; the other actions were removed there and are added fresh.
        super.aboutToBeShown();
        menuManager.remove(SET_DEFAULT_CONTENT_ACTION_ID);
        toolBarManager.remove(SET_DEFAULT_CONTENT_ACTION_ID);

        menuManager.add(viewHtmlTextAction);
        menuManager.add(allowMultiEditAction);
        menuManager.add(wordWrapAction);
        menuManager.add(new Separator(COPY_SEPARATOR_ID));
        menuManager.add(copyTagContentAction);

        // Places restore-default right after the first item of the parent toolbar; this expects
        // the toolbar manager to be a SubToolBarManager whose parent has at least one item,
        // otherwise the cast or the index fails.
        toolBarManager.insertAfter(((SubToolBarManager) toolBarManager).getParent().getItems()[0].getId(), setDefaultAction);
        toolBarManager.add(new Separator(VIEW_SEPARATOR_ID));
        toolBarManager.add(viewHtmlTextAction);
        toolBarManager.add(allowMultiEditAction);
        toolBarManager.add(wordWrapAction);
        toolBarManager.add(new Separator(COPY_SEPARATOR_ID));
        toolBarManager.add(copyTagContentAction);

        toolBarManager.update(false);
        actionBars.updateActionBars();
    }

    /**
     * Die sekundäre Buttons werden entfernt wenn eine andere Tab ausgewählt wird
     */
    @Override
    public void aboutToBeHidden() {
        // Removes by id everything aboutToBeShown added except restore-default, which stays
        // disabled until the next show replaces it; the menu got only the copy separator, so only
        // that separator is removed from it.
        super.aboutToBeHidden();
        // in jedem Fall zu disablen
        this.setDefaultAction.setEnabled(false);
        // lösche Button wieder wenn nicht benutzt
        menuManager.remove(WORD_WRAP_ACTION_ID);
        toolBarManager.remove(WORD_WRAP_ACTION_ID);
        menuManager.remove(VIEW_HTML_TEXT_ACTION_ID);
        toolBarManager.remove(VIEW_HTML_TEXT_ACTION_ID);
        menuManager.remove(ALLOW_MULTI_EDIT_ACTION_ID);
        toolBarManager.remove(ALLOW_MULTI_EDIT_ACTION_ID);
        menuManager.remove(COPY_TAG_CONTENT_ACTION_ID);
        toolBarManager.remove(COPY_TAG_CONTENT_ACTION_ID);
        menuManager.remove(COPY_SEPARATOR_ID);
        toolBarManager.remove(VIEW_SEPARATOR_ID);
        toolBarManager.remove(COPY_SEPARATOR_ID);

        actionBars.updateActionBars();
        toolBarManager.update(false);
    }

    /**
     * Registers with the editor owning the selection, picks the tag for this tab from the first
     * selected element, sets the multi-edit and restore-default states, then refreshes the
     * widgets.
     */
    @Override
    public void setInput(IWorkbenchPart part, ISelection selection) {
        super.setInput(part, selection);
        // Cleared on every input so restore-default cannot act on a wrapper from an earlier
        // selection.
        customTagWrapper = null;
        //Configure the input
        if (part != testonaEditor) {
            // Re-registers only when the part changed; a selection from the outline view falls
            // back to the active editor, and only when no editor is registered yet.
            if (part instanceof ITestonaEditor) {
                registerListener((ITestonaEditor) part);
            } else if (testonaEditor == null && part instanceof ContentOutline) {
                ITestonaEditor editor = EditorHelper.getActiveTestonaEditor();
                if (editor != null)
                    registerListener(editor);
            }
        }
        Object input = null;
        if (selection instanceof IStructuredSelection) {
            // Only the first selected element decides what is displayed; the others matter only
            // when a command collects tags from the whole selection.
            input = SelectionTransformationUtil.transformSelection(((IStructuredSelection) selection).getFirstElement());
            // activate the action for editing on all selected elements
            if (((IStructuredSelection) selection).size() > 1) {
                // With several elements selected the text is locked and grayed until the
                // multi-edit action is checked, so a stray keystroke does not overwrite all of
                // them.
                allowMultiEditAction.setEnabled(true);
                allowMultiEditAction.setChecked(false);
                parent.setEnabled(false);
                text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_GRAY));
            } else {
                allowMultiEditAction.setEnabled(false);
                parent.setEnabled(true);
            }
        }

        // get the default content- tag- manager
        this.defaultContentTagManager = testonaEditor == null ? null : (DefaultContentTagManagerImpl) testonaEditor.getTestonaObject()
                .getTagByType("DefaultContentTagManager");
        // Disabled by default and re-enabled below only for a wrapper whose type has default
        // content in the manager fetched above.
        setDefaultAction.setEnabled(false);
        if (input != null && input instanceof GlobalSuperType) {
            Tag t = ((GlobalSuperType) input).getTagByType(sectionType);
            // If the tag is neither a textual tag nor a wrapper around one, textualTag keeps its
            // previous value and the previous text stays shown.
            if (t instanceof TextualTag) {
                textualTag = (TextualTag) t;
            }
            if (t instanceof CustomTagWrapper) {
                this.customTagWrapper = ((CustomTagWrapper) t);
                // The wrapper's data tag carries the text, so it becomes the shown tag while the
                // wrapper is kept for the default lookup.
                if ((((CustomTagWrapper) t).getDataTag()) instanceof TextualTag) {
                    textualTag = (TextualTag) (((CustomTagWrapper) t).getDataTag());
                }
                // check if we have any default labels predefined in tag - manager
                if (defaultContentTagManager != null && defaultContentTagManager.hasDefaultContent(customTagWrapper.getTagType())) {
                    setDefaultAction.setEnabled(true);
                }
            }
        }
        // Runs even when no tag was found; updateContent then does nothing while textualTag is
        // null.
        updateContent();
    }

    /**
     * Moves the shared resource-set listener from the previously registered editor's editing
     * domain to the new one and installs a fresh save listener; a repeated call with the same
     * editor changes nothing.
     */
    private void registerListener(ITestonaEditor part) { //Updating the editor listener
        if (part == null)
            return;

        if (testonaEditor != part) {
            if (testonaEditor != null) {
                testonaEditor.getEditingDomain().removeResourceSetListener(resourceSetListener);
            }
            testonaEditor = part;
            testonaEditor.getEditingDomain().addResourceSetListener(resourceSetListener);
            updateSaveListener();
        }
    }

    /**
     * Removes the previous save listener before adding a new one, so the editor holds at most one
     * listener from this section.
     */
    private void updateSaveListener() { // replaces the save listener registered at the editor
        testonaEditor.removeSaveListener(saveListener);
        saveListener = new SaveListener();
        testonaEditor.addSaveListener(saveListener);
    }

    /**
     * Rewrites the widgets only when the model text differs, restoring the caret selection
     * afterwards, then locks editing when the tag belongs to a reference element.
     */
    public void updateContent() { // Bringt das Objekt zurück in den Bearbeitung-Modus (in die Section)
        if (textualTag != null) {
            if (!text.getText().equals(textualTag.getTextContent())) {
                Point selection = text.getSelection();
                text.setText(textualTag.getTextContent());
                browser.setText(textualTag.getTextContent());
                text.setSelection(selection);
            }
            // For a tag held in a wrapper the element is two levels up: tag to wrapper to element,
            // so the wrapper is skipped before the reference check.
            EObject eContainer = textualTag.eContainer();
            if (eContainer instanceof CustomTagWrapper)
                eContainer = textualTag.eContainer().eContainer();
            // Editing is allowed again for anything that is not a reference sequence element, so a
            // previous lock is lifted when the input changes.
            boolean isReference = (eContainer instanceof TestSequenceElement && ((TestSequenceElement) eContainer).isReferenceElement());
            text.setEditable(!isReference);
            text.setEnabled(!isReference);
            if (testonaEditor != null)
                updateSaveListener();
        }
    }

    /**
     *
     * @param content if the content is modified via the default button.
     */
    private void executeModifyCommand(String content) {
        // Drops nested calls; with no editing domain for the shown tag nothing is written and the
        // flag is reset before returning.
        if (modificationInProgress)
            return;
        modificationInProgress = true;
        String commandName = "Modify " + sectionType;
        TransactionalEditingDomain domain = ModelHelper.getEditingDomain(textualTag);
        if (domain == null) {
            modificationInProgress = false;
            return;
        }
        // normal content modification, don´t override
        if (content == null) {
            content = text.getText();
        }
        // Targets the tags of all selected elements, not just the shown one, so with multi-edit on
        // one keystroke writes the same text to every selected tag.
        TextEditRecordingCommand command = new TextEditRecordingCommand(domain, commandName, content, getTextualTagsFromSelection());
        if (command.canExecute()) {
            try {
                domain.getCommandStack().execute(command);
            }
            catch (IllegalStateException e) {
                // The exception is logged and swallowed so the flag below is still reset.
                Logger.error(e);
            }
        }
        modificationInProgress = false;

    }

    /**
     * Collects, for every element of the current selection that has a tag of this tab's type, that
     * tag or the data tag of its wrapper; both are expected to be textual tags, as the casts
     * require.
     */
    private List<TextualTag> getTextualTagsFromSelection() {
        List<TextualTag> textualTags = new ArrayList<TextualTag>();
        // A selection that is not structured yields an empty list, which makes the command
        // unexecutable.
        if (getSelection() instanceof IStructuredSelection) {
            for (Object selected : SelectionTransformationUtil.transformMultiSelection(getSelection())) {
                if (selected instanceof GlobalSuperType &&
                    //check if there is a tag of the structure type available
                    ((GlobalSuperType) selected).getTagByType(sectionType) != null) {
                    Tag tag = ((GlobalSuperType) selected).getTagByType(sectionType);
                    if (tag instanceof CustomTagWrapper)
                        textualTags.add((TextualTag) ((CustomTagWrapper) tag).getDataTag());
                    else textualTags.add((TextualTag) tag);
                }
            }
            return textualTags;
        }
        else
            return textualTags;
    }

    /**
     * Detaches both listeners from the registered editor so later model changes or saves do not
     * reach disposed widgets.
     */
    private class MyDisposeListener implements Listener {
        public void handleEvent(Event event) {
            if (testonaEditor != null) {
                testonaEditor.getEditingDomain().removeResourceSetListener(resourceSetListener);
                testonaEditor.removeSaveListener(saveListener);
            }
        }
    }

    /**
     * Listens to every change in the editor's resource set, since the filter is null, and
     * contributes no commands of its own before commit.
     */
    private class MyResourceSetListener implements ResourceSetListener {
        public NotificationFilter getFilter() {
            return null;
        }

        public boolean isAggregatePrecommitListener() {
            return false;
        }

        public boolean isPostcommitOnly() {
            return false;
        }

        public boolean isPrecommitOnly() {
            return false;
        }

        public Command transactionAboutToCommit(ResourceSetChangeEvent resourceSetChangeEvent) throws RollbackException {
            return null;
        }

        /**
         * Refreshes at most once per event, as soon as any notification comes from the shown tag;
         * an undo of a text edit, for example, updates the widgets this way.
         */
        public void resourceSetChanged(ResourceSetChangeEvent resourceSetChangeEvent) {
            for (Notification n : resourceSetChangeEvent.getNotifications())
                if (n.getNotifier() == textualTag) {
                    updateContent();
                    break;
                }
        }
    }
}
