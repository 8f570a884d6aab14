/*
 * Builds the second import wizard page, which pairs each item of the active editor's project tree
 * with a class read from the import file. The result appears in a four-column tree table above two
 * read-only boxes that show the old and new code of the selected row. refresh() turns the project
 * tree into a parallel tree of MappingEntry objects, fills in default pairings according to page
 * one's import option, and hands them to the viewer. Edits in the third column go through
 * MappingEditingSupport. createControl must run before refresh(), because refresh uses the viewer
 * and editing support that createControl creates. getMappingEntries() later collects the entries
 * that were paired.
 */
package com.zalnono.testona.imports.codegen.wizard;

import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.export.codegen.Activator;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.utils.EditorHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.CellLabelProvider;
import org.eclipse.jface.viewers.ColumnLabelProvider;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationEvent;
import org.eclipse.jface.viewers.ColumnViewerEditorActivationListener;
import org.eclipse.jface.viewers.ColumnViewerEditorDeactivationEvent;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.TreeViewerColumn;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.PlatformUI;

public class CodeGenImportWizardPageTwo extends WizardPage {
	private Text xmlCodeText;
	private Text testonaCodeText;
	private Composite textComp;
	protected Label topLabel;
	protected Label bottomLabel;
	protected Label tagSelectionLabel;
	private TreeViewer treeViewer;
    /**
     * Source of the import class list and of the import option that decides the default pairings.
     */
    CodeGenImportWizardPage pageOne;

	/**
	 * Classes read from the import file; replaced on each refresh and shared with the editing
	 * support.
	 */
	private ArrayList<ClassWithCode> xmlClassList;
	ITestonaEditor editor;

	MappingEditingSupport mappingEditingSupport;
	private static final String defaultDescription = "Map the Code-Tags from the import " +
            "file to Classes and Classifications of the current TESTONA Project.";
    private static final String HELP_RESOURCE = "/com.zalnono.testona.help.english/";


    protected CodeGenImportWizardPageTwo(String pageName, CodeGenImportWizardPage page) {
		super(pageName);
		setTitle("Code Generation Specification Import Wizard");
        setDescription(defaultDescription);

        this.pageOne = page;
        this.editor = EditorHelper.getActiveTestonaEditor();
        // This first copy of the list is replaced by refresh(), which reads it again from page one
        // and passes it on to the editing support.
        this.xmlClassList = pageOne.getXmlClassList();
	}
	
	
	private TreeViewer createTreeTableViewer(Composite parent, String title) {
		org.eclipse.swt.widgets.Group group = new org.eclipse.swt.widgets.Group(parent, SWT.NONE);
	    group.setLayout(GridLayoutFactory.fillDefaults().margins(5,5).numColumns(4).create());

	    GridData gd_group = GridDataFactory.fillDefaults().grab(true, true).create();
	    gd_group.heightHint = 80;
	    group.setLayoutData(gd_group);
	    group.setText(title);
	    
	    TreeViewer treeViewer = new TreeViewer(group, SWT.BORDER | SWT.FULL_SELECTION);
	    
	    Tree tree = treeViewer.getTree();	
	    GridData gd_table = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
	    gd_table.heightHint = 150;
	    tree.setLayoutData(gd_table);	
	    tree.setLinesVisible(true);
	    tree.setHeaderVisible(true);
	    // Rows come from MappingEntry children and are labelled by TableLabelProvider; the columns
	    // themselves are added later by createTreeColumns.
	    treeViewer.setLabelProvider(new TableLabelProvider());

	    treeViewer.setContentProvider(new SpecTreeContentProvider());
	    
	    return treeViewer;
	}

	/**
	 * Walks MappingEntry children and parents; any other object counts as a leaf with no parent.
	 */
	static class SpecTreeContentProvider implements ITreeContentProvider {
		public Object[] getChildren(Object element) {
			if (element instanceof MappingEntry) {
				return ((MappingEntry) element).getChildren().toArray();
			}
			return new Object[0];
		}

		public Object getParent(Object element) {
			if (element instanceof MappingEntry) {
				return ((MappingEntry) element).getParent();
			}
			return null;
		}

		public boolean hasChildren(Object element) {
			Object[] children = getChildren(element);
			return (children == null) ? false : children.length > 0;
		}

		// Table methods
		public Object[] getElements(Object inputElement) {
			// Top-level rows are the children of the input entry, so the hidden input entry
			// created in refresh() is never shown itself.
			return getChildren(inputElement);
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
	}
	
	static class TableLabelProvider implements ITableLabelProvider {
		/**
		 * Icons are cached by path, so each is created at most once per provider; at most three
		 * paths are used.
		 */
		private final Map<String, Image> images = new HashMap<String, Image>();

