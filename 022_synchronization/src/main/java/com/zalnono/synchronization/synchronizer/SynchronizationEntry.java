package com.zalnono.synchronization.synchronizer;

/**
 * The SynchronizationEntry contains the {@link ElementDiff} and the
 * {@link SynchronizationPolicy} which are related to a {@link Synchronizer}.<br>
 * It serves as expected input for {@link Synchronizer#synchronize(Collection, IProgressMonitor)}.
 */
public class SynchronizationEntry {
	
	private ElementDiff elementDiff;
	private SynchronizationPolicy synchronizationPolicy;
	
	/**
	 * Leaves both fields null, so set them before passing the entry to synchronize, which reads
	 * the diff and the policy.
	 */
	public SynchronizationEntry() {
	}
	
	public SynchronizationEntry(ElementDiff elementDiff, SynchronizationPolicy synchronizationPolicy) {
		this.elementDiff = elementDiff;
		this.synchronizationPolicy = synchronizationPolicy;
	}
	
	public ElementDiff getElementDiff() {
		return elementDiff;
	}
	
	public void setElementDiff(ElementDiff elementDiff) {
		this.elementDiff = elementDiff;
	}
	
	public SynchronizationPolicy getSynchronizationPolicy() {
		return synchronizationPolicy;
	}
	
	public void setSynchronizationPolicy(SynchronizationPolicy synchronizationPolicy) {
		this.synchronizationPolicy = synchronizationPolicy;
	}
	
	@Override
	public String toString() {
		return synchronizationPolicy + " " + elementDiff.toString();
	}
	
}
