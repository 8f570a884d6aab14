/*
 * Builds an Eclipse page whose left sash half is a filtered tree of combined elements and whose
 * right half holds feature comparison tabs, with toolbar and context-menu actions that hand the
 * viewer and synchronizer to synchronize actions. Tab contents are created once from extension
 * registrations into a map keyed by feature name, and a tab is opened only for a feature that has
 * an entry there. A single-element selection drives the tabs: reflection over both sides'
 * annotated getters gives the feature list, the open tabs are reconciled to it, and the visible
 * tab is fed the two values and their diff details. Three show flags, toggled from the toolbar,
 * feed a viewer filter. refresh reapplies that filter while keeping the expansion, the visible tab
 * and the enablement of the bulk actions in step.
 */
package com.zalnono.synchronization.view.presentation;

import com.zalnono.shared.logging.Logger;
import com.zalnono.synchronization.Activator;
import com.zalnono.synchronization.model.DiffDetails;
import com.zalnono.synchronization.model.Element;
import com.zalnono.synchronization.model.FeatureGetter;
import com.zalnono.synchronization.synchronizer.ElementDiff;
import com.zalnono.synchronization.synchronizer.SynchronizationException;
import com.zalnono.synchronization.synchronizer.Synchronizer;
import com.zalnono.synchronization.util.ElementHelper;
import com.zalnono.synchronization.view.actions.CheckoutAllAction;
import com.zalnono.synchronization.view.actions.CommitAllAction;
import com.zalnono.synchronization.view.actions.SynchronizeAction;
import com.zalnono.synchronization.view.model.CombinedElement;
import com.zalnono.synchronization.view.model.CombinedElementLabelProvider;
import com.zalnono.synchronization.view.model.CombinedElementTreeContentProvider;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionPoint;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ViewForm;
import org.eclipse.swt.events.KeyAdapter;
import org.eclipse.swt.events.KeyEvent;
import org.eclipse.swt.events.MouseAdapter;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.Page;

/**
 * The SynchronizationPage is the page which represents the main visual
 * feedback to the user. It shows the compare operation of model elements
 * in a tree view and a set of detail views for the single model features.
 * The combined element tree gets its data from the given
 * content provider, while the feature comparison tabs are read from the extpt.
 */
public class SynchronizationPage extends Page {

	/**
	 * Constant representing the ID of the popup menu for the {@link CombinedElement}
	 * {@link TreeViewer}.
	 */
	private static final String POPUP_MENU_ID =
			"com.zalnono.synchronization.PopupMenu"; //$NON-NLS-1$

	// ===============================================================
	// Extension points
	// ===============================================================

	// The extension point id for the feature comparison tab
	// extensions
	private static final String EXTPT_FEATURE_COMPARE_TAB_CONTENT =
			"featureCompareTabContent";

	// The feature id attribute name of the feature comparison tab extension point
	private static final String ATT_FEATURE_NAME = "featureName";
	// The local name attribute name of the feature comparison tab extension point
	private static final String ATT_LOCAL_NAME = "localName";
	// The remote name attribute name of the feature comparison tab extension point
	private static final String ATT_REMOTE_NAME = "remoteName";
	// The first column name attribute name of the feature comparison tab extension point
	private static final String ATT_FIRST_COLUMN_NAME = "firstColumn";
	// The second column name attribute name of the feature comparison tab extension point
	private static final String ATT_SECOND_COLUMN_NAME = "secondColumn";
	// The class name attribute name of the feature comparison tab extension point
	private static final String ATT_CLASS = "class";

	/**
	 * Maps a feature name, as given by the extension's feature name attribute, to its tab content;
	 * tab titles are these keys, which lets updateSelectedTab find the content from the selected
	 * tab's text.
	 */
	private Map<String, FeatureCompareTabContent> compareTabRegistry;

	// Controls
	private SashForm control;
	/**
	 * Tree of combined elements; its selection drives the feature pane, and it is the viewer
	 * passed to every synchronize action.
	 */
	private TreeViewer combinedElementViewer;