		public void addListener(ILabelProviderListener listener) {
			// Do nothing.
		}

		/**
		 * SWT images hold system resources, so every cached one is disposed here when the viewer
		 * drops the provider.
		 */
		public void dispose() {
			for (Image image : images.values()) {
				image.dispose();
			}
			images.clear();
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
			// Do nothing.
		}

		public Image getColumnImage(Object element, int columnIndex) {
			// Only the first column gets an icon, chosen by the type of the project item; anything
			// that is neither a class nor a classification gets the composition icon.
			if(columnIndex > 0) {
				return null;
			} else {
				MappingEntry entry = (MappingEntry) element;
				TreeItem testonaItem = entry.getTestonaTreeItem();
				String iconPath;
				if(testonaItem instanceof TestonaClass) {
					iconPath = "/icons/cteClassNew.gif";
				} else if(testonaItem instanceof  TestonaClassification) {
					iconPath = "/icons/cteClassificationNew.gif";
				} else {
					iconPath = "/icons/cteCompositionNew.gif";
				}
			    Image image = images.get(iconPath);
			    if(image == null) {
			        ImageDescriptor imgDesc = Activator.imageDescriptorFromPlugin("com.zalnono.testona.export.codegen", iconPath);
			        image = imgDesc.createImage();
			        images.put(iconPath, image);
			    }
			    return image;
			}

		}

		public String getColumnText(Object element, int columnIndex) {
			MappingEntry entry = (MappingEntry) element;
			// Indices follow the column order in createTreeColumns: outline name, current code,
			// chosen import class, and the code that would be imported.
			switch (columnIndex) {
			case 0:
				return entry.getTestonaTreeItem().getName();
			case 1:
				return entry.getCurrentCodeFromTestonaClass();
			case 2:
				return entry.getXMLClass().getClassName();
			case 3:
				return entry.getXMLClass().getCode();
			default:
				return "";
			}
		}
	}
	
	
	// -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=
	// le Creation stuff
	// -=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=-=


    protected void checkPageComplete() {
        // validatePage returns true in every case, so the page is always complete; the call mainly
        // resets the message text.
        setPageComplete(validatePage());
    }

	/**
	 * Adds the four columns in the order that TableLabelProvider's indices expect; only the third
	 * is a TreeViewerColumn, so it is the only one with editing support and its own label
	 * provider.
	 */
	private void createTreeColumns(TreeViewer viewer, MappingEditingSupport mappingEditingSupport,
                                   CellLabelProvider importClassLabelProvider) {
		// Columns go on the tree of the field treeViewer, so createTreeTable assigns that field
		// before calling this.
		Tree tree = treeViewer.getTree();
	    TreeColumn column1 = new TreeColumn(tree, SWT.LEFT);
	    column1.setText("Project Outline");
	    column1.setWidth(200);
		
	    TreeColumn column2 = new TreeColumn(tree, SWT.CENTER);
	    column2.setText("Current Code Tag");
	    column2.setWidth(200);
		
	    TreeViewerColumn importClassColumnViewer = new TreeViewerColumn(viewer, SWT.NONE);
	    TreeColumn importClassColumn = importClassColumnViewer.getColumn();
	    importClassColumn.setWidth(200);
	    importClassColumn.setText("Import Code from Class");
	    // Edits in this column go through MappingEditingSupport, which decides per row whether
	    // editing is allowed.
	    importClassColumnViewer.setEditingSupport(mappingEditingSupport);
	    importClassColumnViewer.setLabelProvider(importClassLabelProvider);
	
		TreeColumn column4 = new TreeColumn(tree, SWT.CENTER);
		column4.setText("new Code Tag");
		column4.setWidth(200);
	}
	
	public void performHelp() {
        if(HELP_RESOURCE != null && !HELP_RESOURCE.isEmpty()) {
            // Opens the bundled help resource through the workbench help system.
            PlatformUI.getWorkbench().getHelpSystem().displayHelpResource(HELP_RESOURCE);
        }
	}
	

	public void createControl(Composite parent) {	
		
		// SashForm orders its panes by creation order, so the tree table must be created before
		// the code boxes to sit in the upper pane.
		SashForm sashForm = new SashForm(parent, SWT.VERTICAL);
	    sashForm.setSashWidth(4);
	    sashForm.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_GRAY));
	   
	    setControl(sashForm);
		        	
		createTreeTable(sashForm);

        createTextAreaForCode(sashForm);

		// Gives both panes equal height; the array length must match the number of panes created
		// above, or SWT rejects it.
		sashForm.setWeights(new int[] { 1, 1 });
		
