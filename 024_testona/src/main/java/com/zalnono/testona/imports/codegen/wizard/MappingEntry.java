package com.zalnono.testona.imports.codegen.wizard;

import com.zalnono.testona.TreeItem;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.textualtag.TextualTag;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A "node" in the mapping process
 */
public class MappingEntry implements Serializable {
    private static final long serialVersionUID = 1L;

    private TreeItem TestonaTreeItem;
    private CustomTagWrapper TestonaCodeTag; //This may be null, if the Testona xml entity does not have a tag of the "Code" type!
    private ClassWithCode XMLClass;
    
    private List<MappingEntry> children;
    private MappingEntry parent;

    public MappingEntry(TreeItem cteClass, ClassWithCode xmlClass, MappingEntry parent){
        this.TestonaTreeItem = cteClass;
        // cteClass must not be null. The cast assumes any "Code" tag is a CustomTagWrapper.
        this.TestonaCodeTag = (CustomTagWrapper) this.TestonaTreeItem.getTagByType("Code");
        
        this.XMLClass = xmlClass;
        
        // Setting the parent does not add this entry to the parent's children; callers use
        // addChild for that.
        this.parent = parent;
    }
    
    public MappingEntry(){
        this.TestonaTreeItem = null;
        this.TestonaCodeTag = null;
        
        this.XMLClass = null;
        
        this.parent = null;
    }

    @Override
    public String toString(){
        // Both the tree item and the XML class must be set, so entries from the no-argument
        // constructor fail here.
        return String.format("MappingEntry[ %s <- %s]", this.TestonaTreeItem.getName(), this.XMLClass.getClassName());
    }
    
    public List<MappingEntry> getChildren(){
        // Until a child is added, this returns a new empty list each time, so adding to it changes
        // nothing; after that, it returns the live list.
        if(this.children == null)
            return new ArrayList<MappingEntry>();
        else
            return this.children;
    }
    public void addChild(MappingEntry child){
        if(this.children == null){
            this.children = new ArrayList<MappingEntry>();
        }
        
        this.children.add(child);
    }
    public MappingEntry getParent(){
        return parent;
    }

    /**
     * Accesses the CTE-Class import code as currently known by the underlying Testona Tree Item class.
     * @return The import code as known by the underlying Testona tree item class.
     */
    public String getCurrentCodeFromTestonaClass() {
        // Entries without a "Code" tag return an empty string.
        if(this.TestonaCodeTag != null)
            return ((TextualTag)this.TestonaCodeTag.getDataTag()).getTextContent();
        else
            return "";
    }

    public TreeItem getTestonaTreeItem(){
        return this.TestonaTreeItem;
    }
    
    public CustomTagWrapper getTestonaCodeTag(){
        return this.TestonaCodeTag;
    }
    
    public ClassWithCode getXMLClass(){
        return this.XMLClass;
    }

    public void setXMLClass(ClassWithCode value) {
        this.XMLClass = value;
    }
}