	/**
	 * Created lazily by the selection listener on its first event, so it is null until then;
	 * refresh and getSelectedTabItem check for that.
	 */
	private CTabFolder featureTabFolder;
	/**
	 * Parent of the tab folder inside the right-hand view form; it is laid out again after the
	 * tabs change.
	 */
	private Composite featuresComp;

	/**
	 * Both are given from outside: the provider fills the tree and the synchronizer is handed to
	 * every synchronize and bulk action.
	 */
	private CombinedElementTreeContentProvider combinedElementTreeContentProvider;
	private Synchronizer synchronizer;

	/**
	 * Context-menu actions; fillContextMenu picks among these four by the composed change state of
	 * the selection.
	 */
	private Action commitAction;
	private Action checkoutAction;
	private Action commitInverseAction;
	private Action checkoutInverseAction;
	private Action collapseAllAction;
	private Action expandAllAction;
	private Action toggleComparePaneAction;
	private Action showSynchronizedItemsAction;
	private Action showLocalItemsAction;
	private Action showRemoteItemsAction;
	private CheckoutAllAction checkoutAllAction;
	private CommitAllAction commitAllAction;

	/**
	 * Read by ElementStateViewerFilter on each refresh; their start values match the checked
	 * states given to the three show actions in createActions.
	 */
	private boolean showSynchronizedItems;
	private boolean showLocalItems;
	private boolean showRemoteItems;

	/**
	 * Left sash child holding the tree and its local toolbar; the compare-pane toggle maximizes it
	 * to hide the feature pane.
	 */
	private ViewForm treeViewerForm;

	/**
	 * Disposes the page and all registered feature compare tab contents.
	 */
	@Override
	public void dispose() {
		// The superclass is disposed first, then each registered tab content, including contents
		// whose tab was never opened.
		super.dispose();

		for( final FeatureCompareTabContent content : compareTabRegistry.values() ) {
			content.dispose();
		}
	}

	/**
	 * Only stores the shared provider and synchronizer and sets the flags; no widgets exist until
	 * createControl. Synchronized elements start hidden, local and remote ones shown.
	 */
	public SynchronizationPage(
			CombinedElementTreeContentProvider combinedElementTreeContentProvider,
			Synchronizer synchronizer ) {

		this.combinedElementTreeContentProvider = combinedElementTreeContentProvider;
		this.synchronizer = synchronizer;

		compareTabRegistry = new HashMap<>();

		showSynchronizedItems = false;
		showLocalItems = true;
		showRemoteItems = true;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.part.IPage#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public void createControl( final Composite parent ) {

		// The sash's first child becomes the tree pane and its second the feature pane.
		control = new SashForm( parent, SWT.NONE );
		control.setSashWidth( 2 );

		treeViewerForm = new ViewForm( control, SWT.NONE );
		treeViewerForm.setLayout( GridLayoutFactory.fillDefaults().spacing( 0, 0 )
				.create() );

		// SWT.MULTI lets several rows be selected; fillContextMenu composes their states, and the
		// feature tab is cleared for such a selection.
		combinedElementViewer = new TreeViewer( treeViewerForm, SWT.MULTI | SWT.BORDER );
		final Tree tree = combinedElementViewer.getTree();
		tree.setHeaderVisible( false );
		treeViewerForm.setContent( combinedElementViewer.getControl() );

		// The tree's own toolbar sits in the view form's top-left slot; it gets its actions only
		// at the end of this method, after createActions has built them.
		final ToolBar toolBar =
				new ToolBar( treeViewerForm, SWT.FLAT
						| SWT.RIGHT );
		final ToolBarManager manager = new ToolBarManager( toolBar );
		treeViewerForm.setTopLeft( toolBar );

		final ViewForm featureViewForm = new ViewForm( control, SWT.NONE );
		featureViewForm.setLayout( GridLayoutFactory.swtDefaults().spacing( 0, 0 )
				.create() );

		featuresComp = new Composite( featureViewForm, SWT.NONE );
		featuresComp.setLayout( GridLayoutFactory.fillDefaults().create() );
		featureViewForm.setContent( featuresComp );

		final CLabel featureCompareLabel = new CLabel( featureViewForm, SWT.NONE );
		featureViewForm.setTopLeft( featureCompareLabel );
		featureCompareLabel.setText( "Feature Compare" );

		combinedElementViewer.setContentProvider( combinedElementTreeContentProvider );
		combinedElementViewer.setLabelProvider( new CombinedElementLabelProvider() );

		// Fill the combinedElementViewer with initial data
		combinedElementViewer.setInput( "" ); //$NON-NLS-1$

		// The filter is consulted on every refresh and hides rows whose change state none of the
		// three show flags admits.
		combinedElementViewer.addFilter( new ElementStateViewerFilter() );

		// Gives the tree pane and the feature pane equal width.
		control.setWeights( new int[] { 1, 1 } );

		// get feature - related information from extension points
		readExtensionPoints();

		// The tab registry is filled just before, because selections open tabs only for registered
		// features.
		addListeners();

		hookContextMenu();

		// Runs before createActions, so refresh's null check skips the bulk-action enablement here
		// and those actions keep the disabled state createActions gives them until the next
		// refresh.
		refresh();

		createActions();

		initializeToolBar();

		manager.add( expandAllAction );
		manager.add( collapseAllAction );
		manager.add( new Separator() );

		manager.add( showSynchronizedItemsAction );
		manager.add( showRemoteItemsAction );
		manager.add( showLocalItemsAction );
		manager.add( new Separator() );

		manager.add( checkoutAllAction );
		manager.add( commitAllAction );

		// Forces the toolbar to rebuild its items now that all actions are added.
		manager.update( true );
	}

