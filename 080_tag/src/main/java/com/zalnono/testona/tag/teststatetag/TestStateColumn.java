/*
 * Provides the editor's Active checkbox column, where a TeststateTag on an element means inactive.
 * elementToCellEditorValue gives the cell value. apply turns an edited value into one
 * AddTestStateTagCommand or RemoveTestStateTagCommand, run through ModelHelper in the element's
 * editing domain. The nested label provider picks a checked, unchecked or intermediate icon. The
 * static checkChildren helpers serve both the cell value and the icons, so the two agree on when a
 * container holds a tag.
 */
package com.zalnono.testona.tag.teststatetag;

import com.zalnono.testona.GlobalSuperType;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestCase;
import com.zalnono.testona.TestElement;
import com.zalnono.testona.TestGroup;
import com.zalnono.testona.TestItem;
import com.zalnono.testona.TestSequence;
import com.zalnono.testona.TestSequenceElement;
import com.zalnono.testona.TestStep;
import com.zalnono.testona.part.editor.IColumn;
import com.zalnono.testona.part.editor.ITestonaEditor;
import com.zalnono.testona.util.ModelHelper;
import com.zalnono.testona.utils.Pair;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.transaction.TransactionalEditingDomain;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

public class TestStateColumn implements IColumn
{
	/**
	 * This is null when the no-argument constructor is used, and getEditor returns it unchanged.
	 */
	private ITestonaEditor editor;

	private final ILabelProvider labelProvider;



	public TestStateColumn()
	{
		labelProvider = new TestStateLabelProvider();
	}

	public TestStateColumn(ITestonaEditor editor)
	{
		this.editor = editor;
		this.labelProvider = new TestStateLabelProvider();
	}

	@Override
	public boolean isEditable()
	{
		return true;
	}

	@Override
	public void apply(Object element, Object newValue)
	{
		// Any GlobalSuperType can arrive here, matching canModify. The casts to TestItem below
		// need the element to be a TestItem as well, and newValue must be a non-null Boolean.
		GlobalSuperType testItem = (GlobalSuperType) element;
		TransactionalEditingDomain domain = ModelHelper.getEditingDomain(testItem);
		boolean value = (Boolean) newValue;
		// With value true, leaves are tagged and containers get AddTestStateTagCommand. The
		// exception is a sequence holding a tagged step, which is untagged instead: a sequence
		// with one inactive step becomes fully active whichever value arrives.
		if(value)
		{

			if(testItem instanceof TestGroup || testItem instanceof TestSequence)
			{
				// a sequence with inactive steps gets activated, everything else deactivated
				if(testItem instanceof TestSequence && checkContainsInactiveSteps((TestSequence) testItem))
				{
					ArrayList<TestItem> testitems = new ArrayList<TestItem>(1);
					testitems.add((TestItem) testItem);
					ModelHelper.executeEMFCommand(domain, new RemoveTestStateTagCommand(domain, testitems));

				}
				else
				{
					ArrayList<TestItem> testitems = new ArrayList<TestItem>(1);
					testitems.add((TestItem) testItem);
					ModelHelper.executeEMFCommand(domain, new AddTestStateTagCommand(domain, testitems));
				}

			}
			else
			{
				// The tag is added only when it is missing, so an already inactive leaf runs no
				// command.
				Tag tag = testItem.getTagByType("TeststateTag");
				if(tag == null)
				{
					ArrayList<TestItem> testitems = new ArrayList<TestItem>(1);
					testitems.add((TestItem) testItem);
					ModelHelper.executeEMFCommand(domain, new AddTestStateTagCommand(domain, testitems));
				}
			}

		}
		else
		{
			if(testItem instanceof TestGroup || testItem instanceof TestSequence)
			{
				// a sequence with inactive steps gets activated
				if(testItem instanceof TestSequence && checkContainsInactiveSteps((TestSequence) testItem))
				{
					ArrayList<TestItem> testitems = new ArrayList<TestItem>(1);
					testitems.add((TestItem) testItem);
					ModelHelper.executeEMFCommand(domain, new RemoveTestStateTagCommand(domain, testitems));

				}
				else
				{
					// no inactive child -> set inactive, otherwise activate
					ArrayList<TestItem> testitems = new ArrayList<TestItem>(1);
					testitems.add((TestItem) testItem);

					// checkActivateChildren returns false when no tagged descendant exists outside
					// references, and the container is then deactivated. For example, a group
					// whose single test case is tagged gives true and is activated instead.
					if(testItem instanceof TestGroup && !checkActivateChildren((TestGroup) testItem))
					{
						ModelHelper.executeEMFCommand(domain, new AddTestStateTagCommand(domain, testitems));
					}
					else if(testItem instanceof TestSequence && !checkActivateChildren((TestSequence) testItem))
					{
						ModelHelper.executeEMFCommand(domain, new AddTestStateTagCommand(domain, testitems));
					}
					else
					{
						ModelHelper.executeEMFCommand(domain, new RemoveTestStateTagCommand(domain, testitems));
					}
				}

			}
			else
			{
				// A leaf is untagged only when it carries a tag; otherwise no command runs.
				Tag tag = testItem.getTagByType("TeststateTag");
				if(tag != null)
				{
					domain = ModelHelper.getEditingDomain(testItem);
					ArrayList<TestItem> testitems = new ArrayList<TestItem>(1);
					testitems.add((TestItem) testItem);
					ModelHelper.executeEMFCommand(domain, new RemoveTestStateTagCommand(domain, testitems));
				}

			}

		}
	}

