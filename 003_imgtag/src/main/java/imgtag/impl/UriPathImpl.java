package imgtag.impl;

import imgtag.ImgtagPackage;
import imgtag.UriPath;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class UriPathImpl extends MinimalEObjectImpl.Container implements UriPath {
  /**
   * The default value of the '{@link #getAbsolutePath() <em>Absolute Path</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getAbsolutePath()
   * @generated
   * @ordered
   */
  protected static final String ABSOLUTE_PATH_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getAbsolutePath() <em>Absolute Path</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getAbsolutePath()
   * @generated
   * @ordered
   */
  protected String absolutePath = ABSOLUTE_PATH_EDEFAULT;

  /**
   * The default value of the '{@link #getRelativePath() <em>Relative Path</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getRelativePath()
   * @generated
   * @ordered
   */
  protected static final String RELATIVE_PATH_EDEFAULT = null;

  /**
   * The cached value of the '{@link #getRelativePath() <em>Relative Path</em>}' attribute.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @see #getRelativePath()
   * @generated
   * @ordered
   */
  protected String relativePath = RELATIVE_PATH_EDEFAULT;

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  protected UriPathImpl() {
    super();
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  protected EClass eStaticClass() {
    return ImgtagPackage.Literals.URI_PATH;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getAbsolutePath() {
    return absolutePath;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setAbsolutePath(String newAbsolutePath) {
    String oldAbsolutePath = absolutePath;
    absolutePath = newAbsolutePath;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ImgtagPackage.URI_PATH__ABSOLUTE_PATH, oldAbsolutePath, absolutePath));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public String getRelativePath() {
    return relativePath;
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  public void setRelativePath(String newRelativePath) {
    String oldRelativePath = relativePath;
    relativePath = newRelativePath;
    if (eNotificationRequired())
      eNotify(new ENotificationImpl(this, Notification.SET, ImgtagPackage.URI_PATH__RELATIVE_PATH, oldRelativePath, relativePath));
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public Object eGet(int featureID, boolean resolve, boolean coreType) {
    switch (featureID) {
      case ImgtagPackage.URI_PATH__ABSOLUTE_PATH:
        return getAbsolutePath();
      case ImgtagPackage.URI_PATH__RELATIVE_PATH:
        return getRelativePath();
    }
    return super.eGet(featureID, resolve, coreType);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public void eSet(int featureID, Object newValue) {
    switch (featureID) {
      case ImgtagPackage.URI_PATH__ABSOLUTE_PATH:
        setAbsolutePath((String)newValue);
        return;
      case ImgtagPackage.URI_PATH__RELATIVE_PATH:
        setRelativePath((String)newValue);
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
      case ImgtagPackage.URI_PATH__ABSOLUTE_PATH:
        setAbsolutePath(ABSOLUTE_PATH_EDEFAULT);
        return;
      case ImgtagPackage.URI_PATH__RELATIVE_PATH:
        setRelativePath(RELATIVE_PATH_EDEFAULT);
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
      case ImgtagPackage.URI_PATH__ABSOLUTE_PATH:
        return ABSOLUTE_PATH_EDEFAULT == null ? absolutePath != null : !ABSOLUTE_PATH_EDEFAULT.equals(absolutePath);
      case ImgtagPackage.URI_PATH__RELATIVE_PATH:
        return RELATIVE_PATH_EDEFAULT == null ? relativePath != null : !RELATIVE_PATH_EDEFAULT.equals(relativePath);
    }
    return super.eIsSet(featureID);
  }

  /**
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  @Override
  public String toString() {
    if (eIsProxy()) return super.toString();

    StringBuffer result = new StringBuffer(super.toString());
    result.append(" (AbsolutePath: ");
    result.append(absolutePath);
    result.append(", RelativePath: ");
    result.append(relativePath);
    result.append(')');
    return result.toString();
  }

} //UriPathImpl
