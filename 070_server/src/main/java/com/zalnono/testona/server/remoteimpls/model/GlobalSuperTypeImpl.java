/*
 * Exposes a model element's name, id, tags and marks to remote clients. Reads run inside a
 * Dispatcher and changes inside a CommandDispatcher that carries a label and the element. Model
 * objects go back to the client as remote stubs made by TestonaRemoteFactory, and ModelCache maps
 * a stub the client passes in back to its model object. Custom tags sit on the element as
 * CustomTagWrapper entries, but clients only ever see the inner data tag. So adding goes through
 * createTag and the TagManager, and removal maps the inner tag back to its wrapper.
 */
package com.zalnono.testona.server.remoteimpls.model;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.attributestag.AttributesTag;
import com.zalnono.testona.attributestag.AttributestagFactory;
import com.zalnono.testona.customtagwrapper.CustomTagWrapper;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.remoteclient.model.IGlobalSuperType;
import com.zalnono.testona.remoteclient.model.tags.IAttributes;
import com.zalnono.testona.remoteclient.model.tags.IAttributesTag;
import com.zalnono.testona.remoteclient.model.tags.ICustomTag;
import com.zalnono.testona.remoteclient.model.tags.IDescription;
import com.zalnono.testona.remoteclient.model.tags.ITag;
import com.zalnono.testona.remoteclient.model.tags.ITextualTag;
import com.zalnono.testona.remoteclient.model.testitems.IMark;
import com.zalnono.testona.server.remoteimpls.factory.ModelCache;
import com.zalnono.testona.server.remoteimpls.factory.TestonaRemoteFactory;
import com.zalnono.testona.server.util.CommandDispatcher;
import com.zalnono.testona.server.util.Dispatcher;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.textualtag.TextualTag;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.EditorHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.emf.common.util.EList;

public abstract class GlobalSuperTypeImpl extends RemoteModelElement implements IGlobalSuperType {

  private static final long serialVersionUID = 6781073299489689831L;
  
  /**
   * Names the two kinds of custom tag the add methods ask createTag for.
   */
  private static enum CustomTagType {
    TextualTag,
    AttributesTag
  }
  
  protected GlobalSuperTypeImpl(GlobalSuperType globalSuperType) throws RemoteException {
    super(globalSuperType);
    // Checked only when assertions are enabled, and only after the superclass has already stored
    // the element.
    assert globalSuperType != null;
  }
  
  public String getName() throws RemoteException {
    Dispatcher d = new Dispatcher() {
      protected Object doRun() throws Exception {
        return getModelElement().getName();
      }
    };
    return (String)(d.run());
  }
  
  public void setName(final String name) throws RemoteException {
    // The label names the change for the CommandDispatcher; name must be final so the anonymous
    // subclass can capture it.
    CommandDispatcher d = new CommandDispatcher("Set Name", this.getModelElement()) {
      protected Object doExecute() throws Exception {
        getModelElement().setName(name);
        return null;
      }
    };    
    d.execute();  
  } 
  
  public List<ICustomTag> getCustomTags() throws RemoteException {
    Dispatcher d = new Dispatcher() {
      @SuppressWarnings("unchecked")
      protected Object doRun() throws Exception {
        List<ITag> result = new ArrayList<ITag>();
        for (Tag modelTag : getModelElement().getTags()) {
          // A tag counts only if it is shown in the tag manager GUI and is a CustomTagWrapper; the
          // wrapper itself is skipped and its inner data tag is what gets converted to a stub.
          if (modelTag.showInTagManagerGui() && modelTag instanceof CustomTagWrapper) {
            Tag innerTag = ((CustomTagWrapper)modelTag).getDataTag();
            ITag tag = (ITag)TestonaRemoteFactory.createRemoteModelElement(innerTag);
            result.add(tag);
          }
        }
        return result;
      }
    };
    // Raw cast, because the list is built as List<ITag> while the signature promises ICustomTag;
    // the elements are whatever the factory made from the inner tags.
    return (List)d.run();
  }
  
