package imgtag.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.tag.img.Activator;
import com.zalnono.testona.tag.img.ImgTagUtils;
import com.zalnono.testona.tag.img.tag.Lexer;
import com.zalnono.testona.tag.img.tag.PathToken;
import com.zalnono.testona.util.ITestonaExportSource;

import imgtag.ImgTag;
import imgtag.ImgtagFactory;
import imgtag.ImgtagPackage;
import imgtag.UriPath;

import java.io.IOException;
import java.io.StringReader;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class ImgTagImpl extends TagImpl implements ImgTag {

  public static final String NEWLINE = System.getProperty("line.separator");
  private final static String PATH_KEY = "path";
  private final static char[] KEY_CHARS = new char[] {';','\\','[',']'};

  /**
   * The cached value of the '{@link #getPaths() <em>Paths</em>}' containment reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getPaths()
   * @generated
   * @ordered
   */
  protected EList<UriPath> paths;

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ImgTagImpl() {
    super();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ImgtagPackage.Literals.IMG_TAG;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EList<UriPath> getPaths() {
    if (paths == null) {
      paths = new EObjectContainmentEList<UriPath>(UriPath.class, this, ImgtagPackage.IMG_TAG__PATHS);
    }
    return paths;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
    switch (featureID) {
      case ImgtagPackage.IMG_TAG__PATHS:
        return ((InternalEList)getPaths()).basicRemove(otherEnd, msgs);
    }
    return super.eInverseRemove(otherEnd, featureID, msgs);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case ImgtagPackage.IMG_TAG__PATHS:
        return getPaths();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @SuppressWarnings("unchecked")
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case ImgtagPackage.IMG_TAG__PATHS:
        getPaths().clear();
        getPaths().addAll((Collection<? extends UriPath>)newValue);
        return;
    }
    super.eSet(featureID, newValue);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eUnset(int featureID) {
    switch (featureID) {
      case ImgtagPackage.IMG_TAG__PATHS:
        getPaths().clear();
        return;
    }
    super.eUnset(featureID);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public boolean eIsSet(int featureID) {
    switch (featureID) {
      case ImgtagPackage.IMG_TAG__PATHS:
        return paths != null && !paths.isEmpty();
    }
    return super.eIsSet(featureID);
  }

  
  /********************************************************************************
   * 
   * Methods
   * 
   ********************************************************************************/

  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#showInContextMenu()
   */
  public boolean showInContextMenu() {
    return true;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#showInTagManagerGui()
   */
  public boolean showInTagManagerGui() {
    return true;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#isExtendable()
   */
  public boolean isExtendable() {
    return false;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#hasOwnPropertyTab()
   */
  public boolean hasOwnPropertyTab() {
    return true;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#getPropertySectionClass()
   */
  public String getPropertySectionClass() {
    return "com.zalnono.testona.tag.img.sheet.ImgTagPropertySection";
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#getContributorId()
   */
  public String getContributorId() {
    return Activator.PLUGIN_ID;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#getTagType()
   */
  public String getTagType() {
    return ImgTag.TAG_TYPE;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#serialize()
   */
  public HashMap<String, String> serialize() {
    HashMap<String, String> result = new HashMap<String, String>();
    
    StringBuilder sb = new StringBuilder();
    for (UriPath path : getPaths()) {
      sb.append('[');
      sb.append(path.getAbsolutePath() == null ? "" : ImgTagUtils.escape(path.getAbsolutePath(), KEY_CHARS));
      sb.append(';');
      sb.append(path.getRelativePath() == null ? "" : path.getRelativePath()); // TODO: escape necessary?
      sb.append(']');
    }
    result.put(this.PATH_KEY, sb.toString());
    
    return result;
  }
  
  /*
   * (non-Javadoc)
   * 
   * @see com.zalnono.testona.Tag#unserialize(java.util.Map)
   */
  public Tag unserialize(Map<String, String> attributes) {
    
    String pathString = attributes.get(this.PATH_KEY);
    if (pathString.isEmpty())
      return this;
    if (paths == null) this.getPaths();
    Lexer lexer = new Lexer(new StringReader(pathString));
    PathToken token;
    try {
      while ((token = lexer.yylex()) != null) {
        UriPath uriPath = ImgtagFactory.eINSTANCE.createUriPath();
        uriPath.setAbsolutePath(token.absPath);
        uriPath.setRelativePath(token.relPath);
        paths.add(uriPath);
      }
    } catch (IOException e) {
    }
    
    return this;
  }
  
  @Override
  public Object getAdapter(Class adapter) {
    if (adapter == ITestonaExportSource.class)
      return new ImgTagExportSource();
    else
      return super.getAdapter(adapter);
  }
  
  /********************************************************************************
   * 
   * Inner Classes
   * 
   ********************************************************************************/
  /**
   * 
   * The <code>ImgTagExportSource</code> class extracts the text data from this
   * tag to be exported to other applications.
   */
  public class ImgTagExportSource implements ITestonaExportSource {
  
    public String getStringRepresentation() {
      StringBuffer sb = new StringBuffer();
      for (int i=0; i<getPaths().size(); i++) {
        UriPath path = getPaths().get(i);
        sb.append(path.getAbsolutePath() == null ? "" : path.getAbsolutePath());
        if (i+1 < getPaths().size()) sb.append(NEWLINE);
      }
      return sb.toString();
    }
    
  }

} //ImgTagImpl
