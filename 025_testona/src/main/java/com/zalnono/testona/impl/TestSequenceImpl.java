/*
 * Implements a test sequence model object that owns an ordered list of child elements and may
 * point at another sequence that it mirrors. Setting that pointer hangs an inner adapter on the
 * mirrored sequence, and adding steps hangs one on each step. Later changes there are then
 * replayed onto this sequence, or onto the step at the same index in every sequence that
 * references the step's parent. The adapter copies name and validity, copies or removes tags by
 * tag type, and inserts or removes children at the notified position, using element counts so that
 * a change is applied only once. Outside callers get a read-only view of the children and change
 * them through the add and remove methods, which attach and detach these adapters.
 */
package com.zalnono.testona.impl;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.ECollections;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.InternalEList;
import org.eclipse.emf.transaction.impl.TransactionChangeRecorder;

public class TestSequenceImpl extends TestElementImpl implements TestSequence{

	/**
	 * Containment list of children, created on first access by getHasTestSequenceElements; while
	 * it is still null, eIsSet reports the feature as unset.
	 */
	protected EList<TestSequenceElement> testSequenceElements;
	/**
	 * Sequence this one mirrors; a non-null value makes this a reference element and is where this
	 * sequence's AttributeSynchronisator is attached.
	 */
	protected TestSequence sequenceReference;

