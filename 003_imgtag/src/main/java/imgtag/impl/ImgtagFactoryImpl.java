package imgtag.impl;

import imgtag.ImgTag;
import imgtag.ImgtagFactory;
import imgtag.ImgtagPackage;
import imgtag.UriPath;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ImgtagFactoryImpl extends EFactoryImpl implements ImgtagFactory {

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public static ImgtagFactory init() {
    try {
      ImgtagFactory theImgtagFactory = (ImgtagFactory)EPackage.Registry.INSTANCE.getEFactory("http://www.zalnono.com/cte/imgtag"); 
      if (theImgtagFactory != null) {
        return theImgtagFactory;
      }
    }
    catch (Exception exception) {
      EcorePlugin.INSTANCE.log(exception);
    }
    return new ImgtagFactoryImpl();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ImgtagFactoryImpl() {
    super();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public EObject create(EClass eClass) {
    switch (eClass.getClassifierID()) {
      case ImgtagPackage.URI_PATH: return createUriPath();
      case ImgtagPackage.IMG_TAG: return createImgTag();
      default:
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public UriPath createUriPath() {
    UriPathImpl uriPath = new UriPathImpl();
    return uriPath;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ImgTag createImgTag() {
    ImgTagImpl imgTag = new ImgTagImpl();
    return imgTag;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public ImgtagPackage getImgtagPackage() {
    return (ImgtagPackage)getEPackage();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @deprecated
   * @generated
   */
  @Deprecated
  public static ImgtagPackage getPackage() {
    return ImgtagPackage.eINSTANCE;
  }

} //ImgtagFactoryImpl
