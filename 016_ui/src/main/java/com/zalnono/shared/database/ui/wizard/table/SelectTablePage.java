/*
 * Wizard page that shows a database's tables in a tree and lets the user pick one or more of them,
 * or a saved favorite, together with an open mode; the result is read back through
 * getSelectedTables and getOpenMode. An int bit mask given to the constructor decides which open
 * modes are offered and preselected, whether a version list and the create-table action exist, and
 * whether the tree allows multi-selection. createControl only builds the widgets; the database is
 * connected each time the page becomes visible, using the parameters passed earlier through
 * setParams. Favorites are stored per database in the plugin preference store. Tree and
 * favorites-combo listeners clear each other's selection, guarded by a shared flag, and dispose
 * copies the final choice out of the widgets before they are destroyed.
 */
package com.zalnono.shared.database.ui.wizard.table;

import com.zalnono.shared.database.IContainerAdapter;
import com.zalnono.shared.database.IDatabaseAdapter;
import com.zalnono.shared.database.IEditableAdapter;
import com.zalnono.shared.database.IEditableAdapter.OpenMode;
import com.zalnono.shared.database.ISharedEditableAdapter;
import com.zalnono.shared.database.ITableAdapter;
import com.zalnono.shared.database.exception.ConnectionException;
import com.zalnono.shared.database.manager.ConnectionManager;
import com.zalnono.shared.database.manager.ExtensionException;
import com.zalnono.shared.database.msg.DbMsgService;
import com.zalnono.shared.database.ui.Activator;
import com.zalnono.shared.database.ui.Images;
import com.zalnono.shared.database.ui.dialog.table.CreateNewTableDialog;
import com.zalnono.shared.database.ui.extension.ExtraFunctionalitiesButtonProperties;
import com.zalnono.shared.database.ui.extension.ExtraFunctionalitiesFactory;
import com.zalnono.shared.database.ui.filter.DatabaseViewerFilter;
import com.zalnono.shared.database.ui.listeners.PrevoiusSelectionContentListener;
import com.zalnono.shared.database.ui.listeners.PrevoiusSelectionContentListener.Component;
import com.zalnono.shared.database.ui.listeners.TreeViewerSaveSelectionListener;
import com.zalnono.shared.database.ui.messages.Messages;
import com.zalnono.shared.database.ui.provider.DatabaseLabelProvider;
import com.zalnono.shared.database.ui.provider.DatabaseLazyContentProvider;
import com.zalnono.shared.ui.utils.SelectionUtils;
import com.zalnono.shared.utils.url.contextmenu.CopyUrlHandler;
import com.zalnono.shared.utils.url.contextmenu.OpenUrlHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.ListViewer;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.MenuEvent;
import org.eclipse.swt.events.MenuListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;

/**
 * The SelectTable wizard page.
 *
 */
public class SelectTablePage extends WizardPage {
	
    /**
     * IDs given to the tree's context-menu items with setID; each ConditionalMenuListener finds
     * its item by this ID when the menu opens and decides whether to enable it.
     */
    public static final int  CONTEXT_SHOW_VERSIONS = 1;
    
    public static final int  CONTEXT_ADD_TABLE = 2;
    
    public static final int CONTEXT_COPY_URL = 3;
    
    public static final int CONTEXT_OPEN_URL = 4;
    
    private static final int CONTEXT_FAV_ADD = 5;
    
    private static final int CONTEXT_FAV_REMOVE = 6;
    
    
    /**
     * Last real index chosen in the favorites combo. It stays -1 until a favorite is picked and is
     * the item rewritten when the user types a new name for the current favorite.
     */
    private int selectedIndex = -1;
    
    /* 
     * these values will set the default gui - enable disable elements
     */
    
	public static final int NONE = 0; 

    //default open mode
	public static final int OPEN_READ = 1<<0;
	/**
	 * These three bits (1, 2, 4) only choose the open mode preselected in the combo. When more
	 * than one is set, loadDefaultOpenModeSelection prefers READ over WRITE and WRITE over SHARED.
	 */
	public static final int OPEN_WRITE = 1<<1;
	public static final int OPEN_SHARED = 1<<2;
	
	// open modes offered in the combo
	public static final int OPEN_READ_OPTION = 1<<3;
	/**
	 * These bits (8, 16, 32) decide which modes the combo lists; for example options 8|32 offers
	 * READ and SHARED. Even when offered, SHARED is shown only while the first selected tree
	 * element is shareable.
	 */
	public static final int OPEN_RW_OPTION = 1<<4;
	public static final int OPEN_SHARED_OPTION = 1<<5;
	
	/**
	 * Adds the version list beside the tree and the show-versions context-menu item.
	 */
	public static final int OPEN_VERSION_OPTION = 1<<6;
	
	/**
	 * Required, in addition to the database's own permission for the selected container, before
	 * the create-table button and its menu item are enabled.
	 */
	public static final int ADD_NEW_OPTION = 1<<7;
	
	/**
	 * Makes the tree single-select; without this bit the tree accepts several tables at once.
	 */
	public static final int SINGLE_SELECTION_OPTION = 1<<8;
	

    /**
     * Its input is the IDatabaseAdapter set in setDatabase, and its content provider is installed
     * there on first use.
     */
    private TreeViewer treeViewer;
    
    /**
     * Stays null unless OPEN_VERSION_OPTION is set; every reader checks for null first.
     */
    private ListViewer listviewerVersion = null;
    
    private Button createNewButton;
    
    private ComboViewer openModeCombo;

    /**
     * Connection parameters handed to ConnectionManager when the page is shown, so setParams has
     * to be called before the page becomes visible.
     */
    private Map<String, String> data;
    
    /**
     * Filled by storeModuleSelection, which appends entries and does not clear the list first.
     */
    private final List<ITableAdapter> selection;
    
    /**
     * Bit mask of the flags above, tested by hasOption and hasOptions.
     */
    private final int options;
    
    /**
     * Starts with the value from loadDefaultOpenModeSelection and is replaced by the combo's
     * choice when the selection is stored.
     */
    private IEditableAdapter.OpenMode openMode;
    
    private Group versionGroup;
    /**
     * Non-null only when the version group was built; setDatabase uses it to know whether there is
     * a group to show or hide.
     */
    private GridData versionGroupGridData;

	private ComboViewer comboViewerFavorites;
	/**
	 * Preference key of the current database's favorites. It is empty until setDatabase sets it to
	 * "Favorites_" plus the database's unique ID, and loadFavorites and saveFavorites both read
	 * it.
	 */
	String favKey = "";

