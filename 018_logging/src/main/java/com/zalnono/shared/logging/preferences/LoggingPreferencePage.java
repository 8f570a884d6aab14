package com.zalnono.shared.logging.preferences;

import com.zalnono.shared.logging.Activator;

import org.eclipse.jface.preference.DirectoryFieldEditor;
import org.eclipse.jface.preference.FieldEditorPreferencePage;
import org.eclipse.jface.preference.IntegerFieldEditor;
import org.eclipse.jface.preference.RadioGroupFieldEditor;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;

/**
 * This class represents a preference page that is contributed to the Preferences
 * dialog. By subclassing <samp>FieldEditorPreferencePage</samp>, we can use the field
 * support built into JFace that allows us to create a page that is small and
 * knows how to save, restore and apply itself.
 * <p>
 * This page is used to modify preferences only. They are stored in the
 * preference store that belongs to the main plug-in class. That way,
 * preferences can be accessed directly via the preference store.
 *
 */

public class LoggingPreferencePage extends FieldEditorPreferencePage implements IWorkbenchPreferencePage {

    /** Maximum number of kilobytes in a log file. */
    private static final int SIZE_MAX = 100 * 1000; // KB
    /** Minimum number of kilobytes in a log file. */
    private static final int SIZE_MIN = 10;
    /** Maximum number of log files before deletion. */
    private static final int NUM_BACKUPS_MAX = 100;
    /** Minimum number of log files before deletion. */
    private static final int NUM_BACKUPS_MIN = 0;

    /** Label and Values of the log level. */
    private static final String[][] LABEL_AND_VALUES = {
        {LoggingPreferenceConstants.LOG_LEVEL_OFF_NAME,   LoggingPreferenceConstants.LOG_LEVEL_OFF},
        {LoggingPreferenceConstants.LOG_LEVEL_FATAL_NAME, LoggingPreferenceConstants.LOG_LEVEL_FATAL},
        {LoggingPreferenceConstants.LOG_LEVEL_ERROR_NAME, LoggingPreferenceConstants.LOG_LEVEL_ERROR},
        {LoggingPreferenceConstants.LOG_LEVEL_WARN_NAME,  LoggingPreferenceConstants.LOG_LEVEL_WARN},
        {LoggingPreferenceConstants.LOG_LEVEL_INFO_NAME,  LoggingPreferenceConstants.LOG_LEVEL_INFO},
        {LoggingPreferenceConstants.LOG_LEVEL_DEBUG_NAME, LoggingPreferenceConstants.LOG_LEVEL_DEBUG},
        {LoggingPreferenceConstants.LOG_LEVEL_TRACE_NAME, LoggingPreferenceConstants.LOG_LEVEL_TRACE},
        {LoggingPreferenceConstants.LOG_LEVEL_ALL_NAME,   LoggingPreferenceConstants.LOG_LEVEL_ALL}
    };

    /** Tooltips for the radio buttons. */
    private static final String[] TOOLTIPS = {
        LoggingPreferenceConstants.LOG_LEVEL_OFF_TOOLTIP,
        LoggingPreferenceConstants.LOG_LEVEL_FATAL_TOOLTIP,
        LoggingPreferenceConstants.LOG_LEVEL_ERROR_TOOLTIP,
        LoggingPreferenceConstants.LOG_LEVEL_WARN_TOOLTIP,
        LoggingPreferenceConstants.LOG_LEVEL_INFO_TOOLTIP,
        LoggingPreferenceConstants.LOG_LEVEL_DEBUG_TOOLTIP,
        LoggingPreferenceConstants.LOG_LEVEL_TRACE_TOOLTIP,
        LoggingPreferenceConstants.LOG_LEVEL_ALL_TOOLTIP,
    };

    /**
     * Constructor.
     */
    public LoggingPreferencePage() {
        // GRID lays each editor's label and control out in columns.
        super(GRID);
        // This is the same store the configurer listens to, so applying the page reconfigures
        // logging at once.
        setPreferenceStore(Activator.getDefault().getPreferenceStore());
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * org.eclipse.jface.preference.FieldEditorPreferencePage#createFieldEditors()
     */
    @Override
    protected void createFieldEditors() {
        /*
         * Create radio button chooser for log level.
         */
        final RadioGroupFieldEditor radioGroupFieldEditor =
            new RadioGroupFieldEditor(LoggingPreferenceConstants.LOG_LEVEL_NAME,
                                        LoggingPreferenceConstants.LOG_LEVEL_NAME, 1, LABEL_AND_VALUES,
                                        getFieldEditorParent(), true);

        // This call creates the radio box, so the tooltips can be set before addField.
        final Composite radioBoxControl = radioGroupFieldEditor.getRadioBoxControl(getFieldEditorParent());

        final Control[] children = radioBoxControl.getChildren();

        // Children come in LABEL_AND_VALUES order. TOOLTIPS must keep the same order and at least
        // as many entries, or the index runs past its end.
        for (int i = 0; i < children.length; i++) {
            final Control control = children[i];
            control.setToolTipText(TOOLTIPS[i]);
        }

        // LOG_LEVEL_NAME holds the same string as LOG_LEVEL, so this editor writes the key the
        // configurer reads. The same holds for the backup, size and directory keys below.
        addField(radioGroupFieldEditor);


        /*
         * Create a chooser for the number of backups.
         */
        final IntegerFieldEditor numOfBackupFieldEditor =
            new IntegerFieldEditor(LoggingPreferenceConstants.NUMBER_OF_BACKUPS_NAME,
                                    LoggingPreferenceConstants.NUMBER_OF_BACKUPS_NAME,
                                    getFieldEditorParent());
        // Accepts 0 to 100 backups.
        numOfBackupFieldEditor.setValidRange(NUM_BACKUPS_MIN, NUM_BACKUPS_MAX);
        /*
         * Create a chooser for the size of the files.
         */
        final IntegerFieldEditor sizeFieldEditor =
            new IntegerFieldEditor(LoggingPreferenceConstants.SIZE_OF_LOG_FILE_NAME,
                                    LoggingPreferenceConstants.SIZE_OF_LOG_FILE_NAME,
                                    getFieldEditorParent());
        // Accepts 10 KB to 100,000 KB. The value is stored as a plain number, and the configurer
        // appends "KB".
        sizeFieldEditor.setValidRange(SIZE_MIN, SIZE_MAX);
        // addField order sets the display order, so backups appear above size.
        addField(numOfBackupFieldEditor);
        addField(sizeFieldEditor);
        /*
         * Create a chooser for the log directory.
         */
        final DirectoryFieldEditor logPathFieldEditor =
            new DirectoryFieldEditor(LoggingPreferenceConstants.LOG_PATH_NAME,
                                    LoggingPreferenceConstants.LOG_PATH_NAME,
                                    getFieldEditorParent());
        // An empty directory is rejected here. A directory that no longer exists is reset to the
        // default by the configurer.
        logPathFieldEditor.setEmptyStringAllowed(false);
        addField(logPathFieldEditor);
    }

    /**
     * Nothing to set up, because the store is assigned in the constructor.
     */
    @Override
    public void init(final IWorkbench workbench) {
    }
}
