/*
 * Localized user-interface strings for this plugin. When the class loads, NLS fills each public
 * static String field from the properties bundle whose key has the same name as the field. Other
 * classes read the fields directly, e.g. the reload menu item's label and the connection test
 * dialog's title, message and result.
 */
package com.zalnono.shared.database.ui.messages;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
    /**
     * This resolves to the "messages" properties file in this same package, e.g. base name
     * com.zalnono.shared.database.ui.messages.messages.
     */
    private static final String BUNDLE_NAME
            = Messages.class.getPackage().getName() + ".messages";

    /**
     * Strings for the connection manager view: column headers, the background job name and the
     * disconnect menu item.
     */
    public static String connectionManagerViewPartColumnDatabase;
    public static String connectionManagerViewPartColumnId;
    public static String connectionManagerViewPartDatabaseJobName;
    public static String connectionManagerViewPartColumnState;
    public static String connectionManagerViewPartMenuItemDisconnect;
    /**
     * Strings for the connections preference page: menu entries, buttons, and the rename and
     * confirm dialogs.
     */
    public static String connectionsPreferencePageInputDialogMissingNameText;
    public static String connectionsPreferencePageAddMenu;
    public static String connectionsPreferencePageRenameMenu;
    public static String connectionsPreferencePageRemoveMenu;
    public static String connectionsPreferencePageAddButton;
    public static String connectionsPreferencePageRenameButton;
    public static String connectionsPreferencePageDeleteButton;
    public static String connectionsPreferencePageTestButton;
    public static String connectionsPreferencePageRenameTitle;
    public static String connectionsPreferencePageRenameMsg;
    public static String connectionsPreferencePageConfirmTitle;
    public static String connectionsPreferencePageConfirmMsg;
    /**
     * Label of the push menu item that refreshes the selected viewer elements.
     */
    public static String reloadMenuItemReload;
    /**
     * Title, progress-task text and success text of the connection test run by
     * ConnectionSettings.testConfig.
     */
    public static String testConnectionDialogTitle;
    public static String testConnectionDialogMsg;
    public static String testConnectionDialogResult;
    /**
     * Titles, descriptions and page names of the wizard pages for picking entries, connectors and
     * tables.
     */
    public static String selectEntryPageDescription;
    public static String selectEntryPageTitle;
    public static String selectEntryPagePageName;
    public static String selectTableWizardTitle;
    public static String selectConnectorPagePagename;
    public static String selectConnectorPageTitle;
    public static String selectConnectorPageDescription;
    public static String selectConnectorPageEdit;
    public static String createConnectionSettingDialogTitle;
    public static String createConnectionSettingDialogDescription;
    public static String createConnectionSettingDialogTestButton;
    public static String createConnectionSettingDialogNameLabel;
    public static String createConnectionSettingDialogConnectorLabel;
    public static String createConnectionSettingDialogPagename;
    public static String selectTablePagePagename;
    public static String selectTablePageTitle;
    public static String selectTablePageDescription;
    /**
     * Favourites, read/write options, new-table dialog and URL menu items on the table selection
     * page.
     */
    public static String selectTablePageLblFavoritenText;
    public static String selectTablePageShared;
    public static String selectTablePageMenuItemRemoveFavourite;
    public static String selectTablePageMenuItemAddFavourite;
    public static String selectTablePageErrorDialogMessageTailInvalidFavouriteName;
    public static String selectTablePageErrorDialogTitleInvalidFavouriteName;
    public static String selectTablePageErrorDialogMessageHeadInvalidFavouriteName;
    public static String selectTablePageTooltipTextCreateNewTable;
    public static String selectTablePageGroupText;
    public static String selectTablePageRead;
    public static String selectTablePageWrite;
    public static String selectTablePageMenuItemNewTable;
    public static String selectTablePageDialogLabelErrorInvalidName;
    public static String selectTablePageDialogMessageCreateNewTable;
    public static String selectTablePageDialogTitleCreateNewTable;
    public static String selectTablePageMenuItemCopyURL;
    public static String selectTablePageMenuItemOpenURL;
    public static String selectTablePageShowVersion;
    public static String selectTablePageReload;
    /**
     * Login dialog texts and the message used when login parameters are missing.
     */
    public static String loginDialogPagename;
    public static String loginDialogTitle;
    public static String msgDialogServiceTitle;
    public static String loginEventListenerMissingParamMessage;
    /**
     * Job and progress-monitor names used while tree viewer items load.
     */
    public static String selectTreeViewerItemJobJobName;
    public static String selectTreeViewerItemJobLoadTreeItemsLoadTreePathJobName;
    public static String selectTreeViewerItemJobLoadTreeItemsMonitorBeginTaskName;



    static {
        // Runs on first use of the class, so any field read, including one copied into another
        // class's static constant, sees the loaded text.
        NLS.initializeMessages(BUNDLE_NAME, Messages.class);
    }

    /**
     * Only static fields are used, so no instances are created.
     */
    private Messages() {}
}