	/**
	 * Favorites of the current database in insertion order. The list is also the favorites combo's
	 * input, so changing it and refreshing the combo updates what is shown.
	 */
	private List<Favorite> favoritesMap;
	
	/**
	 * Open modes offered in the combo, filled by constructOpenModeGuiElements and passed to the
	 * combo as its input.
	 */
	List<IEditableAdapter.OpenMode> openModeData;

	/**
	 * Favorite currently chosen in the combo. It becomes null whenever the combo selection is
	 * cleared, which the tree listener does on every tree selection.
	 */
	private Favorite currentFav;

	/**
	 * Re-entrance guard: set while one viewer clears the other's selection, so the listener fired
	 * by that programmatic change does not clear the first viewer back.
	 */
	private boolean mySel = false;

	private Composite favoritesComposite;
	
    Composite rootComp;
	
	/**
     * Create the wizard.
     */
	protected SelectTablePage(int options){
		// Only stores the options and creates the empty lists; no widget exists until
		// createControl runs.
		super(Messages.selectTablePagePagename);
        setTitle(Messages.selectTablePageTitle);
        setDescription(Messages.selectTablePageDescription);
        
        this.favoritesMap = new LinkedList<Favorite>();
        this.openModeData = new LinkedList<IEditableAdapter.OpenMode>();
        this.selection = new LinkedList<ITableAdapter>();
        
        this.options = options;
	}
	
	/**
	 * True only when every bit of flags is set. With options 24 (READ and RW options),
	 * hasOptions(8) is true but hasOptions(8|32) is false, because 24 & 40 = 8, not 40.
	 */
	private boolean hasOptions(int flags){
		if((options & flags) == flags){
			return true;
		}
		return false;
	}
	
	/**
	 * True when at least one bit of flags is set; with options 24, hasOption(8|32) is true because
	 * 24 & 40 = 8 is not zero.
	 */
	private boolean hasOption(int flags){
		if((options & flags) != 0 ){
			return true;
		}
		return false;
	}
	
	/**
	 * Called from dispose; copies the current choice from the widgets into the selection list and
	 * openMode.
	 */
	public void storeSelection(){
		
		    this.storeModuleSelection();
		
	}
	

	/**
	 * Takes the version list first, so a selected version wins over the tree selection. Only when
	 * both are empty does it fall back to the current favorite, and with no favorite either it
	 * returns early, leaving openMode unchanged.
	 */
	private void storeModuleSelection(){
		
		ISelection selection;
		
		// first check versions
		if((this.listviewerVersion != null) && !this.listviewerVersion.getSelection().isEmpty()){
			
			selection = this.listviewerVersion.getSelection();
			
		}else{
			selection = this.treeViewer.getSelection();
		}
		
		 
		
		// Elements that are not tables, such as containers, are skipped, so a selection of folders
		// alone adds nothing.
		if(!selection.isEmpty() && selection instanceof IStructuredSelection) {
			
			IStructuredSelection strucSelection = (IStructuredSelection) selection;
			
			Iterator<?> iter = strucSelection.iterator();
			while (iter.hasNext()){
				Object element = iter.next();
				if (element instanceof ITableAdapter) {
					this.selection.add((ITableAdapter) element);
				}
			}
		
		}else{
			
			 if(this.getSelectedFavorite() == null){
				return;
			 }
			
			// The favorite's id is the table path saved when it was added; the database resolves
			// it back to a table. A ConnectionException is reported to the message service and
			// nothing is added.
			IDatabaseAdapter da = (IDatabaseAdapter) this.treeViewer.getInput();
			
			try {
				this.selection.add(da.getDatabaseItemByPath(this.getSelectedFavorite().id, ITableAdapter.class));
			}
			catch (ConnectionException e) {
				DbMsgService.INSTANCE.putMsg(e.getMessage(), DbMsgService.ERROR);
				e.printStackTrace();
			}
			

		}
		
		// Reads the first element of the combo selection, which is null when nothing is selected
		// in the combo.
		this.openMode = (IEditableAdapter.OpenMode) ((StructuredSelection)this.openModeCombo.getSelection()).getFirstElement();
		
	}
	
	/**
	 * Returns the live list, which holds tables only after storeSelection has run, for example
	 * during dispose.
	 */
	public List<ITableAdapter> getSelectedTables(){
		return this.selection;
	}
    
