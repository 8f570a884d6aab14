/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.domain;

import java.util.List;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.merge.IMerger;

/**
 * Runs merges of a comparison as undoable commands.
 */
public interface ICompareEditingDomain {

	/**
	 * The stack merge commands are executed on; its listeners hear of every merge.
	 */
	CommandStack getCommandStack();

	/**
	 * A command that merges the differences, each with the highest ranking merger of the
	 * registry, from left to right or from right to left.
	 */
	Command createCopyCommand(List<? extends Diff> differences, boolean leftToRight, IMerger.Registry mergerRegistry);

	void dispose();
}
