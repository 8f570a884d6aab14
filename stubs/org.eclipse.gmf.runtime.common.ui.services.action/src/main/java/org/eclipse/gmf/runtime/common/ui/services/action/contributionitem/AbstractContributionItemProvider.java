/*
 * Stand-in for GMF's AbstractContributionItemProvider (bundle org.eclipse.gmf.runtime.common.ui.services.action),
 * written for this project: fills a part's context menu from its extension element: under partContribution (id =
 * the part's site id, or class = a type of the part) and popupContribution, the elements popupMenuGroup (id, path,
 * separator), popupMenu (id, path), popupAction (id, path) and popupCustom (id, path) add a group, a sub menu
 * (createMenuManager), an action (createAction) or a custom item (createCustomContributionItem) at the path:
 * "/" is the menu itself, "/menuId/" the end of a sub menu, "/menuId/group" a group in it.
 */
package org.eclipse.gmf.runtime.common.ui.services.action.contributionitem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.gmf.runtime.common.core.service.AbstractProvider;
import org.eclipse.gmf.runtime.common.core.service.IOperation;
import org.eclipse.gmf.runtime.common.ui.util.IWorkbenchPartDescriptor;
import org.eclipse.gmf.runtime.common.ui.util.WorkbenchPartDescriptor;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.GroupMarker;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchPart;

public abstract class AbstractContributionItemProvider extends AbstractProvider implements IContributionItemProvider {

	private final List<IContributionItem> contributed = new ArrayList<>();

	public AbstractContributionItemProvider() {
		super();
	}

	public boolean provides(IOperation operation) {
		return operation instanceof ContributeToPopupMenuOperation
				&& !popupElements(((ContributeToPopupMenuOperation) operation).getWorkbenchPart()).isEmpty();
	}

	private List<IConfigurationElement> popupElements(IWorkbenchPart part) {
		List<IConfigurationElement> result = new ArrayList<>();
		IConfigurationElement configuration = getConfiguration();
		if (configuration == null || part == null) {
			return result;
		}
		for (IConfigurationElement partContribution : configuration.getChildren("partContribution")) { //$NON-NLS-1$
			if (!matches(partContribution, part)) {
				continue;
			}
			for (IConfigurationElement popup : partContribution.getChildren("popupContribution")) { //$NON-NLS-1$
				for (IConfigurationElement item : popup.getChildren()) {
					result.add(item);
				}
			}
		}
		return result;
	}

	private static boolean matches(IConfigurationElement partContribution, IWorkbenchPart part) {
		String id = partContribution.getAttribute("id"); //$NON-NLS-1$
		if (id != null) {
			return part.getSite() != null && id.equals(part.getSite().getId());
		}
		String className = partContribution.getAttribute("class"); //$NON-NLS-1$
		if (className == null) {
			return true;
		}
		for (Class c = part.getClass(); c != null; c = c.getSuperclass()) {
			if (c.getName().equals(className)) {
				return true;
			}
		}
		return false;
	}

	public void contributeToPopupMenu(IMenuManager popupMenu, IWorkbenchPart workbenchPart) {
		IWorkbenchPartDescriptor descriptor = new WorkbenchPartDescriptor(
				workbenchPart.getSite() == null ? null : workbenchPart.getSite().getId(), workbenchPart.getClass(),
				workbenchPart.getSite() == null ? null : workbenchPart.getSite().getPage());
		for (IConfigurationElement element : popupElements(workbenchPart)) {
			String id = element.getAttribute("id"); //$NON-NLS-1$
			String path = element.getAttribute("path"); //$NON-NLS-1$
			IContributionItem item = null;
			switch (element.getName()) {
			case "popupMenuGroup": //$NON-NLS-1$
				item = Boolean.parseBoolean(element.getAttribute("separator")) ? new Separator(id) //$NON-NLS-1$
						: new GroupMarker(id);
				break;
			case "popupMenu": //$NON-NLS-1$
				item = createMenuManager(id, descriptor);
				break;
			case "popupAction": //$NON-NLS-1$
				IAction action = createAction(id, descriptor);
				item = action == null ? null : new ActionContributionItem(action);
				break;
			case "popupCustom": //$NON-NLS-1$
				item = createCustomContributionItem(id, descriptor);
				break;
			default:
				break;
			}
			if (item != null) {
				add(popupMenu, path, item);
				contributed.add(item);
			}
		}
	}

	private static void add(IMenuManager menu, String path, IContributionItem item) {
		IMenuManager target = menu;
		String group = null;
		if (path != null) {
			String[] segments = path.split("/"); //$NON-NLS-1$
			int last = path.endsWith("/") ? segments.length : segments.length - 1; //$NON-NLS-1$
			for (int i = 0; i < last; i++) {
				if (segments[i].isEmpty()) {
					continue;
				}
				IMenuManager sub = target.findMenuUsingPath(segments[i]);
				if (sub == null) {
					return;
				}
				target = sub;
			}
			if (last < segments.length && !segments[last].isEmpty()) {
				group = segments[last];
			}
		}
		if (item.getId() != null && target.find(item.getId()) != null) {
			return;
		}
		if (group != null && target.find(group) != null) {
			target.appendToGroup(group, item);
		} else {
			target.add(item);
		}
	}

	public void disposeContributions(IWorkbenchPart workbenchPart) {
		for (IContributionItem item : contributed) {
			item.dispose();
		}
		contributed.clear();
	}

	/**
	 * @return the sub menu of the id, or <code>null</code> for none
	 */
	protected IMenuManager createMenuManager(String menuId, IWorkbenchPartDescriptor partDescriptor) {
		return null;
	}

	/**
	 * @return the action of the id, or <code>null</code> for none
	 */
	protected IAction createAction(String actionId, IWorkbenchPartDescriptor partDescriptor) {
		return null;
	}

	/**
	 * @return the custom item of the id, or <code>null</code> for none
	 */
	protected IContributionItem createCustomContributionItem(String customId,
			IWorkbenchPartDescriptor partDescriptor) {
		return null;
	}
}
