package com.zalnono.testona.managers;

import com.zalnono.shared.logging.Activator;
import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestonaPackage;
import com.zalnono.testona.TestonaTree;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.edit.commands.RenameItemCommand;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.emf.common.command.Command;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.transaction.RecordingCommand;
import org.eclipse.emf.transaction.ResourceSetChangeEvent;
import org.eclipse.emf.transaction.ResourceSetListenerImpl;
import org.eclipse.emf.transaction.RollbackException;
import org.eclipse.gmf.runtime.common.ui.util.DisplayUtils;
import org.eclipse.jface.dialogs.MessageDialogWithToggle;

/**
 * ItemNameManager is a ResourceSetListener which prevents tree items with the same name as a sibling
 * and optionally renames the children of renamed groups and sequences.
 */
public class ItemNameManager extends ResourceSetListenerImpl {

	private ITestonaEditor editor;

	/**
	 * This field is static, so an "apply for all" answer is shared by every ItemNameManager. Once
	 * it is true, children are renamed without asking.
	 */
	public static boolean applyChilds = false;

	/**
	 * @param editor
	 */
	public ItemNameManager(ITestonaEditor editor) {
		this.editor = editor;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.transaction.ResourceSetListenerImpl#transactionAboutToCommit(org.eclipse.emf.transaction.ResourceSetChangeEvent)
	 */
	@Override
	public Command transactionAboutToCommit(ResourceSetChangeEvent event) throws RollbackException {// NOSONAR
		// Runs before the transaction commits. Returns null when no item needs renaming, so the
		// commit proceeds unchanged. Otherwise it returns all fix-up commands chained in
		// notification order.
		Command result = null;
		for (Notification n : event.getNotifications()) {
			Object feature = n.getFeature();

			// rename root elements or children if their parent has been renamed or they have been moved
			if (n.getEventType() == Notification.SET && (n.getNotifier() instanceof TreeItem || n.getNotifier() instanceof TestItem)
					&& n.getFeature() instanceof EStructuralFeature) {
				GlobalSuperType item = null;

				// created or renamed or moved somewhere
				if (TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME.equals(feature) || TestonaPackage.Literals.TREE_ITEM__PARENT.equals(feature)) {
					item = (GlobalSuperType) n.getNotifier();

					if (result == null) {
						result = handleRenaming(item);
					} else {
						result = result.chain(handleRenaming(item));
					}
				}
			}

			// part of a group or a sequence
			if (n.getEventType() == Notification.ADD && (n.getNotifier() instanceof TestItem || n.getNotifier() instanceof TestonaTree)
					&& n.getFeature() instanceof EStructuralFeature) {

				// An item added to a group, a sequence or the tree root is checked against its new
				// siblings.
				if ((TestonaPackage.Literals.TEST_GROUP__TEST_ITEMS.equals(feature) || TestonaPackage.Literals.TEST_SEQUENCE__TEST_SEQUENCE_ELEMENTS.equals(feature)
						|| TestonaPackage.Literals.TESTONA_TREE__ITEMS.equals(feature)) && n.getNewValue() instanceof GlobalSuperType) {
					GlobalSuperType item = (GlobalSuperType) n.getNewValue();

					if (result == null) {

						result = handleRenaming(item);
					} else {
						result = result.chain(handleRenaming(item));
					}
				}

			}

		}
		// Child renaming is chained after all sibling-clash commands of this transaction.
		Command groupRenamingCommand = groupAndSequenceRenaming(event.getNotifications());
		if (groupRenamingCommand != null) {
			if (result == null) {
				result = groupRenamingCommand;
			} else {
				result = result.chain(groupRenamingCommand);
			}
		}

		return result;
	}

	/* (non-Javadoc)
	 * @see org.eclipse.emf.transaction.ResourceSetListenerImpl#resourceSetChanged(org.eclipse.emf.transaction.ResourceSetChangeEvent)
	 */
	@Override
	public void resourceSetChanged(ResourceSetChangeEvent event) {
		// we don't want to react after a change occurred at this point (e.g. a
		// rootobject disappears after undo)
	}

	/**
	 * Also renames children of groups and sequences if parent is renamed,
	 * only after user confirmation.
	 *
	 * @param notifications
	 * @return command to be executed
	 */
	private Command groupAndSequenceRenaming(List<Notification> notifications) {
		// The dialog is shown at most once per call. Its answer applies to every renamed group or
		// sequence in the same transaction.
		Command command = null;
		boolean doRename = false;
		boolean askedToRename = false;
		TestItem parent;
		List<TestItem> children;

		for (Notification n : notifications) {
			// We are only interested in object with changed names
			Object feature = n.getFeature();
			// Parent was changed
			if (n.getEventType() == Notification.SET && n.getFeature() instanceof EStructuralFeature
					&& TestonaPackage.Literals.GLOBAL_SUPER_TYPE__NAME.equals(feature)) {
				parent = null;
				children = null;
				if (n.getNotifier() instanceof TestGroup) {
					// Get children of group
					TestGroup item = (TestGroup) n.getNotifier();
					parent = item;
					children = new ArrayList<>(item.getTestItems());
				}
				// Reference sequences are excluded, so their children keep their names.
				if (n.getNotifier() instanceof TestSequence && !((TestSequence) n.getNotifier()).isReferenceElement()) {
					// Get children of sequence
					TestSequence item = (TestSequence) n.getNotifier();
					parent = item;
					children = new ArrayList<>(item.getTestSequenceElements());
				}
				// parent and children are always assigned together, so children is non-null here.
				if (parent != null && !children.isEmpty()) {
					// Check children's names for matching old name
					String oldParentName = n.getOldStringValue();
					boolean renameWouldBeGood = false;
					for (TestItem child : children) {
						// Matching is by prefix. For example, renaming "Login" to "SignIn" turns
						// child "Login_01" into "SignIn_01" but leaves "Logout" alone.
						if (child.getName().startsWith(oldParentName)) {
							renameWouldBeGood = true;
							break;
						}
					}
					if (renameWouldBeGood) {
						// create chainable command
						List<TestItem> finalChildren = children;
						String finalOldName = n.getOldStringValue();
						String finalNewName = n.getNewStringValue();
						RecordingCommand rc = new RecordingCommand(editor.getEditingDomain(), "Renaming Test Items") {
							@Override
							protected void doExecute() {
								for (TestItem item : finalChildren) {
									// Rename all children that match the oldname of parent
									if (item.getName().startsWith(oldParentName)) {
										// Only the old prefix is replaced. The rest of the child's
										// name, from the old name's length on, is kept.
										String newName = finalNewName + item.getName().substring(finalOldName.length());
										item.setName(newName);
									}
								}
							}
						};

						if (!applyChilds && !askedToRename) {
							// Ask user for rename confirmation
							MessageDialogWithToggle renameChildRequestDialog = MessageDialogWithToggle.openYesNoQuestion(
			                        DisplayUtils.getDisplay().getActiveShell(),
			                        "Renaming " + ((parent instanceof TestGroup) ? "Test Group" : "Test Sequence"),
			                        "Would you like to rename the children elements too?",
			                        "Apply selection for all elements",
			                        false,
			                        Activator.getDefault().getPreferenceStore(),
			                        "RENAME_REQUEST_KEY");
			                if (renameChildRequestDialog.getReturnCode() == org.eclipse.jface.dialogs.IDialogConstants.YES_ID) {
			                    doRename = true;
			                    // The toggle is stored only on a YES answer. A NO never sets
			                    // applyChilds.
			                    applyChilds = renameChildRequestDialog.getToggleState();
			                }
			                // This is set whatever the answer, so a NO is not asked again within
			                // this call.
			                askedToRename = true;
						}
						// User already chose to rename in current invocation or all future renamings
						if (applyChilds || doRename) {
							// Without consent the command is built but never returned.
							command = chain(command, rc);
						}
					}
				}
			}
		}

		return command;
	}

	/**
	 * @param cmdA
	 * @param cmdB
	 * @return command
	 */
	protected Command chain(Command cmdA, Command cmdB) {
		// Either argument may be null. The result is null only when both are null.
		if (cmdB == null) {
			return cmdA;
		}
		if (cmdA == null) {
			return cmdB;
		}
		return cmdA.chain(cmdB);
	}

	/**
	 * @param item
	 * @return Command
	 */
	private Command handleRenaming(GlobalSuperType item) {
		// Returns null when the item's name does not clash, so the caller adds nothing.
		List<GlobalSuperType> siblings = getSiblingsWithoutSelf(item);
		boolean renameRequired = isSiblingRenameRequired(item, siblings);
		if (renameRequired) {
			String replacementName = getReplacementName(item, siblings);

			return new RenameItemCommand(editor.getEditingDomain(), item, replacementName);
		} else {// NOSONAR
			return null;
		}

	}

	/**
	 * @param item
	 * @return list of GlobalSuperType siblings
	 */
	private List<GlobalSuperType> getSiblingsWithoutSelf(GlobalSuperType item) {
		List<GlobalSuperType> result = new ArrayList<>();

		if (item instanceof TreeItem) {
			// Root items have no parent. Their siblings are all other parentless items in the
			// editor's tree.
			if (((TreeItem) item).getParent() == null) {
				// rootitem
				for (TreeItem treeItem : editor.getTestonaObject().getTree().getItems()) {
					if (treeItem != item && treeItem.getParent() == null) {
						result.add(treeItem);
					}
				}
			} else {
				// child of rootitem
				result.addAll(ModelHelper.getSiblingsWithoutSelf((TreeItem) item));
			}
		} else if (item instanceof TestItem) {
			// For a TestItem, siblings come from the list of its containing group or sequence. Any
			// other container yields no siblings.
			TestItem parent = (TestItem) item.eContainer();
			if (parent instanceof TestGroup) {
				result.addAll(((TestGroup) parent).getTestItems());
			} else if (parent instanceof TestSequence) {
				result.addAll(((TestSequence) parent).getTestSequenceElements());
			}
			// The item itself is taken out by equality after the container's list is copied.
			result.remove(item);
		}

		return result;
	}

	/**
	 * @param item
	 * @param siblings
	 * @return name of the item made unique among its siblings
	 */
	private String getReplacementName(GlobalSuperType item, List<GlobalSuperType> siblings) {
		String currentName = item.getName();
		String result = currentName;

		Set<String> siblingNames = new HashSet<>();

		for (GlobalSuperType g : siblings) {
			siblingNames.add(g.getName());
		}

		// The counter grows until the name is free. For example, "Step" with siblings "Step" and
		// "Step.1" becomes "Step.2".
		int i = 1;
		while (siblingNames.contains(result)) {
			result = currentName + "." + i++;
		}

		return result;
	}

	/**
	 * @param item
	 * @param siblings
	 * @return True if sibling rename is required
	 */
	private boolean isSiblingRenameRequired(GlobalSuperType item, List<GlobalSuperType> siblings) {
		for (GlobalSuperType sibling : siblings) {
			if (sibling.getName().equals(item.getName())) {
				// A name clash triggers a rename only for items that are not TestItems, so
				// same-named TestItem siblings are left as they are.
				if (item instanceof TestItem) {
					continue;
				}
				return true;
			}
		}
		return false;
	}
}