	private boolean checkContainsInactiveSteps(TestSequence ts)
	{
		// Only tagged TestStep elements count. Nested sequences are searched unless they are
		// references, and a tag on a nested sequence itself is ignored.
		for(TestSequenceElement tsp : ts.getTestSequenceElements())
		{
			if(tsp instanceof TestSequence && !tsp.isReferenceElement() && checkContainsInactiveSteps((TestSequence) tsp))
			{
				return true;
			}
			if(tsp instanceof TestStep && tsp.getTagByType("TeststateTag") != null)
			{
				return true;
			}

		}
		return false;
	}

	@Override
	public EditorType getEditorType()
	{
		return EditorType.CheckBox;
	}

	@Override
	public Alignment getAlignment()
	{
		return Alignment.Center;
	}

	@Override
	public String getName()
	{
		return "Active";
	}

	@Override
	public ILabelProvider getLabelProvider()
	{
		return labelProvider;
	}

	@Override
	public List<Pair<Image, String>> getComboBoxValues()
	{
		return null;
	}

	@Override
	public Object elementToCellEditorValue(Object element)
	{
		// Returns true for inactive, not active. A leaf is true when tagged, and a container is
		// true when checkChildren finds any tag below it. A Boolean passes through unchanged.
		boolean inactive = false;

		if(element instanceof Boolean)
		{
			return element;
		}
		else if(element instanceof TestGroup)
		{
			return checkChildren((TestGroup) element);
		}
		else if(element instanceof TestSequence)
		{
			return checkChildren((TestSequence) element);
		}
		else
		{
			GlobalSuperType item = (GlobalSuperType) element;
			Tag tag = item.getTagByType("TeststateTag");
			if(tag != null)
			{
				inactive = true;
			}
			else
			{
				inactive = false;
			}
		}

		return inactive;
	}

	@Override
	public boolean canModify(Object element)
	{
		// Every model element is editable, including references whose icons are drawn disabled.
		if(element instanceof GlobalSuperType)
		{
			return true;
		}
		return false;
	}

	@Override
	public boolean isHeadColumn()
	{
		return false;
	}

	private static boolean checkChildren(TestGroup tg)
	{
		// A tagged direct TestCase returns at once, nested results gather in ret, and other direct
		// kinds are ignored.
		boolean ret = false;
		for(TestElement te : tg.getTestItems())
		{
			if(te instanceof TestCase && te.getTagByType("TeststateTag") != null)
			{
				return true;
			}
			if(te instanceof TestGroup)
			{
				TestGroup childGroup = (TestGroup) te;
				if(checkChildren(childGroup))
				{
					ret = true;
				}
			}
			if(te instanceof TestSequence)
			{
				TestSequence childSequence = (TestSequence) te;
				if(checkChildren(childSequence))
				{
					ret = true;
				}
			}
		}
		return ret;
	}