    /**
     * Create contents of the wizard.
     * 
     * @param parent The parent composite.
     */
    public void createControl(Composite parent) {
        
    	// Builds a two-column area holding the tree and the optional version group, a four-column
    	// row with the create, reload, open-mode and favorites controls, and a row of extension
    	// buttons. Context-menu items are added here and each is enabled lazily by a
    	// ConditionalMenuListener when the menu opens. The tree stays empty until setVisible
    	// connects the database, and the page starts incomplete.
    	this.rootComp = new Composite(parent, SWT.NONE);
        GridData gd_rootComp = new GridData(SWT.FILL, SWT.FILL, true, true);
        rootComp.setLayoutData(gd_rootComp);
        GridLayout gl_rootComp = new GridLayout(1, false);
        gl_rootComp.verticalSpacing = 2;
        gl_rootComp.marginWidth = 2;
        gl_rootComp.marginHeight = 0;
        gl_rootComp.horizontalSpacing = 0;
        rootComp.setLayout(gl_rootComp);

        Composite composite = new Composite(rootComp, SWT.NONE);
        GridData gd_composite = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gd_composite.widthHint = 563;
        composite.setLayoutData(gd_composite);
        GridLayout gl_composite = new GridLayout(2, false);
        gl_composite.horizontalSpacing = 2;
        gl_composite.verticalSpacing = 2;
        gl_composite.marginHeight = 0;
        gl_composite.marginWidth = 0;
        composite.setLayout(gl_composite);
        
        // SINGLE_SELECTION_OPTION only changes the tree style; the code below still walks the
        // whole selection either way.
        if (hasOption(SINGLE_SELECTION_OPTION)) {
            this.treeViewer = new TreeViewer(composite, SWT.BORDER | SWT.SINGLE);
        }
        else {
            this.treeViewer = new TreeViewer(composite, SWT.BORDER | SWT.MULTI);
        }
        Tree tree = this.treeViewer.getTree();
        tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1));
        Menu menu = new Menu(treeViewer.getTree());
        this.treeViewer.getTree().setMenu(menu);
        this.treeViewer.setUseHashlookup(true);
        this.treeViewer.addFilter(new DatabaseViewerFilter());
        this.treeViewer.addSelectionChangedListener(new TreeSelectionListener());
        // Post-selection listeners run after the selection settles; the ones added below refresh
        // the open-mode combo, clear the version list and update the create button.
        this.treeViewer.addPostSelectionChangedListener(new TreeViewerSaveSelectionListener(Component.TESTCASEEDITOR));
        
        	this.treeViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                	
                	// Refreshing re-runs the combo filter, so SHARED appears or disappears with
                	// the newly selected element. If the previous choice was filtered out, leaving
                	// the combo empty, WRITE is selected instead.
                	SelectTablePage.this.openModeCombo.refresh();
                	if(((StructuredSelection) SelectTablePage.this.openModeCombo.getSelection()).isEmpty()){
                		SelectTablePage.this.openModeCombo.setSelection(new StructuredSelection(OpenMode.WRITE));
                	}
                	
                	// Any tree selection drops the chosen favorite; mySel stops the favorites
                	// listener from clearing the tree selection in turn.
                	if(!mySel){
                		mySel = true;
                		SelectTablePage.this.comboViewerFavorites.setSelection(new StructuredSelection());
                		mySel = false;
                	}
                }
            });
        
        this.treeViewer.addDoubleClickListener(new DoubleClickListener());
        
        if (this.hasOption(SelectTablePage.OPEN_VERSION_OPTION)) {
	        this.versionGroup = new Group(composite, SWT.NONE);
	        this.versionGroupGridData = new GridData(SWT.FILL, SWT.FILL, false, false, 1, 1);
	        this.versionGroupGridData.widthHint = 150;
	        this.versionGroupGridData.minimumWidth = 150;
	        this.versionGroup.setLayoutData(this.versionGroupGridData);
	        this.versionGroup.setText(Messages.selectTablePageGroupText);
	        this.versionGroup.setLayout(new FillLayout(SWT.HORIZONTAL));
	        
	        // Uses the same label provider as the tree, and its ArrayContentProvider takes the
	        // list built by showCurrentSelectionVersions.
	        this.listviewerVersion = new ListViewer(this.versionGroup, SWT.V_SCROLL | SWT.H_SCROLL | SWT.BORDER);
	        this.listviewerVersion.setContentProvider(new ArrayContentProvider());
	        this.listviewerVersion.setLabelProvider(new DatabaseLabelProvider());
	        this.listviewerVersion.addDoubleClickListener(new IDoubleClickListener() {
				
				@Override
				public void doubleClick(DoubleClickEvent event) {
					
					// Double-clicking a version closes the wizard dialog only when the wizard can
					// finish and runs inside a WizardDialog; otherwise it does nothing.
					if (!SelectTablePage.this.getWizard().canFinish() || !(SelectTablePage.this.getWizard().getContainer() instanceof WizardDialog)) {
	                   return;
					} 
					((WizardDialog) SelectTablePage.this.getWizard().getContainer()).close();
					
				}
			}
			);
	        
	        this.treeViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                	
                	// Clearing the input whenever the tree selection changes means the list shows
                	// only versions the user asked for, through the context menu, for the current
                	// selection.
                	SelectTablePage.this.listviewerVersion.setInput(null);

                }
            });
	        
	        MenuItem item = new MenuItem(this.treeViewer.getTree().getMenu(), SWT.PUSH);
	        item.setText(Messages.selectTablePageShowVersion);
	        item.setID(SelectTablePage.CONTEXT_SHOW_VERSIONS);
	        item.addSelectionListener(new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                	SelectTablePage.this.showCurrentSelectionVersions();
                }
            });
	        
	        // Enables show-versions when the tree selection holds tables whose database supports
	        // versions. The loop overwrites result, so the last table in the selection decides:
	        // with tables A (supports versions) and then B (does not), the item is disabled.
	        this.treeViewer.getTree().getMenu().addMenuListener(new ConditionalMenuListener(SelectTablePage.CONTEXT_SHOW_VERSIONS) {
				
				@Override
				public boolean isEnabled(int itemID) {
					

					boolean result = false;
					
					ISelection selection = SelectTablePage.this.treeViewer.getSelection();
	        		
	        		if(!selection.isEmpty() && selection instanceof IStructuredSelection) {
	        			
	        			StructuredSelection strucSelection = (StructuredSelection) selection;

	        			if(itemID == SelectTablePage.CONTEXT_SHOW_VERSIONS){

	        		    Iterator<?> iter = strucSelection.iterator();
	        			while (iter.hasNext()){
	        				Object element = iter.next();
	        				if (element instanceof ITableAdapter) {
	        					ITableAdapter table = (ITableAdapter) element;
	        					result = table.getDatabase().supportsVersion();
	        				}
	        			}
	        			return result;
	        		}
	        			
	        		}else{
	        			return false;
	        		}
	        		
					return result;
				}
			});
	        
	        

        }
        
        
        // Adds the copy-URL and open-URL items, which come before the create-table and favorite
        // items in the menu.
        this.initCopyURLContextMenu();
        
        
        // Four columns match the four children added below: create button, reload button,
        // favorites composite and a trailing empty label.
        Composite comp = new Composite(rootComp, SWT.NONE);
        comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
        GridLayout gl_comp = new GridLayout(4, false);
        gl_comp.verticalSpacing = 0;
        gl_comp.marginHeight = 0;
        comp.setLayout(gl_comp);
        
        
        this.createNewButton = new Button(comp, SWT.PUSH);
        
        
        this.createNewButton.setImage(Images.CREATE_TABLE);
        this.createNewButton.setToolTipText(Messages.selectTablePageTooltipTextCreateNewTable);
        // Starts disabled; only the post-selection listener below enables it.
        this.createNewButton.setEnabled(false);
       
        	
        	// The same listener object serves both the button and the new-table context-menu item,
        	// so both run createNewTable.
        	SelectionAdapter createNewTableSelectionListener = new SelectionAdapter() {
                public void widgetSelected(SelectionEvent e) {
                	SelectTablePage.this.createNewTable();
                }
            };
            this.createNewButton.addSelectionListener(createNewTableSelectionListener);
            
            this.treeViewer.addPostSelectionChangedListener(new ISelectionChangedListener() {
                public void selectionChanged(SelectionChangedEvent event) {
                	
                	// When the selection has no container (empty, or neither a container nor a
                	// table), the button keeps whatever state it had. Otherwise it is enabled only
                	// if ADD_NEW_OPTION is set and the database allows creating a table in that
                	// container.
                	IContainerAdapter selectedContainer = getSelectedContainer();
                	
                	if(selectedContainer != null){
                		
                	 boolean enabled = false;
                	 
                	 IDatabaseAdapter database = selectedContainer.getDatabase();
                	 enabled = selectedContainer != null && database.canCreateTableAdapater(selectedContainer);
                	 
                	 SelectTablePage.this.createNewButton.setEnabled(hasOption(SelectTablePage.ADD_NEW_OPTION) && enabled);
              
                	}
                }
            });
            
        
        MenuItem itemName = new MenuItem(this.treeViewer.getTree().getMenu(), SWT.PUSH);
        itemName.setText(Messages.selectTablePageMenuItemNewTable);
        itemName.setID(SelectTablePage.CONTEXT_ADD_TABLE);
        itemName.setImage(Images.CREATE_TABLE);
        
        // Fills a grid cell of the two-column tree composite.
        new Label(composite, SWT.NONE);
        
        itemName.addSelectionListener(createNewTableSelectionListener);
    

        this.treeViewer.getTree().getMenu().addMenuListener(
        		
        		
                new ConditionalMenuListener(SelectTablePage.CONTEXT_ADD_TABLE) {

                    @Override
                    public boolean isEnabled(int itemID) {
                    	// Mirrors the create button, so the menu item follows the same rules
                    	// without repeating them.
                    	if(SelectTablePage.this.createNewButton != null && SelectTablePage.this.createNewButton.isEnabled()){
                    		return true;
                    	}
                    	
                        return false;
            
                    }
                });
        
        
        Button reloadLabel = new Button(comp, SWT.NONE);
        reloadLabel.setToolTipText(Messages.selectTablePageReload);
        reloadLabel.setImage(Images.RELOAD);
        reloadLabel.addSelectionListener(new SelectionAdapter() {
              @Override
            public void widgetSelected(SelectionEvent e) {
            	// Reload is ignored until a database is the tree input. A failed reload is
            	// reported to the message service, but the tree is still refreshed.
            	final Object input = SelectTablePage.this.treeViewer.getInput();
            	if(!(input instanceof IDatabaseAdapter)){
            		return;
            	}
            	
            	try {
					((IDatabaseAdapter) input).forceReloadIfLoaded();
				}
				catch (ConnectionException ex) {
					DbMsgService.INSTANCE.putMsg(ex.getMessage(), DbMsgService.ERROR);
				}
            	
            	SelectTablePage.this.treeViewer.refresh();
            }
        });

        
    	// Must run before the open-mode combo is built below, because openModeData becomes that
    	// combo's input.
    	this.constructOpenModeGuiElements();

    	
        // Three columns hold the open-mode combo, the favorites label and the favorites combo.
        this.favoritesComposite = new Composite(comp, SWT.NONE);
        this.favoritesComposite.setLayout(new GridLayout(3, false));
        GridData gd_favoritesComposite = new GridData(SWT.FILL, SWT.FILL, true, false, 1, 1);
        gd_favoritesComposite.minimumWidth = 100;
        this.favoritesComposite.setLayoutData(gd_favoritesComposite);
        
        this.constructTableFavouritesGuiElements(this.favoritesComposite);
        

		new Label(comp, SWT.NONE);
		// Only adds the favorite menu items; the favorites themselves are loaded later, in
		// setDatabase, once the database key is known.
		this.initFavorites();
		
		this.addAllExtraFunctionalitiesButtons(this.rootComp);
		
		// Has to come after constructTableFavouritesGuiElements, because it selects a value in the
		// open-mode combo created there.
		this.loadDefaultOpenModeSelection();
		
        setControl(this.rootComp);
        // The page becomes complete only through a table selected in the tree or a favorite picked
        // in the combo.
        setPageComplete(false);
    }


	private void constructOpenModeGuiElements() {


		// Modes are added in the fixed order READ, WRITE, SHARED; for a single bit hasOptions and
		// hasOption give the same answer.
		if(hasOptions(SelectTablePage.OPEN_READ_OPTION)){
			this.openModeData.add(OpenMode.READ);
		}

		if(hasOptions(SelectTablePage.OPEN_RW_OPTION)){
			this.openModeData.add(OpenMode.WRITE);
		}


		if(hasOption(SelectTablePage.OPEN_SHARED_OPTION)){
			this.openModeData.add(OpenMode.SHARED);
		}
		

	}
	
	
	/**
	 * Picks the preselected mode by priority. With options OPEN_WRITE|OPEN_SHARED = 6, READ fails,
	 * WRITE matches and the combo shows WRITE. With none of the three bits set, openMode is null
	 * and the combo keeps no selection.
	 */
	private void loadDefaultOpenModeSelection(){
		
		if(hasOption(SelectTablePage.OPEN_READ)){
			openMode = OpenMode.READ;
		}else if(hasOption(SelectTablePage.OPEN_WRITE)){
			openMode = OpenMode.WRITE;
		}else if(hasOption(SelectTablePage.OPEN_SHARED)){
			openMode = OpenMode.SHARED;
		}else{
			openMode = null;
		}
		
		if(this.openMode != null){
			this.openModeCombo.setSelection(SelectionUtils.getSelection(this.openMode));
		}
		
	}

	
	/**
	 * Builds the open-mode combo, the favorites label and the favorites combo in that order, which
	 * fills the three columns of favoritesComposite. The open-mode combo is created on the field
	 * rather than the parameter, which here are the same composite.
	 */
	private void constructTableFavouritesGuiElements( Composite composite) {
		
		//Open Mode Combo
		this.openModeCombo = new ComboViewer(this.favoritesComposite, SWT.READ_ONLY);
		this.openModeCombo.addFilter(new ViewerFilter(){

			@Override
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				
				boolean result = false;
				
				if(element instanceof OpenMode){
					
					OpenMode mode = (OpenMode) element;
					// READ and WRITE pass whenever they are offered; SHARED passes only while
					// getSelectedShareable finds a shareable first tree element.
					result = mode == OpenMode.READ || mode == OpenMode.WRITE || (mode == OpenMode.SHARED && getSelectedShareable() != null);
				}
				return result;
			}
			
		});
		
		
		this.openModeCombo.addPostSelectionChangedListener(new ISelectionChangedListener() {
			/**
			 * {@inheritDoc}
			 */
			public void selectionChanged(final SelectionChangedEvent event) {
				//This has to be done to make the combo to its preferred Size!
				SelectTablePage.this.openModeCombo.getCombo().pack();
			}
		});
		
		
		this.openModeCombo.setContentProvider(new ArrayContentProvider());
		this.openModeCombo.setLabelProvider(new LabelProvider(){
			
			@Override
			public String getText(Object element) {
				// Modes other than the three handled cases get a null label.
				String result = null;
				if(element instanceof OpenMode){
					OpenMode mode = (OpenMode) element;
					
					
					switch (mode) {
					case READ:
						result = Messages.selectTablePageRead;
						break;
					case WRITE:
						result = Messages.selectTablePageWrite;
						break;
					case SHARED:
						result = Messages.selectTablePageShared;
						break;

					default:
						break;
					}
					
				}
				return result;
			}
			
		});
		this.openModeCombo.setInput(this.openModeData);
		
		Label lblFavoriten = new Label(composite, SWT.NONE);
        lblFavoriten.setLayoutData(new GridData(SWT.RIGHT, SWT.CENTER, false, false, 1, 1));
        lblFavoriten.setAlignment(SWT.CENTER);
        lblFavoriten.setText(Messages.selectTablePageLblFavoritenText);
        
		// SWT.NONE leaves the combo editable, so typed text can rename the current favorite
		// through the key listener below.
		this.comboViewerFavorites = new ComboViewer(composite, SWT.NONE);
		Combo combo = this.comboViewerFavorites.getCombo();
		GridData gd_combo = new GridData(SWT.FILL, SWT.CENTER, true, false, 1, 1);
		gd_combo.widthHint = 237;
        gd_combo.minimumWidth = 150;
		combo.setLayoutData(gd_combo);
		
		// Disabled until loadFavorites runs for a connected database.
		combo.setEnabled(false);
		this.comboViewerFavorites.setContentProvider(new ArrayContentProvider());
		
		this.comboViewerFavorites.setLabelProvider(new LabelProvider() {
			public String getText(Object element) {
				if (element instanceof Favorite) {
					return ((Favorite) element).name;
				}
				return super.getText(element);
			}
		});
		this.comboViewerFavorites.setInput(this.favoritesMap);
		this.comboViewerFavorites.addPostSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				handleComboViewerFavouriteSelectionChangedEvent(event);
			}

		});
		this.comboViewerFavorites.getCombo().addKeyListener(new KeyListener() {
			@Override
			public void keyReleased(KeyEvent e) {
				handleComboViewerFavouritesKeyReleasedEvent(e);
			}

			@Override
			public void keyPressed(KeyEvent e) {
			}
		});
		
		this.comboViewerFavorites.addPostSelectionChangedListener(new ISelectionChangedListener() {
			@Override
			public void selectionChanged(SelectionChangedEvent event) {
				// The index is kept only when it is not -1, so the last real pick survives while
				// the combo text is being edited and the rename handler can still find the item.
				if (SelectTablePage.this.comboViewerFavorites.getCombo().getSelectionIndex() != -1) {
					SelectTablePage.this.selectedIndex = SelectTablePage.this.comboViewerFavorites.getCombo().getSelectionIndex();
				}
			}
		});
	}
	

	/**
	 * Picking a favorite clears the tree selection under the mySel guard and then marks the page
	 * complete. The order matters: clearing the tree fires TreeSelectionListener, which would mark
	 * the page incomplete. When the combo selection is cleared, the first element is null and
	 * currentFav becomes null.
	 */
	private void handleComboViewerFavouriteSelectionChangedEvent(SelectionChangedEvent event) {
		IStructuredSelection sel = (IStructuredSelection) event.getSelection();
		this.currentFav = (Favorite) sel.getFirstElement();
		if (!this.mySel) {
			this.mySel = true;
			this.treeViewer.setSelection(new StructuredSelection());
			this.setPageComplete(true);
			this.mySel = false;
		}
	}

	/**
	 * Runs on every key release except the arrow keys and needs a current favorite. If another
	 * favorite already has the typed name, an error dialog is shown and nothing changes. Otherwise
	 * the combo item at selectedIndex and the favorite's name are updated and the list is saved
	 * right away, so each keystroke stores the text typed so far.
	 */
	private void handleComboViewerFavouritesKeyReleasedEvent(KeyEvent e) {
		if (e.keyCode != SWT.ARROW_DOWN && e.keyCode != SWT.ARROW_UP && e.keyCode != SWT.ARROW_LEFT && e.keyCode != SWT.ARROW_RIGHT) {
			if (this.getSelectedFavorite() == null) {
				return;
			}
			String text = this.comboViewerFavorites.getCombo().getText();
			for (Favorite f : this.favoritesMap) {
				if (f != this.getSelectedFavorite() && f.name.equals(text)) {
					SelectTablePage.openError(this.getShell(), Messages.selectTablePageErrorDialogTitleInvalidFavouriteName,
							 Messages.selectTablePageErrorDialogMessageHeadInvalidFavouriteName + text + Messages.selectTablePageErrorDialogMessageTailInvalidFavouriteName);
					return;
				}
			}
			this.comboViewerFavorites.getCombo().setItem(this.selectedIndex, text);
			this.getSelectedFavorite().name = text;
			this.saveFavorites();
		}
	}

	/**
	 * Adds one button per extension property. Each button hands the table elements of the current
	 * tree selection to that extension's handler and does nothing on an empty selection.
	 */
	private void addAllExtraFunctionalitiesButtons(Composite rootComp) {
		
		
		
		Composite compExtra = this.createComposite(rootComp, 4);

		for (final ExtraFunctionalitiesButtonProperties buttonProperties : ExtraFunctionalitiesFactory.getButtonProperties()) {
			
			Button extraButton = this.constructExtraFunctionalitiesButton(compExtra, buttonProperties);
			
			final ExtraFunctionalitiesButtonProperties copiedProperties = buttonProperties;
			
			extraButton.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					IStructuredSelection structuredSelection = (IStructuredSelection) SelectTablePage.this.treeViewer.getSelection();
					if (structuredSelection.isEmpty()) {
						return;
					}
					List<ITableAdapter> selectedTables = SelectTablePage.this.collectAllSelectedTableAdapter(structuredSelection.iterator());
					ExtraFunctionalitiesFactory.getHandler(copiedProperties).handleButtonSelectionEvent(selectedTables);
				}
			});
		}
	}

	/**
	 * Consumes the iterator, keeps selection order and drops every element that is not a table, so
	 * a selection of only containers gives an empty list.
	 */
	private List<ITableAdapter> collectAllSelectedTableAdapter( Iterator<?> selectionIterator) {
		
		
		List<ITableAdapter> selectedTables = new ArrayList<ITableAdapter>();
		while (selectionIterator.hasNext()) {
			Object element = selectionIterator.next();
			if (element instanceof ITableAdapter) {
				selectedTables.add((ITableAdapter) element);
			}
		}
		return selectedTables;
	}

	/**
	 * The label text is set only when the tooltip is empty, so a button that has a tooltip shows
	 * just its image.
	 */
	private Button constructExtraFunctionalitiesButton(Composite comp, ExtraFunctionalitiesButtonProperties buttonProperties) {
		Button extraButton = new Button(comp, SWT.NONE);
		extraButton.setImage(buttonProperties.getButtonImage());
		if (buttonProperties.getButtonTooltipText().isEmpty()) {
			extraButton.setText(buttonProperties.getButtonLabel());
		}
		extraButton.setToolTipText(buttonProperties.getButtonTooltipText());
		return extraButton;
	}

	private Composite createComposite(Composite rootComp, int columnCount) {
		
		Composite comp = new Composite(rootComp, SWT.NONE);
		comp.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, false, false, 1, 1));
		// Zero vertical spacing and margin height keep the row as compact as the button row built
		// in createControl.
		GridLayout gl_comp = new GridLayout(columnCount, false);
		gl_comp.verticalSpacing = 0;
		gl_comp.marginHeight = 0;
		
		comp.setLayout(gl_comp);
		return comp;
	}
    
	
    /**
     * Show all versions of the selected tables
     */
    public void showCurrentSelectionVersions(){
    	
    	
		// Does nothing without the version list. Otherwise it gathers the versions of every
		// selected table into one list, skipping non-table elements and tables whose versions are
		// null, and replaces the list's input.
		if(this.listviewerVersion == null){return;}
    	

		List<ITableAdapter> versions = new LinkedList<ITableAdapter>();

		for (Object obj : ((StructuredSelection) SelectTablePage.this.treeViewer.getSelection()).toList()) {
			if(obj instanceof ITableAdapter){
				ITableAdapter table = (ITableAdapter) obj;
				if(table.getVersions() != null)
				versions.addAll(table.getVersions());
			}			
		}
		
		this.listviewerVersion.setInput(versions);
	
	}
    
	
	/**
	 * The TreeSelectionListener.
	 */
	private class TreeSelectionListener implements ISelectionChangedListener {
		
	    /*
	     * @see ISelectionChangedListener#selectionChanged(SelectionChangedEvent)
	     */
	    public void selectionChanged(SelectionChangedEvent event) {
	    	
			// The page is complete as soon as one selected element is a table; containers alone or
			// an empty selection make it incomplete. This also runs when picking a favorite clears
			// the tree selection programmatically.
			boolean isComplete = false;
	    	IStructuredSelection structuredSelection = (IStructuredSelection) event.getSelection();
	    	Iterator<?> iter = structuredSelection.iterator();
	    	while (iter.hasNext()){

	    		if (iter.next() instanceof ITableAdapter) {
	    			isComplete = true;
	    			break;
	    		}

	    	}
	    	SelectTablePage.this.setPageComplete(isComplete);
	    }
	}
	
	/**
	 * The DoubleClickListener.
	 */
	private class DoubleClickListener implements IDoubleClickListener {

		/*
		 * @see IDoubleClickListener#doubleClick(DoubleClickEvent)
		 */
		public void doubleClick(DoubleClickEvent event) {
			// If the wizard can finish inside a WizardDialog, a double-click closes the dialog.
			// Otherwise it toggles the first selected element by one level, so double-clicking a
			// collapsed folder shows only its direct children.
			if (SelectTablePage.this.getWizard().canFinish() 
	        	    && SelectTablePage.this.getWizard().getContainer() instanceof WizardDialog) {
	        	    ((WizardDialog) SelectTablePage.this.getWizard().getContainer()).close();
			} 
			else {
				IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (selection == null || selection.isEmpty()) {
					return;
				}
				
				Object sel = selection.getFirstElement();
				if (SelectTablePage.this.treeViewer.getExpandedState(sel)) {
		            SelectTablePage.this.treeViewer.collapseToLevel(sel, 1); 
				}
				else {
					SelectTablePage.this.treeViewer.expandToLevel(sel, 1);
				}
			}
		}
	}

	
	private Favorite getSelectedFavorite() {
		return this.currentFav;
	}
	
	private static int openError(Shell shell, String title, String message) {
    	// "Ok".split(";") yields a one-element label array, giving a dialog with a single button
    	// that is also the default; the return value is the index of the pressed button.
    	MessageDialog dialog = new MessageDialog(shell, title, null, message, MessageDialog.ERROR, "Ok".split(";"), 0);
        return dialog.open();
    }
	
	
    /**
     * Adds the add and remove favorite items; each is enabled by isFavEnabled with its own item ID
     * when the menu opens.
     */
    private void initFavorites() {

    	MenuItem itemAdd = new MenuItem(this.treeViewer.getTree().getMenu(), SWT.PUSH);
		itemAdd.setText(Messages.selectTablePageMenuItemAddFavourite);
		itemAdd.setID(SelectTablePage.CONTEXT_FAV_ADD);
		
		itemAdd.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				StructuredSelection sel = (StructuredSelection) SelectTablePage.this.treeViewer.getSelection();
				for (Object t : sel.toArray()) {
					if (t instanceof ITableAdapter) {
						ITableAdapter iTable = (ITableAdapter) t;
						// The path is the favorite's identity and the name its display label.
						// Because equality compares only the path, a table already saved, even
						// under an edited name, is not added twice.
						String key = iTable.getPath();
						String value = iTable.getName();
						
						Favorite f = new Favorite(key, value);
						
						if (!SelectTablePage.this.favoritesMap.contains(f)) {
							SelectTablePage.this.favoritesMap.add(f);
						}
						
					}
				}
				// Saving and refreshing happen once after all selected tables have been handled.
				SelectTablePage.this.saveFavorites();
				
				SelectTablePage.this.comboViewerFavorites.refresh(true);
			}
		});

		MenuItem itemRemove = new MenuItem(this.treeViewer.getTree().getMenu(), SWT.PUSH);
		itemRemove.setText(Messages.selectTablePageMenuItemRemoveFavourite);
		itemRemove.setID(SelectTablePage.CONTEXT_FAV_REMOVE);
		itemRemove.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				String key = "";
				String value = "";

				StructuredSelection sel = (StructuredSelection) SelectTablePage.this.treeViewer.getSelection();
				for (Object t : sel.toArray()) {

					if (t instanceof ITableAdapter) {
						ITableAdapter iTable = (ITableAdapter) t;
						key = iTable.getPath();
						value = iTable.getName();
						
						Favorite f = new Favorite(key, value);
						
						// Matching is by path, so a favorite is removed even if its name was
						// edited; the list is saved after each removal.
						if (SelectTablePage.this.favoritesMap.contains(f)) {
							SelectTablePage.this.favoritesMap.remove(f);
							SelectTablePage.this.saveFavorites();
						}
						
						SelectTablePage.this.comboViewerFavorites.refresh(true);
					}
				}
			}
		});

		this.treeViewer.getTree().getMenu().addMenuListener(new ConditionalMenuListener(SelectTablePage.CONTEXT_FAV_REMOVE) {

			@Override
			public boolean isEnabled(int itemID) {
				return isFavEnabled(itemID);				
			}
			
		});
		this.treeViewer.getTree().getMenu().addMenuListener(new ConditionalMenuListener(SelectTablePage.CONTEXT_FAV_ADD) {

			@Override
			public boolean isEnabled(int itemID) {
				return isFavEnabled(itemID);				
			}
			
		});

	}
    

    

	/**
	 * Returns true as soon as one selected table matches: remove needs at least one selected table
	 * that is a favorite, add at least one that is not. With favorite A and plain table B
	 * selected, both items are enabled; an empty or table-free selection disables both.
	 */
	private boolean isFavEnabled(int itemID) {
		boolean result = false;

		ISelection treeViewerSelection = SelectTablePage.this.treeViewer.getSelection();

		if(!treeViewerSelection.isEmpty() && treeViewerSelection instanceof IStructuredSelection) {
			StructuredSelection strucSelection = (StructuredSelection) treeViewerSelection;

			for (Object object : strucSelection.toArray()) {
				 if (object instanceof ITableAdapter) {

					
					 
					ITableAdapter a = (ITableAdapter) object;
					Favorite f = new Favorite(a.getPath(), a.getName());
					
					result |= itemID == SelectTablePage.CONTEXT_FAV_REMOVE && SelectTablePage.this.favoritesMap.contains(f) ||
								itemID == SelectTablePage.CONTEXT_FAV_ADD && !SelectTablePage.this.favoritesMap.contains(f);
					
					if (result) return result;
				}
			}
			return result;
		}else{
			return false;
		}
	}
	
	/**
	 * Replaces the list with entries stored under favKey. The value holds one favorite per line,
	 * separated by the system line separator, each as id, then "<||>", then name; for example
	 * "db/T1<||>T1" becomes Favorite("db/T1", "T1"). The regex escapes the pipes and limit -1
	 * keeps an empty name. It then enables the combo and re-packs the combo and the row around it
	 * so the width fits the names.
	 */
	private void loadFavorites() {
		this.favoritesMap.clear();
		String string = Activator.getDefault().getPreferenceStore().getString(this.favKey);
		if (string != null && !string.isEmpty()) {			
			for (String line : string.split(System.lineSeparator())) {
				String[] split = line.split("<\\|\\|>", -1);
				this.favoritesMap.add(new Favorite(split[0], split[1]));
			}
		}
		this.comboViewerFavorites.getCombo().setEnabled(true);
		this.comboViewerFavorites.getCombo().pack(true);
		this.comboViewerFavorites.getCombo().getParent().getParent().pack(true);
		this.comboViewerFavorites.refresh(true);
	}
	
	/**
	 * Writes the format loadFavorites reads. Every entry, the last included, ends with a line
	 * separator; String.split drops that trailing empty part when loading. An empty list stores an
	 * empty string, which loads as no favorites.
	 */
	private void saveFavorites() {
		String value = "";
		for (Favorite k : this.favoritesMap) {
			value += k.id + "<||>" + k.name + System.lineSeparator();
		}
		Activator.getDefault().getPreferenceStore().putValue(this.favKey, value);
	}
	

	@Override
	public void setVisible(boolean visible) {
		// The connection is opened on every show, so the tree input and favorites are set again
		// whenever the database comes back non-null. Laying out after super.setVisible picks up
		// the version group's visibility change.
		if (visible) {
			this.openConnection();
		}
		super.setVisible(visible);
		this.rootComp.layout(true, true);
	}
	
	@Override
	public void dispose() {
		// The selection is stored before super.dispose, while the tree, version list and combos
		// still exist.
		this.storeSelection();
		super.dispose();
	}
	
	/**
	 * Must be called before the page becomes visible, since openConnection reads these parameters.
	 */
	public void setParams(Map<String, String> data) {
		this.data = data;
	}

	
	/*-----------------------------------------------------------------------------------------------------
	 * 
	 * 
	 * 							 	DATABASE STUFF
	 * 
	 * 
	 ------------------------------------------------------------------------------------------------------*/
	
	private void setDatabase(IDatabaseAdapter database) {
		// A null database is ignored and leaves the page as it was.
		if (database == null) {
			return;
		}

		// The version group exists only with OPEN_VERSION_OPTION and is shown only for databases
		// that support versions.
		if(this.versionGroupGridData != null){
			this.versionGroup.setVisible(database.supportsVersion());
		}
		
		// Providers are installed only on the first call; later calls only change the input. The
		// listener added to the content provider is built for this database, the one passed on
		// that first call.
		if (this.treeViewer.getContentProvider() == null) {
			DatabaseLazyContentProvider contentProvider = new DatabaseLazyContentProvider(this.treeViewer, false);
			contentProvider.addListener(new PrevoiusSelectionContentListener(this.treeViewer, Component.TESTCASEEDITOR, database));
			this.treeViewer.setContentProvider(contentProvider);
			this.treeViewer.setLabelProvider(new DatabaseLabelProvider());
		}
		// favKey must be set before loadFavorites, which reads the favorites stored under that
		// key.
		this.favKey = "Favorites_" + database.getUniqueID();
		this.loadFavorites();
		
			// Setting the input last lets the content provider load the new database's tree.
			this.treeViewer.setInput(database);
		
		
	}

	/**
	 * Opens a connection to the database
	 */
	private void openConnection() {
		IDatabaseAdapter database;
		// On ExtensionException the error is printed and the page stays without a database.
		try {
			database = ConnectionManager.INSTANCE.getDatabase(this.data, 0);
		}
		catch (ExtensionException e) {
			e.printStackTrace();
			return;
		}
		this.setDatabase(database);
		
	}
	

	/**
	 * Equality and hash code use only id, the table path, so two favorites with the same path but
	 * different names are equal; name changes when the user renames a favorite.
	 */
	private static class Favorite {
		
		String id = "";
		String name = "";

		public Favorite(String id, String name) {
			this.id = id;
			this.name = name;
		}

		@Override
		public int hashCode() {
			return this.id.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof Favorite) {
				return this.id.equals(((Favorite) obj).id);
			}
			return false;
		}
		
		@Override
		public String toString() {
			return this.name;
		}

	}

	/**
	 * Adds the copy-URL and open-URL items; each is enabled only when its handler allows the
	 * current tree selection.
	 */
	private void initCopyURLContextMenu() {

		// Copy To Clipboard
		MenuItem item = new MenuItem(this.treeViewer.getTree().getMenu(), SWT.PUSH);
		item.setText(Messages.selectTablePageMenuItemCopyURL);
		item.setID(SelectTablePage.CONTEXT_COPY_URL);
		item.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				CopyUrlHandler.copyURLToClipboard(SelectTablePage.this.treeViewer.getSelection());
			}
		});

		this.treeViewer.getTree().getMenu().addMenuListener(new ConditionalMenuListener(SelectTablePage.CONTEXT_COPY_URL) {

			@Override
			public boolean isEnabled(int itemID) {
				if (itemID == SelectTablePage.CONTEXT_COPY_URL && CopyUrlHandler.isCopyURLAlowed(SelectTablePage.this.treeViewer.getSelection())) {
					return true;
				}
				return false;
			}

		});
		
		// Open URL
		MenuItem itemOpenUrl = new MenuItem(this.treeViewer.getTree().getMenu(), SWT.PUSH);
		itemOpenUrl.setText(Messages.selectTablePageMenuItemOpenURL);
		itemOpenUrl.setID(SelectTablePage.CONTEXT_OPEN_URL);
		itemOpenUrl.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				OpenUrlHandler.openURL(SelectTablePage.this.treeViewer.getSelection());
			}
		});

		this.treeViewer.getTree().getMenu().addMenuListener(new ConditionalMenuListener(SelectTablePage.CONTEXT_OPEN_URL) {

			@Override
			public boolean isEnabled(int itemID) {
				if (itemID == SelectTablePage.CONTEXT_OPEN_URL && OpenUrlHandler.isOpenURLAllowed(SelectTablePage.this.treeViewer.getSelection())) {
					return true;
				}
				return false;
			}

		});
	}
	
	/**
	 * Each instance guards one item ID: when the menu opens it sets that item's enabled state from
	 * isEnabled and leaves every other item alone. Several instances are registered on the same
	 * menu, one per item.
	 */
	private abstract class ConditionalMenuListener implements MenuListener {
        private int itemID = -1;

        public ConditionalMenuListener(int itemId) {
            this.itemID = itemId;
        }

        public abstract boolean isEnabled(int itemId);

        public void menuHidden(MenuEvent e) {
        	

        }

        public void menuShown(MenuEvent e) {
            Menu menu = (Menu) e.widget;
            for (MenuItem item : menu.getItems()) {
                if (this.itemID == item.getID()) {
                    item.setEnabled(this.isEnabled(item.getID()));
                }
            }
        }
    }
	
	
	/**
	 * Looks only at the first selected element; returns null for an empty selection or when that
	 * element is not shareable.
	 */
	private ISharedEditableAdapter getSelectedShareable(){
		ISharedEditableAdapter result = null;
		ISelection s = this.treeViewer.getSelection();
		if(s instanceof StructuredSelection){
			StructuredSelection sel = (StructuredSelection) s;
			if(sel.getFirstElement() instanceof ISharedEditableAdapter){
				result = (ISharedEditableAdapter) sel.getFirstElement();
			}
		}
		
		return result;
	}
	
	/**
	 * Returns the first selected element if it is a container, or the parent of a selected table,
	 * cast to a container; otherwise null.
	 */
	private IContainerAdapter getSelectedContainer(){
		IContainerAdapter result = null;
		ISelection s = this.treeViewer.getSelection();
		if(s instanceof StructuredSelection){
			StructuredSelection sel = (StructuredSelection) s;
			if(sel.getFirstElement() instanceof IContainerAdapter){
				result = (IContainerAdapter) sel.getFirstElement();
			}else if(sel.getFirstElement() instanceof ITableAdapter) {
				result = (IContainerAdapter) ((ITableAdapter)sel.getFirstElement()).getParent();
			}
		}
		
		return result;
	}
	
