package com.zalnono.testona.impl;

import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;

import java.util.Collection;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Testona Tree</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.TestonaTreeImpl#getHasItems <em>Has Items</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.TestonaTreeImpl#getRootNode <em>Root Node</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TestonaTreeImpl extends GlobalSuperTypeImpl implements TestonaTree {

    /**
     * The cached value of the '{@link #getHasItems() <em>Has Items</em>}' containment reference list.
     *
     * @see #getHasItems()
     * @generated
     * @ordered
     */
    protected EList<TreeItem> items;

    /**
     * The cached value of the '{@link #getRootNode() <em>Root Node</em>}' reference.
     *
     * @see #getRootNode()
     * @generated
     * @ordered
     */
    protected TestonaComposition rootNode;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected TestonaTreeImpl() {
        super();
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TestonaPackage.Literals.TESTONA_TREE;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    EList<TreeItem> getHasItems() {
        if (items == null) {
            items = new EObjectContainmentEList<TreeItem>(TreeItem.class, this, 3);
        }
        return items;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
	@Override
    public EList<TreeItem> getItems() {
        return ECollections.unmodifiableEList(getHasItems());
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public TestonaComposition getRootNode() {
        if (rootNode != null && rootNode.eIsProxy()) {
            InternalEObject oldRootNode = (InternalEObject)rootNode;
            rootNode = (TestonaComposition)eResolveProxy(oldRootNode);
            if (rootNode != oldRootNode) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 4, oldRootNode, rootNode));
            }
        }
        return rootNode;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public TestonaComposition basicGetRootNode() {
        return rootNode;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setRootNode(TestonaComposition newRootNode) {
        TestonaComposition oldRootNode = rootNode;
        rootNode = newRootNode;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldRootNode, rootNode));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case TestonaPackage.TESTONA_TREE__ITEMS:
                return ((InternalEList<?>)getHasItems()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType) {
        switch (featureID) {
            case TestonaPackage.TESTONA_TREE__ITEMS:
                return getHasItems();
            case TestonaPackage.TESTONA_TREE__ROOT_NODE:
                if (resolve) return getRootNode();
                return basicGetRootNode();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @SuppressWarnings("unchecked")
	@Override
    public void eSet(int featureID, Object newValue) {
        switch (featureID) {
            case TestonaPackage.TESTONA_TREE__ITEMS:
                getHasItems().clear();
                getHasItems().addAll((Collection<? extends TreeItem>)newValue);
                return;
            case TestonaPackage.TESTONA_TREE__ROOT_NODE:
                setRootNode((TestonaComposition)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void eUnset(int featureID) {
        switch (featureID) {
            case TestonaPackage.TESTONA_TREE__ITEMS:
                getHasItems().clear();
                return;
            case TestonaPackage.TESTONA_TREE__ROOT_NODE:
                setRootNode((TestonaComposition)null);
                return;
        }
        super.eUnset(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean eIsSet(int featureID) {
        switch (featureID) {
            case TestonaPackage.TESTONA_TREE__ITEMS:
                return items != null && !items.isEmpty();
            case TestonaPackage.TESTONA_TREE__ROOT_NODE:
                return rootNode != null;
        }
        return super.eIsSet(featureID);
    }

    
    @Override
    public boolean addItem(TreeItem newChild) {
    	boolean result = getHasItems().add(newChild);
    	// Assign ids and tags when the new child has no id yet and the tree belongs to a resource
    	if (newChild.getId() == 0 && this.eResource() != null) {
    		updateChildIdsAndTags();
    	}
    	return result;
    }

	@Override
	public boolean removeItem(TreeItem childToRemove) {
    	return getHasItems().remove(childToRemove);
	}

	@Override
	public void moveItem(int index, TreeItem item) {
		getHasItems().move(index, item);
	}

} //TestonaTreeImpl