  /**
   * The tag type must be one of the TagManager's available tags, or createTag throws. Returns
   * null when the created tag does not hold a TextualTag.
   */
  public ITextualTag addCustomTextualTag(final String tagType, final String value) throws RemoteException {
    CommandDispatcher d = new CommandDispatcher("Add " + tagType, this.getModelElement()) {
      protected Object doExecute() throws Exception {
        // The single value is packed as a one-entry map under the key textcontent, the same map
        // shape createTag hands to the data tag's unserialize.
        Map<String, String> content = Collections.singletonMap("textcontent", value); 
        Tag newTag = createTag(tagType, content, getModelElement(), CustomTagType.TextualTag);
        ITag result = null;
        // createTag has already added the wrapper by this point, so a wrapper holding some other
        // data tag stays on the element even though null is returned.
        if (newTag instanceof CustomTagWrapper && ((CustomTagWrapper)newTag).getDataTag() instanceof TextualTag) {
          result = (ITag)TestonaRemoteFactory.createRemoteModelElement(((CustomTagWrapper)newTag).getDataTag());
        }
        return result;
      }
    };      
    return (ITextualTag) d.execute();    
  }

  /**
   * As with textual tags, the type must be registered with the TagManager. Returns null when the
   * created tag does not hold an AttributesTag.
   */
  public IAttributesTag addCustomAttributesTag(final String tagType, final Map<String, String> content) throws RemoteException {
    CommandDispatcher d = new CommandDispatcher("Add " + tagType, this.getModelElement()) {
      protected Object doExecute() throws Exception {
        // content is passed unchanged to the new data tag's unserialize, so its keys must be ones
        // that tag understands.
        Tag newTag = createTag(tagType, content, getModelElement(), CustomTagType.AttributesTag);
        ITag result = null;
        if (newTag instanceof CustomTagWrapper && ((CustomTagWrapper)newTag).getDataTag() instanceof AttributesTag) {
          result = (ITag)TestonaRemoteFactory.createRemoteModelElement(((CustomTagWrapper)newTag).getDataTag());
        }
        return result;
      }
    };      
    return (IAttributesTag) d.execute();    
  }

  public boolean removeCustomTag(final ICustomTag tag) throws RemoteException {
    // The stub is resolved in a separate read first so the command label can name the tag type; an
    // unknown stub returns false and no command runs.
    Dispatcher lookup = new Dispatcher() {
      protected Object doRun() throws Exception {
        return (Tag)ModelCache.getModelForStub(tag);
      }
    };
    Tag modelTag = (Tag)lookup.run();
    if (modelTag != null) {
      String tagName = modelTag.getTagType();    
      CommandDispatcher removal = new CommandDispatcher("Remove " + tagName, this.getModelElement()) {
        protected Object doExecute() throws Exception {
          // Looked up again inside the command, then swapped for its wrapper, because the
          // element's tag list holds wrappers rather than inner tags; if no wrapper matches, the
          // inner tag itself goes to removeTag.
          Tag modelElement = (Tag)ModelCache.getModelForStub(tag);
          for (Tag elementTag : getModelElement().getTags()) {
            if (elementTag instanceof CustomTagWrapper && ((CustomTagWrapper)elementTag).getDataTag() == modelElement) {
              modelElement = elementTag;
              break;
            }
          }
          return getModelElement().removeTag(modelElement);
        }
      };
      return (Boolean) removal.execute();    
    }
    return false;
  }
  
  @SuppressWarnings("unchecked")
  protected List<IMark> getMarks(GlobalSuperType globalSuperType) throws RemoteException {
    List<IMark> result = new ArrayList<IMark>();
    EList list = null; 
    if (globalSuperType instanceof TestCase) {
      list = ((TestCase)globalSuperType).getMarks(); 
    } else if (globalSuperType instanceof TestStep) {
      list = ((TestStep)globalSuperType).getMarks(); 
    }
    for (Iterator iterator = list.iterator(); iterator.hasNext();) {
      Mark mark = (Mark) iterator.next();
      IMark remoteMark = (IMark) TestonaRemoteFactory.createRemoteModelElement(mark);
      result.add(remoteMark);
    }
    return result;
  }

  public int getId() throws RemoteException {
    Dispatcher d = new Dispatcher() {
      protected Object doRun() throws Exception {
        return getModelElement().getId();
      }
    };
    // The Integer returned by the Dispatcher is unboxed here.
    return (Integer) d.run();
  }
  
