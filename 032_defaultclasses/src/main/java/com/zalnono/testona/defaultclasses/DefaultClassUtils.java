package com.zalnono.testona.defaultclasses;

import com.zalnono.testona.Mark;
import com.zalnono.testona.Tag;
import com.zalnono.testona.TestonaClass;
import com.zalnono.testona.TestonaClassification;
import com.zalnono.testona.TestonaFactory;
import com.zalnono.testona.TestonaObject;
import com.zalnono.testona.TreeItem;
import com.zalnono.testona.defaultclass.DefaultClassTag;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public class DefaultClassUtils
{
	/**
	 * Checks if the given {@link TreeItem} is a defaultclass.
	 * 
	 * @param treeItem the item to be checked.
	 * 
	 * @return <code>true</code> if the treeItem is a defaultclass, <code>false</code> otherwise.
	 */
	public static boolean isDefaultClass(TreeItem treeItem) {
		// True only for a class whose classification parent has a default tag naming this class's
		// id.
		if (!(treeItem instanceof TestonaClass))
			return false;

		TreeItem parentItem = treeItem.getParent();
		if (!(parentItem instanceof TestonaClassification))
			return false;

		Tag tag = parentItem.getTagByType("DefaultClassTag"); //$NON-NLS-1$
		if (!(tag instanceof DefaultClassTag))
			return false;

		DefaultClassTag dcTag = (DefaultClassTag) tag;
		TestonaClass testonaClass = (TestonaClass) treeItem;

		if (dcTag.getDefault() == testonaClass.getId())
			return true;

		return false;
	}

	/**
	 * Collects all {@link DefaultClassTag}s
	 * 
	 * @param treeItem
	 * @param tags
	 */
	public static void collectDefaultClassTags(TreeItem treeItem, List<DefaultClassTag> tags)
	    {

	        // Tags are read only from classifications; any other item is just descended into.
	        if (!(treeItem instanceof TestonaClassification))
	        {
	            EList<TreeItem> children = treeItem.getChildren();

	            for (TreeItem child : children)
	            {
	                collectDefaultClassTags(child, tags);
	            }

	            return;
	        }

	        // A classification without a tag contributes nothing, and its children are not
	        // searched.
	        DefaultClassTag defaultTag = (DefaultClassTag) treeItem.getTagByType("DefaultClassTag");

	        if (defaultTag == null)
	        {
	            return;
	        }

	        int defaultID = defaultTag.getDefault();

	        // If the default id names no class child, nothing is collected for this branch.
	        TestonaClass defaultClass = getTestonaClassById(defaultID, (TestonaClassification) treeItem);

	        if (defaultClass == null)
	        {
	            return;
	        }

	        EList<TreeItem> defaultClassChildren = defaultClass.getChildren();

	        // Nesting continues through the default class only. For example, take classification A
	        // with default a1, where a1 contains classification B with leaf default b1. Only B's
	        // tag is collected, not A's.
	        if (!defaultClassChildren.isEmpty())
	        {
	            for (TreeItem defaultClassChild : defaultClassChildren)
	            {
	                collectDefaultClassTags(defaultClassChild, tags);
	            }

	            return;
	        }

	        tags.add(defaultTag);
	    }

	/**
	 * Searches direct children only. Returns the first child with the id if it is a class,
	 * otherwise null.
	 */
	public static TestonaClass getTestonaClassById(int id, TestonaClassification classification) {
		EList<TreeItem> childs = classification.getChildren();
		for (TreeItem child : childs) {
			if (child.getId() == id) {
				if (child instanceof TestonaClass) {
					return (TestonaClass) child;
				}
			}
		}
		return null;
	}

	/**
	 * Collects all {@link Mark}s in this test case which belong to leaf nodes
	 * in classification trees for which a default class is defined.
	 */
	public static Collection<Mark> getDefaultMarks(TestonaObject testonaObject) {
		return getDefaultMarks(testonaObject.getTree().getRootNode());
	}

	/**
	 * Collects all {@link Mark}s which belong to leaf nodes in classification
	 * trees for which a default class is defined, beginning the search at the
	 * given treeItem.
	 * 
	 * @param treeItem
	 *            The {@link TreeItem} where the search is started
	 */
	public static Collection<Mark> getDefaultMarks(TreeItem treeItem) {
		// Tags whose container is not a classification produce no mark.
		Collection<DefaultClassTag> tags = getDefaultTags(treeItem);
		Collection<Mark> marks = new ArrayList<Mark>(tags.size());

		for (DefaultClassTag tag : tags) {
			Mark mark = getMark(tag);

			if (mark != null) {
				marks.add(mark);
			}
		}

		return marks;
	}

	public static Collection<DefaultClassTag> getDefaultTags(TreeItem treeItem) {
		List<DefaultClassTag> tags = new ArrayList<DefaultClassTag>();

		collectDefaultClassTags(treeItem, tags);

		return tags;
	}

	/**
	 * Creates a {@link Mark} out of the given {@link DefaultClassTag}.
	 * 
	 * @param tag
	 *            The tag
	 * @return <code>null</code>, if no mark could be created.
	 */
	public static Mark getMark(DefaultClassTag tag)
	{
		EObject eObj = tag.eContainer();

		if (!(eObj instanceof TestonaClassification))
		{
			return null;
		}

		TestonaClassification testonaClassification = (TestonaClassification) eObj;
		// The class is null when the id matches no class child, and the mark is still created with
		// a null class reference.
		TestonaClass testonaClass = getTestonaClassById(tag.getDefault(),
				testonaClassification);

		Mark mark = TestonaFactory.eINSTANCE.createMark();
		mark.setClassificationRef(testonaClassification);
		mark.setClassRef(testonaClass);

		return mark;
	}
}