	private static boolean checkChildren(TestSequence ts)
	{
		for(TestSequenceElement tsp : ts.getTestSequenceElements())
		{
			// This version descends into reference sequences as well, and an element's own tag
			// counts whatever its kind.
			if(tsp instanceof TestSequence && checkChildren((TestSequence) tsp))
			{
				return true;
			}
			if(tsp.getTagByType("TeststateTag") != null)
			{
				return true;
			}

		}
		return false;
	}

	private boolean checkActivateChildren(TestGroup tg)
	{
		// This is the same walk as checkChildren for groups, except that nested sequences use
		// checkActivateChildren, which skips references.
		boolean ret = false;
		for(TestElement te : tg.getTestItems())
		{
			if(te instanceof TestCase && te.getTagByType("TeststateTag") != null)
			{
				return true;
			}
			if(te instanceof TestGroup)
			{
				TestGroup childGroup = (TestGroup) te;
				if(checkActivateChildren(childGroup))
				{
					ret = true;
				}
			}
			if(te instanceof TestSequence)
			{
				TestSequence childSequence = (TestSequence) te;
				if(checkActivateChildren(childSequence))
				{
					ret = true;
				}
			}
		}
		return ret;
	}


	private static boolean checkActivateChildren(TestSequence ts)
	{
		for(TestSequenceElement tsp : ts.getTestSequenceElements())
		{
			if(tsp instanceof TestSequence && !tsp.isReferenceElement() && checkActivateChildren((TestSequence) tsp))
			{
				return true;
			}
			// Tags on reference elements are ignored. A sequence whose only tagged element is a
			// reference returns false, and apply then deactivates it.
			if(!tsp.isReferenceElement() && tsp.getTagByType("TeststateTag") != null)
			{
				return true;
			}

		}
		return false;
	}

	@Override
	public ITestonaEditor getEditor()
	{
		return editor;
	}

	/**
	 * Draws only an icon: getText is empty and listeners are never kept.
	 */
	private static class TestStateLabelProvider implements ILabelProvider
	{
		@Override
		public Image getImage(Object element)
		{
			GlobalSuperType item = (GlobalSuperType) element;
			boolean isReference = false;
			// Reference elements get the disabled variant of whatever icon their state selects.
			if(item instanceof TestSequenceElement)
			{
				TestSequenceElement tse = (TestSequenceElement) item;
				isReference = tse.isReferenceElement();
			}

			if(item instanceof TestCase || item instanceof TestStep)
			{
				Tag tag = item.getTagByType("TeststateTag");
				if(tag != null)
				{
					if(isReference)
						return Activator.getImage(Icons.UNCHECKED_DISABLED);
					else
						return Activator.getImage(Icons.UNCHECKED);
				}
				else if(isReference)
				{
					return Activator.getImage(Icons.CHECKED_DISABLED);
				}
				else
				{
					return Activator.getImage(Icons.CHECKED);
				}
			}
			else if(item instanceof TestSequence)
			{
				TestSequence ts = (TestSequence) item;

				// A tag below gives unchecked when every step below is tagged, and intermediate
				// otherwise. For example, two steps with one tagged give intermediate.
				if(checkChildren(ts))
				{
					if(checkAllChildren(ts))
					{
						if(isReference || hasOnlySeqRefs(ts))
						{
							return Activator.getImage(Icons.UNCHECKED_DISABLED);
						}
						else
						{
							return Activator.getImage(Icons.UNCHECKED);
						}
					}
					else
					{
						if(isReference || hasOnlySeqRefs(ts))
						{
							return Activator.getImage(Icons.INTERMEDIATE_DISABLED);
						}
						else
						{
							return Activator.getImage(Icons.INTERMEDIATE);
						}
					}
				}
				else
				{
					// With no tag below, empty and reference-only sequences are disabled-checked.
					// Any other sequence falls through the following if to the final branches and
					// is checked, or disabled-checked when it is a reference.
					if(ts.getTestSequenceElements().isEmpty())
					{
						return Activator.getImage(Icons.CHECKED_DISABLED);
					}
					else if(hasOnlySeqRefs(ts))
					{
						return Activator.getImage(Icons.CHECKED_DISABLED);
					}
				}
			}
			if(item instanceof TestGroup)
			{
				TestGroup tg = (TestGroup) item;

				// Group icons ignore reference state. A group is unchecked when everything below
				// is tagged, intermediate when only part is, checked when untagged with content,
				// and disabled-checked when nothing below counts as content.
				if(checkChildren(tg))
				{
					if(checkAllChildren(tg))
					{
						return Activator.getImage(Icons.UNCHECKED);
					}
					else
					{
						return Activator.getImage(Icons.INTERMEDIATE);
					}
				}
				else
				{
					if(hasChildren(tg))
					{
						return Activator.getImage(Icons.CHECKED);
					}
					else
					{
						return Activator.getImage(Icons.CHECKED_DISABLED);
					}
				}
			}
			else if(isReference)
			{
				return Activator.getImage(Icons.CHECKED_DISABLED);
			}
			else
			{
				return Activator.getImage(Icons.CHECKED);
			}
		}