  /**
   * Returns the first open editor whose TestonaObject equals the root object of this element, or
   * null when no such editor is open.
   */
  protected ITestonaEditor getContainingEditor() {
    TestonaObject cteObj = ModelHelper.getTestonaObject(this.getModelElement());
    for (ITestonaEditor e : EditorHelper.getAllOpenTestonaEditors()) {
      if (e.getTestonaObject().equals(cteObj)) {
        return e;
      }      
    } 
    return null; 
  }
  
  /**
   * Accepts tagType only if it exactly equals one of the TagManager's available names, compared
   * case-sensitively. For example, with available tags [Priority], the tag type priority throws. A
   * CustomTagWrapper is filled from content and added to this element. Any other kind of new tag
   * adds nothing and yields null.
   */
  private Tag createTag(String tagType, Map<String, String> content, GlobalSuperType modelElement, CustomTagType customTagType) throws Exception {
    TestonaObject cteObj = ModelHelper.getTestonaObject(modelElement);
    TagManagerTag tagManagerTag = (TagManagerTag)cteObj.getTagByType("TagManager");
    boolean found = false;
    for (String availableTag : tagManagerTag.getAvailableTags()) {
      if (availableTag.equals(tagType)) {
        found = true;
        break;
      }
    }
    if (!found) {
      throw new Exception("The specified tag type does not exist.");
    }
    Tag newTag = tagManagerTag.getNewTagForName(tagType);          
    if (newTag instanceof CustomTagWrapper) {
      CustomTagWrapper ctw = (CustomTagWrapper)newTag;          
      ctw.getDataTag().unserialize(content);
      this.getModelElement().addTag(ctw);        
      return newTag;
    }
    return null;
  }

  /**
   * Narrows the stored EObject to GlobalSuperType, the type the constructor accepted.
   */
  public GlobalSuperType getModelElement() {
    return (GlobalSuperType) super.getModelElement();
  }
  
  public IAttributes getAttributes() throws RemoteException {
    Dispatcher d = new Dispatcher() {
      protected Object doRun() throws Exception {
        IAttributes remoteTag = null;
        // The Attributes tag is found by its type name; null is returned when the element has
        // none.
        AttributesTag modelTag = (AttributesTag)getModelElement().getTagByType("Attributes");
        if (modelTag != null) {
          remoteTag = (IAttributes)TestonaRemoteFactory.createRemoteModelElement(modelTag);
        }
        return remoteTag;
      }
    };
    return (IAttributes)d.run();
  }

  public IAttributes createAttributes() throws RemoteException {
    CommandDispatcher d = new CommandDispatcher("Create Attributes Tag", this.getModelElement()) {
      protected Object doExecute() throws Exception {
        IAttributes remoteTag = null;
        AttributesTag modelTag = (AttributesTag)getModelElement().getTagByType("Attributes");
        // Creates a tag only when none exists; if one is already present nothing changes and null
        // is returned, not the existing tag.
        if (modelTag == null) {
          modelTag = AttributestagFactory.eINSTANCE.createAttributesTag();
          getModelElement().addTag(modelTag);
          remoteTag = (IAttributes)TestonaRemoteFactory.createRemoteModelElement(modelTag);
        }
        return remoteTag;
      }
    };
    return (IAttributes)d.execute();
  }
  
  public boolean removeAttributes() throws RemoteException {
    CommandDispatcher d = new CommandDispatcher("Remove Attributes Tag", this.getModelElement()) {
      protected Object doExecute() throws Exception {
        boolean result = false;
        AttributesTag modelTag = (AttributesTag)getModelElement().getTagByType("Attributes");
        // With no Attributes tag present, false is returned and nothing is removed.
        if (modelTag != null) {
          result = getModelElement().removeTag(modelTag);
        }
        return result;
      }
    };
    return (Boolean)d.execute();
  }

  public IDescription getDescription() throws RemoteException {
    Dispatcher d = new Dispatcher() {
      protected Object doRun() throws Exception {
        // The Description tag is read as a TextualTag by type name; null when the element has
        // none.
        TextualTag modelTag = (TextualTag)getModelElement().getTagByType("Description");
        IDescription remoteTag = null;
        if (modelTag != null) {
          remoteTag = (IDescription) TestonaRemoteFactory.createRemoteModelElement(modelTag);
        }
        return remoteTag;
      }
    };
    return (IDescription) d.run();
  }
  
}
