package imgtag;

import imgtag.impl.ImgtagFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ImgtagFactory extends EFactory {

  /**
   * The singleton instance of the factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @generated
   */
  ImgtagFactory eINSTANCE = ImgtagFactoryImpl.init();

  /**
   * Returns a new object of class '<em>Uri Path</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Uri Path</em>'.
   * @generated
   */
  UriPath createUriPath();

  /**
   * Returns a new object of class '<em>Img Tag</em>'.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return a new object of class '<em>Img Tag</em>'.
   * @generated
   */
  ImgTag createImgTag();

  /**
   * Returns the package supported by this factory.
   * <!-- begin-user-doc -->
   * <!-- end-user-doc -->
   * @return the package supported by this factory.
   * @generated
   */
  ImgtagPackage getImgtagPackage();

} //ImgtagFactory