	    // Sets the initial message before any data is loaded.
	    checkPageComplete();
	}


    private void createTextAreaForCode(Composite mainComposite) {
        textComp = new Composite(mainComposite, SWT.SINGLE);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        textComp.setLayoutData(gridData);

        // Two equal-width columns hold the current tag box on the left and the new tag box on the
        // right.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 2;
        gridLayout.makeColumnsEqualWidth = true;
        textComp.setLayout(gridLayout);

        testonaCodeText = createTextGroup(textComp, "Current Code Tag");
        xmlCodeText = createTextGroup(textComp, "New Code Tag");

        textComp.setVisible(true);
    }


    private Text createTextGroup(Composite parent, String caption) {
        Group textGroup = new Group(parent, SWT.SINGLE);
        textGroup.setText(caption);

        GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        gridData.heightHint = 120;
        textGroup.setLayoutData(gridData);

        textGroup.setVisible(true);
        textGroup.setEnabled(true);
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 1;
        textGroup.setLayout(gridLayout);

        // Not editable by the user; refreshCodeBox is the only writer. Scrollbars keep long code
        // readable.
        Text text = new Text(textGroup, SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI);
        gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
        text.setLayoutData(gridData);
        text.setEditable(false);
        text.setVisible(true);
        text.setBackground(Display.getCurrent().getSystemColor(SWT.COLOR_WHITE));

        return text;
    }


    private void createTreeTable(Composite parent){



        // A StackLayout shows only its topControl; treeComposite is set as that control below,
        // otherwise nothing would appear.
        StackLayout sl_tablesComposite = new StackLayout();

	    Composite tablesComposite = new Composite(parent, SWT.NONE);
	    tablesComposite.setLayout(sl_tablesComposite);
	    
	    GridData gridData = new GridData(SWT.FILL, SWT.FILL, true, true, 1, 1);
	    gridData.heightHint = 185;
	    tablesComposite.setLayoutData(gridData);
        
	        
		// Supplies the text of the editable column, the same class name that TableLabelProvider
		// gives for column 2.
		ColumnLabelProvider importClassLabelProvider = new ColumnLabelProvider() {
		    public String getText(Object element) {
			    MappingEntry entry = (MappingEntry) element;
		    	return entry.getXMLClass().getClassName();
			}
		};
			
		Composite treeComposite = new Composite(tablesComposite, SWT.NONE);
		treeComposite.setLayout(GridLayoutFactory.fillDefaults().create());
				
		treeViewer = createTreeTableViewer(treeComposite, "Class <- Code Tag");
	    
	    // Created with the class list known at construction; refresh() swaps in the current list
	    // via setAvailableNames.
	    mappingEditingSupport = new MappingEditingSupport(treeViewer, xmlClassList);
	    
	    createTreeColumns(treeViewer, mappingEditingSupport, importClassLabelProvider);
	    sl_tablesComposite.topControl = treeComposite;
	    
	    treeViewer.getColumnViewerEditor().addEditorActivationListener(new ColumnViewerEditorActivationListener() {
    	    @Override
    	    public void beforeEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {};
    	    
    	    @Override
    	    public void beforeEditorActivated(ColumnViewerEditorActivationEvent event) {};
    	    
    	    @Override
    	    public void afterEditorDeactivated(ColumnViewerEditorDeactivationEvent event) {
    	        // After a combo edit ends, the tree, code boxes and message are brought up to
    	        // date, unless page one reports it is disposed, in which case the widgets are left
    	        // alone.
    	        if (!pageOne.isDisposed()) {
    	            treeViewer.refresh();
                    refreshCodeBox();
                    checkPageComplete();
                }
    	    };
    	    
    	    @Override
    	    public void afterEditorActivated(ColumnViewerEditorActivationEvent event) {};
    	});

        treeViewer.addSelectionChangedListener(new ISelectionChangedListener() {
            @Override
            public void selectionChanged(SelectionChangedEvent event) {
                refreshCodeBox();
            }
        });
	}

    private void refreshCodeBox() {
        // Only the first selected row is shown; when no MappingEntry is selected, both boxes are
        // cleared.
        IStructuredSelection sel = (IStructuredSelection) treeViewer.getSelection();
        Object selObj = sel.getFirstElement();
        if(selObj instanceof MappingEntry) {
            testonaCodeText.setText(((MappingEntry) selObj).getCurrentCodeFromTestonaClass());
            xmlCodeText.setText(((MappingEntry) selObj).getXMLClass().getCode());
        } else {
            xmlCodeText.setText("");
            testonaCodeText.setText("");
        }
    }

    private boolean validatePage() {
		boolean valid = true;
		setErrorMessage(null);
		setMessage(defaultDescription);
		// With fewer than two import classes nothing is editable, because
		// MappingEditingSupport.canEdit needs more than one, so the page only prompts to finish.
		if(xmlClassList.size() < 2) {
			setMessage("Click finish to execute the import.");
		}
		return valid;
	}


    public void refresh() {
        
        // Rebuilds the whole mapping from the current project tree and page one's data, dropping
        // any earlier manual choices.
        xmlClassList = pageOne.getXmlClassList();
        mappingEditingSupport.setAvailableNames(xmlClassList);

        final TestonaTree tTree = editor.getTestonaObject().getTree();
        // Invisible input entry; getElements shows its children, and getMappingEntries and
        // updateDefaultMapping read its first child as the root.
        MappingEntry inputEntry = new MappingEntry();

        MappingEntry rootEntry = createTreeMappingStructure(tTree.getRootNode(), inputEntry);
        // Defaults are applied before the root is attached; the recursion starts at the root, so
        // the input entry itself is never mapped.
        updateDefaultMappingOnEntries(rootEntry);

        inputEntry.addChild(rootEntry);

        treeViewer.setInput(inputEntry);
        treeViewer.expandAll();
        treeViewer.refresh();
        checkPageComplete();
    }

    private MappingEntry createTreeMappingStructure(TreeItem treeItem, MappingEntry parent) {

        // Mirrors the project tree depth first: each item gets an entry with a blank class, linked
        // to its parent and holding its children in the item's order. For example, a root with two
        // classifications gives a root entry with two unmapped child entries.
        MappingEntry entry = new MappingEntry(treeItem, new ClassWithCode("", "", ""), parent);

        for(TreeItem child : treeItem.getChildren()) {
            entry.addChild(createTreeMappingStructure(child, entry));
        }
        return entry;
    }

    public List<MappingEntry> getMappingEntries() {
        ArrayList<MappingEntry> validEntries = new ArrayList<MappingEntry>();
        
        // Before refresh() has set an input there is nothing to collect, so an empty list is
        // returned.
        if(treeViewer.getInput() == null) {
            return validEntries;
        }
        
        // The input entry holds a single child, the project root added by refresh().
        MappingEntry root = ((MappingEntry)treeViewer.getInput()).getChildren().get(0);
        addValidEntriesToList(root, validEntries);
        return validEntries;
    }


    private void addValidEntriesToList(MappingEntry entry, ArrayList<MappingEntry> validEntries) {
        // Entries whose class ID is empty were never paired and are left out; the walk still
        // visits their children, so paired items below an unpaired parent are kept.
        if(!entry.getXMLClass().getID().equals("")) {
            validEntries.add(entry);
        }

        for(MappingEntry child : entry.getChildren()) {
            addValidEntriesToList(child, validEntries);
        }
    }


    public void updateDefaultMapping() {
        // Needs an input set by refresh(). Unlike refresh, it keeps the existing entries and any
        // manual choice the option does not override.
        MappingEntry root = ((MappingEntry)treeViewer.getInput()).getChildren().get(0);
        updateDefaultMappingOnEntries(root);
        treeViewer.refresh();
    }

    private void updateDefaultMappingOnEntries(MappingEntry entry) {
        ClassWithCode current;
        TreeItem item = entry.getTestonaTreeItem();

        // The option "only selected Tags" clears every pairing. Otherwise a class or
        // classification gets the first import class named like the item, either when the option
        // is "all existing relevant Tags" or when it is "only missing/corrupt Tags" and the item
        // has no current code. For example, with the latter option, a classification "Speed" with
        // empty code is paired with an import class "Speed"; if it already has code, it is left as
        // is. With no name match, or any other option, the entry keeps its class.
        if(pageOne.getImportOption().equals("only selected Tags")) {
            entry.setXMLClass(new ClassWithCode("", "", ""));
        } else if((item instanceof TestonaComposition) == false &&
                (pageOne.getImportOption().equals("all existing relevant Tags")||(pageOne.getImportOption().equals("only missing/corrupt Tags")) &&
                entry.getCurrentCodeFromTestonaClass().equals("") )) {
            for(Iterator iterator = xmlClassList.iterator(); iterator.hasNext();){
                current = (ClassWithCode)iterator.next();
                if(current.getClassName().equals(entry.getTestonaTreeItem().getName())) {
                    entry.setXMLClass(current);
                    break;
                }
            }
        }

        // Children are processed whatever happened to the parent, so the option applies to the
        // whole subtree.
        for(MappingEntry child : entry.getChildren()) {
            updateDefaultMappingOnEntries(child);
        }
    }
}
