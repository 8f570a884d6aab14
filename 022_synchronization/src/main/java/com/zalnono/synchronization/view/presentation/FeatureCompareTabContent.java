/*
 * Contract for one compare tab that builds its SWT control once, then shows a local and a remote
 * feature side by side with their diff details, under configurable column and side names.
 */
package com.zalnono.synchronization.view.presentation;

import com.zalnono.synchronization.model.DiffDetails;

import org.eclipse.swt.widgets.Composite;

public interface FeatureCompareTabContent {

    public void createControl(Composite parent);

    public void update(Object localFeature, Object remoteFeature, DiffDetails diffDetails);

    public void dispose();

    void setSecondColumnName(String name);
    String getSecondColumnName();
    void setFirstColumnName(String name);
    String getFirstColumnName();
    void setRemoteName(String name);
    String getRemoteName();
    void setLocalName(String name);
    String getLocalName();

}
