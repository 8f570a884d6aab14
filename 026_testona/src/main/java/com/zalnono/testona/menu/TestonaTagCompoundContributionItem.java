/*
 * Builds checkbox entries from the tag manager's map of tag IDs to command IDs. Only tags
 * available to every selected GlobalSuperType are shown, and an entry is checked when every such
 * object already carries the tag. Each time the menu is built, the item registers itself as a
 * command execution listener. It removes itself once any command succeeds or fails, and a success
 * also refreshes the properties view.
 */
package com.zalnono.testona.menu;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.util.SelectionTransformationUtil;
import com.zalnono.testona.util.StringComparator;
import com.zalnono.testona.util.TestonaTagManager;
import com.zalnono.testona.utils.DiagramHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.commands.IExecutionListener;
import org.eclipse.core.commands.NotHandledException;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.CompoundContributionItem;
import org.eclipse.ui.commands.ICommandService;
import org.eclipse.ui.menus.CommandContributionItem;
import org.eclipse.ui.menus.CommandContributionItemParameter;

public class TestonaTagCompoundContributionItem extends CompoundContributionItem implements IExecutionListener {

	public Object command;

	public TestonaTagCompoundContributionItem() {
		super();
	}

	public TestonaTagCompoundContributionItem(String id) {
		super(id);
	}

	/** Create menu items from hash-map. */
	@Override
	public IContributionItem[] getContributionItems() {
		// This set stays null until a GlobalSuperType is seen, and a null set produces no tag
		// entries.
		Set<String> availableCommands = null;
		Map<String, String> cmdMapping = TestonaTagManager.getInstance().getCommands();
		ISelection sel = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getSelectionService().getSelection();
		if (sel == null)
			return new IContributionItem[0];
		// Selected objects that are not GlobalSuperType are ignored by both loops below.
		Object[] objs = SelectionTransformationUtil.transformMultiSelection(sel);

		// create a set of available tag-ids
		// depending on the mix include only those tags which can be used
		// in all selected objects
		for (Object obj : objs) {
			if (obj instanceof GlobalSuperType) {
				GlobalSuperType g = (GlobalSuperType) obj;
				// The available tags come from the tag manager of the model root that contains
				// each object, and that root is cast to TestonaObject.
				TestonaObject cteObj = (TestonaObject) EcoreUtil.getRootContainer(g);
				Set<String> availableTags = cteObj.getTagManager().getAvailableTags(g);
				// Worked example: if the first object allows {A,B,C} and the second allows
				// {B,C,D}, the intersection leaves {B,C}.
				if (availableCommands == null) {
					availableCommands = new HashSet<String>();
					availableCommands.addAll(availableTags);
				} else
					availableCommands.retainAll(availableTags);
			}
		}

		// create contribution-items with command-ids from selection
		ArrayList<IContributionItem> items = new ArrayList<IContributionItem>();
		for (Entry<String, String> entry : cmdMapping.entrySet()) {
			String tag = entry.getKey();
			// The map key is the tag and is used as the item ID. The value is the command that the
			// item runs.
			if (availableCommands != null && availableCommands.contains(tag)) {
				// determine checked-state for item
				boolean checked = true;
				// One selected object without the tag is enough to leave the item unchecked. For
				// example, with two objects where only one has the tag, checked is false.
				for (Object obj : objs) {
					if (obj instanceof GlobalSuperType) {
						GlobalSuperType g = (GlobalSuperType)obj;
						if (g.getTagByType(tag) == null) {
							checked = false;
							break;
						}
					}
				}

				// create menu-item
				// use style-checkbox instead of push
				final CommandContributionItemParameter param = new CommandContributionItemParameter(PlatformUI
						.getWorkbench().getActiveWorkbenchWindow(), tag, entry.getValue(), CommandContributionItem.STYLE_CHECK);
				// The checked state is sent to the command as the string parameter "checked"
				// ("true" or "false"), and it is also set directly on the item.
				HashMap<String,String> params = new HashMap<String, String>();
				params.put("checked", String.valueOf(checked));
				param.parameters = params;
				TestonaCommandContributionItem cci = new TestonaCommandContributionItem(param);
				// set checked-state for item
				cci.setChecked(checked);
				items.add(cci);
			}
		}

		// (add listener and) refresh properties-view after execution
		ICommandService cmdService = PlatformUI.getWorkbench().getService(ICommandService.class);
		// Registration happens on every build, but removal happens only after a command finishes.
		cmdService.addExecutionListener(this);

		// sort items by command-id
		Collections.sort(items, new StringComparator<IContributionItem>() {
			@Override
			public String getValue(IContributionItem arg) {
				return arg.getId();
			}
		});

		return items.toArray(new IContributionItem[items.size()]);
	}

	@Override
	public void notHandled(String commandId, NotHandledException exception) {
		// nothing
	}

	/**
	 * Removal runs after any command that the service reports, not only tag commands. A notHandled
	 * result leaves the listener registered.
	 */
	@Override
	public void postExecuteFailure(String commandId, ExecutionException exception) {
		// remove listener
		ICommandService cmdService = PlatformUI.getWorkbench().getService(ICommandService.class);
		cmdService.removeExecutionListener(this);
	}

	@Override
	public void postExecuteSuccess(String commandId, Object returnValue) {
		// The null exception only reuses the removal step.
		this.postExecuteFailure(commandId, null);
		// refresh properties-view with current selection
		DiagramHelper.refreshPropertiesView(true);
	}

	@Override
	public void preExecute(String commandId, ExecutionEvent event) {
		// nothing
	}
}