/**
 * Returns silently when no container is selected or the dialog is not confirmed with OK. The table
 * is created in the container of the current selection and recorded as the previous selection for
 * the TESTCASEEDITOR component. Every extension checked in the dialog then receives the new table,
 * and only that container's subtree is refreshed. On ConnectionException the error is printed and
 * the tree is not refreshed.
 */
private void createNewTable(){
	
	IContainerAdapter container = this.getSelectedContainer();
	if(container == null)
		return;
	
	CreateNewTableDialog tableNameInputDialog = new CreateNewTableDialog(this.getShell(), ExtraFunctionalitiesFactory.getButtonProperties());
	
	if(tableNameInputDialog.open() != Window.OK){
		return;
	}
	
String name = tableNameInputDialog.getNewTableName();
	
	try {
		
			final ITableAdapter newTable = container.getDatabase().createTable(this.getSelectedContainer(), name);
			PrevoiusSelectionContentListener.savePrevSelection(Component.TESTCASEEDITOR, newTable);
			
			//handle checked extra functionalities 
			for(ExtraFunctionalitiesButtonProperties selectedButtonProperties : tableNameInputDialog.getAllCheckedButtonProperties()){
				ExtraFunctionalitiesFactory.getHandler(selectedButtonProperties).handleCheckboxSelectionEvent(newTable);
			}
			
			this.treeViewer.refresh(container);
		}
	catch (ConnectionException e1) {
		e1.printStackTrace();
	}
	
}


/**
 * Holds the preselected default until storeSelection replaces it with the combo's choice, and can
 * be null when no default bit was set.
 */
public OpenMode getOpenMode(){
	return this.openMode;
}

}
