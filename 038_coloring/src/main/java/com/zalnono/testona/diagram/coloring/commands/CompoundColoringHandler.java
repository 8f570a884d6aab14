package com.zalnono.testona.diagram.coloring.commands;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.util.CompoundCommandBuilder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.gmf.runtime.draw2d.ui.figures.FigureUtilities;
import org.eclipse.swt.graphics.RGB;

/**
 * A handler that launches commands to interact with the coloring of tree items.
 * All commands are started with a delay for collecting multiple coloring
 * requests.
 * 
 */
public class CompoundColoringHandler extends ChangeColoringHandler {

	/** time span to wait until an executable compound command is triggered */
	private static final int EXE_DELAY = 500;
	/** time span to wait until all compound commands are stacked */
	private static final int STACK_DELAY = 2000;
	/** the CompoundCommandBuilder to execute the commands with */
	private final CompoundCommandBuilder compoundCmdBuilder = new CompoundCommandBuilder(
			EXE_DELAY, STACK_DELAY);

	/*
	 * @see com.zalnono.testona.diagram.coloring.commands.ChangeColoringHandler#setColoring(org.eclipse.emf.transaction.TransactionalEditingDomain, java.util.Collection, org.eclipse.swt.graphics.RGB, int)
	 */
	@Override
	public void setColoring(TransactionalEditingDomain domain, Collection<? extends GlobalSuperType> gsts, RGB rgb,
			int alpha) {
		// Only this overload is delayed. The single-item set and both remove methods still execute
		// immediately through the base class. A null collection is ignored here.
		if (gsts == null) {
			return;
		}

		// The copy lets nulls be dropped without touching the caller's collection. It also shields
		// the delayed command from later changes to that collection, such as ColoringEditor's
		// cache being cleared.
		ArrayList<? extends GlobalSuperType> gstCopy = new ArrayList<GlobalSuperType>(gsts);
		// This removes every null entry, not just the first.
		gstCopy.removeAll(Collections.singleton(null));
		// At least one non-null item is needed, because its resource is read below.
		if (gstCopy.isEmpty()) {
			return;
		}

		int color;
		if (rgb == null) {
			// a value of -1 signals an undefined color
			color = -1;
		} else {
			color = FigureUtilities.RGBToInteger(rgb);
		}

		// create the command and execute it through the builder
		Command cmd = new MultiEditColoringCommand(domain, gstCopy, color, alpha);
		// Only the first item's resource is passed, so the whole batch is tied to that one
		// resource.
		this.compoundCmdBuilder.execute(cmd, domain, gstCopy.iterator().next().eResource());
	}

}
