package com.zalnono.testona.dependency.interfaces;

import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.Collection;

import org.eclipse.swt.widgets.Shell;

/**
 * All rules of the interface type DependencyRule are maintained by a {@link IDependencyManager}
 */
public interface IDependencyRule {
	/**
	 * Returns the dependency rule name. This human readable string is the rules identifier.
	 * @return the rule name
	 */
	public String getName();
	
	/**
	 * Returns the model-readable rule expression.
	 * @return the expression
	 */
	public String getRule();
	
	/**
	 * Returns the human-readable rule expression.
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return the expression
	 */
	public String getReadableRule(final TestonaObject _cteObj, RepresentationStyle style);
	
	/**
	 * @param _cteObj The TestonaObject for which the rules are requested
	 * @return All {@link TreeItem}s which are contained in this dependency rule.
	 */
	public Collection<TreeItem> getIncludedTreeItems(final TestonaObject _cteObj);
	
	/**
	 * Returns the active state of the rule.
	 * @return true if the rule is active
	 */
	public boolean isActive();
	
	/**
	 * Returns the dependency manager type.
	 * @return the dependency manager this rule belongs to
	 */
	public IDependencyManager getType();
	
	/**
	 * This method opens an edit dialog.
	 * @param _cteObj The TestonaObject for which the rules are valid
	 * @param _parentShell the used shell
	 */
	public void edit(final TestonaObject _cteObj, final Shell _parentShell);
}
