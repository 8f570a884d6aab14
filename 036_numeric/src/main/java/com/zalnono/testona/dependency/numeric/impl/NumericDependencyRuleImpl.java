package com.zalnono.testona.dependency.numeric.impl;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.dependency.interfaces.IDependencyManager;
import com.zalnono.testona.dependency.manager.DependencyManagerManager;
import com.zalnono.testona.dependency.numeric.NumericPackage;
import com.zalnono.testona.dependency.numeric.interpreter.decomposer.IdsDecomposer;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyManager;
import com.zalnono.testona.dependency.numeric.model.NumericDependencyRule;
import com.zalnono.testona.dependency.numeric.model.naming.INamingConvention;
import com.zalnono.testona.dependency.numeric.model.naming.NamingConventions;
import com.zalnono.testona.dependency.numeric.tags.impl.NumericRuleImpl;
import com.zalnono.testona.dependency.numeric.utils.Expression;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.RepresentationStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.swt.widgets.Shell;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Rule</b></em>'. Name and expression are given
 * when the rule is made: the expression is not changeable afterwards.
 * <!-- end-user-doc -->
 *
 * @generated
 */
public class NumericDependencyRuleImpl extends NumericRuleImpl implements NumericDependencyRule {
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	protected NumericDependencyRuleImpl() {
		super();
	}

	/**
	 * <!-- begin-user-doc -->
	 * A rule of the given name with the expression in the id form, e.g. "c7 * 2 > c9".
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public NumericDependencyRuleImpl(String name, String expr) {
		super();
		this.name = name;
		this.expr = expr;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return NumericPackage.Literals.RULE;
	}

	/**
	 * @generated NOT
	 */
	@Override
	public String getRule() {
		return getExpr();
	}

	/**
	 * The expression with each id replaced by the label of its tree item in the given style; an id
	 * that denotes no tree item stays as it is.
	 * @generated NOT
	 */
	@Override
	public String getReadableRule(TestonaObject cteObj, RepresentationStyle style) {
		INamingConvention convention = NamingConventions.getDefault();
		for (INamingConvention candidate : NamingConventions.getConventions(true)) {
			if (candidate.getId().equals(style.toString())) {
				convention = candidate;
			}
		}
		IdsDecomposer decomposer = decompose();
		List<String> labels = new ArrayList<String>();
		for (Integer id : decomposer.getIds()) {
			GlobalSuperType item = ModelHelper.getElementById(cteObj, id);
			labels.add(item instanceof TreeItem
					? convention.getLabels(Collections.singletonList((TreeItem) item)).get(0) : "c" + id);
		}
		return Expression.getHRExpr(decomposer.getText(), labels);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public Collection<TreeItem> getIncludedTreeItems(TestonaObject cteObj) {
		return Expression.getTreeItems(cteObj, decompose().getIds());
	}

	/**
	 * @generated NOT
	 */
	@Override
	public boolean isActive() {
		return isActivated();
	}

	/**
	 * The numeric dependency manager as the program registered it.
	 * @generated NOT
	 */
	@Override
	public IDependencyManager getType() {
		return DependencyManagerManager.getInstance().getGenerator(NumericDependencyManager.NAME);
	}

	/**
	 * @generated NOT
	 */
	@Override
	public void edit(TestonaObject cteObj, Shell parentShell) {
		getType().editRule(getName(), parentShell, cteObj);
	}

	/**
	 * @generated NOT
	 */
	private IdsDecomposer decompose() {
		IdsDecomposer decomposer = new IdsDecomposer(getExpr());
		decomposer.run();
		return decomposer;
	}

} //NumericDependencyRuleImpl