		private boolean hasOnlySeqRefs(TestSequence item)
		{
			// Elements that are neither steps nor sequences are ignored, and an empty sequence
			// returns true.
			for(TestSequenceElement tse : item.getTestSequenceElements())
			{
				if(tse instanceof TestStep)
				{
					return false;
				}
				else if(tse instanceof TestSequence)
				{
					if(!((TestSequence) tse).isReferenceElement())
					{
						return false;
					}
				}
			}
			return true;
		}

		private boolean hasChildren(TestGroup tg)
		{
			// A direct case or step returns at once. A nested group counts only if it has content
			// itself, and a nested sequence counts if it is not empty.
			boolean ret = false;
			for(TestItem i : tg.getTestItems())
			{
				if(i instanceof TestCase || i instanceof TestStep)
				{
					return true;
				}
				if(i instanceof TestGroup)
				{
					if(hasChildren((TestGroup) i))
						ret = true;
				}
				if(i instanceof TestSequence)
				{
					if(!((TestSequence) i).getTestSequenceElements().isEmpty())
						ret = true;
				}
			}

			return ret;
		}



		private boolean checkAllChildren(TestGroup tg)
		{
			// ret starts at true, so an empty group counts as fully tagged. Only direct TestCase
			// items are checked, and nested containers must also be fully tagged.
			boolean ret = true;
			for(TestElement te : tg.getTestItems())
			{
				if(te instanceof TestCase && te.getTagByType("TeststateTag") == null)
				{
					return false;
				}
				if(te instanceof TestGroup)
				{
					TestGroup childGroup = (TestGroup) te;
					if(!checkAllChildren(childGroup))
					{
						ret = false;
					}
				}
				if(te instanceof TestSequence)
				{
					TestSequence childSequence = (TestSequence) te;
					if(!checkAllChildren(childSequence))
					{
						ret = false;
					}
				}
			}
			return ret;
		}

		private boolean checkAllChildren(TestSequence ts)
		{
			// Every TestStep must be tagged, and every nested sequence, references included, must
			// pass the same test. Tags on nested sequences themselves are not consulted.
			for(TestSequenceElement tsp : ts.getTestSequenceElements())
			{
				if(tsp instanceof TestSequence)
				{
					TestSequence ts2 = (TestSequence) tsp;
					if(!checkAllChildren(ts2))
					{
						return false;
					}
				}
				if(tsp instanceof TestStep)
				{
					if(tsp.getTagByType("TeststateTag") == null)
					{
						return false;
					}
				}
			}
			return true;
		}

		@Override
		public String getText(Object element)
		{
			// The empty text leaves the cell to its icon.
			return "";
		}

		@Override
		public void addListener(ILabelProviderListener listener)
		{
		}

		@Override
		public void dispose()
		{
		}

		@Override
		public boolean isLabelProperty(Object element, String property)
		{
			return false;
		}

		@Override
		public void removeListener(ILabelProviderListener listener)
		{
		}
	}
}
