/*
 * Shares one reference-counted CoverageModel among subscribers. subscribe builds the model lazily
 * on first use, adding three sets whose order matches the index constants. Each subscribe must be
 * paired with one unsubscribe, and the last unsubscribe disposes the model. ignoreOtherModules
 * takes effect only for the subscriber that creates the model, and only when not bound to all
 * editors.
 */
package com.zalnono.testona.requirements.visualization.data.shared;

import com.zalnono.testona.requirements.visualization.data.RequirementsMultiSetAdapter;
import com.zalnono.testona.requirements.visualization.data.RequirementsSetAdapter;
import com.zalnono.testona.requirements.visualization.data.TestItemSetAdapter;
import com.zalnono.testona.requirements.visualization.data.TreeItemSetAdapter;
import com.zalnono.testona.utilities.matrix.model.CoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoveragePool;

public class SharedCoverageModel implements ICoveragePool {
		
	public static final int REQUIREMENTS_MODEL_INDEX = 0;
	public static final int TREEITEMS_MODEL_INDEX = 1;
	public static final int TESTITEMS_MODEL_INDEX = 2;
	
	/**
	 * Positions match the index constants and the order in which subscribe adds the sets.
	 */
	public static final String[] MODEL_NAMES = new String[] {
		"Requirements",
		"Tree Items",
		"Test Items",
	};

	private ICoverageModel model = null;
	private int instanceCounter = 0;
	private final boolean bindAllEditors;
	
	protected SharedCoverageModel(boolean bindAllEditors) {
		this.bindAllEditors = bindAllEditors;
	}
	
	synchronized public ICoverageModel subscribe(boolean ignoreOtherModules) {
		if (model == null) {
			model = new CoverageModel(true);
			if (bindAllEditors) {
				model.addSet(new RequirementsMultiSetAdapter());
				model.addSet(new TreeItemSetAdapter(true));
				model.addSet(new TestItemSetAdapter(true));
			} else {
				model.addSet(new RequirementsSetAdapter(ignoreOtherModules));
				model.addSet(new TreeItemSetAdapter(false));
				model.addSet(new TestItemSetAdapter(false));
			}
			// The count restarts at zero with each new model, so a subscriber always gets a fresh
			// count.
			instanceCounter = 0;
		}
		instanceCounter++;
		return model;
	}

	synchronized public void unsubscribe() {
		instanceCounter--;
		if (instanceCounter == 0) {
			model.dispose();
			model = null;
		}
	}

	/**
	 * Returns the position of an exact, case-sensitive match, so "Tree Items" gives 1; unknown or
	 * null names give -1.
	 */
	public static int getIndexFromName(String name) {
		for (int i = 0; i < MODEL_NAMES.length; i++) {
			if (MODEL_NAMES[i].equals(name)) {
				return i;
			}
		}
		return -1;
	}

}