	private void hookContextMenu() {
		final MenuManager menuMgr = new MenuManager( "#PopupMenu" ); //$NON-NLS-1$
		// The menu is emptied before every showing, so fillContextMenu rebuilds it from the
		// current selection each time.
		menuMgr.setRemoveAllWhenShown( true );
		menuMgr.addMenuListener( new IMenuListener() {
			public void menuAboutToShow( IMenuManager manager ) {
				fillContextMenu( manager );
			}
		} );
		final Menu menu = menuMgr.createContextMenu( this.combinedElementViewer.getControl() );
		this.combinedElementViewer.getControl().setMenu( menu );
		// Registering under POPUP_MENU_ID lets other plug-ins contribute items to this menu, with
		// the viewer supplying the selection they act on.
		getSite().registerContextMenu( POPUP_MENU_ID, menuMgr, this.combinedElementViewer );
	}

	/**
	 * Folds one element's state into the running state of a selection: NO_CHANGES adopts the new
	 * state, CHANGED stays, and local-only meeting remote-only or changed (or the reverse) becomes
	 * CHANGED; every other pair keeps the previous state. For example LOCAL_ONLY then REMOTE_ONLY
	 * gives CHANGED, while REMOTE_ONLY then NO_CHANGES stays REMOTE_ONLY.
	 */
	private ElementHelper.CombinedElementState composeState( ElementHelper.CombinedElementState previousState, ElementHelper.CombinedElementState newState ) {
		if( previousState == ElementHelper.CombinedElementState.NO_CHANGES ) {
			return newState;
		} else if( previousState == ElementHelper.CombinedElementState.CHANGED ) {
			return previousState;
		} else if( previousState == ElementHelper.CombinedElementState.LOCAL_ONLY &&
				( newState == ElementHelper.CombinedElementState.REMOTE_ONLY ||
				  newState == ElementHelper.CombinedElementState.CHANGED ) ) {
			return ElementHelper.CombinedElementState.CHANGED;
		} else if( previousState == ElementHelper.CombinedElementState.REMOTE_ONLY &&
				( newState == ElementHelper.CombinedElementState.LOCAL_ONLY ||
				  newState == ElementHelper.CombinedElementState.CHANGED ) ) {
			return ElementHelper.CombinedElementState.CHANGED;
		}
		return previousState;
	}