	protected TestSequenceImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return TestonaPackage.Literals.TEST_SEQUENCE;
	}


	/**
	 * Builds the list lazily with this object as owner, so an added child gets this as its
	 * container; internal code changes children only through this list.
	 */
	private EList<TestSequenceElement> getHasTestSequenceElements(){
		if (testSequenceElements == null) {
			testSequenceElements = new EObjectContainmentEList(TestSequenceElement.class, this, 4);
		}
		return testSequenceElements;
	}

	/**
	 * On read, a proxy is swapped for the resolved object, and a RESOLVE notification is sent when
	 * the object changed and listeners exist.
	 */
	@Override
	public TestSequence getSequenceReference() {
		if (sequenceReference != null && sequenceReference.eIsProxy()) {
			InternalEObject oldSequenceReference = (InternalEObject) sequenceReference;
			sequenceReference = (TestSequence) eResolveProxy(oldSequenceReference);
			if (sequenceReference != oldSequenceReference) {
				if (eNotificationRequired()) {
					eNotify(new ENotificationImpl(this, Notification.RESOLVE, 5,
							oldSequenceReference, sequenceReference));
				}
			}
		}
		return sequenceReference;
	}

	/**
	 * Returns the raw field without resolving a proxy; eGet uses it when resolve is false.
	 */
	public TestSequence basicGetSequenceReference() {
		return sequenceReference;
	}

	@Override
	public void setSequenceReference(TestSequence newSequenceReference) {
		TestSequence oldSequenceReference = sequenceReference;
		sequenceReference = newSequenceReference;
		
		// Null is rejected here; clearing the reference and detaching its adapter go through
		// eUnset instead.
		Assert.isNotNull(sequenceReference);
		// Only the adapter whose source is this sequence is taken off the previous target, so
		// other sequences mirroring it keep theirs; setting the same target again skips the
		// removal.
		if(oldSequenceReference != null && oldSequenceReference != sequenceReference) removeSynchronisator(oldSequenceReference);
		// The check prevents a second adapter from this sequence when the same target is set
		// again, so each change there is replayed once.
		if(shouldSynchronizeAttributes(sequenceReference)) sequenceReference.eAdapters().add(new AttributeSynchronisator(this));
		
		if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSequenceReference, sequenceReference));
	}

	@Override
	public EList<TestSequenceElement> getTestSequenceElements() {
		// Modifying this view throws, which keeps adapter attachment inside the add and remove
		// methods below.
		return ECollections.unmodifiableEList(this.getHasTestSequenceElements());
	}

	
	/**
	 * Handles the containment side when a child leaves this sequence, taking it out of the backing
	 * list; other features go to the superclass.
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case TestonaPackage.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS:
				return ((InternalEList<?>)getHasTestSequenceElements()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}


	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case TestonaPackage.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS:
				return getHasTestSequenceElements();
			case TestonaPackage.TEST_SEQUENCE__SEQUENCE_REFERENCE:
				return resolve ? getSequenceReference() : basicGetSequenceReference();
		}
		return super.eGet(featureID, resolve, coreType);
	}


	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case TestonaPackage.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS:
				// Replaces the whole list directly, so unlike addTestSequenceElements it attaches
				// no synchronisers to the new steps.
				getHasTestSequenceElements().clear();
				getHasTestSequenceElements().addAll((Collection<? extends TestSequenceElement>)newValue);
				return;
			case TestonaPackage.TEST_SEQUENCE__SEQUENCE_REFERENCE:
				setSequenceReference((TestSequence)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}


	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case TestonaPackage.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS:
				getHasTestSequenceElements().clear();
				return;
			case TestonaPackage.TEST_SEQUENCE__SEQUENCE_REFERENCE:
				// Unlike setSequenceReference, this path allows the null result, detaching this
				// sequence's adapter from the old target before sending SET with a null new value.
				TestSequence oldSequenceReference = sequenceReference;
				sequenceReference = null;
				if(oldSequenceReference != null) removeSynchronisator(oldSequenceReference);
				if (eNotificationRequired()) eNotify(new ENotificationImpl(this, Notification.SET, 5, oldSequenceReference, null));
				return;
		}
		super.eUnset(featureID);
	}


	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case TestonaPackage.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS:
				// A created but empty list counts as unset, the same as a list that was never
				// created.
				return testSequenceElements != null && !testSequenceElements.isEmpty();
			case TestonaPackage.TEST_SEQUENCE__SEQUENCE_REFERENCE:
				return sequenceReference != null;
		}
		return super.eIsSet(featureID);
	}

	/**
	 * Gives each step one adapter sourced from this sequence and then appends the whole
	 * collection; other element kinds get no adapter. Returns the result of addAll.
	 */
	@Override
	public boolean addTestSequenceElements(Collection<TestSequenceElement> testItems) {
		for (TestSequenceElement testItem : testItems) {
			if(testItem instanceof TestStep) {
				TestStep step = (TestStep) testItem;
				if(shouldSynchronizeAttributes(step)) step.eAdapters().add(new AttributeSynchronisator(step));
			}
		}
			
		return getHasTestSequenceElements().addAll(testItems);
	}

	/**
	 * Returns false if any step throws, for example for a position outside 0..size; the child may
	 * already be in the list when a later step throws.
	 */
	@Override
	public boolean addTestSequenceElementAt(TestSequenceElement newChild, int position) {
		try {
			if(newChild instanceof TestStep) {
				TestStep step = (TestStep) newChild;
				if(shouldSynchronizeAttributes(step)) step.eAdapters().add(new AttributeSynchronisator(step));
			}

			getHasTestSequenceElements().add(position, newChild);
			// Children still carrying id 0 get ids and tags assigned, but only once this sequence
			// belongs to a resource.
			if(newChild.getId() == 0 && this.eResource() != null) updateChildIdsAndTags();
		
			EList<Adapter> adapters = this.eAdapters();
			for (int i = 0; i < adapters.size(); i++) {
				Adapter tmpAdapter = adapters.get(i);
				// Transaction recorders and document-provider adapters on this sequence are also
				// added to the child's TestStepProperty tag, so edits to that tag reach the same
				// listeners; the provider is matched by its class name text.
				if(tmpAdapter instanceof TransactionChangeRecorder || tmpAdapter.getClass().toString().contains("com.zalnono.testona.part.TestonaDocumentProvider")) newChild.getTagByType("TestStepProperty").eAdapters().add(tmpAdapter);
			}	
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	@Override
	public boolean addTestSequenceElement(TestSequenceElement newChild) {
		// Appends by inserting at the current size, for example at position 3 in a sequence with
		// three children.
		return this.addTestSequenceElementAt(newChild, this.getTestSequenceElements().size());
	}

	@Override
	public boolean removeTestSequenceElement(TestSequenceElement childToRemove) {
		// The return value reflects only this removal; the child's adapters are stripped below
		// even when it was not in this list.
		boolean removed = this.getHasTestSequenceElements().remove(childToRemove);
		
		// Strips every AttributeSynchronisator, whatever its source, so the detached child no
		// longer replays changes into any sequence.
		Iterator<Adapter> iterator = childToRemove.eAdapters().iterator();
		while (iterator.hasNext()) {
			if(iterator.next() instanceof AttributeSynchronisator) iterator.remove();
		}
		
		// The recursive call tries to remove each grandchild from this list, which fails when the
		// grandchild is not a direct child, but it still strips their synchronisers; such calls
		// return false, so the recursion goes no deeper.
		if(removed && childToRemove instanceof TestSequence) {
			for (TestSequenceElement element : ((TestSequence) childToRemove).getTestSequenceElements()) {
				this.removeTestSequenceElement(element);
			}
		}
		
		return removed;
	}
	
	
	/**
	 * Only adapters created by this sequence are removed, identified through getSource, so those
	 * of other sequences on the same target stay.
	 */
	private void removeSynchronisator(TestSequence target) {
		Iterator<Adapter> iterator = target.eAdapters().iterator();
		while (iterator.hasNext()) {
			Adapter eAdapter = iterator.next();
			if(eAdapter instanceof AttributeSynchronisator && ((AttributeSynchronisator)eAdapter).getSource() == this) iterator.remove();
		}
	}
	
	// True unless a synchroniser of this sequence is already attached to the target
	private boolean shouldSynchronizeAttributes(TestSequenceElement targetReference) {
		Iterator<Adapter> iterator = targetReference.eAdapters().iterator();
		while (iterator.hasNext()) {
			Adapter eAdapter = iterator.next();
			if(eAdapter instanceof AttributeSynchronisator){
				if(((AttributeSynchronisator)eAdapter).getSource() == this) return false;
			}
		}
		return true;
	}
	
	
	
	@Override
	public boolean isReferenceElement() {
		// A sequence is a reference element exactly when it points at another sequence.
		if(this.sequenceReference == null) return false;
		return true;
	}
	
	

	/**
	 * Adapter that replays changes from the element it is attached to onto the enclosing sequence
	 * or onto matching steps in reference sequences; getSource returns the enclosing instance,
	 * which is how a sequence recognises its own adapters.
	 */
	private class AttributeSynchronisator implements Adapter{
		private TestSequenceElement element;

		public AttributeSynchronisator(TestSequenceElement notifier) {
			this.element = notifier;
		}


		/**
		 * Dispatches first on the kind of feature: tag changes, changes to child lists, then name
		 * and validity changes; every other feature is ignored.
		 */
		public void notifyChanged(Notification notification) {
			Object feature = notification.getFeature();
			
			if(notification.getNotifier() == null) return;
			
			if(feature instanceof EReference){
				// Changes to a sequence's or group's child list go to the else branch below; any
				// other reference here matters only if it is the tags feature.
				if(!TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(feature) && !TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature)) {
					if(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__TAGS.equals(feature)) {
						// Added tags are copied only when they come from an element that is not
						// itself a reference, so copies added to reference elements are not copied
						// again.
						if(notification.getNotifier() instanceof TestSequenceElement && !((TestSequenceElement) notification.getNotifier()).isReferenceElement() && notification.getEventType() == 3) {
							
							// A tag added to the mirrored sequence replaces this sequence's tag of
							// the same type with a copy, and ids and tags are then refreshed.
							if(notification.getNotifier() instanceof TestSequence) {
								Tag newTag = (Tag) notification.getNewValue();
								Tag refTag = (Tag) ModelHelper.copy(newTag);
								Tag oldTag = getTagByType(newTag.getTagType());

								if(oldTag != null) removeTag(oldTag);
								addTag(refTag);
								updateChildIdsAndTags();
							}
							else if(notification.getNotifier() instanceof TestStep) {
								TestStep step = (TestStep) notification.getNotifier();
								Tag newTag = (Tag) notification.getNewValue();
								
								// Steps not held directly by a sequence are skipped.
								if(!(step.eContainer() instanceof TestSequence)) return;
								TestSequence parent = (TestSequence) step.eContainer();
								
								TestonaObject testonaObject = ModelHelper.getTestonaObject(parent);
								// Steps are matched by index: the third step of the parent maps to
								// index 2 in each sequence that references the parent.
								List<TestSequence> references = ModelHelper.getReferencesForSpecificSequenceElement((TestSequence) ((TestStep)notification.getNotifier()).eContainer(), testonaObject);

								
								if(parent != null){
									int index = parent.getTestSequenceElements().indexOf(step);
									for (TestSequence ref : references) {
										// References with id 0, or with too few elements for that
										// index, are skipped.
										if(ref.getId() != 0 && ref.getTestSequenceElements().size() > index) {
											TestStep refStep = (TestStep) ref.getTestSequenceElements().get(index);
											
											// A copy is added only when the source step has at
											// least as many tags as the reference step; for
											// example, with source 3 tags after the add and
											// reference 2, the reference step gets the third.
											if(step.getTags().size() >= refStep.getTags().size()){
												Tag refTag = (Tag) ModelHelper.copy(newTag);
												if(step.getTags().size() >= refStep.getTags().size()) {
													refStep.addTag(refTag);
													updateChildIdsAndTags();
												}
											}
										}
									}
								}
							}
						}
						
						// On a tag removal, the last tag whose type matches the removed tag is
						// searched for and removed.
						if(notification.getEventType() == Notification.REMOVE) {
							if(notification.getNotifier() instanceof TestSequence) {
								// Iterates over a copy of the tag list, so the later removal does
								// not disturb the loop.
								List<Tag> refTags = new ArrayList<>(getTags());
								Tag matchingRefTag = null;

								for (Tag refTag : refTags) {
									if(refTag.getTagType().equals(((Tag)notification.getOldValue()).getTagType())) matchingRefTag = refTag;
								}
								
								removeTag(matchingRefTag);
							}
							else if (notification.getNotifier() instanceof TestStep) {
								TestStep step = (TestStep) notification.getNotifier();
								TestSequence parent = (TestSequence)step.eContainer();
								
								TestonaObject testonaObject = ModelHelper.getTestonaObject(parent);
								List<TestSequence> references = ModelHelper.getReferencesForSpecificSequenceElement((TestSequence) ((TestStep)notification.getNotifier()).eContainer(), testonaObject);
								
								for (TestSequence ref : references) {
									// References too short to hold the step's index are skipped;
									// each other reference's step at that index loses its last tag
									// of the removed type.
									if(ref.getTestSequenceElements().size() <= parent.getTestSequenceElements().indexOf(step)) continue;
									TestStep refStep = (TestStep) ref.getTestSequenceElements().get(parent.getTestSequenceElements().indexOf(step));
									List<Tag> refTags = new ArrayList<>(refStep.getTags());
									Tag matchingRefTag = null;

									for (Tag refTag : refTags) {
										if(refTag.getTagType().equals(((Tag)notification.getOldValue()).getTagType())) matchingRefTag = refTag;
									}
									
									refStep.removeTag(matchingRefTag);
								}
							}
						}
					}
				}
				else{
					if(notification.getNotifier() == null) return;
					switch (notification.getEventType()) {
						case Notification.ADD:
							if(notification.getNewValue() instanceof TestStep){
								TestStep step = (TestStep) notification.getNewValue();
								TestSequence parent = (TestSequence) step.eContainer();
								// A blank step is inserted only when the counts differ: for
								// example, the mirrored sequence grows from 3 to 4 children while
								// this one still has 3, so a step with the same name and validity
								// goes in at the same index and both now have 4.
								if(parent.getTestSequenceElements().size() != getTestSequenceElements().size()){
									TestStep stepRef = TestonaFactory.eINSTANCE.createTestStep();
									stepRef.setName(step.getName());
									stepRef.setValidity(((TestStep)notification.getNewValue()).getValidity());
									getHasTestSequenceElements().add(notification.getPosition(), stepRef);
									updateChildIdsAndTags();
								}
							}
							else if(notification.getNewValue() instanceof TestSequence){
								TestSequence sequence = (TestSequence) notification.getNewValue();
								// A nested sequence added to a mirrored sequence must itself be a
								// reference; otherwise the assertion throws.
								Assert.isTrue(sequence.isReferenceElement());
								
								// Same count guard as for steps: a reference copy of the nested
								// sequence is inserted only while the notifier has more children
								// than this sequence.
								if(((TestSequence)notification.getNotifier()).getTestSequenceElements().size() > getTestSequenceElements().size()){
									TestSequence newRefSequence = ModelHelper.createReferenceSequence(sequence);
									getHasTestSequenceElements().add(notification.getPosition(), newRefSequence);
									updateChildIdsAndTags();
								}								
							}
							break;
						case Notification.REMOVE:
							if(notification.getOldValue() instanceof TestStep){
								// Removing a step from the mirrored sequence removes whatever this
								// sequence holds at that position, if that position exists.
								if(notification.getPosition() < getTestSequenceElements().size())
									getHasTestSequenceElements().remove(getHasTestSequenceElements().get(notification.getPosition()));
							}
							else if(notification.getOldValue() instanceof TestSequence){
								// Removal of a nested sequence is mirrored only when the notifier
								// is a sequence that is not itself a reference.
								if(notification.getNotifier() instanceof TestSequence && !((TestSequence)notification.getNotifier()).isReferenceElement())
									if(getHasTestSequenceElements().size() > notification.getPosition())
										getHasTestSequenceElements().remove(notification.getPosition());
							}
							break;

						default:
							break;
					}
				}
			}
			else{
				// Only name and validity are copied; a null new value, or one identical to the old
				// value, is ignored.
				if(TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME.equals(feature) || TestonaPackage.Literals.TEST_ITEM__VALIDITY.equals(feature)){
					if(notification.getNotifier() == null || !(notification.getNotifier() instanceof TestSequenceElement)) return;
					if(notification.getNewValue() == null) return;
					if(notification.getOldValue() == notification.getNewValue()) return;
					switch (notification.getEventType()) {
					
					case Notification.SET:
						
						// Step edits are forwarded to the step at the same index in each reference
						// of the step's parent, unless this adapter's element is a sequence.
						if(notification.getNotifier() instanceof TestStep && !(element instanceof TestSequence)){
							TestSequence parent = (TestSequence) ((TestStep)notification.getNotifier()).eContainer();
							TestonaObject testonaObject = ModelHelper.getTestonaObject(parent);
							
							// Without an owning top-level object, no references can be looked up,
							// so nothing is forwarded.
							if(testonaObject != null){
								List<TestSequence> references = ModelHelper.getReferencesForSpecificSequenceElement(parent, testonaObject);
								int index = parent.getTestSequenceElements().indexOf((TestStep)notification.getNotifier());
								for (TestSequence ref : references) {
									if(ref.getTestSequenceElements().size() > index) ((TestSequenceElement) ref.getTestSequenceElements().get(index)).eSet((EStructuralFeature)feature, notification.getNewValue());
								}
							}
						}
						else if(notification.getNotifier() instanceof TestSequence) {
							// A name or validity change on the mirrored sequence is written onto
							// this reference sequence through reflective eSet.
							eSet((EStructuralFeature)feature, notification.getNewValue());	
						}
						
						break;
					default:
						break;
					}
				}
			}
		}

		public Notifier getTarget() {
			return element;
		}

		/**
		 * Ignores notifiers that are not sequence elements and keeps the previous element.
		 */
		public void setTarget(Notifier newTarget) {
			if(newTarget instanceof TestSequenceElement) element = (TestSequenceElement)newTarget;
		}

		public boolean isAdapterForType(Object type) {
			// Returns true only for an argument that is a TestSequence and a reference element;
			// anything else gives false.
			if(type instanceof TestSequence && ((TestSequenceElement)type).isReferenceElement()) return true;
			return false;
		}
		
		private TestSequence getSource() {
			return TestSequenceImpl.this;
		}
	}
	
}
