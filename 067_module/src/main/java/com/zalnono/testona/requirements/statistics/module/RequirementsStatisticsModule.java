/*
 * Computes requirement coverage counts and ratios by wrapping a coverage model in a
 * GroupedCoverageModel and regrouping it before each count. Each getter caches its result in a
 * field where -1 means not yet computed. Nothing resets the cache except clearCache, so it has to
 * be called after the underlying model changes. The relative getters build on the absolute getters
 * and divide a covered count by the total requirement count.
 */
package com.zalnono.testona.requirements.statistics.module;

import com.zalnono.testona.utilities.matrix.model.GroupedCoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;

public class RequirementsStatisticsModule {
	
	/**
	 * Every grouping keeps dimension 0 as the first group and varies only the second, which
	 * getAbsoluteLinkage reads as dimension 1.
	 */
	private static final int[][] TEST_GROUP = {{0},{2}};
	private static final int[][] TREE_GROUP = {{0},{1}};
	private static final int[][] TESTTREE_GROUP = {{0},{2,1}};
	
	// Model
	private GroupedCoverageModel model;
	
	// Cache
	private int absRequirements;
	private int absCoveredRequirements;
	private int absCoveredRequirementsTest;
	private int absCoveredRequirementsTree;
	private double relCoveredRequirements;
	private double relCoveredRequirementsTest;
	private double relCoveredRequirementsTree;
	
	public RequirementsStatisticsModule(ICoverageModel model){
		this.model = new GroupedCoverageModel();
		this.model.setModel(model);
		this.model.setGrouping(TESTTREE_GROUP);
		clearCache();
	}
	
	public void clearCache(){
		absRequirements = -1;
		absCoveredRequirements = -1;
		absCoveredRequirementsTest = -1;
		absCoveredRequirementsTree = -1;
		relCoveredRequirements = -1.0;
		relCoveredRequirementsTest = -1.0;
		relCoveredRequirementsTree = -1.0;
	}
	
	public int getAbsoluteRequirements() {
		if(!isInvalid(absRequirements)) return absRequirements;
		
		// If this count is 0, the relative getters divide by zero.
		absRequirements = model.getSet(0).size();
		return absRequirements;
	}
	
	public int getAbsoluteCoveredRequirements() {
		if(!isInvalid(absCoveredRequirements)) return absCoveredRequirements;

		// The grouping is set again because the Test and Tree getters leave the shared model in
		// their own grouping.
		model.setGrouping(TESTTREE_GROUP);
		absCoveredRequirements = getAbsoluteLinkage();
		return absCoveredRequirements;
	}
	
	public double getRelativeCoveredRequirements() {
		if(!isInvalid(relCoveredRequirements)) return relCoveredRequirements;
		
		// Example: 3 covered out of 4 requirements gives 0.75.
		relCoveredRequirements = (double)getAbsoluteCoveredRequirements()
		/ (double)getAbsoluteRequirements();
		return relCoveredRequirements;
	}
	
	public int getAbsoluteCoveredRequirementsTest() {
		if(!isInvalid(absCoveredRequirementsTest)) return absCoveredRequirementsTest;
		
		model.setGrouping(TEST_GROUP);
		absCoveredRequirementsTest = getAbsoluteLinkage();
		return absCoveredRequirementsTest;
	}
	
	public double getRelativeCoveredRequirementsTest() {
		if(!isInvalid(relCoveredRequirementsTest)) return relCoveredRequirementsTest;
		
		relCoveredRequirementsTest = (double)getAbsoluteCoveredRequirementsTest()
		/ (double)getAbsoluteRequirements();
		return relCoveredRequirementsTest;
	}
	
	public int getAbsoluteCoveredRequirementsTree() {
		if(!isInvalid(absCoveredRequirementsTree)) return absCoveredRequirementsTree;
		
		model.setGrouping(TREE_GROUP);
		absCoveredRequirementsTree = getAbsoluteLinkage();
		return absCoveredRequirementsTree;
	}
	
	public double getRelativeCoveredRequirementsTree() {
		if(!isInvalid(relCoveredRequirementsTree)) return relCoveredRequirementsTree;
		
		relCoveredRequirementsTree = (double)getAbsoluteCoveredRequirementsTree()
		/ (double)getAbsoluteRequirements();
		return relCoveredRequirementsTree;
	}
	
	/**
	 * Counts each x in dimension 0 that is linked to at least one y in dimension 1. The break
	 * stops at the first link, so an x linked to y0 and y2 counts once.
	 */
	private int getAbsoluteLinkage(){
		int xSize = model.size(0);
		int ySize = model.size(1);
		int count = 0;
		for(int x=0; x<xSize; x++){
			for(int y=0; y<ySize; y++){
				if(model.isLinked(0, x, 1, y)){
					count++;
					break;
				}
			}
		}
		return count;
	}
	
	/**
	 * Only a negative value marks an uncomputed entry, so a cached 0 is still reused.
	 */
	private static boolean isInvalid(int value){
		if(value < 0) return true;
		return false;
	}
	
	private static boolean isInvalid(double value){
		if(value < 0) return true;
		return false;
	}

}