	private void fillContextMenu( IMenuManager manager ) {
		// The cast to CombinedElement in the loop assumes every tree item is one.
		final IStructuredSelection selection = ( IStructuredSelection ) this.combinedElementViewer.getSelection();
		if( !selection.isEmpty() ) {
			// Starting from NO_CHANGES means the first element's state is taken as it is; if the
			// whole selection stays NO_CHANGES no case matches and the menu stays empty.
			ElementHelper.CombinedElementState composedState = ElementHelper.CombinedElementState.NO_CHANGES;
			for( Object object : selection.toList() ) {
				final CombinedElement element = ( CombinedElement ) object;
				composedState = composeState( composedState, ElementHelper.getCombinedElementChangeState( element ) );
			}
			switch( composedState ) {
				case CHANGED:
					// A single changed element gets all four actions only when at least one direct
					// child has a change of its own; a leaf, or an element whose children are all
					// unchanged, gets just commit and checkout. A multi-selection that composed to
					// CHANGED always gets all four.
					boolean needsAllActions = false;
					if( selection.size() == 1 ) {
						final CombinedElement combinedElement = ( CombinedElement ) selection.getFirstElement();
						final List<CombinedElement> children = combinedElement.getChildren();
						if( !children.isEmpty() ) {
							boolean hasChangedChildren = false;
							for( CombinedElement child : children ) {
								final ElementHelper.CombinedElementState state = ElementHelper.getCombinedElementChangeState( child );
								hasChangedChildren |= !( state == ElementHelper.CombinedElementState.NO_CHANGES );
							}
							if( hasChangedChildren ) {
								needsAllActions = true;
							}
						}
					} else {
						needsAllActions = true;
					}
					if( needsAllActions ) {
						manager.add( checkoutAction );
						manager.add( checkoutInverseAction );
						manager.add( new Separator() );
						manager.add( commitAction );
						manager.add( commitInverseAction );
					} else {
						manager.add( commitAction );
						manager.add( new Separator() );
						manager.add( checkoutAction );
					}
					break;
				// Local-only content can be committed, or removed with the inverse action labelled
				// as deleting local changes.
				case LOCAL_ONLY:
					manager.add( commitAction );
					manager.add( new Separator() );
					manager.add( commitInverseAction );
					break;
				// Remote-only content can be checked out, or removed with the inverse action
				// labelled as deleting remote changes.
				case REMOTE_ONLY:
					manager.add( checkoutAction );
					manager.add( new Separator() );
					manager.add( checkoutInverseAction );
					break;
			}
		}
	}

	private void addListeners() {
		combinedElementViewer.addSelectionChangedListener( new UpdateOnSelectListener() );
		// A click on empty tree area clears the selection, which fires the selection listener and
		// so clears the feature tab.
		combinedElementViewer.getTree().addMouseListener( new MouseAdapter() {
			public void mouseDown( final MouseEvent e ) {
				final TreeItem item = combinedElementViewer.getTree().getItem( new Point( e.x, e.y ) );
				if( item == null ) {
					combinedElementViewer.setSelection( new StructuredSelection() );
				}
			}
		} );
		combinedElementViewer.getTree().addKeyListener( new KeyAdapter() {
			public void keyPressed( final KeyEvent e ) {
				// Tree.selectAll sends no selection event, so the viewer's selection is set back
				// onto itself to notify the selection listener.
				if( ( e.stateMask & SWT.CTRL ) != 0 && e.keyCode == 'a' ) {
					combinedElementViewer.getTree().selectAll();
					combinedElementViewer.setSelection( combinedElementViewer.getSelection() );
				}
			}
		} );
	}

	/**
	 * Returns a new list of tab titles in folder order, which updateTabList is free to shrink.
	 */
	private List<String> getTabNames() {
		final List<String> tabNames = new ArrayList<>();
		for( final CTabItem tabItem : featureTabFolder.getItems() ) {
			tabNames.add( tabItem.getText() );
		}
		return tabNames;
	}

	/**
	 * Reconciles the open tabs with the wanted feature names: names already open are struck from
	 * the leftover list, new names get a tab, and whatever is left over is closed. For example
	 * with tabs [a, b] and features [b, c], tab c is added, tab a is removed and b keeps its
	 * control.
	 */
	private void updateTabList( final List<String> features ) {

		final List<String> existingTabs = getTabNames();

		for( final String feature : features ) {
			if( existingTabs.contains( feature ) ) {
				existingTabs.remove( feature );
			} else {
				addTab( feature );
			}
		}

		for( final String tab : existingTabs ) {
			removeTab( tab );
		}
	}

