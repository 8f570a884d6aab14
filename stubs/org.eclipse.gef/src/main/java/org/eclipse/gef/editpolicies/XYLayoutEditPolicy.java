/*
 * Stand-in for GEF's XYLayoutEditPolicy, written for this project: the constrained layout policy of
 * a container laid out by an XYLayout.
 */
package org.eclipse.gef.editpolicies;

public abstract class XYLayoutEditPolicy extends ConstrainedLayoutEditPolicy {
}
