/*
 * Marks the textual tag used as an element's description, adding no methods.
 */
package com.zalnono.testona.remoteclient.model.tags;

public interface IDescription extends ITextualTag {

}
