package com.zalnono.testona.impl;

import com.zalnono.shared.database.IRequirementsAdapter;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.ModelHelper;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectWithInverseResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Tree Item</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.TreeItemImpl#getParent <em>Parent</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.TreeItemImpl#getChildren <em>Children</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.TreeItemImpl#isCollapsed <em>Collapsed</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TreeItemImpl extends GlobalSuperTypeImpl implements TreeItem, IRequirementsAdapter {

    /**
     * The cached value of the '{@link #getParent() <em>Parent</em>}' reference.
     *
     * @see #getParent()
     * @generated
     * @ordered
     */
    protected TreeItem parent;

    /**
     * The cached value of the '{@link #getChildren() <em>Children</em>}' reference list.
     *
     * @see #getChildren()
     * @generated
     * @ordered
     */
    protected EList<TreeItem> children;

    /**
     * The default value of the '{@link #isCollapsed() <em>Collapsed</em>}' attribute.
     *
     * @see #isCollapsed()
     * @generated
     * @ordered
     */
    protected static final boolean COLLAPSED_EDEFAULT = false;

    /**
     * The cached value of the '{@link #isCollapsed() <em>Collapsed</em>}' attribute.
     *
     * @see #isCollapsed()
     * @generated
     * @ordered
     */
    protected boolean collapsed = COLLAPSED_EDEFAULT;
    
    /*
     * No need to save the following two attributes to the XMI, hence no EDataType
     */
    private boolean prefSizeChanged = false;
    private Dimension prefSize = null;

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    protected TreeItemImpl() {
        super();
        setName("noname");
    } 
    
    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    protected EClass eStaticClass() {
        return TestonaPackage.Literals.TREE_ITEM;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public TreeItem getParent() {
        if (parent != null && parent.eIsProxy()) {
            InternalEObject oldParent = (InternalEObject)parent;
            parent = (TreeItem)eResolveProxy(oldParent);
            if (parent != oldParent) {
                if (eNotificationRequired())
                    eNotify(new ENotificationImpl(this, Notification.RESOLVE, 3, oldParent, parent));
            }
        }
        return parent;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public TreeItem basicGetParent() {
        return parent;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    public NotificationChain basicSetParent(TreeItem newParent, NotificationChain msgs) {
        TreeItem oldParent = parent;
        parent = newParent;
        if (eNotificationRequired()) {
            ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldParent, newParent);
            if (msgs == null) msgs = notification; else msgs.add(notification);
        }
        return msgs;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setParent(TreeItem newParent) {
        if (newParent != parent) {
            NotificationChain msgs = null;
            if (parent != null)
                msgs = ((InternalEObject)parent).eInverseRemove(this, 4, TreeItem.class, msgs);
            if (newParent != null)
                msgs = ((InternalEObject)newParent).eInverseAdd(this, 4, TreeItem.class, msgs);
            msgs = basicSetParent(newParent, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, newParent, newParent));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public EList<TreeItem> getChildren() {
        if (children == null) {
            children = new EObjectWithInverseResolvingEList<TreeItem>(TreeItem.class, this, 4, 3);
        }
        return children;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public boolean isCollapsed() {
        return collapsed;
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public void setCollapsed(boolean newCollapsed) {
        boolean oldCollapsed = collapsed;
        collapsed = newCollapsed;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldCollapsed, collapsed));
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
        switch (featureID) {
            case TestonaPackage.TREE_ITEM__PARENT:
                if (parent != null)
                    msgs = ((InternalEObject)parent).eInverseRemove(this, 4, TreeItem.class, msgs);
                return basicSetParent((TreeItem)otherEnd, msgs);
            case TestonaPackage.TREE_ITEM__CHILDREN:
                return ((InternalEList<InternalEObject>)(InternalEList<?>)getChildren()).basicAdd(otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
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
            case TestonaPackage.TREE_ITEM__PARENT:
                return basicSetParent(null, msgs);
            case TestonaPackage.TREE_ITEM__CHILDREN:
                return ((InternalEList<?>)getChildren()).basicRemove(otherEnd, msgs);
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
            case TestonaPackage.TREE_ITEM__PARENT:
                if (resolve) return getParent();
                return basicGetParent();
            case TestonaPackage.TREE_ITEM__CHILDREN:
                return getChildren();
            case TestonaPackage.TREE_ITEM__COLLAPSED:
                return isCollapsed();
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
            case TestonaPackage.TREE_ITEM__PARENT:
                setParent((TreeItem)newValue);
                return;
            case TestonaPackage.TREE_ITEM__CHILDREN:
                getChildren().clear();
                getChildren().addAll((Collection<? extends TreeItem>)newValue);
                return;
            case TestonaPackage.TREE_ITEM__COLLAPSED:
                setCollapsed((Boolean)newValue);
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
            case TestonaPackage.TREE_ITEM__PARENT:
                setParent((TreeItem)null);
                return;
            case TestonaPackage.TREE_ITEM__CHILDREN:
                getChildren().clear();
                return;
            case TestonaPackage.TREE_ITEM__COLLAPSED:
                setCollapsed(COLLAPSED_EDEFAULT);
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
            case TestonaPackage.TREE_ITEM__PARENT:
                return parent != null;
            case TestonaPackage.TREE_ITEM__CHILDREN:
                return children != null && !children.isEmpty();
            case TestonaPackage.TREE_ITEM__COLLAPSED:
                return collapsed != COLLAPSED_EDEFAULT;
        }
        return super.eIsSet(featureID);
    }

    /**
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     *
     * @generated
     */
    @Override
    public String toString() {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (collapsed: ");
        result.append(collapsed);
        result.append(')');
        return result.toString();
    }

    @Override
	public void setPrefSizeChanged(boolean prefSizeChanged) {
		this.prefSizeChanged = prefSizeChanged;		
	}

	@Override
	public boolean isPrefSizeChanged() {
		return this.prefSizeChanged;
	}
	
	@Override
	public Dimension getPrefSize() {
		return this.prefSize;
	}

	@Override
	public void setPrefSize(Dimension dim) {
		this.prefSize = dim;
	}

	@SuppressWarnings("unchecked")
	public Map<String, String> getRequirementsLinks() {
		// Check if the node has a requirement tag
		Tag tagByType = this.getTagByType("Requirement");
		if (tagByType == null || tagByType.serialize() == null)
			return null;
		String requirementsIdsRaw = (String) tagByType.serialize().get("RequirementId");
		// Read all requirement connections from the owning Testona object
		TestonaObject testonaObject = ModelHelper.getTestonaObject(this);
		Tag requirementConnectionsTag = testonaObject.getTagByType("RequirementConnections");
		// Without any connections there are no links
		if (requirementConnectionsTag == null)
			return null;
		// Create a mapping from requirement to connection id
		Map<String, String> requirementConnections = requirementConnectionsTag.serialize();
		Map<String, String> reqToModule = new HashMap<String, String>();
		for (String requirementIdentifier: requirementsIdsRaw.split(",")) {
			String[] moduleReq = requirementIdentifier.split("@");
			String foundConnection = requirementConnections.get(moduleReq[0]);
			reqToModule.put(requirementIdentifier, foundConnection);
		}
		return reqToModule;
	}
	

} // TreeItemImpl
