/*
 * Presents an underlying model as a matrix with two directions; grouping lists, for each
 * direction, the set ids laid end to end along that axis. Every position-based call first maps a
 * group position to a set id and a position inside that set, then delegates to the wrapped model.
 * It listens to the wrapped model, and on any change or new grouping it clears its cached group
 * sizes and passes the change on to its own listeners.
 */
package com.zalnono.testona.utilities.matrix.model;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class GroupedCoverageModel implements ICoverageModel, ICoverageModelListener {
	
	public static final int X_GROUP = 0;
	public static final int Y_GROUP = 1;
	
	private ICoverageModel model;
	/**
	 * Starts with two empty groups, so every group size is 0 until setGrouping is called.
	 */
	private int[][] grouping = new int[2][0];
	/**
	 * Holds the summed size of each group; 0 means not yet computed, so a group whose sets are all
	 * empty is counted again on each call. It is cleared on every model change.
	 */
	private int[] sizeCache;
	
	private final List<ICoverageModelListener> listeners = new LinkedList<ICoverageModelListener>();
	
	public GroupedCoverageModel() {
		model = EmptyCoverageModel.getInstance();
		resetSizeCache();
	}
	
	public void setModel(ICoverageModel model) {
		this.model.removeListener(this);
		// A null model is replaced by the empty model, so later calls never need a null check on
		// it.
		this.model = model == null ? EmptyCoverageModel.getInstance() : model;
		this.model.addListener(this);

		fireModelChanged();
	}
	
	public int countSets(int groupIndex) {
		return grouping[groupIndex].length;
	}
	
	@Override
	public void addSet(ICoverageSetAdapter<?> setAdapter) {
		model.addSet(setAdapter);
	}

	@Override
	public String getLabel(int group, int pos) {
		int[] translation = translateGroupToSet(group, pos);
		return model.getLabel(translation[0], translation[1]);
	}

	private void resetSizeCache() {
		// Sized by the current grouping's row count, so it must be reset after the grouping
		// changes, as fireModelChanged does.
		sizeCache = new int[grouping.length];
	}
	
	@Override
	public int size(int group) {
		int size = sizeCache[group];
		if (size == 0) {
			for (int i = 0; i < grouping[group].length; i++) {
				int set = grouping[group][i];

				size = size + model.size(set);
			}
			sizeCache[group] = size;
			return size;
		} else {
			return size;
		}
	}

	@Override
	public boolean isLinked(int groupFrom, int posFrom, int groupTo, int posTo) {
		
		int[] translationFrom = translateGroupToSet(groupFrom, posFrom);
		int[] translationTo = translateGroupToSet(groupTo, posTo);
		
		return model.isLinked(translationFrom[0], translationFrom[1], translationTo[0], translationTo[1]);
	}
	
	public boolean isDirectLink(int groupFrom, int posFrom, int groupTo, int posTo){
		HashMap<String , Boolean> objectFrom = null;

		int[] translationFrom = translateGroupToSet(groupFrom, posFrom);
		try {
		// Any failure here, such as a null translation, a null set or an object that is not a
		// HashMap, is printed and leaves the result false.
		objectFrom = (HashMap<String , Boolean>) model.getSet(translationFrom[0]).getObject(translationFrom[1]);
		} catch (Exception e) {System.out.println(e);}
		 
		if(objectFrom != null){
			if(objectFrom.containsValue(true)){		//only when direct Link exists!
				return true;
			}
		}
		return false;
	}

	@Override
	public void swapLinked(int setIdFrom, int dataPosFrom, int setIdTo, int dataPosTo) {
		int[] translationFrom = translateGroupToSet(setIdFrom, dataPosFrom);
		int[] translationTo = translateGroupToSet(setIdTo, dataPosTo);
		
		model.swapLinked(translationFrom[0], translationFrom[1], translationTo[0], translationTo[1]);
	}
	
	/**
	 * In each direction (group) a list of sets is shown in the matrix.<br/>
	 * Each of these sets can have a different amount of elements. This method translates
	 * a set position and a group to the unique set id and the corresponding relative position
	 * in the set. 
	 * 
	 * @return First is set id, second is direct position in set.
	 */
	private int[] translateGroupToSet(int group, int pos) {
		// Example: group {2, 0}, where set 2 holds 3 items and set 0 holds 4. Position 5 skips set
		// 2 and becomes 2, giving {0, 2}; position 7 or more runs past every set and yields null.
		for (int i = 0; i < grouping[group].length; i++) {
			int size = model.size(grouping[group][i]);
			
			if (pos < size) {
				return new int[] { grouping[group][i], pos };
			} else {
				pos = pos - size;
			}			
		}
		
		// position not found
		return null;
	}

	@Override
	public void addListener(ICoverageModelListener listener) {
		listeners.add(listener);
	}

	@Override
	public void removeListener(ICoverageModelListener listener) {
		listeners.remove(listener);
	}

	@Override
	public void fireModelChanged() {
		modelChanged();
	}

	@Override
	public void modelChanged() {
		resetSizeCache();
		for (ICoverageModelListener listener : listeners) {
			listener.modelChanged();
		}
	}

	@Override
	public void dispose() {
		model.removeListener(this);
	}

	@Override
	public ICoverageSetAdapter<?> getSet(int setId) {
		return model.getSet(setId);
	}
	
	public ICoverageSetAdapter<?> getSet(int group, int pos) {
		return model.getSet(grouping[group][pos]);
	}
	
	public ICoverageModel getModel() {
		return model;
	}

	@Override
	public int size() {
		// each matrix has exactly two directions
		return 2;
	}
	
	public void setGrouping(int[][] grouping) {
		this.grouping = grouping;
		
		fireModelChanged();
	}
	
	public int[][] getGrouping() {
		return grouping;
	}
}
