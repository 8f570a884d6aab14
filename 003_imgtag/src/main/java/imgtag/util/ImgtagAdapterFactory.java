package imgtag.util;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;

import imgtag.ImgTag;
import imgtag.ImgtagPackage;
import imgtag.UriPath;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.notify.impl.AdapterFactoryImpl;
import org.eclipse.emf.ecore.EObject;

/**
 * <!-- begin-user-doc --> The <b>Adapter Factory</b> for the model. It provides an adapter
 * <code>createXXX</code> method for each class of the model. <!-- end-user-doc -->
 * @see imgtag.ImgtagPackage
 * @generated
 */
public class ImgtagAdapterFactory extends AdapterFactoryImpl {
	/**
	 * The cached model package. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @generated
	 */
	protected static ImgtagPackage modelPackage;

	/**
	 * Creates an instance of the adapter factory. <!-- begin-user-doc --> <!-- end-user-doc
	 * -->
	 * @generated
	 */
	public ImgtagAdapterFactory() {
		if (modelPackage == null) {
			modelPackage = ImgtagPackage.eINSTANCE;
		}
	}

	/**
	 * Returns whether this factory is applicable for the type of the object. <!-- begin-user-doc
	 * --> This implementation returns <code>true</code> if the object is either the model's
	 * package or is an instance object of the model. <!-- end-user-doc -->
	 * @return whether this factory is applicable for the type of the object.
	 * @generated
	 */
	@Override
	public boolean isFactoryForType(Object object) {
		if (object == modelPackage) {
			return true;
		}
		if (object instanceof EObject) {
			if (((EObject) object).eClass().getEPackage() == modelPackage) {
				return true;
			}
			return false;
		}
		return false;
	}

	/**
	 * The switch that delegates to the <code>createXXX</code> methods. <!-- begin-user-doc --> <!--
	 * end-user-doc -->
	 * @generated
	 */
	protected ImgtagSwitch<Adapter> modelSwitch = new ImgtagSwitch<Adapter>() {
		public Adapter caseUriPath(UriPath object) {
			return createUriPathAdapter();
		}

		public Adapter caseImgTag(ImgTag object) {
			return createImgTagAdapter();
		}

		public Adapter caseGlobalSuperType(GlobalSuperType object) {
			return createGlobalSuperTypeAdapter();
		}

		public Adapter caseIAdaptableType(IAdaptable object) {
			return createIAdaptableTypeAdapter();
		}

		public Adapter caseTag(Tag object) {
			return createTagAdapter();
		}

		public Adapter defaultCase(EObject object) {
			return createEObjectAdapter();
		}
	};

	/**
	 * Creates an adapter for the <code>target</code>. <!-- begin-user-doc --> <!-- end-user-doc -->
	 * @param target the object to adapt.
	 * @return the adapter for the <code>target</code>.
	 * @generated
	 */
	@Override
	public Adapter createAdapter(Notifier target) {
		return modelSwitch.doSwitch((EObject) target);
	}

	/**
	 * Creates a new adapter for an object of class '{@link imgtag.UriPath <em>Uri Path</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see imgtag.UriPath
	 * @generated
	 */
	public Adapter createUriPathAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link imgtag.ImgTag <em>Img Tag</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see imgtag.ImgTag
	 * @generated
	 */
	public Adapter createImgTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '
	 * {@link GlobalSuperType <em>Global Super Type</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see GlobalSuperType
	 * @generated
	 */
	public Adapter createGlobalSuperTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link org.eclipse.core.runtime.IAdaptable
	 * <em>IAdaptable</em>}'. <!-- begin-user-doc --> This default implementation returns null so
	 * that we can easily ignore cases; it's useful to ignore a case when inheritance will catch all
	 * the cases anyway. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @see org.eclipse.core.runtime.IAdaptable
	 * @generated
	 */
	public Adapter createIAdaptableTypeAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for an object of class '{@link Tag <em>Tag</em>}'. <!--
	 * begin-user-doc --> This default implementation returns null so that we can easily ignore
	 * cases; it's useful to ignore a case when inheritance will catch all the cases anyway. <!--
	 * end-user-doc -->
	 * @return the new adapter.
	 * @see Tag
	 * @generated
	 */
	public Adapter createTagAdapter() {
		return null;
	}

	/**
	 * Creates a new adapter for the default case. <!-- begin-user-doc --> This default
	 * implementation returns null. <!-- end-user-doc -->
	 * @return the new adapter.
	 * @generated
	 */
	public Adapter createEObjectAdapter() {
		return null;
	}

} //ImgtagAdapterFactory
