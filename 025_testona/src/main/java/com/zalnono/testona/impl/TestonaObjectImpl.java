/*
 * Holds one model object's tree and test-element references and keeps the referenced objects
 * informed through EMF inverse calls and notifications. Each setter first detaches from the old
 * target with eInverseRemove, attaches to the new one with eInverseAdd, and then stores the value
 * through its basicSet method. Every resulting notification is collected in one chain that is
 * dispatched at the end. The reflective eGet, eSet, eUnset and eIsSet methods route the two
 * feature IDs to these accessors and pass other IDs to the supertype. A tag manager is looked up
 * lazily among the object's tags and cached.
 */
package com.zalnono.testona.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.tagmanager.TagManagerTag;
import com.zalnono.testona.tagmanager.impl.TagManagerTagImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;

/**
 * An implementation of the model object '<em><b>Obj</b></em>'.
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.impl.TestonaObjectImpl#getTree <em>Tree</em>}</li>
 *   <li>{@link com.zalnono.testona.impl.TestonaObjectImpl#getTestElement <em>Test Element</em>}</li>
 * </ul>
 */
public class TestonaObjectImpl extends GlobalSuperTypeImpl implements TestonaObject {
	/**
	 * The cached value of the '{@link #getTree() <em>Tree</em>}' reference.
	 * @see #getTree()
	 */
	protected TestonaTree tree;

	/**
	 * The cached value of the '{@link #getTestElement() <em>Test Element</em>}' containment reference.
	 * @see #getTestElement()
	 */
	protected TestElement testElement;

	/**
	 * Protected, so code outside the package obtains instances through the factory's
	 * createTestonaObject.
	 */
	protected TestonaObjectImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TESTONA_OBJECT;
	}

	@Override
	public TestonaTree getTree() {
		return tree;
	}

	/**
	 * Stores the tree without touching the other end. It is called by setTree after the inverse
	 * calls, and by eInverseRemove when the other end detaches.
	 */
	public NotificationChain basicSetTree(TestonaTree newTree, NotificationChain msgs) {
		TestonaTree oldTree = tree;
		tree = newTree;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 3, oldTree, newTree);
			// When msgs is null this notification starts the chain; otherwise it is appended so
			// that the caller dispatches everything together.
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setTree(TestonaTree newTree) {
		// Identity comparison. Passing the current object skips the inverse updates but still
		// emits a SET notification whose old and new values are equal.
		if (newTree != tree) {
			NotificationChain msgs = null;
			// The negative offset from EOPPOSITE_FEATURE_BASE names this object's feature 3 to the
			// other end. The old target is detached before the new one is attached.
			if (tree != null)
				msgs = ((InternalEObject)tree).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			if (newTree != null)
				msgs = ((InternalEObject)newTree).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 3, null, msgs);
			msgs = basicSetTree(newTree, msgs);
			// Dispatched once, after the field and both ends have changed, so listeners observe
			// the final state.
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 3, newTree, newTree));
	}

	@Override
	public TestElement getTestElement() {
		return testElement;
	}

	/**
	 * Same pattern as basicSetTree for feature 4: it assigns the field and adds a SET notification
	 * to the chain without calling the other end.
	 */
	public NotificationChain basicSetTestElement(TestElement newTestElement, NotificationChain msgs) {
		TestElement oldTestElement = testElement;
		testElement = newTestElement;
		if (eNotificationRequired()) {
			ENotificationImpl notification = new ENotificationImpl(this, Notification.SET, 4, oldTestElement, newTestElement);
			if (msgs == null) msgs = notification; else msgs.add(notification);
		}
		return msgs;
	}

	@Override
	public void setTestElement(TestElement newTestElement) {
		if (newTestElement != testElement) {
			NotificationChain msgs = null;
			if (testElement != null)
				msgs = ((InternalEObject)testElement).eInverseRemove(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			if (newTestElement != null)
				msgs = ((InternalEObject)newTestElement).eInverseAdd(this, EOPPOSITE_FEATURE_BASE - 4, null, msgs);
			msgs = basicSetTestElement(newTestElement, msgs);
			if (msgs != null) msgs.dispatch();
		}
		else if (eNotificationRequired())
			eNotify(new ENotificationImpl(this, Notification.SET, 4, newTestElement, newTestElement));
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		// Called by the other end when the link is dropped. Only the local field is cleared
		// through basicSet, because calling the full setter would send eInverseRemove straight
		// back.
		switch (featureID) {
			case TestonaPackage.TESTONA_OBJECT__TREE:
				return basicSetTree(null, msgs);
			case TestonaPackage.TESTONA_OBJECT__TEST_ELEMENT:
				return basicSetTestElement(null, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.TESTONA_OBJECT__TREE:
				return getTree();
			case TestonaPackage.TESTONA_OBJECT__TEST_ELEMENT:
				return getTestElement();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestonaPackage.TESTONA_OBJECT__TREE:
				setTree((TestonaTree)newValue);
				return;
			case TestonaPackage.TESTONA_OBJECT__TEST_ELEMENT:
				setTestElement((TestElement)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID) {
		// Unsetting is setting null, so the old target still receives eInverseRemove and eIsSet
		// reports false afterwards.
		switch (featureID) {
			case TestonaPackage.TESTONA_OBJECT__TREE:
				setTree((TestonaTree)null);
				return;
			case TestonaPackage.TESTONA_OBJECT__TEST_ELEMENT:
				setTestElement((TestElement)null);
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestonaPackage.TESTONA_OBJECT__TREE:
				return tree != null;
			case TestonaPackage.TESTONA_OBJECT__TEST_ELEMENT:
				return testElement != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Filled on the first successful lookup and never cleared by this class, so later tag changes
	 * are not reflected.
	 */
	private TagManagerTagImpl tagManager = null;

	@Override
	public TagManagerTag getTagManager() {
		// Scans the tags only while the cache is empty. If several tags have type "TagManager" the
		// last one wins, and if none match, null is returned and the scan repeats on the next
		// call.
		if (tagManager == null) {
			for (Tag t : getTags()) {
				// getTagType() is dereferenced directly, so a tag with a null type throws here. A
				// matching tag must be a TagManagerTagImpl, or the cast throws ClassCastException.
				if (t.getTagType().equals("TagManager")) {
					tagManager = (TagManagerTagImpl) t;
				}
			}
		}
		return tagManager;
	}
} // end TestonaObjectImpl