	/**
	 * Every tab whose title matches is closed. The control is fetched before the item is disposed,
	 * since a disposed item can no longer be asked for it, and it is then disposed too.
	 */
	private void removeTab( final String featureName ) {
		for( final CTabItem tabItem : featureTabFolder.getItems() ) {
			if( tabItem.getText().equals( featureName ) ) {
				final Control tabControl = tabItem.getControl();
				tabItem.dispose();
				tabControl.dispose();
			}
		}
	}

	/**
	 * A feature with no registered content gets no tab. Otherwise the content builds its widgets
	 * into a new fill-layout composite that becomes the tab's control; the content object is
	 * reused, so closing and reopening a tab calls its createControl again.
	 */
	private void addTab( final String featureName ) {
		final FeatureCompareTabContent tabContent =
				compareTabRegistry.get( featureName );
		if( tabContent != null ) {
			final CTabItem item = new CTabItem( featureTabFolder, SWT.NONE );
			item.setText( featureName );
			final Composite tabContentParent = new Composite( featureTabFolder, SWT.NONE );
			tabContentParent.setLayout( new FillLayout() );
			tabContent.createControl( tabContentParent );
			item.setControl( tabContentParent );
		}
	}

	/**
	 * Fills only the visible tab. A null element clears it with three nulls; otherwise each side's
	 * feature value is read only if that side exists, so a one-sided element passes null for the
	 * other, and the diff details are null when the map has no entry for this feature.
	 */
	private void updateSelectedTab( final CombinedElement element ) {

		// Get the selected tab
		final CTabItem selectedTab = getSelectedTabItem();
		if( selectedTab == null ) {
			return;
		}

		// Get the content bound to the tab
		final String feature = selectedTab.getText();
		// Every tab title was a registry key when addTab created the tab, and the registry is
		// written only in readExtensionPoints, so the lookup finds content.
		final FeatureCompareTabContent tabContent = compareTabRegistry.get( feature );

		if( element == null ) {
			tabContent.update( null, null, null );
			return;
		}

		final ElementDiff elementDiff = element.getElementDiff();
		final Element localElement = elementDiff.getLocalElement();
		final Element remoteElement = elementDiff.getRemoteElement();
		final Map<String, DiffDetails> diffDetails = elementDiff.getDifferingFeatures();
		Object localValue = null;
		Object remoteValue = null;
		try {
			if( localElement != null ) {
				localValue = ElementHelper.getFeatureValue( feature, localElement );
			}
			if( remoteElement != null ) {
				remoteValue = ElementHelper.getFeatureValue( feature, remoteElement );
			}
			tabContent.update( localValue, remoteValue, diffDetails.get( feature ) );
		} catch( SynchronizationException e ) {
			Logger.error( e );
		}
	}

