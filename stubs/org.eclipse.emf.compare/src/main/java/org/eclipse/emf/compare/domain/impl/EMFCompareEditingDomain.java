/*
 * Stand-in for EMF Compare (no registry serves it), written for this project from its callers:
 * only the types and members the project uses, plus what they need to do their work.
 */
package org.eclipse.emf.compare.domain.impl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.command.CommandStack;
import org.eclipse.emf.common.notify.Notifier;
import org.eclipse.emf.common.util.BasicMonitor;
import org.eclipse.emf.compare.Comparison;
import org.eclipse.emf.compare.Diff;
import org.eclipse.emf.compare.domain.ICompareEditingDomain;
import org.eclipse.emf.compare.merge.IMerger;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.edit.command.ChangeCommand;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;

/**
 * Merges of a comparison between the given notifiers. A merge command records (for undo) the
 * changes of the side it changes and of the comparison. It is executed on the command stack of
 * that side's own editing domain when the side has one (as found by
 * {@link AdapterFactoryEditingDomain#getEditingDomainFor(Object)} from its first object), so it
 * shows in that model's undo history; otherwise on this domain's own stack.
 */
public class EMFCompareEditingDomain implements ICompareEditingDomain {
	private final Notifier left;
	private final Notifier right;
	private final CommandStack commandStack = new BasicCommandStack() {
		@Override
		public void execute(Command command) {
			EditingDomain sideDomain = command instanceof CopyCommand ? editingDomainOf(((CopyCommand)command).target) : null;
			if (sideDomain != null) {
				sideDomain.getCommandStack().execute(command);
				notifyListeners();
			} else {
				super.execute(command);
			}
		}
	};

	private EMFCompareEditingDomain(Notifier left, Notifier right) {
		this.left = left;
		this.right = right;
	}

	/**
	 * A domain for merges between left and right; the origin is not changed by merges.
	 */
	public static ICompareEditingDomain create(Notifier left, Notifier right, Notifier origin) {
		return new EMFCompareEditingDomain(left, right);
	}

	@Override
	public CommandStack getCommandStack() {
		return commandStack;
	}

	@Override
	public Command createCopyCommand(List<? extends Diff> differences, boolean leftToRight, IMerger.Registry mergerRegistry) {
		return new CopyCommand(differences, leftToRight, mergerRegistry, leftToRight ? right : left);
	}

	@Override
	public void dispose() {
		commandStack.flush();
	}

	private static EditingDomain editingDomainOf(Notifier notifier) {
		Iterator<EObject> contents = null;
		if (notifier instanceof Resource) {
			contents = ((Resource)notifier).getContents().iterator();
		} else if (notifier instanceof ResourceSet) {
			for (Resource resource : ((ResourceSet)notifier).getResources()) {
				if (!resource.getContents().isEmpty()) {
					contents = resource.getContents().iterator();
					break;
				}
			}
		} else if (notifier instanceof EObject) {
			return AdapterFactoryEditingDomain.getEditingDomainFor(notifier);
		}
		return contents != null && contents.hasNext() ? AdapterFactoryEditingDomain.getEditingDomainFor(contents.next()) : null;
	}

	/**
	 * Merges differences with the mergers of a registry, recording the changes of the target
	 * side and of the comparison.
	 */
	private static final class CopyCommand extends ChangeCommand {
		private final List<Diff> differences;
		private final boolean leftToRight;
		private final IMerger.Registry mergerRegistry;
		private final Notifier target;

		CopyCommand(List<? extends Diff> differences, boolean leftToRight, IMerger.Registry mergerRegistry, Notifier target) {
			super(recorded(differences, target));
			this.differences = new ArrayList<Diff>(differences);
			this.leftToRight = leftToRight;
			this.mergerRegistry = mergerRegistry;
			this.target = target;
		}

		private static Collection<Notifier> recorded(List<? extends Diff> differences, Notifier target) {
			Collection<Notifier> notifiers = new ArrayList<Notifier>();
			if (target != null) {
				notifiers.add(target);
			}
			if (!differences.isEmpty()) {
				Comparison comparison = differences.get(0).getMatch().getComparison();
				if (comparison != null) {
					notifiers.add(comparison);
				}
			}
			return notifiers;
		}

		@Override
		protected boolean prepare() {
			return !differences.isEmpty();
		}

		@Override
		protected void doExecute() {
			for (Diff diff : differences) {
				IMerger merger = mergerRegistry.getHighestRankingMerger(diff);
				if (merger == null) {
					continue;
				}
				if (leftToRight) {
					merger.copyLeftToRight(diff, new BasicMonitor());
				} else {
					merger.copyRightToLeft(diff, new BasicMonitor());
				}
			}
		}
	}
}
