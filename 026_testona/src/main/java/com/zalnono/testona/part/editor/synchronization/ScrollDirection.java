package com.zalnono.testona.part.editor.synchronization;

/**
 * Tells which bar a ScrollData describes and which bar setScroll writes.
 */
public enum ScrollDirection {
	Horizontal ,Vertical 
}