	/**
	 * Returns null when the folder is missing or has no tabs; otherwise, if no tab is selected
	 * yet, the first one is selected so there is always a tab to fill.
	 */
	private CTabItem getSelectedTabItem() {
		if( ( featureTabFolder == null ||
			  featureTabFolder.getItems() == null || featureTabFolder.getItems().length < 1 ) ) {
			return null;
		}
		if( featureTabFolder.getSelection() == null ) {
			featureTabFolder.setSelection( 0 );
		}
		return featureTabFolder.getSelection();
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.part.IPage#getControl()
	 */
	public Control getControl() {
		return control;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see org.eclipse.ui.part.IPage#setFocus()
	 */
	public void setFocus() {
		// let some other component request focus
	}

	/**
	 * Builds every page action. Toolbar placement happens in createControl and initializeToolBar,
	 * and the context menu picks from the four synchronize actions.
	 */
	private void createActions() {
		toggleComparePaneAction =
				new Action( "Toggle Comparative Table Visibility", //$NON-NLS-1$
						Activator
								.getImageDescriptor( "/icons/elcl16/syncpane_co.gif" ) ) { //$NON-NLS-1$
					public void run() {
						// A checked toggle means the feature pane is visible. Maximizing the tree
						// hides that pane, and restoring it calls refresh so the tab catches up
						// with the current selection.
						if( control.getMaximizedControl() == null ) {
							control.setMaximizedControl( treeViewerForm );
							setChecked( false );
						} else {
							control.setMaximizedControl( null );
							refresh();
							setChecked( true );
						}
					}
				};
		toggleComparePaneAction.setChecked( true );

		// The four synchronize actions share the viewer and synchronizer and differ only in their
		// type; the inverse kinds reuse the opposite direction's icon.
		commitAction =
				new SynchronizeAction( "Commit", //$NON-NLS-1$
						Activator.getImageDescriptor( "/icons/elcl16/checkin_action.gif" ), //$NON-NLS-1$
						combinedElementViewer, synchronizer, SynchronizeAction.SynchronizeType.COMMIT );

		checkoutAction =
				new SynchronizeAction( "Checkout", //$NON-NLS-1$
						Activator.getImageDescriptor( "/icons/elcl16/checkout_action.gif" ), //$NON-NLS-1$
						combinedElementViewer, synchronizer, SynchronizeAction.SynchronizeType.CHECKOUT );

		commitInverseAction =
				new SynchronizeAction( "Delete Local Changes", //$NON-NLS-1$
						Activator.getImageDescriptor( "/icons/elcl16/checkout_action.gif" ), //$NON-NLS-1$
						combinedElementViewer, synchronizer, SynchronizeAction.SynchronizeType.COMMIT_INVERSE );

		checkoutInverseAction =
				new SynchronizeAction( "Delete Remote Changes", //$NON-NLS-1$
						Activator.getImageDescriptor( "/icons/elcl16/checkin_action.gif" ), //$NON-NLS-1$
						combinedElementViewer, synchronizer, SynchronizeAction.SynchronizeType.CHECKOUT_INVERSE );

		collapseAllAction =
				new Action( "Collapse All", Activator //$NON-NLS-1$
						.getImageDescriptor( "/icons/elcl16/collapseall.gif" ) ) { //$NON-NLS-1$
					public void run() {
						// Redraw is suspended so that collapsing, like expanding below, many nodes
						// paints once.
						combinedElementViewer.getControl().setRedraw( false );

						combinedElementViewer.collapseAll();

						combinedElementViewer.getControl().setRedraw( true );
					}
				};

		expandAllAction =
				new Action( "Expand All", Activator //$NON-NLS-1$
						.getImageDescriptor( "/icons/elcl16/expandall.gif" ) ) { //$NON-NLS-1$
					public void run() {
						combinedElementViewer.getControl().setRedraw( false );

						combinedElementViewer.expandAll();

						combinedElementViewer.getControl().setRedraw( true );
					}
				};

		showSynchronizedItemsAction =
				new Action( "Show Synchronized Elements", //$NON-NLS-1$
						Activator
								.getImageDescriptor( "/icons/obj16/remote_entry_tbl.gif" ) ) { //$NON-NLS-1$
					@Override
					public void run() {
						// Each show action copies its new checked state into its flag and
						// refreshes so the filter is applied again.
						showSynchronizedItems = isChecked();
						refresh();
					}
				};

		showRemoteItemsAction =
				new Action( "Show Remote Elements", //$NON-NLS-1$
						Activator
								.getImageDescriptor( "/icons/elcl16/catchup_rls.gif" ) ) { //$NON-NLS-1$
					@Override
					public void run() {
						showRemoteItems = isChecked();
						refresh();
					}
				};

		showLocalItemsAction =
				new Action( "Show Local Elements", //$NON-NLS-1$
						Activator
								.getImageDescriptor( "/icons/elcl16/release_rls.gif" ) ) { //$NON-NLS-1$
					@Override
					public void run() {
						showLocalItems = isChecked();
						refresh();
					}
				};
		// These checked states match the flags set in the constructor.
		showSynchronizedItemsAction.setChecked( false );
		showLocalItemsAction.setChecked( true );
		showRemoteItemsAction.setChecked( true );

		commitAllAction =
				new CommitAllAction( "Commit All", //$NON-NLS-1$
						Activator.getImageDescriptor( "/icons/commitAll.gif" ), //$NON-NLS-1$
						combinedElementViewer, synchronizer );
		// The bulk actions start disabled; each later refresh enables them when the tree has
		// top-level items and disables them otherwise.
		commitAllAction.setEnabled( false );

		checkoutAllAction =
				new CheckoutAllAction( "Checkout All", //$NON-NLS-1$
						Activator.getImageDescriptor( "/icons/checkoutAll.gif" ), //$NON-NLS-1$
						combinedElementViewer, synchronizer );
		checkoutAllAction.setEnabled( false );
	}

	// ===============================================================
	// Extension points
	// ===============================================================
	// Read out and analyze all featureCompareTabContent extension info
	//
	private void readExtensionPoints() {
		// The extension point is looked up under this bundle's symbolic name as its namespace.
		final IExtensionPoint point =
				Platform.getExtensionRegistry().getExtensionPoint(
						Activator.getContext().getBundle().getSymbolicName(),
						EXTPT_FEATURE_COMPARE_TAB_CONTENT );
		final IConfigurationElement[] extensions = point.getConfigurationElements();
		for( final IConfigurationElement e : extensions ) {
			try {
				// retrieve extension info
				final Object o = e.createExecutableExtension( ATT_CLASS );
				if( o instanceof FeatureCompareTabContent ) {
					final FeatureCompareTabContent tabContent = ( FeatureCompareTabContent ) o;
					final String featureName = e.getAttribute( ATT_FEATURE_NAME );
					final String localName = e.getAttribute( ATT_LOCAL_NAME );
					final String remoteName = e.getAttribute( ATT_REMOTE_NAME );
					final String firstColumnName = e.getAttribute( ATT_FIRST_COLUMN_NAME );
					final String secondColumnName = e.getAttribute( ATT_SECOND_COLUMN_NAME );

					// The naming attributes are optional; only those present are passed on, so the
					// content keeps its own values for the rest.
					if( localName != null ) {
						tabContent.setLocalName( localName );
					}
					if( remoteName != null ) {
						tabContent.setRemoteName( remoteName );
					}
					if( firstColumnName != null ) {
						tabContent.setFirstColumnName( firstColumnName );
					}
					if( secondColumnName != null ) {
						tabContent.setSecondColumnName( secondColumnName );
					}
					// If a feature name is registered twice, HashMap.put keeps the later content
					// in place of the earlier one.
					compareTabRegistry.put( featureName, tabContent );
				} else {
					// An object of the wrong type is logged with its class and not registered.
					Logger.error( EXTPT_FEATURE_COMPARE_TAB_CONTENT
							+ " extension " //$NON-NLS-1$
							+ e.getName()
							+ " has invalid class type: " //$NON-NLS-1$
							+ o.getClass() );
				}
			} catch( final CoreException exception ) {
				Logger.error( exception );
			}
		}

	} // End of readExtensionPoints()

	/**
	 * Initializes the toolbar
	 */
	private void initializeToolBar() {
		// The compare-pane toggle goes on the view's shared toolbar, unlike the tree actions,
		// which sit on the tree's local toolbar.
		final IToolBarManager toolbarManager = getSite().getActionBars().getToolBarManager();

		toolbarManager.add( toggleComparePaneAction );
	}

	/**
	 * Refreshes the tree, the selected feature tab and the enablement of the
	 * commit all and checkout all actions.
	 */
	public void refresh() {
		// save expanded tree paths to not lose them when refreshing table
		final TreePath[] expandedTreePaths = combinedElementViewer.getExpandedTreePaths();
		combinedElementViewer.refresh();
		combinedElementViewer.setExpandedTreePaths( expandedTreePaths );

		// if having a selected row, also the detail view is updated
		final IStructuredSelection selection =
				( IStructuredSelection ) combinedElementViewer.getSelection();
		// The folder exists only after the first selection event. Zero or several selected rows
		// clear the tab, and exactly one fills it.
		if( this.featureTabFolder != null ) {
			if( selection.isEmpty() || selection.size() > 1 ) {
				updateSelectedTab( null );
			} else {
				updateSelectedTab( ( CombinedElement ) selection.getFirstElement() );
			}
		}

		boolean enable = false; // enablement of the commit all and checkout all actions
		// The bulk actions are enabled only while at least one top-level item survives the filter.
		if( this.combinedElementViewer.getTree() != null ) {
			// tree contains items
			enable = this.combinedElementViewer.getTree().getItems().length != 0;
		}
		// commitAllAction is still null during createControl's first refresh; both bulk actions
		// are created together, so one check covers them.
		if( commitAllAction != null ) {
			commitAllAction.setEnabled( enable );
			checkoutAllAction.setEnabled( enable );
		}
	}

	/**
	 * Shows an element if any enabled flag admits its state: the synchronized flag admits
	 * NO_CHANGES, the local flag LOCAL_ONLY, the remote flag REMOTE_ONLY, and each of the three
	 * admits CHANGED. With the default flags false, true and true, only NO_CHANGES rows are
	 * hidden, and a hidden row hides its subtree with it.
	 */
	private class ElementStateViewerFilter extends ViewerFilter {

		@Override
		public boolean select(
				final Viewer viewer, final Object parentElement, final Object element ) {
			final ElementHelper.CombinedElementState state =
					ElementHelper.getCombinedElementChangeState( ( CombinedElement ) element );
			if( showSynchronizedItems ) {
				if( state == ElementHelper.CombinedElementState.NO_CHANGES ||
					state == ElementHelper.CombinedElementState.CHANGED ) {
					return true;
				}
			}

			if( showLocalItems ) {
				if( state == ElementHelper.CombinedElementState.LOCAL_ONLY ||
					state == ElementHelper.CombinedElementState.CHANGED ) {
					return true;
				}
			}

			if( showRemoteItems ) {
				if( state == ElementHelper.CombinedElementState.REMOTE_ONLY ||
					state == ElementHelper.CombinedElementState.CHANGED ) {
					return true;
				}
			}

			return false;
		}
	}

	/**
	 * Drives the feature pane from the tree selection. For a single selected element, its feature
	 * names are gathered by reflection, the tabs reconciled and the visible tab filled. An empty
	 * or multiple selection only clears the visible tab.
	 */
	private final class UpdateOnSelectListener implements ISelectionChangedListener {
		public void selectionChanged( SelectionChangedEvent event ) {

			IStructuredSelection selection =
					( IStructuredSelection ) event.getSelection();

			// The folder is made on the first selection event, and the sash weights are set again
			// to 1:1 once it exists.
			if( featureTabFolder == null ) {
				featureTabFolder = new CTabFolder( featuresComp, SWT.NONE );
				GridData gd =
						GridDataFactory.fillDefaults().grab( true, true ).create();
				featureTabFolder.setLayoutData( gd );
				int[] weights = { 1, 1 };
				control.setWeights( weights );
			}

			if( !selection.isEmpty() && selection.size() <= 1 ) {

				final CombinedElement element = ( CombinedElement ) selection.getFirstElement();
				final Element localElement = element.getElementDiff().getLocalElement();
				final Element remoteElement =
						element.getElementDiff().getRemoteElement();

				// Public methods of both element classes, inherited ones included as getMethods
				// returns them, are gathered; a set keeps one copy of a method seen on both sides
				// when both are the same class.
				final Set<Method> methods = new HashSet<>();

				if( localElement != null ) {
					methods.addAll( Arrays.asList( localElement.getClass()
							.getMethods() ) );
				}

				if( remoteElement != null ) {
					methods.addAll( Arrays.asList( remoteElement.getClass()
							.getMethods() ) );
				}

				final List<String> features = new ArrayList<>();
				for( final Method method : methods ) {
					// Only getters marked with FeatureGetter count as features; the tab title is
					// the name ElementHelper derives from the method and its annotation.
					if( method.isAnnotationPresent( FeatureGetter.class ) ) {
						final FeatureGetter getterAnnotation =
								method.getAnnotation( FeatureGetter.class );
						final String featureName =
								ElementHelper.getFeatureName( method, getterAnnotation );
						features.add( featureName );
					}
				}

				updateTabList( features );
				// The composite is laid out again so that added or removed tabs show.
				featuresComp.layout();
				// Runs after the tab list is updated, so the tab it fills is the one selected now,
				// which may be a newly first tab.
				updateSelectedTab( element );
			} else {
				updateSelectedTab( null );
			}
		}
	}
}
