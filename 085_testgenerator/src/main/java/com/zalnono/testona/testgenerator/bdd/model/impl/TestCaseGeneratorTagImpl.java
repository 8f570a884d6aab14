package com.zalnono.testona.testgenerator.bdd.model.impl;

import antlr.RecognitionException;
import antlr.TokenStreamException;

import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaComposition;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.impl.TagImpl;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser;
import com.zalnono.testona.testgenerator.bdd.model.GeneratorRuleImpl;
import com.zalnono.testona.testgenerator.bdd.model.ModelPackage;
import com.zalnono.testona.testgenerator.bdd.model.TestCaseGeneratorTag;
import com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule;
import com.zalnono.testona.testgenerator.utils.TestGeneratorHelper;
import com.zalnono.testona.util.ExportUtils;
import com.zalnono.testona.util.ITestonaExportSource;
import com.zalnono.testona.util.ITestonaExtendedExportSource;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.util.permission.Permission;
import com.zalnono.testona.utils.EditorHelper;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EcoreEMap;
import org.eclipse.emf.ecore.util.InternalEList;

/**
 * <!-- begin-user-doc -->
 * An implementation of the model object '<em><b>Test Case Generator Tag</b></em>'.
 * <!-- end-user-doc -->
 * <p>
 * The following features are implemented:
 * </p>
 * <ul>
 *   <li>{@link com.zalnono.testona.testgenerator.bdd.model.impl.TestCaseGeneratorTagImpl#getTerms <em>Terms</em>}</li>
 * </ul>
 *
 * @generated
 */
public class TestCaseGeneratorTagImpl extends TagImpl implements TestCaseGeneratorTag {
	/**
	 * private field for getting line seprator
	 */
	private static final String NEWLINE = System.getProperty("line.separator");

