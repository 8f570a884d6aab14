/*
 * Shares one coverage model among all subscribers and counts them, so the model is built on the
 * first subscribe and disposed when the last one leaves. Its sets are added in the order Variants,
 * Tree Items, Test Items, which matches the index constants and MODEL_NAMES.
 */
package com.zalnono.testona.variants.gui.matrix;

import com.zalnono.testona.utilities.matrix.model.CoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoverageModel;
import com.zalnono.testona.utilities.matrix.model.ICoveragePool;

public class VariantCoverageModel implements ICoveragePool {
  public static final int VARIANTS_MODEL_INDEX = 0;

  public static final int TREEITEMS_MODEL_INDEX = 1;

  public static final int TESTITEMS_MODEL_INDEX = 2;

  public static final String[] MODEL_NAMES = { "Variants", "Tree Items", "Test Items" };

  private ICoverageModel model = null;

  private int instanceCounter = 0;

  @Override
  public synchronized ICoverageModel subscribe(final boolean ignoreOtherModules) {
    if (this.model == null) {
      this.model = new CoverageModel(true);
      this.model.addSet(new VariantSetAdapter());
      this.model.addSet(new TreeItemSetAdapter());
      this.model.addSet(new TestItemSetAdapter());
      // The counter restarts at zero whenever a new model is built.
      this.instanceCounter = 0;
    }
    this.instanceCounter++;
    return this.model;
  }

  /**
   * Each call must follow a subscribe; when the count reaches zero the model is disposed and
   * dropped.
   */
  @Override
  public synchronized void unsubscribe() {
    this.instanceCounter--;
    if (this.instanceCounter == 0) {
      this.model.dispose();
      this.model = null;
    }
  }

  /**
   * Returns -1 for a null or unknown name.
   */
  public static int getIndexFromName(final String name) {
    for (int i = 0; i < MODEL_NAMES.length; i++) {
      if (MODEL_NAMES[i].equals(name)) {
        return i;
      }
    }
    return -1;
  }
}
