package com.zalnono.testona.remoteclient.model.tags;

/**
 * Any test case tree object can be described using attributes, i.e. key-value pairs.
 */
public interface IAttributes extends IAttributesTag {

}