	/**
	 * The cached value of the '{@link #getTerms() <em>Terms</em>}' map.
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @see #getTerms()
	 * @generated
	 * @ordered
	 */
	protected EMap<String, EObject> terms;

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.TEST_CASE_GENERATOR_TAG;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public EMap<String, EObject> getTerms() {
		if (terms == null) {
			terms = new EcoreEMap(ModelPackage.Literals.STRING_TO_RULE_MAP_ENTRY, StringToRuleMapEntryImpl.class, this, ModelPackage.TEST_CASE_GENERATOR_TAG__TERMS);
		}
		return terms;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs) {
		switch (featureID) {
			case ModelPackage.TEST_CASE_GENERATOR_TAG__TERMS:
				return ((InternalEList<?>)getTerms()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType) {
		switch (featureID) {
			case ModelPackage.TEST_CASE_GENERATOR_TAG__TERMS:
				if (coreType) return getTerms();
				else return getTerms().map();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue) {
		switch (featureID) {
			case ModelPackage.TEST_CASE_GENERATOR_TAG__TERMS:
				((EStructuralFeature.Setting)getTerms()).set(newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public void eUnset(int featureID) {
		switch (featureID) {
			case ModelPackage.TEST_CASE_GENERATOR_TAG__TERMS:
				getTerms().clear();
				return;
		}
		super.eUnset(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated
	 */
	@Override
	public boolean eIsSet(int featureID) {
		switch (featureID) {
			case ModelPackage.TEST_CASE_GENERATOR_TAG__TERMS:
				return terms != null && !terms.isEmpty();
		}
		return super.eIsSet(featureID);
	}

	/**
	 * <!-- begin-user-doc -->
	 * The tag is forbidden everywhere except on the Testona object, where it is required.
	 * <!-- end-user-doc -->
	 * @generated
	 */
	public TestCaseGeneratorTagImpl() {
		getTagPermission().setPermissionForAll(Permission.FORBIDDEN);
		getTagPermission().setPermission(TestonaObject.class, Permission.REQUIRED);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public GeneratorRule getRule(String name){
		GeneratorRule rule = (GeneratorRule)getTerms().get(name);
		if(rule==null){
			return null;
		}
		if(rule.getExpression()==null){
			TestonaObject testobject = ModelHelper.getTestonaObject(this);
			Map<String, TreeItem> nodeMap= TestGeneratorHelper.getNodeMap(testobject);
			com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionLexer lexer = new GeneratorExpressionLexer(new StringReader(rule
					.getTerm()));
			com.zalnono.testona.testgenerator.bdd.model.GeneratorExpressionParser parser = new GeneratorExpressionParser(
					lexer, testobject, nodeMap);
			GeneratorExpressionParser.Rule parsedRule=null;
			try {
				parsedRule = (GeneratorExpressionParser.Rule) parser.ruleList().get(0);
			} catch (RecognitionException e) {
			} catch (TokenStreamException e) {
			}
			if(parsedRule!=null){
				rule.setExpression(parsedRule.rule);
				return rule;
			}
		}
		return rule;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public void deleteRule(String name){
		getTerms().remove(name);
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public GeneratorRule createNewRule(String name, String term, GeneratorRule.Expression exp){
		GeneratorRuleImpl rule = new GeneratorRuleImpl(this, name, term, exp);
		getTerms().put(name, rule);
		return rule;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public Set<String> getRules(){
		return getTerms().keySet();
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public List<String> getPreDefRules() {
		List<String> result = new ArrayList<String>();
		TestonaObject cte = ModelHelper.getTestonaObject(this);
		if (cte == null) {
			return result;
		}
		List<TestonaClassification> classifications = ModelHelper.getTopLevelClassifications(cte);
		int size = classifications.size();
		if(size>0){
			result.add("Default Minimal Combination");
		}
		if(size>1){
			result.add("Default Pairwise Combination");
		}
		if(size>2){
			result.add("Default Threewise Combination");
		}
		if(size>0){
			result.add("Default Maximal Combination");
		}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public HashMap<String, String> serialize() {
		HashMap<String, String> result;
		result = new HashMap<String, String>();
		for(Map.Entry<String, EObject> entry : this.getTerms().entrySet()) {
				result.put(entry.getKey(), ((GeneratorRule)entry.getValue()).getTerm());
			}
		return result;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public Tag unserialize(Map<String, String> attributes) {
		for (Map.Entry<String, String> entry : attributes.entrySet()) {
			this.getTerms().put(entry.getKey(), new GeneratorRuleImpl(this, entry.getKey(), entry.getValue(), null));
		}
		return this;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public String getTagType() {
		return "TestcaseGeneratorClassic";
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean showInContextMenu(){
		return false;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean showInTagManagerGui(){
		return false;
	}
	
	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public boolean isExtendable(){
		return false;
	}


	public GeneratorRule editRule(String name, String term, GeneratorRule.Expression exp) {
		GeneratorRule rule = (GeneratorRule)getTerms().get(name);
		if(!term.equals(rule.getTerm())){
			rule = new GeneratorRuleImpl(this, name, term, exp);
			getTerms().put(name, rule);
		}
		return rule;
	}
	
	private int maxClassificationSiblingChildren(TreeItem item){
		int childrenSize = item.getChildren().size();
		if(childrenSize==1){
			TreeItem singleChildOfClass = item.getChildren().get(0);
			if(singleChildOfClass instanceof TestonaComposition){
				return maxClassificationSiblingChildren((TestonaComposition)singleChildOfClass);
			}else{
				int inner = 1;
				for(TreeItem pivot:singleChildOfClass.getChildren()){
					inner = Math.max(inner, maxClassificationSiblingChildren((TestonaClass)pivot));
				}
				return inner;
			}
		}else{
			return childrenSize;
		}
	}
	
	private void fixElements(List<TestonaClassification> classifications, List<TreeItem> fixed){
		if(classifications!=null && fixed!=null){
			List<TreeItem> okCollector = new ArrayList<TreeItem>();
			List<TreeItem> problemCollector = new ArrayList<TreeItem>();
			List<TestonaClassification> innerClassificationList = new ArrayList<TestonaClassification>();
			boolean handleSpecial = false; 
			for(int i = 0; i<classifications.size(); i++){
				TestonaClassification classification = classifications.get(i);
				okCollector.clear();
				problemCollector.clear();
				handleSpecial = false;
				for(Object pivotObj:classification.getChildren()){
					TreeItem pivot = (TreeItem)pivotObj;
					if(maxClassificationSiblingChildren((TestonaClass)pivot)>1){
						handleSpecial = true;
						problemCollector.addAll(pivot.getChildren());
					}else{
						okCollector.add(pivot);
					}
				}
				if(handleSpecial){
					fixed.addAll(okCollector);
					// in problemCollector alle Elemente, die Compound sind, extrahieren incl. Klassifikationen auf gleicher Ebene
					
					for (int ii = problemCollector.size()-1; ii>-1; ii--) {
						TreeItem treeItem = problemCollector.get(ii);
						if (treeItem instanceof TestonaComposition) {
							//treeItem ist Compound
							problemCollector.remove(ii);
							innerClassificationList.clear();
							ModelHelper.getClassifications(innerClassificationList, treeItem);
							problemCollector.addAll(ii, innerClassificationList);
						}
					}
					
					classifications.addAll(i+1, (List) problemCollector);
				}else{
					fixed.add(classification);
				}
			}
		}
	}

	/**
	 * <!-- begin
	 * -user-doc -->
	 * 
	 * @generated NOT
	 */
	public GeneratorRule getPreDefRule(String name){
		StringBuilder term = new StringBuilder();
		TestonaObject testonaObject = ModelHelper.getTestonaObject(this);
		if (testonaObject == null) {
			return null;
		}
		
		List<TreeItem> ruleElements = new ArrayList<TreeItem>();

		List<TestonaClassification> classifications = ModelHelper.getTopLevelClassifications(testonaObject);
		if("Default Maximal Combination".equals(name)){
			ruleElements.addAll(classifications);
		}else{
			fixElements(classifications, ruleElements);
		}

		switch(name){
			case "Default Minimal Combination":
				for(int i = 0; i<ruleElements.size(); i++){
					term.append(ruleElements.get(i).getId());
					if(i<ruleElements.size()-1){
						term.append(" + ");					
					}
				}
				break;
			case "Default Threewise Combination":
				term.append("threewise(");
				for(int i = 0; i<ruleElements.size(); i++){
					term.append(ruleElements.get(i).getId());
					if(i<ruleElements.size()-1){
						term.append(", ");					
					}
				}
				term.append(")");
				break;
			case "Default Maximal Combination":
				for(int i = 0; i<ruleElements.size(); i++){
					term.append(ruleElements.get(i).getId());
					if(i<ruleElements.size()-1){
						term.append(" * ");					
					}
				}
				break;
			case "Default Pairwise Combination":
				term.append("pairwise(");
				for(int i = 0; i<ruleElements.size(); i++){
					term.append(ruleElements.get(i).getId());
					if(i<ruleElements.size()-1){
						term.append(", ");					
					}
				}
				term.append(")");
				break;
			default:
				return null;
		}

		GeneratorRule rule = new GeneratorRuleImpl(null, name, term.toString(), null);
		return rule;
	}

	/**
	 * <!-- begin-user-doc -->
	 * <!-- end-user-doc -->
	 * @generated NOT
	 */
	public Object getAdapter(Class adapter) {
		if (adapter == ITestonaExportSource.class)
			return new TestCaseGeneratorTagExportSource();
		return super.getAdapter(adapter);
	}
	public class TestCaseGeneratorTagExportSource implements
	ITestonaExtendedExportSource {
	public String getStringRepresentation() {
		StringBuilder sb = new StringBuilder();
		for (String ruleKey : getRules()) {
			final com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule rule = getRule(ruleKey);
			sb.append("RuleName = ");
			sb.append(rule.getName());
			sb.append("; RuleTerm = ");
			sb.append(rule.getTerm());
			sb.append(NEWLINE);
		}
		return sb.toString();
	}

	public List<?> getTagStructure() {
		TestonaObject testonaObj = EditorHelper.getActiveTestonaEditor()
				.getTestonaObject();
		final ArrayList<ExportUtils.TestCaseGenRuleStructure> res = new ArrayList<ExportUtils.TestCaseGenRuleStructure>();
		for (String ruleKey : getRules()) {
			final com.zalnono.testona.testgenerator.bdd.rules.GeneratorRule rule = getRule(ruleKey);
			res.add(new ExportUtils.TestCaseGenRuleStructure(rule.getName(),
					rule.getTerm(), testonaObj));
		}
		return res;
	}

	public String getTitle() {
		return "Testcase Generation Rules";
	}

}

} //TestCaseGeneratorTagImpl
