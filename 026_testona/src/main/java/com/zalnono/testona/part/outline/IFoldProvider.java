/*
 * Reports whether a given outline element counts as folded.
 */
package com.zalnono.testona.part.outline;

interface IFoldProvider
{
    boolean isFolded(Object element);
}
