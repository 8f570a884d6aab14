package imgtag;

import imgtag.impl.ImgtagPackageImpl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

public interface ImgtagPackage extends EPackage {

  /**
   * The package name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNAME = "imgtag";

  /**
   * The package namespace URI.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNS_URI = "http://www.zalnono.com/cte/imgtag";

  /**
   * The package namespace name.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  String eNS_PREFIX = "imgtag";

  /**
   * The singleton instance of the package.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  ImgtagPackage eINSTANCE = ImgtagPackageImpl.init();

  /**
   * The meta object id for the '{@link imgtag.impl.UriPathImpl <em>Uri Path</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see imgtag.impl.UriPathImpl
   * @see imgtag.impl.ImgtagPackageImpl#getUriPath()
   * @generated
   */
  int URI_PATH = 0;

  /**
   * The feature id for the '<em><b>Absolute Path</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int URI_PATH__ABSOLUTE_PATH = 0;

  /**
   * The feature id for the '<em><b>Relative Path</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int URI_PATH__RELATIVE_PATH = 1;

  /**
   * The number of structural features of the '<em>Uri Path</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int URI_PATH_FEATURE_COUNT = 2;

  /**
   * The number of operations of the '<em>Uri Path</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int URI_PATH_OPERATION_COUNT = 0;

  /**
   * The meta object id for the '{@link imgtag.impl.ImgTagImpl <em>Img Tag</em>}' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see imgtag.impl.ImgTagImpl
   * @see imgtag.impl.ImgtagPackageImpl#getImgTag()
   * @generated
   */
  int IMG_TAG = 1;

  /**
   * The feature id for the '<em><b>Id</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG__ID = 0;

  /**
   * The feature id for the '<em><b>Name</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG__NAME = 1;

  /**
   * The feature id for the '<em><b>Tags</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG__TAGS = 2;

  /**
   * The feature id for the '<em><b>Tag Type</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG__TAG_TYPE = 3;

  /**
   * The feature id for the '<em><b>Content</b></em>' attribute list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG__CONTENT = 4;

  /**
   * The feature id for the '<em><b>Permissions</b></em>' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG__PERMISSIONS = 5;

  /**
   * The feature id for the '<em><b>Paths</b></em>' containment reference list.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG__PATHS = 6;

  /**
   * The number of structural features of the '<em>Img Tag</em>' class.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   * @ordered
   */
  int IMG_TAG_FEATURE_COUNT = 7;

  /**
   * Returns the meta object for class '{@link imgtag.UriPath <em>Uri Path</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Uri Path</em>'.
   * @see imgtag.UriPath
   * @generated
   */
  EClass getUriPath();

  /**
   * Returns the meta object for the attribute '{@link imgtag.UriPath#getAbsolutePath <em>Absolute Path</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Absolute Path</em>'.
   * @see imgtag.UriPath#getAbsolutePath()
   * @see #getUriPath()
   * @generated
   */
  EAttribute getUriPath_AbsolutePath();

  /**
   * Returns the meta object for the attribute '{@link imgtag.UriPath#getRelativePath <em>Relative Path</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the attribute '<em>Relative Path</em>'.
   * @see imgtag.UriPath#getRelativePath()
   * @see #getUriPath()
   * @generated
   */
  EAttribute getUriPath_RelativePath();

  /**
   * Returns the meta object for class '{@link imgtag.ImgTag <em>Img Tag</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for class '<em>Img Tag</em>'.
   * @see imgtag.ImgTag
   * @generated
   */
  EClass getImgTag();

  /**
   * Returns the meta object for the containment reference list '{@link imgtag.ImgTag#getPaths <em>Paths</em>}'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the meta object for the containment reference list '<em>Paths</em>'.
   * @see imgtag.ImgTag#getPaths()
   * @see #getImgTag()
   * @generated
   */
  EReference getImgTag_Paths();

  /**
   * Returns the factory that creates the instances of the model.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the factory that creates the instances of the model.
   * @generated
   */
  ImgtagFactory getImgtagFactory();

  /**
   * <!-- begin-user-doc -->
   * Defines literals for the meta objects that represent
   * <ul>
   *   <li>each class,</li>
   *   <li>each feature of each class,</li>
   *   <li>each operation of each class,</li>
   *   <li>each enum,</li>
   *   <li>and each data type</li>
   * </ul>
   * <!-- end-user-doc -->
   * @generated
   */
  interface Literals  {
    /**
     * The meta object literal for the '{@link imgtag.impl.UriPathImpl <em>Uri Path</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see imgtag.impl.UriPathImpl
     * @see imgtag.impl.ImgtagPackageImpl#getUriPath()
     * @generated
     */
    EClass URI_PATH = eINSTANCE.getUriPath();

    /**
     * The meta object literal for the '<em><b>Absolute Path</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute URI_PATH__ABSOLUTE_PATH = eINSTANCE.getUriPath_AbsolutePath();

    /**
     * The meta object literal for the '<em><b>Relative Path</b></em>' attribute feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EAttribute URI_PATH__RELATIVE_PATH = eINSTANCE.getUriPath_RelativePath();

    /**
     * The meta object literal for the '{@link imgtag.impl.ImgTagImpl <em>Img Tag</em>}' class.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @see imgtag.impl.ImgTagImpl
     * @see imgtag.impl.ImgtagPackageImpl#getImgTag()
     * @generated
     */
    EClass IMG_TAG = eINSTANCE.getImgTag();

    /**
     * The meta object literal for the '<em><b>Paths</b></em>' containment reference list feature.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @generated
     */
    EReference IMG_TAG__PATHS = eINSTANCE.getImgTag_Paths();

  }

} //ImgtagPackage
